package flipboard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.service.FlipboardUrlHandler;

import java.io.UnsupportedEncodingException;

/**
 * The app's WebViewClient. It takes the links the app handles itself: "mailto:" goes to a mail
 * app, "flipboard:" links to handleFlipboardProtocol and "local:" events of the page scripts to
 * handleLocalProtocol (both get the text after the scheme, e.g. "//audio?..."). Other URLs load
 * in the web view.
 */
public class WebViewClientBase extends WebViewClient {
    public static final FlipLog logger = FlipLog.getLogger("webview");

    protected final Context context;

    public WebViewClientBase(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        try {
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("flipboard:")) {
                return handleFlipboardProtocol(url.substring("flipboard:".length()), view);
            } else if (url.startsWith("local:")) {
                return handleLocalProtocol(url.substring("local:".length()), view);
            }
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
            return true;
        }
        return false;
    }

    /** Opens the flipboard: link (a section, an item...) through FlipboardUrlHandler. */
    protected boolean handleFlipboardProtocol(String url, WebView webView) throws UnsupportedEncodingException {
        return FlipboardUrlHandler.handleUrl(webView.getContext(), Uri.parse("flipboard:" + url), null, null);
    }

    /** No local event is handled here; subclasses handle those of their pages. */
    protected boolean handleLocalProtocol(String url, WebView webView) throws UnsupportedEncodingException {
        return false;
    }
}
