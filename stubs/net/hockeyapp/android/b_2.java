// Stand-in for HockeySDK's CrashManager (shrunk name net.hockeyapp.android.b): registering accepts the
// call and sends no report.
package net.hockeyapp.android;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    /** register(context, appId, listener). */
    public static void a(Context context, String appId, g listener) {
    }
}
