/*
 * Reacts to the buttons of a dialog-type coach mark shown by HintDisplayTask. The positive button
 * opens the hint's url, and dismissal reports the hint as displayed to HintManager, which frees
 * the single hint slot.
 */
package flipboard.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import flipboard.gui.dialog.AlertDialogListener;

final class HintDialogListener extends AlertDialogListener {

    final HintDisplayTask displayTask;

    HintDialogListener(HintDisplayTask displayTask) {
        this.displayTask = displayTask;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        super.onPositiveClicked(dialog);
        Bundle chainInfo = new Bundle();
        chainInfo.putString("source", "hintDialog");
        // The url goes first to the app's own handler, tagged with source hintDialog. Only when
        // that handler returns false is a generic VIEW intent started. A hint with no url opens
        // nothing.
        if (displayTask.hint.url != null &&
                !FlipboardUrlHandler.handleUrl(displayTask.view.getContext(), Uri.parse(displayTask.hint.url), chainInfo, null)) {
            displayTask.view.getContext().startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(displayTask.hint.url)));
        }
    }

    @Override
    public final void onDialogDismissed(android.support.v4.app.DialogFragment dialog) {
        super.onDialogDismissed(dialog);
        // Dismissal, not the click, is what counts the hint and clears pending.
        displayTask.hintManager.hintShown(displayTask.hint, true);
    }
}
