/*
 * Second step of revealing a pulse hint: once the pulse view's fade-in is over, it starts the
 * pulse_animation resource on that view, loaded through the hint's activity.
 */
package flipboard.gui.hints;

import android.view.animation.AnimationUtils;

import flipboard.app.R;

final class PulseAnimationTask implements Runnable {
    final PulseHintShowTask owner;

    PulseAnimationTask(PulseHintShowTask pulseHintShowTask) {
        this.owner = pulseHintShowTask;
    }

    @Override
    public final void run() {
        this.owner.hintView.pulseView.startAnimation(AnimationUtils.loadAnimation(this.owner.hintView.activity, R.anim.pulse_animation));
    }
}
