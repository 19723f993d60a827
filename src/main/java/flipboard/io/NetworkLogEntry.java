/*
 * Holds the debug record of one network request: timing, status, content type, bytes read and an
 * optional captured body. ResponseStream fills the body and parses it on close, and reset clears
 * the record for reuse.
 */
package flipboard.io;

import flipboard.json.JsonObject;
import flipboard.model.BaseModel;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicLong;

public final class NetworkLogEntry extends BaseModel {
    public long startTime;
    public String url;
    public long requestTime;
    public int statusCode;
    public long responseTime;
    public String method;
    public String contentType;
    public boolean finished;
    public JsonObject response;
    public transient ByteArrayOutputStream body;
    /**
     * Kept as a single AtomicLong that reset zeroes in place, so a stream holding the entry keeps
     * counting into the same object.
     */
    public AtomicLong bytesRead;

    public NetworkLogEntry() {
        bytesRead = new AtomicLong();
    }

    /**
     * True only for URLs that contain the service host and none of the three excluded substrings;
     * a null url gives false.
     */
    public final boolean isServiceUrl() {
        return url != null && url.contains("newsapp.example")
                && !url.contains("cdn.newsapp.example")
                && !url.contains("jira.newsapp.example")
                && !url.contains("newsapp.example/v1/static");
    }

    public final void reset() {
        startTime = 0;
        url = null;
        requestTime = 0;
        statusCode = 0;
        responseTime = 0;
        method = null;
        contentType = null;
        finished = false;
        bytesRead.set(0);
        response = null;
        body = null;
    }
}
