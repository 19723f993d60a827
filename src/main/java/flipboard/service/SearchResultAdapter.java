package flipboard.service;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * The listener of the error dialog shown by ErrorDialogTask: its only button, OK, just closes it.
 */
final class SearchResultAdapter extends AlertDialogListener {
    final ErrorDialogTask task;

    SearchResultAdapter(ErrorDialogTask task) {
        this.task = task;
    }
}
