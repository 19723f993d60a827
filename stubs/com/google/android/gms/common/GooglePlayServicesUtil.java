// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common), which no
// package registry serves. Play services are a sign-in service of another maker and are not rebuilt:
// this stand-in always reports them as missing, so the app hides its Google sign-in buttons.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Always ConnectionResult.SERVICE_MISSING: there are no Play services to talk to.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
