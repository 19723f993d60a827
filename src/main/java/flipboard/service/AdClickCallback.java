/*
 * Ignores successful ad click responses and logs failures as a warning on the ad manager's logger.
 */
package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Handles ad click beacon calls.
 */
final class AdClickCallback implements Callback {
    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String message) {
        AdManager.LOG.warn("ad click request failed with error: %s", message);
    }
}
