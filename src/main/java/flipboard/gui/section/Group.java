package flipboard.gui.section;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import flipboard.app.FlipboardApplication;
import flipboard.json.ConfigParser;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.model.Picture;
import flipboard.service.PlacedAd;
import flipboard.service.Section;
import flipboard.util.FlipLog;

/**
 * The items shown on one page of a section, with the layout that places them. A group is made
 * either for one item (covers, albums, profile pages, ads) or by fitting a list of pending items
 * into the slots of a layout; then score tells how well they fit, so the best layout can be
 * picked. Groups are kept across configuration changes as parcels.
 */
public class Group implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GroupCreator();

    static final FlipLog log = FlipLog.getLogger("group");

    /**
     * Score of an item that may not go in a slot.
     */
    static final int NOT_ALLOWED = -100000;

    /**
     * Only this many pending items are tried for a slot, so items keep roughly their feed order.
     */
    static final int LOOKAHEAD = 6;

    public Layout layout;

    public List<FeedItem> items;

    /**
     * The sidebar group (pagebox) shown in one of the slots, or null.
     */
    public SidebarGroup sidebarGroup;

    /**
     * Set when the page belongs to a franchise (a set of pages of one source).
     */
    public FranchiseInfo franchise;

    /**
     * How well the items fit the layout; higher is better.
     */
    public int score;

    /**
     * Number of the first item minus one on enumerated sections, -1 when not numbered.
     */
    public int numberingOffset = -1;

    public boolean isSectionCover;

    public boolean showInterstitial;

    /**
     * True when the action bar should not show its centre view on this page.
     */
    public boolean hideCenterView;

    /**
     * The item whose header the page shows (a list or group item), or null.
     */
    public FeedItem headerInfo;

    /**
     * The cover item of the section, when this page was made around it.
     */
    public FeedItem cover;

    /**
     * The pagebox the page shows (its sidebar group), or null.
     */
    public SidebarGroup pagebox;

    /**
     * A page for one item on layout.
     */
    public Group(Section section, Layout layout, FeedItem item, boolean isSectionCover) {
        this.layout = layout;
        this.items = new ArrayList<FeedItem>(1);
        this.items.add(item);
        this.isSectionCover = isSectionCover;
        if (isSectionCover) {
            cover = item;
        }
        if (item != null && "list".equals(item.itemType)) {
            headerInfo = item;
        }
    }

    /**
     * Fits the pending items into the slots of layout for a page of width x height. Each slot,
     * in order, takes the best scoring of the next few unused items; score is the sum. The sidebar
     * group, when given, takes the first slot that allows pageboxes.
     */
    public Group(Section section, Layout layout, List<FeedItem> pending, SidebarGroup sidebarGroup, boolean portrait, int width, int height) {
        this.layout = layout;
        this.items = new ArrayList<FeedItem>();
        List<LayoutSlot> slots = layout.getSlots(portrait);
        List<FeedItem> unused = new ArrayList<FeedItem>(pending);
        boolean sidebarPlaced = false;
        int total = 0;
        for (LayoutSlot slot : slots) {
            if (sidebarGroup != null && !sidebarPlaced && allows(slot, "pagebox")) {
                FeedItem pageboxItem = new FeedItem();
                pageboxItem.itemType = "pagebox";
                pageboxItem.title = "pagebox";
                this.pagebox = sidebarGroup;
                this.sidebarGroup = sidebarGroup;
                items.add(pageboxItem);
                sidebarPlaced = true;
                total += 100;
                continue;
            }
            FeedItem best = null;
            int bestScore = NOT_ALLOWED;
            int tried = 0;
            for (FeedItem candidate : unused) {
                if (tried++ >= LOOKAHEAD) {
                    break;
                }
                int candidateScore = computeScore(width, height, slot, section, candidate, portrait);
                if (candidateScore > bestScore) {
                    best = candidate;
                    bestScore = candidateScore;
                }
            }
            if (best == null) {
                // not enough items that fit: this layout cannot be used
                items.clear();
                score = NOT_ALLOWED;
                return;
            }
            unused.remove(best);
            items.add(best);
            total += bestScore;
        }
        // Layouts holding more items are preferred a little, so pages are not too sparse. A layout
        // with no slot for the sidebar group offered is not used: the group is offered only once.
        score = slots.isEmpty() || sidebarGroup != null && !sidebarPlaced ? NOT_ALLOWED : total / slots.size() + 10 * slots.size();
        for (FeedItem item : items) {
            if ("list".equals(item.itemType) && headerInfo == null) {
                headerInfo = item;
            }
        }
    }

    /**
     * Restores a group written by writeToParcel.
     */
    Group(Parcel parcel, byte unused) {
        String layoutTitle = parcel.readString();
        if (layoutTitle != null && FlipboardApplication.instance != null) {
            layout = FlipboardApplication.instance.getLayout(layoutTitle);
        }
        int count = parcel.readInt();
        items = new ArrayList<FeedItem>(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            FeedItem item = readItem(parcel.readString());
            if (item != null) {
                items.add(item);
            }
        }
        String sidebarJson = parcel.readString();
        if (sidebarJson != null) {
            try {
                sidebarGroup = new ConfigParser(sidebarJson).readSidebarGroup();
            } catch (IOException e) {
                log.warn(e);
            }
        }
        score = parcel.readInt();
        numberingOffset = parcel.readInt();
        isSectionCover = parcel.readInt() != 0;
        showInterstitial = parcel.readInt() != 0;
        hideCenterView = parcel.readInt() != 0;
        headerInfo = findItem(parcel.readString());
        cover = findItem(parcel.readString());
        pagebox = sidebarGroup;
    }

    private static FeedItem readItem(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new ConfigParser(json).readFeedItem();
        } catch (IOException e) {
            log.warn(e);
            return null;
        }
    }

    private FeedItem findItem(String id) {
        if (id == null) {
            return null;
        }
        for (FeedItem item : items) {
            if (id.equals(item.title)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(layout != null ? layout.title : null);
        parcel.writeInt(items.size());
        for (FeedItem item : items) {
            parcel.writeString(item.toString());
        }
        parcel.writeString(sidebarGroup != null ? sidebarGroup.toString() : null);
        parcel.writeInt(score);
        parcel.writeInt(numberingOffset);
        parcel.writeInt(isSectionCover ? 1 : 0);
        parcel.writeInt(showInterstitial ? 1 : 0);
        parcel.writeInt(hideCenterView ? 1 : 0);
        parcel.writeString(headerInfo != null ? headerInfo.title : null);
        parcel.writeString(cover != null ? cover.title : null);
    }

    private static boolean allows(LayoutSlot slot, String type) {
        return slot.labels != null && slot.labels.contains(type);
    }

    /**
     * How well item suits slot on a page of width x height, higher is better; NOT_ALLOWED when
     * the slot only takes other types. Images want slots of their own shape and enough size,
     * texts want room in proportion to their length, and featured or pinned items want the large
     * slots.
     */
    public static int computeScore(int width, int height, LayoutSlot slot, Section section, FeedItem item, boolean portrait) {
        if (item == null) {
            return NOT_ALLOWED;
        }
        String type = item.itemType;
        if (slot.labels != null && !slot.labels.isEmpty() && type != null && !slot.labels.contains(type)
                && !(slot.labels.contains("post") && "status".equals(type))) {
            return NOT_ALLOWED;
        }
        // slot sizes are fractions of the page, as SectionPageView places them
        float slotWidth = slot.getVerticalEdge(portrait) * width;
        float slotHeight = slot.getHorizontalEdge(portrait) * height;
        if (slotWidth <= 0 || slotHeight <= 0) {
            return NOT_ALLOWED;
        }
        float areaShare = slotWidth * slotHeight / Math.max(1f, (float) width * height);
        int result = 100;
        Picture image = item.findImage();
        boolean imageItem = item.isImage() || item.isAlbum() || "video".equals(type);
        if (image != null && image.width > 0 && image.height > 0) {
            // shape: 0 penalty for the same aspect ratio, growing with the log of the difference
            double aspectDifference = Math.abs(Math.log(((double) image.width / image.height) / (slotWidth / slotHeight)));
            result -= (int) (60 * Math.min(2.0, aspectDifference));
            // size: images much smaller than the slot look poor
            float fill = Math.min(image.width / slotWidth, image.height / slotHeight);
            if (fill < 0.5f) {
                result -= (int) (80 * (0.5f - fill));
            }
            if (imageItem) {
                result += (int) (100 * areaShare);
            }
        } else if (imageItem) {
            // an image item whose image is not known yet
            result -= 40;
        } else {
            // text only: about 1000 characters fill a whole page
            String text = item.getPlainText();
            int length = text != null ? text.length() : 0;
            if (item.title != null) {
                length += item.title.length() * 2;
            }
            float wantedShare = Math.min(1f, Math.max(0.1f, length / 1000f));
            result -= (int) (100 * Math.abs(areaShare - wantedShare));
        }
        if (item.isPinned() || item.isFeatured) {
            result += (int) (80 * areaShare);
        }
        return result;
    }

    /**
     * True when the group has items to show.
     */
    public boolean isValid() {
        return layout != null && items != null && !items.isEmpty() && score > NOT_ALLOWED;
    }

    /**
     * True when the page only holds a placeholder item (shown until real items arrive).
     */
    public boolean isPlaceholder() {
        return items != null && items.size() == 1 && items.get(0) != null && items.get(0).isPlaceholder();
    }

    public boolean hasItemType(String type) {
        if (items != null) {
            for (FeedItem item : items) {
                if (item != null && type.equals(item.itemType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first item of the page.
     */
    public FeedItem getPrimaryItem() {
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    /**
     * True when an item of the page is pinned to its place.
     */
    public boolean isPinned() {
        if (items != null) {
            for (FeedItem item : items) {
                if (item != null && item.isPinned()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when an item of the page is featured.
     */
    public boolean isFeatured() {
        if (items != null) {
            for (FeedItem item : items) {
                if (item != null && item.isFeatured) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Group[");
        builder.append(layout != null ? layout.title : null).append(" score=").append(score);
        if (items != null) {
            for (FeedItem item : items) {
                builder.append(' ').append(item != null ? item.itemType + ":" + item.title : "null");
            }
        }
        return builder.append(']').toString();
    }

    /**
     * The page of an ad.
     */
    public static final class AdGroup extends Group {
        public final PlacedAd placedAd;

        public AdGroup(Section section, Layout layout, FeedItem adItem, PlacedAd placedAd) {
            super(section, layout, adItem, false);
            this.placedAd = placedAd;
        }
    }
}
