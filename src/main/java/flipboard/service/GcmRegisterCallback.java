/*
 * Handles the server's reply to a push registration: on success it records on the device, through
 * GCMRegistrar, that the server has the registration, while a failure is only logged.
 */
package flipboard.service;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import flipboard.json.JsonObject;

/**
 * The server took the push registration: it is marked registered on the server.
 */
final class GcmRegisterCallback implements Callback {
    final FlipboardManager manager;
    final String registrationId;
    final Context context;

    GcmRegisterCallback(FlipboardManager manager, String registrationId, Context context) {
        this.manager = manager;
        this.registrationId = registrationId;
        this.context = context;
    }

    @Override
    public final void onResult(JsonObject result) {
        // Only this path sets the flag; after an error the flag keeps whatever value it had.
        GCMRegistrar.setRegisteredOnServer(context, true);
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardManager.serviceLog.warn("push registration failed: %s", errorMessage);
    }
}
