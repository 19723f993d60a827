/*
 * Settings row whose click throws an unchecked RuntimeException with the message "Test crash" out
 * of onClick.
 */
package flipboard.activities;

final class TestCrashItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    TestCrashItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        throw new RuntimeException("Test crash");
    }
}
