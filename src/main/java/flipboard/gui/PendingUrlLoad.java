package flipboard.gui;

/**
 * An FLWebView.loadUrl call made off the main thread, run again on it.
 */
final class PendingUrlLoad implements Runnable {
    final FLWebView webView;
    final String url;

    PendingUrlLoad(FLWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void run() {
        webView.loadUrl(url);
    }
}
