/*
 * Shows one remote image inside a frame that also hosts a lazily built progress spinner and a
 * tap-to-load button. Every setImage variant ends in setSource, which keeps only http sources,
 * drops the previous download and registers an ImageLoadCallback on a new DownloadTask. That
 * task's priority comes from priorityFor and the page flip offset. When a load finishes,
 * onImageLoaded posts the bitmap to the UI thread, and updateState posts layout and tap-button
 * updates there. Attach, detach and page offset changes re-prioritize or release the running
 * download, and most methods that touch load state are synchronized on the view.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SettingsActivity;
import flipboard.app.AppStyles;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadTask;
import flipboard.io.FLBitmap;
import flipboard.io.ImageLoadHandle;
import flipboard.io.NetworkUtil;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

public class FLImageView extends FrameLayout implements ItemView {
    public static FlipLog logger = FlipLog.getLogger("image");

    // views
    public FLBitmapView bitmapView;
    /**
     * Sized by onMeasure and placed by onLayout; created together with busyView the first time the
     * spinner must show.
     */
    private FrameLayout busyContainer;
    FLBusyView busyView;
    /**
     * Created with tapButton the first time the tap-to-load button must show, then sized and
     * centred like busyContainer.
     */
    FrameLayout tapContainer;
    ImageButton tapButton;

    // image source state
    String url;
    FeedItem item;
    ImageListener listener;
    /**
     * Kept so a reload after a GIF preference change can pass it back to setSource.
     */
    PointF focusPoint;

    // load state
    DownloadTask downloadTask;
    /**
     * Observer registered on downloadTask; every path that drops the task removes this observer
     * from it before releasing it.
     */
    ImageLoadHandle loadHandle;
    /**
     * Set by retryLoad and cleared in onSourceReady; while set, the tap button stays hidden, and
     * on a limited connection the current page gets priority 100.
     */
    boolean retryRequested;

    // display options
    boolean loaded;
    private boolean busyBottomRight;
    /**
     * Load-in-progress flag as last passed to updateState; the spinner shows only while this is
     * set and the view is on the current page.
     */
    boolean busy;
    /**
     * True when only the default image has loaded; it drives the tap-to-load button.
     */
    private boolean tapEnabled;
    boolean fade;
    /**
     * Kept so reset can restore the rounding on the bitmap view.
     */
    private final boolean clipRound;
    boolean disableLoadingView;
    boolean animateGifs;
    /**
     * A failed load shows a toast only the first time.
     */
    boolean showFailureToast = true;

    public FLImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapView = new FLBitmapView(context, this);
        // Index 0 gives the placeholder, 1 recycling, 2 fade, 3 the alignment string and 4 round
        // clipping.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyles.FLImageView);
        bitmapView.setPlaceholder(a.getDrawable(0));
        bitmapView.setRecycle(a.getBoolean(1, false));
        fade = a.getBoolean(2, false);
        bitmapView.setFade(fade);
        clipRound = a.getBoolean(4, false);
        setClipRound(clipRound);

        // The GIF preference is sampled here and compared again in onPageOffsetChange, which
        // reloads the source when it has changed.
        animateGifs = FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.animateGifs);

        String align = a.getString(3);
        a.recycle();
        // Values other than "fit" or "fill", or no value, keep the bitmap view's own default
        // alignment.
        if (align != null) {
            if (align.equals("fit")) {
                bitmapView.setAlign(ScaleMode.FIT);
            } else if (align.equals("fill")) {
                bitmapView.setAlign(ScaleMode.FILL);
            }
        }

        addView(bitmapView);
    }

    /**
     * Creates a new image view that takes over the display settings of another one.
     */
    public FLImageView(Context context, FLImageView other) {
        super(context);
        bitmapView = new FLBitmapView(context, this);
        bitmapView.setPlaceholder(other.getPlaceholder());
        bitmapView.setRecycle(other.bitmapView.recycle);
        bitmapView.setFade(other.fade);
        fade = other.fade;
        bitmapView.setAlign(other.getAlign());
        bitmapView.setAllowPreloadOnUIThread(other.bitmapView.allowPreloadOnUiThread);
        // Display settings and source size are copied but no image source, so the new view loads
        // nothing until a setImage call.
        bitmapView.setSize(other.bitmapView.sourceSize);

        clipRound = other.clipRound;
        setClipRound(clipRound);

        animateGifs = FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.animateGifs);
        setId(other.getId());
        addView(bitmapView);
    }

    public void setBusyBottomRight(boolean b) {
        busyBottomRight = b;
    }

    /**
     * Returns null when there is no item, no image, or a non-positive width or height; setSource
     * passes the result to the bitmap view as its size before any data arrives.
     */
    public synchronized Point getOriginalSize() {
        if (item != null) {
            Picture image = item.findImage();
            if (image != null && image.width > 0 && image.height > 0) {
                return (new Point(image.width, image.height));
            }
        }
        return null;
    }

    /**
     * Width over height of the item's image, so 1200x800 gives 1.5; falls back to 1.0 when the
     * size is unknown.
     */
    public synchronized float getAspectRatio() {
        if (item != null) {
            Picture image = item.findImage();
            if (image != null && image.width > 0 && image.height > 0) {
                return ((float) image.width) / image.height;
            }
        }
        return 1.0f;
    }

    /**
     * If the image has already loaded, the listener is notified at once with a null source and not
     * stored; otherwise it is kept for onSourceReady.
     */
    public void setListener(ImageListener listener) {
        if (this.loaded && listener != null) {
            listener.onSourceReady(null);
        } else {
            this.listener = listener;
        }
    }

    /**
     * The observer is removed before its task is released, then the source, item and focus are
     * cleared, the spinner is zeroed and hidden, and the bitmap view is reset.
     */
    public final synchronized void reset() {
        if (loadHandle != null) {
            downloadTask.removeObserver(loadHandle);
            loadHandle = null;
        }
        if (downloadTask != null) {
            downloadTask.release();
            downloadTask = null;
        }

        url = null;
        item = null;
        focusPoint = null;
        loaded = false;

        if (busyView != null) {
            busyView.setProgress(0);
            busyView.setVisibility(View.INVISIBLE);
        }

        setClipRound(clipRound);
        bitmapView.reset();
    }

    /**
     * A null picture is ignored, so the current image stays; setImageBestFit clears the source
     * instead.
     */
    public void setImage(Picture image) {
        if (image != null) {
            setSource(image.getBestUrl(), null, null, image.getDefaultUrl());
        }
    }

    public void setImageBestFit(Picture image) {
        if (image == null) {
            setSource(null, null, null, null);
        } else {
            String src;
            // Asks the picture for a URL sized to the measured view, or to the display size before
            // the first measure; a null URL clears the source.
            if (getMeasuredWidth() > 0) {
                src = image.getUrlForSize(getMeasuredWidth(), getMeasuredHeight());
            } else {
                src = image.getUrlForSize(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
            }
            if (src == null) {
                setSource(null, null, null, null);
            } else {
                setSource(src, null, image.getFocusPoint(), image.getDefaultUrl());
            }
        }
    }

    public void setImage(String url) {
        setSource(url, null, null, null);
    }

    public final void setImage(String url, PointF focusPoint) {
        setSource(url, null, focusPoint, null);
    }

    public void setImage(FeedItem item) {
        if (item == null) {
            // With two null arguments this resolves to the String, PointF overload, which clears
            // the source.
            setImage(null, null);
        } else {
            String src;
            if (getMeasuredWidth() > 0) {
                src = item.getScaledImageUrl(getMeasuredWidth(), getMeasuredHeight());
            } else {
                src = item.getScaledImageUrl(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
            }
            if (src == null) {
                setImage(null, null);
            } else {
                // Focus point and default URL come from the item's image when it has one.
                Picture image = item.findImage();
                PointF focusPoint = null;
                String defaultUrl = null;
                if (image != null) {
                    focusPoint = image.getFocusPoint();
                    defaultUrl = image.getDefaultUrl();
                }
                setSource(src, item, focusPoint, defaultUrl);
            }
        }
    }

    public final void setSize(int width, int height) {
        this.bitmapView.setSize(new Point(width, height));
    }

    public void setPlaceholder(Drawable placeholder) {
        this.bitmapView.setPlaceholder(placeholder);
    }

    public void setAlign(ScaleMode align) {
        this.bitmapView.setAlign(align);
    }

    public ScaleMode getAlign() {
        return bitmapView.getAlign();
    }

    public void setAllowPreloadOnUIThread(boolean allow) {
        this.bitmapView.setAllowPreloadOnUIThread(allow);
    }

    public void setBitmap(int res) {
        this.bitmapView.setBitmap(res);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmapView.setBitmap(bitmap);
    }

    public Drawable getPlaceholder() {
        return this.bitmapView.getPlaceholder();
    }

    public void setRecycle(boolean recycle) {
        this.bitmapView.setRecycle(recycle);
    }

    public void setScaling(boolean scaling) {
        this.bitmapView.setScaling(scaling);
    }

    public RectF getImageRect() {
        return this.bitmapView.getImageRect();
    }

    public void setImageMatrix(Matrix matrix) {
        this.bitmapView.setImageMatrix(matrix);
    }

    public void setClipRound(boolean clip) {
        this.bitmapView.setClipRound(clip);
    }

    public void setFade(boolean fade) {
        this.fade = fade;
        this.bitmapView.setFade(fade);
    }

    /**
     * Does nothing when the filtered source equals the current url, including null to null, so
     * binding the same image again keeps the running load.
     */
    final synchronized void setSource(String source, FeedItem item, PointF focusPoint, String defaultSource) {
        // only http(s) sources are loaded
        if (source != null && !source.startsWith("http")) {
            source = null;
        }

        if ((url == null ? source != null : !url.equals(source))) {
            bitmapView.reset();
            this.url = source;
            this.item = item;
            this.focusPoint = focusPoint;

            // discard any previous load handle
            if (loadHandle != null) {
                downloadTask.removeObserver(loadHandle);
                loadHandle = null;
            }
            if (downloadTask != null) {
                downloadTask.release();
                downloadTask = null;
            }

            if (source != null) {
                // Sizes the bitmap view from the item's image, or with null when no item is known.
                bitmapView.setSize(getOriginalSize());
                downloadTask = DownloadManager.instance.download(source, false, false);
                loadHandle = new ImageLoadCallback(this, defaultSource);
                downloadTask.addObserver(loadHandle);

                if (loadHandle != null) {
                    // Priority depends on the current flip offset; see priorityFor.
                    loadHandle.setPriority(priorityFor(bitmapView.flipOffset));
                }
            }
        }
    }

    /**
     * A detached view gets 1, and a limited connection gets 2, except an explicit retry on the
     * current page, which gets 100. Otherwise a page to the left gets 90 - 2*offset, so -1 gives
     * 92 and -5 gives 100. A page to the right gets 100 - offset, so 0 gives 100, 3 gives 97, and
     * any offset from 90 up is floored at 10.
     */
    private int priorityFor(int flipOffset) {
        // detached
        if (flipOffset == Integer.MIN_VALUE) {
            return 1;

        } else if (NetworkUtil.instance.isLimitedConnection()) {
            // explicit retry on the visible page gets the highest priority
            return retryRequested && flipOffset == 0 ? 100 : 2;

            // left direction
        } else if (flipOffset < 0) {
            return Math.max(10, 90 - flipOffset * 2);

            // right direction
        } else {
            return Math.max(10, 100 - flipOffset);
        }

    }

    /**
     * Shared by all instances and built on first use by the debug overlay in dispatchDraw.
     */
    private static Paint debugPaint;

    synchronized void onImageLoaded(FLBitmap bitmap, String defaultUri, boolean isDefaultLoaded) {
        Point originalSize = null;
        // The focus point is refreshed from the item's image only when a bitmap arrived and an
        // item is set.
        if (bitmap != null && item != null) {
            originalSize = getOriginalSize();
            Picture image = item.findImage();
            if (image != null) {
                focusPoint = image.getFocusPoint();
            }
        }
        // The bitmap view is a view: it takes the bitmap on the UI thread. The state update that
        // follows clears busy and shows the tap button when only the default image loaded.
        FlipboardManager.instance.postToMainThread(new ImageScaleTask(this, bitmap, originalSize));
        updateState(defaultUri, false, isDefaultLoaded);
    }

    /**
     * Posts UI work only when a value changes: a busy change re-lays out the view only on the
     * current page, and a change in the default-image flag refreshes the tap button.
     */
    synchronized void updateState(String defaultUri, boolean busy, boolean isDefaultView) {
        if (this.busy != busy) {
            this.busy = busy;
            if (bitmapView.flipOffset == 0) {
                FlipboardManager.instance.postToMainThread(new ImageLayoutTask(this));
            }
        }

        if (this.tapEnabled != isDefaultView) {
            this.tapEnabled = isDefaultView;
            FlipboardManager.instance.postToMainThread(new ImageUpdateTask(this));
        }
    }

    /**
     * Both sides are converted to dp, and the view counts as large only when each exceeds 60dp;
     * that selects the bigger spinner and a determinate progress bar.
     */
    private boolean isLargeEnough(int w, int h) {
        w = AndroidUtil.pxToDp(w, getContext());
        h = AndroidUtil.pxToDp(h, getContext());
        return (w > 60 && h > 60);
    }

    /**
     * Adds child views, so it belongs on the UI thread; the spinner is built the first time it
     * must show and afterwards only toggled between visible and invisible.
     */
    final synchronized void updateBusyView() {
        FlipboardManager.logUIThreadCheck("FLImageView:updateBusy");
        int visibility = (busy && bitmapView.flipOffset == 0) ? View.VISIBLE : View.INVISIBLE;
        if (visibility == View.VISIBLE) {
            if (busyView == null) {
                busyContainer = new FrameLayout(getContext());
                busyView = new FLBusyView(getContext(), null, android.R.style.Widget_Holo_Light_ProgressBar_Large);

                busyContainer.addView(busyView);
                addView(busyContainer);
            } else if (busyView.getVisibility() != View.VISIBLE) {
                busyView.setVisibility(View.VISIBLE);
            }

        } else if (busyView != null && busyView.getVisibility() == View.VISIBLE) {
            busyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The button is shown while only the default image has loaded and no retry is pending. A
     * hidden button is also disabled and made unclickable, and clicks on a shown one go to
     * ImageTapListener.
     */
    final synchronized void updateTapView() {
        FlipboardManager.logUIThreadCheck("FLImageView:updateTap");
        int visibility = tapEnabled && !retryRequested ? View.VISIBLE : View.GONE;
        if (visibility == View.VISIBLE) {
            if (tapButton == null) {
                tapContainer = new FrameLayout(getContext());
                tapButton = new ImageButton(getContext());
                tapButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tapButton.setBackgroundResource(0);
                tapButton.setImageResource(R.drawable.image_load_button);
                tapButton.setFocusable(false);
                tapContainer.addView(tapButton);
                addView(tapContainer);
                tapButton.setOnClickListener(new ImageTapListener(this));
            } else if (tapButton.getVisibility() != View.VISIBLE) {
                tapButton.setVisibility(View.VISIBLE);
                tapButton.setEnabled(true);
                tapButton.setClickable(true);
            }

        } else if (tapButton != null && tapButton.getVisibility() == View.VISIBLE) {
            tapButton.setVisibility(View.GONE);
            tapButton.setEnabled(false);
            tapButton.setClickable(false);
        }
    }

    /**
     * Without a network, a failure toast is shown and nothing else changes; this needs the context
     * to be a FlipboardActivity for the cast. Otherwise the retry flag raises the handle's
     * priority and makes the next updateTapView hide the button.
     */
    final synchronized void retryLoad() {
        if (!NetworkUtil.instance.isConnected()) {
            FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getString(R.string.network_not_available));
        } else {
            this.retryRequested = true;
            if (loadHandle != null) {
                loadHandle.setPriority(priorityFor(bitmapView.flipOffset));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (busyContainer != null) {
            // The spinner is 30dp when the view is large enough or its short side exceeds 75dp,
            // else 15dp; a 200x50dp view gets 15dp.
            int size = AndroidUtil.pxToDp(Math.min(width, height), getContext());
            size = AndroidUtil.dpToPx((float) (isLargeEnough(width, height) || size > 75 ? 30 : 15), getContext());
            busyContainer.measure(View.MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }

        if (tapContainer != null) {
            // The tap button is 33sp square, doubled to 66sp when both sides exceed five times
            // that, which is 165sp.
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 33, getContext().getResources().getDisplayMetrics());
            if (width > size * 5 && height > size * 5) {
                size = size * 2;
            }
            tapContainer.measure(View.MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }

        // The frame takes the bitmap view's measured size, so the image's sizing rules decide this
        // view's size.
        bitmapView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(bitmapView.getMeasuredWidth(), bitmapView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        bitmapView.layout(0, 0, width, height);

        if (busyView != null) {
            int size = busyContainer.getMeasuredWidth();

            // progress bar floats in the bottom right
            if (busyBottomRight) {
                // Leaves a 10px gap to the right and bottom edges.
                int offset = size + 10;
                busyContainer.layout(width - offset, height - offset,
                        width - offset + size, height - offset + size);

                // otherwise the progress bar is centered
            } else {
                busyContainer.layout((width / 2 - size / 2), height / 2 - size / 2,
                        width / 2 - size / 2 + size, height / 2 - size / 2 + size);
            }

            // Small views get an indeterminate spinner, because their spinner is the small size.
            boolean indeterminate = !isLargeEnough(width, height);
            busyView.setIndeterminate(indeterminate);
        }

        if (tapButton != null) {
            int size = tapContainer.getMeasuredWidth();

            tapContainer.layout(width / 2 - size / 2, height / 2 - size / 2, width / 2 - size / 2 + size, height / 2 - size / 2 + size);

            // Drops the button icon when the view is smaller than the button.
            if (size > width || size > height) {
                tapButton.setImageResource(0);
            }
        }
    }

    /**
     * Clearing the retry flag lets a later default-only load show the tap button again.
     */
    public void onSourceReady(FLBitmap source) {
        if (listener != null) {
            listener.onSourceReady(source);
        }
        retryRequested = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame's own drawing is skipped once the bitmap view holds a bitmap.
        if (!this.bitmapView.hasBitmap()) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // debug information overlay
        if (FlipboardManager.instance.isLoggingOut && item != null) {
            Picture image = item.findImage();
            if (image != null && bitmapView.hasBitmap()) {

                if (FlipboardManager.instance.preferences.getBoolean("enable_image_selection_overlay", false)) {
                    float scale = getResources().getDisplayMetrics().density;
                    if (debugPaint == null) {
                        debugPaint = new Paint();
                        debugPaint.setTextSize(10f * scale);
                        debugPaint.setColor(0xff00ffff);
                        debugPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
                    }
                    int x = getMeasuredWidth();
                    int y = getMeasuredHeight();
                    Context ctx = getContext();
                    // Views narrower than 133.33dp use an 8dp pad and others 33.33dp; the same pad
                    // is also the first text baseline.
                    boolean narrow = x < AndroidUtil.dpToPx(133.33f, ctx);
                    float padX = narrow ? AndroidUtil.dpToPx(8.0f, ctx) : AndroidUtil.dpToPx(33.33f, ctx);
                    canvas.drawText("V: " + x + "x" + y, padX, padX, debugPaint);

                    float lineHeight = debugPaint.descent() - debugPaint.ascent();
                    float lineY = padX;
                    for (String line : image.debugText.split("\n")) {
                        lineY += lineHeight;
                        canvas.drawText(line, padX, lineY, debugPaint);
                    }

                    Point size = bitmapView.bitmapSize;
                    if (size != null) {
                        canvas.drawText("A: " + size.x + "x" + size.y, padX, lineY + lineHeight, debugPaint);
                    }
                    size = bitmapView.scaledSize;
                    if (size != null) {
                        canvas.drawText("Sc: " + size.x + "x" + size.y, padX, lineY + lineHeight + lineHeight, debugPaint);
                    }
                }
            }
        }
    }


    @Override
    protected synchronized void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The offset is Integer.MIN_VALUE while the window is not visible, which priorityFor maps
        // to priority 1.
        bitmapView.onPageOffsetChange(true, getPageOffset());
        if (bitmapView.flipOffset == 0) {
            updateBusyView();
        }

        if (loadHandle != null) {
            loadHandle.setPriority(priorityFor(bitmapView.flipOffset));
        }

        updateTapView();
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        // The download is dropped on detach, but url is kept, so setting the same source again
        // later is a no-op in setSource.
        if (loadHandle != null) {
            downloadTask.removeObserver(loadHandle);
            loadHandle = null;
        }
        if (downloadTask != null) {
            downloadTask.release();
            downloadTask = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final synchronized void onPageOffsetChange(boolean visible, int flipOffset) {
        // When the GIF preference has changed, the current source is reloaded from scratch. reset
        // clears url first so that setSource does not see the source as unchanged, and the default
        // source is not carried over.
        boolean newAnimateGifs = FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.animateGifs);
        if (newAnimateGifs != animateGifs) {
            animateGifs = newAnimateGifs;
            PointF focusPoint = this.focusPoint;
            String url = this.url;
            FeedItem item = this.item;
            reset();
            setSource(url, item, focusPoint, null);
        }
        if (loadHandle != null) {
            // Pages that are not visible drop to priority 5.
            loadHandle.setPriority(visible ? priorityFor(flipOffset) : 5);
        }
        bitmapView.onPageOffsetChange(visible, flipOffset);
        updateBusyView();
    }

    public int getPageOffset() {
        // Integer.MIN_VALUE marks a view whose window is not visible.
        return getWindowVisibility() != VISIBLE ? Integer.MIN_VALUE : ContainerView.getPageOffset(this);
    }

    public void setDisableLoadingView(boolean disableLoadingView) {
        this.disableLoadingView = disableLoadingView;
    }
}
