// Stand-in for an argument check of the YouTube Android Player API (shrunk name
// com.google.android.youtube.player.internal.c).
package com.google.android.youtube.player.internal;

public final class c {

    private c() {
    }

    /** checkNotEmpty(value, message). */
    public static String a(String value, Object message) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
