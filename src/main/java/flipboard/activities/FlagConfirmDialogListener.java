/*
 * Carries out a confirmed flag. The item is removed from its section and the feed refreshed at
 * once; then an "inappropriate" comment is posted, and FlagResultCallback finishes the activity
 * afterwards.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.User;

final class FlagConfirmDialogListener extends AlertDialogListener {
	final FlagInappropriateClickListener flagClickListener;

	FlagConfirmDialogListener(FlagInappropriateClickListener flagClickListener) {
        this.flagClickListener = flagClickListener;
	}

	@Override
	public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
		User user = flagClickListener.feedActivity.manager.currentUser;
        // The local removal happens before the post, so the item is gone from view whether or not
        // the post succeeds.
        User.removeItemFromSection(flagClickListener.item, flagClickListener.service);
		FeedActivity.refreshAfterChange(flagClickListener.feedActivity);
        flagClickListener.feedActivity.manager.getCurrentContext().postComment(user, flagClickListener.service, flagClickListener.item, "inappropriate", new FlagResultCallback(this));
	}
}
