/*
 * Settings screen for the daydream item fetch policy. The stored policy is read into updatePolicy
 * at creation, and list rows other than view type 0 open a single-choice dialog with the current
 * policy checked; FetchModeSelectCallback receives the choice.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.NavigationSource;
import flipboard.service.FlipboardManager;

public class FlipboardDreamSettings extends FlipboardActivity implements AdapterView.OnItemClickListener {
    FetchModeAdapter settingsAdapter;

    FetchItemsMode updatePolicy;

    /**
     * Label order must follow FetchItemsMode ordinals, because the current choice is passed
     * to the dialog by ordinal.
     */
    final int[] updateOptionLabels = FlipboardManager.isChinaRelease ? new int[]{
            R.string.settings_daydream_auto_update_wifi_china,
            R.string.settings_daydream_auto_update_always,
            R.string.settings_daydream_auto_update_never
    } : new int[]{
            R.string.settings_daydream_auto_update_wifi,
            R.string.settings_daydream_auto_update_always,
            R.string.settings_daydream_auto_update_never
    };

    public static FetchItemsMode getFetchPolicy() {
        // Stored as the enum constant's name, with WIFI_ONLY as the default; valueOf throws
        // IllegalArgumentException if the stored string names no constant.
        return FetchItemsMode.valueOf(FlipboardManager.instance.preferences.getString("daydream_fetch_items", FetchItemsMode.WIFI_ONLY.name()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatePolicy = getFetchPolicy();
        setContentView(R.layout.settings_screen);
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);
        ((FLTextViewInterface) findViewById(R.id.settings_header_text)).setText(getText(R.string.settings_daydream));
        ListView listView = (ListView) findViewById(R.id.settings_listview);
        settingsAdapter = new FetchModeAdapter(this);
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener(this);

        // When the screen is opened from outside the app, the navigation source is recorded as the
        // system settings.
        if (!launchedByFlipboard) {
            FlipboardManager.instance.navigationSource = NavigationSource.system_settings;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing opens while the manager is busy, or for rows of view type 0.
        if (!FlipboardManager.instance.isBusy() && settingsAdapter.getItemViewType(position) != 0) {
            OptionsDialogFragment dialogFragment = new OptionsDialogFragment();
            String[] choices = new String[updateOptionLabels.length];
            for (int i = 0; i < choices.length; i++) {
                choices[i] = getResources().getString(updateOptionLabels[i]);
            }
            // The checked choice index is the ordinal of updatePolicy as read in onCreate.
            dialogFragment.setChoices(choices, updatePolicy.ordinal());
            dialogFragment.listener = new FetchModeSelectCallback(this);
            dialogFragment.show(fragmentManager, "daydream_update");
        }
    }
}
