package flipboard.gui.grid;

/**
 * Lets the grid step be posted as a Runnable. It holds nothing but the grid.
 */
public final class GridRefreshRunnable implements Runnable {
    final DragDropGrid grid;

    public GridRefreshRunnable(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    public final void run() {
        DragDropGrid.access$2100(this.grid);
    }
}
