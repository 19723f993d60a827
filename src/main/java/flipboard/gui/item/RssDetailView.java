package flipboard.gui.item;

import android.content.Context;
import android.text.TextUtils;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.gui.FLWebView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.util.FlipUtil;

/**
 * Shows an article of an RSS feed: its title, date and text on a page of its own, with a link to
 * the full article on the source site, under the item's bar.
 */
public final class RssDetailView extends ItemDetailView {
    FLWebView webView;

    public RssDetailView(DetailActivity activity, FeedItem item) {
        super(activity, item);
        initialize();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.detail_item_web;
    }

    @Override
    protected final void setupViews() {
        ((FLActionBar) findViewById(R.id.action_bar)).inflateHomeButton(true, false);
        webView = (FLWebView) findViewById(R.id.web_preview);
        webView.loadDataWithBaseURL(item.rssUrl, buildPage(getContext(), item), "text/html", "utf-8", null);
    }

    /**
     * The page shown for item. The parser keeps the article's title in title2, its rssText (HTML)
     * in feedUrl and its rssBaseURL in rssUrl.
     */
    static String buildPage(Context context, FeedItem item) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (item.title2 != null) {
            html.append("<h1>").append(TextUtils.htmlEncode(item.title2)).append("</h1>");
        }
        if (item.timestamp > 0) {
            html.append("<p><small>").append(TextUtils.htmlEncode(FlipUtil.formatTimeAgo(context, item.timestamp * 1000L).toString())).append("</small></p>");
        }
        html.append(item.feedUrl);
        if (item.sourceUrl != null) {
            html.append("<p><a href=\"").append(TextUtils.htmlEncode(item.sourceUrl)).append("\">")
                    .append(TextUtils.htmlEncode(item.sourceUrl)).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    @Override
    public final boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
