/*
 * Turns the app's model objects into JSON text written as UTF-8 to an output stream. writeObject
 * is the entry point: it tests its argument against each model type in turn and either writes that
 * type inline or hands it to a private writer, and anything unmatched goes to BaseJsonWriter.
 * Almost every object writer follows one pattern: a null object gives nullLiteral; otherwise '{',
 * then only the fields that differ from their default, each preceded by writeKey with the count of
 * keys already written, then '}'. List writers put a comma between elements, and the static
 * serialize and toJsonBytes helpers each run a fresh writer over a ByteArrayOutputStream and
 * return its bytes.
 */
package flipboard.json;

import flipboard.io.NetworkLogEntry;
import flipboard.io.Utf8Writer;
import flipboard.model.AccountGroup;
import flipboard.model.AdButtonInfo;
import flipboard.model.AdHotSpot;
import flipboard.model.AlsoFlippedResult;
import flipboard.model.ApiResponse;
import flipboard.model.AppConfig;
import flipboard.model.AppVersionInfo;
import flipboard.model.Author;
import flipboard.model.Badge;
import flipboard.model.Blob;
import flipboard.model.Brick;
import flipboard.model.CachedItem;
import flipboard.model.Catalog;
import flipboard.model.CategoryItem;
import flipboard.model.CoachMark;
import flipboard.model.ColorScheme;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.Condition;
import flipboard.model.ConditionalSection;
import flipboard.model.ConditionalSectionConditions;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigContentGuide;
import flipboard.model.ConfigEdition;
import flipboard.model.ConfigHints;
import flipboard.model.ConfigPopularSearchCategory;
import flipboard.model.ConfigPopularSearches;
import flipboard.model.ConfigSection;
import flipboard.model.ConfigServiceSetting;
import flipboard.model.ContentSection;
import flipboard.model.ServiceCookie;
import flipboard.model.Counter;
import flipboard.model.Cover;
import flipboard.model.FeedArticle;
import flipboard.model.Endpoint;
import flipboard.model.Feed;
import flipboard.model.FeedItem;
import flipboard.model.FeedSource;
import flipboard.model.FolderEntry;
import flipboard.model.FolderList;
import flipboard.model.SidebarGroup;
import flipboard.model.Group;
import flipboard.model.GroupMetric;
import flipboard.model.ImageAsset;
import flipboard.model.ImageInfo;
import flipboard.model.Item;
import flipboard.model.ItemList;
import flipboard.model.ItemPage;
import flipboard.model.Layout;
import flipboard.model.LayoutInfo;
import flipboard.model.LayoutSlot;
import flipboard.model.Link;
import flipboard.model.LogEvent;
import flipboard.model.Magazine;
import flipboard.model.MagazineList;
import flipboard.model.Metadata;
import flipboard.model.Metering;
import flipboard.model.MutedAuthor;
import flipboard.model.NavLink;
import flipboard.model.NavNode;
import flipboard.model.NavPair;
import flipboard.model.NavigationItem;
import flipboard.model.PageSnapshot;
import flipboard.model.Picture;
import flipboard.model.PlaceLocation;
import flipboard.model.ErrorResult;
import flipboard.model.Rule;
import flipboard.model.SectionIndex;
import flipboard.model.SectionPage;
import flipboard.model.SocialAccount;
import flipboard.model.ContributorInvite;
import flipboard.model.SyncRecord;
import flipboard.model.TextValue;
import flipboard.model.TokenValue;
import flipboard.model.UsageEvent;
import flipboard.model.UserListResult;
import flipboard.model.UserPayload;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.service.FlapStatus;
import flipboard.service.SectionMetadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;

// JSON writer for the model types. writeObject sends each supported type to the writer
// method that serializes it, and writes some of the types inline.
public final class JsonWriter extends BaseJsonWriter {
    /**
     * Wraps the caller's stream in a Utf8Writer and passes it to BaseJsonWriter. Every write,
     * writeKey and writeObject call in this class goes through the base class, so the bytes that
     * reach out are the UTF-8 form of what these methods emit. Each static helper below builds a
     * new instance around its own ByteArrayOutputStream, so no writer state is carried from one
     * helper call to the next.
     */
    public JsonWriter(OutputStream out) {
        super(new Utf8Writer(out));
    }

    // Fields at their default values are left out; num counts the fields already written.
    @Override
    public final void writeObject(Object o) throws IOException {
        // num counts the keys already written to the object an inline branch is building and is
        // handed to writeKey with each key. It is declared once for the whole method. Each inline
        // branch sets it to 0 before its first field, so a value left over from another branch is
        // never used.
        int num;
        // A chain of instanceof tests in which the first match wins. The cast fixes the private
        // overload at compile time, which is how ContributorInvite, Magazine, FolderEntry and
        // UserState reach their own writeAuthorInfo, writeItem, writeSectionInfo and
        // writeApiResponse variants. If one model type ever extends another, the subclass test has
        // to come earlier, or the subclass is written with the parent's keys. A null o fails every
        // test and reaches super.writeObject at the end.
        if (o instanceof NetworkLogEntry) {
            writeNetworkLogEntry((NetworkLogEntry) o);
        } else if (o instanceof ImageAsset) {
            // ImageAsset is written inline, and its field names differ from its JSON keys: url
            // goes out as ad_type, urls as click_tracking_urls, thumbnailUrls as
            // impression_tracking_urls, variants as assets, rendition as button_info, altText as
            // impression_value and selectedIndex as min_pages_before_shown. Readers depend on the
            // key strings, so renaming a Java field changes nothing in the output, while changing
            // a key string changes the JSON.
            ImageAsset imageAsset = (ImageAsset) o;
            if (imageAsset == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                // The first field checked is keyed with a literal 0 and sets num to 1 directly,
                // and every later field passes num and then increments it. With only urls and
                // selectedIndex set, writeKey sees 0 for click_tracking_urls and 1 for
                // min_pages_before_shown, because the url block was skipped and num was still 0
                // when urls was written.
                if (imageAsset.url != null) {
                    writeKey(0, "ad_type");
                    write(imageAsset.url);
                    num = 1;
                }
                if (imageAsset.urls != null) {
                    writeKey(num, "click_tracking_urls");
                    // urls and thumbnailUrls go back through writeObject, so how they appear
                    // depends on whichever branch of this chain, or the base class, matches their
                    // runtime type.
                    writeObject(imageAsset.urls);
                    num++;
                }
                if (imageAsset.thumbnailUrls != null) {
                    writeKey(num, "impression_tracking_urls");
                    writeObject(imageAsset.thumbnailUrls);
                    num++;
                }
                if (imageAsset.variants != null) {
                    writeKey(num, "assets");
                    // The assets array is built inline. index counts the elements already written,
                    // and a comma precedes every element after the first, so three pages give
                    // [p0,p1,p2] and an empty list gives []. Each element goes to writeItemPage,
                    // which writes a null element as nullLiteral, so the array holds one entry per
                    // list element.
                    List<ItemPage> variants = imageAsset.variants;
                    if (variants == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        int index = 0;
                        for (ItemPage itemPage : variants) {
                            int next = index + 1;
                            if (index > 0) {
                                write(',');
                            }
                            writeItemPage(itemPage);
                            index = next;
                        }
                        write(']');
                    }
                    num++;
                }
                // rendition is an AdButtonInfo, written by writeAdButtonInfo in the same way as a
                // top-level AdButtonInfo passed to writeObject.
                if (imageAsset.rendition != null) {
                    writeKey(num, "button_info");
                    writeAdButtonInfo(imageAsset.rendition);
                    num++;
                }
                if (imageAsset.altText != null) {
                    writeKey(num, "impression_value");
                    write(imageAsset.altText);
                    num++;
                }
                // selectedIndex uses -1 rather than 0 as its default, so an index of 0 is written
                // and only -1 is left out. It is the last field of this object, so num is not
                // advanced afterwards.
                if (imageAsset.selectedIndex != -1) {
                    writeKey(num, "min_pages_before_shown");
                    write(imageAsset.selectedIndex);
                }
                write('}');
            }
        } else if (o instanceof ItemPage) {
            // ItemPage objects arrive here directly and also as elements of ImageAsset.variants.
            // Both paths use writeItemPage, so a change to that method affects both outputs.
            writeItemPage((ItemPage) o);
        } else if (o instanceof ColorScheme) {
            writeActionButton((ColorScheme) o);
        } else if (o instanceof AdButtonInfo) {
            writeAdButtonInfo((AdButtonInfo) o);
        } else if (o instanceof AdHotSpot) {
            writeHotSpot((AdHotSpot) o);
        } else if (o instanceof AlsoFlippedResult) {
            // AlsoFlippedResult begins with the seven header fields shared with CommentaryResult,
            // FolderList, ErrorResult, UserListResult and writeApiResponse, in the same order:
            // success, code, message, time, errorcode, errormessage, displaymessage. Its items
            // list then goes out under results as an array of FeedItem written by
            // writeFeedItemList.
            AlsoFlippedResult alsoFlippedResult = (AlsoFlippedResult) o;
            if (alsoFlippedResult == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                // success is written only when true, so a reader has to treat a missing success
                // key as false. Likewise code and errorcode are omitted at 0, and the three
                // message strings are omitted when null.
                if (alsoFlippedResult.success) {
                    writeKey(0, "success");
                    write(alsoFlippedResult.success);
                    num = 1;
                }
                if (alsoFlippedResult.code != 0) {
                    writeKey(num, "code");
                    write(alsoFlippedResult.code);
                    num++;
                }
                if (alsoFlippedResult.message != null) {
                    writeKey(num, "message");
                    write(alsoFlippedResult.message);
                    num++;
                }
                // time is compared with 0L, so a timestamp of exactly 0 cannot be told apart from
                // an absent one in the output.
                if (alsoFlippedResult.time != 0L) {
                    writeKey(num, "time");
                    write(alsoFlippedResult.time);
                    num++;
                }
                if (alsoFlippedResult.errorCode != 0) {
                    writeKey(num, "errorcode");
                    write(alsoFlippedResult.errorCode);
                    num++;
                }
                if (alsoFlippedResult.errorMessage != null) {
                    writeKey(num, "errormessage");
                    write(alsoFlippedResult.errorMessage);
                    num++;
                }
                if (alsoFlippedResult.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    write(alsoFlippedResult.displayMessage);
                    num++;
                }
                // items is the last field, so num is not incremented after it. An empty list still
                // gives "results":[], because only null is skipped.
                if (alsoFlippedResult.items != null) {
                    writeKey(num, "results");
                    writeFeedItemList(alsoFlippedResult.items);
                }
                write('}');
            }
        } else if (o instanceof Author) {
            writeAuthorInfo((Author) o);
        } else if (o instanceof Brick) {
            writeImageGrid((Brick) o);
        } else if (o instanceof CommentaryResult) {
            // CommentaryResult has the same seven header fields as AlsoFlippedResult, followed by
            // items, an array of CommentaryItem objects that writeItemStats writes one by one.
            CommentaryResult commentaryResult = (CommentaryResult) o;
            if (commentaryResult == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (commentaryResult.success) {
                    writeKey(0, "success");
                    write(commentaryResult.success);
                    num = 1;
                }
                if (commentaryResult.code != 0) {
                    writeKey(num, "code");
                    write(commentaryResult.code);
                    num++;
                }
                if (commentaryResult.message != null) {
                    writeKey(num, "message");
                    write(commentaryResult.message);
                    num++;
                }
                if (commentaryResult.time != 0L) {
                    writeKey(num, "time");
                    write(commentaryResult.time);
                    num++;
                }
                if (commentaryResult.errorCode != 0) {
                    writeKey(num, "errorcode");
                    write(commentaryResult.errorCode);
                    num++;
                }
                if (commentaryResult.errorMessage != null) {
                    writeKey(num, "errormessage");
                    write(commentaryResult.errorMessage);
                    num++;
                }
                if (commentaryResult.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    write(commentaryResult.displayMessage);
                    num++;
                }
                if (commentaryResult.items != null) {
                    writeKey(num, "items");
                    // The array loop reuses num as its element counter. After the loop num no
                    // longer counts object keys, and nothing reads it, because items is the last
                    // field of this object. A field appended after items would need its own count
                    // to get the right separator index.
                    List<CommentaryItem> items = commentaryResult.items;
                    if (items == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        num = 0;
                        for (CommentaryItem commentaryItem : items) {
                            int next = num + 1;
                            if (num > 0) {
                                write(',');
                            }
                            // writeItemStats writes a null element as nullLiteral, so the array
                            // has exactly as many entries as the list, with nulls kept in their
                            // positions.
                            writeItemStats(commentaryItem);
                            num = next;
                        }
                        write(']');
                    }
                }
                write('}');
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
            // ConfigContentGuide has two arrays: sections, a list of CategoryItem, and editions, a
            // list of ConfigEdition. A separate counter, index, numbers the array elements, so num
            // keeps counting the keys of the enclosing object.
            ConfigContentGuide configContentGuide = (ConfigContentGuide) o;
            if (configContentGuide == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                int index = 0;
                if (configContentGuide.sections != null) {
                    writeKey(0, "sections");
                    List<CategoryItem> list = configContentGuide.sections;
                    if (list == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        // index is set back to 0 before each array, so the first element of the
                        // editions array gets no leading comma even when sections had elements.
                        index = 0;
                        for (CategoryItem categoryItem : list) {
                            int next = index + 1;
                            if (index > 0) {
                                write(',');
                            }
                            writeSectionInfo(categoryItem);
                            index = next;
                        }
                        write(']');
                    }
                    // sections is the first field, so after writing it num is set straight to 1
                    // instead of being incremented. editions then gets index 1 if sections was
                    // written and 0 if it was not.
                    num = 1;
                }
                if (configContentGuide.editions != null) {
                    writeKey(num, "editions");
                    List<ConfigEdition> editions = configContentGuide.editions;
                    if (editions == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        index = 0;
                        for (ConfigEdition configEdition : editions) {
                            int next = index + 1;
                            if (index > 0) {
                                write(',');
                            }
                            writeEditionInfo(configEdition);
                            index = next;
                        }
                        write(']');
                    }
                }
                write('}');
            }
        } else if (o instanceof ConfigEdition) {
            writeEditionInfo((ConfigEdition) o);
        } else if (o instanceof AppVersionInfo) {
            // categories goes out as SectionsToChooseFrom and serviceSections as DefaultSections.
            // Both are arrays of CachedItem written by writeCategoryTabList, and DefaultSections
            // gets key index 1 only when SectionsToChooseFrom was written.
            AppVersionInfo appVersionInfo = (AppVersionInfo) o;
            if (appVersionInfo == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (appVersionInfo.categories != null) {
                    writeKey(0, "SectionsToChooseFrom");
                    writeCategoryTabList(appVersionInfo.categories);
                    num = 1;
                }
                if (appVersionInfo.serviceSections != null) {
                    writeKey(num, "DefaultSections");
                    writeCategoryTabList(appVersionInfo.serviceSections);
                }
                write('}');
            }
        } else if (o instanceof CategoryItem) {
            writeSectionInfo((CategoryItem) o);
        } else if (o instanceof ConfigHints) {
            // ConfigHints writes two doubles under hintsPerSessionFrequencyCap and
            // hintSeparationTimeInterval, then hints, an array of CoachMark objects that
            // writeCoachMark writes.
            ConfigHints configHints = (ConfigHints) o;
            if (configHints == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                // The double tests are exact, so 0.0 and -0.0 are left out (0.0 == -0.0 in Java)
                // while any other value, however small, is written. For example, 0.001 gives
                // "hintsPerSessionFrequencyCap":0.001.
                if (configHints.frequencyCap != 0.0d) {
                    writeKey(0, "hintsPerSessionFrequencyCap");
                    write(configHints.frequencyCap);
                    num = 1;
                }
                if (configHints.separationTimeInterval != 0.0d) {
                    writeKey(num, "hintSeparationTimeInterval");
                    write(configHints.separationTimeInterval);
                    num++;
                }
                if (configHints.hints != null) {
                    writeKey(num, "hints");
                    List<CoachMark> hints = configHints.hints;
                    if (hints == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        // As in the CommentaryResult branch, num is reused as the element counter.
                        // hints is the last field, so the object's key count is no longer needed
                        // once the array starts.
                        num = 0;
                        for (CoachMark coachMark : hints) {
                            int next = num + 1;
                            if (num > 0) {
                                write(',');
                            }
                            writeCoachMark(coachMark);
                            num = next;
                        }
                        write(']');
                    }
                }
                write('}');
            }
        } else if (o instanceof Condition) {
            writeCondition((Condition) o);
        } else if (o instanceof CoachMark) {
            writeCoachMark((CoachMark) o);
        } else if (o instanceof ConfigPopularSearches) {
            // title comes first and then categories, an array whose elements writeExampleSet
            // writes. An empty categories list gives "categories":[]; a null one leaves the key
            // out.
            ConfigPopularSearches configPopularSearches = (ConfigPopularSearches) o;
            if (configPopularSearches == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (configPopularSearches.title != null) {
                    writeKey(0, "title");
                    write(configPopularSearches.title);
                    num = 1;
                }
                if (configPopularSearches.categories != null) {
                    writeKey(num, "categories");
                    List<ConfigPopularSearchCategory> categories = configPopularSearches.categories;
                    if (categories == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        // num doubles as the element counter here. categories is the final field,
                        // so the object's key count is not needed after this point.
                        num = 0;
                        for (ConfigPopularSearchCategory configPopularSearchCategory : categories) {
                            int next = num + 1;
                            if (num > 0) {
                                write(',');
                            }
                            writeExampleSet(configPopularSearchCategory);
                            num = next;
                        }
                        write(']');
                    }
                }
                write('}');
            }
        } else if (o instanceof ConfigPopularSearchCategory) {
            writeExampleSet((ConfigPopularSearchCategory) o);
        } else if (o instanceof ConfigSection) {
            // A top-level ConfigSection is written by writeSection, the same method that
            // writeSectionList uses for nested sections, so both have an identical key set.
            writeSection((ConfigSection) o);
        } else if (o instanceof SocialAccount) {
            // SocialAccount goes to writeService. A list of them, as inside AccountGroup, goes
            // through writeServices, which calls the same method for each element.
            writeService((SocialAccount) o);
        } else if (o instanceof ConfigServiceSetting) {
            writeTextGroup((ConfigServiceSetting) o);
        } else if (o instanceof AccountGroup) {
            // AccountGroup writes title, description and icon, then pageNumber under the key
            // version, and then accounts and pinnedAccounts as services and readLaterServices. The
            // last two are arrays of SocialAccount built by writeServices.
            AccountGroup accountGroup = (AccountGroup) o;
            if (accountGroup == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (accountGroup.title != null) {
                    writeKey(0, "title");
                    write(accountGroup.title);
                    num = 1;
                }
                if (accountGroup.description != null) {
                    writeKey(num, "description");
                    write(accountGroup.description);
                    num++;
                }
                if (accountGroup.icon != null) {
                    writeKey(num, "icon");
                    write(accountGroup.icon);
                    num++;
                }
                // isFavicon is written only when true, so the key is absent for false. The same
                // rule applies to every boolean in this class whose default is false.
                if (accountGroup.isFavicon) {
                    writeKey(num, "isFavicon");
                    write(accountGroup.isFavicon);
                    num++;
                }
                if (accountGroup.pageNumber != 0) {
                    writeKey(num, "version");
                    write(accountGroup.pageNumber);
                    num++;
                }
                if (accountGroup.accounts != null) {
                    writeKey(num, "services");
                    writeServices(accountGroup.accounts);
                    num++;
                }
                if (accountGroup.pinnedAccounts != null) {
                    writeKey(num, "readLaterServices");
                    writeServices(accountGroup.pinnedAccounts);
                }
                write('}');
            }
        } else if (o instanceof AppConfig) {
            // A top-level AppConfig and each nested AppConfig inside its override maps go through
            // writeAppConfig, so both use one key list and one set of defaults.
            writeAppConfig((AppConfig) o);
        } else if (o instanceof Endpoint) {
            writeEmbeddedVideoFormats((Endpoint) o);
        } else if (o instanceof TokenValue) {
            writeCdnPrefix((TokenValue) o);
        } else if (o instanceof Rule) {
            writeNameIdentifier((Rule) o);
        } else if (o instanceof Metadata) {
            // The five string fields map to keys in order: title to lastSectionId, author to
            // lastItemId, source to lastItemSourceUrl, category to lastItemSectionId and language
            // to lastEnteredScreen. A reader keyed on these names depends on this mapping, not on
            // the Java field names.
            Metadata metadata = (Metadata) o;
            if (metadata == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (metadata.title != null) {
                    writeKey(0, "lastSectionId");
                    write(metadata.title);
                    num = 1;
                }
                if (metadata.author != null) {
                    writeKey(num, "lastItemId");
                    write(metadata.author);
                    num++;
                }
                if (metadata.source != null) {
                    writeKey(num, "lastItemSourceUrl");
                    write(metadata.source);
                    num++;
                }
                if (metadata.category != null) {
                    writeKey(num, "lastItemSectionId");
                    write(metadata.category);
                    num++;
                }
                if (metadata.language != null) {
                    writeKey(num, "lastEnteredScreen");
                    write(metadata.language);
                }
                write('}');
            }
        } else if (o instanceof PageSnapshot) {
            // PageSnapshot writes the same layout keys as writeImageGrid and writeImageRow
            // (imageURL, width, height, perRow and the three show flags), plus two nested values:
            // section and childBrick.
            PageSnapshot pageSnapshot = (PageSnapshot) o;
            if (pageSnapshot == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (pageSnapshot.imageUrl != null) {
                    writeKey(0, "imageURL");
                    write(pageSnapshot.imageUrl);
                    num = 1;
                }
                if (pageSnapshot.width != 0) {
                    writeKey(num, "width");
                    write(pageSnapshot.width);
                    num++;
                }
                if (pageSnapshot.height != 0) {
                    writeKey(num, "height");
                    write(pageSnapshot.height);
                    num++;
                }
                if (pageSnapshot.perRow != 0) {
                    writeKey(num, "perRow");
                    write(pageSnapshot.perRow);
                    num++;
                }
                if (pageSnapshot.showTitle) {
                    writeKey(num, "showTitle");
                    write(pageSnapshot.showTitle);
                    num++;
                }
                if (pageSnapshot.showAuthor) {
                    writeKey(num, "showAuthor");
                    write(pageSnapshot.showAuthor);
                    num++;
                }
                if (pageSnapshot.showAddButton) {
                    writeKey(num, "showAddButton");
                    write(pageSnapshot.showAddButton);
                    num++;
                }
                // section goes through writeObject, so its output depends on its runtime type. A
                // ConfigSection, for example, is written by writeSection.
                if (pageSnapshot.section != null) {
                    writeKey(num, "section");
                    writeObject(pageSnapshot.section);
                    num++;
                }
                // parent goes out under childBrick through writeObject. If it holds another
                // PageSnapshot, this branch runs again for it, one level deeper for each nested
                // object, so a chain of snapshots is written as nested objects.
                if (pageSnapshot.parent != null) {
                    writeKey(num, "childBrick");
                    writeObject(pageSnapshot.parent);
                }
                write('}');
            }
        } else if (o instanceof FeedArticle) {
            // FeedArticle goes to writeSectionSource, whose four fields keep their own names as
            // keys.
            writeSectionSource((FeedArticle) o);
        } else if (o instanceof FeedItem) {
            // FeedItem goes to writeItem(FeedItem). Nested FeedItem lists and links inside an item
            // go straight to that method, not back through this chain.
            writeItem((FeedItem) o);
        } else if (o instanceof PlaceLocation) {
            writeLocation((PlaceLocation) o);
        } else if (o instanceof ItemList) {
            // ItemList goes to writeBlurb, which writes its title as text and its items as
            // sectionLinks.
            writeBlurb((ItemList) o);
        } else if (o instanceof FeedSource) {
            // FeedSource objects go to the method named writeFeedItem, which takes a FeedSource
            // parameter. FeedItem objects go to writeItem instead.
            writeFeedItem((FeedSource) o);
        } else if (o instanceof Item) {
            // Item goes to writeLinkReference. Lists of Item elsewhere use writeLinkReferenceList,
            // which calls the same method for each element.
            writeLinkReference((Item) o);
        } else if (o instanceof CachedItem) {
            writeCategoryTab((CachedItem) o);
        } else if (o instanceof Link) {
            // Link has two fields, written under swapped-looking keys: title goes out as remoteid
            // and url as title.
            Link link = (Link) o;
            if (link == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (link.title != null) {
                    writeKey(0, "remoteid");
                    write(link.title);
                    num = 1;
                }
                if (link.url != null) {
                    writeKey(num, "title");
                    write(link.url);
                }
                write('}');
            }
        } else if (o instanceof Badge) {
            // Badge writes its string fields and fullscreen first, then images and albumArt as
            // arrays of Cover through writeRemoteImageList, and last created, expires, itemcreated
            // and stats, each nested through writeObject.
            Badge badge = (Badge) o;
            if (badge == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (badge.type != null) {
                    writeKey(0, "type");
                    write(badge.type);
                    num = 1;
                }
                if (badge.url != null) {
                    writeKey(num, "url");
                    write(badge.url);
                    num++;
                }
                if (badge.domain != null) {
                    writeKey(num, "domain");
                    write(badge.domain);
                    num++;
                }
                if (badge.display != null) {
                    writeKey(num, "display");
                    write(badge.display);
                    num++;
                }
                if (badge.author != null) {
                    writeKey(num, "author");
                    write(badge.author);
                    num++;
                }
                if (badge.language != null) {
                    writeKey(num, "language");
                    write(badge.language);
                    num++;
                }
                if (badge.title != null) {
                    writeKey(num, "title");
                    write(badge.title);
                    num++;
                }
                if (badge.fullscreen) {
                    writeKey(num, "fullscreen");
                    write(badge.fullscreen);
                    num++;
                }
                // images and albumArt share writeRemoteImageList, so each Cover in either list is
                // written by writeRemoteImage with the same keys.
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
                // created, expires and itemCreated go through writeObject, so if they hold
                // TextValue objects they come out as {"$date":...} objects from writeDateValue.
                if (badge.created != null) {
                    writeKey(num, "created");
                    writeObject(badge.created);
                    num++;
                }
                if (badge.expires != null) {
                    writeKey(num, "expires");
                    writeObject(badge.expires);
                    num++;
                }
                if (badge.itemCreated != null) {
                    writeKey(num, "itemcreated");
                    writeObject(badge.itemCreated);
                    num++;
                }
                if (badge.stats != null) {
                    writeKey(num, "stats");
                    writeObject(badge.stats);
                }
                write('}');
            }
        } else if (o instanceof TextValue) {
            // TextValue goes to writeDateValue, which wraps its value in a one-key object.
            writeDateValue((TextValue) o);
        } else if (o instanceof ImageInfo) {
            writeMediaAttachment((ImageInfo) o);
        } else if (o instanceof Cover) {
            writeRemoteImage((Cover) o);
        } else if (o instanceof Counter) {
            writeVersionInfo((Counter) o);
        } else if (o instanceof Picture) {
            // Picture goes to writeImageSizes, which maps each URL field to a size key.
            writeImageSizes((Picture) o);
        } else if (o instanceof ContributorInvite) {
            // ContributorInvite shares the method name writeAuthorInfo with Author, but the cast
            // selects the ContributorInvite overload, which writes a different set of fields.
            writeAuthorInfo((ContributorInvite) o);
        } else if (o instanceof SectionIndex) {
            // byName is written under lightboxes as a JSON object whose keys are the map's String
            // keys and whose values are NavPair objects from writeDeviceImages. Entries follow the
            // map's own iteration order, so the output order is stable only when the map's order
            // is.
            SectionIndex sectionIndex = (SectionIndex) o;
            if (sectionIndex == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (sectionIndex.byName != null) {
                    writeKey(0, "lightboxes");
                    Map<String, NavPair> map = sectionIndex.byName;
                    if (map == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('{');
                        num = 0;
                        // num is reused as the entry counter. byName is the only field, so the
                        // object's key count is not needed once the map starts.
                        for (Map.Entry<String, NavPair> entry : map.entrySet()) {
                            int next = num + 1;
                            if (num > 0) {
                                write(',');
                            }
                            // The entry key goes through write(String), the same call used for
                            // string values, and ':' is written directly, because writeKey is not
                            // used for map entries.
                            write(entry.getKey());
                            write(':');
                            writeDeviceImages(entry.getValue());
                            num = next;
                        }
                        write('}');
                    }
                }
                write('}');
            }
        } else if (o instanceof NavNode) {
            // NavNode goes to writeDevicePages, which writes its pages array and its parent.
            writeDevicePages((NavNode) o);
        } else if (o instanceof NavPair) {
            writeDeviceImages((NavPair) o);
        } else if (o instanceof NavLink) {
            writePageDescriptor((NavLink) o);
        } else if (o instanceof Blob) {
            writeTarget((Blob) o);
        } else if (o instanceof Magazine) {
            // Magazine is sent to the Magazine overload of writeItem, which writes mostly its own
            // field names as keys, unlike writeItem(FeedItem).
            writeItem((Magazine) o);
        } else if (o instanceof MagazineList) {
            // items goes out as stream through writeFeedItemList. With items null the whole object
            // is {}; with an empty list it is {"stream":[]}.
            MagazineList magazineList = (MagazineList) o;
            if (magazineList == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                if (magazineList.items != null) {
                    writeKey(0, "stream");
                    writeFeedItemList(magazineList.items);
                }
                write('}');
            }
        } else if (o instanceof NavigationItem) {
            // type is written as its toString text. Several fields go out under keys of other
            // names: payload as remoteid (through writeObject), sectionImageUrl as imageURL,
            // opacity as categoryListWeight, createdAt as time, updatedAt as count, imageUrl as
            // category, logoUrl as categoryTitle, width as categoryWeight, height as weight,
            // featured as flipster, color as feedType, backgroundColor as userIdentifier,
            // isDisabled as sponsored and message as moreResult.
            NavigationItem navigationItem = (NavigationItem) o;
            if (navigationItem == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (navigationItem.type != null) {
                    writeKey(0, "type");
                    // The JSON value is whatever type.toString() returns. If type is an enum,
                    // renaming a constant changes the text that readers receive.
                    write(navigationItem.type.toString());
                    num = 1;
                }
                if (navigationItem.title != null) {
                    writeKey(num, "title");
                    write(navigationItem.title);
                    num++;
                }
                if (navigationItem.description != null) {
                    writeKey(num, "description");
                    write(navigationItem.description);
                    num++;
                }
                if (navigationItem.icon != null) {
                    writeKey(num, "icon");
                    write(navigationItem.icon);
                    num++;
                }
                if (navigationItem.isFavicon) {
                    writeKey(num, "isFavicon");
                    write(navigationItem.isFavicon);
                    num++;
                }
                if (navigationItem.service != null) {
                    writeKey(num, "service");
                    write(navigationItem.service);
                    num++;
                }
                // payload goes through writeObject, so remoteid may hold any value the chain or
                // the base class can write, not only a string.
                if (navigationItem.payload != null) {
                    writeKey(num, "remoteid");
                    writeObject(navigationItem.payload);
                    num++;
                }
                if (navigationItem.titleSuffix != null) {
                    writeKey(num, "titleSuffix");
                    write(navigationItem.titleSuffix);
                    num++;
                }
                if (navigationItem.sectionTitle != null) {
                    writeKey(num, "sectionTitle");
                    write(navigationItem.sectionTitle);
                    num++;
                }
                if (navigationItem.unreadRemoteId != null) {
                    writeKey(num, "unreadRemoteid");
                    write(navigationItem.unreadRemoteId);
                    num++;
                }
                if (navigationItem.sectionImageUrl != null) {
                    writeKey(num, "imageURL");
                    write(navigationItem.sectionImageUrl);
                    num++;
                }
                if (navigationItem.verified) {
                    writeKey(num, "verified");
                    write(navigationItem.verified);
                    num++;
                }
                if (navigationItem.unreadCount != 0) {
                    writeKey(num, "unreadCount");
                    write(navigationItem.unreadCount);
                    num++;
                }
                if (navigationItem.showLogotypeImage) {
                    writeKey(num, "showLogotypeImage");
                    write(navigationItem.showLogotypeImage);
                    num++;
                }
                if (navigationItem.enumerated) {
                    writeKey(num, "enumerated");
                    write(navigationItem.enumerated);
                    num++;
                }
                if (navigationItem.isPrivate) {
                    writeKey(num, "private");
                    write(navigationItem.isPrivate);
                    num++;
                }
                if (navigationItem.categoryList != null) {
                    writeKey(num, "categoryList");
                    write(navigationItem.categoryList);
                    num++;
                }
                // opacity, width and height are doubles compared exactly with 0.0, so only exact
                // zeros are left out. For example, a width of 0.25 gives "categoryWeight":0.25.
                if (navigationItem.opacity != 0.0d) {
                    writeKey(num, "categoryListWeight");
                    write(navigationItem.opacity);
                    num++;
                }
                if (navigationItem.version != null) {
                    writeKey(num, "version");
                    write(navigationItem.version);
                    num++;
                }
                // createdAt and updatedAt are longs skipped at 0L and written under time and
                // count.
                if (navigationItem.createdAt != 0L) {
                    writeKey(num, "time");
                    write(navigationItem.createdAt);
                    num++;
                }
                if (navigationItem.updatedAt != 0L) {
                    writeKey(num, "count");
                    write(navigationItem.updatedAt);
                    num++;
                }
                if (navigationItem.imageUrl != null) {
                    writeKey(num, "category");
                    write(navigationItem.imageUrl);
                    num++;
                }
                if (navigationItem.logoUrl != null) {
                    writeKey(num, "categoryTitle");
                    write(navigationItem.logoUrl);
                    num++;
                }
                if (navigationItem.width != 0.0d) {
                    writeKey(num, "categoryWeight");
                    write(navigationItem.width);
                    num++;
                }
                if (navigationItem.height != 0.0d) {
                    writeKey(num, "weight");
                    write(navigationItem.height);
                    num++;
                }
                if (navigationItem.featured) {
                    writeKey(num, "flipster");
                    write(navigationItem.featured);
                    num++;
                }
                if (navigationItem.color != null) {
                    writeKey(num, "feedType");
                    write(navigationItem.color);
                    num++;
                }
                if (navigationItem.backgroundColor != null) {
                    writeKey(num, "userIdentifier");
                    write(navigationItem.backgroundColor);
                    num++;
                }
                if (navigationItem.isDisabled) {
                    writeKey(num, "sponsored");
                    write(navigationItem.isDisabled);
                    num++;
                }
                if (navigationItem.message != null) {
                    writeKey(num, "moreResult");
                    write(navigationItem.message);
                }
                write('}');
            }
        } else if (o instanceof Group) {
            writeSearchResults((Group) o);
        } else if (o instanceof ContentSection) {
            writeSearchResultItem((ContentSection) o);
        } else if (o instanceof SectionPage) {
            // SectionPage writes sections as stream, an array of Group objects written by
            // writeSearchResults, then page under code and timestamp under time.
            SectionPage sectionPage = (SectionPage) o;
            if (sectionPage == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (sectionPage.sections != null) {
                    writeKey(0, "stream");
                    List<Group> sections = sectionPage.sections;
                    if (sections == null) {
                        writeObject(nullLiteral);
                    } else {
                        write('[');
                        num = 0;
                        for (Group group : sections) {
                            int next = num + 1;
                            if (num > 0) {
                                write(',');
                            }
                            writeSearchResults(group);
                            num = next;
                        }
                        write(']');
                    }
                    // The element loop reused num, so it is set back to 1 here. stream is always
                    // the first field, so exactly one key has been written at this point and code
                    // or time gets index 1.
                    num = 1;
                }
                // page is skipped at 0, so a page number of 0 never appears as code.
                if (sectionPage.page != 0) {
                    writeKey(num, "code");
                    write(sectionPage.page);
                    num++;
                }
                if (sectionPage.timestamp != 0L) {
                    writeKey(num, "time");
                    write(sectionPage.timestamp);
                }
                write('}');
            }
        } else if (o instanceof FolderEntry) {
            // FolderEntry shares the name writeSectionInfo with CategoryItem; the cast picks the
            // FolderEntry overload, which also handles nested folder items.
            writeSectionInfo((FolderEntry) o);
        } else if (o instanceof FolderList) {
            // FolderList writes the seven header fields, then children under results and
            // fallbackChildren under items, both arrays of FolderEntry through
            // writeSectionInfoList, and finally title under pageKey.
            FolderList folderList = (FolderList) o;
            if (folderList == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (folderList.success) {
                    writeKey(0, "success");
                    write(folderList.success);
                    num = 1;
                }
                if (folderList.code != 0) {
                    writeKey(num, "code");
                    write(folderList.code);
                    num++;
                }
                if (folderList.message != null) {
                    writeKey(num, "message");
                    write(folderList.message);
                    num++;
                }
                if (folderList.time != 0L) {
                    writeKey(num, "time");
                    write(folderList.time);
                    num++;
                }
                if (folderList.errorCode != 0) {
                    writeKey(num, "errorcode");
                    write(folderList.errorCode);
                    num++;
                }
                if (folderList.errorMessage != null) {
                    writeKey(num, "errormessage");
                    write(folderList.errorMessage);
                    num++;
                }
                if (folderList.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    write(folderList.displayMessage);
                    num++;
                }
                // children and fallbackChildren share writeSectionInfoList, so a FolderEntry with
                // nested items is written recursively in either list.
                if (folderList.children != null) {
                    writeKey(num, "results");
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
                    write(folderList.title);
                }
                write('}');
            }
        } else if (o instanceof Layout) {
            // Layout fields map to keys as follows: title→name, subtitle→description, tags→types,
            // columns→minWidthDp, rows→minHeightDp, minSpan→maxWidthDp, maxSpan→maxHeightDp,
            // ratio→maxFrequency, vertical→dontUseNormally, slots→areas,
            // compactSlots→areasLandscape, compact→allowedAsFirstPage,
            // hasHeader→allowedAsFirstPageForPriorityOrdered and hasFooter→tweetlist.
            Layout layout = (Layout) o;
            if (layout == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (layout.title != null) {
                    writeKey(0, "name");
                    write(layout.title);
                    num = 1;
                }
                if (layout.subtitle != null) {
                    writeKey(num, "description");
                    write(layout.subtitle);
                    num++;
                }
                if (layout.tags != null) {
                    writeKey(num, "types");
                    writeObject(layout.tags);
                    num++;
                }
                if (layout.columns != 0) {
                    writeKey(num, "minWidthDp");
                    write(layout.columns);
                    num++;
                }
                if (layout.rows != 0) {
                    writeKey(num, "minHeightDp");
                    write(layout.rows);
                    num++;
                }
                // minSpan and maxSpan use Integer.MAX_VALUE as their default, so 0 is a real value
                // that gets written and only MAX_VALUE is left out. A Layout with minSpan 0
                // produces "maxWidthDp":0.
                if (layout.minSpan != Integer.MAX_VALUE) {
                    writeKey(num, "maxWidthDp");
                    write(layout.minSpan);
                    num++;
                }
                if (layout.maxSpan != Integer.MAX_VALUE) {
                    writeKey(num, "maxHeightDp");
                    write(layout.maxSpan);
                    num++;
                }
                if (layout.ratio != 0.0d) {
                    writeKey(num, "maxFrequency");
                    write(layout.ratio);
                    num++;
                }
                if (layout.vertical) {
                    writeKey(num, "dontUseNormally");
                    write(layout.vertical);
                    num++;
                }
                // slots and compactSlots are arrays of LayoutSlot written by writePlacementList; a
                // null list leaves its key out.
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
                    write(layout.compact);
                    num++;
                }
                if (layout.hasHeader) {
                    writeKey(num, "allowedAsFirstPageForPriorityOrdered");
                    write(layout.hasHeader);
                    num++;
                }
                if (layout.hasFooter) {
                    writeKey(num, "tweetlist");
                    write(layout.hasFooter);
                }
                write('}');
            }
        } else if (o instanceof LayoutSlot) {
            writePlacement((LayoutSlot) o);
        } else if (o instanceof SidebarGroup) {
            writeGroup((SidebarGroup) o);
        } else if (o instanceof GroupMetric) {
            writeMetric((GroupMetric) o);
        } else if (o instanceof Metering) {
            writeRenderHint((Metering) o);
        } else if (o instanceof ErrorResult) {
            // ErrorResult writes the seven header fields and then error under sourceMagazineURL as
            // its last key.
            ErrorResult resultCallback = (ErrorResult) o;
            if (resultCallback == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (resultCallback.success) {
                    writeKey(0, "success");
                    write(resultCallback.success);
                    num = 1;
                }
                if (resultCallback.code != 0) {
                    writeKey(num, "code");
                    write(resultCallback.code);
                    num++;
                }
                if (resultCallback.message != null) {
                    writeKey(num, "message");
                    write(resultCallback.message);
                    num++;
                }
                if (resultCallback.time != 0L) {
                    writeKey(num, "time");
                    write(resultCallback.time);
                    num++;
                }
                if (resultCallback.errorCode != 0) {
                    writeKey(num, "errorcode");
                    write(resultCallback.errorCode);
                    num++;
                }
                if (resultCallback.errorMessage != null) {
                    writeKey(num, "errormessage");
                    write(resultCallback.errorMessage);
                    num++;
                }
                if (resultCallback.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    write(resultCallback.displayMessage);
                    num++;
                }
                // error is the last field, so num is not advanced after it.
                if (resultCallback.error != null) {
                    writeKey(num, "sourceMagazineURL");
                    write(resultCallback.error);
                }
                write('}');
            }
        } else if (o instanceof Feed) {
            // Feed goes to writeFeed, which, unlike most writers here, always writes its
            // feedFetchingDisabled and unreadCount keys.
            writeFeed((Feed) o);
        } else if (o instanceof UsageEvent) {
            // eventAction, eventCategory and platform are written as their toString text under
            // event_action, event_category and prod_type. values and logEvent are nested through
            // writeObject.
            UsageEvent usageEvent = (UsageEvent) o;
            if (usageEvent == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                // toString runs only after the null test, so a missing action just leaves
                // event_action out.
                if (usageEvent.eventAction != null) {
                    writeKey(0, "event_action");
                    write(usageEvent.eventAction.toString());
                    num = 1;
                }
                if (usageEvent.eventCategory != null) {
                    writeKey(num, "event_category");
                    write(usageEvent.eventCategory.toString());
                    num++;
                }
                if (usageEvent.platform != null) {
                    writeKey(num, "prod_type");
                    write(usageEvent.platform.toString());
                    num++;
                }
                // If logEvent holds a LogEvent, the nested writeObject call reaches writeLogEvent
                // through this chain and writes it as the properties object.
                if (usageEvent.values != null) {
                    writeKey(num, "event_data");
                    writeObject(usageEvent.values);
                    num++;
                }
                if (usageEvent.logEvent != null) {
                    writeKey(num, "properties");
                    writeObject(usageEvent.logEvent);
                }
                write('}');
            }
        } else if (o instanceof LogEvent) {
            // LogEvent goes to writeLogEvent, which always writes a uid key.
            writeLogEvent((LogEvent) o);
        } else if (o instanceof ApiResponse) {
            // ApiResponse goes to writeApiResponse(ApiResponse). UserState has its own overload,
            // reached in the branch further down.
            writeApiResponse((ApiResponse) o);
        } else if (o instanceof UserListResult) {
            // UserListResult writes the seven header fields, then items as an array of Item
            // through writeLinkReferenceList, and cursor under pageKey last.
            UserListResult userListResult = (UserListResult) o;
            if (userListResult == null) {
                writeObject(nullLiteral);
            } else {
                write('{');
                num = 0;
                if (userListResult.success) {
                    writeKey(0, "success");
                    write(userListResult.success);
                    num = 1;
                }
                if (userListResult.code != 0) {
                    writeKey(num, "code");
                    write(userListResult.code);
                    num++;
                }
                if (userListResult.message != null) {
                    writeKey(num, "message");
                    write(userListResult.message);
                    num++;
                }
                if (userListResult.time != 0L) {
                    writeKey(num, "time");
                    write(userListResult.time);
                    num++;
                }
                if (userListResult.errorCode != 0) {
                    writeKey(num, "errorcode");
                    write(userListResult.errorCode);
                    num++;
                }
                if (userListResult.errorMessage != null) {
                    writeKey(num, "errormessage");
                    write(userListResult.errorMessage);
                    num++;
                }
                if (userListResult.displayMessage != null) {
                    writeKey(num, "displaymessage");
                    write(userListResult.displayMessage);
                    num++;
                }
                // items is an array of link references, and null elements are kept as nullLiteral
                // by writeLinkReference.
                if (userListResult.items != null) {
                    writeKey(num, "items");
                    writeLinkReferenceList(userListResult.items);
                    num++;
                }
                if (userListResult.cursor != null) {
                    writeKey(num, "pageKey");
                    write(userListResult.cursor);
                }
                write('}');
            }
        } else if (o instanceof Catalog) {
            // Catalog goes to writeUserProfile, the same writer used for each element of
            // myServices and myReadLaterServices.
            writeUserProfile((Catalog) o);
        } else if (o instanceof ServiceCookie) {
            writeCookie((ServiceCookie) o);
        } else if (o instanceof LayoutInfo) {
            writeServiceState((LayoutInfo) o);
        } else if (o instanceof UserPayload) {
            writeUserPayload((UserPayload) o);
        } else if (o instanceof UserState) {
            // The cast to UserState selects the UserState overload of writeApiResponse, which
            // writes type, data and revision instead of the ApiResponse service lists.
            writeApiResponse((UserState) o);
        } else if (o instanceof UserSettings) {
            writeUserSettings((UserSettings) o);
        } else if (o instanceof MutedAuthor) {
            writeMutedAuthor((MutedAuthor) o);
        } else if (o instanceof SyncRecord) {
            writeSyncRecord((SyncRecord) o);
        } else if (o instanceof FlapStatus) {
            // FlapStatus goes to writeReadLaterSettings, which writes two fields under
            // isReadLaterService and selectedShareTargets.
            writeReadLaterSettings((FlapStatus) o);
        } else if (o instanceof SectionMetadata) {
            // SectionMetadata goes to writeFeedConfig; that method's comment lists its renamed
            // keys.
            writeFeedConfig((SectionMetadata) o);
        } else {
            // Anything not matched above is handed to BaseJsonWriter. A new model type has to be
            // added to this chain, or it is written by whatever the parent does with an unknown
            // object.
            super.writeObject(o);
        }
    }

    /**
     * Writes model objects as JSON; a field is only written when it differs from its default value.
     */

    private void writeNetworkLogEntry(NetworkLogEntry networkLogEntry) throws IOException {
        // i counts the keys already written. The first field present is keyed with 0 and sets i to
        // 1, and each later field passes i and then increments it.
        int i = 0;
        // A null entry writes nullLiteral and returns before any brace, so a null element in a log
        // list takes one array slot.
        if (networkLogEntry == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        // startTime, requestTime, statusCode and responseTime are left out when 0, so a reader
        // cannot tell a zero measurement from a missing one. startTime goes out as startTimeUTC
        // and requestTime as timeTakenMillis.
        if (networkLogEntry.startTime != 0) {
            writeKey(0, "startTimeUTC");
            write(networkLogEntry.startTime);
            i = 1;
        }
        if (networkLogEntry.url != null) {
            writeKey(i, "url");
            write(networkLogEntry.url);
            i++;
        }
        if (networkLogEntry.requestTime != 0) {
            writeKey(i, "timeTakenMillis");
            write(networkLogEntry.requestTime);
            i++;
        }
        if (networkLogEntry.statusCode != 0) {
            writeKey(i, "statusCode");
            write(networkLogEntry.statusCode);
            i++;
        }
        // responseTime is written under postBodySizeBytes. Readers see only the key, so the
        // value's meaning is fixed by that name.
        if (networkLogEntry.responseTime != 0) {
            writeKey(i, "postBodySizeBytes");
            write(networkLogEntry.responseTime);
            i++;
        }
        // method goes out as flJobId and contentType as httpMethod. Both are skipped when null.
        if (networkLogEntry.method != null) {
            writeKey(i, "flJobId");
            write(networkLogEntry.method);
            i++;
        }
        if (networkLogEntry.contentType != null) {
            writeKey(i, "httpMethod");
            write(networkLogEntry.contentType);
            i++;
        }
        // finished is written only when true; a request still in progress has no finished key.
        if (networkLogEntry.finished) {
            writeKey(i, "finished");
            write(networkLogEntry.finished);
            i++;
        }
        if (networkLogEntry.bytesRead != null) {
            writeKey(i, "responseSizeBytes");
            // bytesRead is an object, since it is tested against null. It goes straight to writer
            // as String.valueOf text, bypassing the typed write calls, so a value whose toString
            // is 1234 appears as the characters 1234 after the key, with no conversion by this
            // class.
            writer.write(String.valueOf(networkLogEntry.bytesRead));
            i++;
        }
        if (networkLogEntry.response != null) {
            writeKey(i, "response");
            // response is nested through writeObject and is the last field, so i is not
            // incremented.
            writeObject(networkLogEntry.response);
        }
        write('}');
    }

    /**
     * Writes network log entries as a JSON array, each through writeNetworkLogEntry. A null list
     * gives nullLiteral and an empty list gives []. serializeList uses this to produce a byte
     * array.
     */
    private void writeRequestLogs(List<NetworkLogEntry> list) throws IOException {
        int i = 0;
        if (list == null) {
            writeObject(nullLiteral);
            return;
        }
        write('[');
        for (NetworkLogEntry item : list) {
            // i counts the elements written so far, so ',' goes only between elements: two entries
            // give [a,b], and a single entry gives [a] with no comma.
            if (i > 0) {
                write(',');
            }
            writeNetworkLogEntry(item);
            i++;
        }
        write(']');
    }

    /**
     * Writes an ItemPage as an ad page: cursor is keyed url, page height, pageSize width, total
     * safe_zone and items hot_spots, the last an inline array of AdHotSpot objects written by
     * writeHotSpot. It is used for each element of ImageAsset.variants as well as for an ItemPage
     * passed to writeObject.
     */
    private void writeItemPage(ItemPage itemPage) throws IOException {
        int i = 0;
        if (itemPage == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        // Only cursor can be the literal first field, so it is keyed with 0 and sets i to 1; the
        // integer fields that follow are skipped at 0.
        if (itemPage.cursor != null) {
            writeKey(0, "url");
            write(itemPage.cursor);
            i = 1;
        }
        if (itemPage.page != 0) {
            writeKey(i, "height");
            write(itemPage.page);
            i++;
        }
        if (itemPage.pageSize != 0) {
            writeKey(i, "width");
            write(itemPage.pageSize);
            i++;
        }
        if (itemPage.total != 0) {
            writeKey(i, "safe_zone");
            write(itemPage.total);
            i++;
        }
        // items is the last field, so i is not advanced after it.
        if (itemPage.items != null) {
            writeKey(i, "hot_spots");
            List<AdHotSpot> hotSpots = itemPage.items;
            if (hotSpots == null) {
                writeObject(nullLiteral);
            } else {
                write('[');
                int index = 0;
                // index counts hot spots already written, so a comma precedes every spot after the
                // first. A null spot is written as nullLiteral by writeHotSpot.
                for (AdHotSpot hotSpot : hotSpots) {
                    if (index > 0) {
                        write(',');
                    }
                    writeHotSpot(hotSpot);
                    index++;
                }
                write(']');
            }
        }
        write('}');
    }

    /**
     * Writes a ColorScheme as an ad button: title→click_url, subtitle→click_value,
     * textColor→color, accentColor→icon_url and imageUrl→text. writeAdButtonInfo calls it for each
     * element of its buttons array, and writeObject calls it for a lone ColorScheme.
     */
    private void writeActionButton(ColorScheme colorScheme) throws IOException {
        int i = 0;
        if (colorScheme == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (colorScheme.title != null) {
            writeKey(0, "click_url");
            write(colorScheme.title);
            i = 1;
        }
        if (colorScheme.subtitle != null) {
            writeKey(i, "click_value");
            write(colorScheme.subtitle);
            i++;
        }
        if (colorScheme.textColor != null) {
            writeKey(i, "color");
            write(colorScheme.textColor);
            i++;
        }
        if (colorScheme.accentColor != null) {
            writeKey(i, "icon_url");
            write(colorScheme.accentColor);
            i++;
        }
        // imageUrl is the last field and is written under text, so i is not incremented
        // afterwards.
        if (colorScheme.imageUrl != null) {
            writeKey(i, "text");
            write(colorScheme.imageUrl);
        }
        write('}');
    }

    /**
     * AdButtonInfo has only two fields, so a boolean takes the place of the usual counter:
     * disable_gradient is keyed 1 when buttons was written and 0 otherwise.
     */
    private void writeAdButtonInfo(AdButtonInfo adButtonInfo) throws IOException {
        boolean hasPrevious = false;
        if (adButtonInfo == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        // buttons is an inline array of ColorScheme objects; i counts elements, so commas go only
        // between them. hasPrevious is set after the array whether or not the list was empty,
        // because the key itself was written.
        if (adButtonInfo.buttons != null) {
            writeKey(0, "buttons");
            List<ColorScheme> list = adButtonInfo.buttons;
            int i = 0;
            if (list == null) {
                writeObject(nullLiteral);
            } else {
                write('[');
                for (ColorScheme button : list) {
                    if (i > 0) {
                        write(',');
                    }
                    writeActionButton(button);
                    i++;
                }
                write(']');
            }
            hasPrevious = true;
        }
        // disableGradient is written only when true, so a reader must treat a missing
        // disable_gradient as false.
        if (adButtonInfo.disableGradient) {
            writeKey(hasPrevious ? 1 : 0, "disable_gradient");
            write(adButtonInfo.disableGradient);
        }
        write('}');
    }

    /**
     * Writes a hot spot's id, position and size, then link and label as click_url and click_value.
     * x, y, width and height are left out when 0, so a hot spot at the origin has no x or y key,
     * and a reader must assume 0 for them.
     */
    private void writeHotSpot(AdHotSpot adHotSpot) throws IOException {
        int i = 0;
        if (adHotSpot == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (adHotSpot.id != null) {
            writeKey(0, "id");
            write(adHotSpot.id);
            i = 1;
        }
        // x is compared with 0, so a spot with x 0 and y 12 writes only "y":12 among the
        // coordinates.
        if (adHotSpot.x != 0) {
            writeKey(i, "x");
            write(adHotSpot.x);
            i++;
        }
        if (adHotSpot.y != 0) {
            writeKey(i, "y");
            write(adHotSpot.y);
            i++;
        }
        if (adHotSpot.width != 0) {
            writeKey(i, "width");
            write(adHotSpot.width);
            i++;
        }
        if (adHotSpot.height != 0) {
            writeKey(i, "height");
            write(adHotSpot.height);
            i++;
        }
        // link and label go out under click_url and click_value, the same key names that
        // writeActionButton uses for a button's title and subtitle.
        if (adHotSpot.link != null) {
            writeKey(i, "click_url");
            write(adHotSpot.link);
            i++;
        }
        if (adHotSpot.label != null) {
            writeKey(i, "click_value");
            write(adHotSpot.label);
        }
        write('}');
    }

    /**
     * Writes an Author's identity fields. name goes out as authorDisplayName, url as authorURL and
     * userId as userid, and picture is nested last under authorImage.
     */
    private void writeAuthorInfo(Author author) throws IOException {
        int i = 0;
        if (author == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (author.service != null) {
            writeKey(0, "service");
            write(author.service);
            i = 1;
        }
        if (author.authorUsername != null) {
            writeKey(i, "authorUsername");
            write(author.authorUsername);
            i++;
        }
        // The author keys here match those written by writeComment and by the FeedItem and
        // Magazine writers, so all of them carry author data under the same names.
        if (author.name != null) {
            writeKey(i, "authorDisplayName");
            write(author.name);
            i++;
        }
        if (author.url != null) {
            writeKey(i, "authorURL");
            write(author.url);
            i++;
        }
        if (author.userId != null) {
            writeKey(i, "userid");
            write(author.userId);
            i++;
        }
        if (author.authorDescription != null) {
            writeKey(i, "authorDescription");
            write(author.authorDescription);
            i++;
        }
        // picture goes through writeObject; if it holds a Picture, writeImageSizes writes it
        // through the chain. It is the last field, so i is not incremented.
        if (author.picture != null) {
            writeKey(i, "authorImage");
            writeObject(author.picture);
        }
        write('}');
    }

    /**
     * Writes a Brick's tile layout: imageURL, width, height and perRow, then the three show flags
     * in the order showAddButton, showAuthor, showTitle. The numbers appear only when non-zero and
     * the flags only when true.
     */
    private void writeImageGrid(Brick brick) throws IOException {
        int i = 0;
        if (brick == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (brick.imageURL != null) {
            writeKey(0, "imageURL");
            write(brick.imageURL);
            i = 1;
        }
        if (brick.width != 0) {
            writeKey(i, "width");
            write(brick.width);
            i++;
        }
        if (brick.height != 0) {
            writeKey(i, "height");
            write(brick.height);
            i++;
        }
        if (brick.perRow != 0) {
            writeKey(i, "perRow");
            write(brick.perRow);
            i++;
        }
        // The flag order here differs from writeImageRow and the PageSnapshot branch. A JSON
        // object's member order does not change its meaning, so only readers that depend on
        // textual order would see a difference.
        if (brick.showAddButton) {
            writeKey(i, "showAddButton");
            write(brick.showAddButton);
            i++;
        }
        if (brick.showAuthor) {
            writeKey(i, "showAuthor");
            write(brick.showAuthor);
            i++;
        }
        if (brick.showTitle) {
            writeKey(i, "showTitle");
            write(brick.showTitle);
        }
        write('}');
    }

    /**
     * Writes the counters and commentary for one CommentaryItem. Every count is left out at 0,
     * comments becomes an inline array of Comment, inReplyToChain an array of FeedItem through
     * writeFeedItemList, and metrics goes through writeObject.
     */
    private void writeItemStats(CommentaryItem commentaryItem) throws IOException {
        int i = 0;
        if (commentaryItem == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (commentaryItem.id != null) {
            writeKey(0, "id");
            write(commentaryItem.id);
            i = 1;
        }
        // commentCount, likeCount, shareCount, sharedWithCount and genericCount are each skipped
        // at 0, so an item with no activity writes only its id.
        if (commentaryItem.commentCount != 0) {
            writeKey(i, "commentCount");
            write(commentaryItem.commentCount);
            i++;
        }
        if (commentaryItem.likeCount != 0) {
            writeKey(i, "likeCount");
            write(commentaryItem.likeCount);
            i++;
        }
        if (commentaryItem.shareCount != 0) {
            writeKey(i, "shareCount");
            write(commentaryItem.shareCount);
            i++;
        }
        if (commentaryItem.sharedWithCount != 0) {
            writeKey(i, "sharedwithCount");
            write(commentaryItem.sharedWithCount);
            i++;
        }
        if (commentaryItem.genericCount != 0) {
            writeKey(i, "genericCount");
            write(commentaryItem.genericCount);
            i++;
        }
        // index counts the comments already written so commas fall between them, and i is advanced
        // once after the whole array, because the array is a single field of the object.
        if (commentaryItem.comments != null) {
            writeKey(i, "commentary");
            List<Comment> comments = commentaryItem.comments;
            if (comments == null) {
                writeObject(nullLiteral);
            } else {
                write('[');
                int index = 0;
                for (Comment comment : comments) {
                    if (index > 0) {
                        write(',');
                    }
                    writeComment(comment);
                    index++;
                }
                write(']');
            }
            i++;
        }
        // inReplyToChain is a list of FeedItem written through writeFeedItemList, which calls
        // writeItem for each element, so every item in the chain carries its full key set.
        if (commentaryItem.inReplyToChain != null) {
            writeKey(i, "inReplyToChain");
            writeFeedItemList(commentaryItem.inReplyToChain);
            i++;
        }
        if (commentaryItem.ttl != 0) {
            writeKey(i, "ttl");
            write(commentaryItem.ttl);
            i++;
        }
        // metrics goes through writeObject, so it is written by whichever branch or base handling
        // matches its runtime type.
        if (commentaryItem.metrics != null) {
            writeKey(i, "metrics");
            writeObject(commentaryItem.metrics);
            i++;
        }
        if (commentaryItem.itemCount != 0) {
            writeKey(i, "itemCount");
            write(commentaryItem.itemCount);
            i++;
        }
        if (commentaryItem.allItemsLikeCount != 0) {
            writeKey(i, "allItemsLikeCount");
            write(commentaryItem.allItemsLikeCount);
            i++;
        }
        // subscribersCountL is keyed subscribersCountl with a lower-case l, a key distinct from
        // subscribersCount, which is written further down from a separate field.
        if (commentaryItem.subscribersCountL != 0) {
            writeKey(i, "subscribersCountl");
            write(commentaryItem.subscribersCountL);
            i++;
        }
        if (commentaryItem.allItemsViewCount != 0) {
            writeKey(i, "allItemsViewCount");
            write(commentaryItem.allItemsViewCount);
            i++;
        }
        if (commentaryItem.allItemsFlipCount != 0) {
            writeKey(i, "allItemsFlipCount");
            write(commentaryItem.allItemsFlipCount);
            i++;
        }
        if (commentaryItem.allItemsCommentCount != 0) {
            writeKey(i, "allItemsCommentCount");
            write(commentaryItem.allItemsCommentCount);
            i++;
        }
        if (commentaryItem.allItemsShareCount != 0) {
            writeKey(i, "allItemsShareCount");
            write(commentaryItem.allItemsShareCount);
            i++;
        }
        if (commentaryItem.subscribersCount != 0) {
            writeKey(i, "subscribersCount");
            write(commentaryItem.subscribersCount);
            i++;
        }
        if (commentaryItem.contributorCount != 0) {
            writeKey(i, "contributorCount");
            write(commentaryItem.contributorCount);
            i++;
        }
        // likesPageKey and commentsPageKey are paging cursors written as strings, and
        // commentsPageKey is the last field, so i stops there.
        if (commentaryItem.likesPageKey != null) {
            writeKey(i, "likesPageKey");
            write(commentaryItem.likesPageKey);
            i++;
        }
        if (commentaryItem.commentsPageKey != null) {
            writeKey(i, "commentsPageKey");
            write(commentaryItem.commentsPageKey);
        }
        write('}');
    }

    /**
     * Writes one Comment: its author fields, id, text, dateCreated, flags, counts and
     * sectionLinks. authorImage goes through writeObject and sectionLinks through
     * writeLinkReferenceList.
     */
    private void writeComment(Comment comment) throws IOException {
        int i = 0;
        if (comment == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (comment.type != null) {
            writeKey(0, "type");
            write(comment.type);
            i = 1;
        }
        // The author keys (service, authorUsername, authorDisplayName, authorURL, userid,
        // authorDescription, authorImage) match writeAuthorInfo, so a comment's author reads the
        // same as an Author object.
        if (comment.service != null) {
            writeKey(i, "service");
            write(comment.service);
            i++;
        }
        if (comment.authorUsername != null) {
            writeKey(i, "authorUsername");
            write(comment.authorUsername);
            i++;
        }
        if (comment.authorDisplayName != null) {
            writeKey(i, "authorDisplayName");
            write(comment.authorDisplayName);
            i++;
        }
        if (comment.authorURL != null) {
            writeKey(i, "authorURL");
            write(comment.authorURL);
            i++;
        }
        if (comment.userId != null) {
            writeKey(i, "userid");
            write(comment.userId);
            i++;
        }
        if (comment.authorDescription != null) {
            writeKey(i, "authorDescription");
            write(comment.authorDescription);
            i++;
        }
        // authorImage goes through writeObject, so a Picture held here is written by
        // writeImageSizes through the chain.
        if (comment.authorImage != null) {
            writeKey(i, "authorImage");
            writeObject(comment.authorImage);
            i++;
        }
        if (comment.id != null) {
            writeKey(i, "id");
            write(comment.id);
            i++;
        }
        if (comment.text != null) {
            writeKey(i, "text");
            write(comment.text);
            i++;
        }
        // dateCreated and commentCount are skipped at 0, so a comment stamped at time 0 has no
        // dateCreated key.
        if (comment.dateCreated != 0) {
            writeKey(i, "dateCreated");
            write(comment.dateCreated);
            i++;
        }
        if (comment.connection) {
            writeKey(i, "connection");
            write(comment.connection);
            i++;
        }
        if (comment.sourceURL != null) {
            writeKey(i, "sourceURL");
            write(comment.sourceURL);
            i++;
        }
        if (comment.commentCount != 0) {
            writeKey(i, "commentCount");
            write(comment.commentCount);
            i++;
        }
        // sectionLinks is an array of Item objects written by writeLinkReferenceList; null
        // elements stay as nullLiteral.
        if (comment.sectionLinks != null) {
            writeKey(i, "sectionLinks");
            writeLinkReferenceList(comment.sectionLinks);
            i++;
        }
        // canDelete is written only when true and is the last field, so i is not incremented after
        // it.
        if (comment.canDelete) {
            writeKey(i, "canDelete");
            write(comment.canDelete);
        }
        write('}');
    }

    /**
     * Writes a ConditionalSection: conditions as a nested device filter, index, and section
     * through writeObject. Elements of AppConfig.providers come through here as well as any
     * ConditionalSection passed to writeObject.
     */
    private void writeSectionRule(ConditionalSection conditionalSection) throws IOException {
        int i = 0;
        if (conditionalSection == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (conditionalSection.conditions != null) {
            writeKey(0, "conditions");
            writeDeviceFilter(conditionalSection.conditions);
            i = 1;
        }
        // index uses -1 as its default, so an index of 0 is written and only -1 is left out; a
        // section placed first produces "index":0.
        if (conditionalSection.index != -1) {
            writeKey(i, "index");
            write(conditionalSection.index);
            i++;
        }
        // section goes through writeObject, so a ConfigSection held here is written by
        // writeSection with its full key set.
        if (conditionalSection.section != null) {
            writeKey(i, "section");
            writeObject(conditionalSection.section);
        }
        write('}');
    }

    /**
     * Writes the four filter lists (models under devices, then locales, manufacturers and brands)
     * through writeObject, so their form depends on how the chain or the base class writes the
     * list type.
     */
    private void writeDeviceFilter(ConditionalSectionConditions conditionalSectionConditions) throws IOException {
        int i = 0;
        if (conditionalSectionConditions == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        // A list is skipped only when null. An empty list still gets a key, with whatever value
        // writeObject gives for it.
        if (conditionalSectionConditions.models != null) {
            writeKey(0, "devices");
            writeObject(conditionalSectionConditions.models);
            i = 1;
        }
        if (conditionalSectionConditions.locales != null) {
            writeKey(i, "locales");
            writeObject(conditionalSectionConditions.locales);
            i++;
        }
        if (conditionalSectionConditions.manufacturers != null) {
            writeKey(i, "manufacturers");
            writeObject(conditionalSectionConditions.manufacturers);
            i++;
        }
        if (conditionalSectionConditions.brands != null) {
            writeKey(i, "brands");
            writeObject(conditionalSectionConditions.brands);
        }
        write('}');
    }

    /**
     * Writes a ConfigBrick with the same layout keys as writeImageGrid, but with the flags in the
     * order showTitle, showAuthor, showAddButton and a nested section at the end.
     */
    private void writeImageRow(ConfigBrick configBrick) throws IOException {
        int i = 0;
        if (configBrick == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (configBrick.imageUrl != null) {
            writeKey(0, "imageURL");
            write(configBrick.imageUrl);
            i = 1;
        }
        if (configBrick.width != 0) {
            writeKey(i, "width");
            write(configBrick.width);
            i++;
        }
        if (configBrick.height != 0) {
            writeKey(i, "height");
            write(configBrick.height);
            i++;
        }
        if (configBrick.perRow != 0) {
            writeKey(i, "perRow");
            write(configBrick.perRow);
            i++;
        }
        // Each flag appears only when true, so a brick that shows nothing extra writes just its
        // image and size keys.
        if (configBrick.showTitle) {
            writeKey(i, "showTitle");
            write(configBrick.showTitle);
            i++;
        }
        if (configBrick.showAuthor) {
            writeKey(i, "showAuthor");
            write(configBrick.showAuthor);
            i++;
        }
        if (configBrick.showAddButton) {
            writeKey(i, "showAddButton");
            write(configBrick.showAddButton);
            i++;
        }
        // section goes through writeObject and is the last field, so i is not advanced after it.
        if (configBrick.section != null) {
            writeKey(i, "section");
            writeObject(configBrick.section);
        }
        write('}');
    }

    /**
     * Writes one ConfigEdition: displayName, locale, language and currentEdition.
     * ConfigContentGuide writes its editions list with this method.
     */
    private void writeEditionInfo(ConfigEdition configEdition) throws IOException {
        int i = 0;
        if (configEdition == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (configEdition.displayName != null) {
            writeKey(0, "displayName");
            write(configEdition.displayName);
            i = 1;
        }
        if (configEdition.locale != null) {
            writeKey(i, "locale");
            write(configEdition.locale);
            i++;
        }
        if (configEdition.language != null) {
            writeKey(i, "language");
            write(configEdition.language);
            i++;
        }
        // currentEdition is written only when true, so at most the editions marked current carry
        // the key.
        if (configEdition.currentEdition) {
            writeKey(i, "currentEdition");
            write(configEdition.currentEdition);
        }
        write('}');
    }

    /**
     * Writes a CategoryItem. sections becomes an array of ConfigSection through writeSectionList,
     * so each nested section carries writeSection's full key set.
     */
    private void writeSectionInfo(CategoryItem categoryItem) throws IOException {
        int i = 0;
        if (categoryItem == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (categoryItem.title != null) {
            writeKey(0, "title");
            write(categoryItem.title);
            i = 1;
        }
        if (categoryItem.description != null) {
            writeKey(i, "description");
            write(categoryItem.description);
            i++;
        }
        if (categoryItem.icon != null) {
            writeKey(i, "icon");
            write(categoryItem.icon);
            i++;
        }
        if (categoryItem.isFavicon) {
            writeKey(i, "isFavicon");
            write(categoryItem.isFavicon);
            i++;
        }
        if (categoryItem.groupid != null) {
            writeKey(i, "groupid");
            write(categoryItem.groupid);
            i++;
        }
        // minVersion is skipped at 0; any positive or negative version is written.
        if (categoryItem.minVersion != 0) {
            writeKey(i, "minVersion");
            write(categoryItem.minVersion);
            i++;
        }
        if (categoryItem.showInline) {
            writeKey(i, "showInline");
            write(categoryItem.showInline);
            i++;
        }
        // sections recurses into writeSection for each element, so a deep section tree is written
        // depth first inside this category object.
        if (categoryItem.sections != null) {
            writeKey(i, "sections");
            writeSectionList(categoryItem.sections);
            i++;
        }
        if (categoryItem.language != null) {
            writeKey(i, "language");
            write(categoryItem.language);
            i++;
        }
        if (categoryItem.remoteid != null) {
            writeKey(i, "remoteid");
            write(categoryItem.remoteid);
            i++;
        }
        // categoryTitle is the last field, so i is not incremented after it.
        if (categoryItem.categoryTitle != null) {
            writeKey(i, "categoryTitle");
            write(categoryItem.categoryTitle);
        }
        write('}');
    }

    /**
     * Writes one Condition: factType under type, fact under action, operator under comparison,
     * value, and then nested conditions. The nested list goes through writeConditions, which calls
     * back into this method, so a tree of conditions is written depth first.
     */
    private void writeCondition(Condition condition) throws IOException {
        int i = 0;
        if (condition == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (condition.factType != null) {
            writeKey(0, "type");
            write(condition.factType);
            i = 1;
        }
        if (condition.fact != null) {
            writeKey(i, "action");
            write(condition.fact);
            i++;
        }
        if (condition.operator != null) {
            writeKey(i, "comparison");
            write(condition.operator);
            i++;
        }
        // value is compared exactly with 0.0, so a comparison against zero is written with no
        // value key, and a reader must assume 0 for it.
        if (condition.value != 0.0d) {
            writeKey(i, "value");
            write(condition.value);
            i++;
        }
        // conditions is the last field. Because of the mutual recursion with writeConditions, the
        // condition tree must be free of cycles, and its depth is limited by the call stack.
        if (condition.conditions != null) {
            writeKey(i, "conditions");
            writeConditions(condition.conditions);
        }
        write('}');
    }

    /**
     * Writes a list of conditions as an array. A null list gives nullLiteral, and null entries are
     * written as nullLiteral by writeCondition. It is used for Condition.conditions and for
     * CoachMark's inclusionConditions and conditions.
     */
    private void writeConditions(List<Condition> list) throws IOException {
        int i = 0;
        if (list == null) {
            writeObject(nullLiteral);
            return;
        }
        write('[');
        for (Condition condition : list) {
            // i counts the elements written, so a comma precedes every condition after the first.
            if (i > 0) {
                write(',');
            }
            writeCondition(condition);
            i++;
        }
        write(']');
    }

    /**
     * Writes one CoachMark. Its defaults are not all zero: enabled and touchInitiallyEnabled are
     * written only when false, minVersion and maxVersion only when not -1, and duration,
     * pulseOpacity, pulseSize and bubbleDistance only when they differ from 8.0, 0.7, 90.0 and
     * 40.0.
     */
    private void writeCoachMark(CoachMark coachMark) throws IOException {
        int i = 0;
        if (coachMark == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (coachMark.type != null) {
            writeKey(0, "type");
            write(coachMark.type);
            i = 1;
        }
        // The enabled test is inverted, so a CoachMark with enabled true produces no enabled key,
        // and false produces "enabled":false. A reader must treat a missing enabled as true.
        if (!coachMark.enabled) {
            writeKey(i, "enabled");
            write(coachMark.enabled);
            i++;
        }
        // minVersion and maxVersion use -1 as their default, so 0 is written; a range from version
        // 0 produces "minVersion":0.
        if (coachMark.minVersion != -1) {
            writeKey(i, "minVersion");
            write(coachMark.minVersion);
            i++;
        }
        if (coachMark.maxVersion != -1) {
            writeKey(i, "maxVersion");
            write(coachMark.maxVersion);
            i++;
        }
        // idioms, languages and locales are skipped only when null and go through writeObject, so
        // an empty list still appears under its key.
        if (coachMark.idioms != null) {
            writeKey(i, "idioms");
            writeObject(coachMark.idioms);
            i++;
        }
        if (coachMark.languages != null) {
            writeKey(i, "languages");
            writeObject(coachMark.languages);
            i++;
        }
        if (coachMark.locales != null) {
            writeKey(i, "locales");
            writeObject(coachMark.locales);
            i++;
        }
        // inclusionConditions is written by writeConditions, so each element can carry its own
        // nested conditions.
        if (coachMark.inclusionConditions != null) {
            writeKey(i, "inclusionConditions");
            writeConditions(coachMark.inclusionConditions);
            i++;
        }
        if (coachMark.id != null) {
            writeKey(i, "id");
            write(coachMark.id);
            i++;
        }
        if (coachMark.modal) {
            writeKey(i, "modal");
            write(coachMark.modal);
            i++;
        }
        // presentationDelay and postPresentationDelay default to 0.0, while the visual fields
        // further down have non-zero defaults.
        if (coachMark.presentationDelay != 0.0d) {
            writeKey(i, "presentationDelay");
            write(coachMark.presentationDelay);
            i++;
        }
        if (coachMark.postPresentationDelay != 0.0d) {
            writeKey(i, "postPresentationDelay");
            write(coachMark.postPresentationDelay);
            i++;
        }
        if (coachMark.ignoresGlobalCaps) {
            writeKey(i, "ignoresGlobalCaps");
            write(coachMark.ignoresGlobalCaps);
            i++;
        }
        if (coachMark.url != null) {
            writeKey(i, "url");
            write(coachMark.url);
            i++;
        }
        if (coachMark.titleKey != null) {
            writeKey(i, "titleKey");
            write(coachMark.titleKey);
            i++;
        }
        if (coachMark.subtitleKey != null) {
            writeKey(i, "subtitleKey");
            write(coachMark.subtitleKey);
            i++;
        }
        if (coachMark.actionTitleKey != null) {
            writeKey(i, "actionTitleKey");
            write(coachMark.actionTitleKey);
            i++;
        }
        if (coachMark.cancelTitleKey != null) {
            writeKey(i, "cancelTitleKey");
            write(coachMark.cancelTitleKey);
            i++;
        }
        // The test is exact: duration 8.0 is left out, and 8.5 gives "duration":8.5. A value
        // computed to something like 7.999999 is written.
        if (coachMark.duration != 8.0d) {
            writeKey(i, "duration");
            write(coachMark.duration);
            i++;
        }
        // pulseOpacity is compared exactly with the literal 0.7, so only a value equal to that
        // double is left out. Any result of arithmetic that differs from it in the last bit is
        // written.
        if (coachMark.pulseOpacity != 0.7d) {
            writeKey(i, "pulseOpacity");
            write(coachMark.pulseOpacity);
            i++;
        }
        if (coachMark.pulseSize != 90.0d) {
            writeKey(i, "pulseSize");
            write(coachMark.pulseSize);
            i++;
        }
        if (coachMark.bubbleDistance != 40.0d) {
            writeKey(i, "bubbleDistance");
            write(coachMark.bubbleDistance);
            i++;
        }
        // backgroundOpacity defaults to 0.0 like the delays, while pulseSize and bubbleDistance
        // just above default to 90.0 and 40.0.
        if (coachMark.backgroundOpacity != 0.0d) {
            writeKey(i, "backgroundOpacity");
            write(coachMark.backgroundOpacity);
            i++;
        }
        if (coachMark.hidePulse) {
            writeKey(i, "hidePulse");
            write(coachMark.hidePulse);
            i++;
        }
        if (coachMark.tag != null) {
            writeKey(i, "tag");
            write(coachMark.tag);
            i++;
        }
        if (coachMark.tags != null) {
            writeKey(i, "tags");
            writeObject(coachMark.tags);
            i++;
        }
        if (coachMark.overlay != null) {
            writeKey(i, "overlay");
            write(coachMark.overlay);
            i++;
        }
        // conditions is a second condition list, separate from inclusionConditions, and is written
        // by the same writeConditions method.
        if (coachMark.conditions != null) {
            writeKey(i, "conditions");
            writeConditions(coachMark.conditions);
            i++;
        }
        // touchInitiallyEnabled, like enabled, defaults to true and is written only when false.
        if (!coachMark.touchInitiallyEnabled) {
            writeKey(i, "touchInitiallyEnabled");
            write(coachMark.touchInitiallyEnabled);
            i++;
        }
        if (coachMark.actionTitle != null) {
            writeKey(i, "actionTitle");
            write(coachMark.actionTitle);
            i++;
        }
        if (coachMark.subtitle != null) {
            writeKey(i, "subtitle");
            write(coachMark.subtitle);
            i++;
        }
        // title is the last field, so i is not incremented after it.
        if (coachMark.title != null) {
            writeKey(i, "title");
            write(coachMark.title);
        }
        write('}');
    }

    /**
     * Writes a ConfigPopularSearchCategory: title and then examples, the latter through
     * writeObject. It is called for each element of ConfigPopularSearches.categories and for a
     * lone instance passed to writeObject.
     */
    private void writeExampleSet(ConfigPopularSearchCategory configPopularSearchCategory) throws IOException {
        int i = 0;
        if (configPopularSearchCategory == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        if (configPopularSearchCategory.title != null) {
            writeKey(0, "title");
            write(configPopularSearchCategory.title);
            i = 1;
        }
        // examples is skipped only when null, so an empty list still gets an examples key.
        if (configPopularSearchCategory.examples != null) {
            writeKey(i, "examples");
            writeObject(configPopularSearchCategory.examples);
        }
        write('}');
    }

    /**
     * Serializes a list of network log entries with a fresh writer and returns the bytes. list
     * must not be null, because list.size() runs before any null check. It must also hold fewer
     * than 3,579,140 entries: from that size on, size × 600 exceeds Integer.MAX_VALUE, wraps to a
     * negative capacity, and the ByteArrayOutputStream constructor throws
     * IllegalArgumentException.
     */
    public static byte[] serializeList(List<NetworkLogEntry> list) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(list.size() * 600);
        // The writer exists only for this call, and the caller gets the array from toByteArray, a
        // copy that the returned bytes do not share with the stream.
        new JsonWriter(out).writeRequestLogs(list);
        return out.toByteArray();
    }


    /**
     * Writes a ConfigSection field by field. Most values go through writeObject rather than the
     * typed write calls; feedId, which uses write, is the exception. sections nests further
     * ConfigSections through writeSectionList, so the output follows the section tree, which must
     * be free of cycles for the recursion to end.
     */
    private void writeSection(ConfigSection section) throws IOException {
        // A null section writes nullLiteral and nothing else, so it takes exactly one slot in an
        // enclosing sections array.
        if (section == null) {
            writeObject(nullLiteral);
        } else {
            write('{');
            // Counts the fields written so far and is passed to writeKey with each key. Every
            // block that writes a field must increment it.
            int i = 0;
            if (section.title != null) {
                i = 1;
                writeKey(0, "title");
                // title goes through writeObject, so a String value is written by the base class's
                // handling of strings.
                writeObject(section.title);
            }
            if (section.description != null) {
                writeKey(i, "description");
                writeObject(section.description);
                i++;
            }
            if (section.icon != null) {
                writeKey(i, "icon");
                writeObject(section.icon);
                i++;
            }
            if (section.isFavicon) {
                writeKey(i, "isFavicon");
                writeObject(section.isFavicon);
                i++;
            }
            if (section.service != null) {
                writeKey(i, "service");
                writeObject(section.service);
                i++;
            }
            // feedId goes out under remoteid, and it is the one field here written with the typed
            // write call instead of writeObject.
            if (section.feedId != null) {
                writeKey(i, "remoteid");
                write(section.feedId);
                i++;
            }
            if (section.titleSuffix != null) {
                writeKey(i, "titleSuffix");
                writeObject(section.titleSuffix);
                i++;
            }
            if (section.sectionTitle != null) {
                writeKey(i, "sectionTitle");
                writeObject(section.sectionTitle);
                i++;
            }
            if (section.unreadRemoteId != null) {
                writeKey(i, "unreadRemoteid");
                writeObject(section.unreadRemoteId);
                i++;
            }
            if (section.imageUrl != null) {
                writeKey(i, "imageURL");
                writeObject(section.imageUrl);
                i++;
            }
            // Booleans passed to writeObject are boxed to Boolean and written by the base class.
            // They appear only when true.
            if (section.verified) {
                writeKey(i, "verified");
                writeObject(section.verified);
                i++;
            }
            if (section.unreadCount != 0) {
                writeKey(i, "unreadCount");
                writeObject(section.unreadCount);
                i++;
            }
            if (section.showLogotypeImage) {
                writeKey(i, "showLogotypeImage");
                writeObject(section.showLogotypeImage);
                i++;
            }
            if (section.enumerated) {
                writeKey(i, "enumerated");
                writeObject(section.enumerated);
                i++;
            }
            if (section.isPrivate) {
                writeKey(i, "private");
                writeObject(section.isPrivate);
                i++;
            }
            if (section.keywords != null) {
                writeKey(i, "keywords");
                writeObject(section.keywords);
                i++;
            }
            // brick and device go through writeObject, so a ConfigBrick in brick is written by
            // writeImageRow through the chain.
            if (section.brick != null) {
                writeKey(i, "brick");
                writeObject(section.brick);
                i++;
            }
            if (section.device != null) {
                writeKey(i, "device");
                writeObject(section.device);
                i++;
            }
            // sections recurses through writeSectionList into this method for each child, one
            // level deeper per nested list, so the depth of the section tree is limited by the
            // call stack.
            if (section.sections != null) {
                writeKey(i, "sections");
                writeSectionList(section.sections);
                i++;
            }
            if (section.tileBrickImageSmallUrl != null) {
                writeKey(i, "tileBrickImageSmallURL");
                writeObject(section.tileBrickImageSmallUrl);
                i++;
            }
            if (section.tileBrickImageMediumUrl != null) {
                writeKey(i, "tileBrickImageMediumURL");
                writeObject(section.tileBrickImageMediumUrl);
                i++;
            }
            if (section.tileBrickImageLargeUrl != null) {
                writeKey(i, "tileBrickImageLargeURL");
                writeObject(section.tileBrickImageLargeUrl);
                i++;
            }
            if (section.subhead != null) {
                writeKey(i, "subhead");
                writeObject(section.subhead);
                i++;
            }
            if (section.magazineTarget != null) {
                writeKey(i, "magazineTarget");
                writeObject(section.magazineTarget);
                i++;
            }
            if (section.socialId != null) {
                writeKey(i, "socialId");
                writeObject(section.socialId);
                i++;
            }
            if (section.feedType != null) {
                writeKey(i, "feedType");
                writeObject(section.feedType);
                i++;
            }
            if (section.author != null) {
                writeKey(i, "author");
                writeObject(section.author);
                i++;
            }
            if (section.imageUrlHiddenInList) {
                writeKey(i, "imageURLHiddenInList");
                writeObject(section.imageUrlHiddenInList);
                i++;
            }
            // liveTile is the last field, so i is not incremented after it.
            if (section.liveTile) {
                writeKey(i, "liveTile");
                writeObject(section.liveTile);
            }
            write('}');
        }
    }

    /**
     * A null list writes nullLiteral and an empty list writes "[]". Null elements are written as
     * nullLiteral by writeSection. Three sections give "[a,b,c]", with a comma before every element
     * but the first.
     */
    private void writeSectionList(List<ConfigSection> list) throws IOException {
        if (list == null) {
            writeObject(nullLiteral);
            return;
        }
        write('[');
        int i = 0;
        for (ConfigSection section : list) {
            // next holds the count including the current element, and is stored back into i after
            // the element is written, so i always equals the number of elements already in the
            // array.
            int next = i + 1;
            if (i > 0) {
                write(',');
            }
            writeSection(section);
            i = next;
        }
        write(']');
    }


    /**
     * Writes SocialAccount lists and objects as JSON. Structural characters go out through write,
     * while field names and values go through writeKey and writeObject.
     */

    // Writes only the fields that differ from their defaults.
    private void writeService(SocialAccount socialAccount) throws IOException {
        // A null account is written as nullLiteral in place of an object, and nothing else is
        // emitted for it.
        if (socialAccount == null) {
            writeObject(nullLiteral);
            return;
        }
        // i counts the fields already written and is passed to each writeKey call. Every
        // branch that writes a field must increment it, or the next field is written with a stale
        // count. For example, with only title and id set, writeKey sees 0 for "title" and 1
        // for "id".
        int i = 0;
        // (char) 123 is '{', and the (char) 125 at the end of the method is '}'. The numeric form
        // writes the same characters as the brace literals used elsewhere.
        write((char) 123);
        if (socialAccount.title != null) {
            writeKey(i, "title");
            writeObject(socialAccount.title);
            i++;
        }
        if (socialAccount.description != null) {
            writeKey(i, "description");
            writeObject(socialAccount.description);
            i++;
        }
        if (socialAccount.icon != null) {
            writeKey(i, "icon");
            writeObject(socialAccount.icon);
            i++;
        }
        if (socialAccount.isFavicon) {
            writeKey(i, "isFavicon");
            writeObject(socialAccount.isFavicon);
            i++;
        }
        // name is written under the key id, not under name.
        if (socialAccount.name != null) {
            writeKey(i, "id");
            writeObject(socialAccount.name);
            i++;
        }
        if (socialAccount.displayNameKey != null) {
            writeKey(i, "displayNameKey");
            writeObject(socialAccount.displayNameKey);
            i++;
        }
        if (socialAccount.authenticationMode != null) {
            writeKey(i, "authenticationMode");
            writeObject(socialAccount.authenticationMode);
            i++;
        }
        // Only null is skipped for these lists, and an empty list is still written through
        // writeObject.
        if (socialAccount.authenticationDomainURLs != null) {
            writeKey(i, "authenticationDomainURLs");
            writeObject(socialAccount.authenticationDomainURLs);
            i++;
        }
        if (socialAccount.authenticationExternalURLs != null) {
            writeKey(i, "authenticationExternalURLs");
            writeObject(socialAccount.authenticationExternalURLs);
            i++;
        }
        // canRead is written only when false. It, showSignIn, supportsLike and supportsUnlike
        // further down default to true, so a reader must treat a missing key as true for those
        // four.
        if (!socialAccount.canRead) {
            writeKey(i, "canRead");
            writeObject(socialAccount.canRead);
            i++;
        }
        // canCompose defaults to false like most flags here, so it appears only when true.
        if (socialAccount.canCompose) {
            writeKey(i, "canCompose");
            writeObject(socialAccount.canCompose);
            i++;
        }
        if (socialAccount.newestCommentsFirst) {
            writeKey(i, "newestCommentsFirst");
            writeObject(socialAccount.newestCommentsFirst);
            i++;
        }
        if (socialAccount.likeIconStyle != null) {
            writeKey(i, "likeIconStyle");
            writeObject(socialAccount.likeIconStyle);
            i++;
        }
        if (socialAccount.treatSharesAsComments) {
            writeKey(i, "treatSharesAsComments");
            writeObject(socialAccount.treatSharesAsComments);
            i++;
        }
        // The icon URLs are separate optional keys written in size order (16, 24, 32, 48, 64, 96,
        // 128). A reader looks each one up by its exact name, so a missing size means that field
        // was null.
        if (socialAccount.icon16URL != null) {
            writeKey(i, "icon16URL");
            writeObject(socialAccount.icon16URL);
            i++;
        }
        if (socialAccount.icon24URL != null) {
            writeKey(i, "icon24URL");
            writeObject(socialAccount.icon24URL);
            i++;
        }
        if (socialAccount.icon32URL != null) {
            writeKey(i, "icon32URL");
            writeObject(socialAccount.icon32URL);
            i++;
        }
        if (socialAccount.icon48URL != null) {
            writeKey(i, "icon48URL");
            writeObject(socialAccount.icon48URL);
            i++;
        }
        if (socialAccount.icon64URL != null) {
            writeKey(i, "icon64URL");
            writeObject(socialAccount.icon64URL);
            i++;
        }
        if (socialAccount.icon96URL != null) {
            writeKey(i, "icon96URL");
            writeObject(socialAccount.icon96URL);
            i++;
        }
        if (socialAccount.icon128URL != null) {
            writeKey(i, "icon128URL");
            writeObject(socialAccount.icon128URL);
            i++;
        }
        // The opaque variants follow the same size order as the plain icons, then the gray, action
        // and attribution variants. Each is skipped independently when null.
        if (socialAccount.icon16OpaqueURL != null) {
            writeKey(i, "icon16OpaqueURL");
            writeObject(socialAccount.icon16OpaqueURL);
            i++;
        }
        if (socialAccount.icon24OpaqueURL != null) {
            writeKey(i, "icon24OpaqueURL");
            writeObject(socialAccount.icon24OpaqueURL);
            i++;
        }
        if (socialAccount.icon32OpaqueURL != null) {
            writeKey(i, "icon32OpaqueURL");
            writeObject(socialAccount.icon32OpaqueURL);
            i++;
        }
        if (socialAccount.icon48OpaqueURL != null) {
            writeKey(i, "icon48OpaqueURL");
            writeObject(socialAccount.icon48OpaqueURL);
            i++;
        }
        if (socialAccount.icon64OpaqueURL != null) {
            writeKey(i, "icon64OpaqueURL");
            writeObject(socialAccount.icon64OpaqueURL);
            i++;
        }
        if (socialAccount.icon96OpaqueURL != null) {
            writeKey(i, "icon96OpaqueURL");
            writeObject(socialAccount.icon96OpaqueURL);
            i++;
        }
        if (socialAccount.icon128OpaqueURL != null) {
            writeKey(i, "icon128OpaqueURL");
            writeObject(socialAccount.icon128OpaqueURL);
            i++;
        }
        // The gray set starts at 32 and stops at 96, so there are no keys for other gray sizes.
        if (socialAccount.icon32GrayURL != null) {
            writeKey(i, "icon32GrayURL");
            writeObject(socialAccount.icon32GrayURL);
            i++;
        }
        if (socialAccount.icon48GrayURL != null) {
            writeKey(i, "icon48GrayURL");
            writeObject(socialAccount.icon48GrayURL);
            i++;
        }
        if (socialAccount.icon64GrayURL != null) {
            writeKey(i, "icon64GrayURL");
            writeObject(socialAccount.icon64GrayURL);
            i++;
        }
        if (socialAccount.icon96GrayURL != null) {
            writeKey(i, "icon96GrayURL");
            writeObject(socialAccount.icon96GrayURL);
            i++;
        }
        if (socialAccount.icon48ActionURL != null) {
            writeKey(i, "icon48ActionURL");
            writeObject(socialAccount.icon48ActionURL);
            i++;
        }
        if (socialAccount.icon96ActionURL != null) {
            writeKey(i, "icon96ActionURL");
            writeObject(socialAccount.icon96ActionURL);
            i++;
        }
        if (socialAccount.iconAttributionGrayURL != null) {
            writeKey(i, "iconAttributionGrayURL");
            writeObject(socialAccount.iconAttributionGrayURL);
            i++;
        }
        // feedUrl goes out as subsectionMethodName and websiteUrl as authenticationEndPoint. The
        // key, not the field name, is what readers see.
        if (socialAccount.feedUrl != null) {
            writeKey(i, "subsectionMethodName");
            writeObject(socialAccount.feedUrl);
            i++;
        }
        // authenticationEndPoint holds websiteUrl, a different field from authenticationDomainURL,
        // which is written further down.
        if (socialAccount.websiteUrl != null) {
            writeKey(i, "authenticationEndPoint");
            writeObject(socialAccount.websiteUrl);
            i++;
        }
        if (socialAccount.canShare) {
            writeKey(i, "canShare");
            writeObject(socialAccount.canShare);
            i++;
        }
        if (socialAccount.tocServiceTileColor != null) {
            writeKey(i, "tocServiceTileColor");
            writeObject(socialAccount.tocServiceTileColor);
            i++;
        }
        if (socialAccount.supportsUnreadCounts) {
            writeKey(i, "supportsUnreadCounts");
            writeObject(socialAccount.supportsUnreadCounts);
            i++;
        }
        // minVersion is skipped at 0 and boxed through writeObject when written.
        if (socialAccount.minVersion != 0) {
            writeKey(i, "minVersion");
            writeObject(socialAccount.minVersion);
            i++;
        }
        if (socialAccount.showUserNamesInLikeString) {
            writeKey(i, "showUserNamesInLikeString");
            writeObject(socialAccount.showUserNamesInLikeString);
            i++;
        }
        if (socialAccount.displayUserNameInAvatarPopOver) {
            writeKey(i, "displayUserNameInAvatarPopOver");
            writeObject(socialAccount.displayUserNameInAvatarPopOver);
            i++;
        }
        if (socialAccount.profilePopOverUserNameFormat != null) {
            writeKey(i, "profilePopOverUserNameFormat");
            writeObject(socialAccount.profilePopOverUserNameFormat);
            i++;
        }
        if (socialAccount.likeAlertTitleKey != null) {
            writeKey(i, "likeAlertTitleKey");
            writeObject(socialAccount.likeAlertTitleKey);
            i++;
        }
        if (socialAccount.likeActionType != null) {
            writeKey(i, "likeActionType");
            writeObject(socialAccount.likeActionType);
            i++;
        }
        if (socialAccount.followAlertTitleKey != null) {
            writeKey(i, "followAlertTitleKey");
            writeObject(socialAccount.followAlertTitleKey);
            i++;
        }
        if (socialAccount.followActionType != null) {
            writeKey(i, "followActionType");
            writeObject(socialAccount.followActionType);
            i++;
        }
        if (socialAccount.followAlertTitle != null) {
            writeKey(i, "followAlertTitle");
            writeObject(socialAccount.followAlertTitle);
            i++;
        }
        if (socialAccount.shareActionType != null) {
            writeKey(i, "shareActionType");
            writeObject(socialAccount.shareActionType);
            i++;
        }
        if (socialAccount.showAuthorSectionTitleKey != null) {
            writeKey(i, "showAuthorSectionTitleKey");
            writeObject(socialAccount.showAuthorSectionTitleKey);
            i++;
        }
        if (socialAccount.authenticationDomainURL != null) {
            writeKey(i, "authenticationDomainURL");
            writeObject(socialAccount.authenticationDomainURL);
            i++;
        }
        if (socialAccount.shareItemPlaceholderStringKey != null) {
            writeKey(i, "shareItemPlaceholderStringKey");
            writeObject(socialAccount.shareItemPlaceholderStringKey);
            i++;
        }
        // showSignIn, supportsLike and supportsUnlike are written only when false, and appear as
        // "showSignIn":false and so on.
        if (!socialAccount.showSignIn) {
            writeKey(i, "showSignIn");
            writeObject(socialAccount.showSignIn);
            i++;
        }
        if (!socialAccount.supportsLike) {
            writeKey(i, "supportsLike");
            writeObject(socialAccount.supportsLike);
            i++;
        }
        if (!socialAccount.supportsUnlike) {
            writeKey(i, "supportsUnlike");
            writeObject(socialAccount.supportsUnlike);
            i++;
        }
        if (socialAccount.supportsFollow) {
            writeKey(i, "supportsFollow");
            writeObject(socialAccount.supportsFollow);
            i++;
        }
        if (socialAccount.supportsComposition) {
            writeKey(i, "supportsComposition");
            writeObject(socialAccount.supportsComposition);
            i++;
        }
        if (socialAccount.supportsProfilePopOverShowAuthorSectionAction) {
            writeKey(i, "supportsProfilePopOverShowAuthorSectionAction");
            writeObject(socialAccount.supportsProfilePopOverShowAuthorSectionAction);
            i++;
        }
        // localeCode goes out as authenticationUserNameKey.
        if (socialAccount.localeCode != null) {
            writeKey(i, "authenticationUserNameKey");
            writeObject(socialAccount.localeCode);
            i++;
        }
        if (socialAccount.serviceLoginDescription != null) {
            writeKey(i, "serviceLoginDescription");
            writeObject(socialAccount.serviceLoginDescription);
            i++;
        }
        if (socialAccount.singularShareItemStringKey != null) {
            writeKey(i, "singularShareItemStringKey");
            writeObject(socialAccount.singularShareItemStringKey);
            i++;
        }
        if (socialAccount.pluralShareItemStringKey != null) {
            writeKey(i, "pluralShareItemStringKey");
            writeObject(socialAccount.pluralShareItemStringKey);
            i++;
        }
        if (socialAccount.shareIconStyle != null) {
            writeKey(i, "shareIconStyle");
            writeObject(socialAccount.shareIconStyle);
            i++;
        }
        if (socialAccount.hideLikesInSocialCard) {
            writeKey(i, "hideLikesInSocialCard");
            writeObject(socialAccount.hideLikesInSocialCard);
            i++;
        }
        if (socialAccount.hasCustomItemTerm) {
            writeKey(i, "hasCustomItemTerm");
            writeObject(socialAccount.hasCustomItemTerm);
            i++;
        }
        if (socialAccount.scaleToFitLoginPage) {
            writeKey(i, "scaleToFitLoginPage");
            writeObject(socialAccount.scaleToFitLoginPage);
            i++;
        }
        if (socialAccount.hideTableSubTitlesInSocialCard) {
            writeKey(i, "hideTableSubTitlesInSocialCard");
            writeObject(socialAccount.hideTableSubTitlesInSocialCard);
            i++;
        }
        if (socialAccount.singularGenericItemStringKey != null) {
            writeKey(i, "singularGenericItemStringKey");
            writeObject(socialAccount.singularGenericItemStringKey);
            i++;
        }
        if (socialAccount.pluralGenericItemStringKey != null) {
            writeKey(i, "pluralGenericItemStringKey");
            writeObject(socialAccount.pluralGenericItemStringKey);
            i++;
        }
        if (socialAccount.primaryShareButtonTitleKey != null) {
            writeKey(i, "primaryShareButtonTitleKey");
            writeObject(socialAccount.primaryShareButtonTitleKey);
            i++;
        }
        if (socialAccount.secondaryShareButtonTitleKey != null) {
            writeKey(i, "secondaryShareButtonTitleKey");
            writeObject(socialAccount.secondaryShareButtonTitleKey);
            i++;
        }
        if (socialAccount.pastTenseLikeAlertTitleKey != null) {
            writeKey(i, "pastTenseLikeAlertTitleKey");
            writeObject(socialAccount.pastTenseLikeAlertTitleKey);
            i++;
        }
        if (socialAccount.verifiedImageURL != null) {
            writeKey(i, "verifiedImageURL");
            writeObject(socialAccount.verifiedImageURL);
            i++;
        }
        if (socialAccount.settings != null) {
            // next is the count after this field, and assigning it back to i has the same effect as
            // the i++ used by every other field.
            int next = i + 1;
            writeKey(i, "settings");
            List<ConfigServiceSetting> list = socialAccount.settings;
            if (list == null) {
                writeObject(nullLiteral);
                i = next;
            } else {
                // The settings array is built inline, with (char) 91 for '[', (char) 44 for ','
                // and (char) 93 for ']'. Each element goes through writeTextGroup, the same method
                // writeObject uses for a lone ConfigServiceSetting, so null elements are written
                // as nullLiteral.
                write((char) 91);
                int count = 0;
                // count counts elements seen, so the separator is written only before the second and
                // later settings.
                for (ConfigServiceSetting textGroup : list) {
                    count++;
                    if (count > 1) {
                        write((char) 44);
                    }
                    writeTextGroup(textGroup);
                }
                write((char) 93);
                i = next;
            }
        }
        // thumbnailUrl goes out as pastTenseShareAlertTitleKey.
        if (socialAccount.thumbnailUrl != null) {
            writeKey(i, "pastTenseShareAlertTitleKey");
            writeObject(socialAccount.thumbnailUrl);
            i++;
        }
        if (socialAccount.tocSignInTextKey != null) {
            writeKey(i, "tocSignInTextKey");
            writeObject(socialAccount.tocSignInTextKey);
            i++;
        }
        if (socialAccount.hideSharedByPrefix) {
            writeKey(i, "hideSharedByPrefix");
            writeObject(socialAccount.hideSharedByPrefix);
            i++;
        }
        if (socialAccount.supportsShareTargets) {
            writeKey(i, "supportsShareTargets");
            writeObject(socialAccount.supportsShareTargets);
            i++;
        }
        if (socialAccount.supportsMultipleSelectedShareTargets) {
            writeKey(i, "supportsMultipleSelectedShareTargets");
            writeObject(socialAccount.supportsMultipleSelectedShareTargets);
            i++;
        }
        if (socialAccount.pluralShareTargetDisplayNameKey != null) {
            writeKey(i, "pluralShareTargetDisplayNameKey");
            writeObject(socialAccount.pluralShareTargetDisplayNameKey);
            i++;
        }
        if (socialAccount.shareButtonTitleKey != null) {
            writeKey(i, "shareButtonTitleKey");
            writeObject(socialAccount.shareButtonTitleKey);
            i++;
        }
        if (socialAccount.resizeLoginPageToFitWhenKeyboardVisible) {
            writeKey(i, "resizeLoginPageToFitWhenKeyboardVisible");
            writeObject(socialAccount.resizeLoginPageToFitWhenKeyboardVisible);
            i++;
        }
        if (socialAccount.showMastheadDrillDownInSubsections) {
            writeKey(i, "showMastheadDrillDownInSubsections");
            writeObject(socialAccount.showMastheadDrillDownInSubsections);
            i++;
        }
        // The call-to-action strings come in two runs: the plain set here and a NoSub set further
        // down with the same names plus NoSub. Each key is independent and is skipped when its
        // field is null.
        if (socialAccount.callToActionLeadPromptSignIn != null) {
            writeKey(i, "callToActionLeadPromptSignIn");
            writeObject(socialAccount.callToActionLeadPromptSignIn);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSignInBoldSubstring != null) {
            writeKey(i, "callToActionLeadPromptSignInBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptSignInBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionLeadPromptWantFullAccess != null) {
            writeKey(i, "callToActionLeadPromptWantFullAccess");
            writeObject(socialAccount.callToActionLeadPromptWantFullAccess);
            i++;
        }
        if (socialAccount.callToActionLeadPromptWantFullAccessBoldSubstring != null) {
            writeKey(i, "callToActionLeadPromptWantFullAccessBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptWantFullAccessBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgrade != null) {
            writeKey(i, "callToActionLeadPromptUpgrade");
            writeObject(socialAccount.callToActionLeadPromptUpgrade);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgradeBoldSubstring != null) {
            writeKey(i, "callToActionLeadPromptUpgradeBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptUpgradeBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribe != null) {
            writeKey(i, "callToActionLeadPromptSubscribe");
            writeObject(socialAccount.callToActionLeadPromptSubscribe);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribeBoldSubstring != null) {
            writeKey(i, "callToActionLeadPromptSubscribeBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptSubscribeBoldSubstring);
            i++;
        }
        // The button title and link keys distinguish non-authenticated users from non-subscribers,
        // and each pair has tablet and smartphone prompt variants below.
        if (socialAccount.callToActionButtonTitleForNonAuthenticated != null) {
            writeKey(i, "callToActionButtonTitleForNonAuthenticated");
            writeObject(socialAccount.callToActionButtonTitleForNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonSubscriber != null) {
            writeKey(i, "callToActionButtonTitleForNonSubscriber");
            writeObject(socialAccount.callToActionButtonTitleForNonSubscriber);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonAuthenticated != null) {
            writeKey(i, "callToActionButtonLinkForNonAuthenticated");
            writeObject(socialAccount.callToActionButtonLinkForNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonSubscriber != null) {
            writeKey(i, "callToActionButtonLinkForNonSubscriber");
            writeObject(socialAccount.callToActionButtonLinkForNonSubscriber);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletNonAuthenticated != null) {
            writeKey(i, "callToActionSubscribePromptForTabletNonAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForTabletNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticated != null) {
            writeKey(i, "callToActionSubscribePromptForSmartphoneNonAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletAuthenticated != null) {
            writeKey(i, "callToActionSubscribePromptForTabletAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForTabletAuthenticated);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneAuthenticated != null) {
            writeKey(i, "callToActionSubscribePromptForSmartphoneAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneAuthenticated);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForTablet != null) {
            writeKey(i, "callToActionUpgradePromptForTablet");
            writeObject(socialAccount.callToActionUpgradePromptForTablet);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForSmartphone != null) {
            writeKey(i, "callToActionUpgradePromptForSmartphone");
            writeObject(socialAccount.callToActionUpgradePromptForSmartphone);
            i++;
        }
        // From here the NoSub variants repeat the call-to-action keys above in the same order,
        // each under its name plus NoSub.
        if (socialAccount.callToActionLeadPromptSignInNoSub != null) {
            writeKey(i, "callToActionLeadPromptSignInNoSub");
            writeObject(socialAccount.callToActionLeadPromptSignInNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSignInBoldSubstringNoSub != null) {
            writeKey(i, "callToActionLeadPromptSignInBoldSubstringNoSub");
            writeObject(socialAccount.callToActionLeadPromptSignInBoldSubstringNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgradeNoSub != null) {
            writeKey(i, "callToActionLeadPromptUpgradeNoSub");
            writeObject(socialAccount.callToActionLeadPromptUpgradeNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgradeBoldSubstringNoSub != null) {
            writeKey(i, "callToActionLeadPromptUpgradeBoldSubstringNoSub");
            writeObject(socialAccount.callToActionLeadPromptUpgradeBoldSubstringNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribeNoSub != null) {
            writeKey(i, "callToActionLeadPromptSubscribeNoSub");
            writeObject(socialAccount.callToActionLeadPromptSubscribeNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribeBoldSubstringNoSub != null) {
            writeKey(i, "callToActionLeadPromptSubscribeBoldSubstringNoSub");
            writeObject(socialAccount.callToActionLeadPromptSubscribeBoldSubstringNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonAuthenticatedNoSub != null) {
            writeKey(i, "callToActionButtonTitleForNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionButtonTitleForNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonSubscriberNoSub != null) {
            writeKey(i, "callToActionButtonTitleForNonSubscriberNoSub");
            writeObject(socialAccount.callToActionButtonTitleForNonSubscriberNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonAuthenticatedNoSub != null) {
            writeKey(i, "callToActionButtonLinkForNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionButtonLinkForNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonSubscriberNoSub != null) {
            writeKey(i, "callToActionButtonLinkForNonSubscriberNoSub");
            writeObject(socialAccount.callToActionButtonLinkForNonSubscriberNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletNonAuthenticatedNoSub != null) {
            writeKey(i, "callToActionSubscribePromptForTabletNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForTabletNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub != null) {
            writeKey(i, "callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletAuthenticatedNoSub != null) {
            writeKey(i, "callToActionSubscribePromptForTabletAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForTabletAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneAuthenticatedNoSub != null) {
            writeKey(i, "callToActionSubscribePromptForSmartphoneAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForTabletNoSub != null) {
            writeKey(i, "callToActionUpgradePromptForTabletNoSub");
            writeObject(socialAccount.callToActionUpgradePromptForTabletNoSub);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForSmartphoneNoSub != null) {
            writeKey(i, "callToActionUpgradePromptForSmartphoneNoSub");
            writeObject(socialAccount.callToActionUpgradePromptForSmartphoneNoSub);
            i++;
        }
        // The state HTML strings cover the non-authenticated, non-subscriber and non-entitled
        // states for tablet and smartphone, then a generic non-authenticated HTML, then the NoSub
        // variants. Each is skipped when null.
        if (socialAccount.stateNonAuthenticatedTabletHTML != null) {
            writeKey(i, "stateNonAuthenticatedTabletHTML");
            writeObject(socialAccount.stateNonAuthenticatedTabletHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedSmartphoneHTML != null) {
            writeKey(i, "stateNonAuthenticatedSmartphoneHTML");
            writeObject(socialAccount.stateNonAuthenticatedSmartphoneHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberTabletHTML != null) {
            writeKey(i, "stateAuthenticatedNonSubscriberTabletHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberTabletHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberSmartphoneHTML != null) {
            writeKey(i, "stateAuthenticatedNonSubscriberSmartphoneHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberSmartphoneHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledTabletHTML != null) {
            writeKey(i, "stateAuthenticatedNonEntitledTabletHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledTabletHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledSmartphoneHTML != null) {
            writeKey(i, "stateAuthenticatedNonEntitledSmartphoneHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledSmartphoneHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedHTML != null) {
            writeKey(i, "stateNonAuthenticatedHTML");
            writeObject(socialAccount.stateNonAuthenticatedHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedTabletNoSubHTML != null) {
            writeKey(i, "stateNonAuthenticatedTabletNoSubHTML");
            writeObject(socialAccount.stateNonAuthenticatedTabletNoSubHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedSmartphoneNoSubHTML != null) {
            writeKey(i, "stateNonAuthenticatedSmartphoneNoSubHTML");
            writeObject(socialAccount.stateNonAuthenticatedSmartphoneNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberTabletNoSubHTML != null) {
            writeKey(i, "stateAuthenticatedNonSubscriberTabletNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberTabletNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberSmartphoneNoSubHTML != null) {
            writeKey(i, "stateAuthenticatedNonSubscriberSmartphoneNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberSmartphoneNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledTabletNoSubHTML != null) {
            writeKey(i, "stateAuthenticatedNonEntitledTabletNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledTabletNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledSmartphoneNoSubHTML != null) {
            writeKey(i, "stateAuthenticatedNonEntitledSmartphoneNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledSmartphoneNoSubHTML);
            i++;
        }
        // isSubscriptionService appears only when true; it is a separate flag from the NoSub
        // strings above.
        if (socialAccount.isSubscriptionService) {
            writeKey(i, "isSubscriptionService");
            writeObject(socialAccount.isSubscriptionService);
            i++;
        }
        if (socialAccount.serviceLoginDescriptionKey != null) {
            writeKey(i, "serviceLoginDescriptionKey");
            writeObject(socialAccount.serviceLoginDescriptionKey);
            i++;
        }
        // The four login page dimensions are skipped at 0, so a portrait width of 0 leaves
        // loginPageTabletPortraitWidth out.
        if (socialAccount.loginPageTabletPortraitWidth != 0) {
            writeKey(i, "loginPageTabletPortraitWidth");
            writeObject(socialAccount.loginPageTabletPortraitWidth);
            i++;
        }
        if (socialAccount.loginPageTabletPortraitHeight != 0) {
            writeKey(i, "loginPageTabletPortraitHeight");
            writeObject(socialAccount.loginPageTabletPortraitHeight);
            i++;
        }
        if (socialAccount.loginPageTabletLandscapeWidth != 0) {
            writeKey(i, "loginPageTabletLandscapeWidth");
            writeObject(socialAccount.loginPageTabletLandscapeWidth);
            i++;
        }
        if (socialAccount.loginPageTabletLandscapeHeight != 0) {
            writeKey(i, "loginPageTabletLandscapeHeight");
            writeObject(socialAccount.loginPageTabletLandscapeHeight);
            i++;
        }
        if (socialAccount.preserveFSSWhenNavigatingSubsections) {
            writeKey(i, "preserveFSSWhenNavigatingSubsections");
            writeObject(socialAccount.preserveFSSWhenNavigatingSubsections);
            i++;
        }
        if (socialAccount.sharePictureShouldAttributeAuthor) {
            writeKey(i, "sharePictureShouldAttributeAuthor");
            writeObject(socialAccount.sharePictureShouldAttributeAuthor);
            i++;
        }
        if (socialAccount.defaultShareTextEnabled) {
            writeKey(i, "defaultShareTextEnabled");
            writeObject(socialAccount.defaultShareTextEnabled);
            i++;
        }
        // meteringTimeUnit is skipped when null, but the three metering numbers that follow have
        // non-zero defaults.
        if (socialAccount.meteringTimeUnit != null) {
            writeKey(i, "meteringTimeUnit");
            writeObject(socialAccount.meteringTimeUnit);
            i++;
        }
        // meteringUnitsPerSession defaults to 1 and meteringMaxArticleCountPerSession to 3, so a
        // value of 1 or 3 respectively is omitted, and 0 is written: "meteringUnitsPerSession":0.
        if (socialAccount.meteringUnitsPerSession != 1) {
            writeKey(i, "meteringUnitsPerSession");
            writeObject(socialAccount.meteringUnitsPerSession);
            i++;
        }
        if (socialAccount.meteringMaxArticleCountPerSession != 3) {
            writeKey(i, "meteringMaxArticleCountPerSession");
            writeObject(socialAccount.meteringMaxArticleCountPerSession);
            i++;
        }
        // meteringReadArticleExpirationTime is omitted only when it equals 2592000; any other
        // value, 0 included, is written.
        if (socialAccount.meteringReadArticleExpirationTime != 2592000) {
            writeKey(i, "meteringReadArticleExpirationTime");
            writeObject(socialAccount.meteringReadArticleExpirationTime);
            i++;
        }
        if (socialAccount.meteringInterstitialBackgroundUrl != null) {
            writeKey(i, "meteringInterstitialBackgroundUrl");
            writeObject(socialAccount.meteringInterstitialBackgroundUrl);
            i++;
        }
        if (socialAccount.meteringRoadblockBackgroundUrl != null) {
            writeKey(i, "meteringRoadblockBackgroundUrl");
            writeObject(socialAccount.meteringRoadblockBackgroundUrl);
            i++;
        }
        // contentDomainURLs is the last field, skipped only when null, so i is not incremented
        // after it.
        if (socialAccount.contentDomainURLs != null) {
            writeKey(i, "contentDomainURLs");
            writeObject(socialAccount.contentDomainURLs);
        }
        // The closing (char) 125 is written even when no field was present, so an account with
        // every field at its default gives {}.
        write((char) 125);
    }

    /**
     * Writes the accounts as a JSON array, each through writeService. A null list gives nullLiteral
     * instead of an array, and an empty list gives [].
     */
    private void writeServices(List<SocialAccount> list) throws IOException {
        if (list == null) {
            writeObject(nullLiteral);
            return;
        }
        // (char) 91 and (char) 93 open and close the array; an empty list gives [].
        write((char) 91);
        int i = 0;
        // i counts accounts, so ',' (44) goes only before the second and later ones. Null entries
        // are not skipped; writeService writes nullLiteral for each, which keeps the array length
        // equal to the list size.
        for (SocialAccount service : list) {
            i++;
            if (i > 1) {
                write((char) 44);
            }
            writeService(service);
        }
        // The array is closed after the loop whatever the element count, so writeServices never
        // leaves an array open.
        write((char) 93);
    }


    /**
     * Writes a ConfigServiceSetting. i++ inside writeKey passes the current count and advances it
     * in one step, so the first field present gets 0. SocialAccount.settings elements and a lone
     * setting passed to writeObject both come here.
     */
    private void writeTextGroup(ConfigServiceSetting object) throws IOException {
        if (object == null) { writeObject(nullLiteral); return; }
        write('{');
        // The index counts the fields written so far, so that later fields get a separator.
        int i = 0;
        if (object.type != null) {
            // type, titleKey and key are typed strings written with write, while the three lists
            // that follow go through writeObject.
            writeKey(i++, "type");
            write(object.type);
        }
        if (object.titleKey != null) {
            writeKey(i++, "titleKey");
            write(object.titleKey);
        }
        if (object.key != null) {
            writeKey(i++, "key");
            write(object.key);
        }
        // valueTitleKeys, idioms and values are skipped only when null, so an empty list still
        // appears under its key.
        if (object.valueTitleKeys != null) {
            writeKey(i++, "valueTitleKeys");
            writeObject(object.valueTitleKeys);
        }
        if (object.idioms != null) {
            writeKey(i++, "idioms");
            writeObject(object.idioms);
        }
        if (object.values != null) {
            writeKey(i++, "values");
            writeObject(object.values);
        }
        if (object.pastTenseShareAlertTitle != null) {
            writeKey(i++, "pastTenseShareAlertTitle");
            write(object.pastTenseShareAlertTitle);
        }
        if (object.tocSignInText != null) {
            writeKey(i++, "tocSignInText");
            write(object.tocSignInText);
        }
        // hideSharedByPrefix is last, so writeKey gets plain i without incrementing, and the value
        // appears only when true.
        if (object.hideSharedByPrefix) {
            writeKey(i, "hideSharedByPrefix");
            write(object.hideSharedByPrefix);
        }
        write('}');
    }



    /**
     * Writes an app config object. Fields still holding their default value are left out.
     */
    private void writeAppConfig(AppConfig appConfig) throws IOException {
    
        // A null config writes nullLiteral in place of an object. This also covers null values
        // inside the override maps, since writeAppConfigMap calls this method for each value.
        if (appConfig == null) {
            writeObject(nullLiteral);
        } else {
            write('{');
            // count is post-incremented inside each writeKey call, so it always equals the number
            // of keys already written. Most fields go out under keys unrelated to their Java
            // names: versionName as AppLatestVersion, baseUrl as AppMinimumVersion, host as
            // AppDownloadURL, path as AppDownloadURLChina, and so on. The key string is what
            // readers see.
            int count = 0;
            // versionName is the first field checked, and count++ gives it 0 when present; when it
            // is absent, the next present field gets 0 instead.
            if (appConfig.versionName != null) {
                writeKey(count++, "AppLatestVersion");
                write(appConfig.versionName);
            }
            if (appConfig.baseUrl != null) {
                writeKey(count++, "AppMinimumVersion");
                write(appConfig.baseUrl);
            }
            if (appConfig.host != null) {
                writeKey(count++, "AppDownloadURL");
                write(appConfig.host);
            }
            if (appConfig.path != null) {
                writeKey(count++, "AppDownloadURLChina");
                write(appConfig.path);
            }
            // hiddenVersionCheckEnabled defaults to false and appears only when true, under
            // forceUpgradeHiddenLauncherIconBuild.
            if (appConfig.hiddenVersionCheckEnabled) {
                writeKey(count++, "forceUpgradeHiddenLauncherIconBuild");
                write(appConfig.hiddenVersionCheckEnabled);
            }
            if (appConfig.timeoutSeconds != 0) {
                writeKey(count++, "forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount");
                write(appConfig.timeoutSeconds);
            }
            if (appConfig.scheme != null) {
                writeKey(count++, "AppID");
                write(appConfig.scheme);
            }
            if (appConfig.port != 0) {
                writeKey(count++, "MinLaunchesToDisplayUpdate");
                write(appConfig.port);
            }
            if (appConfig.threads != 0) {
                writeKey(count++, "MaxUpdateAlerts");
                write(appConfig.threads);
            }
            if (appConfig.logLevel != null) {
                writeKey(count++, "InfoPageHTML");
                write(appConfig.logLevel);
            }
            if (appConfig.environment != null) {
                writeKey(count++, "InfoPageLandscapeHTML");
                write(appConfig.environment);
            }
            if (appConfig.maxConnections != 0) {
                writeKey(count++, "InfoPageVersion");
                write(appConfig.maxConnections);
            }
            if (appConfig.maxRequests != 0) {
                writeKey(count++, "InfoPageMaxCount");
                write(appConfig.maxRequests);
            }
            if (appConfig.queueSize != 0) {
                writeKey(count++, "RefetchSectionsAndConfigJSONBackgroundDuration");
                write(appConfig.queueSize);
            }
            // minZoom, maxZoom and the other doubles compared with 0.0 are skipped only at exact
            // zero; a value of 1.5 gives "UsageSessionRefreshInterval":1.5.
            if (appConfig.minZoom != 0.0) {
                writeKey(count++, "UsageSessionRefreshInterval");
                write(appConfig.minZoom);
            }
            if (appConfig.maxZoom != 0.0) {
                writeKey(count++, "InactiveAutomaticReloadInterval");
                write(appConfig.maxZoom);
            }
            if (appConfig.columns != 0) {
                writeKey(count++, "TopLevelAccountSubsectionMaximumAge");
                write(appConfig.columns);
            }
            if (appConfig.rows != 0) {
                writeKey(count++, "MinLaunchesToDisplayRateMe");
                write(appConfig.rows);
            }
            if (appConfig.padding != 0.0) {
                writeKey(count++, "MinTimeToDisplayRateMe");
                write(appConfig.padding);
            }
            if (appConfig.margin != 0.0) {
                writeKey(count++, "MinTimeToDisplayRateMeAfterRateLater");
                write(appConfig.margin);
            }
            // smallSize, mediumSize and largeSize default to 10, 20 and 30. A smallSize of 10 is
            // omitted, while 0 is written as "FeedFetchInitialItemCount":0.
            if (appConfig.smallSize != 10) {
                writeKey(count++, "FeedFetchInitialItemCount");
                write(appConfig.smallSize);
            }
            if (appConfig.mediumSize != 20) {
                writeKey(count++, "FeedFetchLoadMoreItemCount");
                write(appConfig.mediumSize);
            }
            if (appConfig.largeSize != 30) {
                writeKey(count++, "MaxSavedItemCount");
                write(appConfig.largeSize);
            }
            if (appConfig.layout != 0) {
                writeKey(count++, "FeedFetchLoadMorePagesFromEndCount");
                write(appConfig.layout);
            }
            if (appConfig.gutter != 0.0) {
                writeKey(count++, "FeedFetchTimeoutInterval");
                write(appConfig.gutter);
            }
            if (appConfig.inset != 0.0) {
                writeKey(count++, "ForcedTOCReloadInterval");
                write(appConfig.inset);
            }
            if (appConfig.pageLimit != 0) {
                writeKey(count++, "GoogleReaderMaxDisplayedUnreadCount");
                write(appConfig.pageLimit);
            }
            if (appConfig.scaleFactor != 0.0) {
                writeKey(count++, "UsageSendFirstInterval");
                write(appConfig.scaleFactor);
            }
            if (appConfig.minScale != 0.0) {
                writeKey(count++, "UsageSendRepeatInterval");
                write(appConfig.minScale);
            }
            if (appConfig.maxScale != 0.0) {
                writeKey(count++, "MediumSearchDelayInterval");
                write(appConfig.maxScale);
            }
            if (appConfig.enableAds) {
                writeKey(count++, "AdvertiseUserAgent");
                write(appConfig.enableAds);
            }
            if (appConfig.enableLogging) {
                writeKey(count++, "AdvertiseReferer");
                write(appConfig.enableLogging);
            }
            if (appConfig.apiKey != null) {
                writeKey(count++, "WebViewRefererString");
                write(appConfig.apiKey);
            }
            if (appConfig.apiSecret != null) {
                writeKey(count++, "EmbeddedYoutubeHTMLFormatString");
                write(appConfig.apiSecret);
            }
            if (appConfig.endpointUrl != null) {
                writeKey(count++, "EmbeddedVimeoHTMLFormatString");
                write(appConfig.endpointUrl);
            }
            if (appConfig.fallbackUrl != null) {
                writeKey(count++, "EmbeddedHTML5VideoFormatString");
                write(appConfig.fallbackUrl);
            }
            // proxyConfig is an Endpoint, written by writeEmbeddedVideoFormats as a nested object
            // with its two string fields.
            if (appConfig.proxyConfig != null) {
                writeKey(count++, "EmbeddedVideoHTMLFormatStrings");
                writeEmbeddedVideoFormats(appConfig.proxyConfig);
            }
            if (appConfig.oauthUrl != null) {
                writeKey(count++, "SectionPickerFolderIconImageURLString");
                write(appConfig.oauthUrl);
            }
            if (appConfig.callbackUrl != null) {
                writeKey(count++, "SectionPickerFlipboardIconImageURLString");
                write(appConfig.callbackUrl);
            }
            if (appConfig.tokenUrl != null) {
                writeKey(count++, "FeedTemplateHTMLURLString");
                write(appConfig.tokenUrl);
            }
            if (appConfig.refreshUrl != null) {
                writeKey(count++, "FeedTemplateCSSURLString");
                write(appConfig.refreshUrl);
            }
            if (appConfig.logoutUrl != null) {
                writeKey(count++, "FeedTemplateCSSURLStringLarge");
                write(appConfig.logoutUrl);
            }
            if (appConfig.sessionKey != null) {
                writeKey(count++, "FeedTemplateCSSURLStringXLarge");
                write(appConfig.sessionKey);
            }
            // This flag defaults to true and is written only when false. The same rule holds
            // further down for showFeedFirstInterstitial, enableFeature, showOnboarding,
            // allowOffline, enableHttps, showWelcome, enableSurvey, trackSurvey and
            // enableAppStore.
            if (!appConfig.enableHelpshift) {
                writeKey(count++, "EnableHelpshift");
                write(appConfig.enableHelpshift);
            }
            if (appConfig.deviceId != null) {
                writeKey(count++, "HelpURLString");
                write(appConfig.deviceId);
            }
            if (appConfig.prefix != null) {
                writeKey(count++, "TermsOfUseURLString");
                write(appConfig.prefix);
            }
            if (appConfig.suffix != null) {
                writeKey(count++, "PrivacyPolicyURLString");
                write(appConfig.suffix);
            }
            if (appConfig.userAgent != null) {
                writeKey(count++, "AccountHelpURLString");
                write(appConfig.userAgent);
            }
            if (appConfig.locale != null) {
                writeKey(count++, "InStoreLightboxURL");
                write(appConfig.locale);
            }
            if (appConfig.tileScale != 0.0) {
                writeKey(count++, "InactiveInStoreResetInterval");
                write(appConfig.tileScale);
            }
            if (appConfig.tileWidth != 0) {
                writeKey(count++, "TopStoriesRequestCount");
                write(appConfig.tileWidth);
            }
            if (appConfig.tileHeight != 0) {
                writeKey(count++, "TopStoriesLayoutFrequency");
                write(appConfig.tileHeight);
            }
            if (appConfig.enableRotation) {
                writeKey(count++, "DisablePeerToPeerSharing");
                write(appConfig.enableRotation);
            }
            if (appConfig.socialDisabled) {
                writeKey(count++, "DisableMagazineLikes");
                write(appConfig.socialDisabled);
            }
            if (appConfig.pushToken != null) {
                writeKey(count++, "CoverStoriesFeedIdentifier");
                write(appConfig.pushToken);
            }
            if (!appConfig.showFeedFirstInterstitial) {
                writeKey(count++, "EnableCoverStoriesInterstitials");
                write(appConfig.showFeedFirstInterstitial);
            }
            // alsoFlipRetryLimit defaults to 2, so 2 is omitted and any other value is written
            // under FirstFlipsPerDayLimit.
            if (appConfig.alsoFlipRetryLimit != 2) {
                writeKey(count++, "FirstFlipsPerDayLimit");
                write(appConfig.alsoFlipRetryLimit);
            }
            // threshold defaults to 0.2 and is compared exactly, so only the double equal to the
            // literal 0.2 is left out.
            if (appConfig.threshold != 0.2) {
                writeKey(count++, "AlsoFlippedUserSampleSize");
                write(appConfig.threshold);
            }
            if (appConfig.facebookPermissions != null) {
                writeKey(count++, "FacebookSingleSignOnPermissions");
                write(appConfig.facebookPermissions);
            }
            if (appConfig.facebookReadPermissions != null) {
                writeKey(count++, "FacebookSingleSignOnReadPermissions");
                write(appConfig.facebookReadPermissions);
            }
            if (appConfig.facebookPublishPermissions != null) {
                writeKey(count++, "FacebookSingleSignOnPublishPermissions");
                write(appConfig.facebookPublishPermissions);
            }
            if (appConfig.batchSize != 0) {
                writeKey(count++, "FlipboardAccountPullInterval");
                write(appConfig.batchSize);
            }
            // blockedDomains and allowedHosts go through writeObject and are skipped only when
            // null, so an empty list still appears under DomainBlacklist or
            // PhotoSaveDomainBlacklist.
            if (appConfig.blockedDomains != null) {
                writeKey(count++, "DomainBlacklist");
                writeObject(appConfig.blockedDomains);
            }
            if (appConfig.allowedHosts != null) {
                writeKey(count++, "PhotoSaveDomainBlacklist");
                writeObject(appConfig.allowedHosts);
            }
            if (appConfig.enableSharing) {
                writeKey(count++, "DisableShareAddedSections");
                write(appConfig.enableSharing);
            }
            if (appConfig.shareTemplate != null) {
                writeKey(count++, "UsageHost");
                write(appConfig.shareTemplate);
            }
            if (appConfig.usageUrl != null) {
                writeKey(count++, "UsageV2Host");
                write(appConfig.usageUrl);
            }
            if (appConfig.usageTestUrl != null) {
                writeKey(count++, "BetaUsageV2Host");
                write(appConfig.usageTestUrl);
            }
            if (appConfig.enableTracking) {
                writeKey(count++, "NanoInlineAML");
                write(appConfig.enableTracking);
            }
            // defaultScale and uiScale further down default to 1.0; a scale of 1.0 is omitted, and
            // 0.0 is written.
            if (appConfig.defaultScale != 1.0) {
                writeKey(count++, "InlineAMLSampleRate");
                write(appConfig.defaultScale);
            }
            if (appConfig.enableCrashReports) {
                writeKey(count++, "AllowSingleCoreFlipmagRetinaSnapshots");
                write(appConfig.enableCrashReports);
            }
            // overrides, variants and experiments are maps of nested AppConfig objects, written
            // under idioms, variants and stores. writeAppConfigMap calls back into this method for
            // each value, so a nested config follows the same key list and defaults. The nesting
            // must be free of cycles for the recursion to end.
            if (appConfig.overrides != null) {
                writeKey(count++, "idioms");
                writeAppConfigMap(appConfig.overrides);
            }
            if (appConfig.variants != null) {
                writeKey(count++, "variants");
                writeAppConfigMap(appConfig.variants);
            }
            if (appConfig.experiments != null) {
                writeKey(count++, "stores");
                writeAppConfigMap(appConfig.experiments);
            }
            if (appConfig.ratio != 0.0) {
                writeKey(count++, "MarkLastPageReadDelay");
                write(appConfig.ratio);
            }
            if (appConfig.region != null) {
                writeKey(count++, "FlipmagBaseURLMatchString");
                write(appConfig.region);
            }
            if (appConfig.country != null) {
                writeKey(count++, "FlipItLaterFeedIdentifier");
                write(appConfig.country);
            }
            if (appConfig.isTablet) {
                writeKey(count++, "AllowMultiCoreRetinaSnapshots");
                write(appConfig.isTablet);
            }
            if (appConfig.retryDelayMillis != 0) {
                writeKey(count++, "ActivityRequestMaxItemsCount");
                write(appConfig.retryDelayMillis);
            }
            if (appConfig.analyticsId != null) {
                writeKey(count++, "TrustedWebViewDomainPattern");
                write(appConfig.analyticsId);
            }
            if (appConfig.debugMode) {
                writeKey(count++, "AllowRetinaPadSnapshots");
                write(appConfig.debugMode);
            }
            if (appConfig.testMode) {
                writeKey(count++, "AllowRetinaPadFlipmagSnapshots");
                write(appConfig.testMode);
            }
            if (appConfig.verbose) {
                writeKey(count++, "AllowRetinaPadFlipmagPreloadedSnapshots");
                write(appConfig.verbose);
            }
            if (appConfig.cacheRatio != 0.0) {
                writeKey(count++, "AudioPlayerPlaybackButtonLifetime");
                write(appConfig.cacheRatio);
            }
            if (appConfig.cacheKey != null) {
                writeKey(count++, "FlipboardCDNHost");
                write(appConfig.cacheKey);
            }
            if (appConfig.cacheDir != null) {
                writeKey(count++, "AppUpdateAlertTitle");
                write(appConfig.cacheDir);
            }
            if (appConfig.tempDir != null) {
                writeKey(count++, "AppUpdateAlertMessage");
                write(appConfig.tempDir);
            }
            if (appConfig.logDir != null) {
                writeKey(count++, "AppUpdateRequiredAlertTitle");
                write(appConfig.logDir);
            }
            if (appConfig.crashUrl != null) {
                writeKey(count++, "AppUpdateRequiredAlertMessage");
                write(appConfig.crashUrl);
            }
            if (!appConfig.enableFeature) {
                writeKey(count++, "NotificationsEnabled");
                write(appConfig.enableFeature);
            }
            // gcmLifespanSeconds is a long compared with 0L, written under
            // NotificationIdRefreshOnServerInterval.
            if (appConfig.gcmLifespanSeconds != 0L) {
                writeKey(count++, "NotificationIdRefreshOnServerInterval");
                write(appConfig.gcmLifespanSeconds);
            }
            if (appConfig.facebookAppId != null) {
                writeKey(count++, "GoogleNotificationSenderID");
                write(appConfig.facebookAppId);
            }
            if (appConfig.offlineMode) {
                writeKey(count++, "AllowFourInchRetinaSnapshots");
                write(appConfig.offlineMode);
            }
            if (appConfig.densityScale != 0.0) {
                writeKey(count++, "HeartbeatInterval");
                write(appConfig.densityScale);
            }
            // defaultImage and the two push-notification fields further down go through
            // writeObject, so their form depends on their runtime type.
            if (appConfig.defaultImage != null) {
                writeKey(count++, "DefaultTextSizeOverridesForDeviceVersions");
                writeObject(appConfig.defaultImage);
            }
            // shortTtl defaults to 600 and longTtl to 7200, so only those exact values are left
            // out.
            if (appConfig.shortTtl != 600) {
                writeKey(count++, "DaydreamFeedFetchInterval");
                write(appConfig.shortTtl);
            }
            if (appConfig.longTtl != 7200) {
                writeKey(count++, "DaydreamFeedFetchIntervalMax");
                write(appConfig.longTtl);
            }
            // rules becomes MagazineCategories, an inline array of Rule objects written by
            // writeNameIdentifier. Here count is advanced by the writeKey call itself, not after
            // the array.
            if (appConfig.rules != null) {
                writeKey(count++, "MagazineCategories");
                List<Rule> rules = appConfig.rules;
                if (rules == null) {
                    writeObject(nullLiteral);
                } else {
                    write('[');
                    int index = 0;
                    for (Rule rule : rules) {
                        // index++ > 0 tests the old value, so the comma goes before every rule
                        // except the first: three rules give [r0,r1,r2].
                        if (index++ > 0) {
                            write(',');
                        }
                        writeNameIdentifier(rule);
                    }
                    write(']');
                }
            }
            // ruleCount is skipped at 0 and written under ShortenedURLCharacterCount.
            if (appConfig.ruleCount != 0) {
                writeKey(count++, "ShortenedURLCharacterCount");
                write(appConfig.ruleCount);
            }
            // tokenMap is written under geoCountryCode as an object whose keys are the map's keys
            // and whose values are TokenValue objects written by writeCdnPrefix. Entries follow
            // the map's iteration order.
            if (appConfig.tokenMap != null) {
                writeKey(count++, "geoCountryCode");
                Map<String, TokenValue> tokenMap = appConfig.tokenMap;
                if (tokenMap == null) {
                    writeObject(nullLiteral);
                } else {
                    write('{');
                    int index = 0;
                    for (Map.Entry<String, TokenValue> entry : tokenMap.entrySet()) {
                        if (index++ > 0) {
                            write(',');
                        }
                        write(entry.getKey());
                        write(':');
                        writeCdnPrefix(entry.getValue());
                    }
                    write('}');
                }
            }
            // providers becomes ConditionalFirstLaunchSections, an inline array of
            // ConditionalSection objects written by writeSectionRule, with the same comma rule as
            // rules.
            if (appConfig.providers != null) {
                writeKey(count++, "ConditionalFirstLaunchSections");
                List<ConditionalSection> providers = appConfig.providers;
                if (providers == null) {
                    writeObject(nullLiteral);
                } else {
                    write('[');
                    int index = 0;
                    for (ConditionalSection section : providers) {
                        if (index++ > 0) {
                            write(',');
                        }
                        writeSectionRule(section);
                    }
                    write(']');
                }
            }
            // maxItems defaults to 100, so 100 is omitted and anything else is written under
            // FeedFetchLibraryTimeoutInterval.
            if (appConfig.maxItems != 100) {
                writeKey(count++, "FeedFetchLibraryTimeoutInterval");
                write(appConfig.maxItems);
            }
            if (appConfig.useLegacy) {
                writeKey(count++, "DisableFirstLaunchLightboxes");
                write(appConfig.useLegacy);
            }
            if (appConfig.sponsorUrl != null) {
                writeKey(count++, "MagazinesHelpURLString");
                write(appConfig.sponsorUrl);
            }
            if (appConfig.forceUpdate) {
                writeKey(count++, "ForceHideFlipButton");
                write(appConfig.forceUpdate);
            }
            if (appConfig.skipIntro) {
                writeKey(count++, "DisableContentSearch");
                write(appConfig.skipIntro);
            }
            if (appConfig.showTips) {
                writeKey(count++, "GoogleReaderDisabled");
                write(appConfig.showTips);
            }
            // showOnboarding defaults to true, so it appears only when false, under
            // LogStartFlipTime.
            if (!appConfig.showOnboarding) {
                writeKey(count++, "LogStartFlipTime");
                write(appConfig.showOnboarding);
            }
            if (appConfig.uiScale != 1.0) {
                writeKey(count++, "PerformanceUsageSample");
                write(appConfig.uiScale);
            }
            if (appConfig.whitelist != null) {
                writeKey(count++, "PushNotificationSettings");
                writeObject(appConfig.whitelist);
            }
            if (appConfig.fallbackImage != null) {
                writeKey(count++, "PushNotificationSettingsDefaults");
                writeObject(appConfig.fallbackImage);
            }
            // idleTimeoutSeconds and fastIdleTimeoutSeconds both default to 60L, so each is
            // written only when it differs from 60.
            if (appConfig.idleTimeoutSeconds != 60L) {
                writeKey(count++, "PauseNetworkAfterBackgroundedDelay");
                write(appConfig.idleTimeoutSeconds);
            }
            if (appConfig.fastIdleTimeoutSeconds != 60L) {
                writeKey(count++, "PauseNetworkAfterBackgroundedDelayWifi");
                write(appConfig.fastIdleTimeoutSeconds);
            }
            if (!appConfig.allowOffline) {
                writeKey(count++, "DisplayRateMeOnlyIfHappyUser");
                write(appConfig.allowOffline);
            }
            // maxDepth defaults to 7, qualityPercent to 70 and sampleRate to 2; each is omitted
            // only at its own default.
            if (appConfig.maxDepth != 7) {
                writeKey(count++, "HappyUserMinimumDaysSinceLastCrash");
                write(appConfig.maxDepth);
            }
            if (appConfig.qualityPercent != 70) {
                writeKey(count++, "HappyUserMinimumFlipsSinceLastCrash");
                write(appConfig.qualityPercent);
            }
            if (appConfig.sampleRate != 2) {
                writeKey(count++, "HappyUserMinimumDetailViewsSinceLastCrash");
                write(appConfig.sampleRate);
            }
            if (!appConfig.enableHttps) {
                writeKey(count++, "HappyUserHasOwnLocale");
                write(appConfig.enableHttps);
            }
            if (appConfig.priority != 0) {
                writeKey(count++, "HappyUserMinimumConnectedServices");
                write(appConfig.priority);
            }
            // activeUserDays defaults to 7, stepCount to 4 and startIndex to 1, so startIndex 0 is
            // written as "ActiveUserMinimumMagazineCount":0.
            if (appConfig.activeUserDays != 7) {
                writeKey(count++, "ActiveUserMinimumAppUsesPeriod");
                write(appConfig.activeUserDays);
            }
            if (appConfig.stepCount != 4) {
                writeKey(count++, "ActiveUserMinimumAppUsesLastPeriod");
                write(appConfig.stepCount);
            }
            if (appConfig.startIndex != 1) {
                writeKey(count++, "ActiveUserMinimumMagazineCount");
                write(appConfig.startIndex);
            }
            if (!appConfig.showWelcome) {
                writeKey(count++, "ActiveUserHasAccount");
                write(appConfig.showWelcome);
            }
            if (appConfig.useWebView) {
                writeKey(count++, "FirstRunNotificationEnabled");
                write(appConfig.useWebView);
            }
            // dayInSeconds defaults to 86400L, threeDaysSeconds to 345600L and tryCount to 3; each
            // is omitted only at that exact value.
            if (appConfig.dayInSeconds != 86400L) {
                writeKey(count++, "FirstRunNotificationInitialDelay");
                write(appConfig.dayInSeconds);
            }
            if (appConfig.threeDaysSeconds != 345600L) {
                writeKey(count++, "FirstRunNotificationRepeatDelay");
                write(appConfig.threeDaysSeconds);
            }
            if (appConfig.tryCount != 3) {
                writeKey(count++, "FirstRunNotificationMaxTimes");
                write(appConfig.tryCount);
            }
            if (appConfig.isBeta) {
                writeKey(count++, "FirstRunSurveyNotificationEnabled");
                write(appConfig.isBeta);
            }
            if (appConfig.surveyUrl != null) {
                writeKey(count++, "FirstRunSurveyNotificationUrl");
                write(appConfig.surveyUrl);
            }
            // surveyDelay defaults to 300 and is written under SavedSectionStateValidTime.
            if (appConfig.surveyDelay != 300) {
                writeKey(count++, "SavedSectionStateValidTime");
                write(appConfig.surveyDelay);
            }
            if (appConfig.showSurvey) {
                writeKey(count++, "WidgetLogoHintEnabled");
                write(appConfig.showSurvey);
            }
            if (!appConfig.enableSurvey) {
                writeKey(count++, "FlipboardAccountRequiredFromFDL");
                write(appConfig.enableSurvey);
            }
            if (!appConfig.trackSurvey) {
                writeKey(count++, "ModifyUserAgentForTabletServiceLogin");
                write(appConfig.trackSurvey);
            }
            if (appConfig.amazonUrl != null) {
                writeKey(count++, "NYTSubscribeLinkKindle");
                write(appConfig.amazonUrl);
            }
            if (appConfig.enableAmazon) {
                writeKey(count++, "AllowBitmapRegionDecoder");
                write(appConfig.enableAmazon);
            }
            if (appConfig.enableGooglePlay) {
                writeKey(count++, "RecycleBitmapRegionDecoder");
                write(appConfig.enableGooglePlay);
            }
            if (!appConfig.enableAppStore) {
                writeKey(count++, "MagazineEnabled");
                write(appConfig.enableAppStore);
            }
            // maxCache defaults to 100 and is the last field, written under
            // MaxNumberEmailsPerLookupRequest.
            if (appConfig.maxCache != 100) {
                writeKey(count++, "MaxNumberEmailsPerLookupRequest");
                write(appConfig.maxCache);
            }
            // The closing brace is written even when every field held its default, so such a
            // config gives {}.
            write('}');
        }
        
    }

    /**
     * Writes a map of nested AppConfig objects as a JSON object. Each key is written through write
     * and each value through writeAppConfig, so null values appear as nullLiteral. The output
     * follows the map's iteration order.
     */
    private void writeAppConfigMap(Map<String, AppConfig> appConfigMap) throws IOException {
    
        if (appConfigMap == null) {
            writeObject(nullLiteral);
        } else {
            write('{');
            boolean notFirst = false;
            for (Map.Entry<String, AppConfig> entry: appConfigMap.entrySet()) {
                // notFirst becomes true after the first entry, so ',' precedes every later entry:
                // two entries give {"a":{...},"b":{...}}.
                if (notFirst) {
                    write(',');
                }
                notFirst = true;
                write(entry.getKey());
                write(':');
                // Each value goes back through writeAppConfig, which may itself call this method
                // for its own maps; the nesting must end for the recursion to end.
                writeAppConfig(entry.getValue());
            }
            write('}');
        }
        
    }

    /**
     * Writes an Endpoint with host and path under the two keys below. An Endpoint with both fields
     * null gives {}.
     */
    private void writeEmbeddedVideoFormats(Endpoint embeddedVideoFormats) throws IOException {
    
        if (embeddedVideoFormats == null) {
            writeObject(nullLiteral);
        } else {
            write('{');
            int count = 0;
            if (embeddedVideoFormats.host != null) {
                writeKey(count++, "youtube");
                write(embeddedVideoFormats.host);
            }
            if (embeddedVideoFormats.path != null) {
                writeKey(count++, "vimeo");
                write(embeddedVideoFormats.path);
            }
            write('}');
        }
        
    }



    /**
     * Writes a TokenValue, whose only field, value, goes out under a single fixed key through
     * writeObject; a null value gives {}. tokenMap in writeAppConfig uses it for each map value.
     */
    private void writeCdnPrefix(TokenValue obj) throws IOException {
        if (obj == null) {
            writeObject(nullLiteral);
            return;
        }
        int which = 0;
        write('{');
        if (obj.value != null) {
            // which is post-incremented like count in writeAppConfig, so a second key added after
            // this one would receive 1.
            writeKey(which++, "FlipboardCDNPrefix");
            writeObject(obj.value);
        }
        write('}');
    }

    /**
     * Writes a Rule: pattern under displayNameKey and action under identifier, both through
     * writeObject. AppConfig.rules uses it for each element.
     */
    private void writeNameIdentifier(Rule obj) throws IOException {
        if (obj == null) {
            writeObject(nullLiteral);
            return;
        }
        int which = 0;
        write('{');
        if (obj.pattern != null) {
            writeKey(which++, "displayNameKey");
            writeObject(obj.pattern);
        }
        if (obj.action != null) {
            writeKey(which++, "identifier");
            writeObject(obj.action);
        }
        write('}');
    }

    /**
     * Writes a FeedArticle's four optional fields through writeObject; here field names and keys
     * match.
     */
    private void writeSectionSource(FeedArticle obj) throws IOException {
        if (obj == null) {
            writeObject(nullLiteral);
            return;
        }
        int which = 0;
        write('{');
        if (obj.url != null) {
            writeKey(which++, "url");
            writeObject(obj.url);
        }
        if (obj.sectionID != null) {
            writeKey(which++, "sectionID");
            writeObject(obj.sectionID);
        }
        if (obj.templatePath != null) {
            writeKey(which++, "templatePath");
            writeObject(obj.templatePath);
        }
        if (obj.partnerID != null) {
            writeKey(which++, "partnerID");
            writeObject(obj.partnerID);
        }
        write('}');
    }

    /**
     * Serializes one FeedItem with a fresh writer; a null item gives the bytes of nullLiteral. 600
     * is only the initial capacity, and the stream grows as needed.
     */
    public static byte[] toJsonBytes(FeedItem item) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeItem(item);
        return out.toByteArray();
    }

    /** A magazine with its own keys (magazineTarget, remoteid, title, ...), as readMagazine reads them. */
    public static byte[] toJsonBytes(Magazine magazine) throws IOException {
        // writer.writeItem(magazine) resolves to the Magazine overload because magazine's static
        // type is Magazine. This overload writes its own key set, which differs from the FeedItem
        // overload's.
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeItem(magazine);
        return out.toByteArray();
    }

    /**
     * Serializes a FeedItem list as a JSON array. As with serializeList, list must be non-null and
     * shorter than 3,579,140 items, or the capacity product fails before any writing starts.
     */
    public static byte[] toJsonBytesList(List<FeedItem> list) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(list.size() * 600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeFeedItemList(list);
        return out.toByteArray();
    }

    /**
     * Writes a FeedItem under keys that mostly differ from its Java field names. The keys largely
     * follow the order writeItem(Magazine) uses, so the two types give a similar JSON shape.
     * parentItem, originalItem, sourceItem and rootItem recurse into this method, so the item
     * links must be free of cycles.
     */
    private void writeItem(FeedItem obj) throws IOException {
        if (obj == null) {
            writeObject(nullLiteral);
            return;
        }
        // Only fields that differ from their default values are written.
        int which = 0;
        write('{');
        // itemType is written under type through writeObject; every field skips only its own
        // default, so a FeedItem with nothing set gives {}.
        if (obj.itemType != null) {
            writeKey(which++, "type");
            writeObject(obj.itemType);
        }
        // title goes out as id and pageUrl as groupId. The key strings are the contract with
        // readers; the field names are only the Java side.
        if (obj.title != null) {
            writeKey(which++, "id");
            writeObject(obj.title);
        }
        if (obj.pageUrl != null) {
            writeKey(which++, "groupId");
            writeObject(obj.pageUrl);
        }
        // canonicalUrl → remoteid, rawText → franchiseId, shortTitle → nextPageKey, sectionTitle →
        // pageKey, fallbackTitle → sectionIDType and sourceKey → sectionID. All are skipped when
        // null.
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
        // extras and payload go through writeObject under section and invite, so their form
        // depends on their runtime type.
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
        // isSelected appears only when true, under private.
        if (obj.isSelected) {
            writeKey(which++, "private");
            write(obj.isSelected);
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
        // width and height go out as time and count and are skipped at 0.
        if (obj.width != 0) {
            writeKey(which++, "time");
            write(obj.width);
        }
        if (obj.height != 0) {
            writeKey(which++, "count");
            write(obj.height);
        }
        // hashSeed is written under hashCode when non-zero; the JSON key carries the number, not
        // the object's Java hash.
        if (obj.hashSeed != 0) {
            writeKey(which++, "hashCode");
            write(obj.hashSeed);
        }
        if (obj.hasAlert) {
            writeKey(which++, "hasAlert");
            write(obj.hasAlert);
        }
        if (obj.lastRead != 0) {
            writeKey(which++, "sortValue");
            write(obj.lastRead);
        }
        if (obj.defaultWidth != 0) {
            writeKey(which++, "original_width");
            write(obj.defaultWidth);
        }
        if (obj.defaultHeight != 0) {
            writeKey(which++, "original_height");
            write(obj.defaultHeight);
        }
        // linkUrl goes through writeObject under original_hints, right after original_width and
        // original_height from defaultWidth and defaultHeight.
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
        // scaleRatio defaults to 0.5, so 0.5 is omitted and 0.0 is written as "prominence":0.0.
        // The comparison is exact.
        if (obj.scaleRatio != 0.5d) {
            writeKey(which++, "prominence");
            write(obj.scaleRatio);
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
        // The image fields (primaryImage, fallbackImage, secondaryImage, coverImage, imageInfo,
        // overrideImage, thumbnail) go through writeObject under inlineImage, image,
        // albumArtImage, tileImage, authorImage, coverImage and profileBackgroundImage.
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
        // translucentBackground appears only when true, under wantsTranslucentBackground.
        if (obj.translucentBackground) {
            writeKey(which++, "wantsTranslucentBackground");
            write(obj.translucentBackground);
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
            write(obj.timestamp);
        }
        if (obj.ingestionTime != 0) {
            writeKey(which++, "ingestionTime");
            write(obj.ingestionTime);
        }
        if (obj.isCurrent) {
            writeKey(which++, "topStory");
            write(obj.isCurrent);
        }
        if (obj.cacheId != null) {
            writeKey(which++, "topStoryText");
            writeObject(obj.cacheId);
        }
        // visibleMain, canRead, canShare, canComment, canLike and canRepost default to true and
        // are written only when false, under canLike, canUnlike, canReply, canShare, canCompose
        // and canShareLink. A reader must treat each missing key as true.
        if (!obj.visibleMain) {
            writeKey(which++, "canLike");
            write(obj.visibleMain);
        }
        // canRead here is written under canUnlike; FeedItem's sponsored field is the one written
        // further down under canRead.
        if (!obj.canRead) {
            writeKey(which++, "canUnlike");
            write(obj.canRead);
        }
        if (obj.liked) {
            writeKey(which++, "isLiked");
            write(obj.liked);
        }
        // canShare goes out under canReply, and canComment under canShare, so each key name is
        // taken by a different field.
        if (!obj.canShare) {
            writeKey(which++, "canReply");
            write(obj.canShare);
        }
        if (!obj.canComment) {
            writeKey(which++, "canShare");
            write(obj.canComment);
        }
        if (!obj.canLike) {
            writeKey(which++, "canCompose");
            write(obj.canLike);
        }
        if (!obj.canRepost) {
            writeKey(which++, "canShareLink");
            write(obj.canRepost);
        }
        // failedLoads is written under nsfw when non-zero.
        if (obj.failedLoads != 0) {
            writeKey(which++, "nsfw");
            write(obj.failedLoads);
        }
        if (obj.sourceUrl != null) {
            writeKey(which++, "sourceURL");
            writeObject(obj.sourceUrl);
        }
        if (obj.pending) {
            writeKey(which++, "allowFullscreenImage");
            write(obj.pending);
        }
        if (obj.stale) {
            writeKey(which++, "hideOnCover");
            write(obj.stale);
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
        // priority goes out as totalCount when non-zero.
        if (obj.priority != 0) {
            writeKey(which++, "totalCount");
            write(obj.priority);
        }
        // reposted, readLater, isNew and isFeatured appear only when true, under EOS, eof,
        // neverLoadMore and success.
        if (obj.reposted) {
            writeKey(which++, "EOS");
            write(obj.reposted);
        }
        if (obj.readLater) {
            writeKey(which++, "eof");
            write(obj.readLater);
        }
        if (obj.isNew) {
            writeKey(which++, "neverLoadMore");
            write(obj.isNew);
        }
        if (obj.isFeatured) {
            writeKey(which++, "success");
            write(obj.isFeatured);
        }
        if (obj.tags != null) {
            writeKey(which++, "urls");
            writeObject(obj.tags);
        }
        // childItems, relatedItems, albumItems and subItems are arrays of FeedItem written by
        // writeFeedItemList, which calls back into this method for each element.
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
        // parentItem recurses straight into writeItem as original, one nesting level per link.
        if (obj.parentItem != null) {
            writeKey(which++, "original");
            writeItem(obj.parentItem);
        }
        if (obj.sectionIds != null) {
            writeKey(which++, "categories");
            writeObject(obj.sectionIds);
        }
        if (obj.hidden) {
            writeKey(which++, "displayNative");
            write(obj.hidden);
        }
        // expandable defaults to true and is written as canUnread only when false.
        if (!obj.expandable) {
            writeKey(which++, "canUnread");
            write(obj.expandable);
        }
        if (obj.lastSeenId != null) {
            writeKey(which++, "algorithm");
            writeObject(obj.lastSeenId);
        }
        // commentCount goes out as score when non-zero.
        if (obj.commentCount != 0) {
            writeKey(which++, "score");
            write(obj.commentCount);
        }
        if (obj.subItems != null) {
            writeKey(which++, "crossPosts");
            writeFeedItemList(obj.subItems);
        }
        if (obj.sponsored) {
            writeKey(which++, "canRead");
            write(obj.sponsored);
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
            write(obj.viewCount);
        }
        if (obj.widthHint != 0) {
            writeKey(which++, "portrait_height");
            write(obj.widthHint);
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
            write(obj.isVerified);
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
            write(obj.enabled);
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
            write(obj.isSponsor);
        }
        if (obj.isHidden) {
            writeKey(which++, "disableFullBleed");
            write(obj.isHidden);
        }
        if (obj.isLocal) {
            writeKey(which++, "isStarred");
            write(obj.isLocal);
        }
        if (obj.isPublic) {
            writeKey(which++, "canFetchCommentary");
            write(obj.isPublic);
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
        // rating is a double compared exactly with 0.0 and written under duration.
        if (obj.rating != 0.0d) {
            writeKey(which++, "duration");
            write(obj.rating);
        }
        if (obj.serverTimestamp != 0) {
            writeKey(which++, "releaseDate");
            write(obj.serverTimestamp);
        }
        if (obj.shareUrl != null) {
            writeKey(which++, "releaseDateString");
            writeObject(obj.shareUrl);
        }
        // showAuthor defaults to true and is written as canAutoplay only when false.
        if (!obj.showAuthor) {
            writeKey(which++, "canAutoplay");
            write(obj.showAuthor);
        }
        if (obj.authorName != null) {
            writeKey(which++, "strategy");
            writeObject(obj.authorName);
        }
        if (obj.coverUrl != null) {
            writeKey(which++, "partnerID");
            writeObject(obj.coverUrl);
        }
        // originalItem recurses as mainItem, and sourceItem further down recurses as via.
        if (obj.originalItem != null) {
            writeKey(which++, "mainItem");
            writeItem(obj.originalItem);
        }
        if (obj.needsSync) {
            writeKey(which++, "wantsFullPage");
            write(obj.needsSync);
        }
        // sourceItem is written under via through this same method, so a chain of via items nests
        // one object deeper per link.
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
        // actions becomes groups, an array of SidebarGroup objects written by writeGroupList.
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
            write(obj.hasImage);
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
            write(obj.pinned);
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
            write(obj.sortOrder);
        }
        if (obj.categoryId != null) {
            writeKey(which++, "categoryid");
            writeObject(obj.categoryId);
        }
        if (obj.dirty) {
            writeKey(which++, "imageURLHiddenInList");
            write(obj.dirty);
        }
        if (obj.isPaid) {
            writeKey(which++, "preselected");
            write(obj.isPaid);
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
        // rootItem recurses as originalFlip, the last of the four self-referencing links.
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
            write(obj.isRead);
        }
        if (obj.isSaved) {
            writeKey(which++, "hideContributors");
            write(obj.isSaved);
        }
        // showFooter defaults to true and is written as leadWithFullPageItem only when false.
        if (!obj.showFooter) {
            writeKey(which++, "leadWithFullPageItem");
            write(obj.showFooter);
        }
        if (obj.socialId != null) {
            writeKey(which++, "socialId");
            writeObject(obj.socialId);
        }
        if (obj.extraData != null) {
            writeKey(which++, "additionalUsage");
            writeObject(obj.extraData);
        }
        // needsRefresh is the last field and appears only when true, under meteringEnabled.
        if (obj.needsRefresh) {
            writeKey(which++, "meteringEnabled");
            write(obj.needsRefresh);
        }
        // The closing brace is written whether or not any field was present.
        write('}');
    }


    /**
     * Serializes model objects as JSON. Fields holding null, zero or false are left out;
     * the index passed to writeKey tells whether a separating comma is needed.
     */

    public final void writeFeedItemList(List<FeedItem> items) throws IOException {
        if (items == null) {
            writeObject(nullLiteral);
        } else {
            // index counts the elements already written. A comma goes before every element except the
            // first, so an empty list gives [] and a null list gives nullLiteral.
            int i;
            write('[');
            int index = 0;
            for (FeedItem item : items) {
                i = index + 1;
                if (index > 0) {
                    write(',');
                }
                // writeItem writes a null element as nullLiteral, so the array keeps one entry per
                // list element.
                writeItem(item);
                index = i;
            }
            write(']');
        }
    }

    /**
     * Writes a PlaceLocation: name, key as locationType, latitude as lat and longitude as lon. The
     * coordinates are skipped at exactly 0.0, so a point on the equator has no lat key and one on
     * the prime meridian has no lon key, and a reader must treat a missing coordinate as 0.
     */
    private void writeLocation(PlaceLocation placeLocation) throws IOException {
        if (placeLocation == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        if (placeLocation.name != null) {
            i = 1;
            writeKey(0, "name");
            write(placeLocation.name);
        }
        if (placeLocation.key != null) {
            writeKey(i, "locationType");
            // Here i is incremented right after writeKey rather than after the value; the count is
            // the same by the time the next key needs it.
            i++;
            write(placeLocation.key);
        }
        // A latitude of -0.0 also equals 0.0 in Java, so it is left out as well.
        if (placeLocation.latitude != 0.0d) {
            writeKey(i, "lat");
            i++;
            write(placeLocation.latitude);
        }
        // lon is the last field, so i is not advanced after it.
        if (placeLocation.longitude != 0.0d) {
            writeKey(i, "lon");
            write(placeLocation.longitude);
        }
        write('}');
    }

    /**
     * Writes an ItemList: title under text and items under sectionLinks as an array of Item.
     */
    private void writeBlurb(ItemList itemList) throws IOException {
        if (itemList == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        if (itemList.title != null) {
            i = 1;
            writeKey(0, "text");
            write(itemList.title);
        }
        // items goes through writeLinkReferenceList; an empty list still gives "sectionLinks":[].
        if (itemList.items != null) {
            writeKey(i, "sectionLinks");
            writeLinkReferenceList(itemList.items);
        }
        write('}');
    }

    /**
     * Writes a FeedSource. Nearly every field goes out under another name (title→type,
     * author→service, description→remoteid, url→title, saved→private, shareUrl→unreadRemoteid,
     * imageUrl→campaignTarget, and so on), so readers parse it by the key strings here.
     */
    private void writeFeedItem(FeedSource feedSource) throws IOException {
        if (feedSource == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        // title is keyed with 0 and sets i to 1; each later field passes i and increments it
        // before writing its value.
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
        // saved, isPrivate, subscribed, locked, allowComments and hasMore appear only when true,
        // under private, canShare, magazineCanChangeVisibility, enumerated, shouldWaitForSidebar
        // and showLogotypeImage.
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
        // picture, thumbnail and banner go through writeObject under image, authorImage and
        // tileImage.
        if (feedSource.picture != null) {
            writeKey(i, "image");
            i++;
            writeObject(feedSource.picture);
        }
        if (feedSource.slug != null) {
            writeKey(i, "socialId");
            i++;
            write(feedSource.slug);
        }
        // settings goes through writeObject under the key author.
        if (feedSource.settings != null) {
            writeKey(i, "author");
            i++;
            writeObject(feedSource.settings);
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
            writeObject(feedSource.thumbnail);
        }
        if (feedSource.banner != null) {
            writeKey(i, "tileImage");
            i++;
            writeObject(feedSource.banner);
        }
        if (feedSource.remoteidToShare != null) {
            writeKey(i, "remoteidToShare");
            i++;
            write(feedSource.remoteidToShare);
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
        if (feedSource.hasMore) {
            writeKey(i, "showLogotypeImage");
            i++;
            write(feedSource.hasMore);
        }
        if (feedSource.pageKey != null) {
            writeKey(i, "pageKey");
            i++;
            write(feedSource.pageKey);
        }
        if (feedSource.nextPageKey != null) {
            writeKey(i, "nextPageKey");
            i++;
            write(feedSource.nextPageKey);
        }
        if (feedSource.sourceDomain != null) {
            writeKey(i, "sourceDomain");
            i++;
            write(feedSource.sourceDomain);
        }
        if (feedSource.link != null) {
            writeKey(i, "link");
            i++;
            write(feedSource.link);
        }
        if (feedSource.heading != null) {
            writeKey(i, "heading");
            i++;
            write(feedSource.heading);
        }
        if (feedSource.sortMode != null) {
            writeKey(i, "sortMode");
            i++;
            write(feedSource.sortMode);
        }
        if (feedSource.refreshMode != null) {
            writeKey(i, "refreshMode");
            i++;
            write(feedSource.refreshMode);
        }
        if (feedSource.topicId != null) {
            writeKey(i, "topicId");
            i++;
            write(feedSource.topicId);
        }
        // topicName is the last field, but i is still incremented; nothing reads it afterwards.
        if (feedSource.topicName != null) {
            writeKey(i, "topicName");
            i++;
            write(feedSource.topicName);
        }
        write('}');
    }

    /**
     * Writes an Item as a link reference: type, then group→service, feedKey→remoteid,
     * feedTitle→title, title→referringText, author→imageURL, shareUrl→linkType, feedUrl→username,
     * kind→userID, imageUrl→description, with picture nested under image.
     */
    private void writeLinkReference(Item item) throws IOException {
        if (item == null) {
            writeObject(nullLiteral);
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
        // title goes out as referringText, while feedTitle, two lines up, takes the title key.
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
        // isPublic appears only when true, under private.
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
            writeObject(item.picture);
        }
        if (item.imageUrl != null) {
            writeKey(i, "description");
            i++;
            write(item.imageUrl);
        }
        // isRead appears only when true, under showFollowAction.
        if (item.isRead) {
            writeKey(i, "showFollowAction");
            i++;
            write(item.isRead);
        }
        // isHidden is the last field, written under isFollowingAuthor, so i is not incremented.
        if (item.isHidden) {
            writeKey(i, "isFollowingAuthor");
            write(item.isHidden);
        }
        write('}');
    }

    /**
     * Same comma rule as writeFeedItemList. A null element is written by writeLinkReference as
     * nullLiteral inside the array, so the element count is kept.
     */
    private void writeLinkReferenceList(List<Item> lrList) throws IOException {
        if (lrList == null) {
            writeObject(nullLiteral);
            return;
        }
        write('[');
        int i = 0;
        for (Item item : lrList) {
            int next = i + 1;
            if (i > 0) {
                write(',');
            }
            // writeLinkReference returns after writing nullLiteral for a null item, so a null
            // entry takes one slot like any other element.
            writeLinkReference(item);
            i = next;
        }
        write(']');
    }

    /**
     * Writes a CachedItem's tab appearance: remoteid, title, imageURL, the image-name strings,
     * selectedBackgroundColor, the two flags, description, keywords and position.
     */
    private void writeCategoryTab(CachedItem cachedItem) throws IOException {
        if (cachedItem == null) {
            writeObject(nullLiteral);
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
        // preselected and selectedIfNoCategoryPicker appear only when true.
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
        // position is the last field and is written with write, so i is not incremented after it.
        if (cachedItem.position != null) {
            writeKey(i, "position");
            write(cachedItem.position);
        }
        write('}');
    }

    /**
     * Null list gives nullLiteral, an empty list gives [], and null elements stay in place as
     * nullLiteral.
     */
    private void writeCategoryTabList(List<CachedItem> cItemList) throws IOException {
        if (cItemList == null) {
            writeObject(nullLiteral);
            return;
        }
        write('[');
        int i = 0;
        for (CachedItem cachedItem : cItemList) {
            int next = i + 1;
            if (i > 0) {
                write(',');
            }
            // writeCategoryTab writes nullLiteral for a null element, so positions in the list are
            // kept in the array.
            writeCategoryTab(cachedItem);
            i = next;
        }
        write(']');
    }

    /**
     * Wraps a TextValue as a one-key object, {"$date": value}. With value null the output is {},
     * not nullLiteral.
     */
    private void writeDateValue(TextValue textValue) throws IOException {
        if (textValue == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        // The only field is keyed with a literal 0, so no counter is needed.
        if (textValue.value != null) {
            writeKey(0, "$date");
            write(textValue.value);
        }
        write('}');
    }

    /**
     * Writes an ImageInfo: altText→type, url→url, width→length, height→width, dpi→height and
     * format→hints. Each numeric field is skipped at 0.
     */
    private void writeMediaAttachment(ImageInfo imageInfo) throws IOException {
        if (imageInfo == null) {
            writeObject(nullLiteral);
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
        // The width field goes out under length, so a reader looking for the width key reads the
        // height field's value.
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
        // format is the last field, under hints, so i is not advanced after it.
        if (imageInfo.format != null) {
            writeKey(i, "hints");
            write(imageInfo.format);
        }
        write('}');
    }

    /**
     * Writes a Cover: title→url, subtitle→domain, primary→fullscreen, portrait, landscape and
     * square→original, medium and small through writeObject, slug→referrer, compact→created and
     * wide→expires.
     */
    private void writeRemoteImage(Cover cover) throws IOException {
        if (cover == null) {
            writeObject(nullLiteral);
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
        // primary appears only when true, under fullscreen.
        if (cover.primary) {
            writeKey(i, "fullscreen");
            i++;
            write(cover.primary);
        }
        // portrait, landscape and square go through writeObject, so a Picture in any of them is
        // written by writeImageSizes.
        if (cover.portrait != null) {
            writeKey(i, "original");
            i++;
            writeObject(cover.portrait);
        }
        if (cover.landscape != null) {
            writeKey(i, "medium");
            i++;
            writeObject(cover.landscape);
        }
        if (cover.square != null) {
            writeKey(i, "small");
            i++;
            writeObject(cover.square);
        }
        if (cover.slug != null) {
            writeKey(i, "referrer");
            i++;
            write(cover.slug);
        }
        // compact and wide go through writeObject under created and expires; if they hold
        // TextValue objects, they come out as $date objects.
        if (cover.compact != null) {
            writeKey(i, "created");
            i++;
            writeObject(cover.compact);
        }
        if (cover.wide != null) {
            writeKey(i, "expires");
            writeObject(cover.wide);
        }
        write('}');
    }

    /**
     * Null list gives nullLiteral, an empty list gives [], and null elements stay in place as
     * nullLiteral.
     */
    private void writeRemoteImageList(List<Cover> iList) throws IOException {
        if (iList == null) {
            writeObject(nullLiteral);
            return;
        }
        write('[');
        int i = 0;
        for (Cover cover : iList) {
            int next = i + 1;
            if (i > 0) {
                write(',');
            }
            // writeRemoteImage writes nullLiteral for a null cover, so each list element takes one
            // array slot.
            writeRemoteImage(cover);
            i = next;
        }
        write(']');
    }

    /**
     * Writes a Counter with its only field, count, under version. A count of 0 gives {}.
     */
    private void writeVersionInfo(Counter counter) throws IOException {
        if (counter == null) {
            writeObject(nullLiteral);
            return;
        }
        write('{');
        // The single key uses a literal 0 because no other field can precede it.
        if (counter.count != 0) {
            writeKey(0, "version");
            write(counter.count);
        }
        write('}');
    }

    /**
     * Writes a Picture's URLs and original size. The URL fields map to size keys in a shifted
     * order: originalUrl→smallURL, largeUrl→mediumURL, mediumUrl→largeURL, smallUrl→xlargeURL and
     * thumbUrl→thumbnailURL.
     */
    private void writeImageSizes(Picture picture) throws IOException {
        if (picture == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        // originalUrl is keyed with 0 and sets i to 1; each later field passes i and increments
        // it.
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
        // width and height go out as original_width and original_height, skipped at 0; tags and
        // fallbackUrl follow as original_hints and original_features.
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
        // miniUrl is the last field, under attribution, so i is not advanced after it.
        if (picture.miniUrl != null) {
            writeKey(i, "attribution");
            write(picture.miniUrl);
        }
        write('}');
    }

    /**
     * An author record with no non-null fields still writes {}, not nullLiteral. nullLiteral is
     * reserved for a null ContributorInvite.
     */
    private void writeAuthorInfo(ContributorInvite story) throws IOException {
        if (story == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        // title goes out as service, inviterId as authorUsername, author as authorDisplayName, url
        // as authorURL, imageUrl as authorDescription, picture as authorImage, sectionId as
        // magazineTarget, inviteToken as itself, and slug as title.
        if (story.title != null) {
            i = 1;
            writeKey(0, "service");
            write(story.title);
        }
        if (story.inviterId != null) {
            writeKey(i, "authorUsername");
            i++;
            write(story.inviterId);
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
            writeObject(story.picture);
        }
        // sectionId is written under magazineTarget, the same key that writeItem(Magazine) uses
        // for its magazineTarget field.
        if (story.sectionId != null) {
            writeKey(i, "magazineTarget");
            i++;
            write(story.sectionId);
        }
        if (story.inviteToken != null) {
            writeKey(i, "inviteToken");
            i++;
            write(story.inviteToken);
        }
        if (story.slug != null) {
            writeKey(i, "title");
            write(story.slug);
        }
        write('}');
    }

    /**
     * Writes a NavNode: items as a pages array of NavLink objects, then parent under a second key
     * through writeObject.
     */
    private void writeDevicePages(NavNode nvNode) throws IOException {
        if (nvNode == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        // i becomes 1 once pages has been written, so the parent key gets index 1 when pages is
        // present and 0 when it is absent.
        if (nvNode.items != null) {
            writeKey(0, "pages");
            List<NavLink> pages = nvNode.items;
            if (pages == null) {
                writeObject(nullLiteral);
                i = 1;
            } else {
                write('[');
                int index = 0;
                // Pages are separated by commas just as in the list writers. A null entry is
                // written as nullLiteral by writePageDescriptor.
                for (NavLink pageDescriptor : pages) {
                    int next = index + 1;
                    if (index > 0) {
                        write(',');
                    }
                    writePageDescriptor(pageDescriptor);
                    index = next;
                }
                write(']');
                i = 1;
            }
        }
        // parent goes through writeObject, so a NavNode or NavPair there is written by its own
        // branch of the chain.
        if (nvNode.parent != null) {
            writeKey(i, "ipad");
            writeObject(nvNode.parent);
        }
        write('}');
    }

    /**
     * Writes a NavPair: start and end under two device keys, both through writeObject.
     * SectionIndex uses it for each value of its map.
     */
    private void writeDeviceImages(NavPair nrPair) throws IOException {
        if (nrPair == null) {
            writeObject(nullLiteral);
            return;
        }
        int i = 0;
        write('{');
        if (nrPair.start != null) {
            i = 1;
            writeKey(0, "iphone");
            writeObject(nrPair.start);
        }
        if (nrPair.end != null) {
            writeKey(i, "ipad");
            writeObject(nrPair.end);
        }
        write('}');
    }

    /**
     * Writes a NavLink: title→descriptionKey, url→titleKey, description→imageFilename,
     * imageUrl→rightButtonTitleKey, label→auxiliaryButtonTitleKey and kind→customIdentifier.
     */
    private void writePageDescriptor(NavLink pageDescriptor) throws IOException {
        if (pageDescriptor == null) {
            writeObject(nullLiteral);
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
        if (pageDescriptor.kind != null) {
            writeKey(i, "customIdentifier");
            write(pageDescriptor.kind);
        }
        write('}');
    }

    /**
     * The 600-byte capacity is only a starting size, and the stream grows for larger output. A
     * null target yields just nullLiteral. toByteArray returns a fresh copy, so the caller owns the
     * returned array.
     */
    public static byte[] serializeTarget(Blob target) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(600);
        // writeTarget is private, so this helper and the Magazine descriptor field are the ways a
        // Blob reaches it outside the writeObject chain.
        new JsonWriter(output).writeTarget(target);
        return output.toByteArray();
    }

    /**
     * Writes a Blob: title→type, filename→id, mimeType→hints. writeItem(Magazine) also uses it for
     * its descriptor field, under link.
     */
    private void writeTarget(Blob target) throws IOException {
        if (target == null) {
            writeObject(nullLiteral);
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
     * Does the same work as toJsonBytes(Magazine): a fresh writer, the Magazine overload of
     * writeItem, and the buffer's bytes.
     */
    public static byte[] serializeMessage(Magazine message) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(600);
        new JsonWriter(output).writeItem(message);
        return output.toByteArray();
    }

 
    /**
     * Writes a Magazine mostly under its own field names, largely in the key order of
     * writeItem(FeedItem), and then adds magazine-only keys at the end. original, mainItem, via
     * and originalFlip recurse into this method, so those links must be free of cycles.
     */
    private void writeItem(Magazine magazine) throws IOException {
        if (null == magazine) {
            // The null case uses writeRaw(nullLiteral), while the other writers pass nullLiteral
            // through writeObject.
            writeRaw(nullLiteral);
        }
        else {
            write('{');

            // position of the next field, so the separator is written before all but the first
            int sequence = 0;

            if (null != magazine.type) {
                writeKey(sequence++, "type");
                write(magazine.type);
            }

            if (null != magazine.id) {
                writeKey(sequence++, "id");
                write(magazine.id);
            }

            if (null != magazine.groupId) {
                writeKey(sequence++, "groupId");
                write(magazine.groupId);
            }

            if (null != magazine.remoteId) {
                writeKey(sequence++, "remoteid");
                write(magazine.remoteId);
            }

            if (null != magazine.franchiseId) {
                writeKey(sequence++, "franchiseId");
                write(magazine.franchiseId);
            }

            if (null != magazine.nextPageKey) {
                writeKey(sequence++, "nextPageKey");
                write(magazine.nextPageKey);
            }

            if (null != magazine.pageKey) {
                writeKey(sequence++, "pageKey");
                write(magazine.pageKey);
            }

            if (null != magazine.sectionIdType) {
                writeKey(sequence++, "sectionIDType");
                write(magazine.sectionIdType);
            }

            if (null != magazine.sectionId) {
                writeKey(sequence++, "sectionID");
                write(magazine.sectionId);
            }

            if (null != magazine.section) {
                writeKey(sequence++, "section");
                writeObject(magazine.section);
            }

            if (null != magazine.invite) {
                writeKey(sequence++, "invite");
                writeObject(magazine.invite);
            }

            if (null != magazine.versionName) {
                writeKey(sequence++, "version");
                write(magazine.versionName);
            }

            if (magazine.isPrivate) {
                writeKey(sequence++, "private");
                write(magazine.isPrivate);
            }

            if (null != magazine.imageUrl) {
                writeKey(sequence++, "imageURL");
                write(magazine.imageUrl);
            }

            if (null != magazine.alertMessage) {
                writeKey(sequence++, "alertMessage");
                write(magazine.alertMessage);
            }

            if (null != magazine.alertLink) {
                writeKey(sequence++, "alertLink");
                write(magazine.alertLink);
            }

            // time, count, hashCode, originalWidth and originalHeight are skipped at 0, and
            // sortValue at 0L.
            if (0 != magazine.time) {
                writeKey(sequence++, "time");
                write(magazine.time);
            }

            if (0 != magazine.count) {
                writeKey(sequence++, "count");
                write(magazine.count);
            }

            if (0 != magazine.hashCode) {
                writeKey(sequence++, "hashCode");
                write(magazine.hashCode);
            }

            // sortValue is a long compared with 0L, so only an exact zero is left out.
            if (0L != magazine.sortValue) {
                writeKey(sequence++, "sortValue");
                write(magazine.sortValue);
            }

            if (0 != magazine.originalWidth) {
                writeKey(sequence++, "original_width");
                write(magazine.originalWidth);
            }

            if (0 != magazine.originalHeight) {
                writeKey(sequence++, "original_height");
                write(magazine.originalHeight);
            }

            if (null != magazine.originalHints) {
                writeKey(sequence++, "original_hints");
                write(magazine.originalHints);
            }

            if (null != magazine.title) {
                writeKey(sequence++, "title");
                write(magazine.title);
            }

            if (null != magazine.text) {
                writeKey(sequence++, "text");
                write(magazine.text);
            }

            if (null != magazine.rssText) {
                writeKey(sequence++, "rssText");
                write(magazine.rssText);
            }

            if (null != magazine.rssBaseUrl) {
                writeKey(sequence++, "rssBaseURL");
                write(magazine.rssBaseUrl);
            }

            if (null != magazine.feedTitle) {
                writeKey(sequence++, "feedTitle");
                write(magazine.feedTitle);
            }

            if (null != magazine.feedUrl) {
                writeKey(sequence++, "feedUrl");
                write(magazine.feedUrl);
            }

            // prominence defaults to 0.5, the same default FeedItem.scaleRatio has under the same
            // key.
            if (0.5 != magazine.prominence) {
                writeKey(sequence++, "prominence");
                write(magazine.prominence);
            }

            if (null != magazine.excerptText) {
                writeKey(sequence++, "excerptText");
                write(magazine.excerptText);
            }

            if (null != magazine.fullText) {
                writeKey(sequence++, "fullText");
                write(magazine.fullText);
            }

            if (null != magazine.strippedExcerptText) {
                writeKey(sequence++, "strippedExcerptText");
                write(magazine.strippedExcerptText);
            }

            if (null != magazine.inlineImage) {
                writeKey(sequence++, "inlineImage");
                writeObject(magazine.inlineImage);
            }

            if (null != magazine.fallbackImage) {
                writeKey(sequence++, "image");
                writeObject(magazine.fallbackImage);
            }

            if (null != magazine.albumArtImage) {
                writeKey(sequence++, "albumArtImage");
                writeObject(magazine.albumArtImage);
            }

            if (null != magazine.tileImage) {
                writeKey(sequence++, "tileImage");
                writeObject(magazine.tileImage);
            }

            if (null != magazine.authorImage) {
                writeKey(sequence++, "authorImage");
                writeObject(magazine.authorImage);
            }

            if (null != magazine.coverImage) {
                writeKey(sequence++, "coverImage");
                writeObject(magazine.coverImage);
            }

            if (null != magazine.profileBackgroundImage) {
                writeKey(sequence++, "profileBackgroundImage");
                writeObject(magazine.profileBackgroundImage);
            }

            // sourceName goes out under url, matching the key writeItem(FeedItem) uses for its
            // sourceName.
            if (null != magazine.sourceName) {
                writeKey(sequence++, "url");
                write(magazine.sourceName);
            }

            if (null != magazine.inlineHtml) {
                writeKey(sequence++, "inlineHTML");
                write(magazine.inlineHtml);
            }

            if (null != magazine.baseUrl) {
                writeKey(sequence++, "baseURL");
                write(magazine.baseUrl);
            }

            if (magazine.wantsTranslucentBackground) {
                writeKey(sequence++, "wantsTranslucentBackground");
                write(magazine.wantsTranslucentBackground);
            }

            if (null != magazine.serviceId) {
                writeKey(sequence++, "service");
                write(magazine.serviceId);
            }

            if (null != magazine.remoteServiceItemId) {
                writeKey(sequence++, "remoteServiceItemID");
                write(magazine.remoteServiceItemId);
            }

            if (null != magazine.readButtonCaption) {
                writeKey(sequence++, "readButtonCaption");
                write(magazine.readButtonCaption);
            }

            if (null != magazine.sourceMagazineUrl) {
                writeKey(sequence++, "sourceMagazineURL");
                write(magazine.sourceMagazineUrl);
            }

            if (null != magazine.posterImage) {
                writeKey(sequence++, "posterImage");
                writeObject(magazine.posterImage);
            }

            if (null != magazine.language) {
                writeKey(sequence++, "language");
                write(magazine.language);
            }

            if (0L != magazine.dateCreated) {
                writeKey(sequence++, "dateCreated");
                write(magazine.dateCreated);
            }

            if (0L != magazine.ingestionTime) {
                writeKey(sequence++, "ingestionTime");
                write(magazine.ingestionTime);
            }

            if (magazine.topStory) {
                writeKey(sequence++, "topStory");
                write(magazine.topStory);
            }

            if (null != magazine.topStoryText) {
                writeKey(sequence++, "topStoryText");
                write(magazine.topStoryText);
            }

            // canLike, canUnlike, canReply, canShare, canCompose and canShareLink default to true
            // and are written only when false. canUnread, canAutoplay and leadWithFullPageItem
            // further down follow the same rule.
            if (!magazine.canLike) {
                writeKey(sequence++, "canLike");
                write(magazine.canLike);
            }

            if (!magazine.canUnlike) {
                writeKey(sequence++, "canUnlike");
                write(magazine.canUnlike);
            }

            if (magazine.isLiked) {
                writeKey(sequence++, "isLiked");
                write(magazine.isLiked);
            }

            if (!magazine.canReply) {
                writeKey(sequence++, "canReply");
                write(magazine.canReply);
            }

            if (!magazine.canShare) {
                writeKey(sequence++, "canShare");
                write(magazine.canShare);
            }

            if (!magazine.canCompose) {
                writeKey(sequence++, "canCompose");
                write(magazine.canCompose);
            }

            if (!magazine.canShareLink) {
                writeKey(sequence++, "canShareLink");
                write(magazine.canShareLink);
            }

            if (0 != magazine.nsfw) {
                writeKey(sequence++, "nsfw");
                write(magazine.nsfw);
            }

            if (null != magazine.sourceUrl) {
                writeKey(sequence++, "sourceURL");
                write(magazine.sourceUrl);
            }

            if (magazine.allowFullscreenImage) {
                writeKey(sequence++, "allowFullscreenImage");
                write(magazine.allowFullscreenImage);
            }

            if (magazine.hideOnCover) {
                writeKey(sequence++, "hideOnCover");
                write(magazine.hideOnCover);
            }

            if (null != magazine.userId) {
                writeKey(sequence++, "userid");
                write(magazine.userId);
            }

            if (null != magazine.authorUsername) {
                writeKey(sequence++, "authorUsername");
                write(magazine.authorUsername);
            }

            if (null != magazine.authorDisplayName) {
                writeKey(sequence++, "authorDisplayName");
                write(magazine.authorDisplayName);
            }

            if (null != magazine.authorUrl) {
                writeKey(sequence++, "authorURL");
                write(magazine.authorUrl);
            }

            if (null != magazine.authorDescription) {
                writeKey(sequence++, "authorDescription");
                write(magazine.authorDescription);
            }

            if (null != magazine.authorLocation) {
                writeKey(sequence++, "authorLocation");
                write(magazine.authorLocation);
            }

            if (null != magazine.publisher) {
                writeKey(sequence++, "publisher");
                write(magazine.publisher);
            }

            if (null != magazine.hostDisplayName) {
                writeKey(sequence++, "hostDisplayName");
                write(magazine.hostDisplayName);
            }

            if (0 != magazine.totalCount) {
                writeKey(sequence++, "totalCount");
                write(magazine.totalCount);
            }

            // reposted goes out as EOS; eof, neverLoadMore and success keep their names and appear
            // only when true.
            if (magazine.reposted) {
                writeKey(sequence++, "EOS");
                write(magazine.reposted);
            }

            if (magazine.eof) {
                writeKey(sequence++, "eof");
                write(magazine.eof);
            }

            if (magazine.neverLoadMore) {
                writeKey(sequence++, "neverLoadMore");
                write(magazine.neverLoadMore);
            }

            if (magazine.success) {
                writeKey(sequence++, "success");
                write(magazine.success);
            }

            if (null != magazine.urls) {
                writeKey(sequence++, "urls");
                writeObject(magazine.urls);
            }

            // referredByItems, inlineItems, items and crossPosts are FeedItem lists written by
            // writeFeedItemList, so their elements use the FeedItem keys, not this method's.
            if (null != magazine.referredByItems) {
                writeKey(sequence++, "referredByItems");
                writeFeedItemList(magazine.referredByItems);
            }

            if (null != magazine.inlineItems) {
                writeKey(sequence++, "inlineItems");
                writeFeedItemList(magazine.inlineItems);
            }

            if (null != magazine.items) {
                writeKey(sequence++, "items");
                writeFeedItemList(magazine.items);
            }

            if (null != magazine.article) {
                writeKey(sequence++, "article");
                writeObject(magazine.article);
            }

            if (null != magazine.articleMarkup) {
                writeKey(sequence++, "articleMarkup");
                write(magazine.articleMarkup);
            }

            if (null != magazine.articleMarkupEscaped) {
                writeKey(sequence++, "articleMarkupEscaped");
                write(magazine.articleMarkupEscaped);
            }

            if (null != magazine.sectionLinks) {
                writeKey(sequence++, "sectionLinks");
                writeLinkReferenceList(magazine.sectionLinks);
            }

            // original recurses into this Magazine overload, one nesting level per link.
            if (null != magazine.original) {
                writeKey(sequence++, "original");
                writeItem(magazine.original);
            }

            if (null != magazine.categories) {
                writeKey(sequence++, "categories");
                writeObject(magazine.categories);
            }

            if (magazine.displayNative) {
                writeKey(sequence++, "displayNative");
                write(magazine.displayNative);
            }

            // canUnread defaults to true and appears only when false.
            if (!magazine.canUnread) {
                writeKey(sequence++, "canUnread");
                write(magazine.canUnread);
            }

            if (null != magazine.algorithm) {
                writeKey(sequence++, "algorithm");
                write(magazine.algorithm);
            }

            if (0 != magazine.score) {
                writeKey(sequence++, "score");
                write(magazine.score);
            }

            if (null != magazine.crossPosts) {
                writeKey(sequence++, "crossPosts");
                writeFeedItemList(magazine.crossPosts);
            }

            // canRead here defaults to false and appears only when true, unlike the can flags
            // above.
            if (magazine.canRead) {
                writeKey(sequence++, "canRead");
                write(magazine.canRead);
            }

            if (null != magazine.rssCustomClasses) {
                writeKey(sequence++, "rssCustomClasses");
                write(magazine.rssCustomClasses);
            }

            if (null != magazine.location) {
                writeKey(sequence++, "location");
                writeObject(magazine.location);
            }

            if (null != magazine.noItemsText) {
                writeKey(sequence++, "noItemsText");
                write(magazine.noItemsText);
            }

            if (null != magazine.magnetData) {
                writeKey(sequence++, "magnetData");
                writeObject(magazine.magnetData);
            }

            if (0 != magazine.portraitWidth) {
                writeKey(sequence++, "portrait_width");
                write(magazine.portraitWidth);
            }

            if (0 != magazine.portraitHeight) {
                writeKey(sequence++, "portrait_height");
                write(magazine.portraitHeight);
            }

            if (null != magazine.videoSiteUrl) {
                writeKey(sequence++, "videoSiteURL");
                write(magazine.videoSiteUrl);
            }

            if (null != magazine.videoEmbedHtml) {
                writeKey(sequence++, "videoEmbedHTML");
                write(magazine.videoEmbedHtml);
            }

            if (null != magazine.inReplyToId) {
                writeKey(sequence++, "inReplyToID");
                write(magazine.inReplyToId);
            }

            if (null != magazine.license) {
                writeKey(sequence++, "license");
                write(magazine.license);
            }

            if (magazine.isTextHtml) {
                writeKey(sequence++, "isTextHTML");
                write(magazine.isTextHtml);
            }

            if (null != magazine.plainText) {
                writeKey(sequence++, "plainText");
                write(magazine.plainText);
            }

            if (null != magazine.viaService) {
                writeKey(sequence++, "viaService");
                write(magazine.viaService);
            }

            if (magazine.isRead) {
                writeKey(sequence++, "isRead");
                write(magazine.isRead);
            }

            if (null != magazine.reason) {
                writeKey(sequence++, "reason");
                writeObject(magazine.reason);
            }

            if (null != magazine.action) {
                writeKey(sequence++, "action");
                write(magazine.action);
            }

            if (null != magazine.errorMessage) {
                writeKey(sequence++, "errormessage");
                write(magazine.errorMessage);
            }

            if (null != magazine.user) {
                writeKey(sequence++, "user");
                writeObject(magazine.user);
            }

            if (null != magazine.h264Url) {
                writeKey(sequence++, "h264URL");
                write(magazine.h264Url);
            }

            if (magazine.hideTimelineDate) {
                writeKey(sequence++, "hideTimelineDate");
                write(magazine.hideTimelineDate);
            }

            if (magazine.disableFullBleed) {
                writeKey(sequence++, "disableFullBleed");
                write(magazine.disableFullBleed);
            }

            if (magazine.isStarred) {
                writeKey(sequence++, "isStarred");
                write(magazine.isStarred);
            }

            if (magazine.canFetchCommentary) {
                writeKey(sequence++, "canFetchCommentary");
                write(magazine.canFetchCommentary);
            }

            if (null != magazine.visibilityDisplayName) {
                writeKey(sequence++, "visibilityDisplayName");
                write(magazine.visibilityDisplayName);
            }

            if (null != magazine.contentService) {
                writeKey(sequence++, "contentService");
                write(magazine.contentService);
            }

            if (null != magazine.imageAttribution) {
                writeKey(sequence++, "imageAttribution");
                write(magazine.imageAttribution);
            }

            if (null != magazine.itemPrice) {
                writeKey(sequence++, "itemPrice");
                write(magazine.itemPrice);
            }

            if (null != magazine.ecommerceCheckoutUrl) {
                writeKey(sequence++, "ecommerceCheckoutURL");
                write(magazine.ecommerceCheckoutUrl);
            }

            // imageCaption goes out under album.
            if (null != magazine.imageCaption) {
                writeKey(sequence++, "album");
                write(magazine.imageCaption);
            }

            if (null != magazine.artist) {
                writeKey(sequence++, "artist");
                write(magazine.artist);
            }

            if (null != magazine.audioUrl) {
                writeKey(sequence++, "audioURL");
                write(magazine.audioUrl);
            }

            if (null != magazine.audioType) {
                writeKey(sequence++, "audioType");
                write(magazine.audioType);
            }

            if (null != magazine.postedBy) {
                writeKey(sequence++, "postedBy");
                write(magazine.postedBy);
            }

            if (null != magazine.description) {
                writeKey(sequence++, "description");
                write(magazine.description);
            }

            if (0.0 != magazine.duration) {
                writeKey(sequence++, "duration");
                write(magazine.duration);
            }

            if (0L != magazine.releaseDate) {
                writeKey(sequence++, "releaseDate");
                write(magazine.releaseDate);
            }

            if (null != magazine.releaseDateString) {
                writeKey(sequence++, "releaseDateString");
                write(magazine.releaseDateString);
            }

            // canAutoplay defaults to true and appears only when false.
            if (!magazine.canAutoplay) {
                writeKey(sequence++, "canAutoplay");
                write(magazine.canAutoplay);
            }

            if (null != magazine.strategy) {
                writeKey(sequence++, "strategy");
                write(magazine.strategy);
            }

            if (null != magazine.partnerId) {
                writeKey(sequence++, "partnerID");
                write(magazine.partnerId);
            }

            // mainItem, via and originalFlip all recurse into this method.
            if (null != magazine.mainItem) {
                writeKey(sequence++, "mainItem");
                writeItem(magazine.mainItem);
            }

            if (magazine.wantsFullPage) {
                writeKey(sequence++, "wantsFullPage");
                write(magazine.wantsFullPage);
            }

            if (null != magazine.via) {
                writeKey(sequence++, "via");
                writeItem(magazine.via);
            }

            if (null != magazine.sectionTitle) {
                writeKey(sequence++, "sectionTitle");
                write(magazine.sectionTitle);
            }

            if (null != magazine.privacy) {
                writeKey(sequence++, "magazineVisibility");
                write(magazine.privacy);
            }

            if (null != magazine.textColor) {
                writeKey(sequence++, "textColor");
                write(magazine.textColor);
            }

            if (null != magazine.sidebarType) {
                writeKey(sequence++, "sidebarType");
                write(magazine.sidebarType);
            }

            // actions becomes groups, an array of SidebarGroup through writeGroupList, as in
            // writeItem(FeedItem).
            if (null != magazine.actions) {
                writeKey(sequence++, "groups");
                writeGroupList(magazine.actions);
            }

            if (null != magazine.profileSectionLink) {
                writeKey(sequence++, "profileSectionLink");
                writeObject(magazine.profileSectionLink);
            }

            if (magazine.sponsored) {
                writeKey(sequence++, "sponsored");
                write(magazine.sponsored);
            }

            if (null != magazine.clickValue) {
                writeKey(sequence++, "clickValue");
                write(magazine.clickValue);
            }

            if (null != magazine.impressionValue) {
                writeKey(sequence++, "impressionValue");
                write(magazine.impressionValue);
            }

            if (null != magazine.sponsoredCampaign) {
                writeKey(sequence++, "sponsoredCampaign");
                write(magazine.sponsoredCampaign);
            }

            if (magazine.disabled) {
                writeKey(sequence++, "disabled");
                write(magazine.disabled);
            }

            if (null != magazine.videoId) {
                writeKey(sequence++, "videoID");
                write(magazine.videoId);
            }

            if (null != magazine.videoService) {
                writeKey(sequence++, "videoService");
                write(magazine.videoService);
            }

            if (null != magazine.unreadRemoteId) {
                writeKey(sequence++, "unreadRemoteID");
                write(magazine.unreadRemoteId);
            }

            if (0 != magazine.unreadCount) {
                writeKey(sequence++, "unreadCount");
                write(magazine.unreadCount);
            }

            if (null != magazine.categoryId) {
                writeKey(sequence++, "categoryid");
                write(magazine.categoryId);
            }

            if (magazine.imageUrlHiddenInList) {
                writeKey(sequence++, "imageURLHiddenInList");
                write(magazine.imageUrlHiddenInList);
            }

            if (magazine.preselected) {
                writeKey(sequence++, "preselected");
                write(magazine.preselected);
            }

            if (null != magazine.notificationType) {
                writeKey(sequence++, "notificationType");
                write(magazine.notificationType);
            }

            if (null != magazine.contentTitle) {
                writeKey(sequence++, "contentTitle");
                write(magazine.contentTitle);
            }

            if (null != magazine.magazineTarget) {
                writeKey(sequence++, "magazineTarget");
                write(magazine.magazineTarget);
            }

            if (null != magazine.originalFlip) {
                writeKey(sequence++, "originalFlip");
                writeItem(magazine.originalFlip);
            }

            if (null != magazine.flipboardSocialId) {
                writeKey(sequence++, "flipboardSocialId");
                write(magazine.flipboardSocialId);
            }

            if (magazine.hideImageUrl) {
                writeKey(sequence++, "hideImageUrl");
                write(magazine.hideImageUrl);
            }

            if (magazine.hideContributors) {
                writeKey(sequence++, "hideContributors");
                write(magazine.hideContributors);
            }

            // leadWithFullPageItem defaults to true and is written only when false.
            if (!magazine.leadWithFullPageItem) {
                writeKey(sequence++, "leadWithFullPageItem");
                write(magazine.leadWithFullPageItem);
            }

            if (null != magazine.socialId) {
                writeKey(sequence++, "socialId");
                write(magazine.socialId);
            }

            if (null != magazine.additionalUsage) {
                writeKey(sequence++, "additionalUsage");
                writeObject(magazine.additionalUsage);
            }

            if (magazine.meteringEnabled) {
                writeKey(sequence++, "meteringEnabled");
                write(magazine.meteringEnabled);
            }

            // From here on, the keys exist only in the Magazine output. isDirty goes out under
            // magazineCanChangeVisibility.
            if (magazine.isDirty) {
                writeKey(sequence++, "magazineCanChangeVisibility");
                write(magazine.isDirty);
            }

            // createdAt and updatedAt are longs skipped at 0L, written as magazineDateCreated and
            // magazineDateLastPosted.
            if (0L != magazine.createdAt) {
                writeKey(sequence++, "magazineDateCreated");
                write(magazine.createdAt);
            }

            if (0L != magazine.updatedAt) {
                writeKey(sequence++, "magazineDateLastPosted");
                write(magazine.updatedAt);
            }

            // settings goes through writeObject under author.
            if (null != magazine.settings) {
                writeKey(sequence++, "author");
                writeObject(magazine.settings);
            }

            if (null != magazine.magazineCoverItemId) {
                writeKey(sequence++, "magazineCoverItemId");
                write(magazine.magazineCoverItemId);
            }

            // ownerName is written under feedType, and magazineCategory keeps its own name.
            if (null != magazine.ownerName) {
                writeKey(sequence++, "feedType");
                write(magazine.ownerName);
            }

            if (null != magazine.magazineCategory) {
                writeKey(sequence++, "magazineCategory");
                write(magazine.magazineCategory);
            }

            // published appears only when true, under magazineIsDefault.
            if (magazine.published) {
                writeKey(sequence++, "magazineIsDefault");
                write(magazine.published);
            }

            if (magazine.isDummyMagazine) {
                writeKey(sequence++, "isDummyMagazine");
                write(magazine.isDummyMagazine);
            }

            // version is skipped at 0 and written as defaultMagazineDrawableId.
            if (0 != magazine.version) {
                writeKey(sequence++, "defaultMagazineDrawableId");
                write(magazine.version);
            }

            // descriptor is a Blob written by writeTarget under link. It is the last field, so
            // sequence is no longer needed.
            if (null != magazine.descriptor) {
                writeKey(sequence++, "link");
                writeTarget(magazine.descriptor);
            }

            // The closing brace is written even when every field held its default, giving {}.
            write('}');
        }
    }


    /**
     * Writes the model objects as JSON, with one private method per type. A null argument becomes
     * nullLiteral. Otherwise members whose value is null, false or zero are left out, so a reader must
     * assume those defaults when a key is absent. Members come out in the order of the checks, which
     * is the same on every call.
     */

    private void writeSearchResults(Group searchResults) throws IOException {
        if (searchResults == null) writeObject(nullLiteral);
        else {
            write('{');
            // title goes out as categoryTitle, items as searchResultItems and key as moreResult;
            // index is post-incremented inside each writeKey call.
            int index = 0;
            if (searchResults.title != null) {
                writeKey(index++, "categoryTitle");
                write(searchResults.title);
            }

            // The items array is built inline with its own counter, itemIndex, so index keeps
            // counting this object's keys.
            if (searchResults.items != null) {
                writeKey(index++, "searchResultItems");
                List<ContentSection> items = searchResults.items;
                if (items == null) writeObject(nullLiteral);
                else {
                    write('[');
                    int itemIndex = 0;
                    for (ContentSection feedItem : items) {
                        if (itemIndex++ > 0) write(',');
                        // A null element is written as nullLiteral, so the array keeps the list's
                        // length.
                        writeSearchResultItem(feedItem);
                    }

                    write(']');
                }
            }

            // key is the last field, but index is still post-incremented; nothing reads it
            // afterwards.
            if (searchResults.key != null) {
                writeKey(index++, "moreResult");
                write(searchResults.key);
            }

            write('}');
        }
    }

    /**
     * Writes one ContentSection: title, subtitle→description, imageUrl→imageURL, weight,
     * url→service, extra→remoteid, label→feedType, description→magazineItemCt,
     * actionUrl→magazineReaderCt, type→magazineAuthor, footer→topic, iconUrl→partnerId and
     * badge→userid.
     */
    private void writeSearchResultItem(ContentSection item) throws IOException {
        if (item == null) writeObject(nullLiteral);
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

            // weight is a double compared exactly with 0.0, so a result of weight 0 has no weight
            // key.
            if (item.weight != 0.0) {
                writeKey(index++, "weight");
                write(item.weight);
            }

            if (item.url != null) {
                writeKey(index++, "service");
                write(item.url);
            }

            // extra is the one field here written through writeObject; all the others use typed
            // write calls.
            if (item.extra != null) {
                writeKey(index++, "remoteid");
                // extra goes through writeObject instead of a typed write, so remoteid may hold any
                // value that writeObject handles.
                writeObject(item.extra);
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

            // badge is last and passes index without incrementing it, writing under userid.
            if(item.badge != null) {
                writeKey(index, "userid");
                write(item.badge);
            }

            write('}');
        }
    }

    /**
     * Writes one FolderEntry.
     */
    private void writeSectionInfo(FolderEntry sectionInfo) throws IOException {
        if (sectionInfo == null) writeObject(nullLiteral);
        else {
            write('{');
            // index counts keys and is post-incremented inside writeKey. Several fields are
            // renamed: key→pageKey, isHeader→showInline, expandable→disabled,
            // selectable→imageURLHiddenInList, isPinned→default, action→brick and settings→author.
            int index = 0;
            if (sectionInfo.type != null) {
                writeKey(index++, "type");
                write(sectionInfo.type);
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

            if (sectionInfo.isFavicon != false) {
                writeKey(index++, "isFavicon");
                write(sectionInfo.isFavicon);
            }

            if (sectionInfo.service != null) {
                writeKey(index++, "service");
                write(sectionInfo.service);
            }

            // remoteId is written with the typed write call, like the other string fields of this
            // method.
            if (sectionInfo.remoteId != null) {
                writeKey(index++, "remoteid");
                // remoteId goes through writeObject, so it is not limited to a string.
                write(sectionInfo.remoteId);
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

            // key goes out as pageKey, the same key FolderList uses for its title.
            if (sectionInfo.key != null) {
                writeKey(index++, "pageKey");
                write(sectionInfo.key);
            }

            // isHeader appears only when true, under showInline.
            if (sectionInfo.isHeader != false) {
                writeKey(index++, "showInline");
                write(sectionInfo.isHeader);
            }

            if (sectionInfo.categoryid != null) {
                writeKey(index++, "categoryid");
                write(sectionInfo.categoryid);
            }

            // items recurses through writeSectionInfoList into this method, so a folder tree is
            // written depth first and must be free of cycles.
            if (sectionInfo.items != null) {
                writeKey(index++, "items");
                writeSectionInfoList(sectionInfo.items);
            }

            // expandable, selectable and isPinned appear only when true, under disabled,
            // imageURLHiddenInList and default.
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
                writeObject(sectionInfo.picture);
            }

            // isPinned goes out under default, an ordinary JSON key string here.
            if (sectionInfo.isPinned != false) {
                writeKey(index++, "default");
                write(sectionInfo.isPinned);
            }

            if (sectionInfo.action != null) {
                writeKey(index++, "brick");
                writeObject(sectionInfo.action);
            }

            // settings is the last field, under author, so index is passed without incrementing.
            if (sectionInfo.settings != null) {
                writeKey(index, "author");
                writeObject(sectionInfo.settings);
            }

            write('}');
        }
    }

    /**
     * Writes FolderEntry elements as an array; a null list gives nullLiteral and null elements
     * stay as nullLiteral. FolderList and FolderEntry.items both use it.
     */
    private void writeSectionInfoList(List<FolderEntry> sectionInfoList) throws IOException {
        if (sectionInfoList == null) writeObject(nullLiteral);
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
     * Writes a LayoutSlot: right→x, bottom→y, left→width, top→height, labels→allowedTypes,
     * first→fullBleedPortrait, last→fullBleedLandscape and flipped→landscapeArea.
     */
    private void writePlacement(LayoutSlot placement) throws IOException {
        if (placement == null) writeObject(nullLiteral);
        else {
            write('{');
            int index = 0;
            // The four coordinates are skipped at exactly 0.0, so a slot at the top-left corner
            // has no x or y key, and a reader must assume 0.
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

            // labels goes through writeObject and is skipped only when null.
            if (placement.labels != null) {
                writeKey(index++, "allowedTypes");
                writeObject(placement.labels);
            }

            if (placement.first != false) {
                writeKey(index++, "fullBleedPortrait");
                write(placement.first);
            }

            if (placement.last != false) {
                writeKey(index++, "fullBleedLandscape");
                write(placement.last);
            }

            // flipped is the last field, so index is passed without incrementing.
            if (placement.flipped != false) {
                writeKey(index, "landscapeArea");
                write(placement.flipped);
            }

            write('}');
        }
    }

    /**
     * Writes LayoutSlot elements as an array; Layout.slots and Layout.compactSlots both use it.
     */
    private void writePlacementList(List<LayoutSlot> placementList) throws IOException {
        if (placementList == null) writeObject(nullLiteral);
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
     * Writes a SidebarGroup. The renderHints and metrics arrays are built inline with the same comma
     * rule as the list writers. items is handed to writeItems.
     */
    private void writeGroup(SidebarGroup group) throws IOException {
        if (group == null) writeObject(nullLiteral);
        else {
            write('{');
            // index counts keys. meterings becomes renderHints and metrics stays metrics, both
            // built inline with their own counters; items goes through writeFeedItemList, and
            // impressionValue comes last.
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

            // meterings is written under renderHints, each element through writeRenderHint;
            // hintIndex keeps the element count apart from index.
            if (group.meterings != null) {
                writeKey(index++, "renderHints");
                List<Metering> hintList = group.meterings;
                if (hintList == null) writeObject(nullLiteral);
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
                if (metricList == null) writeObject(nullLiteral);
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

            // items is a FeedItem list, so its elements carry the full FeedItem key set from
            // writeItem.
            if (group.items != null) {
                writeKey(index++, "items");
                writeFeedItemList(group.items);
            }

            if (group.service != null) {
                writeKey(index++, "service");
                write(group.service);
            }

            // impressionValue is the last field and passes index without incrementing it.
            if (group.impressionValue != null) {
                writeKey(index, "impressionValue");
                write(group.impressionValue);
            }

            write('}');
        }
    }

    /**
     * Writes SidebarGroup elements as an array. FeedItem.actions, Magazine.actions and
     * SectionMetadata.sidebarGroups all go through here.
     */
    private void writeGroupList(List<SidebarGroup> groupList) throws IOException {
        if (groupList == null) writeObject(nullLiteral);
        else {
            write('[');
            int index = 0;
            for (SidebarGroup e : groupList) {
                if (index++ > 0) write(',');
                writeGroup(e);
            }

            write(']');
        }
    }

    /**
     * Writes a GroupMetric's three strings; displayName is last and passes index without
     * incrementing.
     */
    private void writeMetric(GroupMetric metric) throws IOException {
        if (metric == null) writeObject(nullLiteral);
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
                writeKey(index, "displayName");
                write(metric.displayName);
            }

            write('}');
        }
    }

    /**
     * Writes a Metering as a render hint. pageIndex is skipped at 0, so a hint for the first page
     * has no pageIndex key, and a reader must take a missing value as 0.
     */
    private void writeRenderHint(Metering renderHint) throws IOException {
        if (renderHint == null) writeObject(nullLiteral);
        else {
            write('{');
            int index = 0;
            if (renderHint.type != null) {
                writeKey(index++, "type");
                write(renderHint.type);
            }

            // pageIndex 3 gives "pageIndex":3; only 0 is dropped.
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
                writeObject(renderHint.logoImage);
            }

            if (renderHint.highlightedColor != null) {
                writeKey(index++, "highlightedColor");
                write(renderHint.highlightedColor);
            }

            // alwaysShowMore and showImages appear only when true.
            if (renderHint.alwaysShowMore != false) {
                writeKey(index++, "alwaysShowMore");
                write(renderHint.alwaysShowMore);
            }

            if (renderHint.showImages != false) {
                writeKey(index++, "showImages");
                write(renderHint.showImages);
            }

            // style is the last field, so index is passed without incrementing.
            if (renderHint.style != null) {
                writeKey(index, "style");
                write(renderHint.style);
            }

            write('}');
        }
    }

    /**
     * 600 is only the starting capacity, and the stream grows as needed. Each call uses a new
     * writer, so no state is shared between calls. A null feed produces the bytes of nullLiteral.
     */
    public static byte[] serializeFeed(Feed feed) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        // writeFeed is private, so this helper is one way outside code reaches it directly, apart
        // from the writeObject chain.
        new JsonWriter(baos).writeFeed(feed);
        return baos.toByteArray();
    }

    /**
     * Writes a Feed. Unlike most writers here, it writes feedFetchingDisabled and unreadCount on
     * every call, whatever their values, so every non-null feed has at least those two keys.
     */
    private void writeFeed(Feed feed) throws IOException {
        if (feed == null) writeObject(nullLiteral);
        else {
            write('{');
            // index is post-incremented inside each writeKey call and is later also used to place
            // commas before the extra fields.
            int index = 0;
            if (feed.type != null) {
                writeKey(index++, "type");
                write(feed.type);
            }

            if (feed.brick != null) {
                writeKey(index++, "brick");
                writeObject(feed.brick);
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
                writeObject(feed.image);
            }

            if (feed.keywords != null) {
                writeKey(index++, "keywords");
                write(feed.keywords);
            }

            // remoteId goes out as remoteid in lower case, like the other writers.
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

            // isPrivate and canFavorite appear only when true.
            if (feed.isPrivate != false) {
                writeKey(index++, "private");
                write(feed.isPrivate);
            }

            if(feed.canFavorite != false) {
                writeKey(index++, "canFavorite");
                write(feed.canFavorite);
            }

            // feedFetchingDisabled is written even when false, so "feedFetchingDisabled":false is
            // present in every non-null feed.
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

            // categoryListWeight, categoryWeight and weight are doubles compared exactly with 0.0.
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

            // unreadCount is written on every call, so "unreadCount":0 appears for a feed with no
            // unread items.
            writeKey(index++, "unreadCount");
            write(feed.unreadCount);
            // time and lastUpdated are longs skipped at 0L.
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
                for (Map.Entry<String, Object> entry : feed.extraFields.entrySet()) {
                    // index++ > 0 tests the count before this entry. Since feedFetchingDisabled
                    // and unreadCount are always written first, index is at least 2 here, so every
                    // extra entry gets a comma. An extra key equal to one already written produces
                    // that key twice in the object.
                    if (index++ > 0) write(',');
                    write(entry.getKey());
                    write(':');
                    writeObject(entry.getValue());
                }
            }

            write('}');
        }
    }

    /**
     * Writes a LogEvent: udid→unique_id, clientId→session_id, userId→uid, timestamp→time,
     * configVersion→time_offset, versionNumber→app_version, platform→os, osVersion→os_version,
     * model→device_model, manufacturer→device_version, deviceType→appmode, locale, language→lang,
     * installedVersion→oem_preload, experiments→ab_tests and region→variant.
     */
    private void writeLogEvent(LogEvent logEvent) throws IOException {
        if (logEvent == null) writeObject(nullLiteral);
        else {
            write('{');
            int index = 0;
            // index is post-incremented inside each writeKey call and starts at 0 for whichever
            // key comes first.
            if (logEvent.udid != null) {
                writeKey(index++, "unique_id");
                write(logEvent.udid);
            }

            if (logEvent.clientId != null) {
                writeKey(index++, "session_id");
                write(logEvent.clientId);
            }

            // uid is written on every call with no default test, so a LogEvent always carries a
            // uid key.
            writeKey(index++, "uid");
            write(logEvent.userId);
            if (logEvent.timestamp != 0L) {
                writeKey(index++, "time");
                write(logEvent.timestamp);
            }

            // configVersion is written under time_offset and skipped at 0.
            if (logEvent.configVersion != 0) {
                writeKey(index++, "time_offset");
                write(logEvent.configVersion);
            }

            if (logEvent.versionNumber != null) {
                writeKey(index++, "app_version");
                write(logEvent.versionNumber);
            }

            if (logEvent.platform != null) {
                writeKey(index++, "os");
                write(logEvent.platform);
            }

            if (logEvent.osVersion != null) {
                writeKey(index++, "os_version");
                write(logEvent.osVersion);
            }

            if (logEvent.model != null) {
                writeKey(index++, "device_model");
                write(logEvent.model);
            }

            if (logEvent.manufacturer != null) {
                writeKey(index++, "device_version");
                write(logEvent.manufacturer);
            }

            if (logEvent.deviceType != null) {
                writeKey(index++, "appmode");
                write(logEvent.deviceType);
            }

            if (logEvent.locale != null) {
                writeKey(index++, "locale");
                write(logEvent.locale);
            }

            if (logEvent.language != null) {
                writeKey(index++, "lang");
                write(logEvent.language);
            }

            if (logEvent.installedVersion != null) {
                writeKey(index++, "oem_preload");
                write(logEvent.installedVersion);
            }

            // experiments goes through the typed write call under ab_tests.
            if (logEvent.experiments != null) {
                writeKey(index++, "ab_tests");
                write(logEvent.experiments);
            }

            // region is the last field, under variant, so index is passed without incrementing.
            if (logEvent.region != null) {
                writeKey(index, "variant");
                write(logEvent.region);
            }

            write('}');
        }
    }

    /**
     * Writes an ApiResponse: the seven header fields, then userid, name, myServices and
     * myReadLaterServices as Catalog arrays, syncRecords as states, root as userInfo, magazines,
     * hasToc and experiments.
     */
    private void writeApiResponse(ApiResponse response) throws IOException {
        if (response == null) writeObject(nullLiteral);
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

            // userId is skipped at 0, so a response with user id 0 has no userid key.
            if (response.userId != 0) {
                writeKey(index++, "userid");
                write(response.userId);
            }

            if (response.name != null) {
                writeKey(index++, "name");
                write(response.name);
            }

            // myServices and myReadLaterServices are Catalog lists written by writeUserProfiles.
            if (response.myServices != null) {
                writeKey(index++, "myServices");
                writeUserProfiles(response.myServices);
            }

            if (response.myReadLaterServices != null) {
                writeKey(index++, "myReadLaterServices");
                writeUserProfiles(response.myReadLaterServices);
            }

            // syncRecords is written under states as an inline array with its own counter.
            if (response.syncRecords != null) {
                writeKey(index++, "states");
                List<SyncRecord> stateList = response.syncRecords;
                if (stateList == null) writeObject(nullLiteral);
                else {
                    write('[');
                    int stateIndex = 0;
                    for (SyncRecord e : stateList) {
                        if (stateIndex++ > 0) write(',');
                        // Elements go through writeObject rather than writeSyncRecord directly; a
                        // SyncRecord element reaches writeSyncRecord through the chain.
                        writeObject(e);
                    }

                    write(']');
                }
            }

            // root goes through writeObject under userInfo.
            if (response.root != null) {
                writeKey(index++, "userInfo");
                writeObject(response.root);
            }

            // magazines is an inline array of Magazine objects.
            if (response.magazines != null) {
                writeKey(index++, "magazines");
                List<Magazine> magazineList = response.magazines;
                if (magazineList == null) writeObject(nullLiteral);
                else {
                    write('[');
                    int magazineIndex = 0;
                    for (Magazine e : magazineList) {
                        if (magazineIndex++ > 0) write(',');
                        // e has static type Magazine, so the Magazine overload of writeItem is
                        // chosen and each element uses the Magazine keys.
                        writeItem(e);
                    }

                    write(']');
                }
            }

            // hasToc defaults to true and is written only when false.
            if (!response.hasToc) {
                writeKey(index++, "hasToc");
                write(response.hasToc);
            }

            // experiments is the last field, so index is passed without incrementing.
            if (response.experiments != null) {
                writeKey(index, "experiments");
                writeObject(response.experiments);
            }

            write('}');
        }
    }

    /**
     * Serializes a Catalog with a fresh writer; a null catalog gives the bytes of nullLiteral.
     */
    public static byte[] serializeCatalog(Catalog catalog) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(600);
        new JsonWriter(baos).writeUserProfile(catalog);
        return baos.toByteArray();
    }

    /**
     * Writes model objects as json.  Fields holding their default value are left out.
     */

    private void writeUserProfile(Catalog value) throws IOException {
        // A null catalog writes nullLiteral, which also covers null elements in writeUserProfiles
        // lists.
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            // index is post-incremented inside each writeKey call. email, name and profileURL keep
            // their names.
            if (value.email != null) {
                writeKey(index++, "email");
                write(value.email);
            }
            if (value.name != null) {
                writeKey(index++, "name");
                write(value.name);
            }
            if (value.profileURL != null) {
                writeKey(index++, "profileURL");
                write(value.profileURL);
            }
            if (value.remoteId != null) {
                writeKey(index++, "remoteid");
                write(value.remoteId);
            }
            // screenName goes out as screenname, all lower case, and remoteId just above as
            // remoteid.
            if (value.screenName != null) {
                writeKey(index++, "screenname");
                write(value.screenName);
            }
            if (value.service != null) {
                writeKey(index++, "service");
                write(value.service);
            }
            if (value.unreadRemoteId != null) {
                writeKey(index++, "unreadRemoteid");
                write(value.unreadRemoteId);
            }
            if (value.userId != null) {
                writeKey(index++, "userid");
                write(value.userId);
            }
            if (value.confirmedEmail) {
                writeKey(index++, "confirmedEmail");
                write(value.confirmedEmail);
            }
            if (value.isNew) {
                writeKey(index++, "isNew");
                write(value.isNew);
            }
            // accessLevel is written under subscriptionLevel.
            if (value.accessLevel != null) {
                writeKey(index++, "subscriptionLevel");
                write(value.accessLevel);
            }
            if (value.subsectionPageKey != null) {
                writeKey(index++, "subsectionPageKey");
                write(value.subsectionPageKey);
            }
            if (value.subscriptionLevelDisplayName != null) {
                writeKey(index++, "subscriptionLevelDisplayName");
                write(value.subscriptionLevelDisplayName);
            }
            if (value.profileRemoteId != null) {
                writeKey(index++, "profileRemoteid");
                write(value.profileRemoteId);
            }
            // cookies is an inline array of ServiceCookie objects with its own counter, so index
            // still counts the profile's keys.
            if (value.cookies != null) {
                // List
                writeKey(index++, "cookies");
                List<ServiceCookie> cookieList = value.cookies;
                if (cookieList == null) {
                    writeObject(nullLiteral);
                } else {
                    write('[');
                    int cookieIndex = 0;
                    for (ServiceCookie cookie : cookieList) {
                        if (cookieIndex++ > 0)
                            write(',');
                        // writeCookie writes nullLiteral for a null cookie, so each list element
                        // takes one array slot.
                        writeCookie(cookie);
                    }
                    write(']');
                }
            }
            // profileImage and profileSection go through writeObject, so their form depends on
            // their runtime type.
            if (value.profileImage != null) {
                writeKey(index++, "profileImage");
                writeObject(value.profileImage);
            }
            if (value.profileSection != null) {
                writeKey(index++, "profileSection");
                writeObject(value.profileSection);
            }
            // Only written when it differs from the default of true
            if (!value.allowedToSubscribe) {
                writeKey(index++, "allowedToSubscribe");
                write(value.allowedToSubscribe);
            }
            if (value.description != null) {
                writeKey(index++, "description");
                write(value.description);
            }
            write('}');
        }
    }

    /**
     * Writes Catalog elements as an array, each through writeUserProfile; a null list gives
     * nullLiteral and an empty list gives [].
     */
    private void writeUserProfiles(List<Catalog> list) throws IOException {
        if (list == null) {
            writeObject(nullLiteral);
        } else {
            write('[');
            int index = 0;
            for (Catalog value : list) {
                if (index++ > 0)
                    write(',');
                writeUserProfile(value);
            }
            write(']');
        }
    }

    /**
     * Writes a ServiceCookie's name, domain and value, each skipped when null.
     */
    private void writeCookie(ServiceCookie value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            if (value.name != null) {
                writeKey(index++, "name");
                write(value.name);
            }
            if (value.domain != null) {
                writeKey(index++, "domain");
                write(value.domain);
            }
            if (value.value != null) {
                writeKey(index++, "value");
                write(value.value);
            }
            write('}');
        }
    }

    /**
     * Writes a LayoutInfo: myServices and myReadLaterServices as Catalog arrays, name, user under
     * stateRevisions, userId as userid and experiments.
     */
    private void writeServiceState(LayoutInfo value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            if (value.myServices != null) {
                writeKey(index++, "myServices");
                List<Catalog> list = value.myServices;
                writeUserProfiles(list);
            }
            if (value.myReadLaterServices != null) {
                writeKey(index++, "myReadLaterServices");
                List<Catalog> list = value.myReadLaterServices;
                writeUserProfiles(list);
            }
            if (value.name != null) {
                writeKey(index++, "name");
                write(value.name);
            }
            // user goes through writeObject under stateRevisions.
            if (value.user != null) {
                writeKey(index++, "stateRevisions");
                writeObject(value.user);
            }
            // userId is skipped at 0.
            if (value.userId != 0) {
                writeKey(index++, "userid");
                write(value.userId);
            }
            if (value.experiments != null) {
                writeKey(index++, "experiments");
                writeObject(value.experiments);
            }
            write('}');
        }
    }

    /**
     * Writes a UserPayload's four fields with the typed write call: user, coverSections,
     * flapCuration as flap_curation and flapCoverSections as flap_coverSections.
     */
    private void writeUserPayload(UserPayload value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            if (value.user != null) {
                writeKey(index++, "user");
                write(value.user);
            }
            if (value.coverSections != null) {
                writeKey(index++, "coverSections");
                write(value.coverSections);
            }
            if (value.flapCuration != null) {
                writeKey(index++, "flap_curation");
                write(value.flapCuration);
            }
            if (value.flapCoverSections != null) {
                writeKey(index++, "flap_coverSections");
                write(value.flapCoverSections);
            }
            write('}');
        }
    }

    /**
     * Takes a UserState, not an ApiResponse, and calls the UserState overload of writeApiResponse,
     * so the output has type, data and revision keys.
     */
    public static byte[] serializeApiResponse(UserState state) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeApiResponse(state);
        return out.toByteArray();
    }

    /**
     * Writes a UserState: type first, then the seven header fields, userid, data under state, and
     * revision.
     */
    private void writeApiResponse(UserState value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            // type is the only field here placed ahead of the header fields.
            if (value.type != null) {
                writeKey(index++, "type");
                write(value.type);
            }
            if (value.success) {
                writeKey(index++, "success");
                write(value.success);
            }
            if (value.code != 0) {
                writeKey(index++, "code");
                write(value.code);
            }
            if (value.message != null) {
                writeKey(index++, "message");
                write(value.message);
            }
            if (value.time != 0) {
                writeKey(index++, "time");
                write(value.time);
            }
            if (value.errorCode != 0) {
                writeKey(index++, "errorcode");
                write(value.errorCode);
            }
            if (value.errorMessage != null) {
                writeKey(index++, "errormessage");
                write(value.errorMessage);
            }
            if (value.displayMessage != null) {
                writeKey(index++, "displaymessage");
                write(value.displayMessage);
            }
            if (value.userId != 0) {
                writeKey(index++, "userid");
                write(value.userId);
            }
            // data goes through writeObject under state, so its form depends on its runtime type.
            if (value.data != null) {
                writeKey(index++, "state");
                writeObject(value.data);
            }
            if (value.revision != null) {
                writeKey(index++, "revision");
                write(value.revision);
            }
            write('}');
        }
    }

    /**
     * Writes UserSettings: hiddenUrlStrings as hiddenURLStrings, mutedAuthors, feeds as
     * tocSections, mutedAuthorsBySection as mutedAuthorsForSectionIdentifiers, the flags and lists
     * below, and then the extras inline.
     */
    private void writeUserSettings(UserSettings value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            // hiddenUrlStrings goes through writeObject and is skipped only when null.
            if (value.hiddenUrlStrings != null) {
                // List
                writeKey(index++, "hiddenURLStrings");
                List<String> list = value.hiddenUrlStrings;
                writeObject(list);
            }
            // mutedAuthors is written by writeMutedAuthors as an array of MutedAuthor objects.
            if (value.mutedAuthors != null) {
                // List
                writeKey(index++, "mutedAuthors");
                List<MutedAuthor> list = value.mutedAuthors;
                writeMutedAuthors(list);
            }
            // feeds goes out as tocSections, an inline array of Feed objects, each from writeFeed
            // with its always-present keys.
            if (value.feeds != null) {
                // List
                writeKey(index++, "tocSections");
                List<Feed> feedList = value.feeds;
                if (feedList == null) {
                    writeObject(nullLiteral);
                } else {
                    write('[');
                    int feedIndex = 0;
                    for (Feed feed : feedList) {
                        if (feedIndex++ > 0)
                            write(',');
                        writeFeed(feed);
                    }
                    write(']');
                }
            }
            // mutedAuthorsBySection becomes an object whose keys are the map's keys and whose
            // values are arrays of MutedAuthor. Entries follow the map's iteration order.
            if (value.mutedAuthorsBySection != null) {
                // Map
                writeKey(index++, "mutedAuthorsForSectionIdentifiers");
                Map<String, List<MutedAuthor>> mutedAuthorsBySection = value.mutedAuthorsBySection;
                if (mutedAuthorsBySection == null) {
                    writeObject(nullLiteral);
                } else {
                    write('{');
                    int entryIndex = 0;
                    for (Entry<String, List<MutedAuthor>> entry : mutedAuthorsBySection.entrySet()) {
                        if (entryIndex++ > 0)
                            write(',');
                        // The map key goes through write, and ':' is written directly because
                        // writeKey is not used for map entries.
                        write(entry.getKey());
                        write(':');
                        List<MutedAuthor> list = entry.getValue();
                        writeMutedAuthors(list);
                    }
                    write('}');
                }
            }
            // coverStoriesHidden appears only when true.
            if (value.coverStoriesHidden) {
                writeKey(index++, "coverStoriesHidden");
                write(value.coverStoriesHidden);
            }
            if (value.pushNotificationSettings != null) {
                writeKey(index++, "pushNotificationSettings");
                writeObject(value.pushNotificationSettings);
            }
            if (value.selectedShareServices != null) {
                // List
                writeKey(index++, "selectedShareServices");
                List<String> list = value.selectedShareServices;
                writeObject(list);
            }
            if (value.emailsForBugReporting != null) {
                // List
                writeKey(index++, "emailsForBugReporting");
                List<String> list = value.emailsForBugReporting;
                writeObject(list);
            }
            if (value.prominenceOverrideType != null) {
                writeKey(index++, "prominenceOverrideType");
                write(value.prominenceOverrideType);
            }
            if (value.extras != null) {
                // Unknown settings are written inline as extra fields of this object
                Set<Entry<String, Object>> map = value.extras.entrySet();
                for (Entry<String, Object> entry : map) {
                    // index++ > 0 uses the count of keys already written, so the first extra entry
                    // gets a comma when a named field came before it and none when the object had
                    // no other field. A duplicate of a named key is written a second time.
                    if (index++ > 0)
                        write(',');
                    write(entry.getKey());
                    write(':');
                    writeObject(entry.getValue());
                }
            }
            write('}');
        }
    }

    /**
     * Writes a MutedAuthor: authorId as authorID, authorUsername, serviceName, authorDisplayName,
     * and then its extras inline as further key/value pairs.
     */
    private void writeMutedAuthor(MutedAuthor value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            // authorId goes out as authorID with an upper-case ID.
            if (value.authorId != null) {
                writeKey(index++, "authorID");
                write(value.authorId);
            }
            if (value.authorUsername != null) {
                writeKey(index++, "authorUsername");
                write(value.authorUsername);
            }
            if (value.serviceName != null) {
                writeKey(index++, "serviceName");
                write(value.serviceName);
            }
            if (value.authorDisplayName != null) {
                writeKey(index++, "authorDisplayName");
                write(value.authorDisplayName);
            }
            if (value.extras != null) {
                // Extra fields are written inline as fields of this object
                Set<Entry<String, Object>> map = value.extras.entrySet();
                for (Entry<String, Object> entry : map) {
                    // The comma test uses the object's key count, so an author with no named
                    // fields starts its extras with no comma.
                    if (index++ > 0)
                        write(',');
                    write(entry.getKey());
                    write(':');
                    writeObject(entry.getValue());
                }
            }
            write('}');
        }
    }

    /**
     * Writes MutedAuthor elements as an array; a null list gives nullLiteral. Both mutedAuthors
     * and each value of mutedAuthorsBySection go through here.
     */
    private void writeMutedAuthors(List<MutedAuthor> list) throws IOException {
        if (list == null) {
            writeObject(nullLiteral);
        } else {
            write('[');
            int index = 0;
            for (MutedAuthor value : list) {
                if (index++ > 0)
                    write(',');
                writeMutedAuthor(value);
            }
            write(']');
        }
    }

    /**
     * Writes a SyncRecord: type, dateModified, version under revision, settings under data, and
     * unmodified.
     */
    private void writeSyncRecord(SyncRecord value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            if (value.type != null) {
                writeKey(index++, "type");
                write(value.type);
            }
            // dateModified is skipped at 0.
            if (value.dateModified != 0) {
                writeKey(index++, "dateModified");
                write(value.dateModified);
            }
            // version goes out as revision, and settings next as data through writeObject.
            if (value.version != null) {
                writeKey(index++, "revision");
                write(value.version);
            }
            if (value.settings != null) {
                writeKey(index++, "data");
                writeObject(value.settings);
            }
            if (value.unmodified) {
                writeKey(index++, "unmodified");
                write(value.unmodified);
            }
            write('}');
        }
    }

    /**
     * Serializes a FlapStatus with a fresh writer; a null status gives the bytes of nullLiteral.
     */
    public static byte[] serializeReadLaterSettings(FlapStatus status) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeReadLaterSettings(status);
        return out.toByteArray();
    }

    /**
     * Writes a FlapStatus: enabled as isReadLaterService, only when true, and payload as
     * selectedShareTargets through writeObject.
     */
    private void writeReadLaterSettings(FlapStatus value) throws IOException {
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            if (value.enabled) {
                writeKey(index++, "isReadLaterService");
                write(value.enabled);
            }
            if (value.payload != null) {
                writeKey(index++, "selectedShareTargets");
                writeObject(value.payload);
            }
            write('}');
        }
    }

    /**
     * Serializes a SectionMetadata with a fresh writer through writeFeedConfig.
     */
    public static byte[] serializeFeedConfig(SectionMetadata feedConfig) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeFeedConfig(feedConfig);
        return out.toByteArray();
    }

    /**
     * Some fields are written under a fixed JSON name that differs from their Java name: subscribed
     * as "isPlaceHolder", hidden as "isUnreadMode", topicId as "ecommerceCheckoutURL", description
     * as "campaignTarget", imageInfo as "profileSectionLink", contentType as
     * "profileBackgroundImage". Changing one side of a pair changes what readers receive.
     */
    private void writeFeedConfig(SectionMetadata value) throws IOException {
        // A null value writes nullLiteral. Otherwise index is post-incremented inside each
        // writeKey call.
        if (value == null) {
            writeObject(nullLiteral);
        } else {

            write('{');
            int index = 0;
            // subscribed and hidden appear only when true.
            if (value.subscribed) {
                writeKey(index++, "isPlaceHolder");
                write(value.subscribed);
            }
            if (value.hidden) {
                writeKey(index++, "isUnreadMode");
                write(value.hidden);
            }
            if (value.noItemsText != null) {
                writeKey(index++, "noItemsText");
                write(value.noItemsText);
            }
            if (value.partnerId != null) {
                writeKey(index++, "partnerId");
                write(value.partnerId);
            }
            if (value.topicId != null) {
                writeKey(index++, "ecommerceCheckoutURL");
                write(value.topicId);
            }
            if (value.description != null) {
                writeKey(index++, "campaignTarget");
                write(value.description);
            }
            // sidebarGroups goes through writeGroupList, so each group is written by writeGroup
            // with its nested arrays.
            if (value.sidebarGroups != null) {
                // List
                writeKey(index++, "sidebarGroups");
                List<SidebarGroup> list = value.sidebarGroups;
                writeGroupList(list);
            }
            if (value.imageInfo != null) {
                writeKey(index++, "profileSectionLink");
                writeObject(value.imageInfo);
            }
            if (value.contentType != null) {
                writeKey(index++, "profileBackgroundImage");
                writeObject(value.contentType);
            }
            // feedType is the last field.
            if (value.feedType != null) {
                writeKey(index++, "feedType");
                write(value.feedType);
            }
            write('}');
        }
    }

}
