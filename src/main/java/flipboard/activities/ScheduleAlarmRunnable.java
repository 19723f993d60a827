/*
 * Schedules one first-run alarm that later reaches FirstRunActivity.AlarmReceiver with an
 * "extra_alarm_action" extra. For US-locale beta configs it is a one-shot survey alarm a minute
 * out; otherwise, when the config enables useWebView, it is a repeating reminder alarm. Both use
 * request code 270101 with FLAG_CANCEL_CURRENT, the code AlarmActionRunnable uses to cancel the
 * reminder.
 */
package flipboard.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import flipboard.app.FlipboardApplication;
import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;

import java.util.Locale;

/** Schedules the first-run survey or reminder alarm. */
final class ScheduleAlarmRunnable implements Runnable {
	final FirstRunActivity activity;

	ScheduleAlarmRunnable(FirstRunActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
		AppConfig config = FlipboardManager.instance.loadConfigBlocking();
		if (FlipboardApplication.instance.locale.equals(Locale.US) && config.isBeta) {
			scheduleAlarm("alarm_action_survey", 60000, -1);
			int type = FirstRunRequestCodes.STEP_TWO;
			int stage = FirstRunAlarmStage.SCHEDULED;
			FirstRunActivity.doNothing();
		} else if (config.useWebView) {
			// Multiplying the seconds by 1000L does the arithmetic in long. A dayInSeconds of
			// 86400 puts the first trigger 86,400,000 ms out.
			scheduleAlarm("alarm_action_reminder", config.dayInSeconds * 1000L, config.threeDaysSeconds * 1000L);
			int type = FirstRunRequestCodes.STEP_ONE;
			int stage = FirstRunAlarmStage.SCHEDULED;
			FirstRunActivity.doNothing();
		}
	}

	private static void scheduleAlarm(String action, long triggerMillisFromNow, long repeatMillis) {
		Intent intent = new Intent(FlipboardApplication.instance, FirstRunActivity.AlarmReceiver.class);
		intent.putExtra("extra_alarm_action", action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(FlipboardApplication.instance,
				270101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) FlipboardApplication.instance.getSystemService(Context.ALARM_SERVICE);
		// A repeat that is not positive, such as the survey's -1, sets a single alarm; a positive
		// repeat makes the alarm repeat inexactly.
		if (repeatMillis > 0) {
			// ELAPSED_REALTIME counts from boot and does not wake the device, so an alarm that
			// falls due while the device sleeps fires when it next wakes.
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
					+ triggerMillisFromNow, repeatMillis, pendingIntent);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + triggerMillisFromNow,
					pendingIntent);
		}
	}
}
