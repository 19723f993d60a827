/*
 * Shows a pagebox's items as a grid of equal tiles, with an optional header above them. setPagebox
 * inflates one tile per item, tags the tile with its item, and adds it both as a child and to
 * tiles. onMeasure works out the column and row counts from the tile size and margin resources,
 * then measures tiles one row at a time until no further full row fits. onLayout places the
 * header, then the tiles left to right, starting a new row after every columns tiles.
 * onFinishInflate must run before setPagebox, which sets titleView, and setPagebox must run before
 * measuring, which reads pagebox and pageboxStyle.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.model.Metering;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class PageboxGrid extends ViewGroup implements PageboxBinder {
    /**
     * Tiles are kept in item order, and that order alone decides each tile's cell in the grid.
     */
    List<View> tiles = new ArrayList<View>(10);

    FeedItem item;
    SidebarGroup pagebox;

    // views
    private View headerView;
    private FLLabelTextView titleView;

    private final int tileWidth = getResources().getDimensionPixelSize(R.dimen.section_pagebox_grid_tile_width);
    private int tileHeight = getResources().getDimensionPixelSize(R.dimen.section_pagebox_grid_tile_height);
    private final int margin = getResources().getDimensionPixelSize(R.dimen.section_pagebox_grid_margin);

    private Metering pageboxStyle;
    /**
     * columns and rows are set by onMeasure. onLayout needs columns afterwards; while it is still
     * 0, the i % columns there throws an ArithmeticException.
     */
    private int columns;
    private int rows;

    public PageboxGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(R.id.header);
        titleView = (FLLabelTextView) findViewById(R.id.title);
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.item = item;
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    public void setPagebox(SidebarGroup pagebox) {
        this.pagebox = pagebox;
        this.pageboxStyle = this.pagebox.findPageboxLayout();
        titleView.setText(this.pagebox.title);
        // Tiles are appended to any already present, so each call adds a full set of children.
        for(FeedItem item: this.pagebox.items) {
            item.headerText = "pageboxGrid";
            View tile = inflate(getContext(), R.layout.item_pagebox_grid_tile, null);
            FLStaticTextView title = (FLStaticTextView) tile.findViewById(R.id.title);
            FLImageView imageView = (FLImageView) tile.findViewById(R.id.image);
            title.setText(item.title2);
            imageView.setImage(item.getCoverImage());
            tile.setTag(item);
            // The sponsored badge is only ever made visible here and never hidden again.
            if(item.hasImage) {
                tile.findViewById(R.id.sponsoredView).setVisibility(View.VISIBLE);
            }
            tiles.add(tile);
            addView(tile);
        }
        this.pagebox.addObserver(new PageboxGridObserver(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();

        // The header is measured only when there is a non-empty title or the style forces the more
        // link. Otherwise it keeps its earlier measured height, 0 if it was never measured, which
        // is what onLayout checks.
        if((pagebox.title != null && pagebox.title.length() >  0) || pageboxStyle.alwaysShowMore) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height -= headerView.getMeasuredHeight() + margin;
        }

        // Tile width only sets the count. For example, width 1000, tileWidth 300 and margin 20
        // give 1000 / 320 = 3 columns, and max keeps at least one column when the view is narrower
        // than one tile.
        columns = Math.max(1, width / (tileWidth + margin));
        rows = Math.max(1, height / (tileHeight + margin));

        // space left for tiles, reduced row by row while measuring
        int remainingHeight = height;
        // Cells stretch to fill the space left after the gaps: (1000 - 2 * 20) / 3 = 320 px each,
        // so tiles can end up wider than tileWidth.
        width = (width - (columns - 1) * margin) / columns;
        height = (height - (rows - 1) * margin) / rows;

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        boolean doneMeasuring = false;
        int i = 0;
        while (i < tiles.size() && !doneMeasuring) {
            View tile = tiles.get(i);
            tile.measure(childWidthSpec, childHeightSpec);
            i++;
            // After each full row, one row height plus a margin is taken from remainingHeight. For
            // example, with height 700, tileHeight 200 and margin 20 there are 3 rows of 220: 460
            // is left after row one, 220 after row two, and -20 after row three, at which point
            // measuring stops. Tiles after that point are not measured in this pass.
            if(i % columns == 0) {
                remainingHeight -= margin + height;
                if(remainingHeight < height) {
                    doneMeasuring = true;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // A zero measured height means the header was skipped in onMeasure, so the tiles start
        // right at the top padding.
        if(headerView.getMeasuredHeight() != 0) {
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
            top += headerView.getMeasuredHeight();
        }

        int i = 0;
        while(i < tiles.size()) {
            View tile = tiles.get(i);
            tile.layout(left, top, left + tile.getMeasuredWidth(), top + tile.getMeasuredHeight());
            i++;
            // A new row starts after every columns tiles. It moves down by the measured height of
            // the last tile placed plus one margin and returns to the left padding.
            if(i % columns == 0) {
                top += tile.getMeasuredHeight() + margin;
                left = getPaddingLeft();
            } else {
                left += tile.getMeasuredWidth() + margin;
            }
        }
    }
}
