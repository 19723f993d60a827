/*
 * Defers showing the invite result dialog: AcceptInviteListener builds it and posts it to the main
 * thread, where it is shown under the "accept_invite" tag.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.OptionsDialogFragment;

final class AcceptInviteDialogRunnable implements Runnable {
    final AcceptInviteListener owner;
    final OptionsDialogFragment dialog;

    AcceptInviteDialogRunnable(AcceptInviteListener owner, OptionsDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // only show the dialog while the activity is resumed
        if (owner.activity.resumed) {
            // The resumed flag is read when the task runs, not when it is posted, so a pause in
            // between skips the dialog.
            dialog.show(owner.activity.getSupportFragmentManager(), "accept_invite");
        }
    }
}
