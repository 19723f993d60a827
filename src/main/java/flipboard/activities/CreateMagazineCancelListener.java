/*
 * Handles the cancel button of the create-magazine form: it hides the soft keyboard from whichever
 * view has focus, then tells the fragment's listener that creation was cancelled. The view's
 * context must be an Activity and fragment.listener must be non-null.
 */
package flipboard.activities;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CreateMagazineCancelListener implements View.OnClickListener {
    final CreateMagazineFragment fragment;

    CreateMagazineCancelListener(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
        View currentFocus = ((Activity) view.getContext()).getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        this.fragment.listener.onCreateMagazineCanceled(view);
    }
}
