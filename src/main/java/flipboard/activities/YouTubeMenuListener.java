/*
 * Menu click handler that opens the social card activity for the player's current item in its
 * section. It consumes the click by returning true.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.util.SocialHelper;

final class YouTubeMenuListener implements MenuItem.OnMenuItemClickListener {

    final YouTubePlayerActivity activity;

    YouTubeMenuListener(YouTubePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.openSocialCardActivity(this.activity.currentItem, this.activity.section, this.activity);
        return true;
    }
}
