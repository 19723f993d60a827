package flipboard.activities;

import android.os.Bundle;

import flipboard.model.ApiResponse;

/**
 * Result of linking a Google service (Google+ or YouTube) with a Google sign-in token. Success
 * carries the server's reply, which finishes the service login; a failure carries the message
 * shown to the user.
 */
final class GoogleTokenCallback extends LoginResultObserver {
    final String token;
    final Bundle additionalLogData;

    GoogleTokenCallback(ServiceLoginActivity activity, String token, Bundle additionalLogData) {
        super(activity);
        this.token = token;
        this.additionalLogData = additionalLogData;
    }

    @Override
    final void onSucceeded(Object arg) {
        activity.handleSocialLoginResult((ApiResponse) arg);
    }
}
