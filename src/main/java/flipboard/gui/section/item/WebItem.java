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

    WebItemView webView;

    public WebItem(Context context) {
        super(context);
    }

    /**
     * Pages are built off the UI thread, and a web view can only be made on a thread with a
     * looper, so the web view is made when the item is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (webView == null) {
            webView = new WebItemView(this, getContext());
            addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        feedItem = item;
        if (webView != null && webView.getWindowToken() != null && item != null && item.sourceUrl != null) {
            webView.loadUrl(item.sourceUrl);
        }
    }

    @Override
    public FeedItem getItem() {
        return feedItem;
    }
}
