// Stand-in for Google Play services' AdvertisingIdClient (shrunk name com.google.android.gms.ads.a.a).
// Without Play services there is no advertising id: the lookup fails, as the real one does when the
// services are missing, and the app leaves the id out.
package com.google.android.gms.ads.a;

import android.content.Context;

import java.io.IOException;

public final class a_2 {

    private a_2() {
    }

    /** getAdvertisingIdInfo(context). */
    public static b a(Context context) throws IOException {
        throw new IOException("Advertising id unavailable: Google Play services are not installed");
    }
}
