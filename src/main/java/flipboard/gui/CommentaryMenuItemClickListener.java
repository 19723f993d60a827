/*
 * Menu item handler that opens the link action menu for a commentary author. It hands SocialHelper
 * the list's activity, section and item, together with the author's attribution and the popover.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.util.SocialHelper;

final class CommentaryMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final PopoverWindow popover;
    final CommentaryList commentaryList;
    final CommentaryAuthorBase tabInfo;

    CommentaryMenuItemClickListener(CommentaryList commentaryList, CommentaryAuthorBase commentaryAuthorBase, PopoverWindow popover) {
        this.commentaryList = commentaryList;
        this.tabInfo = commentaryAuthorBase;
        this.popover = popover;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.showLinkActionMenu(this.commentaryList.activity, this.commentaryList.section, this.tabInfo.authorAttribution, this.commentaryList.item, this.popover);
        // Returning true marks the click as consumed, so no other menu handling runs for it.
        return true;
    }
}
