/*
 * Reacts to a first-run alarm broadcast by reading its "extra_alarm_action" extra and taking one
 * of three actions: show or retire the reminder notification, show the survey notification, or
 * cancel the survey notification. It does nothing below Jelly Bean. Before branching it reads the
 * app config, the open-activity count and the login state from FlipboardManager. The reminder
 * alarm is cancelled through a PendingIntent that uses request code 270101, the same code
 * ScheduleAlarmRunnable uses to schedule it.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import flipboard.app.FlipboardApplication;
import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.Notifications;

import java.util.Locale;

/**
 * Handles a first-run alarm action.
 */
final class AlarmActionRunnable implements Runnable {
	final FirstRunActivity.AlarmReceiver receiver;
	final Intent intent;
	final Context context;
	/**
	 * Counts the reminder notifications shown so far. It is compared with config.tryCount and
	 * raised by one after each reminder.
	 */
	private final String reminderShownPrefKey = "pref_times_first_launch_reminder_shown";

	AlarmActionRunnable(FirstRunActivity.AlarmReceiver receiver, Intent intent, Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public final void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			final String action = this.intent.getStringExtra("extra_alarm_action");
			final AppConfig config = FlipboardManager.instance.loadConfigBlocking();
			boolean flipboardOpened = FlipboardManager.instance.activityCount > 0;
			boolean loggedIn = FlipboardManager.instance.currentUser.isLoggedIn();
			if (action.equals("alarm_action_reminder")) {
				int timesReminded = FlipboardManager.instance.preferences.getInt(reminderShownPrefKey, 0);
				// With tryCount 3, reminders are shown while the count is 0, 1 and 2. On the next
				// alarm the count is 3, so the alarm is cancelled instead. Logging in or having an
				// activity open also cancels it.
				boolean flowIsWebBased = config.useWebView && timesReminded < config.tryCount;
				if (!flowIsWebBased || loggedIn || flipboardOpened) {
					// Building a PendingIntent that matches the scheduling one, by request code
					// and intent, lets AlarmManager.cancel stop the repeating reminder.
					final PendingIntent reminderIntent = PendingIntent.getBroadcast(FlipboardApplication.instance,
							270101, this.intent, PendingIntent.FLAG_CANCEL_CURRENT);
					final AlarmManager am = (AlarmManager) FlipboardApplication.instance.getSystemService(Context.ALARM_SERVICE);
					am.cancel(reminderIntent);
				} else {
					int type = FirstRunRequestCodes.STEP_ONE;
					int stage = FirstRunAlarmStage.SHOWN;
					FirstRunActivity.doNothing();
					Notifications.showFirstLaunchReminder(context);
					FlipboardManager.instance.preferences.edit().putInt(reminderShownPrefKey, timesReminded + 1).apply();
				}
			} else if (action.equals("alarm_action_survey")) {
				// The survey goes only to logged-out users in the US locale on a beta config who
				// have no activity open.
				if (FlipboardApplication.instance.locale.equals(Locale.US) && config.isBeta && !flipboardOpened && !loggedIn) {
					int type = FirstRunRequestCodes.STEP_TWO;
					int stage = FirstRunAlarmStage.SHOWN;
					FirstRunActivity.doNothing();
					Notifications.showFirstLaunchSurvey(FlipboardApplication.instance);
				}
			} else if (action.equals("alarm_action_survey_cancel")) {
				Notifications.cancelFirstLaunchSurvey(context);
			}
		}
	}
}
