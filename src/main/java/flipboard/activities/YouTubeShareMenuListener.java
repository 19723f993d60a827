/*
 * Menu click handler that toggles the like on a feed item. It then sets the checked state of the
 * toolbar item with id 1 to the item's liked flag and consumes the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

final class YouTubeShareMenuListener implements MenuItem.OnMenuItemClickListener {

    final YouTubePlayerActivity activity;
    final FeedItem item;
    final ActionBarMenu toolbar;

    YouTubeShareMenuListener(YouTubePlayerActivity activity, FeedItem item, ActionBarMenu toolbar) {
        this.activity = activity;
        this.item = item;
        this.toolbar = toolbar;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.toggleLike(this.item, this.activity, this.activity.section);
        // liked is read after toggleLike, so the check mark follows the updated flag.
        this.toolbar.findItemById(1).setChecked(this.item.liked);
        return true;
    }
}
