/*
 * Saves a feed item's image to the device through ImageSaver, passing the feed activity and its
 * current section, and always reports the menu click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.ImageSaver;

/** Listener for saving an item's image to the device. */
final class ArticleMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
	final FeedItem item;

    ArticleMenuClickListener(FeedActivity feedActivity, FeedItem item) {
        this.feedActivity = feedActivity;
        this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        ImageSaver.saveImageToDevice(feedActivity, item, feedActivity.section);
		return true;
	}
}
