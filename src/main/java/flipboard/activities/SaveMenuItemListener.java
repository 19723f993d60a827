package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

/**
 * Opens the social card for the item within the activity's section. The click always counts as
 * handled.
 */
final class SaveMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;
	final FeedItem2 feedItem;
	
	SaveMenuItemListener(DetailActivity activity,
			FeedItem2 feedItem) {
		this.activity = activity;
		this.feedItem = feedItem;
	}

	@Override
    public boolean onMenuItemClick(MenuItem item) {
        SocialHelper.openSocialCardActivity(feedItem, activity.section, activity);
        return true;
    }
}
