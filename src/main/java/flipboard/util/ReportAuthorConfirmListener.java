/*
 * Positive-button handler for the report-author confirmation. It opens the item, posts a
 * "reportUser" comment on it, and mutes the item's author for the current user. The comment and
 * the mute are separate calls: the mute is issued right after the comment request, without waiting
 * for its result.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FeedActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.MutedAuthor;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.Collections;

final class ReportAuthorConfirmListener extends AlertDialogListener {
    final ReportAuthorDialogListener dialogListener;

    ReportAuthorConfirmListener(ReportAuthorDialogListener reportAuthorDialogListener) {
        this.dialogListener = reportAuthorDialogListener;
    }

    @Override
    public void onPositiveClicked(DialogFragment dialog) {
        FlipboardManager flipboard = FlipboardManager.instance;
        User userId = flipboard.currentUser;
        // A FeedActivity opens the item in place; any other activity goes through
        // SocialHelper.openLink.
        if (this.dialogListener.activity instanceof FeedActivity) {
            ((FeedActivity) this.dialogListener.activity).openItem(this.dialogListener.item);
        } else {
            SocialHelper.openLink(this.dialogListener.item);
        }
        flipboard.getCurrentContext().postComment(userId, this.dialogListener.section, this.dialogListener.item, "reportUser", new ReportAuthorCallback(this));
        // The muted entry is built from item fields: authorId, serviceId as the service name, and
        // sourceType as the display name.
        MutedAuthor muted = new MutedAuthor();
        muted.authorId = this.dialogListener.item.authorId;
        muted.serviceName = this.dialogListener.item.serviceId;
        muted.authorDisplayName = this.dialogListener.item.sourceType;
        // The section argument is null, so this mute is not scoped to any section.
        userId.muteAuthors(Collections.singletonList(muted), null);
    }
}
