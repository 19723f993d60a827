package flipboard.json;

import flipboard.model.ApiResponse;
import flipboard.model.Catalog;
import flipboard.model.ContentSection;
import flipboard.model.Feed;
import flipboard.model.FolderEntry;
import flipboard.model.Group;
import flipboard.model.Group2;
import flipboard.model.GroupMetric;
import flipboard.model.LayoutSlot;
import flipboard.model.LogEvent;
import flipboard.model.Magazine;
import flipboard.model.Metering;
import flipboard.model.SyncRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes the model objects as JSON, with one private method per type. A null argument becomes
 * NULL_TOKEN. Otherwise members whose value is null, false or zero are left out, so a reader must
 * assume those defaults when a key is absent. Members come out in the order of the checks, which
 * is the same on every call.
 */
public final class JsonWriter extends JsonWriter2 {

    /**
     * Writes a Group as an object with categoryTitle, searchResultItems and moreResult. index
     * counts the members written so far and is passed to each writeKey. The extra-fields loop in
     * writeFeed uses the same count to decide when a comma goes first.
     */
    private void writeSearchResults(Group searchResults) throws IOException {
        if (searchResults == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (searchResults.title != null) {
                writeKey(index++, "categoryTitle");
                write(searchResults.title);
            }

            if (searchResults.items != null) {
                writeKey(index++, "searchResultItems");
                List<ContentSection> items = searchResults.items;
                if (items == null) write(NULL_TOKEN);
                else {
                    write('[');
                    int itemIndex = 0;
                    for (ContentSection feedItem : items) {
                        // The comma goes before every element except the first. An empty list
                        // gives [] and a one-element list has no comma.
                        if (itemIndex++ > 0) write(',');
                        // A null element is written as NULL_TOKEN, so the array keeps the list's
                        // length.
                        writeSearchResultItem(feedItem);
                    }

                    write(']');
                }
            }

            if (searchResults.key != null) {
                writeKey(index++, "moreResult");
                write(searchResults.key);
            }

            write('}');
        }
    }

    /**
     * The key strings do not match the field names: subtitle is sent as description, url as
     * service, iconUrl as partnerId and badge as userid. The key strings are the wire format, so
     * renaming a field must not change them.
     */
    private void writeSearchResultItem(ContentSection item) throws IOException {
        if (item == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (item.title != null) {
                writeKey(index++, "title");
                write(item.title);
            }

            if (item.subtitle != null) {
                writeKey(index++, "description");
                write(item.subtitle);
            }

            if (item.imageUrl != null) {
                writeKey(index++, "imageURL");
                write(item.imageUrl);
            }

            // Only a weight equal to 0.0 is skipped. -0.0 also compares equal and is dropped,
            // while NaN compares unequal and is written.
            if (item.weight != 0.0) {
                writeKey(index++, "weight");
                write(item.weight);
            }

            if (item.url != null) {
                writeKey(index++, "service");
                write(item.url);
            }

            if (item.extra != null) {
                writeKey(index++, "remoteid");
                // extra goes through writeValue instead of a typed write, so remoteid may hold any
                // value that writeValue handles.
                writeValue(item.extra);
            }

            if (item.label != null) {
                writeKey(index++, "feedType");
                write(item.label);
            }

            if (item.description != null) {
                writeKey(index++, "magazineItemCt");
                write(item.description);
            }

            if (item.actionUrl != null) {
                writeKey(index++, "magazineReaderCt");
                write(item.actionUrl);
            }

            if (item.type != null) {
                writeKey(index++, "magazineAuthor");
                write(item.type);
            }

            if (item.footer != null) {
                writeKey(index++, "topic");
                write(item.footer);
            }

            if (item.iconUrl != null) {
                writeKey(index++, "partnerId");
                write(item.iconUrl);
            }

            if(item.badge != null) {
                // index is not advanced because this is the last member. A member added after it
                // needs this call changed to index++, so that its own writeKey gets the right
                // count.
                writeKey(index, "userid");
                write(item.badge);
            }

            write('}');
        }
    }

    /**
     * Writes one FolderEntry. title4 is sent as type and subtitle3 as categoryid. The key strings
     * stay fixed whatever the fields are called.
     */
    private void writeSectionInfo(FolderEntry sectionInfo) throws IOException {
        if (sectionInfo == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (sectionInfo.title4 != null) {
                writeKey(index++, "type");
                write(sectionInfo.title4);
            }

            if (sectionInfo.title != null) {
                writeKey(index++, "title");
                write(sectionInfo.title);
            }

            if (sectionInfo.description != null) {
                writeKey(index++, "description");
                write(sectionInfo.description);
            }

            if (sectionInfo.icon != null) {
                writeKey(index++, "icon");
                write(sectionInfo.icon);
            }

            // Flags are written only when true, so an absent isFavicon means false.
            if (sectionInfo.isFavicon != false) {
                writeKey(index++, "isFavicon");
                write(sectionInfo.isFavicon);
            }

            if (sectionInfo.service != null) {
                writeKey(index++, "service");
                write(sectionInfo.service);
            }

            if (sectionInfo.remoteId != null) {
                writeKey(index++, "remoteid");
                // remoteId goes through writeValue, so it is not limited to a string.
                writeValue(sectionInfo.remoteId);
            }

            if (sectionInfo.titleSuffix != null) {
                writeKey(index++, "titleSuffix");
                write(sectionInfo.titleSuffix);
            }

            if (sectionInfo.sectionTitle != null) {
                writeKey(index++, "sectionTitle");
                write(sectionInfo.sectionTitle);
            }

            if (sectionInfo.unreadRemoteId != null) {
                writeKey(index++, "unreadRemoteid");
                write(sectionInfo.unreadRemoteId);
            }

            if (sectionInfo.imageUrl != null) {
                writeKey(index++, "imageURL");
                write(sectionInfo.imageUrl);
            }

            if (sectionInfo.verified != false) {
                writeKey(index++, "verified");
                write(sectionInfo.verified);
            }

            if (sectionInfo.unreadCount != 0) {
                writeKey(index++, "unreadCount");
                write(sectionInfo.unreadCount);
            }

            if (sectionInfo.showLogotypeImage != false) {
                writeKey(index++, "showLogotypeImage");
                write(sectionInfo.showLogotypeImage);
            }

            if (sectionInfo.enumerated != false) {
                writeKey(index++, "enumerated");
                write(sectionInfo.enumerated);
            }

            if (sectionInfo.isPrivate != false) {
                writeKey(index++, "private");
                write(sectionInfo.isPrivate);
            }

            if (sectionInfo.key != null) {
                writeKey(index++, "pageKey");
                write(sectionInfo.key);
            }

            // isHeader is sent under showInline. Further down, expandable is sent as disabled,
            // selectable as imageURLHiddenInList and isPinned as default. Readers see only these
            // keys.
            if (sectionInfo.isHeader != false) {
                writeKey(index++, "showInline");
                write(sectionInfo.isHeader);
            }

            if (sectionInfo.subtitle3 != null) {
                writeKey(index++, "categoryid");
                write(sectionInfo.subtitle3);
            }

            if (sectionInfo.children2 != null) {
                writeKey(index++, "items");
                // writeSectionInfoList calls back into writeSectionInfo for every child. The entry
                // tree must therefore be acyclic, or the recursion never ends.
                writeSectionInfoList(sectionInfo.children2);
            }

            if (sectionInfo.expandable != false) {
                writeKey(index++, "disabled");
                write(sectionInfo.expandable);
            }

            if (sectionInfo.selectable != false) {
                writeKey(index++, "imageURLHiddenInList");
                write(sectionInfo.selectable);
            }

            if (sectionInfo.picture != null) {
                writeKey(index++, "image");
                write(sectionInfo.picture);
            }

            if (sectionInfo.isPinned != false) {
                writeKey(index++, "default");
                write(sectionInfo.isPinned);
            }

            if (sectionInfo.action != null) {
                writeKey(index++, "brick");
                write(sectionInfo.action);
            }

            if (sectionInfo.settings != null) {
                // This is the last member, so index is left as it is. Anything added after this
                // line must use index++ here.
                writeKey(index, "author");
                write(sectionInfo.settings);
            }

            write('}');
        }
    }

    private void writeSectionInfoList(List<FolderEntry> sectionInfoList) throws IOException {
        if (sectionInfoList == null) write(NULL_TOKEN);
        else {
            write('[');
            int index = 0;
            for (FolderEntry e : sectionInfoList) {
                if (index++ > 0) write(',');
                writeSectionInfo(e);
            }

            write(']');
        }
    }

    /**
     * The field names and keys do not line up: right is sent as x, bottom as y, left as width and
     * top as height. A slot with right 0, bottom 0, left 320 and top 480 writes only width and
     * height, because zero coordinates are left out.
     */
    private void writePlacement(LayoutSlot placement) throws IOException {
        if (placement == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (placement.right != 0.0) {
                writeKey(index++, "x");
                write(placement.right);
            }

            if (placement.bottom != 0.0) {
                writeKey(index++, "y");
                write(placement.bottom);
            }

            if (placement.left != 0.0) {
                writeKey(index++, "width");
                write(placement.left);
            }

            if (placement.top != 0.0) {
                writeKey(index++, "height");
                write(placement.top);
            }

            if (placement.labels != null) {
                writeKey(index++, "allowedTypes");
                writeStringList(placement.labels);
            }

            // first, last and flipped become fullBleedPortrait, fullBleedLandscape and
            // landscapeArea. Each is written only when true.
            if (placement.first != false) {
                writeKey(index++, "fullBleedPortrait");
                write(placement.first);
            }

            if (placement.last != false) {
                writeKey(index++, "fullBleedLandscape");
                write(placement.last);
            }

            if (placement.flipped != false) {
                // This is the last member, so index is not advanced.
                writeKey(index, "landscapeArea");
                write(placement.flipped);
            }

            write('}');
        }
    }

    private void writePlacementList(List<LayoutSlot> placementList) throws IOException {
        if (placementList == null) write(NULL_TOKEN);
        else {
            write('[');
            int index = 0;
            for (LayoutSlot e : placementList) {
                if (index++ > 0) write(',');
                writePlacement(e);
            }

            write(']');
        }
    }

    /**
     * Writes a Group2. The renderHints and metrics arrays are built inline with the same comma
     * rule as the list writers. items is handed to writeItems.
     */
    private void writeGroup(Group2 group) throws IOException {
        if (group == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (group.type != null) {
                writeKey(index++, "type");
                write(group.type);
            }

            if (group.groupId != null) {
                writeKey(index++, "groupId");
                write(group.groupId);
            }

            if (group.showInline != false) {
                writeKey(index++, "showInline");
                write(group.showInline);
            }

            if (group.title != null) {
                writeKey(index++, "title");
                write(group.title);
            }

            if (group.renderHints != null) {
                writeKey(index++, "renderHints");
                List<Metering> hintList = group.renderHints;
                if (hintList == null) write(NULL_TOKEN);
                else {
                    write('[');
                    int hintIndex = 0;
                    for (Metering e : hintList) {
                        if (hintIndex++ > 0) write(',');
                        writeRenderHint(e);
                    }

                    write(']');
                }
            }

            if (group.metrics != null) {
                writeKey(index++, "metrics");
                List<GroupMetric> metricList = group.metrics;
                if (metricList == null) write(NULL_TOKEN);
                else {
                    write('[');
                    int metricIndex = 0;
                    for (GroupMetric e : metricList) {
                        if (metricIndex++ > 0) write(',');
                        writeMetric(e);
                    }

                    write(']');
                }
            }

            if (group.items != null) {
                writeKey(index++, "items");
                writeItems(group.items);
            }

            if (group.service != null) {
                writeKey(index++, "service");
                write(group.service);
            }

            if (group.impressionValue != null) {
                // This is the last member, so index is not advanced.
                writeKey(index, "impressionValue");
                write(group.impressionValue);
            }

            write('}');
        }
    }

    private void writeGroupList(List<Group2> groupList) throws IOException {
        if (groupList == null) write(NULL_TOKEN);
        else {
            write('[');
            int index = 0;
            for (Group2 e : groupList) {
                if (index++ > 0) write(',');
                writeGroup(e);
            }

            write(']');
        }
    }

    private void writeMetric(GroupMetric metric) throws IOException {
        if (metric == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (metric.type != null) {
                writeKey(index++, "type");
                write(metric.type);
            }

            if (metric.value != null) {
                writeKey(index++, "value");
                write(metric.value);
            }

            if (metric.displayName != null) {
                // This is the last member, so index is not advanced.
                writeKey(index, "displayName");
                write(metric.displayName);
            }

            write('}');
        }
    }

    private void writeRenderHint(Metering renderHint) throws IOException {
        if (renderHint == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (renderHint.type != null) {
                writeKey(index++, "type");
                write(renderHint.type);
            }

            // pageIndex 0 is left out, so a reader must treat a missing pageIndex as 0.
            if (renderHint.pageIndex != 0) {
                writeKey(index++, "pageIndex");
                write(renderHint.pageIndex);
            }

            if (renderHint.backgroundColor != null) {
                writeKey(index++, "backgroundColor");
                write(renderHint.backgroundColor);
            }

            if (renderHint.dividerColor != null) {
                writeKey(index++, "dividerColor");
                write(renderHint.dividerColor);
            }

            if (renderHint.textColor != null) {
                writeKey(index++, "textColor");
                write(renderHint.textColor);
            }

            if (renderHint.titleColor != null) {
                writeKey(index++, "titleColor");
                write(renderHint.titleColor);
            }

            if (renderHint.logoImage != null) {
                writeKey(index++, "logoImage");
                write(renderHint.logoImage);
            }

            if (renderHint.highlightedColor != null) {
                writeKey(index++, "highlightedColor");
                write(renderHint.highlightedColor);
            }

            if (renderHint.alwaysShowMore != false) {
                writeKey(index++, "alwaysShowMore");
                write(renderHint.alwaysShowMore);
            }

            if (renderHint.showImages != false) {
                writeKey(index++, "showImages");
                write(renderHint.showImages);
            }

            if (renderHint.style != null) {
                // This is the last member, so index is not advanced.
                writeKey(index, "style");
                write(renderHint.style);
            }

            write('}');
        }
    }

    /**
     * 600 is only the starting capacity, and the stream grows as needed. Each call uses a new
     * writer, so no state is shared between calls. A null feed produces the bytes of NULL_TOKEN.
     */
    public static byte[] serializeFeed(Feed feed) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        new JsonWriter(baos).writeFeed(feed);
        return baos.toByteArray();
    }

    private void writeFeed(Feed feed) throws IOException {
        if (feed == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (feed.type != null) {
                writeKey(index++, "type");
                write(feed.type);
            }

            if (feed.brick != null) {
                writeKey(index++, "brick");
                write(feed.brick);
            }

            if (feed.campaignTarget != null) {
                writeKey(index++, "campaignTarget");
                write(feed.campaignTarget);
            }

            if (feed.category != null) {
                writeKey(index++, "category");
                write(feed.category);
            }

            if (feed.categoryList != null) {
                writeKey(index++, "categoryList");
                write(feed.categoryList);
            }

            if (feed.categoryTitle != null) {
                writeKey(index++, "categoryTitle");
                write(feed.categoryTitle);
            }

            if (feed.description != null) {
                writeKey(index++, "description");
                write(feed.description);
            }

            if (feed.icon != null) {
                writeKey(index++, "icon");
                write(feed.icon);
            }

            if (feed.imageUrl != null) {
                writeKey(index++, "imageURL");
                write(feed.imageUrl);
            }

            if (feed.image != null) {
                writeKey(index++, "image");
                write(feed.image);
            }

            if (feed.keywords != null) {
                writeKey(index++, "keywords");
                write(feed.keywords);
            }

            if (feed.remoteId != null) {
                writeKey(index++, "remoteid");
                write(feed.remoteId);
            }

            if (feed.sectionTitle != null) {
                writeKey(index++, "sectionTitle");
                write(feed.sectionTitle);
            }

            if (feed.service != null) {
                writeKey(index++, "service");
                write(feed.service);
            }

            if (feed.title != null) {
                writeKey(index++, "title");
                write(feed.title);
            }

            if (feed.titleSuffix != null) {
                writeKey(index++, "titleSuffix");
                write(feed.titleSuffix);
            }

            if (feed.unreadRemoteId != null) {
                writeKey(index++, "unreadRemoteid");
                write(feed.unreadRemoteId);
            }

            if (feed.version != null) {
                writeKey(index++, "version");
                write(feed.version);
            }

            if (feed.isPrivate != false) {
                writeKey(index++, "private");
                write(feed.isPrivate);
            }

            if(feed.canFavorite != false) {
                writeKey(index++, "canFavorite");
                write(feed.canFavorite);
            }

            // Unlike the flags around it, feedFetchingDisabled is written even when false, so this
            // key is always present.
            writeKey(index++, "feedFetchingDisabled");
            write(feed.feedFetchingDisabled);
            if (feed.isFavicon != false) {
                writeKey(index++, "isFavicon");
                write(feed.isFavicon);
            }

            if (feed.verified != false) {
                writeKey(index++, "verified");
                write(feed.verified);
            }

            if (feed.categoryListWeight != 0.0) {
                writeKey(index++, "categoryListWeight");
                write(feed.categoryListWeight);
            }

            if (feed.categoryWeight != 0.0) {
                writeKey(index++, "categoryWeight");
                write(feed.categoryWeight);
            }

            if (feed.weight != 0.0) {
                writeKey(index++, "weight");
                write(feed.weight);
            }

            if (feed.count != 0) {
                writeKey(index++, "count");
                write(feed.count);
            }

            // unreadCount is always written, including 0. The count therefore always appears,
            // while a zero count field above does not.
            writeKey(index++, "unreadCount");
            write(feed.unreadCount);
            // A time of 0L is left out, so a missing time means 0.
            if (feed.time != 0L) {
                writeKey(index++, "time");
                write(feed.time);
            }

            if (feed.showLogotypeImage != false) {
                writeKey(index++, "showLogotypeImage");
                write(feed.showLogotypeImage);
            }

            if (feed.enumerated != false) {
                writeKey(index++, "enumerated");
                write(feed.enumerated);
            }

            if (feed.feedType != null) {
                writeKey(index++, "feedType");
                write(feed.feedType);
            }

            if (feed.isLibrarySection != false) {
                writeKey(index++, "isLibrarySection");
                write(feed.isLibrarySection);
            }

            if (feed.lastUpdated != 0L) {
                writeKey(index++, "lastUpdated");
                write(feed.lastUpdated);
            }

            if (feed.userId != null) {
                writeKey(index++, "userid");
                write(feed.userId);
            }

            if (feed.magazineTarget != null) {
                writeKey(index++, "magazineTarget");
                write(feed.magazineTarget);
            }

            if (feed.magazineVisibility != null) {
                writeKey(index++, "magazineVisibility");
                write(feed.magazineVisibility);
            }

            if (feed.authorDisplayName != null) {
                writeKey(index++, "authorDisplayName");
                write(feed.authorDisplayName);
            }

            if (feed.isFollowingAuthor != false) {
                writeKey(index++, "isFollowingAuthor");
                write(feed.isFollowingAuthor);
            }

            if (feed.prominenceOverrideType != null) {
                writeKey(index++, "prominenceOverrideType");
                write(feed.prominenceOverrideType);
            }

            if (feed.shouldWaitForSidebar != false) {
                writeKey(index++, "shouldWaitForSidebar");
                write(feed.shouldWaitForSidebar);
            }

            // Extra fields are written as additional key/value pairs of the same object
            if (feed.extraFields != null) {
                // index carries on from the fixed members. The first extra entry gets a comma only
                // if at least one fixed member was written before it. Entries follow the map's
                // iteration order. An extra key equal to a fixed key is written again, which gives
                // a duplicate member.
                for (Map.Entry<String, Object> entry : feed.extraFields.entrySet()) {
                    if (index++ > 0) write(',');
                    // writeKey is not used here. The key goes through write(String), the same call
                    // used for string values, and the ':' is added by hand.
                    write(entry.getKey());
                    write(':');
                    writeValue(entry.getValue());
                }
            }

            write('}');
        }
    }

    /**
     * Writes a LogEvent. Its keys use underscores (unique_id, session_id, time_offset,
     * app_version), unlike the other objects here.
     */
    private void writeLogEvent(LogEvent logEvent) throws IOException {
        if (logEvent == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (logEvent.uniqueId != null) {
                writeKey(index++, "unique_id");
                write(logEvent.uniqueId);
            }

            if (logEvent.sessionId != null) {
                writeKey(index++, "session_id");
                write(logEvent.sessionId);
            }

            // uid is written on every event, even when it holds its default value.
            writeKey(index++, "uid");
            write(logEvent.uid);
            if (logEvent.time != 0L) {
                writeKey(index++, "time");
                write(logEvent.time);
            }

            if (logEvent.timeOffset != 0) {
                writeKey(index++, "time_offset");
                write(logEvent.timeOffset);
            }

            if (logEvent.appVersion != null) {
                writeKey(index++, "app_version");
                write(logEvent.appVersion);
            }

            if (logEvent.os != null) {
                writeKey(index++, "os");
                write(logEvent.os);
            }

            if (logEvent.osVersion != null) {
                writeKey(index++, "os_version");
                write(logEvent.osVersion);
            }

            if (logEvent.deviceModel != null) {
                writeKey(index++, "device_model");
                write(logEvent.deviceModel);
            }

            if (logEvent.deviceVersion != null) {
                writeKey(index++, "device_version");
                write(logEvent.deviceVersion);
            }

            if (logEvent.appMode != null) {
                writeKey(index++, "appmode");
                write(logEvent.appMode);
            }

            if (logEvent.locale != null) {
                writeKey(index++, "locale");
                write(logEvent.locale);
            }

            if (logEvent.lang != null) {
                writeKey(index++, "lang");
                write(logEvent.lang);
            }

            if (logEvent.oemPreload != null) {
                writeKey(index++, "oem_preload");
                write(logEvent.oemPreload);
            }

            if (logEvent.abTests != null) {
                writeKey(index++, "ab_tests");
                write(logEvent.abTests);
            }

            if (logEvent.variant != null) {
                // This is the last member, so index is not advanced.
                writeKey(index, "variant");
                write(logEvent.variant);
            }

            write('}');
        }
    }

    /**
     * Writes an ApiResponse. success is written only when true, so an absent success means false.
     */
    private void writeApiResponse(ApiResponse response) throws IOException {
        if (response == null) write(NULL_TOKEN);
        else {
            write('{');
            int index = 0;
            if (response.success) {
                writeKey(index++, "success");
                write(response.success);
            }

            if (response.code != 0) {
                writeKey(index++, "code");
                write(response.code);
            }

            if (response.message != null) {
                writeKey(index++, "message");
                write(response.message);
            }

            if (response.time != 0L) {
                writeKey(index++, "time");
                write(response.time);
            }

            if (response.errorCode != 0) {
                writeKey(index++, "errorcode");
                write(response.errorCode);
            }

            if (response.errorMessage != null) {
                writeKey(index++, "errormessage");
                write(response.errorMessage);
            }

            if (response.displayMessage != null) {
                writeKey(index++, "displaymessage");
                write(response.displayMessage);
            }

            if (response.userId != 0) {
                writeKey(index++, "userid");
                write(response.userId);
            }

            if (response.name != null) {
                writeKey(index++, "name");
                write(response.name);
            }

            // myServices and myReadLaterServices both go through writeUserProfiles.
            if (response.myServices != null) {
                writeKey(index++, "myServices");
                writeUserProfiles(response.myServices);
            }

            if (response.myReadLaterServices != null) {
                writeKey(index++, "myReadLaterServices");
                writeUserProfiles(response.myReadLaterServices);
            }

            if (response.states != null) {
                writeKey(index++, "states");
                List<SyncRecord> stateList = response.states;
                if (stateList == null) write(NULL_TOKEN);
                else {
                    write('[');
                    int stateIndex = 0;
                    for (SyncRecord e : stateList) {
                        if (stateIndex++ > 0) write(',');
                        write(e);
                    }

                    write(']');
                }
            }

            if (response.userInfo != null) {
                writeKey(index++, "userInfo");
                write(response.userInfo);
            }

            if (response.magazines != null) {
                writeKey(index++, "magazines");
                List<Magazine> magazineList = response.magazines;
                if (magazineList == null) write(NULL_TOKEN);
                else {
                    write('[');
                    int magazineIndex = 0;
                    for (Magazine e : magazineList) {
                        if (magazineIndex++ > 0) write(',');
                        writeMagazine(e);
                    }

                    write(']');
                }
            }

            // hasToc is written only when false, the reverse of the other flags. An absent hasToc
            // therefore means true.
            if (!response.hasToc) {
                writeKey(index++, "hasToc");
                write(response.hasToc);
            }

            if (response.experiments != null) {
                // This is the last member, so index is not advanced.
                writeKey(index, "experiments");
                write(response.experiments);
            }

            write('}');
        }
    }

    /**
     * Buffers the same way as serializeFeed. The catalog is written through writeUserProfile by a
     * new writer on each call.
     */
    public static byte[] serializeCatalog(Catalog catalog) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        new JsonWriter(baos).writeUserProfile(catalog);
        return baos.toByteArray();
    }
}
