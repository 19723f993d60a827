/*
 * Handles the positive answer of the follow-all dialog: it marks each listed user not yet followed
 * as followed, refreshes the list, and sends their ids in one FollowTask.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.FollowTask;

import java.util.ArrayList;

final class FollowAllConfirmation extends AlertDialogListener {
    final FollowAllClickListener clickListener;

    FollowAllConfirmation(FollowAllClickListener l) {
        clickListener = l;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        ArrayList ids = new ArrayList();
        for (Item f : clickListener.fragment.users) {
            // Users already marked are skipped, so their ids are not sent again. bindUserRow reads
            // isHidden to show the following button.
            if (!f.isHidden) {
                f.isHidden = true;
                ids.add(f.kind);
            }
        }
        // Rows change before the request returns. A failure is only logged, so the marks remain.
        clickListener.fragment.adapter.notifyDataSetChanged();
        FollowTask.launch(new FollowTask(FlipboardManager.instance, FlipboardManager.instance.currentUser, ids, "flipboard"), new FollowAllCallback(this));
    }
}
