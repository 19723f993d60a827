package flipboard.activities;

/**
 * Settings row that crashes the app on demand.
 */
final class TestCrashItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    TestCrashItem(SettingsActivity settingsActivity2, String label) {
        super(settingsActivity2, label);
        this.settingsActivity = settingsActivity2;
    }

    /**
     * Always throws. Nothing in this method catches the exception.
     */
    @Override
    public final void onClick() {
        throw new RuntimeException("Test crash");
    }
}
