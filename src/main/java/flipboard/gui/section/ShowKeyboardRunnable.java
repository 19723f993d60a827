/*
 * Toggles the soft keyboard for the compose screen through the fragment's activity. It needs
 * fragment.activity to be set, which onCreateView does before posting this runnable.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final ConversationComposeFragment fragment;

    ShowKeyboardRunnable(ConversationComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
