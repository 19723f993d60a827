package flipboard.service;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.ContentDrawerPhoneActivity;
import flipboard.activities.ContentDrawerTabletActivity;
import flipboard.app.FlipboardApplication;

/**
 * Opens the content drawer (the tablet or the phone screen) from the given activity.
 */
final class OpenContentDrawerTask implements Runnable {
    final Activity activity;

    OpenContentDrawerTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Class<?> cls = FlipboardApplication.instance.isTablet ? ContentDrawerTabletActivity.class : ContentDrawerPhoneActivity.class;
        activity.startActivity(new Intent(activity, cls));
    }
}
