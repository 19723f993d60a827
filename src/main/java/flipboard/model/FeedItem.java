/*
 * Models one feed entry from the server: mostly public fields, plus helpers that pick an image, a
 * title or a source name by walking fallback chains over those fields. Aggregate items hand their
 * social role to the first sub item through getPrimaryItem, and setLiked, applyState, addComment
 * and the listener methods assert they run on that primary item, whose inherited state, listeners
 * and lastUpdated hold comments and counts. Like and state updates are posted to the main thread
 * through FlipboardManager.instance, while comment edits change state at once and notify
 * listeners. Several getters cache HTML-stripped text in fields on first use.
 */
package flipboard.model;

import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.section.SectionFragment;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.MediaLauncher;
import flipboard.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedItem extends ObservableModel implements ContentDrawerListItem, Cloneable {
    // Set by ConfigParser from the keys the server sends.
    public String sourceLink;
    public String summaryText;
    public String endpoint;
    public String sourceIconUrl;
    public String publisherName;
    public String publisherUrl;
    public boolean isPublic;
    public boolean sponsored;
    public String categoryId;
    public String parentId;
    public String sectionId;
    public int height;
    public boolean isHidden;
    public String itemKey;
    public String caption;
    public String displayTitle;
    public String pageUrl;
    public String shareMessage;
    public boolean isSaved;
    public String subtitleText;
    public long ingestionTime;
    public boolean enabled;
    public boolean isLocal;
    public List<FeedItem> albumItems;
    public String commentaryText;
    public boolean showFooter;
    public PlaceLocation styleInfo;
    public String feedName;
    public boolean needsRefresh;
    public String referenceId;
    public String linkUrl;
    public int viewCount;
    public String publisherId;
    public String pubDateText;
    public List<FeedItem> childItems;
    public String layout;
    public String sourceKey;
    public long lastRead;
    public boolean hasImage;
    public String authorName;
    public int width;
    public int priority;
    public String bannerUrl;
    public String localKey;
    public String iconUrl;
    public String profileUrl;
    public boolean translucentBackground;
    public String rssUrl;
    public String byline;
    public String category;
    public String excerpt;
    public String simpleTitle;
    /**
     * Filled by getExcerpt from excerpt with HTML stripped on first use and kept after that, even
     * if excerpt changes; a value already present here wins over excerpt.
     */
    public String plainExcerpt;
    /**
     * findImage and hasImage try primary, then secondary, then fallback; getImageUrl instead tries
     * all three at large size before any at medium.
     */
    public Picture primaryImage;
    public Picture fallbackImage;
    public Picture secondaryImage;
    public Picture thumbnail;
    public Picture coverImage;
    public Picture overrideImage;
    public String label;
    public String cacheId;
    public String contentType;
    public boolean flagged;
    public String coverUrl;
    public String headerText;
    public String magazineTitle;
    public Picture videoImage;
    public String refreshToken;
    public long serverTimestamp;
    public long duration;
    public String itemType;
    public List<String> sectionIds;
    public List<FeedItem> subItems;
    public List<FeedItem> relatedItems;
    public List<FeedItem> album;
    public FeedArticle sourceInfo;
    public JsonObject metadata;
    public String lastSeenId;
    public List<Item> attributions;
    public FeedItem parentItem;
    public List<String> tags;
    public boolean hidden;
    public String rootId;
    public int maxImageDepth;
    public List<FeedItem> linkedItems;
    public boolean isSponsor;
    public String language;
    public LayoutInfo layoutInfo;
    public String tagLine;
    public JsonObject extraData;
    public int widthHint;
    public int commentCount;
    public String attributionText;
    public String socialId;
    public String summaryTitle;
    public String breadcrumb;
    public boolean saveUgcEdits;
    public String canonicalUrl;
    public boolean liked;
    /**
     * Any value above 0 makes canBeFullBleed return false.
     */
    public int failedLoads;
    public String sourceUrl;
    public boolean lockContentPosition;
    public boolean lockContentDelete;
    public String analyticsQuery;
    public String source;
    public String editorNote;
    public String urlPath;
    public String domain;
    public int rank;
    public boolean lockContentEdit;
    public boolean stale;
    public boolean isCurrent;
    public boolean reposted;
    /**
     * The sole basis of equals and hashCode, and the value getIdString returns.
     */
    public String title;
    public String episodeKey;
    public String contentId;
    public String sourceName;
    public FeedItem originalItem;
    public FeedItem sourceItem;
    public String subscriptionUrl;
    public String privacy;
    public String fragment;
    public String socialContext;
    public List<SidebarGroup> actions;
    public Item primaryAttribution;
    public boolean readLater;
    public String webUrl;
    public String embedUrl;
    public String footer;
    /**
     * Cache for getPlainText; it is not cleared when title2 changes, setItemId included.
     */
    public transient String cachedPlainText;
    public boolean pinned;
    public String podcastId;
    public String channelId;
    public String channelUrl;
    public int sortOrder;
    public String style;
    public boolean pending;
    public boolean dirty;
    public boolean isSelected;
    /**
     * Shared cache of getFormattedDate and getDateString, filled from rawDate with HTML stripped.
     */
    public String formattedDate;
    public String defaultBackgroundColor;
    public boolean isPaid;
    public ContributorInvite payload;
    public String size;
    public String breadcrumbStyle;
    public FeedSource extras;
    public String secondaryBreadcrumb;
    public boolean isVerified;
    public boolean isNew;
    public boolean supportsEmbedMode;
    public boolean fromFlipboard;
    public String captionHeader;
    public String socialServiceId;
    public String mediaUrl;
    public String mediaType;
    public String titleOverride;
    public String commentUrl;
    public String shareUrl;
    public String editUrl;
    public String deleteUrl;
    public String fallbackTitle;
    public String secondaryTitle;
    public float rating;
    public long lastModified;
    public String rawText;
    public String htmlBody;
    public String rawContent;
    public String summary;
    public FeedItem rootItem;
    public String shortTitle;
    public boolean isRead;
    public boolean isEmphasized;
    public String sectionTitle;
    public JsonObject json;
    /**
     * Transient, so the ancestor chain that findMetadata walks is not kept by Java serialization.
     */
    public transient FeedItem ancestor;
    public boolean suppressChrome;
    public String titleColor;
    public String htmlSummary;
    public String fullTitle;
    public String copyright;
    public String credits;
    public String remoteId;
    public ItemList sharing;
    public String imageCaption;
    public boolean isFeatured;
    public String shortSourceName;
    public String groupId;
    public String subscriptionBtn;
    public int repetition;
    public int numComments;
    /**
     * hashCode returns this when title is null.
     */
    public int hashSeed;
    public long timestamp;
    /**
     * Used by getImageWidth and getImageHeight when findImage has no picture or reports a size of
     * 0 or less.
     */
    public int defaultWidth;
    public int defaultHeight;
    public String backgroundColor;
    /**
     * Backs getItemId and setItemId and is read first by getDisplayName, getTitleText and
     * getPlainText, so setItemId changes all of them, getPlainText only before its first cached
     * call.
     */
    public String title2;
    public String rawDate;
    public String feedUrl;
    /**
     * Unlike the other fields these start non-zero: scaleRatio at 0.5 and every flag through
     * expandable true except needsSync.
     */
    public float scaleRatio = 0.5f;
    public boolean visibleMain = true;
    public boolean canRead = true;
    public boolean canShare = true;
    public boolean canComment = true;
    public boolean canLike = true;
    public boolean canRepost = true;
    public boolean showAuthor = true;
    public boolean showHeader = true;
    public boolean needsSync = false;
    public boolean expandable = true;
    public String serviceId;
    public String authorId;
    public String originalId;
    public String sourceType;
    /**
     * Set by the FeedItem(Item) constructor to a Picture holding item.author as its originalUrl.
     */
    public Picture imageInfo;
    /**
     * Set when the item is an unread alert (notifications feed). alertQueued marks an alert
     * already queued to be marked read, so it is sent only once.
     */
    public boolean hasAlert;
    public transient boolean alertQueued;
    public AmlInfo amlInfo;
    public List<String> impressionUrls;
    public List<String> clickTrackingUrls;
    /**
     * Items with the same dedupeKey show one story; the preferred one is kept.
     */
    public String dedupeKey;
    public boolean isPreferred;
    public JsonObject franchiseMetrics;
    public transient FeedItem parentFranchise;
    public List<FeedItem> groupedItems;
    public List<FeedItem> mediaItems;
    public boolean openOnLoad;
    public boolean preferFullBleed;
    public boolean trackRead;
    public boolean soleAuthorOnly;
    public String pageboxStyle;
    public List<UserReference> referencedUsers;
    /**
     * For section and section cover items: the item that carries the section's social state,
     * keyed by its socialId.
     */
    public FeedItem sectionItem;

    public FeedItem() {
    }

    /**
     * Field initializers run before this body and imageInfo has none, so the null check always
     * creates a new Picture; item must not be null.
     */
    public FeedItem(Item item) {
        serviceId = item.group;
        authorId = item.feedUrl;
        originalId = item.kind;
        sourceType = item.feedTitle;

        if (imageInfo == null) {
            imageInfo = new Picture();
        }
        imageInfo.originalUrl = item.author;
    }

    /**
     * Object.clone copies every field, inherited ones included, by reference, so the copy shares
     * lists, pictures and social state with this item; the Cloneable declaration keeps clone from
     * throwing, so null does not come back from here.
     */
    public final FeedItem copy() {
        FeedItem copy = null;
        try {
            copy = (FeedItem) clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Video items use videoImage first; album items then take the first album child whose own
     * findImage is not null, recursing; all others fall to primary, secondary, fallback. Example:
     * an album whose children are one with no pictures and one with primaryImage P returns P, even
     * when the album has its own primaryImage.
     */
    public final Picture findImage() {
        if (itemType != null) {
            if (itemType.equals("video") && videoImage != null) {
                return videoImage;
            }

            if (isAlbum() && album != null && album.size() > 0) {
                for (FeedItem albumItem : album) {
                    Picture picture = albumItem.findImage();
                    if (picture != null) return picture;
                }
            }
        }
        if (primaryImage != null) {
            return primaryImage;
        } else if (secondaryImage != null) {
            return secondaryImage;
        } else if (fallbackImage != null) {
            return fallbackImage;
        }
        return null;
    }

    /**
     * Same video and album steps as findImage, then a search by size across the three pictures:
     * large on primary, secondary, fallback, then medium, then original. Example: a primary with
     * only mediumUrl and a secondary with largeUrl yields the secondary's large URL, while
     * findImage would return the primary.
     */
    public final String getImageUrl() {
        if (itemType != null) {
            if (itemType.equals("video") && videoImage != null) {
                return videoImage.getBestUrl();
            }

            if (isAlbum() && album != null && album.size() > 0) {
                for (FeedItem child : album) {
                    String childImage = child.getImageUrl();
                    if (childImage != null)
                        return childImage;
                }
            }
        }
        if (primaryImage != null && primaryImage.largeUrl != null) {
            return primaryImage.largeUrl;
        } else if (secondaryImage != null && secondaryImage.largeUrl != null) {
            return secondaryImage.largeUrl;
        } else if (fallbackImage != null && fallbackImage.largeUrl != null) {
            return fallbackImage.largeUrl;
        } else if (primaryImage != null && primaryImage.mediumUrl != null) {
            return primaryImage.mediumUrl;
        } else if (secondaryImage != null && secondaryImage.mediumUrl != null) {
            return secondaryImage.mediumUrl;
        } else if (fallbackImage != null && fallbackImage.mediumUrl != null) {
            return fallbackImage.mediumUrl;
        } else if (primaryImage != null && primaryImage.originalUrl != null) {
            return primaryImage.originalUrl;
        } else if (secondaryImage != null && secondaryImage.originalUrl != null) {
            return secondaryImage.originalUrl;
        } else if (fallbackImage != null && fallbackImage.originalUrl != null) {
            return fallbackImage.originalUrl;
        }
        return null;
    }

    /**
     * Looks only at the three own pictures, not videoImage or album children, so it can be false
     * where findImage finds a picture.
     */
    public final boolean hasImage() {
        return (primaryImage != null && primaryImage.isLargerThanSmall())
                || (secondaryImage != null && secondaryImage.isLargerThanSmall())
                || (fallbackImage != null && fallbackImage.isLargerThanSmall());
    }

    /**
     * Passes Integer.MAX_VALUE for both sides to getScaledImageUrl, so the gif shortcut still
     * applies.
     */
    public final String getImageUrlFull() {
        return getScaledImageUrl(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Requires the chosen picture's availability collection to be non-empty, not just present.
     */
    public final boolean hasDisplayableImage() {
        final Picture image = findImage();
        return image != null && !image.availability.isEmpty();
    }

    /**
     * Collects this item's image followed by the images of related image items, up to count.
     */
    public final List<Picture> getImages(int count) {
        // The own image is added without checking count, so count 0 can still return one picture,
        // and a negative count makes this constructor throw IllegalArgumentException. Example:
        // count 3 with an own image and related items image, non-image, no-crop image, image gives
        // the own picture plus the first and fourth.
        List<Picture> pic = new ArrayList<Picture>(count);
        if (hasDisplayableImage()) {
            pic.add(this.findImage());
        }

        if (relatedItems != null) {
            int numRelatedItems = relatedItems.size();
            for (int i = 0; pic.size() < count && i < numRelatedItems; i++) {
                FeedItem item = relatedItems.get(i);
                if (item != null && item.isImage()) {
                    if (item.hasDisplayableImage() && !item.findImage().isNoCrop()) {
                        pic.add(item.findImage());
                    }
                }
            }
        }
        return pic;
    }

    /**
     * Returns null when findImage has none. When gif animation is on and the extension of
     * mediumUrl maps to a gif type, mediumUrl is returned whatever the requested size; otherwise
     * getUrlForSize picks by reqWidth and reqHeight.
     */
    public final String getScaledImageUrl(int reqWidth, int reqHeight) {
        String source = null;
        Picture image = findImage();
        if (image != null) {
            String mediumUrl = image.mediumUrl;
            if (mediumUrl != null) {
                // Animated gifs are served from the medium url when gif animation is enabled.
                String mimeType;
                // The animate_gifs preference defaults to SettingsActivity.animateGifs and needs
                // FlipboardManager.instance and its preferences to exist.
                if (FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.animateGifs)) {
                    mimeType = StringUtils.detectMimeType(null, StringUtils.extractExtension(mediumUrl));
                } else {
                    mimeType = null;
                }
                if (mimeType != null && mimeType.contains("gif")) {
                    source = mediumUrl;
                }
            }
            if (source == null) {
                source = image.getUrlForSize(reqWidth, reqHeight);
            }
        }
        return source;
    }

    /**
     * This method returns the name of the hostname for item's source using the best
     * available string to do so.
     */
    public final String getDomain() {
        if (domain != null) {
            return domain;
        }
        if (sourceUrl != null) {
            String host = StringUtils.extractHost(sourceUrl);
            return host != null && host.startsWith("www.") ? host.substring(4) : host != null && host.startsWith("api.") ? host.substring(4) : host;
        }
        return null;
    }

    /**
     * A disabled account always hides the item. An enabled one defers to visibleMain.
     */
    public final boolean isVisibleIn(SocialAccount service) {
        if (service.isEnabled) {
            return visibleMain;
        }
        return false;
    }

    public final String getShortTitle() {
        return shortTitle != null ? shortTitle : title;
    }

    /**
     * Needs the service to take shares, a primary or secondary share button title, and the item's
     * own canComment flag.
     */
    public final boolean canCommentIn(SocialAccount service) {
        return service.canShare
                && (service.primaryShareButtonTitleKey != null || service.secondaryShareButtonTitleKey != null)
                && canComment;
    }

    /**
     * Returns the json of this item or of the nearest ancestor that has one.
     */
    public final JsonObject findMetadata() {
        // Follows ancestor links, not parentItem or rootItem, so it can end on a different item
        // than getTopAncestor.
        FeedItem item;
        for (item = this; item.json == null; item = item.ancestor) {
            if (item.ancestor == null) {
                return null;
            }
        }
        return item.json;
    }

    /**
     * Builds id references for the sub items, each paired with this item's original ids.
     */
    public final List<JsonObject> buildChildMetadata() {
        // Returns null, not an empty list, when there are no sub items, and skips null entries.
        // Each object uses MetadataKey names as keys and repeats this item's originalId and
        // serviceId, so two sub items give two objects with the same original_id and
        // original_service_id values; absent ids leave their keys out.
        List<JsonObject> references = null;
        if (subItems != null && subItems.size() > 0) {
            references = new ArrayList<JsonObject>();
            for (FeedItem subItem : subItems) {
                if (subItem != null) {
                    JsonObject reference = new JsonObject();
                    if (subItem.originalId != null) {
                        reference.put(MetadataKey.id.name(), (Object) subItem.originalId);
                    }
                    if (subItem.serviceId != null) {
                        reference.put(MetadataKey.service_id.name(), (Object) subItem.serviceId);
                    }
                    if (originalId != null) {
                        reference.put(MetadataKey.original_id.name(), (Object) originalId);
                    }
                    if (serviceId != null) {
                        reference.put(MetadataKey.original_service_id.name(), (Object) serviceId);
                    }
                    references.add(reference);
                }
            }
        }
        return references;
    }

    /**
     * Reads the domain field directly, without the sourceUrl fallback of getDomain; empty strings
     * are skipped, and authorId is returned even when it is null.
     */
    public final String getSourceName() {
        if (domain != null && domain.length() > 0) {
            return domain;
        }
        if (sourceType != null && sourceType.length() > 0) {
            return sourceType;
        }
        return authorId;
    }

    /**
     * A convenience accessor for finding the attribution object
     * that best describes the corresponding author, if present.
     */
    public final Item findAuthorAttribution() {
        // Only when this item's attributions list is null does it look at the primary item's; a
        // non-null list without an author entry returns null without that fallback.
        if (attributions != null) {
            for (Item attribution : attributions) {
                if (attribution.type != null && attribution.type.equals("author")) {
                    return attribution;
                }
            }
        } else {
            if (getPrimaryItem() != this && getPrimaryItem().attributions != null) {
                for (Item attribution : getPrimaryItem().attributions) {
                    if (attribution.type != null && attribution.type.equals("author")) {
                        return attribution;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A convenience accessor for finding the link attribution object.
     */
    public final Item findLinkAttribution() {
        // Searches this item's own attributions only; opensExternally calls it on the primary item
        // instead.
        if (attributions != null) {
            for (Item attribution : attributions) {
                if (attribution.type != null && attribution.type.equals("link")) {
                    return attribution;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Strips rawDate once and caches the result; later changes to rawDate are ignored while
     * formattedDate is set.
     */
    public final String getFormattedDate() {
        if (formattedDate == null && rawDate != null) {
            formattedDate = String.valueOf(StringUtils.stripHtml(rawDate));
        }
        return formattedDate;
    }

    /**
     * Returns the first sub item of an aggregate item, or this item otherwise.
     */
    public final FeedItem getPrimaryItem() {
        // Never null. Example: itemType post with subItems x and y returns x; itemType status, a
        // null itemType or a null first sub item returns this.
        return itemType != null
                && !itemType.equals("magazine")
                && !itemType.equals("sectionCover")
                && !itemType.equals("status")
                && !itemType.equals("notification")
                && subItems != null && subItems.size() > 0 && subItems.get(0) != null
                ? subItems.get(0)
                : this;
    }

    /**
     * Walks up the parent and root links to the most distant ancestor.
     */
    public final FeedItem getTopAncestor() {
        // At each step parentItem is preferred over rootItem, so an item with both climbs through
        // parentItem.
        FeedItem ancestor = this;
        while (true) {
            if (ancestor.parentItem != null) {
                ancestor = ancestor.parentItem;
            } else if (ancestor.rootItem != null) {
                ancestor = ancestor.rootItem;
            } else {
                return ancestor;
            }
        }
    }

    /**
     * Order: a non-blank title2, then the primary item's formatted date, then its excerpt; each
     * must be non-blank, else the result is null.
     */
    public final String getTitleText() {
        String title = null;

        if (!FlipUtil.isBlank(title2)) {
            title = title2;
        } else {
            FeedItem primaryItem = getPrimaryItem();
            if (primaryItem != null) {
                title = primaryItem.getFormattedDate();
                if (!FlipUtil.isBlank(title)) {
                    return title;
                }
            }
            if (!FlipUtil.isBlank(primaryItem.getExcerpt())) {
                title = primaryItem.getExcerpt();
            } else {
                title = null;
            }
        }

        return title;
    }

    /**
     * Fills the same formattedDate cache as getFormattedDate; a cached value wins over rawDate.
     */
    public final String getDateString() {
        String date = null;
        if (formattedDate != null) {
            date = formattedDate;
        } else if (rawDate != null) {
            date = StringUtils.stripHtml(rawDate);
            formattedDate = String.valueOf(date);
        }
        return date;
    }

    /**
     * Strips excerpt once into plainExcerpt; if plainExcerpt was already set, excerpt is never
     * read.
     */
    public final String getExcerpt() {
        if (plainExcerpt == null && excerpt != null) {
            plainExcerpt = StringUtils.stripHtml(excerpt);
        }
        return plainExcerpt;
    }

    /**
     * Joins getDomain and sourceType with " / " and appends the excerpt after a bullet. Example:
     * domain news.test, sourceType blog and excerpt Hi give "news.test / blog • Hi"; with neither
     * domain nor sourceType the result is the excerpt alone, possibly null.
     */
    public final String getSubtitleLine() {
        String excerpt = null;
        String src = null;
        String srctype = null;

        if (sourceType != null) {
            srctype = sourceType;
        }

        excerpt = getExcerpt();
        String domain = getDomain();

        if (srctype != null) {
            if (domain != null) {
                src = domain + " / " + srctype;
            } else {
                src = srctype;
            }
        } else {
            src = domain;
        }

        if (src != null) {
            if (excerpt != null) {
                src += " \u2022 " + excerpt;
            }
        } else {
            src = excerpt;
        }
        return src;
    }

    /**
     * Returns null without caching when title2 is null, so a title2 set later is still picked up.
     */
    public final String getPlainText() {
        if (cachedPlainText != null) {
            return cachedPlainText;
        }
        if (title2 != null) {
            cachedPlainText = StringUtils.stripHtml(title2);
            return cachedPlainText;
        }
        return null;
    }

    @Override
    public final int getType() {
        return 11;
    }

    @Override
    public final String getItemId() {
        return title2;
    }

    /**
     * Writes title2, which getTitleText, getDisplayName and an uncached getPlainText also read.
     */
    @Override
    public final void setItemId(String itemId) {
        this.title2 = itemId;
    }

    @Override
    public final String getSubtitle() {
        return secondaryTitle;
    }

    @Override
    public final String getTitle() {
        return getImageUrl();
    }

    /**
     * Falls back to rawDate as it is, HTML included, when title2 is null.
     */
    @Override
    public final String getDisplayName() {
        return this.title2 != null ? this.title2 : rawDate;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final String getService() {
        return serviceId;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    /**
     * Decided by itemType folder alone; getChildren looks at album instead.
     */
    @Override
    public final boolean hasChildren() {
        return itemType != null && itemType.equals("folder");
    }

    @Override
    public final boolean isPinned() {
        return false;
    }

    @Override
    public final boolean isPromoted() {
        return pinned;
    }

    @Override
    public final boolean isSponsored() {
        return isRead;
    }

    /**
     * Always false, and setDirty throws, so code working through ContentDrawerListItem must not
     * try to mark a FeedItem dirty.
     */
    @Override
    public final boolean isDirty() {
        return false;
    }

    @Override
    public final void setDirty(boolean dirty) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final int getPriority() {
        return sortOrder;
    }

    /**
     * Returns a new list on each call, so changing it leaves album alone; null rather than empty
     * when album is null or empty.
     */
    @Override
    public final List<ContentDrawerListItem> getChildren() {
        if (album == null || album.isEmpty()) {
            return null;
        } else {
            List<ContentDrawerListItem> result = new ArrayList<ContentDrawerListItem>(album.size());
            result.addAll(album);
            return result;
        }
    }

    /**
     * Throws UnsupportedOperationException; children come from album only.
     */
    @Override
    public final void setChildren(List<ContentDrawerListItem> children) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The partner id the server sent as partnerID.
     */
    public final String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Order: coverImage, the section link's coverImage, thumbnail, the section link's picture,
     * then findImage.
     */
    public final Picture getCoverImage() {
        Item sectionLink = getSectionLink();
        return coverImage != null ? coverImage
                : sectionLink != null && sectionLink.coverImage != null ? sectionLink.coverImage
                : thumbnail != null ? thumbnail
                : sectionLink != null && sectionLink.picture != null ? sectionLink.picture
                : findImage();
    }

    public final int getImageWidth() {
        final Picture result = findImage();
        return result != null && result.width > 0 ? result.width : defaultWidth;
    }

    public final int getImageHeight() {
        final Picture result = findImage();
        return result != null && result.height > 0 ? result.height : defaultHeight;
    }

    public final Item findMagazineAttribution() {
        if (attributions != null && attributions.size() > 0) {
            for (Item attribution : attributions) {
                if (attribution.type != null && attribution.type.equals("magazine")) {
                    return attribution;
                }
            }
        }
        return null;
    }

    /**
     * Calls equals on itemType, so itemType must not be null here, unlike isGroup or isImage.
     */
    public final boolean isSectionCover() {
        return itemType.equals("sectionCover");
    }

    public final boolean isGroup() {
        return (itemType != null && itemType.equals("group"));
    }

    public final boolean isAlbum() {
        return (itemType != null && itemType.equals("album"));
    }

    public final boolean isImage() {
        return "image".equals(itemType);
    }

    /**
     * Also needs a non-null itemType; isSynthetic matches any type starting with synthetic and
     * accepts null.
     */
    public final boolean isSyntheticCover() {
        return itemType.equals("synthetic-client-app-cover");
    }

    /**
     * Membership in SectionFragment.GROUP_ITEM_TYPES; a null itemType is passed straight to
     * contains.
     */
    public final boolean isPseudoType() {
        return SectionFragment.GROUP_ITEM_TYPES.contains(itemType);
    }

    /**
     * The assert is checked only when assertions are enabled; the like change itself runs later on
     * the main thread through LikeUpdater, so it has not happened yet when this returns.
     */
    public final void setLiked(boolean liked) {
        assert this == getPrimaryItem();
        FlipboardManager.instance.runOnMainThread(new LikeUpdater(this, liked));
    }

    /**
     * A null item is ignored; otherwise SocialStateUpdater runs later on the main thread with the
     * given timestamp.
     */
    @Override
    public final void applyStateAt(CommentaryItem item, long timestamp) {
        assert this == getPrimaryItem();
        if (item != null) {
            FlipboardManager.instance.runOnMainThread(new SocialStateUpdater(this, timestamp, item));
        }
    }

    /**
     * Like applyStateAt without a timestamp, through SocialStateSetter.
     */
    @Override
    public final void applyState(CommentaryItem item) {
        assert this == getPrimaryItem();
        if (item != null) {
            FlipboardManager.instance.runOnMainThread(new SocialStateSetter(this, item));
        }
    }

    /**
     * True when lastUpdated is at or before timestamp: lastUpdated 100 gives true for timestamp
     * 100 and false for 99.
     */
    public final boolean isUpToDateAt(long timestamp) {
        assert this == getPrimaryItem();
        return lastUpdated <= timestamp;
    }

    /**
     * Listeners belong on the primary item, since that is the item whose state addComment and the
     * posted updaters change.
     */
    @Override
    public final void addListener(Listener listener) {
        assert this == getPrimaryItem();
        super.addListener(listener);
    }

    @Override
    public final void removeListener(Listener listener) {
        assert this == getPrimaryItem();
        super.removeListener(listener);
    }

    /**
     * Needs a logged-in user with an account for serviceId; without one it returns null and
     * changes nothing. ensureState is called before state is read, the new comment goes to index 0
     * ahead of earlier ones, commentCount rises by one and listeners are notified, all on the
     * calling thread.
     */
    public final Comment addComment(String value) {
        assert this == getPrimaryItem();
        assert FlipboardManager.instance.isLoggedIn();
        ensureState();
        Comment result = null;
        ServiceAccount fs = FlipboardManager.instance.currentUser.getAccount(serviceId);
        if (fs != null) {
            CommentaryItem state = this.state;
            result = new Comment().create("comment", value, fs);
            result.isPending = false;
            state.comments.add(0, result);
            state.commentCount++;
            notifyListeners();
        }
        return result;
    }

    /**
     * Unlike addComment it asserts nothing about the primary item and does nothing without state.
     * commentCount drops only when List.remove found the comment by equals, but listeners are
     * notified either way.
     */
    public final void removeComment(Comment comment) {
        assert FlipboardManager.instance.isLoggedIn();
        if (state != null) {
            CommentaryItem state = this.state;
            if (state.comments.remove(comment)) {
                state.commentCount--;
            }
            notifyListeners();
        }
    }

    /**
     * Returns true if this item or one of the linked items has any comments, likes, shares or reposts.
     */
    public final boolean hasSocialActivity() {
        // A positive sum of the four counts or a non-empty comments list counts; otherwise linked
        // items are checked recursively, last first, stopping at the first hit.
        if (state != null) {
            CommentaryItem socialState = this.state;
            if (socialState.commentCount + socialState.likeCount + socialState.shareCount + socialState.repostCount > 0
                    || socialState.comments.size() > 0) {
                return true;
            }
        }
        if (linkedItems != null) {
            for (int i = linkedItems.size() - 1; i >= 0; i--) {
                if (linkedItems.get(i).hasSocialActivity()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String getIdString() {
        return this.title != null ? String.valueOf(this.title) : null;
    }

    /**
     * Checks whether the image is large enough, in dp, for the given fractions of the screen
     * and has an aspect ratio close to the target area.
     */
    public final boolean canBeFullBleed(float columnWidth, float screenHeight) {
        // columnWidth and screenHeight are fractions of the display, turned into dp by dividing by
        // density. Example: 1080 by 1920 px at density 3 with fractions 1 and 1 gives 360 by 640
        // dp, so the picture needs width at least 180 and height at least about 213.3, must be
        // croppable, and its aspect ratio must lie within 0.5 of 0.5625, strictly between 0.0625
        // and 1.0625.
        Picture picture = findImage();
        if (picture != null && failedLoads <= 0) {

            // Needs FlipboardApplication.instance for the display density.
            float density = FlipboardApplication.instance.getResources().getDisplayMetrics().density;
            float columnWidthInDp = AndroidUtil.getDisplayWidth() * columnWidth / density;
            float screenHeightInDp = AndroidUtil.getDisplayHeight() * screenHeight / density;

            boolean tooSmall = picture.width < (columnWidthInDp / 2f) || picture.height < (screenHeightInDp / 3f);
            if (!tooSmall) {
                if (picture.isCroppable()) {
                    if (Math.abs(picture.aspectRatio() - columnWidthInDp / screenHeightInDp) < 0.5) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final String getSourceDisplayName() {
        return sourceInfo != null && sourceInfo.name != null ? sourceInfo.name : sourceName;
    }

    /**
     * True only when the primary item has a parent or root above it and its serviceId equals the
     * fixed service id tested here.
     */
    public final boolean isNestedFlipboardItem() {
        FeedItem primary = getPrimaryItem();
        FeedItem top = primary.getTopAncestor();
        boolean isFlipboard = primary.serviceId != null && primary.serviceId.equals("flipboard");
        return top != primary && isFlipboard;
    }

    /**
     * Section items use their section link's title first; otherwise the result matches
     * getServiceTitle.
     */
    public final String getResolvedTitle() {
        Item sectionLink = getSectionLink();
        if (isSectionItem() && sectionLink != null && sectionLink.title != null) {
            return sectionLink.title;
        }
        String service = getServiceName();
        return service != null && service.equals("flipboard") && shortTitle != null ? shortTitle : title;
    }

    /**
     * Because getServiceName yields the fixed id whenever shortTitle is set, this returns
     * shortTitle when set and title otherwise, the same as getShortTitle.
     */
    public final String getServiceTitle() {
        String service = getServiceName();
        return service != null && service.equals("flipboard") && shortTitle != null ? shortTitle : title;
    }

    public final boolean isSectionItem() {
        return "section".equals(itemType);
    }

    public final String getFullTitle() {
        return fullTitle != null ? fullTitle : title;
    }

    /**
     * Needs a non-null itemType, since equals is called on it before subItems is checked.
     */
    public final boolean isAggregate() {
        return itemType.equals("status") || subItems != null && subItems.size() > 0;
    }

    public final boolean isGoogleReaderItem() {
        return serviceId != null && serviceId.equals("googlereader")
                && (remoteId != null && remoteId.equals("googlereader")
                || remoteId != null && remoteId.startsWith("auth/googlereader"));
    }

    /**
     * getShortTitle returns shortTitle whenever it is non-null, so the comparison holds exactly
     * when shortTitle is set: then the fixed id, otherwise serviceId.
     */
    public final String getServiceName() {
        return getShortTitle() != null && shortTitle != null && getShortTitle().equals(shortTitle) ? "flipboard" : serviceId;
    }

    /**
     * Reads privacy, not the isPublic field; a null privacy counts as public.
     */
    public final boolean isPublic() {
        return privacy == null || privacy.equals("public");
    }

    /**
     * Looks up the service config by socialServiceId through FlipboardManager.instance; null when
     * that id is null.
     */
    public final SocialAccount getSocialAccount() {
        return socialServiceId != null ? FlipboardManager.instance.getServiceConfig(socialServiceId) : null;
    }

    /**
     * The config of the service whose content this is (the item's contentService), or null
     * without one; the read meter counts per that service.
     */
    public final SocialAccount resolveParent() {
        return parentId != null ? FlipboardManager.instance.getServiceConfig(parentId) : null;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Returns false when the item's source host is in the configured list of blocked hosts.
     */
    public final boolean hasUnblockedImage() {
        boolean showImage = findImage() != null;
        URL url;
        try {
            url = new URL(sourceUrl);
        } catch (MalformedURLException e) {
            FlipLog.MAIN.info("Unable to parse sourceURL as String %s", new Object[]{sourceUrl});
            url = null;
        }
        String host;
        if (url != null) {
            host = url.getHost();
        } else {
            host = null;
        }
        if (host != null && FlipboardManager.instance.getCurrentConfig().allowedHosts != null) {
            String domain = host.toLowerCase().replaceFirst("www.", "");
            Iterator<String> iterator = FlipboardManager.instance.getCurrentConfig().allowedHosts.iterator();
            while (iterator.hasNext()) {
                if (domain.equals(iterator.next().replaceFirst("www.", ""))) {
                    showImage = false;
                    break;
                }
            }
        }
        return showImage;
    }

    /**
     * Equality rests on title alone; when either title is null the result is false, so such items
     * compare unequal to every item.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof FeedItem) {
            FeedItem item = (FeedItem) other;
            if (title != null && item.title != null) {
                return item.title.equals(title);
            }
        }
        return false;
    }

    /**
     * Agrees with equals for titled items; untitled ones all hash to their hashSeed.
     */
    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : hashSeed;
    }

    /**
     * The stripped excerpt, or the excerpt when the server sent no stripped one.
     */
    public final String getPreviewText() {
        return plainExcerpt != null ? plainExcerpt : excerpt;
    }

    /**
     * True for aggregate items that carry sub items; their social actions go through the primary
     * item's service.
     */
    public final boolean hasSubItems() {
        return subItems != null && subItems.size() > 0;
    }

    /**
     * True once the social state holds comments.
     */
    public final boolean hasComments() {
        return state != null && (state.commentCount > 0 || state.comments != null && !state.comments.isEmpty());
    }

    public final boolean isFolder() {
        return "folder".equals(itemType);
    }

    public final boolean isFranchise() {
        return "franchise".equals(itemType);
    }

    public final boolean isPlaceholder() {
        return "placeholder".equals(itemType);
    }

    public final boolean isPost() {
        return "post".equals(itemType);
    }

    public final boolean isStatus() {
        return "status".equals(itemType);
    }

    /**
     * Same test as isSectionItem.
     */
    public final boolean isSectionLink() {
        return "section".equals(itemType);
    }

    /**
     * The section a section item links to: the first of its section links, or null.
     */
    public final Item getSectionLink() {
        // Takes the first attribution without checking its type; getCoverImage and
        // getResolvedTitle rely on it.
        return attributions != null && !attributions.isEmpty() ? attributions.get(0) : null;
    }

    /**
     * Items the client made itself (synthetic item types such as the app cover).
     */
    public final boolean isSynthetic() {
        return itemType != null && itemType.startsWith("synthetic");
    }

    /**
     * Status updates of a social service, directly or as the primary item.
     */
    public final boolean isSocialItem() {
        return isStatus() || getPrimaryItem().isStatus();
    }

    /**
     * True when the item opens as a section of its own (see SocialHelper.openReferencedItem): the
     * primary item links elsewhere, or it is a status with album items.
     */
    public final boolean opensExternally() {
        // The link attribution is searched on the primary item, but albumItems is read from this
        // item.
        FeedItem primary = getPrimaryItem();
        return primary.findLinkAttribution() != null
                || ("status".equals(primary.itemType) && albumItems != null);
    }

    /**
     * Checks in order: any magazineTitle, image type, both feedUrl and rssUrl, then video; so an
     * image with a magazineTitle reports magazine, and a video's name adds the usage type
     * MediaLauncher derives from this item.
     */
    public final String getTypeName() {
        if (magazineTitle != null) {
            return "magazine";
        } else if (isImage()) {
            return "image";
        } else if (feedUrl != null && rssUrl != null) {
            return "rss";
        } else if ("video".equals(itemType)) {
            return "video_" + MediaLauncher.usageTypeName(MediaLauncher.usageVideoType(this));
        }
        return "embeddedWebview";
    }
}
