package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.util.Observer;

/**
 * Reports a service login made with a token: SUCCEEDED with the server's reply, or FAILED with its
 * message. Unlike LoginObserver, the current user stays as it is.
 */
final class ServiceTokenObserver extends FlapCallback {
    final FlipboardManager manager;
    final Observer<FlipboardManager, JobStatus, Object> callback;

    ServiceTokenObserver(FlipboardManager manager, Observer<FlipboardManager, JobStatus, Object> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(ApiResponse response) {
        if (callback != null) {
            callback.onChanged(manager, JobStatus.SUCCEEDED, response);
        }
    }

    @Override
    public final void onErrorWithCode(int errorCode, String error) {
        if (callback != null) {
            callback.onChanged(manager, JobStatus.FAILED, error);
        }
    }
}
