// Stand-in for intent helpers of the YouTube Android Player API (shrunk name
// com.google.android.youtube.player.internal.bi): the package of the YouTube app, and the intents that
// install it from the store or open its settings page.
package com.google.android.youtube.player.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class bi {

    private bi() {
    }

    /** The package name of the YouTube app. */
    public static String a(Context context) {
        return "com.google.android.youtube";
    }

    /** Opens the store page of the package. */
    public static Intent b(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the settings page of the package, where it can be enabled. */
    public static Intent a(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }
}
