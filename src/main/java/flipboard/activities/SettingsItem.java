package flipboard.activities;

/**
 * Settings row that runs onClick() when tapped and shows getSummary() under its title.
 */
abstract class SettingsItem extends ToggleItem {
    String summary;

    SettingsItem(SettingsActivity settingsActivity, String title) {
        this(settingsActivity, title, null);
    }

    SettingsItem(SettingsActivity settingsActivity, String title, String summary) {
        super(settingsActivity, title, null, false);
        this.summary = summary;
        this.checkable = false;
        this.hasCheckbox = false;
    }

    abstract void onClick();

    /**
     * The line shown under the title; null shows none.
     */
    String getSummary() {
        return summary;
    }

    @Override
    final void performAction() {
        onClick();
    }

    @Override
    final String getFooter() {
        return getSummary();
    }
}
