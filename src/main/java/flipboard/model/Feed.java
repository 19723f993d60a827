package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;

/**
 * What the server says about a section: its ids, titles, image, owner and paging keys. Section
 * keeps it as meta; keys the parser does not know are kept in extraFields.
 */
public class Feed extends BaseModel {
    public String accountName;
    public String altKey;
    public String authorDisplayName;
    public String backgroundUrl;
    public Brick brick;
    public String campaignTarget;
    public boolean canFavorite;
    public String category;
    public String categoryList;
    public double categoryListWeight;
    public String categoryTitle;
    public double categoryWeight;
    public Object comments;
    public Object commerceInfo;
    public int count;
    public String description;
    public String displayName;
    public boolean enumerated;
    public JsonObject extraFields;
    public boolean featured;
    public boolean feedFetchingDisabled;
    public String feedType;
    public Object flags;
    public boolean following;
    public String heading;
    public boolean hidden;
    public String icon;
    public Picture image;
    public String imageUrl;
    public boolean isCustom;
    public boolean isFavicon;
    public boolean isFollowingAuthor;
    public boolean isLibrarySection;
    public boolean isPrivate;
    public boolean isPublisher;
    public String key;
    public String keywords;
    public long lastFetched;
    public long lastUpdated;
    public String link;
    public boolean localOnly;
    public String magazineTarget;
    public String magazineVisibility;
    public boolean needsRefresh;
    public String nextPageKey;
    public String ownerName;
    public String pageKey;
    public String parentId;
    public String partnerId;
    public boolean pending;
    public boolean pinned;
    public String prominenceOverrideType;
    public String refreshMode;
    public String remoteId;
    public String sectionKey;
    public String sectionTitle;
    public String service;
    public boolean serviceFeed;
    public String shareUrl;
    public boolean shouldWaitForSidebar;
    public boolean showLogotypeImage;
    public String sortMode;
    public String sourceDomain;
    public String sourceLink;
    public String subtitle;
    public String subtype;
    public long time;
    public String title;
    public String titleSuffix;
    public String type;
    public int unreadCount;
    public String unreadRemoteId;
    public String url;
    public String userId;
    public boolean verified;
    public String version;
    public boolean visible;
    public double weight;

    /**
     * Copies the section's author (a magazine's owner) into the owner fields.
     */
    public final void setSettings(Author author) {
        ownerName = author.name;
        userId = author.userId;
    }

    /**
     * Takes a Picture as it is; an image url becomes a Picture of that url. Anything else clears
     * the image.
     */
    public final void setImage(Object image) {
        if (image instanceof Picture) {
            this.image = (Picture) image;
        } else if (image instanceof String) {
            Picture picture = new Picture();
            picture.originalUrl = (String) image;
            this.image = picture;
        } else {
            this.image = null;
        }
    }
}
