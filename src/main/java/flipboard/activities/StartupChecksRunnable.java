/*
 * Runs one-off startup warnings for a FlipboardActivity, and clears static state instead if the
 * activity is no longer resumed. The checks run in order: tablet upgrade notice, unset device
 * date, China notice, device compatibility. The first three return or branch once they act, so at
 * most one dialog appears per run. Each dialog is shown under its own fragment tag. The date,
 * China and compatibility dialogs are each reported as an "incompatible" UsageEvent with a reason;
 * the tablet notice is reported as "tabletupgradenotice".
 */
package flipboard.activities;

import android.content.SharedPreferences;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

final class StartupChecksRunnable implements Runnable {
	final FlipboardActivity activity;

	StartupChecksRunnable(FlipboardActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.resumed) {
            FlipboardActivity.clearStaticState();
		} else {
			if (FlipboardApplication.instance.isTablet) {
				long now = System.currentTimeMillis();
				boolean firstWarning;
				// A stored timestamp means the tablet notice was handled on an earlier run, so the
				// checks continue. Otherwise both warned_last and warned_tabletUpgrade get the
				// current time, and the method returns.
				if (activity.prefs.getLong("warned_" + "tabletUpgrade", 0L) > 0L) {
					firstWarning = false;
				} else {
					AndroidUtil.applyEdits(activity.prefs.edit().putLong("warned_last", now)
							.putLong("warned_" + "tabletUpgrade", now));
					firstWarning = true;
				}
                if (firstWarning) {
					// The dialog appears only when debugFlag is set, but the first tablet run
					// records the warning and returns early either way.
					if (FlipboardActivity.debugFlag) {
						OptionsDialogFragment od = new OptionsDialogFragment();
                        od.setTitleRes(R.string.tablet_upgrade_title);
                        od.setPositiveTextRes(R.string.ok_button);
                        od.setTitle(R.string.tablet_upgrade);
                        od.cancelableOutside = false;
                        od.show(activity.fragmentManager, "upgrade");

						new UsageEvent("tabletupgradenotice").submit();
					}
					return;
				}
			}

			if (!FlipboardApplication.instance.isDateSet()) {
				// checkAndMarkWarned("date") decides whether to warn. A false result lets the
				// later checks run.
				if (activity.checkAndMarkWarned("date")) {
					OptionsDialogFragment od = new OptionsDialogFragment();
                    od.setPositiveTextRes(R.string.ok_button);
                    od.setTitle(R.string.date_not_set);
					od.show(activity.fragmentManager, "date");

					UsageEvent ue = new UsageEvent("incompatible");
					ue.set("reason", "date not set");
					ue.submit();
					return;
				}
			}

			// Warn users in China, at most a limited number of times
			if (!FlipboardManager.isChinaRelease && FlipboardManager.instance.countryCode != null &&
                    FlipboardManager.instance.countryCode.equals("cn") && activity.checkAndMarkWarned("china")) {

				// Reached only for non-China builds whose country code is "cn".
				// checkAndMarkWarned("china") is evaluated last, so it is consulted only in that
				// case and must also return true.
				SharedPreferences prefs = FlipboardManager.instance.preferences;
				int showMax = 2;
				int numShown = prefs.getInt("state_not_optimized_for_china_displayed", 0);
				// With showMax 2, the notice appears on the first two qualifying runs. From the
				// third on nothing is shown, and the compatibility check is skipped too, since it
				// is the else branch.
				if (numShown < showMax) {
					numShown++;
					AndroidUtil.applyEdits(prefs.edit().putInt("state_not_optimized_for_china_displayed", numShown));

					OptionsDialogFragment od = new OptionsDialogFragment();
					String message = activity.getResources().getString(R.string.not_optimized_for_china);
					String downloadUrl = FlipboardManager.instance.getCurrentConfig().path;
					// When the config supplies a download path, the dialog gains a download button
					// that opens it through OpenDownloadDialogListener. Otherwise it has only an
					// OK button.
					if (downloadUrl != null) {
						message += " " + activity.getResources().getString(R.string.not_optimized_for_china_download_message);
						od.positiveText = activity.getString(R.string.not_optimized_for_china_download_button);
						od.listener = new OpenDownloadDialogListener(this, downloadUrl);
						od.setNegativeTextRes(R.string.cancel_button);
					} else {
						od.setPositiveTextRes(R.string.ok_button);
					}

					od.title = message;
					od.show(activity.fragmentManager, "china");

					UsageEvent ue = new UsageEvent("incompatible");
					ue.set("reason", "not optimized for china");
					ue.submit();
				}
			} else if (!FlipboardApplication.instance.isCompatibleDevice) {
                // Reached whenever the China condition as a whole is false, including when
                // checkAndMarkWarned("china") returned false.
                if (activity.checkAndMarkWarned("compat")) {
					OptionsDialogFragment od = new OptionsDialogFragment();
                    od.setPositiveTextRes(R.string.ok_button);
                    od.setTitle(R.string.incompatible_device);
					od.show(activity.fragmentManager, "incompatible");

					UsageEvent ue = new UsageEvent("incompatible");
					ue.set("reason", "not compatible");
					ue.submit();
				}
			}
		}
	}
}
