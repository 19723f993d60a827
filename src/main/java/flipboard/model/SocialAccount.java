/*
 * Describes one service as its config delivers it: many public settings for sharing, login pages,
 * icons, metering and call-to-action text, with some defaults set in the constructor. It is also a
 * content drawer entry of type 5 that always reports children. Text that needs localizing is kept
 * as keys and resolved through FlipboardManager.instance.localizeString by the getResolved methods
 * and getShareHeader, while getTitle and getDisplayName walk fallback chains. FeedItem reads
 * canShare, the share button title keys and the isEnabled field to decide commenting and
 * visibility.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SocialAccount extends BaseFeedItem implements Cloneable {
    // The per-service settings of config.json, as ConfigParser reads them.
    public boolean visible;
    // Kept by the client for each service (not in services.json).
    public boolean showBadge;
    public int retryDelay;
    public String selectedIconUrl;
    /**
     * services.json "subsectionMethodName": the path its subsections are fetched from.
     */
    public String feedUrl;
    /**
     * services.json "pastTenseShareAlertTitleKey": the key of the text shown once a share succeeds.
     */
    public String thumbnailUrl;
    public String composeHint;
    public String linkText;
    public boolean allowsSectionAdd;
    public boolean limitedAccessSupported;
    public boolean limitedAccessAlerts;
    public boolean loggedIn;
    public boolean supportsMentions;
    public boolean readLater;
    // Links and texts of the service's container page.
    public String containerAuthorName;
    public String containerAuthorUrl;
    public String containerDonateUrl;
    public String containerEditorName;
    public String containerEditorUrl;
    public String containerFaqUrl;
    public String containerMediaUrl;
    public String containerPublisherName;
    public String containerPublisherUrl;
    public String containerStatusUrl;
    public String containerSupportUrl;
    public String containerVideoUrl;
    /**
     * The list of authentication domains and the single authenticationDomainURL are independent
     * values.
     */
    public List<String> authenticationDomainURLs;
    public String authenticationDomainURL;
    public List<String> authenticationExternalURLs;
    public String authenticationMode;
    /**
     * Call-to-action links and titles come in pairs, a plain form and a NoSub form, for each of
     * the non-authenticated and non-subscriber states.
     */
    public String callToActionButtonLinkForNonAuthenticatedNoSub;
    public String callToActionButtonLinkForNonAuthenticated;
    public String callToActionButtonLinkForNonSubscriberNoSub;
    public String callToActionButtonLinkForNonSubscriber;
    public String callToActionButtonTitleForNonAuthenticatedNoSub;
    public String callToActionButtonTitleForNonAuthenticated;
    public String callToActionButtonTitleForNonSubscriberNoSub;
    public String callToActionButtonTitleForNonSubscriber;
    /**
     * Lead prompts for sign-in, subscribe and upgrade each have a BoldSubstring companion and
     * NoSub forms; the want-full-access prompt has no NoSub form.
     */
    public String callToActionLeadPromptSignInNoSub;
    public String callToActionLeadPromptSignInBoldSubstringNoSub;
    public String callToActionLeadPromptSignInBoldSubstring;
    public String callToActionLeadPromptSignIn;
    public String callToActionLeadPromptSubscribeNoSub;
    public String callToActionLeadPromptSubscribeBoldSubstringNoSub;
    public String callToActionLeadPromptSubscribeBoldSubstring;
    public String callToActionLeadPromptSubscribe;
    public String callToActionLeadPromptUpgradeNoSub;
    public String callToActionLeadPromptUpgradeBoldSubstringNoSub;
    public String callToActionLeadPromptUpgradeBoldSubstring;
    public String callToActionLeadPromptUpgrade;
    public String callToActionLeadPromptWantFullAccessBoldSubstring;
    public String callToActionLeadPromptWantFullAccess;
    /**
     * Subscribe prompts split by tablet or smartphone and by authenticated state; upgrade prompts
     * split by device only, each with a NoSub form.
     */
    public String callToActionSubscribePromptForTabletAuthenticatedNoSub;
    public String callToActionSubscribePromptForTabletAuthenticated;
    public String callToActionSubscribePromptForTabletNonAuthenticatedNoSub;
    public String callToActionSubscribePromptForTabletNonAuthenticated;
    public String callToActionSubscribePromptForSmartphoneAuthenticatedNoSub;
    public String callToActionSubscribePromptForSmartphoneAuthenticated;
    public String callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub;
    public String callToActionSubscribePromptForSmartphoneNonAuthenticated;
    public String callToActionUpgradePromptForTabletNoSub;
    public String callToActionUpgradePromptForTablet;
    public String callToActionUpgradePromptForSmartphoneNoSub;
    public String callToActionUpgradePromptForSmartphone;
    public boolean canCompose;
    public boolean canRead;
    /**
     * FeedItem.canCommentIn needs this true plus a primary or secondary share button title key.
     */
    public boolean canShare;
    public List<String> contentDomainURLs;
    public boolean defaultShareTextEnabled;
    /**
     * Localized by getResolvedAvatarUrl into the display name that getDisplayName prefers after
     * itemId.
     */
    public String displayNameKey;
    public boolean displayUserNameInAvatarPopOver;
    public String followActionType;
    /**
     * The key form is localized by getResolvedBannerUrl; followAlertTitle is a separate plain
     * string.
     */
    public String followAlertTitleKey;
    public String followAlertTitle;
    public boolean hasCustomItemTerm;
    public boolean hideLikesInSocialCard;
    public boolean hideTableSubTitlesInSocialCard;
    public boolean hideSharedByPrefix;
    public boolean isSubscriptionService;
    public boolean isFavicon;
    /**
     * Icon URLs for sizes 16, 24, 32, 48, 64, 96 and 128 in plain, opaque, gray and action forms;
     * only 48 and 96 have all four.
     */
    public String icon32GrayURL;
    public String icon32OpaqueURL;
    public String icon32URL;
    public String iconAttributionGrayURL;
    public String icon24URL;
    public String icon24OpaqueURL;
    public String icon16OpaqueURL;
    public String icon16URL;
    public String icon128URL;
    public String icon128OpaqueURL;
    public String icon96ActionURL;
    public String icon96GrayURL;
    public String icon96OpaqueURL;
    public String icon96URL;
    public String icon64GrayURL;
    public String icon64OpaqueURL;
    public String icon64URL;
    public String icon48ActionURL;
    public String icon48GrayURL;
    public String icon48OpaqueURL;
    public String icon48URL;
    public String icon;
    public String likeAlertTitleKey;
    public String likeActionType;
    public String likeIconStyle;
    /**
     * Tablet login page width and height for landscape and portrait, 0 until set.
     */
    public int loginPageTabletLandscapeHeight;
    public int loginPageTabletLandscapeWidth;
    public int loginPageTabletPortraitHeight;
    public int loginPageTabletPortraitWidth;
    /**
     * None of the metering fields get a constructor default, unlike timeUnit, intervalCount,
     * maxCount and expirySeconds.
     */
    public String meteringRoadblockBackgroundUrl;
    public long meteringReadArticleExpirationTime;
    public String meteringInterstitialBackgroundUrl;
    public int meteringMaxArticleCountPerSession;
    public int meteringUnitsPerSession;
    public String meteringTimeUnit;
    public int minVersion;
    public boolean newestCommentsFirst;
    public boolean scaleToFitLoginPage;
    public String secondaryShareButtonTitleKey;
    /**
     * Like sections, a list of ConfigServiceSetting that a copy made by copy() shares with this
     * account.
     */
    public List<ConfigServiceSetting> settings;
    public String serviceLoginDescriptionKey;
    public String serviceLoginDescription;
    public boolean supportsMultipleSelectedShareTargets;
    public boolean supportsLike;
    public boolean supportsUnlike;
    public boolean supportsUnreadCounts;
    public boolean supportsShareTargets;
    public boolean supportsProfilePopOverShowAuthorSectionAction;
    public boolean supportsComposition;
    public boolean supportsFollow;
    public String showAuthorSectionTitleKey;
    public boolean showMastheadDrillDownInSubsections;
    public boolean showUserNamesInLikeString;
    public boolean showSignIn;
    public boolean sharePictureShouldAttributeAuthor;
    public String shareButtonTitleKey;
    public String shareIconStyle;
    public String shareItemPlaceholderStringKey;
    public String shareActionType;
    public String singularShareItemStringKey;
    public String singularGenericItemStringKey;
    /**
     * HTML strings per access state: non-authenticated, authenticated non-subscriber and
     * authenticated non-entitled, split by tablet or smartphone with NoSub forms; only the
     * non-authenticated state also has a device-independent form.
     */
    public String stateNonAuthenticatedHTML;
    public String stateNonAuthenticatedSmartphoneHTML;
    public String stateNonAuthenticatedSmartphoneNoSubHTML;
    public String stateNonAuthenticatedTabletHTML;
    public String stateNonAuthenticatedTabletNoSubHTML;
    public String stateAuthenticatedNonSubscriberTabletHTML;
    public String stateAuthenticatedNonSubscriberTabletNoSubHTML;
    public String stateAuthenticatedNonSubscriberSmartphoneHTML;
    public String stateAuthenticatedNonSubscriberSmartphoneNoSubHTML;
    public String stateAuthenticatedNonEntitledTabletNoSubHTML;
    public String stateAuthenticatedNonEntitledTabletHTML;
    public String stateAuthenticatedNonEntitledSmartphoneNoSubHTML;
    public String stateAuthenticatedNonEntitledSmartphoneHTML;
    /**
     * Hides the title field of BaseFeedItem: getTitle here reads this field, while code reading
     * title through a BaseFeedItem reference sees the inherited one, which this class never sets.
     */
    public String title;
    public boolean treatSharesAsComments;
    public String tocSignInTextKey;
    public String tocServiceTileColor;
    public String verifiedImageURL;
    public String profilePopOverUserNameFormat;
    public boolean preserveFSSWhenNavigatingSubsections;
    public String primaryShareButtonTitleKey;
    public String pastTenseLikeAlertTitleKey;
    public String pluralGenericItemStringKey;
    public String pluralShareItemStringKey;
    public String pluralShareTargetDisplayNameKey;
    public boolean resizeLoginPageToFitWhenKeyboardVisible;
    public int pageSize;
    public List<String> tags;
    public List<ConfigServiceSetting> sections;
    public String handleFormat;
    public String slogan;
    public String promoText;
    public String longName;
    public String contactEmail;
    /**
     * The service id, "id" in services.json (for example "flipboard").
     */
    public String name;
    public String signupUrl;
    public String logoUrl;
    public List<String> keywords;
    public List<String> labels;
    public String description;
    public String helpUrl;
    public String pressUrl;
    public String loginUrl;
    public String feedbackUrl;
    public String forumUrl;
    public String tabletUrl;
    public String rssUrl;
    public String decoratedUrl;
    public String faqUrl;
    public boolean showBanner;
    public String captionUrl;
    public String videoUrl;
    public String mobileUrl;
    public String facebookAppId;
    /**
     * services.json "authenticationUserNameKey": the form field the user name is sent in.
     */
    public String localeCode;
    public String previewUrl;
    public String editorName;
    public int sortOrder;
    public boolean isFeatured;
    public String shareTitle;
    public int intervalCount;
    /**
     * services.json "authenticationEndPoint": the path of the xauth login.
     */
    public String websiteUrl;
    public String careersUrl;
    /**
     * Starts true; FeedItem.isVisibleIn reads this field, not the inherited isEnabled() method,
     * which always returns true.
     */
    public boolean isEnabled;
    public String smallIconUrl;
    public String timeFormat;
    public String suffixText;
    public String tabletIconUrl;
    public String posterUrl;
    public String audioUrl;
    public String linkUrl;
    public String captionText;
    public String contactUrl;
    public int maxItems;
    public String serviceUrl;
    public String prefixText;
    public String verifiedIconUrl;
    public String themeColor;
    public String gaTrackingId;
    public String zoneId;
    public String languageCode;
    public boolean isExcluded;
    public String domainUrl;
    public String iconUrl;
    public int maxCount;
    public String largeIconUrl;
    public String headerUrl;
    public String backgroundUrl;
    public int retryCount;
    public String ctaUrl;
    public String credits;
    public String statusUrl;
    public int pageCount;
    public long expirySeconds;
    public boolean showAdvert;
    public String donateUrl;
    public boolean isTrusted;
    public String photoUrl;
    public String mediaUrl;
    public String shareUrl;
    public String interstitialImageUrl;
    public String newsletterUrl;
    public String logoImageUrl;
    public String roadblockImageUrl;
    public String galleryUrl;
    public boolean needsRefresh;
    public String sourceName;
    public boolean hasMore;
    public boolean isPrivate;
    public String timeZoneId;
    public String blogUrl;
    public String aboutUrl;
    public String authorUrl;
    public boolean showTrending;
    public String twitterId;
    public String dateFormat;
    public String variant;
    public String copyrightText;
    public String ctaText;
    public String emailSubject;
    public String timeUnit;
    public boolean isMuted;
    public String footerText;
    public String termsUrl;

    public boolean showLikes;
    public boolean allowComments;
    public boolean allowSharing;
    public String emailBody;
    public boolean showFooter;
    public String sectionLabel;
    public String authorName;
    /**
     * Transient, like needsResync, so Java serialization drops both.
     */
    public transient boolean loadedFromCache;
    public boolean isFollowing;
    public boolean isArchived;
    public transient boolean needsResync;
    public String baseUrl;
    public boolean isBlocked;
    public boolean showNotifications;
    public String deepLinkUrl;

    public boolean showComments;
    public String appUrl;
    public boolean isVerified;
    public String sourceUrl;
    public String publisherName;
    public String logoSmallUrl;
    public String publisherUrl;
    public String logoLargeUrl;
    public boolean showRecommendations;
    public boolean isPremium;
    public String shortName;
    public String sourceKey;
    public String videoThumbUrl;
    public boolean showAds;
    public String adBannerUrl;
    public boolean isSubscribed;
    public String dateText;
    public String sourceId;
    public String profileUrl;
    /**
     * Read by getTitle in reverse order, G first and A last.
     */
    public String titleFallbackA;
    public String titleFallbackB;
    public String titleFallbackC;
    public String titleFallbackD;
    public String titleFallbackE;
    public String titleFallbackF;
    public String titleFallbackG;

    /**
     * expirySeconds comes to 30 × 86,400 = 2,592,000 seconds; every field not assigned here keeps
     * Java's zero, false or null.
     */
    public SocialAccount() {
        this.isEnabled = true;
        this.showNotifications = true;
        this.showTrending = true;
        this.showRecommendations = true;
        this.timeUnit = "day";
        this.intervalCount = 1;
        this.maxCount = 3;
        this.expirySeconds = TimeUnit.DAYS.toSeconds(30L);
        // The two image URLs default to fixed addresses; the metering background URL fields are
        // separate and start null.
        this.interstitialImageUrl = "http://static.example/assets/nyt/interstitial.jpg";
        this.roadblockImageUrl = "http://static.example/assets/nyt/roadblock.jpg";
    }

    /**
     * True for every account; getChildren is inherited from BaseFeedItem and returns null, so
     * callers must not count on a list.
     */
    @Override
    public final boolean hasChildren() {
        return true;
    }

    @Override
    public final int getType() {
        return 5;
    }

    public final String getHandleFormat() {
        return this.handleFormat != null ? this.handleFormat.replace("%@", "%s") : "@%s";
    }

    /**
     * Object.clone copies fields by reference, so the copy shares lists such as settings, sections
     * and tags with this account; the Cloneable declaration keeps clone from throwing, so the null
     * branch is not reached.
     */
    public final SocialAccount copy() {
        try {
            return (SocialAccount) this.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * All getResolved methods pass their field through FlipboardManager.instance, so that instance
     * must be set before they are called. This one gives the service's display name.
     */
    public final String getResolvedAvatarUrl() {
        // getDisplayName calls this whenever itemId is null.
        return FlipboardManager.instance.localizeString(this.displayNameKey);
    }

    /** The title of the service's follow entry and confirmation, from followAlertTitleKey. */
    public final String getResolvedBannerUrl() {
        return FlipboardManager.instance.localizeString(this.followAlertTitleKey);
    }

    /**
     * Localizes singularShareItemStringKey, the singular counterpart of the key getShareHeader
     * uses.
     */
    public final String getResolvedIconUrl() {
        return FlipboardManager.instance.localizeString(this.singularShareItemStringKey);
    }

    /**
     * Passes the largeIconUrl value itself to localizeString, as getResolvedHeaderUrl and
     * getResolvedBackgroundUrl do with their own fields.
     */
    public final String getResolvedLargeIconUrl() {
        return FlipboardManager.instance.localizeString(this.largeIconUrl);
    }

    /**
     * The header over share entries in a social card: the service's localized plural share item
     * string (such as "Shares").
     */
    public final String getShareHeader() {
        return FlipboardManager.instance.localizeString(this.pluralShareItemStringKey);
    }

    public final String getResolvedHeaderUrl() {
        return FlipboardManager.instance.localizeString(this.headerUrl);
    }

    public final String getResolvedBackgroundUrl() {
        return FlipboardManager.instance.localizeString(this.backgroundUrl);
    }

    /**
     * Tries title, then titleFallbackG down to titleFallbackA. Example: title and G null, F set to
     * x and A set to y gives x, so A is used only when every other is null.
     */
    @Override
    public final String getTitle() {
        return this.title != null ? this.title
                : this.titleFallbackG != null ? this.titleFallbackG
                : this.titleFallbackF != null ? this.titleFallbackF
                : this.titleFallbackE != null ? this.titleFallbackE
                : this.titleFallbackD != null ? this.titleFallbackD
                : this.titleFallbackC != null ? this.titleFallbackC
                : this.titleFallbackB != null ? this.titleFallbackB
                : this.titleFallbackA != null ? this.titleFallbackA
                : null;
    }

    /**
     * Falls back to a fixed icon address when verifiedIconUrl is null, so it never returns null.
     */
    public final String getVerifiedIconUrl() {
        return this.verifiedIconUrl != null ? this.verifiedIconUrl
                : "http://static.example/serviceIcons/twitter-verified-small.png";
    }

    /**
     * Order: itemId, then the resolved display name, then the capitalized name; the later steps run
     * only if earlier ones yield null.
     */
    @Override
    public final String getDisplayName() {
        // When itemId is null this reaches FlipboardManager.instance through getResolvedAvatarUrl,
        // so that instance must exist then; an account with an itemId never touches it.
        String name;
        if (this.itemId != null) {
            name = this.itemId;
        } else {
            name = this.getResolvedAvatarUrl();
            if (name == null) {
                name = FlipUtil.capitalize(this.name);
            }
        }
        return name;
    }
}
