/*
 * Fades a view out and then hides it. When the tablet view is visible to the user, run() starts
 * the platform fade_out animation and waits for its duration before it posts
 * FlipmagHideViewRunnable to the main thread. Otherwise the delay is 0 and the hide is posted at
 * once.
 */
package flipboard.gui.item;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutHideRunnable implements Runnable {
    final View view;
    final FlipmagDetailViewTablet tablet;

    FadeOutHideRunnable(FlipmagDetailViewTablet tablet, View view) {
        this.tablet = tablet;
        this.view = view;
    }

    @Override
    public final void run() {
        int animationDuration = 0;
        if (tablet.isVisibleToUser()) {
            Animation anim = AnimationUtils.loadAnimation(tablet.getContext(), android.R.anim.fade_out);
            view.startAnimation(anim);
            animationDuration = (int) anim.getDuration();
        }
        tablet.service.postDelayedToMain(animationDuration, new FlipmagHideViewRunnable(this));
    }
}
