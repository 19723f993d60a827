/*
 * Rebuilds the grid's tiles. Item views for every row and column are created in doInBackground.
 * onPostExecute then runs on the main thread: it removes the old children, binds each new view to
 * a section and adds it to the grid. The bound results and their feed ids go to saveSections in
 * batches of 30.
 */
package flipboard.gui.grid;

import android.os.AsyncTask;
import android.view.View;

import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

final class GridPopulateTask extends AsyncTask {
    final DragDropGrid grid;

    GridPopulateTask(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The capacity is only a starting size; the list grows to hold every column of every row.
        List arrayList = new ArrayList(this.grid.adapter.getRowCount());
        for (int i = 0; i < this.grid.adapter.getRowCount(); i++) {
            for (int column = 0; column < this.grid.adapter.getColumnCount(i); column++) {
                arrayList.add(this.grid.adapter.getItemView(i, column));
            }
        }
        return arrayList;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List views = (List) obj;
        super.onPostExecute(views);
        this.grid.removeAllViews();
        List arrayList = new ArrayList(30);
        List feedIds = new ArrayList(30);
        int i = 0;
        for (View view : (List<View>) views) {
            Section itemAt = this.grid.adapter.getItemAt(0, i);
            arrayList.add(this.grid.adapter.bindItem(view, itemAt));
            feedIds.add(itemAt.getFeedId());
            this.grid.addView(view);
            i++;
            // Batches are flushed at 30: 65 views give saveSections calls of 30 and 30 in the
            // loop, then 5 after it.
            if (arrayList.size() == 30) {
                this.grid.saveSections(arrayList, feedIds);
                arrayList = new ArrayList(30);
                feedIds = new ArrayList(30);
            }
        }
        if (!arrayList.isEmpty()) {
            this.grid.saveSections(arrayList, feedIds);
        }
        // The tiles were just added on top, so this puts the delete button back above them in
        // drawing order.
        this.grid.deleteButton.bringToFront();
    }
}
