/*
 * First step of removing a magazine contributor: the click shows a confirmation dialog naming the
 * contributor. A positive answer goes to a RemoveContributorDialogCallback built from this
 * listener and the clicked contributor, and that callback starts the removal.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.Comment;
import flipboard.util.StringUtil;

final class RemoveContributorClickListener implements View.OnClickListener {
	final MagazineContributorsFragment contributorsFragment;
	final MagazineContributorsAdapter adapter;

	RemoveContributorClickListener(MagazineContributorsAdapter contributorsAdapter, MagazineContributorsFragment fragment) {
		adapter = contributorsAdapter;
		contributorsFragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must be the contributor's Comment; its authorDisplayName fills
		// the message format.
		final Comment user = (Comment)view.getTag();
		OptionsDialogFragment fragment = new OptionsDialogFragment();
		fragment.message = StringUtil.format(FlipboardApplication.instance.getString(R.string.delete_section_alert_message_format), user.authorDisplayName);
		fragment.setPositiveTextRes(R.string.remove_button);
		fragment.setNegativeTextRes(R.string.cancel_button);
		// The callback keeps this listener so the later steps can reach the adapter and its
		// fragment.
		fragment.listener = new RemoveContributorDialogCallback(this, user);
		// Shown through the adapter's fragment's fragment manager under a fixed tag.
		fragment.show(adapter.fragment.getFragmentManager(), "remove_contributor_confirm");
	}
}
