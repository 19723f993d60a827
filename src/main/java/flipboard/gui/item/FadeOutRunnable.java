/*
 * Fades a view out and then hides it. The fade animation runs only when the detail view allows
 * animation, and a HideViewRunnable is posted after the fade's duration.
 */
package flipboard.gui.item;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutRunnable implements Runnable {
    final WebDetailView detailView;
    final View view;

    FadeOutRunnable(WebDetailView webdetailview, View targetView) {
        super();
        detailView = webdetailview;
        view = targetView;
    }

    @Override
    public final void run() {
        int i = 0;
        if(detailView.shouldAnimate()) {
            Animation fadeOut = AnimationUtils.loadAnimation(detailView.getContext(), android.R.anim.fade_out);
            view.startAnimation(fadeOut);
            // Without animation the delay stays 0, so the view is set GONE on the next main-thread
            // pass. With a 400 ms fade, hiding waits 400 ms.
            i = (int)fadeOut.getDuration();
        }
        detailView.service.postDelayedToMain((long) i, new HideViewRunnable(this));
    }
}
