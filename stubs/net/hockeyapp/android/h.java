// Stand-in for HockeySDK's ExceptionHandler in its shrunk name (net.hockeyapp.android.h).
package net.hockeyapp.android;

public final class h extends ExceptionHandler {

    private h() {
    }

    /** saveException(exception, listener). */
    public static void a(Throwable exception, g listener) {
        saveException(exception, listener);
    }
}
