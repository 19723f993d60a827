/*
 * Lays out section tiles in rows of three and lets the user long-press a tile to drag it to
 * another slot or onto a delete button. A long press hides the pressed tile and adds a floating
 * copy that follows the finger. Each move maps the finger to a slot, slides the tiles in between
 * into their new places and swaps entries in the adapter, while the positions map records which
 * child is shown in each slot. On release the floating copy is removed, and the grid either asks
 * to confirm a delete or rebuilds every tile in the adapter's new order and reports the move. The
 * container supplies the page offset and stops intercepting touches while a drag lasts.
 */
package flipboard.gui.grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.ImageSource;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class DragDropGrid extends ViewGroup implements View.OnLongClickListener, View.OnTouchListener {

    DragContainer container;
    /**
     * Length in milliseconds of each slide that moves a tile between slots.
     */
    private static int animationDuration = 250;
    private OnClickListener clickListener = null;
    // Maps a grid slot to the index of the child currently shown there
    private SparseIntArray positions = new SparseIntArray();
    public DragDropGridAdapter adapter;
    private int gridWidth = 0;
    private int gridHeight = 0;
    /**
     * Child index of the tile being dragged; -1 means no drag is active, which is what isDragging
     * tests.
     */
    private int draggedIndex = -1;
    /**
     * Slot the dragged tile is currently over, or -1 before the first move; each move shifts tiles
     * starting from this slot.
     */
    private int targetIndex = -1;

    /**
     * Screen coordinates of the last ACTION_DOWN; findTouchedItem compares them against each
     * child's on-screen bounds.
     */
    private int touchRawX, touchRawY;
    private int dragX;
    private int dragY;
    /**
     * Set only by a long press that found a tile and cleared on release; move handling needs both
     * this flag and a valid draggedIndex.
     */
    private boolean dragging;
    /**
     * Row pitch and column pitch from onMeasure, used to convert between slot numbers and pixel
     * positions.
     */
    private int itemHeight;
    private int itemWidth;
    private int itemSpace;
    /**
     * Measured tile size, used as the pivot for the scale animations.
     */
    int childWidth;
    int childHeight;

    /**
     * Floating copy of the pressed tile, added as an extra child while a drag lasts.
     */
    View draggedView;

    public ImageButton deleteButton;

    public DragDropGrid(Context context) {
        super(context);
        init();
    }

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Resources r = getResources();
        itemSpace = r.getDimensionPixelSize(R.dimen.item_space);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Stores the listener for onTouch to call on a tap that is not a drag, instead of passing it
     * to the base View.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * The two lists are filled in step, so entry i in each belongs to the same tile.
     */
    final void saveSections(List<ResultCallback<LinkedHashMap<String, ImageSource>>> callbacks, List<String> feedIds) {
        AndroidUtil.loadImageSources(feedIds, new ListenerFanout(this, callbacks));
    }

    /**
     * Stops the slides whose end positions are kept after they finish, so tiles are drawn at their
     * laid-out places again.
     */
    private void clearOtherAnimations() {
        for (int i = 0; i < this.getItemViewCount(); i++) {
            if (i != draggedIndex) {
                this.getChildAt(i).clearAnimation();
            }
        }
    }

    /**
     * Sends every event through onTouch, so the grid takes the gesture from its children only once
     * a drag has started.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.onTouch(null, ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates feed the long-press hit test; the page offset added to
                // dragX matches the x offset used by getItemOrigin.
                touchRawX = (int) event.getRawX();
                touchRawY = (int) event.getRawY();
                dragX = (int) event.getRawX() + (container.getPageCount() * gridWidth);
                dragY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The floating copy is removed first, so the child count equals the item count
                // again when finishMove rebuilds the tiles.
                if (draggedView != null) {
                    draggedView.setVisibility(GONE);
                    this.removeView(draggedView);
                    draggedView = null;
                }
                if (this.isDragging()) {
                    final int firstIndex = draggedIndex;
                    // A drag that never reached another slot ends where it started.
                    if (targetIndex == -1) {
                        targetIndex = draggedIndex;
                    }
                    final int lastIndex = targetIndex;

                    boolean overDeleteButton = false;
                    final int bubbleX = (int) event.getRawX();
                    final int bubbleY = (int) event.getRawY();
                    Rect hitRect = new Rect();
                    deleteButton.getHitRect(hitRect);
                    // A 1x1 rectangle at the release point meets the button's hit rectangle only
                    // when the finger is lifted over the button.
                    if (hitRect.intersect(bubbleX, bubbleY, bubbleX + 1, bubbleY + 1)) {
                        deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.delete_state_active));
                        overDeleteButton = true;
                    }

                    if (overDeleteButton) {
                        OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
                        optionsDialogFragment.title = getContext().getString(R.string.delete_button);
                        optionsDialogFragment.message = StringUtil.format(getContext().getString(R.string.delete_section_alert_message_format),
                                adapter.getItemAt(0, lastIndex).getTitle());
                        // The positive choice cancels and the negative choice deletes;
                        // GridPageListener gets the original and final slot to act on.
                        optionsDialogFragment.setPositiveTextRes(R.string.cancel_button);
                        optionsDialogFragment.setNegativeTextRes(R.string.delete_button);
                        optionsDialogFragment.listener = new GridPageListener(this, firstIndex, lastIndex);
                        optionsDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "remove_subscription");
                    } else {
                        finishMove(firstIndex, lastIndex);
                    }

                    // Drag state is reset on both branches, before the dialog is answered, so a
                    // new drag can start at once.
                    deleteButton.setVisibility(GONE);
                    dragging = false;
                    draggedIndex = -1;
                    targetIndex = -1;
                    // Lets the container intercept touches again, which onLongClick turned off.
                    container.enableInterception();
                    clearOtherAnimations();
                } else if (clickListener != null) {
                    // getIndexAt returns -1 off the grid and getChildAt then gives null, so such a
                    // tap is dropped.
                    View clicked = getChildAt(getIndexAt((int) event.getX(), (int) event.getY()));
                    if (clicked != null) {
                        clickListener.onClick(clicked);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (isDragging()) {
                        // Local coordinates here, unlike the raw ones stored on ACTION_DOWN.
                        dragX = (int) event.getX();
                        dragY = (int) event.getY();
                        int dragRawY = (int) event.getRawY();
                        moveDraggedView(dragX, dragY);
                        int target = getIndexAt(dragX, dragY);
                        // Work is done only when the finger enters a new slot.
                        if (target != -1 && target != targetIndex) {
                            int p = positions.get(target, target); // if not present default to target
                            // Nothing moves while the finger is over the dragged tile's own child.
                            if (p != draggedIndex) {
                                if (targetIndex == -1) {
                                    targetIndex = draggedIndex;
                                }
                                View targetView = getChildAt(p);
                                Point targetOrigin = getItemOrigin(p);
                                int draggedOriginIndex = draggedIndex;
                                // Reverse lookup that finds the slot showing the dragged child;
                                // with no entry, the child index itself is used as the slot.
                                for (int i = 0; i < positions.size(); i++) {
                                    if (positions.valueAt(i) == draggedOriginIndex) {
                                        draggedOriginIndex = positions.keyAt(i);
                                        break;
                                    }
                                }
                                Point draggedOrigin = getItemOrigin(draggedOriginIndex);
                                // offset is the translation the occupant already shows (zero while
                                // it is at its home slot) and relativeOffset is the move from its
                                // home to the dragged tile's slot, so the next slide starts where
                                // the view is now.
                                Point offset = offsetFor(target, p, targetOrigin);
                                Point relativeOffset = new Point(
                                        draggedOrigin.x - targetOrigin.x,
                                        draggedOrigin.y - targetOrigin.y
                                );
                                // Comparing y picks the direction: if the occupant would move up,
                                // the finger went forward and each tile from targetIndex to target
                                // steps back one slot, so dragging from slot 0 to slot 4 runs
                                // swapItems(0,1) through swapItems(3,4). A lower target shifts
                                // tiles forward instead.
                                if (offset.y > relativeOffset.y) {
                                    for (int i = targetIndex; i < target; i++) {
                                        swapItems(i, i + 1);
                                    }
                                } else if (offset.y < relativeOffset.y) {
                                    for (int i = targetIndex; i > target; i--) {
                                        swapItems(i, i - 1);
                                    }
                                } else {
                                    animateTo(targetView, offset, relativeOffset);
                                    positions.put(target, positions.get(targetIndex, targetIndex));
                                    positions.put(targetIndex, p);
                                    adapter.moveItem(this.container.getPageCount(), target, targetIndex);
                                }
                                targetIndex = target;
                            }
                        }

                        // The raw screen y lets the container react to where the drag is
                        // vertically.
                        this.container.notifyDragPage(dragRawY);
                        // Deleting logic
                        int bubbleX = (int) event.getRawX();
                        int bubbleY = (int) event.getRawY();
                        Rect hitRect = new Rect();
                        deleteButton.getHitRect(hitRect);
                        // Hovering over the delete button makes it active and tints the floating
                        // tile; moving off restores both.
                        if (hitRect.intersect(bubbleX, bubbleY, bubbleX + 1, bubbleY + 1)) {
                            deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.delete_state_active));
                            FLImageView image = (FLImageView) draggedView.findViewById(R.id.my_flipboard_grid_item_image);
                            image.setForeground(getResources().getDrawable(R.color.magazine_delete_hover_highlight));
                        } else {
                            deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.delete_state));
                            FLImageView image = (FLImageView) draggedView.findViewById(R.id.my_flipboard_grid_item_image);
                            image.setForeground(getResources().getDrawable(R.drawable.top_text_gradient));
                        }
                        if (targetIndex == -1) {
                            targetIndex = draggedIndex;
                        }
                    }
                }
                break;
        }
        // True only during a drag, so onInterceptTouchEvent takes the gesture only then.
        return isDragging();
    }

    /**
     * By release the adapter already holds the new order from the swaps made during the move, so
     * rebuilding shows it; the move is reported only when the tile ended in a different slot.
     */
    private void finishMove(int firstIndex, int lastIndex) {
        rebuildItems(detachItems());
        getChildAt(firstIndex).setVisibility(VISIBLE);
        if (lastIndex != -1 && firstIndex != lastIndex) {
            adapter.addItemAt(firstIndex, lastIndex);
        }
        this.requestLayout();
        this.invalidate();
    }

    void postGridUpdate() {
        AndroidUtil.execute(new GridPopulateTask(this));
    }

    void shrinkItem(int index) {
        // Scales from 1.4 to zero around the tile's centre over 200 ms and keeps the end state, so
        // the tile stays invisible afterwards.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 0f, 1.4f, 0f, childWidth / 2, childHeight / 2);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        getChildAt(index).setVisibility(VISIBLE);
        getChildAt(index).clearAnimation();
        getChildAt(index).startAnimation(scaleAnimation);
    }

    /**
     * Package-visible entry to finishMove for callers outside this class.
     */
    void completeMove(int firstIndex, int lastIndex) {
        finishMove(firstIndex, lastIndex);
    }

    /**
     * The first rebuild clears positions and every tile's animation; the adapter entry and its
     * view are then removed before the second rebuild, which makes one view per remaining child.
     */
    void removeItem(int index) {
        rebuildItems(detachItems());
        adapter.removeItemAt(container.getPageCount(), index);
        removeViewAt(index);
        // Built once more from the shortened list, so the tiles after the removed one carry their
        // new index in their tags (a tap opens the section at the tag's index).
        rebuildItems(detachItems());
        requestLayout();
    }

    final void moveDraggedView(int x, int y) {
        // The hidden original child and the floating copy are both laid out at one rectangle, the
        // tile centred on (x, y) and clamped inside the grid; a 100-pixel tile at x = 30 gives l =
        // -20, raised to 0.
        final View draggedView = getChildAt(draggedIndex);
        int width = draggedView.getMeasuredWidth();
        int height = draggedView.getMeasuredHeight();
        int l = x - (1 * width / 2);
        int t = y - (1 * height / 2);
        if (l < 0) l = 0;
        if (l > gridWidth - width) l = gridWidth - width;
        if (t < 0) t = 0;
        if (t > gridHeight - height) t = gridHeight - height;
        // Redraws only the union of the copy's old and new bounds, widened by 20 pixels to the
        // left and top.
        final Rect invalidateRect = new Rect();
        int dtPadding = 20;
        invalidateRect.union(this.draggedView.getLeft() - dtPadding, this.draggedView.getTop() - dtPadding, this.draggedView.getRight(), this.draggedView.getBottom());
        draggedView.layout(l, t, l + width, t + height);
        this.draggedView.layout(l, t, width + l, height + t);
        invalidateRect.union(this.draggedView.getLeft() - dtPadding, this.draggedView.getTop() - dtPadding, this.draggedView.getRight(), this.draggedView.getBottom());
        invalidate(invalidateRect);
    }

    /**
     * Slides the view shown at targetIndex into the dragged slot and swaps both slots in positions
     * and in the adapter's list; the parameters hide the fields of the same names.
     */
    private void swapItems(int draggedIndex, int targetIndex) {
        int p = positions.get(targetIndex, targetIndex);
        View v = getChildAt(p);
        Point targetOrigin = getItemOrigin(p);
        Point offset = offsetFor(targetIndex, p, targetOrigin);
        final Point draggedOrigin = getItemOrigin(draggedIndex);
        final Point relativeOffset = new Point(
                draggedOrigin.x - targetOrigin.x,
                draggedOrigin.y - targetOrigin.y
        );
        animateTo(v, offset, relativeOffset);
        positions.put(targetIndex, positions.get(draggedIndex, draggedIndex));
        positions.put(draggedIndex, p);
        adapter.moveItem(this.container.getPageCount(), targetIndex, draggedIndex);
    }

    /**
     * Translation already applied to child p: zero if it sits at slot target, otherwise the
     * distance from its home to that slot.
     */
    private Point offsetFor(int target, int p, Point targetOrigin) {
        if (p != target) {
            Point origin = getItemOrigin(target);
            return new Point(origin.x - targetOrigin.x, origin.y - targetOrigin.y);
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * The translation is relative to the view's laid-out place and is kept after it ends, so the
     * tile looks moved without a new layout; clearing first makes the new slide start at
     * fromPosition.
     */
    private static void animateTo(View v, Point fromPosition, Point toPosition) {
        AnimationSet animationSet = new AnimationSet(true);

        Animation wiggleAnimation = new RotateAnimation(0f, 0f, 1, .5f, 1, .5f);
        wiggleAnimation.setRepeatMode(Animation.REVERSE);
        wiggleAnimation.setRepeatCount(Animation.INFINITE);
        wiggleAnimation.setDuration(60);
        wiggleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromPosition.x, Animation.ABSOLUTE, toPosition.x,
                Animation.ABSOLUTE, fromPosition.y, Animation.ABSOLUTE, toPosition.y);
        translateAnimation.setDuration(animationDuration);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(wiggleAnimation);
        animationSet.addAnimation(translateAnimation);
        v.clearAnimation();
        v.startAnimation(animationSet);
    }

    /**
     * Row is the position divided by three and column is the remainder; for a position of 7 the
     * origin is one column and two rows in, plus the page offset in x.
     */
    private Point getItemOrigin(int p) {
        int page = container.getPageCount();
        DragPosition dragPosition = new DragPosition(this, p);
        int y = dragPosition.position / 3;
        int x = dragPosition.position - y * 3;
        return new Point(x * itemWidth + (page * gridWidth), y * itemHeight);
    }

    /**
     * Counts the column and row boundaries the point has passed, then turns the slot number into a
     * child index; with itemWidth 100 and itemHeight 120 on page 0, the point (250, 130) gives
     * column 2, row 1 and slot 5.
     */
    private int getIndexAt(int x, int y) {
        int xIndex = 0;
        for (int i = 1; i <= 3; i++) {
            if (x >= itemWidth * i + (container.getPageCount() * gridWidth)) {
                xIndex++;
            } else {
                break;
            }
        }
        int yIndex = 0;
        for (int j = 1; j <= adapter.getPageCount(); j++) {
            if (y >= itemHeight * j) {
                yIndex++;
            } else {
                break;
            }
        }
        return getFlatIndex(container.getPageCount(), xIndex + (yIndex * 3));
    }

    /**
     * Clears each child's animation and removes all children, returning them in child order;
     * rebuildItems uses only the size of the list.
     */
    final List<View> detachItems() {
        List<View> items = new ArrayList<View>(this.getItemViewCount());
        for (View item : items) {
            if (item == null) {
                items.remove(item);
            }
        }

        for (int i = 0; i < this.getItemViewCount(); i++) {
            View v = this.getChildAt(i);
            if (v != null) {
                v.clearAnimation();
                items.add(v);
            }
        }

        for (View v : items) {
            this.removeView(v);
        }
        return items;
    }

    /**
     * Makes one new view per entry, bound to the adapter's section at that index, and starts image
     * loads in batches of 30 feed ids, so 65 tiles give loads of 30, 30 and 5.
     */
    private void rebuildItems(List<View> items) {
        View[] gridView = new View[items.size()];
        List<ResultCallback<LinkedHashMap<String, ImageSource>>> callbacks = new ArrayList<ResultCallback<LinkedHashMap<String, ImageSource>>>(30);
        List<String> feedIds = new ArrayList<String>(30);
        for (int i = 0; i < items.size(); i++) {
            gridView[i] = adapter.getItemView(container.getPageCount(), i);
            Section section = adapter.getItemAt(0, i);
            callbacks.add(adapter.bindItem(gridView[i], section));
            feedIds.add(section.getFeedId());
            if (callbacks.size() == 30) {
                saveSections(callbacks, feedIds);

                callbacks = new ArrayList<ResultCallback<LinkedHashMap<String, ImageSource>>>(30);
                feedIds = new ArrayList<String>(30);
            }
        }
        if (!callbacks.isEmpty()) {
            saveSections(callbacks, feedIds);
        }
        // Views are added in adapter order, so child i is in slot i again and the positions map
        // can start empty.
        List<View> itemList = new ArrayList<View>(Arrays.asList(gridView));
        positions.clear();
        for (View v : itemList) {
            if (v != null) {
                addView(v);
            }
        }
        // Keeps the delete button drawn above the re-added tiles.
        deleteButton.bringToFront();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tiles are squares one third of the width left after four gaps, and each row is one tile
        // plus one gap high, with one more gap added at the end; width 1080 and gap 30 give
        // 320-pixel tiles, a 360-pixel column pitch and, with two rows, a height of 730 and a row
        // pitch of 365.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        gridWidth = width;
        int contentWidth = width - itemSpace * 4;
        int itemLength = contentWidth / 3;
        for (int i = 0; i < this.getChildCount(); i++) {
            View item = this.getChildAt(i);
            int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemLength, MeasureSpec.EXACTLY);
            int itemHeightSpec = MeasureSpec.makeMeasureSpec(itemLength, MeasureSpec.EXACTLY);
            item.measure(itemWidthSpec, itemHeightSpec);
             childWidth = item.getMeasuredWidth();
             childHeight = item.getMeasuredHeight();
        }
        itemWidth = (width / 3);
        gridHeight = ((itemLength + (itemSpace)) * (adapter.getPageCount()));
        gridHeight += itemSpace;
        itemHeight = (gridHeight / (adapter.getPageCount()));
        // The width spans one grid width per adapter row.
        setMeasuredDimension(
                width * adapter.getRowCount(),
                gridHeight
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each adapter row is a page pageDistance wide, and within it the items flow three to a
        // line.
        int pageDistance = (l + r) / adapter.getRowCount();
        int columnCount;
        for (int section = 0; section < adapter.getRowCount(); section++) {
            columnCount = 0;
            int rowCount = 0;
            for (int item = 0; item < adapter.getColumnCount(section); item++) {
                int index = getFlatIndex(section, item);
                View child = getChildAt(index);
                if (child != null) {
                    int left, top;
                    // Tablets centre each tile in its column and shift it by the page offset;
                    // phones place tiles from the left edge with one gap between them.
                    if (AndroidUtil.isTablet()) {
                        left = (pageDistance * section) + (columnCount * itemWidth) + ((itemWidth - child.getMeasuredWidth()) / 2) + (itemSpace / 2);
                    } else {
                        left = (columnCount * child.getMeasuredWidth()) + (columnCount * itemSpace);
                    }
                    top = (itemHeight * rowCount) + ((itemHeight - child.getMeasuredHeight()) / 2);
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
                // The column advances even for a missing child, so later tiles keep their slots.
                columnCount++;
                if (columnCount == 3) {
                    columnCount = 0;
                    rowCount++;
                }
            }
        }
    }

    private int getItemViewCount() {
        return this.getChildCount();
    }

    @Override
    public boolean onLongClick(View v) {
        // Looks up the tile under the last ACTION_DOWN; -1 means the press missed every tile and
        // the long press is not consumed.
        int pressedItem = findTouchedItem();
        if (pressedItem != -1) {
            // Stops the container from taking the gesture while the finger drags.
            container.disableInterception();
            dragging = true;
            deleteButton.setVisibility(INVISIBLE); 
            draggedIndex = findTouchedItem();
            View dragged = this.getChildAt(draggedIndex);
            // The floating copy is a new view bound to the same section and placed over the
            // pressed tile.
            draggedView = adapter.getItemView(0, draggedIndex);
            Section item = adapter.getItemAt(0, draggedIndex);
            ResultCallback<LinkedHashMap<String, ImageSource>> callback = adapter.bindItem(draggedView, item);
            AndroidUtil.loadImageSources(Collections.singletonList(item.getFeedId()), callback);
            draggedView.layout(dragged.getLeft(), dragged.getTop(), dragged.getRight(), dragged.getBottom());
            draggedView.setVisibility(INVISIBLE);
            addView(draggedView);
            // A near-instant enlargement to 1.15 that stays after it finishes, so the lifted tile
            // looks raised.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f,
                    1.15f,
                    1f,
                    1.15f,
                    childWidth/2,
                    childHeight/2);
            scaleAnimation.setDuration(2);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setFillEnabled(true);
            if (isDragging()) {
                draggedView.clearAnimation();
                draggedView.startAnimation(scaleAnimation);
            }
            FlipboardManager.instance.postDelayedToMain(20, new CenterOnHintRunnable(this));
            draggedView.setVisibility(VISIBLE);
            dragged.setVisibility(INVISIBLE);
            requestLayout();
            // The delete button's top margin is set to the pressed view's screen y minus two
            // thirds of its height.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            location[1] -= (v.getHeight() * 2) / 3;
            ((RelativeLayout.LayoutParams) deleteButton.getLayoutParams()).setMargins(0, location[1], 0, 0);
            deleteButton.setVisibility(VISIBLE);
            invalidate();
            return true;
        }
        return false;
    }

    private boolean isDragging() {
        return draggedIndex != -1;
    }

    /**
     * Returns the first child whose on-screen bounds strictly contain the ACTION_DOWN point, or
     * -1; a press exactly on a border counts as a miss.
     */
    private int findTouchedItem() {
        int touchedItemIndex = -1;
        for (int i = 0; i < this.getItemViewCount(); i++) {
            View child = this.getChildAt(i);
            float touchX = touchRawX;
            float touchY = touchRawY;
            int l;
            int t, h, w;
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            l = location[0];
            t = location[1];
            w = child.getWidth();
            h = child.getHeight();
            if (touchX > l && touchX < l + w && touchY > t && touchY < t + h) {
                touchedItemIndex = i;
                break;
            }
        }
        return touchedItemIndex;
    }

    public void setContainer(PagedDragDropGrid container) {
        this.container = container;
    }

    // Converts a (section, item) pair into the flat child index
    private int getFlatIndex(int page, int index) {
        // Walks each row's items in order, counting until (page, index) is reached; for rows of 5
        // and 4 items, (1, 2) gives 7. Indexes outside the rows give -1.
        int indexOfItem = -1;
        int indexMarker = 0;
        for (int rowIndex = 0; rowIndex < adapter.getRowCount(); rowIndex++) {
            for (int columnIndex = 0; columnIndex < adapter.getColumnCount(rowIndex); columnIndex++) {
                if (page == rowIndex && index == columnIndex) {
                    indexOfItem = indexMarker;
                    return indexOfItem;
                } else {
                    indexMarker++;
                }
            }
        }
        return indexOfItem;
    }
}
