/*
 * Hides the view of its FadeOutHideRunnable by setting it GONE, so the view stops taking layout
 * space.
 */
package flipboard.gui.item;

import android.view.View;

final class FlipmagHideViewRunnable implements Runnable {
    final FadeOutHideRunnable parent;

    FlipmagHideViewRunnable(FadeOutHideRunnable fadeOutHideRunnable) {
        parent = fadeOutHideRunnable;
    }

    @Override
    public final void run() {
        parent.view.setVisibility(View.GONE);
    }
}
