package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

/**
 * Runs on the main thread when reserving a share URL fails and shows a URL error dialog with an OK
 * button.
 */
final class ShareUrlErrorRunnable implements Runnable {
    final ShareReserveUrlCallback parent;

    ShareUrlErrorRunnable(ShareReserveUrlCallback shareReserveUrlCallback) {
        this.parent = shareReserveUrlCallback;
    }

    public final void run() {
        OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
        optionsDialogFragment.setTitleRes(R.string.compose_url_err_title);
        optionsDialogFragment.setTitle(R.string.compose_url_err_msg);
        optionsDialogFragment.setNeutralTextRes(R.string.ok_button);
        android.support.v4.app.FragmentManager fragmentManager = this.parent.fragment.getFragmentManager();
        // The dialog is built first but shown only if the fragment still has a fragment manager; a
        // detached fragment shows nothing.
        if (fragmentManager != null) {
            optionsDialogFragment.show(fragmentManager, "error");
        }
    }
}
