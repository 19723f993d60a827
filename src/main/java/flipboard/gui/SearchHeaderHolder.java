/*
 * Holds the title view of a search header row, kept in the row's tag for reuse.
 */
package flipboard.gui;

final class SearchHeaderHolder {
    FLTextViewInterface titleView;

    SearchHeaderHolder() {
    }
}
