// Stand-in for Google Play services' UserRecoverableAuthException (shrunk name
// com.google.android.gms.a.d): field b is the intent that lets the user recover.
package com.google.android.gms.a;

import android.content.Intent;

public class d extends a_2 {
    public final Intent b;

    public d(String message, Intent intent) {
        super(message);
        b = intent;
    }
}
