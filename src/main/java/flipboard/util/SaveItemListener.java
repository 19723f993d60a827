/*
 * Row handler that saves the stored item's image to the device through ImageSaver, using the
 * activity and section.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SaveItemListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;

    SaveItemListener(FlipboardActivity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        // The tapped row index is ignored; the stored item is always the one saved.
        ImageSaver.saveImageToDevice(this.activity, this.item, this.section);
    }
}
