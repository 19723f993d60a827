package flipboard.activities;

import android.content.Intent;
import android.view.View;

import flipboard.gui.hints.LightBoxDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.StartPage;

/**
 * Sends a user who taps sign in on the share screen to the right place, then dismisses the light
 * box hint. On first launch that is the launch flow; when the start page is the feed, account
 * creation; otherwise the account screen.
 */
final class ShareSignInClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareSignInClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    public final void onClick(View v) {
        if (LaunchActivity.isFirstLaunch()) {
            Intent launchIntent = new Intent(this.activity, LaunchActivity.class);
            // Starts the launch flow as a new task, and single-top avoids stacking another copy of
            // it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(launchIntent);
        } else if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
            this.activity.startActivity(new Intent(this.activity, CreateAccountActivity.class));
        } else {
            ContentDrawerActivity.openAccount(this.activity);
        }
        ((LightBoxDialogFragment) this.activity.fragmentManager.findFragmentByTag("light_box")).dismiss();
    }
}
