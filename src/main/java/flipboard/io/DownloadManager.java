/*
 * Downloads URLs over HTTP into an on-disk cache, records each finished file in the SQLite
 * "download" table and in an access-ordered in-memory map, and evicts least recently used files
 * once the summed size passes a limit. Callers get one shared DownloadTask per URL from
 * download(), which marks it Ready from the cache or adds it to a sorted queue. start() launches
 * eight DownloaderThread objects; fetch() is the per-task worker that writes a temporary file,
 * renames it into downloadsDir and updates the table, map and byte counters. pause() and resume()
 * move tasks between the queue and the Paused state. The tasksByUrl, queue and entries collections
 * are each guarded by their own monitor; download() takes tasksByUrl first, then entries or queue.
 */
package flipboard.io;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import flipboard.model.AppConfig;
import flipboard.model.TokenValue;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Download manager. Fetches resources on disk and manages the disk cache.
 * <p/>
 * Uses sqlite to keep track of downloaded resources.
 */
@SuppressWarnings("unchecked")
public final class DownloadManager {
    public static final FlipLog log = FlipLog.getLogger("downloads");

    /**
     * Used only to resolve the internal and external cache directories.
     */
    final Context context;
    /**
     * One task per URL, whose refCount download() raises on every call; purgeTo never evicts a URL
     * that still has a task here.
     */
    final Map<String, DownloadTask> tasksByUrl;
    /**
     * Kept in DownloadTask's natural order and guarded by its own monitor; every add that should
     * wake waiters is followed by notifyAll on it.
     */
    final SortedSet<DownloadTask> queue;
    /**
     * Final home of downloaded files, each named by the SHA-1 hex of its URL.
     */
    public final File downloadsDir;
    /**
     * Holds the timestamped .tmp files written by fetch and the directory renamed away by
     * clearCache.
     */
    final File cacheDir;

    /**
     * Not assigned in the code shown, yet fetch and deleteEntry both require it to be open.
     */
    SQLiteDatabase db;

    /**
     * in-memory map of cached entries, kept in access order.
     */
    final Map<String, CacheEntry> entries;

    /**
     * Set once in the constructor from the cache_size preference, never below 32 MiB.
     */
    final long maxBytes;
    /**
     * Sum of the sizes of all entries; fetch and purgeTo change it while holding the entries lock.
     */
    public long totalBytes;

    public int entryCount;

    boolean initialized;

    /**
     * true while downloads are paused.
     */
    boolean paused;

    boolean cleaning;

    int activeCount;

    /* singleton pattern */
    public static DownloadManager instance;

    /**
     * Downloads the task's url into a temporary file, records it in the cache and
     * moves it into the downloads directory.
     */
    void fetch(DownloadTask task) {
        // Used only to label log messages.
        final String threadName = Thread.currentThread().getName();
        final String url = task.url;
        // The SHA-1 hex of the original (not rewritten) URL names the final file, and deleteEntry
        // recomputes the same name to remove it.
        final String filename = FlipUtil.sha1Hex(url);
        // The millisecond stamp gives each fetch of the same URL its own temporary file.
        final File tmpFile = new File(cacheDir, filename + "." + System.currentTimeMillis() + ".tmp");
        // resuming partial downloads is not enabled
        final long resumeOffset = 0;
        long offset = 0;
        task.setState(DownloadState.Loading, null);

        // Only a malformed 206 response increments attempt and loops; every other outcome returns
        // or breaks, so at most three requests are made.
        int attempt = 0;
        while (true) {
            try {
                // Once a retry is due and the task refuses it, the task is put back in the queue
                // as Paused instead of failing.
                if (attempt > 0 && !task.canRetry()) {
                    task.setState(DownloadState.Paused, null);
                    synchronized (queue) {
                        queue.add(task);
                    }
                    break;
                }
                // The fourth pass, after three malformed partial responses, ends the task as
                // Failed.
                if (attempt > 2) {
                    task.setState(DownloadState.Failed, null);
                    break;
                }

                final long connectStart = System.currentTimeMillis();
                // Only the request goes to the rewritten host; the cache key, file name and
                // database row keep the original URL.
                HttpGet get = new HttpGet(rewriteHost(url));
                if (resumeOffset > 0) {
                    get.addHeader("Range", "bytes=0-");
                }

                HttpResponse response = NetworkUtil.instance.execute(get);
                try {
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Any status other than 200 or 206 ends the task as NotFound with no retry;
                    // the outer finally still drains the entity.
                    if (statusCode != 200 && statusCode != 206) {
                        log.warn("%s: unexpected response: %s, url=%s, file=%s", threadName, statusLine, url, tmpFile);
                        tmpFile.delete();
                        offset = 0;
                        task.setState(DownloadState.NotFound, null);
                        if (log.enabled) {
                            AndroidUtil.toDebugString(get);
                            AndroidUtil.toDebugString(response);
                        }
                        return;
                    }

                    long contentLength = -1;
                    Header lengthHeader = response.getFirstHeader("Content-Length");
                    // 104857600 is 100 * 1024 * 1024, so bodies declared over 100 MiB are refused;
                    // contentLength stays -1 when the header is absent.
                    if (lengthHeader != null && (contentLength = Integer.valueOf(lengthHeader.getValue())) > 104857600L) {
                        log.warn("%s: content too big: url=%s, clen=%,d", threadName, url, contentLength);
                        tmpFile.delete();
                        offset = 0;
                        task.setState(DownloadState.NotFound, null);
                        break;
                    }

                    // Measured from before execute(), so it covers the whole request, not just the
                    // socket connect.
                    long connectTime = System.currentTimeMillis() - connectStart;
                    if (connectTime > 2000) {
                        log.warn("%s: connection took %,d ms, %s", threadName, connectTime, task);
                    }

                    long bytesRead;
                    RandomAccessFile out = new RandomAccessFile(tmpFile, "rw");
                    try {
                        // For "bytes 500-999/1000", substring(6, dash) gives "500", so writing
                        // starts at byte 500; an offset past the current temp file length would
                        // leave a gap, so it is rejected and retried.
                        if (statusCode == 206) {
                            Header rangeHeader = response.getFirstHeader("Content-Range");
                            if (rangeHeader == null) {
                                log.warn("%s: invalid partial response: no Content-Range header, url=%s, file=%s",
                                        threadName, url, tmpFile);
                                tmpFile.delete();
                                offset = 0;
                                attempt++;
                                continue;
                            }
                            String range = rangeHeader.getValue();
                            if (range == null || !range.startsWith("bytes ")) {
                                log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, range, url, tmpFile);
                                tmpFile.delete();
                                offset = 0;
                                attempt++;
                                continue;
                            }
                            int dash = range.indexOf('-');
                            if (dash < 0) {
                                log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, range, url, tmpFile);
                                tmpFile.delete();
                                offset = 0;
                                attempt++;
                                continue;
                            }
                            offset = Integer.valueOf(range.substring(6, dash));
                            if (offset > tmpFile.length()) {
                                log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, range, url, tmpFile);
                                tmpFile.delete();
                                offset = 0;
                                attempt++;
                                continue;
                            }
                            out.seek(offset);
                        } else if (statusCode == 200 && resumeOffset > 0) {
                            out.setLength(0);
                            offset = 0;
                        }

                        InputStream stream = NetworkUtil.instance.openStream(get, response);
                        try {
                            byte[] buffer = new byte[4096];
                            bytesRead = 0;
                            int read;
                            // Reads in 4 KiB chunks until read returns 0 or -1, firing a Progress
                            // state change per chunk.
                            while ((read = stream.read(buffer, 0, 4096)) > 0) {
                                bytesRead += read;
                                task.progress = (float) bytesRead / contentLength;
                                task.setState(DownloadState.Progress, task.cacheEntry);
                                try {
                                    out.write(buffer, 0, read);
                                } catch (IOException e) {
                                    // probably out of space: purge and try once more
                                    log.warn(e);
                                    // The purge frees disk space by evicting cached files, then
                                    // the same chunk is written again; a second failure propagates
                                    // to the IOException handler and fails the task.
                                    purgeIfOverLimit();
                                    out.write(buffer, 0, read);
                                }
                                // offset ends as the absolute end position in the file, which
                                // becomes the entry size stored in the table and map.
                                offset += read;
                            }
                        } finally {
                            stream.close();
                        }
                    } finally {
                        out.close();
                    }

                    // Only checked when a length was declared; a body of unknown length is
                    // accepted at whatever size arrived.
                    if (contentLength > 0 && offset < contentLength) {
                        log.warn("%s: data truncated: url=%s, file=%s, clen=%,d,  offset=%,d",
                                threadName, url, tmpFile, contentLength, offset);
                        task.setState(DownloadState.Failed, null);
                        break;
                    }

                    long now = System.currentTimeMillis();
                    // one week unless the server says otherwise
                    long expires = now + 604800000L;

                    Header typeHeader = response.getFirstHeader("Content-Type");
                    String contentType = typeHeader != null ? typeHeader.getValue() : null;
                    // Stays empty when no charset is declared and is stored as such.
                    String charset = "";
                    if (contentType != null) {
                        // For "text/html; charset=utf-8" the charset becomes "utf-8" and the type
                        // "text/html"; a value without a semicolon is kept whole and no charset is
                        // read.
                        int semicolon = contentType.indexOf(';');
                        if (semicolon >= 0) {
                            int charsetIndex = contentType.indexOf("charset=");
                            if (charsetIndex >= 0) {
                                charset = contentType.substring(charsetIndex + 8);
                            }
                            contentType = contentType.substring(0, semicolon).trim();
                        }
                    }

                    Header expiresHeader = response.getFirstHeader("Expires");
                    if (expiresHeader != null) {
                        try {
                            // A parseable HTTP-date Expires header replaces the one-week default.
                            expires = DateUtils.parseDate(expiresHeader.getValue()).getTime();
                        } catch (DateParseException e) {
                            // keep the default expiration
                        }
                    }

                    // A missing or generic octet-stream type is re-detected from the file bytes
                    // and the URL's extension; it may still end up null.
                    if (contentType == null || contentType.endsWith("/octet-stream")) {
                        String suffix = StringUtils.extractExtension(url);
                        contentType = StringUtils.detectMimeType(tmpFile, suffix);
                        if (contentType != null) {
                            log.warn("guessed contentType=%s from sufix %s", contentType, suffix);
                        } else {
                            log.warn("could not guess contentType, %s", url);
                        }
                    }

                    int width = -1;
                    int height = -1;
                    // inJustDecodeBounds makes BitmapFactory read only the dimensions without
                    // allocating pixels; width and height remain -1 for non-images or unreadable
                    // headers.
                    if (contentType != null && contentType.startsWith("image/")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(tmpFile.getAbsolutePath(), options);
                        if (options.outWidth > 0) {
                            width = options.outWidth;
                        }
                        if (options.outHeight > 0) {
                            height = options.outHeight;
                        }
                    }

                    File file = new File(downloadsDir, filename);
                    // The move into downloadsDir happens before the database write, so a row is
                    // never added for a file that failed to move.
                    if (!tmpFile.renameTo(file)) {
                        log.warn("%s: rename failed: url=%s, file=%s", threadName, url, tmpFile);
                        tmpFile.delete();
                        task.setState(DownloadState.Failed, null);
                        break;
                    }

                    // Times go to the table in seconds while the in-memory entry keeps
                    // milliseconds.
                    String nowSeconds = String.valueOf(now / 1000);
                    // INSERT OR REPLACE lets a re-download overwrite an existing row instead of
                    // failing on a constraint conflict.
                    Cursor cursor = db.rawQuery("INSERT OR REPLACE INTO download (url,touched,downloaded,expires,contentLength,contentType,charset,location,width,height) VALUES (?,?,?,?,?,?,?,?,?,?)",
                            new String[]{url, nowSeconds, nowSeconds,
                                    String.valueOf(expires / 1000),
                                    String.valueOf(offset), contentType, charset, filename,
                                    String.valueOf(width), String.valueOf(height)});
                    try {
                        // rawQuery only executes its statement when the cursor is first moved, so
                        // this call is what actually writes the row.
                        cursor.moveToFirst();
                    } finally {
                        cursor.close();
                    }

                    CacheEntry entry = new CacheEntry(this, url, now, expires, offset, contentType, charset, width, height, file);
                    synchronized (entries) {
                        // Replacing an entry swaps its size, e.g. old 300 and new 500 bytes adds
                        // 200 net, and entryCount grows only for a URL not already present.
                        CacheEntry old = entries.put(url, entry);
                        if (old != null) {
                            totalBytes -= old.size;
                        } else {
                            entryCount++;
                        }
                        totalBytes += offset;
                    }

                    task.setState(DownloadState.Ready, entry);
                    return;
                } finally {
                    // Runs on every exit from the attempt, including continue, break and return,
                    // so the connection is released before a retry.
                    if (response != null && response.getEntity() != null) {
                        try {
                            response.getEntity().consumeContent();
                        } catch (IOException e) {
                            // the connection is released either way
                        }
                    }
                }
            } catch (DownloadPausedException e) {
                task.setState(DownloadState.Paused, null);
                break;
            } catch (DownloadTimeoutException e) {
                task.setState(DownloadState.Timeout, null);
                break;
            } catch (SocketTimeoutException e) {
                task.setState(DownloadState.Timeout, null);
                break;
            } catch (UnknownHostException e) {
                task.setState(DownloadState.Failed, null);
                break;
            } catch (IOException e) {
                task.setState(DownloadState.Failed, null);
                break;
            } catch (Throwable e) {
                FlipLog.MAIN.warn(e);
                task.setState(DownloadState.Failed, null);
                break;
            }
        }

        // drop partially written data
        if (offset > 0) {
            tmpFile.delete();
        }
    }

    public DownloadManager(Context ctx) {
        context = ctx;

        // Falls back to the internal cache directory when the preferred location yields null.
        File external = AndroidUtil.getCacheDir(context, FlipboardManager.instance.preferences.getString("cache_location", "external"));
        if (external == null) {
            external = AndroidUtil.getCacheDir(context, "internal");
        }

        String cacheSizeStr = FlipboardManager.instance.preferences.getString("cache_size", "128MB");
        // Strips the two-letter unit, so "128MB" becomes 128 and maxBytes becomes 128 * 1024 *
        // 1024 = 134217728; values under 32 are raised to 32.
        cacheSizeStr = cacheSizeStr.substring(0, cacheSizeStr.length() - 2);
        maxBytes = Math.max(32, Long.valueOf(cacheSizeStr)) * 1024 * 1024;

        cacheDir = external;
        downloadsDir = new File(cacheDir, "downloads");
        tasksByUrl = new HashMap<String, DownloadTask>();
        queue = new TreeSet<DownloadTask>();

        // The singleton is published before the disk scanner starts, so the scanner can reach it
        // through instance.
        instance = this;

        // Access order means every get() moves an entry to the end, so iteration starts at the
        // least recently used entry, which purgeTo evicts first.
        entries = new LinkedHashMap<String, CacheEntry>(256, 1.0f, true);
        // Downloads stay paused until resume() is called.
        paused = true;

        final DiskScanner scanner = new DiskScanner(this);
        scanner.start();
    }

    /**
     * Renames downloadsDir to a timestamped .tmp name so later downloads start in a fresh
     * directory; with wait true it runs the cleanup thread over both cache directories and blocks
     * until it finishes.
     */
    public final void clearCache(boolean wait) {
        FlipLog.MAIN.warn("clearing cache: %s", cacheDir);
        File del = new File(cacheDir, System.currentTimeMillis() + ".tmp");
        downloadsDir.renameTo(del);
        if (wait) {
            try {
                final Thread thread = createCleanupThread();
                thread.start();
                thread.join();
            } catch (InterruptedException e) {
                FlipLog.MAIN.warn(e);
            }
        }
    }

    final Thread createCleanupThread() {
        return new CleanupThread(this, "cache-cleanup", new File[]{
                AndroidUtil.getCacheDir(context, "internal"),
                AndroidUtil.getCacheDir(context, "external")
        });
    }

    /**
     * Returns null for a null URL; otherwise returns the shared task, with its reference count
     * raised.
     */
    public final DownloadTask download(String url, boolean startImmediately, boolean forceDownload) {
        if (url == null) {
            FlipLog.MAIN.warn("DownloadManager trying to download a null url");
            UsageEvent.logEvent("unwanted.download_url_null");
            return null;
        }

        DownloadTask task;

        synchronized (tasksByUrl) {
            // An existing task is returned as is; only a newly created task checks the cache and
            // picks its initial state.
            task = tasksByUrl.get(url);
            if (task == null) {
                task = new DownloadTask(this, url);
                tasksByUrl.put(url, task);

                // check cache status
                synchronized (entries) {
                    task.cacheEntry = entries.get(url);
                }
                // A cached URL becomes Ready at once unless forceDownload asks for a fresh copy.
                if (!forceDownload && task.cacheEntry != null) {
                    task.state = DownloadState.Ready;

                } else if (forceDownload || startImmediately || NetworkUtil.instance.isOnline()) {
                    task.state = DownloadState.Scheduled;

                    synchronized (queue) {
                        queue.add(task);
                        queue.notifyAll();
                    }

                } else {
                    task.state = DownloadState.Paused;
                }
            }
            ++task.refCount;
        }

        return task;
    }

    private boolean containsUrl(String url) {
        synchronized (tasksByUrl) {
            return tasksByUrl.containsKey(url);
        }
    }

    /**
     * Returns the URL unchanged unless config, cache key, token map, current user uid and that
     * user's token value are all present.
     */
    public static String rewriteHost(String url) {
        AppConfig conf = FlipboardManager.instance.getCurrentConfig();
        if (url == null || conf == null || conf.cacheKey == null || conf.tokenMap == null || FlipboardManager.instance.currentUser.uid == null) return url;
        final TokenValue tokenValue = conf.tokenMap.get(FlipboardManager.instance.currentUser.uid);
        if (tokenValue == null || tokenValue.value == null) return url;

        /* we expect the scheme's :// followed directly by the cache key. */
        final int schemeEnd = url.indexOf("://");
        final int cachePrefixIndex = url.indexOf(conf.cacheKey);
        // The cache key must start right after "://": for an "http" URL schemeEnd is 4, so the key
        // must be found at index 7, and the token is then spliced in before it.
        if (schemeEnd + 3 != cachePrefixIndex) return url;

        /* insert the user's token between the scheme and the cache key */
        url = url.substring(0, schemeEnd + 3) + tokenValue.value + url.substring(cachePrefixIndex);
        return url;
    }

    /**
     * Since maxBytes is at least 32 MiB, a third of it always exceeds 2 MiB, so the goal is always
     * 2 MiB below the limit, e.g. 126 MiB for a 128 MiB cache.
     */
    final void purgeIfOverLimit() {
        if (totalBytes > maxBytes) {
            purgeTo(maxBytes - Math.min(maxBytes / 3, 2 * 1024 * 1024));
        }
    }

    /**
     * Works on a snapshot of the entries taken under the lock in least-recently-used order,
     * evicting until totalBytes is at or below sizeGoal or the snapshot runs out.
     */
    public final void purgeTo(long sizeGoal) {
        final CacheEntry[] deletables;
        synchronized (entries) {
            deletables = entries.values().toArray(new CacheEntry[entries.size()]);
        }

        for (int i = 0; i < deletables.length && totalBytes > sizeGoal; ++i) {
            String key = deletables[i].url;

            // do not delete if still needed
            if (containsUrl(key)) continue;

            // totalBytes is reduced by the stored entry size, not by the file length that
            // deleteEntry returns.
            synchronized (entries) {
                entries.remove(key);

                long delta = deletables[i].size;
                this.deleteEntry(key, FlipUtil.sha1Hex(key));
                totalBytes -= delta;
                --entryCount;
            }
        }

        // Warns only when the total is still over the hard limit, not merely above the goal.
        if (totalBytes > maxBytes) {
            log.warn("failed to purge enough, size=%,d, goal=%,d, limit=%,d, candidates=%d",
                    totalBytes, sizeGoal, maxBytes, deletables.length);
        }
    }

    /**
     * A missing or failed table row is logged and counted as a usage event but never thrown; the
     * file is deleted regardless, and its length is read beforehand (0 if it does not exist).
     */
    private long deleteEntry(String key, String filename) {
        final File file = new File(downloadsDir, filename);
        final long length = file.length();

        try {
            final int rows = db.delete("download", "url=?", new String[]{key});
            if (rows != 1) {
                log.warn("failed to delete %s from cache", key);
                UsageEvent.logEvent("unwanted.DownloadManager_cant_delete_url");
            }
        } catch (Exception e) {
            log.warn("failed to delete %s from cache, %s", key, e);
            UsageEvent.logEvent("unwanted.DownloadManager_cant_delete_url");
        }
        file.delete();

        return length;
    }

    /**
     * Starts eight downloader threads. Thread 0 gets largeTask, and threads 6 and 7 get
     * smallTask.
     */
    public final synchronized void start() {
        // The cache-clearing task is handed to NetworkUtil before any downloader thread starts.
        NetworkUtil.instance.enqueue(new CacheClearTask(this));

        for (int i = 0; i < 8; ++i) {
            boolean largeTask = i <= 0;
            boolean smallTask = i > 5;
            new DownloaderThread(this, "downloader-" + i, largeTask, smallTask).start();
        }
    }

    /**
     * Pauses downloads, or resumes them (as if not asked by the user).
     */
    public final void setActive(boolean active) {
        if (active) {
            resume(false);
        } else {
            pause();
        }
    }

    /**
     * Does nothing when already paused; otherwise empties the queue, wakes its waiters, and sets
     * Paused on every drained task and on every task still marked Scheduled.
     */
    public final synchronized void pause() {
        if (!paused) {
            paused = true;
            ArrayList<DownloadTask> toPause = new ArrayList<DownloadTask>();

            synchronized (queue) {
                toPause.addAll(queue);
                queue.clear();
                queue.notifyAll();
            }

            synchronized (tasksByUrl) {
                for (DownloadTask task : tasksByUrl.values()) {
                    switch (task.state) {
                        case Scheduled:
                            toPause.add(task);
                            break;
                    }
                }
            }

            for (DownloadTask task : toPause) {
                task.setState(DownloadState.Paused, null);
            }
        }
    }

    /**
     * Re-queues Failed, Timeout and Paused tasks with fewer than 25 attempts, and dequeues
     * Scheduled tasks that reached 25; a user-initiated resume ignores the limit for both.
     */
    final synchronized void resume(boolean userInitiated) {
        paused = false;

        int count = 0;
        synchronized (tasksByUrl) {
            for (DownloadTask task : tasksByUrl.values()) {
                switch (task.state) {
                    case Failed:
                    case Timeout:
                    case Paused:
                        // re-queue unless at or over the threshold and not requested by the user
                        if (task.attempts < 25 || userInitiated) {
                            task.setState(DownloadState.Scheduled, null);
                            synchronized (queue) {
                                ++count;
                                queue.add(task);
                            }
                        }
                        break;

                    case Scheduled:
                        // take out of the queue when at or over the threshold and not requested by the user
                        if (task.attempts >= 25 && !userInitiated) {
                            task.setState(DownloadState.Paused, null);
                            synchronized (queue) {
                                queue.remove(task);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // One notifyAll after all tasks are re-queued wakes the waiting threads together.
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /**
     * Copies the tasks under the tasksByUrl lock into a sorted set, then walks them outside that
     * lock, reading width and height of each cached entry.
     */
    public final synchronized void logStatus() {
        SortedSet<DownloadTask> set = new TreeSet<DownloadTask>();
        synchronized (tasksByUrl) {
            set.addAll(tasksByUrl.values());
        }

        for (DownloadTask task : set) {
            final ResourceInfo e = task.cacheEntry;
            if (e != null) {
                e.getWidth();
                e.getHeight();
            }
        }
    }

}
