/*
 * Shows the URL error dialog for a UrlReserveCallback failure, first hiding the busy indicator if
 * the fragment's view still exists.
 */
package flipboard.activities;

import android.support.v4.app.FragmentManager;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

/** Hides the busy indicator and shows the url error dialog. */
final class UrlErrorDialogTask implements Runnable {
    final UrlReserveCallback holder;
    UrlErrorDialogTask(UrlReserveCallback holder) { this.holder = holder; }

    @Override public final void run() {
        View v = holder.composeFragment.getView();
        // The spinner is hidden only when the view exists, and the dialog below does not depend on
        // the view.
        if (v != null) {
            View textBusy = v.findViewById(R.id.compose_link_busy);
            textBusy.setVisibility(View.GONE);
        }

        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.compose_url_err_title);
        dialog.setTitle(R.string.compose_url_err_msg);
        dialog.setNeutralTextRes(R.string.ok_button);
        FragmentManager manager = holder.composeFragment.getFragmentManager();
        // Without a fragment manager, as when the fragment is detached, the dialog is built but
        // never shown.
        if (manager != null) {
            dialog.show(manager, "error");
        }
    }
}
