/*
 * Wraps the caller's callback for a token request and forwards the reply object or the error
 * message to it unchanged, storing nothing on the manager.
 */
package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Hands the token reply on to the caller of requestApiToken.
 */
final class ApiTokenCallback implements Callback {
    final FlipboardManager manager;
    final Callback callback;

    ApiTokenCallback(FlipboardManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(JsonObject result) {
        callback.onResult(result);
    }

    @Override
    public final void onError(String errorMessage) {
        callback.onError(errorMessage);
    }
}
