package flipboard.json;

import flipboard.model.Magazine;
import java.io.IOException;

public final class JsonWriter extends JsonWriter2 {
 
    private void writeItem(Magazine magazine) throws IOException {
        if (null == magazine) {
            writeRaw(nullLiteral);
        }
        else {
            writeChar('{');

            // position of the next field, so the separator is written before all but the first
            int sequence = 0;

            if (null != magazine.type) {
                writeFieldName(sequence++, "type");
                writeValue(magazine.type);
            }

            if (null != magazine.id) {
                writeFieldName(sequence++, "id");
                writeValue(magazine.id);
            }

            if (null != magazine.groupId) {
                writeFieldName(sequence++, "groupId");
                writeValue(magazine.groupId);
            }

            if (null != magazine.remoteId) {
                writeFieldName(sequence++, "remoteid");
                writeValue(magazine.remoteId);
            }

            if (null != magazine.franchiseId) {
                writeFieldName(sequence++, "franchiseId");
                writeValue(magazine.franchiseId);
            }

            if (null != magazine.nextPageKey) {
                writeFieldName(sequence++, "nextPageKey");
                writeValue(magazine.nextPageKey);
            }

            if (null != magazine.pageKey) {
                writeFieldName(sequence++, "pageKey");
                writeValue(magazine.pageKey);
            }

            if (null != magazine.sectionIdType) {
                writeFieldName(sequence++, "sectionIDType");
                writeValue(magazine.sectionIdType);
            }

            if (null != magazine.sectionId) {
                writeFieldName(sequence++, "sectionID");
                writeValue(magazine.sectionId);
            }

            if (null != magazine.section) {
                writeFieldName(sequence++, "section");
                writeValue(magazine.section);
            }

            if (null != magazine.invite) {
                writeFieldName(sequence++, "invite");
                writeValue(magazine.invite);
            }

            if (null != magazine.version) {
                writeFieldName(sequence++, "version");
                writeValue(magazine.version);
            }

            if (magazine.isPrivate) {
                writeFieldName(sequence++, "private");
                writeValue(magazine.isPrivate);
            }

            if (null != magazine.imageUrl) {
                writeFieldName(sequence++, "imageURL");
                writeValue(magazine.imageUrl);
            }

            if (null != magazine.alertMessage) {
                writeFieldName(sequence++, "alertMessage");
                writeValue(magazine.alertMessage);
            }

            if (null != magazine.alertLink) {
                writeFieldName(sequence++, "alertLink");
                writeValue(magazine.alertLink);
            }

            if (0 != magazine.time) {
                writeFieldName(sequence++, "time");
                writeValue(magazine.time);
            }

            if (0 != magazine.count) {
                writeFieldName(sequence++, "count");
                writeValue(magazine.count);
            }

            if (0 != magazine.hashCode) {
                writeFieldName(sequence++, "hashCode");
                writeValue(magazine.hashCode);
            }

            if (0L != magazine.sortValue) {
                writeFieldName(sequence++, "sortValue");
                writeValue(magazine.sortValue);
            }

            if (0 != magazine.originalWidth) {
                writeFieldName(sequence++, "original_width");
                writeValue(magazine.originalWidth);
            }

            if (0 != magazine.originalHeight) {
                writeFieldName(sequence++, "original_height");
                writeValue(magazine.originalHeight);
            }

            if (null != magazine.originalHints) {
                writeFieldName(sequence++, "original_hints");
                writeValue(magazine.originalHints);
            }

            if (null != magazine.title) {
                writeFieldName(sequence++, "title");
                writeValue(magazine.title);
            }

            if (null != magazine.text) {
                writeFieldName(sequence++, "text");
                writeValue(magazine.text);
            }

            if (null != magazine.rssText) {
                writeFieldName(sequence++, "rssText");
                writeValue(magazine.rssText);
            }

            if (null != magazine.rssBaseUrl) {
                writeFieldName(sequence++, "rssBaseURL");
                writeValue(magazine.rssBaseUrl);
            }

            if (null != magazine.feedTitle) {
                writeFieldName(sequence++, "feedTitle");
                writeValue(magazine.feedTitle);
            }

            if (null != magazine.feedUrl) {
                writeFieldName(sequence++, "feedUrl");
                writeValue(magazine.feedUrl);
            }

            if (0.5 != magazine.prominence) {
                writeFieldName(sequence++, "prominence");
                writeValue(magazine.prominence);
            }

            if (null != magazine.excerptText) {
                writeFieldName(sequence++, "excerptText");
                writeValue(magazine.excerptText);
            }

            if (null != magazine.fullText) {
                writeFieldName(sequence++, "fullText");
                writeValue(magazine.fullText);
            }

            if (null != magazine.strippedExcerptText) {
                writeFieldName(sequence++, "strippedExcerptText");
                writeValue(magazine.strippedExcerptText);
            }

            if (null != magazine.inlineImage) {
                writeFieldName(sequence++, "inlineImage");
                writeValue(magazine.inlineImage);
            }

            if (null != magazine.image) {
                writeFieldName(sequence++, "image");
                writeValue(magazine.image);
            }

            if (null != magazine.albumArtImage) {
                writeFieldName(sequence++, "albumArtImage");
                writeValue(magazine.albumArtImage);
            }

            if (null != magazine.tileImage) {
                writeFieldName(sequence++, "tileImage");
                writeValue(magazine.tileImage);
            }

            if (null != magazine.authorImage) {
                writeFieldName(sequence++, "authorImage");
                writeValue(magazine.authorImage);
            }

            if (null != magazine.coverImage) {
                writeFieldName(sequence++, "coverImage");
                writeValue(magazine.coverImage);
            }

            if (null != magazine.profileBackgroundImage) {
                writeFieldName(sequence++, "profileBackgroundImage");
                writeValue(magazine.profileBackgroundImage);
            }

            if (null != magazine.url) {
                writeFieldName(sequence++, "url");
                writeValue(magazine.url);
            }

            if (null != magazine.inlineHtml) {
                writeFieldName(sequence++, "inlineHTML");
                writeValue(magazine.inlineHtml);
            }

            if (null != magazine.baseUrl) {
                writeFieldName(sequence++, "baseURL");
                writeValue(magazine.baseUrl);
            }

            if (magazine.wantsTranslucentBackground) {
                writeFieldName(sequence++, "wantsTranslucentBackground");
                writeValue(magazine.wantsTranslucentBackground);
            }

            if (null != magazine.service) {
                writeFieldName(sequence++, "service");
                writeValue(magazine.service);
            }

            if (null != magazine.remoteServiceItemId) {
                writeFieldName(sequence++, "remoteServiceItemID");
                writeValue(magazine.remoteServiceItemId);
            }

            if (null != magazine.readButtonCaption) {
                writeFieldName(sequence++, "readButtonCaption");
                writeValue(magazine.readButtonCaption);
            }

            if (null != magazine.sourceMagazineUrl) {
                writeFieldName(sequence++, "sourceMagazineURL");
                writeValue(magazine.sourceMagazineUrl);
            }

            if (null != magazine.posterImage) {
                writeFieldName(sequence++, "posterImage");
                writeValue(magazine.posterImage);
            }

            if (null != magazine.language) {
                writeFieldName(sequence++, "language");
                writeValue(magazine.language);
            }

            if (0L != magazine.dateCreated) {
                writeFieldName(sequence++, "dateCreated");
                writeValue(magazine.dateCreated);
            }

            if (0L != magazine.ingestionTime) {
                writeFieldName(sequence++, "ingestionTime");
                writeValue(magazine.ingestionTime);
            }

            if (magazine.topStory) {
                writeFieldName(sequence++, "topStory");
                writeValue(magazine.topStory);
            }

            if (null != magazine.topStoryText) {
                writeFieldName(sequence++, "topStoryText");
                writeValue(magazine.topStoryText);
            }

            if (!magazine.canLike) {
                writeFieldName(sequence++, "canLike");
                writeValue(magazine.canLike);
            }

            if (!magazine.canUnlike) {
                writeFieldName(sequence++, "canUnlike");
                writeValue(magazine.canUnlike);
            }

            if (magazine.isLiked) {
                writeFieldName(sequence++, "isLiked");
                writeValue(magazine.isLiked);
            }

            if (!magazine.canReply) {
                writeFieldName(sequence++, "canReply");
                writeValue(magazine.canReply);
            }

            if (!magazine.canShare) {
                writeFieldName(sequence++, "canShare");
                writeValue(magazine.canShare);
            }

            if (!magazine.canCompose) {
                writeFieldName(sequence++, "canCompose");
                writeValue(magazine.canCompose);
            }

            if (!magazine.canShareLink) {
                writeFieldName(sequence++, "canShareLink");
                writeValue(magazine.canShareLink);
            }

            if (0 != magazine.nsfw) {
                writeFieldName(sequence++, "nsfw");
                writeValue(magazine.nsfw);
            }

            if (null != magazine.sourceUrl) {
                writeFieldName(sequence++, "sourceURL");
                writeValue(magazine.sourceUrl);
            }

            if (magazine.allowFullscreenImage) {
                writeFieldName(sequence++, "allowFullscreenImage");
                writeValue(magazine.allowFullscreenImage);
            }

            if (magazine.hideOnCover) {
                writeFieldName(sequence++, "hideOnCover");
                writeValue(magazine.hideOnCover);
            }

            if (null != magazine.userId) {
                writeFieldName(sequence++, "userid");
                writeValue(magazine.userId);
            }

            if (null != magazine.authorUsername) {
                writeFieldName(sequence++, "authorUsername");
                writeValue(magazine.authorUsername);
            }

            if (null != magazine.authorDisplayName) {
                writeFieldName(sequence++, "authorDisplayName");
                writeValue(magazine.authorDisplayName);
            }

            if (null != magazine.authorUrl) {
                writeFieldName(sequence++, "authorURL");
                writeValue(magazine.authorUrl);
            }

            if (null != magazine.authorDescription) {
                writeFieldName(sequence++, "authorDescription");
                writeValue(magazine.authorDescription);
            }

            if (null != magazine.authorLocation) {
                writeFieldName(sequence++, "authorLocation");
                writeValue(magazine.authorLocation);
            }

            if (null != magazine.publisher) {
                writeFieldName(sequence++, "publisher");
                writeValue(magazine.publisher);
            }

            if (null != magazine.hostDisplayName) {
                writeFieldName(sequence++, "hostDisplayName");
                writeValue(magazine.hostDisplayName);
            }

            if (0 != magazine.totalCount) {
                writeFieldName(sequence++, "totalCount");
                writeValue(magazine.totalCount);
            }

            if (magazine.eos) {
                writeFieldName(sequence++, "EOS");
                writeValue(magazine.eos);
            }

            if (magazine.eof) {
                writeFieldName(sequence++, "eof");
                writeValue(magazine.eof);
            }

            if (magazine.neverLoadMore) {
                writeFieldName(sequence++, "neverLoadMore");
                writeValue(magazine.neverLoadMore);
            }

            if (magazine.success) {
                writeFieldName(sequence++, "success");
                writeValue(magazine.success);
            }

            if (null != magazine.urls) {
                writeFieldName(sequence++, "urls");
                writeStringList(magazine.urls);
            }

            if (null != magazine.referredByItems) {
                writeFieldName(sequence++, "referredByItems");
                writeItemList(magazine.referredByItems);
            }

            if (null != magazine.inlineItems) {
                writeFieldName(sequence++, "inlineItems");
                writeItemList(magazine.inlineItems);
            }

            if (null != magazine.items) {
                writeFieldName(sequence++, "items");
                writeItemList(magazine.items);
            }

            if (null != magazine.article) {
                writeFieldName(sequence++, "article");
                writeValue(magazine.article);
            }

            if (null != magazine.articleMarkup) {
                writeFieldName(sequence++, "articleMarkup");
                writeValue(magazine.articleMarkup);
            }

            if (null != magazine.articleMarkupEscaped) {
                writeFieldName(sequence++, "articleMarkupEscaped");
                writeValue(magazine.articleMarkupEscaped);
            }

            if (null != magazine.sectionLinks) {
                writeFieldName(sequence++, "sectionLinks");
                writeLinkReferenceList(magazine.sectionLinks);
            }

            if (null != magazine.original) {
                writeFieldName(sequence++, "original");
                writeItem(magazine.original);
            }

            if (null != magazine.categories) {
                writeFieldName(sequence++, "categories");
                writeStringList(magazine.categories);
            }

            if (magazine.displayNative) {
                writeFieldName(sequence++, "displayNative");
                writeValue(magazine.displayNative);
            }

            if (!magazine.canUnread) {
                writeFieldName(sequence++, "canUnread");
                writeValue(magazine.canUnread);
            }

            if (null != magazine.algorithm) {
                writeFieldName(sequence++, "algorithm");
                writeValue(magazine.algorithm);
            }

            if (0 != magazine.score) {
                writeFieldName(sequence++, "score");
                writeValue(magazine.score);
            }

            if (null != magazine.crossPosts) {
                writeFieldName(sequence++, "crossPosts");
                writeItemList(magazine.crossPosts);
            }

            if (magazine.canRead) {
                writeFieldName(sequence++, "canRead");
                writeValue(magazine.canRead);
            }

            if (null != magazine.rssCustomClasses) {
                writeFieldName(sequence++, "rssCustomClasses");
                writeValue(magazine.rssCustomClasses);
            }

            if (null != magazine.location) {
                writeFieldName(sequence++, "location");
                writeValue(magazine.location);
            }

            if (null != magazine.noItemsText) {
                writeFieldName(sequence++, "noItemsText");
                writeValue(magazine.noItemsText);
            }

            if (null != magazine.magnetData) {
                writeFieldName(sequence++, "magnetData");
                writeValue(magazine.magnetData);
            }

            if (0 != magazine.portraitWidth) {
                writeFieldName(sequence++, "portrait_width");
                writeValue(magazine.portraitWidth);
            }

            if (0 != magazine.portraitHeight) {
                writeFieldName(sequence++, "portrait_height");
                writeValue(magazine.portraitHeight);
            }

            if (null != magazine.videoSiteUrl) {
                writeFieldName(sequence++, "videoSiteURL");
                writeValue(magazine.videoSiteUrl);
            }

            if (null != magazine.videoEmbedHtml) {
                writeFieldName(sequence++, "videoEmbedHTML");
                writeValue(magazine.videoEmbedHtml);
            }

            if (null != magazine.inReplyToId) {
                writeFieldName(sequence++, "inReplyToID");
                writeValue(magazine.inReplyToId);
            }

            if (null != magazine.license) {
                writeFieldName(sequence++, "license");
                writeValue(magazine.license);
            }

            if (magazine.isTextHtml) {
                writeFieldName(sequence++, "isTextHTML");
                writeValue(magazine.isTextHtml);
            }

            if (null != magazine.plainText) {
                writeFieldName(sequence++, "plainText");
                writeValue(magazine.plainText);
            }

            if (null != magazine.viaService) {
                writeFieldName(sequence++, "viaService");
                writeValue(magazine.viaService);
            }

            if (magazine.isRead) {
                writeFieldName(sequence++, "isRead");
                writeValue(magazine.isRead);
            }

            if (null != magazine.reason) {
                writeFieldName(sequence++, "reason");
                writeValue(magazine.reason);
            }

            if (null != magazine.action) {
                writeFieldName(sequence++, "action");
                writeValue(magazine.action);
            }

            if (null != magazine.errorMessage) {
                writeFieldName(sequence++, "errormessage");
                writeValue(magazine.errorMessage);
            }

            if (null != magazine.user) {
                writeFieldName(sequence++, "user");
                writeValue(magazine.user);
            }

            if (null != magazine.h264Url) {
                writeFieldName(sequence++, "h264URL");
                writeValue(magazine.h264Url);
            }

            if (magazine.hideTimelineDate) {
                writeFieldName(sequence++, "hideTimelineDate");
                writeValue(magazine.hideTimelineDate);
            }

            if (magazine.disableFullBleed) {
                writeFieldName(sequence++, "disableFullBleed");
                writeValue(magazine.disableFullBleed);
            }

            if (magazine.isStarred) {
                writeFieldName(sequence++, "isStarred");
                writeValue(magazine.isStarred);
            }

            if (magazine.canFetchCommentary) {
                writeFieldName(sequence++, "canFetchCommentary");
                writeValue(magazine.canFetchCommentary);
            }

            if (null != magazine.visibilityDisplayName) {
                writeFieldName(sequence++, "visibilityDisplayName");
                writeValue(magazine.visibilityDisplayName);
            }

            if (null != magazine.contentService) {
                writeFieldName(sequence++, "contentService");
                writeValue(magazine.contentService);
            }

            if (null != magazine.imageAttribution) {
                writeFieldName(sequence++, "imageAttribution");
                writeValue(magazine.imageAttribution);
            }

            if (null != magazine.itemPrice) {
                writeFieldName(sequence++, "itemPrice");
                writeValue(magazine.itemPrice);
            }

            if (null != magazine.ecommerceCheckoutUrl) {
                writeFieldName(sequence++, "ecommerceCheckoutURL");
                writeValue(magazine.ecommerceCheckoutUrl);
            }

            if (null != magazine.album) {
                writeFieldName(sequence++, "album");
                writeValue(magazine.album);
            }

            if (null != magazine.artist) {
                writeFieldName(sequence++, "artist");
                writeValue(magazine.artist);
            }

            if (null != magazine.audioUrl) {
                writeFieldName(sequence++, "audioURL");
                writeValue(magazine.audioUrl);
            }

            if (null != magazine.audioType) {
                writeFieldName(sequence++, "audioType");
                writeValue(magazine.audioType);
            }

            if (null != magazine.postedBy) {
                writeFieldName(sequence++, "postedBy");
                writeValue(magazine.postedBy);
            }

            if (null != magazine.description) {
                writeFieldName(sequence++, "description");
                writeValue(magazine.description);
            }

            if (0.0 != magazine.duration) {
                writeFieldName(sequence++, "duration");
                writeValue(magazine.duration);
            }

            if (0L != magazine.releaseDate) {
                writeFieldName(sequence++, "releaseDate");
                writeValue(magazine.releaseDate);
            }

            if (null != magazine.releaseDateString) {
                writeFieldName(sequence++, "releaseDateString");
                writeValue(magazine.releaseDateString);
            }

            if (!magazine.canAutoplay) {
                writeFieldName(sequence++, "canAutoplay");
                writeValue(magazine.canAutoplay);
            }

            if (null != magazine.strategy) {
                writeFieldName(sequence++, "strategy");
                writeValue(magazine.strategy);
            }

            if (null != magazine.partnerId) {
                writeFieldName(sequence++, "partnerID");
                writeValue(magazine.partnerId);
            }

            if (null != magazine.mainItem) {
                writeFieldName(sequence++, "mainItem");
                writeItem(magazine.mainItem);
            }

            if (magazine.wantsFullPage) {
                writeFieldName(sequence++, "wantsFullPage");
                writeValue(magazine.wantsFullPage);
            }

            if (null != magazine.via) {
                writeFieldName(sequence++, "via");
                writeItem(magazine.via);
            }

            if (null != magazine.sectionTitle) {
                writeFieldName(sequence++, "sectionTitle");
                writeValue(magazine.sectionTitle);
            }

            if (null != magazine.magazineVisibility) {
                writeFieldName(sequence++, "magazineVisibility");
                writeValue(magazine.magazineVisibility);
            }

            if (null != magazine.textColor) {
                writeFieldName(sequence++, "textColor");
                writeValue(magazine.textColor);
            }

            if (null != magazine.sidebarType) {
                writeFieldName(sequence++, "sidebarType");
                writeValue(magazine.sidebarType);
            }

            if (null != magazine.groups) {
                writeFieldName(sequence++, "groups");
                writeGroupList(magazine.groups);
            }

            if (null != magazine.profileSectionLink) {
                writeFieldName(sequence++, "profileSectionLink");
                writeValue(magazine.profileSectionLink);
            }

            if (magazine.sponsored) {
                writeFieldName(sequence++, "sponsored");
                writeValue(magazine.sponsored);
            }

            if (null != magazine.clickValue) {
                writeFieldName(sequence++, "clickValue");
                writeValue(magazine.clickValue);
            }

            if (null != magazine.impressionValue) {
                writeFieldName(sequence++, "impressionValue");
                writeValue(magazine.impressionValue);
            }

            if (null != magazine.sponsoredCampaign) {
                writeFieldName(sequence++, "sponsoredCampaign");
                writeValue(magazine.sponsoredCampaign);
            }

            if (magazine.disabled) {
                writeFieldName(sequence++, "disabled");
                writeValue(magazine.disabled);
            }

            if (null != magazine.videoId) {
                writeFieldName(sequence++, "videoID");
                writeValue(magazine.videoId);
            }

            if (null != magazine.videoService) {
                writeFieldName(sequence++, "videoService");
                writeValue(magazine.videoService);
            }

            if (null != magazine.unreadRemoteId) {
                writeFieldName(sequence++, "unreadRemoteID");
                writeValue(magazine.unreadRemoteId);
            }

            if (0 != magazine.unreadCount) {
                writeFieldName(sequence++, "unreadCount");
                writeValue(magazine.unreadCount);
            }

            if (null != magazine.categoryId) {
                writeFieldName(sequence++, "categoryid");
                writeValue(magazine.categoryId);
            }

            if (magazine.imageUrlHiddenInList) {
                writeFieldName(sequence++, "imageURLHiddenInList");
                writeValue(magazine.imageUrlHiddenInList);
            }

            if (magazine.preselected) {
                writeFieldName(sequence++, "preselected");
                writeValue(magazine.preselected);
            }

            if (null != magazine.notificationType) {
                writeFieldName(sequence++, "notificationType");
                writeValue(magazine.notificationType);
            }

            if (null != magazine.contentTitle) {
                writeFieldName(sequence++, "contentTitle");
                writeValue(magazine.contentTitle);
            }

            if (null != magazine.magazineTarget) {
                writeFieldName(sequence++, "magazineTarget");
                writeValue(magazine.magazineTarget);
            }

            if (null != magazine.originalFlip) {
                writeFieldName(sequence++, "originalFlip");
                writeItem(magazine.originalFlip);
            }

            if (null != magazine.flipboardSocialId) {
                writeFieldName(sequence++, "flipboardSocialId");
                writeValue(magazine.flipboardSocialId);
            }

            if (magazine.hideImageUrl) {
                writeFieldName(sequence++, "hideImageUrl");
                writeValue(magazine.hideImageUrl);
            }

            if (magazine.hideContributors) {
                writeFieldName(sequence++, "hideContributors");
                writeValue(magazine.hideContributors);
            }

            if (!magazine.leadWithFullPageItem) {
                writeFieldName(sequence++, "leadWithFullPageItem");
                writeValue(magazine.leadWithFullPageItem);
            }

            if (null != magazine.socialId) {
                writeFieldName(sequence++, "socialId");
                writeValue(magazine.socialId);
            }

            if (null != magazine.additionalUsage) {
                writeFieldName(sequence++, "additionalUsage");
                writeValue(magazine.additionalUsage);
            }

            if (magazine.meteringEnabled) {
                writeFieldName(sequence++, "meteringEnabled");
                writeValue(magazine.meteringEnabled);
            }

            if (magazine.magazineCanChangeVisibility) {
                writeFieldName(sequence++, "magazineCanChangeVisibility");
                writeValue(magazine.magazineCanChangeVisibility);
            }

            if (0L != magazine.magazineDateCreated) {
                writeFieldName(sequence++, "magazineDateCreated");
                writeValue(magazine.magazineDateCreated);
            }

            if (0L != magazine.magazineDateLastPosted) {
                writeFieldName(sequence++, "magazineDateLastPosted");
                writeValue(magazine.magazineDateLastPosted);
            }

            if (null != magazine.author) {
                writeFieldName(sequence++, "author");
                writeValue(magazine.author);
            }

            if (null != magazine.magazineCoverItemId) {
                writeFieldName(sequence++, "magazineCoverItemId");
                writeValue(magazine.magazineCoverItemId);
            }

            if (null != magazine.feedType) {
                writeFieldName(sequence++, "feedType");
                writeValue(magazine.feedType);
            }

            if (null != magazine.magazineCategory) {
                writeFieldName(sequence++, "magazineCategory");
                writeValue(magazine.magazineCategory);
            }

            if (magazine.magazineIsDefault) {
                writeFieldName(sequence++, "magazineIsDefault");
                writeValue(magazine.magazineIsDefault);
            }

            if (magazine.isDummyMagazine) {
                writeFieldName(sequence++, "isDummyMagazine");
                writeValue(magazine.isDummyMagazine);
            }

            if (0 != magazine.defaultMagazineDrawableId) {
                writeFieldName(sequence++, "defaultMagazineDrawableId");
                writeValue(magazine.defaultMagazineDrawableId);
            }

            if (null != magazine.link) {
                writeFieldName(sequence++, "link");
                writeItem(magazine.link);
            }

            writeChar('}');
        }
    }

}
