/*
 * Stores the state of one action bar entry and builds its on-screen view lazily. Setters record
 * the title, icon, checked state, click listener and display flags. getActionView inflates one of
 * four layouts the first time it is called, choosing by checkable, hasPlainText and hasAttribution
 * in that order, and caches the result. getIconView and getAttributionView trigger the same build
 * on demand. Once the view exists, setIconRes and setCheckedState push their changes into iconView
 * so the visible button stays in step.
 */
package flipboard.gui.actionbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.section.AttributionButtonWithText;

/**
 * Implements the MenuItem interface.
 */
@TargetApi(14)
public final class ActionMenuItem implements MenuItem {
    // Identity, title and icon of the item
    Context context;
    int itemId;
    int groupId;
    int order;
    CharSequence title;
    Drawable icon;
    /**
     * Resource id used to load icon lazily; 0 means no resource, and getIcon then returns whatever
     * icon holds.
     */
    int iconRes;

    Intent intent;

    // Keyboard shortcuts
    char numericShortcut;
    char alphabeticShortcut;

    // Properties for the custom image button or toggle button
    public boolean checkable;
    boolean checked;
    /**
     * Defaults to show-if-room, but ActionBarMenu.insertItem resets it to 0 for every item it
     * creates.
     */
    int showAsAction = SHOW_AS_ACTION_IF_ROOM;
    /**
     * Set only by getActionView: the toggle or image button itself, or the icon inside an
     * attribution button; it stays null for plain-text items.
     */
    ImageView iconView;
    public boolean enabled = true;

    /**
     * Layout flags read once by getActionView; changing them after the view is built has no
     * effect, because the view is cached.
     */
    public boolean hasPlainText;

    public boolean hasAttribution;
    private FLLabelTextView attributionView;

    public CharSequence label;
    /**
     * Color resource for the attribution label; 0 keeps the layout's own color.
     */
    public int textColorRes = 0;
    /**
     * Built once by getActionView and reused afterward; setActionView replaces it directly.
     */
    public View actionView;
    public OnMenuItemClickListener clickListener;

    public ActionMenuItem(Context context, int groupId, int itemId, int order, CharSequence title) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
        this.context = context;
    }

    @Override
    public final MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final MenuItem setActionView(int resId) {
        actionView = (ImageButton) View.inflate(context, resId, null);
        return this;
    }

    @Override
    public final MenuItem setActionView(View view) {
        actionView = (ImageButton) view;
        return this;
    }

    @Override
    public final MenuItem setAlphabeticShortcut(char c) {
        alphabeticShortcut = c;
        return this;
    }

    @Override
    public final MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public final MenuItem setChecked(boolean checked) {
        return setCheckedState(checked);
    }

    @Override
    public final MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public final MenuItem setIcon(int iconRes) {
        return setIconRes(iconRes);
    }

    @Override
    public final MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public final MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public final MenuItem setNumericShortcut(char c) {
        numericShortcut = c;
        return this;
    }

    @Override
    public final MenuItem setOnActionExpandListener(OnActionExpandListener onActionExpandListener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.clickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    public final MenuItem setShortcut(char c, char c1) {
        numericShortcut = c;
        alphabeticShortcut = c1;
        return this;
    }

    @Override
    public final MenuItem setShowAsActionFlags(int flags) {
        this.showAsAction = flags;
        return this;
    }

    @Override
    public final MenuItem setTitle(int resid) {
        title = context.getString(resid);
        return this;
    }

    @Override
    public final MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public final MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public final MenuItem setVisible(boolean visible) {
        return this;
    }

    @Override
    public final int getItemId() {
        return itemId;
    }

    @Override
    public final int getGroupId() {
        return groupId;
    }

    @Override
    public final int getOrder() {
        return order;
    }

    @Override
    public final CharSequence getTitle() {
        return title;
    }

    @Override
    public final CharSequence getTitleCondensed() {
        return title;
    }

    /**
     * Clears the cached drawable so getIcon reloads it from the new resource, then refreshes
     * iconView if the view has been built; before that, getActionView applies the icon when it
     * creates the view.
     */
    public final ActionMenuItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        this.icon = null;
        if (iconView != null) {
            iconView.setImageDrawable(getIcon());
        }
        return this;
    }

    @Override
    public final Drawable getIcon() {
        // Loads the drawable on first use and caches it in icon; with iconRes 0 and no drawable
        // set, it returns null.
        if (icon == null && iconRes != 0) {
            icon = context.getResources().getDrawable(iconRes);
        }
        return icon;
    }

    @Override
    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final char getNumericShortcut() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public final boolean isCheckable() {
        return checkable;
    }

    /**
     * Ignored unless checkable is already true, so callers must set checkable first. When the view
     * exists, iconView is the toggle created by getActionView's checkable branch, so the new state
     * shows at once.
     */
    public final ActionMenuItem setCheckedState(boolean checked) {
        if (checkable) {
            this.checked = checked;
            if (iconView != null) {
                ((FLToggleImageButton) iconView).setChecked(checked);
            }
        }
        return this;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final boolean hasSubMenu() {
        return false;
    }

    @Override
    public final SubMenu getSubMenu() {
        return null;
    }

    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setShowAsAction(int actionEnum) {
        this.showAsAction = actionEnum;
    }

    @Override
    public final View getActionView() {

        // Built once; later calls return the cached view, whatever the flags have become since.
        if (actionView == null) {
            // Branch order matters: an item that is checkable and also has hasPlainText or
            // hasAttribution set gets the toggle.
            if (checkable) {

                // Initialize the custom toggle button
                final FLToggleImageButton toggle = (FLToggleImageButton) View.inflate(context, R.layout.actionbar_toggle_item, null);
                // The toggle starts from the stored checked state, so a setChecked made before the
                // view existed is not lost.
                toggle.setChecked(checked);
                actionView = iconView = toggle;

            } else if (hasPlainText) {

                // Add a plain text button
                actionView = View.inflate(context, R.layout.actionbar_plain_text_button, null);
            } else if (hasAttribution) {
                AttributionButtonWithText attr = (AttributionButtonWithText) View.inflate(context, R.layout.actionbar_button_with_text, null);
                iconView = attr.icon;
                attributionView = attr.label;
                if (textColorRes > 0) {
                    attributionView.setTextColor(context.getResources().getColor(textColorRes));
                }
                attr.label.setText(title);
                attr.label.setVisibility(View.VISIBLE);
                actionView = attr;
            } else {
                // Initialize the custom image button
                actionView = iconView = (ImageButton) View.inflate(context, R.layout.actionbar_item, null);
            }
            // getIcon is called twice but loads at most once, since the first call caches the
            // drawable.
            if (getIcon() != null && iconView != null) {
                iconView.setImageDrawable(getIcon());
            }
            // The view id mirrors itemId, and a long press shows the title in a toast through
            // ItemLongClickListener.
            actionView.setId(itemId);
            actionView.setOnLongClickListener(new ItemLongClickListener(this));
        }
        return actionView;
    }

    public final ImageView getIconView() {
        // Builds the view on demand; for plain-text items iconView is still null afterward.
        if (iconView == null) {
            getActionView();
        }
        return iconView;
    }

    public final FLLabelTextView getAttributionView() {
        // Only attribution items build the view here; other items return null without inflating
        // anything.
        if (hasAttribution && attributionView == null) {
            getActionView();
        }
        return attributionView;
    }

    @Override
    @TargetApi(14)
    public final ActionProvider getActionProvider() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean expandActionView() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean collapseActionView() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final boolean isActionViewExpanded() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
