// Stand-in for a registration-id helper of the Google Cloud Messaging client library (shrunk name
// com.google.android.gcm.a): the stored id, see GCMRegistrar.
package com.google.android.gcm;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** The stored registration id. */
    public static String f(Context context) {
        return GCMRegistrar.getRegistrationId(context);
    }
}
