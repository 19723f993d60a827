package flipboard.gui.debug;

import flipboard.gui.FLLabelTextView;

/**
 * Views of a NetworkLogAdapter row.
 */
final class ViewHolder {
    FLLabelTextView title;
    FLLabelTextView footer;

    ViewHolder(byte unused) {
    }
}
