/*
 * Removes every child of the page's image container except the last, stopping and hiding each
 * first, so only the newest cover remains.
 */
package flipboard.gui.toc;

import android.view.View;

final class RemoveStaleViewsRunnable implements Runnable {
    final CoverPageListener owner;

    RemoveStaleViewsRunnable(CoverPageListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (owner.owner.page.imageContainer.getChildCount() > 1) {
            View child = owner.owner.page.imageContainer.getChildAt(0);
            child.clearAnimation();
            child.setVisibility(View.INVISIBLE);
            owner.owner.page.imageContainer.removeView(child);
        }
    }
}
