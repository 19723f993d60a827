/*
 * Row handler for "flag inappropriate". Instead of flagging at once, it shows a confirmation
 * dialog whose positive button is wired to FlagConfirmListener, and that listener does the
 * flagging.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class FlagInappropriateListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;

    FlagInappropriateListener(FlipboardActivity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        // With a null activity, or one that is not resumed, the tap is dropped with no feedback
        // and no dialog.
        if (this.activity != null && this.activity.resumed) {
            OptionsDialogFragment df = new OptionsDialogFragment();
            df.setTitleRes(R.string.flag_inappropriate_confirm_title);
            df.setMessageRes(R.string.flag_inappropriate_confirm_message);
            df.setNegativeTextRes(R.string.cancel_button);
            df.setPositiveTextRes(R.string.flag_inappropriate_confirm_button);
            // The confirm listener keeps a reference back to this object, so it reuses the same
            // activity, item and section.
            df.listener = new FlagConfirmListener(this);
            df.show(this.activity.getSupportFragmentManager(), "flag");
        }
    }
}
