// Stand-in for the gesture factory of the motion-gesture library (shrunk name com.a.a.a).
package com.a.a;

public class a {

    protected a() {
    }

    /** Prepares the gestures to listen for; nothing to do without the sensor. */
    public static void a() {
    }
}
