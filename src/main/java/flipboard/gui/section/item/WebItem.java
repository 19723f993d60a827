package flipboard.gui.section.item;

import android.content.Context;
import android.widget.FrameLayout;

import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * The view of a web item on a section page: the item's page in a web view filling the item.
 */
public class WebItem extends FrameLayout implements ItemBinder {
    /**
     * The item shown; its page loads once the web view is attached.
     */
    FeedItem feedItem;

    final WebItemView webView;

    public WebItem(Context context) {
        super(context);
        webView = new WebItemView(this, context);
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        feedItem = item;
        if (webView.getParent() != null && webView.getWindowToken() != null && item != null && item.webUrl != null) {
            webView.loadUrl(item.webUrl);
        }
    }

    @Override
    public FeedItem getItem() {
        return feedItem;
    }
}
