package flipboard.gui.item;

import android.view.View;

final class HideViewRunnable2 implements Runnable {
    final FadeOutHideRunnable parent;

    HideViewRunnable2(FadeOutHideRunnable fadeOutHideRunnable) {
        parent = fadeOutHideRunnable;
    }

    @Override
    public final void run() {
        // Runs after the fade-out delay, so the view fades before it disappears.
        parent.view.setVisibility(View.GONE);
    }
}
