/*
 * Posts the app's system notifications: a text notification and a large-picture notification that
 * open a URL through FlipboardUrlHandler, a first-launch reminder and a first-launch survey, plus
 * cancel methods for the last two. Both URL notifications follow one flow: build an Intent that
 * carries the usage Bundle, wrap it in a PendingIntent, block on loadScaledBitmap for an optional
 * image, then build the notification and post it. They take their notification id and
 * PendingIntent request code from the static counter nextNotificationId. The reminder and survey
 * use fixed ids so that their cancel methods can find them. The survey also schedules an alarm
 * that later broadcasts a survey cancel action.
 */
package flipboard.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import flipboard.activities.FirstRunActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.io.FLBitmap;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;

public final class Notifications {
    /**
     * Logger for this file; UrlBitmapLoader also writes its interrupt warnings here.
     */
    public static final FlipLog L = FlipLog.getLogger("notification");

    /**
     * Next integer we use as an ID for notifications.
     */
    public static int nextNotificationId = 0;

    /**
     * Serves as both the survey PendingIntent request code and the survey notification id, which
     * is how cancelFirstLaunchSurvey reaches the same notification.
     */
    private static int surveyRequestCode = 753035;

    //////////////////////////////////////////////////
    // public methods
    //////////////////////////////////////////////////

    public static void showNotification(Context context, String title, String navFrom, String imageUrl, Bundle usage, long when) {
        // With an image URL, this method blocks the calling thread for up to 30 seconds inside
        // loadScaledBitmap before anything is posted.
        Intent intent = new Intent(context, FlipboardUrlHandler.class);
        intent.putExtra("extra_notification_usage", usage);
        if (navFrom != null) {
            intent.setData(Uri.parse(navFrom));
        }
        // The counter doubles as the request code, so each notification gets its own
        // PendingIntent; FLAG_CANCEL_CURRENT replaces only an existing one with the same code and
        // a matching intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nextNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String tickerText = context.getString(R.string.flipboard_app_title);
        // While FlipboardManager.instance.isLoggingOut is set, " beta" is appended to the title.
        if (FlipboardManager.instance.isLoggingOut) {
            tickerText += " beta";
        }
        UrlBitmapLoader loader = null;
        if (imageUrl != null) {
            loader = new UrlBitmapLoader(imageUrl);
        }
        // With no URL the loader stays null, the bitmap is null and no large icon is shown.
        Bitmap iconBitmap = loadScaledBitmap(loader, 300, 300);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.f_logo_color);
        builder.setLargeIcon(iconBitmap);
        // when is taken as seconds and converted to milliseconds, so when = 5 becomes 5000; zero
        // or a negative value uses the current time instead.
        builder.setWhen(when <= 0 ? System.currentTimeMillis() : when * 1000L);
        builder.setContentTitle(tickerText);
        builder.setContentText(title);
        // Passing the builder to the style's constructor attaches the style to it, so the returned
        // object does not need to be kept.
        new NotificationCompat.BigTextStyle(builder).bigText(title);
        builder.setTicker(title);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(nextNotificationId, notification);

        // The counter advances only after notify, so the next call gets a new id and does not
        // replace this notification.
        nextNotificationId++;
    }

    /**
     * Same flow as showNotification, but the image is fitted to 768x380 and shown as the expanded
     * big picture with the title as its summary, not as a large icon.
     */
    public static void showLargeNotification(Context context, String title, String navFrom, String imageUrl, Bundle usage, long when) {
        Intent intent = new Intent(context, FlipboardUrlHandler.class);
        intent.putExtra("extra_notification_usage", usage);
        if (navFrom != null) {
            intent.setData(Uri.parse(navFrom));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nextNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String tickerText = context.getString(R.string.flipboard_app_title);
        if (FlipboardManager.instance.isLoggingOut) {
            tickerText += " beta";
        }
        UrlBitmapLoader loader = null;
        if (imageUrl != null) {
            loader = new UrlBitmapLoader(imageUrl);
        }
        Bitmap iconBitmap = loadScaledBitmap(loader, 768, 380);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.f_logo_color);
        builder.setWhen(when <= 0 ? System.currentTimeMillis() : when * 1000L);
        builder.setContentTitle(tickerText);
        builder.setContentText(title);
        // Without an image no style is attached, so the notification shows only the title line and
        // the text.
        if (iconBitmap != null) {
            NotificationCompat.BigPictureStyle expandedView = new NotificationCompat.BigPictureStyle(builder);
            expandedView.bigPicture(iconBitmap);
            expandedView.setSummaryText(title);
        }
        builder.setTicker(title);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(nextNotificationId, notification);

        nextNotificationId++;
    }

    /**
     * Waits up to 30000 ms for the download and returns null if there is no loader or the wait
     * fails. An image smaller than the target in both dimensions is returned unscaled. Otherwise
     * both sides are divided by the smaller of the two side ratios, so one side matches the target
     * and the other is at least as large.
     */
    private static Bitmap loadScaledBitmap(UrlBitmapLoader loader, float targetWidth, float targetHeight) {
        Bitmap iconBitmap = null;
        if (loader != null) {
            if (loader.waitForLoad(30000)) {
                FLBitmap image = loader.fetchImage();
                if (image.getHeight() < targetHeight && image.getWidth() < targetWidth) {
                    iconBitmap = image.getBitmap();
                }
                else {
                    // Example: a 600x400 image with a 300x300 target gives ratios 2 and 1.333; the
                    // scale is 1.333 and the result is 450x300. A 200x400 image gives a scale of
                    // 0.667 and is enlarged to 300x600.
                    float scale = Math.min(image.getWidth() / targetWidth, image.getHeight() / targetHeight);
                    iconBitmap = image.getScaledBitmap((int) (image.getWidth() / scale), (int) (image.getHeight() / scale), false);
                }
            }
        }
        return iconBitmap;
    }

    /**
     * Show the first launch reminder notification.
     */
    public static void showFirstLaunchReminder(Context context) {
        String reminderMessage = context.getResources().getString(R.string.first_launch_reminder_message);
        String reminderTitle = context.getResources().getString(R.string.first_launch_reminder_title);
        if (FlipboardManager.instance.isLoggingOut) {
            reminderTitle += " beta";
        }
        Intent intent = new Intent(context, FirstRunActivity.class);
        // These extras make FirstRunActivity start at page 1 and flag that the launch came from
        // this reminder.
        intent.putExtra("extra_first_run_start_page", 1);
        intent.putExtra("extra_submit_reminder_notification_usage", true);
        // 339276 is used both as the request code and as the notification id, so a repeat call
        // replaces the earlier reminder and cancelFirstLaunchReminder can remove it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 339276, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.f_logo_color);
        builder.setContentTitle(reminderTitle);
        builder.setContentText(reminderMessage);
        // A reminder that is still showing does not alert again when it is posted a second time.
        builder.setOnlyAlertOnce(true);

        // The LED uses ARGB 0xffffffff and blinks 800 ms on, 1200 ms off.
        builder.setLights(0xffffffff, 800, 1200);

        NotificationCompat.BigPictureStyle expandedView = new NotificationCompat.BigPictureStyle(builder);
        // The cast works only while this resource is a bitmap drawable; any other drawable type
        // throws ClassCastException.
        BitmapDrawable iconBitmap = (BitmapDrawable) context.getResources().getDrawable(R.drawable.first_launch_reminder);
        expandedView.bigPicture(iconBitmap.getBitmap());
        expandedView.setSummaryText(reminderMessage);
        builder.setTicker(reminderMessage);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(339276, notification);
    }

    /**
     * Uses the same fixed id as showFirstLaunchReminder.
     */
    public static void cancelFirstLaunchReminder(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(339276);
    }


    /**
     * Show a notification to survey the user about flipboard in general.
     */
    public static void showFirstLaunchSurvey(Context context) {
        String surveyMessage = context.getResources().getString(R.string.first_launch_survey_message);
        String surveyTitle = context.getResources().getString(R.string.first_launch_survey_title);
        if (FlipboardManager.instance.isLoggingOut) {
            surveyTitle += " beta";
        }

        // The survey link comes from the current app config and opens in whatever app handles
        // ACTION_VIEW for that URI.
        String surveyUrl = FlipboardManager.instance.getCurrentConfig().surveyUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(surveyUrl));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, surveyRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.f_logo_color);
        builder.setContentTitle(surveyTitle);
        builder.setContentText(surveyMessage);
        builder.setOnlyAlertOnce(true);

        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.STREAM_DEFAULT);
        new NotificationCompat.BigTextStyle(builder).bigText(surveyMessage);
        // The ticker joins title and message with a newline.
        builder.setTicker(StringUtil.format("%s\n%s", surveyTitle, surveyMessage));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(surveyRequestCode, notification);

        // Schedule an alarm that sends the survey cancel action after 30 minutes.

        Intent alarmIntent = new Intent(FlipboardApplication.instance, FirstRunActivity.AlarmReceiver.class);
        // The alarm broadcast carries this action string in its "extra_alarm_action" extra.
        alarmIntent.putExtra("extra_alarm_action", "alarm_action_survey_cancel");
        // Request code 270101 with FLAG_CANCEL_CURRENT means a second survey cancels the earlier
        // PendingIntent, so only the newest alarm fires.
        PendingIntent pendingCancelIntent =
                PendingIntent.getBroadcast(
                        FlipboardApplication.instance,
                        270101,
                        alarmIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) FlipboardApplication.instance.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; 30 * 60000 sets the
        // alarm 1,800,000 ms ahead.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (30 * DateUtils.MINUTE_IN_MILLIS), pendingCancelIntent);
    }

    public static void cancelFirstLaunchSurvey(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the survey notification only; any alarm that is still scheduled is left in
        // place.
        notificationManager.cancel(surveyRequestCode);
    }
}
