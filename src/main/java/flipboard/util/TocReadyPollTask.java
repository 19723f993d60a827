/*
 * Timer task scheduled by TocBuilder.buildFlipboard to wait for the config. Each tick posts the
 * build runnable once the config is loaded, or stops polling when the TocBuildTask has been
 * cancelled.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;

final class TocReadyPollTask extends TimerTask {
    final FlipboardManager app;
    final TocBuildTask listener;
    final Runnable task;

    TocReadyPollTask(FlipboardManager app, Runnable task, TocBuildTask listener) {
        this.app = app;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if(this.app.hasConfigLoaded()) {
            // Cancelling this timer task before posting ensures the build is posted only once.
            this.cancel();
            this.app.postWithDelay("TOCBuilder:buildFlipboardWithDefaultCategories:TimerTask:run", this.task);
        } else if(this.listener.cancelled) {
            this.cancel();
        }

    }
}
