/*
 * Click handler that launches GenericFragmentActivity with fragment_type 5 and the current user's
 * uid.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.View;

import flipboard.activities.GenericFragmentActivity;
import flipboard.service.FlipboardManager;

final class OpenGenericFragmentClickListener implements View.OnClickListener {
	final UserListFragment fragment;

	OpenGenericFragmentClickListener(UserListFragment userListFragment) {
		fragment = userListFragment;
	}

	@Override
	public final void onClick(View view) {
		Bundle args = new Bundle();
		args.putInt("fragment_type", 5);
		args.putString("uid", FlipboardManager.instance.currentUser.uid);
		// The launch goes through FlipboardManager, not the fragment's activity.
		FlipboardManager.instance.launchActivity(GenericFragmentActivity.class, args);
	}
}
