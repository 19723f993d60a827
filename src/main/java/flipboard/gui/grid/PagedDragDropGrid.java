/*
 * Scroll view that holds a single DragDropGrid and acts as its drag container. It supplies the
 * page index used for horizontal offsets, lets the grid turn touch interception off during a drag
 * and back on afterwards, and passes the drag's screen y to the drag listener. Touches on the
 * scroll view itself go to a PageSnapTouchListener.
 */
package flipboard.gui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

public class PagedDragDropGrid extends ScrollView implements DragContainer {

    public DragDropGridAdapter adapter;
    public DragDropGrid grid;

    /**
     * Public size used by GridAdapter.removeItemAt, which reads width and writes height when it
     * resizes the grid after a removal.
     */
    public int width;
    public int height;

    public ImageButton deleteButton;
    flipboard.gui.grid.OnDragListener dragListener;
    /**
     * Page index that DragDropGrid reads for x offsets; nothing here changes it from 0.
     */
    int pageCount = 0;

    private OnClickListener clickListener;

    public PagedDragDropGrid(Context context) {
        super(context);
        this.initTouch();
        this.initGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTouch();
        this.initGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initTouch();
        this.initGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle, DragDropGridAdapter adapter) {
        super(context, attrs, defStyle);
        this.adapter = adapter;
        this.initTouch();
        this.initGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, DragDropGridAdapter adapter) {
        super(context, attrs);
        this.adapter = adapter;
        this.initTouch();
        this.initGrid();
    }

    public PagedDragDropGrid(Context context, DragDropGridAdapter adapter) {
        super(context);
        this.adapter = adapter;
        this.initTouch();
        this.initGrid();
    }

    /**
     * Created after any adapter is stored and added as the scroll view's only content.
     */
    private void initGrid() {
        grid = new DragDropGrid(getContext());
        addView(grid);
    }

    private void initTouch() {
        final PageSnapTouchListener touchListener = new PageSnapTouchListener(this);
        this.setOnTouchListener(touchListener);
    }

    /**
     * Kept here and passed to the grid, which calls it on taps that are not drags.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        grid.setOnClickListener(clickListener);
    }

    @Override
    public final int getPageCount() {
        return pageCount;
    }

    @Override
    public final void enableInterception() {
        // false lets this scroll view and its ancestors intercept again; the true passed by
        // disableInterception stops them from taking the touch stream during a drag.
        this.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void disableInterception() {
        this.requestDisallowInterceptTouchEvent(true);
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return height;
    }

    @Override
    public final void notifyDragPage(int rawY) {
        // Forwards the raw screen y of each drag move.
        dragListener.onDrag(rawY);
    }

    public void setDragListener(flipboard.gui.grid.OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

}
