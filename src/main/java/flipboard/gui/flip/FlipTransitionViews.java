package flipboard.gui.flip;

import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import flipboard.activities.ConditionCheck;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.io.NetworkUtil;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.Observable;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A container for an ordered set of views that can be flipped back and forth.
 * Views are dynamically added and removed from the group.
 * Page textures are created lazily for the pages around the current view.
 */

public class FlipTransitionViews
		extends GLFlipView implements ScaleGestureDetector.OnScaleGestureListener, ConditionCheck {
	private static final     TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(3);
	private final String fakeTag = "fake";
	public final ArrayList<FlipViewEvent> flippableViews = new ArrayList<FlipViewEvent>();
	boolean zoomedOut;
	private float zoomLevel = 1f;
	boolean attached;
	private final ScaleGestureDetector scaleDetector;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	private com.a.a.b sensorListener = new OwnerListener(this);
	private com.a.a.b sensorCallback = new OwnerCallback(this);
	private com.a.a.c motionSensor;
	private FlipDirection lastFlipDirection;
	private float scaleDelta;

	/** The number of pages behind the current one that keep textures; the rest of maxTextures lie ahead. */
	private int flipDistance = 1;
	private long lastScheduleTime;

	/** Observers notified of flip state changes. */
	private Observable<Object, FlipState, FlipDirection> flipListeners;

	private final int maxTextures;

	final AtomicInteger   pendingFlipCount = new AtomicInteger();
	final Runnable        flipRunnable     = new FlipRunnable(this);
	private final FlipStats flipStats = new FlipStats(this);
    private final boolean scaleEnabled = FlipboardManager.instance.isLoggingOut;
	final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public FlipTransitionViews(Context context) {
		super(context);
		this.flipListeners = new Observable<Object, FlipState, FlipDirection>();
		maxTextures = getDesiredNumberOfTextures();
        if (scaleEnabled) {
    		scaleDetector = new ScaleGestureDetector(context, this);
        } else {
    		scaleDetector = null;
        }

		setChildrenDrawingOrderEnabled(true);

		// The context must be an Activity, and the cast fails otherwise. motionSensor may be null,
		// in which case attach and detach skip the com.a.a calls.
		motionSensor = FlipboardManager.checkAmazonStub((Activity) context);
	}

	public final void addFlipListener(Observer<Object, FlipState, FlipDirection> flipListener) {
		flipListeners.addObserver(flipListener);
	}

	public final void removeFlipListener(Observer<Object, FlipState, FlipDirection> flipListener) {
		flipListeners.removeObserver(flipListener);
	}

	/**
	 * Returns the (approximate) target number of textures to use, including the
	 * current page.
	 *
	 * On API16+ devices (Jellybean) with at least 512MB reported by the application,
	 * we'll use 6 textures. Otherwise, we'll use 4 textures to be more conservative
	 * with native memory usage.
	 */
	@Override
	public int getDesiredNumberOfTextures() {
		// 4 * 512 * 1024 * 256 is 536,870,912 bytes, which is 512 MiB.
		if (((FlipboardApplication) FlipboardManager.instance.appContext).getMaxMemory() >= (4 * 512 * 1024 * 256)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return 6;
		} else {
			return 4;
		}
	}

	/**
	 * Returns a live list of all flipping children.
	 */
	public List<FlipViewEvent> getFlippableViews() {
		return flippableViews;
	}

	@Override
	public FlipViewEvent getCurrentView() {
		return flippableViews.get(currentIndex);
	}

	@Override
	protected FlipViewEvent getNextView() {
		// Returns null at the last view.
		return currentIndex >= flippableViews.size() - 1 ? null : flippableViews.get(currentIndex + 1);
	}

	@Override
	protected FlipViewEvent getPreviousView() {
		// Returns null at the first view.
		return currentIndex == 0 ? null : flippableViews.get(currentIndex - 1);
	}

	/**
	 * Returns whether or not zooming and panning is allowed. Subclasses may override this;
	 * zooming is always allowed by default.
	 */
	public boolean isZoomAllowed() {
		return true;
	}

	@Override
	protected final boolean isPageFlippable(FlipPage page, int index) {
		boolean result = false;
		// New pages are always flippable. Others need zooming allowed or the view locked, and then
		// depend on pendingDraw.
		if (index >= 0 && index < getNumberOfPages()) {
			if (page.isNew) {
				result = true;
			} else {
				FlipViewEvent iew = flippableViews.get(index);
				if (isZoomAllowed() || iew.locked) {
					if (index < 0 || index >= flippableViews.size()) {
						return false;
					} else {
						return flippableViews.get(index).pendingDraw;
					}
				}
			}
		}
		return result;
	}

	@Override
	public final ActionBarView getPageTexture(int index) {
		// We need to lazily load or return a pointer to a previously generated
		// texture.
		if (ScreenshotCreator.instance == null) {
			ScreenshotCreator.initialize(AndroidUtil.getDisplayWidth(), AndroidUtil.getDisplayHeight());
		}
		return index >= 0 && index < flippableViews.size() ? ScreenshotCreator.instance.captureView(flippableViews.get(index)) : null;
	}

	@Override
	public int getNumberOfPages() {
		return flippableViews.size();
	}

	@Override
	public final void flipToPage(int index, boolean animate) {
		// Posted, so the switch happens later rather than within this call.
		FlipboardManager.instance.postToMainThread(new ViewSwitchTask(this, index, animate));
	}

	/**
	 * Adds a new flippable view at the selected index.
	 * @param index -1 or any number greater than current size will result in the view being added to the end.
	 */
	public synchronized final FlipViewEvent addFlippableView(int index, View childView) {
		assertUiThread("addFlippableView");
		// This runs before index is normalised, so -1 (append) never shifts currentIndex.
		// Inserting exactly at currentIndex pushes the old current view to currentIndex + 1, and
		// currentIndex follows it.
		if (index >= 0 && index <= currentIndex && !flippableViews.isEmpty()) {
			// Adjust the current index if we're inserting before it.
			currentIndex += 1;
		}
		if (index < 0 || index > flippableViews.size()) {
			index = flippableViews.size();
		}
		boolean isAdding = index == flippableViews.size();
		FlipViewEvent containerView = new FlipViewEvent(childView, index);

		// Only the first view starts out visible.
		containerView.setVisible(flippableViews.isEmpty());

		// Add the view to our hierarchy.
		flippableViews.add(index, containerView);
		addView(containerView, index, matchParentParams);

		if (!isAdding) {
			// Update the indices for all the views after the newly inserted one.
			for (int ii = index + 1; ii < flippableViews.size(); ii++) {
				FlipViewEvent flippableTestItemView = flippableViews.get(ii);
				flippableTestItemView.index = ii;
			}
		}

		// Set sensible initial target translations and rotations
		boolean animOs = AndroidUtil.shouldAnimate(this);
		// Only the views whose distance to currentIndex changed are repositioned: 0..index when
		// inserting before the current view, index..end otherwise.
		if (index <= currentIndex) {
			// Before the current view
			for (int ii = 0; ii <= index; ii++) {
				FlipViewEvent view = flippableViews.get(ii);
				int distance = ii - currentIndex;
				AndroidUtil.positionForDistance(view, animOs, distance);
			}
		} else {
			for (int ii = index; ii < flippableViews.size(); ii++) {
				FlipViewEvent view = flippableViews.get(ii);
				int distance = ii - currentIndex;
				AndroidUtil.positionForDistance(view, animOs, distance);
			}
		}

		// If no entries have been added yet, set up our end pages as well. This
		// provides a tentative visual indicator of the 'end' of the stack of pages.
		if (pageStack.flipPages.size() == 0) {
			// Bookends are created only on the first insertion. onLayout and the addPage check
			// below rely on both being non-null afterwards.
			RefreshHeader refreshViewController = new RefreshHeader(this, pageStack);
			refreshViewController.setTexture(coverTexture);
			refreshViewController.setAngle(0);
			pageStack.beginTransaction("setStartBookEndPage");
			try {
				if (pageStack.startPage != null) {
					pageStack.allPages.remove(pageStack.startPage);
				}
				pageStack.startPage = refreshViewController;
				// The start bookend sits at index -1 in slot 0 of allPages, ahead of every regular
				// page.
				refreshViewController.index = -1;
				pageStack.allPages.add(0, refreshViewController);
				refreshViewController.bookEnd = true;
			} finally {
				pageStack.endTransaction();
			}

			LoadMoreHeader loadMoreViewController = new LoadMoreHeader(this, pageStack);
			loadMoreViewController.setTexture(coverTexture);
			loadMoreViewController.setAngle((float)Math.PI);
			pageStack.beginTransaction("setEndBookEndPage");
			try {
				if (pageStack.endPage != null) {
					pageStack.allPages.remove(pageStack.endPage);
				}
				pageStack.endPage = loadMoreViewController;
				pageStack.allPages.add(loadMoreViewController);
				loadMoreViewController.bookEnd = true;
			} finally {
				pageStack.endTransaction();
			}
		}

		// Add the pages.
		FlipPage page = new FlipPage(this, pageStack);
		// Pages before the current index lie at angle 0 and the rest at PI. setCurrentViewIndex
		// keeps the same rule.
		if (index < currentIndex) {
			page.setAngle(0);
		} else {
			page.setAngle((float) Math.PI);
		}
		if (getWidth() > 0) {
			page.setBounds(pageRect, getWidth(), getHeight(), getWidth(), getHeight(), 0, 0);
		}
		pageStack.beginTransaction("addPage");
		try {
			if (pageStack.startPage == null || pageStack.endPage == null) {
				throw new RuntimeException("Set start and end bookend pages before adding regular pages");
			}
			// Shift the indices of all pages after the insertion point.
			for (int ii = index + 1; ii < pageStack.allPages.size(); ii++) {
				pageStack.allPages.get(ii).index++;
			}
			// allPages slot k holds the page for index k - 1 because the start bookend takes slot
			// 0. So the loop above shifted every page at or after the insertion point, plus the
			// end bookend.
			page.index = index;
			pageStack.flipPages.add(index, page);
			pageStack.allPages.add(index + 1, page);
		} finally {
			pageStack.endTransaction();
		}
		return containerView;
	}

	/**
	 * Adds a page view at index (-1 appends) and returns its page in the page stack.
	 */
	public final FlipPage addPage(int index, View pageView) {
		FlipViewEvent containerView = addFlippableView(index, pageView);
		return pageStack.page(containerView.index);
	}

	@Override
	public final int getViewOffset(View childView) {
		int newIndex = flippableViews.indexOf(childView);
		if (newIndex < 0) {
			return super.getViewOffset(childView);
		}
		return newIndex - getCurrentViewIndex();
	}

	/**
	 * Convenience method to remove the flippable view for the specified content view if it exists in our container.
	 */
	public synchronized final void removeFlippableViewFor(View contentView) {
		int indexToBeRemoved = -1;
		// Searches from the end, compares by reference, and stops at the first match.
		for (int ii = flippableViews.size() - 1; ii >= 0 && indexToBeRemoved < 0; ii--) {
			if (flippableViews.get(ii).view == contentView) {
				// We've located our target flippable view.
				indexToBeRemoved = ii;
			}
		}
		if (indexToBeRemoved >= 0) {
			removeFlippableViewAt(indexToBeRemoved);
		} else {
			log.warn("Can't find view %s in Flipping container while trying to remove it", contentView);
		}
	}

	/**
	 * Removes a the flippable view at the specified index from the list of flippable views.
	 */
	public synchronized final void removeFlippableViewAt(int index) {
		assertUiThread("removeFlippableView");

		FlipViewEvent viewToBeRemoved = flippableViews.get(index);

		// Handle cases where we're removing the currently visible view differently.
		if (index == currentIndex) {
			FlipViewEvent nextView = null;
			// This needs at least one view after the current one. Otherwise it steps back
			// instead. When going forward, currentIndex is unchanged and the next view slides into
			// that slot once the current one is removed.
			if (flippableViews.size() > currentIndex + 1) {
				// We can just go to the next item.
				nextView = flippableViews.get(currentIndex + 1);
			}
			else if (currentIndex > 0) {
				// Otherwise go back one.
				currentIndex--;
				nextView = flippableViews.get(currentIndex);
				pageStack.page(currentIndex).setAngle((float) Math.PI);
			}
			if (nextView != null) {
				// Show the new current item.
				nextView.setVisible(true);
			} else {
				// This would be bad.
				log.warn("We're removing the only flippable view, that could be bad");
			}
		}
		else if (index < currentIndex) {
			// Adjust the current index if before it.
			currentIndex--;
		}

		// Remove view.
		flippableViews.remove(viewToBeRemoved);
		removeView(viewToBeRemoved);

		viewToBeRemoved.removeAllViews();

		// Remove flip page texture.
		pageStack.beginTransaction("removePage");
		try {
			pageStack.recyclePage(null, pageStack.flipPages.remove(index), true);
			// Offset by one for the start bookend, matching addFlippableView.
			pageStack.allPages.remove(index + 1);
			// After the removal, slot index + 1 holds the former page index + 1, so renumbering
			// starts there and includes the end bookend.
			for (int ii = index + 1; ii < pageStack.allPages.size(); ii++) {
				pageStack.allPages.get(ii).index--;
			}
		} finally {
			pageStack.endTransaction();
		}

		// Update the indices for all the views after the removed one.
		for (int ii = index; ii < flippableViews.size(); ii++) {
			FlipViewEvent fi = flippableViews.get(ii);
			fi.index = ii;
		}

		// Set sensible initial target translations and rotations
		boolean animOs = AndroidUtil.shouldAnimate(this);
		for (int ii = index; ii < flippableViews.size(); ii++) {
			FlipViewEvent view = flippableViews.get(ii);
			int distance = ii - currentIndex;
			AndroidUtil.positionForDistance(view, animOs, distance);
		}
	}

	/**
	 * Replaces the first flippable view with a new one wrapping the given view.
	 * Note this can be dangerous if called at the wrong time (ie, will definitely behave weird if the item has focus
	 * or is visible, or moves the view as content is flipping). Only use this without careful consideration if you
	 * know you want to *replace* a view with another.
	 *
	 * @param childView the view to wrap
	 */
	public final void swapFlippableView(View childView) {
		assertUiThread("swapFlippableView");
		if (flippableViews.size() > 0) {

			// Only slot 0 changes. The page stack, its texture and currentIndex are left as they
			// were, and the new wrapper keeps the old one's visibility.
			FlipViewEvent sourceView = new FlipViewEvent(childView, 0);
			FlipViewEvent view = flippableViews.get(0);
			sourceView.setVisible(view.visible);
			flippableViews.remove(0);
			flippableViews.add(0, sourceView);
			removeView(view);
			view.removeAllViews();

			// The wrapper is added at position 0 of the child list, matching its list index.
			addView(sourceView, 0, matchParentParams);
		} else {
			log.warn("Invalid index (%s) to swap for child (%s)", Integer.valueOf(0), childView.getClass());
		}
	}

	@Override
	public final void flipWillComplete(FlipDirection flipDirection) {
		if ((flipDirection == FlipDirection.NEXT && currentIndex >= flippableViews.size() - 1)
				|| (flipDirection == FlipDirection.PREVIOUS && currentIndex == 0)) {
			// Defensive check against flipWillComplete being called at the wrong time.
			log.error("flipWillComplete was called when we were already at the beginning or end. Ignoring");
		} else {
			FlipViewEvent outgoingVie = flippableViews.get(currentIndex);
			boolean animating = false;
			int targetIndex = 0;
			pageStack.beginTransaction("flipWillComplete");

            FlipmagDetailViewTablet flipmagView = null;
            boolean isDetailView = false;
            // When the outgoing view is a detail view with another article in the flip direction,
            // the flip moves within that view. currentIndex is then not advanced.
            if(outgoingVie.view instanceof FlipmagDetailViewTablet) {
                flipmagView = (FlipmagDetailViewTablet) outgoingVie.view;
                int fromIndex = flipmagView.getCurrentViewIndex();
                if (flipDirection == FlipDirection.NEXT && fromIndex < flipmagView.getNumberOfPages() - 1) {
                    animating = true;
                    targetIndex = fromIndex + 1;
                    isDetailView = true;
                } else if(flipDirection == FlipDirection.PREVIOUS && fromIndex > 0) {
                    animating = true;
                    targetIndex = fromIndex - 1;
                    isDetailView = true;
                }
            }

            if(!animating) {
                try {
                    // Reassign the current index now that flipping is finished.
                    currentIndex += flipDirection == FlipDirection.NEXT ? 1 : -1;
                } finally {
                    pageStack.endTransaction();
                }
            } else {
                pageStack.endTransaction();
            }

			final FlipmagDetailViewTablet detailView = isDetailView ? flipmagView : null;
            if(detailView != null) {
                detailView.setNextViewIndex(targetIndex);
            }

			// In the detail-view case this is the same view as outgoingVie, because currentIndex
			// did not move.
			final FlipViewEvent incomingVie = flippableViews.get(currentIndex);
			final int nextTargetIndex = targetIndex;
			pageStack.queueTask(new DetailSwitchTask(this, isDetailView, detailView, nextTargetIndex, outgoingVie, incomingVie));

			rendererView.requestRender();

			flipping = true;
			flipListeners.notifyObservers(FlipState.FLIP_WILL_COMPLETE, flipDirection);
		}
	}

	@Override
	public void onFlipsIdle() {
		super.onFlipsIdle();
		flipListeners.notifyObservers(FlipState.FLIPS_IDLE, null);
	}

	@Override
	protected final void onFlipNextToLoadMore() {
		super.onFlipNextToLoadMore();
		flipListeners.notifyObservers(FlipState.FLIP_NEXT_TO_LOAD_MORE, null);
	}

	@Override
	protected final void onFlipPreviousToRefresh() {
		flipListeners.notifyObservers(FlipState.FLIP_PREVIOUS_TO_REFRESH, null);
	}

	@Override
	public void onFlipFinished(FlipDirection flipDirection) {
		flipCount++;
		// currentIndex + 1 is the number of pages reached, so furthestIndex only grows.
		furthestIndex = Math.max(furthestIndex, currentIndex + 1);

		// Update view positions relative to the new current index.
		boolean animOs = AndroidUtil.shouldAnimate(this);
		FlipboardManager.instance.postToMainThread(new ViewsAnimateTask(this, animOs));

		// Update the target flip distance based on flip history.
		if (lastFlipDirection == flipDirection) {
			if (flipDirection == FlipDirection.NEXT) {
				// NEXT
				flipDistance = Math.max(2, flipDistance - 3);
			} else {
				// PREV
				flipDistance = Math.min(maxTextures - 2, flipDistance + 3);
			}
		} else {
			switch (flipDirection) {
				case NEXT:
					flipDistance = Math.min(
							maxTextures - 1,
							flipDistance + 1);
					break;
				case PREVIOUS:
					flipDistance = Math.max(1, flipDistance - 1);
					break;
				default:
					break;
			}
			lastFlipDirection = flipDirection;
		}

		flipListeners.notifyObservers(FlipState.FLIP_FINISHED, flipDirection);
	}

	/**
	 * Flips to the last page and returns its index.
	 */
	public final int flipToLastPage() {
		int lastPage = flippableViews.size() - 1;
		flipToPage(lastPage, true);
		return lastPage;
	}

	/**
	 * True when view lies in a flip view that is flipping now.
	 */
	public static boolean isFlippableViewFlipping(View view) {
		ViewParent parent = view.getParent();
		while (parent != null) {
			if (parent instanceof GLFlipView) {
				return ((GLFlipView) parent).isFlipping();
			}
			parent = parent.getParent();
		}
		return false;
	}

	public final View getChildViewAt(int ii) {
		if (ii >= 0 && ii < flippableViews.size()) {
			return flippableViews.get(ii).getChildAt(0);
		}
		return null;
	}

	@Override
	public void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
		pageStack.beginTransaction("clearTextures");
		try {
			for (int ii = 0; ii < flippableViews.size(); ii++) {
				// Every page is marked pending so its texture is checked again after reattachment.
				pageStack.page(ii).pending = true;
			}
			pageStack.renderView.requestRender();
		} finally {
			pageStack.endTransaction();
		}
		if (motionSensor != null) {
			com.a.a.c.b();
			com.a.a.c.b();
		}

		// Removed here so onAttachedToWindow never registers a second listener.
		if (preDrawListener != null) {
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			preDrawListener = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		attached = true;
		super.onAttachedToWindow();
		onAttach();
		if (motionSensor != null) {
			com.a.a.a_2.a();
			com.a.a.c.a();
			com.a.a.c.a();
		}

		preDrawListener = new FlipPreDrawListener(this);
		getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	/**
	 * Schedules a texture check no sooner than 350ms after the last flip, and at least 100ms from now.
	 */
	public final void requestTextureCheck() {
		if (paused) {
			return;
		}
		// Example: a flip 100 ms ago gives a 250 ms delay; a flip 300 ms ago or longer gives the
		// 100 ms floor.
		int delayMillis = (int) Math.max(350 - (System.currentTimeMillis() - lastFlipTime), 100);
		scheduleTextureCheck(delayMillis);
	}

	public final void scheduleTextureCheck(int delayMillis) {
		// Only the first request after a reset posts flipRunnable. Later requests just raise the
		// count, so a burst of flips yields one pending check. checkTextures resets the count to
		// zero.
		if (pendingFlipCount.getAndIncrement() == 0) {
			FlipboardManager.instance.postDelayedToMain(delayMillis, flipRunnable);
		}
	}

	private void checkPageTexture(int index, FlipStats flipStats) {
		if (index >= 0 && index < flippableViews.size()) {
			FlipPage page = pageStack.page(index);
			FlipViewEvent vie = flippableViews.get(index);

			// Absolute distance from the current page. Pages further away wait longer: at distance
			// 2, a dirty page counts as updated recently for 310 ms and a scheduled draw counts as
			// recent for 160 ms.
			int distance = index > currentIndex ? index - currentIndex : currentIndex - index;
			int minimumWaitSinceScheduledUpdate = 100 + distance * 30;
			long lastUpdateDelta = flipStats.startTime - vie.lastUpdateTime;
			boolean updatedRecently = vie.textureDirty
							   && (lastUpdateDelta < (250 + distance * 30));
			boolean scheduledRecently = vie.pendingDraw
							   && (flipStats.startTime - vie.lastFlipTime < minimumWaitSinceScheduledUpdate);

			// Clear the pending flag so that it doesn't get checked again in a few milliseconds.
			page.pending = false;

			if (!page.isNew) {
				if (!vie.textureDirty) {
					return;
				}
				if (updatedRecently)  {
					flipStats.skippedRecent++;
					if (scheduledRecently) {
						flipStats.skippedScheduled++;
					}
					return;
				}
				if (flipStats.timeExceeded) {
					flipStats.deferred++;
					return;
				}
				flipStats.dirtyPages++;
			} else {
				// Only the current page (distance 0) is exempt from this rate-based skip.
				if (distance > 0 && (scheduledRecently || (!vie.pendingDraw && updatedRecently))) {
					// Skip blank page pre-loading when the user is flipping at a high rate
					flipStats.deferred++;
					return;
				}
				if (flipStats.timeExceeded) {
					flipStats.deferred++;
					return;
				}
				flipStats.newPages++;
			}

			FlipboardManager.logUIThreadCheck("FlipTransitionViews:checkPageTexture");
			// A screenshot is taken only when no other texture work is in flight. Otherwise the
			// page is deferred and the pass reruns.
			if (pendingTextures.get() == 0 && TextureWorker.getActiveCount() == 0) {
				ActionBarView texture = ScreenshotCreator.instance.captureView(vie);
				if (texture != null) {
					page.setTexture(texture);
					vie.pendingDraw = false;
					vie.textureDirty = false;
				} else {
					flipStats.deferred++;
				}
			} else {
				flipStats.deferred++;
			}
			// Checked after each page, so the budget can be overrun by at most one screenshot.
			// Once set, the flag stays set for the rest of the pass.
			if (!flipStats.timeExceeded) {
				flipStats.timeExceeded = System.currentTimeMillis() > flipStats.deadline;
			}
		}
	}

	@Override
	public void checkTextures() {
		if (ScreenshotCreator.instance == null || paused) {
			return;
		}

		FlipStats flipStats = this.flipStats;
		// Snapshot taken before any work, so requests that arrive during this pass can be detected
		// in the compareAndSet below.
		int previousPendingFlipCount = pendingFlipCount.get();
		flipStats.startTime = System.currentTimeMillis();
		// Each pass gets a 12 ms budget. Once it is exceeded, the remaining pages are deferred to
		// a later pass.
		flipStats.deadline = flipStats.startTime + 12;
		flipStats.cleared = 0;
		flipStats.deferred = 0;
		flipStats.skippedScheduled = 0;
		flipStats.skippedRecent = 0;
		flipStats.dirtyPages = 0;
		flipStats.newPages = 0;
		flipStats.timeExceeded = false;
		int len = flippableViews.size();

		if (isPanningOrZooming()) {
			// We are panning and zooming, don't do any work here
		} else {
			int numTextures = flipDistance;


			// Pages more than flipDistance behind the current one are marked pending. Example:
			// currentIndex 10, flipDistance 2 marks indices 0..7 and keeps 8 and 9.
			for (int ii = currentIndex - numTextures - 1; ii >= 0; ii--) {
				FlipPage page = pageStack.page(ii);
				if (!page.isNew && !page.pending) {
					page.pending = true;
					flipStats.cleared++;
				}
			}
			numTextures = maxTextures - flipDistance;
			// With maxTextures 6 and flipDistance 2, four pages ahead are kept (11..14), and 15
			// onward is marked pending.
			for (int ii = currentIndex + numTextures + 1; ii < len; ii++) {
				FlipPage page = pageStack.page(ii);
				if (!page.isNew && !page.pending) {
					page.pending = true;
					flipStats.cleared++;
				}
			}

			if (pendingTextures.get() > 0) {
				return;
			}
			// With no pooled texture or a busy page stack, the pass retries in 50 ms instead of
			// blocking.
			if (ScreenshotCreator.instance.bitmapPool.peek() == null || !pageStack.tryBeginTransaction("checkTextures")) {
				FlipboardManager.instance.postDelayedToMain(50, flipRunnable);
				return;
			}
			try {
				checkPageTexture(currentIndex, flipStats);
				// After the current page, pages are checked in order of closeness, alternating
				// forward and backward. Forward stops after maxTextures - flipDistance pages and
				// backward after flipDistance pages, so the nearest pages get the time budget
				// first.
				numTextures = Math.max(flipDistance, maxTextures - flipDistance);
				for (int ii = 1; ii <= numTextures; ii++) {
					if (ii <= maxTextures - flipDistance) { // Forward
						checkPageTexture(currentIndex + ii, flipStats);
					}
					if (ii <= flipDistance) { // Backward
						checkPageTexture(currentIndex - ii, flipStats);
					}
				}
				// The check is posted again in 50 ms when work was deferred or skipped, or when
				// new requests arrived during this pass. In the second case the compareAndSet
				// fails because the count moved past the snapshot. The compareAndSet only runs
				// when nothing was deferred or skipped. When it succeeds, the count is zero and
				// the next scheduleTextureCheck posts a fresh run.
				if (pendingTextures.get() == 0 && (flipStats.deferred + flipStats.skippedRecent + flipStats.skippedScheduled > 0 // Pending replacement
					|| !pendingFlipCount.compareAndSet(previousPendingFlipCount, 0))) { // New pending flips have arrived --> rerun
					FlipboardManager.instance.postDelayedToMain(50, flipRunnable);
				}
			} finally {
				pageStack.endTransaction();
			}
		}

	}

	@Override
	protected final void invalidatePage(int index) {
		FlipViewEvent view = flippableViews.get(index);
		// The flags are cleared before the base invalidation so the texture checker does not treat
		// the page as dirty again.
		view.pendingDraw = false;
		view.textureDirty = false;
		super.invalidatePage(index);
	}

	/**
	 * Jumps to the selected index, clamped to the valid range.
	 */
	public synchronized void setCurrentViewIndex(final int desiredIndex) {
		assertUiThread("setCurrentViewIndex");
		int validIndex = FlipUtil.clampInt(desiredIndex, 0, flippableViews.size() - 1);
		if (validIndex != desiredIndex) {
			log.warn("Invalid index set in SetCurrentViewIndex (%s). Valid range = 0 - %s. Clamped to %s", desiredIndex, Integer.valueOf(flippableViews.size() - 1), validIndex);
		}
		if (validIndex != currentIndex) {
			FlipViewEvent viewToKeepVisible = flippableViews.get(validIndex);
			viewToKeepVisible.setVisible(true);

			if (currentIndex >= 0 && currentIndex < flippableViews.size()) {
				FlipViewEvent oldCurrentViewEvent = flippableViews.get(currentIndex);
				oldCurrentViewEvent.setVisible(false);
			}

			currentIndex = validIndex;
			int ii;
			// Angles are reset for every page: 0 before the new index, PI from it onward.
			for (ii = 0; ii < validIndex; ii++) {
				pageStack.page(ii).setAngle(0);
			}
			for (ii = validIndex; ii < flippableViews.size(); ii++) {
				pageStack.page(ii).setAngle((float) Math.PI);
			}

			updateViewPositions();
		}
	}

	public final void updateViewPositions() {
		// Ensure that views that should be on the left match that position
		boolean animOs = AndroidUtil.shouldAnimate(this);
		int ii;
		for (ii = flippableViews.size() - 1; ii >= 0; ii--) {
			FlipViewEvent view = flippableViews.get(ii);
			AndroidUtil.positionForDistance(view, animOs, ii - currentIndex);
		}
	}

	private static void assertUiThread(String methodName) {
		// This only logs, so the caller carries on even off the UI thread.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			log.error("View actions must be performed on the UI thread (%s)", methodName);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(width, height);
		// The renderer is re-measured only when the size changed. The specs are applied to it
		// unchanged.
		if (rendererView.getMeasuredWidth() != MeasureSpec.getSize(widthMeasureSpec)
				|| rendererView.getMeasuredHeight() != MeasureSpec.getSize(heightMeasureSpec)) {
			rendererView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		for (View v : flippableViews) {
			v.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		pageStack.beginTransaction("onLayout");
		try {
			// The guard also covers the bookends, which exist only after the first view is added.
			if (flippableViews.size() > 0) {
				int width = r - l;
				int height = b - t;

				for (int ii = flippableViews.size() - 1; ii >= 0; ii--) {
					FlipViewEvent view = flippableViews.get(ii);
					view.layout(0, 0, width, height);

					FlipPage page = pageStack.page(ii);
					page.setBounds(pageRect, pageWidth, pageHeight, pageWidth, pageHeight, 0, 0);
				}
				pageStack.startPage.setBounds(pageRect, pageWidth, pageHeight, pageWidth, pageHeight, 0, 0);
				pageStack.endPage.setBounds(pageRect, pageWidth, pageHeight, pageWidth, pageHeight, 0, 0);
			}
		} finally {
			pageStack.endTransaction();
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int index) {
		// Rotates the drawing order to start at currentIndex. With 5 children and currentIndex 2
		// the order is 2, 3, 4, 0, 1.
		return (currentIndex + index) % childCount;
	}

	@Override
	protected final FlipPage startFlip(FlipDirection flipDirection, float x, float y, boolean allowPartialFlips) {
		FlipPage animatingBottom = null;
		if (canFlipWhileLoading() || pendingTextures.get() <= 0) {
			if (flippableViews.isEmpty()) {
				// NOOP
			} else {
				FlipViewEvent outgoingVie = flippableViews.get(currentIndex);
				boolean animating = false;
				int targetIndex = 0;
				boolean shouldMoveToNextView = false;
				int toIndex = currentIndex;
                FlipmagDetailViewTablet flipmagView = null;
                View childAt = outgoingVie.view;
                if(childAt instanceof FlipmagDetailViewTablet) {
                    flipmagView = (FlipmagDetailViewTablet) childAt;
                    int fromIndex = flipmagView.getCurrentViewIndex();
                    if (flipDirection == FlipDirection.NEXT && fromIndex < flipmagView.getNumberOfPages() - 1) {
                        animating = true;
                        targetIndex = fromIndex + 1;
                    } else if (flipDirection == FlipDirection.PREVIOUS && fromIndex > 0) {
                        animating = true;
                        targetIndex = fromIndex - 1;
                    }
                }

                if(animating) {
					switch (flipDirection) {
						case NEXT:
							// The flipmag detail view is about to flip to the next article. Add a fake spread at the end
							// boundary
							toIndex = currentIndex + 1;
							// When the detail view is the last flippable view, a fake view is
							// appended so there is a spread to flip onto. ResetViewsTask runs
							// after the flip starts.
							if (toIndex == flippableViews.size()) {
								View fakeView = new View(getContext());
								fakeView.setTag(fakeTag);
								addFlippableView(-1, fakeView);
								shouldMoveToNextView = true;
							}

							// Top of the prev magazine needs to be covered up for this spread
							pageStack.page(currentIndex - 1).setAngle(0);
							break;
						case PREVIOUS: {
							// The flipmag detail view is about to go to the previous article. Add a fake spread
							int previousFlipIndex = currentIndex - 1;
							toIndex = Math.max(0, previousFlipIndex);
							// previousFlipIndex is -1 only at index 0. Inserting the fake view at
							// 0 increments currentIndex, so currentIndex still names the detail
							// view and toIndex 0 is the fake view.
							if (previousFlipIndex != toIndex) {
								View fakeView = new View(getContext());
								fakeView.setTag(fakeTag);
								addFlippableView(0, fakeView);
								shouldMoveToNextView = true;
							}

							// Top of the current spread should be covered up so that we orient another article spread
							pageStack.page(currentIndex).setAngle((float) Math.PI);
						}
						break;
						default:
							toIndex = currentIndex - 1;
							shouldMoveToNextView = false;
							break;
					}

					// The incoming page texture is drawn from the detail view's target article
					// rather than from the view at toIndex.
					if(toIndex < flippableViews.size()) {
						FlipPage page = pageStack.page(toIndex);
						ActionBarView screenshot = ScreenshotCreator.instance.acquireBitmap();
						Canvas canvas = new Canvas(screenshot.bitmap);
						flipmagView.drawPage(canvas, targetIndex);
						page.setTexture(screenshot);
						flippableViews.get(toIndex).pendingDraw = false;
						flippableViews.get(toIndex).textureDirty = false;
					}

                }

				if(!animating) {
					FlipPage nextPage;
					switch (flipDirection) {
						case NEXT:
							// Get the bitmap below the currently active page.
							toIndex = currentIndex + 1;
							break;
						case PREVIOUS:
							toIndex = currentIndex - 1;
							break;
						default:
							toIndex = currentIndex - 1;
							break;
					}

					nextPage = pageStack.page(toIndex);
					if(outgoingVie.view instanceof FlipmagDetailViewTablet
							   && toIndex < flippableViews.size()
							   && toIndex >= 0) {

						FlipViewEvent incomingVie = flippableViews.get(toIndex);
						// The tag is compared by reference with ==, against fakeTag. Returning
						// null here means no flip is started.
						if (incomingVie.view.getTag() == fakeTag) {
							// Users can flip away from the fake end spread page by touching
							// (not swiping). Disable this with a haptic feedback tick
							performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
							return null;
						}

						// The incoming texture is captured synchronously so the flip shows its
						// current contents.
						nextPage.setTexture(ScreenshotCreator.instance.captureView(incomingVie));
						incomingVie.pendingDraw = false;
						incomingVie.textureDirty = false;
					}
				}
				animatingBottom = super.startFlip(flipDirection, x, y, allowPartialFlips);

				if (shouldMoveToNextView) {
					runAfterFlipStart(new ResetViewsTask(this));
				}
				flipListeners.notifyObservers(FlipState.FLIP_STARTED, null);
			}
		}
		return animatingBottom;
	}

	public static boolean isInVisibleSpread(View view) {
		boolean containsVisibleSpread = false;
		View parent = view;
		// Walks up the parents until the enclosing wrapper. Without one it returns false.
		while (!(parent instanceof FlipViewEvent)) {
			ViewParent next = parent.getParent();
			if (next == null || !(next instanceof View)) {
				return containsVisibleSpread;
			}
			parent = (View) next;
		}
		containsVisibleSpread = ((FlipViewEvent) parent).visible;
		return containsVisibleSpread;
	}

	public final FlipTask scheduleFlipAnimation(float targetAngle, int duration) {
		lastTouchTime = SystemClock.elapsedRealtime();
		long millis = System.currentTimeMillis();
		// Calls within duration ms of the last accepted one are ignored and return null.
		if (millis - lastScheduleTime >= duration) {
			FlipAnimationTask flipTask;

			lastScheduleTime = millis;

			// Animate forward or backward one page.
			int targetIndex = getCurrentViewIndex(); // Store because it may change during this method
			// The current and next pages need textures before beginFlip, because new pages have
			// none yet.
			if (pageStack.page(targetIndex).isNew) {
				pageStack.page(targetIndex).setTexture(getPageTexture(targetIndex));
			}
			++targetIndex;
			if (pageStack.page(targetIndex).isNew) {
				pageStack.page(targetIndex).setTexture(getPageTexture(targetIndex));
			}

			FlipPage animatingPage = beginFlip(FlipDirection.NEXT, 0, 0);
			if (animatingPage != null) {
				animatingPage.animating = true;
				flipTask = new FlipAnimationTask(this, targetAngle, duration, animatingPage);
				// Runs at once and then every 10 ms on the shared timer.
				FlipboardManager.instance.sharedTimer.scheduleAtFixedRate(flipTask, 0, 10);
			} else {
				flipTask = null;
			}

			return flipTask;
		} else {
			return null;
		}
	}

	private void enableZoomedOut() {
		FlipboardManager.logUIThreadCheck("FlipTransitionViews:enabledZoomedOut");
		zoomedOut = true;
		setBackgroundResource(R.color.gray_dark);

		for (int i = 0; i < 9; i++) {
			// Nine slots around the current view, offsets -4..+4. Slot 4 is the current view, in
			// the centre of the 3x3 grid.
			int index = currentIndex + i - 4;
			if (index >= 0 && index <= flippableViews.size() - 1) {
				final FlipViewEvent view = flippableViews.get(index);
				view.setVisible(true);
				view.clearAnimation();
			}
		}

	}

	@TargetApi(16)
	private void zoomToPage(int targetOffset) {
		FlipboardManager.logUIThreadCheck("FlipTransitionViews:enabledZoomedOut");
		zoomedOut = false;
		zoomLevel = 1.0f;

		// Check in case we're near the end of the set of views.
		if (currentIndex + targetOffset > flippableViews.size() - 1 || currentIndex + targetOffset < 0) {
			targetOffset = 0;
		}
		// An offset that would leave the list was reset to 0 above, so the current view is kept.
		final int targetIndex = currentIndex + targetOffset;

		for (int i = 0; i < 9; i++) {
			final int index = currentIndex + i - 4;
			if (index >= 0 && index <= flippableViews.size() - 1) {
				// Same angle rule as setCurrentViewIndex, relative to the target.
				float angle = index < targetIndex ? 0f : (float) Math.PI;
				pageStack.page(index).setAngle(angle);
				final FlipViewEvent view = flippableViews.get(index);
				if (index != targetIndex) {
					AndroidUtil.positionForDistance(view, true, (index - targetIndex));
					// Views before the target slide up off-screen and later ones slide down, then
					// hide when the animation ends.
					int targetY = index < targetIndex ? -getHeight() : getHeight();
					view.animate()
						.x(0)
						.y(targetY)
						.scaleX(1f)
						.scaleY(1f)
						.setInterpolator(DECELERATE_INTERPOLATOR)
						.setDuration(700)
						.withLayer()
						.withEndAction(new HideViewTask(this, view));
				} else {
					view.animate()
						.x(0)
						.y(0)
						.scaleX(1f)
						.scaleY(1f)
						.setInterpolator(DECELERATE_INTERPOLATOR)
						.setDuration(700)
						.withLayer();
				}
			}
		}

		// The 700 ms delay matches the animation duration.
		FlipboardManager.instance.postDelayedToMain(700, new ClearBackgroundTask(this));
		// Assigned last because the loop above positions the nine slots around the old
		// currentIndex.
		currentIndex = targetIndex;
	}

	@Override
	public boolean isComplete() {
		boolean result = false;
		if (zoomedOut) {
			zoomToPage(0);
			result = true;
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;
		// scaleDetector is non-null only when scaleEnabled, which is fixed at construction.
		if (scaleEnabled) {
			scaleDetector.onTouchEvent(ev);

			if (!scaleDetector.isInProgress()) {
				if (zoomedOut && !touchHandled) {
					// If we are already zoomed out and we click on a
					// thumbnail, handle it.
					float x = ev.getX();
					float y = ev.getY();

					// Maps a tap to a grid cell. A top-left tap gives offset -4, the centre 0, and
					// bottom-right +4.
					int columnClicked = (int) (x * 3 / getWidth());
					int rowClicked = (int) (y * 3 / getHeight());
					zoomToPage((rowClicked * 3) + columnClicked - 4);

					touchHandled = true;
				} else {
					// If the user is currently touching one of the thumbnails,
					// don't treat as a swipe action
					handled = false;
				}
			}
		} else {
			handled = false;
		}
		if (!handled) {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

    @Override
	public boolean onScale(ScaleGestureDetector detector) {
		// A pinch-in step with factor 0.9 gives 0.114, so zoomLevel drops by that much.
		scaleDelta = 1 - detector.getScaleFactor();
		scaleDelta *= 1.14;
		zoomLevel -= scaleDelta;

		// zoomLevel is 1 for full size and 0 for the full grid.
		zoomLevel = FlipUtil.clampFloat(zoomLevel, 0, 1f);

		float itemWidth = getWidth() / 3;
		float itemHeight = getHeight() / 3;
		for (int i = 0; i < 9; i++) {
			int index = currentIndex + i - 4;
			if (index >= 0 && index <= flippableViews.size() - 1) {
				final FlipViewEvent view = flippableViews.get(index);
				// The centre view scales from 1.0 at zoomLevel 1 down to 0.3167 at 0. The others
				// stay at 0.3167.
				float targetScale = index == currentIndex ? 0.31666666f + (0.68333334f * zoomLevel) : 0.31666666f;
				view.setScaleX(targetScale);
				view.setScaleY(targetScale);

				// Start positions when fully zoomed in: earlier slots above the screen, the centre
				// in place, later slots below.
				float sourceTranslationY = i < 4 ? -getHeight() : i == 4 ? 0 : getHeight();

				int cellRow = i / 3;
				int cellColumn = i % 3;

				// Cell offsets for width 900: columns 0, 1, 2 give -300, 0 and 300.
				float targetTranslationX = cellColumn * (getWidth() / 3f) - (getWidth() / 2) + (itemWidth / 2f);
				float targetTranslationY = cellRow * (getHeight() / 3f) - (getHeight() / 2) + (itemHeight / 2f);
				view.setX(targetTranslationX + (targetTranslationX - targetTranslationX) * zoomLevel);
				view.setY(targetTranslationY + (sourceTranslationY - targetTranslationY) * zoomLevel);
			}
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (!zoomedOut) {
			enableZoomedOut();

			// Cancel out the current drag action.
			super.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Zooms back in unless the last step zoomed out by 0.01 or more. That needs either a
		// zoom-in step of at least 0.01 or zoomLevel at or above 0.5. Otherwise the grid is fully
		// opened.
		if (!(scaleDelta >= .01) && (scaleDelta <= -.01 || zoomLevel >= .5)) {
			zoomToPage(0);
		} else {
			FlipboardManager.logUIThreadCheck("FlipTransitionViews:enabledZoomedOut");
			if (!zoomedOut) {
				enableZoomedOut();
			}

			// We zoomed out past threshold. Animate to zoom out all the way.
			float itemWidth = getWidth() / 3;
			float itemHeight = getHeight() / 3;
			for (int i = 0; i < 9; i++) {
				final int index = currentIndex + i - 4;
				if (index >= 0 && index <= flippableViews.size() - 1) {
					final FlipViewEvent view = flippableViews.get(index);
					// +-----------------------+
					// | 0.0 | 1.0 | 2.0 |
					// +-----------------------+
					// | 3.0 | 4.* | 5.0 |
					// +-----------------------+
					// | 6.0 | 7.0 | 8.0 |
					// +-----------------------+

					int cellRow = i / 3;
					int cellColumn = i % 3;

					float translationX = cellColumn * (getWidth() / 3f) - (getWidth() / 2) + (itemWidth / 2f);
					float translationY = cellRow * (getHeight() / 3f) - (getHeight() / 2) + (itemHeight / 2f);

					ViewPropertyAnimator animator = view.animate()
														.x(translationX)
		 												.y(translationY)
														.scaleX(0.31666666f)
														.scaleY(0.31666666f)
														.setInterpolator(DECELERATE_INTERPOLATOR)
														.withLayer();
					animator.setDuration(700);
					// Slot 4 gets no end action.
					if (i != 4) {
						animator.withEndAction(new ShowViewTask(this, view));
					}
				}
			}

			final FlipboardActivity activity = (FlipboardActivity) getContext();
			// While zoomed out, isComplete zooms back to the current page and returns true.
			activity.registerOnBackPressedListener(this);
		}

		// Use this so that the next scale end event doesn't change the state again.
		touchHandled = true;
	}

	@Override
	public final void dumpViews() {
		super.dumpViews();
	}
}
