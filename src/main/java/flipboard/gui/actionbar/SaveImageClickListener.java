/*
 * Handles the save-image menu item created by ActionBarMenu.populateActions by passing the
 * activity, feed item and section to ImageSaver.saveImageToDevice.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.ImageSaver;

final class SaveImageClickListener implements MenuItem.OnMenuItemClickListener {

    final ActionBarMenu menu;
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;

    SaveImageClickListener(ActionBarMenu menu, FlipboardActivity activity, FeedItem item, Section section) {
        this.menu = menu;
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ImageSaver.saveImageToDevice(activity, item, section);
        // Returning true marks the click as handled.
        return true;
    }
}
