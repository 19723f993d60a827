/*
 * Menu click handler that opens the social card activity for a feed item's primary item in the
 * given section.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

public final class SourceLinkClickListener implements MenuItem.OnMenuItemClickListener {

    final ActionBarMenu menu;
    final Section section;
    final FeedItem item;
    final FlipboardActivity activity;

    public SourceLinkClickListener(ActionBarMenu menu, FeedItem item, Section section, FlipboardActivity activity) {
        this.menu = menu;
        this.item = item;
        this.section = section;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // getPrimaryItem is resolved at click time, so it reflects the item as it is when tapped.
        SocialHelper.openSocialCardActivity(item.getPrimaryItem(), section, activity);
        return true;
    }
}
