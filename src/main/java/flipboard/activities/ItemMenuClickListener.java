/*
 * Shares a feed item through SocialHelper.shareItem, using the feed activity's current section,
 * and always reports the menu click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

/** Listener for sharing an item of the feed's section. */
final class ItemMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
	final FeedItem item;

    ItemMenuClickListener(FeedActivity feedActivity, FeedItem item) {
        this.feedActivity = feedActivity;
        this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.shareItem(feedActivity, feedActivity.section, item);
		return true;
	}
}
