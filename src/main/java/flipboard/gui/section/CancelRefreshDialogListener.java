/*
 * When the refresh dialog is cancelled, records this in the section's log, cancels the current
 * user's pending requests, and clears the fragment's manual-refresh and refreshing state.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.AlertDialogListener;

final class CancelRefreshDialogListener extends AlertDialogListener {
    final SectionFragment section;

    CancelRefreshDialogListener(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialog) {
        section.section.log.trim();
        section.section.log.append("Cancel refresh dialog\n");
        section.service.cancelRequests(section.service.currentUser);
        SectionFragment.clearManualRefresh(section);
        SectionFragment.clearRefreshing(section);
    }
}
