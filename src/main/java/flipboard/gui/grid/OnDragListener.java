package flipboard.gui.grid;

/**
 * Told about drags in a PagedDragDropGrid.
 */
public interface OnDragListener {
    /**
     * The item with this id was dropped on the delete button.
     */
    void onItemRemoved(String id);

    /**
     * A tile is being dragged at screen height y.
     */
    void onDrag(int y);
}
