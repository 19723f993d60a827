/*
 * Observer passed to completeLogin after a successful Google sign-in. Any change notification,
 * whatever its arguments, posts a GoogleLoginSuccessRunnable carrying this callback to the main
 * thread.
 */
package flipboard.activities;

import flipboard.model.ApiResponse;
import flipboard.util.Observer;

final class LoginSuccessCallback
    implements Observer
{

    final GoogleSignInCallback callback;
    final ApiResponse response;

    LoginSuccessCallback(GoogleSignInCallback googlesignincallback, ApiResponse apiresponse)
    {
        callback = googlesignincallback;
        response = apiresponse;
    }

    @Override
    public final void onChanged(Object obj, Object message, Object arg)
    {
        callback.activity.manager.postToMainThread(new GoogleLoginSuccessRunnable(this));
    }
}
