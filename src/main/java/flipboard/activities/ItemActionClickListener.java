package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Listener for performing an action on an item. */
final class ItemActionClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
    final Section service;
	final FeedItem item;

    ItemActionClickListener(FeedActivity feedActivity, Section service, FeedItem item) {
        this.feedActivity = feedActivity;
        this.service = service;
		this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        // Starts a bug report for the item and its section. The click always counts as handled.
        feedActivity.reportBug(service, item);
		return true;
	}
}
