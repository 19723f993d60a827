package flipboard.gui.section;

import android.provider.Settings;

import flipboard.service.FlipboardManager;
import flipboard.service.LocalServerApplication;

/**
 * The app on the local test server, on a device with an Android id (the manager derives its
 * device id from it). Each test gets a new manager: the one of an earlier test in the same
 * sandbox is dropped first.
 */
public class SectionTestApplication extends LocalServerApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        FlipboardManager.instance = null;
        super.onCreate();
    }
}
