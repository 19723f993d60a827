/*
 * Menu item listener that opens SocialHelper's share options for the feed item in the given
 * section.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

public final class PopoverMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final FlipboardActivity activity;
    final PopoverWindow popover;
    final Section target;
    final FeedItem source;

    public PopoverMenuItemListener(PopoverWindow popoverWindow, FlipboardActivity flipboardActivity, Section section, FeedItem feedItem) {
        this.popover = popoverWindow;
        this.activity = flipboardActivity;
        this.target = section;
        this.source = feedItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.showShareOptions(this.activity, this.target, this.source);
        // Returning true reports the click as handled.
        return true;
    }
}
