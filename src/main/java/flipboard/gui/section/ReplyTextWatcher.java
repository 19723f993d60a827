/*
 * Enables the send button only while the reply holds non-blank text, and keeps the button visible
 * as the user types.
 */
package flipboard.gui.section;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ReplyTextWatcher implements TextWatcher {
    final CommentThreadFragment fragment;

    ReplyTextWatcher(CommentThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is trimmed, so a reply of only spaces leaves the button disabled.
        boolean textLengthGreaterThanZero = String.valueOf(this.fragment.replyBox.getText()).trim().length() > 0;
        this.fragment.sendButton.setEnabled(textLengthGreaterThanZero);
        this.fragment.sendButton.setVisibility(View.VISIBLE);
    }
}
