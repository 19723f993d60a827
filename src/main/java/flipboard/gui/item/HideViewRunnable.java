/*
 * Second half of FadeOutRunnable: once the fade's delay has passed, it sets the faded view to
 * GONE.
 */
package flipboard.gui.item;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final FadeOutRunnable fadeOut;

    HideViewRunnable(FadeOutRunnable fadeoutrunnable) {
        super();
        fadeOut = fadeoutrunnable;
    }

    @Override
    public final void run() {
        fadeOut.view.setVisibility(View.GONE);
    }
}
