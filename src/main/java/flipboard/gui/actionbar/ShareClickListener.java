/*
 * Handles the share button from ActionBarMenu.populateActions by opening SocialHelper's share
 * chooser for the primary item.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ShareClickListener implements MenuItem.OnMenuItemClickListener {

    final ActionBarMenu menu;
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;

    ShareClickListener(ActionBarMenu menu, FeedItem item, Section section, FlipboardActivity activity) {
        this.menu = menu;
        this.item = item;
        this.section = section;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // item is the primaryItem from populateActions; returning true marks the click as handled.
        SocialHelper.showShareChooser(item, section, activity, null);
        return true;
    }
}
