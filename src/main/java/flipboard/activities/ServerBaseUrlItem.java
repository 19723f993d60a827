package flipboard.activities;

/**
 * Settings row for the API server base address.
 */
final class ServerBaseUrlItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ServerBaseUrlItem(SettingsActivity settingsActivity2, String label) {
        super(settingsActivity2, label);
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(103);
    }

    /**
     * Falls back to the same default that ResetServerListener writes back.
     */
    @Override
    final String getSummary() {
        return this.settingsActivity.prefs3.getString("server_baseurl", SettingsActivity.serverBaseUrl);
    }
}
