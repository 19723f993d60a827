/*
 * Holds the icon, title and subtitle views of a source or profile result row, kept in the row's
 * tag.
 */
package flipboard.gui;

final class SourceSearchResultHolder {
    FLImageView iconView;
    FLLabelTextView titleView;
    FLLabelTextView subtitleView;

    SourceSearchResultHolder() {
    }
}
