/*
 * Reveals a pulse hint: fades in the pulse view, unless noPulse is set, and hands the pulse itself
 * to a delayed PulseAnimationTask; slides in the texts; records shownAt; and optionally dims the
 * backdrop.
 */
package flipboard.gui.hints;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

public final class PulseHintShowTask implements Runnable {
    final PulseHintView hintView;

    public PulseHintShowTask(PulseHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        int animResId;
        if (!this.hintView.config.noPulse) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(550);
            alphaAnimation.setFillBefore(true);
            this.hintView.pulseView.startAnimation(alphaAnimation);
            // Posted with a delay equal to the fade's duration, so the pulse starts just as the
            // fade-in ends.
            FlipboardManager.instance.postDelayedToMain(alphaAnimation.getDuration(), new PulseAnimationTask(this));
            this.hintView.pulseView.setVisibility(View.VISIBLE);
            // pulseAlpha is a 0 to 1 fraction scaled to the drawable's 0 to 255 range: 0.5 gives
            // 127 after truncation.
            this.hintView.pulseView.getBackground().setAlpha((int) (this.hintView.config.pulseAlpha * 255.0f));
        }
        if (AndroidUtil.isRtl()) {
            // Right-to-left layouts mirror the direction, so a left-pointing hint slides in from
            // the end there and from the start otherwise.
            animResId = this.hintView.pointingLeft ? R.anim.slide_in_from_end : R.anim.slide_in_from_start;
        } else {
            animResId = this.hintView.pointingLeft ? R.anim.slide_in_from_start : R.anim.slide_in_from_end;
        }
        Animation animation = AnimationUtils.loadAnimation(this.hintView.activity, animResId);
        animation.setDuration(550);
        animation.setFillBefore(true);
        this.hintView.textsView.startAnimation(animation);
        this.hintView.textsView.setVisibility(View.VISIBLE);
        this.hintView.shownAt = System.currentTimeMillis();
        if (this.hintView.config.dimAlpha > 0.0f) {
            // dimAlpha 0.4 gives alpha 102 over black; zero or less leaves the background as it
            // was.
            this.hintView.setBackgroundColor(Color.argb((int) (this.hintView.config.dimAlpha * 255.0f), 0, 0, 0));
        }
    }
}
