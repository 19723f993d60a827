package flipboard.gui.item;

import android.view.animation.Animation;

/**
 * Ends the slide that brings the service prompt of a web detail view back.
 */
final class ShowPromptAnimationListener implements Animation.AnimationListener {
    final WebDetailView owner;

    ShowPromptAnimationListener(WebDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
