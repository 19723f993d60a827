// Stand-in for Google Play services' ConnectionCallbacks (shrunk name com.google.android.gms.common.c).
package com.google.android.gms.common;

public interface c {
    /** onConnected(). */
    void a_();

    /** onDisconnected(). */
    void b();
}
