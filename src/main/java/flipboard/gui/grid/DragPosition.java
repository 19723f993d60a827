/*
 * Holds a grid and a position index that callers can change later.
 */
package flipboard.gui.grid;

final class DragPosition {
    final DragDropGrid grid;
    public int position;

    public DragPosition(DragDropGrid dragDropGrid, int i) {
        this.grid = dragDropGrid;
        this.position = i;
    }
}
