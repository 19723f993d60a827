/*
 * Handles the flip button click from ActionBarMenu.populateActions by calling
 * SocialHelper.showFirstFlipHintOrShare for the primary item and section.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class CardStyleClickListener implements MenuItem.OnMenuItemClickListener {
    final ActionBarMenu menu;
    final boolean visible;
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    CardStyleClickListener(ActionBarMenu menu, boolean visible, FlipboardActivity activity, Section section, FeedItem item) {
        this.menu = menu;
        this.visible = visible;
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // visible holds the detail flag from populateActions: true reports the click with
        // ActivityTarget.detail, false with ActivityTarget.social_card.
        if (visible) {
            SocialHelper.showFirstFlipHintOrShare(activity, section, item, ActivityTarget.detail);
        } else {
            SocialHelper.showFirstFlipHintOrShare(activity, section, item, ActivityTarget.social_card);
        }
        return true;
    }
}
