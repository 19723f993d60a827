// Stand-in for the texts of the YouTube Android Player API's error dialog (shrunk name
// com.google.android.youtube.player.internal.al): title, message and button for a missing (b, c, d),
// disabled (e, f, g) and outdated (h, i, j) YouTube app.
package com.google.android.youtube.player.internal;

import android.content.Context;

public class al {
    public final String b = "Get YouTube";
    public final String c = "Playing this video needs the YouTube app, which is not installed.";
    public final String d = "Get YouTube";
    public final String e = "Enable YouTube";
    public final String f = "Playing this video needs the YouTube app, which is disabled.";
    public final String g = "Enable YouTube";
    public final String h = "Update YouTube";
    public final String i = "Playing this video needs a newer version of the YouTube app.";
    public final String j = "Update YouTube";

    public al(Context context) {
    }
}
