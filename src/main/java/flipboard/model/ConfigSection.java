package flipboard.model;

import java.util.List;

/**
 * A section entry of the config and content guide, shown as a content-drawer row (type 4). A
 * magazine of the user is shown through one of these too, keyed by magazineKey.
 */
public class ConfigSection extends RemoteItem {
    public Author author;
    public ConfigBrick brick;
    public String device;
    public boolean enumerated;
    public String feedType;
    public String icon;
    public boolean imageUrlHiddenInList;
    public boolean isFavicon;
    public String key;
    public String keywords;
    public boolean liveTile;
    public String magazineKey;
    public String magazineTarget;
    public String sectionId;
    public String sectionTitle;
    public List<ConfigSection> sections;
    public boolean showLogotypeImage;
    public String socialId;
    public String subhead;
    public String tileBrickImageLargeUrl;
    public String tileBrickImageMediumUrl;
    public String tileBrickImageSmallUrl;
    public String titleSuffix;
    public int unreadCount;
    public boolean verified;
    public double weight;

    @Override
    public final int getType() {
        return 4;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Shows the given magazine: its title, image and remote id, which is also its magazineKey.
     */
    public final void setMagazine(Magazine magazine) {
        this.magazineKey = magazine.remoteId;
        this.feedId = magazine.remoteId;
        this.title = magazine.title;
        this.imageUrl = magazine.imageUrl;
        this.service = magazine.serviceId;
        this.feedType = "magazine";
    }

    /**
     * Copies the fields a folder entry shares with a section entry.
     */
    public final void copyFrom(FolderEntry entry) {
        this.itemId = entry.itemId;
        this.title = entry.title;
        this.subtitle = entry.subtitle;
        this.description = entry.description;
        this.feedId = entry.remoteId;
        this.imageUrl = entry.imageUrl;
        this.service = entry.service;
        this.key = entry.key;
        this.isPrivate = entry.isPrivate;
    }

    /**
     * An entry that stands for a magazine.
     */
    public boolean isSpecial() {
        return this.magazineKey != null;
    }

    /**
     * Whether the entry is saved with the user's sections.
     */
    public boolean isSyncable() {
        return true;
    }
}
