// Stand-in for the Google Analytics for Android v1 tracker (shrunk name
// com.google.android.apps.analytics.j), which no registry serves. The app sets its fields and calls
// its session, dispatch and event members directly; this stand-in keeps the fields and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

public class j {
    private static final j instance = new j();

    /** Debug flag. */
    public boolean a;
    /** Dry-run flag handed to the hit store. */
    public boolean b_3;
    /** Dry-run flag handed to the dispatcher. */
    public boolean c;
    /** Dispatch period. */
    public int d;
    /** Tracking account id. */
    public String e;
    public Context f;
    public ConnectivityManager g;
    /** Application version and build. */
    public String h;
    public String i;
    /** Last page name. */
    public String j;
    /** Dispatch period of the running session, -1 when none. */
    public int k;
    public p l;
    public g m;
    public boolean n;
    public a_2 o;
    public f p;
    public Handler q;

    /** getInstance(). */
    public static j a() {
        return instance;
    }

    /** setCustomVar(index, name, value): nothing is sent, so nothing is kept. */
    public void a(int index, String name, String value) {
    }

    /** Queues an event or page view: nothing is sent. */
    public void a(String account, String lastPage, String category, String action, String label, int value) {
    }

    /** Whether tracking is skipped: always, nothing is sent. */
    public boolean b() {
        return true;
    }

    /** Schedules a dispatch. */
    public void c() {
    }

    /** Cancels a scheduled dispatch. */
    public void d() {
    }

    /** Whether the tracker sends anything: never. */
    public boolean e() {
        return false;
    }
}
