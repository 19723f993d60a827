package flipboard.gui;

/**
 * An adapter of an EditableListView, told when the list enters or leaves edit mode.
 */
public interface EditModeListener {
    void setEditMode(boolean editing);
}
