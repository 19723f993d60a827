/*
 * Swallows every touch event while the flipmag detail view's loading flag is true, and lets all
 * events through once the flag is false.
 */
package flipboard.gui.item;

import android.view.MotionEvent;
import android.view.View;

final class FlipmagTouchListener implements android.view.View.OnTouchListener {
    final FlipmagDetailViewTablet view;

    FlipmagTouchListener(FlipmagDetailViewTablet flipmagdetailviewtablet) {
        super();
        view = flipmagdetailviewtablet;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionevent) {
        return view.loading;
    }
}
