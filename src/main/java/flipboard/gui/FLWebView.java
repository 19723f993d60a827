/*
 * Wraps a WebView to configure it and to route every URL or data load through the app's own
 * checks. The constructors call configure(), which sets JavaScript, DOM storage and the user
 * agent, copies each account's service cookies into the CookieManager, applies the user's font
 * scale and attaches a download handler. loadUrl and loadDataWithBaseURL first check connectivity,
 * then move themselves onto the main thread if needed, then rewrite the host before calling the
 * WebView method. Touch and draw callbacks report vertical drag distance and scroll offsets to
 * optional listeners.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkUtil;
import flipboard.model.AppConfig;
import flipboard.model.ServiceCookie;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * WebView that rewrites loaded URLs, injects additional headers and sets the user's service cookies.
 */
public class FLWebView extends WebView {

    public static final FlipLog logger = FlipLog.getLogger("FLWebView");

    /**
     * URL schemes this view loads itself; loadUrl offers any other scheme to an external activity
     * first.
     */
    public static final List<String> handledSchemes = Arrays.asList("javascript", "flipboard", "flipmag", "http", "https");

    private final FlipboardManager service = FlipboardManager.instance;
    public static final List<String> marketSchemes = Arrays.asList("market");

    private boolean showErrorDialogs;
    private TouchListener touchListener;
    private float touchStartY;
    private float touchStartScrollY;
    private PostDrawListener postDrawListener;
    private boolean forceUserAgent;

    public FLWebView(Context context) {
        this(context, true, false);
    }

    public FLWebView(Context context, boolean showErrorDialogs, boolean forceUserAgent) {
        super(context);
        this.showErrorDialogs = showErrorDialogs;
        this.forceUserAgent = forceUserAgent;
        configure();
    }

    public FLWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        configure();
    }

    @TargetApi(14)
    private void configure() {
        setWebChromeClient(new FLWebChromeClient());

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // When either flag is set, " Flipboard/<versionName>" is appended to the default agent
        // string.
        if (this.forceUserAgent || service.getCurrentConfig().enableAds) {
            settings.setUserAgentString(StringUtil.format("%s Flipboard/%s", settings.getUserAgentString(),
                    FlipboardApplication.instance.getVersionName()));
        }
        // Guarantees the agent string contains "Android"; if it does not, ", Android" is appended.
        if (!settings.getUserAgentString().contains("Android")) {
            settings.setUserAgentString(settings.getUserAgentString() + ", Android");
        }

        // Any exception while setting cookies is logged, a failure toast is shown when dialogs are
        // enabled, and the host activity is finished; the early return then skips the text scale
        // and the download listener. The context is assumed to be a FlipboardActivity.
        try {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeExpiredCookie();

            for (ServiceAccount serviceAccount : service.currentUser.accounts.values()) {
                List<ServiceCookie> cookies = serviceAccount.info.cookies;
                if (cookies != null) {
                    for (ServiceCookie cookie : cookies) {
                        // Cookies without a domain are skipped, since the domain is both the URL
                        // key and part of the cookie string.
                        if (cookie.domain != null) {
                            String cookieString = StringUtil.format("%s=%s; domain=%s", cookie.name, cookie.value, cookie.domain);
                            cookieManager.setCookie(cookie.domain, cookieString);
                        }
                    }
                    // Sync runs once per account that has a cookie list, after all of that
                    // account's cookies are set.
                    CookieSyncManager.getInstance().sync();
                }
            }
        } catch (Exception ex) {
            FlipLog.MAIN.error(ex);
            if (showErrorDialogs) {
                FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getResources().getString(R.string.web_view_load_failed_message));;
            }
            ((FlipboardActivity)getContext()).finish();
            return;
        }

        setTextScale(settings);
        // file download
        setDownloadListener(new DownloadHandler(this));
    }

    @TargetApi(14)
    protected void setTextScale(WebSettings settings) {
        // Deal with user font size preference
        SharedPreferences preferences = service.preferences;
        int browserFontScale = getResources().getInteger(R.integer.rss_text_scale);
        int currentFontScale = preferences.getInt("font_size", 100);
        // Integer math truncates: a stored preference of 120 with a resource scale of 110 gives
        // 120 * 110 / 100 = 132 percent. With no stored preference the default 100 makes the zoom
        // equal the resource value.
        settings.setTextZoom(currentFontScale * browserFontScale / 100);
    }

    /*
     * Lets another application open URLs with schemes this view does not handle when one can
     * resolve them; otherwise rewrites the URL and loads it with the app headers.
     */
    @Override
    public void loadUrl(String url) {
        // Offline, only javascript: URLs still run; any other URL is dropped, with a toast if
        // dialogs are enabled.
        if (!NetworkUtil.NetworkStatus.isOnline() && !url.startsWith("javascript:")) {
            if (showErrorDialogs) {
                FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getResources().getString(R.string.network_not_available));;
            }
        } else {
            Uri uri = Uri.parse(url);
            // For an unhandled scheme, such as market, an ACTION_VIEW intent is tried. If no
            // activity can resolve it, the code falls through and loads the URL here.
            if (!handledSchemes.contains(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (AndroidUtil.canResolveIntent(getContext(), intent)) {
                    getContext().startActivity(intent);
                    return;
                }
            }
            // Calls from a background thread are posted to the main thread in a PendingUrlLoad;
            // the online and scheme checks above have already run by then.
            if (!service.isOnMainThread()) {
                service.postToMainThread(new PendingUrlLoad(this, url));
            } else {
                String rewrittenUrl = DownloadManager.rewriteHost(url);
                Map<String, String> headers = new HashMap<String, String>();
                // Header value is versionName-deviceModel-versionNumber, joined by hyphens.
                headers.put("X-Flipboard-App", StringUtil.format("%s-%s-%s",
                                FlipboardApplication.instance.getVersionName(),
                                FlipboardApplication.getDeviceModel(),
                                FlipboardApplication.getVersionNumber()
                                ));
                // Locale.toString uses an underscore, for example en_US.
                headers.put("Accept-Language", Locale.getDefault().toString());
                try {
                    if (service.getCurrentConfig().enableLogging) {
                        AppConfig config = service.getCurrentConfig();
                        // The config's apiKey is used as a format pattern with its "%@"
                        // placeholders turned into "%s", so the URL-encoded rewritten URL fills
                        // them. A null apiKey formats the empty pattern.
                        String referrerUrl = StringUtil.format(config.apiKey != null ? config.apiKey.replace("%@", "%s") : "", StringUtils.urlEncode(rewrittenUrl));
                        headers.put("Referer", referrerUrl); // The header is actually spelled "referer"
                        super.loadUrl(rewrittenUrl, headers);
                    } else {
                        super.loadUrl(rewrittenUrl, headers);
                    }
                } catch (NullPointerException e) {
                    logger.error(e);
                    if (showErrorDialogs) {
                        FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getResources().getString(R.string.web_view_load_failed_message));;
                    }
                }
            }
        }
    }

    /*
     * Rewrites the base URL before loading the data.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Unlike loadUrl, there is no javascript exception here: while offline the data is not
        // loaded at all, even though it is inline.
        if (!NetworkUtil.NetworkStatus.isOnline()) {
            if (showErrorDialogs) {
                FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getResources().getString(R.string.network_not_available));;
            }
        } else {
            if (!service.isOnMainThread()) {
                service.postToMainThread(new PendingDataLoad(this, baseUrl, data, mimeType, encoding, historyUrl));
            } else {
                try {
                    // Only the base URL is host-rewritten; historyUrl is passed through as given.
                    super.loadDataWithBaseURL(DownloadManager.rewriteHost(baseUrl), data, mimeType, encoding, historyUrl);
                } catch (NullPointerException e) {
                    FlipLog.MAIN.error(e);
                    if (showErrorDialogs) {
                        FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getResources().getString(R.string.web_view_load_failed_message));;
                    }
                }
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE leaves the pause state unchanged; only GONE pauses and only VISIBLE resumes.
        if (visibility == View.GONE) {
            onPause();
        } else if (visibility == View.VISIBLE) {
            onResume();
        }
    }

    @Override
    public void stopLoading() {
        FlipboardManager.logUIThreadCheck("FLWebView:stopLoading");
        super.stopLoading();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With the action index at 0, getAction() equals the masked action code, so the plain
        // switch below matches down, up and move for the first pointer.
        if (motionEvent.getActionIndex() == 0) {
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = motionEvent.getRawY();
                touchStartScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_UP:
                // Up resets the start points so that the next move measures from a fresh down.
                touchStartY = 0;
                touchStartScrollY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null && touchStartY >= 0) {
                    float deltaY = motionEvent.getRawY() - touchStartY;
                    // Reports finger travel and scroll change since the down event: a down at rawY
                    // 500 with scrollY 0, then a move to rawY 420 with scrollY 80, gives deltaY
                    // -80 and a scroll change of 80.
                    touchListener.onTouchMove(this, deltaY, getScrollY() - touchStartScrollY);
                }
                break;
            }
        }

        try {
            // A NullPointerException from the WebView's own touch handling is logged and the event
            // is reported as consumed.
            return super.onTouchEvent(motionEvent);
        } catch (NullPointerException npe) {
            FlipLog.MAIN.error(npe);
        }
        return true; // Because we swallowed the touch event
    }

    public void setPostDrawListener(PostDrawListener postDrawListener) {
        this.postDrawListener = postDrawListener;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Runs after every draw, passing the scroll offsets at that moment.
        if (postDrawListener != null) {
            postDrawListener.onPostDraw(getScrollX(), getScrollY());
        }
    }
}
