/*
 * Holds the views of one magazine search result row; the adapter keeps it in the row's tag so a
 * recycled row skips its lookups.
 */
package flipboard.gui;

final class MagazineSearchResultHolder {
    FLImageView imageView;
    FLLabelTextView itemsCountView;
    FLLabelTextView readersCountView;
    FLLabelTextView titleView;
    FLLabelTextView authorView;
    FLTextView descriptionView;

    MagazineSearchResultHolder() {
    }
}
