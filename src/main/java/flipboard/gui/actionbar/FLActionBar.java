/*
 * Custom ViewGroup that builds and lays out an action bar: a home button and start-gravity
 * children on the start side, menu action views and an overflow button on the end side, an
 * optional centered child, and an optional bottom separator that can carry a title and a follow
 * button. setMenu adds the menu's action views as children. Each onMeasure pass then sorts the
 * menu items into always-shown action items, ordinary items that stay only while they fit, and
 * overflow items, and rebuilds the end-side list and the overflow list that toggleOverflowMenu
 * hands to the popup. onLayout walks leftViews from the left edge and rightViews from the right
 * edge, so it depends on the lists built by the preceding onMeasure. In right-to-left mode the two
 * lists swap roles, and rightViews holds the start side.
 */
package flipboard.gui.actionbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import flipboard.activities.ConditionCheck;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Action bar that lays out a home button, menu items, an overflow button and an optional center view.
 * Children use FrameLayout layout params.
 */
public class FLActionBar extends ViewGroup implements ConditionCheck {
    /**
     * Right padding that onMeasure applies to the outermost end item (the overflow button or the
     * first action item). It defaults to item_space plus item_space_mini.
     */
    private int endPadding;
    /**
     * When true, onMeasure sets any center-gravity child to GONE and skips measuring it.
     */
    private boolean centerViewHidden;
    /**
     * Last type passed to setHomeButton, compared with ActionBarStyle values. addSstreamButton
     * reads it to pick the inverted layout.
     */
    private int homeButtonType;
    /**
     * Current home button child, or null. When present it sits at index 0 of the start-side list,
     * and onMeasure leaves it out of gravity sorting.
     */
    protected View homeButton;

    /**
     * Bottom separator child inflated by setFollowSeparator or setBasicSeparator, or null. It is
     * measured and laid out apart from both side lists.
     */
    protected View homeSeparator;
    /**
     * Left divider segment of the titled separator. getSeparatorTop adds its top offset so that
     * side views stop at the divider line.
     */
    protected View separatorLeftDivider;
    /**
     * Null when the device has a menu key and the preference does not force the button, and also
     * after removeOverflowButton.
     */
    private ImageButton overflowButton;

    /**
     * Non-null only while an overflow popup is open. toggleOverflowMenu and
     * hideOverflowMenuIfShown use it to tell open from closed.
     */
    OverflowPopup overflowPopup;
    /**
     * Rebuilt on every onMeasure. It holds menu items set to never show as actions, plus ordinary
     * items that did not fit.
     */
    List<ActionMenuItem> overflowItems;
    protected ActionBarMenu menu;

    /**
     * Set by the constructor for an activity context, or later by attach. It is used for the
     * popup, the back-press listener and menu inflation.
     */
    FlipboardActivity activity;
    View centerView;
    FlipboardDialogFragment callbacks;

    /**
     * Views laid out from the left edge, in order. In left-to-right mode this is the start side
     * (home button, sstream button, start-gravity children), and it persists across measure
     * passes. In right-to-left mode it is the end side, which onMeasure clears and rebuilds.
     */
    final List<View> leftViews;
    /**
     * Views laid out from the right edge, with index 0 outermost. It mirrors leftViews: it is the
     * end side, rebuilt by onMeasure, in left-to-right mode, and the persistent start side in
     * right-to-left mode.
     */
    final List<View> rightViews;

    /**
     * Enabled menu items whose showAsAction includes the ALWAYS flag. Rebuilt by each onMeasure.
     */
    private final ArrayList<ActionMenuItem> actionItems;
    /**
     * Enabled menu items that are neither NEVER nor ALWAYS. They are shown in menu order until
     * space runs out.
     */
    private final ArrayList<ActionMenuItem> ordinaryItems;
    /**
     * Set only by the titled branch of setFollowSeparator. getSeparatorTop uses it to decide
     * whether to stop side views at the divider line.
     */
    private boolean separatorShown;
    public boolean showOverflowText;
    /**
     * When true, onLayout does not shrink the center view's available height by the separator's
     * height.
     */
    public boolean overflowBelowSeparator;
    /**
     * Makes addSstreamButton add its button at most once per bar.
     */
    private boolean sstreamButtonAdded;
    /**
     * Created once by setFollowSeparator, and removed from the current user when the view leaves
     * the window.
     */
    private Observer<User, ServiceEvent, Object> followObserver;

    public FLActionBar(Context context) {
        this(context, null);
    }

    @TargetApi(14)
    public FLActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An activity context is assumed to be a FlipboardActivity. For other contexts, activity
        // stays null until attach supplies one.
        if (context instanceof Activity) {
            activity = (FlipboardActivity) getContext();
        }

        overflowItems = new ArrayList<ActionMenuItem>();

        boolean alwaysShowOverflow = FlipboardManager.instance.preferences.getBoolean("always_show_overflow", false);

        // Show the overflow button when forced or when the device has no hardware menu key
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        if (alwaysShowOverflow || !hasMenuKey) {
            // The button becomes a child now, but it only enters an end-side list during
            // onMeasure, once overflow items exist.
            addOverflowButton(context);
        }

        actionItems = new ArrayList<ActionMenuItem>();
        ordinaryItems = new ArrayList<ActionMenuItem>();

        rightViews = new ArrayList<View>();
        leftViews = new ArrayList<View>();

        // Each dimension is truncated to whole pixels before the two are added.
        endPadding = (int) getResources().getDimension(R.dimen.item_space) + (int) getResources().getDimension(R.dimen.item_space_mini);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The observer exists only if setFollowSeparator has shown a follow button. Removing it
        // stops the user from notifying a detached bar.
        if (followObserver != null) {
            FlipboardManager.instance.currentUser.removeObserver(followObserver);
        }
    }

    @SuppressLint("NewApi")
    private void addOverflowButton(Context context) {
        // Inflated with no parent, so addView gives it the default WRAP_CONTENT FrameLayout
        // params, which onMeasure later casts to MarginLayoutParams.
        overflowButton = (ImageButton) View.inflate(context, R.layout.actionbar_item, null);
        if (AndroidUtil.isRtl()) {
            // Mirrored horizontally in right-to-left mode, because the button sits on the opposite
            // edge there.
            overflowButton.setScaleX(getResources().getInteger(R.integer.mirror_scale));
        }
        overflowButton.setImageResource(R.drawable.overflow_button);
        overflowButton.setOnClickListener(new OverflowClickListener(this));
        addView(overflowButton);
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public void setCenterViewHidden(boolean centerViewHidden) {
        this.centerViewHidden = centerViewHidden;
    }

    /**
     * Opens the popup only when the last measure pass left overflow items and no popup is open.
     * Every other call takes the close path, which unregisters the back-press listener even when
     * nothing is shown.
     */
    public final void toggleOverflowMenu() {
        // Show overflow menu if available overflow items
        if (getOverflowItems().size() > 0 && overflowPopup == null) {
            // The popup receives the same overflowItems list that onMeasure clears and refills.
            overflowPopup = new OverflowPopup(activity, this, null, getOverflowItems());
            overflowPopup.show();
        } else {
            // Will close any existing overflow menu
            activity.unregisterOnBackPressedListener(this);
            hideOverflowMenuIfShown();
        }
    }

    public final void attach(FlipboardActivity activity, FlipboardDialogFragment flipboardDialogFragment) {
        this.activity = activity;
        this.callbacks = flipboardDialogFragment;
    }

    @Override
    public final boolean isComplete() {
        if (overflowPopup != null) {
            overflowPopup.dismiss();
            overflowPopup = null;
        }
        return true;
    }

    /**
     * Returns true only when a popup was open and has been dismissed, so callers can tell whether
     * anything was closed.
     */
    public final boolean hideOverflowMenuIfShown() {
        boolean hideMenu = false;
        if (overflowPopup != null) {
            activity.unregisterOnBackPressedListener(this);
            overflowPopup.dismiss();
            overflowPopup = null;
            hideMenu = true;
        }
        return hideMenu;
    }

    /**
     * With the button gone, onMeasure reserves no room for it, but ordinary items that do not fit
     * are still moved into overflowItems.
     */
    public final void removeOverflowButton() {
        if (overflowButton != null) {
            removeView(overflowButton);
            overflowButton = null;
        }
    }

    public List<ActionMenuItem> getOverflowItems() {
        return overflowItems;
    }

    private int getSeparatorColor(boolean lightContent) {
        return lightContent ? getResources().getColor(R.color.separator_inverted) : getResources().getColor(R.color.separator);
    }

    /**
     * Passes a null title and item to setFollowSeparator.
     */
    public final void setSeparator(boolean hasSeparator, boolean isSocialContent) {
        setFollowSeparator(hasSeparator, isSocialContent, null, null);
    }

    /**
     * Sets the look for the separator and title/follow button texts.
     *
     * @param showSeparator boolean, show the separator if true, else remove it
     * @param lightContent boolean, true for white text and the light button background
     * @param title for the topic
     * @param item item used to create a section; decides whether the follow/unfollow button is shown
     */
    public final void setFollowSeparator(boolean showSeparator, boolean lightContent, String title, Item item) {
        // A blank title uses the plain separator layout. separatorShown is left unchanged on that
        // path.
        if (FlipUtil.isBlank(title)) {
            setBasicSeparator(showSeparator, lightContent);
        } else {
            separatorShown = showSeparator;
            if (showSeparator) {
                // Bottom padding is zeroed so the separator sits flush with the bar's bottom edge.
                // The hide branch restores item_space.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
                // An existing separator is reused. The lookups below expect it to be the titled
                // separator layout.
                if (homeSeparator == null) {
                    View.inflate(getContext(), R.layout.actionbar_separator, this);
                    homeSeparator = findViewById(R.id.actionbar_separator);
                }
                final FLButton followButton = (FLButton) homeSeparator.findViewById(R.id.actionbar_follow_unfollow_button);
                // The follow button is shown only for a non-null item flagged isRead. Its label
                // reflects whether the section built from that item is synced.
                if (item == null || !item.isRead) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    final User user = FlipboardManager.instance.currentUser;
                    final Section section = new Section(item);
                    setFollowButtonText(followButton, section.isSynced());
                    followButton.setOnClickListener(new SectionFollowClickListener(this, section, user));

                    // The observer is built on first use and then reused. Each call registers it
                    // with the current user.
                    if (followObserver == null) {
                        followObserver = new SectionsChangedListener(this, section, followButton);
                    }
                    user.addObserver(followObserver);
                }

                final int separatorColor = getSeparatorColor(lightContent);
                int textColor;
                if (lightContent) {
                    followButton.setBackgroundResource(R.drawable.paperbutton_mini_light);
                    textColor = Color.WHITE;
                } else {
                    // Dark content uses a fixed mid-grey for the title and button text.
                    textColor = Color.parseColor("#999999");
                    followButton.setBackgroundResource(R.drawable.paperbutton_mini_default);
                }

                separatorLeftDivider = homeSeparator.findViewById(R.id.actionbar_separator_left_divider_segment);
                View separatorRightDivider = homeSeparator.findViewById(R.id.actionbar_separator_right_divider_segment);
                FLStaticTextView titleTextView = (FLStaticTextView) homeSeparator.findViewById(R.id.actionbar_separator_title);

                separatorLeftDivider.setBackgroundColor(separatorColor);
                separatorRightDivider.setBackgroundColor(separatorColor);
                titleTextView.setTextColor(textColor);
                followButton.setTextColor(textColor);

                if (title != null && title.length() > 0) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(title);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }
            } else {
                // Without a separator, the bottom padding goes back to item_space. The reference
                // is cleared so that a later call inflates a fresh separator.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) getResources().getDimension(R.dimen.item_space));
                if (homeSeparator != null) {
                    removeView(homeSeparator);
                }
                homeSeparator = null;
            }
        }
    }

    /**
     * Plain separator colored by getSeparatorColor. Unlike setFollowSeparator, it neither touches
     * separatorShown nor looks up a divider segment.
     */
    public final void setBasicSeparator(boolean hasSeparator, boolean lightContent) {
        if (hasSeparator) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
            if (homeSeparator == null) {
                View.inflate(getContext(), R.layout.actionbar_separator_basic, this);
                homeSeparator = findViewById(R.id.actionbar_separator_basic);
            }
            int separatorColor = getSeparatorColor(lightContent);
            homeSeparator.setBackgroundColor(separatorColor);
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) getResources().getDimension(R.dimen.item_space));
            if (homeSeparator != null) {
                removeView(homeSeparator);
            }
            homeSeparator = null;
        }
    }

    /**
     * A followed section gets the added label; otherwise the button offers to add the section.
     */
    public final void setFollowButtonText(FLButton followButton, boolean followed) {
        if (followed) {
            followButton.setText(getResources().getString(R.string.add_section_to_toc_added_label));
        } else {
            followButton.setText(getResources().getString(R.string.add_section_to_toc_button_label));
        }
    }

    public final View inflateHomeButton(boolean show, boolean useBackButtonView) {
        // useBackButtonView selects the inverted style. This path never uses the image with the
        // logo.
        int buttonType = useBackButtonView ? ActionBarStyle.INVERTED : ActionBarStyle.NORMAL;
        return setHomeButton(show, buttonType, false);
    }

    /**
     * Enables the Home button.
     *
     * @param isSocialContent boolean, if true the button image with logo is used
     */
    public final View inflateHomeButtonAlt(boolean backStyle, boolean isSocialContent) {
        return setHomeButton(true, backStyle ? ActionBarStyle.INVERTED : ActionBarStyle.NORMAL, isSocialContent);
    }

    /**
     * Enables the Home button with the given button type.
     *
     * @param buttonType the home button type
     */
    @SuppressLint("NewApi")
    public final View showHomeButton(int buttonType) {
        return setHomeButton(true, buttonType, false);
    }

    /**
     * Replaces any existing home button. The old view is dropped from the start-side list and from
     * the children; then a fresh button is inflated and inserted at index 0, so the home button
     * stays the first start-side view. Returns the new button, or null when show is false.
     */
    @SuppressLint("NewApi")
    private View setHomeButton(boolean show, int buttonType, boolean isSocialContent) {
        // Stored even when show is false, so addSstreamButton still sees the last requested style.
        homeButtonType = buttonType;
        if (show) {
            if (homeButton != null) {
                if (AndroidUtil.isRtl()) {
                    rightViews.remove(homeButton);
                } else {
                    leftViews.remove(homeButton);
                }
                removeView(homeButton);
            }

            // Inflated without a parent, so addView applies the default WRAP_CONTENT params.
            ImageButton item = (ImageButton) View.inflate(getContext(), R.layout.actionbar_home_button, null);
            homeButton = item;
            if (AndroidUtil.isRtl()) {
                rightViews.add(0, homeButton);
            } else {
                leftViews.add(0, homeButton);
            }
            addView(homeButton);

            if (buttonType == ActionBarStyle.CLOSE) {
                // Close box
                item.setImageResource(R.drawable.close_corner);
                // The close box drops all the padding that came from the inflated layout.
                homeButton.setPadding(0,0,0,0);
            } else if (buttonType == ActionBarStyle.INVERTED) {
                // Inverted back button
                if (isSocialContent) {
                    item.setImageResource(R.drawable.back_button_with_logo_inverted);
                } else {
                    item.setImageResource(R.drawable.back_button_inverted);
                }
            } else {
                // Default back button
                if (isSocialContent) {
                    item.setImageResource(R.drawable.back_button_with_logo);
                } else {
                    item.setImageResource(R.drawable.back_button);
                }
            }
            if (AndroidUtil.isRtl()) {
                homeButton.setScaleX(getResources().getInteger(R.integer.mirror_scale));
            }
            // The click handler is bound to this bar.
            homeButton.setOnClickListener(new HomeClickListener(this));
        } else {
            if (homeButton != null) {
                if (AndroidUtil.isRtl()) {
                    rightViews.remove(homeButton);
                } else {
                    leftViews.remove(homeButton);
                }
                removeView(homeButton);
            }
            homeButton = null;
        }
        return homeButton;
    }

    public int getHomeButtonType() {
        return homeButtonType;
    }

    public View getHomeButton() {
        return homeButton;
    }

    public final void setOverflowIconType(boolean isSocialContent) {
        // Social content uses the inverted icon; otherwise the default icon is used.
        setOverflowIcon(isSocialContent ? ActionBarAlignment.INVERTED : ActionBarAlignment.DEFAULT);
    }

    /**
     * Does nothing without an overflow button. Any iconType other than INVERTED, GREY or
     * SMALL_GREY falls back to the default image, and only GREY and SMALL_GREY change the padding.
     */
    public final void setOverflowIcon(int iconType) {
        if (overflowButton != null) {
            int resId = R.drawable.overflow_button;
            if (iconType == ActionBarAlignment.INVERTED) {
                // Inverted icons
                resId = R.drawable.overflow_button_inverted;
            } else if (iconType == ActionBarAlignment.GREY) {
                // Grey icon
                resId = R.drawable.overflow_button_grey;
                // Zeroes the padding on the side facing the rest of the bar (left in left-to-right
                // mode, right in right-to-left mode) and copies the bar's own padding onto the
                // other sides.
                if (AndroidUtil.isRtl()) {
                    overflowButton.setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
                } else {
                    overflowButton.setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                }
            } else if (iconType == ActionBarAlignment.SMALL_GREY) {
                // Small grey icon + padding
                resId = R.drawable.overflow_button_small_gray;
                // Uniform item_space padding on all four sides, in whole pixels.
                int padding = getResources().getDimensionPixelSize(R.dimen.item_space);
                overflowButton.setPadding(padding, padding, padding, padding);
            }
            overflowButton.setImageResource(resId);
        }
    }

    public final void setOverflowPadding(int left, int top, int right, int bottom) {
        if (overflowButton != null) {
            overflowButton.setPadding(left,top,right,bottom);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only FrameLayout params are accepted, and other params are converted by
        // generateLayoutParams. Every child therefore carries a gravity and margins, which
        // onMeasure and onLayout rely on when they cast.
        return p instanceof FrameLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params, such as the inflated buttons, get WRAP_CONTENT in both
        // directions and no gravity.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FrameLayout.LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pass rebuilds the per-pass lists, measures the start side and then the action items,
        // reserves end-side room, sizes the center view, and fits ordinary items into what is left
        // before sizing the bar itself.
        int maxChildHeight = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int rightViewsWidth = 0;
        int leftViewsWidth = 0;

        centerView = null;
        actionItems.clear();
        ordinaryItems.clear();
        // Only the end-side list is cleared. The start-side list keeps the home and sstream
        // buttons between passes, which is why later additions to it check contains first.
        if (AndroidUtil.isRtl()) {
            leftViews.clear();
        } else {
            rightViews.clear();
        }
        // overflowItems is refilled below, first with NEVER items and then with ordinary items
        // that do not fit.
        overflowItems.clear();

        if (menu != null) {
            // Sort menu-items into overflow, action and ordinary items
            for (int index = 0; index < menu.size(); index++) {
                ActionMenuItem menuItem = menu.getItemAt(index);

                // Disabled items go into no list. Any action view they have is hidden so that it
                // takes no space.
                if (menuItem.enabled) {
                    // NEVER is matched exactly, while ALWAYS is tested as a flag, so ALWAYS
                    // combined with other flags still counts as an action item. Any other value
                    // becomes an ordinary item.
                    if (menuItem.showAsAction == MenuItem.SHOW_AS_ACTION_NEVER) {
                        overflowItems.add(menuItem);
                    } else if ((menuItem.showAsAction & MenuItem.SHOW_AS_ACTION_ALWAYS) == MenuItem.SHOW_AS_ACTION_ALWAYS) {
                        actionItems.add(menuItem);
                    } else {
                        // Any other visible items ("ordinary items")
                        ordinaryItems.add(menuItem);
                    }
                } else if (menuItem.actionView != null) {
                    menuItem.actionView.setVisibility(GONE);
                }
            }
        }

        // Sort views
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // The home button and the separator are placed by their own code, so gravity sorting
            // skips them.
            if (child.getVisibility() != View.GONE && child != homeButton && child != homeSeparator) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();

                // Gravity is compared exactly. If several children are CENTER, the last one
                // becomes the center view.
                if (params.gravity == Gravity.CENTER) {
                    centerView = child;
                    if (centerViewHidden) {
                        centerView.setVisibility(View.GONE);
                    }
                }

                // In right-to-left mode START goes to rightViews (the start side) and LEFT goes to
                // leftViews. In left-to-right mode both LEFT and START go to leftViews. Combined
                // gravities such as the sstream button's START|END match none of these checks, so
                // such views stay only where they were inserted directly.
                if (AndroidUtil.isRtl()) {
                    if (params.gravity == Gravity.START) {
                        if (!rightViews.contains(child)) {
                            rightViews.add(child);
                        }
                    } else if (params.gravity == Gravity.LEFT && !leftViews.contains(child)) {
                        leftViews.add(child);
                    }
                } else if ((params.gravity == Gravity.LEFT || params.gravity == Gravity.START) && !leftViews.contains(child)) {
                    leftViews.add(child);
                }
            }
        }

        // Measure start side
        leftViewsWidth += AndroidUtil.isRtl() ? getPaddingRight() : getPaddingLeft();
        // Whichever list holds the start side, its total width, including the start padding,
        // accumulates in leftViewsWidth.
        final List<View> startViews = AndroidUtil.isRtl() ? rightViews : leftViews;
        if (startViews.size() > 0) {
            for (View view : startViews) {
                if (view.getVisibility() != View.GONE) {
                   ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    leftViewsWidth += view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                    maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight() + params.topMargin + params.bottomMargin);
                }
            }
        }

        // Add padding to 1st action item
        View firstItem = null;
        // overflowItems holds only NEVER items at this point. So the overflow button takes
        // endPadding only when overflow is already certain; otherwise the first action item, which
        // is outermost, gets it.
        if (overflowButton != null && overflowItems.size() > 0) {
            firstItem = overflowButton;
        } else if (actionItems.size() > 0) {
            firstItem = actionItems.get(0).getActionView();
        }
        if (firstItem != null) {
            firstItem.setPadding(firstItem.getPaddingLeft(), firstItem.getPaddingTop(), endPadding, firstItem.getPaddingBottom());
        }

        // Add margin to last action item
        if (actionItems.size() > 0) {
            // The last action item is innermost. It gets an item_space margin on its inner side
            // (left in left-to-right mode, right in right-to-left mode).
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionItems.get(actionItems.size() - 1).getActionView().getLayoutParams();
            if (AndroidUtil.isRtl()) {
                params.rightMargin = (int) getResources().getDimension(R.dimen.item_space);
            } else {
                params.leftMargin = (int) getResources().getDimension(R.dimen.item_space);
            }
        }

        // Measure the "action views" first and then the "ordinary items" follow
        for (ActionMenuItem action : actionItems) {
            View sub = action.getActionView();
            // Action items are always shown, even if an earlier pass or a disabled state had
            // hidden the view.
            sub.setVisibility(View.VISIBLE);

            measureChildWithMargins(sub, widthMeasureSpec, 0, heightMeasureSpec, 0);
            rightViewsWidth += sub.getMeasuredWidth();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sub.getLayoutParams();
            // onLayout steps past the margins too, so they are reserved with the width
            rightViewsWidth += params.leftMargin + params.rightMargin;
            int height = sub.getMeasuredHeight();
            height += params.topMargin;
            maxChildHeight = Math.max(maxChildHeight, height + params.bottomMargin);

            if (AndroidUtil.isRtl()) {
                if (!leftViews.contains(sub)) {
                    leftViews.add(sub);
                }
            } else {
                if (!rightViews.contains(sub)) {
                    rightViews.add(sub);
                }
            }
        }

        // Width reserved for the action items plus the overflow button or a single ordinary item
        int reservedWidth;
        // Room for the button is reserved when more than one ordinary item competes or overflow
        // items already exist. The button is measured only for its width and then hidden again; it
        // becomes visible further down only if overflowItems ends up non-empty. Example: a 100px
        // button with 150px of action items reserves 250px.
        if (overflowButton != null && (ordinaryItems.size() > 1 || overflowItems.size() > 0)) {
            overflowButton.setVisibility(View.VISIBLE);
            measureChildWithMargins(overflowButton, widthMeasureSpec, 0, heightMeasureSpec, 0);
            overflowButton.setVisibility(GONE);

            reservedWidth = overflowButton.getMeasuredWidth() + rightViewsWidth;
        } else if (ordinaryItems.size() == 1) {
            View item = ordinaryItems.get(0).getActionView();
            item.setVisibility(View.VISIBLE);
            measureChildWithMargins(item, widthMeasureSpec, 0, heightMeasureSpec, 0);
            reservedWidth = item.getMeasuredWidth() + rightViewsWidth;
        } else {
            reservedWidth = rightViewsWidth;
        }

        int remainingWidth;
        if (centerView != null && !centerViewHidden) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) centerView
                    .getLayoutParams();
            // The center view may use what remains after both sides. Example: widthSize 1080,
            // start 200, reserved 300 gives at most 580. If it measures 400, remainingWidth
            // becomes 480.
            centerView.measure(MeasureSpec.makeMeasureSpec(widthSize - leftViewsWidth - reservedWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
            int height = centerView.getMeasuredHeight();
            height += params.topMargin;
            maxChildHeight = Math.max(maxChildHeight, height + params.bottomMargin);
            remainingWidth = Math.max(0, widthSize - leftViewsWidth - centerView.getMeasuredWidth());
        } else {
            // Without a visible center view, everything after the start side is available to end
            // items.
            remainingWidth = widthSize - leftViewsWidth;
        }

        // Measure secondary menu items
        boolean overflowAdded = false;
        int secondaryMenuWidth = 0;
        // rightViewsWidth starts from the action items' width and grows by each ordinary item's
        // width, without margins. Once one item fails to fit, every later item goes to overflow
        // unmeasured. Example: remaining 480, actions 150, button 100, items 120 each. The first
        // item gives 270, and 370 fits. The second gives 390, and 490 does not fit, so it and the
        // rest overflow, leaving secondaryMenuWidth at 270.
        for (ActionMenuItem secondaryAction : ordinaryItems) {
            View actionView = secondaryAction.getActionView();
            if (overflowAdded) {
                actionView.setVisibility(View.GONE);
                overflowItems.add(secondaryAction);
            } else {
                actionView.setVisibility(View.VISIBLE);
                measureChildWithMargins(actionView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                rightViewsWidth += actionView.getMeasuredWidth();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionView.getLayoutParams();
                int height = actionView.getMeasuredHeight();
                height += params.topMargin;
                maxChildHeight = Math.max(maxChildHeight, height + params.bottomMargin);
                // With an overflow button, the button's width must fit as well. Without one, the
                // plain check below applies.
                if (overflowButton != null && overflowButton.getMeasuredWidth() + rightViewsWidth > remainingWidth) {
                    // Overflow menu
                    actionView.setVisibility(View.GONE);
                    overflowAdded = true;
                    overflowItems.add(secondaryAction);
                    // Excludes the item that did not fit but still includes the action items'
                    // width.
                    secondaryMenuWidth = rightViewsWidth - actionView.getMeasuredWidth();
                } else if (rightViewsWidth > remainingWidth) {
                    // Not enough room for menu items, put them in the overflow
                    actionView.setVisibility(View.GONE);
                    overflowAdded = true;
                    overflowItems.add(secondaryAction);
                    secondaryMenuWidth = rightViewsWidth - actionView.getMeasuredWidth();
                } else {
                    secondaryMenuWidth = rightViewsWidth;

                    if (AndroidUtil.isRtl()) {
                        leftViews.add(actionView);
                    } else {
                        rightViews.add(actionView);
                    }
                }
            }
        }

        // Index 0 puts the button at the outer edge of the end side.
        if (overflowButton != null && overflowItems.size() > 0) {
            if (AndroidUtil.isRtl()) {
                leftViews.add(0, overflowButton);
            } else {
                rightViews.add(0, overflowButton);
            }
            overflowButton.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) overflowButton.getLayoutParams();
            // The height comes from the measurement taken when the reserved width was computed.
            int height = overflowButton.getMeasuredHeight();
            height += params.topMargin;
            maxChildHeight = Math.max(maxChildHeight, height + params.bottomMargin);
        }

        // Measure separator view
        if (homeSeparator != null && homeSeparator.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) homeSeparator.getLayoutParams();
            // The height already used is maxChildHeight, so the separator gets the space left
            // below the tallest item. Its full height plus margins is then added underneath the
            // content.
            measureChildWithMargins(homeSeparator, widthMeasureSpec, 0, heightMeasureSpec, maxChildHeight);
            maxChildHeight += homeSeparator.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }

        int ownWidth;
        // Only use desired width on tablet, if there are no left views
        if (FlipboardApplication.instance.isTablet && leftViews.size() == 0) {
            int width = secondaryMenuWidth;
            if (overflowButton != null && overflowItems.size() > 0) {
                width += overflowButton.getMeasuredWidth();
            }
            ownWidth = Math.max(width, reservedWidth);
        } else {
            ownWidth = widthSize;
        }

        int contentHeight = maxChildHeight + (getPaddingTop() + getPaddingBottom());
        // The height is content plus vertical padding, but never below the view's minimum height.
        int ownHeight = Math.max(getSuggestedMinimumHeight(), contentHeight);

        boolean isRtl = AndroidUtil.isRtl();
        // Every view in rightViews is measured again before the stretch. In right-to-left mode
        // these are the start-side views, and among them only the home button is stretched.
        for (final View childView : rightViews) {
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, contentHeight);

            // Stretch views on the end side and the home button to the full height
            if (isRtl && childView != homeButton) {
                continue;
            }

            childView.measure(MeasureSpec.makeMeasureSpec(childView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ownHeight, MeasureSpec.EXACTLY));
        }

        // No fresh measure here. In left-to-right mode the start views keep their measurement from
        // the start-side pass and only the home button is stretched. In right-to-left mode every
        // end view in leftViews is stretched.
        for (final View childView : leftViews) {
            // Measure contents
            if (!isRtl && childView != homeButton) {
                continue;
            }

            childView.measure(MeasureSpec.makeMeasureSpec(childView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ownHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), ownWidth), ownHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        // Padded inner height. It is used only to place the center view.
        int height = b - t - getPaddingTop() - getPaddingBottom();

        // Layout separator view first
        if (homeSeparator != null && homeSeparator.getVisibility() != View.GONE) {
            MarginLayoutParams marginParams = (MarginLayoutParams) homeSeparator.getLayoutParams();
            int measuredChildWidth = homeSeparator.getMeasuredWidth();
            int measuredChildHeight = homeSeparator.getMeasuredHeight();
            // The separator is bottom-aligned above the bottom padding and margin, and
            // left-aligned after the left padding in either direction. It is laid out first so
            // that getSeparatorTop can read its top for the side views below.
            int childTopb = (b - t) - getPaddingBottom() - marginParams.bottomMargin;
            int childLeft = getPaddingLeft() + marginParams.leftMargin;
            homeSeparator.layout(childLeft, childTopb - measuredChildHeight, childLeft + measuredChildWidth, childTopb);
            int separatorVerticalMargins = marginParams.topMargin + marginParams.bottomMargin + measuredChildHeight;
            if (!overflowBelowSeparator) {
                // Cut height to be above separator
                height -= separatorVerticalMargins;
            }
        }

        // The cursor moves right past each visible view plus its margins. Each view spans from the
        // top down to getSeparatorTop.
        int left = getPaddingLeft();
        // Create layout for all the buttons on the left
        for (final View childView : leftViews) {
            if (childView.getVisibility() != View.GONE) {
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                final int childWidth = childView.getMeasuredWidth();
                int pos = left + params.leftMargin;
                childView.layout(pos, 0, pos + childWidth, getSeparatorTop(t, b));
                left += childWidth + params.leftMargin + params.rightMargin;
            }
        }

        // Buttons on the right are laid out from the right edge
        int right = width - getPaddingRight();
        // There is no visibility check: every listed view consumes its width plus margins.
        // Example: right edge 1000, a 100px overflow button and a 150px action view give spans
        // 900–1000 and 750–900, leaving right at 750.
        for (int index = 0; index < rightViews.size(); index++) {
            View childView = rightViews.get(index);
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            final int childWidth = childView.getMeasuredWidth();
            int pos = right - params.rightMargin - childWidth;
            childView.layout(pos, 0, pos + childWidth, getSeparatorTop(t, b));
            right -= childWidth + params.leftMargin + params.rightMargin;
        }

        // A center view with zero measured width is not laid out.
        if (centerView != null && centerView.getMeasuredWidth() > 0) {
            final int middleX = width / 2;
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
            int centerX = 0;
            int centerY = 0;
            int centerHeight = 0;

            final int centerWidth = centerView.getMeasuredWidth();
            centerHeight = centerView.getMeasuredHeight();

            if (params.height == LayoutParams.MATCH_PARENT) {
                centerHeight = height;
            }

            // The center view is centered on the bar's middle, but pulled left to end at the end
            // side or pushed right to start at the start side, and the end-side check wins.
            // Example: width 1000, view 400, right 650. Since 700 > 650, centerX becomes 250.
            if (middleX + centerWidth / 2 > right) {
                centerX = right - centerWidth;
            } else if (left > middleX - centerWidth / 2) {
                centerX = left;
            } else {
                centerX = middleX - centerWidth / 2;
            }

            // Vertically centered in the padded height, which excludes the separator unless
            // overflowBelowSeparator is set. A MATCH_PARENT height fills that space.
            centerY = getPaddingTop() + (height - centerHeight) / 2;

            centerView.layout(centerX, centerY, centerX + centerWidth, centerY + centerHeight);
        }
    }

    /**
     * With a titled separator shown, side views stop at its divider line. With any other visible
     * separator they stop at its top. Otherwise they use the bar's full height.
     */
    private int getSeparatorTop(int t, int b) {
        return separatorShown && separatorLeftDivider != null && homeSeparator != null ? homeSeparator.getTop() +  separatorLeftDivider.getTop() : homeSeparator != null && homeSeparator.getVisibility() != View.GONE ? homeSeparator.getTop() : b - t;
    }

    /**
     * Sets the menu of the actionbar.
     *
     * @param newMenu the menu of the actionbar
     */
    public void setMenu(ActionBarMenu newMenu) {
        // Setup here runs only for the first menu a bar receives.
        if (menu == null) {
            boolean isFlipboardActionBar = getId() == R.id.action_bar;
            // Add the debug options, but only if this is the main actionbar (id = R.id.action_bar)
            if (FlipboardManager.instance.isLoggingOut && isFlipboardActionBar) {
                activity.getMenuInflater().inflate(R.menu.debug_options, newMenu);
                ActionMenuItem debugMenu = newMenu.findItemById(R.id.debug_menu);
                // The inflated debug items are forced to NEVER, so they can only appear in the
                // overflow popup.
                debugMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                debugMenu = newMenu.findItemById(R.id.debug_settings);
                debugMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                if (FlipboardManager.instance.bugReportEnabled) {
                    debugMenu = newMenu.findItemById(R.id.debug_report_bug);
                    debugMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                } else {
                    debugMenu = newMenu.findItemById(R.id.debug_report_bug);
                    // With bug reports off, the report item is disabled, so onMeasure keeps it out
                    // of every list.
                    debugMenu.enabled = false;
                }
            }

            // Bars other than the main one get an overflow button even on devices with a menu key.
            if (!isFlipboardActionBar && overflowButton == null) {
                addOverflowButton(getContext());
            }
        }

        // Remove old menu views
        removeMenuViews();

        menu = newMenu;
        for (int index = 0; index < menu.size(); index++) {
            ActionMenuItem menuItem = menu.getItemAt(index);
            // NEVER items get no child view. Every other item's view gets a select listener and
            // becomes a child that onMeasure sorts.
            if (menuItem.showAsAction != MenuItem.SHOW_AS_ACTION_NEVER) {
                menuItem.getActionView().setOnClickListener(new MenuItemSelectListener(this, menuItem));
                addView(menuItem.getActionView());
            }
        }
    }

    /**
     * Only the views are detached. The menu reference stays, so onMeasure still sorts its items.
     */
    public final void removeMenuViews() {
        if (menu != null) {
            for (int index = 0; index < menu.size(); index++) {
                removeView(menu.getItemAt(index).getActionView());
            }
        }
    }

    public ActionBarMenu getMenu() {
        return menu;
    }

    public final void trackButtons() {
        // Each item present with ids 1 to 5 gets the hint tag paired with it here. The home button
        // gets its own tag.
        if (menu != null) {
            ActionMenuItem menuItem = menu.findItemById(1);
            if (menuItem != null) {
                HintManager.instance.showHintForTag(menuItem.getActionView(), "likeButton");
            }

            menuItem = menu.findItemById(2);
            if (menuItem != null) {
                HintManager.instance.showHintForTag(menuItem.getActionView(), "shareButton");
            }

            menuItem = menu.findItemById(3);
            if (menuItem != null) {
                HintManager.instance.showHintForTag(menuItem.getActionView(), "commentButton");
            }

            menuItem = menu.findItemById(4);
            if (menuItem != null) {
                HintManager.instance.showHintForTag(menuItem.getActionView(), "actionButton");
            }

            menuItem = menu.findItemById(5);
            if (menuItem != null) {
                HintManager.instance.showHintForTag(menuItem.getActionView(), "humanoidButton");
            }
        }

        if (homeButton != null) {
            HintManager.instance.showHintForTag(homeButton, "detailViewBackButton");
        }
    }

    @SuppressLint("InlinedApi")
    public final void addSstreamButton(Section section, Bundle extra, String appTitle) {
        // Runs only on the first call and only where AndroidUtil reports sstream support.
        if (!sstreamButtonAdded && AndroidUtil.supportsSstream()) {
            sstreamButtonAdded = true;

            Button item;
            if (getHomeButtonType() == ActionBarStyle.INVERTED) {
                item = (Button) View.inflate(activity, R.layout.actionbar_home_button_sstream_inverted, null);
            } else {
                item = (Button) View.inflate(activity, R.layout.actionbar_home_button_sstream, null);
            }

            // The title falls back to the section's title when appTitle is null.
            if (appTitle == null) {
                appTitle = section.getTitle();
            }
            if (appTitle != null) {
                item.setText(appTitle);
            } else {
                item.setText(section.getTitle());
            }
            // Vertical padding is removed so the button fits the bar's height.
            item.setPadding(item.getPaddingLeft(), 0, item.getPaddingRight(), 0);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.item_space);
            // START|END equals neither START nor LEFT, so onMeasure never reclassifies this
            // button. It stays where it is inserted below.
            params.gravity = Gravity.START | Gravity.END;

            // Add button second in line, if homeButton is previously added
            int index = 0;
            // The button goes after an attached, visible home button; otherwise it goes first. The
            // same index is used for the side list and the child order.
            if (homeButton != null && homeButton.getParent() != null && homeButton.getVisibility() != View.GONE) {
                index = 1;
            }

            if (AndroidUtil.isRtl()) {
                rightViews.add(index, item);
            } else {
                leftViews.add(index, item);
            }
            addView(item, index, params);
            item.setLayoutParams(params);
            item.setOnClickListener(new SwitchAppClickListener(this, section, extra));
        }
    }

    /**
     * Sums the measured widths of the current rightViews, without margins, as of the last measure
     * pass. In right-to-left mode these are the start-side views.
     */
    public int getRightViewsWidth() {
        int width = 0;
        for (View view : rightViews) {
            width += view.getMeasuredWidth();
        }

        return width;
    }
}
