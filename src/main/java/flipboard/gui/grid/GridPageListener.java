package flipboard.gui.grid;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Hands the start and end positions to the grid when the dialog shows, and again when it is
 * dismissed.
 */
final class GridPageListener extends AlertDialogListener {
    final DragDropGrid grid;
    final int startPosition;
    final int endPosition;

    GridPageListener(DragDropGrid dragDropGrid, int i, int i2) {
        this.grid = dragDropGrid;
        this.startPosition = i;
        this.endPosition = i2;
    }

    @Override
    public final void onNegativeClicked(android.support.v4.app.DialogFragment fragment) {
        super.onNegativeClicked(fragment);
        DragDropGrid.access$2200(this.grid, this.startPosition);
        DragDropGrid.access$2500(this.grid, this.endPosition);
        // Redraws once, after both positions have been applied.
        this.grid.invalidate();
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        super.onPositiveClicked(fragment);
        DragDropGrid.access$2300(this.grid, this.startPosition, this.endPosition);
    }
}
