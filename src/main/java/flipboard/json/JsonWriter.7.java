package flipboard.json;

import flipboard.model.FeedItem;
import flipboard.model.Reason;
import flipboard.model.Source;
import flipboard.model.TokenValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public final class JsonWriter extends JsonWriter2 {

    private void writeCdnPrefix(TokenValue obj) throws IOException {
        if (obj == null) {
            writeObject(NULL_VALUE);
            return;
        }
        int which = 0;
        writeChar('{');
        if (obj.value != null) {
            writeKey(which++, "FlipboardCDNPrefix");
            writeObject(obj.value);
        }
        writeChar('}');
    }

    private void writeNameIdentifier(Reason obj) throws IOException {
        if (obj == null) {
            writeObject(NULL_VALUE);
            return;
        }
        int which = 0;
        writeChar('{');
        if (obj.displayName != null) {
            writeKey(which++, "displayNameKey");
            writeObject(obj.displayName);
        }
        if (obj.identifier != null) {
            writeKey(which++, "identifier");
            writeObject(obj.identifier);
        }
        writeChar('}');
    }

    private void writeSectionSource(Source obj) throws IOException {
        if (obj == null) {
            writeObject(NULL_VALUE);
            return;
        }
        int which = 0;
        writeChar('{');
        if (obj.type != null) {
            writeKey(which++, "url");
            writeObject(obj.type);
        }
        if (obj.url != null) {
            writeKey(which++, "sectionID");
            writeObject(obj.url);
        }
        if (obj.partnerID != null) {
            writeKey(which++, "templatePath");
            writeObject(obj.partnerID);
        }
        if (obj.item != null) {
            writeKey(which++, "partnerID");
            writeObject(obj.item);
        }
        writeChar('}');
    }

    public static byte[] toJsonBytes(FeedItem item) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeItem(item);
        return out.toByteArray();
    }

    public static byte[] toJsonBytesList(List<FeedItem> list) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(list.size() * 600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeFeedItemList(list);
        return out.toByteArray();
    }

    private void writeItem(FeedItem obj) throws IOException {
        if (obj == null) {
            writeObject(NULL_VALUE);
            return;
        }
        // Only fields that differ from their default values are written.
        int which = 0;
        writeChar('{');
        if (obj.itemType != null) {
            writeKey(which++, "type");
            writeObject(obj.itemType);
        }
        if (obj.title != null) {
            writeKey(which++, "id");
            writeObject(obj.title);
        }
        if (obj.pageUrl != null) {
            writeKey(which++, "groupId");
            writeObject(obj.pageUrl);
        }
        if (obj.canonicalUrl != null) {
            writeKey(which++, "remoteid");
            writeObject(obj.canonicalUrl);
        }
        if (obj.rawText != null) {
            writeKey(which++, "franchiseId");
            writeObject(obj.rawText);
        }
        if (obj.shortTitle != null) {
            writeKey(which++, "nextPageKey");
            writeObject(obj.shortTitle);
        }
        if (obj.sectionTitle != null) {
            writeKey(which++, "pageKey");
            writeObject(obj.sectionTitle);
        }
        if (obj.fallbackTitle != null) {
            writeKey(which++, "sectionIDType");
            writeObject(obj.fallbackTitle);
        }
        if (obj.sourceKey != null) {
            writeKey(which++, "sectionID");
            writeObject(obj.sourceKey);
        }
        if (obj.extras != null) {
            writeKey(which++, "section");
            writeObject(obj.extras);
        }
        if (obj.payload != null) {
            writeKey(which++, "invite");
            writeObject(obj.payload);
        }
        if (obj.localKey != null) {
            writeKey(which++, "version");
            writeObject(obj.localKey);
        }
        if (obj.isSelected) {
            writeKey(which++, "private");
            writeBoolean(obj.isSelected);
        }
        if (obj.subtitleText != null) {
            writeKey(which++, "imageURL");
            writeObject(obj.subtitleText);
        }
        if (obj.summaryText != null) {
            writeKey(which++, "alertMessage");
            writeObject(obj.summaryText);
        }
        if (obj.sourceLink != null) {
            writeKey(which++, "alertLink");
            writeObject(obj.sourceLink);
        }
        if (obj.width != 0) {
            writeKey(which++, "time");
            writeInt(obj.width);
        }
        if (obj.height != 0) {
            writeKey(which++, "count");
            writeInt(obj.height);
        }
        if (obj.hashSeed != 0) {
            writeKey(which++, "hashCode");
            writeInt(obj.hashSeed);
        }
        if (obj.lastRead != 0) {
            writeKey(which++, "sortValue");
            writeLong(obj.lastRead);
        }
        if (obj.defaultWidth != 0) {
            writeKey(which++, "original_width");
            writeInt(obj.defaultWidth);
        }
        if (obj.defaultHeight != 0) {
            writeKey(which++, "original_height");
            writeInt(obj.defaultHeight);
        }
        if (obj.linkUrl != null) {
            writeKey(which++, "original_hints");
            writeObject(obj.linkUrl);
        }
        if (obj.title2 != null) {
            writeKey(which++, "title");
            writeObject(obj.title2);
        }
        if (obj.rawDate != null) {
            writeKey(which++, "text");
            writeObject(obj.rawDate);
        }
        if (obj.feedUrl != null) {
            writeKey(which++, "rssText");
            writeObject(obj.feedUrl);
        }
        if (obj.rssUrl != null) {
            writeKey(which++, "rssBaseURL");
            writeObject(obj.rssUrl);
        }
        if (obj.itemKey != null) {
            writeKey(which++, "feedTitle");
            writeObject(obj.itemKey);
        }
        if (obj.caption != null) {
            writeKey(which++, "feedUrl");
            writeObject(obj.caption);
        }
        if (obj.scaleRatio != 0.5d) {
            writeKey(which++, "prominence");
            writeDouble(obj.scaleRatio);
        }
        if (obj.excerpt != null) {
            writeKey(which++, "excerptText");
            writeObject(obj.excerpt);
        }
        if (obj.label != null) {
            writeKey(which++, "fullText");
            writeObject(obj.label);
        }
        if (obj.plainExcerpt != null) {
            writeKey(which++, "strippedExcerptText");
            writeObject(obj.plainExcerpt);
        }
        if (obj.primaryImage != null) {
            writeKey(which++, "inlineImage");
            writeObject(obj.primaryImage);
        }
        if (obj.fallbackImage != null) {
            writeKey(which++, "image");
            writeObject(obj.fallbackImage);
        }
        if (obj.secondaryImage != null) {
            writeKey(which++, "albumArtImage");
            writeObject(obj.secondaryImage);
        }
        if (obj.coverImage != null) {
            writeKey(which++, "tileImage");
            writeObject(obj.coverImage);
        }
        if (obj.imageInfo != null) {
            writeKey(which++, "authorImage");
            writeObject(obj.imageInfo);
        }
        if (obj.overrideImage != null) {
            writeKey(which++, "coverImage");
            writeObject(obj.overrideImage);
        }
        if (obj.thumbnail != null) {
            writeKey(which++, "profileBackgroundImage");
            writeObject(obj.thumbnail);
        }
        if (obj.sourceName != null) {
            writeKey(which++, "url");
            writeObject(obj.sourceName);
        }
        if (obj.byline != null) {
            writeKey(which++, "inlineHTML");
            writeObject(obj.byline);
        }
        if (obj.category != null) {
            writeKey(which++, "baseURL");
            writeObject(obj.category);
        }
        if (obj.wantsTranslucentBackground) {
            writeKey(which++, "wantsTranslucentBackground");
            writeBoolean(obj.wantsTranslucentBackground);
        }
        if (obj.serviceId != null) {
            writeKey(which++, "service");
            writeObject(obj.serviceId);
        }
        if (obj.footer != null) {
            writeKey(which++, "remoteServiceItemID");
            writeObject(obj.footer);
        }
        if (obj.pubDateText != null) {
            writeKey(which++, "readButtonCaption");
            writeObject(obj.pubDateText);
        }
        if (obj.magazineTitle != null) {
            writeKey(which++, "sourceMagazineURL");
            writeObject(obj.magazineTitle);
        }
        if (obj.videoImage != null) {
            writeKey(which++, "posterImage");
            writeObject(obj.videoImage);
        }
        if (obj.commentaryText != null) {
            writeKey(which++, "language");
            writeObject(obj.commentaryText);
        }
        if (obj.timestamp != 0) {
            writeKey(which++, "dateCreated");
            writeLong(obj.timestamp);
        }
        if (obj.lastUpdated2 != 0) {
            writeKey(which++, "ingestionTime");
            writeLong(obj.lastUpdated2);
        }
        if (obj.isCurrent) {
            writeKey(which++, "topStory");
            writeBoolean(obj.isCurrent);
        }
        if (obj.cacheId != null) {
            writeKey(which++, "topStoryText");
            writeObject(obj.cacheId);
        }
        if (!obj.visibleMain) {
            writeKey(which++, "canLike");
            writeBoolean(obj.visibleMain);
        }
        if (!obj.canRead) {
            writeKey(which++, "canUnlike");
            writeBoolean(obj.canRead);
        }
        if (obj.liked) {
            writeKey(which++, "isLiked");
            writeBoolean(obj.liked);
        }
        if (!obj.canShare) {
            writeKey(which++, "canReply");
            writeBoolean(obj.canShare);
        }
        if (!obj.canComment) {
            writeKey(which++, "canShare");
            writeBoolean(obj.canComment);
        }
        if (!obj.canLike) {
            writeKey(which++, "canCompose");
            writeBoolean(obj.canLike);
        }
        if (!obj.canRepost) {
            writeKey(which++, "canShareLink");
            writeBoolean(obj.canRepost);
        }
        if (obj.failedLoads != 0) {
            writeKey(which++, "nsfw");
            writeInt(obj.failedLoads);
        }
        if (obj.sourceUrl != null) {
            writeKey(which++, "sourceURL");
            writeObject(obj.sourceUrl);
        }
        if (obj.pending) {
            writeKey(which++, "allowFullscreenImage");
            writeBoolean(obj.pending);
        }
        if (obj.stale) {
            writeKey(which++, "hideOnCover");
            writeBoolean(obj.stale);
        }
        if (obj.originalId != null) {
            writeKey(which++, "userid");
            writeObject(obj.originalId);
        }
        if (obj.authorId != null) {
            writeKey(which++, "authorUsername");
            writeObject(obj.authorId);
        }
        if (obj.sourceType != null) {
            writeKey(which++, "authorDisplayName");
            writeObject(obj.sourceType);
        }
        if (obj.language != null) {
            writeKey(which++, "authorURL");
            writeObject(obj.language);
        }
        if (obj.publisherName != null) {
            writeKey(which++, "authorDescription");
            writeObject(obj.publisherName);
        }
        if (obj.publisherUrl != null) {
            writeKey(which++, "authorLocation");
            writeObject(obj.publisherUrl);
        }
        if (obj.publisherId != null) {
            writeKey(which++, "publisher");
            writeObject(obj.publisherId);
        }
        if (obj.domain != null) {
            writeKey(which++, "hostDisplayName");
            writeObject(obj.domain);
        }
        if (obj.priority != 0) {
            writeKey(which++, "totalCount");
            writeInt(obj.priority);
        }
        if (obj.reposted) {
            writeKey(which++, "EOS");
            writeBoolean(obj.reposted);
        }
        if (obj.readLater) {
            writeKey(which++, "eof");
            writeBoolean(obj.readLater);
        }
        if (obj.isNew) {
            writeKey(which++, "neverLoadMore");
            writeBoolean(obj.isNew);
        }
        if (obj.isFeatured) {
            writeKey(which++, "success");
            writeBoolean(obj.isFeatured);
        }
        if (obj.tags != null) {
            writeKey(which++, "urls");
            writeStringList(obj.tags);
        }
        if (obj.childItems != null) {
            writeKey(which++, "referredByItems");
            writeFeedItemList(obj.childItems);
        }
        if (obj.relatedItems != null) {
            writeKey(which++, "inlineItems");
            writeFeedItemList(obj.relatedItems);
        }
        if (obj.albumItems != null) {
            writeKey(which++, "items");
            writeFeedItemList(obj.albumItems);
        }
        if (obj.sourceInfo != null) {
            writeKey(which++, "article");
            writeObject(obj.sourceInfo);
        }
        if (obj.sourceIconUrl != null) {
            writeKey(which++, "articleMarkup");
            writeObject(obj.sourceIconUrl);
        }
        if (obj.attributionText != null) {
            writeKey(which++, "articleMarkupEscaped");
            writeObject(obj.attributionText);
        }
        if (obj.attributions != null) {
            writeKey(which++, "sectionLinks");
            writeLinkReferenceList(obj.attributions);
        }
        if (obj.parentItem != null) {
            writeKey(which++, "original");
            writeItem(obj.parentItem);
        }
        if (obj.sectionIds != null) {
            writeKey(which++, "categories");
            writeStringList(obj.sectionIds);
        }
        if (obj.hidden) {
            writeKey(which++, "displayNative");
            writeBoolean(obj.hidden);
        }
        if (!obj.expandable) {
            writeKey(which++, "canUnread");
            writeBoolean(obj.expandable);
        }
        if (obj.lastSeenId != null) {
            writeKey(which++, "algorithm");
            writeObject(obj.lastSeenId);
        }
        if (obj.commentCount != 0) {
            writeKey(which++, "score");
            writeInt(obj.commentCount);
        }
        if (obj.subItems != null) {
            writeKey(which++, "crossPosts");
            writeFeedItemList(obj.subItems);
        }
        if (obj.sponsored) {
            writeKey(which++, "canRead");
            writeBoolean(obj.sponsored);
        }
        if (obj.layout != null) {
            writeKey(which++, "rssCustomClasses");
            writeObject(obj.layout);
        }
        if (obj.styleInfo != null) {
            writeKey(which++, "location");
            writeObject(obj.styleInfo);
        }
        if (obj.referenceId != null) {
            writeKey(which++, "noItemsText");
            writeObject(obj.referenceId);
        }
        if (obj.metadata != null) {
            writeKey(which++, "magnetData");
            writeObject(obj.metadata);
        }
        if (obj.viewCount != 0) {
            writeKey(which++, "portrait_width");
            writeInt(obj.viewCount);
        }
        if (obj.widthHint != 0) {
            writeKey(which++, "portrait_height");
            writeInt(obj.widthHint);
        }
        if (obj.htmlBody != null) {
            writeKey(which++, "videoSiteURL");
            writeObject(obj.htmlBody);
        }
        if (obj.htmlSummary != null) {
            writeKey(which++, "videoEmbedHTML");
            writeObject(obj.htmlSummary);
        }
        if (obj.webUrl != null) {
            writeKey(which++, "inReplyToID");
            writeObject(obj.webUrl);
        }
        if (obj.mediaUrl != null) {
            writeKey(which++, "license");
            writeObject(obj.mediaUrl);
        }
        if (obj.isVerified) {
            writeKey(which++, "isTextHTML");
            writeBoolean(obj.isVerified);
        }
        if (obj.formattedDate != null) {
            writeKey(which++, "plainText");
            writeObject(obj.formattedDate);
        }
        if (obj.subscriptionUrl != null) {
            writeKey(which++, "viaService");
            writeObject(obj.subscriptionUrl);
        }
        if (obj.enabled) {
            writeKey(which++, "isRead");
            writeBoolean(obj.enabled);
        }
        if (obj.sharing != null) {
            writeKey(which++, "reason");
            writeObject(obj.sharing);
        }
        if (obj.endpoint != null) {
            writeKey(which++, "action");
            writeObject(obj.endpoint);
        }
        if (obj.refreshToken != null) {
            writeKey(which++, "errormessage");
            writeObject(obj.refreshToken);
        }
        if (obj.layoutInfo != null) {
            writeKey(which++, "user");
            writeObject(obj.layoutInfo);
        }
        if (obj.shareMessage != null) {
            writeKey(which++, "h264URL");
            writeObject(obj.shareMessage);
        }
        if (obj.isSponsor) {
            writeKey(which++, "hideTimelineDate");
            writeBoolean(obj.isSponsor);
        }
        if (obj.isHidden) {
            writeKey(which++, "disableFullBleed");
            writeBoolean(obj.isHidden);
        }
        if (obj.isLocal) {
            writeKey(which++, "isStarred");
            writeBoolean(obj.isLocal);
        }
        if (obj.isPublic) {
            writeKey(which++, "canFetchCommentary");
            writeBoolean(obj.isPublic);
        }
        if (obj.source != null) {
            writeKey(which++, "visibilityDisplayName");
            writeObject(obj.source);
        }
        if (obj.parentId != null) {
            writeKey(which++, "contentService");
            writeObject(obj.parentId);
        }
        if (obj.summary != null) {
            writeKey(which++, "imageAttribution");
            writeObject(obj.summary);
        }
        if (obj.rawContent != null) {
            writeKey(which++, "itemPrice");
            writeObject(obj.rawContent);
        }
        if (obj.urlPath != null) {
            writeKey(which++, "ecommerceCheckoutURL");
            writeObject(obj.urlPath);
        }
        if (obj.imageCaption != null) {
            writeKey(which++, "album");
            writeObject(obj.imageCaption);
        }
        if (obj.credits != null) {
            writeKey(which++, "artist");
            writeObject(obj.credits);
        }
        if (obj.copyright != null) {
            writeKey(which++, "audioURL");
            writeObject(obj.copyright);
        }
        if (obj.mediaType != null) {
            writeKey(which++, "audioType");
            writeObject(obj.mediaType);
        }
        if (obj.titleOverride != null) {
            writeKey(which++, "postedBy");
            writeObject(obj.titleOverride);
        }
        if (obj.secondaryTitle != null) {
            writeKey(which++, "description");
            writeObject(obj.secondaryTitle);
        }
        if (obj.rating != 0.0d) {
            writeKey(which++, "duration");
            writeDouble(obj.rating);
        }
        if (obj.serverTimestamp != 0) {
            writeKey(which++, "releaseDate");
            writeLong(obj.serverTimestamp);
        }
        if (obj.shareUrl != null) {
            writeKey(which++, "releaseDateString");
            writeObject(obj.shareUrl);
        }
        if (!obj.showAuthor) {
            writeKey(which++, "canAutoplay");
            writeBoolean(obj.showAuthor);
        }
        if (obj.authorName != null) {
            writeKey(which++, "strategy");
            writeObject(obj.authorName);
        }
        if (obj.coverUrl != null) {
            writeKey(which++, "partnerID");
            writeObject(obj.coverUrl);
        }
        if (obj.originalItem != null) {
            writeKey(which++, "mainItem");
            writeItem(obj.originalItem);
        }
        if (obj.needsSync) {
            writeKey(which++, "wantsFullPage");
            writeBoolean(obj.needsSync);
        }
        if (obj.sourceItem != null) {
            writeKey(which++, "via");
            writeItem(obj.sourceItem);
        }
        if (obj.tagLine != null) {
            writeKey(which++, "sectionTitle");
            writeObject(obj.tagLine);
        }
        if (obj.privacy != null) {
            writeKey(which++, "magazineVisibility");
            writeObject(obj.privacy);
        }
        if (obj.editorNote != null) {
            writeKey(which++, "textColor");
            writeObject(obj.editorNote);
        }
        if (obj.headerText != null) {
            writeKey(which++, "sidebarType");
            writeObject(obj.headerText);
        }
        if (obj.actions != null) {
            writeKey(which++, "groups");
            writeGroupList(obj.actions);
        }
        if (obj.primaryAttribution != null) {
            writeKey(which++, "profileSectionLink");
            writeObject(obj.primaryAttribution);
        }
        if (obj.hasImage) {
            writeKey(which++, "sponsored");
            writeBoolean(obj.hasImage);
        }
        if (obj.summaryTitle != null) {
            writeKey(which++, "clickValue");
            writeObject(obj.summaryTitle);
        }
        if (obj.breadcrumb != null) {
            writeKey(which++, "impressionValue");
            writeObject(obj.breadcrumb);
        }
        if (obj.contentType != null) {
            writeKey(which++, "sponsoredCampaign");
            writeObject(obj.contentType);
        }
        if (obj.pinned) {
            writeKey(which++, "disabled");
            writeBoolean(obj.pinned);
        }
        if (obj.iconUrl != null) {
            writeKey(which++, "videoID");
            writeObject(obj.iconUrl);
        }
        if (obj.profileUrl != null) {
            writeKey(which++, "videoService");
            writeObject(obj.profileUrl);
        }
        if (obj.bannerUrl != null) {
            writeKey(which++, "unreadRemoteID");
            writeObject(obj.bannerUrl);
        }
        if (obj.sortOrder != 0) {
            writeKey(which++, "unreadCount");
            writeInt(obj.sortOrder);
        }
        if (obj.badgeText != null) {
            writeKey(which++, "categoryid");
            writeObject(obj.badgeText);
        }
        if (obj.dirty) {
            writeKey(which++, "imageURLHiddenInList");
            writeBoolean(obj.dirty);
        }
        if (obj.isPaid) {
            writeKey(which++, "preselected");
            writeBoolean(obj.isPaid);
        }
        if (obj.simpleTitle != null) {
            writeKey(which++, "notificationType");
            writeObject(obj.simpleTitle);
        }
        if (obj.sectionId != null) {
            writeKey(which++, "contentTitle");
            writeObject(obj.sectionId);
        }
        if (obj.feedName != null) {
            writeKey(which++, "magazineTarget");
            writeObject(obj.feedName);
        }
        if (obj.rootItem != null) {
            writeKey(which++, "originalFlip");
            writeItem(obj.rootItem);
        }
        if (obj.displayTitle != null) {
            writeKey(which++, "flipboardSocialId");
            writeObject(obj.displayTitle);
        }
        if (obj.isRead) {
            writeKey(which++, "hideImageUrl");
            writeBoolean(obj.isRead);
        }
        if (obj.isSaved) {
            writeKey(which++, "hideContributors");
            writeBoolean(obj.isSaved);
        }
        if (!obj.showFooter) {
            writeKey(which++, "leadWithFullPageItem");
            writeBoolean(obj.showFooter);
        }
        if (obj.coverCaption != null) {
            writeKey(which++, "socialId");
            writeObject(obj.coverCaption);
        }
        if (obj.extraData != null) {
            writeKey(which++, "additionalUsage");
            writeObject(obj.extraData);
        }
        if (obj.needsRefresh) {
            writeKey(which++, "meteringEnabled");
            writeBoolean(obj.needsRefresh);
        }
        writeChar('}');
    }

}
