// Stand-in for Google Play services' GooglePlayServicesAvailabilityException (shrunk name
// com.google.android.gms.a.c): field a is the connection status code.
package com.google.android.gms.a;

import android.content.Intent;

public class c extends d {
    public final int a;

    public c(int statusCode, String message, Intent intent) {
        super(message, intent);
        a = statusCode;
    }
}
