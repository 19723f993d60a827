/*
 * Opens an attribution popover anchored on the clicked arrow view for the item shown by an
 * AttributionPhone. It fills the header with the service icon, source name, author handle, avatar
 * and a linkified date line. It then builds an action bar menu whose entries depend on the item
 * and its service config. Last, it wires the author and description rows to a shared
 * AuthorPopoverClickListener and shows the popover.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.ExtendedMenuItemListener;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.PopoverMenuItemListener;
import flipboard.gui.PopoverWindow;
import flipboard.gui.SimpleMenuItemListener;
import flipboard.gui.ToggleMenuItemListener;
import flipboard.gui.AuthorPopoverClickListener;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

final class AttributionPopoverClickListener implements View.OnClickListener {
    final AttributionPhone phone;

    AttributionPopoverClickListener(AttributionPhone phone) {
        this.phone = phone;
    }

    @Override
    public final void onClick(View arrowView) {
        // Nothing happens when the phone view has no item; otherwise the code reads that item's
        // service config, the phone's target feed item and its section.
        if (phone.item != null) {
            SocialAccount serviceConfig = FlipboardManager.instance.getServiceConfig(phone.item.serviceId);
            PopoverWindow popover = new PopoverWindow(arrowView);
            popover.setOffset(phone.getResources().getColor(R.color.lightgray_background), phone.getResources().getColor(R.color.background_light));
            popover.setSize(phone.getResources().getDimensionPixelSize(R.dimen.popover_arrow_base), phone.getResources().getDimensionPixelSize(R.dimen.popover_arrow_height));
            FeedItem feedItem = phone.target;
            Section section = phone.section;
            // The phone's compact flag is handed to the repost toggle listener as pageIsFollowed.
            boolean pageIsFollowed = phone.compact;

            FLActionBar actionBar = (FLActionBar) popover.popoverView.findViewById(R.id.action_bar);
            actionBar.inflateHomeButton(false, false);
            actionBar.setSeparator(false, false);

            // Optional header parts are set only when present, so a missing icon or source name
            // leaves those views untouched.
            if (serviceConfig.titleFallbackC != null) {
                ((FLImageView) popover.popoverView.findViewById(R.id.popover_service_icon)).setImage(serviceConfig.titleFallbackC);
            }
            if (feedItem.getSourceName() != null) {
                ((FLTextViewInterface) popover.popoverView.findViewById(R.id.popover_author_name)).setText(feedItem.getSourceName());
            }
            // The handle appears only when the item has an author id and the service allows
            // sharing; the id is formatted with the service's handle format.
            if (feedItem.authorId != null && serviceConfig.allowSharing) {
                String handle = StringUtil.format(serviceConfig.getHandleFormat(), feedItem.authorId);
                ((FLTextViewInterface) popover.popoverView.findViewById(R.id.popover_author_handle)).setText(handle);
            }

            if (feedItem.imageInfo != null) {
                ((FLImageView) popover.popoverView.findViewById(R.id.popover_author_icon)).setImage(feedItem.imageInfo);
            } else {
                ((FLImageView) popover.popoverView.findViewById(R.id.popover_author_icon)).setBitmap(R.drawable.avatar_default);
            }

            // The popover view's context must be the host activity for this cast to succeed, and
            // it is then passed to every menu listener.
            final FlipboardActivity mainActivity = (FlipboardActivity) popover.popoverView.getContext();

            String feedItemAuthorDesc = feedItem.getFormattedDate();

            TextView descView = (TextView) popover.popoverView.findViewById(R.id.popover_text);
            // The formatted date is linkified against the item's attributions, with extras that
            // mark it as a section link from this section; a null or empty date hides the text
            // view instead.
            if (feedItemAuthorDesc != null && feedItemAuthorDesc.length() > 0) {
                Bundle flurryExtras = new Bundle();
                flurryExtras.putString("source", "sectionLink");
                flurryExtras.putString("originSectionIdentifier", section.meta.remoteId);
                flurryExtras.putString("linkType", "magazine");
                SocialHelper.linkifyTextWithListener(descView, feedItemAuthorDesc, feedItem.attributions, null, flurryExtras);
            } else {
                descView.setVisibility(View.GONE);
            }

            Item author = feedItem.findAuthorAttribution();
            // The author row becomes clickable only when an author attribution exists and differs
            // from this section's feed id; with no author attribution, hasLink is false.
            boolean hasLink = author != null ? author.differsFrom(section.getFeedId()) : false;

            ActionBarMenu menu = new ActionBarMenu(popover.popoverView.getContext());
            // Registered on the item, as the bar's menu is, so a like that fails resets the Like entry
            feedItem.addListener(menu);

            // Each entry is added only when its condition holds, and each gets its own listener
            // built from the popover, activity, section and item.
            if (author != null) {
                ActionMenuItem item = menu.addResItemWithId(0, 5, 0, R.string.view_user_profile).setIconRes(R.drawable.profile_button);
                item.clickListener = new ExtendedMenuItemListener(popover, mainActivity, section, feedItem, author);
                item.enabled = true;
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            if (feedItem.isVisibleIn(serviceConfig)) {
                ActionMenuItem item = menu.addResItemWithId(0, 1, 0, R.string.social_action_like).setIconRes(AndroidUtil.getLikeIconResource(serviceConfig, false));
                item.clickListener = new SimpleMenuItemListener(popover, feedItem, mainActivity, section);
                item.checkable = true;
                // The Like entry starts checked when the item is already liked.
                ActionMenuItem checkedItem = (ActionMenuItem) item.setChecked(feedItem.liked);
                checkedItem.enabled = true;
                checkedItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Repost is offered only for repostable items while no promotion is to be shown, and
            // it is labelled with the capitalized add-button string.
            if (feedItem.canRepost &&
                    !FlipboardManager.shouldShowPromotion()) {
                ActionMenuItem repostIten = menu.insertItem(0, 6, 0,
                        FlipUtil.capitalize(mainActivity.getResources().
                                getString(R.string.add_button)), 0)
                        .setIconRes(R.drawable.flipit_button);
                ToggleMenuItemListener listener = new ToggleMenuItemListener(popover, pageIsFollowed, mainActivity, section, feedItem);
                repostIten.clickListener = listener;
                repostIten.enabled = true;
                repostIten.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (feedItem.canCommentIn(serviceConfig)) {
                ActionMenuItem actionMenuItem = menu.addResItemWithId(0, 0, 0, R.string.social_action_share).setIconRes(AndroidUtil.getShareIconRes(serviceConfig, false));
                actionMenuItem.clickListener = new PopoverMenuItemListener(popover, mainActivity, section, feedItem);
                actionMenuItem.enabled = true;
                actionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // Only a FeedActivity host adds its own share button to this menu.
            if (mainActivity instanceof FeedActivity) {
                ((FeedActivity) mainActivity).addShareButton(menu, feedItem, false, 2);
            }

            actionBar.setMenu(menu);
            actionBar.removeOverflowButton();

            final View descButton = popover.popoverView.findViewById(R.id.popover_text_button);
            final View authorButton = popover.popoverView.findViewById(R.id.popover_author_button);
            // A single listener serves both rows and receives both buttons and the author.
            AuthorPopoverClickListener listener = new AuthorPopoverClickListener(popover, descButton, feedItem, section, mainActivity, authorButton, author);
            if (hasLink) {
                authorButton.setOnClickListener(listener);
                popover.popoverView.findViewById(R.id.popover_author_disclosure_arrow).setVisibility(View.VISIBLE);
            }
            // Unlike the author row, the description row is always clickable.
            descButton.setOnClickListener(listener);

            popover.show();
            PopoverWindow.noop();
        }
    }
}
