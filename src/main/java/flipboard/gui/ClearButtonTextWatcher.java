package flipboard.gui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of an FLEditText as its text changes.
 */
final class ClearButtonTextWatcher implements TextWatcher {
    final FLEditText editText;

    ClearButtonTextWatcher(FLEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        editText.updateClearIcon();
    }
}
