/*
 * Applies an account update result on the main thread. On success it copies the submitted values
 * into the current user's flipboard account, broadcasts the new name and picture, returns
 * RESULT_OK with that intent and closes the activity. On either failure status it dismisses the
 * progress dialog and shows an error.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.UploadStatus;

final class UpdateResultHandler implements Runnable {

    final UpdateResultCallback callback;
    final UploadStatus result;
    final Object data;

    UpdateResultHandler(UpdateResultCallback callback, UploadStatus result,
                        Object data) {
        this.callback = callback;
        this.result = result;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.result) {
            // Any status other than the three listed returns without touching the dialog or the
            // form.
            default:
                return;
            case SUCCEEDED:
                ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
                String str = this.callback.username;
                account.info.screenName = str;
                account.info.name = this.callback.displayName;
                account.info.description = this.callback.bio;
                String avatarUrl = this.callback.avatarUrl;
                account.info.setPictureUrl(avatarUrl);
                callback.outer.activity.dismissDialogSafely((DialogInterface) callback.outer.progressDialog);
                // The same intent is sent as a broadcast, limited to receivers holding the named
                // permission, and is also returned as the activity result.
                Intent intent = new Intent("flipboard.app.broadcast.SYNC_USER_UPDATE");
                intent.putExtra("name", this.callback.displayName);
                intent.putExtra("profile", this.callback.avatarUrl);
                FlipboardApplication.instance.sendBroadcast(intent, "sstream.app.broadcast.SYNC_USER");
                callback.outer.activity.setResult(Activity.RESULT_OK, intent);
                callback.outer.activity.finish();
                callback.outer.activity.playExitAnimation();
                return;
            // Both failure cases fall through to the shared error handling below the switch.
            case FAILED_WITH_MESSAGE:
            case FAILED:
        }

        String message = (String) this.data;
        callback.outer.activity.dismissDialogSafely((DialogInterface) callback.outer.progressDialog);
        // The server's message is shown only for FAILED_WITH_MESSAGE with non-null data. Plain
        // FAILED, or a null message, shows the generic failure title instead.
        if ((message != null) && (this.result == UploadStatus.FAILED_WITH_MESSAGE)) {
            callback.outer.activity.getMessageView().showWithIcon(R.drawable.progress_fail, message);
            return;
        }
        callback.outer.activity.getMessageView()
                .showWithIcon(R.drawable.progress_fail, callback.outer.activity.getResources().getString(R.string.updateaccount_failed_title));
    }
}
