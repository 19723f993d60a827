/*
 * Opens SocialHelper's share chooser for a feed item with the feed activity's current section, and
 * always reports the click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

/** Listener for showing the share chooser for an item. */
final class ShareMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
	final FeedItem item;

    ShareMenuClickListener(FeedActivity feedActivity, FeedItem item) {
        this.feedActivity = feedActivity;
        this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        // The local copy is the same feed activity typed as FlipboardActivity. It is passed as the
        // chooser's host activity, together with a null listener.
        FlipboardActivity feedActivity = this.feedActivity;
        AlertDialogListener listener = null;
        SocialHelper.showShareChooser(item, this.feedActivity.section, feedActivity, null);
        return true;
	}
}
