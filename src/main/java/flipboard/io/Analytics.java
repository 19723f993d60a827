package flipboard.io;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.json.JsonObject;
import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Local usage counters and the queue of usage events. Counters live in the preferences file
 * "analytics" (name → count, name + "__updated_" → time of the last change). Events wait in the
 * preferences file "analytics_events" (one JSON record per key) until the upload thread posts
 * them, as one JSON array, to the usage host of the config; an accepted upload removes them.
 */
public final class Analytics {
    public static Analytics instance;
    /** the same object, for callers that log through it */
    public static Analytics logger;
    public static final FlipLog log = FlipLog.getLogger("analytics");

    public final SharedPreferences prefs;
    public final SharedPreferences eventPrefs;
    public final Thread uploadThread;

    private final Object uploadLock = new Object();
    private boolean uploadRequested;
    private boolean forceUpload;
    /** while the data use dialog is pending, events are only queued */
    private volatile boolean uploadBlocked;

    public Analytics(Context context) {
        prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        eventPrefs = context.getSharedPreferences("analytics_events", Context.MODE_PRIVATE);
        uploadThread = new Thread("analytics-upload") {
            @Override
            public void run() {
                runUploads();
            }
        };
        uploadThread.setDaemon(true);
        uploadBlocked = FlipboardManager.instance != null && FlipboardManager.instance.showDataUseDialog;
        instance = this;
        logger = this;
    }

    // ---- counters

    /**
     * Counts one more occurrence of the name.
     */
    public final synchronized void record(String name) {
        prefs.edit()
                .putInt(name, prefs.getInt(name, 0) + 1)
                .putLong(name + "__updated_", System.currentTimeMillis())
                .apply();
    }

    public final int getCount(String name) {
        return prefs.getInt(name, 0);
    }

    /**
     * Counts the name and queues an event with it as id.
     */
    public final void track(String name) {
        UsageEvent.logEvent(name);
    }

    public final void logEvent(String name) {
        UsageEvent.logEvent(name);
    }

    // ---- events

    /**
     * Stores one event for the next upload.
     */
    public final void queueEvent(String eventName, JsonObject properties) {
        storeEvent(eventName, properties, false);
    }

    private void storeEvent(String eventName, JsonObject properties, boolean commit) {
        JsonObject record = new JsonObject();
        record.put("event", eventName);
        record.put("time", System.currentTimeMillis());
        FlipboardManager manager = FlipboardManager.instance;
        if (manager != null) {
            record.put("udid", manager.udid);
            if (manager.currentUser != null) {
                record.put("userid", manager.currentUser.uid);
            }
        }
        if (properties != null && !properties.isEmpty()) {
            record.put("properties", new JsonObject(properties));
        }
        SharedPreferences.Editor editor = eventPrefs.edit().putString(UUID.randomUUID().toString(), record.toString());
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Stores the crash (thread and stack trace); with commit set, it is written before returning.
     */
    public final void logCrash(Thread thread, Throwable throwable, boolean commit) {
        JsonObject properties = new JsonObject();
        properties.put("thread", thread != null ? thread.getName() : null);
        properties.put("exception", String.valueOf(throwable));
        properties.put("stackTrace", stackTrace(throwable));
        storeEvent("crash", properties, commit);
    }

    public final void logException(Throwable throwable) {
        JsonObject properties = new JsonObject();
        properties.put("exception", String.valueOf(throwable));
        properties.put("stackTrace", stackTrace(throwable));
        storeEvent("exception", properties, false);
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter out = new StringWriter();
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(out));
        }
        return out.toString();
    }

    /**
     * An inactive session ended: counted, and the queue is sent.
     */
    public final void onSessionTimeout() {
        record("sessionTimeout");
        upload(false);
    }

    /**
     * Drops every queued event.
     */
    public final void purge() {
        eventPrefs.edit().clear().apply();
    }

    public final void dump() {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            log.info("count %s = %s", entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, ?> entry : eventPrefs.getAll().entrySet()) {
            log.info("event %s = %s", entry.getKey(), entry.getValue());
        }
    }

    // ---- upload

    /**
     * Blocks uploads while the data use dialog is pending.
     */
    public final void update(boolean dataUseDialogPending) {
        uploadBlocked = dataUseDialogPending;
        if (!dataUseDialogPending) {
            upload(false);
        }
    }

    /**
     * Asks the upload thread to send the queue. Without force it waits for a connection.
     */
    public final void upload(boolean force) {
        synchronized (uploadLock) {
            uploadRequested = true;
            forceUpload |= force;
            uploadLock.notifyAll();
        }
    }

    final void runUploads() {
        while (true) {
            boolean force;
            synchronized (uploadLock) {
                while (!uploadRequested) {
                    try {
                        uploadLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                uploadRequested = false;
                force = forceUpload;
                forceUpload = false;
            }
            try {
                sendQueued(force);
            } catch (Exception e) {
                log.warn("usage upload failed: %-E", e);
            }
        }
    }

    final boolean sendQueued(boolean force) throws IOException {
        if (uploadBlocked || NetworkUtil.instance == null || !NetworkUtil.instance.isConnected()) {
            return false;
        }
        if (!force && NetworkUtil.instance.isRestricted()) {
            return false;
        }
        Map<String, ?> queued = eventPrefs.getAll();
        if (queued.isEmpty()) {
            return true;
        }
        FlipboardManager manager = FlipboardManager.instance;
        AppConfig config = manager.getCurrentConfig();
        String url = manager.isExternalBeta ? config.usageTestUrl : config.usageUrl;

        List<String> keys = new ArrayList<String>(queued.keySet());
        StringBuilder body = new StringBuilder(1024).append('[');
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                body.append(',');
            }
            body.append(queued.get(keys.get(i)));
        }
        body.append(']');

        HttpPost post = new HttpPost(url);
        post.setHeader("Content-Type", "application/json;charset=UTF-8");
        post.setEntity(new StringEntity(body.toString(), "UTF-8"));
        HttpResponse response = NetworkUtil.instance.execute(post, new BasicHttpContext(), false, false);
        try {
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                log.warn("usage upload refused: %s", response.getStatusLine());
                return false;
            }
        } finally {
            EntityUtils.consumeQuietly(response.getEntity());
        }
        SharedPreferences.Editor editor = eventPrefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
        return true;
    }
}
