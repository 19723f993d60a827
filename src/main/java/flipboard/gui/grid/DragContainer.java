package flipboard.gui.grid;

/**
 * The scrolling parent of a DragDropGrid, which the grid talks to while a tile is dragged.
 */
public interface DragContainer {
    /**
     * Index of the page the grid shows; it also scales the grid's horizontal offsets.
     */
    int getPageCount();

    void enableInterception();

    void disableInterception();

    /**
     * The dragged tile is at screen height rawY, so the container may scroll.
     */
    void notifyDragPage(int rawY);
}
