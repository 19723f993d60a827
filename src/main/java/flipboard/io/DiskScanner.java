package flipboard.io;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the download database on a background thread and loads its rows into the manager's
 * in-memory cache. Rows whose file is gone are deleted. The manager counts as initialized when
 * the scan ends, and downloads then start if the network is online.
 */
final class DiskScanner extends Thread {
    final DownloadManager manager;

    DiskScanner(DownloadManager manager) {
        super("disk-scanner");
        this.manager = manager;
    }

    @Override
    public final void run() {
        DownloadManager dm = manager;
        try {
            dm.downloadsDir.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dm.cacheDir, "downloads.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS download (url TEXT PRIMARY KEY, touched INTEGER, downloaded INTEGER, "
                    + "expires INTEGER, contentLength INTEGER, contentType TEXT, charset TEXT, location TEXT, "
                    + "width INTEGER, height INTEGER)");
            dm.db = db;

            Cursor cursor = db.rawQuery("SELECT url,touched,expires,contentLength,contentType,charset,location,width,height "
                    + "FROM download ORDER BY touched ASC", null);
            try {
                while (cursor.moveToNext()) {
                    String url = cursor.getString(0);
                    File file = new File(dm.downloadsDir, cursor.getString(6));
                    if (!file.exists()) {
                        db.delete("download", "url=?", new String[]{url});
                        continue;
                    }
                    // the database holds seconds, the entries milliseconds
                    CacheEntry entry = new CacheEntry(dm, url, cursor.getLong(1) * 1000L, cursor.getLong(2) * 1000L,
                            cursor.getLong(3), cursor.getString(4), cursor.getString(5), cursor.getInt(7), cursor.getInt(8), file);
                    synchronized (dm.entries) {
                        dm.entries.put(url, entry);
                        dm.entryCount++;
                        dm.totalBytes += entry.size;
                    }
                }
            } finally {
                cursor.close();
            }
            dm.purgeIfOverLimit();
        } catch (Exception e) {
            DownloadManager.log.warn("disk scan failed: %-E", e);
        } finally {
            synchronized (dm.queue) {
                dm.initialized = true;
                dm.queue.notifyAll();
            }
        }
        // Downloads run from here on whenever the network is online.
        if (NetworkUtil.instance != null) {
            dm.setActive(NetworkUtil.instance.isOnline());
        }
    }
}
