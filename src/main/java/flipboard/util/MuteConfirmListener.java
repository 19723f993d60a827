/*
 * Positive-button handler for the mute confirmation. It mutes the author of the item held by
 * MuteUserDialogListener for the current user.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class MuteConfirmListener extends AlertDialogListener {
    final MuteUserDialogListener dialogListener;
    final boolean inSection;

    MuteConfirmListener(MuteUserDialogListener muteUserDialogListener, boolean inCoverStories) {
        this.dialogListener = muteUserDialogListener;
        this.inSection = inCoverStories;
    }

    @Override
    public void onPositiveClicked(DialogFragment dialog) {
        User user = FlipboardManager.instance.currentUser;
        // When the flag is true the mute is limited to the dialog listener's section. Otherwise
        // null is passed as the section, and that is the mute-everywhere case.
        if (this.inSection) {
            user.muteAuthor(this.dialogListener.item, this.dialogListener.section);
        } else {
            user.muteAuthor(this.dialogListener.item, null);
        }
    }
}
