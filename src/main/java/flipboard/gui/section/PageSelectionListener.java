/*
 * Callback for a selected page index and for a refresh request.
 */
package flipboard.gui.section;

public interface PageSelectionListener {
    void onPageSelected(int i);

    void onRefresh();
}
