/*
 * Adds the captured index to the ad manager's pending positions; it does not check adsService for
 * null again.
 */
package flipboard.gui.section;

final class LeftScrubberPageTask implements Runnable {
    final LeftScrubberLabelClickTask task;
    final int i;

    LeftScrubberPageTask(LeftScrubberLabelClickTask leftScrubberLabelClickTask, int i) {
        task = leftScrubberLabelClickTask;
        this.i = i;
    }

    @Override
    public final void run() {
        task.fragment.adsService.addPendingPosition(i);
    }
}
