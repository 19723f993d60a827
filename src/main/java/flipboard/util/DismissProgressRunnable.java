/*
 * Main-thread step posted by TocLoadedCallback once the first-launch session completes; it calls
 * ActivityDialogs.showMaintenanceDialog for that callback's activity.
 */
package flipboard.util;

import flipboard.service.ActivityDialogs;

final class DismissProgressRunnable implements Runnable {
    final TocLoadedCallback callback;

    DismissProgressRunnable(TocLoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ActivityDialogs.showMaintenanceDialog(this.callback.activity);
    }
}
