/*
 * Shows an item's flipmag article in a web view and presents it as a series of flip pages. The
 * constructor picks a tablet or phone layout, shows a loading indicator and builds the article
 * URL, with optional proxy rewriting driven by preferences. It then sets up the web view and its
 * JavaScript bridge, and parks the URL in pendingUrl. The first layout that finds pendingUrl
 * measures the web view, records sizes in the usage event, and builds a script of window globals
 * that ScriptInjectRunnable delivers together with the URL. The page reports its content size back
 * through FLBridge, which feeds getNumberOfPages. drawPage and setCurrentViewIndex map a flip
 * position either to an extra view in pageViews or to an offset into the web view: horizontal on
 * tablets, vertical on phones.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.FloatMath;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLViewFlipper;
import flipboard.gui.FLWebView;
import flipboard.gui.FlipboardToast;
import flipboard.gui.SocialBarTablet;
import flipboard.gui.actionbar.ActionBarStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.io.NetworkStatus;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.UrlResolveRequest;
import flipboard.service.User;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.PlayerEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Metering;
import flipboard.util.Observer;
import flipboard.util.StringUtil;
import flipboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Detail view that shows a flipmag article in a web view, one flip page per screen of content.
 */
public final class FlipmagDetailViewTablet extends FLViewFlipper implements SectionItemProvider {

	/**
	 * Shared by the view and its FLBridge inner class.
	 */
	public static final FlipLog logger = FlipLog.getLogger("flipmag");

	public final FlipboardManager service = FlipboardManager.instance;

	protected FeedItem item;

	boolean flipmagToFlipmagLinks = false;

	protected boolean isTablet = FlipboardApplication.instance.isTablet;
	/**
	 * Display density, read in the constructor; it converts between pixels and dp in both
	 * directions.
	 */
	protected float density = 1.0f;
	/**
	 * Web view size in dp, rounded up; set on the first layout that loads the URL.
	 */
	float pageWidth, pageHeight;
	/**
	 * Web view size in pixels; one web page is one of these steps when drawing or scrolling.
	 */
	protected float webHeight = 0, webWidth = 0;
	/**
	 * Content size in pixels, pushed by the page script through FLBridge, so it stays 0 until the
	 * page reports.
	 */
	protected float contentHeight = 0, contentWidth = 0; 

	public FLWebView webView;
	private FLBridge bridge;
	String pageUrl;
    private View socialBar;
    private View closeCorner;
    private FLBusyView loadingSpinner;
    private View loadingWithText;

	protected boolean loading;
	private SharedPreferences preferences;

	/**
	 * Unique href values collected by FLBridge.parseHTMLForLinks; they accumulate across calls.
	 */
	List<String> links;
	/**
	 * Created lazily just before the first link resolve request starts.
	 */
	Map<String, String> resolvedLinks;
	/**
	 * State string per web-page index; the value "hidden" suppresses the social bar and close
	 * corner for that page.
	 */
	protected Map<Integer, String> pageStates;
	UsageEvent usageEvent;

	final AudioPlayer audioPlayer = service.getAudioManager();
	Observer<AudioPlayer, PlayerEvent, Object> audioCallback;

	/**
	 * Extra views keyed by flip position; each occupies one flip page and shifts the web-page
	 * index of every later position down by one.
	 */
	public SparseArray<View> pageViews = new SparseArray<View>();
	private int currentViewIndex;
	private int nextViewIndex;
	/**
	 * Makes window.articleViewIsVisible come out true at most once for this view.
	 */
	private boolean articleVisible = false;

	/**
	 * URL waiting for the first layout; the load needs measured web view sizes, so it cannot start
	 * in the constructor.
	 */
	private String pendingUrl;

	private FlipmagDetailViewTablet(FlipboardActivity activity, FeedItem item, byte c) {
		super(activity);
		this.item = item;
		this.pageStates = new HashMap<Integer, String>();
		// The tablet layout supplies a SocialBarTablet and a close corner; the phone layout
		// supplies an action bar in the socialBar slot instead.
		if (FlipboardApplication.instance.isTablet) {
			inflate(activity, R.layout.detail_item_flipmag_tablet, this);
			socialBar = (SocialBarTablet) findViewById(R.id.social_bar);
			closeCorner = findViewById(R.id.close_corner);
		} else {
			inflate(activity, R.layout.detail_item_flipmag, this);
			socialBar = findViewById(R.id.action_bar);
			((FLActionBar) socialBar).showHomeButton(ActionBarStyle.DETAIL);
		}

		this.loadingSpinner = (FLBusyView) findViewById(R.id.loading_indicator_spinner);
		this.loadingWithText = findViewById(R.id.loading_indicator_with_text);

		// The indicator fades in only when the flip container reports this view as visible.
		if (isVisibleToUser()) {
			FlipboardManager.logUIThreadCheck("FlipmagDetailViewTablet:showLoadingIndicator");

			View loadingIndicator = FlipboardApplication.instance.isTablet ? loadingWithText : loadingSpinner;
			if (loadingIndicator != null) {
				if (loadingIndicator.getVisibility() != View.VISIBLE) {
					if (isVisibleToUser()) {
						loadingIndicator.startAnimation(AnimationUtils.loadAnimation(getContext(),
								android.R.anim.fade_in));
					}
					loadingIndicator.setVisibility(View.VISIBLE);
				}
			}
		}
		loading = true;

		String itemType = item.itemType;
		String url = item.magazineTitle; // the magazineTitle field holds the flipmag url

		// The contains check keeps the phone form-factor parameter from being appended twice.
		if (!isTablet && !url.contains("&formFactor=phone")) {
			url = url.concat("&formFactor=phone");
		}
		density = getResources().getDisplayMetrics().density;

		preferences = FlipboardManager.instance.preferences;

		// When the proxy preference is on, a proxy server matching the default host only swaps the
		// path. Any other proxy server gets the text after "/flipmag?url=", whose 13 characters
		// are skipped, wrapped in the proxy's query.
		if (preferences.getBoolean("use_flipmag_proxy", false)) {
			String proxyServer = preferences.getString("flipmag_proxy_server",
					"http://cdn.app.example/flipmag-beta/flipmag");

			if (proxyServer.contains("cdn.app.example")) {
				url = url.replace("http://cdn.app.example/flipmag", "http://cdn.app.example/flipmag-beta/flipmag");
			} else {
				int start = url.indexOf("/flipmag?url=");
				if (start >= 0) {
					start += 13;
					url = url.substring(start);
				}
				url = proxyServer + "/?url=tools/articleproxy/proxy.php%3Furl%3D" + url;
			}
		}

		if (preferences.getBoolean("flipmag_to_flipmag_links", false)) {
			flipmagToFlipmagLinks = true;
		}

		// Status items get no web view, so webView stays null and pendingUrl is never set.
		if (!"status".equals(itemType) && url != null) {
			webView = ((FLWebView) findViewById(R.id.web_preview));
			webView.setOnTouchListener(new FlipmagTouchListener(this));
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setPadding(0, 0, 0, 0);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setHapticFeedbackEnabled(false);

			WebSettings settings = webView.getSettings();
			settings.setPluginState(WebSettings.PluginState.OFF);
			settings.setLoadWithOverviewMode(false);
			settings.setUseWideViewPort(false);
			settings.setBuiltInZoomControls(false);
			settings.setSupportZoom(false);
			if (NetworkStatus.instance.isConnected()) {
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// Appends OS release, SDK level, manufacturer and model to the default user agent.
			settings.setUserAgentString(settings.getUserAgentString() + "/" + Build.VERSION.RELEASE + "("
					+ Build.VERSION.SDK_INT + ")/" + Build.MANUFACTURER + "/" + Build.MODEL);

			webView.setOnLongClickListener(new FlipmagLongClickListener(this));

			bridge = new FLBridge(this);
			// The name FLBridgeAndroid is what the resolveLinks script tests for before calling
			// the bridge.
			webView.addJavascriptInterface(bridge, "FLBridgeAndroid");
			webView.addJavascriptInterface(new WebViewConsoleHelper(this), "console");
			webView.setWebViewClient(new FlipmagWebViewClient(this, getContext()));

			webView.setOnTouchListener(new FlipmagSwipeTouchListener(this));

			final String coverUrl = item.getCoverUrl();

			// Two specific cover keys swap the generic template page for a dedicated one.
			if (coverUrl != null && (coverUrl.equals("nytimes") || coverUrl.equals("ft")) && url.indexOf("generic.html") >= 0) {
				url = url.replace("generic.html", item.getCoverUrl().equals("nytimes") ? "nyt.html" : "financialtimes.html");
			}

			pendingUrl = url;
		}
	}

	public FlipmagDetailViewTablet(FlipboardActivity activity, FeedItem item) {
		this(activity, item, (byte)0);
	}

	public final void setContentHeight(int scrollHeight) {
		this.contentHeight = scrollHeight;
	}

	public final void setContentWidth(int scrollWidth) {
		this.contentWidth = scrollWidth;
	}

	/**
	 * Every child is laid out over the full bounds, so the flipper's pages are stacked. The
	 * pending URL is then consumed once.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int count = this.getChildCount();
		while (--count >= 0) {
			this.getChildAt(count).layout(0, 0, r - l, b - t);
		}

		if (this.pendingUrl != null) {
			String url = this.pendingUrl;
			// When offline, the indicator is hidden and a toast shown. pendingUrl is still cleared
			// below, so a later layout does not retry the load.
			if (!NetworkStatus.instance.isConnected()) {
				hideLoadingIndicator();
				FlipboardToast.showFailure((FlipboardActivity) getContext(), getContext().getResources()
						.getString(R.string.network_not_available));
			} else {
				// page size in dp, rounded up
				pageWidth = FloatMath.ceil(webView.getWidth() / density);
				pageHeight = FloatMath.ceil(webView.getHeight() / density);
				webHeight = webView.getHeight(); // in pixel!
				webWidth = webView.getWidth(); // in pixel!

				logger.d("density: %s, webView width: %d, webView height: %d, pageWidth: %s, pageHeight: %s, webHeight: %s",
						density, webView.getWidth(), webView.getHeight(), pageWidth, pageHeight, webHeight);

				if (usageEvent == null) {
					// Requires the hosting context to be a DetailActivity.
					usageEvent = ((DetailActivity) getContext()).usageEvent;
				}

				boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

				Point size = AndroidUtil.getScreenSize((Activity) getContext());
				int w = size.x;
				int h = size.y;
				usageEvent.properties.put("screensize", StringUtil.format("%dx%d", w, h));
				usageEvent.properties.put("screensize-aspectratio", StringUtil.format("%.2f", (float) h / w));
				usageEvent.properties.put("websize", StringUtil.format("%dx%d", webView.getWidth(), webView.getHeight()));
				usageEvent.properties.put("websize-aspectratio",
						StringUtil.format("%.2f", (float) webView.getHeight() / webView.getWidth()));
				usageEvent.properties.put("orientation", isPortrait ? "portrait" : "landscape");

				usageEvent.properties.put("viewport", StringUtil.format("%dx%d", pageWidth, pageHeight));
				usageEvent.properties.put("viewport-aspectratio", StringUtil.format("%.2f", pageHeight / pageWidth));

				int systemBarHeight = AndroidUtil.getSystemBarHeight((Activity) getContext()); // statusBarHeight or navigationBarHeight, depends on current orienation
				int socialBarHeight = socialBar.getHeight();

				// Screen height not covered by this view or the system bar. Example: screen 1280,
				// view 1180, bar 50 gives 50.
				int webViewAdjustmenty = h - getHeight() - systemBarHeight;
				int webViewAdjustmentx = 1;

				// on large (not xlarge) screens the social bar is left out of the portrait size
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					// This factor multiplies socialBarHeight in the other-orientation size; 0
					// leaves the bar out.
					webViewAdjustmentx = isPortrait ? 0 : 1;
				}

				logger.d("screenSize: %dx%d", w, h);
				logger.d("systemBarHeight: %dpx", systemBarHeight);
				logger.d("feedDetailView size: %dx%d", getWidth(), getHeight());
				logger.d("webView size: %dx%d", webView.getWidth(), webView.getHeight());
				logger.d("webViewAdjustment: %dpx", webViewAdjustmenty);
				logger.d("socialBar adjustment: %dpx", socialBarHeight);

				// the page size for the other orientation: width and height swapped, adjusted for the system and social bars
				float _webViewWidth = webView.getWidth();
				float _webViewHeight = webView.getHeight();
				// Example: web view 800x1180 px, adjustment 50, system bar 50, social bar 100,
				// factor 1. Width is 1180+50+50+100=1380 and height is 800-50-50-100=600, which
				// becomes 690x300 dp at density 2.
				float _pageWidth = webView.getHeight() + webViewAdjustmenty + systemBarHeight + socialBarHeight * webViewAdjustmentx;
				float _pageHeight = webView.getWidth() - webViewAdjustmenty - systemBarHeight - webViewAdjustmentx * socialBarHeight;

				logger.d("webViewWidth: %s, webViewHeight: %s", _webViewWidth, _webViewHeight);
				logger.d("pageWidth: %s, pageHeight: %s", _pageWidth, _pageHeight);

				_webViewWidth /= density; // convert to Android dp
				_webViewHeight /= density;
				_pageWidth /= density;
				_pageHeight /= density;

				String webViewSize = StringUtil.format("{ width: %s, height: %s }", _webViewWidth, _webViewHeight);
				String pageSize = StringUtil.format("{ width: %s, height: %s }", _pageWidth, _pageHeight);
				String windowPageSizes = StringUtil.format("window.flipboardPageSizes = { portrait: %s, landscape: %s };", webViewSize, pageSize);
				// The measured size is labelled landscape when the current page is wider than
				// tall; otherwise it is labelled portrait.
				if (pageWidth > pageHeight) {
					windowPageSizes = StringUtil.format("window.flipboardPageSizes = { landscape: %s, portrait: %s };", webViewSize, pageSize);
				}
				logger.d(windowPageSizes);

				StringBuilder js = new StringBuilder();
				js.append(windowPageSizes);
				// 0 for portrait, 90 for landscape.
				js.append("window.flipboardOrientation = ").append(isPortrait ? 0 : 90).append(";");
				js.append("window.flipboardMagazine = true;");
				js.append("window.flipboardCloseAction = true;");
				js.append("window.flipboardSignalTapToClose = true;");
				js.append("window.flipboardNeedsPageReady = true;");
				js.append("window.flipboardBridgeEnabled = true;");
				js.append("window.flipboardShowImageEnabled = true;");
				js.append("window.flipboardNativeFlip = true;");
				js.append("window.flipboardUsageEnabled = true;");
				js.append("window.flipboardUseClickEventsInsteadOfTaps = true;");
				js.append("window.flipboardNativeAdManagerEnabled = true;");
				// Sent in dp.
				js.append("window.flipboardSocialBarHeight = ").append(socialBarHeight / density).append(";");

				// A non-null metering message is appended to the script unchanged.
				String script = Metering.getRoadblockMessage(getContext(), item);
				if (script != null) {
					js.append(script);
				}

				boolean viewIsVisible = isVisibleToUser();

				if (this.preferences.getBoolean("show_hitrects_for_ads", false)) {
					js.append("window.flipboardShowClickRect = true;");
				}

				// For items from one partner ID, the user's account external ID for that service
				// is passed as an escaped quoted string. An empty ID is passed as null, and no
				// global is written when there is no account.
				if (item.sourceInfo != null && item.sourceInfo.partnerID != null && item.sourceInfo.partnerID.equals("ft")) {
					User user = FlipboardManager.instance.currentUser;
					ServiceAccount account = user.getAccount("ft");

					if (account != null) {
						String eid = account.info.externalId;

						js.append("window.flipboardFtEid = ");

						if (eid != null && eid.length() > 0) {
							js.append("'").append(escapeJsString(eid)).append("'");
						} else {
							js.append("null");
						}
						js.append(";");
					}
				}

				js.append("window.articleViewIsVisible = ");
				// True only on the first injection made while visible; every later one says false.
				if (viewIsVisible && !this.articleVisible) {
					this.articleVisible = true;
					js.append("true");
				} else {
					js.append("false");
				}
				js.append(";");

				String magazineId = null;
				if (item != null && item.parentId != null) {
					// Looks up the subscription status for the item's parent; a missing or empty
					// result is written as null.
					magazineId = FlipboardManager.instance.currentUser.getSubscriptionStatus(item.parentId);
				}

				js.append("window.flipboardServiceSubscriptionStatus = ");
				if (magazineId != null && magazineId.length() > 0) {
					js.append("'").append(escapeJsString(magazineId)).append("'");
				} else {
					js.append("null");
				}
				js.append(";");

				String endOfArticleHTML = null;
				if (item != null && item.parentId != null) {
					User user = FlipboardManager.instance.currentUser;
					SocialAccount service = FlipboardManager.instance.getServiceConfig(
							item.parentId);

					// End-of-article HTML is chosen only for services whose config has both
					// needsRefresh and isPremium set.
					if (service.needsRefresh && service.isPremium) {
						boolean isNightMode = FlipboardApplication.instance.isDarkStyle();
						boolean useOldNyt = FlipboardManager.useLegacyPath;

						ServiceAccount account = user.getAccount(service.name.toString());
						if (account != null) {
							// The legacy path needs both the global legacy flag and, when an
							// account exists, its legacyAccess.
							useOldNyt = useOldNyt && account.info.legacyAccess;
						} else {
							useOldNyt = useOldNyt && true;
						}

						if (account != null) {
							// For an account with an access limit, text is set only when the
							// account is not premium; an account without a limit always gets text.
							// In each pair, night mode picks the first field, and useOldNyt picks
							// the legacy field.
							if (account.hasAccessLimit()) {
								if (!account.isPremium()) {
									if (isNightMode) {
										endOfArticleHTML = FlipboardManager.instance.localizeString(useOldNyt ? service.timeFormat : service.shareTitle);
									} else {
										endOfArticleHTML = FlipboardManager.instance.localizeString(useOldNyt ? service.dateFormat : service.emailBody);
									}
								}
							} else {
								if (isNightMode) {
									endOfArticleHTML = FlipboardManager.instance.localizeString(useOldNyt ? service.dateText : service.emailSubject);
								} else {
									endOfArticleHTML = FlipboardManager.instance.localizeString(useOldNyt ? service.captionUrl : service.linkUrl);
								}
							}
						} else {
							// With no account, devices flagged isKindleDevice get built-in sign-in
							// markup with the configured store URL; other devices get localized
							// text.
							if (FlipboardManager.isKindleDevice) {
								endOfArticleHTML = StringUtil.format(
										"<div class='fl-signin-callout ipad case1'>" +
												"<div class='message1'>" +
												"<strong>Sign in with your NYTimes.com subscription account</strong> for full access to <span class='no-break'>The New York Times</span>.</div>" +
												"<a class='fl-signin-button fl-button' href='flipboard://showSignIn?service=nytimes&from=flipmagEndOfArticleHTML'>Sign In to The New York Times</a>" +
												"<div class='message2'>Not a subscriber? " +
												"<a href='flipboard://openUrl?url=%s'>Download the NYTimes for Kindle Fire</a> to subscribe via Amazon Appstore.</div>" +
												"</div>",
										FlipboardManager.instance.getCurrentConfig().amazonUrl);
							} else {
								if (isNightMode) {
									endOfArticleHTML = FlipboardManager.instance.localizeString(useOldNyt ? service.captionText : service.linkText);
								} else {
									endOfArticleHTML = FlipboardManager.instance.localizeString(useOldNyt ? service.credits : service.ctaUrl);
								}
							}
						}
					}
				}

				if (endOfArticleHTML != null && endOfArticleHTML.length() > 0) {
					// Double-quoted; escapeJsString also escapes the quotes inside.
					js.append("window.flipboardEndOfArticleHTML = ").append("\"").append(escapeJsString(endOfArticleHTML)).append("\"");
					js.append(";");
				}

				js.append("window.flipboardAudio = true;");

				if (item.attributionText != null && item.attributionText.length() > 0) {
					js.append("window.flipboardArticleMarkup=\"").append(escapeJsString(item.attributionText))
							.append("\";");
				}

				if (audioPlayer != null && audioPlayer.isActive() && audioPlayer.getCurrentItem() != null) {
					js.append("window.flipboardAudioUrl='").append(escapeJsString(audioPlayer.getCurrentItem().copyright)).append("';");
					// Audio state: 1 when active but neither playing nor paused, 2 when paused, 3
					// when playing.
					int string = 1;
					if (audioPlayer.isPlaying()) {
						string = 3;
					} else if (audioPlayer.isPaused()) {
						string = 2;
					}
					js.append("window.flipboardAudioState=").append(string).append(";");

					// Whole seconds, and only while playing: 95500 ms gives 95. A paused player
					// reports 0.
					int seconds = audioPlayer.isPlaying() ? audioPlayer.getCurrentPosition() / 1000
							: 0;
					js.append("window.flipboardAudioTime=").append(seconds).append(";");
				}

				// The script and URL are handed over together on the main thread; the WebView must
				// be driven from that thread.
				FlipboardManager.instance.runOnMainThread(new ScriptInjectRunnable(this, js, url));
			}

			pendingUrl = null;
		}
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				out.append('\\').append(c);
			} else if (c == '\n') {
				out.append("\\n");
			} else if (c == '\r') {
				out.append("\\r");
			} else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Hands the page's HTML to the bridge, which resolves the short links in it
	 * (FLBridge.parseHTMLForLinks).
	 */
	final void resolveLinks() {
		// The typeof guard skips the call when the bridge object is not registered in the page.
		webView.loadUrl("javascript:if(typeof FLBridgeAndroid !== \"undefined\"){FLBridgeAndroid.parseHTMLForLinks(document.documentElement.outerHTML)}");
	}

	/**
	 * The fade-out is posted to the main thread, while loading is cleared at once.
	 */
	final void hideLoadingIndicator() {
		View loadingIndicator = FlipboardApplication.instance.isTablet ? this.loadingWithText : this.loadingSpinner;

		if (loadingIndicator != null && loadingIndicator.getVisibility() == View.VISIBLE) {
			service.runOnMainThread(new FadeOutHideRunnable(this, loadingIndicator));
		}
		loading = false;
	}

	/**
	 * Receives calls from page JavaScript through the WebView; these arrive off the UI thread.
	 */
	class FLBridge {
		final FlipmagDetailViewTablet tablet;

		FLBridge(FlipmagDetailViewTablet tablet) {
			this.tablet = tablet;
		}

		@JavascriptInterface
		public void log(String message) {
			logger.d("log: %s", message);
		}

		@JavascriptInterface
		public void setContentHeight(String chString) {
			logger.d("setContentHeight: %s", chString);
			// The page sends dp as an integer string. "1200" at density 2 gives 2400 px. Text that
			// is not an integer makes Integer.parseInt throw.
			tablet.setContentHeight((int) FloatMath.ceil(Integer.parseInt(chString) * tablet.density)); // convert to pixels
		}

		@JavascriptInterface
		public void setContentWidth(String cwString) {
			logger.d("setContentWidth: %s", cwString);
			tablet.setContentWidth((int) Math.ceil(Integer.parseInt(cwString) * tablet.density)); // convert to pixels
		}

		@JavascriptInterface
		public void dumpHTML(final String html) {
			logger.d("dumpHTML:");
			logger.d(html);
		}

		@JavascriptInterface
		public void parseHTML(final String html) {
			parseHTMLForLinks(html);
		}

		@JavascriptInterface
		public void parseHTMLForLinks(final String html) {
			// Matches only the literal form <a href=" (9 characters) and takes the text up to the
			// next double quote. Each call starts a resolve request for every collected link,
			// including links from earlier calls.
			int offset = 0;
			int index;
			while ((index = html.indexOf("<a href=\"", offset)) >= 0) {
				index += 9;
				offset = index;
				String url = html.substring(index, html.indexOf("\"", offset));
				if (tablet.links == null) {
					tablet.links = new ArrayList<String>();
				}
				if (!tablet.links.contains(url)) {
					tablet.links.add(url);
				}
			}

			if (tablet.links != null && !tablet.links.isEmpty()) {
				for (String link : tablet.links) {
					if (tablet.resolvedLinks == null) {
						tablet.resolvedLinks = new HashMap<String, String>();
					}

					MagazineSourceCallback cb = new MagazineSourceCallback(tablet, link);
					FlipboardManager manager = FlipboardManager.instance;
					User user = FlipboardManager.instance.currentUser;
					String requestUrl = UrlUtil.normalize(link);
					new UrlResolveRequest(manager, user).start(requestUrl, cb);
				}
			}
		}
	}

	public final float getDimensionModifier() {
		return density;
	}

	/**
	 * Removes the audio observer and pauses the web view when the view leaves the window.
	 */
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (audioPlayer != null && audioCallback != null) {
			audioPlayer.removeObserver(audioCallback);
		}

		if (webView != null) {
			webView.onPause();
		}
	}

	/**
	 * Counts the pageViews keys below position. Example: keys {2, 5} and position 6 give 2, so web
	 * page 4 is shown.
	 */
	private int countViewsBefore(int position) {
		int out = 0;
		for (int i = 0; i < pageViews.size(); i += 1) {
			int viewPos = pageViews.keyAt(i);
			if (viewPos < position) {
				out += 1;
			}
		}
		return out;
	}

	/**
	 * Draws one flip page into a canvas. A position that holds an extra view draws that view; any
	 * other position draws the web view shifted to its web-page index.
	 */
	public final void drawPage(Canvas canvas, int position) {
		View view = pageViews.get(position);
		if (view != null) {
			view.draw(canvas);
			return;
		}

		canvas.save();
		int countedViews = countViewsBefore(position);
		int webViewPos = position - countedViews;

		if (FlipboardApplication.instance.isTablet) {
			canvas.translate(-webWidth * webViewPos, 0);
		} else {
            // On phones the bar sits at the top; the clip keeps only one web page's height below
            // it.
            socialBar.draw(canvas);

            canvas.clipRect(0, socialBar.getHeight(), canvas.getWidth(), socialBar.getHeight() + webHeight);

            canvas.translate(0, -(webHeight * webViewPos));
        }

        webView.draw(canvas);
        canvas.restore();

		if (FlipboardApplication.instance.isTablet) {
	        if (pageStates.containsKey(webViewPos) && pageStates.get(webViewPos).equals("hidden")) {
	        	return;
	        }

	        if (socialBar != null) {
	        	// The bar's showOnlyActionBar flag is switched just for this draw and then
	        	// restored, so the live bar keeps its own state.
	        	boolean showOnlyActionBar = webViewPos > 0;
	        	canvas.save();
	        	canvas.translate(0, canvas.getHeight() - socialBar.getHeight());
	        	SocialBarTablet tablet = (SocialBarTablet) socialBar;
	        	boolean oldShow = tablet.showOnlyActionBar;
	        	tablet.showOnlyActionBar = showOnlyActionBar;
	        	tablet.draw(canvas);
	        	tablet.showOnlyActionBar = oldShow;
	        	canvas.restore();
	        }

	        if (closeCorner != null) {
	        	closeCorner.draw(canvas);
	        }
		}
	}

	/**
	 * Example on tablet: contentWidth 4200 and webWidth 1000 give 4.2, which rounds to 4; two
	 * extra views make 6. A ratio of 4.5 would round up to 5.
	 */
	public final int getNumberOfPages() {
		float webTotal = FlipboardApplication.instance.isTablet ? this.contentWidth / webWidth : this.contentHeight
				/ webHeight;
		int webPages = Math.round(webTotal);
		// each view counts as one page too
		return webPages + pageViews.size();
	}

	public static void noop() {
	}

	public final void setNextViewIndex(int index) {
		nextViewIndex = index;
	}

	/**
	 * @return the index of the next view
	 */
	public final int getNextViewIndex() {
		return nextViewIndex;
	}

	@Override
	public final FeedItem getItem() {
		return item;
	}

	public final int getCurrentViewIndex() {
		return currentViewIndex;
	}

	/**
	 * A position holding an extra view shows flipper child countedViews+1, since child 0 hosts the
	 * web view. Example: keys {2, 5} and position 5 show child 2. Any other position shows child
	 * 0.
	 */
	public final void setCurrentViewIndex(int position_ignored) {
		currentViewIndex = position_ignored;
		View view = pageViews.get(position_ignored);
		int countedViews = countViewsBefore(position_ignored);
		int webViewPos = position_ignored - countedViews;

		if (view != null) {
			setDisplayedChild(countedViews + 1);
			return;
		}

		setDisplayedChild(0);
		// Tells the page script which web page is now current.
		webView.loadUrl("javascript:FLDidFlipToPageAtIndex(" + webViewPos + ")");

		if (FlipboardApplication.instance.isTablet) {
			webView.scrollTo((int) (webWidth * webViewPos), 0);
		}

		if (FlipboardApplication.instance.isTablet) {
			SocialBarTablet social = (SocialBarTablet) socialBar;
			if (pageStates.containsKey(webViewPos) && pageStates.get(webViewPos).equals("hidden")) {
				AndroidUtil.setVisibility(social, View.GONE);
				AndroidUtil.setVisibility(closeCorner, View.GONE);
			} else {
				AndroidUtil.setVisibility(social, View.VISIBLE);
				AndroidUtil.setVisibility(closeCorner, View.VISIBLE);
				// Only the first web page shows the full social bar; later pages show just the
				// action bar.
				if (webViewPos == 0) {
					social.setShowOnlyActionBar(false);
				} else {
					social.setShowOnlyActionBar(true);
				}
			}
		}
	}

	/**
	 * Uses the visible flag of a FlipViewEvent parent; any other parent counts as visible.
	 */
	public final boolean isVisibleToUser() {
		if (this.getParent() instanceof FlipViewEvent) {
			return ((FlipViewEvent) getParent()).visible;
		}
		return true;
	}
}
