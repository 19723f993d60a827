package flipboard.gui.personal;

import android.widget.ImageButton;
import android.widget.ImageView;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;

/**
 * Views of a PersonalAdapter row; a header row has only the title.
 */
final class OverflowButtonType {
    FLTextViewInterface titleView;
    FLTextViewInterface subtitleView;
    FLImageView iconView;
    ImageButton removeButton;
    ImageView reorderView;
}
