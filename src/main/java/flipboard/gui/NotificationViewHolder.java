package flipboard.gui;

/**
 * Views of a notification row of ContentDrawerAdapter.
 */
final class NotificationViewHolder {
    FLImageView avatar;
    FLImageView image;
    FLTextView2 text;
    FLTextView2 date;
}
