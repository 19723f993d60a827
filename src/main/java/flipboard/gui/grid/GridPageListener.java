package flipboard.gui.grid;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Answer to the delete dialog of a dragged tile. Delete (the negative button) shrinks the tile and
 * removes it; Cancel (the positive button) completes the move instead.
 */
final class GridPageListener extends AlertDialogListener {
    final DragDropGrid grid;
    final int startPosition;
    final int endPosition;

    GridPageListener(DragDropGrid dragDropGrid, int i, int endPosition) {
        this.grid = dragDropGrid;
        this.startPosition = i;
        this.endPosition = endPosition;
    }

    @Override
    public final void onNegativeClicked(android.support.v4.app.DialogFragment fragment) {
        super.onNegativeClicked(fragment);
        this.grid.shrinkItem(this.startPosition);
        this.grid.removeItem(this.endPosition);
        // Redraws once, after both positions have been applied.
        this.grid.invalidate();
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        super.onPositiveClicked(fragment);
        this.grid.completeMove(this.startPosition, this.endPosition);
    }
}
