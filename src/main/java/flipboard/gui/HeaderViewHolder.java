package flipboard.gui;

/**
 * Views of a header row of ContentDrawerAdapter.
 */
final class HeaderViewHolder {
    FLTextView2 title;
}
