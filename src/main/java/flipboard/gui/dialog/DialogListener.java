package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Callbacks of a FlipboardDialogFragment, set as its listener. The buttons and the list report
 * through OptionsDialogFragment; cancel and dismiss come from every dialog fragment.
 */
public interface DialogListener {
    void onPositiveClicked(DialogFragment dialog);

    void onNegativeClicked(DialogFragment dialog);

    void onNeutralClicked(DialogFragment dialog);

    /**
     * A list entry was tapped: a plain item, an adapter row or a single choice.
     */
    void onItemClick(DialogFragment dialog, int which);

    void onDialogCancelled(DialogFragment dialog);

    void onDialogDismissed(DialogFragment dialog);
}
