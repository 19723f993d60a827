// Stand-in for the persistent hit store of Google Analytics for Android v1 (shrunk name
// com.google.android.apps.analytics.s): stores nothing.
package com.google.android.apps.analytics;

public class s implements g {

    public s(String version, String build) {
    }

    @Override
    public void a(boolean dryRun) {
    }

    @Override
    public void a(l listener) {
    }

    @Override
    public void a() {
    }
}
