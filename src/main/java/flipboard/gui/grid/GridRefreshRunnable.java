package flipboard.gui.grid;

/**
 * Redraws the grid; postInvalidate lets it run on any thread. It holds nothing but the grid.
 */
public final class GridRefreshRunnable implements Runnable {
    final DragDropGrid grid;

    public GridRefreshRunnable(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    public final void run() {
        this.grid.postInvalidate();
    }
}
