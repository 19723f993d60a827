/*
 * Describes one catalog or service account entry as public fields filled from server keys.
 * Equality compares the id, the picture, the display text, the urls, locale, country, region and
 * the enabled and public flags. hashCode mixes the same fields except label. The picture accessors
 * read through Picture.getBestUrl, and setting a url creates a Picture when there is none.
 */
package flipboard.model;

import flipboard.util.FlipUtil;

import java.util.List;

public final class Catalog extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public String remoteId;
    public boolean allowedToSubscribe;
    public String userId;
    public String unreadRemoteId;
    public String email;
    public boolean confirmedEmail;
    public String name;
    public String screenName;
    public String service;
    public String subsectionPageKey;
    public String subscriptionLevelDisplayName;
    public Picture profileImage;
    public FeedSource profileSection;
    public String profileRemoteId;
    public String profileURL;
    public boolean isNew;
    public String id;
    public boolean isPublic;
    public boolean isDefault;
    /**
     * Starts true, and counts in both equals and hashCode.
     */
    public boolean enabled = true;

    public String title;
    public String subtitle;
    public String label;
    public FeedSource source;
    public String description;
    public String url;
    public String imageUrl;
    public String iconUrl;
    public String shareUrl;
    public String locale;
    public String language;
    public String country;
    public String region;

    public Picture picture;
    public List<ServiceCookie> cookies;
    // Kept for the user's account on a service; accessLevel is its subscriptionLevel.
    public String accessLevel;
    public String accountKey;
    public String profile;
    /**
     * Whether the service's title bar stays shown once this account is logged in.
     */
    public boolean showTitlebarWhenLoggedIn;
    public String fullName;
    public String bio;
    public String token;
    public String externalId;
    public boolean legacyAccess;
    public String oauthConfig;
    public String shareKey;
    public String group;
    public String keywords;
    public String feedUrl;
    public String feedTitle;
    public Item feed;
    public Feed section;

    /**
     * Object fields are compared with FlipUtil.isEqual and the two flags with ==. Any object that
     * is not a Catalog, null included, is unequal.
     */
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (!(obj instanceof Catalog)) {
            return equal;
        }
        Catalog catalog = (Catalog) obj;
        if (FlipUtil.isEqual(this.id, catalog.id) && 
        		FlipUtil.isEqual(this.picture, catalog.picture) && 
        		FlipUtil.isEqual(this.title, catalog.title) && 
        		FlipUtil.isEqual(this.subtitle, catalog.subtitle) && 
        		FlipUtil.isEqual(this.description, catalog.description) && 
        		FlipUtil.isEqual(this.label, catalog.label) && 
        		FlipUtil.isEqual(this.url, catalog.url) && 
        		FlipUtil.isEqual(this.imageUrl, catalog.imageUrl) && 
        		FlipUtil.isEqual(this.iconUrl, catalog.iconUrl) && 
        		FlipUtil.isEqual(this.shareUrl, catalog.shareUrl) && 
        		FlipUtil.isEqual(this.locale, catalog.locale) && 
        		FlipUtil.isEqual(this.country, catalog.country) && 
        		FlipUtil.isEqual(this.region, catalog.region) && this.enabled == catalog.enabled && this.isPublic == catalog.isPublic) {
            equal = true;
        }
        return equal;
    }

    /**
     * Starts from the hash of id, or 0 when it is null, plus 183. For each further field it
     * multiplies by 61 and adds that field's hash, 0 for null, or 0 or 1 for a flag; int overflow
     * just wraps. Example: a null id gives 0 + 183 = 183, and a null title then gives 183 * 61 + 0
     * = 11163.
     */
    public final int hashCode() {
        int i;
        int enabledHash = 1;
        if (this.id != null) {
            i = this.id.hashCode();
        } else {
            i = 0;
        }
        i = i + 183;
        i = (i * 61) + (this.title != null ? this.title.hashCode() : 0);
        i = (i * 61) + (this.subtitle != null ? this.subtitle.hashCode() : 0);
        i = (i * 61) + (this.description != null ? this.description.hashCode() : 0);
        i = (i * 61) + (this.url != null ? this.url.hashCode() : 0);
        i = (i * 61) + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        i = (i * 61) + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
        i = (i * 61) + (this.shareUrl != null ? this.shareUrl.hashCode() : 0);
        i = (i * 61) + (this.isPublic ? 1 : 0);
        i = (i * 61) + (this.locale != null ? this.locale.hashCode() : 0);
        i = (i * 61) + (this.country != null ? this.country.hashCode() : 0);
        i = (i * 61) + (this.region != null ? this.region.hashCode() : 0);
        i = (i * 61) + (this.picture != null ? this.picture.hashCode() : 0);
        // enabled is folded in last: one more multiply by 61, then 1 is added when enabled and 0
        // when not.
        i *= 61;
        if (!this.enabled) {
            enabledHash = 0;
        }
        return i + enabledHash;
    }

    /**
     * Null when there is no picture; otherwise whatever Picture.getBestUrl picks.
     */
    public final String getPictureUrl() {
        String str = null;
        if (this.picture != null) {
            str = this.picture.getBestUrl();
        }
        return str;
    }

    /**
     * Creates the picture on first use and sets only its originalUrl, so any other url fields an
     * existing picture holds are left as they were.
     */
    public final void setPictureUrl(String str) {
        if (this.picture == null) {
            this.picture = new Picture();
        }
        this.picture.originalUrl = str;
    }

    /**
     * The url of the profile image, or null when there is none.
     */
    public final String getProfileImageUrl() {
        return this.profileImage != null ? this.profileImage.getBestUrl() : null;
    }

    public final String getTitle() {
        return this.title;
    }
}
