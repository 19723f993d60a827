package flipboard.util;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.SocialAccount;

/**
 * Listener for dialog related to whether or not to log into a service.
 */
final class ServiceLoginDialogListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final SocialAccount account;
    /**
     * Hears nothing if the user declines, dismisses or cancels the login.
     */
    final BooleanResultListener resultListener;

    /**
     * @param activity hosting the activity from which the login should start
     * @param account service for which to request login
     * @param resultListener listener told whether the service account exists after the login
     */
    ServiceLoginDialogListener(FlipboardActivity activity, SocialAccount account, BooleanResultListener resultListener) {
        this.activity = activity;
        this.account = account;
        this.resultListener = resultListener;
    }

    /**
     * Declining does nothing, and the result listener is never called.
     */
    @Override
    public final void onNegativeClicked(android.support.v4.app.DialogFragment dialog) {
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        Intent intent = new Intent(activity, ServiceLoginActivity.class);
        intent.putExtra("service", account.name);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");

        // Request code 0. The result listener reports whether the account now exists.
        activity.startActivityWithCallback(intent, 0, new ServiceLoginResultListener(this));
    }

    @Override
    public final void onDialogDismissed(android.support.v4.app.DialogFragment dialog) {
    }
}
