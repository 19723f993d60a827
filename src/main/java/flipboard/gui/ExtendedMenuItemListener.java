/*
 * Menu item listener that opens SocialHelper's text-link menu for a feed item in a section,
 * passing the extra Item and the popover along; the clicked MenuItem itself is not consulted.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

public final class ExtendedMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final FlipboardActivity activity;
    final PopoverWindow popover;
    final Item style;
    final Section target;
    final FeedItem source;

    public ExtendedMenuItemListener(PopoverWindow popoverWindow, FlipboardActivity flipboardActivity, Section section, FeedItem feedItem, Item item) {
        this.popover = popoverWindow;
        this.activity = flipboardActivity;
        this.target = section;
        this.source = feedItem;
        this.style = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.showTextLinkMenu(this.activity, this.target, this.source, this.style, this.popover);
        // Returning true reports the click as handled.
        return true;
    }
}
