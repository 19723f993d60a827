/*
 * Row handler for "read later". If the user already has a read-later account, the item is saved
 * through SocialHelper.readLater. Otherwise a login prompt is shown, wired to
 * OpenReadLaterListener.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ReadLaterLoginListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    ReadLaterLoginListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        // The pending item from any earlier prompt is cleared before the outcome is known.
        this.activity.currentSection = null;
        // When an account exists the save happens at once, whether or not the activity is resumed.
        if (SocialHelper.flipboardInstance.currentUser.getReadLaterAccount() != null) {
            SocialHelper.readLater(this.section, this.item, this.activity);
        } else if (this.activity.resumed) {
            OptionsDialogFragment df = new OptionsDialogFragment();
            df.setTitleRes(R.string.login_alert_title);
            df.setMessageRes(R.string.login_alert_read_later_msg_format);
            df.setNegativeTextRes(R.string.cancel_button);
            df.setPositiveTextRes(R.string.login_button);
            df.listener = new OpenReadLaterListener(this);
            df.show(this.activity.getSupportFragmentManager(), "read_later");
        }
    }
}
