/*
 * Handles an accepted contributor invite on the main thread and picks a path from the current
 * user's account state. A logged-out user is sent back to the first-run screen with an extra
 * asking it to show the invite dialog, and this activity finishes. An anonymous user gets an
 * account-required dialog whose positive button, through CreateAccountDialogListener, opens
 * account creation. Any other user accepts the invite directly through the fragment.
 */
package flipboard.gui.section;

import android.content.Intent;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.ContributorInvite;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.AndroidUtil;

final class AcceptInviteTask implements Runnable {
    final SectionUpdateListener listener;
    final Object arg;

    AcceptInviteTask(SectionUpdateListener sectionUpdateListener, Object obj) {
        listener = sectionUpdateListener;
        arg = obj;
    }

    @Override
    public final void run() {
        // arg must be a ContributorInvite, or the cast fails.
        ContributorInvite invite = (ContributorInvite) arg;
        FlipboardActivity activity = (FlipboardActivity) listener.fragment.getActivity();
        // If the fragment is detached or its activity is not resumed, the invite is dropped and
        // nothing happens.
        if (activity != null && activity.resumed) {
            User currentUser = listener.fragment.service.currentUser;
            if (!currentUser.isLoggedIn()) {
                // The first-launch smart-link message flag is turned off before first run is
                // reopened.
                AndroidUtil.applyEditor(FlipboardManager.instance.preferences.edit().putBoolean("show_firstlaunch_smartlink_message", false));
                Intent introIntent = new Intent(activity, FirstRunActivity.class);
                introIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                introIntent.putExtra("extra_show_invite_dialog", true);
                activity.startActivity(introIntent);
                activity.finish();
            } else if (currentUser.isAnonymous()) {
                OptionsDialogFragment dialog = new OptionsDialogFragment();
                dialog.setTitleRes(R.string.accept_invite_flipboard_account_required_alert_title);
                dialog.setMessageRes(R.string.accept_invite_flipboard_account_required_alert_message);
                dialog.setPositiveTextRes(R.string.ok_button);
                dialog.setNegativeTextRes(R.string.cancel_button);
                dialog.listener = new CreateAccountDialogListener(this, activity, invite);
                // The dialog is shown from a separate main-thread task, ShowInviteDialogTask.
                listener.fragment.service.runOnMainThread(new ShowInviteDialogTask(this, dialog, activity));
            } else {
                listener.fragment.acceptContributorInvite(invite);
            }
        }
    }
}
