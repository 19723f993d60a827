/*
 * Any dialog item reopens the share dialog for the held item and section, using the activity that
 * hosts the clicked dialog; that host must be a FlipboardActivity or the cast fails.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** @see SocialHelper#showShareDialog(FeedItem, Section, FlipboardActivity) */
final class ShareDialogConfirmListener extends AlertDialogListener {
    final FeedItem item;
    final Section section;

    ShareDialogConfirmListener(FeedItem actualItem, Section section) {
        this.item = actualItem;
        this.section = section;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int itemIndex) {
        SocialHelper.showShareDialog(item, section, (FlipboardActivity) dialog.getActivity());
    }
}
