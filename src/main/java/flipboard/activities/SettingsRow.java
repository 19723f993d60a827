package flipboard.activities;

/**
 * One row of a settings list. A header row shows only its title; other rows show the title, an
 * optional footer line, an optional image and, when hasCheckbox is set, a checkbox bound to the
 * boolean preference prefKey (defaultValue while it is unset).
 */
class SettingsRow {
    String title;
    String image;
    String prefKey;
    boolean defaultValue;
    boolean hasCheckbox;
    boolean isHeader;

    SettingsRow(String title) {
        this.title = title;
    }

    /**
     * The second line under the title, or null for none.
     */
    String getFooter() {
        return null;
    }

    /**
     * Called when the row is tapped. Plain rows do nothing.
     */
    void onSelected() {
    }
}
