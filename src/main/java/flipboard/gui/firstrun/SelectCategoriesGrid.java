/*
 * Arranges first-run category tiles in a three-column grid of square cells. setCategories rebuilds
 * the tiles from a category list, sends each tap to the activity and styles each tile through
 * update, which recolours a tile for its selection state. onMeasure works out one cell size from
 * the width and the row count from the child count. onLayout then places the children by index,
 * using those measured sizes and the shared spacing.
 */
package flipboard.gui.firstrun;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Set;

import flipboard.activities.FirstRunActivity;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.CachedItem;

/**
 * The category selector of the first run: one tile per category in a grid of equal cells. A tap
 * on a tile goes to FirstRunActivity.onTileClicked, which toggles the category and restyles the
 * tile with update().
 */
public final class SelectCategoriesGrid extends ViewGroup {
    /**
     * Used by both onMeasure and onLayout, so sizing and placing agree on the number of columns.
     */
    static final int COLUMNS = 3;

    private int spacing;

    public SelectCategoriesGrid(Context context) {
        super(context);
        init();
    }

    public SelectCategoriesGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Gap between cells in pixels (4dp); each tile's title padding is twice this.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    /**
     * Makes one tile per category; the selected ones start selected.
     */
    final void setCategories(final FirstRunActivity activity, List<CachedItem> categories, Set<CachedItem> selected) {
        // Clearing first means a repeated call replaces the tiles instead of adding to them.
        removeAllViews();
        for (CachedItem category : categories) {
            FrameLayout tile = new FrameLayout(activity);
            tile.setTag(category);
            FLImageView image = new FLImageView(activity);
            if (category.imageUrl != null) {
                image.setImage(category.imageUrl);
            }
            tile.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            FLStaticTextView title = new FLStaticTextView(activity);
            title.setId(R.id.first_run_tile_title);
            title.setText(category.title);
            title.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing * 2);
            tile.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onTileClicked(view);
                }
            });
            addView(tile);
            // The selection state is applied once the tile is built, from whether its category is
            // in the selected set.
            update(activity, tile, title, category, selected.contains(category));
        }
    }

    /**
     * Styles a tile as selected (the category's colour, white title) or not (grey, dark title).
     */
    public static void update(FirstRunActivity activity, View row, FLStaticTextView title, CachedItem category, boolean selected) {
        row.setSelected(selected);
        int background = Color.LTGRAY;
        // Selected tiles take the category colour when it parses and dark grey otherwise;
        // unselected tiles are light grey.
        if (selected) {
            background = Color.DKGRAY;
            if (category.selectedBackgroundColor != null) {
                try {
                    background = Color.parseColor(category.selectedBackgroundColor);
                } catch (IllegalArgumentException e) {
                    // not a colour: keep the default
                }
            }
        }
        row.setBackgroundColor(background);
        if (title != null) {
            title.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 332, no padding, spacing 4 gives (332 - 8) / 3 = 108 per cell; integer
        // division drops any remainder.
        int cell = (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * spacing) / COLUMNS;
        // Ceiling division: 7 tiles give (7 + 2) / 3 = 3 rows, and no tiles give 0.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // Spacing goes only between rows: 3 rows of 108 with spacing 4 give 324 + 8 = 332, plus
        // padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            // Assumes every child got the same cell size in onMeasure.
            int left = getPaddingLeft() + column * (child.getMeasuredWidth() + spacing);
            int top = getPaddingTop() + row * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
