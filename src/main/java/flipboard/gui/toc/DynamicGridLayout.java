package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ContainerView;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays out its children in a grid of equally sized cells.
 */
public class DynamicGridLayout extends ContainerView {
    public static final FlipLog log = FlipLog.getLogger("test");

	int cellWidth;
	int cellHeight;

	int rows = 3;
	int columns = 2;
	int horizontalGap = 5;
	int verticalGap = 5;

	int layoutPasses = 0;

	Rect itemOverhang;
    boolean coverStoryPage;

	final Set<View> animatingViews = new HashSet<View>();

    private static final Rect emptyRect = new Rect();

	/**
	 * Returns the bounds of the grid cell at the given index, filling {@code rect} when it is not null.
	 */
	static Rect getCellRect(DynamicGridLayout layout, int index, Rect rect) {
		// the cover story occupies the first two cells
		if (layout.coverStoryPage) {
			// With a cover story, index 0 maps to the third cell. With 2 columns, index 1 becomes
			// 3, which is column 1 of row 1.
			index += 2;
		}
		int col = index % layout.columns;
		int row = index / layout.columns;
		if (rect == null) {
			rect = new Rect();
		}
		int paddingLeft = layout.getPaddingLeft();
		rect.left = col * (layout.cellWidth + layout.horizontalGap) + paddingLeft;
		rect.top = layout.getPaddingTop() + row * (layout.cellHeight + layout.verticalGap);
		rect.right = rect.left + layout.cellWidth;
		rect.bottom = rect.top + layout.cellHeight;
		return rect;
	}

	public DynamicGridLayout(Context context) {
		super(context);
		setClipChildren(false);
	}

	public DynamicGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);

		// Default item overhang.
		Drawable sampleDrawable = context.getResources().getDrawable(R.drawable.remove);
		int width = sampleDrawable.getIntrinsicWidth();
		int height = sampleDrawable.getIntrinsicHeight();
		// The overhang leaves room for half the remove drawable plus 30 px at top and left, and 30
		// px at right and bottom.
		setItemOverhang(new Rect(width / 2 + 30, height / 2 + 30, 30, 30));
	}

	public final void setGridSize(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	public void setIsCoverStoryPage(boolean isCoverStoryPage) {
		this.coverStoryPage = isCoverStoryPage;
	}

	public void setItemOverhang(Rect itemOverhang) {
        if (itemOverhang == null) {
            // A null argument becomes a shared empty rect, so the field is not null after this
            // call.
            this.itemOverhang = emptyRect;
        } else {
            this.itemOverhang = itemOverhang;
        }
	}

	protected static int getAnimationDuration() {
		return 350;
	}

	/**
	 * Rearrange the GridLayout children by bringing each of the given views to the front in order.
	 */
	public void setGridOrder(List<View> order) {
		for (View child : order) {
			// Each call moves the view to the end of the child order, so the last view in the list
			// ends up frontmost. onLayout places cells in child order, so this also reorders the
			// grid.
			child.bringToFront();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        cellWidth  = (parentWidth  - getPaddingLeft() - getPaddingRight() - horizontalGap * (columns - 1)) / columns;
        // With 600 px, no padding, 3 rows and a 5 px gap, each cell is (600 - 10) / 3 = 196 px
        // high.
        cellHeight = (parentHeight - getPaddingTop() - getPaddingBottom() - verticalGap * (rows - 1)) / rows;

        int measuredChildWidth = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int measuredChildHeight = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

        // Every child is measured exactly to one cell, whatever it asks for.
        for (int childIndex = getChildCount(); --childIndex >= 0;) {
            getChildAt(childIndex).measure(measuredChildWidth, measuredChildHeight);
        }

		setMeasuredDimension(parentWidth, parentHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() > 0) {
			// animate to new layout
			int x, y;
			int cellIter = 0;
			y = getPaddingTop();

			// rows continue until every child has been placed
			for (int row = 0; ; row++) {
				x = getPaddingLeft();
				int col = 0;

				// the cover story takes the first two cells of the top row on tablets
				if (coverStoryPage && row == 0 && FlipboardApplication.instance.isTablet) {
					x += (horizontalGap + cellWidth) * 2;
					col = 2;
				}

                for (; col < columns; col++) {
                    if (cellIter < getChildCount()) {
                        View cell = getChildAt(cellIter++);

                        // Only children present at the last completed layout animate, and only
                        // while a flip is running. New children snap into place.
                        if (animatingViews.contains(cell) && FlipTransitionViews.isFlippableViewFlipping(this)) {
                            AndroidUtil.animateLayout(cell, new Rect(x, y, x + cellWidth, y + cellHeight), getAnimationDuration(), itemOverhang);
                        } else {
                            // done animating, use standard layout
                            cell.layout(x, y, x + cellWidth, y + cellHeight);
                        }
                        x += horizontalGap + cellWidth;
                    }
					else {
						layoutPasses++;
						// Every child is remembered, so the next layout may animate any of them to
						// its new cell.
						animatingViews.clear();
						// remember the laid-out children so later layouts may animate them
						for (int k = getChildCount(); --k >= 0;) {
							animatingViews.add(getChildAt(k));
						}
						return;
					}
				}
                y += verticalGap + cellHeight;
			}
		}
	}

	@Override
	public void addView(View child, int index) {
		int count = getChildCount();
		if (index < 0) {
			// A negative index means append.
			index = count;
		}

		// hack to keep TileOwners on top always
		if (index == count && count > 0) {
			// An append goes just before a trailing TileOwner, so it stays last.
			View lastChild = getChildAt(count - 1);
			if (lastChild instanceof TileOwner) {
				index--;
			}
		}

		super.addView(child, index);
	}
}
