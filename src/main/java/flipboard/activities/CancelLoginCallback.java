/*
 * Cancel listener for the sign-in progress dialog. It stops the login request held in the
 * reference shared with LoginSubmitClickListener and AccountSwitchRunnable, then dismisses the
 * dialog.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlapRequestThread;

import java.util.concurrent.atomic.AtomicReference;

final class CancelLoginCallback extends AlertDialogListener {
    final LoginSubmitClickListener parent;
    final AtomicReference requestRef;

    CancelLoginCallback(LoginSubmitClickListener loginSubmitClickListener, AtomicReference atomicReference) {
        this.parent = loginSubmitClickListener;
        this.requestRef = atomicReference;
    }

    @Override
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialog) {
        // The reference stays empty until login returns its request, so a cancel that comes before
        // that only dismisses the dialog.
        FlapRequestThread signInRequest = (FlapRequestThread) this.requestRef.get();
        if (signInRequest != null) {
            signInRequest.cancel();
        }
        dialog.dismiss();
    }
}
