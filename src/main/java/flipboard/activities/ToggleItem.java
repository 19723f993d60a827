package flipboard.activities;

/**
 * Settings row bound to a boolean preference. While checkable is set, a tap flips the stored
 * value; rows that are not checkable run performAction() instead.
 */
class ToggleItem extends SettingsRow {
    boolean checkable;

    ToggleItem(FlipboardActivity activity, String title, String prefKey, boolean defaultValue) {
        super(title);
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
        this.checkable = true;
        this.hasCheckbox = true;
    }

    /**
     * The action of a row that is not checkable. A plain toggle has none.
     */
    void performAction() {
    }
}
