/*
 * Menu handler that asks the user to confirm reporting a comment's author, showing an
 * OptionsDialogFragment tagged "flag". It keeps the comments' ViewGroup so that
 * ReportAuthorDialogListener, which reaches it through this object, can remove that author's
 * comment views after confirmation.
 */
package flipboard.gui;

import android.view.MenuItem;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class ReportAuthorClickListener implements MenuItem.OnMenuItemClickListener {
    final CommentaryList commentaryList;
    final CommentaryItem commentItem;
    /**
     * Container of comment views, each found by a tag equal to its comment id.
     */
    final ViewGroup viewGroup;

    ReportAuthorClickListener(CommentaryList list, CommentaryItem commentItem, ViewGroup viewGroup) {
        this.commentaryList = list;
        this.commentItem = commentItem;
        this.viewGroup = viewGroup;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.report_author_alert_title);
        dialog.setMessageRes(R.string.report_author_alert_message);
        dialog.setNegativeTextRes(R.string.cancel_button);
        dialog.setPositiveTextRes(R.string.flag_inappropriate_confirm_button);
        dialog.listener = new ReportAuthorDialogListener(this);
        dialog.show(this.commentaryList.activity.fragmentManager, "flag");
        return true;
    }
}
