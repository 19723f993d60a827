// Stand-in for Google Play services' GoogleAuthException (shrunk name com.google.android.gms.a.a).
package com.google.android.gms.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
