package flipboard.gui.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import flipboard.util.FlipLog;

/**
 * Base of the flipping views: holds a stack of pages and turns them like the leaves of a book,
 * following the finger or animated. The pages themselves are views of the subclass; while a flip
 * runs, their screenshots (textures) are drawn by OpenGL on a surface laid over them, and the
 * views are swapped underneath. Subclasses supply the pages and their textures and hear about
 * every step of a flip (flipWillComplete, onFlipFinished, onFlipsIdle, onFlipNextToLoadMore,
 * onFlipPreviousToRefresh).
 */
public abstract class GLFlipView extends ViewGroup implements GLSurfaceView.Renderer {
    public static final FlipLog log = FlipLog.getLogger("flip");

    /**
     * Index of the page shown.
     */
    public int currentIndex;

    /**
     * The page stack drawn on the GL surface.
     */
    public final GlHost pageStack;

    /**
     * The GL surface over the pages.
     */
    public final GLSurfaceView rendererView;

    /**
     * Same as rendererView, under the name the GL elements use.
     */
    public final GLSurfaceView surfaceView;

    /**
     * Render state shared by the UI and GL threads.
     */
    public final FlipRenderState flipState = new FlipRenderState();

    /**
     * Textures set on elements and not yet uploaded.
     */
    public final AtomicInteger pendingTextures = new AtomicInteger();

    /**
     * Batches of frame tasks handed to the UI thread and not yet run.
     */
    public final AtomicInteger pendingCount = new AtomicInteger();

    public boolean touchHandled;

    public boolean paused;

    public boolean flipping;

    public boolean flipEnabled = true;

    /**
     * Swaps the flip directions (for right-to-left content).
     */
    public boolean reversed;

    /**
     * Highest number of pages reached.
     */
    public int furthestIndex;

    public int flipCount;

    /**
     * Texture of the start book-end (the section cover).
     */
    public ActionBarView coverTexture;

    public long lastFlipTime;

    public long lastTouchTime;

    /**
     * GL texture names of the renderer: 0 unused, 1 the book-end arrow.
     */
    public final int[] textureIds = new int[2];

    /**
     * Size of the book-end arrow on screen.
     */
    public final Rect viewport = new Rect();

    /**
     * Part of the arrow texture filled by the arrow image.
     */
    public final PointF textureScale = new PointF(1f, 1f);

    public int pageWidth;

    public int pageHeight;

    public final Rect pageRect = new Rect();

    /**
     * True when the GL implementation only takes power-of-two textures.
     */
    public boolean requiresPowerOfTwo;

    private boolean shouldHaveFlipToRefresh = true;

    private volatile boolean started;

    private volatile boolean surfaceReady;

    private float eyeDistance;

    private boolean pagesLoaded;

    private final List<Flip> flips = new ArrayList<Flip>();

    private Flip dragFlip;

    private Flip lastBegunFlip;

    private final List<Runnable> afterFlipTasks = new ArrayList<Runnable>();

    private final int touchSlop;

    private final int minFlingVelocity;

    private VelocityTracker velocityTracker;

    private float downX;

    private float downY;

    private boolean multiTouch;

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            stepAnimations();
        }
    };

    private boolean animationPosted;

    /**
     * One flip: a leaf turning from one side to the other, dragged or animated.
     */
    static final class Flip {
        final FlipDirection direction;
        final GlElement leaf;
        final boolean bookEnd;
        boolean allowPartial;
        boolean dragged;
        boolean completing;
        float target;
        float from;
        long animationStart;
        long duration;

        Flip(FlipDirection direction, GlElement leaf, boolean bookEnd) {
            this.direction = direction;
            this.leaf = leaf;
            this.bookEnd = bookEnd;
        }
    }

    /**
     * State the UI thread leaves for the next frame.
     */
    public final class FlipRenderState {
        /**
         * Asks for one more frame after the next one (the views under the surface changed).
         */
        public volatile boolean redrawPending;

        /**
         * Runs task on the UI thread after the next frame.
         */
        public final void post(Runnable task) {
            pageStack.queueTask(task);
        }
    }

    protected GLFlipView(Context context) {
        super(context);
        RendererSurfaceView surface = new RendererSurfaceView(this, context);
        rendererView = surface;
        surfaceView = surface;
        pageStack = new GlHost(this, this, surface);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        setWillNotDraw(true);
    }

    // --- what the subclass supplies -----------------------------------------------------------

    /**
     * The number of page textures to keep, including the current page.
     */
    public abstract int getDesiredNumberOfTextures();

    public abstract FlipViewEvent getCurrentView();

    protected abstract FlipViewEvent getNextView();

    protected abstract FlipViewEvent getPreviousView();

    /**
     * Whether the page at index needs a new texture before it is shown in a flip.
     */
    protected abstract boolean isPageFlippable(FlipPage page, int index);

    /**
     * A fresh screenshot of the page at index, or null.
     */
    public abstract ActionBarView getPageTexture(int index);

    public abstract int getNumberOfPages();

    /**
     * The current page will change in direction once the running flip ends.
     */
    public abstract void flipWillComplete(FlipDirection direction);

    /**
     * Checks the page textures around the current page.
     */
    public void checkTextures() {
    }

    /**
     * Logs the page views.
     */
    public void dumpViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            log.info("  child %d: %s visible=%s", i, child, child.getVisibility() == View.VISIBLE);
        }
    }

    // --- flip events ---------------------------------------------------------------------------

    /**
     * A flip ended on a new page.
     */
    public void onFlipFinished(FlipDirection direction) {
    }

    /**
     * A flip has started.
     */
    protected void onFlipStarted() {
    }

    /**
     * A flip has ended on a new page, after onFlipFinished(FlipDirection).
     */
    protected void onFlipFinished() {
    }

    /**
     * Pages were added or removed.
     */
    public void onPagesChanged() {
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof FlipViewEvent) {
            onPagesChanged();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof FlipViewEvent) {
            onPagesChanged();
        }
    }

    /**
     * The last running flip ended.
     */
    public void onFlipsIdle() {
        requestRender();
    }

    /**
     * The last page was pulled far enough to ask for more pages.
     */
    protected void onFlipNextToLoadMore() {
    }

    /**
     * The first page was pulled back far enough to ask for the section again.
     */
    protected void onFlipPreviousToRefresh() {
    }

    // --- pages ---------------------------------------------------------------------------------

    public int getCurrentViewIndex() {
        return currentIndex;
    }

    public void setCurrentViewIndex(int index) {
        currentIndex = index;
        requestRender();
    }

    /**
     * Flips to the page at index: one animated flip for a neighbour, a jump otherwise.
     */
    public void flipToPage(int index, boolean animate) {
        switchToPage(index, animate);
    }

    /**
     * Does the work of flipToPage; subclasses that post flipToPage call this when the post runs.
     */
    public final void switchToPage(int index, boolean animate) {
        if (index < 0 || index >= getNumberOfPages() || index == currentIndex) {
            return;
        }
        if (animate && flips.isEmpty() && Math.abs(index - currentIndex) == 1) {
            if (index > currentIndex) {
                flip(FlipDirection.NEXT);
            } else {
                flip(FlipDirection.PREVIOUS);
            }
            return;
        }
        final FlipViewEvent fromView = getCurrentView();
        pageStack.beginTransaction("switchToPage");
        try {
            for (int i = 0; i < pageStack.flipPages.size(); i++) {
                pageStack.flipPages.get(i).setAngle(i < index ? 0f : (float) Math.PI);
            }
            currentIndex = index;
        } finally {
            pageStack.endTransaction();
        }
        furthestIndex = Math.max(furthestIndex, currentIndex + 1);
        if (animate) {
            final FlipViewEvent toView = getCurrentView();
            pageStack.queueTask(new Runnable() {
                @Override
                public void run() {
                    if (fromView != null) {
                        fromView.setVisible(false);
                    }
                    if (toView != null) {
                        toView.setVisible(true);
                    }
                }
            });
        }
        requestRender();
    }

    /**
     * Distance in pages from the current page to the page holding view.
     */
    public int getViewOffset(View view) {
        View v = view;
        while (v != null && !(v instanceof FlipViewEvent)) {
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return v == null ? 0 : ((FlipViewEvent) v).index - currentIndex;
    }

    /**
     * Takes a new texture of the page at index.
     */
    protected void invalidatePage(int index) {
        if (ScreenshotCreator.instance == null || index < 0 || index >= getNumberOfPages()) {
            return;
        }
        ActionBarView texture = getPageTexture(index);
        if (texture != null) {
            pageStack.page(index).setTexture(texture);
        }
    }

    /**
     * Takes new textures of all pages.
     */
    public void refresh() {
        for (int i = 0; i < getNumberOfPages(); i++) {
            pageStack.page(i).isNew = true;
        }
        checkTextures();
        requestRender();
    }

    public final void setShouldHaveFlipToRefresh(boolean shouldHaveFlipToRefresh) {
        this.shouldHaveFlipToRefresh = shouldHaveFlipToRefresh;
        if (pageStack.startPage instanceof GlTextHeader) {
            ((GlTextHeader) pageStack.startPage).setEnabled(shouldHaveFlipToRefresh);
        }
    }

    /**
     * True when pages are flipped up and down (taller than wide) rather than left and right.
     */
    public final boolean isVerticalFlip() {
        return pageHeight > pageWidth;
    }

    // --- flipping ------------------------------------------------------------------------------

    public final int getRunningFlips() {
        return flips.size();
    }

    public final boolean isFlipping() {
        return flipping || !flips.isEmpty();
    }

    public final void setFlipping(boolean flipping) {
        this.flipping = flipping;
    }

    public final long getLastFlipTime() {
        return lastFlipTime;
    }

    /**
     * True while two or more fingers are down (a pinch).
     */
    public boolean isPanningOrZooming() {
        return multiTouch;
    }

    /**
     * A flip let go after a drag shorter than this (pixels) falls back.
     */
    protected int getCancelDistance() {
        return touchSlop;
    }

    /**
     * Whether flipping on from the last page goes to the first (and back from the first to the
     * last) instead of pulling at the end of the stack.
     */
    protected boolean wrapsAround() {
        return false;
    }

    /**
     * Whether the first and last pages can be pulled a little past the ends of the stack.
     */
    protected boolean isBounceEnabled() {
        return true;
    }

    /**
     * Called once, at the first layout with pages.
     */
    protected void onPagesLoaded() {
    }

    /**
     * Whether a flip may start while page textures are still uploading.
     */
    protected boolean canFlipWhileLoading() {
        return false;
    }

    /**
     * This view, as the renderer of its pages.
     */
    public final GLFlipView getRenderer() {
        return this;
    }

    /**
     * Runs task on the UI thread once no flip runs any more.
     */
    public final void runAfterFlip(Runnable task) {
        if (flips.isEmpty()) {
            pageStack.postToUi(task);
        } else {
            afterFlipTasks.add(task);
        }
    }

    /**
     * Runs task on the UI thread once the started flip has been drawn.
     */
    public final void runAfterFlipStart(Runnable task) {
        pageStack.queueTask(task);
    }

    /**
     * Starts turning the leaf for a flip in direction: the current page for NEXT, the one before
     * for PREVIOUS, or a book-end pull at either end. Returns the page turned (null for the start
     * book-end, or when no flip can start).
     */
    public final FlipPage beginFlip(FlipDirection direction, int x, int y) {
        lastBegunFlip = null;
        int count = getNumberOfPages();
        if (!flipEnabled || count == 0) {
            return null;
        }
        GlElement leaf;
        boolean bookEnd = false;
        int target;
        if (wrapsAround() && count > 1 && ((direction == FlipDirection.NEXT && currentIndex == count - 1)
                || (direction == FlipDirection.PREVIOUS && currentIndex == 0))) {
            switchToPage(direction == FlipDirection.NEXT ? 0 : count - 1, true);
            return null;
        }
        if (direction == FlipDirection.NEXT) {
            if (currentIndex < count - 1) {
                leaf = pageStack.page(currentIndex);
                target = currentIndex + 1;
            } else {
                leaf = pageStack.page(count - 1);
                bookEnd = true;
                target = -1;
            }
        } else {
            if (currentIndex > 0) {
                leaf = pageStack.page(currentIndex - 1);
                target = currentIndex - 1;
            } else {
                if (!shouldHaveFlipToRefresh || pageStack.startPage == null) {
                    return null;
                }
                leaf = pageStack.startPage;
                bookEnd = true;
                target = -1;
            }
        }
        if (bookEnd && !isBounceEnabled()) {
            return null;
        }
        for (Flip running : flips) {
            if (running.leaf == leaf) {
                return null;
            }
        }
        // The pages shown during the flip need textures first.
        if (isPageFlippable(pageStack.page(currentIndex), currentIndex)) {
            invalidatePage(currentIndex);
        }
        if (target >= 0 && isPageFlippable(pageStack.page(target), target)) {
            invalidatePage(target);
        }
        Flip flip = new Flip(direction, leaf, bookEnd);
        flip.from = leaf.angle;
        flip.target = leaf.angle;
        flips.add(flip);
        lastBegunFlip = flip;
        leaf.animating = true;
        leaf.finished = false;
        lastFlipTime = System.currentTimeMillis();
        FlipEventRegistry.onAnimationStarted();
        onFlipStarted();
        requestRender();
        return leaf instanceof FlipPage ? (FlipPage) leaf : null;
    }

    /**
     * Starts a flip at the touch point (x, y); subclasses hook in here. allowPartialFlips lets the
     * finger hold the leaf part-way.
     */
    protected FlipPage startFlip(FlipDirection direction, float x, float y, boolean allowPartialFlips) {
        FlipPage page = beginFlip(direction, (int) x, (int) y);
        if (lastBegunFlip != null) {
            lastBegunFlip.allowPartial = allowPartialFlips;
        }
        return page;
    }

    /**
     * Sends every flip held by a finger back to where it started.
     */
    public final void flipBack() {
        for (Flip flip : new ArrayList<Flip>(flips)) {
            if (flip.dragged) {
                if (flip == dragFlip) {
                    dragFlip = null;
                }
                finishFlip(flip, false);
            }
        }
    }

    /**
     * Flips to the next page (or bounces the last page).
     */
    public final void flipForward() {
        flip(reversed ? FlipDirection.PREVIOUS : FlipDirection.NEXT);
    }

    /**
     * Flips to the previous page (or bounces the first page).
     */
    public final void flipBackward() {
        flip(reversed ? FlipDirection.NEXT : FlipDirection.PREVIOUS);
    }

    private void flip(FlipDirection direction) {
        if (!flips.isEmpty()) {
            return;
        }
        lastBegunFlip = null;
        startFlip(direction, getWidth() / 2f, getHeight() / 2f, false);
        Flip flip = lastBegunFlip;
        if (flip == null) {
            return;
        }
        if (flip.bookEnd) {
            // Nothing to flip to: lift the leaf a little and let it fall back.
            float lifted = direction == FlipDirection.NEXT ? (float) (Math.PI * 0.8) : (float) (Math.PI * 0.2);
            flip.leaf.onPull(lifted);
            finishFlip(flip, false);
        } else {
            finishFlip(flip, true);
        }
    }

    /**
     * Lets a started flip run to its end: over to the other side when complete, back otherwise.
     */
    private void finishFlip(Flip flip, boolean complete) {
        flip.dragged = false;
        flip.completing = complete && !flip.bookEnd;
        if (flip.completing) {
            flipWillComplete(flip.direction);
        }
        boolean overToFirstHalf = flip.direction == FlipDirection.NEXT;
        if (!flip.completing) {
            overToFirstHalf = !overToFirstHalf;
        }
        if (flip.bookEnd) {
            // book-ends always fall back to where they rest
            overToFirstHalf = flip.leaf == pageStack.startPage;
        }
        flip.from = flip.leaf.angle;
        flip.target = overToFirstHalf ? 0f : (float) Math.PI;
        flip.animationStart = SystemClock.uptimeMillis();
        flip.duration = 80 + (long) (320 * Math.abs(flip.target - flip.from) / Math.PI);
        postAnimationStep();
    }

    private void postAnimationStep() {
        if (!animationPosted) {
            animationPosted = true;
            pageStack.postToUi(animationStep, 16);
        }
    }

    /**
     * Moves every released flip one step towards its end. Runs on the UI thread.
     */
    private void stepAnimations() {
        animationPosted = false;
        long now = SystemClock.uptimeMillis();
        boolean more = false;
        for (Flip flip : new ArrayList<Flip>(flips)) {
            if (flip.dragged || flip.duration == 0) {
                continue;
            }
            float t = Math.min(1f, (now - flip.animationStart) / (float) flip.duration);
            float eased = 1f - (1f - t) * (1f - t);
            flip.leaf.onPull(flip.from + (flip.target - flip.from) * eased);
            if (t >= 1f) {
                endFlip(flip);
            } else {
                more = true;
            }
        }
        if (more) {
            postAnimationStep();
        }
    }

    /**
     * A flip has come to rest.
     */
    private void endFlip(Flip flip) {
        if (!flips.remove(flip)) {
            return;
        }
        flip.leaf.setAngle(flip.target);
        flip.leaf.animating = false;
        flip.leaf.finished = true;
        lastFlipTime = System.currentTimeMillis();
        FlipEventRegistry.onAnimationEnded();
        if (flip.completing) {
            onFlipFinished(flip.direction);
            onFlipFinished();
        }
        if (flips.isEmpty()) {
            flipping = false;
            onFlipsIdle();
            List<Runnable> tasks = new ArrayList<Runnable>(afterFlipTasks);
            afterFlipTasks.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    /**
     * A flip animated by a FlipTask (from another thread) has ended.
     */
    public final void onFlipComplete(final GlElement leaf) {
        pageStack.postToUi(new Runnable() {
            @Override
            public void run() {
                for (Flip flip : new ArrayList<Flip>(flips)) {
                    if (flip.leaf == leaf) {
                        flip.target = leaf.angle;
                        endFlip(flip);
                    }
                }
            }
        });
    }

    // --- touch ---------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                multiTouch = false;
                touchHandled = false;
                lastTouchTime = SystemClock.elapsedRealtime();
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!flipEnabled || multiTouch) {
                    return false;
                }
                float along = alongAxis(ev.getX() - downX, ev.getY() - downY);
                float across = acrossAxis(ev.getX() - downX, ev.getY() - downY);
                return Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                multiTouch = false;
                lastTouchTime = SystemClock.elapsedRealtime();
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                return true;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(ev, false);
                lastTouchTime = SystemClock.elapsedRealtime();
                if (!flipEnabled || multiTouch) {
                    return true;
                }
                float along = alongAxis(ev.getX() - downX, ev.getY() - downY);
                if (dragFlip == null) {
                    if (Math.abs(along) <= touchSlop || !flips.isEmpty()) {
                        return true;
                    }
                    FlipDirection direction = along < 0 ? FlipDirection.NEXT : FlipDirection.PREVIOUS;
                    if (reversed) {
                        direction = direction == FlipDirection.NEXT ? FlipDirection.PREVIOUS : FlipDirection.NEXT;
                    }
                    lastBegunFlip = null;
                    startFlip(direction, ev.getX(), ev.getY(), true);
                    dragFlip = lastBegunFlip;
                    if (dragFlip == null) {
                        return true;
                    }
                    dragFlip.dragged = true;
                    touchHandled = true;
                }
                dragFlip.leaf.onPull(dragAngle(dragFlip, along));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                trackVelocity(ev, false);
                Flip flip = dragFlip;
                dragFlip = null;
                float velocity = 0f;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = alongAxis(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (flip != null) {
                    if (reversed) {
                        velocity = -velocity;
                    }
                    float angle = flip.leaf.angle;
                    boolean complete;
                    float moved = alongAxis(ev.getX() - downX, ev.getY() - downY);
                    if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || Math.abs(moved) < getCancelDistance()) {
                        complete = false;
                    } else if (flip.direction == FlipDirection.NEXT) {
                        complete = velocity < -minFlingVelocity || (velocity <= minFlingVelocity && angle < Math.PI / 2);
                    } else {
                        complete = velocity > minFlingVelocity || (velocity >= -minFlingVelocity && angle > Math.PI / 2);
                    }
                    if (flip.bookEnd && flip.leaf != pageStack.startPage && angle < LoadMoreHeader.triggerAngle
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        onFlipNextToLoadMore();
                    }
                    if (flip.leaf == pageStack.startPage && angle > RefreshHeader.triggerAngle
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        onFlipPreviousToRefresh();
                    }
                    finishFlip(flip, complete);
                }
                multiTouch = false;
                return true;
            }
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev, boolean restart) {
        if (velocityTracker == null || restart) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private float alongAxis(float dx, float dy) {
        return isVerticalFlip() ? dy : dx;
    }

    private float acrossAxis(float dx, float dy) {
        return isVerticalFlip() ? dx : dy;
    }

    /**
     * The leaf angle for a finger moved by along pixels since it went down.
     */
    private float dragAngle(Flip flip, float along) {
        float size = isVerticalFlip() ? getHeight() : getWidth();
        if (size <= 0) {
            size = 1;
        }
        if (reversed) {
            along = -along;
        }
        float fraction = flip.direction == FlipDirection.NEXT ? -along / size : along / size;
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (!flip.bookEnd) {
            return flip.direction == FlipDirection.NEXT ? (float) (Math.PI * (1 - fraction)) : (float) (Math.PI * fraction);
        }
        // Book-ends give way only half as much and never past 45% of the turn.
        float pull = Math.min(0.45f, fraction / 2);
        return flip.leaf == pageStack.startPage ? (float) (Math.PI * pull) : (float) (Math.PI * (1 - pull));
    }

    // --- life cycle ----------------------------------------------------------------------------

    /**
     * Called when the view is attached: starts the renderer at once (a view detached again before a
     * posted start ran would ask a surface without a renderer to draw), or resumes it.
     */
    public void onAttach() {
        if (!started) {
            new RendererStartTask(this).run();
        } else if (!paused) {
            post(new RendererResumeTask(this));
        }
    }

    /**
     * Sets up the GL surface and its renderer (once).
     */
    public final void start() {
        if (started) {
            return;
        }
        started = true;
        rendererView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        rendererView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        rendererView.setZOrderOnTop(true);
        rendererView.setRenderer(this);
        rendererView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (rendererView.getParent() == null) {
            addView(rendererView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Resumes drawing after a pause.
     */
    public final void resume() {
        paused = false;
        if (started) {
            rendererView.onResume();
        }
        requestRender();
    }

    public void onActivityResume() {
        if (paused) {
            resume();
        }
    }

    public void onActivityPause() {
        paused = true;
        if (started) {
            rendererView.onPause();
        }
        onSurfaceLost();
    }

    /**
     * Ends all flips and lets go of the pages' textures.
     */
    public void destroy() {
        pageStack.removeFromUi(animationStep);
        animationPosted = false;
        for (Flip flip : new ArrayList<Flip>(flips)) {
            flips.remove(flip);
            FlipEventRegistry.onAnimationEnded();
        }
        afterFlipTasks.clear();
        pageStack.beginTransaction("destroy");
        try {
            for (FlipPage page : pageStack.flipPages) {
                pageStack.recyclePage(null, page, true);
            }
        } finally {
            pageStack.endTransaction();
        }
        if (started) {
            rendererView.onPause();
        }
        onSurfaceLost();
    }

    /**
     * Every frame task of a batch has run on the UI thread.
     */
    public void onPendingDone() {
        if (flips.isEmpty()) {
            // one more frame, so the surface clears over the views now in place
            requestRender();
        }
    }

    /**
     * Logs the state of the view and its pages.
     */
    public final void dump() {
        log.info("%s: current=%d pages=%d flips=%d started=%s surface=%s paused=%s pendingTextures=%d",
                getClass().getSimpleName(), currentIndex, getNumberOfPages(), flips.size(), started, surfaceReady, paused,
                pendingTextures.get());
        for (FlipPage page : pageStack.flipPages) {
            log.info("  %s", page);
        }
        dumpViews();
    }

    /**
     * True while the GL surface can draw and take textures.
     */
    public final boolean isRendering() {
        return started && surfaceReady && !paused;
    }

    public final void requestRender() {
        if (started) {
            rendererView.requestRender();
        }
    }

    private void onSurfaceLost() {
        surfaceReady = false;
        // The GL context and its textures go with the surface.
        for (FlipPage page : pageStack.flipPages) {
            page.dropTexture();
            page.hasTexture = false;
            page.textureId[0] = 0;
            page.isNew = true;
        }
        pageStack.flushFrameTasks();
    }

    // --- layout --------------------------------------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (rendererView.getParent() == this) {
            rendererView.layout(0, 0, width, height);
        }
        if (!pagesLoaded && getNumberOfPages() > 0) {
            pagesLoaded = true;
            onPagesLoaded();
        }
        if (width != pageWidth || height != pageHeight) {
            pageWidth = width;
            pageHeight = height;
            pageRect.set(0, 0, width, height);
            // The page screenshots a flip draws come from a pool of bitmaps of the page size.
            if (width > 0 && height > 0) {
                if (ScreenshotCreator.instance == null) {
                    ScreenshotCreator.initialize(width, height);
                } else {
                    ScreenshotCreator.instance.updateSize(width, height);
                }
            }
        }
    }

    // --- GL thread -----------------------------------------------------------------------------

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
        requiresPowerOfTwo = extensions == null
                || (!extensions.contains("GL_OES_texture_npot") && !extensions.contains("GL_ARB_texture_non_power_of_two")
                && !extensions.contains("GL_IMG_texture_npot"));
        pageStack.beginTransaction("surfaceCreated");
        try {
            for (GlElement element : pageStack.allPages) {
                element.requiresPowerOfTwo = requiresPowerOfTwo;
                element.hasTexture = false;
                element.textureId[0] = 0;
                element.needsLayout = true;
                if (element instanceof FlipPage) {
                    ((FlipPage) element).isNew = true;
                }
            }
        } finally {
            pageStack.endTransaction();
        }
        gl.glGenTextures(2, textureIds, 0);
        loadArrowTexture(gl);
        surfaceReady = true;
        pageStack.postToUi(new Runnable() {
            @Override
            public void run() {
                checkTextures();
            }
        });
    }

    /**
     * Draws the book-end arrow (pointing down) into textureIds[1].
     */
    private void loadArrowTexture(GL10 gl) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int textureSize = requiresPowerOfTwo ? flipboard.util.FlipUtil.nextPowerOfTwo(size) : size;
        Bitmap arrow = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(arrow);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Path path = new Path();
        float unit = size / 8f;
        path.moveTo(3 * unit, unit);
        path.lineTo(5 * unit, unit);
        path.lineTo(5 * unit, 4 * unit);
        path.lineTo(7 * unit, 4 * unit);
        path.lineTo(4 * unit, 7 * unit);
        path.lineTo(unit, 4 * unit);
        path.lineTo(3 * unit, 4 * unit);
        path.close();
        canvas.drawPath(path, paint);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, arrow, 0);
        arrow.recycle();
        viewport.set(0, 0, size, size);
        textureScale.set((float) size / textureSize, (float) size / textureSize);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        // A perspective in which the plane at eyeDistance shows exactly width x height pixels,
        // centred on the origin with y up.
        float fieldOfView = (float) Math.toRadians(45);
        eyeDistance = (float) (height / 2f / Math.tan(fieldOfView / 2));
        float near = eyeDistance / 2;
        float far = eyeDistance * 3;
        float top = height / 2f * near / eyeDistance;
        float right = width / 2f * near / eyeDistance;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glFrustumf(-right, right, -top, top, near, far);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glTranslatef(0f, 0f, -eyeDistance);
        pageStack.releaseRecycled(gl);
        pageStack.beginTransaction("draw");
        try {
            boolean showing = false;
            for (FlipPage page : pageStack.flipPages) {
                // far pages give up their textures; the texture check gives them new ones later
                if (page.pending && !page.isNew && !page.animating) {
                    page.releaseResources(gl);
                }
                page.uploadTexture(gl);
                if (page.animating) {
                    showing = true;
                }
            }
            if (pageStack.startPage != null && pageStack.startPage.animating) {
                showing = true;
            }
            if (showing) {
                drawPages(gl);
            }
        } finally {
            pageStack.endTransaction();
        }
        pageStack.runFrameTasks();
        if (flipState.redrawPending) {
            flipState.redrawPending = false;
            rendererView.requestRender();
        } else if (showing()) {
            rendererView.requestRender();
        }
    }

    private boolean showing() {
        for (FlipPage page : pageStack.flipPages) {
            if (page.animating) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the page stack: the book-ends under a lifted end leaf, the flat leaves on top of each
     * half, then the leaves standing up. Runs on the GL thread inside a transaction.
     */
    private void drawPages(GL10 gl) {
        List<FlipPage> pages = pageStack.flipPages;
        int count = pages.size();
        if (count == 0) {
            return;
        }
        float flat = 0.001f;
        float pi = (float) Math.PI;
        GlElement start = pageStack.startPage;
        GlElement end = pageStack.endPage;
        FlipPage last = pages.get(count - 1);
        if (start != null && start.angle > flat) {
            start.draw(gl);
        }
        if (end != null && last.angle < pi - flat) {
            end.draw(gl);
        }
        // the leaves are drawn back to front in order, without depth test or face culling
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_CULL_FACE);
        // top of the first half: the back of the last flat leaf there
        int topFirst = -1;
        for (int i = count - 1; i >= 0; i--) {
            if (pages.get(i).angle <= flat) {
                topFirst = i;
                break;
            }
        }
        if (topFirst >= 0) {
            if (topFirst + 1 < count) {
                pages.get(topFirst + 1).drawFlat(gl, true);
            }
        } else if (start == null || start.angle <= flat) {
            pages.get(0).drawFlat(gl, true);
        }
        // top of the second half: the front of the first flat leaf there
        for (int i = 0; i < count; i++) {
            if (pages.get(i).angle >= pi - flat) {
                pages.get(i).drawFlat(gl, false);
                break;
            }
        }
        // leaves standing up: first-half ones from low to high, then second-half ones from high
        // to low, so the one nearest the middle of the stack ends on top
        for (int i = 0; i < count; i++) {
            FlipPage page = pages.get(i);
            if (page.angle > flat && page.angle < pi / 2) {
                page.draw(gl);
            }
        }
        for (int i = count - 1; i >= 0; i--) {
            FlipPage page = pages.get(i);
            if (page.angle >= pi / 2 && page.angle < pi - flat) {
                page.draw(gl);
            }
        }
        if (start != null && start.angle > flat) {
            // the first page's first half lifts off the start book-end
            pages.get(0).drawFirstHalfAt(gl, start.angle);
        }
    }
}
