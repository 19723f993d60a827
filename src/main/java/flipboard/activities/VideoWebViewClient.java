/*
 * Web view client for VideoActivity. It keeps every link inside the same view, claims all key
 * events, and removes managed dialog 10 once a page finishes loading.
 */
package flipboard.activities;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoWebViewClient
        extends WebViewClient {

    final VideoActivity activity;

    VideoWebViewClient(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // Returning true after loadUrl stops the default handling, so the URL loads in this view
        // rather than being handed elsewhere.
        view.loadUrl(urlString);
        return true;
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Returning true tells the WebView not to handle any key event itself.
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final void onPageStarted(WebView view, String urlString, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String urlString) {
        this.activity.removeDialog(10);
    }
}
