/*
 * Shows a confirmation dialog for flagging a feed item as inappropriate. Confirming it hands over
 * to FlagConfirmDialogListener, which reads this listener's feed activity, item and section.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Listener for displaying the flag inappropriate confirmation dialog. */
final class FlagInappropriateClickListener implements MenuItem.OnMenuItemClickListener {
	final FeedActivity feedActivity;
	final FlipboardActivity activity;
	final FeedItem item;
	final Section service;

	FlagInappropriateClickListener(FeedActivity feedActivity, FlipboardActivity activity, FeedItem item, Section service) {
        this.feedActivity = feedActivity;
        this.activity = activity;
		this.item = item;
		this.service = service;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		boolean result = false;
		// The dialog is shown only while the activity exists and is resumed. Otherwise the method
		// returns false and the click is not consumed.
		if (activity != null && activity.resumed) {
			result = true;
			OptionsDialogFragment options = new OptionsDialogFragment();
			options.setTitleRes(R.string.flag_inappropriate_confirm_title);
			options.setMessageRes(R.string.flag_inappropriate_confirm_message);
			options.setNegativeTextRes(R.string.cancel_button);
			options.setPositiveTextRes(R.string.flag_inappropriate_confirm_button);
			// The confirm listener keeps a reference to this object, so the confirm step reaches
			// the same item and section.
			options.listener = new FlagConfirmDialogListener(this);
			options.show(activity.fragmentManager, "flag");
		}
		return result;
	}
}
