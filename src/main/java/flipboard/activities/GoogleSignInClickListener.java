/*
 * Starts Google sign-in from the create-account screen: it sets the activity's skipAuthState flag,
 * creates the sign-in client once and keeps it on the activity for later taps, shows a
 * "connecting" message dialog tagged "connecting_google", then asks the client to connect.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.service.ActivityDialogs;
import flipboard.util.GooglePlusSignInClient;

final class GoogleSignInClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;

    GoogleSignInClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.skipAuthState = true;
        if (this.activity.signInManager == null) {
            this.activity.signInManager = new GooglePlusSignInClient(this.activity, 1, this.activity);
        }
        ActivityDialogs.showMessageDialog(this.activity, this.activity.getResources().getString(R.string.google_sign_in_progress_connecting), "connecting_google");
        this.activity.signInManager.connect();
    }
}
