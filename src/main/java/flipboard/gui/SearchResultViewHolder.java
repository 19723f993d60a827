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
    FLTextView2 topText;
    FLTextView2 suffixText;
    FLTextView2 bottomText;
    FLTextView2 highlightText;
}
