/*
 * Runnable that removes a pulse hint by fading it out, but only while the view still has a parent.
 */
package flipboard.gui.hints;

import android.view.ViewGroup;

public final class PulseHintRemoveTask implements Runnable {
    final PulseHintView hintView;

    public PulseHintRemoveTask(PulseHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        // A detached view means the hint is already gone, so a late or repeated run does nothing.
        if (((ViewGroup) this.hintView.getParent()) != null) {
            PulseHintView.access$2700(this.hintView);
            this.hintView.fadeOutThenDismiss();
        }
    }
}
