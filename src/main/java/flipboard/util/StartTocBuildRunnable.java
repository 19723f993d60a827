/*
 * Posted by TocBuilder.buildFlipboard when the config is not loaded but an update is pending; it
 * calls ActivityDialogs.showMaintenanceDialog for the activity instead of building.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.ActivityDialogs;

final class StartTocBuildRunnable implements Runnable {
    final FlipboardActivity activity;

    StartTocBuildRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityDialogs.showMaintenanceDialog(this.activity);
    }
}
