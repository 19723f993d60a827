package flipboard.json;

import flipboard.model.Blob;
import flipboard.model.CachedItem;
import flipboard.model.Counter;
import flipboard.model.Cover;
import flipboard.model.FeedItem2;
import flipboard.model.FeedSource;
import flipboard.model.ImageInfo;
import flipboard.model.Item;
import flipboard.model.ItemList;
import flipboard.model.Magazine;
import flipboard.model.NavLink;
import flipboard.model.NavNode;
import flipboard.model.NavPair;
import flipboard.model.PlaceLocation;
import flipboard.model.Picture;
import flipboard.model.Story;
import flipboard.model.TextValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serializes model objects as JSON. Fields holding null, zero or false are left out;
 * the index passed to writeKey tells whether a separating comma is needed.
 */
public final class JsonWriter extends JsonWriter2 {

    public final void writeFeedItemList(List<FeedItem2> items) throws IOException {
        if (items == null) {
            write(NULL_VALUE);
        } else {
            // i2 counts the elements already written. A comma goes before every element except the
            // first, so an empty list gives [] and a null list gives NULL_VALUE.
            int i;
            write('[');
            int i2 = 0;
            for (FeedItem2 item : items) {
                i = i2 + 1;
                if (i2 > 0) {
                    write(',');
                }
                writeItem(item);
                i2 = i;
            }
            write(']');
        }
    }

    private void writeLocation(PlaceLocation placeLocation) throws IOException {
        if (placeLocation == null) {
            write(NULL_VALUE);
            return;
        }
        // Each object writer counts the fields already written in i and passes that count to
        // writeKey, so only the first field written goes without a leading comma. The first
        // candidate field sets i to 1 directly because it can only ever be at index 0. The last
        // candidate never increments, since nothing follows it. To add a field after the last one,
        // add the increment to the block that used to be last.
        int i = 0;
        write('{');
        if (placeLocation.name != null) {
            i = 1;
            writeKey(0, "name");
            write(placeLocation.name);
        }
        if (placeLocation.key != null) {
            writeKey(i, "locationType");
            i++;
            write(placeLocation.key);
        }
        // Zero counts as absent. A latitude of exactly 0.0, or -0.0, which compares equal to it,
        // is left out, so a point on the equator has no "lat" key. Longitude behaves the same way
        // at the prime meridian.
        if (placeLocation.latitude != 0.0d) {
            writeKey(i, "lat");
            i++;
            write(placeLocation.latitude);
        }
        // This is the last candidate field, so i is not advanced after it.
        if (placeLocation.longitude != 0.0d) {
            writeKey(i, "lon");
            write(placeLocation.longitude);
        }
        write('}');
    }

    private void writeBlurb(ItemList itemList) throws IOException {
        if (itemList == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (itemList.title != null) {
            i = 1;
            writeKey(0, "text");
            write(itemList.title);
        }
        // Section links go through writeLinkReferenceList. A non-null but empty list still writes
        // the "sectionLinks" key with [].
        if (itemList.items != null) {
            writeKey(i, "sectionLinks");
            writeLinkReferenceList(itemList.items);
        }
        write('}');
    }

    private void writeFeedItem(FeedSource feedSource) throws IOException {
        if (feedSource == null) {
            write(NULL_VALUE);
            return;
        }
        // Worked example: a source with only author and url set comes out as
        // {"service":…,"title":…}. "service" is written at index 0 with no comma, and "title" at
        // index 1 with a comma. The key strings, not the field names, decide what readers of the
        // JSON see, and the order of these blocks is the order of keys in the output.
        int i = 0;
        write('{');
        if (feedSource.title != null) {
            i = 1;
            writeKey(0, "type");
            write(feedSource.title);
        }
        if (feedSource.author != null) {
            writeKey(i, "service");
            i++;
            write(feedSource.author);
        }
        if (feedSource.description != null) {
            writeKey(i, "remoteid");
            i++;
            write(feedSource.description);
        }
        if (feedSource.url != null) {
            writeKey(i, "title");
            i++;
            write(feedSource.url);
        }
        // Booleans are written only when true, so any boolean key that appears always holds true.
        // A reader cannot tell false from absent.
        if (feedSource.saved) {
            writeKey(i, "private");
            i++;
            write(feedSource.saved);
        }
        if (feedSource.shareUrl != null) {
            writeKey(i, "unreadRemoteid");
            i++;
            write(feedSource.shareUrl);
        }
        if (feedSource.imageUrl != null) {
            writeKey(i, "campaignTarget");
            i++;
            write(feedSource.imageUrl);
        }
        if (feedSource.logoUrl != null) {
            writeKey(i, "partnerId");
            i++;
            write(feedSource.logoUrl);
        }
        if (feedSource.backgroundUrl != null) {
            writeKey(i, "ecommerceCheckoutURL");
            i++;
            write(feedSource.backgroundUrl);
        }
        if (feedSource.feedType != null) {
            writeKey(i, "description");
            i++;
            write(feedSource.feedType);
        }
        if (feedSource.isPrivate) {
            writeKey(i, "canShare");
            i++;
            write(feedSource.isPrivate);
        }
        if (feedSource.key != null) {
            writeKey(i, "feedType");
            i++;
            write(feedSource.key);
        }
        if (feedSource.picture != null) {
            writeKey(i, "image");
            i++;
            write(feedSource.picture);
        }
        if (feedSource.slug != null) {
            writeKey(i, "socialId");
            i++;
            write(feedSource.slug);
        }
        if (feedSource.settings != null) {
            writeKey(i, "author");
            i++;
            write(feedSource.settings);
        }
        if (feedSource.iconUrl != null) {
            writeKey(i, "authorDisplayName");
            i++;
            write(feedSource.iconUrl);
        }
        if (feedSource.label != null) {
            writeKey(i, "authorUsername");
            i++;
            write(feedSource.label);
        }
        if (feedSource.footer != null) {
            writeKey(i, "userid");
            i++;
            write(feedSource.footer);
        }
        if (feedSource.summary != null) {
            writeKey(i, "authorDescription");
            i++;
            write(feedSource.summary);
        }
        if (feedSource.thumbnail != null) {
            writeKey(i, "authorImage");
            i++;
            write(feedSource.thumbnail);
        }
        if (feedSource.banner != null) {
            writeKey(i, "tileImage");
            i++;
            write(feedSource.banner);
        }
        if (feedSource.lastUpdated3 != null) {
            writeKey(i, "remoteidToShare");
            i++;
            write(feedSource.lastUpdated3);
        }
        if (feedSource.source != null) {
            writeKey(i, "magazineTarget");
            i++;
            write(feedSource.source);
        }
        if (feedSource.category != null) {
            writeKey(i, "magazineVisibility");
            i++;
            write(feedSource.category);
        }
        if (feedSource.subscribed) {
            writeKey(i, "magazineCanChangeVisibility");
            i++;
            write(feedSource.subscribed);
        }
        if (feedSource.locked) {
            writeKey(i, "enumerated");
            i++;
            write(feedSource.locked);
        }
        if (feedSource.allowComments) {
            writeKey(i, "shouldWaitForSidebar");
            i++;
            write(feedSource.allowComments);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (feedSource.hasMore) {
            writeKey(i, "showLogotypeImage");
            write(feedSource.hasMore);
        }
        write('}');
    }

    private void writeLinkReference(Item item) throws IOException {
        if (item == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (item.type != null) {
            i = 1;
            writeKey(0, "type");
            write(item.type);
        }
        if (item.group != null) {
            writeKey(i, "service");
            i++;
            write(item.group);
        }
        if (item.feedKey != null) {
            writeKey(i, "remoteid");
            i++;
            write(item.feedKey);
        }
        if (item.feedTitle != null) {
            writeKey(i, "title");
            i++;
            write(item.feedTitle);
        }
        if (item.title != null) {
            writeKey(i, "referringText");
            i++;
            write(item.title);
        }
        if (item.author != null) {
            writeKey(i, "imageURL");
            i++;
            write(item.author);
        }
        if (item.sourceUrl != null) {
            writeKey(i, "sourceURL");
            i++;
            write(item.sourceUrl);
        }
        if (item.shareUrl != null) {
            writeKey(i, "linkType");
            i++;
            write(item.shareUrl);
        }
        if (item.isPublic) {
            writeKey(i, "private");
            i++;
            write(item.isPublic);
        }
        if (item.feedUrl != null) {
            writeKey(i, "username");
            i++;
            write(item.feedUrl);
        }
        if (item.kind != null) {
            writeKey(i, "userID");
            i++;
            write(item.kind);
        }
        if (item.picture != null) {
            writeKey(i, "image");
            i++;
            write(item.picture);
        }
        if (item.imageUrl != null) {
            writeKey(i, "description");
            i++;
            write(item.imageUrl);
        }
        if (item.isRead) {
            writeKey(i, "showFollowAction");
            i++;
            write(item.isRead);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (item.isHidden) {
            writeKey(i, "isFollowingAuthor");
            write(item.isHidden);
        }
        write('}');
    }

    /**
     * Same comma rule as writeFeedItemList. A null element is written by writeLinkReference as
     * NULL_VALUE inside the array, so the element count is kept.
     */
    private void writeLinkReferenceList(List<Item> lrList) throws IOException {
        if (lrList == null) {
            write(NULL_VALUE);
            return;
        }
        write('[');
        int i = 0;
        for (Item item : lrList) {
            int i2 = i + 1;
            if (i > 0) {
                write(',');
            }
            writeLinkReference(item);
            i = i2;
        }
        write(']');
    }

    private void writeCategoryTab(CachedItem cachedItem) throws IOException {
        if (cachedItem == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (cachedItem.remoteId != null) {
            i = 1;
            writeKey(0, "remoteid");
            write(cachedItem.remoteId);
        }
        if (cachedItem.title != null) {
            writeKey(i, "title");
            i++;
            write(cachedItem.title);
        }
        if (cachedItem.imageUrl != null) {
            writeKey(i, "imageURL");
            i++;
            write(cachedItem.imageUrl);
        }
        if (cachedItem.unselectedImageName != null) {
            writeKey(i, "unselectedImageName");
            i++;
            write(cachedItem.unselectedImageName);
        }
        if (cachedItem.selectedImageName != null) {
            writeKey(i, "selectedImageName");
            i++;
            write(cachedItem.selectedImageName);
        }
        if (cachedItem.maskImageName != null) {
            writeKey(i, "maskImageName");
            i++;
            write(cachedItem.maskImageName);
        }
        if (cachedItem.selectedBackgroundColor != null) {
            writeKey(i, "selectedBackgroundColor");
            i++;
            write(cachedItem.selectedBackgroundColor);
        }
        if (cachedItem.selectedPhotoImageName != null) {
            writeKey(i, "selectedPhotoImageName");
            i++;
            write(cachedItem.selectedPhotoImageName);
        }
        if (cachedItem.unselectedPhotoImageName != null) {
            writeKey(i, "unselectedPhotoImageName");
            i++;
            write(cachedItem.unselectedPhotoImageName);
        }
        if (cachedItem.preselected) {
            writeKey(i, "preselected");
            i++;
            write(cachedItem.preselected);
        }
        if (cachedItem.selectedIfNoCategoryPicker) {
            writeKey(i, "selectedIfNoCategoryPicker");
            i++;
            write(cachedItem.selectedIfNoCategoryPicker);
        }
        if (cachedItem.description != null) {
            writeKey(i, "description");
            i++;
            write(cachedItem.description);
        }
        if (cachedItem.keywords != null) {
            writeKey(i, "keywords");
            i++;
            write(cachedItem.keywords);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (cachedItem.position != null) {
            writeKey(i, "position");
            write(cachedItem.position);
        }
        write('}');
    }

    /**
     * Null list gives NULL_VALUE, an empty list gives [], and null elements stay in place as
     * NULL_VALUE.
     */
    private void writeCategoryTabList(List<CachedItem> cItemList) throws IOException {
        if (cItemList == null) {
            write(NULL_VALUE);
            return;
        }
        write('[');
        int i = 0;
        for (CachedItem cachedItem : cItemList) {
            int i2 = i + 1;
            if (i > 0) {
                write(',');
            }
            writeCategoryTab(cachedItem);
            i = i2;
        }
        write(']');
    }

    /**
     * Produces {"$date":value}, or {} when value is null. The braces are always written for a
     * non-null TextValue.
     */
    private void writeDateValue(TextValue textValue) throws IOException {
        if (textValue == null) {
            write(NULL_VALUE);
            return;
        }
        write('{');
        // Index 0 is passed because "$date" is the only possible key.
        if (textValue.value != null) {
            writeKey(0, "$date");
            write(textValue.value);
        }
        write('}');
    }

    private void writeMediaAttachment(ImageInfo imageInfo) throws IOException {
        if (imageInfo == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (imageInfo.altText != null) {
            i = 1;
            writeKey(0, "type");
            write(imageInfo.altText);
        }
        if (imageInfo.url != null) {
            writeKey(i, "url");
            i++;
            write(imageInfo.url);
        }
        // Dimensions of 0 are left out, so a zero size reads the same as an unknown one.
        if (imageInfo.width != 0) {
            writeKey(i, "length");
            i++;
            write(imageInfo.width);
        }
        if (imageInfo.height != 0) {
            writeKey(i, "width");
            i++;
            write(imageInfo.height);
        }
        if (imageInfo.dpi != 0) {
            writeKey(i, "height");
            i++;
            write(imageInfo.dpi);
        }
        if (imageInfo.format != null) {
            writeKey(i, "hints");
            write(imageInfo.format);
        }
        write('}');
    }

    private void writeRemoteImage(Cover cover) throws IOException {
        if (cover == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (cover.title != null) {
            i = 1;
            writeKey(0, "url");
            write(cover.title);
        }
        if (cover.subtitle != null) {
            writeKey(i, "domain");
            i++;
            write(cover.subtitle);
        }
        // Only a true flag is written.
        if (cover.primary) {
            writeKey(i, "fullscreen");
            i++;
            write(cover.primary);
        }
        if (cover.portrait != null) {
            writeKey(i, "original");
            i++;
            write(cover.portrait);
        }
        if (cover.landscape != null) {
            writeKey(i, "medium");
            i++;
            write(cover.landscape);
        }
        if (cover.square != null) {
            writeKey(i, "small");
            i++;
            write(cover.square);
        }
        if (cover.slug != null) {
            writeKey(i, "referrer");
            i++;
            write(cover.slug);
        }
        if (cover.compact != null) {
            writeKey(i, "created");
            i++;
            write(cover.compact);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (cover.wide != null) {
            writeKey(i, "expires");
            write(cover.wide);
        }
        write('}');
    }

    /**
     * Null list gives NULL_VALUE, an empty list gives [], and null elements stay in place as
     * NULL_VALUE.
     */
    private void writeRemoteImageList(List<Cover> iList) throws IOException {
        if (iList == null) {
            write(NULL_VALUE);
            return;
        }
        write('[');
        int i = 0;
        for (Cover cover : iList) {
            int i2 = i + 1;
            if (i > 0) {
                write(',');
            }
            writeRemoteImage(cover);
            i = i2;
        }
        write(']');
    }

    /**
     * A count of 0 yields {}, so version 0 cannot be told apart from an unset version.
     */
    private void writeVersionInfo(Counter counter) throws IOException {
        if (counter == null) {
            write(NULL_VALUE);
            return;
        }
        write('{');
        // Index 0 is passed because "version" is the only possible key.
        if (counter.count != 0) {
            writeKey(0, "version");
            write(counter.count);
        }
        write('}');
    }

    private void writeImageSizes(Picture picture) throws IOException {
        if (picture == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (picture.originalUrl != null) {
            i = 1;
            writeKey(0, "smallURL");
            write(picture.originalUrl);
        }
        if (picture.largeUrl != null) {
            writeKey(i, "mediumURL");
            i++;
            write(picture.largeUrl);
        }
        if (picture.mediumUrl != null) {
            writeKey(i, "largeURL");
            i++;
            write(picture.mediumUrl);
        }
        if (picture.smallUrl != null) {
            writeKey(i, "xlargeURL");
            i++;
            write(picture.smallUrl);
        }
        if (picture.thumbUrl != null) {
            writeKey(i, "thumbnailURL");
            i++;
            write(picture.thumbUrl);
        }
        // Width and height of 0 are omitted like unset values.
        if (picture.width != 0) {
            writeKey(i, "original_width");
            i++;
            write(picture.width);
        }
        if (picture.height != 0) {
            writeKey(i, "original_height");
            i++;
            write(picture.height);
        }
        if (picture.tags != null) {
            writeKey(i, "original_hints");
            i++;
            write(picture.tags);
        }
        if (picture.fallbackUrl != null) {
            writeKey(i, "original_features");
            i++;
            write(picture.fallbackUrl);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (picture.miniUrl != null) {
            writeKey(i, "attribution");
            write(picture.miniUrl);
        }
        write('}');
    }

    /**
     * An author record with no non-null fields still writes {}, not NULL_VALUE. NULL_VALUE is
     * reserved for a null Story.
     */
    private void writeAuthorInfo(Story story) throws IOException {
        if (story == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (story.title != null) {
            i = 1;
            writeKey(0, "service");
            write(story.title);
        }
        if (story.subtitle != null) {
            writeKey(i, "authorUsername");
            i++;
            write(story.subtitle);
        }
        if (story.author != null) {
            writeKey(i, "authorDisplayName");
            i++;
            write(story.author);
        }
        if (story.url != null) {
            writeKey(i, "authorURL");
            i++;
            write(story.url);
        }
        if (story.imageUrl != null) {
            writeKey(i, "authorDescription");
            i++;
            write(story.imageUrl);
        }
        if (story.picture != null) {
            writeKey(i, "authorImage");
            i++;
            write(story.picture);
        }
        if (story.summary != null) {
            writeKey(i, "magazineTarget");
            i++;
            write(story.summary);
        }
        if (story.kind != null) {
            writeKey(i, "inviteToken");
            i++;
            write(story.kind);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (story.slug != null) {
            writeKey(i, "title");
            write(story.slug);
        }
        write('}');
    }

    private void writeDevicePages(NavNode nvNode) throws IOException {
        if (nvNode == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        // i becomes 1 only after the pages array is written. "ipad" therefore gets a leading comma
        // only when "pages" was written before it.
        if (nvNode.items != null) {
            writeKey(0, "pages");
            List<NavLink> pages = nvNode.items;
            if (pages == null) {
                write(NULL_VALUE);
                i = 1;
            } else {
                write('[');
                int i2 = 0;
                // Pages are separated by commas just as in the list writers. A null entry is
                // written as NULL_VALUE by writePageDescriptor.
                for (NavLink pageDescriptor : pages) {
                    int i3 = i2 + 1;
                    if (i2 > 0) {
                        write(',');
                    }
                    writePageDescriptor(pageDescriptor);
                    i2 = i3;
                }
                write(']');
                i = 1;
            }
        }
        if (nvNode.parent != null) {
            writeKey(i, "ipad");
            write(nvNode.parent);
        }
        write('}');
    }

    /**
     * Either key may be missing. With only end set, the output is {"ipad":…} with no comma,
     * because i is still 0.
     */
    private void writeDeviceImages(NavPair nrPair) throws IOException {
        if (nrPair == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (nrPair.start != null) {
            i = 1;
            writeKey(0, "iphone");
            write(nrPair.start);
        }
        if (nrPair.end != null) {
            writeKey(i, "ipad");
            write(nrPair.end);
        }
        write('}');
    }

    /**
     * Every field here is a string, and each one is left out when null. A descriptor with all
     * fields null gives {}.
     */
    private void writePageDescriptor(NavLink pageDescriptor) throws IOException {
        if (pageDescriptor == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (pageDescriptor.title != null) {
            i = 1;
            writeKey(0, "descriptionKey");
            write(pageDescriptor.title);
        }
        if (pageDescriptor.url != null) {
            writeKey(i, "titleKey");
            i++;
            write(pageDescriptor.url);
        }
        if (pageDescriptor.description != null) {
            writeKey(i, "imageFilename");
            i++;
            write(pageDescriptor.description);
        }
        if (pageDescriptor.imageUrl != null) {
            writeKey(i, "rightButtonTitleKey");
            i++;
            write(pageDescriptor.imageUrl);
        }
        if (pageDescriptor.label != null) {
            writeKey(i, "auxiliaryButtonTitleKey");
            i++;
            write(pageDescriptor.label);
        }
        // This is the last candidate field, so the counter is not advanced.
        if (pageDescriptor.kind != null) {
            writeKey(i, "customIdentifier");
            write(pageDescriptor.kind);
        }
        write('}');
    }

    /**
     * The 600-byte capacity is only a starting size, and the stream grows for larger output. A
     * null target yields just NULL_VALUE. toByteArray returns a fresh copy, so the caller owns the
     * returned array.
     */
    public static byte[] serializeTarget(Blob target) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(600);
        new JsonWriter(output).writeTarget(target);
        return output.toByteArray();
    }

    /**
     * Fields are written in the order type, id, hints, each only when non-null.
     */
    private void writeTarget(Blob target) throws IOException {
        if (target == null) {
            write(NULL_VALUE);
            return;
        }
        int i = 0;
        write('{');
        if (target.title != null) {
            i = 1;
            writeKey(0, "type");
            write(target.title);
        }
        if (target.filename != null) {
            writeKey(i, "id");
            i++;
            write(target.filename);
        }
        if (target.mimeType != null) {
            writeKey(i, "hints");
            write(target.mimeType);
        }
        write('}');
    }

    /**
     * Same buffering as serializeTarget. The body comes entirely from writeMagazine.
     */
    public static byte[] serializeMessage(Magazine message) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(600);
        new JsonWriter(output).writeMagazine(message);
        return output.toByteArray();
    }
}
