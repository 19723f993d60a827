/*
 * Shows an under-construction dialog with OK and help buttons, tagged maintenance, on the activity
 * when run; nothing is shown unless the activity is resumed. The help button is routed to
 * MaintenanceHelpListener.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class MaintenanceRunnable implements Runnable {
    final FlipboardActivity activity;

    MaintenanceRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.resumed) {
            OptionsDialogFragment opt = new OptionsDialogFragment();
            opt.setTitleRes(R.string.under_construction_title);
            opt.setTitle(R.string.under_construction_msg);
            opt.setPositiveTextRes(R.string.ok_button);
            opt.setNeutralTextRes(R.string.help_button);
            opt.listener = new MaintenanceHelpListener(this);
            // resumed is read again right before show, so a dialog already built is dropped if it
            // has changed.
            if (activity.resumed) {
                opt.show(activity.fragmentManager, "maintenance");
            }
        }
    }
}
