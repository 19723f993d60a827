/*
 * Menu listener that opens the social card activity for the feed item bound at construction,
 * within the detail activity's section. It returns true to mark the click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

final class SaveMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;
	final FeedItem feedItem;
	
	SaveMenuItemListener(DetailActivity activity,
			FeedItem feedItem) {
		this.activity = activity;
		this.feedItem = feedItem;
	}

	@Override
    public boolean onMenuItemClick(MenuItem item) {
        // activity.section is read at click time, not when the listener is made.
        SocialHelper.openSocialCardActivity(feedItem, activity.section, activity);
        return true;
    }
}
