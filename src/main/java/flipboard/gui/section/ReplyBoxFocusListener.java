/*
 * Ties the send button's visibility to the reply box's focus.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ReplyBoxFocusListener implements View.OnFocusChangeListener {
    final CommentThreadFragment fragment;

    ReplyBoxFocusListener(CommentThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // 0 is View.VISIBLE and 8 is View.GONE, so the button disappears when the box loses focus.
        int buttonVisibility = hasFocus ? 0 : 8;
        AndroidUtil.setVisibility(this.fragment.sendButton, buttonVisibility);
    }
}
