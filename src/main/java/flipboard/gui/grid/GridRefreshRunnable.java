package flipboard.gui.grid;

/**
 * Lets the grid refill be posted as a Runnable: it starts a GridPopulateTask. It holds nothing
 * but the grid.
 */
public final class GridRefreshRunnable implements Runnable {
    final DragDropGrid grid;

    public GridRefreshRunnable(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    public final void run() {
        this.grid.postGridUpdate();
    }
}
