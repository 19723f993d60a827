package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the row around an account's action button in ContentDrawerAdapter: the row
 * shows pressed while a finger is down on it. The touch goes on to the row.
 */
final class ContentDrawerRowTouchListener implements View.OnTouchListener {
    final ContentDrawerAdapter adapter;

    ContentDrawerRowTouchListener(ContentDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
        }
        return false;
    }
}
