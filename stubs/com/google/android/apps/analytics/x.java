// Stand-in for the network dispatcher of Google Analytics for Android v1 (shrunk name
// com.google.android.apps.analytics.x): sends nothing and keeps no referrer.
package com.google.android.apps.analytics;

import android.content.Context;

public class x implements p {

    public x(Context context) {
    }

    @Override
    public void a(int period) {
    }

    @Override
    public void a(boolean dryRun) {
    }

    @Override
    public boolean a(String referrer) {
        return false;
    }

    @Override
    public void c() {
    }
}
