package flipboard.service;

import android.app.Activity;
import android.content.Intent;

/**
 * Sign-in through the Samsung account app (package com.osp.app.signin), which is another app:
 * the screens offer it only when that package is installed.
 */
public final class AccountLoginHelper {
    static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";

    private AccountLoginHelper() {
    }

    /**
     * Starts the Samsung account app; its result (request code 200) carries access_token and
     * api_server_url.
     */
    public static void startSamsungLogin(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(SAMSUNG_ACCOUNT_PACKAGE);
        if (intent != null) {
            activity.startActivityForResult(intent, 200);
        }
    }
}
