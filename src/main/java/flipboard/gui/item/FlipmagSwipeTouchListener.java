/*
 * Returns true only for ACTION_MOVE, so the attached view's own touch handling never receives
 * moves. Downs, ups and every other action still reach it.
 */
package flipboard.gui.item;

import android.view.MotionEvent;
import android.view.View;

final class FlipmagSwipeTouchListener implements android.view.View.OnTouchListener {
    final FlipmagDetailViewTablet view;

    FlipmagSwipeTouchListener(FlipmagDetailViewTablet flipmagdetailviewtablet) {
        super();
        view = flipmagdetailviewtablet;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionevent) {
        boolean flag = false;
        if(motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            flag = true;
        }
        return flag;
    }
}
