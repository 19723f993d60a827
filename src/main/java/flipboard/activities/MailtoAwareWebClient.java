/*
 * Web client for the hint activity's WebView. It passes mailto: links to the base client's
 * handling and loads every other URL in the same WebView itself.
 */
package flipboard.activities;

import android.content.Context;
import android.webkit.WebView;

import flipboard.util.WebViewClientBase;

final class MailtoAwareWebClient extends WebViewClientBase {
    final LightBoxHintActivity activity;

    MailtoAwareWebClient(LightBoxHintActivity lightBoxHintActivity, Context context) {
        super(context);
        this.activity = lightBoxHintActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.startsWith("mailto:")) {
            return MailtoAwareWebClient.super.shouldOverrideUrlLoading(webView, str);
        }
        // Returning true after loadUrl tells the WebView the URL was handled here, so it does not
        // also load it.
        webView.loadUrl(str);
        return true;
    }
}
