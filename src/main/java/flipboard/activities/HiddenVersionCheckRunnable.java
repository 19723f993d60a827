/*
 * While the activity is resumed, counts launches in the "hiddenVersionOpenedCount" preference.
 * Once the count reaches a threshold taken from the config's timeoutSeconds, it offers an update
 * dialog whose update button opens the config's host value through OpenUrlClickListener.
 */
package flipboard.activities;

import android.content.SharedPreferences;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.service.FlipboardManager;

final class HiddenVersionCheckRunnable implements Runnable {
	final FlipboardActivity activity;

	HiddenVersionCheckRunnable(FlipboardActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
        if (activity.resumed) {
            // ensure we are launched enough times, to show the info
            int hiddenVersionUpdateThreshold = FlipboardManager.instance.getCurrentConfig().timeoutSeconds;
            // A threshold of zero falls back to 10 launches.
            if (hiddenVersionUpdateThreshold == 0) {
                hiddenVersionUpdateThreshold = 10;
            }

            SharedPreferences prefs = FlipboardManager.instance.preferences;
            int openedCount = prefs.getInt("hiddenVersionOpenedCount", 0);
            // With a threshold of 10, the first ten resumed runs raise the count from 0 to 10.
            // Every later run finds 10 and shows the dialog, because the count no longer grows.
            if (openedCount < hiddenVersionUpdateThreshold) {
                // commit writes synchronously, so the next run reads the new count.
                prefs.edit().putInt("hiddenVersionOpenedCount", openedCount + 1).commit();
            } else {
                String updateUrl = FlipboardManager.instance.getCurrentConfig().host;
                // The dialog needs a host longer than two characters. Otherwise nothing is shown,
                // and the count stays where it is.
                if (updateUrl != null && updateUrl.length() > 2) {
                    OptionsDialogFragment options = new OptionsDialogFragment();
                    String message = activity.getResources().getString(R.string.cn_upgrade_hidden_version_alert_message);
                    options.positiveText = activity.getString(R.string.update_button);
                    options.listener = new OpenUrlClickListener(this, updateUrl);
                    options.setNegativeTextRes(R.string.cancel_button);
                    options.title = activity.getResources().getString(R.string.cn_upgrade_hidden_version_title);
                    options.message = message;
                    options.show(activity.fragmentManager, "china_mobile_upgrade");
                }
            }
        }
	}
}
