package flipboard.gui.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Dialog fragment showing a message with progress: a spinner when indeterminate, otherwise a
 * progress bar.
 */
public final class ProgressDialogFragment extends FlipboardDialogFragment {
    public boolean indeterminate;

    /**
     * The message is the dialog's only text; it is kept as the fragment's title.
     */
    public final void setMessage(int resId) {
        setTitle(resId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = indeterminate ? new DismissableDialog(getActivity(), title) : new ProgressDialog(getActivity(), title);
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        return dialog;
    }
}
