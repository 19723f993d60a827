/*
 * Shows density settings as a list holding one group with a global row. A section row is added
 * when the section named by the "sid" extra, or cover stories by default, is found with metadata.
 * Tapping a row calls its onSelected. showDensityPicker offers a choice list whose pick goes to
 * DensityPickerListener, and getDensityLabel turns stored density values into display text.
 * populateItems rebuilds densityItems; it runs before the adapter is created and again, followed
 * by notifyDataSetChanged, when result code 10 comes back.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.UserState;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsDensityActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {

    /**
     * The list adapter.
     */
    SettingsDensityAdapter adapter;

    /**
     * Backing shared preferences.
     */
    SharedPreferences prefs;

    /**
     * The data model for the settings list.
     */
    ArrayList<DensityGroup> densityItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.settings_screen);
        ((FLActionBar) findViewById(R.id.action_bar)).inflateHomeButton(true, true);
        ((FLLabelTextView) findViewById(R.id.settings_header_text)).setText(getText(R.string.settings_vc_title));
        ListView listView = (ListView) findViewById(R.id.settings_listview);

        prefs = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);

        populateItems();

        // Created after populateItems so densityItems is already filled.
        adapter = new SettingsDensityAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * A null density means no override: the global row shows auto, while a section row shows "same
     * as everywhere". HIGH and LOW map to their labels, and any other value maps to auto.
     */
    public static String getDensityLabel(String density, boolean isGlobal) {
        String highString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_high_density);
        String lowString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_low_density);
        String autoString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_auto_density);
        String useGlobalSettingString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_same_as_everywhere);

        String chosenDensityString;
        if (density == null) {
            if (isGlobal) {
                chosenDensityString = autoString;
            } else {
                chosenDensityString = useGlobalSettingString;
            }
        } else if (density.equals(Section.HIGH_DENSITY)) {
            chosenDensityString = highString;
        } else if (density.equals(Section.LOW_DENSITY)) {
            chosenDensityString = lowString;
        } else {
            chosenDensityString = autoString;
        }
        return chosenDensityString;
    }

    /**
     * Populates the items for the list.
     */
    final void populateItems() {
        densityItems = new ArrayList<>();

        DensityGroup groupDensities = new DensityGroup(this, getString(R.string.prominence_override_density_display));
        densityItems.add(groupDensities);

        //Row for global density
        // A new account has no user state yet, so no global setting.
        UserState userState = FlipboardManager.instance.currentUser.userState;
        // A null user state gives a null global setting, which getDensityLabel shows as auto for
        // the global row.
        String globalSetting = userState == null ? null : userState.data.settings.prominenceOverrideType;
        GlobalDensityItem globalDensityRow =
                new GlobalDensityItem(this, FlipboardApplication.instance.getResources().getString(R.string.prominence_override_density_global), globalSetting);
        groupDensities.items.add(globalDensityRow);

        //Row for this section
        String sectionIdArg = getIntent().getStringExtra("sid");
        if (sectionIdArg == null) {
            sectionIdArg = "auth/flipboard/coverstories";
        }
        Section section = FlipboardManager.instance.currentUser.findSectionById(sectionIdArg);
        // A section that is not found, or has no meta, gets no row, leaving only the global row.
        if (section != null && section.meta != null) {
            String density = section.meta.prominenceOverrideType;
            SectionDensityItem sectionRow = new SectionDensityItem(this,
                    StringUtil.format(FlipboardApplication.instance.getResources().getString(R.string.prominence_override_density_section), section.getTitle()),
                    density, section);
            groupDensities.items.add(sectionRow);
        }
    }

    /**
     * Presents a dialog to choose a density. 'section' is only set if we are setting a section's custom density.
     */
    final void showDensityPicker(final Section section, String currentDensity) {
        OptionsDialogFragment optionsFragment = new OptionsDialogFragment();

        String highString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_high_density);
        String lowString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_low_density);
        String autoString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_auto_density);
        String useGlobalSettingString = FlipboardApplication.instance.getResources().getString(R.string.prominence_override_same_as_everywhere);

        String[] displayNames;
        final List<String> densities;

        if (section != null) {
            displayNames = new String[]{useGlobalSettingString, autoString, highString, lowString};
            densities = Arrays.asList(null, Section.SMART_DENSITY, Section.HIGH_DENSITY, Section.LOW_DENSITY);
        } else {
            displayNames = new String[]{autoString, highString, lowString};
            densities = Arrays.asList(null, Section.HIGH_DENSITY, Section.LOW_DENSITY);
        }

        int selected = densities.indexOf(currentDensity);

        optionsFragment.setChoices(displayNames, selected);
        optionsFragment.title = FlipboardApplication.instance.getString(R.string.prominence_override_density_display);
        optionsFragment.listener = new DensityPickerListener(this, selected, section, densities);
        optionsFragment.showIfAttached(this, "display_options");
    }

    // ListView call-backs

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        // Each row object handles its own tap, so global and section rows can act differently.
        adapter.getRow(row).onSelected();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 rebuilds the rows and refreshes the list, so changed density values show.
        if (resultCode == 10) {
            populateItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final String getPageId() {
        return "settings_density";
    }
}
