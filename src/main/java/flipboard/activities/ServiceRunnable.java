package flipboard.activities;

import flipboard.service.Section;

/**
 * Wraps a section reset as a Runnable.
 */
final class ServiceRunnable implements Runnable {
    final Section service;
    final SettingsActivity settingsActivity;

    ServiceRunnable(SettingsActivity settingsActivity2, Section service2) {
        this.settingsActivity = settingsActivity2;
        this.service = service2;
    }

    @Override
    public final void run() {
        this.service.reset();
    }
}
