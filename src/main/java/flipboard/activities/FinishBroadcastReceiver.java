/*
 * Finishes the held activity on every broadcast delivered to it, whatever the context or intent.
 * Which broadcasts arrive depends on where it is registered.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the activity when the broadcast is received.
 */
final class FinishBroadcastReceiver extends BroadcastReceiver {
	final FlipboardActivity activity;

	FinishBroadcastReceiver(FlipboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
