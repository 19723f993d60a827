package flipboard.activities;

/**
 * Settings row that shows the chosen text size and opens the text size picker.
 */
final class TextSizeItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    TextSizeItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(105);
    }

    /**
     * The label of the stored size; a size outside the four offered ones shows none.
     */
    @Override
    final String getSummary() {
        int index = this.settingsActivity.fontSizeIndex;
        return index >= 0 ? this.settingsActivity.fontSizeLabels[index] : null;
    }
}
