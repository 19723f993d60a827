// Stand-in for Google Play services' AdvertisingIdClient.Info (shrunk name com.google.android.gms.ads.a.b):
// a is the advertising id, b whether ad tracking is limited.
package com.google.android.gms.ads.a;

public class b {
    public final String a;
    public final boolean b;

    public b(String id, boolean limitAdTracking) {
        a = id;
        b = limitAdTracking;
    }
}
