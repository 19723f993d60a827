package flipboard.gui.personal;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on the personal drawer's background, so it does not reach the views behind
 * the drawer.
 */
final class DrawerTouchListener implements View.OnTouchListener {
    final LeftDrawerPersonalFragment fragment;

    DrawerTouchListener(LeftDrawerPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
