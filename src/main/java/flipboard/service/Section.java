/*
 * Holds one feed section: its descriptive data in meta, its saved per-section state in state, and
 * its items, which stay in memory only while loaded. The constructors build a section from many
 * sources: a database row, a catalog, config and folder entries, and single feed items. Items are
 * loaded lazily through the owning User. setItems swaps lists while keeping the old items in
 * pendingItems so lookups still find them until unloadItems drops them. Fetches go through a
 * FeedUpdateTask from the current context. Observers hear IN_PROGRESS, NEW_TOC_ITEM,
 * NEW_SIDEBAR_DATA and END_UPDATE events, and saves are triggered by the dirty and needsSave
 * flags.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.CachedItem;
import flipboard.model.Catalog;
import flipboard.model.Comment;
import flipboard.model.ConfigSection;
import flipboard.model.ContentSection;
import flipboard.model.Feed;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.FolderEntry;
import flipboard.model.SidebarGroup;
import flipboard.model.Item;
import flipboard.model.Magazine;
import flipboard.model.Metering;
import flipboard.model.NavigationItem;
import flipboard.model.RemoteItem;
import flipboard.model.SocialAccount;
import flipboard.io.NetworkUtil;
import flipboard.util.Debouncer;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.LoadCallback;
import flipboard.util.LogBuffer;
import flipboard.util.Observable;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Observable over SectionEvent values; observers.length is also used by unloadItems to decide
 * whether the items may be dropped.
 */
public final class Section extends Observable<Section, SectionEvent, Object>
        implements IdentifiedItem {
    /**
     * Remote id of the cover stories section; isCoverStories matches against it by value and
     * rewrites meta.remoteId to this constant.
     */
    public static final String COVER_STORIES_ID = String.valueOf("auth/flipboard/coverstories");
    static final FlipLog LOG = FlipLog.getLogger("section");
    /**
     * Never null once a constructor has run, because the base constructor replaces a null Feed
     * with an empty one.
     */
    public Feed meta;
    /**
     * Metadata saved with the section row; needsSave marks it for writing by saveChanges or
     * scheduleSave.
     */
    public SectionMetadata state;
    /**
     * Null means not loaded; setItems stores a CopyOnWriteArrayList, so iterating it while another
     * thread changes the list does not throw.
     */
    public List<FeedItem> items;
    /**
     * Items from lists replaced by setItems; findItem searches them after the current items, and
     * unloadItems discards them.
     */
    private Set<FeedItem> pendingItems;
    /**
     * Sidebar group items that matched no known group when they arrived; they are merged again
     * when the EOS item comes.
     */
    private List<FeedItem> pendingGroups;
    /**
     * Created on the first scheduleSave and reused after that.
     */
    private Debouncer metaDebouncer;
    /**
     * Changed only through setFetching, which notifies observers only when the value actually
     * flips.
     */
    public AtomicBoolean fetching;
    /** debugging: the section's log is written out at each load of its items */
    public final AtomicBoolean flushRequested = new AtomicBoolean();

    /**
     * Set by the synthetic-section constructors so nothing more is loaded; unloadItems clears it.
     */
    boolean eof;

    /**
     * Row id in the sections table; 0 means unsaved, which isSaved reports and
     * RemoveSectionRowTask restores after deleting the row.
     */
    public int dbId;

    /**
     * Filled by updateFlags from the first sectionCover item, or by setCoverItem.
     */
    public FeedItem coverItem;
    /**
     * Owning user; getSectionsManager fills it with the current user on first use.
     */
    public User feedManager;
    /**
     * Together with currentItem, decides isFetchBlocked before the first fetch.
     */
    boolean fetchedOnce;
    /**
     * Local sections never fetch: fetchNewItems returns false, and fetchMoreItems starts no task.
     */
    public boolean local;
    public boolean remoteEnabled = true;
    public boolean googleReader;
    /**
     * Counts as end of feed in isEndOfFeed and makes fetchMoreItems refuse.
     */
    public boolean frozenForLoadMore;
    // keeps the items in memory when unloadItems() is called
    boolean keepLoaded;

    /**
     * Recomputed by updateFlags; true for an empty list, or when every scanned item's primary
     * author id equals the first one's.
     */
    public boolean allSameService;
    /**
     * While set, fetchMoreItems refuses to load more.
     */
    public boolean actionRefresh;

    /**
     * Item shown for the section in the table of contents; set through setCurrentItem, which
     * descends into groups.
     */
    public FeedItem currentItem;
    /**
     * Set by markChanged; while it is true, each saveChanges posts a save.
     */
    public boolean dirty;

    public static String HIGH_DENSITY = "highDensity";
    public static String LOW_DENSITY = "lowDensity";
    public static String SMART_DENSITY = "smartDensity";

    /**
     * Read from the pos column of the section row.
     */
    public int position;

    public String strategy;

    /**
     * Changed by setHiddenItems; unhiding also sets pendingRefresh. unloadItems lowers its
     * observer limit for hidden saved sections.
     */
    public boolean hidden;

    /**
     * Set when the section is unhidden or a relogin is requested; while true, isFetchBlocked
     * reports true.
     */
    public boolean pendingRefresh;

    /**
     * Wall-clock milliseconds of the last markChanged call.
     */
    public long lastUpdated;
    public long lastAccessTime;
    
    public List<Comment> filters;
    public boolean sidebarLoaded;
    /**
     * Per-section log; most constructors set its feedId, and setFetching(false) flushes it.
     */
    public final LogBuffer log = new LogBuffer();

    /**
     * Base constructor that every other constructor calls first. A missing service falls back to
     * the remote id, and the googleReader flag follows from the resulting service.
     */
    public Section(Feed meta) {
        if (meta == null) {
            meta = new Feed();
        }
        this.meta = meta;
        this.fetching = new AtomicBoolean(false);
        this.state = new SectionMetadata();
        if (this.meta.service == null) {
            this.meta.service = this.meta.remoteId;
        }
        googleReader = this.meta.service != null && this.meta.service.equals("googlereader");
    }

    /**
     * Requires a current user with a primary account whenever the feed has no remote id.
     */
    public final String getSectionId() {
        String sectionId = this.meta.remoteId;
        // Falls back to the primary account's profile section id when the feed has none.
        if (sectionId == null) {
            sectionId = FlipboardManager.instance.currentUser.getPrimaryAccount().info.profileRemoteId;
        }
        return sectionId;
    }

    /**
     * Builds a minimal section from plain values; the FeedItem constructors reuse it.
     */
    public Section(String id, String title, String service, String imageURL, boolean personal) {
        this((Feed) null);
        this.meta.remoteId = id;
        this.meta.displayName = this.meta.title = title;
        this.meta.setImage(imageURL);
        this.meta.isPrivate = personal;
        this.setService(service);
        // state is still fresh here, so getFeedId uses the state's default useUnreadId to choose
        // between the unread id and the remote id.
        this.log.feedId = this.getFeedId();
    }

    public Section(ContentSection contentSection) {
        this((Feed) null);
        this.meta.remoteId = String.valueOf(contentSection.extra);
        this.meta.title = contentSection.title;
        this.meta.displayName = contentSection.title;
        this.meta.subtitle = contentSection.subtitle;
        this.meta.setImage(contentSection.imageUrl);
        this.meta.service = contentSection.url;
    }

    /**
     * Copies a navigation, folder or config entry; the remote id comes from the payload for
     * NavigationItem, remoteId for FolderEntry, and feedId otherwise.
     */
    private Section(RemoteItem section) {
        this((Feed) null);
        this.meta.remoteId = String.valueOf(section instanceof NavigationItem ? section.payload
                : section instanceof FolderEntry ? ((FolderEntry) section).remoteId : section.feedId);
        this.meta.unreadRemoteId = section.unreadRemoteId;
        this.meta.hidden = section.hidden;
        this.meta.subtitle = section.subtitle;
        this.meta.title = section.title;
        // A title override, when present, wins over the plain title for display.
        this.meta.displayName = section.titleOverride != null ? section.titleOverride : this.meta.title;
        this.meta.pinned = section.pinned;
        this.meta.subtype = section.subtype;
        this.meta.setImage(section.imageUrl);
        this.meta.isPrivate = section.isPrivate;
        this.meta.featured = section.featured;
        this.meta.comments = section.comments;
        this.setService(section.service);
        this.log.feedId = this.getFeedId();
    }

    /**
     * Builds a section from an Item; author and user items become profile sections.
     */
    public Section(Item feed) {
        this((Feed) null);
        this.meta.remoteId = feed.feedKey;
        this.meta.displayName = this.meta.title = feed.title;
        // Uses imageUrl when set, otherwise the picture's default URL, otherwise no image.
        this.meta.setImage(feed.imageUrl != null ? feed.imageUrl :
                ((feed.picture != null) ? feed.picture.getDefaultUrl() : null));
        this.meta.isPrivate = feed.isPublic;
        this.meta.following = feed.isHidden;
        this.meta.userId = feed.kind;
        this.meta.subtitle = feed.imageUrl;
        // The profile feed type set here is what isProfile and isOwnProfile check.
        if ("author".equals(feed.type) || "user".equals(feed.type)) {
            state.feedType = "profile";
            // the person's link names them, their username and bio on the profile page
            state.imageInfo = feed;
        }
        this.setService(feed.group);
        this.log.feedId = this.getFeedId();
    }

    /**
     * Built from a cached item; the service is fixed to twitter and the section is marked not
     * private.
     */
    public Section(CachedItem item, String title) {
        this((Feed) null);
        this.meta.remoteId = item.remoteId;
        this.meta.title = title;
        this.meta.displayName = title;
        this.meta.setImage(item.imageUrl);
        this.meta.service = "twitter";
        this.meta.subtitle = item.subtitle;
        this.meta.weight = item.weight;
        this.meta.isPrivate = false;
        this.log.feedId = this.getFeedId();
    }

    /**
     * Service and remote id are both the catalog's service; the display name comes from that
     * service's config, so the service must be known to FlipboardManager.
     */
    public Section(Catalog manifest) {
        this((Feed) null);

        this.meta.remoteId = this.meta.service = manifest.service;
        SocialAccount config = FlipboardManager.instance.getServiceConfig
                (String.valueOf(manifest.service));
        this.meta.title = this.meta.displayName = config.getDisplayName();
        this.meta.setImage(manifest.getPictureUrl());
        this.meta.isPrivate = true;
        this.setService(manifest.service);
        this.log.feedId = this.getFeedId();
    }

    /**
     * Reuses the RemoteItem constructor, then takes the config entry's weight.
     */
    public Section(ConfigSection section) {
        this((RemoteItem) section);
        if (this.meta.service == null) {
            this.meta.service = "twitter";
        }
        this.meta.weight = section.weight;
        this.log.feedId = this.getFeedId();
    }

    /**
     * Remote id prefers the catalog's own section id and falls back to the service name.
     */
    public Section(ServiceAccount account) {
        this((Feed) null);
        Catalog manifest = account.info;
        if (manifest != null) {
            this.meta.remoteId = manifest.section != null ? manifest.section.remoteId :
                    manifest.service;
            this.meta.title = account.info.name;
            this.meta.setImage(manifest.getPictureUrl());
            this.meta.isPrivate = true;
        } else {
            this.meta.remoteId = this.meta.service = account.info.service;
            this.meta.title = account.info.name;
            this.meta.setImage(account.info.getPictureUrl());
            this.meta.isPrivate = true;
        }
        this.log.feedId = this.getFeedId();
    }

    /**
     * Synthetic section holding one item: marked local and at end of feed, so no fetch is ever
     * started for it.
     */
    public Section(FeedItem item) {
        this(item.title, null, item.serviceId, null, true);
        this.items = new ArrayList<FeedItem>();
        this.items.add(item);
        this.eof = true;
        this.log.beginEntry();
        this.log.append("Create synthetic feed with single item: EOF = true\n");
        this.local = true;
        this.log.feedId = this.getFeedId();
    }

    /**
     * Section over an album's items; the image comes from the first album item's fallback image.
     */
    public Section(FeedItem albumItem, FeedItem firstAlbumItem) {
        this(albumItem.title, albumItem.title2, albumItem.serviceId,
                (firstAlbumItem.fallbackImage != null)
                        ? firstAlbumItem.fallbackImage.getDefaultUrl()
                        : null,
                false);
        // A plain ArrayList copy, not set through setItems, so no pending items are recorded and
        // updateFlags does not run.
        this.items = new ArrayList<FeedItem>(albumItem.albumItems);
        // Children without their own source URL inherit the album's, for example for opening the
        // source page.
        for (FeedItem item : this.items) {
            if (item.sourceUrl == null) {
                item.sourceUrl = albumItem.sourceUrl;
            }
        }

        this.eof = true;
        this.log.beginEntry();
        this.log.append("Create fake section from album items: EOF = true\n");
        this.local = true;
    }

    /**
     * Restores a section from a database row. Newer rows carry a descriptor blob parsed into a
     * Feed; older rows keep the fields in separate columns and get needsSave set, so the next save
     * rewrites them.
     */
    public Section(DatabaseHandler database) {
        this((Feed) null);
        try {
            this.dbId = database.getInt("id");
            byte[] descriptor = database.getBlob("descriptor");
            boolean hasDescriptor = (descriptor != null);

            if (hasDescriptor) {
                ConfigParser parser = new ConfigParser(descriptor);
                this.meta = parser.readFeed();
                if (this.meta.displayName == null) {
                    this.meta.displayName = this.meta.title;
                }
                this.setService(this.meta.service);
            } else {
                this.meta.remoteId = database.getString("sectionId");
                this.meta.displayName = this.meta.title = database.getString("title");
                this.meta.setImage(database.getString("image"));
                this.meta.isPrivate = database.getBoolean("private");
                this.meta.unreadRemoteId = database.getString("unreadRemoteId");
                this.setService(database.getString("service"));
            }
            System.out.println("Parsed section " + this.meta.title + ", private: " +
                    this.meta.isPrivate);

            // A tocItem blob that fails to parse only logs a warning; the section still loads
            // without a TOC item.
            byte[] cachedTOCItem = database.getBlob("tocItem");
            if (cachedTOCItem != null) {
                try {
                    ConfigParser parser = new ConfigParser(cachedTOCItem);
                    FeedItem tocItem = parser.readFeedItem();
                    setCurrentItem(tocItem);
                } catch (IOException ioEx) {
                    FlipLog.MAIN.warn("Lost tocItem in section %s", this.meta.title);
                }
            }

            // Rows without a remote id use the service name as the id.
            if (this.meta.remoteId == null) {
                this.meta.remoteId = this.meta.service;
            }

            this.position = database.getInt("pos");
            byte[] metaData = database.getBlob("metaData");

            // Descriptor rows parse the metadata blob directly; when the blob is absent, the fresh
            // state from the base constructor stays.
            if (hasDescriptor) {
                if (metaData != null) {
                    ConfigParser parser = new ConfigParser(metaData);
                    this.state = parser.readSectionMeta();
                }
            } else {
                // without a descriptor the metadata is read through SectionMetaHolder
                SectionMetaHolder metaHolder = new SectionMetaHolder(this);
                metaHolder.parseMetaData(metaData);
                // A placeholder row is hidden, and the change is marked for saving.
                if (metaHolder.getMetaData().getBoolean("isPlaceHolder", false)) {
                    this.state.hidden = true;
                    this.state.needsSave = true;
                }
            }
            if (!hasDescriptor) {
                this.state.needsSave = true;
            }
        } catch (IOException ioEx) {
            // the section keeps whatever was read before the failure
        }
    }

    /**
     * A null service becomes twitter; googleReader is true only for an explicit googlereader
     * service.
     */
    private void setService(String s) {
        this.meta.service = s != null ? s : "twitter";
        this.googleReader = s != null && s.equals("googlereader");
    }

    /**
     * Cover stories always show the localized name; otherwise the display name, then the title,
     * then null.
     */
    public String getTitle() {
        if (this.isCoverStories()) {
            return FlipboardApplication.instance.getResources().getString(R.string.cover_stories_section_name);
        } else if (this.meta.displayName != null) {
            return this.meta.displayName;
        } else if (this.meta.title != null) {
            return this.meta.title;
        }
        return null;
    }

    /**
     * Get the description, for use in representing the feed to the user.
     *
     * @return the subtitle, or null if it is not available
     */
    public String getDescription() {
        if (this.meta.subtitle != null) {
            return this.meta.subtitle;
        } else {
            return null;
        }
    }

    /**
     * Prefers meta.description when set, then the default URL of meta.image, else null.
     */
    public String getImageUrl() {
        if (this.meta.description != null) {
            return this.meta.description;
        } else if (this.meta.image != null) {
            return this.meta.image.getDefaultUrl();
        }
        return null;

    }

    /**
     * A section with no visibility value counts as public.
     */
    public boolean isPublic() {
        return this.meta.magazineVisibility == null || this.meta.magazineVisibility.equals("public");
    }

    public String getRemoteId() {
        return this.meta.remoteId;
    }

    /**
     * Chooses the unread id when state.useUnreadId is set, for example unreadRemoteId rather than
     * remoteId for an unread view.
     */
    public String getFeedId() {
        return this.state.useUnreadId ? this.meta.unreadRemoteId : this.meta.remoteId;
    }

    /**
     * True while a refresh is pending, or when the section was never fetched and has no TOC item.
     */
    public boolean isFetchBlocked() {
        return pendingRefresh || (currentItem == null && !fetchedOnce);
    }

    /**
     * Saves only on an actual change, through the debounced scheduleSave.
     */
    public void setHiddenFlag(boolean hidden) {
        if (this.state.hidden != hidden) {
            this.state.hidden = hidden;
            this.scheduleSave();
        }
    }
    
    /**
     * Unlike setHiddenFlag this is not saved; unhiding sets pendingRefresh so the section is
     * fetched again.
     */
    public void setHiddenItems(boolean hidden) {
        if (this.hidden != hidden) {
            if (!hidden) {
                this.pendingRefresh = true;
            }
            this.hidden = hidden;
        }
    }

    /**
     * True when some group has items and one of its meterings is of type sidebar;
     * state.sidebarGroups must be non-null.
     */
    public boolean hasSidebar() {
        List<SidebarGroup> groups = this.state.sidebarGroups;
        for (SidebarGroup group : groups) {
            if (group.items != null && !group.items.isEmpty()) {
                for (Metering m : group.meterings) {
                    if (m.type.equals("sidebar")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Follows the first child of each non-empty group: group to group to article ends with the
     * article as currentItem. A null item, a non-group item, or an empty group stops the walk.
     */
    public void setCurrentItem(FeedItem item) {
        while (true) {
            this.currentItem = item;
            if (item == null || item.itemType == null || !item.itemType.equals("group") || item.albumItems == null || item.albumItems.isEmpty()) {
                return;
            }
            item = item.albumItems.get(0);
        }
    }

    /**
     * The feed counts as ended when the server said so or load-more is frozen.
     */
    public boolean isEndOfFeed() {
        return this.eof || this.frozenForLoadMore;
    }

    /**
     * Forces the item's type to sectionCover and finds an image for it when it has none; item must
     * be non-null.
     */
    public void setCoverItem(FeedItem item) {
        this.coverItem = item;
        if (!this.coverItem.itemType.equals("sectionCover")) {
            this.coverItem.itemType = "sectionCover";
        }
        if (this.coverItem.imageInfo == null) {
            this.coverItem.imageInfo = this.coverItem.findImage();
        }
    }

    public boolean hasItems() {
        return this.items != null && this.items.size() > 0;
    }

    /**
     * The log entry records both list sizes before the swap; a null list unloads the items.
     */
    public void setItems(List<FeedItem> items) {
        this.log.beginEntry();
        this.log.append("setItems() called\n");
        if (items != null) {
            this.log.append("\titems.size(): ").append(items.size()).append("\n");
        } else {
            this.log.append("Setting null items");
        }
        if (this.items != null) {
            this.log.append("\tSection.items.size(): ").append(this.items.size()).append("\n");
        } else {
            this.log.append("\tSection.items is null: ").append("\n");
        }
        // The outgoing list is folded into pendingItems before being replaced, so findItem can
        // still resolve items from before the swap. unloadItems discards that set.
        this.addPendingItems(this.items);
        this.items = items != null ? new CopyOnWriteArrayList<FeedItem>(items) : null;
        this.updateFlags();
    }

    /**
     * Builds a new merged set rather than changing the old one; null or empty input changes
     * nothing, and duplicates collapse by equals.
     */
    final void addPendingItems(List<FeedItem> items) {
        if (items != null && !items.isEmpty()) {
            HashSet<FeedItem> merged = new HashSet<FeedItem>();
            if (this.pendingItems != null) {
                merged.addAll(this.pendingItems);
            }
            merged.addAll(items);
            this.pendingItems = merged;
        }
    }

    /**
     * On first use the owning user loads the items, then each sidebar item is fed to
     * handleSidebarItem in list order, which the sidebar protocol relies on.
     */
    public List<FeedItem> getItems() {
        if (this.items == null) {
            this.getSectionsManager().loadSectionItems(this);
            for (FeedItem item : this.items) {
                if (item.itemType.equals("sidebar")) {
                    this.handleSidebarItem(item);
                }
            }
        }
        return items;
    }

    /**
     * Drops the in-memory items when few enough observers remain, and saves pending changes first.
     * Example: a saved section that is not hidden unloads with up to 2 observers (limit 3), a
     * saved hidden one with up to 1, and an unsaved one only with none. Cover stories and
     * keepLoaded sections are never unloaded.
     */
    public void unloadItems() {
        this.pendingItems = null;
        if (!this.keepLoaded && !this.isCoverStories()) {
            int visible = (this.isSaved()) ? (this.hidden ? 2 : 3) : 1;
            if (this.items != null && this.observers.length < visible) {
                this.saveChanges();
                this.setItems((List<FeedItem>) null);
                this.eof = false;
                this.log.beginEntry();
                this.log.append("unloadItems(): EOF = false\n");
            }
        }
    }

    /**
     * Ids are compared with item titles; the current items are searched before the pending ones,
     * and the first match wins.
     */
    public FeedItem findItem(String id) {
        this.getItems();
        FeedItem foundItem = null;
        for (FeedItem item : this.items) {
            foundItem = findItemIn(item, id);
            if (foundItem != null) {
                break;
            }
        }
        if (foundItem == null && pendingItems != null) {
            for (FeedItem item : pendingItems) {
                foundItem = findItemIn(item, id);
                if (foundItem != null) {
                    break;
                }
            }
        }
        return foundItem;
    }

    /**
     * A group matches on its own title or, recursively, on any child. Another item matches on its
     * title, its primary item's title, that item's top ancestor's title, or, one level deep only,
     * a direct child's title.
     */
    private FeedItem findItemIn(FeedItem item, String id) {
        FeedItem foundItem = null;
        if (item.isGroup()) {
            if (item.title != null && item.title.equals(id)) {
                foundItem = item;
            } else if (item.albumItems != null) {
                for (FeedItem child : item.albumItems) {
                    foundItem = findItemIn(child, id);
                    if (foundItem != null) {
                        break;
                    }
                }
            }
        } else {
            if (item.title != null && item.title.equals(id)) {
                foundItem = item;
            } else if (item.getPrimaryItem().title != null && item.getPrimaryItem().title.equals(id)) {
                foundItem = item.getPrimaryItem();
            } else if (item.getPrimaryItem().getTopAncestor().title != null &&
                    item.getPrimaryItem().getTopAncestor().title.equals(id)) {
                foundItem = item.getPrimaryItem().getTopAncestor();
            } else if (item.albumItems != null && !item.albumItems.isEmpty()) {
                for (FeedItem child : item.albumItems) {
                    if (child.title != null && child.title.equals(id)) {
                        foundItem = child;
                        break;
                    }
                }
            }
        }
        return foundItem;
    }

    /**
     * Clears items, cover and sidebar groups in place, then picks a TOC item from the now-empty
     * list.
     */
    public void reset() {
        if (this.items != null) {
            this.items.clear();
        }
        this.coverItem = null;
        this.state.sidebarGroups = new ArrayList<SidebarGroup>(4);

        // With an empty list no item qualifies, so an existing TOC item is cleared and observers
        // get NEW_TOC_ITEM with null.
        this.pickTOCItem(null);

        // The section is saved only after cover, sidebar groups and TOC item are cleared.
        this.getSectionsManager().persistSection(this, true);
    }

    // ----- ID interface methods -----

    @Override
    public final int getIndex() {
        return this.dbId;
    }

    @Override
    public final String getLabel() {
        return "sections";
    }

    /**
     * Falls back to the current user the first time it is asked; later user changes do not replace
     * the stored owner.
     */
    public User getSectionsManager() {
        if (this.feedManager == null) {
            this.feedManager = FlipboardManager.instance.currentUser;
        }
        return feedManager;
    }

    public boolean isRemoteEnabled() {
        return !this.local && this.remoteEnabled;
    }

    public final boolean isSaved() {
        return this.dbId != 0;
    }

    /**
     * Followed sections count as synced without a row only when User.REMOTE_PROD is set.
     */
    public final boolean isSynced() {
        return this.isSaved() || (this.meta.following && User.REMOTE_PROD);
    }

    public final boolean isCoverStories() {
        // The remoteId check compares by value. On a match remoteId is rewritten to the
        // constant, so this check also changes meta.
        boolean isCoverStories = COVER_STORIES_ID.equals(this.meta.remoteId) ||
                COVER_STORIES_ID.equals(this.getFeedId());
        if (isCoverStories) {
            this.meta.remoteId = COVER_STORIES_ID;
        }
        return isCoverStories;
    }

    /**
     * Matches remote or unread id, and also the auth-prefixed form: id flipboard/x matches
     * remoteId auth/flipboard/x. Ids that already start with auth/ are compared only as given.
     */
    public final boolean matchesId(String id) {
        boolean direct =
                id.equals(this.meta.remoteId) ||
                id.equals(this.meta.unreadRemoteId);
        if (!direct && !id.startsWith("auth/")) {
            return (("auth/" + id).equals(this.meta.remoteId) ||
                    ("auth/" + id).equals(this.meta.unreadRemoteId));
        }
        return direct;
    }

    /**
     * Items without a feed key never match.
     */
    public boolean isSameItem(Item asset) {
        return asset != null && asset.feedKey != null && this.matchesId(asset.feedKey);
    }

    public boolean isSameSection(Section section) {
        return FlipUtil.isEqual(this.meta.remoteId, section.meta.remoteId);
    }

    /**
     * True when the owning user reports the item muted for this feed id; pickItem uses it to skip
     * such items.
     */
    public boolean isInSection(FeedItem item) {
        return this.getSectionsManager().isItemMuted(item, String.valueOf(this.getFeedId()));
    }

    /**
     * getAndSet makes the flip atomic, so only the caller that changes the value notifies
     * observers and gets true; ending a fetch flushes the log.
     */
    public boolean setFetching(boolean fetching) {
        if (this.fetching.getAndSet(fetching) != fetching) {
            if (!fetching) {
                this.log.flush();
            }
            this.notifyObservers(SectionEvent.IN_PROGRESS, fetching);
            return true;
        }
        return false;
    }

    
    /**
     * A known service the user has no account for opens the service login screen instead of the
     * section.
     */
    public Intent createIntent(Context context, Bundle usageData) {
        FlipboardManager flipboard = FlipboardManager.instance;
        Intent intent;
        boolean needsSSO = flipboard.isServiceKnown(this.meta.remoteId) &&
                this.getSectionsManager().getAccount(this.meta.remoteId) ==
                        null;
        if (needsSSO) {
            intent = new Intent(context, ServiceLoginActivity.class)
                    .putExtra("service", this.meta.remoteId);
            intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginTOC");
        } else {
            intent = createSectionIntent(context, this.getFeedId(), usageData);
        }
        return intent;
    }

    /**
     * Also records the start time so the opened screen can measure how long it took to open.
     */
    public static Intent createSectionIntent(Context context, String feedId, Bundle usageData) {
        Intent intent = new Intent(context, SectionTabletActivity.class);
        intent.putExtra("sid", feedId);
        intent.putExtra("extra_intent_start_time", System.currentTimeMillis());
        if (usageData != null) {
            intent.putExtra("extra_content_discovery_from_source", usageData);
        }
        return intent;
    }

    public boolean fetchNew(boolean interactive) {
        return this.fetchNewItems(interactive, null, false, null);
    }

    /**
     * Returns false when feeds are frozen, when an on-demand network gets a non-interactive
     * request, when the section is local, or when the task refuses the section because it is
     * already fetching. A null callback leaves the task's own callback in place.
     */
    public boolean fetchNewItems(boolean interactive, LoadCallback<Object> done, boolean
            suppressUsage, Bundle usageData) {
        this.log.beginEntry();
        this.log.append("fetchNew()")
                .append("\n\t").append("FlipboardManager.instance.feedsFrozen(): ").append(FlipboardManager
                .instance.isFeedFrozen())
                .append("\n\t").append("NetworkManager.instance.onDemand(): ").append(NetworkUtil
                .instance.isOnDemand())
                .append("\n\t").append("isInteractive: ").append(interactive)
                .append("\n\t").append("isLocal(): ").append(this.local)
                .append("\n");
        if (FlipboardManager.instance.isFeedFrozen() || (!interactive && NetworkUtil
                .instance.isOnDemand()) || this.local) {
            return false;
        }

        FeedUpdateTask task =
                FlipboardManager.instance.getCurrentContext().createSession(this.getSectionsManager(),
                        interactive, suppressUsage);
        this.log.beginEntry();
        boolean acceptedRequest = task.addSection(this, null, usageData);
        if (!acceptedRequest) {
            this.log.append("fetchNew cancelled because we're already fetching");
            return false;
        } else {
            if (done != null) {
                task.callback = done;
            }
            this.log.append("fetchNew request started")
                    .append("\n\tisInteractive: ").append(interactive)
                    .append("\n\tsuppressUsage: ").append(suppressUsage)
                    .append("\n");
            task.start();
            return true;
        }
    }

    /**
     * Returns false only for the freeze, load-more, refresh and on-demand checks; a refused task
     * or a local section still returns true.
     */
    public boolean fetchMoreItems(boolean interactive, String pageKey, Bundle usageData) {
        this.log.beginEntry();
        this.log.append("fetchMore()")
                .append("\n\t").append("FlipboardManager.instance.feedsFrozen(): ").append(FlipboardManager
                .instance.isFeedFrozen())
                .append("\n\t").append("frozenForLoadMore: ").append(frozenForLoadMore)
                .append("\n\t").append("actionRefresh: ").append(actionRefresh)
                .append("\n\t").append("NetworkManager.instance.onDemand(): ").append(NetworkUtil
                .instance.isOnDemand())
                .append("\n\t").append("isInteractive: ").append(interactive)
                .append("\n\t").append("isLocal(): ").append(this.local)
                .append("\n");

        if (FlipboardManager.instance.isFeedFrozen() || frozenForLoadMore || actionRefresh ||
                (!interactive && NetworkUtil.instance.isOnDemand())) {
            return false;
        }

        // local sections have nothing more to load, but the request still counts as handled
        if (!this.local) {
            FeedUpdateTask task = FlipboardManager.instance.getCurrentContext().createSession
                    (this.getSectionsManager(), interactive, false);

            // Without a page key, the last loaded item's short title marks where the next page
            // starts.
            if (pageKey == null) {
                List<FeedItem> currentItems = items;
                if (currentItems != null && currentItems.size() > 0) {
                    pageKey = currentItems.get(currentItems.size() - 1).getShortTitle();
                }
            }
            this.log.beginEntry();
            boolean acceptedRequest = task.addSection(this, pageKey, usageData);
            if (!acceptedRequest) {
                this.log.append("fetchMore request cancelled, because we're already fetching");
            } else {
                this.log.append("fetchMore request started")
                        .append("\n\tisInteractive: ").append(interactive)
                        .append("\n\tpageKey: ").append(pageKey == null ? "null" : pageKey)
                        .append("\n");
                task.start();
            }
        }
        return true;
    }

    /**
     * With items loaded, the first item that pickItem accepts becomes the TOC item. If none
     * qualifies, an existing TOC item is cleared, marked changed and reported. With items not
     * loaded, the call is posted again with a delay through SectionRunAfterTask.
     */
    public void pickTOCItem(Runnable callback) {
        if (this.items != null) {
            for (FeedItem item : this.items) {
                if (item.title != null && item.title.equals(this.dbId)) {
                    break;
                }
                if (pickItem(item, callback)) {
                    return;
                }
            }
            if (this.currentItem != null) {
                this.setCurrentItem(null);
                markChanged(true);
                if (callback != null) {
                    callback.run();
                }
                this.notifyObservers(SectionEvent.NEW_TOC_ITEM, null);
            }
        } else {
            FlipboardManager.instance.postWithDelay("Section:pickTOCItem", new SectionRunAfterTask(this, callback));
        }
    }

    /**
     * Covers, sidebar items, untitled items and muted items are rejected; a group tries its
     * children in order until one is accepted. An item with an image or preview text wins, and the
     * callback, observers and dirty flag are triggered only when it differs by equals from the
     * current one.
     */
    final boolean pickItem(FeedItem item, Runnable callback) {
        boolean success = false;
        if (item == null || item.itemType == null || item.itemType.equals("sectionCover") ||
                item.itemType.equals("sidebar") || item.title == null) {
            // not usable as a TOC item
        } else if (isInSection(item)) {
            // a muted item is never used as the TOC item
        } else if (item.isGroup()) {
            // recursive
            for (int j = 0; j < item.albumItems.size() && success == false; j++) {
                success = pickItem(item.albumItems.get(j), callback);
            }
        } else if (item.findImage() != null || item.getPreviewText() != null) {
            FeedItem oldItem = this.currentItem;
            this.setCurrentItem(item);
            if (oldItem == null || !oldItem.equals(item)) {
                if (callback != null) {
                    callback.run();
                }
                this.notifyObservers(SectionEvent.NEW_TOC_ITEM, this.currentItem);
                markChanged(true);
            }
            success = true;
        }
        return success;
    }

    public void markChanged(boolean dirty) {
        this.lastUpdated = System.currentTimeMillis();
        this.dirty = dirty;
    }

    /**
     * needsSave is cleared at once so repeated calls post no more saves unless dirty is still set.
     */
    public void saveChanges() {
        if (this.dirty || this.state.needsSave) {
            FlipboardManager.instance.postWithDelay("Section:saveChanges", new SectionRefreshTask(this));
            this.state.needsSave = false;
        }
    }

    /**
     * Scans items in order. Example: authors a, a, b set allSameService to false at the third item
     * and stop there, so a sectionCover item after that point is not taken as the cover.
     */
    void updateFlags() {
        FeedItem coverItem = null;
        this.allSameService = true;
        if (this.items == null || this.items.size() <= 0) {
            return;
        }

        String service = null;
        for (FeedItem item : this.items) {
            if (item.itemType.equals("sectionCover")) {
                if (coverItem == null) {
                    coverItem = item;
                }
            }
            FeedItem primary = item.getPrimaryItem();
            if (service == null) {
                service = primary.authorId;
            } else if (primary.authorId == null || service.equals(primary.authorId) ==
                    false) {
                this.allSameService = false;
                break;
            }
        }
        if (coverItem != null) {
            this.coverItem = coverItem;
        }
    }

    /**
     * Marks the state for saving and lets the debouncer merge rapid calls into one save.
     */
    public void scheduleSave() {
        this.state.needsSave = true;
        if (this.metaDebouncer == null) {
            this.metaDebouncer = new SectionMetaListener(this);
        }
        this.metaDebouncer.schedule();
    }

    @Override
    public String toString() {
        return StringUtil.format("Section[id=%d, pos=%d: service=%s, sectionId=%s, remoteId=%s, unreadRemoteId=%s, title=%s, nitems=%d, meta=%s, observers=%s]",
                this.dbId, this.position, this.meta.service,
                this.getFeedId(), this.meta.remoteId, this.meta.unreadRemoteId,
                this.getTitle(), this.items != null ? this.items.size() : 0, this.state,
                this.observers.length);
    }

    /**
     * Type 4 must be a ConfigSection, 8 a FolderEntry of type feed, and 7 a NavigationItem, as the
     * casts require; anything else, or null, gives null.
     */
    public static Section fromObject(ContentDrawerListItem item) {
        Section feedSection;
        if (item == null) {
            feedSection = null;
        } else if (item.getType() == 4) {
            ConfigSection tocSection = (ConfigSection) item;
            feedSection = new Section(tocSection);
        } else if (item.getType() == 8 && "feed".equals(((FolderEntry) item).type)) {
            FolderEntry folderEntry = (FolderEntry) item;
            feedSection = new Section(folderEntry);
        } else if (item.getType() == 7) {
            NavigationItem navItem = (NavigationItem) item;
            feedSection = new Section(navItem);
        } else {
            feedSection = null;
        }
        return feedSection;
    }

    /**
     * Same type mapping as fromObject, returning only the id; a folder entry not of type feed
     * gives null.
     */
    public static String getIdFromObject(ContentDrawerListItem item) {
        String id = null;
        if (item != null) {
            if (item.getType() == 4) {
                id = String.valueOf(((ConfigSection) item).feedId);
            } else if (item.getType() == 8) {
                if (((FolderEntry) item).type != null && ((FolderEntry) item).type.equals
                        ("feed")) {
                    id = ((FolderEntry) item).remoteId.toString();
                }
            } else if (item.getType() == 7) {
                id = ((NavigationItem) item).payload.toString();
            }
        }
        return id;
    }

    public boolean isMagazine() {
        return this.state.feedType != null && this.state.feedType.equals("magazine");
    }
    
    public boolean isProfile() {
        return this.state.feedType != null && this.state.feedType.equals("profile");
    }

    /**
     * A uid of 0 never counts as the owner, even when it matches meta.userId.
     */
    public boolean isOwnProfile() {
        if (this.isProfile()) {
            String userId = FlipboardManager.instance.currentUser.uid;
            return userId != null && !userId.equals("0") && userId.equals
                    (this.meta.userId);
        }
        return false;
    }

    public boolean isFlipboardProfile() {
        return this.isProfile() && "flipboard".equals(this.meta.service);
    }

    public boolean hasCover() {
        return this.coverItem != null;
    }

    public boolean isOwnedBy(User user) {
        String userId = user.uid;
        return userId != null && !userId.equals("0") && userId.equals(this.meta.userId);
    }

    /**
     * Copies a magazine's title, privacy and description onto the section and its cover, saves,
     * then notifies observers as after an update. Requires a cover item and loaded items.
     */
    public void applyChanges(Magazine magazine) {
        meta.displayName = magazine.title;
        meta.title = magazine.title;
        meta.magazineVisibility = magazine.privacy;
        FeedItem item = this.coverItem;
        item.title2 = magazine.title;
        item.secondaryTitle = magazine.description;
        setCoverItem(item);
        // The list entry equal to the cover also gets the new titles, in case it is a distinct
        // object.
        for (int k = 0; k < items.size(); ++k) {
            FeedItem currentItem = items.get(k);
            if (currentItem.equals(item)) {
                currentItem.title2 = magazine.title;
                currentItem.secondaryTitle = magazine.description;
                break;
            }
        }
        markChanged(true);
        saveChanges();
        pickTOCItem(null);
        notifyObservers(SectionEvent.NEW_TOC_ITEM, null);
        JsonObject userData = new JsonObject();
        userData.put("changes", true);
        userData.put("refresh", true);
        userData.put("EOF", isEndOfFeed());
        userData.putOptional("strategy", strategy);
        notifyObservers(SectionEvent.END_UPDATE, userData);
    }

    /**
     * Handles sidebar items in order: a sidebar item replaces the groups, a group item fills a
     * matching group or waits in pendingGroups, and EOS retries the waiting groups, saves and
     * reports the sidebar as loaded.
     */
    void handleSidebarItem(FeedItem item) {
        if (item.breadcrumb.equals("sidebar")) {
            // update groups
            List<SidebarGroup> sidebar = new ArrayList<SidebarGroup>(item.actions);
            this.state.sidebarGroups = sidebar;
            this.state.imageInfo = item.primaryAttribution;
            this.state.contentType = item.thumbnail;
            this.sidebarLoaded = false;
        } else if (item.breadcrumb.equals("group")) {
            if (mergeGroup(item) == null) {
                if (this.pendingGroups == null) {
                    this.pendingGroups = new ArrayList<FeedItem>();
                }
                this.pendingGroups.add(item);
            }
        } else if (item.breadcrumb.equals("EOS")) {
            if (this.pendingGroups != null) {
                for (FeedItem group : this.pendingGroups) {
                    mergeGroup(group);
                }
            }
            this.pendingGroups = null;
            this.state.needsSave = true;
            this.scheduleSave();
            this.notifyObservers(SectionEvent.NEW_SIDEBAR_DATA, null);
            this.sidebarLoaded = true;
        }
    }

    /**
     * Finds the group whose id equals the item's page URL and replaces its items with the item's
     * children; returns null when no group matches, so the caller can queue the item.
     */
    private SidebarGroup mergeGroup(FeedItem group) {
        List<SidebarGroup> sidebarGroups = this.state.sidebarGroups;
        SidebarGroup newGroup = null;
        this.sidebarLoaded = false;
        for (int k = 0; k < sidebarGroups.size() && newGroup == null; ++k) {
            SidebarGroup sidebarGroup = sidebarGroups.get(k);
            if (group.pageUrl.equals(sidebarGroup.groupId)) {
                newGroup = sidebarGroup;
            }
        }
        if (newGroup != null) {
            newGroup.items.clear();
            List<FeedItem> actions = group.albumItems;
            newGroup.items.addAll(actions);
            if (group.title != null) {
                newGroup.title = group.title;
            }
        }
        return newGroup;
    }

    /**
     * Loads the magazine's contributors for the current feed id; ContributorsCallback passes the
     * result to the given callback.
     */
    public void refresh(Callback contributors) {
        FlipboardManager instance = FlipboardManager.instance;
        String feedId = getFeedId();
        ContributorsCallback callback = new ContributorsCallback(this, contributors);
        User user = FlipboardManager.instance.currentUser;
        MagazineContributorsTask contributorsTask = new MagazineContributorsTask(instance, user);
        contributorsTask.launch(feedId, callback);
    }

    /**
     * The service asked the user to log in again: the section is fetched anew with the next
     * refresh, once the login is done.
     */
    public void handleRelogin() {
        this.pendingRefresh = true;
    }

    // ---- other names the section's views use for the methods above

    /** the items are in memory */
    public boolean isLoaded() {
        return this.items != null;
    }

    /**
     * Unlike getItems, this does not run the loaded sidebar items through handleSidebarItem.
     */
    public void loadItemsIfNeeded() {
        if (this.items == null) {
            this.getSectionsManager().loadSectionItems(this);
        }
    }

    public boolean isSubscribed() {
        return this.state.subscribed;
    }
}
