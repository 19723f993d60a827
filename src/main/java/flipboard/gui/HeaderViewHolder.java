package flipboard.gui;

/**
 * Views of a header row of ContentDrawerAdapter.
 */
final class HeaderViewHolder {
    FLTextViewInterface title;
}
