/*
 * Continues a token request after the API client lookup: with a client id the token request is
 * made again, otherwise the callback fails.
 */
package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Once the API client id is known, the token request is made again.
 */
final class ApiClientsCallback implements Callback {
    final FlipboardManager manager;
    final Callback callback;

    ApiClientsCallback(FlipboardManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(JsonObject result) {
        // The id is read from the manager, not from the result; ApiClientsFileListener stores it
        // there before it reports.
        if (manager.apiClientId != null) {
            manager.requestApiToken(callback);
        } else {
            callback.onError("no api client id");
        }
    }

    @Override
    public final void onError(String errorMessage) {
        callback.onError(errorMessage);
    }
}
