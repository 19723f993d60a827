// Stand-in for the YouTube Android Player API's player fragment for the support library (shrunk name
// com.google.android.youtube.player.j). The player service is not rebuilt: once the fragment starts
// after a(), it tells its listener that the service is missing, so the activity shows its own
// install prompt.
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class j extends Fragment {
    /** The developer key. */
    public String a;
    /** The listener told how initialization went. */
    public h b_3;

    private boolean initializing;

    /** initialize(a, b_3): reported once the fragment has started. */
    public void a() {
        initializing = true;
        if (isResumed()) {
            reportMissing();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        reportMissing();
    }

    private void reportMissing() {
        if (initializing && b_3 != null) {
            initializing = false;
            b_3.a(c.SERVICE_MISSING);
        }
    }
}
