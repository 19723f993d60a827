package flipboard.activities;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoWebViewClient
        extends WebViewClient {

    final VideoActivity activity;

    VideoWebViewClient(VideoActivity paramVideoActivity) {
        super();
        this.activity = paramVideoActivity;
    }

    @Override
    public final void onLoadResource(WebView paramWebView, String paramString) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String urlString) {
        // Every link loads in this same web view.
        paramWebView.loadUrl(urlString);
        return true;
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent) {
        // Returning true keeps all key events from the web view.
        return true;
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
    }

    @Override
    public final void onPageStarted(WebView paramWebView, String urlString, Bitmap paramBitmap) {
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String urlString) {
        // A finished page load removes dialog id 10.
        this.activity.removeDialog(10);
    }
}
