/*
 * Adapts the SDK's Session.StatusCallback to the fragment by passing every session change, with
 * its state and any exception, unchanged to onSessionStateChanged.
 */
package flipboard.activities;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookLoginFragment fragment;

    FacebookSessionCallback(FacebookLoginFragment facebookLoginFragment) {
        this.fragment = facebookLoginFragment;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        this.fragment.onSessionStateChanged(session, state, exception);
    }
}
