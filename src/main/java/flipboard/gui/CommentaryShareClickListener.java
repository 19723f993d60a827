/*
 * Click handler for an author popover's positive action. It closes the popover and opens a section
 * built from the author's attribution. The extras tag the launch with the popover as source and
 * the current section's remote id as origin.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class CommentaryShareClickListener implements View.OnClickListener {
    final PopoverWindow popover;
    final CommentaryList commentaryList;
    final View positiveAction;
    final CommentaryAuthorBase tabInfo;

    CommentaryShareClickListener(CommentaryList commentaryList, View view, PopoverWindow popover, CommentaryAuthorBase commentaryAuthorBase) {
        this.commentaryList = commentaryList;
        this.positiveAction = view;
        this.popover = popover;
        this.tabInfo = commentaryAuthorBase;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored during a touch gesture and from any view other than the positive
        // action.
        if (!FlipboardManager.instance.isBusy() && v == this.positiveAction) {
            this.popover.dismiss();
            Bundle extras = new Bundle();
            extras.putString("source", "authorPopover");
            // The list's section and its meta are read without checks, so both must be set
            // whenever the popover can be clicked.
            extras.putString("originSectionIdentifier", this.commentaryList.section.meta.remoteId);
            SocialHelper.openSection(new Section(this.tabInfo.authorAttribution), this.commentaryList.activity, extras);
        }
    }
}
