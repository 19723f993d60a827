package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

/**
 * FLWebView that shows pages at their own text size, leaving out the user's font size
 * preference; used for sign-in pages.
 */
public class FLWebViewNoScale extends FLWebView {

    public FLWebViewNoScale(Context context) {
        super(context);
    }

    public FLWebViewNoScale(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void setTextScale(WebSettings settings) {
        // The page keeps its own text size.
    }
}
