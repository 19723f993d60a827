/*
 * Handles the like toggle created by ActionBarMenu.populateActions: it toggles the like through
 * SocialHelper, then syncs the toggle with the item.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class LikeClickListener implements MenuItem.OnMenuItemClickListener {

    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;
    final ActionBarMenu menu;

    LikeClickListener(ActionBarMenu menu, FeedItem item, FlipboardActivity activity, Section section) {
        this.menu = menu;
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.toggleLike(item, activity, section);
        // Id 1 is the fixed id of the like toggle; the state is read after toggleLike returns, so
        // the button shows item.liked as it stands at that point.
        final ActionMenuItem flipLabelButton = menu.findItemById(1);
        flipLabelButton.setChecked(item.liked);
        return true;
    }
}
