/*
 * Download listener for an FLWebView that turns each download into an ACTION_VIEW intent for its
 * URL and starts it when some app can handle it; otherwise nothing happens.
 */
package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import flipboard.util.AndroidUtil;

/**
 * Hands a file download started in an FLWebView to whatever app views its URL.
 */
final class DownloadHandler implements DownloadListener {
    final FLWebView webView;

    DownloadHandler(FLWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking first avoids the ActivityNotFoundException that startActivity throws when no
        // app resolves the intent; the other download details are ignored.
        if (AndroidUtil.canResolveIntent(webView.getContext(), intent)) {
            webView.getContext().startActivity(intent);
        }
    }
}
