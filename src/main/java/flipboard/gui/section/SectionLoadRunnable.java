/*
 * Main-thread step posted by SectionLoadCallback on every load result. It shows the maintenance
 * dialog on the fragment's activity, which is read when this runs rather than when it was posted.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.service.ActivityDialogs;

final class SectionLoadRunnable implements Runnable {

    /**
     * The containing callback
     */
    final SectionLoadCallback callback;

    /**
     * Basic constructor for this class
     *
     * @param theCallback The callback
     */
    SectionLoadRunnable(final SectionLoadCallback theCallback) {
        this.callback = theCallback;
    }

    @Override
    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) callback.owner.getActivity();
        ActivityDialogs.showMaintenanceDialog(activity);
    }
}
