package flipboard.json;

import flipboard.io.NetworkLogEntry;
import flipboard.io.Utf8Writer;
import flipboard.model.AccountGroup;
import flipboard.model.AdButtonInfo;
import flipboard.model.AdHotSpot;
import flipboard.model.AlsoFlippedResult;
import flipboard.model.AppConfig;
import flipboard.model.AppVersionInfo;
import flipboard.model.Author;
import flipboard.model.Badge;
import flipboard.model.Blob;
import flipboard.model.Brick;
import flipboard.model.CategoryItem;
import flipboard.model.ColorScheme;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigContentGuide;
import flipboard.model.ConfigEdition;
import flipboard.model.ConfigHints;
import flipboard.model.ConfigPopularSearchCategory;
import flipboard.model.ConfigPopularSearches;
import flipboard.model.ConfigSection;
import flipboard.model.CoachMark;
import flipboard.model.Comment;
import flipboard.model.Condition;
import flipboard.model.ConditionalSection;
import flipboard.model.ConditionalSectionConditions;
import flipboard.model.ConfigServiceSetting;
import flipboard.model.Catalog;
import flipboard.model.Cookie2;
import flipboard.model.CachedItem;
import flipboard.model.ContentSection;
import flipboard.model.Counter;
import flipboard.model.Cover;
import flipboard.model.Credentials;
import flipboard.model.Endpoint;
import flipboard.model.FeedItem2;
import flipboard.model.FeedSource;
import flipboard.model.Feed;
import flipboard.model.FolderList;
import flipboard.model.Group;
import flipboard.model.Group2;
import flipboard.model.GroupMetric;
import flipboard.model.ImageAsset;
import flipboard.model.ImageInfo;
import flipboard.model.Item;
import flipboard.model.ItemList;
import flipboard.model.ItemPage;
import flipboard.model.LayoutInfo;
import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.model.Link;
import flipboard.model.LogEvent;
import flipboard.model.MagazineList;
import flipboard.model.Magazine;
import flipboard.model.Metadata;
import flipboard.model.Metering;
import flipboard.model.MutedAuthor;
import flipboard.model.NavigationItem;
import flipboard.model.NavLink;
import flipboard.model.NavNode;
import flipboard.model.NavPair;
import flipboard.model.PageSnapshot;
import flipboard.model.PlaceLocation;
import flipboard.model.Picture;
import flipboard.model.ResultCallback;
import flipboard.model.Rule;
import flipboard.model.SectionIndex;
import flipboard.model.SectionPage;
import flipboard.model.SectionInfo;
import flipboard.model.SocialAccount;
import flipboard.model.Story;
import flipboard.model.SyncRecord;
import flipboard.model.TextValue;
import flipboard.model.TokenValue;
import flipboard.model.UsageEvent;
import flipboard.model.UserListResult;
import flipboard.model.UserPayload;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.model.ApiResponse;
import flipboard.service.FlapStatus;
import flipboard.service.SectionMetadata;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

// JSON writer for the model types. writeObject sends each supported type to the writer
// method that serializes it, and writes some of the types inline.
public final class JsonWriter extends JsonWriter2 {
    /**
     * Output goes through a Utf8Writer wrapped around the given stream, so this writer emits its
     * JSON text through that Utf8Writer rather than writing to the stream directly.
     */
    public JsonWriter(OutputStream out) {
        super(new Utf8Writer(out));
    }

    // Fields at their default values are left out; num counts the fields already written.
    @Override
    public final void writeObject(Object o) throws IOException {
        // One counter is shared by every inline branch below. Each branch sets it to 0 at the
        // opening brace and then counts the fields written so far, so the count lets writeKey tell
        // the first key of an object from the later ones.
        int num;
        // The chain takes the first instanceof that matches. If one model type here extends
        // another, the subtype has to be tested above its supertype, or it would be written with
        // the supertype's fields only.
        if (o instanceof NetworkLogEntry) {
            writeCdnPrefix((NetworkLogEntry) o);
        } else if (o instanceof ImageAsset) {
            ImageAsset imageAsset = (ImageAsset) o;
            // This branch is only entered when the instanceof test passed, and instanceof is false
            // for null.
            if (imageAsset == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (imageAsset.url != null) {
                    // The first field that can be written passes 0 and then sets the count to 1
                    // instead of incrementing it. When this field is skipped, the next field sees
                    // 0 and becomes the first key.
                    writeKey(0, "ad_type");
                    writeValue(imageAsset.url);
                    num = 1;
                }
                if (imageAsset.urls != null) {
                    writeKey(num, "click_tracking_urls");
                    writeStringList(imageAsset.urls);
                    num++;
                }
                if (imageAsset.thumbnailUrls != null) {
                    writeKey(num, "impression_tracking_urls");
                    writeStringList(imageAsset.thumbnailUrls);
                    num++;
                }
                // A null list leaves the key out entirely. An empty list still writes the key with
                // [] as its value.
                if (imageAsset.variants != null) {
                    writeKey(num, "assets");
                    List<ItemPage> variants = imageAsset.variants;
                    if (variants == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        // This array uses its own index, so the field count in num is not
                        // disturbed and the fields after the array still get the right count.
                        int index = 0;
                        for (ItemPage itemPage : variants) {
                            // The comma goes before every element except the first. For example,
                            // three pages come out as [a,b,c], with two commas and none trailing.
                            int next = index + 1;
                            if (index > 0) {
                                writeChar(',');
                            }
                            writeHotSpotImage(itemPage);
                            index = next;
                        }
                        writeChar(']');
                    }
                    num++;
                }
                if (imageAsset.rendition != null) {
                    writeKey(num, "button_info");
                    writeActionButton(imageAsset.rendition);
                    num++;
                }
                if (imageAsset.altText != null) {
                    writeKey(num, "impression_value");
                    writeValue(imageAsset.altText);
                    num++;
                }
                // The value that means "left out" is -1 here, not 0. A 0 is written, and a -1 is
                // dropped, so it reads back as -1 only if the reader also starts the field at -1.
                if (imageAsset.selectedIndex != -1) {
                    writeKey(num, "min_pages_before_shown");
                    // The last field does not bump the count because nothing follows it. A field
                    // added after this one would need the increment put back here.
                    writeValue(imageAsset.selectedIndex);
                }
                writeChar('}');
            }
        } else if (o instanceof ItemPage) {
            writeHotSpotImage((ItemPage) o);
        } else if (o instanceof ColorScheme) {
            writeActionButton((ColorScheme) o);
        } else if (o instanceof AdButtonInfo) {
            serializeReadLaterSettings((AdButtonInfo) o);
        } else if (o instanceof AdHotSpot) {
            writeHotSpot((AdHotSpot) o);
        } else if (o instanceof AlsoFlippedResult) {
            AlsoFlippedResult alsoFlippedResult = (AlsoFlippedResult) o;
            if (alsoFlippedResult == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                // Booleans are written only when true, so the value written is always true. A
                // reader has to take a missing key as false.
                if (alsoFlippedResult.success) {
                    writeKey(0, "success");
                    writeValue(alsoFlippedResult.success);
                    num = 1;
                }
                // The count depends only on which earlier fields were written. With success false
                // and code 5, "code" is the first key and is given 0, and a following message is
                // given 1.
                if (alsoFlippedResult.code != 0) {
                    writeKey(num, "code");
                    writeValue(alsoFlippedResult.code);
                    num++;
                }
                if (alsoFlippedResult.message != null) {
                    writeKey(num, "message");
                    writeValue(alsoFlippedResult.message);
                    num++;
                }
                // A time of exactly 0 cannot be told apart from "no time" once written, because
                // the key is left out.
                if (alsoFlippedResult.time != 0L) {
                    writeKey(num, "time");
                    writeValue(alsoFlippedResult.time);
                    num++;
                }
                if (alsoFlippedResult.errorCode != 0) {
                    writeKey(num, "errorcode");
                    writeValue(alsoFlippedResult.errorCode);
                    num++;
                }
                if (alsoFlippedResult.errorMessage != null) {
                    writeKey(num, "errormessage");
                    writeValue(alsoFlippedResult.errorMessage);
                    num++;
                }
                if (alsoFlippedResult.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    writeValue(alsoFlippedResult.displayMessage);
                    num++;
                }
                if (alsoFlippedResult.results != null) {
                    writeKey(num, "results");
                    // "results" is the last field, so the count is not incremented after it.
                    writeItemList(alsoFlippedResult.results);
                }
                writeChar('}');
            }
        } else if (o instanceof Author) {
            writeAuthorInfo((Author) o);
        } else if (o instanceof Brick) {
            writeImageGrid((Brick) o);
        } else if (o instanceof CommentaryResult) {
            CommentaryResult commentaryResult = (CommentaryResult) o;
            if (commentaryResult == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (commentaryResult.success) {
                    writeKey(0, "success");
                    writeValue(commentaryResult.success);
                    num = 1;
                }
                if (commentaryResult.code != 0) {
                    writeKey(num, "code");
                    writeValue(commentaryResult.code);
                    num++;
                }
                if (commentaryResult.message != null) {
                    writeKey(num, "message");
                    writeValue(commentaryResult.message);
                    num++;
                }
                if (commentaryResult.time != 0L) {
                    writeKey(num, "time");
                    writeValue(commentaryResult.time);
                    num++;
                }
                if (commentaryResult.errorCode != 0) {
                    writeKey(num, "errorcode");
                    writeValue(commentaryResult.errorCode);
                    num++;
                }
                if (commentaryResult.errorMessage != null) {
                    writeKey(num, "errormessage");
                    writeValue(commentaryResult.errorMessage);
                    num++;
                }
                if (commentaryResult.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    writeValue(commentaryResult.displayMessage);
                    num++;
                }
                if (commentaryResult.items != null) {
                    writeKey(num, "items");
                    List<CommentaryItem> items = commentaryResult.items;
                    if (items == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        // The items loop reuses num as its element index. After the array, num
                        // holds the item count, not the field count, so a field added after
                        // "items" would need its own counter or a reset.
                        num = 0;
                        for (CommentaryItem commentaryItem : items) {
                            int num2 = num + 1;
                            if (num > 0) {
                                writeChar(',');
                            }
                            writeItemStats(commentaryItem);
                            num = num2;
                        }
                        writeChar(']');
                    }
                }
                writeChar('}');
            }
        } else if (o instanceof CommentaryItem) {
            writeItemStats((CommentaryItem) o);
        } else if (o instanceof Comment) {
            writeComment((Comment) o);
        } else if (o instanceof ConditionalSection) {
            writeSectionRule((ConditionalSection) o);
        } else if (o instanceof ConditionalSectionConditions) {
            writeDeviceFilter((ConditionalSectionConditions) o);
        } else if (o instanceof ConfigBrick) {
            writeImageRow((ConfigBrick) o);
        } else if (o instanceof ConfigContentGuide) {
            ConfigContentGuide configContentGuide = (ConfigContentGuide) o;
            if (configContentGuide == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                // This object keeps a separate index for its two arrays, so num still counts
                // fields when "editions" is reached.
                int num3 = 0;
                if (configContentGuide.sections != null) {
                    writeKey(0, "sections");
                    List<CategoryItem> list = configContentGuide.sections;
                    if (list == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        num3 = 0;
                        for (CategoryItem categoryItem2 : list) {
                            int num4 = num3 + 1;
                            if (num3 > 0) {
                                writeChar(',');
                            }
                            writeCategoryItem(categoryItem2);
                            num3 = num4;
                        }
                        writeChar(']');
                    }
                    // Set to 1 only after the whole sections array is written. If sections is
                    // null, "editions" is the first key and is given 0.
                    num = 1;
                }
                if (configContentGuide.editions != null) {
                    writeKey(num, "editions");
                    List<ConfigEdition> list2 = configContentGuide.editions;
                    if (list2 == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        // The index restarts for the second array, so its first element again gets
                        // no leading comma.
                        num3 = 0;
                        for (ConfigEdition configEdition : list2) {
                            int num5 = num3 + 1;
                            if (num3 > 0) {
                                writeChar(',');
                            }
                            writeEditionInfo(configEdition);
                            num3 = num5;
                        }
                        writeChar(']');
                    }
                }
                writeChar('}');
            }
        } else if (o instanceof ConfigEdition) {
            writeEditionInfo((ConfigEdition) o);
        } else if (o instanceof AppVersionInfo) {
            AppVersionInfo appVersionInfo = (AppVersionInfo) o;
            if (appVersionInfo == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                // Both keys are written by the same list helper. Only their position in the object
                // differs.
                if (appVersionInfo.sectionsToChooseFrom != null) {
                    writeKey(0, "SectionsToChooseFrom");
                    writeSectionList(appVersionInfo.sectionsToChooseFrom);
                    num = 1;
                }
                if (appVersionInfo.defaultSections != null) {
                    writeKey(num, "DefaultSections");
                    writeSectionList(appVersionInfo.defaultSections);
                }
                writeChar('}');
            }
        } else if (o instanceof CategoryItem) {
            writeCategoryItem((CategoryItem) o);
        } else if (o instanceof ConfigHints) {
            ConfigHints configHints = (ConfigHints) o;
            if (configHints == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                // Doubles are skipped when they equal 0.0. Because -0.0 == 0.0 in Java, a negative
                // zero is left out as well.
                if (configHints.frequencyCap != 0.0d) {
                    writeKey(0, "hintsPerSessionFrequencyCap");
                    writeValue(configHints.frequencyCap);
                    num = 1;
                }
                if (configHints.separationTimeInterval != 0.0d) {
                    writeKey(num, "hintSeparationTimeInterval");
                    writeValue(configHints.separationTimeInterval);
                    num++;
                }
                if (configHints.hints != null) {
                    writeKey(num, "hints");
                    List<CoachMark> hints = configHints.hints;
                    if (hints == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        // The hints loop overwrites num with the element index, as in the other
                        // inline arrays. This is only harmless because "hints" is the last field.
                        num = 0;
                        for (CoachMark coachMark : hints) {
                            int num6 = num + 1;
                            if (num > 0) {
                                writeChar(',');
                            }
                            writeCoachMark(coachMark);
                            num = num6;
                        }
                        writeChar(']');
                    }
                }
                writeChar('}');
            }
        } else if (o instanceof Condition) {
            writeCondition((Condition) o);
        } else if (o instanceof CoachMark) {
            writeCoachMark((CoachMark) o);
        } else if (o instanceof ConfigPopularSearches) {
            ConfigPopularSearches configPopularSearches = (ConfigPopularSearches) o;
            if (configPopularSearches == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (configPopularSearches.title != null) {
                    writeKey(0, "title");
                    writeValue(configPopularSearches.title);
                    num = 1;
                }
                if (configPopularSearches.categories != null) {
                    writeKey(num, "categories");
                    List<ConfigPopularSearchCategory> list3 = configPopularSearches.categories;
                    if (list3 == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        // num is reused as the array index here too. "categories" is the last
                        // field, so the field count is not needed afterwards.
                        num = 0;
                        for (ConfigPopularSearchCategory configPopularSearchCategory : list3) {
                            int num7 = num + 1;
                            if (num > 0) {
                                writeChar(',');
                            }
                            writeExampleSet(configPopularSearchCategory);
                            num = num7;
                        }
                        writeChar(']');
                    }
                }
                writeChar('}');
            }
        } else if (o instanceof ConfigPopularSearchCategory) {
            writeExampleSet((ConfigPopularSearchCategory) o);
        } else if (o instanceof ConfigSection) {
            writeSection((ConfigSection) o);
        } else if (o instanceof SocialAccount) {
            writeService((SocialAccount) o);
        } else if (o instanceof ConfigServiceSetting) {
            writeTextGroup((ConfigServiceSetting) o);
        } else if (o instanceof AccountGroup) {
            AccountGroup accountGroup = (AccountGroup) o;
            if (accountGroup == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (accountGroup.title != null) {
                    writeKey(0, "title");
                    writeValue(accountGroup.title);
                    num = 1;
                }
                if (accountGroup.description != null) {
                    writeKey(num, "description");
                    writeValue(accountGroup.description);
                    num++;
                }
                if (accountGroup.icon != null) {
                    writeKey(num, "icon");
                    writeValue(accountGroup.icon);
                    num++;
                }
                // Written only when true, so a false isFavicon and a missing one read the same.
                if (accountGroup.isFavicon) {
                    writeKey(num, "isFavicon");
                    writeValue(accountGroup.isFavicon);
                    num++;
                }
                if (accountGroup.pageNumber != 0) {
                    writeKey(num, "version");
                    writeValue(accountGroup.pageNumber);
                    num++;
                }
                if (accountGroup.accounts != null) {
                    writeKey(num, "services");
                    // "services" and "readLaterServices" share one helper, so the two lists have
                    // the same element format.
                    writeServices(accountGroup.accounts);
                    num++;
                }
                if (accountGroup.pinnedAccounts != null) {
                    writeKey(num, "readLaterServices");
                    // Last field of this object, so the count is not advanced.
                    writeServices(accountGroup.pinnedAccounts);
                }
                writeChar('}');
            }
        } else if (o instanceof AppConfig) {
            writeAppConfig((AppConfig) o);
        } else if (o instanceof Endpoint) {
            writeEmbeddedVideoFormats((Endpoint) o);
        } else if (o instanceof TokenValue) {
            writeTokenValue((TokenValue) o);
        } else if (o instanceof Rule) {
            writeNameIdentifier((Rule) o);
        } else if (o instanceof Metadata) {
            Metadata metadata = (Metadata) o;
            if (metadata == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (metadata.title != null) {
                    // The JSON key names differ from the Java field names in this object. Any
                    // reader must match the keys written here, not the field names.
                    writeKey(0, "lastSectionId");
                    writeValue(metadata.title);
                    num = 1;
                }
                if (metadata.author != null) {
                    writeKey(num, "lastItemId");
                    writeValue(metadata.author);
                    num++;
                }
                if (metadata.source != null) {
                    writeKey(num, "lastItemSourceUrl");
                    writeValue(metadata.source);
                    num++;
                }
                if (metadata.category != null) {
                    writeKey(num, "lastItemSectionId");
                    writeValue(metadata.category);
                    num++;
                }
                if (metadata.language != null) {
                    writeKey(num, "lastEnteredScreen");
                    writeValue(metadata.language);
                }
                writeChar('}');
            }
        } else if (o instanceof PageSnapshot) {
            PageSnapshot pageSnapshot = (PageSnapshot) o;
            if (pageSnapshot == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (pageSnapshot.imageUrl != null) {
                    // Each field here is tested against its own default (null, 0 or false) and
                    // left out when equal to it.
                    writeKey(0, "imageURL");
                    writeValue(pageSnapshot.imageUrl);
                    num = 1;
                }
                if (pageSnapshot.width != 0) {
                    writeKey(num, "width");
                    writeValue(pageSnapshot.width);
                    num++;
                }
                if (pageSnapshot.height != 0) {
                    writeKey(num, "height");
                    writeValue(pageSnapshot.height);
                    num++;
                }
                if (pageSnapshot.perRow != 0) {
                    writeKey(num, "perRow");
                    writeValue(pageSnapshot.perRow);
                    num++;
                }
                if (pageSnapshot.showTitle) {
                    writeKey(num, "showTitle");
                    writeValue(pageSnapshot.showTitle);
                    num++;
                }
                if (pageSnapshot.showAuthor) {
                    writeKey(num, "showAuthor");
                    writeValue(pageSnapshot.showAuthor);
                    num++;
                }
                if (pageSnapshot.showAddButton) {
                    writeKey(num, "showAddButton");
                    writeValue(pageSnapshot.showAddButton);
                    num++;
                }
                if (pageSnapshot.section != null) {
                    writeKey(num, "section");
                    writeValue(pageSnapshot.section);
                    num++;
                }
                if (pageSnapshot.parent != null) {
                    writeKey(num, "childBrick");
                    // The last key is written without advancing the count.
                    writeValue(pageSnapshot.parent);
                }
                writeChar('}');
            }
        } else if (o instanceof Credentials) {
            writeSectionSource((Credentials) o);
        } else if (o instanceof FeedItem2) {
            writeItem((FeedItem2) o);
        } else if (o instanceof PlaceLocation) {
            writeLocation((PlaceLocation) o);
        } else if (o instanceof ItemList) {
            writeBlurb((ItemList) o);
        } else if (o instanceof FeedSource) {
            writeFeedItem((FeedSource) o);
        } else if (o instanceof Item) {
            writeLinkReference((Item) o);
        } else if (o instanceof CachedItem) {
            writeCategoryTab((CachedItem) o);
        } else if (o instanceof Link) {
            Link link = (Link) o;
            if (link == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (link.title != null) {
                    // Keys and fields are paired as written. The field url goes out under the key
                    // "title", so renaming either side changes the wire format.
                    writeKey(0, "remoteid");
                    writeValue(link.title);
                    num = 1;
                }
                if (link.url != null) {
                    writeKey(num, "title");
                    writeValue(link.url);
                }
                writeChar('}');
            }
        } else if (o instanceof Badge) {
            Badge badge = (Badge) o;
            if (badge == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (badge.type != null) {
                    writeKey(0, "type");
                    writeValue(badge.type);
                    num = 1;
                }
                if (badge.url != null) {
                    writeKey(num, "url");
                    writeValue(badge.url);
                    num++;
                }
                if (badge.domain != null) {
                    writeKey(num, "domain");
                    writeValue(badge.domain);
                    num++;
                }
                if (badge.display != null) {
                    writeKey(num, "display");
                    writeValue(badge.display);
                    num++;
                }
                if (badge.author != null) {
                    writeKey(num, "author");
                    writeValue(badge.author);
                    num++;
                }
                if (badge.language != null) {
                    writeKey(num, "language");
                    writeValue(badge.language);
                    num++;
                }
                if (badge.title != null) {
                    writeKey(num, "title");
                    writeValue(badge.title);
                    num++;
                }
                if (badge.fullscreen) {
                    writeKey(num, "fullscreen");
                    writeValue(badge.fullscreen);
                    num++;
                }
                // images and albumArt use the same list helper, so both come out as arrays of the
                // same element type.
                if (badge.images != null) {
                    writeKey(num, "images");
                    writeRemoteImageList(badge.images);
                    num++;
                }
                if (badge.albumArt != null) {
                    writeKey(num, "albumArt");
                    writeRemoteImageList(badge.albumArt);
                    num++;
                }
                if (badge.created != null) {
                    writeKey(num, "created");
                    writeValue(badge.created);
                    num++;
                }
                if (badge.expires != null) {
                    writeKey(num, "expires");
                    writeValue(badge.expires);
                    num++;
                }
                if (badge.itemCreated != null) {
                    writeKey(num, "itemcreated");
                    writeValue(badge.itemCreated);
                    num++;
                }
                if (badge.stats != null) {
                    writeKey(num, "stats");
                    // stats is handed to the generic value writer. Its JSON shape depends on that
                    // overload, not on a dedicated helper here.
                    writeValue(badge.stats);
                }
                writeChar('}');
            }
        } else if (o instanceof TextValue) {
            writeVersionInfo((TextValue) o);
        } else if (o instanceof ImageInfo) {
            writeDateValue((ImageInfo) o);
        } else if (o instanceof Cover) {
            writeMediaAttachment((Cover) o);
        } else if (o instanceof Counter) {
            writeRemoteImage((Counter) o);
        } else if (o instanceof Picture) {
            writeImageSizes((Picture) o);
        } else if (o instanceof Story) {
            writeStory((Story) o);
        } else if (o instanceof SectionIndex) {
            SectionIndex sectionIndex = (SectionIndex) o;
            if (sectionIndex == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (sectionIndex.byName != null) {
                    // The value of "lightboxes" is a JSON object built from the map, not an array.
                    writeKey(0, "lightboxes");
                    Map<String, NavPair> map = sectionIndex.byName;
                    if (map == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('{');
                        // num becomes the entry index inside the map and is not restored. That is
                        // only harmless because "lightboxes" is the only field.
                        num = 0;
                        // Entries come out in the map's own iteration order. A HashMap gives no
                        // fixed key order, and a LinkedHashMap gives insertion order.
                        for (Map.Entry<String, NavPair> entry : map.entrySet()) {
                            int num8 = num + 1;
                            if (num > 0) {
                                writeChar(',');
                            }
                            // The map key is written as a JSON string value, followed by a colon
                            // and the entry's value. Each key is written exactly once because map
                            // keys are unique.
                            writeValue(entry.getKey());
                            writeChar(':');
                            writeDeviceImages(entry.getValue());
                            num = num8;
                        }
                        writeChar('}');
                    }
                }
                writeChar('}');
            }
        } else if (o instanceof NavNode) {
            writeDevicePages((NavNode) o);
        } else if (o instanceof NavPair) {
            writeDeviceImages((NavPair) o);
        } else if (o instanceof NavLink) {
            writePageDescriptor((NavLink) o);
        } else if (o instanceof Blob) {
            writeTarget((Blob) o);
        } else if (o instanceof Magazine) {
            writeMagazine((Magazine) o);
        } else if (o instanceof MagazineList) {
            MagazineList magazineList = (MagazineList) o;
            if (magazineList == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                // This object has a single field, so it needs no counter and always passes 0.
                if (magazineList.items != null) {
                    writeKey(0, "stream");
                    writeItemList(magazineList.items);
                }
                writeChar('}');
            }
        } else if (o instanceof NavigationItem) {
            NavigationItem navigationItem = (NavigationItem) o;
            if (navigationItem == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (navigationItem.type != null) {
                    writeKey(0, "type");
                    // The enum-like type is written as its toString() text. The reader has to turn
                    // that text back into the type, so changing toString changes the output.
                    writeValue(navigationItem.type.toString());
                    num = 1;
                }
                if (navigationItem.titleText != null) {
                    writeKey(num, "title");
                    writeValue(navigationItem.titleText);
                    num++;
                }
                if (navigationItem.description != null) {
                    writeKey(num, "description");
                    writeValue(navigationItem.description);
                    num++;
                }
                if (navigationItem.icon != null) {
                    writeKey(num, "icon");
                    writeValue(navigationItem.icon);
                    num++;
                }
                if (navigationItem.isFavicon) {
                    writeKey(num, "isFavicon");
                    writeValue(navigationItem.isFavicon);
                    num++;
                }
                if (navigationItem.service != null) {
                    writeKey(num, "service");
                    writeValue(navigationItem.service);
                    num++;
                }
                if (navigationItem.remoteId != null) {
                    writeKey(num, "remoteid");
                    // remoteid goes through its own helper rather than the plain value writer.
                    writeRemoteId(navigationItem.remoteId);
                    num++;
                }
                if (navigationItem.titleSuffix != null) {
                    writeKey(num, "titleSuffix");
                    writeValue(navigationItem.titleSuffix);
                    num++;
                }
                if (navigationItem.sectionTitle != null) {
                    writeKey(num, "sectionTitle");
                    writeValue(navigationItem.sectionTitle);
                    num++;
                }
                if (navigationItem.unreadRemoteId != null) {
                    writeKey(num, "unreadRemoteid");
                    writeValue(navigationItem.unreadRemoteId);
                    num++;
                }
                if (navigationItem.imageUrlAlt != null) {
                    writeKey(num, "imageURL");
                    writeValue(navigationItem.imageUrlAlt);
                    num++;
                }
                if (navigationItem.verified) {
                    writeKey(num, "verified");
                    writeValue(navigationItem.verified);
                    num++;
                }
                if (navigationItem.unreadCount != 0) {
                    writeKey(num, "unreadCount");
                    writeValue(navigationItem.unreadCount);
                    num++;
                }
                if (navigationItem.showLogotypeImage) {
                    writeKey(num, "showLogotypeImage");
                    writeValue(navigationItem.showLogotypeImage);
                    num++;
                }
                if (navigationItem.enumerated) {
                    writeKey(num, "enumerated");
                    writeValue(navigationItem.enumerated);
                    num++;
                }
                if (navigationItem.isPrivate) {
                    writeKey(num, "private");
                    writeValue(navigationItem.isPrivate);
                    num++;
                }
                if (navigationItem.title3 != null) {
                    writeKey(num, "categoryList");
                    writeValue(navigationItem.title3);
                    num++;
                }
                // opacity, width and height are doubles, so 0.0 and -0.0 are both left out.
                if (navigationItem.opacity != 0.0d) {
                    writeKey(num, "categoryListWeight");
                    writeValue(navigationItem.opacity);
                    num++;
                }
                if (navigationItem.subtitle2 != null) {
                    writeKey(num, "version");
                    writeValue(navigationItem.subtitle2);
                    num++;
                }
                // createdAt and updatedAt are longs compared with 0L. A timestamp of 0 is never
                // written.
                if (navigationItem.createdAt != 0L) {
                    writeKey(num, "time");
                    writeValue(navigationItem.createdAt);
                    num++;
                }
                if (navigationItem.updatedAt != 0L) {
                    writeKey(num, "count");
                    writeValue(navigationItem.updatedAt);
                    num++;
                }
                if (navigationItem.imageUrl != null) {
                    writeKey(num, "category");
                    writeValue(navigationItem.imageUrl);
                    num++;
                }
                if (navigationItem.logoUrl != null) {
                    writeKey(num, "categoryTitle");
                    writeValue(navigationItem.logoUrl);
                    num++;
                }
                if (navigationItem.width != 0.0d) {
                    writeKey(num, "categoryWeight");
                    writeValue(navigationItem.width);
                    num++;
                }
                if (navigationItem.height != 0.0d) {
                    writeKey(num, "weight");
                    writeValue(navigationItem.height);
                    num++;
                }
                if (navigationItem.featured) {
                    writeKey(num, "flipster");
                    writeValue(navigationItem.featured);
                    num++;
                }
                if (navigationItem.color != null) {
                    writeKey(num, "feedType");
                    writeValue(navigationItem.color);
                    num++;
                }
                if (navigationItem.backgroundColor != null) {
                    writeKey(num, "userIdentifier");
                    writeValue(navigationItem.backgroundColor);
                    num++;
                }
                if (navigationItem.isDisabled) {
                    writeKey(num, "sponsored");
                    writeValue(navigationItem.isDisabled);
                    num++;
                }
                if (navigationItem.message != null) {
                    writeKey(num, "moreResult");
                    // "moreResult" is the last field and the count is not advanced after it.
                    writeValue(navigationItem.message);
                }
                writeChar('}');
            }
        } else if (o instanceof Group) {
            writeSearchResults((Group) o);
        } else if (o instanceof ContentSection) {
            writeSearchResultItem((ContentSection) o);
        } else if (o instanceof SectionPage) {
            SectionPage sectionPage = (SectionPage) o;
            if (sectionPage == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (sectionPage.sections != null) {
                    writeKey(0, "stream");
                    List<Group> list4 = sectionPage.sections;
                    if (list4 == null) {
                        writeValue(nullLiteral);
                    } else {
                        writeChar('[');
                        // The stream loop reuses num as the element index, so it has to be
                        // corrected once the array is closed.
                        num = 0;
                        for (Group group : list4) {
                            int num9 = num + 1;
                            if (num > 0) {
                                writeChar(',');
                            }
                            writeSearchResults(group);
                            num = num9;
                        }
                        writeChar(']');
                    }
                    // Reset to 1 because exactly one field, "stream", has been written. Without
                    // this reset, "code" would get the element count, for example 3 after three
                    // groups, instead of 1.
                    num = 1;
                }
                // Skipped when the page is 0. If stream is null as well, num is still 0 here and
                // "code" becomes the first key.
                if (sectionPage.page != 0) {
                    writeKey(num, "code");
                    writeValue(sectionPage.page);
                    num++;
                }
                if (sectionPage.timestamp != 0L) {
                    writeKey(num, "time");
                    writeValue(sectionPage.timestamp);
                }
                writeChar('}');
            }
        } else if (o instanceof SectionInfo) {
            writeSectionInfo((SectionInfo) o);
        } else if (o instanceof FolderList) {
            FolderList folderList = (FolderList) o;
            if (folderList == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (folderList.success) {
                    writeKey(0, "success");
                    writeValue(folderList.success);
                    num = 1;
                }
                if (folderList.code != 0) {
                    writeKey(num, "code");
                    writeValue(folderList.code);
                    num++;
                }
                if (folderList.message != null) {
                    writeKey(num, "message");
                    writeValue(folderList.message);
                    num++;
                }
                if (folderList.time != 0L) {
                    writeKey(num, "time");
                    writeValue(folderList.time);
                    num++;
                }
                if (folderList.errorCode != 0) {
                    writeKey(num, "errorcode");
                    writeValue(folderList.errorCode);
                    num++;
                }
                if (folderList.errorMessage != null) {
                    writeKey(num, "errormessage");
                    writeValue(folderList.errorMessage);
                    num++;
                }
                if (folderList.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    writeValue(folderList.displayMessage);
                    num++;
                }
                if (folderList.children != null) {
                    writeKey(num, "results");
                    // results and items share the section-info list helper, so both have the same
                    // element format.
                    writeSectionInfoList(folderList.children);
                    num++;
                }
                if (folderList.fallbackChildren != null) {
                    writeKey(num, "items");
                    writeSectionInfoList(folderList.fallbackChildren);
                    num++;
                }
                if (folderList.title != null) {
                    writeKey(num, "pageKey");
                    writeValue(folderList.title);
                }
                writeChar('}');
            }
        } else if (o instanceof Layout) {
            Layout layout = (Layout) o;
            if (layout == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (layout.title != null) {
                    writeKey(0, "name");
                    writeValue(layout.title);
                    num = 1;
                }
                if (layout.subtitle != null) {
                    writeKey(num, "description");
                    writeValue(layout.subtitle);
                    num++;
                }
                if (layout.tags != null) {
                    writeKey(num, "types");
                    writeStringList(layout.tags);
                    num++;
                }
                if (layout.columns != 0) {
                    writeKey(num, "minWidthDp");
                    writeValue(layout.columns);
                    num++;
                }
                if (layout.rows != 0) {
                    writeKey(num, "minHeightDp");
                    writeValue(layout.rows);
                    num++;
                }
                // The skip value for minSpan is Integer.MAX_VALUE. A 0 is written, and MAX_VALUE
                // is left out, so the reader must default this field to MAX_VALUE to get it back.
                if (layout.minSpan != Integer.MAX_VALUE) {
                    writeKey(num, "maxWidthDp");
                    writeValue(layout.minSpan);
                    num++;
                }
                // The same rule as for minSpan: maxSpan is left out only when it equals
                // Integer.MAX_VALUE.
                if (layout.maxSpan != Integer.MAX_VALUE) {
                    writeKey(num, "maxHeightDp");
                    writeValue(layout.maxSpan);
                    num++;
                }
                // ratio is a double and is left out at 0.0 or -0.0.
                if (layout.ratio != 0.0d) {
                    writeKey(num, "maxFrequency");
                    writeValue(layout.ratio);
                    num++;
                }
                if (layout.vertical) {
                    writeKey(num, "dontUseNormally");
                    writeValue(layout.vertical);
                    num++;
                }
                if (layout.slots != null) {
                    writeKey(num, "areas");
                    writePlacementList(layout.slots);
                    num++;
                }
                if (layout.compactSlots != null) {
                    writeKey(num, "areasLandscape");
                    writePlacementList(layout.compactSlots);
                    num++;
                }
                if (layout.compact) {
                    writeKey(num, "allowedAsFirstPage");
                    writeValue(layout.compact);
                    num++;
                }
                if (layout.hasHeader) {
                    writeKey(num, "allowedAsFirstPageForPriorityOrdered");
                    writeValue(layout.hasHeader);
                    num++;
                }
                if (layout.hasFooter) {
                    writeKey(num, "tweetlist");
                    // "tweetlist" is the last key, so the count is not advanced.
                    writeValue(layout.hasFooter);
                }
                writeChar('}');
            }
        } else if (o instanceof LayoutSlot) {
            writePlacement((LayoutSlot) o);
        } else if (o instanceof Group2) {
            writeGroup((Group2) o);
        } else if (o instanceof GroupMetric) {
            writeMetric((GroupMetric) o);
        } else if (o instanceof Metering) {
            writeRenderHint((Metering) o);
        } else if (o instanceof ResultCallback) {
            ResultCallback resultCallback = (ResultCallback) o;
            if (resultCallback == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (resultCallback.success) {
                    writeKey(0, "success");
                    writeValue(resultCallback.success);
                    num = 1;
                }
                if (resultCallback.code != 0) {
                    writeKey(num, "code");
                    writeValue(resultCallback.code);
                    num++;
                }
                if (resultCallback.message != null) {
                    writeKey(num, "message");
                    writeValue(resultCallback.message);
                    num++;
                }
                if (resultCallback.time != 0L) {
                    writeKey(num, "time");
                    writeValue(resultCallback.time);
                    num++;
                }
                if (resultCallback.errorCode != 0) {
                    writeKey(num, "errorcode");
                    writeValue(resultCallback.errorCode);
                    num++;
                }
                if (resultCallback.errorMessage != null) {
                    writeKey(num, "errormessage");
                    writeValue(resultCallback.errorMessage);
                    num++;
                }
                if (resultCallback.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    writeValue(resultCallback.displayMessage);
                    num++;
                }
                if (resultCallback.sourceMagazineUrl != null) {
                    writeKey(num, "sourceMagazineURL");
                    writeValue(resultCallback.sourceMagazineUrl);
                }
                writeChar('}');
            }
        } else if (o instanceof Feed) {
            writeFeed((Feed) o);
        } else if (o instanceof UsageEvent) {
            UsageEvent usageEvent = (UsageEvent) o;
            if (usageEvent == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (usageEvent.eventAction != null) {
                    writeKey(0, "event_action");
                    // eventAction, eventCategory and prodType are written as their toString()
                    // text, not through a nested writer.
                    writeValue(usageEvent.eventAction.toString());
                    num = 1;
                }
                if (usageEvent.eventCategory != null) {
                    writeKey(num, "event_category");
                    writeValue(usageEvent.eventCategory.toString());
                    num++;
                }
                if (usageEvent.prodType != null) {
                    writeKey(num, "prod_type");
                    writeValue(usageEvent.prodType.toString());
                    num++;
                }
                // eventData and properties go to the generic value writer. Their output depends on
                // the runtime type handed to that overload.
                if (usageEvent.eventData != null) {
                    writeKey(num, "event_data");
                    writeValue(usageEvent.eventData);
                    num++;
                }
                if (usageEvent.properties != null) {
                    writeKey(num, "properties");
                    writeValue(usageEvent.properties);
                }
                writeChar('}');
            }
        } else if (o instanceof LogEvent) {
            writeLogEvent((LogEvent) o);
        } else if (o instanceof ApiResponse) {
            writeApiResponse((ApiResponse) o);
        } else if (o instanceof UserListResult) {
            UserListResult userListResult = (UserListResult) o;
            if (userListResult == null) {
                writeValue(nullLiteral);
            } else {
                writeChar('{');
                num = 0;
                if (userListResult.success) {
                    writeKey(0, "success");
                    writeValue(userListResult.success);
                    num = 1;
                }
                if (userListResult.code != 0) {
                    writeKey(num, "code");
                    writeValue(userListResult.code);
                    num++;
                }
                if (userListResult.message != null) {
                    writeKey(num, "message");
                    writeValue(userListResult.message);
                    num++;
                }
                if (userListResult.time != 0L) {
                    writeKey(num, "time");
                    writeValue(userListResult.time);
                    num++;
                }
                if (userListResult.errorCode != 0) {
                    writeKey(num, "errorcode");
                    writeValue(userListResult.errorCode);
                    num++;
                }
                if (userListResult.errorMessage != null) {
                    writeKey(num, "errormessage");
                    writeValue(userListResult.errorMessage);
                    num++;
                }
                if (userListResult.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    writeValue(userListResult.displayMessage);
                    num++;
                }
                if (userListResult.items != null) {
                    writeKey(num, "items");
                    // items go through the link-reference list helper, so each element has that
                    // writer's format.
                    writeLinkReferenceList(userListResult.items);
                    num++;
                }
                if (userListResult.pageKey != null) {
                    writeKey(num, "pageKey");
                    writeValue(userListResult.pageKey);
                }
                writeChar('}');
            }
        } else if (o instanceof Catalog) {
            writeUserProfile((Catalog) o);
        } else if (o instanceof Cookie2) {
            writeCookie((Cookie2) o);
        } else if (o instanceof LayoutInfo) {
            writeServiceState((LayoutInfo) o);
        } else if (o instanceof UserPayload) {
            writeUserPayload((UserPayload) o);
        } else if (o instanceof UserState) {
            writeUserState((UserState) o);
        } else if (o instanceof UserSettings) {
            writeUserSettings((UserSettings) o);
        } else if (o instanceof MutedAuthor) {
            writeMutedAuthor((MutedAuthor) o);
        } else if (o instanceof SyncRecord) {
            writeSyncRecord((SyncRecord) o);
        } else if (o instanceof FlapStatus) {
            writeFlapStatus((FlapStatus) o);
        } else if (o instanceof SectionMetadata) {
            writeFeedConfig((SectionMetadata) o);
        } else {
            // Anything not matched above is handed to JsonWriter2. A new model type has to be
            // added to this chain, or it is written by whatever the parent does with an unknown
            // object.
            super.writeObject(o);
        }
    }
}
