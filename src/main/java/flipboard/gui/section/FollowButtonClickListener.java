/*
 * Click handler for a user row's button container that forwards the tap to whichever follow
 * control is visible.
 */
package flipboard.gui.section;

import android.view.View;

final class FollowButtonClickListener implements View.OnClickListener {
	final UserListAdapter adapter;
	final UserRowHolder holder;

	FollowButtonClickListener(UserListAdapter userListAdapter, UserRowHolder h) {
		adapter = userListAdapter;
		holder = h;
	}

	@Override
	public final void onClick(View view) {
		// The follow button is checked first; when neither button is visible the tap does nothing.
		if (holder.followButton.getVisibility() == View.VISIBLE) {
			holder.followButton.performClick();
		} else if (holder.followingButton.getVisibility() == View.VISIBLE) {
			holder.followingButton.performClick();
		}
	}
}
