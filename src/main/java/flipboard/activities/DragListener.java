/*
 * Bridges the drag grid to the content drawer. Removing an item asks the activity to confirm the
 * account removal, and dragging near the screen's edges auto-scrolls it by 15 pixels per drag
 * event.
 */
package flipboard.activities;

import android.widget.ScrollView;

import flipboard.gui.grid.OnDragListener;

final class DragListener implements OnDragListener {
    final ContentDrawerActivity activity;
    final int offset;
    DragListener(ContentDrawerActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void onItemRemoved(String id) {
        activity.confirmAccountRemoval(id);
    }

    @Override
    public final void onDrag(int y) {
        int bottom = activity.myFlipboardScreen.getBottom();
        int top = activity.myFlipboardScreen.getTop();
        int ty = top + offset;
        ScrollView sv = ((ScrollView) activity.myFlipboardScreen);
        int speed = 15;
        // Example: with top 100 and offset 80, y values from 101 to 179 scroll up, and any y above
        // bottom plus 40 scrolls down; positions between the two zones do not scroll.
        if (y < ty && y > activity.myFlipboardScreen.getTop()) {
            sv.smoothScrollBy(0, -speed);
        } else if (y > bottom + offset / 2) {
            sv.smoothScrollBy(0, speed);
        }
    }
}
