/*
 * Menu item listener that toggles the like on a feed item, for the given activity and section,
 * through SocialHelper, and always reports the click as handled.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

public final class SimpleMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final FlipboardActivity activity;
    final PopoverWindow popover;
    final FeedItem source;
    final Section target;

    /**
     * The constructor takes the feed item before the activity, an order that differs from the
     * sibling listeners.
     */
    public SimpleMenuItemListener(PopoverWindow popoverWindow, FeedItem feedItem, FlipboardActivity flipboardActivity, Section section) {
        this.popover = popoverWindow;
        this.source = feedItem;
        this.activity = flipboardActivity;
        this.target = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.toggleLike(this.source, this.activity, this.target);
        return true;
    }
}
