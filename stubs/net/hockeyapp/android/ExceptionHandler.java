// Stand-in for HockeySDK's ExceptionHandler. Nothing is uploaded: a saved exception is only written
// to the device log.
package net.hockeyapp.android;

import android.util.Log;

public class ExceptionHandler {

    protected ExceptionHandler() {
    }

    public static void saveException(Throwable exception, g listener) {
        Log.w("ExceptionHandler", "caught exception", exception);
    }
}
