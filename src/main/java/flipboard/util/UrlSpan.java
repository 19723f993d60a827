package flipboard.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link span for a web address found in text: drawn in the link colour, a tap opens the address.
 */
final class UrlSpan extends ClickableSpan {
    final String url;
    final int linkColor;

    UrlSpan(String url, int linkColor) {
        this.url = url;
        this.linkColor = linkColor;
    }

    @Override
    public final void onClick(View widget) {
        AndroidUtil.openUrl(widget.getContext(), url);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(this.linkColor);
    }
}
