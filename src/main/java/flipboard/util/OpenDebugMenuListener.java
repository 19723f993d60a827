/*
 * Row handler that opens DebugMenuActivity for the stored item and, when there is one, its
 * section.
 */
package flipboard.util;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.DebugMenuActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class OpenDebugMenuListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    OpenDebugMenuListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        Intent intent = new Intent(this.activity, DebugMenuActivity.class);
        // A null section is allowed, and in that case the sectionId extra is simply left out. The
        // item has no such check, so it must not be null.
        if (this.section != null) {
            intent.putExtra("sectionId", this.section.meta.remoteId);
        }
        // The value sent under "feedItemId" is the item's title field.
        intent.putExtra("feedItemId", this.item.title);
        this.activity.startActivity(intent);
    }
}
