/*
 * Observer for the account update. It keeps the submitted username, display name, bio and avatar
 * URL so the result handler can write them into the local account. It also moves each status
 * change onto the main thread.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.UploadStatus;
import flipboard.util.Observer;

final class UpdateResultCallback implements Observer {

    final AccountUpdateClickListener outer;
    final String username;
    final String displayName;
    final String bio;
    final String avatarUrl;

    UpdateResultCallback(AccountUpdateClickListener outer, String username,
                         String displayName, String bio, String avatarUrl) {
        this.outer = outer;
        this.username = username;
        this.displayName = displayName;
        this.bio = bio;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final void onChanged(Object source, Object status, Object data) {
        // The source must be a FlipboardManager and the status an UploadStatus, or these casts
        // throw.
        FlipboardManager manager = (FlipboardManager) source;
        UploadStatus uploadStatus = (UploadStatus) status;
        manager.postToMainThread(new UpdateResultHandler(this, uploadStatus, data));
    }
}
