/*
 * Click handler that opens ServiceLoginActivity for the fragment's service, asking it not to open
 * the section after a successful login.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;

final class LaunchServiceLoginClickListener implements View.OnClickListener {
	final UserListFragment fragment;

	LaunchServiceLoginClickListener(UserListFragment userListFragment) {
		fragment = userListFragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), ServiceLoginActivity.class);
		// The service id is read from the fragment at click time.
		intent.putExtra("service", fragment.serviceId);
		// The host activity must be a FlipboardActivity; the login starts for a result with
		// request code 0.
		intent.putExtra("viewSectionAfterSuccess", false);
		((FlipboardActivity) fragment.getActivity()).startActivityForResult(intent, 0);
	}
}
