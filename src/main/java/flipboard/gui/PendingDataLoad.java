/*
 * Holds the five arguments of a loadDataWithBaseURL call. When run, it passes them in the same
 * order to the same FLWebView, so the call can be posted and made later on the main thread.
 */
package flipboard.gui;

/**
 * An FLWebView.loadDataWithBaseURL call made off the main thread, run again on it.
 */
final class PendingDataLoad implements Runnable {
    final FLWebView webView;
    final String baseUrl;
    final String data;
    final String mimeType;
    final String encoding;
    final String historyUrl;

    PendingDataLoad(FLWebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.webView = webView;
        this.baseUrl = baseUrl;
        this.data = data;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.historyUrl = historyUrl;
    }

    @Override
    public final void run() {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
