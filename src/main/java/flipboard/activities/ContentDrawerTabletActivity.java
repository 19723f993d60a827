/*
 * Shows the content drawer on a tablet with a categories list driven by CategoriesAdapter and a
 * sections list whose adapter this activity fills and edits, plus drillDownFlipper for deeper
 * screens. onCreate wires both lists and registers the adapter's observer with the drawer manager.
 * It pushes a fragment container when a social_card fragment already exists, then restores state
 * and acts on the intent. The selected and pending category positions and the edit flag survive in
 * the bundle. Closing from this class goes through prepareForSection so the exit transition is
 * applied, and onDestroy drops both the manager listener and the adapter's user observer.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.model.ContentDrawerListItem;
import flipboard.gui.ContentDrawerAdapter;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.EditableListView;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewFlipper;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.service.ContentDrawerEvent;
import flipboard.util.Observer;

public class ContentDrawerTabletActivity extends ContentDrawerActivity {
    FLTextView emptyText;
    EditableListView sectionsListView;
    FLBusyView busySpinner;
    ListView categoriesListView;
    CategoriesAdapter categoriesAdapter;
    ContentDrawerAdapter<ContentDrawerListItem> sectionsAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.content_drawer_tablet);
        super.onCreate(savedInstanceState);
        sectionsListView = (EditableListView) findViewById(R.id.content_drawer_sections_list_view);
        sectionsAdapter = new ContentDrawerAdapter<ContentDrawerListItem>(this);
        sectionsListView.setAdapter(sectionsAdapter);
        sectionsListView.setOnItemClickListener(this);

        View emptyContainer = findViewById(R.id.empty_container);
        // The sections list shows emptyContainer, with its spinner and text, whenever its adapter
        // has no items.
        sectionsListView.setEmptyView(emptyContainer);
        busySpinner = (FLBusyView) emptyContainer.findViewById(R.id.empty_spinner);
        emptyText = (FLTextView) emptyContainer.findViewById(R.id.empty_text);

        categoriesListView = (ListView) findViewById(R.id.content_drawer_categories_list_view);
        categoriesAdapter = new CategoriesAdapter(this);
        categoriesListView.setAdapter(categoriesAdapter);
        // The same adapter both supplies the categories and handles taps on them.
        categoriesListView.setOnItemClickListener(categoriesAdapter);
        // As on the phone, the drawer manager loads the guide and the categories are taken again when it changes.
        sectionsObserver = categoriesAdapter.observer;
        manager.getContentDrawerManager().notifyListener(sectionsObserver);

        // Unlike the phone activity, this class assigns drillDownFlipper itself, after
        // super.onCreate.
        drillDownFlipper = (FLViewFlipper) findViewById(R.id.content_drawer_drill_down_view_flipper);

        // Dragging rows in the sections list is handled by ContentDrawerReorderListener.
        sectionsListView.setDragListener(new ContentDrawerReorderListener(this));

        // If a social_card fragment already exists in the fragment manager, the flipper is drilled
        // in again without animation onto a new fragment container.
        if (getSupportFragmentManager().findFragmentByTag("social_card") != null) {
            ViewGroup fragmentContainer = (ViewGroup) ViewGroup.inflate(this, R.layout.fragment_container, null);
            drillDownFlipper.setInAnimation(null);
            drillDownFlipper.setOutAnimation(null);
            drillDownFlipper.addView(fragmentContainer);
            drillDownFlipper.showNext();
        }
        restoreSavedState(savedInstanceState);

        handleIntent(getIntent());
    }

    /**
     * Bundle keys; STATE_NON_SPECIAL_POSITION holds pendingPosition.
     */
    static final String STATE_CATEGORY_POSITION = "state_selected_category";
    static final String STATE_NON_SPECIAL_POSITION = "state_selected_category_regular";
    static final String STATE_EDITING = "state_editing";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CATEGORY_POSITION, categoriesAdapter.selectedPosition);
        outState.putInt(STATE_NON_SPECIAL_POSITION, categoriesAdapter.pendingPosition);
        outState.putBoolean(STATE_EDITING, sectionsListView.editing);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The pending position and edit flag are set before selectPosition, so both are in place
        // when the saved category is selected.
        categoriesAdapter.pendingPosition = savedInstanceState.getInt(STATE_NON_SPECIAL_POSITION);
        sectionsListView.setEditing(savedInstanceState.getBoolean(STATE_EDITING));
        categoriesAdapter.selectPosition(savedInstanceState.getInt(STATE_CATEGORY_POSITION));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12345 returning result code 1 reloads the categories.
        if (requestCode == 12345 && resultCode == 1) {
            refreshCategories();
        }
    }

    /**
     * Takes the current categories again and shows the one selected before, or the last one the
     * user picked when that is gone.
     */
    final void refreshCategories() {
        int position = categoriesAdapter.selectedPosition;
        categoriesAdapter.reload();
        // With 4 categories after reload, a saved selection of 5, or any negative one, falls back
        // to pendingPosition.
        if (position < 0 || position >= categoriesAdapter.getCount()) {
            position = categoriesAdapter.pendingPosition;
        }
        categoriesAdapter.selectPosition(position);
    }

    @Override
    protected final void onAfterBackPressed() {
        // Applies the same exit transition that prepareForSection uses.
        overridePendingTransition(R.anim.stack_push, R.anim.slide_out_to_end);
    }

    public void onClickOutside(View v) {
        // A tap outside the drawer closes it like choosing a section.
        prepareForSection();
    }

    /**
     * Both the sections list and the current flipper screen's list are toggled with one button,
     * each only if visible; when both are visible, the label comes from the second toggle. The
     * current flipper view must be a ContentDrawerView.
     */
    public void onEditClicked(View v) {
        FLButton button = (FLButton) v;
        toggleEditing(sectionsListView, button);
        toggleEditing(((ContentDrawerView) drillDownFlipper.getCurrentView()).listView, button);
    }

    private static void toggleEditing(EditableListView listView, FLButton button) {
        // only toggle if visible
        if (listView.getVisibility() == View.VISIBLE) {
            if (listView.editing) {
                listView.setEditing(false);
                button.setText(R.string.edit_button);
            } else {
                listView.setEditing(true);
                button.setText(R.string.done_button);
            }

        }
    }

    @Override
    public void onRemoveButtonClicked(View v) {
        super.onRemoveButtonClicked(v);
        // The view's tag must be a ContentDrawerListItem; after the parent's handling it is taken
        // off the sections list.
        ContentDrawerListItem sectionToRemove = (ContentDrawerListItem) v.getTag();
        sectionsAdapter.removeItem(sectionToRemove);
    }

    @Override
    public final void prepareForSection() {
        finish();
        // The transition is set right after finish so it applies to this activity's exit.
        overridePendingTransition(R.anim.stack_push, R.anim.slide_out_to_end);
    }

    @Override
    protected final String getSelectionSource() {
        // Title of the selected category, read by position from the adapter.
        return categoriesAdapter.getTitle(categoriesAdapter.selectedPosition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The first true extra wins: account selects category 2, favorites category 1, and
     * notifications category 3. Favorites with favorites_position also passes that position to
     * setSelectedPosition, defaulting to 1.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("open_in_account", false)) {
                categoriesAdapter.selectPosition(2);
            } else if (extras.getBoolean("open_in_favorites")) {
                if (extras.containsKey("favorites_position")) {
                    int recPosition = extras.getInt("favorites_position", 1);
                    categoriesAdapter.setSelectedPosition(1, recPosition);
                } else {
                    categoriesAdapter.selectPosition(1);
                }
            } else if (extras.getBoolean("open_in_notifications")) {
                categoriesAdapter.selectPosition(3);
            }
        }
    }

    @Override
    protected final boolean isAccountSelected() {
        // Category 2 is the one handleIntent selects for open_in_account.
        return categoriesAdapter.selectedPosition == 2;
    }

    @Override
    public final void removeAccount(String serviceId) {
        super.removeAccount(serviceId);
        // Requires an accounts section; its children refill the sections list before
        // ScrollToTopRunnable is posted on that list.
        sectionsAdapter.setItems(FlipboardManager.instance.getContentDrawerManager().accountsSection.getChildren());
        sectionsListView.post(new ScrollToTopRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // At the root, back only leaves edit mode. Deeper, it removes any social_card fragment and
        // drills out.
        boolean consumed = false; // if not consumed, we need to finish() the activity, which needs overridePendingTransition
        if (drillDownFlipper.isAtRoot()) {
            if (sectionsListView.editing) {
                sectionsListView.setEditing(false);
                consumed = true;
            }
        } else {
            Fragment socialFragment = getSupportFragmentManager().findFragmentByTag("social_card");
            if (socialFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(socialFragment).commit();
            }
            // drill out
            drillDownFlipper.flipBack();
            consumed = true;
        }
        if (!consumed) {
            prepareForSection();
        }
    }

    /**
     * Set in onCreate to the categories adapter's observer and removed from the drawer manager in
     * onDestroy.
     */
    Observer<ContentDrawerManager, ContentDrawerEvent, Object> sectionsObserver;

    @Override
    protected void onDestroy() {
        if (sectionsObserver != null && manager.getContentDrawerManager() != null) {
            manager.getContentDrawerManager().removeListener(sectionsObserver);
        }

        // The adapter's observer is also removed from the current user and cleared, so it is not
        // removed twice.
        if (categoriesAdapter != null) {
            CategoriesAdapter adapter = categoriesAdapter;
            if (adapter.observer != null) {
                FlipboardManager.instance.currentUser.removeObserver(adapter.observer);
                adapter.observer = null;
            }
        }

        super.onDestroy();
    }
}
