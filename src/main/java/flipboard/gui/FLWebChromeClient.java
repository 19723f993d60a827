/*
 * Chrome client that serves new-window requests with a fresh FLWebView and at once dismisses any
 * custom view the page shows.
 */
package flipboard.gui;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import flipboard.util.WebViewClientBase;

public class FLWebChromeClient extends WebChromeClient {
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new view goes back through the transport carried in resultMsg. Sending the message
        // completes the request, and returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        FLWebView freshWebView = new FLWebView(view.getContext());
        freshWebView.setWebViewClient(new WebViewClientBase(view.getContext()));
        transport.setWebView(freshWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        callback.onCustomViewHidden();
    }
}
