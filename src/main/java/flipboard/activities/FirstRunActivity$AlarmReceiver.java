package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FirstRunActivity$AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The work runs under a wake lock so the device stays awake after onReceive returns.
        FirstRunActivity.runWithWakeLock(context, new AlarmActionRunnable(this, intent, context));
    }
}
