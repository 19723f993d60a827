/*
 * Observer for the result of completeLogin after a create or login sign-in that posts an
 * SsoSuccessRunnable to the main thread, whatever values the event carries.
 */
package flipboard.activities;

import flipboard.util.Observer;

final class SsoSuccessListener implements Observer {
    final FacebookLoginFragment fragment;

    SsoSuccessListener(FacebookLoginFragment facebookLoginFragment) {
        this.fragment = facebookLoginFragment;
    }

    @Override
    public final void onChanged(Object obj, Object message, Object arg) {
        this.fragment.flipboardService.postToMainThread(new SsoSuccessRunnable(this));
    }
}
