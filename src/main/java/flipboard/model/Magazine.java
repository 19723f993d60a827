/*
 * A magazine or feed entry carrying every field the server can send, plus local bookkeeping:
 * version, timestamps, owner, descriptor blob, and dirty and published flags. It can be built
 * empty, built locally as a placeholder, or rebuilt from a database row's descriptor bytes;
 * toString renders it back to JSON. isShareable and getLink read the inherited privacy and
 * sourceUrl fields.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;

import flipboard.json.ConfigParser;
import flipboard.json.JsonWriter;
import flipboard.service.DatabaseHandler;
import flipboard.util.FlipLog;
import flipboard.util.LogLevel;

import java.io.IOException;

public class Magazine extends FeedItem {
    // Set by ConfigParser from the keys the server sends.
    public List<FeedItem> crossPosts;
    public List<FeedItem> inlineItems;
    public List<FeedItem> items;
    public List<FeedItem> referredByItems;
    // Set by ConfigParser from the keys the server sends.
    public String action;
    /**
     * JsonObject-typed fields such as this one and magnetData hold a generic JSON object rather
     * than typed fields.
     */
    public JsonObject additionalUsage;
    public Picture albumArtImage;
    public String alertLink;
    public String alertMessage;
    public String algorithm;
    public boolean allowFullscreenImage;
    public FeedArticle article;
    public String articleMarkup;
    public String articleMarkupEscaped;
    public String artist;
    public String audioType;
    public String audioUrl;
    public String authorDescription;
    public String authorDisplayName;
    public Picture authorImage;
    public String authorLocation;
    public String authorUrl;
    public String authorUsername;
    public String baseUrl;
    public boolean canAutoplay;
    public boolean canCompose;
    public boolean canFetchCommentary;
    public boolean canReply;
    public boolean canShareLink;
    public boolean canUnlike;
    public boolean canUnread;
    public List<String> categories;
    public String categoryId;
    public String clickValue;
    public String contentService;
    public String contentTitle;
    public int count;
    /**
     * Dates here and in ingestionTime and releaseDate are plain longs; releaseDate also has a
     * string form in releaseDateString.
     */
    public long dateCreated;
    public String description;
    public boolean disableFullBleed;
    public boolean disabled;
    public boolean displayNative;
    public String ecommerceCheckoutUrl;
    public boolean eof;
    public String errorMessage;
    public String excerptText;
    public String feedTitle;
    public String flipboardSocialId;
    public String franchiseId;
    public String fullText;
    public String h264Url;
    /**
     * A plain int field named hashCode; it is separate from the hashCode method that objects
     * inherit.
     */
    public int hashCode;
    public boolean hideContributors;
    public boolean hideImageUrl;
    public boolean hideOnCover;
    public boolean hideTimelineDate;
    public String hostDisplayName;
    public String id;
    public String imageAttribution;
    public String imageUrl;
    public boolean imageUrlHiddenInList;
    public String impressionValue;
    public String inReplyToId;
    public long ingestionTime;
    public String inlineHtml;
    public Picture inlineImage;
    public ContributorInvite invite;
    public boolean isLiked;
    public boolean isStarred;
    public boolean isTextHtml;
    public String itemPrice;
    public boolean leadWithFullPageItem;
    public String license;
    public PlaceLocation location;
    public String magazineTarget;
    public JsonObject magnetData;
    public FeedItem mainItem;
    public boolean meteringEnabled;
    public boolean neverLoadMore;
    public String nextPageKey;
    public String noItemsText;
    public String notificationType;
    public int nsfw;
    public FeedItem original;
    public FeedItem originalFlip;
    public int originalHeight;
    public String originalHints;
    public int originalWidth;
    public String pageKey;
    public String partnerId;
    public String plainText;
    public int portraitHeight;
    public int portraitWidth;
    public String postedBy;
    public Picture posterImage;
    public boolean preselected;
    public boolean isPrivate;
    public Picture profileBackgroundImage;
    public Item profileSectionLink;
    public double prominence;
    public String publisher;
    public String readButtonCaption;
    public SyncRecord reason;
    public long releaseDate;
    public String releaseDateString;
    public String remoteServiceItemId;
    public String magazineCoverItemId;
    public String rssBaseUrl;
    public String rssCustomClasses;
    public String rssText;
    public int score;
    public FeedSource section;
    public String sectionId;
    public String sectionIdType;
    public List<Item> sectionLinks;
    public String sidebarType;
    public String socialId;
    public long sortValue;
    public String sourceMagazineUrl;
    public boolean sponsored;
    public String sponsoredCampaign;
    public String strategy;
    public String strippedExcerptText;
    public boolean success;
    public String text;
    public String textColor;
    public Picture tileImage;
    public int time;
    public boolean topStory;
    public String topStoryText;
    public int totalCount;
    public String type;
    public int unreadCount;
    public String unreadRemoteId;
    public List<String> urls;
    public LayoutInfo user;
    public String userId;
    public String versionName;
    public FeedItem via;
    public String viaService;
    public String videoEmbedHtml;
    public String videoId;
    public String videoService;
    public String videoSiteUrl;
    public String visibilityDisplayName;
    public boolean wantsFullPage;
    public boolean wantsTranslucentBackground;
	public int version;
	public long createdAt;
	public long updatedAt;
	public String ownerName;
	public String remoteId;
	/**
	 * The Blob given to the placeholder constructor; fromDatabase parses a stored column that is
	 * also named descriptor.
	 */
	public Blob descriptor;
	/**
	 * The four-argument constructor sets this true; the no-argument one leaves it false.
	 */
	public boolean isDummyMagazine;
	public String magazineCategory;
	public boolean isDirty;
	public boolean published;
	public Author settings;

	/**
	 * Leaves every field at its default.
	 */
	public Magazine() {
	}

	/**
	 * Builds a local placeholder from a title, a privacy value, a version and a descriptor blob.
	 * Nothing else is set, so ids and urls stay null.
	 */
	public Magazine(String title, String privacy, int version, Blob descriptor) {
		this.title = title;
		this.privacy = privacy;
		this.version = version;
		this.descriptor = descriptor;
		this.isDummyMagazine = true;
	}

	/**
	 * Only a magazine that is neither private nor set to private visibility can be shared.
	 */
	public final boolean isShareable() {
		// Since equals is called on the literal, a null privacy counts as shareable when isPrivate
		// is false. For example, privacy "public" gives true and "private" gives false.
		return !isPrivate && !"private".equals(privacy);
	}

	/**
	 * The magazine's web address, as the server sent it in sourceURL.
	 */
	public final String getLink() {
		return sourceUrl;
	}

	/**
	 * Reads the bytes stored under "descriptor" and parses them with ConfigParser.readMagazine.
	 * Returns null when there are no bytes or when parsing throws an IOException, which is logged;
	 * other exceptions reach the caller.
	 */
	public static Magazine fromDatabase(DatabaseHandler databaseHandler) {
		byte[] blob = databaseHandler.getBlob("descriptor");
		Magazine magazine = null;
		if (blob != null) {
			try {
				magazine = new ConfigParser(blob).readMagazine();
			} catch (IOException e) {
				FlipLog.getLogger(LogLevel.ERROR.toString()).error("Unable to generate magazine from database handler");
			}
		}
		return magazine;
	}

	/**
	 * Renders through JsonWriter.toJsonBytes and returns null after logging an IOException. The
	 * method is not final, so subclasses may override it.
	 */
	public String toString() {
		String json = null;
		try {
			json = new String(JsonWriter.toJsonBytes(this));
		} catch (IOException e) {
			FlipLog.MAIN.error(e);
		}
		return json;
	}

}
