/*
 * Main-thread end of a successful create or login sign-in. If the fragment is still attached, it
 * sets the first-launch flag, logs the sign-in exit, starts the launch activity from the fragment,
 * sets result code 57 and finishes the host activity, and logs the success event last.
 */
package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import flipboard.io.UsageTracker;

final class SsoSuccessRunnable implements Runnable {
    final SsoSuccessListener owner;

    SsoSuccessRunnable(SsoSuccessListener ssoSuccessListener) {
        this.owner = ssoSuccessListener;
    }

    public final void run() {
        FragmentActivity a = this.owner.fragment.getActivity();
        if (a != null) {
            this.owner.fragment.flipboardService.setFirstLaunchFlag();
            // The extra text and usage target recorded on the fragment are passed through to the
            // sign-in log unchanged.
            LoginActivity.logSignInExit(1, this.owner.fragment.extraText, LoginService.facebook, this.owner.fragment.usageTarget);
            Intent intent = LaunchActivity.getLaunchIntent(a, "login");
            // The launch screen replaces the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.fragment.startActivity(intent);
            this.owner.fragment.getActivity().setResult(57);
            this.owner.fragment.getActivity().finish();
            UsageTracker.logEvent("FlipSSOLoginWithToken Succeeded", "service", "flipboard");
        }
    }
}
