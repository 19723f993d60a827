/*
 * Draws either a still bitmap or an animated Movie inside the padded view area, measuring itself
 * from the source aspect ratio and telling the owning FLImageView when a source is ready.
 * setBitmapWithFocus stores a bitmap and requests a load. scaleBitmap then crops it around a focus
 * point (FILL) or letterboxes it (FIT) and shrinks it into scaledBitmap, which onDraw paints
 * together with the placeholder, a fade-in, the foreground and the overlay. Page offsets from
 * onPageOffsetChange and flip states from onChanged decide loading and playback: distant pages
 * only reuse an already loaded bitmap, and movies play only near offset 0. Most mutators
 * synchronize on the view, and four of them log a UI-thread check.
 */
package flipboard.gui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import flipboard.gui.flip.FlipState;
import flipboard.gui.flip.FlipEventRegistry;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.io.BitmapCache;
import flipboard.io.DownloadTask;
import flipboard.io.FLBitmap;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds two bitmap references: bitmap is the source, and scaledBitmap is what gets drawn (a scaled
 * region or the retained source). Both are released when replaced and on detach.
 */
public final class FLBitmapView extends ContainerView implements ItemView, Observer {
    /**
     * Shared by all instances; filtering and dithering smooth bitmaps drawn at any scale other
     * than 1.
     */
    static final Paint bitmapPaint = new Paint();
    final static HashMap<DownloadTask, Reference<Movie>> movieCache = new HashMap<>();
    /**
     * Holds 1 on Jelly Bean and later, 0 before. It is the largest absolute page offset at which a
     * movie is kept or started, so API 16+ also plays movies on the pages next to offset 0.
     */
    private static final int jellyBeanOrLater;
    /**
     * Limits recorded from the last hardware-accelerated draw. Until such a draw happens both stay
     * 0, so scaleBitmap's size test is true for any non-empty bitmap.
     */
    private static int maxBitmapWidth;
    private static int maxBitmapHeight;
    /**
     * Used when no focus is given: horizontally centred and 30% from the top, which decides which
     * strip a FILL crop keeps.
     */
    static final PointF defaultFocus = new PointF(0.5f, 0.3f);
    public static FlipLog log = FlipLog.getLogger("image");

    static {
        bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        jellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 1 : 0;
    }

    /**
     * The whole image's rectangle in view coordinates after FILL cropping, so it can extend past
     * the view; for FIT it equals destRect.
     */
    private RectF imageRect;
    /**
     * Fractions of the source width and height marking the point a FILL crop tries to keep
     * centred.
     */
    private PointF focus;
    private RectF destRect;
    private Rect sourceRect;
    /**
     * Natural content size, used for measuring and for centring movies; it comes from setSize or
     * from the movie itself.
     */
    Point sourceSize;
    Point bitmapSize;
    Point scaledSize;
    FLBitmap scaledBitmap;
    private final Paint shaderPaint = new Paint();
    private final Matrix shaderMatrix = new Matrix();
    private final RectF roundRect = new RectF();
    private final RectF shaderSource = new RectF();
    private float cornerRadius;
    private Matrix imageMatrix;
    private RectF overlayRect;
    private Paint overlayPaint;
    private Drawable placeholder, foreground;
    private FLImageView imageView;
    private TimeInterpolator interpolator = new DecelerateInterpolator();
    private AsyncTask<Object, Object, Object> movieTask;

    Movie movie;
    boolean fade, allowPreloadOnUiThread;
    private boolean loadPending, flipping, eventsRegistered, listening, attached;
    private long movieStartTime;
    private int movieTime;
    DownloadTask movieDownload;
    boolean visible;
    FLBitmap bitmap;
    /**
     * Increased on every reset.
     */
    AtomicInteger generation = new AtomicInteger();
    /**
     * A new flag is created per setMovieDownload, so the compare-and-set in cancelMovieTask lets
     * that download's task run only once.
     */
    AtomicBoolean movieCancelled;
    boolean recycle;
    private ScaleMode align = ScaleMode.FILL;
    boolean clipRound = false;
    private boolean scaling = true;
    /**
     * Integer.MIN_VALUE means no page offset has been set yet, and the field is put back to it on
     * detach. It lies outside -4..6, so requestLoad then only reuses an already loaded bitmap.
     */
    protected int flipOffset = Integer.MIN_VALUE;

    @Override
    public final void onChanged(Object source, Object event, Object data) {
        // FLIP_STARTED freezes movie frames, because onDraw stops advancing movieTime. FLIPS_IDLE
        // does not resume playback here; it posts an IdleCheckTask to the main thread instead.
        FlipState flipEvent = (FlipState) event;
        if (flipEvent == FlipState.FLIP_STARTED) {
            if (!flipping) {
                flipping = true;
            }
        } else if (flipEvent == FlipState.FLIPS_IDLE) {
            FlipboardManager.instance.postToMainThread(new IdleCheckTask(this));
        }
    }

    @TargetApi(12)
    public FLBitmapView(Context context, FLImageView view) {
        super(context);
        imageView = view;
        setWillNotDraw(false);
        fadeListener = new AnimationStateListener(this);
    }

    public final void setAllowPreloadOnUIThread(boolean allow) {
        allowPreloadOnUiThread = allow;
    }

    public final void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public final void setAlign(ScaleMode align) {
        this.align = align;
    }

    public final ScaleMode getAlign() {
        return align;
    }

    public final void setClipRound(boolean flag) {
        clipRound = flag;
    }

    public final void setScaling(boolean allow) {
        scaling = allow;
    }

    public final boolean getScaling() {
        return scaling;
    }

    public final synchronized void setImageMatrix(Matrix matrix) {
        // An identity matrix is stored as null so onDraw can skip the transform. Storing a copy
        // means later edits to the caller's matrix do not reach this view, and an equal matrix
        // causes no redraw.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        if (imageMatrix != matrix && (imageMatrix == null || matrix == null || !imageMatrix.equals(matrix))) {
            imageMatrix = matrix != null ? new Matrix(matrix) : null;
            postInvalidate();
        }
    }

    public final Matrix getImageMatrix() {
        return imageMatrix;
    }

    public final RectF getImageRect() {
        return imageRect;
    }

    public final synchronized void setPlaceholder(Drawable drawable) {
        if (placeholder != drawable) {
            placeholder = drawable;
            postInvalidate();
        }
    }

    public final Drawable getPlaceholder() {
        return placeholder;
    }

    @Override
    public final synchronized void setForeground(Drawable drawable) {
        if (foreground != drawable) {
            foreground = drawable;
            postInvalidate();
        }
    }

    @Override
    public final Drawable getForeground() {
        return foreground;
    }

    /**
     * Display a rectangle over this image view.
     * @param rect Rectangle to display or null to remove the current overlay
     * @param paint Paint to use to render the overlay
     */
    public final synchronized void setOverlay(RectF rect, Paint paint) {
        // Compared by reference only, so changing the same RectF or Paint in place and passing it
        // again does not trigger a redraw.
        if (overlayRect != rect || overlayPaint != paint) {
            overlayRect = rect;
            overlayPaint = paint;
            postInvalidate();
        }
    }

    public final void reset() {
        // Increments generation, then drops the round-clip shader, the movie and its download, and
        // the view layer. Clearing sourceSize makes the next measure fall back to the spec sizes,
        // and a pending movie task is cancelled with interruption.
        generation.incrementAndGet();
        onChanged(null, null, null);
        shaderPaint.setShader(null);
        movie = null;
        movieDownload = null;
        applyLayerType(ImageLayerState.NONE);
        sourceSize = null;
        if (movieTask != null) {
            movieTask.cancel(true);
            movieTask = null;
        }
    }

    public final void setBitmap(int resourceId) {
        setBitmap(BitmapCache.instance.fromResource(resourceId));
    }

    public final void setBitmap(Bitmap bitmap) {
        setBitmap(BitmapCache.instance.fromBitmap(bitmap));
    }

    public final void setBitmap(FLBitmap b) {
        setBitmapWithFocus(b, null, null);
    }

    public final synchronized void setBitmapWithFocus(FLBitmap b, PointF bitmapFocus, Point bitmapSize) {
        // Acts only when b is a different object. The old source and its scaled copy are released
        // first, so scaleBitmap later rebuilds the scaled copy from b.
        FlipboardManager.instance.logUIThreadCheck("FLBitmapView:setBitmap");
        if (bitmap != b) {
            if (bitmap != null) {
                bitmap.release();
                bitmap = null;
            }
            if (scaledBitmap != null) {
                scaledBitmap.release();
                scaledBitmap = null;
            }
            bitmap = b;
            focus = bitmapFocus != null ? bitmapFocus : defaultFocus;
            // An explicit bitmapSize wins, otherwise b's own size is used. If both are null,
            // setSize ignores the null and the old sourceSize stays.
            setSize(bitmapSize == null && b != null ?
                    new Point(b.getWidth(), b.getHeight()) :
                    bitmapSize);
            // Clearing loadPending lets decodeAsync post for the new bitmap even if a post for the
            // old one is still pending.
            loadPending = false;
            requestLoad();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (FlipboardManager.instance.isLoggingOut && (sourceSize == null || sourceSize.x == 0 || sourceSize.y == 0)) {
            System.err.println("ImageView was measured before setting how big it was be");
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without a known source size there is no aspect ratio (and a zero y would divide by zero
        // below), so the spec sizes are used unchanged.
        if (sourceSize == null || sourceSize.x == 0 || sourceSize.y == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Example with an 800x600 source (aspect 1.333): an EXACTLY width of 400 with an
        // UNSPECIFIED height gives 400x300; with an AT_MOST height of 200 the height is capped at
        // 200 and the width stays 400.
        float aspectRatio = (float)sourceSize.x / sourceSize.y;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            int maxValue = (int) (width / aspectRatio);
            if (heightSpecMode == MeasureSpec.EXACTLY) {
                // keep height
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, maxValue);
            } else {
                height = maxValue;
            }
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            if (heightSpecMode == MeasureSpec.EXACTLY) {
                width = (int) Math.min(width, height * aspectRatio);
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                // If both limits exceed the source, its natural size is used. Otherwise the size
                // is divided by the larger ratio: limits 400x1000 for 800x600 give downsample
                // max(2, 0.6) = 2, so 400x300.
                if (height > sourceSize.y && width > sourceSize.x) {
                    width = sourceSize.x;
                    height = sourceSize.y;
                } else {
                    float downsample = Math.max((float) sourceSize.x / width, (float) sourceSize.y / height);
                    width = (int) (sourceSize.x / downsample);
                    height = (int) (sourceSize.y / downsample);
                }
            } else {
                height = (int) (width / aspectRatio);
            }
        } else {
            // With an unspecified width, the height comes from the spec or the source, and the
            // width then follows the aspect ratio.
            if (heightSpecMode == MeasureSpec.EXACTLY) {
                // keep height
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, sourceSize.y);
            } else {
                height = sourceSize.y;
            }
            width = (int) (height * aspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A size change makes the scaled copy the wrong size. Calling onPageOffsetChange again
        // with the current values then requests a new load when the view is visible and has no
        // movie download.
        if (changed && scaledBitmap != null) {
            // discard bitmap scaled to the wrong size
            scaledBitmap.release();
            scaledBitmap = null;
        }

        if (changed && bitmap != null) {
            onPageOffsetChange(visible, flipOffset);
        }
    }

    @Override
    protected final synchronized void onAttachedToWindow() {
        attached = true;
        // Flip events and the FlipViewEvent listener are only needed for movies; the listening
        // flag stops the listener from being added twice.
        if ((movie != null || movieDownload != null) && !listening) {
            listening = true;
            if (!eventsRegistered) {
                FlipEventRegistry.register(this);
                eventsRegistered = true;
            }
            AndroidUtil.registerListener(this, FlipViewEvent.class, new ReadyFlagSetter(this));
        }
        super.onAttachedToWindow();
    }

    @Override
    protected final synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns to "no offset". Both bitmaps are released, and also released from BitmapCache
        // when recycle is set, so a reattached view shows nothing until setBitmap is called again.
        flipOffset = Integer.MIN_VALUE;

        if (scaledBitmap != null) {
            if (recycle) {
                BitmapCache.instance.release(scaledBitmap);
            }
            scaledBitmap.release();
            scaledBitmap = null;
        }

        if (bitmap != null) {
            if (recycle) {
                BitmapCache.instance.release(bitmap);
            }
            bitmap.release();
            bitmap = null;
        }

        if (eventsRegistered) {
            FlipEventRegistry.unregister(this);
            eventsRegistered = false;
        }
    }

    @Override
    public final synchronized void onPageOffsetChange(boolean visible, int offset) {
        // Without a movie download, a visible page just requests a load. With one, offset 0
        // resumes a frozen movie. Offsets whose absolute value exceeds jellyBeanOrLater drop the
        // movie and its flip registration: offset 1 keeps it on API 16+ (1 > 1 is false) but drops
        // it earlier (1 > 0).
        flipOffset = offset;
        this.visible = visible;
        if (visible) {
            if (movieDownload == null) {
                requestLoad();
            } else {
                if (flipOffset == 0) {
                    reanimateMovie();
                    if (movie != null && movie.duration() > 0) {
                        invalidate();
                    }
                }

                if (Math.abs(offset) > jellyBeanOrLater) {
                    movie = null;
                    if (eventsRegistered) {
                        FlipEventRegistry.unregister(this);
                        eventsRegistered = false;
                    }

                    applyLayerType(ImageLayerState.NONE);
                } else {
                    if (offset == 0) {
                        // At offset 0 the pending movie task is run, once per download; other
                        // nearby pages get an OwnerRedrawTask after 500 ms.
                        cancelMovieTask();
                    } else {
                        FlipboardManager.instance.postDelayedToMain(500, new OwnerRedrawTask(this));
                    }
                }
            }
        } else {
            // A hidden page drops the decoded movie but keeps movieDownload, so the movie can be
            // decoded again later.
            movie = null;
        }
    }

    /**
     * Shrink bitmap to fit this view, if necessary
     * @return scaled bitmap
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final synchronized FLBitmap scaleBitmap() {
        // Reuses an existing scaledBitmap. Otherwise it needs a source and a positive inner size;
        // if either is missing it returns the current null copy without computing anything.
        FLBitmap result = scaledBitmap;

        if (bitmap != null && scaledBitmap == null) {
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            if (vw <= 0 || vh <= 0) {
                return result;
            }

            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            if (bitmapSize == null) {
                bitmapSize = new Point(originalWidth, originalHeight);
            } else {
                bitmapSize.set(originalWidth, originalHeight);
            }
            sourceRect = new Rect(0, 0, originalWidth, originalHeight);
            destRect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + vw, getPaddingTop() + vh);
            switch (align) {
            case FILL:
                // FILL crops the source to the view's aspect ratio around focus. Example: a
                // 300x300 view and an 800x400 bitmap with focus.x 0.5 give cutWidth 400, cutX =
                // clamp(400 - 200 = 200, 0..400) = 200, sourceRect 200..600, and imageRect from
                // -150 to 450.
                if (((float) originalWidth / originalHeight) > (float) vw / vh) {
                    int cutWidth = originalHeight * vw / vh;
                    int cutX = Math.max(0, Math.min(originalWidth - cutWidth, (int) (originalWidth * focus.x - cutWidth / 2f)));
                    sourceRect = new Rect(cutX, 0, cutX + cutWidth, originalHeight);
                    imageRect = new RectF(-sourceRect.left * vh / originalHeight, getPaddingTop(), (-sourceRect.left + originalWidth) * vh / originalHeight, vh + getPaddingTop());
                } else {
                    // A taller source is cropped vertically with focus.y instead. For example,
                    // 400x800 in 300x300 with focus.y 0.3 gives cutHeight 400 and cutY = 240 - 200
                    // = 40.
                    int cutHeight = originalWidth * vh / vw;
                    int cutY = Math.max(0, Math.min(originalHeight - cutHeight, (int) (originalHeight * focus.y - cutHeight / 2f)));
                    sourceRect = new Rect(0, cutY, originalWidth, cutY + cutHeight);
                    imageRect = new RectF(getPaddingLeft(), -sourceRect.top * vw / originalWidth, getPaddingLeft() + vw, (-sourceRect.top + originalHeight) * vw / originalWidth);
                }
                break;
            case FIT:
                // FIT letterboxes: the limiting side fills the view and the other side is centred.
                // For example, 800x400 in 300x300 gives a scale of 0.375, a 300x150 image and padY
                // 75.
                if (((float) originalWidth / originalHeight) < (float) vw / vh) {
                    float resizeScale = vh / (float) originalHeight;
                    int padX = (vw - (int) (originalWidth * resizeScale)) / 2;
                    destRect = new RectF(padX, getPaddingTop(), padX + resizeScale * originalWidth, vh + getPaddingTop());
                } else {
                    float resizeScale = vw / (float) originalWidth;
                    int padY = (vh - (int) (originalHeight * resizeScale)) / 2;
                    destRect = new RectF(getPaddingLeft(), padY, vw + getPaddingLeft(), padY + resizeScale * originalHeight);
                }
                imageRect = new RectF(destRect);
                break;
            }

            // Scaling happens when enabled or when the bitmap exceeds the canvas limits. A crop
            // wider than its destination is shrunk to the destination width (400 px into 300 gives
            // a factor of 0.75). Otherwise a crop whose area exceeds the destination's by more
            // than 50000 pixels is cut out at scale 1, e.g. 300x500 into 300x300 (150000 - 90000 =
            // 60000).
            if (scaling || originalWidth > maxBitmapWidth || originalHeight > maxBitmapHeight) {
                if (sourceRect.width() > destRect.width()) {
                    // The reference returned by retain replaces bitmap before scaleRegion is
                    // called on it.
                    bitmap = BitmapCache.instance.retain(bitmap);
                    result = bitmap.scaleRegion(sourceRect, destRect.width() / sourceRect.width());

                    if (result != null) {
                        // The result contains only the region, so sourceRect now covers all of it.
                        sourceRect = new Rect(0, 0, result.getWidth(), result.getHeight());
                    }
                } else if (sourceRect.width() * sourceRect.height() - destRect.width() * destRect.height() > 50000) {
                    bitmap = BitmapCache.instance.retain(bitmap);
                    result = bitmap.scaleRegion(sourceRect, 1);
                    if (result != null) {
                        sourceRect = new Rect(0, 0, sourceRect.width(), sourceRect.height());
                    }
                }
            }

            scaledBitmap = result;
            // Without a scaled copy, the source is retained and drawn directly, with sourceRect
            // still pointing into it.
            if (result == null) {
                result = BitmapCache.instance.retain(bitmap);
                scaledBitmap = result;
            }

            if (result != null) {
                if (scaledSize == null) {
                    scaledSize = new Point(result.getWidth(), result.getHeight());
                } else {
                    scaledSize.set(result.getWidth(), result.getHeight());
                }

                // Round clipping paints through a BitmapShader whose matrix maps sourceRect into
                // destRect, centred. The corner radius is the shorter side, so 300x150 gives a
                // radius of 150.
                if (clipRound) {
                    float dw = destRect.width();
                    float dh = destRect.height();
                    roundRect.set(0, 0, dw, dh);
                    cornerRadius = Math.min(dw, dh);
                    shaderSource.set(sourceRect);
                    shaderMatrix.reset();
                    shaderMatrix.setRectToRect(shaderSource, destRect, Matrix.ScaleToFit.CENTER);
                    BitmapShader shader = new BitmapShader(result.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shader.setLocalMatrix(shaderMatrix);
                    shaderPaint.setAntiAlias(true);
                    shaderPaint.setShader(shader);
                }

                // The source bitmap, not the scaled result, is handed on; decodeAsync posts only
                // if that bitmap is loaded and no post is pending.
                decodeAsync(bitmap);
            }
        }

        return result;
    }

    private synchronized void requestLoad() {
        // Pages outside -4..6, and any already loaded scaled copy, go straight to decodeAsync,
        // which posts only loaded bitmaps. Nearer pages post an OwnerLoadTask to BitmapCache's
        // handler instead.
        if (flipOffset < -4 || flipOffset > 6 || (scaledBitmap != null && scaledBitmap.isLoaded())) {
            decodeAsync(scaledBitmap);
        } else {
            BitmapCache.instance.handler.post(new OwnerLoadTask(this));
        }
    }

    /**
     * Run the pending movie task, at most once per download
     */
    final void cancelMovieTask() {
        // Does nothing until setMovieDownload has created both the task and the flag.
        if (movieTask != null && movieCancelled != null && movieCancelled.compareAndSet(false, true)) {
            AndroidUtil.execute(movieTask);
        }
    }

    public final boolean hasBitmap() {
        // Counts only a scaled copy that is already loaded, or a decoded movie.
        return (scaledBitmap != null && scaledBitmap.isLoaded()) || movie != null;
    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            // Stores the hardware canvas limits for scaleBitmap; software canvases leave the last
            // recorded values.
            maxBitmapWidth = canvas.getMaximumBitmapWidth();
            maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }

        boolean fadeStarted = false;
        if (imageMatrix != null && !imageMatrix.isIdentity()) {
            // The image matrix is applied on top of whatever transform the canvas already has.
            Matrix canvasMatrix = canvas.getMatrix();
            canvasMatrix.preConcat(imageMatrix);
            canvas.setMatrix(canvasMatrix);
        }

        if (movie != null) {
            if (movie.duration() > 0) {
                // force the movie to loop
                long now = SystemClock.elapsedRealtime();
                // While flipping, movieTime is frozen so the same frame is drawn; reanimateMovie
                // later shifts movieStartTime to resume from it.
                if (!flipping) {
                    movieTime = (int) ((now - movieStartTime) % movie.duration());
                }
                movie.setTime(movieTime);
                // Redraws about every 44 ms, and only on the visible offset-0 page while not
                // flipping; other pages keep a still frame.
                if (flipOffset == 0 && visible && !flipping) {
                    postInvalidateDelayed(44L);
                }
            }

            canvas.save();
            if (sourceSize != null && sourceSize.x > 0 && sourceSize.y > 0) {
                // try to center the movie in the view
                float wRatio = (float) getWidth() / sourceSize.x;
                float hRatio = (float) getHeight() / sourceSize.y;
                canvas.translate((getWidth() - sourceSize.x) / 2, (getHeight() - sourceSize.y) / 2);

                float scale;
                if (align == ScaleMode.FIT) {
                    scale = Math.min(wRatio, hRatio);
                } else {
                    scale = Math.max(wRatio, hRatio);
                }
                movie.width();
                canvas.scale(scale, scale, sourceSize.x / 2, sourceSize.y / 2);
            }

            movie.draw(canvas, 0, 0);
            canvas.restore();
        } else if (movieDownload == null) {
            try {
                // Preloading loads the bitmap data on the UI thread and then posts it.
                if (allowPreloadOnUiThread) {
                    if (scaledBitmap != null && !scaledBitmap.isLoaded()) {
                        scaledBitmap.getBitmap();
                        decodeAsync(scaledBitmap);
                    }
                }

                // While fade is set and nothing is loaded, only the placeholder is drawn. On the
                // first loaded draw, fade is cleared; on the offset-0 page with hardware
                // acceleration the view switches to a software layer and animates alpha from 0 to
                // 1 over 300 ms.
                if (fade) {
                    if (scaledBitmap == null || !scaledBitmap.isLoaded()) {
                        if (placeholder != null) {
                            placeholder.setBounds(0, 0, getWidth(), getHeight());
                            placeholder.draw(canvas);
                        }
                        return;
                    }
                    fade = false;
                    if (flipOffset == 0 && canvas.isHardwareAccelerated()) {
                        applyLayerType(ImageLayerState.FADE);
                        setAlpha(0);
                        animate().alpha(1).setDuration(300)
                                .setInterpolator(interpolator)
                                .setListener(fadeListener);
                        fadeStarted = true;
                    }
                    if (fadeStarted) {
                        // show the placeholder while the fade-in animation starts
                        if (placeholder != null) {
                            placeholder.setBounds(0, 0, getWidth(), getHeight());
                            placeholder.draw(canvas);
                        }
                        return;
                    }
                }

                // super.onDraw runs only when the bitmap may not cover the whole view: a FIT
                // layout, no loaded bitmap, or a bitmap with alpha.
                if (fade || align == ScaleMode.FIT || scaledBitmap == null || !scaledBitmap.isLoaded() || scaledBitmap.hasAlpha()) {
                    super.onDraw(canvas);
                }

                if (scaledBitmap != null && scaledBitmap.isLoaded()) {
                    if (clipRound) {
                        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, shaderPaint);
                    } else {
                        scaledBitmap.draw(canvas, sourceRect, destRect, bitmapPaint);
                    }
                } else {
                    if (placeholder != null) {
                        placeholder.setBounds(0, 0, getWidth(), getHeight());
                        placeholder.draw(canvas);
                    }
                    // A scaled copy that has not loaded yet requests a load again on every draw.
                    if (scaledBitmap != null) {
                        requestLoad();
                    }
                }

                if (foreground != null) {
                    foreground.setBounds(0, 0, getWidth(), getHeight());
                    foreground.draw(canvas);
                }

                if (overlayRect != null && overlayPaint != null) {
                    canvas.drawRect(overlayRect, overlayPaint);
                }
            } catch (RuntimeException ex) {
                // Drawing a recycled bitmap throws; such errors are logged and the frame is
                // skipped, while any other RuntimeException propagates.
                if (ex.getMessage() != null && ex.getMessage().contains("recycled bitmap")) {
                    // ignore
                    FlipLog.MAIN.error(ex);
                } else {
                    throw ex;
                }
            }
        }
    }

    synchronized void decodeAsync(FLBitmap b) {
        // loadPending allows one posted SourceApplyTask at a time until setBitmapWithFocus clears
        // it, and bitmaps that are not loaded are never posted.
        if (b != null && b.isLoaded() && !loadPending) {
            loadPending = true;
            FlipboardManager.instance.postToMainThread(new SourceApplyTask(this, b));
        }
    }

    protected final void showBitmap(FLBitmap b) {
        imageView.onSourceReady(b);
    }

    @Override
    public final boolean isOpaque() {
        return false;
    }

    @Override
    public final void postInvalidate() {
        try {
            super.postInvalidate();
        } catch (NullPointerException ex) {
            FlipLog.MAIN.warn(ex);
        }
    }

    final void setFade(boolean fade) {
        this.fade = fade;
    }

    final void setSize(Point size) {
        FlipboardManager.instance.logUIThreadCheck("FLBitmapView:setSize");
        // Only a new non-null size, compared by value, triggers requestLayout, so that onMeasure
        // can use the new aspect ratio.
        if (size != null && (sourceSize == null || !size.equals(sourceSize))) {
            sourceSize = size;
            requestLayout();
        }
    }

    final void setMovie(Movie b) {
        FlipboardManager.instance.logUIThreadCheck("FLBitmapView:setMovie");
        // Flip events are registered only while attached, so flips can freeze frames.
        if (!eventsRegistered && attached) {
            FlipEventRegistry.register(this);
            eventsRegistered = true;
        }

        movie = b;
        // The movie restarts at frame 0, and its own size replaces sourceSize; a usage event is
        // logged when a different size had been set.
        movie.setTime(0);
        if (sourceSize == null) {
            sourceSize = new Point(b.width(), b.height());
        } else if (sourceSize.x != b.width() || sourceSize.y != b.height()) {
            sourceSize = new Point(b.width(), b.height());
            UsageEvent.logEvent("unwanted.wrong_image_size_gif");
        }
        fade = false;
        applyLayerType(ImageLayerState.MOVIE);
        // Fade is switched off and a hardware layer is applied, then the owner is told the source
        // is ready, passing the current bitmap.
        showBitmap(bitmap);
    }

    private final Animator.AnimatorListener fadeListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void applyLayerType(int layerState) {
        // FADE uses a software layer, MOVIE a hardware layer, and any other state no layer;
        // setLayerType is skipped when the type is unchanged.
        int layerType = View.LAYER_TYPE_NONE;
        switch (layerState) {
            case ImageLayerState.FADE:
                layerType = View.LAYER_TYPE_SOFTWARE;
                break;
            case ImageLayerState.MOVIE:
                layerType = View.LAYER_TYPE_HARDWARE;
                break;
            default:
                break;
        }

        if (layerType != getLayerType()) {
            setLayerType(layerType, null);
        }
    }

    final void setMovieDownload(DownloadTask download) {
        // Each download gets a new flag and a new MovieDecodeTask. When attached at offset
        // 0..jellyBeanOrLater the task runs at once; otherwise onPageOffsetChange runs it at
        // offset 0.
        movieCancelled = new AtomicBoolean();
        movieDownload = download;
        startMovieTask();
        if (attached) {
            if (flipOffset >= 0 && flipOffset <= jellyBeanOrLater) {
                cancelMovieTask();
            }
            if (!listening) {
                listening = true;
                // The listening flag stops a second FlipViewEvent listener from being added.
                AndroidUtil.registerListener(this, FlipViewEvent.class, new ProgressFlagSetter(this));
            }
        }
    }

    final void startMovieTask() {
        movieTask = new MovieDecodeTask(this);
    }

    final void reanimateMovie() {
        FlipboardManager.instance.logUIThreadCheck("FlBitmapView:reanimateMovie");
        if (flipping) {
            flipping = false;
            if (movie != null && movie.duration() > 0) {
                int duration = movie.duration();
                // Example resume: with duration 1000 and elapsed time 12345, now is 345; a frozen
                // movieTime of 700 gives movieStartTime -355, and onDraw then computes (12345 +
                // 355) % 1000 = 700, the same frame.
                int now = (int) (SystemClock.elapsedRealtime() % duration);
                movieStartTime = now - movieTime;
                invalidate();
            }
        }
    }
}
