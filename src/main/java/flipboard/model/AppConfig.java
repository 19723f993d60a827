/*
 * Holds the client configuration as public fields, with the constructor giving defaults to a
 * subset; every other field starts at Java's zero, false or null. Nested AppConfig values in
 * variants, experiments, the override maps and entries let one config carry alternate configs of
 * the same shape. FeedItem reads allowedHosts from the current config through
 * FlipboardManager.instance to decide whether an item's image is shown.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class AppConfig extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public int retryDelayMillis;
    public String path;
    public String scheme;
    public String baseUrl;
    public String cacheDir;
    public String crashUrl;
    public long cacheRatio;
    public String pushToken;
    public List<String> whitelist;
    public boolean enableHelpshift;
    public String fallbackUrl;
    public String apiSecret;
    public String logoutUrl;
    public long tileScale;
    public String environment;
    public String shareTemplate;
    public int width;
    public float minZoom;
    public float maxZoom;
    public float scaleFactor;
    public boolean enableCrashReports;
    public boolean hiddenVersionCheckEnabled;
    public String termsUrl;
    public String logLevel;
    public String oauthUrl;
    public String callbackUrl;
    /**
     * An Endpoint pair of host and path; null until something assigns it.
     */
    public Endpoint proxyConfig;
    public String sessionKey;
    public String host;
    /**
     * Each value is a full AppConfig, so one built with this constructor starts with the same
     * defaults as the top-level config.
     */
    public Map<String, AppConfig> variants;
    public String deviceId;
    public String version;
    public String refreshUrl;
    public boolean debugMode;
    public String tokenUrl;
    public String cacheKey;
    public float boost;
    public int maxConnections;
    public int layout;
    public String locale;
    public int tileWidth;
    public Map<String, AppConfig> experiments;
    public boolean isTablet;
    public boolean showTips;
    public boolean enableAds;
    public float margin;
    public String versionName;
    public String userAgent;
    public String mobileAppUrl;
    public String environmentName;
    public String apiKey;
    public long gcmLifespanSeconds;
    public boolean enableUsage;
    public float ratio;
    /**
     * Kept as raw JsonObject values rather than a typed model, as is defaultImage.
     */
    public JsonObject fallbackImage;
    /**
     * Each Rule pairs a pattern with an action; ruleCount is a separate int that this class never
     * derives from the size of rules.
     */
    public List<Rule> rules;
    public int ruleCount;
    /**
     * Maps string keys to TokenValue wrappers, each holding one string.
     */
    public Map<String, TokenValue> tokenMap;
    public List<AppConfig> entries;
    public String analyticsId;
    public boolean enableTracking;
    public boolean verbose;
    public String facebookDefaultAppId;
    public int rows;
    public List<ConditionalSection> providers;
    public boolean enableLogging;
    public String region;
    public boolean enableRotation;
    public boolean offlineMode;
    public Map<String, AppConfig> overrides;
    public Map<String, AppConfig> localeOverrides;
    public Map<String, AppConfig> deviceOverrides;
    public float inset;
    public String screenName;
    public String tag;
    public boolean socialDisabled;
    public String tempDir;
    public boolean testMode;
    public List<String> blockedDomains;
    public JsonObject defaultImage;
    public String endpointUrl;
    public String analyticsTag;
    public boolean enableSharing;
    public int maxRequests;
    public String sponsorUrl;
    public int tileHeight;
    public int queueSize;
    public String logDir;
    public String country;
    public int columns;
    public int timeoutSeconds;
    public int batchSize;
    public float density;
    public float densityScale;
    public int port;
    public int pageLimit;
    public float padding;
    public float gutter;
    public int threads;
    public float minScale;
    public float maxScale;

    /**
     * The small, medium and large sizes default to 10, 20 and 30, a step of 10 between each.
     */
    public int smallSize;
    public int mediumSize;
    public int largeSize;
    public boolean enableSync;
    public String prefix;
    public String suffix;
    public boolean showFeedFirstInterstitial;
    public int alsoFlipRetryLimit;
    public float threshold;
    /**
     * The combined list holds exactly the seven read entries plus the two publish entries, nine in
     * all, in a different order; editing one of the split lists leaves the combined string
     * unchanged.
     */
    public String facebookPermissions;
    public String facebookReadPermissions;
    public String facebookPublishPermissions;
    public List<String> allowedHosts;
    public String usageUrl;
    public String usageTestUrl;
    public float defaultScale;
    public boolean enableFeature;
    public String facebookAppId;
    /**
     * Default to 600 and 7200, the long value twelve times the short one.
     */
    public int shortTtl;
    public int longTtl;
    public int maxItems;
    public boolean useLegacy;
    public boolean forceUpdate;
    public boolean skipIntro;
    public boolean showOnboarding;
    public float uiScale;
    public long idleTimeoutSeconds;
    public long fastIdleTimeoutSeconds;
    public boolean allowOffline;
    public int maxDepth;
    public int qualityPercent;
    public int sampleRate;
    public boolean enableHttps;
    public int priority;
    public int activeUserDays;
    public int stepCount;
    public int startIndex;
    public boolean showWelcome;
    public boolean useWebView;
    /**
     * 86400 is 24 × 60 × 60.
     */
    public long dayInSeconds;
    public long threeDaysSeconds;
    public int tryCount;
    public boolean isBeta;
    public String surveyUrl;
    public int surveyDelay;
    public boolean showSurvey;
    public boolean enableSurvey;
    public boolean trackSurvey;
    public String amazonUrl;
    public boolean enableAmazon;
    public boolean enableGooglePlay;
    public boolean enableAppStore;
    public int maxCache;

    /**
     * Switches and the share page URL that config.json does not carry under a known key; they
     * keep their defaults (off, none).
     */
    public boolean hidePromotion;
    public boolean hideSharedWithYou;
    public boolean showRemoveButton;
    public String shareUrl;

    /**
     * A constructor runs before anything else can write to the instance, so every value set here
     * is a default that later assignments replace.
     */
    public AppConfig() {
        // String.valueOf on a String returns that same string, so this is a plain assignment.
        this.facebookAppId = String.valueOf("YOUR_APP_ID");
        this.uiScale = 1.0F;
        this.smallSize = 10;
        this.mediumSize = 20;
        this.largeSize = 30;
        this.enableSync = true;
        this.prefix = "";
        this.suffix = "";
        this.showFeedFirstInterstitial = true;
        this.alsoFlipRetryLimit = 2;
        this.threshold = 0.2F;
        this.facebookPermissions = "publish_stream,read_stream,user_photos,friends_photos,user_likes,user_groups,read_friendlists,manage_pages,email";
        this.facebookReadPermissions = "read_stream,user_photos,friends_photos,user_likes,user_groups,read_friendlists,email";
        this.facebookPublishPermissions = "publish_stream,manage_pages";
        // Arrays.asList gives a fixed-size list, so add or remove on it throw
        // UnsupportedOperationException; assign a new list to change the set of hosts.
        this.allowedHosts = Arrays.asList("www.500px.com");
        this.usageUrl = "https://events.example/usage";
        this.usageTestUrl = "https://events-test.example/usage";
        this.defaultScale = 1.0F;
        this.enableFeature = true;
        this.shortTtl = 600;
        this.longTtl = 7200;
        this.maxItems = 100;
        // useLegacy, forceUpdate and skipIntro, like the later false flags and priority 0, restate
        // the values Java would give them anyway.
        this.useLegacy = false;
        this.forceUpdate = false;
        this.skipIntro = false;
        this.showOnboarding = true;
        // idleTimeoutSeconds must be assigned before fastIdleTimeoutSeconds, which copies it; swapping these leaves
        // fastIdleTimeoutSeconds at 0.
        this.idleTimeoutSeconds = 60L;
        this.fastIdleTimeoutSeconds = this.idleTimeoutSeconds;
        this.allowOffline = true;
        this.maxDepth = 7;
        this.qualityPercent = 70;
        this.sampleRate = 2;
        this.enableHttps = true;
        this.priority = 0;
        this.activeUserDays = 7;
        this.stepCount = 4;
        this.startIndex = 1;
        this.showWelcome = true;
        this.useWebView = false;
        this.dayInSeconds = 86400L;
        this.threeDaysSeconds = 345600L;
        this.tryCount = 3;
        this.isBeta = false;
        this.surveyUrl = "https://www.surveymonkey.com/s/KH2NQC9";
        this.surveyDelay = 300;
        this.showSurvey = false;
        this.enableSurvey = true;
        this.trackSurvey = true;
        this.amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.nytimes.android&ref=mas_pm_The_New_York_Times";
        this.enableAmazon = false;
        this.enableGooglePlay = false;
        this.enableAppStore = true;
        this.maxCache = 100;
    }
}
