/*
 * Holds an ordered list of ActionMenuItem objects behind the Android Menu interface and builds the
 * action set for a feed item. Callers either add items directly, which append to the end, or call
 * populateActions. populateActions decides from the item, its service account, the social setting
 * and the style which buttons to create, and wires each one to a click listener in this package.
 * It also registers the menu as a listener on the item, so later changes reach onChanged, which
 * finds the like toggle by its fixed id 1 and copies the item's liked flag into it. Lookups by id
 * scan the list, and the first item with a matching id wins.
 */
package flipboard.gui.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.model.FeedItem;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;

import java.util.ArrayList;

/**
 * A {@link Menu} implementation holding {@link ActionMenuItem}s.
 * It listens to feed item changes to keep the like toggle in sync.
 */
public final class ActionBarMenu implements Menu, Listener {

    public final FlipboardManager service = FlipboardManager.instance;
    /**
     * Backing list in display order; insertItem places new items here, and findItemById,
     * getItemAt, size, removeItem and clear all work on it.
     */
    private ArrayList<ActionMenuItem> items;
    private Context context;

    @Override
    public final MenuItem add(int resId) {
        return addResItem(resId);
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addResItemWithId(groupId, itemId, order, titleRes);
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addItemWithId(groupId, itemId, order, title);
    }

    @Override
    public final MenuItem add(CharSequence title) {
        return addTitledItem(title);
    }

    @Override
    public final MenuItem findItem(int id) {
        return findItemById(id);
    }

    @Override
    public final MenuItem getItem(int index) {
        return getItemAt(index);
    }

    public ActionBarMenu(Context context) {
        this.context = context;
        items = new ArrayList<ActionMenuItem>();
    }

    public final ActionMenuItem addTitledItem(CharSequence title) {
        return addItemWithId(0, 0, 0, title);
    }

    public final ActionMenuItem addResItem(int resId) {
        return addResItemWithId(0, 0, 0, resId);
    }

    /**
     * Creates the item and places it: index -1 appends, any other index shifts existing items
     * right, and an index above size() throws IndexOutOfBoundsException. showAsAction starts at 0,
     * overriding the item's own default, so callers that want the item shown must set it
     * afterward.
     */
    public final ActionMenuItem insertItem(int groupId, int itemId, int order, CharSequence title, int index) {
        ActionMenuItem item = new ActionMenuItem(context, groupId, itemId, order, title);
        item.setShowAsAction(0);
        if (index == -1) {
            items.add(item);
        } else {
            items.add(index, item);
        }
        return item;
    }

    public final ActionMenuItem addItemWithId(int groupId, int itemId, int order, CharSequence title) {
        // Appends, so repeated calls keep call order.
        return insertItem(groupId, itemId, order, title, -1);
    }

    /**
     * Puts the item at the front (index 0) with group 0 and order 0; each call pushes earlier
     * front items one slot back.
     */
    public final ActionMenuItem addGroupResItem(int itemId, int titleRes) {
        return insertItem(0, itemId, 0, context.getString(titleRes), 0);
    }

    public final ActionMenuItem addResItemWithId(int groupId, int itemId, int order, int titleRes) {
        // The string resource is resolved here, so the item stores plain text rather than the
        // resource id.
        return addItemWithId(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public final SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int resId) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public final int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outItems) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void removeItem(int id) {
        // Uses the same scan as findItemById, so only the first item with the id is removed; an
        // unknown id is ignored.
        ActionMenuItem item = findItemById(id);
        if (item != null) {
            items.remove(item);
        }
    }

    @Override
    public final void removeGroup(int groupId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setGroupVisible(int groupId, boolean visible) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setGroupEnabled(int groupId, boolean enabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean hasVisibleItems() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Linear scan in list order; returns the first match, or null when no item has the id, so
     * callers must check for null.
     */
    public final ActionMenuItem findItemById(int id) {
        for (ActionMenuItem item : items) {
            if (item.itemId == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final int size() {
        return items.size();
    }

    public final ActionMenuItem getItemAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size()-1, as ArrayList.get
        // does.
        return items.get(index);
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public final boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public final void setQwertyMode(boolean isQwerty) {
    }

    /**
     * Adds up to five buttons. Buttons inserted at index 0 stack in reverse call order: with every
     * condition true, the list begins flip (id 6), like (id 1), share (id 0), social activity (id
     * 2), then any items already present, and save image is appended last. style is read 1-based
     * from AlignmentSwitchMap.styles, so it must lie between 1 and that array's length.
     */
    public final void populateActions(FlipboardActivity activity, Section section, FeedItem item, int style, boolean detail, FeedItem primaryItem) {
        SocialAccount account;
        // The account comes from item.serviceId when item.hasSubItems() or
        // item.isGoogleReaderItem() is true; otherwise the "flipboard" service config is used. The
        // like and social activity buttons are checked against this account.
        if (item.hasSubItems() || item.isGoogleReaderItem()) {
            account = FlipboardManager.instance.getServiceConfig(item.serviceId);
        } else {
            account = FlipboardManager.instance.getServiceConfig("flipboard");
        }
        // Registers this menu so later changes to item reach onChanged and keep the id-1 toggle in
        // step with item.liked.
        item.addListener(this);
        // The social activity and like buttons appear only on the detail view and only when social
        // features are enabled for the user.
        final boolean showSocial = User.isSocialEnabled() && detail;

        // Social activity button for the account's service
        if (showSocial && primaryItem.canCommentIn(account)) {
            // Id 2 at the front; primaryItem decides whether commenting is allowed, while the icon
            // depends on the account and style.
            ActionMenuItem socialActivityButton = insertItem(Menu.NONE, 2, Menu.NONE,
                    FlipUtil.capitalize(account.getResolvedIconUrl()), 0);
            socialActivityButton.setIconRes(AndroidUtil.getSocialActionIconRes(account, style));
            socialActivityButton.setOnMenuItemClickListener(
                    new ShareActivityClickListener(this, activity, section, primaryItem));
            socialActivityButton.enabled = true;
            socialActivityButton.setShowAsAction(ActionMenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Share button
        if (primaryItem.canRepost) {
            // Passing Menu.NONE as the item id gives the share button id 0, the same id that items
            // added without an id get.
            ActionMenuItem shareItemLink = addGroupResItem(Menu.NONE, R.string.share_button);
            shareItemLink.setOnMenuItemClickListener(new ShareClickListener(this, primaryItem, section, activity));
            int shareIconRes;
            // Example: a style whose entry in AlignmentSwitchMap.styles is 1 gets the inverted
            // icon, 2 gets the grey one, and any other entry (0 for unmapped styles) falls to the
            // default.
            switch (AlignmentSwitchMap.styles[style - 1]) {
                case 1:
                    shareIconRes = R.drawable.share_button_inverted;
                    break;
                case 2:
                    shareIconRes = R.drawable.share_button_grey;
                    break;
                default:
                    shareIconRes = R.drawable.share_button;
            }
            shareItemLink.setIconRes(shareIconRes);
            shareItemLink.enabled = true;
            shareItemLink.setShowAsAction(ActionMenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Checkable like button
        if (showSocial && item.isVisibleIn(account)) {
            // Id 1 is the fixed id that onChanged and LikeClickListener use to find this toggle,
            // so no other item may use it.
            ActionMenuItem craftedLabelButton = insertItem(Menu.NONE, 1, Menu.NONE,
                    FlipUtil.capitalize(SocialProvenanceFormatter.getActionLabel(activity, account)), 0);
            craftedLabelButton.setIconRes(AndroidUtil.getLikeIconRes(account, style));
            // checkable must be set before setChecked, because ActionMenuItem ignores setChecked
            // on an item that is not checkable.
            craftedLabelButton.checkable = true;
            craftedLabelButton.setChecked(item.liked);
            craftedLabelButton.enabled = true;
            craftedLabelButton.setShowAsAction(ActionMenuItem.SHOW_AS_ACTION_IF_ROOM);
            craftedLabelButton.setOnMenuItemClickListener(new LikeClickListener(this, item, activity, section));
        }

        // Flip button
        if (primaryItem.canRepost && !FlipboardManager.shouldShowPromotion()) {
            ActionMenuItem promotionLabel = insertItem(0, 6, 0, FlipUtil.capitalize(
                    activity.getResources().getString(R.string.add_button)), 0);
            // Same style mapping as the share icon, except that case 2 picks the boxed icon.
            int r = R.drawable.flipit_button;
            switch (AlignmentSwitchMap.styles[style - 1]) {
                case 1:
                    r = R.drawable.flipit_button_inverted;
                    break;
                case 2:
                    r = R.drawable.flipit_button_box;
                    break;
                default:
                    break;
            }
            promotionLabel.setIconRes(r);
            // detail is passed on so that the click reports either the detail target or the
            // social-card target.
            promotionLabel.setOnMenuItemClickListener(new CardStyleClickListener(this, detail, activity, section, primaryItem));
            promotionLabel.enabled = true;
            promotionLabel.setShowAsAction(ActionMenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Save image to device
        if (primaryItem.hasUnblockedImage()) {
            // Appended at the end and left with the showAsAction value 0 set by insertItem, unlike
            // the other buttons.
            ActionMenuItem saveImageToDevice = addResItem(R.string.save_image_to_device);
            saveImageToDevice.setOnMenuItemClickListener(
                    new SaveImageClickListener(this, activity, primaryItem, section));
        }
    }

    @Override
    public final void onChanged(ObservableModel mo) {
        // Only FeedItem changes update the toggle. Nothing happens when no like item was added.
        ActionMenuItem item = findItemById(1);
        if (item != null && mo instanceof FeedItem) {
            item.setChecked(((FeedItem) mo).liked);
        }
    }
}
