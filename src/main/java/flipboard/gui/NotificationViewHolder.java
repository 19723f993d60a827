package flipboard.gui;

/**
 * Views of a notification row of ContentDrawerAdapter.
 */
final class NotificationViewHolder {
    FLImageView avatar;
    FLImageView image;
    FLTextViewInterface text;
    FLTextViewInterface date;
}
