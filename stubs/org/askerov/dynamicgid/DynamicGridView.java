// Stand-in for DynamicGridView of a drag-and-drop grid library (here in the package spelling
// org.askerov.dynamicgid the app uses), which no registry serves in that form. A GridView whose items
// can be dragged to a new place: a long press (after the app's own long-click listener) starts a
// drag of an item the adapter (b) lets move; while the pointer moves, the item is drawn under it and
// moved in the adapter to the cell below the pointer; lifting the pointer drops it. The drop listener
// (l) is told when the drag starts, each move, and the drop.
package org.askerov.dynamicgid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DynamicGridView extends GridView {
    /** Edit mode: set when a drag starts; the drop listener clears it once it has handled the drop. */
    public boolean a;
    /** A drag is in progress. */
    public boolean b;

    private l dropListener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private int dragPosition = INVALID_POSITION;
    private Bitmap hoverBitmap;
    private float touchX;
    private float touchY;
    private float offsetX;
    private float offsetY;

    public DynamicGridView(Context context) {
        super(context);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(parent, view, position, id);
                }
                startDrag(position, view);
                return true;
            }
        });
    }

    public void setOnDropListener(l listener) {
        dropListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    private b dynamicAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof b ? (b) adapter : null;
    }

    private void startDrag(int position, View view) {
        b adapter = dynamicAdapter();
        if (adapter == null || view == null || !adapter.c(position)) {
            return;
        }
        dragPosition = position;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            hoverBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(hoverBitmap));
        }
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        a = true;
        b = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dropListener != null) {
            dropListener.b();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (!b) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dropListener != null) {
                    dropListener.a(event);
                }
                int position = pointToPosition((int) touchX, (int) touchY);
                b adapter = dynamicAdapter();
                if (adapter != null && position != INVALID_POSITION && position != dragPosition && adapter.c(position)) {
                    adapter.a(dragPosition, position);
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                b = false;
                dragPosition = INVALID_POSITION;
                hoverBitmap = null;
                if (dropListener != null) {
                    dropListener.a();
                }
                // Rebinds the cells, so the adapter shows those it left alone during the drag.
                invalidateViews();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The dragged item is drawn under the pointer instead of in its cell.
        if (b && indexOfChild(child) + getFirstVisiblePosition() == dragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (b && hoverBitmap != null) {
            canvas.drawBitmap(hoverBitmap, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
