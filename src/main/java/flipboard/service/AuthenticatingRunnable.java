/*
 * Shows a cancellable authenticating dialog on the given activity when run, but only while that
 * activity is resumed. The login type and service are kept so LoginCancelListener can report them
 * if the user cancels.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;

final class AuthenticatingRunnable implements Runnable {
    final FlipboardActivity activity;
    final String loginType;
    final String service;

    AuthenticatingRunnable(FlipboardActivity activity, String loginType, String service) {
        this.activity = activity;
        this.loginType = loginType;
        this.service = service;
    }

    @Override
    public final void run() {
        if (activity.resumed) {
            DismissButtonDialogFragment dlg = new DismissButtonDialogFragment();
            dlg.setTitle(R.string.authenticating);
            dlg.listener = new LoginCancelListener(this);
            // The tag authenticating lets a DismissDialogRunnable given the same tag find and
            // close this dialog.
            dlg.show(activity.fragmentManager, "authenticating");
        }
    }
}
