/*
 * Builds the device's request URLs for the main API, the static JSON files and the ad server, and
 * launches the request objects that use them. Every URL follows one pattern: a base URL, a fixed
 * query of user, device, version and locale fields, then caller key/value pairs and global flags
 * added by appendParams. Base URLs are read from the settings preferences, the main one at
 * construction and the ad one on first use, and the registered listener keeps them current.
 * performRequest fetches and decodes responses for the simple request types. activeSessions tracks
 * running feed-update tasks so cancelRequests can stop those belonging to one user.
 */
package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class FlapClient {
	public static final flipboard.util.FlipLog log = flipboard.util.FlipLog.getLogger("flap");
	static final ByteArrayInputStream emptyInputStream = new ByteArrayInputStream(new byte[0]);
	/**
	 * Because of this cast, every instance must really be a FlipboardManager. It gives access to
	 * preferences, the current user, device ids and logout state.
	 */
	public final FlipboardManager flapConfig = (FlipboardManager) this;
	final Context context;
	/**
	 * May be null, in which case createHttpContext attaches no cookie store.
	 */
	final CookieStore cookieStore;
	public final String deviceType;
	String serverBaseUrl;
	/**
	 * Null until buildAdUrl first loads it from preferences or the change listener sets it.
	 */
	String adServerBaseUrl;

	protected boolean audioEnabled;

	public String displayName;
	private String deviceInfo;
	private String versionNumber;
	private String versionName;
	/**
	 * Cached advertising query fragment; it stays null until a lookup succeeds.
	 */
	private String advertisingParams;
	private String deviceModel;
	/**
	 * Counts failed advertising lookups. After three failures buildAdUrl stops trying and leaves
	 * those fields out.
	 */
	private int adIdFailures;
	int retryCount;
	/** The preferences hold their listeners weakly: this keeps the one the constructor registers alive. */
	private final BaseUrlChangeListener baseUrlChangeListener;

	FlapClient(Context context, CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		this.context = context;

		// The device type prefix is fixed at construction from whether the app reports a tablet.
		deviceType = FlipboardApplication.instance.isTablet ? "apad" : "aphone";
		SharedPreferences prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
		serverBaseUrl = prefs.getString("server_baseurl", SettingsActivity.serverBaseUrl);

		// audio enabled / disabled.
		audioEnabled = prefs.getBoolean("enable_audio", true);

		prefs.registerOnSharedPreferenceChangeListener(baseUrlChangeListener = new BaseUrlChangeListener(this));
	}

	/**
	 * Creates a new context on each call; only the cookie store, when present, is shared across
	 * requests.
	 */
	public final HttpContext createHttpContext() {
		BasicHttpContext httpContext = new BasicHttpContext();
		if (cookieStore != null) {
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
		return httpContext;
	}

	public final String getDeviceInfo() {
		// Computed once and then cached. A tablet, for example, reports
		// "apad-<manufacturer>-<model>-<sdk level>".
		if (deviceInfo == null) {
			deviceInfo = flipboard.util.StringUtil.format("%s-%s-%s-%s", deviceType,
					Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
		}
		return deviceInfo;
	}

	/**
	 * Returns the version name cut at its first space, plus a dot and the version code. For
	 * example, name "2.1 beta" with code 123 gives "2.1.123". The value is cached after the first
	 * success.
	 */
	public final String getVersionNumber() {
		if (versionNumber == null) {
			PackageInfo pi = null;
			try {
				pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				flipboard.util.FlipLog.MAIN.warn(e);
			}

			// The fallback is returned without being cached, so a later call tries the package
			// lookup again.
			if (pi == null) {
				String defaultVersion = "1.8.4.0";
				flipboard.util.FlipLog.MAIN.warn("unable to build version number. defaulting to %s", defaultVersion);
				return defaultVersion;
			}

			// strip everything after the first space of the version name
			String originalVersion = pi.versionName;
			int outdexOf = originalVersion.indexOf(' ');
			// A space at index 0 is not stripped, because only a positive index cuts the string.
			if (outdexOf > 0) {
				originalVersion = originalVersion.substring(0, outdexOf);
			}
			versionNumber = originalVersion + "." + pi.versionCode;
		}

		return versionNumber;
	}

	/**
	 * Same lookup as getVersionNumber but without the version code. For example, "2.1 beta" gives
	 * "2.1".
	 */
	public final String getVersionName() {
		if (versionName == null) {
			PackageInfo pi = null;
			try {
				pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				flipboard.util.FlipLog.MAIN.warn(e);
			}

			if (pi == null) {
				String defaultVersion = "1.8.4.0";
				flipboard.util.FlipLog.MAIN.warn("unable to build version number. defaulting to %s", defaultVersion);
				return defaultVersion;
			}

			// strip everything after the first space of the version name
			String originalVersion = pi.versionName;
			int outdexOf = originalVersion.indexOf(' ');
			if (outdexOf > 0) {
				originalVersion = originalVersion.substring(0, outdexOf);
			}
			versionName = originalVersion;
		}

		return versionName;
	}

	/**
	 * The base URL can be overridden in preferences. With no current user the URL sends userid 0,
	 * and appendParams still adds the global flags even though no args are passed.
	 */
	public final String getUsageMonitorUrl() {
		StringBuilder usageMonitorUrl = new StringBuilder(128);

		String baseUrl = flapConfig.preferences.getString("usage_redirect_monitor_baseurl",
				"http://usage-monitor.example:8080");

		usageMonitorUrl.append(baseUrl);
		usageMonitorUrl.append("/usagemonitor");
		User currentUser = flapConfig.currentUser;
		usageMonitorUrl.append(flipboard.util.StringUtil.format("?userid=%s&deviceid=%s&device=%s",
				String.valueOf(currentUser == null ? 0 : currentUser.uid), flapConfig.udid,
				flipboard.util.StringUtils.urlEncode(getDeviceInfo())));

		return appendParams(usageMonitorUrl);
	}

	/**
	 * A null user fails at once with IllegalArgumentException instead of later inside the task.
	 */
	public final FeedUpdateTask createSession(User user, boolean refreshSection, boolean loadWebPages) {
		if (user == null) throw new IllegalArgumentException("null user is not supported!");
		return new FeedUpdateTask(this, user, refreshSection, loadWebPages);
	}

	/**
	 * Every field is filled in before start, so the request thread sees them when it runs.
	 */
	public CreateAccountRequest createAccount(User user, String username, String password, String email, String displayName, String imageUri, final FlapCallback callback) {
		CreateAccountRequest request = new CreateAccountRequest(this, user);
		request.callback = callback;
		request.username = username;
		request.password = password;
		request.email = email;
		request.realName = displayName;
		request.image = imageUri;
		request.start();
		return request;
	}

	/**
	 * Always logs in for the manager's current user; no user is passed in.
	 */
	public final LoginTask loginWithToken(String accountType, String authToken, final ResultCallback<flipboard.model.ApiResponse> callback) {
		return new LoginTask(this, flapConfig.currentUser).login(accountType, authToken, "/v1/flipboard/loginWithToken", callback);
	}

	public final void fetchSectionList(boolean allProfileSections, ResultCallback<List<flipboard.model.Magazine>> callback) {
		new MagazineListTask(this, FlipboardManager.instance.currentUser).fetchMagazines(allProfileSections, callback);
	}

	public final SectionSearchRequest startSocialRequest(User user, String query, SearchListener callback) {
		SectionSearchRequest searchRequest = new SectionSearchRequest(this, user);
		searchRequest.query = query;
		searchRequest.callback = callback;
		searchRequest.start();
		return searchRequest;
	}

	public final void sendItemRequest(int method, User user, Section section, flipboard.model.FeedItem item, String text, ServiceLoginCallback callback) {
		new ReplyRequest(this, method, user, section, item).reply(text, callback);
	}

	/**
	 * Wraps a bare URL in a new item whose title holds it, and sends it with a null section.
	 */
	public final void sendSimpleItemRequest(int method, User user, String sourceUrl, String text, ServiceLoginCallback callback) {
		flipboard.model.FeedItem item = new flipboard.model.FeedItem();
		item.title = sourceUrl;
		sendItemRequest(method, user, null, item, text, callback);
	}

	public final void removeComment(flipboard.model.FeedItem item, String after, final Callback callback) {
		ReplyRemoveRequest request = new ReplyRemoveRequest(this, FlipboardManager.instance.currentUser, item, after);
		request.launch(callback);
	}

	public final CommentaryRequest fetchCommentary(User user, List<String> entriesToLoad, CommentaryCallback commentaryCallback) {
		return new CommentaryRequest(this, user).configure(entriesToLoad, "/v1/social/commentary", null, commentaryCallback);
	}

	public final CommentaryRequest fetchComments(User user, List<String> entriesToLoad, String page, CommentaryCallback commentaryCallback) {
		return new CommentaryRequest(this, user).configure(entriesToLoad, "/v1/social/comments", page, commentaryCallback);
	}

	public final void submitPost(User user, flipboard.model.FeedItem item, Section section, final Callback callback) {
		FollowTask.launch(new FollowTask(this, user, section, item, true), callback);
	}

	public void compose(String service, String message, String image, List<String> targets, String type, Section section, Callback callback) {
		new ComposeRequest(this, FlipboardManager.instance.currentUser, service, section).compose(message, image, targets, type, callback);
	}

	public final SectionCoverTask fetchRecommendations(User user, List<String> ids, final Callback callback) {
		return new SectionCoverTask(this, user).fetch(ids, callback);
	}

	public final void updateProfile(User user, flipboard.model.SocialAccount account, String after, ShareListCallback callback) {
		new SectionListRequest(this, user).fetch(account.feedUrl, after, callback);
	}

	public final void fetchProfile(User user, ShareListCallback callback) {
		new SectionListRequest(this, user).fetchFriends(callback);
	}

	public final ShareListsRequest fetchFeedItem(User user, flipboard.model.SocialAccount account, ShareListCallback callback) {
		return new ShareListsRequest(this, user).fetch(account, callback);
	}

	/**
	 * With an empty collection nothing is started and the callback is never called.
	 */
	public final void saveItems(User user, String service, Collection<flipboard.model.FeedItem> items, final Callback callback) {
		if (items.size() > 0) {
			new ReadStateTask(this, user).markUnread(service, items, callback);
		}
	}

	public final void postComment(User user, Section section, flipboard.model.FeedItem feedItem, String type, final Callback callback) {
		// Both section and feedItem must be non-null, because both are dereferenced here.
		new FlagItemRequest(this, user).configure(section.getFeedId(), feedItem.getServiceTitle(), feedItem.sourceUrl == null ? null : feedItem.sourceUrl, type, callback);
	}

	/**
	 * Goes through the shared network utility with a fresh HTTP context and never asks it to
	 * retry. executeRequestWithRetry differs only in passing its flag through.
	 */
	public final HttpResponse executeRequest(HttpRequest request) throws java.io.IOException {
		return flipboard.io.NetworkUtil.instance.execute(request, createHttpContext(), true, false);
	}

	public final HttpResponse executeRequestWithRetry(HttpRequest request, boolean shouldRetry) throws java.io.IOException {
		return flipboard.io.NetworkUtil.instance.execute(request, createHttpContext(), true, shouldRetry);
	}

	/**
	 * The size check outside the lock only skips locking when nothing is tracked; the list is read
	 * again inside the lock. Walking from the end lets remove(count) drop an entry without
	 * shifting any entry not yet visited. Tasks match by identity of their user object, and each
	 * match is removed and then canceled.
	 */
	public final void cancelRequests(User user) {
		if (activeSessions.size() > 0) {
			synchronized (activeSessions) {
				// run loop in reverse so we can remove items as needed
				int count = activeSessions.size();
				while (--count >= 0) {
					FeedUpdateTask flapRequest = activeSessions.get(count);
					if (flapRequest.context == user) {
						activeSessions.remove(count);
						flapRequest.cancel();
					}
				}
			}
		}
	}

	/**
	 * Matches exact names in staticFileNames, case-sensitively.
	 */
	public static boolean isStaticFile(String filename) {
		return staticFileNames.contains(filename);
	}

	/**
	 * Names outside staticFileNames are rejected. The URL is the base, then /v1/static/ and the
	 * name, then the version, user, device and locale query, an optional bundled flag, then args
	 * and global flags.
	 */
	String buildStaticFileUrl(String filename, User user, Object... args) {
		if (!staticFileNames.contains(filename)) {
			throw new IllegalArgumentException("flap static files must be one of Flap.{SECTIONS,SERVICES,CONFIG,POPULAR_SEARCHES}_JSON");
		}
		StringBuilder staticUrl = new StringBuilder(128);
		staticUrl.append(serverBaseUrl);
		staticUrl.append("/v1/static/");
		staticUrl.append(filename);

		String userId = String.valueOf(user == null ? 0 : user.uid);
		SharedPreferences preferences = flapConfig.preferences;
		Locale locale = Locale.getDefault();

		String defaultLang = locale.getLanguage();
		String javaLocale = locale.toString();
		String flapLang = resolveLanguage(defaultLang, javaLocale);
		String savedGuideLocale = preferences.getString("content_guide_locale", javaLocale);

		// the content guide uses the saved content guide language and locale
		if ("contentGuide.json".equals(filename)) {
			flapLang = preferences.getString("content_guide_language", flapLang);
			javaLocale = savedGuideLocale;
		}

		staticUrl.append(flipboard.util.StringUtil.format("?ver=%s&userid=%s&udid=%s&tuuid=%s&device=%s&lang=%s&locale=%s&screensize=%.1f&locale_cg=%s",
				getVersionNumber(), userId, flapConfig.udid, flapConfig.tuuid, flipboard.util.StringUtils.urlEncode(getDeviceInfo()),
				flapLang, javaLocale, FlipboardApplication.instance.getScreenSize(), savedGuideLocale));

		if (FlipboardManager.isBundled) {
			staticUrl.append("&bundled=true");
		}

		return appendParams(staticUrl, args);
	}

	/**
	 * Produces the base, the endpoint, a slash and the user id, then the common query. Example:
	 * endpoint /v1/users/getApiToken with uid 7 gives
	 * <base>/v1/users/getApiToken/7?userid=7&udid=... A null user puts 0 in both places. Screen
	 * size is formatted with one decimal.
	 */
	public final String buildFlapUrl(String endpoint, User user, Object... args) {
		SharedPreferences preferences = flapConfig.preferences;
		Locale locale = Locale.getDefault();

		String defaultLang = locale.getLanguage();
		String javaLocale = locale.toString();
		String savedGuideLocale = preferences.getString("content_guide_locale", javaLocale);

		String flapLang = resolveLanguage(defaultLang, javaLocale);
		float screenSize = FlipboardApplication.instance.getScreenSize();
		String deviceInfo = flipboard.util.StringUtils.urlEncode(getDeviceInfo());

		StringBuilder flapUrl = new StringBuilder(128);
		flapUrl.append(serverBaseUrl).append(endpoint).append("/");

		String userId = String.valueOf(user == null ? 0 : user.uid);
		flapUrl.append(userId);
		flapUrl.append(flipboard.util.StringUtil.format("?userid=%s&udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s&screensize=%.1f&locale_cg=%s",
				userId, flapConfig.udid, flapConfig.tuuid, getVersionNumber(), deviceInfo, flapLang, javaLocale, screenSize, savedGuideLocale));

		return appendParams(flapUrl, args);
	}

	/**
	 * Only locales starting with zh are remapped. zh_TW and zh_HK give zh-Hant, and any other such
	 * locale, such as zh_CN or plain zh, gives zh-Hans. Every other locale returns its language
	 * unchanged, so en_US gives en.
	 */
	public static String resolveLanguage(String defaultLang, String javaLocale) {
		String flapLang = defaultLang;
		if (javaLocale.startsWith("zh")) {
			if (javaLocale.equals("zh_TW") || javaLocale.equals("zh_HK")) {
				flapLang = "zh-Hant";
			} else {
				flapLang = "zh-Hans";
			}
		}
		return flapLang;
	}

	static final List<String> staticFileNames = Arrays.asList("contentGuide.json", "services.json", "config.json",
			"dynamicStrings.json", "popularSearches.json", "hints.json", "externalLibraryFeeds.json", "apiClients.json");

	/**
	 * Args are read as key/value pairs, or as Boolean switch, key, value triples in which a false
	 * switch drops the pair. Example: ("a", 1, false, "b", 2, true, "c", 3) appends &a=1&c=3. Null
	 * values are skipped. Array and List values repeat the key once per element, so oid=[x,y]
	 * gives &oid=x&oid=y. Elements must be non-null, and an incomplete trailing pair throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String appendParams(StringBuilder url, Object... args) {
		for (int i = 0; i < args.length; ) {
			Object key = args[i++];
			if (key instanceof Boolean) {
				// pattern: switch, key, value
				if (Boolean.FALSE.equals(key)) {
					i += 2;   // skip key and value
					continue; // outer loop
				}
				key = args[i++];
			}
			Object valueObj = args[i++]; // take the value

			if (valueObj != null) {
				if (valueObj instanceof Object[]) {
					for (Object obj : ((Object[]) valueObj)) {
						url.append("&").append(key).append('=').append(flipboard.util.StringUtils.urlEncode(obj.toString()));
					}
				} else if (valueObj instanceof List) {
					for (Object obj : (List<?>) valueObj) {
						url.append("&").append(key).append('=').append(flipboard.util.StringUtils.urlEncode(obj.toString()));
					}
				} else {
					url.append("&").append(key).append('=').append(flipboard.util.StringUtils.urlEncode(valueObj.toString()));
				}
			}
		}

		// These flags come after the caller's args and are added to every URL this class builds.
		if (flapConfig.isLoggingOut) {
			url.append("&flipster=1");
		}

		// tell the server this build is a China release
		if (FlipboardManager.isChinaRelease) {
			url.append("&variant=china");
		}

		return url.toString();
	}

	/**
	 * Sends a GET, using the retrying path when retry is true, and reads the body with the request
	 * thread's reader. Only status 200 with a body whose success field is true reaches onResult. A
	 * false success passes errormessage to onError. A null body, any other status and any I/O
	 * failure also report through onError. Once the parser has been created it is closed, whatever
	 * the status.
	 */
	void performRequest(final Callback callback, String url, FlapRequestThread requestThread, boolean retry) {
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = executeRequestWithRetry(request, retry);

			StatusLine status = response.getStatusLine();
			ResultParser reader = new ResultParser(requestThread.readResponse(request, response));

			try {
				switch (status.getStatusCode()) {
				case 200:
					flipboard.json.JsonObject decoded = (flipboard.json.JsonObject) reader.getResult();

					if (decoded != null) {
						if (decoded.getBoolean("success")) {
							callback.onResult(decoded);
						} else {
							callback.onError(decoded.getString("errormessage"));
						}
					} else {
						callback.onError("Unexpected null response for: " + url);
					}
					break;

				default:
					callback.onError("Unexpected response from flap: " + status);
					break;
				}

			} finally {
				reader.close();
			}

		} catch (flipboard.io.NetworkException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			log.error(e);
			callback.onError("unexpected exception: " + e);
		}
	}

	/**
	 * The user must be non-null. The device model is computed once and cached. The advertising
	 * fragment is looked up on demand until it succeeds once or has failed three times; after
	 * that, URLs leave it out.
	 */
	public final String buildAdUrl(String relativeUrl, User user, Object... args) {
		StringBuilder urlBuilder = new StringBuilder(128);

		// use the cached/persisted ad server value
		if (adServerBaseUrl == null) {
			adServerBaseUrl = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).getString("adserver_baseurl", SettingsActivity.getAdServerUrl());
		}

		urlBuilder.append(adServerBaseUrl);
		urlBuilder.append(relativeUrl);
		urlBuilder.append(flipboard.util.StringUtil.format("?device=%s&user_id=%s&model=%s&ver=%s",
				flipboard.util.StringUtils.urlEncode(getDeviceInfo()), user.uid,
				flipboard.util.StringUtils.urlEncode(deviceModel == null ? (deviceModel = flipboard.util.StringUtil.format("%s-%s", Build.MANUFACTURER, Build.MODEL)) : deviceModel),
				flipboard.util.StringUtils.urlEncode(getVersionNumber())
		));

		if (advertisingParams == null && adIdFailures < 3) try {
			com.google.android.gms.ads.a.b info = com.google.android.gms.ads.a.a_2.a(context);
			// The two values from the lookup are placed under advertising_id and
			// limit_ad_tracking.
			advertisingParams = flipboard.util.StringUtil.format("&advertising_id=%s&limit_ad_tracking=%s", info.a, info.b);
		} catch (Exception ex) {
			flipboard.util.FlipLog.MAIN.warn(ex);
			adIdFailures++;
		}

		if (advertisingParams != null) {
			urlBuilder.append(advertisingParams);
		}

		return appendParams(urlBuilder, args);
	}

	/**
	 * Holds tracked feed-update tasks; cancelRequests locks this list itself while removing and
	 * canceling one user's tasks.
	 */
	final List<FeedUpdateTask> activeSessions = new ArrayList<FeedUpdateTask>();
}
