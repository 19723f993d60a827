/*
 * View holder for a notification setting row that caches its label and checkbox. The byte
 * constructor only forwards to the private one, which lets NotificationSettingsAdapter create
 * holders.
 */
package flipboard.activities;

import android.widget.CheckBox;

import flipboard.gui.FLLabelTextView;

final class SettingsRowHolder
{

    final NotificationSettingsActivity activity;
    FLLabelTextView label;
    CheckBox checkBox;

    private SettingsRowHolder(NotificationSettingsActivity notificationsettingsactivity)
    {
        activity = notificationsettingsactivity;
    }

    SettingsRowHolder(NotificationSettingsActivity notificationsettingsactivity, byte byte0)
    {
        this(notificationsettingsactivity);
    }
}
