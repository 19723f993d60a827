/*
 * Handles the server's reply to removing a push registration by logging it, with the registration
 * id on success and the message on failure.
 */
package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Logs the outcome of removing the push registration on the server.
 */
final class GcmUnregisterCallback implements Callback {
    final FlipboardManager manager;
    final String registrationId;

    GcmUnregisterCallback(FlipboardManager manager, String registrationId) {
        this.manager = manager;
        this.registrationId = registrationId;
    }

    @Override
    public final void onResult(JsonObject result) {
        FlipboardManager.serviceLog.info("push registration %s removed", registrationId);
    }

    @Override
    public final void onError(String errorMessage) {
        // Nothing else changes on failure, and no retry is made from here.
        FlipboardManager.serviceLog.warn("removing push registration failed: %s", errorMessage);
    }
}
