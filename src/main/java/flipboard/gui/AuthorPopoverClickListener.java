/*
 * Handles clicks inside an item popover. One listener serves two views and tells them apart by
 * identity. Each path first dismisses the popover, then either opens the social card for the feed
 * item or opens a new section built from the author item. Clicks on any other view are ignored.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

public final class AuthorPopoverClickListener implements View.OnClickListener {
    final View actionView;
    final FlipboardActivity activity;
    final Item authorData;
    final View authorView;
    final PopoverWindow popover;
    final FeedItem source;
    final Section target;

    public AuthorPopoverClickListener(PopoverWindow popoverWindow, View view, FeedItem feedItem, Section section, FlipboardActivity flipboardActivity, View authorView, Item item) {
        this.popover = popoverWindow;
        this.actionView = view;
        this.source = feedItem;
        this.target = section;
        this.activity = flipboardActivity;
        this.authorView = authorView;
        this.authorData = item;
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing while isBusy returns true.
        if (!FlipboardManager.instance.isBusy()) {
            if (view == this.actionView) {
                this.popover.dismiss();
                SocialHelper.openSocialCardActivity(this.source, this.target, this.activity);
            } else if (view == this.authorView) {
                this.popover.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("source", "authorPopover");
                // Passes along the remote id of the section the popover belongs to as the origin,
                // so target and its meta must be non-null here.
                bundle.putString("originSectionIdentifier", this.target.meta.remoteId);
                // The context comes from the popover's view rather than the activity field, and
                // the new Section wraps the author item given at construction.
                SocialHelper.openSection(new Section(this.authorData), this.popover.popoverView.getContext(), bundle);
            }
        }
    }
}
