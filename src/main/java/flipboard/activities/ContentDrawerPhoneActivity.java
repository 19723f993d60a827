/*
 * Shows the content drawer on a phone as a stack of list screens in drillDownFlipper. The root
 * ContentDrawerView (drawerView2) is filled through setSections, and a search header slides in and
 * out over it. onCreate sets the layout before calling the parent, wires the search views and
 * registers sectionsObserver with the drawer manager, then restores state and acts on the intent;
 * onDestroy removes that observer. Saving state writes only a drilled-in ContentDrawerView,
 * keeping its list items in FlipboardManager.instance.drawerItems, and onRestoreInstanceState
 * rebuilds that screen from them. Back presses close search first, then leave edit mode or drill
 * out, and only then finish the activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import flipboard.app.R;
import flipboard.model.AccountGroup;
import flipboard.model.CategoryItem;
import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.EditableListView;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLSearchView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.service.ContentDrawerEvent;
import flipboard.service.ServiceAccount;
import flipboard.service.StartPage;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone layout activity for drawer
 * 
 */
public class ContentDrawerPhoneActivity extends ContentDrawerActivity {
    protected FLEditText searchEditText;
    View headerView;
    View searchPlaceHolder;
    /**
     * Root drawer screen found in onCreate; setSections fills it, and the search header animations
     * hide, show and re-bind its list.
     */
    private ContentDrawerView drawerView2;
    /**
     * onBackPressed reads this container's visibility to decide whether search is open.
     */
    protected View searchContainer;
    protected FLSearchView searchView;

    /**
     * Bundle keys for the drilled-in drawer screen, written in onSaveInstanceState and read in
     * onRestoreInstanceState; the presence of stateTitleKey marks that such a screen was saved.
     */
    private final String stateTitleKey = "state_title";
    private final String stateDescriptionKey = "state_description";
    private final String stateEditKey = "state_edit";
    private final String stateLogoutKey = "state_logout";
    private final String stateServiceKey = "state_service";
    private final String stateHasContentKey = "state_has_content";
    private final String stateNoContentTextKey = "state_no_content_text";
    private final String statePageKeyKey = "state_pagekey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views of content_drawer already exist
        // while the parent's onCreate runs.
        setContentView(R.layout.content_drawer);
        super.onCreate(savedInstanceState);

        // If the activity is already finishing, no views are wired, and sectionsObserver stays
        // null, which onDestroy checks.
        if (isFinishing()) {
            return;
        }
        drawerView2 = (ContentDrawerView) findViewById(R.id.fl_menu_layout);

        this.headerView = findViewById(R.id.header);
        FLActionBar actionBar = (FLActionBar) headerView.findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, false);
        searchPlaceHolder = findViewById(R.id.search_entry_place_holder);
        searchView = (FLSearchView) this.findViewById(R.id.search_view);
        Intent intent = getIntent();
        if (intent != null) {
            // An optional origin section id from the launching intent is passed to the search
            // view; without it the search view keeps its default.
            String originSectionId = intent.getStringExtra("extra_origin_section_id");
            if (originSectionId != null) {
                searchView.setOriginSectionId(originSectionId);
            }
        }
        searchView.setSearchViewListener(new SearchViewListener(this));
        searchContainer = findViewById(R.id.search_container);
        searchEditText = (FLEditText) findViewById(R.id.searchEntryEditText);
        // The field starts unfocused; a tap on it goes to ToggleDrawerClickListener.
        searchEditText.clearFocus();
        searchEditText.setOnClickListener(new ToggleDrawerClickListener(this));

        // The observer is kept in a field so onDestroy can remove this same instance from the
        // drawer manager.
        sectionsObserver = new SectionsObserverImpl(this);
        manager.getContentDrawerManager().notifyListener(sectionsObserver);
        
        // Saved state is restored before the intent is handled, so a section opened by intent
        // extras replaces any restored screen.
        restoreSavedState(savedInstanceState);

        handleIntent(getIntent());
        
        // hide the search header when the feed is shown first
        if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
            searchPlaceHolder.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume stamps the search view with the current wall-clock time in milliseconds.
        searchView.setActiveTimeInMills(System.currentTimeMillis());
    }

    /**
     * Replaces the root drawer list's items and makes this activity the item click listener of
     * that list.
     */
    final void setSections(List<ContentDrawerListItem> sectionsList) {
        ServiceAccount account = manager.currentUser.getAccount("flipboard");
        drawerView2.adapter.setItems(sectionsList);
        drawerView2.listView.setOnItemClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only one extra is acted on, checked in the order favorites, notifications, account, and each
     * first clears the flipper's screens. Favorites shows the section at favorites_position, or 1
     * when that extra is missing; account shows position 0. With no extras, or none set to true,
     * nothing changes.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("open_in_favorites", false)) {
                drillDownFlipper.removeAllViews();
                showSelectedSection(extras.getInt("favorites_position", 1));
            } else if (extras.getBoolean("open_in_notifications", false)) {
                drillDownFlipper.removeAllViews();
                ContentDrawerManager updateTimer = FlipboardManager.instance.getContentDrawerManager();
                // The notifications category is made, if missing, before the drawer view is built from
                // notificationsSection.
                updateTimer.ensureNotificationsSection();
                createDrawerView(updateTimer.notificationsSection, false);
            } else if (extras.getBoolean("open_in_account", false)) {
                drillDownFlipper.removeAllViews();
                showSelectedSection(0);
            }
        }
    }

    @Override
    protected final void onAfterResume() {
        super.onAfterResume();
        // After resume, the visible screen refreshes if it is a ContentDrawerView; other views are
        // left alone.
        View view = drillDownFlipper.getCurrentView();
        if (view instanceof ContentDrawerView) {
            ((ContentDrawerView) view).refresh();
        }

    }

    /**
     * Click handler that opens ComposeActivity; the view argument is not read.
     */
    public void compose(View v) {
        startActivity(new Intent(this, ComposeActivity.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Only a drilled-in screen that is a ContentDrawerView is saved; at the root, or for any
        // other view, the bundle gets nothing from this class.
        if (!drillDownFlipper.isAtRoot() && drillDownFlipper.getCurrentView() instanceof ContentDrawerView) {
            ContentDrawerView drawerView = (ContentDrawerView) drillDownFlipper.getCurrentView();
            state.putString(stateTitleKey, drawerView.sectionName);
            // Stored under the description key is drawerView.sectionKey, which
            // onRestoreInstanceState passes back as the second argument of setSection.
            state.putString(stateDescriptionKey, drawerView.sectionKey);
            state.putBoolean(stateEditKey, drawerView.editEnabled);
            state.putBoolean(stateLogoutKey, drawerView.accountButtonShown);
            state.putBoolean(stateHasContentKey, drawerView.hasContent);
            // The empty-state text is saved only when the screen had no content, and restore reads
            // it under the same condition.
            if (!drawerView.hasContent) {
                state.putString(stateNoContentTextKey, ((FLStaticTextView) drawerView.findViewById(R.id.no_content_description)).getText().toString());
            }
            state.putString(stateServiceKey, drawerView.serviceId);
            // pageKey is stored only when non-null; on restore the missing key reads back as null,
            // so setPageKey then gets null.
            if (null != drawerView.pageKey) {
                state.putString(statePageKeyKey, drawerView.pageKey);
            }
            // The list items do not go into the bundle but onto the FlipboardManager singleton, so
            // they come back on restore only if that singleton still holds them.
            FlipboardManager.instance.drawerItems = drawerView.adapter.getItems();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Without stateTitleKey, onSaveInstanceState stored no drawer screen and only the parent
        // restores.
        if (savedInstanceState.containsKey(stateTitleKey)) {
            // A fresh drawer screen is inflated with its own home button, titled from the saved
            // values, with this activity handling item clicks.
            ContentDrawerView drawerView = (ContentDrawerView) ContentDrawerView.inflate(this, R.layout.content_drawer_menu, null);
            FLActionBar bar = (FLActionBar) drawerView.findViewById(R.id.action_bar);
            bar.inflateHomeButton(true, false);
            drawerView.setSection(savedInstanceState.getString(stateTitleKey), savedInstanceState.getString(stateDescriptionKey));
            drawerView.listView.setOnItemClickListener(this);
            // Items are chosen by saved title: the social category title, when an accounts section
            // exists, takes that section's children; the Your Flipboard title, matched
            // case-insensitively, takes the branch below; any other title takes
            // FlipboardManager.instance.drawerItems.
            if (getResources().getString(R.string.add_more_category_social).equals(savedInstanceState.getString(stateTitleKey))
                    && FlipboardManager.instance.getContentDrawerManager().accountsSection != null) {
                drawerView.setItems(FlipboardManager.instance.getContentDrawerManager().accountsSection.getChildren());
            } else if (savedInstanceState.getString(stateTitleKey) != null && savedInstanceState.getString(stateTitleKey).equalsIgnoreCase(getResources().getString(R.string.add_more_category_your_flipboard))) {

                // For Your Flipboard the inflated screen is hidden and the activity's drawerView
                // field is used instead, refilled by populateMyFlipboard and updateProfileRow.
                // This branch returns early, so super.onRestoreInstanceState is not reached.
                populateMyFlipboard();
                updateProfileRow();
                drawerView.setVisibility(View.GONE);
                drawerView = this.drawerView;
                drawerView.setSection(savedInstanceState.getString(stateTitleKey), savedInstanceState.getString(stateDescriptionKey));
                drawerView.setServiceId(savedInstanceState.getString(stateServiceKey));
                drawerView.setEmptyMessage(null);
                showDrawerView(drawerView, false, true);
                return;
            } else {
                drawerView.setItems(FlipboardManager.instance.drawerItems);
            }
            drawerView.setServiceId(savedInstanceState.getString(stateServiceKey));
            drawerView.setPageKey(savedInstanceState.getString(statePageKeyKey));
            // If both flags were saved true, only the edit button is shown.
            if (savedInstanceState.containsKey(stateEditKey) && savedInstanceState.getBoolean(stateEditKey)) {
                drawerView.showEditButton();
            } else if (savedInstanceState.containsKey(stateLogoutKey) && savedInstanceState.getBoolean(stateLogoutKey)) {
                drawerView.showAccountButton();
            }
            drawerView.setHasContent(savedInstanceState.getBoolean(stateHasContentKey));
            // With no content, the saved empty text is shown in no_content and the empty_container
            // spinner area is hidden.
            if (!drawerView.hasContent) {
                ((FLStaticTextView) drawerView.findViewById(R.id.no_content_description)).setText(savedInstanceState.getString(stateNoContentTextKey));
                drawerView.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
                drawerView.findViewById(R.id.empty_container).setVisibility(View.GONE);
            }
            // The restored screen becomes the only child of the flipper.
            drillDownFlipper.removeAllViews();
            drillDownFlipper.addView(drawerView);
            // Animations are cleared so the restored screen appears without a transition.
            drillDownFlipper.setInAnimation(null);
            drillDownFlipper.setOutAnimation(null);
            drillDownFlipper.showNext();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12345 returning result code 1 is handled. The cast requires child 1 of
        // the flipper to be a ContentDrawerView. The loop stops at the first type-3 item whose
        // groupid is featured; if none matches, the screen keeps its items.
        if (requestCode == 12345 && resultCode == 1) {

            // show the "featured" category collection in the drawer
            ContentDrawerView drawerView = (ContentDrawerView) drillDownFlipper.getChildAt(1);
            for (ContentDrawerListItem si : FlipboardManager.instance.getContentDrawerManager().items) {
                if (si.getType() == 3) {
                    CategoryItem categoryItem = (CategoryItem) si;
                    if (categoryItem.groupid != null && categoryItem.groupid.equals("featured")) {
                        drawerView.adapter.setItems(si.getChildren());
                        drawerView.setSection(si.getTitle(), si.getDescription());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void prepareForSection() {
        // On the phone, preparing for a section just closes the drawer activity.
        finish();
    }

    /**
     * Toggles editing on the current screen's list and sets the button to the next action: Done
     * while editing, Edit otherwise. The current flipper view must be a ContentDrawerView and v an
     * FLButton.
     */
    public void onEditClicked(View v) {
        FLButton button = (FLButton) v;
        ContentDrawerView drawerView = (ContentDrawerView) drillDownFlipper.getCurrentView();
        EditableListView lv = drawerView.listView;
        if (lv.editing) {
            lv.setEditing(false);
            button.setText(R.string.edit_button);
        } else {
            lv.setEditing(true);
            button.setText(R.string.done_button);
        }
    }

    @Override
    public void onRemoveButtonClicked(View v) {
        // The parent handles the removal first; this only updates the visible list.
        super.onRemoveButtonClicked(v);
        // The tag is cast both to ConfigSection and to ContentDrawerListItem, so it must be both. Only entries
        // without a service are removed from the current adapter here.
        if (v != null && v.getTag() != null) {
            ConfigSection section = (ConfigSection) v.getTag();
            if (section.service == null) {
                ContentDrawerListItem sectionToRemove = (ContentDrawerListItem) v.getTag();
                ((ContentDrawerView) drillDownFlipper.getCurrentView()).adapter.removeItem(sectionToRemove);
            }
        }
    }

    /**
     * Runs only while the header is visible. The root list hides at once. The header and search
     * placeholder slide up by the header's height over 300 ms, and the search container slides in
     * from that offset and is made visible.
     */
    public final void hideSearchHeader() {
        // slide out - top header, list header
        if (headerView.getVisibility() == View.VISIBLE) {
            drawerView2.listView.setVisibility(View.GONE);
            TranslateAnimation headerAnim;

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

            // For a header 120 px tall, the header moves from y 0 to -120 while the search
            // container moves from +120 to 0.
            headerAnim = new TranslateAnimation(0, 0, 0, -headerView.getHeight());
            headerAnim.setDuration(300);
            headerAnim.setInterpolator(interpolator);
            headerAnim.setFillBefore(true);
            headerView.startAnimation(headerAnim);

            TranslateAnimation placeHolderAnim = new TranslateAnimation(0, 0, 0, -headerView.getHeight());
            placeHolderAnim.setDuration(300);
            placeHolderAnim.setInterpolator(interpolator);
            searchPlaceHolder.startAnimation(placeHolderAnim);

            searchEditText.clearFocus();
            // headerView is not set GONE here; anything that must follow the header's slide is
            // left to DrawerAnimationListener.
            headerAnim.setAnimationListener(new DrawerAnimationListener(this));

            // slide in - search header
            TranslateAnimation searchAnim = new TranslateAnimation(0, 0, headerView.getHeight(), 0);
            searchAnim.setDuration(300);
            searchAnim.setInterpolator(interpolator);
            searchAnim.setFillBefore(true);
            searchContainer.startAnimation(searchAnim);
            searchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of hideSearchHeader, run only while the header is GONE: header, placeholder and root
     * list each slide down from minus the header height over 300 ms and become visible, and the
     * search container hides at once.
     */
    public final void showSearchHeader() {
        // slide in - top header, list header
        if (headerView.getVisibility() == View.GONE) {
            TranslateAnimation headerAnim;

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

            headerAnim = new TranslateAnimation(0, 0, -headerView.getHeight(), 0);
            headerAnim.setDuration(300);
            headerAnim.setInterpolator(interpolator);
            headerView.startAnimation(headerAnim);
            headerView.setVisibility(View.VISIBLE);

            // Each view gets its own TranslateAnimation with the same values.
            headerAnim = new TranslateAnimation(0, 0, -headerView.getHeight(), 0);
            headerAnim.setDuration(300);
            headerAnim.setInterpolator(interpolator);
            searchPlaceHolder.startAnimation(headerAnim);
            searchPlaceHolder.setVisibility(View.VISIBLE);

            searchEditText.clearFocus();
            headerAnim = new TranslateAnimation(0, 0, -headerView.getHeight(), 0);
            headerAnim.setDuration(300);
            headerAnim.setInterpolator(interpolator);
            drawerView2.listView.startAnimation(headerAnim);
            drawerView2.listView.setVisibility(View.VISIBLE);

            // hide - search header
            searchContainer.setVisibility(View.GONE);

        }
        // Runs even when the header was already visible, so the root list always ends bound to
        // drawerView2.adapter.
        if (drawerView2.listView.getAdapter() != drawerView2.adapter) {
            drawerView2.listView.setAdapter(drawerView2.adapter);
        }
    }

    @Override
    protected final String getSelectionSource() {
        // Name of the screen now shown; the cast requires the current flipper view to be a
        // ContentDrawerView.
        return ((ContentDrawerView) drillDownFlipper.getCurrentView()).sectionName;
    }

    @Override
    protected final boolean isAccountSelected() {
        // On the phone no account screen counts as selected.
        return false;
    }

    @Override
    public final void removeAccount(String serviceId) {
        // After the parent removes the account, the current screen is refilled with the accounts
        // section's children, or an empty list when there is no accounts section. The refill and
        // the posted DrawerPostRunnable happen only if the screen and its adapter exist.
        super.removeAccount(serviceId);
        ContentDrawerView drawerView = (ContentDrawerView) drillDownFlipper.getCurrentView();
        AccountGroup accountsSection = FlipboardManager.instance.getContentDrawerManager().accountsSection;
        final List<ContentDrawerListItem> items = accountsSection != null ? accountsSection.getChildren() : new ArrayList<ContentDrawerListItem>();
        if (drawerView != null && drawerView.adapter != null) {
            drawerView.adapter.setItems(items);
            drawerView.listView.post(new DrawerPostRunnable(this, drawerView));
        }
    }

    @Override
    public void onBackPressed() {
        // While the search container is visible, the search view gets back first; if it declines,
        // the search header is restored. Otherwise, a ContentDrawerView in edit mode leaves
        // editing through its top right button, or drills out when it has none, and a drilled-in
        // flipper drills out. Anything not consumed finishes the activity.
        boolean consumed = false;
        if (searchContainer.getVisibility() == View.VISIBLE) {
            consumed = searchView.handleBack();
            if (!consumed) {
                showSearchHeader();
                consumed = true;
            }
        } else {
            View childFlipper = drillDownFlipper.getChildAt(drillDownFlipper.getDisplayedChild());
            if (childFlipper instanceof ContentDrawerView && ((ContentDrawerView) childFlipper).listView != null
                    && ((ContentDrawerView) childFlipper).listView.editing) {

                if (((ContentDrawerView) childFlipper).topRightButton != null) {
                    onEditClicked(((ContentDrawerView) childFlipper).topRightButton);
                    consumed = true;
                } else {
                    // drill out
                    drillDownFlipper.flipBack();
                    consumed = true;
                }
            } else if (!drillDownFlipper.isAtRoot() && drillDownFlipper.getChildCount() > 0) {
                // drill out
                drillDownFlipper.flipBack();
                consumed = true;
            }
        }
        if (!consumed) {
            finish();
        }
    }

    /**
     * Set in onCreate as a SectionsObserverImpl; it stays null when onCreate returned early.
     */
    private Observer<ContentDrawerManager, ContentDrawerEvent, Object> sectionsObserver;

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so the drawer manager no longer holds
        // this activity's observer.
        if (sectionsObserver != null && manager.getContentDrawerManager() != null) {
            manager.getContentDrawerManager().removeListener(sectionsObserver);
        }

        super.onDestroy();
    }
}
