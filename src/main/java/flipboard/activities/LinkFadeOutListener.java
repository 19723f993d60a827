/*
 * Chains two animations on one text view. This listener sits on a fade-out; when that ends it
 * swaps in the new URL and starts a fade-in, so the text changes while the view is invisible.
 */
package flipboard.activities;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import flipboard.gui.FLTextView;

/**
 * Once the old link preview has faded out, shows the new link and fades it back in.
 */
final class LinkFadeOutListener implements Animation.AnimationListener {
    final ComposeFragment fragment;
    final FLTextView view;
    final String url;

    LinkFadeOutListener(ComposeFragment fragment, FLTextView view, String url) {
        this.fragment = fragment;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setText(this.url);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(700);
        // Fill-after keeps the view at full opacity once the 700 ms fade-in ends, instead of going
        // back to the animation's start.
        fadeIn.setFillAfter(true);
        this.view.startAnimation(fadeIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
