/*
 * Toggles the like on the shown item when its menu entry is tapped, and makes the entry's check
 * mark follow the item's liked state.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

final class LikeMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final FeedItem feedItem;
	final ActionBarMenu actionBar;
	final DetailActivity activity;

	LikeMenuItemListener(DetailActivity activity, FeedItem feedItem, ActionBarMenu actionBar) {
		this.activity = activity;
		this.feedItem = feedItem;
		this.actionBar = actionBar;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
	    SocialHelper.toggleLike(feedItem, activity, activity.section);
	    // The entry with id 1 takes its check mark from liked, as toggleLike left it. Returning
	    // true marks the click as handled.
	    actionBar.findItemById(1).setChecked(feedItem.liked);
	    return true;
	}
}
