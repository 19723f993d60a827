/*
 * Only fields, no logic. Each field stays null until code that builds the row assigns it, and
 * nothing here checks which fields are set.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of a search result row of ContentDrawerAdapter.
 */
final class SearchResultViewHolder {
    ViewGroup root;
    ViewGroup middle;
    View itemLayout;
    FLImageView icon;
    FLImageView verifiedImage;
    FLImageView resultType;
    FLImageView accountIcon;
    FLTextViewInterface topText;
    FLTextViewInterface suffixText;
    FLTextViewInterface bottomText;
    FLTextViewInterface highlightText;
}
