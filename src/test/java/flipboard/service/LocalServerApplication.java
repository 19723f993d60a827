package flipboard.service;

import android.content.Context;

import flipboard.app.FlipboardApplication;

/**
 * The app pointed at the local test server: the base URLs are in flipboard_settings before the
 * FlipboardManager is created, so no request goes anywhere else.
 */
public class LocalServerApplication extends FlipboardApplication {
    @Override
    public void onCreate() {
        String url = LocalFlapServer.baseUrl();
        getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).edit()
                .putString("server_baseurl", url)
                .putString("adserver_baseurl", url)
                .putString("adserver_internal_baseurl", url)
                .commit();
        super.onCreate();
    }
}
