package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.util.Observer;

/**
 * Finishes an account creation: the new account's user is logged in like after a login, and the
 * outcome is reported as an AccountResult.
 */
final class CreateAccountObserver extends FlapCallback {
    final FlipboardManager manager;
    final Observer<FlipboardManager, AccountResult, Object> callback;

    CreateAccountObserver(FlipboardManager manager, Observer<FlipboardManager, AccountResult, Object> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(ApiResponse response) {
        manager.completeLogin(response, new AccountResultForwarder(callback));
    }

    @Override
    public final void onErrorWithCode(int errorCode, String error) {
        if (callback != null) {
            callback.onChanged(manager, error != null && error.length() > 0 ? AccountResult.FAILED_WITH_MESSAGE : AccountResult.FAILED, error);
        }
    }
}
