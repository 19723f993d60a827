/*
 * Keeps the create-magazine done button enabled only while the title field holds at least one
 * character; after each edit it reads the title length directly, so clearing the field disables
 * the button and typing enables it again.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class MagazineTitleWatcher implements TextWatcher {
    final CreateMagazineFragment fragment;

    MagazineTitleWatcher(CreateMagazineFragment createMagazineFragment) {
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
        this.fragment.doneButton.setEnabled(this.fragment.titleEdit.getText().length() > 0);
    }
}
