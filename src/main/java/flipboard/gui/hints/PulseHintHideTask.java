/*
 * Runnable wrapper around the hint's dismiss, so dismissal can be posted as a task.
 */
package flipboard.gui.hints;

final class PulseHintHideTask implements Runnable {
    final PulseHintView hintView;

    PulseHintHideTask(PulseHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        this.hintView.dismiss();
    }
}
