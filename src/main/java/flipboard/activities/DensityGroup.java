package flipboard.activities;

/**
 * The section of the display density screen; its rows are density items.
 */
final class DensityGroup extends SettingsSection {

    DensityGroup(SettingsDensityActivity activity, String title) {
        super(activity, title);
    }
}
