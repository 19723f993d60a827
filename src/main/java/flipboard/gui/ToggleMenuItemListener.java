/*
 * Menu item listener that shares a feed item, or first shows a flip hint, through SocialHelper.
 * The socialCard flag set at construction chooses which ActivityTarget is passed: social_card or
 * layout.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

public final class ToggleMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final FlipboardActivity activity;
    final PopoverWindow popover;
    final boolean socialCard;
    final Section target;
    final FeedItem source;

    public ToggleMenuItemListener(PopoverWindow popoverWindow, boolean socialCard, FlipboardActivity flipboardActivity, Section section, FeedItem feedItem) {
        this.popover = popoverWindow;
        this.socialCard = socialCard;
        this.activity = flipboardActivity;
        this.target = section;
        this.source = feedItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The flag is fixed for each listener, so a given instance always passes the same target.
        if (this.socialCard) {
            SocialHelper.showFirstFlipHintOrShare(this.activity, this.target, this.source, ActivityTarget.social_card);
        } else {
            SocialHelper.showFirstFlipHintOrShare(this.activity, this.target, this.source, ActivityTarget.layout);
        }
        return true;
    }
}
