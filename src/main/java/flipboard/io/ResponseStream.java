/*
 * Wraps an HTTP response body so that every read feeds the client's byte counter and, when network
 * logging is on, a NetworkLogEntry. Reads retry socket timeouts until timeoutMillis is covered,
 * and they turn I/O errors into ConnectionException once the client reports it is disconnected.
 * Each instance raises client.openStreamCount when built and lowers it once on close, calling
 * onAllStreamsClosed when the count reaches zero. close also parses a captured body into the log
 * entry and aborts the request if the body was not read to its end.
 */
package flipboard.io;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultParser;
import flipboard.util.FlipLog;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

final class ResponseStream extends FilterInputStream {

    final NetworkUtil client;
    final HttpRequest request;
    final HttpResponse response;
    /**
     * Makes the count decrement and the log parsing in close happen only on the first call.
     */
    boolean closed;
    final long timeoutMillis;
    /**
     * Set when a read returns -1; close aborts the request while this is still false.
     */
    boolean endOfStream;
    final NetworkLogEntry logEntry;

    ResponseStream(NetworkUtil client, HttpRequest request, HttpResponse response, InputStream stream, long timeoutMillis) {
        super(stream);
        this.client = client;
        this.request = request;
        this.response = response;
        this.timeoutMillis = timeoutMillis;
        // Must stay paired with the single decrement in close, or onAllStreamsClosed fires too
        // early or never.
        client.openStreamCount.incrementAndGet();

        if (FlipboardManager.instance.networkLoggingEnabled) {
            // Removing the entry from client.logEntries lets only one stream claim it. The logging
            // flag is read only here, at construction.
            logEntry = client.logEntries.remove(request);
        } else {
            logEntry = null;
        }
    }

    @Override
    public final int read() throws IOException {
        // Fails before touching the socket when the client is already disconnected.
        if (!client.connected) {
            throw new ConnectionException();
        }

        try {
            int timeoutsCaught = 0;
            while (true) {
                try {
                    // Only real bytes are counted, not the -1 end marker; client.bytesReceived is
                    // updated under the client's monitor.
                    int result = super.read();
                    if (result >= 0) {
                        synchronized (client) {
                            client.bytesReceived++;
                        }
                        if (logEntry != null) {
                            logEntry.bytesRead.incrementAndGet();
                            if (logEntry.body != null) {
                                logEntry.body.write(result);
                            }
                        }
                    }

                    if (result < 0) {
                        endOfStream = true;
                    }

                    return result;
                } catch (SocketTimeoutException e) {
                    if (timeoutsCaught * 20000L >= timeoutMillis || !client.connected) {
                        throw e;
                    }
                    timeoutsCaught++;
                }
            }
        } catch (IOException e) {
            if (!client.connected) {
                throw new ConnectionException();
            } else {
                throw e;
            }
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (!client.connected) {
            throw new ConnectionException();
        }

        try {
            int timeoutsCaught = 0;
            while (true) {
                try {
                    int result = super.read(buffer, offset, length);
                    // A zero-byte read is returned without counting; only the bytes actually read,
                    // starting at offset, are copied to the log body.
                    if (result > 0) {
                        synchronized (client) {
                            client.bytesReceived += result;
                        }
                        if (logEntry != null) {
                            logEntry.bytesRead.addAndGet(result);
                            if (logEntry.body != null) {
                                logEntry.body.write(buffer, offset, result);
                            }
                        }
                    }

                    if (result < 0) {
                        endOfStream = true;
                    }

                    return result;
                } catch (SocketTimeoutException e) {
                    // Uses the same 20,000 ms per-timeout budget as the single-byte read.
                    if (timeoutsCaught * 20000L >= timeoutMillis || !client.connected) {
                        throw e;
                    }
                    timeoutsCaught++;
                }
            }
        } catch (IOException e) {
            if (!client.connected) {
                throw new ConnectionException();
            } else {
                throw e;
            }
        }
    }

    @Override
    public final void finalize() {
        // A stream dropped without close would keep openStreamCount raised, so the finalizer logs
        // the leak and closes it.
        if (!closed) {
            FlipLog.MAIN.error("leaked connection: %s", response);
            try {
                close();
            } catch (IOException e) {
                NetworkUtil.log.warn(e);
            }
        }
    }

    @Override
    public final void close() throws IOException {
        if (!closed) {
            // The closed flag makes this decrement happen once per stream, matching the increment
            // in the constructor.
            if (client.openStreamCount.decrementAndGet() == 0) {
                client.onAllStreamsClosed();
            }

            closed = true;
            // Marks the log entry finished even when no body was captured.
            if (logEntry != null) {
                logEntry.finished = true;
                if (logEntry.body != null) {
                    try {
                        // The captured body is parsed only when logging captured it. Parsed
                        // objects are collected until next returns null, then stored under
                        // "streamed".
                        if (logEntry.url.contains("updateFeed")) {
                            // special case for updateFeed, whose response is a stream of JSON objects
                            InputStream in = new ByteArrayInputStream(logEntry.body.toByteArray());
                            try {
                                ResultParser p = new ResultParser(in);
                                ArrayList<JsonObject> responses = new ArrayList<JsonObject>();
                                while (true) {
                                    JsonObject v = (JsonObject) p.next();
                                    if (v == null) {
                                        break;
                                    }
                                    responses.add(v);
                                }
                                logEntry.response = new JsonObject();
                                logEntry.response.put("streamed", responses);
                            } catch (OutOfMemoryError e) {
                                FlipLog.MAIN.error("Out of memory parsing network request response for debugging, %s", e);
                                e.printStackTrace();
                                logEntry.response = new JsonObject("client-side error", "out of memory while parsing for this log entry");
                            } finally {
                                in.close();
                            }
                        } else {
                            // assume that the response is JSON in all other cases
                            logEntry.response = new ConfigParser(logEntry.body.toByteArray()).readMap();
                        }
                    } catch (Exception e) {
                        // Any other parse failure stores the exception message as the response;
                        // the finally clause drops the captured bytes in every case.
                        e.printStackTrace();
                        logEntry.response = new JsonObject("client-side error", e.getMessage());
                    } finally {
                        logEntry.body = null;
                    }
                }
            }
        }

        // The underlying close and the end-of-stream check run on every call, not only the first.
        try {
            super.close();
            // Closing before the end of the body aborts the request instead of leaving the body
            // half read.
            if (!endOfStream) {
                NetworkUtil.log.warn("end of file not reached, aborting connection: %s", request.getRequestLine().getUri());
                ((HttpUriRequest) request).abort();
            }
        } catch (IOException e) {
            // Close failures become ConnectionException when the client is disconnected; any
            // throwable other than IOException is swallowed.
            if (!client.connected) {
                throw new ConnectionException();
            } else {
                throw e;
            }
        } catch (Throwable e) {
            // other errors while closing are ignored
        }
    }

}
