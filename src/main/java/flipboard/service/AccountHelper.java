package flipboard.service;

import android.app.Activity;
import android.content.Intent;

/**
 * The Samsung button of the login and sign-up screens: it starts the Samsung account app (shown
 * only when that app is installed), whose answer to request 100 says whether the user agreed to
 * its disclaimer; the screens then go on to its sign-in (AccountLoginHelper).
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static void showLoginHelp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(AccountLoginHelper.SAMSUNG_ACCOUNT_PACKAGE);
        if (intent != null) {
            activity.startActivityForResult(intent, 100);
        }
    }
}
