/*
 * Login result callback whose showReloginDialog posts a ReloginDialogTask, with this callback as
 * the error handler, through postToMainThread.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;

public abstract class ServiceLoginCallback implements ResultCallback<JsonObject> {

    public void showReloginDialog(final FlipboardActivity activity, String service, String msg) {
        FlipboardManager.instance.postToMainThread(new ReloginDialogTask(this, activity, service, msg));
    }

}
