package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.io.NetworkUtil;

/**
 * With the screen off and no activity running, networking is paused; it resumes when the screen
 * comes back while an activity runs.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final FlipboardManager manager;

    ScreenStateReceiver(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (manager.activityCount == 0) {
                NetworkUtil.instance.pause();
            }
        } else if (manager.activityCount > 0 && !manager.showDataUseDialog) {
            NetworkUtil.instance.resume();
        }
    }
}
