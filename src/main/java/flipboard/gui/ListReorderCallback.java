package flipboard.gui;

/**
 * Told about a drag in an EditableListView: onItemAdded when the item is lifted, onItemRemoved
 * when its drag image goes away, onItemMoved when it is dropped at another position.
 */
public interface ListReorderCallback {
    void onItemAdded(Object item);

    void onItemRemoved(Object item);

    void onItemMoved(int from, int to);
}
