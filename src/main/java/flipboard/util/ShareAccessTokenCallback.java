/*
 * Saves the held token, secret, user id and remember flag once the access-token request succeeds,
 * logging a debug line; on failure it logs the error message and saves nothing.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

/**
 * Callback for fetching the API access token from flap.
 */
final class ShareAccessTokenCallback implements Callback {
    final String token;
    final String secret;
    final String userId;
    final boolean remember;

    ShareAccessTokenCallback(String token, String secret, String userId, boolean remember) {
        this.token = token;
        this.secret = secret;
        this.userId = userId;
        this.remember = remember;
    }

    @Override
    public final void onResult(JsonObject result) {
        FlipLog.logApi(LogLevel.DEBUG, "Successfully fetched api accesstoken from flap");
        // The result JSON is not read; the stored values are those given to the constructor.
        AndroidUtil.saveApiAccessToken(token, secret, userId, remember);
    }

    @Override
    public final void onError(String errorMessage) {
        FlipLog.logApi(LogLevel.ERROR, "Failed to fetch api accesstoken from flap: %s", errorMessage);
    }
}
