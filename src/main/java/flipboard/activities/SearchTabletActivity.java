/*
 * Hosts a tablet search view inside the content drawer activity: the layout is set before the
 * superclass's onCreate runs, an optional origin section id is passed to the search view, saved
 * state is restored, and the launching intent may start a search at once. New intents go through
 * the same check, and back or a click outside finishes with a slide-out animation unless the
 * search view takes the back press.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLSearchView;

public class SearchTabletActivity extends ContentDrawerActivity {
    protected FLSearchView searchView;

    @Override
    protected final boolean isAccountSelected() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout is already in place while
        // the superclass sets itself up.
        setContentView(R.layout.search_tablet);

        super.onCreate(savedInstanceState);

        searchView = (FLSearchView) findViewById(R.id.search_view);
        Intent intent = getIntent();
        if (intent != null) {
            String originSectionId = intent.getStringExtra("extra_origin_section_id");
            if (originSectionId != null) {
                searchView.setOriginSectionId(originSectionId);
            }
        }

        restoreSavedState(savedInstanceState);

        handleIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search view is told the time the screen became active on each resume.
        searchView.setActiveTimeInMills(System.currentTimeMillis());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onAfterBackPressed() {
        overridePendingTransition(R.anim.stack_push, R.anim.slide_out_to_end);
    }

    @Override
    public void onBackPressed() {
        // The search view gets the back press first; only when it returns false does the screen
        // close.
        if (!searchView.handleBack()) {
            prepareForSection();
        }
    }

    public void onClickOutside(@SuppressWarnings("unused") View view) {
        prepareForSection();
    }

    @Override
    public final void prepareForSection() {
        // The transition is set right after finish so the closing uses the slide-out animation.
        finish();
        overridePendingTransition(R.anim.stack_push, R.anim.slide_out_to_end);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Search view state goes into the same bundle that onRestoreInstanceState and
        // restoreSavedState read.
        searchView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchView.restoreState(savedInstanceState);
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only an explicit true "search_requested" extra starts a search; an absent key reads as
        // false.
        if (bundle != null && bundle.getBoolean("search_requested")) {
            searchView.onSearchClicked();
        }
    }

    @Override
    protected final String getSelectionSource() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached after the superclass teardown, when the screen is no longer used.
        searchView.detachListeners();
    }
}
