package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the account help page of the config (AccountHelpURLString) in the browser.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static void showLoginHelp(Activity activity) {
        String url = FlipboardManager.instance.getCurrentConfig().userAgent;
        if (url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
