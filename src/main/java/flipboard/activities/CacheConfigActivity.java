/*
 * Edits the cache location and cache size settings. Both values are read from prefs into fields
 * (defaults "external" and "128MB"), the options are listed through CacheConfigAdapter, and tapped
 * rows open OptionsDialogFragment choosers whose listener classes receive this activity. Leaving
 * with pending or changed values routes through a confirmation dialog handled by
 * CacheConfigDialogCallback.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.service.FlipboardManager;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;

public class CacheConfigActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    CacheConfigAdapter settingsAdapter;
    /**
     * Working value of the location, compared with prefs in onBackPressed to detect an unsaved
     * change.
     */
    String cacheLocation;
    /**
     * Working size label, matched against SettingsActivity.cacheSizeLabels to preselect a choice.
     */
    String cacheSize;
    /** Whether the user made changes that haven't been committed. */
    boolean changesPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These defaults must stay equal to those in onBackPressed; otherwise leaving would always
        // look like an unsaved change.
        cacheLocation = prefs.getString("cache_location", "external");
        cacheSize = prefs.getString("cache_size", "128MB");

        // Render layout
        setContentView(R.layout.settings_screen);

        // Set up action bar
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);

        // Render text under action bar
        FLTextViewInterface headerText = (FLTextViewInterface) findViewById(R.id.settings_header_text);
        headerText.setText(getText(R.string.settings_content_cache));

        // Set up settings list view
        ListView settingsListView = (ListView) findViewById(R.id.settings_listview);
        settingsAdapter = new CacheConfigAdapter(this);
        settingsListView.setAdapter(settingsAdapter);
        settingsListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps are ignored while the manager is busy.
        if (FlipboardManager.instance.isBusy()) {
            return;
        }

        // Only positions 1 to 3 act; any other row does nothing.
        switch (position) {
            case 1: {
                // Cache location
                OptionsDialogFragment ofd = new OptionsDialogFragment();
                ofd.setTitleRes(R.string.settings_content_cache_location);

                ofd.setChoices(
                        new String[]{
                                getResources().getString(R.string.settings_content_cache_internal),
                                getResources().getString(R.string.settings_content_cache_external)
                        },
                        cacheLocation.equals("internal") ? 0 : 1);

                ofd.listener = new CacheLocationListener(this);

                ofd.show(fragmentManager, "cache_location");
                break;
            }
            case 2: {
                // Cache size
                OptionsDialogFragment ofd = new OptionsDialogFragment();
                ofd.setTitleRes(R.string.settings_content_cache_maxsize);

                String[] options = SettingsActivity.cacheSizeLabels;
                // Stays -1 when the stored size matches none of the labels.
                int selectedIndex = -1;

                for (int i = 0; i < options.length; i++) {
                    if (options[i].equals(cacheSize)) {
                        selectedIndex = i;
                        break;
                    }
                }

                ofd.setChoices(options, selectedIndex);
                // The listener receives the same label array that the dialog indices refer to.
                ofd.listener = new CacheSizeListener(this, options);
                ofd.show(fragmentManager, "cache_size");
                break;
            }
            case 3: {
                // This row always marks changes as pending before asking for confirmation, so a
                // later back press also shows the dialog.
                changesPending = true;
                showConfirmDialog();
                break;
            }
        }
    }

    /** Shows confirmation dialogue if the calling activity has made changes that haven't been confirmed. */
    @Override
    public void onBackPressed() {
        // The dialog is needed when changes are pending or when either working value differs from
        // what prefs hold.
        boolean showDialog = changesPending || !cacheLocation.equals(prefs.getString("cache_location",
                "external")) ||
                !cacheSize.equals(prefs.getString("cache_size", "128MB"));

        if (showDialog) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /** Shows a confirmation dialog box indicating that settings must be committed. */
    private void showConfirmDialog() {
        OptionsDialogFragment ofd = new OptionsDialogFragment();
        ofd.setTitleRes(R.string.settings_content_cache);
        ofd.setTitle(R.string.settings_content_cache_confirm);
        ofd.setNegativeTextRes(R.string.cancel_button);
        ofd.setPositiveTextRes(R.string.ok_button);
        ofd.listener = new CacheConfigDialogCallback(this);
        ofd.show(fragmentManager, "cache_confirmation");
    }
}
