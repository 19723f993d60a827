package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.util.Observer;

/**
 * Reports the outcome of an UpdateAccountRequest as an UploadStatus: SUCCEEDED with the reply,
 * or a failure with the server's message when it gave one.
 */
public final class AccountUpdateObserver extends FlapCallback {
    final FlipboardManager manager;
    final Observer callback;

    public AccountUpdateObserver(FlipboardManager manager, Observer callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(ApiResponse response) {
        callback.onChanged(manager, UploadStatus.SUCCEEDED, response);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onErrorWithCode(int errorCode, String error) {
        callback.onChanged(manager, error != null && error.length() > 0 ? UploadStatus.FAILED_WITH_MESSAGE : UploadStatus.FAILED, error);
    }
}
