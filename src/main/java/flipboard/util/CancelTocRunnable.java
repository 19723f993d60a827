/*
 * Undoes a cancelled first-launch build after TocBuildTask.cancel posts it. Depending on the
 * forced experiment group, it either resets the whole user session or closes all the user's
 * sections; in both cases it then clears the first-launch flag.
 */
package flipboard.util;

import flipboard.experiments.bucket.ForcedGroup;
import flipboard.experiments.bucket.ForcedSelector;
import flipboard.service.FlipboardManager;

final class CancelTocRunnable implements Runnable {
    final FlipboardManager app;
    final TocBuildTask task;

    CancelTocRunnable(TocBuildTask task, FlipboardManager app) {
        this.task = task;
        this.app = app;
    }

    @Override
    public final void run() {
        if(ForcedSelector.select() == ForcedGroup.NOT_FORCED) {
            this.app.resetUserSession();
        } else {
            this.app.currentUser.closeAllSections();
        }

        FlipboardManager.instance.clearFirstLaunchFlag();
    }
}
