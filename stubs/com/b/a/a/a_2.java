// Stand-in for the leak-detection tool the app hooks into its activity lifecycle (shrunk name
// com.b.a.a.a), a debugging aid that is not rebuilt: the lifecycle calls are accepted and do nothing.
package com.b.a.a;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    /** The watcher for this application. */
    public static a_2 a(Context context) {
        return instance;
    }

    /** The activity was created. */
    public void a(Activity activity) {
    }

    /** The activity was destroyed. */
    public void b(Activity activity) {
    }

    /** The activity was resumed. */
    public void c(Activity activity) {
    }
}
