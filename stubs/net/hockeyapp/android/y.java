// Stand-in for HockeySDK's UpdateManager (shrunk name net.hockeyapp.android.y): registering accepts the
// call and never offers an update.
package net.hockeyapp.android;

import android.app.Activity;

public final class y {

    private y() {
    }

    /** register(activity, appId). */
    public static void a(Activity activity, String appId) {
    }
}
