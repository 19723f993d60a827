// Stand-in for Google Play services' OnConnectionFailedListener (shrunk name com.google.android.gms.common.d).
package com.google.android.gms.common;

public interface d {
    /** onConnectionFailed(result). */
    void a(a_2 result);
}
