/*
 * Handles the neutral help button of the maintenance dialog by opening the help screen over the
 * activity held by the owning MaintenanceRunnable.
 */
package flipboard.service;

import android.app.Activity;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.util.HelpshiftHelper;

final class MaintenanceHelpListener extends AlertDialogListener {
    final MaintenanceRunnable owner;

    MaintenanceHelpListener(MaintenanceRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onNeutralClicked(android.support.v4.app.DialogFragment dialogFragment) {
        HelpshiftHelper.showHelp((Activity) owner.activity, (String) null);
    }
}
