/*
 * Click handler that starts an email intent from the fragment's FlipboardActivity, filled with the
 * localized follow-invite subject and HTML body strings.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.app.R;
import flipboard.util.SocialHelper;

final class InviteEmailClickListener implements View.OnClickListener {
	final UserListFragment fragment;

	InviteEmailClickListener(UserListFragment userListFragment) {
		fragment = userListFragment;
	}

	@Override
	public final void onClick(View view) {
		SocialHelper.startEmailIntent(UserListFragment.getFlipboardActivity(fragment),
				fragment.getString(R.string.follow_invite_email_subject),
				fragment.getString(R.string.follow_invite_email_body_html), null);
	}
}
