/*
 * Fetches the user's share lists for one social account and supports cancellation from another
 * thread. fetch() sets the account, clears the page key and starts the thread; execute() sends a
 * GET to getMyShareLists with the account name, keeps its ValueReader in a field and passes the
 * parsed FolderList to the callback. cancel() marks the request canceled and closes whichever
 * reader is current.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.model.FolderList;
import flipboard.model.SocialAccount;
import flipboard.util.StringUtils;

/**
 * Fetches the user's share lists for a service.
 */
public final class ShareListsRequest extends FlapRequestThread {
    final FlapClient service;
    ShareListCallback callback;
    SocialAccount account;
    ValueReader reader;
    /**
     * Set once by cancel(); execute() checks it after the response arrives and again in its
     * cleanup.
     */
    boolean canceled;

    String pageKey;

    ShareListsRequest(FlapClient service, User context) {
        super(service, context);
        this.service = service;
    }

    public final ShareListsRequest fetch(SocialAccount acct, ShareListCallback callback) {
        this.account = acct;
        this.pageKey = null;
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    public final boolean cancel() {
        boolean result = false;

        // Only the first call reports true; later calls return false and close nothing.
        if (!canceled) {
            result = true;
            canceled = true;
            ValueReader currentReader = this.reader;
            if (currentReader != null) {
                currentReader.close();
                reader = null;
            }
        }

        return result;
    }

    @Override
    protected final void execute() {
        String url = service.buildFlapUrl("/v1/social/getMyShareLists", context, "service", this.account.name);
        if (pageKey != null) {
            url += "&pageKey=" + StringUtils.urlEncode(pageKey);
        }

        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            HttpResponse response = service.executeRequest(get);
            StatusLine statusLine = response.getStatusLine();
            InputStream resultData = readResponse(get, response);
            // Kept in a field rather than a local so cancel() can close it while execute() is
            // reading.
            this.reader = new ValueReader(service, resultData);

            try {
                if (statusLine.getStatusCode() != 200) {
                    callback.onError("Unexpected response from flap: " + statusLine);
                    return;
                }
                // A cancel that lands before parsing is reported as an error instead of a result.
                if (canceled) {
                    callback.onError("request was canceled");
                    return;
                }

                FolderList shareLists = (FolderList) this.reader.next();
                callback.onResult(shareLists);

            } finally {
                // When canceled, the reader is left to cancel(), which closes it if it saw it.
                if (!canceled) {
                    this.reader.close();
                    this.reader = null;
                }
            }

        } catch (RequestException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("Unexpected exception: " + e);
        } finally {
            callback = null;
        }
    }
}
