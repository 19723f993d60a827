/*
 * Ties an animator's lifecycle to the bitmap view and a global flip-event registry: a start is
 * reported to FlipEventRegistry, and both end and cancel set the view's layer type back to IDLE
 * before reporting that the animation ended.
 */
package flipboard.gui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;

import flipboard.gui.flip.FlipEventRegistry;

@TargetApi(11)
final class AnimationStateListener extends AnimatorListenerAdapter {
    final FLBitmapView bitmapView;

    AnimationStateListener(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        FlipEventRegistry.onAnimationStarted();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.bitmapView.applyLayerType(ImageLayerState.IDLE);
        FlipEventRegistry.onAnimationEnded();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel takes the same path as end, so a cancelled animation also leaves the layer IDLE
        // and is reported as ended.
        this.bitmapView.applyLayerType(ImageLayerState.IDLE);
        FlipEventRegistry.onAnimationEnded();
    }
}
