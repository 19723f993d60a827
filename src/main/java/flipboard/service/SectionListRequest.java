/*
 * Fetches a folder list from flap and hands it to a callback: fetch() takes any endpoint path and
 * an optional page key, while fetchFriends() fixes both, and either one starts the thread.
 * execute() issues a GET and, on a 200 status, reads one value through ValueReader, which parses
 * section-list results, and passes it as a FolderList to onResult.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.model.FolderList;
import flipboard.util.StringUtils;

/**
 * Fetches a section list from flap.
 */
final class SectionListRequest extends FlapRequestThread {
    final FlapClient service;
    ShareListCallback callback;
    String path;
    String pageKey;

    SectionListRequest(FlapClient service, User context) {
        super(service, context);
        this.service = service;
    }

    public final SectionListRequest fetch(String path, String pageKey, ShareListCallback callback) {
        this.path = path;
        this.pageKey = pageKey;
        this.callback = callback;
        super.start();
        return this;
    }

    public final SectionListRequest fetchFriends(ShareListCallback callback) {
        // Given without a leading slash because execute() adds one, giving /v1/social/sectionList.
        this.path = "v1/social/sectionList";
        this.pageKey = "friends";
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = service.buildFlapUrl("/" + path, context);
        // A page key is URL-encoded and appended as an extra query parameter; null adds nothing.
        if (pageKey != null) {
            url += "&pageKey=" + StringUtils.urlEncode(pageKey);
        }

        ValueReader reader = null;

        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            HttpResponse response = service.executeRequest(get);
            StatusLine statusLine = response.getStatusLine();
            InputStream resultData = readResponse(get, response);
            reader = new ValueReader(service, resultData);

            if (statusLine.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + statusLine);
                return;
            }

            FolderList sections = (FolderList) reader.next();
            // Whatever next() returns, including null, is passed on without a check.
            callback.onResult(sections);

        } catch (RequestException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("Unexpected exception: " + e);
        } finally {
            // Cleared after every outcome so the finished thread drops its caller.
            callback = null;
        }
    }
}
