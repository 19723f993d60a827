/*
 * Dismiss listener for the loading dialog. It logs a usage event, then closes the hosting
 * activity.
 */
package flipboard.service;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;

final class LoginDialogCallback extends AlertDialogListener {
	final LoadingDialogTask owner;

	LoginDialogCallback(LoadingDialogTask loadingDialogTask) {
		owner = loadingDialogTask;
	}

	@Override
	public final void onDialogDismissed(DialogFragment dialog) {
		JsonObject extras = new JsonObject();
		extras.put("logintype", owner.title);
		extras.put("service", owner.message);
		// The event name is the tag the caller gave showLoadingDialog, with extras "logintype" and
		// "service".
		UsageEvent.logEvent(owner.tag, extras);

		Activity activity = dialog.getActivity();
		// getActivity() returns null once the fragment is detached; then only the event is logged.
		if (activity != null) {
			activity.finish();
			dialog.dismiss();
		}
	}
}
