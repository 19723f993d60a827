/*
 * Hosts the post-share promotion dialogs: after loading its layout it keeps the intent extras and,
 * when asked to show a promotion, shows the share-magazine promotion if that flag is set,
 * otherwise the also-flipped dialog if that flag is set.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.app.R;
import flipboard.gui.dialog.FlipboardDialogFragment;

public class SharePromoteActivity extends FlipboardActivity {

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_promote_fragment_container);
        extras = getIntent().getExtras();
    }

    @Override
    protected final void showPromoteDialog() {
        super.showPromoteDialog();
        // The share-magazine flag takes precedence; with neither flag set only the base promotion
        // behaviour runs.
        if (extras.getBoolean("flipboard.extra.show.share.magazine", false)) {
            SharePromoteFragment sharePromoteFragment = new SharePromoteFragment(extras);
            sharePromoteFragment.showIfAttached(this, "share_promote");
        } else if (extras.getBoolean("flipboard.extra.show.also.flipped", false)) {
            FlipboardDialogFragment alsoFlipped = AlsoFlippedFragment.newInstance();
            alsoFlipped.setArguments(extras);
            alsoFlipped.showIfAttached(this, "also_flipped");
        }
    }
}
