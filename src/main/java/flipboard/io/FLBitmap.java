package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A reference-counted bitmap from the BitmapCache. Each holder retains it through the cache and
 * releases it when done; the last release recycles the pixels.
 */
public final class FLBitmap {
    final BitmapCache cache;
    final String key;
    private Bitmap bitmap;
    int refCount;
    long lastUsed;

    FLBitmap(BitmapCache cache, String key, Bitmap bitmap) {
        this.cache = cache;
        this.key = key;
        this.bitmap = bitmap;
        this.refCount = 1;
        this.lastUsed = System.currentTimeMillis();
    }

    public final synchronized Bitmap getBitmap() {
        lastUsed = System.currentTimeMillis();
        return bitmap;
    }

    public final synchronized boolean isLoaded() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public final int getWidth() {
        Bitmap b = bitmap;
        return b != null ? b.getWidth() : 0;
    }

    public final int getHeight() {
        Bitmap b = bitmap;
        return b != null ? b.getHeight() : 0;
    }

    public final boolean hasAlpha() {
        Bitmap b = bitmap;
        return b != null && b.hasAlpha();
    }

    /**
     * A copy the caller owns, or null when the pixels are gone or memory is short.
     */
    public final Bitmap getBitmapCopy() {
        Bitmap bitmap = getBitmapIfLoaded();
        if (bitmap == null) {
            return null;
        }
        try {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        } catch (OutOfMemoryError e) {
            cache.trimToSize(0);
            return null;
        }
    }

    /**
     * A scaled copy the caller owns.
     */
    public final Bitmap getScaledBitmap(int width, int height, boolean filter) {
        Bitmap bitmap = getBitmapIfLoaded();
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, filter);
        } catch (OutOfMemoryError e) {
            cache.trimToSize(0);
            return null;
        }
    }

    /**
     * Average luminance of the image, 0 (black) to 1 (white), sampled on a grid.
     */
    public final float getBrightness() {
        Bitmap bitmap = getBitmapIfLoaded();
        if (bitmap == null) {
            return 0f;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int stepX = Math.max(1, w / 16);
        int stepY = Math.max(1, h / 16);
        double sum = 0;
        int count = 0;
        for (int y = 0; y < h; y += stepY) {
            for (int x = 0; x < w; x += stepX) {
                int c = bitmap.getPixel(x, y);
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                sum += (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
                count++;
            }
        }
        return count == 0 ? 0f : (float) (sum / count);
    }

    public final void draw(Canvas canvas, Rect source, RectF dest, Paint paint) {
        Bitmap bitmap = getBitmapIfLoaded();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, source, dest, paint);
        }
    }

    /**
     * A new cached bitmap holding the region, scaled by the factor; null when it cannot be made.
     */
    public final FLBitmap scaleRegion(Rect region, float scale) {
        Bitmap bitmap = getBitmapIfLoaded();
        if (bitmap == null || region.width() <= 0 || region.height() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        try {
            Bitmap scaled = Bitmap.createBitmap(bitmap, region.left, region.top, region.width(), region.height(), matrix, true);
            return cache.fromBitmap(scaled);
        } catch (OutOfMemoryError e) {
            cache.trimToSize(0);
            return null;
        } catch (IllegalArgumentException e) {
            BitmapCache.log.warn("bad region %s for %dx%d", region, bitmap.getWidth(), bitmap.getHeight());
            return null;
        }
    }

    public final FLBitmap scaleRegion(Rect region, int scale) {
        return scaleRegion(region, (float) scale);
    }

    /**
     * Readies the pixels for drawing.
     */
    public final void prepare() {
        Bitmap bitmap = getBitmapIfLoaded();
        if (bitmap != null) {
            bitmap.prepareToDraw();
        }
    }

    /**
     * Drops one reference; the last one recycles the bitmap and removes it from the cache.
     */
    public final void release() {
        cache.release(this);
    }

    final synchronized Bitmap getBitmapIfLoaded() {
        return isLoaded() ? bitmap : null;
    }

    final synchronized void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public final String toString() {
        return "FLBitmap[" + key + ", " + getWidth() + "x" + getHeight() + ", refs=" + refCount + "]";
    }
}
