package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Handles third party impression and click beacon calls.
 */
final class ThirdPartyReportCallback implements Callback {
    /**
     * Success bodies are ignored; each failed URL is logged on its own.
     */
    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String message) {
        AdManager.LOG.error("reporting ad event to 3rd party URL failed: %s", message);
    }
}
