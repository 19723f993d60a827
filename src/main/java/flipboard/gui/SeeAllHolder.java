/*
 * Holds the text view of a see-all row, kept in the row's tag for reuse.
 */
package flipboard.gui;

final class SeeAllHolder {
    FLLabelTextView textView;

    SeeAllHolder() {
    }
}
