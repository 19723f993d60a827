package flipboard.gui.toc;

import android.view.animation.Animation;

/**
 * Once a new cover image has faded in, the older images under it are removed.
 */
final class CoverPageListener implements Animation.AnimationListener {
    final CoverImageView owner;

    CoverPageListener(CoverImageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.post(new RemoveStaleViewsRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
