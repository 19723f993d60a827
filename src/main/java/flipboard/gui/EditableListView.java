/*
 * Lets the user reorder rows while editing is on by dragging from the right edge. A press there
 * copies the row's drawing cache into a translucent overlay window that follows the finger.
 * Holding the finger beyond the top or bottom bound schedules a repeating timer that scrolls the
 * list. Release or cancel removes the overlay and reports the start and drop positions to the
 * ListReorderCallback, which also gets onItemAdded when a drag begins and onItemRemoved when an
 * overlay is torn down. setEditing resets all drag state, and the adapter must implement
 * EditModeListener.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import flipboard.model.ContentDrawerListItem;
import flipboard.service.FlipboardManager;

import java.util.TimerTask;

/**
 * A ListView whose items can be reordered by dragging.
 */
public class EditableListView extends ListView {
	public boolean editing;
	ListReorderCallback dragListener;
	ImageView dragImage;

	public int dragGravity = Gravity.TOP | Gravity.RIGHT;
	/**
	 * True from a down press in the drag zone until the gesture ends. While false, touches get
	 * normal list handling.
	 */
	boolean dragStarted;
	View dragView;
	int dragPosition;
	int dropPosition;
	/**
	 * Distance from the dragged row's top to the finger, kept so the overlay does not jump to put
	 * its top under the finger.
	 */
	int touchOffsetY;
	/**
	 * Screen y minus view y at the press, used to turn list coordinates into the overlay window's
	 * screen coordinates.
	 */
	int rawOffsetY;
	/**
	 * Non-null only while an auto-scroll timer is scheduled, so at most one runs at a time.
	 */
	TimerTask scrollTask;

	public EditableListView(Context context) {
		super(context);
		setVerticalFadingEdgeEnabled(false);
	}

	public EditableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalFadingEdgeEnabled(false);
	}

	public EditableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVerticalFadingEdgeEnabled(false);
	}

	public void setEditing(boolean editing) {
		if (editing != this.editing) {
			this.editing = editing;
			((EditModeListener) getAdapter()).setEditMode(editing);
			endDrag();
			cancelScrollTask();
			dragImage = null;
			dragStarted = false;
			dragPosition = 0;
			dropPosition = 0;
			touchOffsetY = 0;
			rawOffsetY = 0;
			invalidateViews();
		}
	}

	public void setDragListener(ListReorderCallback listener) {
		this.dragListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed;

		// not editing, pass all to super
		if (!editing) {
			consumed = super.onTouchEvent(ev);
		} else {

			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Only a down press in the rightmost tenth starts a drag; on a 400 px wide list, x
			// must exceed 360.
			if (action == MotionEvent.ACTION_DOWN && x > getWidth() * 0.9) {
				dragStarted = true;
			}

			// editing, but the touch was outside the drag area on the right - let super attempt a click
			if (!dragStarted) {
				consumed = super.onTouchEvent(ev);
			} else {

				switch (action) {

					case MotionEvent.ACTION_DOWN:
						cancelScrollTask();
						dragPosition = pointToPosition(x, y);
						if (dragPosition != INVALID_POSITION) {
							Object dragItem = getAdapter().getItem(dragPosition);
							if (dragItem instanceof ContentDrawerListItem) {
								// Rows whose item reports disabled can't be dragged. Clearing
								// dragStarted sends the rest of the gesture to normal handling.
								if (!((ContentDrawerListItem) dragItem).isEnabled()) {
									dragStarted = false;
									break;
								}
							}
							// Child views are indexed from the first visible row, so list position
							// 12 with first visible row 10 is child 2.
							int itemnum = dragPosition - getFirstVisiblePosition();
							View selectedView = getChildAt(itemnum);
							touchOffsetY = y - selectedView.getTop();
							rawOffsetY = (int) ev.getRawY() - y;
							int curPos = dragPosition;
							// Clears any overlay left from an earlier gesture before a new one is
							// built.
							endDrag();
							dragView = getChildAt(dragPosition-getFirstVisiblePosition());

							if (dragView != null) {
								dragView.setDrawingCacheEnabled(true);
								if (dragListener != null) {
									// A position past the adapter's count stops here without an
									// overlay, so later moves do nothing.
									if (curPos < getAdapter().getCount()) {
										dragListener.onItemAdded(getAdapter().getItem(curPos));
									} else {
										break;
									}
								}
								Bitmap bitmap = dragView.getDrawingCache();
								// The overlay is a separate window that takes no touch or focus,
								// so touches keep reaching the list. Its y is the row's on-screen
								// top.
								WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
								mWindowParams.gravity = dragGravity;
								mWindowParams.alpha = 0.5f;
								mWindowParams.x = 0;
								mWindowParams.y = y-touchOffsetY+rawOffsetY;

								mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
								mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
								mWindowParams.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
										| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
										| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
										| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
										| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								mWindowParams.format = PixelFormat.TRANSLUCENT;
								mWindowParams.windowAnimations = 0;

								Context context = getContext();
								ImageView v = new ImageView(context);
								v.setImageBitmap(bitmap);
								WindowManager wm = (WindowManager)context.getSystemService("window");
								wm.addView(v, mWindowParams);
								dragImage = v;
							}
							moveDragImage(y);
						}
						break;


					case MotionEvent.ACTION_MOVE:
						if (dragImage != null) {
							// The overlay's top is kept between minY and maxY. Past either bound
							// it is pinned there, and if the list can still scroll that way, a
							// timer runs every 20 ms.
							int minY = getMinTopY();
							int maxY = getMaxTopY();

							if (minY + touchOffsetY > y) {
								moveDragImage(minY + touchOffsetY);
								if (scrollTask == null) {
									if (canScrollUp()) {
										scrollTask = new EditableListScrollUpTimer(this);
										FlipboardManager.instance.sharedTimer.schedule(scrollTask, 0, 20);
									}
								}
							} else if (maxY + touchOffsetY < y) {
								moveDragImage(maxY + touchOffsetY);
								if (scrollTask == null) {
									if (canScrollDown()) {
										scrollTask = new EditableListScrollDownTimer(this);
										FlipboardManager.instance.sharedTimer.schedule(scrollTask, 0, 20);
									}
								}
							} else {
								// back inside the list, stop scrolling
								cancelScrollTask();
								moveDragImage(y);
							}
						}
						break;

					// Any other action, such as up or cancel, ends the drag and drops the row
					// where the finger is.
					default:
						cancelScrollTask();
						dragStarted = false;
						endDrag();

						// x is 0 because only the row under y matters. A y above the rows snaps to
						// the first visible row and a y below them snaps to the last one. A y
						// inside those bounds that hits no row stays invalid, and then no move is
						// reported.
						int newPosition = pointToPosition(0, y);
						if (newPosition == INVALID_POSITION) {
							if (y <= Math.max(getVisibleTop(), getChildAt(0).getTop())) {
								newPosition = getFirstVisiblePosition();
							} else if (y >= Math.min(getVisibleBottom(), getChildAt(getLastVisiblePosition()-getFirstVisiblePosition()).getBottom())) {
								newPosition = getLastVisiblePosition();
							}
						}
						dropPosition = newPosition;

						if (this.dragListener != null && dragPosition != INVALID_POSITION && dropPosition != INVALID_POSITION) {
							this.dragListener.onItemMoved(dragPosition, dropPosition);
						}
						break;
				}
				consumed = true;
			}
		}
		return consumed;
	}

	/**
	 * Applies the same offsets used when the overlay was created; does nothing when there is no
	 * overlay.
	 */
	final void moveDragImage(int y) {
		if (dragImage != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImage.getLayoutParams();
			layoutParams.y = y - touchOffsetY + rawOffsetY;
			WindowManager wm = (WindowManager) getContext().getSystemService("window");
			wm.updateViewLayout(dragImage, layoutParams);
		}
	}

	/**
	 * Reports onItemRemoved for the item at dragPosition, removes the overlay window and frees the
	 * row's drawing cache. Each step is skipped when its object is absent, so repeat calls do
	 * nothing.
	 */
	private void endDrag() {
		if (dragImage != null) {
			if (this.dragListener != null && dragPosition < getAdapter().getCount()) {
				this.dragListener.onItemRemoved(getAdapter().getItem(dragPosition));
			}

			dragImage.setVisibility(GONE);
			WindowManager wm = (WindowManager)getContext().getSystemService("window");
			wm.removeView(dragImage);
			dragImage.setImageDrawable(null);
			dragImage = null;
		}
		if (dragView != null) {
			dragView.destroyDrawingCache();
			dragView.setDrawingCacheEnabled(false);
			dragView = null;
		}
	}


	/***
	 * Cancels the task being used to scroll the list during a drag
	 */
	final void cancelScrollTask() {
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	/**
	 * The list can scroll up while row 0 is off-screen or sits partly above the top edge.
	 */
	final boolean canScrollUp() {
		return getFirstVisiblePosition() != 0 || (getVisibleTop() > getChildAt(0).getTop());
	}

	/**
	 * The list can scroll down while the last row is off-screen or extends below the bottom edge.
	 */
	final boolean canScrollDown() {
		return ((getLastVisiblePosition() != (getCount() - 1)) ||
				(getVisibleBottom() < getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom()));
	}


	/***
	 * The top of the visible portion of the list
	 */
	private int getVisibleTop() {
		return 0;
	}

	private int getVisibleBottom() {
		return getHeight();
	}

	/**
	 * The overlay may rise half its height above the top edge, the point where auto-scroll starts,
	 * but no higher than row 0's top when row 0 is showing. A 100 px overlay gives -50, or row 0's
	 * top if that is greater. An overlay must exist.
	 */
	final int getMinTopY() {
		int minTopY = getVisibleTop() - (dragImage.getHeight() / 2);
		if (getFirstVisiblePosition() == 0) {
			minTopY = Math.max(minTopY, getChildAt(0).getTop());
		}
		return minTopY;
	}

	/**
	 * Mirrors getMinTopY at the bottom. With a height of 800 and a 100 px overlay the bound is
	 * 750, lowered to the last row's top when the last row is visible.
	 */
	final int getMaxTopY() {
		int maxTopY = getVisibleBottom() - (dragImage.getHeight() / 2);
		if (getLastVisiblePosition() == getCount() - 1) {
			int pos = getLastVisiblePosition() - getFirstVisiblePosition();
			maxTopY = Math.min(maxTopY, getChildAt(pos).getTop());
		}
		return maxTopY;
	}

}
