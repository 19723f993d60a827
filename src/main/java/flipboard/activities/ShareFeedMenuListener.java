/*
 * Menu-item click handler that shares a feed item from FeedActivity's section in the detail
 * context, through SocialHelper, which may show its first-flip hint instead. The click is always
 * reported as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

final class ShareFeedMenuListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem shareRequest;

    ShareFeedMenuListener(FeedActivity feedActivity, FeedItem feedItem) {
        this.activity = feedActivity;
        this.shareRequest = feedItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.showFirstFlipHintOrShare(this.activity, this.activity.section, this.shareRequest, ActivityTarget.detail);
        return true;
    }
}
