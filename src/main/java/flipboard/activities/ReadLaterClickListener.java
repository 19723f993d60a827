/*
 * Handles the Read Later menu entry. It clears the feed activity's currentSection, then passes the
 * item to SocialHelper.readLater when the user has a read-later account. Without one it shows a
 * login dialog whose confirm button, through ReadLaterLoginDialogListener, records the item and
 * starts ReadLaterActivity.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.SocialHelper;

/** Listener for the Read Later menu entry. */
final class ReadLaterClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
    final Section service;
	final FeedItem item;
	final FlipboardActivity activity;

    ReadLaterClickListener(FeedActivity feedActivity, Section service, FeedItem item, FlipboardActivity activity) {
        this.feedActivity = feedActivity;
        this.service = service;
		this.item = item;
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
        // Cleared on every click. Only a confirmed login dialog sets it again, to this item.
        feedActivity.currentSection = null;
		User user = feedActivity.manager.currentUser;
		if (user.getReadLaterAccount() != null) {
            SocialHelper.readLater(service, item, feedActivity);
		} else {
			OptionsDialogFragment options = new OptionsDialogFragment();
			options.setTitleRes(R.string.login_alert_title);
			options.setTitle(R.string.login_alert_read_later_msg_format);
			options.setNegativeTextRes(R.string.cancel_button);
			options.setPositiveTextRes(R.string.login_button);
			options.listener = new ReadLaterLoginDialogListener(this);
			options.show(activity.fragmentManager, "read_later");
		}
		// Both paths report the click as handled.
		return true;
	}
}
