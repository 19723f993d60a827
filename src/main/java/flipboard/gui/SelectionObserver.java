package flipboard.gui;

/**
 * Told when an icon of an IconBar is tapped on or off.
 */
public interface SelectionObserver {
    void onIconSelected(String name);

    /**
     * selectedCount is the number of icons still selected.
     */
    void onIconDeselected(String name, int selectedCount);
}
