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
    FLTextView2 topText;
    FLTextView2 bottomText;
    FLTextView2 suffixText;
    FLTextView2 unreadCount;
    ImageButton removeButton;
    ImageView reorder;
    View actionButton;
    View addFavorite;
    View itemLayout;
}
