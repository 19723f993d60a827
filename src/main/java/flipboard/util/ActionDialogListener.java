/*
 * Row handler for an options dialog that, when its row is tapped, asks the stored activity to
 * report a bug against the stored section and item.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ActionDialogListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    ActionDialogListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        // The tapped position is ignored, so this listener acts the same whatever row index the
        // dialog passes.
        this.activity.reportBug(this.section, this.item);
    }
}
