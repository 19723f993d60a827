package flipboard.io;

import android.content.Context;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's HTTP executor (Apache httpclient 4.5 with a pooled connection manager) on top of the
 * connectivity state of NetworkStatus. Flap requests pass the FlapClient's context, which carries
 * the persistent cookie store. Response bodies are read through ResponseStream, which counts
 * bytes and open streams. While networking is paused, downloads are refused and the download
 * manager is held.
 */
public class NetworkUtil extends NetworkStatus {
    public static NetworkUtil instance;
    /** the same object, under the name callers reach it by */
    public static NetworkStatus NetworkStatus;
    public static final FlipLog log = FlipLog.getLogger("network");

    /** socket timeout; ResponseStream retries reads up to its own limit */
    static final int SOCKET_TIMEOUT_MS = 20000;
    static final int MAX_LOG_ENTRIES = 100;

    final CloseableHttpClient httpClient;
    final PoolingHttpClientConnectionManager connectionManager;
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final AtomicInteger openStreamCount = new AtomicInteger();
    public int bytesReceived;
    public long networkTimeMs;
    final Map<HttpRequest, NetworkLogEntry> logEntries = Collections.synchronizedMap(new WeakHashMap<HttpRequest, NetworkLogEntry>());

    public NetworkUtil(Context context) {
        super(context);
        connectionManager = new PoolingHttpClientConnectionManager();
        connectionManager.setMaxTotal(32);
        connectionManager.setDefaultMaxPerRoute(8);
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(SOCKET_TIMEOUT_MS)
                .setSocketTimeout(SOCKET_TIMEOUT_MS)
                .build();
        httpClient = HttpClientBuilder.create()
                .setConnectionManager(connectionManager)
                .setDefaultRequestConfig(config)
                .disableAutomaticRetries()
                .build();
        instance = this;
        NetworkStatus = this;
    }

    /**
     * Starts following connectivity changes.
     */
    public static void init() {
        instance.registerReceiver();
        instance.update();
    }

    @Override
    final void onConnectivityChanged() {
        updateDownloads();
    }

    @Override
    public final void pause() {
        super.pause();
        updateDownloads();
    }

    @Override
    public final void resume() {
        super.resume();
        updateDownloads();
    }

    private void updateDownloads() {
        if (DownloadManager.instance != null) {
            DownloadManager.instance.setActive(isOnline());
        }
    }

    /**
     * Runs the request and returns its response. Throws ConnectionException when the device is
     * offline. With retry set, an I/O failure is tried up to two more times.
     */
    public final HttpResponse execute(HttpRequest request, HttpContext context, boolean flap, boolean retry) throws IOException {
        if (!connected) {
            throw new ConnectionException();
        }
        NetworkLogEntry logEntry = null;
        if (FlipboardManager.instance != null && FlipboardManager.instance.networkLoggingEnabled) {
            logEntry = new NetworkLogEntry();
            logEntry.startTime = System.currentTimeMillis();
            logEntry.url = request.getRequestLine().getUri();
            logEntry.method = request.getRequestLine().getMethod();
            logEntry.body = new ByteArrayOutputStream();
            logEntries.put(request, logEntry);
            synchronized (entries) {
                entries.add(logEntry);
                if (entries.size() > MAX_LOG_ENTRIES) {
                    entries.remove(0);
                }
            }
        }

        long start = System.currentTimeMillis();
        int attempt = 0;
        while (true) {
            long attemptStart = System.currentTimeMillis();
            try {
                HttpResponse response = httpClient.execute((HttpUriRequest) request, context);
                if (logEntry != null) {
                    logEntry.requestTime = System.currentTimeMillis() - start;
                    logEntry.statusCode = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    logEntry.contentType = entity != null && entity.getContentType() != null ? entity.getContentType().getValue() : null;
                }
                return response;
            } catch (IOException e) {
                if (!retry || attempt >= 2 || !connected || ((HttpUriRequest) request).isAborted()) {
                    if (!connected) {
                        throw new ConnectionException();
                    }
                    throw e;
                }
                attempt++;
                log.warn("retrying %s after %s", request.getRequestLine().getUri(), e);
            } finally {
                synchronized (this) {
                    networkTimeMs += System.currentTimeMillis() - attemptStart;
                }
            }
        }
    }

    /**
     * Executes a download request; refused while networking is paused.
     */
    public final HttpResponse execute(HttpUriRequest request) throws IOException {
        if (paused) {
            throw new DownloadPausedException();
        }
        return execute(request, new BasicHttpContext(), false, false);
    }

    /**
     * The response body, counted and closed through a ResponseStream. A response without a body
     * gives an empty stream.
     */
    public final InputStream openStream(HttpRequest request, HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        InputStream in = entity != null ? entity.getContent() : null;
        if (in == null) {
            in = new ByteArrayInputStream(new byte[0]);
        }
        return new ResponseStream(this, request, response, in, 3 * SOCKET_TIMEOUT_MS);
    }

    /**
     * With no stream left open, idle pooled connections are closed while networking is paused.
     */
    public final void onAllStreamsClosed() {
        if (paused) {
            connectionManager.closeIdleConnections(0, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Forgets the request log and drops the pooled connections.
     */
    public final void reset() {
        entries.clear();
        logEntries.clear();
        connectionManager.closeIdleConnections(0, TimeUnit.MILLISECONDS);
    }

    /**
     * Deletes the stored cookies (files/cookies.json and its backups).
     */
    public static void clearStoredData() {
        File dir = instance.context.getFilesDir();
        for (String name : new String[]{"cookies.json", "cookies.json.org", "cookies.json.tmp"}) {
            new File(dir, name).delete();
        }
    }

    /**
     * Runs the task on the network layer's background thread.
     */
    public final void enqueue(Runnable task) {
        executor.execute(task);
    }
}
