/*
 * Base activity for the content guide drawer, which shows a "My Flipboard" grid of sections, a
 * profile row with magazine tiles, and a stack of drill-down list pages held in drillDownFlipper.
 * Taps on grid tiles, list rows and buttons either push a new ContentDrawerView page or call
 * openSection, which records the selection on the current navigation UsageEvent before starting
 * the section's activity. The navigation event is started in onResume, grows a tap count in
 * onItemClick and is submitted in onPause. Drawer state is stashed in FlipboardManager by onStop
 * and read back once by restoreSavedState. The static open methods build intents for the tablet or
 * phone subclass, which supplies prepareForSection, getSelectionSource and isAccountSelected.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.ExpandableResultsGroup;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewFlipper;
import flipboard.gui.FlipboardToast;
import flipboard.gui.PopoverWindow;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.grid.DragDropGrid;
import flipboard.gui.grid.GridAdapter;
import flipboard.gui.grid.GridRefreshRunnable;
import flipboard.gui.grid.GridRow;
import flipboard.gui.grid.GridTag;
import flipboard.gui.grid.GridTagType;
import flipboard.gui.grid.PagedDragDropGrid;
import flipboard.gui.hints.HintType;
import flipboard.gui.hints.LightBoxDialogFragment;
import flipboard.io.Analytics;
import flipboard.io.NetworkStatus;
import flipboard.io.UsageEvent;
import flipboard.model.CategoryItem;
import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.FolderEntry;
import flipboard.model.Item;
import flipboard.model.Magazine;
import flipboard.model.SocialAccount;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FeedUpdateTask;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list click listener so that every drawer page this class creates can register the
 * activity itself, which routes all drill-down row taps back to onItemClick.
 */
public abstract class ContentDrawerActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    public static FlipLog log = FlipLog.getLogger("contentdrawer");
    /**
     * Phone "My Flipboard" page, inflated on first use by populateMyFlipboard and reused by
     * createDrawerView. Several methods declare a local variable with the same name, so only
     * this.drawerView or an unshadowed use refers to this field.
     */
    protected ContentDrawerView drawerView;
    protected ViewFlipper lowerViewFlipper;
    /**
     * Stack of drawer pages. Child 0 is the root page: showDrawerView and showSelectedSection drop
     * every child above it before showing a new page, and onSearchRequested collapses back to it.
     */
    protected FLViewFlipper drillDownFlipper;
    /**
     * When non-null at onDestroy, each section that is not hidden is added to one feed update
     * task, and the field is then cleared so the check-in runs only once.
     */
    List<Section> sections;

    /**
     * Container picked by device type in populateMyFlipboard. updateProfileRow and
     * updateMagazineRows find their views inside it, so populateMyFlipboard has to run before
     * either of them.
     */
    protected ViewGroup myFlipboardScreen;
    private PagedDragDropGrid myFlipboardGrid;
    /**
     * Resolves SECTION grid tags back to sections in onMyFlipboardItemClicked, using the tag's
     * page and index.
     */
    private GridAdapter gridAdapter;
    /**
     * Checked by onKeyDown, which dismisses it on the back key when it is showing.
     */
    private PopoverWindow popupDialog;
    /**
     * Compared with a category's groupid in createDrawerView to recognise the favorites category
     * and show its edit button.
     */
    public static final String favoritesId = String.valueOf("_favorites_");
    /**
     * Pixel width of the My Flipboard content. On tablet it comes from a dimension resource; on
     * phone it is the display width. It stays 0 until populateMyFlipboard runs, and
     * updateMagazineRows sizes its tiles from it.
     */
    private int contentWidth;
    /**
     * Current "navigation" usage event. It is replaced by startTracking, filled in by
     * trackSelection and onItemClick, and submitted by finishTracking.
     */
    private UsageEvent navigationTracker;
    /**
     * Added to the current user at most once per activity, in updateProfileRow, and removed again
     * in onDestroy.
     */
    private Observer<User, ServiceEvent, Object> accountListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lowerViewFlipper = (ViewFlipper) findViewById(R.id.content_drawer_lower_view_flipper);
        // Page changes in the lower flipper fade out the old view and fade in the new one.
        lowerViewFlipper.setInAnimation(this, R.anim.fade_in);
        lowerViewFlipper.setOutAnimation(this, R.anim.fade_out);
        drillDownFlipper = (FLViewFlipper) findViewById(R.id.content_drawer_drill_down_view_flipper);
        // Marks the drawer manager as enabled. restoreSavedState returns early while this flag is
        // false.
        manager.getContentDrawerManager().enabled = true;
    }

    /**
     * Subclass hook. openSection calls it on tablets before starting a section, and onItemClick
     * calls it before starting a service login.
     */
    public abstract void prepareForSection();


    @Override
    public final String getPageId() {
        return "content_guide";
    }

    /**
     * Used as the first element of the tracked selection path whenever isAccountSelected is false.
     */
    abstract protected String getSelectionSource();

    /**
     * When true, openSection records the source as "Accounts" and also records the section's
     * service.
     */
    abstract protected boolean isAccountSelected();

    /**
     * Builds the drag-and-drop grid of the user's visible sections, places it in the tablet screen
     * or the phone drawer page, and sizes it to a whole number of square rows.
     */
    public final void populateMyFlipboard() {
        GridRow gridRow = new GridRow();
        // The grid reorders its own copy; cover stories stay out, as User.moveSection expects.
        List<Section> featuredSections =
                FlipboardManager.instance.currentUser.getVisibleSections();
        gridRow.items = new ArrayList<>(featuredSections);
        ViewGroup viewGroup = null;
        ImageButton deleteView = null;
        // Tablet uses the screen and delete button from the activity's own layout. Phone uses
        // those inside the drawer menu page.
        if (FlipboardApplication.instance.isTablet) {
            viewGroup = (ViewGroup) findViewById(R.id.content_drawer_my_flipboard_tablet_screen);
            contentWidth = getResources().getDimensionPixelSize(R.dimen.content_drawer_right_row_width_tablet);
            deleteView = (ImageButton) findViewById(R.id.content_drawer_my_flipboard_deleteview);
        }
        else {
            // Inflated only once, so repeated calls reuse the same page rather than stacking new
            // ones.
            if (drawerView == null) {
                drawerView = (ContentDrawerView) View.inflate(this, R.layout.content_drawer_menu, null);
            }
            drawerView.setVisibility(View.VISIBLE);
            viewGroup = (ViewGroup) drawerView.findViewById(R.id.content_drawer_my_flipboard_phone_screen);
            deleteView = (ImageButton) drawerView.findViewById(R.id.content_drawer_phone_my_flipboard_deleteview);
            contentWidth = this.getWindowManager().getDefaultDisplay().getWidth();   
        }
        myFlipboardScreen = viewGroup;
        myFlipboardGrid = (PagedDragDropGrid) myFlipboardScreen.findViewById(R.id.content_drawer_my_flipboard_grid);
        // The adapter must exist before the height is computed, because the column count comes
        // from it.
        gridAdapter = new GridAdapter(this, gridRow, myFlipboardGrid);
        myFlipboardGrid.setVisibility(View.VISIBLE);
        viewGroup.setVisibility(View.VISIBLE);
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.item_space);
        // Each cell is square, with width (contentWidth - itemMargin) / max. For example,
        // contentWidth 720, itemMargin 8 and a max of 3 give (720 - 8) / 3 = 237 px.
        int cellW = (contentWidth - itemMargin) / (getResources().getInteger(R.integer.max_items_in_section));
        int columnCount = gridAdapter.getColumnCount(0);
        // Rows are the column count divided by max, rounded up, and each row is one cell high.
        // With 7 columns and max 3: 7 % 3 = 1, so 7 / 3 + 1 = 3 rows, and 3 * 237 = 711 px.
        int gridHeight = (columnCount % (getResources().getInteger(R.integer.max_items_in_section)) == 0 ? columnCount / (getResources().getInteger(R.integer.max_items_in_section)) : 
            columnCount / (getResources().getInteger(R.integer.max_items_in_section)) + 1) * (cellW);
        LinearLayout.LayoutParams markerLayoutParams = new LinearLayout.LayoutParams(contentWidth, gridHeight);
        myFlipboardGrid.setLayoutParams(markerLayoutParams);
        // Both the paged wrapper and its inner grid get the same adapter and delete button, so a
        // drag seen by either one acts on the same data.
        myFlipboardGrid.adapter = gridAdapter;
        myFlipboardGrid.deleteButton = deleteView;
        DragDropGrid dragDropGrid = myFlipboardGrid.grid;
        dragDropGrid.adapter = gridAdapter;
        dragDropGrid.deleteButton = deleteView;
        // Clears tiles left from a previous call before the delayed refresh fills the grid again.
        dragDropGrid.removeAllViews();
        // the grid is filled again a moment later
        FlipboardManager.instance.postDelayedToMain(200L, new GridRefreshRunnable(dragDropGrid));
        // Hands the paged wrapper to the inner grid, then gives the wrapper the computed height,
        // and a width that leaves out one item margin, matching the cell computation above.
        myFlipboardGrid.grid.setContainer(myFlipboardGrid);
        myFlipboardGrid.height = gridHeight;
        myFlipboardGrid.width = contentWidth - itemMargin;
        // The drag listener gets the same cell width used for the layout.
        myFlipboardGrid.setDragListener(new DragListener(this, cellW));
    }

    public void onSettingsClicked(View view) {
        startActivity(new Intent(view.getContext(), SettingsActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. After the popup is dismissed, the event still goes to
        // the default handler, so back also goes on with its usual action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupDialog != null) {
                if (popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Opens whatever a My Flipboard tile stands for, choosing by the GridTag type set when the
     * tile was built. Every opened section gets the same source and root group extras.
     */
    public void onMyFlipboardItemClicked(View view) {
        GridTag gridTag = (GridTag) view.getTag();
        final Bundle extras = new Bundle();
        extras.putString("source", "contentGuide");
        extras.putString("rootGroupIdentifier", "profile");
        if (gridTag.type == GridTagType.SECTION) {
            // SECTION tiles are looked up in the grid adapter by page and index.
            Section section = gridAdapter.getItemAt(gridTag.page, gridTag.index);
            openSection(section, extras);
        } else if (gridTag.type == GridTagType.MAGAZINE) {
            List<Magazine> magazines = FlipboardManager.instance.currentUser.getMagazines();
            // MAGAZINE tags carry the position the tile had in getMagazines when
            // updateMagazineRows ran. The size check skips the tap if the list has since become
            // shorter.
            if (magazines.size() > gridTag.index) {
                Magazine magazine = magazines.get(gridTag.index);
                // An already known section for the magazine is reused. Otherwise a new one is
                // built from the magazine's id, title, service and image.
                Section section = FlipboardManager.instance.currentUser.findSectionById(magazine.remoteId);
                if (section == null) {
                    section = new Section(magazine.remoteId, magazine.title, magazine.serviceId, magazine.imageUrl, false);
                }
                openSection(section, extras);
            }
        } else if (gridTag.type == GridTagType.PROFILE) {
            // PROFILE opens the user's own "flipboard" account section. Nothing happens if there
            // is no such account, or while the promotion is shown.
            ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
            if (account != null && !FlipboardManager.shouldShowPromotion()) {
                Section section = new Section(account);
                openSection(section, extras);
            }
        } else if (gridTag.type == GridTagType.MORE) {
    	    // MORE shows a new page listing the magazine items held by the drawer manager. This
    	    // local page is separate from the drawerView field.
    	    ContentDrawerView drawerView = (ContentDrawerView) View.inflate(this, R.layout.content_drawer_menu, null);

            ((FLActionBar) drawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
            List<ContentDrawerListItem> favoritesChildren = manager.getContentDrawerManager().getMagazineItems();
            if (favoritesChildren != null) {
				drawerView.adapter.setItems(favoritesChildren);
            }
            drawerView.listView.setOnItemClickListener(this);
            // The edit button is shown only when the user has at least one visible section.
            if (manager.currentUser.getVisibleSections() != null && !manager.currentUser.getVisibleSections().isEmpty()) {
                drawerView.showEditButton();
            }
            drawerView.setVisibility(View.VISIBLE);
            drawerView.listView.setVisibility(View.VISIBLE);
            drawerView.setSection(getResources().getString(R.string.content_guide_magazine_list_my_magazines_section_title), null);
            // Called with flip true and backToLowest false: every page above the root is removed,
            // then the new page is flipped in.
            showDrawerView(drawerView, true, false);
        }
    }

    /**
     * Shows the "learn more" hint light box through the activity's fragment manager.
     */
    public void onLearnMoreButtonClicked(View v) {
        LightBoxDialogFragment lightBoxDialogFragment = new LightBoxDialogFragment();
        lightBoxDialogFragment.setLightBoxType(HintType.learn_more);
        lightBoxDialogFragment.show(fragmentManager, "light_box");
    }

    /**
     * Fills the profile area. When offline it only shows a failure toast and changes no views. A
     * user with a "flipboard" account gets the profile row and magazine rows; any other user gets
     * the sign-in prompt.
     */
    public final void updateProfileRow() {
        if (!NetworkStatus.instance.isConnected()) {
            FlipboardToast.showFailure(this, getString(R.string.audio_error_message_check_internet_connection));
        } else {
            User user = FlipboardManager.instance.currentUser;
            if (user.hasServiceAccount("flipboard")) {
                View profileView = myFlipboardScreen.findViewById(R.id.my_profile_row);
                profileView.setVisibility(View.VISIBLE);
                if (FlipboardApplication.instance.isTablet) {
                    // The right arrow on the profile row is hidden on tablets.
                    profileView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                }
                FLImageView imageView = (FLImageView) profileView.findViewById(R.id.content_drawer_profile_pic);
                ServiceAccount account = user.getAccount("flipboard");
                imageView.reset();
                // With no profile image URL, the default avatar drawable is used as the
                // background.
                if (account.info.getProfileImageUrl() != null) {
                    imageView.setImage(account.info.getProfileImageUrl());
                } else {
                    imageView.setBackgroundResource(R.drawable.avatar_default);
                }
                imageView.setVisibility(View.VISIBLE);
                FLStaticTextView fullNameTextView = (FLStaticTextView) profileView.findViewById(R.id.content_drawer_fullname);
                FLStaticTextView userNameTextView = (FLStaticTextView) profileView.findViewById(R.id.content_drawer_user_name);
                FLStaticTextView bioTextView = (FLStaticTextView) profileView.findViewById(R.id.content_drawer_bio);

                // A null or empty name hides the full-name line instead of showing blank text.
                if (account.info.name == null || account.info.name.length() == 0) {
                    fullNameTextView.setVisibility(View.GONE);
                } else {
                    fullNameTextView.setText(account.info.name);
                }
                // With no description, the screen name moves into the bio line and the user-name
                // line is hidden. With a description, the screen name goes in the user-name line
                // and the description in the bio line.
                if (account.info.description == null || account.info.description.length() == 0) {
                    bioTextView.setText(account.info.screenName);
                    userNameTextView.setVisibility(View.GONE);
                } else {
                    userNameTextView.setText(account.info.screenName);
                    bioTextView.setText(account.info.description);
                }
                // Only the PROFILE type is read when this row is tapped; the page and index values
                // of 5 are not used by that branch.
                GridTag profileTag = new GridTag(GridTagType.PROFILE, 5, 5);
                myFlipboardScreen.findViewById(R.id.profile_row).setTag(profileTag);

                // The callback is replaced on each call, but the observer guard means the user
                // gets only one AccountObserver per activity.
                user.callback = new UserChangeListener(this);
                if (accountListener == null) {
                    accountListener = new AccountObserver(this);
                    user.addObserver(accountListener);
                }
                user.refresh();
                // Magazine rows are rebuilt only when the user has magazines, so an empty list
                // leaves the rows as they were from this path.
                if (!FlipboardManager.instance.currentUser.getMagazines().isEmpty()) {
                    updateMagazineRows();
                }
            } else {
                ViewGroup accountPrompt = (ViewGroup) myFlipboardScreen.findViewById(R.id.sign_in_account);
                FLTextView mainDescription = (FLTextView) accountPrompt.findViewById(R.id.account_description);
                // The prompt text depends on whether the promotion is shown.
                if (FlipboardManager.shouldShowPromotion()) {
                    mainDescription.setText(R.string.fl_account_intro_detail_text_no_magazine_feature);
                } else {
                    mainDescription.setText(R.string.fl_account_intro_detail_text);
                }
                accountPrompt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the magazine tiles: up to three in the first row, up to two more in the second,
     * then a final MORE tile. Nothing is done while the promotion is shown.
     */
    final void updateMagazineRows() {
        if (FlipboardManager.shouldShowPromotion()) {
            return;
        }
        FLStaticTextView myMagazineTextView = (FLStaticTextView) myFlipboardScreen
                .findViewById(R.id.my_magazines_text);
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.item_space);
        // Tile width leaves a margin between and around the tiles: (contentWidth - itemMargin *
        // (max + 1)) / max. For example, 720, 8 and a max of 3 give (720 - 32) / 3 = 229 px.
        int cellW = (contentWidth - itemMargin * (getResources().getInteger(
                R.integer.max_items_in_section) + 1))
                / (getResources().getInteger(R.integer.max_items_in_section));
        ViewGroup firstRow = (ViewGroup) myFlipboardScreen.findViewById(R.id.my_magazine_first_row);
        ViewGroup secondRow = (ViewGroup) myFlipboardScreen.findViewById(R.id.my_magazine_second_row);
        // Both rows are emptied first, so calling this again does not duplicate tiles.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        List<Magazine> magazines = FlipboardManager.instance.currentUser.getMagazines();
        ViewGroup promptGroup = (ViewGroup) myFlipboardScreen.findViewById(R.id.learn_create_magazine);
        // With no magazines, the create-magazine prompt replaces the header and the first row. The
        // second row has just been emptied, but its visibility is left unchanged.
        if (magazines.isEmpty()) {
            promptGroup.setVisibility(View.VISIBLE);
            myMagazineTextView.setVisibility(View.GONE);
            firstRow.setVisibility(View.GONE);
        } else {
            promptGroup.setVisibility(View.GONE);
            myMagazineTextView.setVisibility(View.VISIBLE);
            int maxItems = magazines.size();
            firstRow.setVisibility(View.VISIBLE);
            // One LayoutParams is shared by every tile, each 12 px taller than wide. The side
            // margin is flipped for right-to-left layouts so the gap always follows each tile in
            // reading order.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellW,
                    cellW + 12);
            if (AndroidUtil.isRtl()) {
                layoutParams.leftMargin = itemMargin;
            } else {
                layoutParams.rightMargin = itemMargin;
            }
            layoutParams.topMargin = itemMargin;

            // maxItems is lowered inside the loop once i reaches 3. With 8 magazines, i = 0..2 go
            // to the first row, i = 3 sets maxItems to 5, and i = 3..4 go to the second row. With
            // 4 magazines, i = 3 sets maxItems to 4 and adds one tile to the second row.
            for (int i = 0; i < maxItems; i++) {
                View gridItemView = View.inflate(this,
                        R.layout.content_drawer_my_flipboard_grid_item, null);
                gridItemView.setLayoutParams(layoutParams);
                gridItemView.requestLayout();
                FLImageView tileImage = (FLImageView) gridItemView
                        .findViewById(R.id.my_flipboard_grid_item_image);
                FLStaticTextView tileText = (FLStaticTextView) gridItemView
                        .findViewById(R.id.my_flipboard_grid_item_title);

                Magazine magazine = magazines.get(i);
                // A magazine with an image gets the gradient foreground over it. One without an
                // image gets a plain tile in the line colour, with no foreground.
                if (magazine.findImage() != null) {
                    tileImage
                            .setForeground(tileImage.getResources().getDrawable(
                                    R.drawable.top_text_gradient));
                    tileImage.setImage(magazine.findImage());
                } else {
                    tileImage.setForeground(null);
                    tileImage.reset();
                    tileImage.setBackgroundColor(getResources().getColor(
                            R.color.content_drawer_lines));
                }

                tileText.setText(magazine.title);
                String myUserId = manager.currentUser.uid;
                // A private magazine shows the indicator with its layout image. Otherwise, a
                // magazine whose settings name another user gets the multi-contributor icon.
                // Because the private check comes first, a private magazine never shows the
                // contributor icon.
                if (magazine.privacy.equalsIgnoreCase("private")) {
                    ImageView signIcon = (ImageView) gridItemView
                            .findViewById(R.id.my_flipboard_grid_item_indicator);
                    signIcon.setVisibility(View.VISIBLE);
                } else if (!magazine.settings.userId.equals(myUserId)) {
                    ImageView signIcon = (ImageView) gridItemView
                            .findViewById(R.id.my_flipboard_grid_item_indicator);
                    signIcon.setImageResource(R.drawable.icon_multi_contributor);
                    signIcon.setVisibility(View.VISIBLE);
                }

                // The index is the magazine's position in getMagazines, which
                // onMyFlipboardItemClicked reads back.
                GridTag tag = new GridTag(GridTagType.MAGAZINE, i, i);
                gridItemView.setTag(tag);
                if (i < 3) {
                    firstRow.addView(gridItemView);
                } else {
                    // at most five magazines are shown
                    maxItems = magazines.size() < 5 ? magazines.size() : 5;
                    secondRow.addView(gridItemView);
                    secondRow.setVisibility(View.VISIBLE);
                }
            }
            // A final tile that opens the MORE list. It shares the same layout params and shows
            // only a label over the blank tile.
            View gridItemView = View
                    .inflate(this, R.layout.content_drawer_my_flipboard_grid_item, null);
            FLImageView tileImage = (FLImageView) gridItemView
                    .findViewById(R.id.my_flipboard_grid_item_image);
            tileImage.setForeground(null);
            tileImage.reset();
            tileImage.setBackgroundColor(getResources().getColor(R.color.content_drawer_lines));
            gridItemView.setLayoutParams(layoutParams);
            tileImage.requestLayout();
            FLStaticTextView tileText = (FLStaticTextView) gridItemView
                    .findViewById(R.id.my_flipboard_grid_item_more);
            tileText.setVisibility(View.VISIBLE);
            GridTag tag = new GridTag(GridTagType.MORE, 5, 5);
            gridItemView.setTag(tag);
            // Examples: 2 magazines put the "edit" tile in the first row after them. 5 magazines
            // put "edit" after two tiles in the second row. 8 magazines put the "all magazines"
            // tile after the five shown.
            if (magazines.size() > 5) {
                tileText.setText(getResources().getString(R.string.content_guide_magazine_list_all_magazines_button_title));
                secondRow.addView(gridItemView);
            } else {
                tileText.setText(getResources().getString(R.string.edit_button));
                if (magazines.size() < 3) {
                    firstRow.addView(gridItemView);
                } else {
                    secondRow.addView(gridItemView);
                    secondRow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores the drawer from the bundle that onStop stored in FlipboardManager. It does nothing
     * when the system already passed a saved state or when the drawer manager is disabled. Both
     * stored fields are cleared after use, so a saved state is applied only once.
     */
    protected final void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null || !manager.getContentDrawerManager().enabled) {
            return;
        }
        if (FlipboardManager.instance.savedDrawerState != null) {
            onRestoreInstanceState(FlipboardManager.instance.savedDrawerState);
            FlipboardManager.instance.savedDrawerState = null;
            FlipboardManager.instance.savedDrawerData = null;
        }
    }

    /**
     * A signed-in user gets a page for the "flipboard" service config, whose items are loaded
     * through loadServiceItems. An anonymous user gets the account sign-up layout. Either page is
     * flipped onto the current stack without removing earlier pages.
     */
    public void onAccountHeaderClicked(View view) {
	    View accountDrawerView;
        if (FlipboardManager.instance.currentUser.isAnonymous() == false) {
            SocialAccount item = FlipboardManager.instance.getServiceConfig("flipboard");
            ContentDrawerView drawerView = (ContentDrawerView) View.inflate(this, R.layout.content_drawer_menu, null);
            drawerView.setServiceId(item.name);
            drawerView.setSection(item.getDisplayName(), null);
	    	loadServiceItems(drawerView, item, null);
            drawerView.showAccountButton();
	    	accountDrawerView = drawerView;
        } else {
            accountDrawerView = View.inflate(this, R.layout.content_drawer_account, null);
        }
        ((FLActionBar) accountDrawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
        drillDownFlipper.flipTo(accountDrawerView);
    }

    /**
     * The tapped add button fades out and is hidden, and its tag is cleared so that a repeated
     * call finds no item. The confirmation toast appears at once, while adding the section is
     * posted as a delayed task.
     */
    public void onAddSectionClicked(View view) {
        ContentDrawerListItem item = (ContentDrawerListItem) view.getTag();
        if (item != null) {
            AlphaAnimation disappear = new AlphaAnimation(1.0f, 0.0f);
            disappear.setDuration(400);
            view.startAnimation(disappear);
            view.setVisibility(View.GONE);
            view.setTag(null);

            Section section = Section.fromObject(item);
            if (section != null) {
                FlipboardToast.showMessage(this,
                        getResources().getString(R.string.add_section_to_your_flipboard_confirmation));
                FlipboardManager.instance.postWithDelay("ContentDrawerActivity:onAddSectionClicked", new AddContentGuideTask(this, section));
            }
        }
    }

    /**
     * Opens the section built from the tapped brick's list item, with "contentBrick" as the root
     * group.
     */
    public void onBrickClicked(View view) {
        Section section = Section.fromObject((ContentDrawerListItem) view.getTag());
        final Bundle extras = new Bundle();
        extras.putString("source", "contentGuide");
        extras.putString("rootGroupIdentifier", "contentBrick");
        openSection(section, extras);
    }

    /**
     * Only a ConfigSection whose magazineKey matches one of the user's magazines gets the delete
     * confirmation. Other ConfigSections return silently, and any other item type shows a failure
     * toast.
     */
    public void onRemoveButtonClicked(View view) {
        final ContentDrawerListItem item = (ContentDrawerListItem) view.getTag();
        if (item instanceof ConfigSection) {
            ConfigSection configSection = (ConfigSection) item;
            if (configSection.magazineKey != null) {
                final String magazineKey = configSection.magazineKey;
                Magazine m = FlipboardManager.instance.currentUser.findMagazine(magazineKey);
                if (m != null) {
                    OptionsDialogFragment removeDialogFragment = new OptionsDialogFragment();
                    removeDialogFragment.title = getString(R.string.delete_section_alert_title);
                    removeDialogFragment.message = StringUtil.format(getString(R.string.delete_section_alert_message_format), m.title);
                    // The positive button is cancel and the negative button deletes.
                    // DeleteMagazineDialogListener must treat them that way round.
                    removeDialogFragment.setPositiveTextRes(R.string.cancel_button);
                    removeDialogFragment.setNegativeTextRes(R.string.delete_button);
                    removeDialogFragment.listener = new DeleteMagazineDialogListener(this, magazineKey, item);
                    removeDialogFragment.show(fragmentManager, "remove_account");
                }
            }
            return;
        } else {
            FlipboardToast.showFailure(
                    this,
                    StringUtil.format(getString(R.string.social_error_short_title_format),
                    getString(R.string.remove_button)));
        }
    }

    /**
     * The service's sections are removed from the user at once, before any dialog is shown. The
     * dialog then only asks whether to keep or sign out of the account, and appears only when the
     * user has that account. A null service name does nothing.
     */
    public final void confirmAccountRemoval(final String serviceName) {
        if (serviceName != null) {
            FlipboardManager.instance.currentUser.removeServiceSections(serviceName);                

            final ServiceAccount serviceAccount = FlipboardManager.instance.currentUser.getAccount(serviceName);
            if (serviceAccount != null) {
                OptionsDialogFragment signoutDialogFragment = new OptionsDialogFragment();
                signoutDialogFragment.title = getString(R.string.tile_removal_sign_out_title_format);
                signoutDialogFragment.message = StringUtil.format(getString(R.string.tile_removal_sign_out_msg_format), FlipboardManager.instance.getServiceConfig(serviceAccount.info.service).getDisplayName());
                signoutDialogFragment.setPositiveTextRes(R.string.tile_removal_keep_account_button_title);
                signoutDialogFragment.setNegativeTextRes(R.string.tile_removal_sign_out_button_title);
                signoutDialogFragment.listener = new RemoveAccountDialogListener(this, serviceName);
                signoutDialogFragment.show(fragmentManager, "remove_account");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback and removing the observer stops the user object from calling back
        // into this finished activity.
        User user = FlipboardManager.instance.currentUser;
        user.callback = null;
        if (accountListener != null) {
            user.removeObserver(accountListener);
        }

        // The check-in runs only when the user is ready, there are sections, the network is
        // connected and the feed is not frozen. If any of these fails, sections stays set.
        if (user.isReady() && sections != null) {
            if (NetworkStatus.instance.isConnected()) {
                if (!FlipboardManager.instance.isFeedFrozen()) {
                    FeedUpdateTask updateTask = FlipboardManager.instance.getCurrentContext()
                            .createSession(user, true, false);
                    for (Section section : sections) {
                        if (!section.hidden) { // don't checkin hidden sections
                            updateTask.addSection(section, null, null);
                        }
                    }
                    updateTask.start();
                    sections = null;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // The state is saved before super.onStop, into a bundle that restoreSavedState reads on a
        // later start.
        Bundle state = new Bundle();
        onSaveInstanceState(state);
        FlipboardManager.instance.savedDrawerState = state;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh navigation event with a tap count of 0.
        startTracking ( 0 );
    }

    /**
     * Replaces the current event without submitting it. Callers that need the old event sent call
     * finishTracking first.
     */
    private void startTracking ( int tap ) {
        navigationTracker = new UsageEvent ( "navigation" );
        navigationTracker.set ( "type", "drawerSelected" );
        navigationTracker.set ( "tap", tap );
    }

    @Override
    protected void onPause() {
        finishTracking();
        super.onPause();
    }

    /**
     * Duration is the time since the event's start time. Nothing is sent when no event has been
     * started.
     */
    private void finishTracking () {
        if ( navigationTracker != null ) {
            navigationTracker.duration = System.currentTimeMillis() - navigationTracker.startTime;
            navigationTracker.submit();
        }
    }
    
    /**
     * When offline it only shows a failure toast. Otherwise it records the selection, starts the
     * section's activity with a flag asking for an update, and on tablets calls prepareForSection
     * and asks other section activities to finish.
     */
    public final void openSection(Section section, final Bundle extras) {
        if (!NetworkStatus.instance.isConnected()) {
            FlipboardToast.showFailure(this, getString(R.string.network_not_available));
        } else {
            String viewControllerTitle = getSelectionSource();
            boolean account = isAccountSelected();
            // With an account selected, the path starts with "Accounts" and the section's meta
            // service is recorded. Otherwise the subclass's source is used and no service is
            // recorded.
            trackSelection(account ? "Accounts" : viewControllerTitle, section.getTitle(), section.getFeedId(), account ? section.meta.service : null);
            Intent intent = section.createIntent(this, extras);
            intent.putExtra("update_section_if_needed", true);
            if (FlipboardApplication.instance.isTablet) {
                prepareForSection();
                intent.putExtra("should_finish_other_section_activites", true);
            }
            // A section the user does not have is added as a hidden section before its activity
            // starts.
            if (manager.currentUser.findSectionById(section.meta.remoteId) == null) {
                manager.currentUser.addHiddenSection(section);
            }
            startActivity(intent);
        }
    }

    /**
     * Records the path as source, title and feed id. The service is set only when one is given.
     * Nothing is recorded when there is no current event.
     */
    private void trackSelection(String source, String title, String feedId, String service) {
        if (navigationTracker != null) {
            Object[] selectionPath = new Object[] { source, title, feedId };
            navigationTracker.set("selectionPath", selectionPath);
            if (service != null) {
                navigationTracker.set("service", service);
            }
        }
    }

    public void login(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void createAccount(View view) {
        // Request code 7737 is matched in onActivityResult.
        startActivityForResult(new Intent(this, CreateAccountActivity.class), 7737);
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful account creation closes the drawer. Every result is still passed on to
        // super.
        if (requestCode == 7737 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Collapses the page stack back to the root search page and focuses its text field. It returns
     * true in every case, so the request is reported as handled here.
     */
    @Override
    public boolean onSearchRequested() {
        if (!drillDownFlipper.isAtRoot()) {
            if (drillDownFlipper.getChildCount() > 2) { // peel it all back
                // With four pages, this removal keeps the root and the top page. The second
                // removal then removes none, showPrevious animates back to the root, and the last
                // call drops the old top page.
                drillDownFlipper.removeViews(1, drillDownFlipper.getChildCount() - 2);
                drillDownFlipper.setInAnimation(drillDownFlipper.getContext(), R.anim.slide_in_from_start);
                drillDownFlipper.setOutAnimation(drillDownFlipper.getContext(), R.anim.slide_out_to_end);
                drillDownFlipper.removeViews(1, drillDownFlipper.getChildCount() - 2);
                drillDownFlipper.showPrevious();
                drillDownFlipper.removeViews(1, drillDownFlipper.getChildCount() - 1);
            } else { // only one view below search, just flip back
                drillDownFlipper.flipBack();
            }
        }
        
        // Focus is requested only if the current page has a search field.
        View searchView = drillDownFlipper.getCurrentView();
        if (searchView != null) {
            View searchTextBar = searchView.findViewById(R.id.searchEditText);
            if (searchTextBar != null) {
                searchTextBar.requestFocus();
            }
        }
        return true;
    }


    /**
     * Handles taps on any drawer page. Promoted items stop early. Other items first bump the tap
     * count, then either open a child page or act by item type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentDrawerListItem item = (ContentDrawerListItem) parent.getAdapter().getItem(position);

        // promoted items only show the limited access alert
        if (item.isPromoted()) {
            if (item.getService() != null) {
                FlipboardManager.instance.tryShowLimitedAccessAlert(this, item.getService(), true, null);
            }
            return;
        }

        if (navigationTracker != null) {
            // A tap count above 0 is incremented; anything else, including a missing count,
            // becomes 1. So the first tap after onResume sets 1 and the next sets 2.
            if (navigationTracker.get("tap") != null && ((Integer) navigationTracker.get("tap")).intValue() > 0) {
                navigationTracker.set("tap", new Integer(((Integer) navigationTracker.get("tap")).intValue() + 1));
            } else {
                navigationTracker.set("tap", new Integer (1));
            }
        }
        // Any item with children becomes a new drill-down page, whatever its type.
        if (item.getChildren() != null) {
            createDrawerView(item, true);
        } else {
            switch (item.getType()) {
            // Type 4 items open directly as sections.
            case 4: { // content item
                final Section section = Section.fromObject(item);
                final Bundle extras = new Bundle();
                extras.putString("source", "contentGuide");
                extras.putString("rootGroupIdentifier", "contentItem");
                openSection(section, extras);
                break;
            }
            case 5: {
                SocialAccount account = (SocialAccount) item;
                User user = FlipboardManager.instance.currentUser;
                ServiceAccount serviceAccount = user.getAccount(account.name);
                // Signed-in service: the current event is submitted with this selection, and a new
                // one is started that keeps the tap count, for example 2 stays 2. A page for the
                // service is then flipped in.
                if (serviceAccount != null) {
                    if (navigationTracker == null) {
                        startTracking(0);
                    }
                    int currentTap = navigationTracker.get("tap") != null ? ((Integer) navigationTracker.get("tap")).intValue(): 0;
                    trackSelection("Accounts", account.getDisplayName(), account.name, account.getDisplayName());
                    finishTracking();
                    startTracking(currentTap);
                    ContentDrawerView drawerView = (ContentDrawerView) View.inflate(this, R.layout.content_drawer_menu, null);
                    drawerView.setServiceId(account.name);
                    drawerView.showAccountButton();
                    drillDownFlipper.flipTo(drawerView);
                    ((FLActionBar)drawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
        
                    // A service that is not enabled shows the no-content message, with the service
                    // name filling all three placeholders, instead of loading items.
                    if (account.isEnabled) {
                        loadServiceItems(drawerView, account, null);
                    } else {
                        ((FLStaticTextView)drawerView.findViewById(R.id.no_content_description)).setText(
                        StringUtil.format(getString(R.string.account_info_service_not_support_read), account.getDisplayName(), account.getDisplayName(), account.getDisplayName()));
                        drawerView.hasContent = false;
                        drawerView.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
                        drawerView.findViewById(R.id.empty_container).setVisibility(View.GONE);
                    }
                    drawerView.setSection(account.getDisplayName(), account.getSubtitle());
                    drawerView.listView.setOnItemClickListener(this);
                    drillDownFlipper.setDisplayedChild(drillDownFlipper.indexOfChild(drawerView));
                } else {
                    // The "flipboard" service without an account opens the account sign-up layout
                    // as a new page. Other services need a connection and start the service login
                    // activity.
                    if (account.name.equals("flipboard")) {
                        View accountDrawerView = View.inflate(this, R.layout.content_drawer_account, null);
                        ((FLActionBar)accountDrawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
                        drillDownFlipper.addView(accountDrawerView);
                        drillDownFlipper.setDisplayedChild(drillDownFlipper.indexOfChild(accountDrawerView));
                        break;
                    }
                    if (!NetworkStatus.instance.isConnected()) {
                        FlipboardToast.showFailure(this, getString(R.string.network_not_available));
                        return;
                    }
                    Intent intent = new Intent(this, ServiceLoginActivity.class);
                    intent.putExtra("service", account.name);
                    intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialPane");
                    trackSelection("Accounts", account.getDisplayName(), account.name, account.getDisplayName());
                    prepareForSection();
                    startActivity(intent);
                }
                break;
            }
            case 8://folder
                FolderEntry entry = (FolderEntry) item;
                // Folder entries are dispatched on type. "feed" opens a section, "folder" drills
                // down only when a key is present, and any other value does nothing.
                if (entry.type.equals("feed")) {
                    final Section section = Section.fromObject(item);
                    final Bundle extras = new Bundle();
                    extras.putString("source", "contentGuide");
                    extras.putString("rootGroupIdentifier", "contentItem");
                    openSection(section, extras);
                } else if (entry.type.equals("folder")) { // folder
                    if (entry.key != null) {
                        SocialAccount account = FlipboardManager.instance.getServiceConfig(entry.service);
                        ContentDrawerView drawerView = (ContentDrawerView) View.inflate(this, R.layout.content_drawer_menu, null);
                        drawerView.listView.setOnItemClickListener(this);
                        ((FLActionBar) drawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
                        drillDownFlipper.flipTo(drawerView);
                        loadServiceItems(drawerView, account, entry.key);
                    }
                }
                
                break;
            // Type 9 groups expand in place without changing pages.
            case 9: 
                ExpandableResultsGroup group = (ExpandableResultsGroup) item;
                group.expand();
                break;
            case 11:
                FeedItem feedItem = (FeedItem)item;
                // Non-follow items with children and attributions open a social card for the first
                // child, attributed to the first attribution. Follow items, or items without children,
                // open the first attribution's profile instead.
                if (!feedItem.simpleTitle.equals("follow") && feedItem.childItems != null && !feedItem.childItems.isEmpty()
                        && feedItem.attributions != null && !feedItem.attributions.isEmpty()) {
                    Item socialItem = feedItem.attributions.get(0);
                    FeedItem body = feedItem.childItems.get(0);
                    Section section = new Section(socialItem);
                    SocialCardFragment socialCardFragment = new SocialCardFragment();
                    socialCardFragment.setItem(body);
                    socialCardFragment.section = section;
                    socialCardFragment.showMainItem = true;
                    ViewGroup container = (ViewGroup) View.inflate(this, R.layout.fragment_container, null);
                    drillDownFlipper.flipTo(container);
                    fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, socialCardFragment, "social_card").commit();
                } else {
                    if (feedItem.attributions != null && !feedItem.attributions.isEmpty()) {//open that user's profile.
                        Item accountUser = feedItem.attributions.get(0);
                        Section section = new Section(accountUser);
                        // The attribution's profile section is added as hidden before its activity
                        // starts.
                        manager.currentUser.addHiddenSection(section);
                        Bundle extras = new Bundle();
                        extras.putString("source", "contentGuide");
                        extras.putString("rootGroupIdentifier", "notifications");
                        startActivity(section.createIntent(this, extras));
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * layout: content_drawer_menu
     */
    protected final ContentDrawerView createDrawerView(ContentDrawerListItem item, boolean ani) {
        // An item whose id matches the "your flipboard" string reuses the field page. That path
        // rebuilds the grid and profile row, clears the stack to the root and shows it, and the
        // page just inflated stays hidden. Any other item gets a new page of its children. This
        // method reads the item without a null check, and every caller shown passes a non-null
        // item.
        ContentDrawerView drawerView = (ContentDrawerView) View.inflate(this, R.layout.content_drawer_menu, null);
        if (item != null && item.getItemId() != null && item.getItemId().equalsIgnoreCase(getResources().getString(R.string.add_more_category_your_flipboard))) {
            populateMyFlipboard();
            // Update row for account status
            updateProfileRow();
            drawerView.setVisibility(View.GONE);
            this.drawerView.setSection(item.getDisplayName(), item.getSubtitle());
            this.drawerView.setServiceId(item.getService());
            this.drawerView.setEmptyMessage(null);
            showDrawerView(this.drawerView, ani, false);
            drawerView = this.drawerView;
        } else {
            drawerView.setSection(item.getDisplayName(), item.getSubtitle());
            drawerView.setServiceId(item.getService());

            ((FLActionBar) drawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
            drawerView.adapter.setItems(item.getChildren());
            drawerView.listView.setOnItemClickListener(this);
            
            // The phone My Flipboard page, if it exists, is hidden while a drill-down page is
            // shown.
            if (this.drawerView != null) {
            	this.drawerView.setVisibility(View.GONE);
            }
            // A type 3 category in the favorites group shows no empty message and gets the edit
            // button.
            if (item.getType() == 3) {
                CategoryItem category = (CategoryItem) item;
                if (category.groupid != null && category.groupid.equals(favoritesId)) {
                    drawerView.setEmptyMessage(null);
                    if (!item.getItemId().equalsIgnoreCase(
                            getResources().getString(R.string.add_more_category_your_flipboard))) {
                        drawerView.showEditButton();
                    }
                }
            }

            // With animation the page is flipped in. Without it, the page is added and shown at
            // once.
            if (ani) {
                drillDownFlipper.flipTo(drawerView);
            } else {
                drillDownFlipper.addView(drawerView);
                drillDownFlipper.setDisplayedChild(drillDownFlipper.indexOfChild(drawerView));
            }
        }
        return drawerView;
    }


    /**
     * backToLowest removes every page, the root included. Otherwise only the root page is kept.
     * The given page is then flipped in or shown directly, depending on flip.
     */
    public final void showDrawerView(ContentDrawerView drawerView, boolean flip, boolean backToLowest) {
        ((FLActionBar) drawerView.findViewById(R.id.action_bar)).inflateHomeButton(true, false);
        if (backToLowest) {
            drillDownFlipper.removeAllViews();
        } else {
            if (drillDownFlipper.getChildCount() > 1) {
                drillDownFlipper.removeViews(1, drillDownFlipper.getChildCount() - 1);
            }
        }

        if (flip) {
            drillDownFlipper.flipTo(drawerView);
        } else {
            drillDownFlipper.addView(drawerView);
            drillDownFlipper.setDisplayedChild(drillDownFlipper.indexOfChild(drawerView));
        }
    }

    /**
     * Shows the favorites list without animation, building its children from the drawer manager
     * the first time or when the list is empty. The local manager here is the drawer manager, not
     * the field of the same name.
     */
    protected final void showSelectedSection(int position) {
        ContentDrawerManager manager = this.manager.getContentDrawerManager();
        if (manager.favoritesSection.children == null || manager.favoritesSection.children.isEmpty()) {
            manager.favoritesSection.children = manager.buildFavoriteItems();
        }
        ContentDrawerListItem item =  manager.favoritesSection;
        if (item.getChildren() != null) {
            if (drillDownFlipper.getChildCount() > 1) {
                drillDownFlipper.removeViews(1, drillDownFlipper.getChildCount() - 1);
            }
            ContentDrawerView drawerView = createDrawerView(item, false);
            // Position counts from the end of the list. For example, 20 rows and position 3 select
            // row 17. A position of 0 or 1 leaves the list where it is.
            if (position > 1) {
                drawerView.listView.setSelection(drawerView.listView.getCount() - position);
            }
        }
    }

    /**
     * Asks the current context to update the user's profile for this service. A null category
     * loads the top level, and a folder key loads that folder. The callback fills the given page.
     */
    private void loadServiceItems(final ContentDrawerView drawerView, final SocialAccount account, String category) {
        User user = FlipboardManager.instance.currentUser;
        FlipboardManager.instance.getCurrentContext().updateProfile(user, account, category, new ServiceLoadCallback(this, drawerView, account));
    }

    /**
     * Logs the service out, then steps the stack back one page.
     */
    public void removeAccount(String service) {
        FlipboardManager.instance.logoutAccount(service);
        drillDownFlipper.flipBack();
    }

    public static void openContentDrawer(Activity activity) {
        openContentDrawer(activity, false);
    }
    public static void openContentDrawerOnAccount(Activity activity) {
        openContentDrawer(activity, true);
    }
    /**
     * The subclass reads the favorites flag and the position from the intent extras.
     */
    public static void openFavorites(Activity activity, int position) {
        Intent intent = createIntent(activity);
        intent.putExtra("open_in_favorites", true);
        intent.putExtra("favorites_position", position);
        launchActivity(activity, intent);
    }
    public static void openNotifications(Activity activity) {
        Intent intent = createIntent(activity);
        intent.putExtra("open_in_notifications", true);
        launchActivity(activity, intent);
    }
    public static void openSearch(Activity activity) {
        Intent intent = createIntent(activity);
        intent.putExtra("search_requested", true);
        launchActivity(activity, intent);
    }
    /**
     * Unlike the other launchers, this one sets the new-task and single-top flags on the intent.
     */
    public static void openAccount(Activity activity) {
        Intent intent = createIntent(activity);
        Analytics.instance.logEvent("openedContentGuide");
        intent.putExtra("open_in_account", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchActivity(activity, intent);
    }

    /**
     * open the manual selected path
     */
    public static void openSelectionPath(Activity activity, String path) {
        // Starts the activity directly, so no origin section id or tablet transition is added. A
        // "profile" path also opens in favorites.
        Analytics.instance.logEvent("openedContentGuide");
        Class<?> cls = FlipboardApplication.instance.isTablet ? ContentDrawerTabletActivity.class: ContentDrawerPhoneActivity.class;
        Intent intent = new Intent(activity, cls);
        if (path.equals("profile")) {
            intent.putExtra("open_in_favorites", true);
        }
        intent.putExtra("selection_path", path);
        activity.startActivity(intent);
    }

    public static void openContentDrawer(Activity activity, boolean openOnAccount) {
        Intent intent = createIntent(activity); 
        Analytics.instance.logEvent("openedContentGuide");
        if (openOnAccount) {
            intent.putExtra("open_in_account", true);
        }
        launchActivity(activity, intent);
    }
    
    /**
     * Starts the content drawer, passing along the originating section id when launched from a feed.
     */
    private static void launchActivity(Activity activity, Intent intent) {
        // Only a FeedActivity with a section passes an origin id.
        if (activity instanceof FeedActivity) {
            FeedActivity feedActivity = (FeedActivity) activity;
            if (feedActivity.section != null) {
                intent.putExtra("extra_origin_section_id", feedActivity.section.meta.remoteId);
            }
        }
        activity.startActivity(intent);
        // On tablets the drawer slides in from the end edge.
        if (FlipboardApplication.instance.isTablet) {
            activity.overridePendingTransition(R.anim.slide_in_from_end, -1);
        }
    }
    
    
    /**
     * Picks the tablet or phone subclass from the application's device flag.
     */
    private static Intent createIntent(Activity activity) {
        Class<?> cls = FlipboardApplication.instance.isTablet ? ContentDrawerTabletActivity.class: ContentDrawerPhoneActivity.class;
        return new Intent(activity, cls);
    }

    // click handler that intentionally does nothing
    public void consume(View view) {
    }

    public void send(View view) {
        // Forwards to the social card added under "social_card" in onItemClick. It does nothing
        // when no such fragment is present.
        SocialCardFragment socialCardFragment = (SocialCardFragment) fragmentManager.findFragmentByTag("social_card");
        if (socialCardFragment != null) {
            socialCardFragment.send(view);
        }
    }

}
