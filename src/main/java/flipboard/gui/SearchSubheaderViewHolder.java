package flipboard.gui;

/**
 * Views of a search subheader row of ContentDrawerAdapter.
 */
final class SearchSubheaderViewHolder {
    FLTextViewInterface title;
}
