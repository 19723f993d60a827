// Stand-in for the Apsalar analytics SDK (shrunk name com.apsalar.sdk.c), which no registry serves:
// ending the session is accepted and sends nothing.
package com.apsalar.sdk;

public final class c {

    private c() {
    }

    /** endSession(). */
    public static void a() {
    }
}
