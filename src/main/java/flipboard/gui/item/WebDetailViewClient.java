/*
 * Passes web view events to the base client and ties page loading to WebDetailView's indicator: a
 * page start shows it, and a finished page or a load error hides it. The resource and URL-override
 * handlers only delegate to the base class.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import flipboard.util.WebViewClientBase;

final class WebDetailViewClient extends WebViewClientBase {
    final WebDetailView detailView;

    WebDetailViewClient(WebDetailView webdetailview, Context context) {
        super(context);
        detailView = webdetailview;
    }

    @Override
    public final void onLoadResource(WebView webview, String s) {
        super.onLoadResource(webview, s);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return super.shouldOverrideUrlLoading(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
        // The base handler runs first. The static helper then shows the indicator on the UI
        // thread, where WebViewClient callbacks arrive.
        WebDetailView.showLoadingIndicator(detailView);
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        detailView.hideLoadingIndicator();
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String failingUrl) {
        super.onReceivedError(webview, i, s, failingUrl);
        // An error hides the indicator just as a finished page does, so a failed load does not
        // leave it showing.
        detailView.hideLoadingIndicator();
    }
}
