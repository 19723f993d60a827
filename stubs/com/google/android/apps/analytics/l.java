// Stand-in for the hit-store listener bound to the Google Analytics for Android v1 tracker (shrunk
// name com.google.android.apps.analytics.l).
package com.google.android.apps.analytics;

public class l {
    final j tracker;

    public l(j tracker) {
        this.tracker = tracker;
    }
}
