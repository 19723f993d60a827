package flipboard.gui.section;

import android.view.View;

import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;

final class UnfollowClickListener implements View.OnClickListener {
	final UserListAdapter adapter;
	final UserRowHolder holder;

	UnfollowClickListener(UserListAdapter userListAdapter, UserRowHolder h) {
		adapter = userListAdapter;
		holder = h;
	}

	@Override
	public final void onClick(View view) {
		Item contrib = holder.contributor;
		Section section = new Section(contrib);
		// The user's own section for this person is the one their list holds and can remove.
		Section followed = FlipboardManager.instance.currentUser.findSectionById(section.meta.remoteId);
		FlipboardManager.instance.currentUser.deleteSection(followed != null ? followed : section);
		// isHidden is set from the section's sync state right after the unfollow call.
		contrib.isHidden = section.isSynced();
	}
}
