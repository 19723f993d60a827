package flipboard.service;

import android.app.Activity;

import flipboard.util.AndroidUtil;

/**
 * Opens the account help page of the config (AccountHelpURLString) in the app.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static void showLoginHelp(Activity activity) {
        String url = FlipboardManager.instance.getCurrentConfig().userAgent;
        if (url != null) {
            AndroidUtil.openUrl(activity, url);
        }
    }
}
