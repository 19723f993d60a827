/*
 * Holds the tag view of a topic result row, kept in the row's tag for reuse.
 */
package flipboard.gui;

final class TopicSearchResultHolder {
    FLLabelTextView tagView;

    TopicSearchResultHolder() {
    }
}
