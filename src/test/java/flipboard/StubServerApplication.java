package flipboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import flipboard.app.FlipboardApplication;
import flipboard.stubserver.StubServer;

import java.io.File;

/**
 * The manifest's application, with flipboard_settings pointed at a fresh stub API server
 * (stubs/server) first, so that no request goes anywhere else. With the system property
 * "debuggable" set to true the app runs as a debuggable build, as Android marks one.
 */
public class StubServerApplication extends FlipboardApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        try {
            server = StubServer.start(0, dataFolder());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).edit()
                .putString("server_baseurl", server.baseUrl())
                .putString("adserver_baseurl", server.baseUrl())
                .putString("adserver_internal_baseurl", server.baseUrl())
                .commit();
        if (Boolean.getBoolean("debuggable")) {
            getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
        super.onCreate();
    }

    /** The folder of the server's data (its sections, ads and config). */
    protected File dataFolder() throws Exception {
        return new File("stubs/server/data");
    }
}
