package flipboard.gui.dialog;

import android.widget.ImageView;

import flipboard.gui.FLLabelTextView;

/**
 * Views of a share target row of ShareTargetAdapter.
 */
final class ShareViewHolder {
    ImageView icon;
    FLLabelTextView label;
}
