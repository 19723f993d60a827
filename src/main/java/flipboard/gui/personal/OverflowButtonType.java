package flipboard.gui.personal;

import android.widget.ImageButton;
import android.widget.ImageView;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView2;

/**
 * Views of a PersonalAdapter row; a header row has only the title.
 */
final class OverflowButtonType {
    FLTextView2 titleView;
    FLTextView2 subtitleView;
    FLImageView iconView;
    ImageButton removeButton;
    ImageView reorderView;
}
