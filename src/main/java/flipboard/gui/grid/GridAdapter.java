/*
 * Supplies the grid with section tiles from a list of rows, the first of which holds the sections
 * shown, and applies drag results to that list and to the current user. Views are inflated as
 * square tiles, and each tile's image is filled in later by the ItemLoadCallback that bindItem
 * returns. Removing an item also resizes the paged container to the new number of lines.
 */
package flipboard.gui.grid;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.ImageSource;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class GridAdapter implements DragDropGridAdapter {
    private LayoutInflater inflater;
    /**
     * Rows of sections; the constructor adds a single row.
     */
    List<GridRow> sections = new ArrayList<GridRow>();
    PagedDragDropGrid grid;
    Context context;

    public GridAdapter(Context context, GridRow section, PagedDragDropGrid grid) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sections.add(section);
        this.grid = grid;
    }

    @Override
    public final int getRowCount() {
        return sections.size();
    }

    /**
     * Rows out of range read as empty, so their counts are zero.
     */
    private List<Section> getSectionItems(int section) {
        return sections.size() > section ? sections.get(section).items : Collections.<Section>emptyList();
    }

    @Override
    public final View getItemView(int page, int index) {
        View gridItemView = inflater.inflate(R.layout.content_drawer_my_flipboard_grid_item, null);
        int width = FlipboardApplication.instance.isTablet ? context.getResources().getDimensionPixelSize(R.dimen.content_drawer_right_row_width_tablet) : grid.getMeasuredWidth();
        int space = context.getResources().getDimensionPixelSize(R.dimen.item_space);
        int itemCount = context.getResources().getInteger(R.integer.max_items_in_section);
        // The square's side is the width minus one more gap than there are tiles, shared among the
        // tiles; width 1080, gap 30 and three tiles give (1080 - 120) / 3 = 320.
        int len = (width - (space * (itemCount + 1))) / itemCount;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(len, len);
        gridItemView.setLayoutParams(layoutParams);
        // Long presses on a tile go to the inner grid, and the tag records the tile's page and
        // index.
        gridItemView.setOnLongClickListener(new ItemLongClickListener(this));
        gridItemView.setTag(new GridTag(GridTagType.SECTION, page, index));
        return gridItemView;
    }

    @Override
    public final ResultCallback<LinkedHashMap<String, ImageSource>> bindItem(View itemView, Section item) {
        FLStaticTextView titleView = (FLStaticTextView) itemView.findViewById(R.id.my_flipboard_grid_item_title);
        FLImageView imageView = (FLImageView) itemView.findViewById(R.id.my_flipboard_grid_item_image);
        ItemLoadCallback callback = new ItemLoadCallback(this, item, imageView);
        titleView.setText(item.getTitle());
        return callback;
    }

    @Override
    public final Section getItemAt(int page, int index) {
        List<Section> items = getSectionItems(page);
        Section section;
        // An index past the end falls back to the last item; on an empty list the call get(-1)
        // throws.
        if (index < items.size()) {
            section = items.get(index);
        } else {
            section = items.get(items.size() - 1);
        }
        return section;
    }

    @Override
    public final int getPageCount() {
        int pageCount = 0;
        // Number of three-wide lines that row 0 needs, at least one: 6 items give 2 and 7 give 3.
        int maxColumn = getColumnCount(0);
        if (maxColumn == 0) {
            pageCount = 1;
        } else {
            pageCount = maxColumn % 3 == 0
                    ? (maxColumn / 3) : (maxColumn / 3) + 1;
        }
        return pageCount;
    }

    @Override
    public final int getColumnCount(int section) {
        return getSectionItems(section).size();
    }

    @Override
    public final void moveItem(int section, int draggedIndex, int targetIndex) {
        Collections.swap(sections.get(section).items, draggedIndex, targetIndex);
    }

    @Override
    public final void removeItemAt(int page, int index) {
        Section itemInView = sections.get(page).items.get(index);
        String feedId = itemInView.getFeedId();
        // The listener gets the feed id before the section leaves the list and the user.
        if (grid.dragListener != null) {
            grid.dragListener.onItemRemoved(feedId);
        }
        sections.get(page).items.remove(index);
        FlipboardManager.instance.currentUser.removeSection(itemInView);
        Resources r = grid.getResources();
        int space = r.getDimensionPixelSize(R.dimen.item_space);
        int itemCount = r.getInteger(R.integer.max_items_in_section);
        // Tile side here is (width - count * space) / count; with width 1080, space 30 and three
        // per line it is 330, and seven remaining items need three lines, giving a height of 3 *
        // 360 = 1080.
        int len = (grid.width + space - (itemCount + 1) * space) / itemCount;
        int sectionSize = grid.adapter.getColumnCount(0);
        // If there is not enough items to make even the last row then add another row.
        int rowCount = sectionSize % itemCount == 0 ? sectionSize / itemCount : sectionSize / itemCount + 1;
        grid.height = rowCount * (space + len);
        ViewGroup.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(grid.width, grid.height);
        grid.setLayoutParams(gridLayoutParams);
        grid.requestLayout();
    }

    @Override
    public final void addItemAt(int page, int index) {
        // The grid calls this with the original and final slot of a drag, and both are passed on
        // unchanged to moveSection.
        FlipboardManager.instance.currentUser.moveSection(page, index, true);
    }
}
