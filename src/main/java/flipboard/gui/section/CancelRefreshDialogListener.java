package flipboard.gui.section;

import flipboard.gui.dialog.AlertDialogListener;

final class CancelRefreshDialogListener extends AlertDialogListener {
    final SectionFragment section;

    CancelRefreshDialogListener(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onCanceled(android.support.v4.app.d dialog) {
        // Cancelling logs the event, cancels the current user's refresh in the service, then
        // aborts and clears the fragment's pending refresh.
        section.section.log.trim();
        section.section.log.append("Cancel refresh dialog\n");
        section.service.cancelRefresh(section.service.currentUser);
        SectionFragment.abortRefresh(section);
        SectionFragment.clearPendingRefresh(section);
    }
}
