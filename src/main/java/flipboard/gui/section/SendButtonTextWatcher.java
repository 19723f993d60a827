/*
 * Keeps the compose screen's send button in step with the text field. The button is enabled and
 * blue while the text has any non-whitespace character, and disabled and light gray otherwise.
 */
package flipboard.gui.section;

import android.text.Editable;
import android.text.TextWatcher;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;

final class SendButtonTextWatcher implements TextWatcher {
    final ConversationComposeFragment fragment;

    SendButtonTextWatcher(ConversationComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because of the trim, "   " counts as empty. s is the full current text, not just the
        // changed span.
        if (s.toString().trim().length() == 0) {
            fragment.sendButton.setTextColor(FlipboardApplication.instance.getResources().getColor(R.color.text_lightgray));
            fragment.sendButton.setEnabled(false);
        } else {
            fragment.sendButton.setTextColor(FlipboardApplication.instance.getResources().getColor(R.color.text_actionbar_button_blue));
            fragment.sendButton.setEnabled(true);
        }
    }
}
