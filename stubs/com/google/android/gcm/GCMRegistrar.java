// Stand-in for GCMRegistrar of the Google Cloud Messaging client library (gcm.jar), which no registry
// serves. Push messaging is a service of another maker and is not rebuilt: register plays the push
// service's part on the device, giving the app a new registration id in the REGISTRATION broadcast
// the app's GCMBroadcastReceiver takes; the id received is kept as the library keeps it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static volatile boolean registeredOnServer;

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** The registration id received last, "" before any. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString("regId", registrationId).commit();
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return registeredOnServer;
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        registeredOnServer = flag;
    }

    public static void setRegisterOnServerLifespan(Context context, long lifespan) {
    }

    /** Resets the retry back-off before a registration. */
    public static void h(Context context) {
    }

    /** The push service answers with a new registration id for this app and the senders. */
    public static void register(Context context, String... senderIds) {
        context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName())
                .putExtra("registration_id", UUID.randomUUID().toString()));
    }

    public static void unregister(Context context) {
        context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName()).putExtra("unregistered", "google.com"));
    }
}
