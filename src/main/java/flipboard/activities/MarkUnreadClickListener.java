/*
 * Marks one feed item unread from a menu. The item is disabled and its section marked changed
 * locally; then a one-item list is saved for the current user under the section's feed id, and
 * MarkUnreadCallback handles the reply.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

/** Listener for marking an item as unread. */
final class MarkUnreadClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
    final FeedItem item;
	final Section service;

	MarkUnreadClickListener(FeedActivity feedActivity, FeedItem item, Section service) {
        this.feedActivity = feedActivity;
        this.item = item;
		this.service = service;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        User user = feedActivity.manager.currentUser;
		List<FeedItem> items =  new ArrayList<FeedItem>();
		// These local changes are made before the save, so they stay even if the save fails.
		item.enabled = false;
		service.markChanged(true);
		items.add(item);
        feedActivity.manager.getCurrentContext().saveItems(user, service.getFeedId(), items, new MarkUnreadCallback(this));
		return true;
	}
}
