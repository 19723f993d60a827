/*
 * Runnable that calls reset on the given Section when run. It also holds an activity reference.
 */
package flipboard.activities;

import flipboard.service.Section;

final class ServiceRunnable implements Runnable {
    final Section service;
    final SettingsActivity settingsActivity;

    ServiceRunnable(SettingsActivity settingsActivity, Section service) {
        this.settingsActivity = settingsActivity;
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.reset();
    }
}
