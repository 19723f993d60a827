// Stand-in for Google Play services' GoogleAuthUtil (shrunk name com.google.android.gms.a.b). No
// Google account is signed in here, so no token can be had: both calls fail with GoogleAuthException.
package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;

public final class b {

    private b() {
    }

    /** getToken(context, accountName, scope). */
    public static String a(Context context, String accountName, String scope) throws IOException, a_2 {
        throw new a_2("No Google account is signed in");
    }

    /** invalidateToken(context, token). */
    public static void a(Context context, String token) throws IOException, a_2 {
        throw new a_2("No Google account is signed in");
    }
}
