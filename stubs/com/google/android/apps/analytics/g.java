// Stand-in for the hit store of Google Analytics for Android v1 (shrunk name
// com.google.android.apps.analytics.g).
package com.google.android.apps.analytics;

public interface g {
    /** Sets the dry-run flag. */
    void a(boolean dryRun);

    /** Sets the listener told of stored hits. */
    void a(l listener);

    /** Dispatches the stored hits. */
    void a();
}
