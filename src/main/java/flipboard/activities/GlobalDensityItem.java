package flipboard.activities;

/**
 * Density row for the user-wide setting. The footer names the current choice; a tap opens the
 * picker for it.
 */
final class GlobalDensityItem extends SettingsRow {
    final SettingsDensityActivity activity;
    final String density;

    GlobalDensityItem(SettingsDensityActivity activity, String title, String density) {
        super(title);
        this.activity = activity;
        this.density = density;
    }

    @Override
    String getFooter() {
        return SettingsDensityActivity.getDensityLabel(density, true);
    }

    @Override
    void onSelected() {
        activity.showDensityPicker(null, density);
    }
}
