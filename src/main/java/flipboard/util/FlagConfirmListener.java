/*
 * Positive-button handler for the flag confirmation. It first opens the flagged item, then sends
 * the flag as a comment from the current user on the item's section. Activity, item and section
 * all come from the FlagInappropriateListener that built the dialog.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FeedActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.User;

final class FlagConfirmListener extends AlertDialogListener {
    final FlagInappropriateListener flagListener;

    FlagConfirmListener(FlagInappropriateListener flagInappropriateListener) {
        this.flagListener = flagInappropriateListener;
    }

    @Override
    public void onPositiveClicked(DialogFragment dialog) {
        User user = SocialHelper.flipboardInstance.currentUser;
        // A FeedActivity opens the item in place; any other activity hands the item to
        // SocialHelper.openLink instead.
        if (flagListener.activity instanceof FeedActivity) {
            ((FeedActivity) flagListener.activity).openItem(flagListener.item);
        } else {
            SocialHelper.openLink(flagListener.item);
        }
        // The flag is a comment whose text is "inappropriate"; its outcome goes to FlagCallback,
        // which only logs failures.
        SocialHelper.flipboardInstance.getCurrentContext().postComment(user, flagListener.section, flagListener.item, "inappropriate", new FlagCallback(this));
    }
}
