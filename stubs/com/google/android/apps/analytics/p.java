// Stand-in for the hit dispatcher of Google Analytics for Android v1 (shrunk name
// com.google.android.apps.analytics.p).
package com.google.android.apps.analytics;

public interface p {
    /** Sets the dispatch period. */
    void a(int period);

    /** Sets the dry-run flag. */
    void a(boolean dryRun);

    /** Sets the install referrer; true when it was kept. */
    boolean a(String referrer);

    /** Starts the dispatcher. */
    void c();
}
