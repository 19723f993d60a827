// Stand-in for the gesture manager of the motion-gesture library (shrunk name com.a.a.c), which only
// Kindle devices carry: listeners are registered (a()) and unregistered (b()) without effect, as on
// any device without the gesture sensor.
package com.a.a;

public final class c {

    private c() {
    }

    /** Registers a gesture listener. */
    public static void a() {
    }

    /** Unregisters a gesture listener. */
    public static void b() {
    }
}
