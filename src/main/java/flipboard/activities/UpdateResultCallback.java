package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.UploadStatus;
import flipboard.util.Observer;

/**
 * Keeps the submitted values so that, on success, they can be copied into the local account.
 */
final class UpdateResultCallback implements Observer {

    final AccountUpdateClickListener outer;
    final String username;
    final String displayName;
    final String bio;
    final String avatarUrl;

    UpdateResultCallback(AccountUpdateClickListener paramAccountUpdateClickListener, String username,
                         String displayName, String bio, String avatarUrl) {
        this.outer = paramAccountUpdateClickListener;
        this.username = username;
        this.displayName = displayName;
        this.bio = bio;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final void onChanged(Object paramObject1, Object paramUploadStatus, Object paramObject3) {
        FlipboardManager localFlipboardManager = (FlipboardManager) paramObject1;
        UploadStatus localUploadStatus = (UploadStatus) paramUploadStatus;
        // The result is handled on the main thread, since the handler touches the activity and its
        // views.
        localFlipboardManager.postToMainThread(new UpdateResultHandler(this, localUploadStatus, paramObject3));
    }
}
