package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.util.Observer;

/**
 * Finishes a login: on success the reply's user becomes the current user (completeLogin); a
 * failure is reported as FAILED with the server's message.
 */
final class LoginObserver extends FlapCallback {
    final FlipboardManager manager;
    final Observer<FlipboardManager, JobStatus, Object> callback;

    LoginObserver(FlipboardManager manager, Observer<FlipboardManager, JobStatus, Object> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(ApiResponse response) {
        manager.completeLogin(response, callback);
    }

    @Override
    public final void onErrorWithCode(int errorCode, String error) {
        if (callback != null) {
            callback.onChanged(manager, JobStatus.FAILED, error);
        }
    }
}
