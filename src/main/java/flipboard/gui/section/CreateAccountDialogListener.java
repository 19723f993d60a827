/*
 * Handles the positive button of the account-required dialog that AcceptInviteTask shows to
 * anonymous users.
 */
package flipboard.gui.section;

import android.content.Intent;

import flipboard.activities.CreateAccountActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.ContributorInvite;

final class CreateAccountDialogListener extends AlertDialogListener {
    final AcceptInviteTask task;
    final FlipboardActivity activity;
    final ContributorInvite invite;

    CreateAccountDialogListener(AcceptInviteTask acceptInviteTask, FlipboardActivity flipboardActivity, ContributorInvite story) {
        task = acceptInviteTask;
        activity = flipboardActivity;
        invite = story;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        Intent intent = new Intent(activity, CreateAccountActivity.class);
        // The invite is passed in its toString() form, and the fragment starts the activity so the
        // result comes back to it under request code 7737.
        intent.putExtra("extra_invite", invite.toString());
        task.listener.fragment.startActivityForResult(intent, 7737);
    }
}
