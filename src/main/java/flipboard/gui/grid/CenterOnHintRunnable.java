/*
 * Runnable that, while a tile is being dragged, passes the grid's moveDraggedView a point one
 * pixel left of and above that tile's center.
 */
package flipboard.gui.grid;

final class CenterOnHintRunnable implements Runnable {
    final DragDropGrid grid;

    CenterOnHintRunnable(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    public final void run() {
        if (this.grid.draggedView != null) {
            // Example: left 100 and width 50 give x = 100 + 25 - 1 = 124.
            this.grid.moveDraggedView((this.grid.draggedView.getLeft() + (this.grid.draggedView.getMeasuredWidth() / 2)) - 1, (this.grid.draggedView.getTop() + (this.grid.draggedView.getMeasuredHeight() / 2)) - 1);
        }
    }
}
