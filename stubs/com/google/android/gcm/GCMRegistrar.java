// Stand-in for GCMRegistrar of the Google Cloud Messaging client library (gcm.jar), which no registry
// serves. Push messaging is a service of another maker and is not rebuilt: the calls are accepted,
// no registration ever arrives, so the registration id stays empty and the app sends none to its
// server.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private static volatile boolean registeredOnServer;

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** Always "": no registration id was ever received. */
    public static String getRegistrationId(Context context) {
        return "";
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

    public static void register(Context context, String... senderIds) {
    }

    public static void unregister(Context context) {
    }
}
