/*
 * Settings row summarizing the "override_rss_html" preference and opening dialog 110 on click.
 */
package flipboard.activities;

final class OverrideRssHtmlItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    OverrideRssHtmlItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(110);
    }

    @Override
    final String getSummary() {
        // When the key is unset, the summary falls back to the current config's tokenUrl, or to
        // the localhost template address if that is null.
        return this.settingsActivity.settingsPreferences.getString("override_rss_html", this.settingsActivity.manager.getCurrentConfig().tokenUrl != null ? this.settingsActivity.manager.getCurrentConfig().tokenUrl : "http://localhost/template.html");
    }
}
