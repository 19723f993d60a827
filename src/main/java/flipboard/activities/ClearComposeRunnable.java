/*
 * Resets the compose screen: empties the text, drops both links and refreshes the preview, which
 * hides it and rechecks Send.
 */
package flipboard.activities;

import android.widget.TextView;

final class ClearComposeRunnable implements Runnable {
    final ComposeFragment composeFragment;
    final TextView textView;

    ClearComposeRunnable(ComposeFragment composeFragment, TextView text) {
        this.composeFragment = composeFragment;
        this.textView = text;
    }

    @Override
    public final void run() {
        textView.setText("");
        // Cleared after setText because the text watcher marks the text edited on that change.
        composeFragment.textEdited = false;
        composeFragment.referenceLink = null;
        composeFragment.link = null;
        composeFragment.updateLinkPreview(composeFragment.getView());
    }
}
