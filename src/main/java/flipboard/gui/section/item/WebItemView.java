package flipboard.gui.section.item;

import android.content.Context;

import flipboard.gui.FLWebView;
import flipboard.util.FlipUtil;

/**
 * Web view that loads its item's page when attached and stops loading when detached.
 */
final class WebItemView extends FLWebView {
    final WebItem item;

    WebItemView(WebItem item, Context context) {
        super(context);
        this.item = item;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing loads without a feed item or with a blank sourceUrl.
        if (item.feedItem != null && !FlipUtil.isBlank(item.feedItem.sourceUrl)) {
            loadUrl(item.feedItem.sourceUrl);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any pending load once the view leaves the window.
        stopLoading();
    }
}
