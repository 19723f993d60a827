/*
 * Click handler for a UserListFragment's follow-all button. It shows an OK/Cancel dialog tagged
 * follow_all_confirmation, and only the positive answer, handled by FollowAllConfirmation, starts
 * the follow.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class FollowAllClickListener implements View.OnClickListener {
    final UserListFragment fragment;

    FollowAllClickListener(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final void onClick(View v) {
        OptionsDialogFragment prompt = new OptionsDialogFragment();
        prompt.title = "Are you sure you want to follow all?";
        prompt.setPositiveTextRes(R.string.ok_button);
        prompt.setNegativeTextRes(R.string.cancel_button);
        prompt.listener = new FollowAllConfirmation(this);
        prompt.show(this.fragment.getFragmentManager(), "follow_all_confirmation");
    }
}
