/*
 * Ignores successful impression responses and logs failures at error level on the ad manager's
 * logger.
 */
package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Handles impression beacon calls.
 */
final class ImpressionCallback implements Callback {
    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String message) {
        AdManager.LOG.error("IMPRESSION FAIL %s", message);
    }
}
