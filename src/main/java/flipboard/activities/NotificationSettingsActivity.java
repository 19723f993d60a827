/*
 * Edits the current user's notification settings in a list whose adapter is also the item-click
 * listener. The settings are loaded in onCreate, where an empty JsonObject stands in when the user
 * has none, and they are written back in onDestroy only if settingsChanged was set.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;

public class NotificationSettingsActivity extends FlipboardActivity {
    /**
     * The original notification settings
     */
    JsonObject notificationSettings;

    /**
     * The adapter used to display the settings
     */
    private NotificationSettingsAdapter settingsAdapter;

    /**
     * Did we change any of the settings
     */
    boolean settingsChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);

        notificationSettings = FlipboardManager.instance.currentUser.getNotificationSettings();

        // Fall back to empty settings when the user has none.
        if (notificationSettings == null) {
            notificationSettings = new JsonObject();
        }

        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);

        FLLabelTextView test = (FLLabelTextView) findViewById(R.id.settings_header_text);
        test.setText(getText(R.string.settings_notifications_title));
        ListView settingsList = (ListView) findViewById(R.id.settings_listview);
        settingsAdapter = new NotificationSettingsAdapter(this);
        settingsList.setAdapter(settingsAdapter);
        // The same adapter object serves both as the data source and as the click handler.
        settingsList.setOnItemClickListener(settingsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is saved unless settingsChanged was set, so leaving the screen untouched keeps
        // the stored settings as they are.
        if (settingsChanged) {
            FlipboardManager.instance.currentUser.setNotificationSettings(notificationSettings);
        }
    }
}
