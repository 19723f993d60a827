package flipboard.gui.flip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.section.SectionPageView;
import flipboard.gui.section.SectionScrubber;
import flipboard.gui.toc.TileProvider;
import flipboard.io.BitmapCache;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Renders views into bitmaps and keeps a pool of up to BITMAP_POOL_SIZE bitmaps of the current
 * full size for reuse. One shared instance is created by initialize().
 */
public final class ScreenshotCreator {

    public static ScreenshotCreator instance;

    private static FlipLog log = FlipLog.getLogger("Screenshot creator"), glLog = FlipLog.getLogger("opengl");

    /**
     * Replaces any earlier instance, together with its pool.
     */
    public static void initialize(int width, int height) {
        instance = new ScreenshotCreator(width, height);
    }

    /**
     * Defines how large the bitmap pool is.
     */
    public static final int BITMAP_POOL_SIZE = 2;

    private int backgroundColor;

    private int width;

    private int height;

    final LinkedList<Bitmap> bitmapPool;

    private ScreenshotCreator(int width, int height) {
        this.width = width;
        this.height = height;

        bitmapPool = new LinkedList<Bitmap>();
        fillPool();

        backgroundColor = FlipboardApplication.instance.getResources().getColor(R.color.background_light);
    }

    /**
     * Will empty Bitmap pool and refill it.
     */
    public boolean updateSize(int width, int height) {
        // An unchanged size keeps the pool and returns false.
        if (this.width == width && this.height == height) {
            return false;
        }

        FlipLog.MAIN.warn("updateSize %dx%d", width, height);

        this.width = width;
        this.height = height;

        // Empty pool
        synchronized (bitmapPool) {
            // Old bitmaps are dropped from the pool, not recycled. The refill at the new size
            // happens under the same lock, so no poll sees a half-filled pool.
            while (!bitmapPool.isEmpty()) {
                bitmapPool.remove();
            }
            fillPool();
        }

        return true;
    }

    /**
     * Fills the pool with BITMAP_POOL_SIZE bitmaps.
     */
    private void fillPool() {
        // A zero or negative size leaves the pool empty.
        if (width > 0 && height > 0) {
            synchronized (bitmapPool) {
                for (int i = 0; i < BITMAP_POOL_SIZE; i++) {
                    Bitmap bitmap = BitmapCache.instance.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmapPool.add(bitmap);
                }
            }
        }
    }

    /**
     * Renders the view into a bitmap, taking one from the pool when the view
     * has exactly the pool's size.
     */
    public final ActionBarView captureView(final View view) {
        // A zero-size view is laid out to the full pool size, which also makes it take a pooled
        // bitmap below.
        if (view.getHeight() == 0 || view.getWidth() == 0) {
            log.warn("Creating a screenshot from a view width no height or width. Shouldn't happen. Doing a layout myself to fix it");
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }

        boolean reuse = false;
        Bitmap bitmap = null;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        // If a render view is exactly fullscreen, check if we have a bitmap available in the bitmapPool.
        if (view.getHeight() == height && view.getWidth() == width) {
            // Take the bitmap from the bitmap pool.
            synchronized (bitmapPool) {
                bitmap = bitmapPool.poll();
            }

            // An empty pool makes a full-size capture return null instead of allocating, so
            // callers must handle null.
            if (bitmap == null) {
                return null;
            }

            // Recover when the bitmap is already recycled.
            if (bitmap.isRecycled()) {
                // A replacement bitmap is still marked reusable, so it can enter the pool on
                // release.
                FlipLog.MAIN.warn(StringUtil.format("Bitmap from bitmap pool is recycled when trying to use it, pool size: %d\nTry to recover by allocating a new bitmap",
                        bitmapPool.size()));
                bitmap = BitmapCache.instance.createBitmap(width, height, bitmapConfig);
            }
            // clear a reused bitmap when the view has no background of its own
            if (view.getBackground() == null) {
                // Pooled bitmaps keep the previous capture's pixels. A view without a background
                // would otherwise draw over them.
                bitmap.eraseColor(backgroundColor);
            }
            reuse = true;
        }

        if (bitmap == null) {
            int width = view.getWidth(), height = view.getHeight();

            // The bitmap grows by the delete image's size: a 200×150 tile with a 30×30 image gets
            // 230×180.
            if (view instanceof TileProvider) {
                View deleteImage = ((TileProvider) view).getDeleteImage();
                int imageWidth = deleteImage.getWidth();
                int imageHeight = deleteImage.getHeight();
                ((TileProvider) view).getScaleX();

                width = width + imageWidth;
                height = height + imageHeight;
            }

            bitmap = BitmapCache.instance.createBitmap(width, height, bitmapConfig);
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);

            // Apply scroll position
            if ((view.getScrollX() | view.getScrollY()) != 0) {
                canvas.translate(-view.getScrollX(), -view.getScrollY());
            }
            // Draw view bounds onto canvas
            if (view instanceof FlipViewEvent) {
                // For a FlipViewEvent only its contentView is drawn, not the wrapper.
                View contentView = ((FlipViewEvent) view).view;
                if (contentView instanceof SectionPageView) {
                    SectionPageView sectionPageView = (SectionPageView) contentView;
                    sectionPageView.draw(canvas);
                    FlipViewEvent flipView = (FlipViewEvent) sectionPageView.getParent();
                    // Draw the scrubber as it looks on this page.
                    if (sectionPageView.scrubber != null && sectionPageView.footer == null) {
                        final SectionScrubber scrubber = sectionPageView.scrubber;
                        int index = flipView.index;
                        FlipboardManager.logUIThreadCheck("SectionScrubber:drawForPage");

                        if (scrubber.audioView.getVisibility() == View.VISIBLE) {
                            canvas.save();
                            canvas.translate(scrubber.audioView.getLeft(), scrubber.audioView.getTop());
                            scrubber.audioView.draw(canvas);
                            canvas.restore();
                        }
                        if (scrubber.startLabel.getVisibility() != View.GONE) {
                            canvas.save();
                            canvas.translate(scrubber.startLabel.getLeft(), scrubber.startLabel.getTop());
                            scrubber.startLabel.draw(canvas);
                            canvas.restore();
                        }
                        if (scrubber.endLabel.getVisibility() != View.GONE) {
                            canvas.save();
                            canvas.translate(scrubber.endLabel.getLeft(), scrubber.endLabel.getTop());
                            scrubber.endLabel.draw(canvas);
                            canvas.restore();
                        }
                        if (scrubber.composeButton.getVisibility() != View.GONE) {
                            canvas.save();
                            canvas.translate(scrubber.composeButton.getLeft(), scrubber.composeButton.getTop());
                            scrubber.composeButton.draw(canvas);
                            canvas.restore();
                        }
                        // Render the seek bar at this page's position, then restore the old position.
                        final int oldPosition = scrubber.position;
                        // The seek bar is drawn at this page's index, then set back to its old
                        // position so the live scrubber is left unchanged.
                        scrubber.setPosition(index);
                        canvas.save();
                        canvas.translate(scrubber.seekBar.getLeft(), scrubber.seekBar.getTop());
                        scrubber.seekBar.draw(canvas);
                        scrubber.setPosition(oldPosition);
                        canvas.restore();
                    }
                } else {
                    contentView.draw(canvas);
                }
            } else if (view instanceof TileProvider) {
                ((TileProvider) view).drawForScreenshot(canvas);
            } else {
                view.draw(canvas);
            }

            ActionBarView cache = new ActionBarView(bitmap, reuse);
            // Debug marker: a translucent red 38×38 square in the corner, drawn after the view
            // while opengl logging is on.
            if (glLog.enabled) {
                Paint paint = new Paint();
                paint.setColor(0x25FF0000);
                canvas.drawRect(2, 2, 40, 40, paint);
            }
            return cache;
        }

        return new ActionBarView(bitmap, reuse);
    }

    /**
     * Get a bitmap from the bitmap pool. Use this method when you do not want to render a view to a bitmap canvas.
     */
    public final ActionBarView acquireBitmap() {
        Bitmap bitmap = null;

        // Take the bitmap from the bitmap pool.
        synchronized (bitmapPool) {
            bitmap = bitmapPool.poll();
        }

        // Only bitmaps taken from the pool are marked reusable. A new one is not added to the pool
        // on release.
        boolean reuse = bitmap != null;

        // Only create a new bitmap if the pool is empty.
        if (bitmap == null) {
            bitmap = BitmapCache.instance.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        return new ActionBarView(bitmap, reuse);
    }

    /**
     * Saves the bitmap as a JPEG file.
     */
    public static void saveBitmap(final Bitmap bitmap, final File actionBarFile) {
        try {
            final FileOutputStream fos = new FileOutputStream(actionBarFile);
            try {
                // JPEG at quality 80. The stream is closed even if compress throws; an IOException
                // is logged, not rethrown.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
        } catch (final IOException e) {
            FlipLog.MAIN.error(e);
        }
    }

    /**
     * Use this instead of recycle.
     */
    public final void releaseBitmap(ActionBarView cache) {
        // Passing an already recycled bitmap throws.
        if (cache.bitmap.isRecycled()) {
            throw new IllegalArgumentException("Don't add recycled bitmaps");
        }
        // Bitmaps that are not reusable or not of the current size, and reusable ones arriving
        // when the pool is full, are neither pooled nor recycled here.
        if (cache.reusable && cache.bitmap.getWidth() == width && cache.bitmap.getHeight() == height) {
            // Reusable = true --> we should try to re-use this bitmap. Only if there is room left in the bitmap pool.
            if (bitmapPool.size() < BITMAP_POOL_SIZE) {
                if (!cache.reusable) {
                    FlipLog.MAIN.warn("Bitmap wants to be reused, but there are enough bitmaps in the pool already. This is not supposed to happen, deallocating the bitmap.");
                }
                // Put the bitmap back into the pool.
                synchronized (bitmapPool) {
                    bitmapPool.add(cache.bitmap);
                }
            }
        }
    }

}
