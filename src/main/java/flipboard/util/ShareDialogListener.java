/*
 * Any dialog item, its index ignored, opens the compose screen for the held item and section from
 * the held activity.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * Listener for the Share Dialog.
 */
final class ShareDialogListener extends AlertDialogListener {
    final FeedItem item;
    /**
     * Fixed at construction, unlike ShareDialogConfirmListener, which takes the dialog's host
     * activity at click time.
     */
    final FlipboardActivity activity;
    final Section section;

    ShareDialogListener(FeedItem item, FlipboardActivity activity, Section section) {
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int itemIndex) {
        SocialHelper.openComposeActivity(item, activity, section);
    }
}
