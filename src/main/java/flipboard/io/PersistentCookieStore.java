/*
 * Keeps HTTP cookies in memory through BasicCookieStore and mirrors them to a JSON file in a cache
 * directory. The constructor starts a background CookieLoadThread. getCookies blocks until load
 * marks the store loaded or ten seconds pass. save writes filtered cookies to a temporary file and
 * swaps it in; it leaves a ".org" copy only when stopped partway through the swap, and load falls
 * back to that copy.
 */
package flipboard.io;

import flipboard.json.JsonObject;
import flipboard.json.ConfigParser;
import flipboard.json.JsonWriter;
import flipboard.util.FlipLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public final class PersistentCookieStore extends BasicCookieStore {

    final String fileName;
    final File directory;
    final File cookieFile;
    /**
     * Set only in load's finally block, so it becomes true even when reading throws; it is guarded
     * by this object's monitor.
     */
    boolean loaded;

    public PersistentCookieStore(File cacheDirectory, String cookieFileName) {
        directory = cacheDirectory;
        fileName = cookieFileName;
        cookieFile = new File(directory, fileName);
        new CookieLoadThread(this, "load-cookies").start();
    }

    @Override
    public final synchronized List<Cookie> getCookies() {
        // Waits once on the monitor until load's notifyAll or the 10-second timeout. After an
        // interruption or a timeout it returns whatever cookies are already present, possibly
        // none.
        if (!loaded) {
            //noinspection EmptyCatchBlock
            try {
                wait(10000);
            } catch (InterruptedException e) {}
        }

        return super.getCookies();
    }

    final synchronized void load() {
        try {
            // The ".org" backup is read only when the main file is unreadable. This covers a save
            // that stopped after moving the old file away and before moving the new one in.
            if (cookieFile.canRead()) {
                if (!readCookies(cookieFile)) {
                    FlipLog.MAIN.warn("cookies failed to load: %s", cookieFile);
                }
            } else {
                File backupCookieFile = new File(directory, fileName + ".org");
                if (backupCookieFile.canRead() && readCookies(backupCookieFile)) {
                    FlipLog.MAIN.warn("recovered cookies from: %s", backupCookieFile);
                }
            }
        } finally {
            loaded = true;
            notifyAll();
        }
    }

    /**
     * Returns false only on IOException; a content error that throws anything else propagates, and
     * load's finally still marks the store loaded.
     */
    private boolean readCookies(File f) {
        try {
            FileInputStream fin = new FileInputStream(f);
            try {
                for (JsonObject cookie: (List<JsonObject>) new ConfigParser(fin).readValue()) {
                    BasicClientCookie clientCookie = new BasicClientCookie(cookie.getString("name", null), cookie.getString("value", null));
                    clientCookie.setDomain(cookie.getString("domain", null));
                    clientCookie.setPath(cookie.getString("path", null));

                    long millis;
                    Object expiry = cookie.get("expiry");
                    // Expiry forms: a Date is used as is, and a Double is seconds, so 1.5 becomes
                    // 1500 ms. Other numbers from 1 to 31,535,999 are seconds from now, so 3600
                    // becomes now plus 3,600,000 ms. Anything else is taken as absolute
                    // milliseconds, which is what save writes. A missing value or another type
                    // gives 0.
                    if (expiry != null) {
                        if (expiry instanceof Date) {
                            millis = ((Date) expiry).getTime();
                        } else if (expiry instanceof Double) {
                            millis = (long) ((Double) expiry * 1000.0);
                        } else if (expiry instanceof Number) {
                            long i = ((Number) expiry).longValue();
                            if (i > 0 && i < (365 * 24 * 60 * 60)) {
                                millis = i * 1000 + System.currentTimeMillis();
                            } else {
                                millis = i;
                            }
                        } else {
                            millis = 0;
                        }
                    } else {
                        millis = 0;
                    }

                    clientCookie.setExpiryDate(new Date(millis));
                    // A zero or past expiry makes BasicCookieStore.addCookie drop the cookie
                    // rather than store it.
                    addCookie(clientCookie);
                }
            } finally {
                //noinspection ThrowFromFinallyBlock
                fin.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public final synchronized boolean save() {
        Date now = new Date();
        ArrayList<JsonObject> cookieList = new ArrayList<JsonObject>();
        // getCookies re-enters this object's monitor, so save also waits for loading. Only
        // persistent, unexpired cookies with a non-empty value whose domain ends with the service
        // suffix are written.
        for (Cookie cookie: getCookies()) {
            if (!cookie.isPersistent() || cookie.isExpired(now) || cookie.getValue().length() <= 0) {
                continue;
            }

            String domain = cookie.getDomain();
            if (!domain.endsWith(".newsapp.example")) {
                continue;
            }

            cookieList.add(new JsonObject(
                    "name", cookie.getName(),
                    "value", cookie.getValue(),
                    "domain", cookie.getDomain(),
                    "path", cookie.getPath(),
                    "expiry", cookie.getExpiryDate().getTime()
            ));
        }

        // write cookies to a temporary file
        File tmp = new File(directory, fileName + ".tmp");
        // On a write failure the existing cookie file is left untouched and false is returned.
        try {
            FileOutputStream fout = new FileOutputStream(tmp);
            try {
                JsonWriter writer = new JsonWriter(fout);
                writer.writeObject(cookieList);
            } finally {
                //noinspection ThrowFromFinallyBlock
                fout.close();
            }
        } catch (IOException e) {
            FlipLog.MAIN.warn(e);
            return false;
        }


        // replace the cookie file with the temporary file
        File original = new File(directory, fileName + ".org");
        // Clears any stale backup, moves the current file to the backup name, moves the new file
        // into place, then removes the backup. Rename results are not checked, so true is returned
        // even if a rename fails.
        original.delete();
        cookieFile.renameTo(original);
        tmp.renameTo(cookieFile);
        original.delete();
        return true;
    }
}
