package flipboard.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;

import flipboard.util.FlipLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoded bitmaps shared by key (the download URL, or a resource id). load() hands out a retained
 * FLBitmap; every holder releases it again. Bitmaps no one holds stay cached until the total size
 * passes the limit (a quarter of the heap) and are then recycled, least recently used first.
 * Decoding runs on the cache's own thread through handler.
 */
public final class BitmapCache {
    public static BitmapCache instance;
    static final FlipLog log = FlipLog.getLogger("bitmaps");

    final Context context;
    final Map<String, FLBitmap> bitmaps = new HashMap<String, FLBitmap>();
    final long maxBytes;
    public Handler handler;
    private int anonymousCount;

    public BitmapCache(Context context) {
        this.context = context;
        maxBytes = Runtime.getRuntime().maxMemory() / 4;
        instance = this;
    }

    /**
     * Starts the decoding thread.
     */
    public final void initialize() {
        HandlerThread thread = new HandlerThread("bitmap-cache");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The decoded image of a finished download, retained for the caller, or null when the task
     * has no file or it cannot be decoded. With scale set, large images are decoded at a reduced
     * size that still covers the screen.
     */
    public final FLBitmap load(DownloadTask task, boolean scale) {
        CacheEntry entry = task.cacheEntry;
        if (entry == null) {
            return null;
        }
        String key = scale ? task.url + "#scaled" : task.url;
        synchronized (this) {
            FLBitmap cached = bitmaps.get(key);
            if (cached != null && cached.isLoaded()) {
                return retain(cached);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (scale && entry.width > 0 && entry.height > 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int limit = Math.max(dm.widthPixels, dm.heightPixels);
            int sample = 1;
            while (Math.max(entry.width, entry.height) / (sample * 2) >= limit) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(entry.file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            trimToSize(0);
            try {
                bitmap = BitmapFactory.decodeFile(entry.file.getAbsolutePath(), options);
            } catch (OutOfMemoryError retryError) {
                log.warn("out of memory decoding %s", task.url);
                return null;
            }
        }
        if (bitmap == null) {
            return null;
        }
        FLBitmap result = new FLBitmap(this, key, bitmap);
        synchronized (this) {
            FLBitmap old = bitmaps.put(key, result);
            if (old != null && old.refCount == 0) {
                old.recycle();
            }
        }
        trimToSize(maxBytes);
        return result;
    }

    /**
     * Wraps a bitmap made elsewhere; the cache owns it from now on.
     */
    public final FLBitmap fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FLBitmap result;
        synchronized (this) {
            result = new FLBitmap(this, "bitmap-" + (++anonymousCount), bitmap);
            bitmaps.put(result.key, result);
        }
        trimToSize(maxBytes);
        return result;
    }

    public final FLBitmap fromResource(int resourceId) {
        String key = "resource-" + resourceId;
        synchronized (this) {
            FLBitmap cached = bitmaps.get(key);
            if (cached != null && cached.isLoaded()) {
                return retain(cached);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            return null;
        }
        FLBitmap result = new FLBitmap(this, key, bitmap);
        synchronized (this) {
            bitmaps.put(key, result);
        }
        return result;
    }

    /**
     * A new bitmap, retried once after emptying the cache when memory runs out.
     */
    public final Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            trimToSize(0);
            return Bitmap.createBitmap(width, height, config);
        }
    }

    public final synchronized FLBitmap retain(FLBitmap bitmap) {
        if (bitmap != null) {
            bitmap.refCount++;
            bitmap.lastUsed = System.currentTimeMillis();
        }
        return bitmap;
    }

    /**
     * Drops one reference. Unheld bitmaps stay cached until trimmed.
     */
    public final synchronized void release(FLBitmap bitmap) {
        if (bitmap != null && bitmap.refCount > 0) {
            bitmap.refCount--;
        }
    }

    private synchronized long totalBytes() {
        long total = 0;
        for (FLBitmap b : bitmaps.values()) {
            Bitmap bm = b.getBitmapIfLoaded();
            if (bm != null) {
                total += (long) bm.getRowBytes() * bm.getHeight();
            }
        }
        return total;
    }

    /**
     * Recycles unheld bitmaps, oldest first, until the cache holds at most the given bytes.
     */
    public final synchronized void trimToSize(long limit) {
        long total = totalBytes();
        if (total <= limit) {
            return;
        }
        List<FLBitmap> unheld = new ArrayList<FLBitmap>();
        for (FLBitmap b : bitmaps.values()) {
            if (b.refCount <= 0) {
                unheld.add(b);
            }
        }
        java.util.Collections.sort(unheld, new java.util.Comparator<FLBitmap>() {
            @Override
            public int compare(FLBitmap a, FLBitmap b) {
                return a.lastUsed < b.lastUsed ? -1 : (a.lastUsed == b.lastUsed ? 0 : 1);
            }
        });
        for (FLBitmap b : unheld) {
            if (total <= limit) {
                break;
            }
            Bitmap bm = b.getBitmapIfLoaded();
            if (bm != null) {
                total -= (long) bm.getRowBytes() * bm.getHeight();
            }
            bitmaps.remove(b.key);
            b.recycle();
        }
    }

    /**
     * Recycles unheld bitmaps older than the given age (ms); with all set, every unheld one.
     */
    public final synchronized void purgeUnused(long maxAgeMs, boolean all) {
        long now = System.currentTimeMillis();
        List<String> keys = new ArrayList<String>(bitmaps.keySet());
        for (String key : keys) {
            FLBitmap b = bitmaps.get(key);
            if (b.refCount <= 0 && (all || now - b.lastUsed > maxAgeMs)) {
                bitmaps.remove(key);
                b.recycle();
            }
        }
    }

    /**
     * Shrinks the cache to the given size in bytes; with all set, also drops what is held from
     * the cache (the holders keep their bitmaps).
     */
    public final synchronized void purge(long bytes, boolean all) {
        trimToSize(bytes);
        if (all) {
            bitmaps.clear();
        }
    }

    public final void collectGarbage() {
        purgeUnused(0, true);
        System.gc();
    }

    public final synchronized void dump() {
        log.info("bitmap cache: %d bitmaps, %d bytes, limit %d", bitmaps.size(), totalBytes(), maxBytes);
        for (FLBitmap b : bitmaps.values()) {
            log.info("  %s", b);
        }
    }
}
