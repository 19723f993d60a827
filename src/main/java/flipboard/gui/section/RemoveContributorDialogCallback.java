/*
 * Positive-button handler of the remove-contributor dialog: it launches a RemoveContributorTask
 * for the contributors fragment's section and the row's user. The result goes to a
 * RemoveContributorCallback, which reaches back through this object to the row and the fragment.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.Comment;
import flipboard.service.FlipboardManager;
import flipboard.service.RemoveContributorTask;

final class RemoveContributorDialogCallback extends AlertDialogListener {
	final RemoveContributorClickListener clickListener;
	final Comment row;

	RemoveContributorDialogCallback(RemoveContributorClickListener removeClickListener, Comment contributorRow) {
		clickListener = removeClickListener;
		row = contributorRow;
	}

	@Override
	public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
		// The section is identified by its meta.magazineTarget, not its remoteId.
		String sectionId = clickListener.adapter.fragment.state.meta.magazineTarget;
		FlipboardManager manager = FlipboardManager.instance;
		String userId = row.userId;
		RemoveContributorCallback callback = new RemoveContributorCallback(this);
		new RemoveContributorTask(manager, FlipboardManager.instance.currentUser).launch(sectionId, userId, callback);
	}
}
