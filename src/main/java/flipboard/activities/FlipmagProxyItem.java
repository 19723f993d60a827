/*
 * Settings row summarizing the "flipmag_proxy_server" preference, defaulting to the built-in
 * magazine CDN address. Clicking opens dialog 104.
 */
package flipboard.activities;

final class FlipmagProxyItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    FlipmagProxyItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(104);
    }

    @Override
    final String getSummary() {
        return this.settingsActivity.settingsPreferences.getString("flipmag_proxy_server", "http://cdn.example/magazine-beta/magazine");
    }
}
