package flipboard.activities;

import flipboard.service.Section;

/**
 * Density row for one section. The footer names the section's choice; a tap opens the picker
 * for that section.
 */
final class SectionDensityItem extends SettingsRow {
    final SettingsDensityActivity activity;
    final String density;
    final Section section;

    SectionDensityItem(SettingsDensityActivity activity, String title, String density, Section section) {
        super(title);
        this.activity = activity;
        this.density = density;
        this.section = section;
    }

    @Override
    String getFooter() {
        return SettingsDensityActivity.getDensityLabel(density, false);
    }

    @Override
    void onSelected() {
        activity.showDensityPicker(section, density);
    }
}
