/*
 * Button handler for a plain dialog that keeps an activity, feed item, service account and
 * section, and passes all four to SocialHelper.showFollowConfirm when clicked.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem item;
    final ServiceAccount account;
    final Section section;

    ConfirmClickListener(FlipboardActivity flipboardActivity, FeedItem feedItem, ServiceAccount serviceAccount, Section section) {
        this.activity = flipboardActivity;
        this.item = feedItem;
        this.account = serviceAccount;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The button index is not checked, so any button wired to this listener opens the follow
        // confirmation.
        SocialHelper.showFollowConfirm(this.activity, this.item, this.account, this.section);
    }
}
