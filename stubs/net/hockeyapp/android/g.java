// Stand-in for HockeySDK's CrashManagerListener (shrunk name net.hockeyapp.android.g); HockeySDK is a
// crash-report service of another maker and is not rebuilt. Subclasses supply the report's
// description (a(), or getDescription()), the user id (b()) and the report hooks (c(), d(), e()).
package net.hockeyapp.android;

public abstract class g {

    /** The description added to a crash report. */
    public String a() {
        return null;
    }

    /** The same description under its long name. */
    public String getDescription() {
        return a();
    }

    /** The user id added to a crash report. */
    public String b() {
        return null;
    }

    /** Crashes were found; true to send them. */
    public boolean c() {
        return false;
    }

    /** The crashes were sent. */
    public void d() {
    }

    /** The crashes were not sent. */
    public void e() {
    }
}
