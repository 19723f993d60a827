package flipboard.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

import flipboard.service.FlipboardManager;
import flipboard.util.Notifications;

/**
 * The app's push service (the GCM library starts it by the name <package>.GCMIntentService): a new
 * registration id goes to the Flipboard server for the signed-in user, and a pushed message is
 * shown as a notification that opens its flipboard: link. A message carries "message" (the text),
 * "url" (the link), "imageURL" and "time" (seconds).
 */
public class GCMIntentService extends GCMBaseIntentService {

    @Override
    protected void onRegistered(Context context, String registrationId) {
        FlipboardManager.instance.registerWithServer(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // FlipboardManager drops the registration on the server itself when it unregisters.
    }

    @Override
    protected void onError(Context context, String errorId) {
        FlipboardManager.serviceLog.warn("push registration failed: %s", errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Bundle usage = new Bundle();
        usage.putLong("timeReceived", System.currentTimeMillis());
        String time = intent.getStringExtra("time");
        Notifications.showNotification(context, intent.getStringExtra("message"), intent.getStringExtra("url"),
                intent.getStringExtra("imageURL"), usage, time == null ? 0 : Long.parseLong(time));
    }
}
