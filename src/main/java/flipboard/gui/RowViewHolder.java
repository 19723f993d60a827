package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Views of an item row of ContentDrawerAdapter; which of them a row has depends on its kind.
 */
final class RowViewHolder {
    ViewGroup root;
    ViewGroup middle;
    FLImageView icon;
    FLImageView verifiedImage;
    FLTextViewInterface topText;
    FLTextViewInterface bottomText;
    FLTextViewInterface suffixText;
    FLTextViewInterface unreadCount;
    ImageButton removeButton;
    ImageView reorder;
    View actionButton;
    View addFavorite;
    View itemLayout;
}
