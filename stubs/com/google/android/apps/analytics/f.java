// Stand-in for the package-manager helper of Google Analytics for Android v1 (shrunk name
// com.google.android.apps.analytics.f).
package com.google.android.apps.analytics;

import android.content.pm.PackageManager;

public class f {

    public f(PackageManager packageManager) {
    }
}
