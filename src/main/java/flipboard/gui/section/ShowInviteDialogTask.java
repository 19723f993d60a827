/*
 * Shows the account-required invite dialog that AcceptInviteTask built, using the given activity's
 * fragment manager and the tag "create_for_invite". Because the task is posted to the main thread,
 * the show call happens there.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.OptionsDialogFragment;

final class ShowInviteDialogTask implements Runnable {
    final AcceptInviteTask task;
    final OptionsDialogFragment dialog;
    final FlipboardActivity activity;

    ShowInviteDialogTask(AcceptInviteTask acceptInviteTask, OptionsDialogFragment optionsDialogFragment, FlipboardActivity flipboardActivity) {
        task = acceptInviteTask;
        dialog = optionsDialogFragment;
        activity = flipboardActivity;
    }

    @Override
    public final void run() {
        dialog.show(activity.fragmentManager, "create_for_invite");
    }
}
