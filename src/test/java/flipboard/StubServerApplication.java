package flipboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.io.DownloadManager;
import flipboard.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The manifest's application, with flipboard_settings pointed at a fresh stub API server
 * (stubs/server) first, so that no request goes anywhere else. With the system property
 * "debuggable" set to true the app runs as a debuggable build, as Android marks one.
 */
public class StubServerApplication extends FlipboardApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        // Robolectric's native runtime fills its NIO class constants once, with the JNIEnv that its
        // latest caller left in a shared global: two threads that start it together abort the JVM
        // ("Class not found: java/nio/..."). The test's thread fills them before the app's start.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        try {
            server = StubServer.start(0, dataFolder());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).edit()
                .putString("server_baseurl", server.baseUrl())
                .putString("adserver_baseurl", server.baseUrl())
                .putString("adserver_internal_baseurl", server.baseUrl())
                .putString("issue_tracker_baseurl", server.baseUrl())
                .commit();
        // A new process has no download manager yet; the one an earlier test left would be resumed,
        // with its tasks, while the app's manager is still being built.
        DownloadManager.instance = null;
        if (Boolean.getBoolean("debuggable")) {
            getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
        super.onCreate();
    }

    /** The folder of the server's data (its sections, ads and config). */
    protected File dataFolder() throws Exception {
        return new File("stubs/server/data");
    }

    /**
     * Draws the view (a window's decor view) into target/screens/NAME.png, as the screen shows it, with the
     * views of the windows over it (a popup's) drawn on top.
     */
    public static void savePng(View root, String name, View... over) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View window : over) {
            window.draw(canvas);
        }
        new File("target/screens").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
