/*
 * Keeps a local copy of a remote file, stored under a hash of its url, and pushes the file's bytes
 * to listeners. Construction and reload resolve the local path and call refresh. refresh starts a
 * FileDownloadThread when the network is usable and the copy is missing or older than the update
 * interval, and the thread reports back through onComplete, onError or onWarning. deliverContents
 * reads the downloaded file, or a bundled asset, and hands it to every listener. Failures and
 * warnings schedule at most one WatchedFileRetryTask on the shared timer, and waitForLoad blocks
 * on this object until setLoaded marks the file loaded.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkStatus;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

/**
 * WatchedFile encapsulates a remote file that may be periodically updated. Its contents
 * are delivered to the registered listeners whenever they are (re)loaded.
 */
public final class WatchedFile implements WatchedFileCallback {

    static final FlipLog LOG = FlipboardManager.serviceLog;

    /**
     * Assets shipped in the app for three file names, used while no downloaded copy exists.
     */
    static final Map<String, String> BUNDLED_FILES = new HashMap<String, String>();
    static {
        BUNDLED_FILES.put("config.json", "config/config.json");
        BUNDLED_FILES.put("dynamicStrings.json", "config/dynamicStrings.json");
        BUNDLED_FILES.put("services.json", "config/services.json");
    }

    final String fileName;
    /**
     * Cache file in the shared directory; reload recomputes it because its name depends on the
     * current locale.
     */
    File localFile;
    final List<WatchedFileListener> listeners = new ArrayList<WatchedFileListener>();
    /**
     * Non-null while a retry is scheduled; scheduleRetry uses it to keep at most one pending
     * retry, and the retry task clears it.
     */
    TimerTask refreshTask;
    public boolean loaded;
    boolean isFlapFile;
    /**
     * One-shot flag read by the next refresh and then reset to false.
     */
    public boolean skipDownload;

    WatchedFile(String fileName) {
        this.fileName = fileName;
        resolveLocalFile();
        refresh(false);
    }

    private void resolveLocalFile() {
        FlipboardManager s = FlipboardManager.instance;
        String url = fileName;
        // Flap files must be one of the static names, and their cache name gets the language,
        // locale and app variant appended. Any other name must start with http.
        isFlapFile = FlipboardManager.isFlapFile(fileName);
        if (isFlapFile) {
            if (!FlapClient.isStaticFile(url)) {
                throw new IllegalArgumentException("flap static files must be one of Flap." + FlapClient.staticFileNames);
            }
            SharedPreferences prefs = s.preferences;
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String localeString = locale.toString();
            String flapLanguage = FlapClient.resolveLanguage(language, localeString);
            // The content guide uses its own stored language and locale preferences, which default
            // to the device values.
            if ("contentGuide.json".equals(url)) {
                flapLanguage = prefs.getString("content_guide_language", flapLanguage);
                localeString = prefs.getString("content_guide_locale", localeString);
            }

            // append parameters to a flap url so the local file name is unique
            // for all combinations of language, locale, and app variant
            url += "-" + flapLanguage + "-" + localeString + "-" +
                    s.getAppVariant();
        } else if (!url.startsWith("http")) {
            throw new IllegalArgumentException("Remote watched files must be either static flap files or valid urls. This is neither: " + url);
        }

        // local version of file
        localFile = new File(s.sharedDirectory, FlipUtil.sha1Hex(url) + "_1");
        // A bundled asset counts as loaded even without a download. refresh still downloads
        // because a missing file's lastModified is 0, so it always reads as expired.
        setLoaded(localFile.exists() || BUNDLED_FILES.containsKey(fileName));
    }

    public final void removeListener(WatchedFileListener listener) {
        listeners.remove(listener);
    }

    public final void reload() {
        resolveLocalFile();
        refresh(true);
    }

    /**
     * Wait for the file to be completely loaded before continuing.
     * This method will block before returning.
     */
    public synchronized final void waitForLoad() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Waits at most 20 s in total and returns normally on timeout, so callers must check
        // loaded themselves. The loop guards against early wake-ups.
        long stopTime = now + 20000L;
        while (now < stopTime && !loaded) {
            wait(stopTime - now);
            now = System.currentTimeMillis();
        }
    }

    final synchronized void setLoaded(boolean loaded) {
        // Waiters are woken only when the state really changes.
        if (this.loaded != loaded) {
            this.loaded = loaded;
            notifyAll();
        }
    }

    public final void refresh(boolean reload) {
        FlipboardManager s = FlipboardManager.instance;
        User u = s.currentUser;
        boolean networkAvailable = NetworkStatus.instance.isConnected();
        // No download starts while the network is paused, unless skipDownload is set.
        boolean updateRequested = NetworkStatus.instance.isPaused() && !skipDownload;

        // queueSize from the config is read as seconds between updates, so 300 gives 300000 ms. No
        // config, or a value of 0 or less, gives one hour.
        long updateInterval = s.currentConfig != null? s.currentConfig.queueSize: 0;
        if (updateInterval <= 0) {
            updateInterval = 60 * 60 * 1000;
        } else {
            updateInterval *= 1000;
        }
        if (NetworkStatus.instance.isMetered()) {
            // On a metered network, updates are at least a day apart.
            updateInterval = Math.max(updateInterval, 24 * 60 * 60 * 1000);
        }
        boolean localFileExpired = System.currentTimeMillis() - localFile.lastModified() >= updateInterval;
        // A download starts only when the copy is not loaded or has expired. Otherwise reload
        // delivers the existing copy to listeners directly, and a plain refresh does nothing.
        if (networkAvailable && !updateRequested && (!loaded || localFileExpired)) {
            String url = fileName;
            File localFile = this.localFile;
            boolean isFlapFile = this.isFlapFile;
            boolean skip = skipDownload;
            FileDownloadThread t = new FileDownloadThread(s, u, skip);
            t.url = url;
            t.file = localFile;
            t.callback = this; // redirect callback to the watched file object
            t.isFlapFile = isFlapFile;
            t.start();
        } else if (reload) {
            LOG.d("Reload: wf %s loaded=%s, reload=%s", fileName, loaded, reload);
            deliverContents(false);
        }
        skipDownload = false;
    }

    public final byte[] readContents() {
        try {
            InputStream stream = null;
            // A downloaded copy takes priority over the bundled asset; with neither, an error is
            // logged and null is returned.
            if (localFile.exists()) {
                System.out.println("Reading from downloaded version for " + fileName);
                stream = new FileInputStream(localFile);
            } else if (BUNDLED_FILES.containsKey(fileName)) {
                System.out.println("Reading bundled version for " + fileName);
                String assetName = BUNDLED_FILES.get(fileName);
                stream = FlipboardApplication.instance.getAssets().open(assetName);
            }
            if (stream != null) {
                // The buffer is sized from available(), and readFully then fills exactly that many
                // bytes.
                byte[] contents = new byte[stream.available()];
                try {
                    DataInputStream in = new DataInputStream(stream);
                    in.readFully(contents);
                    return contents;
                } finally {
                    stream.close();
                }
            } else {
                LOG.error("failed to load %s", fileName);
            }
        } catch (IOException e) {
            LOG.error("failed to load %s", fileName);
        }
        return null;
    }

    // (WatchedFileCallback interface)
    @Override
    public final void onComplete(boolean noChange) {
        // An unchanged download delivers nothing, so listeners keep what they already have.
        if (noChange) {
            LOG.d("Same: %s", fileName);
        } else {
            LOG.d("Complete: %s", fileName);
            // Delivered with cached set to true after a download; the reload path passes false.
            deliverContents(true);
        }
    }

    @Override
    public final void onError(String text) {
        LOG.d("Fail: %s (%s)", fileName, text);
        // Retries after 60 s when a copy is already usable, and after 5 s when nothing has loaded
        // yet.
        scheduleRetry(loaded ? 60000L : 5000L);
    }

    @Override
    public final void onWarning(String text) {
        for (WatchedFileListener listener : listeners) {
            listener.onWarning(text);
        }
        scheduleRetry(60000L);
    }

    private void deliverContents(boolean cached) {
        byte[] contents = readContents();
        String error = null;
        if (contents == null) {
            error = "failed to load file: " + fileName;
        }
        // An IOException from any listener stops the loop, so listeners at lower indices are not
        // called, and handleFailure takes over.
        try {
            // Marked loaded even when reading failed, so waitForLoad callers are released and
            // listeners get onError instead.
            setLoaded(true);
            // Listeners are served from last to first. Index 0 receives the original array and
            // every other listener gets its own copy, so one listener changing its bytes cannot
            // affect another.
            for (int i = listeners.size(); i-- > 0;) {
                WatchedFileListener listener = listeners.get(i);
                if (error != null) {
                    listener.onError(error);
                } else if (i == 0) {    // deliver the original byte array (don't make a copy) to first listener + all copies to others
                    listener.onContent(fileName, contents, cached);
                } else {
                    byte[] clone = new byte[contents.length];
                    System.arraycopy(contents, 0, clone, 0, contents.length);
                    listener.onContent(fileName, clone, cached);
                }
            }
        } catch (IOException e) {
            // remove local file & schedule a retry
            handleFailure(e);
        }
    }

    private synchronized void scheduleRetry(long delay) {
        // No retry is scheduled while the network is paused, nor while another retry is still
        // pending.
        if (!NetworkStatus.instance.isPaused() && refreshTask == null) {
            refreshTask = new WatchedFileRetryTask(this);
            FlipboardManager.instance.sharedTimer.schedule(refreshTask, delay);
        }
    }

    final void handleFailure(IOException e) {
        FlipLog.MAIN.error("Removing local copy of remote %s: exception=%E", fileName, e);
        // Discarding the local copy makes the next refresh download afresh, because loaded is
        // false and the missing file reads as expired; the retry runs after 2 s.
        setLoaded(false);
        localFile.delete();
        scheduleRetry(2000L);
    }
}
