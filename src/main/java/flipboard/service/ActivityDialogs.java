/*
 * Static helpers that show dialogs on a FlipboardActivity. Each method ignores a null activity,
 * then posts a dialog task to the main thread through FlipboardManager.instance.runOnMainThread.
 * Most methods first skip the post when a fragment with the dialog's tag is already showing. The
 * task itself shows the dialog only if the activity is still resumed when it runs.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

/**
 * Static methods that show dialogs depending on the given parameters.
 */
public final class ActivityDialogs {
	
	public static void showErrorDialog(final FlipboardActivity activity,
	                                   final String title, final String message, final boolean goBackOnDismiss) {
		if (activity != null) {
			FlipboardManager.instance.runOnMainThread(new ErrorDialogTask(activity, title, message, goBackOnDismiss));
		}
	}

	public static void showMessageDialog(final FlipboardActivity activity,
	                                     final String message, final String tag) {
		if (activity != null && !isDialogShowing(activity, tag)) {
			FlipboardManager.instance.runOnMainThread(new MessageDialogTask(activity, message, tag));
		}
	}

	public static void showLoadingDialog(final FlipboardActivity activity,
	                                     final String service, final String loginType, final String tag) {
		if (activity != null && !isDialogShowing(activity, "loading")) {
			FlipboardManager.instance.runOnMainThread(new LoadingDialogTask(activity, loginType, service, tag));
		}
	}

	public static void showAuthenticatingDialog(final FlipboardActivity activity,
	                                            final String loginType, final String service) {
		if (activity != null && !isDialogShowing(activity, "authenticating")) {
			FlipboardManager.instance.runOnMainThread(new AuthenticatingRunnable(activity, loginType, service));
		}
	}

	public static void showMaintenanceDialog(final FlipboardActivity activity) {
		if (activity != null && !isDialogShowing(activity, "maintenance")) {
			FlipboardManager.instance.runOnMainThread(new MaintenanceRunnable(activity));
		}
	}

	/**
	 * There is no duplicate check here, and the work is handed to DismissDialogRunnable with the
	 * service name.
	 */
	public static void showAlertDialog(final FlipboardActivity activity, final String service) {
		if (activity != null) {
			FlipboardManager.instance.runOnMainThread(new DismissDialogRunnable(activity, service));
		}
	}

	/**
	 * The table of contents could not be built from the first-launch sections: the first-launch
	 * failure is shown.
	 */
	public static void handleError(final FlipboardActivity activity) {
		// goBackOnDismiss is false, so this error never requests going back.
		if (activity != null) {
			showErrorDialog(activity, activity.getString(R.string.first_launch_failed_title),
					activity.getString(R.string.first_launch_failed_online_message), false);
		}
	}

	private static boolean isDialogShowing(final FlipboardActivity activity, final String tag) {
		// Returns false while the activity is paused, even if the fragment exists. In that case
		// the show methods still post, and the task's own resumed check decides.
		return activity != null && activity.resumed &&
			activity.fragmentManager.findFragmentByTag(tag) != null;
	}

}
