/*
 * Row handler that marks the stored item as unread. It updates local state first, then saves the
 * change to the server for the section's feed.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

final class MarkUnreadListener extends AlertDialogListener {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;

    MarkUnreadListener(FeedItem feedItem, Section section, FlipboardActivity flipboardActivity) {
        this.item = feedItem;
        this.section = section;
        this.activity = flipboardActivity;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        User user = SocialHelper.flipboardInstance.currentUser;
        List<FeedItem> list = new ArrayList<>();
        // The item is disabled and the section flagged as changed before the request, so the local
        // change does not wait on the server's reply.
        this.item.enabled = false;
        this.section.markChanged(true);
        list.add(this.item);
        // The save takes a list, so the single item is wrapped in one. The outcome is reported to
        // MarkUnreadCallback.
        SocialHelper.flipboardInstance.getCurrentContext().saveItems(user, this.section.getFeedId(), list, new MarkUnreadCallback(this));
    }
}
