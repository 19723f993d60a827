/*
 * Handles the social activity button from ActionBarMenu.populateActions by calling
 * SocialHelper.shareItem with the activity, section and item.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ShareActivityClickListener implements MenuItem.OnMenuItemClickListener {
    final ActionBarMenu menu;
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    ShareActivityClickListener(ActionBarMenu menu, FlipboardActivity activity, Section section, FeedItem item) {
        this.menu = menu;
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // item here is the primaryItem given to populateActions, which may differ from the feed
        // item the menu registered as a listener on.
        SocialHelper.shareItem(activity, section, item);
        return true;
    }
}
