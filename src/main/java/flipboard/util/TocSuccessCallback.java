/*
 * Completion callback for the session started by buildTocWithSelections. It ignores the value and
 * calls ActivityDialogs.showMaintenanceDialog on the stored activity directly, without posting to
 * the main thread.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.ActivityDialogs;

final class TocSuccessCallback implements LoadCallback<Object> {
    final FlipboardActivity activity;

    TocSuccessCallback(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        ActivityDialogs.showMaintenanceDialog(this.activity);
    }
}
