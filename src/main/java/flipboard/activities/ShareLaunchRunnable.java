package flipboard.activities;

import android.content.Intent;

/**
 * Leaves the share screen. If Flipboard itself opened it, this acts as Back; otherwise it starts
 * the app's launch flow and finishes the share screen.
 */
final class ShareLaunchRunnable implements Runnable {
    final ShareActivity activity;

    ShareLaunchRunnable(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    public final void run() {
        if (this.activity.launchedByFlipboard) {
            this.activity.onBackPressed();
            return;
        }
        Intent mainIntent = LaunchActivity.getLaunchIntent(this.activity, "share");
        // Clear-top with single-top reuses a running launch activity and drops the activities
        // above it, instead of stacking a new copy.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.launchAndFinish(mainIntent);
    }
}
