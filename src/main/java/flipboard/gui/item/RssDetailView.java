package flipboard.gui.item;

import android.text.TextUtils;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.gui.FLWebView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;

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
        webView.loadDataWithBaseURL(item.sourceUrl, buildPage(item), "text/html", "utf-8", null);
    }

    /**
     * The page shown for item.
     */
    static String buildPage(FeedItem item) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (item.title != null) {
            html.append("<h1>").append(TextUtils.htmlEncode(item.title)).append("</h1>");
        }
        String date = item.getDateString();
        if (date != null) {
            html.append("<p><small>").append(TextUtils.htmlEncode(date)).append("</small></p>");
        }
        String text = item.getPlainText();
        if (text != null) {
            for (String paragraph : text.split("\n+")) {
                html.append("<p>").append(TextUtils.htmlEncode(paragraph)).append("</p>");
            }
        }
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
