/*
 * Adds the captured index to the ad manager's pending positions without checking adsService for
 * null again.
 */
package flipboard.gui.section;

final class RightScrubberPageTask implements Runnable {
    final RightScrubberLabelClickTask task;
    final int i;

    RightScrubberPageTask(RightScrubberLabelClickTask rightScrubberLabelClickTask, int i) {
        task = rightScrubberLabelClickTask;
        this.i = i;
    }

    @Override
    public final void run() {
        task.fragment.adsService.addPendingPosition(i);
    }
}
