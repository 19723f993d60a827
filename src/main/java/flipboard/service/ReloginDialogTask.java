/*
 * Asks the user to log in to a service again, on the thread it is posted to. It does nothing
 * unless the activity is non-null and resumed. For "facebook" it adds a FacebookLoginFragment over
 * the activity's content view; the relogin mode and the error message go in the fragment's
 * arguments, and the callback becomes its error handler. Any other service name opens
 * ServiceLoginActivity for that service instead.
 */
package flipboard.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import flipboard.activities.FacebookLoginFragment;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.LoginMode;
import flipboard.activities.ServiceLoginActivity;

final class ReloginDialogTask implements Runnable {

    final ServiceLoginCallback owner;
    final FlipboardActivity activity;
    final String errorMessage;
    final String serviceName;

    ReloginDialogTask(
        ServiceLoginCallback cb, FlipboardActivity a,
        String name, String msg) {
        owner = cb;
        activity = a;
        serviceName = name;
        errorMessage = msg;
    }

    @Override
    public final void run() {
        // When the activity is null or not resumed, the request is dropped, not retried.
        if (activity != null && activity.resumed) {
            ServiceLoginCallback cb = owner;
            String name = serviceName;
            String msg = errorMessage;
            Fragment loginFragment = null;
            // The service name must be non-null here, otherwise equals throws.
            if (name.equals("facebook")) {
                Bundle arg = new Bundle();
                arg.putSerializable("fragmentAction", LoginMode.RELOGIN_TO_FACEBOOK_SERVICE);
                arg.putSerializable("errorMessage", msg);
                FacebookLoginFragment facebookLoginFragment = new FacebookLoginFragment();
                facebookLoginFragment.setArguments(arg);
                facebookLoginFragment.loginErrorHandler = cb;
                facebookLoginFragment.errorMessage = msg;
                loginFragment = facebookLoginFragment;
            }

            if (loginFragment != null) {
                activity.fragmentManager.beginTransaction().add(android.R.id.content, loginFragment).commit();
            } else {
                // Reached for every service other than facebook, because only that branch sets
                // loginFragment.
                Intent intent = new Intent(activity, ServiceLoginActivity.class);
                intent.putExtra("service", serviceName);
                intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginRelogin");
                activity.startActivity(intent);
            }
        }
    }

}
