/*
 * Any dialog item, whatever its index, starts removal of the held item from the held section. The
 * ShareCompletionCallback reads this listener's activity, item and section to report the outcome,
 * reloading a feed or showing a failure message.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * Removes the item from the magazine when the dialog item is chosen.
 */
final class ShareAfterLoginDialogListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    ShareAfterLoginDialogListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int itemIndex) {
        FlipboardActivity activity = this.activity;
        ShareUtil.removeItemFromMagazine(section, item, new ShareCompletionCallback(this));
    }
}
