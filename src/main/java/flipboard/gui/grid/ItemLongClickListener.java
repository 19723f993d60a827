/*
 * Forwards a long press on a tile to the inner DragDropGrid of the adapter's paged container, so
 * pressing a tile starts a drag just as pressing the grid does.
 */
package flipboard.gui.grid;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final GridAdapter adapter;

    ItemLongClickListener(GridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        return adapter.grid.grid.onLongClick(v);
    }
}
