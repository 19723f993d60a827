package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of a search header row of ContentDrawerAdapter.
 */
final class SearchHeaderViewHolder {
    ViewGroup rowLayout;
    View divider;
    FLImageView icon;
    FLTextViewInterface title;
}
