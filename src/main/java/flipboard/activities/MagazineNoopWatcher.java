/*
 * A TextWatcher for the create-magazine fragment whose beforeTextChanged, onTextChanged and
 * afterTextChanged all do nothing, so attaching it to a field leaves the text and the form
 * unchanged.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class MagazineNoopWatcher implements TextWatcher {
    final CreateMagazineFragment fragment;

    MagazineNoopWatcher(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
