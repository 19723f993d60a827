package flipboard.gui.firstrun;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Set;

import flipboard.activities.FirstRunActivity;
import flipboard.app.R;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.model.AppVersionInfo;
import flipboard.model.CachedItem;

/**
 * The first-run flow, flipped like a section: an intro page with a "get started" and a "sign in"
 * button (taps on the page itself go to the build-mode unlock), then the
 * category selector with the button that builds the user's first Flipboard (enabled once enough
 * categories are picked).
 */
public final class FirstRunView extends FlipTransitionViews {
    final FirstRunActivity activity;

    SelectCategoriesGrid grid;

    Button continueButton;

    public FirstRunView(FirstRunActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Builds the pages for the categories of config, with selected already picked.
     */
    public final void setup(AppVersionInfo config, Set<CachedItem> selected) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        FrameLayout intro = new FrameLayout(activity);
        intro.setBackgroundColor(Color.BLACK);
        View.OnClickListener introClicks = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.first_run_get_started) {
                    activity.onGetStartedClicked(view);
                } else if (view.getId() == R.id.first_run_sign_in) {
                    activity.onSignInClicked(view);
                } else {
                    // Taps on the page itself count towards the hidden build-mode unlock.
                    activity.onFirstLaunchClick(view);
                }
            }
        };
        intro.setOnClickListener(introClicks);
        addButton(intro, R.id.first_run_get_started, R.string.first_launch_get_started_button, Gravity.CENTER, introClicks);
        addButton(intro, R.id.first_run_sign_in, R.string.fl_account_sign_in_button_title,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, introClicks);
        addFlippableView(-1, intro);

        LinearLayout selector = new LinearLayout(activity);
        selector.setOrientation(LinearLayout.VERTICAL);
        selector.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(activity);
        grid = new SelectCategoriesGrid(activity);
        grid.setPadding(padding, padding, padding, padding);
        grid.setCategories(activity, config.categories, selected);
        scroll.addView(grid);
        selector.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        continueButton = new Button(activity);
        continueButton.setId(R.id.first_run_continue);
        continueButton.setText(R.string.first_launch_get_started_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.doneSelecting(view);
            }
        });
        selector.addView(continueButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFlippableView(-1, selector);
    }

    private void addButton(FrameLayout page, int id, int text, int gravity, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        page.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * Lets the reader go on (enough categories picked) or not.
     */
    public final void setContinueEnabled(boolean enabled) {
        if (continueButton != null) {
            continueButton.setEnabled(enabled);
        }
    }

    /**
     * The page shown.
     */
    public final FirstRunPage getCurrentPageType() {
        return currentIndex <= 0 ? FirstRunPage.intro : FirstRunPage.category_selector;
    }

    /**
     * "Get started": flips to the category selector.
     */
    public final void onGetStarted() {
        flipToPage(getNumberOfPages() - 1, true);
    }
}
