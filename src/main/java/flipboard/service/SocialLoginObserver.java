package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.util.Observer;

/**
 * Finishes a sign-in that makes or finds an account (a new account, a login with a social network
 * token, or a sign-in through another service): the user of the reply is logged in, and the
 * outcome is reported as an AccountResult.
 */
final class SocialLoginObserver extends FlapCallback {
    final FlipboardManager manager;
    final Observer<FlipboardManager, AccountResult, Object> callback;

    SocialLoginObserver(FlipboardManager manager, Observer<FlipboardManager, AccountResult, Object> callback) {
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
