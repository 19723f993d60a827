/*
 * Positive-button handler for the follow confirmation. It sends the follow for the item through
 * the current context's submitPost. The four fields are kept so that FollowUserCallback and
 * FollowErrorRunnable can reach the activity, account and item later.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class FollowUserListener extends AlertDialogListener {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;
    final SocialAccount account;

    FollowUserListener(FeedItem feedItem, Section section, FlipboardActivity flipboardActivity, SocialAccount socialAccount) {
        this.item = feedItem;
        this.section = section;
        this.activity = flipboardActivity;
        this.account = socialAccount;
    }

    @Override
    public void onPositiveClicked(DialogFragment dialog) {
        User userId = FlipboardManager.instance.currentUser;
        // The user is read at click time, not when the dialog was built. A failure leads to an
        // error dialog, and success produces no visible feedback.
        SocialHelper.flipboardInstance.getCurrentContext().submitPost(userId, this.item, this.section, new FollowUserCallback(this));
    }
}
