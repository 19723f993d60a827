/*
 * Runs on its own thread after its creator has set url, file, callback and isFlapFile. It builds
 * the request, sends it with the manager's HTTP context and reports to the callback: onComplete
 * with true for an unchanged copy and false for a fresh one, onWarning for maintenance, and
 * onError for any other status or an I/O failure.
 */
package flipboard.service;

import flipboard.io.NetworkUtil;
import flipboard.util.FlipLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Downloads one watched file into its local copy. Flap static files are fetched from
 * /v1/static of the server base URL, other files from their own URL. With a local copy the
 * request is conditional (If-Modified-Since), and 304 counts as no change. The new copy is
 * written to a temporary file and then moved into place. 418 (maintenance) is a warning.
 */
final class FileDownloadThread extends Thread {
    static final FlipLog log = FlipboardManager.serviceLog;

    final FlipboardManager manager;
    final User user;
    final boolean skipDownload;
    String url;
    File file;
    WatchedFileCallback callback;
    boolean isFlapFile;

    FileDownloadThread(FlipboardManager manager, User user, boolean skipDownload) {
        super("file-download");
        this.manager = manager;
        this.user = user;
        this.skipDownload = skipDownload;
    }

    @Override
    public final void run() {
        // Flap files get the static-file URL built for the user; other URLs are requested as
        // given.
        String requestUrl = isFlapFile ? manager.buildStaticFileUrl(url, user) : url;
        try {
            HttpGet get = new HttpGet(requestUrl);
            // Without a local copy the request is unconditional; with one, the copy's modification
            // time becomes the If-Modified-Since date.
            if (file.exists()) {
                get.setHeader("If-Modified-Since", DateUtils.formatDate(new Date(file.lastModified())));
            }
            HttpResponse response = NetworkUtil.instance.execute(get, manager.createHttpContext(), true, false);
            int status = response.getStatusLine().getStatusCode();
            // The stream is opened for every status, so the finally below closes it whichever
            // branch runs.
            InputStream in = NetworkUtil.instance.openStream(get, response);
            try {
                if (status == 304) {
                    // Touching the copy moves the next If-Modified-Since forward to the time of
                    // this check.
                    file.setLastModified(System.currentTimeMillis());
                    callback.onComplete(true);
                } else if (status == 418) {
                    callback.onWarning("maintenance: " + url);
                } else if (status != 200) {
                    callback.onError("unexpected response " + response.getStatusLine() + " for " + url);
                } else {
                    // The body goes to a .tmp file beside the copy, so a broken download never
                    // overwrites the kept copy.
                    File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
                    FileOutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    // When the move fails, the temporary file is removed, the old copy stays and
                    // onComplete is not called.
                    if (!tmp.renameTo(file)) {
                        tmp.delete();
                        callback.onError("cannot store " + file);
                        return;
                    }
                    callback.onComplete(false);
                }
            } finally {
                in.close();
            }
        } catch (flipboard.io.NetworkException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            log.warn("download of %s failed: %s", url, e);
            callback.onError(String.valueOf(e));
        }
    }
}
