package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

/** @see SocialHelper#showShareDialog(FeedItem2, Section, FlipboardActivity) */
final class ShareDialogConfirmListener extends AlertDialogListener {
    final FeedItem2 item;
    final Section section;

    ShareDialogConfirmListener(FeedItem2 actualItem, Section section) {
        this.item = actualItem;
        this.section = section;
    }

    @Override
    public final void onItemClick(android.support.v4.app.d dialog, int itemIndex) {
        // The activity is read from the dialog at click time and must be a FlipboardActivity.
        SocialHelper.showShareDialog(item, section, (FlipboardActivity) dialog.getActivity());
    }
}
