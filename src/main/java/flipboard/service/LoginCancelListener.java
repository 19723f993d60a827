/*
 * Logs a Login Cancelled usage event carrying the owning AuthenticatingRunnable's login type and
 * service when the authenticating dialog is cancelled.
 */
package flipboard.service;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.json.JsonObject;
import flipboard.io.UsageEvent;

final class LoginCancelListener extends AlertDialogListener {
    final AuthenticatingRunnable owner;

    LoginCancelListener(AuthenticatingRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialogFragment) {
        JsonObject data = new JsonObject();
        data.put("logintype", owner.loginType);
        data.put("service", owner.service);
        UsageEvent.logEvent("Login Cancelled", data);
    }
}
