package flipboard.json;

import flipboard.model.FeedItem2;
import flipboard.model.Counter;
import flipboard.model.Badge;
import flipboard.model.CachedItem;
import flipboard.model.FeedSource;
import flipboard.model.Item;
import flipboard.model.ItemList;
import flipboard.model.PlaceLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// JSON reader that fills model objects field by field, matching keys one character at a time.
public final class ConfigParser extends JsonReader {

    /**
     * Reads a JSON array of feed items. Returns null when no array starts at the current position,
     * and an empty list for an array with no elements, so callers can tell the two cases apart.
     */
    public final List<FeedItem2> readFeedItems() throws IOException {
        if (beginArray()) {
            List<FeedItem2> list = new ArrayList<FeedItem2>();
            while (true) {
                // Whitespace and commas are consumed alike, so separator placement is not checked:
                // "[{..},,{..}]" still reads as two elements.
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case ']':
                        nextChar();
                        return list;
                    // 'n' goes to the element reader together with '{' so that a literal null
                    // element reaches it. Whatever the element reader returns is added without a
                    // null check.
                    case 'n':
                    case '{':
                        list.add(readFeedItem());
                        continue;
                    // Any other element kind (string, number, boolean, nested array) is skipped
                    // and leaves no entry, so list positions need not match array positions.
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads a location object with the keys lat, lon, locationType and name. Absent keys leave the
     * field at its default, and a repeated key keeps its last value.
     */
    private PlaceLocation readLocation() throws IOException {
        if (beginObject()) {
            PlaceLocation location = new PlaceLocation();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    // A key is matched one character per switch level. The number passed to
                    // expectField is how many key characters are already matched, so expectField
                    // only has to check the rest. Example: for "lon", 'l', 'o' and 'n' are
                    // consumed, hence 3.
                    case '\"':
                        switch (nextChar()) {
                            // "lat", "locationType" and "lon" share 'l'. The second character
                            // separates "lat" from the two "lo" keys, and the third separates
                            // "locationType" ('c') from "lon" ('n').
                            case 'l':
                                switch (nextChar()) {
                                    case 'a':
                                        if (expectField("FeedItem$Location", "lat", 2)) {
                                            location.latitude = readDouble();
                                        }
                                        // Every branch ends in continue. Without it, control would
                                        // fall into the next case label of the enclosing switch
                                        // and go on reading the key as if it started there.
                                        continue;
                                    case 'o':
                                        switch (nextChar()) {
                                            case 'c':
                                                if (expectField("FeedItem$Location", "locationType", 3)) {
                                                    location.key = readString();
                                                }
                                                continue;
                                            case 'n':
                                                if (expectField("FeedItem$Location", "lon", 3)) {
                                                    location.longitude = readDouble();
                                                }
                                                continue;
                                            default:
                                                // The prefix handed over is exactly what has been
                                                // matched so far, here "lo". It resumes the loop
                                                // instead of ending the object.
                                                unexpectedField("FeedItem$Location", "lo");
                                                continue;
                                        }
                                    default:
                                        unexpectedField("FeedItem$Location", "l");
                                        continue;
                                }
                            case 'n':
                                if (expectField("FeedItem$Location", "name", 1)) {
                                    location.name = readString();
                                }
                                continue;
                            default:
                                unexpectedField("FeedItem$Location", "");
                                continue;
                        }
                    // The closing brace is consumed before returning so the caller resumes after
                    // the object.
                    case '}':
                        nextChar();
                        return location;
                    // Characters other than whitespace, comma, quote or closing brace are passed
                    // to skipValue rather than treated as the start of a key.
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        // Null when no object starts here; nothing is consumed on this path by this method.
        return null;
    }

    /**
     * Reads a note object: "text" fills title and the "sectionLinks" array fills items. Either
     * stays at its default when its key is absent.
     */
    private ItemList readNote() throws IOException {
        if (beginObject()) {
            ItemList itemList = new ItemList();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case '\"':
                        switch (nextChar()) {
                            case 's':
                                // readSectionLinks returns null instead of a list when the value
                                // is not an array, and that null is stored in items as is.
                                if (expectField("FeedItem$Note", "sectionLinks", 1)) {
                                    itemList.items = readSectionLinks();
                                }
                                continue;
                            case 't':
                                if (expectField("FeedItem$Note", "text", 1)) {
                                    itemList.title = readString();
                                }
                                continue;
                            default:
                                unexpectedField("FeedItem$Note", "");
                                continue;
                        }
                    case '}':
                        nextChar();
                        return itemList;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads a section object. Key names and model field names do not correspond here, so each
     * branch is the only link between a key and the field it fills. Renaming either side means
     * editing that branch.
     */
    private FeedSource readSection() throws IOException {
        if (beginObject()) {
            FeedSource feedSource = new FeedSource();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                // unexpectedFieldCheck gates on the whole prefix "author", with 1
                                // character already matched. The next character is read only when
                                // it passes, to tell the exact key from its longer variants.
                                if (unexpectedFieldCheck("FeedSection", "author", 1)) {
                                    switch (nextChar()) {
                                        // A closing quote right after the prefix means the key is
                                        // exactly "author". Its value is read only when
                                        // peekObjectStart reports true.
                                        case '\"':
                                            if (peekObjectStart()) {
                                                feedSource.settings = readAuthor();
                                            }
                                            continue;
                                        case 'D':
                                            switch (nextChar()) {
                                                case 'e':
                                                    // "authorDescription" and "authorDisplayName" share
                                                    // "authorD", and the eighth character ('e' or 'i')
                                                    // decides between them. That is why 8 characters
                                                    // count as matched.
                                                    if (expectField("FeedSection", "authorDescription", 8)) {
                                                        feedSource.summary = readString();
                                                    }
                                                    continue;
                                                case 'i':
                                                    if (expectField("FeedSection", "authorDisplayName", 8)) {
                                                        feedSource.iconUrl = readString();
                                                    }
                                                    continue;
                                                default:
                                                    unexpectedField("FeedSection", "authorD");
                                                    continue;
                                            }
                                        case 'I':
                                            // 7 characters are matched here: the six of "author"
                                            // plus 'I'. The same count applies to "authorUsername"
                                            // with 'U'.
                                            if (expectField("FeedSection", "authorImage", 7)) {
                                                feedSource.thumbnail = readImage();
                                            }
                                            continue;
                                        case 'U':
                                            if (expectField("FeedSection", "authorUsername", 7)) {
                                                feedSource.label = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FeedSection", "author");
                                            continue;
                                    }
                                }
                                // Reached when the prefix check fails. The continue keeps control
                                // from falling into case 'c'.
                                continue;
                            case 'c':
                                // The prefix "ca" covers "campaignTarget" and "canShare". The
                                // third character ('m' or 'n') picks between them, so both pass 3.
                                if (unexpectedFieldCheck("FeedSection", "ca", 1)) {
                                    switch (nextChar()) {
                                        case 'm':
                                            if (expectField("FeedSection", "campaignTarget", 3)) {
                                                feedSource.imageUrl = readString();
                                            }
                                            continue;
                                        case 'n':
                                            if (expectField("FeedSection", "canShare", 3)) {
                                                feedSource.isPrivate = readBoolean();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FeedSection", "ca");
                                            continue;
                                    }
                                }
                                continue;
                            case 'd':
                                if (expectField("FeedSection", "description", 1)) {
                                    feedSource.feedType = readString();
                                }
                                continue;
                            case 'e':
                                // "ecommerceCheckoutURL" and "enumerated" are split on the second
                                // character, so both pass 2.
                                switch (nextChar()) {
                                    case 'c':
                                        if (expectField("FeedSection", "ecommerceCheckoutURL", 2)) {
                                            feedSource.backgroundUrl = readString();
                                        }
                                        continue;
                                    case 'n':
                                        if (expectField("FeedSection", "enumerated", 2)) {
                                            feedSource.locked = readBoolean();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSection", "e");
                                        continue;
                                }
                            case 'f':
                                if (expectField("FeedSection", "feedType", 1)) {
                                    feedSource.key = readString();
                                }
                                continue;
                            case 'i':
                                if (expectField("FeedSection", "image", 1)) {
                                    feedSource.picture = readImage();
                                }
                                continue;
                            case 'm':
                                // After the prefix "magazine" (8 characters), a capital letter
                                // picks the key, so each expectField call below starts with 9
                                // matched.
                                if (unexpectedFieldCheck("FeedSection", "magazine", 1)) {
                                    switch (nextChar()) {
                                        case 'C':
                                            if (expectField("FeedSection", "magazineCanChangeVisibility", 9)) {
                                                feedSource.subscribed = readBoolean();
                                            }
                                            continue;
                                        case 'T':
                                            if (expectField("FeedSection", "magazineTarget", 9)) {
                                                feedSource.source = readString();
                                            }
                                            continue;
                                        case 'V':
                                            if (expectField("FeedSection", "magazineVisibility", 9)) {
                                                feedSource.category = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FeedSection", "magazine");
                                            continue;
                                    }
                                }
                                continue;
                            case 'p':
                                switch (nextChar()) {
                                    case 'a':
                                        if (expectField("FeedSection", "partnerId", 2)) {
                                            feedSource.logoUrl = readString();
                                        }
                                        continue;
                                    case 'r':
                                        if (expectField("FeedSection", "private", 2)) {
                                            feedSource.saved = readBoolean();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSection", "p");
                                        continue;
                                }
                            case 'r':
                                if (unexpectedFieldCheck("FeedSection", "remoteid", 1)) {
                                    switch (nextChar()) {
                                        // The exact key "remoteid" is told apart from
                                        // "remoteidToShare" by the quote that follows the prefix.
                                        // The 'T' branch counts 9: eight for "remoteid" plus 'T'.
                                        case '\"':
                                            if (peekObjectStart()) {
                                                feedSource.description = readString();
                                            }
                                            continue;
                                        case 'T':
                                            if (expectField("FeedSection", "remoteidToShare", 9)) {
                                                feedSource.lastUpdated3 = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FeedSection", "remoteid");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                switch (nextChar()) {
                                    case 'e':
                                        if (expectField("FeedSection", "service", 2)) {
                                            feedSource.author = readString();
                                        }
                                        continue;
                                    case 'h':
                                        // "shouldWaitForSidebar" and "showLogotypeImage" share
                                        // "sho". Only 's' and 'h' are matched when the check runs,
                                        // and the fourth character ('u' or 'w') decides, giving 4.
                                        if (unexpectedFieldCheck("FeedSection", "sho", 2)) {
                                            switch (nextChar()) {
                                                case 'u':
                                                    if (expectField("FeedSection", "shouldWaitForSidebar", 4)) {
                                                        feedSource.allowComments = readBoolean();
                                                    }
                                                    continue;
                                                case 'w':
                                                    if (expectField("FeedSection", "showLogotypeImage", 4)) {
                                                        feedSource.hasMore = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    unexpectedField("FeedSection", "sho");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (expectField("FeedSection", "socialId", 2)) {
                                            feedSource.slug = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSection", "s");
                                        continue;
                                }
                            case 't':
                                // "tileImage" and "title" share "ti" and are split on the third
                                // character. "type" is already distinct at the second character,
                                // 'y'.
                                switch (nextChar()) {
                                    case 'i':
                                        switch (nextChar()) {
                                            case 'l':
                                                if (expectField("FeedSection", "tileImage", 3)) {
                                                    feedSource.banner = readImage();
                                                }
                                                continue;
                                            case 't':
                                                if (expectField("FeedSection", "title", 3)) {
                                                    feedSource.url = readString();
                                                }
                                                continue;
                                            default:
                                                unexpectedField("FeedSection", "ti");
                                                continue;
                                        }
                                    case 'y':
                                        if (expectField("FeedSection", "type", 2)) {
                                            feedSource.title = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSection", "t");
                                        continue;
                                }
                            case 'u':
                                // "unreadRemoteid" and "userid" differ at the second character,
                                // 'n' versus 's'.
                                switch (nextChar()) {
                                    case 'n':
                                        if (expectField("FeedSection", "unreadRemoteid", 2)) {
                                            feedSource.shareUrl = readString();
                                        }
                                        continue;
                                    case 's':
                                        if (expectField("FeedSection", "userid", 2)) {
                                            feedSource.footer = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSection", "u");
                                        continue;
                                }
                            default:
                                unexpectedField("FeedSection", "");
                                continue;
                        }
                    case '}':
                        nextChar();
                        return feedSource;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads one section link object. Returns null when no object starts here, and readSectionLinks
     * adds that null to its list as an element.
     */
    private Item readSectionLink() throws IOException {
        if (beginObject()) {
            Item item = new Item();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case '\"':
                        switch (nextChar()) {
                            case 'd':
                                if (expectField("FeedSectionLink", "description", 1)) {
                                    item.imageUrl = readString();
                                }
                                continue;
                            case 'i':
                                switch (nextChar()) {
                                    case 'm':
                                        // The prefix "image" is checked with 'i' and 'm' already
                                        // matched (count 2). A quote next means the key is exactly
                                        // "image"; 'U' means "imageURL", with 6 characters
                                        // matched.
                                        if (unexpectedFieldCheck("FeedSectionLink", "image", 2)) {
                                            switch (nextChar()) {
                                                case '\"':
                                                    // The "image" value is read only when
                                                    // peekObjectStart reports true; otherwise the field
                                                    // keeps its default.
                                                    if (peekObjectStart()) {
                                                        item.picture = readImage();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (expectField("FeedSectionLink", "imageURL", 6)) {
                                                        item.author = readString();
                                                    }
                                                    continue;
                                                default:
                                                    unexpectedField("FeedSectionLink", "image");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 's':
                                        // "isFollowingAuthor" shares its first letter with the
                                        // "im" keys and is split off by 's' at the second
                                        // position.
                                        if (expectField("FeedSectionLink", "isFollowingAuthor", 2)) {
                                            item.isHidden = readBoolean();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSectionLink", "i");
                                        continue;
                                }
                            case 'l':
                                if (expectField("FeedSectionLink", "linkType", 1)) {
                                    item.shareUrl = readString();
                                }
                                continue;
                            case 'p':
                                if (expectField("FeedSectionLink", "private", 1)) {
                                    item.isPublic = readBoolean();
                                }
                                continue;
                            case 'r':
                                // The prefix "re" covers "referringText" and "remoteid", which are
                                // split by the third character ('f' or 'm').
                                if (unexpectedFieldCheck("FeedSectionLink", "re", 1)) {
                                    switch (nextChar()) {
                                        case 'f':
                                            if (expectField("FeedSectionLink", "referringText", 3)) {
                                                item.title = readString();
                                            }
                                            continue;
                                        case 'm':
                                            if (expectField("FeedSectionLink", "remoteid", 3)) {
                                                item.feedKey = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FeedSectionLink", "re");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                // "service", "showFollowAction" and "sourceURL" all differ at the
                                // second character, so each passes 2.
                                switch (nextChar()) {
                                    case 'e':
                                        if (expectField("FeedSectionLink", "service", 2)) {
                                            item.group = readString();
                                        }
                                        continue;
                                    case 'h':
                                        if (expectField("FeedSectionLink", "showFollowAction", 2)) {
                                            item.isRead = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        if (expectField("FeedSectionLink", "sourceURL", 2)) {
                                            item.sourceUrl = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSectionLink", "s");
                                        continue;
                                }
                            case 't':
                                switch (nextChar()) {
                                    case 'i':
                                        if (expectField("FeedSectionLink", "title", 2)) {
                                            item.feedTitle = readString();
                                        }
                                        continue;
                                    case 'y':
                                        if (expectField("FeedSectionLink", "type", 2)) {
                                            item.type = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FeedSectionLink", "t");
                                        continue;
                                }
                            case 'u':
                                // After the prefix "user", 'I' selects "userID" and 'n' selects
                                // "username", both with 5 characters matched.
                                if (unexpectedFieldCheck("FeedSectionLink", "user", 1)) {
                                    switch (nextChar()) {
                                        case 'I':
                                            if (expectField("FeedSectionLink", "userID", 5)) {
                                                item.kind = readString();
                                            }
                                            continue;
                                        case 'n':
                                            if (expectField("FeedSectionLink", "username", 5)) {
                                                item.feedUrl = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FeedSectionLink", "user");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                unexpectedField("FeedSectionLink", "");
                                continue;
                        }
                    case '}':
                        nextChar();
                        return item;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads an array of section links with the same element rules as readFeedItems. Null or object
     * elements go through readSectionLink; other values are skipped without an entry.
     */
    private List<Item> readSectionLinks() throws IOException {
        if (beginArray()) {
            List<Item> list = new ArrayList<Item>();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case ']':
                        nextChar();
                        return list;
                    case 'n':
                    case '{':
                        list.add(readSectionLink());
                        continue;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads a first-run section. Each key fills the field of the matching name, for example
     * "remoteid" fills remoteId and "imageURL" fills imageUrl.
     */
    private CachedItem readFirstRunSection() throws IOException {
        if (beginObject()) {
            CachedItem cachedItem = new CachedItem();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case '\"':
                        switch (nextChar()) {
                            case 'd':
                                if (expectField("FirstRunSection", "description", 1)) {
                                    cachedItem.description = readString();
                                }
                                continue;
                            case 'i':
                                if (expectField("FirstRunSection", "imageURL", 1)) {
                                    cachedItem.imageUrl = readString();
                                }
                                continue;
                            case 'k':
                                if (expectField("FirstRunSection", "keywords", 1)) {
                                    cachedItem.keywords = readString();
                                }
                                continue;
                            case 'm':
                                if (expectField("FirstRunSection", "maskImageName", 1)) {
                                    cachedItem.maskImageName = readString();
                                }
                                continue;
                            case 'p':
                                // "position" and "preselected" split on the second character ('o'
                                // or 'r').
                                switch (nextChar()) {
                                    case 'o':
                                        if (expectField("FirstRunSection", "position", 2)) {
                                            cachedItem.position = readString();
                                        }
                                        continue;
                                    case 'r':
                                        if (expectField("FirstRunSection", "preselected", 2)) {
                                            cachedItem.preselected = readBoolean();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FirstRunSection", "p");
                                        continue;
                                }
                            case 'r':
                                if (expectField("FirstRunSection", "remoteid", 1)) {
                                    cachedItem.remoteId = readString();
                                }
                                continue;
                            case 's':
                                // The prefix "selected" is 8 characters, with 's' matched when the
                                // check runs. The ninth character picks 'B', 'I' or 'P', giving 9
                                // for the single keys below.
                                if (unexpectedFieldCheck("FirstRunSection", "selected", 1)) {
                                    switch (nextChar()) {
                                        case 'B':
                                            if (expectField("FirstRunSection", "selectedBackgroundColor", 9)) {
                                                cachedItem.selectedBackgroundColor = readString();
                                            }
                                            continue;
                                        case 'I':
                                            // Two keys share "selectedI", so the tenth character
                                            // ('f' or 'm') decides. Both
                                            // "selectedIfNoCategoryPicker" and "selectedImageName"
                                            // pass 10.
                                            switch (nextChar()) {
                                                case 'f':
                                                    if (expectField("FirstRunSection", "selectedIfNoCategoryPicker", 10)) {
                                                        cachedItem.selectedIfNoCategoryPicker = readBoolean();
                                                    }
                                                    continue;
                                                case 'm':
                                                    if (expectField("FirstRunSection", "selectedImageName", 10)) {
                                                        cachedItem.selectedImageName = readString();
                                                    }
                                                    continue;
                                                default:
                                                    unexpectedField("FirstRunSection", "selectedI");
                                                    continue;
                                            }
                                        case 'P':
                                            if (expectField("FirstRunSection", "selectedPhotoImageName", 9)) {
                                                cachedItem.selectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FirstRunSection", "selected");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                if (expectField("FirstRunSection", "title", 1)) {
                                    cachedItem.title = readString();
                                }
                                continue;
                            case 'u':
                                // "unselected" is 10 characters. Adding 'I' or 'P' makes 11 for
                                // "unselectedImageName" and "unselectedPhotoImageName".
                                if (unexpectedFieldCheck("FirstRunSection", "unselected", 1)) {
                                    switch (nextChar()) {
                                        case 'I':
                                            if (expectField("FirstRunSection", "unselectedImageName", 11)) {
                                                cachedItem.unselectedImageName = readString();
                                            }
                                            continue;
                                        case 'P':
                                            if (expectField("FirstRunSection", "unselectedPhotoImageName", 11)) {
                                                cachedItem.unselectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            unexpectedField("FirstRunSection", "unselected");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                unexpectedField("FirstRunSection", "");
                                continue;
                        }
                    case '}':
                        nextChar();
                        return cachedItem;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads an array of first-run sections. Elements that are neither objects nor null are skipped
     * and leave no entry.
     */
    private List<CachedItem> readFirstRunSections() throws IOException {
        if (beginArray()) {
            List<CachedItem> list = new ArrayList<CachedItem>();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case ']':
                        nextChar();
                        return list;
                    case 'n':
                    case '{':
                        list.add(readFirstRunSection());
                        continue;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads a flip response into a Badge and returns null when no object starts here. The date
     * keys created, expires and itemcreated use readDateResult, and albumArt and images both use
     * readFlipImagesList.
     */
    public final Badge readFlipResponse() throws IOException {
        if (beginObject()) {
            Badge badge = new Badge();
            while (true) {
                switch (currentChar) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                // "albumArt" and "author" split on the second character ('l' or
                                // 'u').
                                switch (nextChar()) {
                                    case 'l':
                                        if (expectField("FlipResponse", "albumArt", 2)) {
                                            badge.albumArt = readFlipImagesList();
                                        }
                                        continue;
                                    case 'u':
                                        if (expectField("FlipResponse", "author", 2)) {
                                            badge.author = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FlipResponse", "a");
                                        continue;
                                }
                            case 'c':
                                if (expectField("FlipResponse", "created", 1)) {
                                    badge.created = readDateResult();
                                }
                                continue;
                            case 'd':
                                switch (nextChar()) {
                                    case 'i':
                                        if (expectField("FlipResponse", "display", 2)) {
                                            badge.display = readString();
                                        }
                                        continue;
                                    case 'o':
                                        if (expectField("FlipResponse", "domain", 2)) {
                                            badge.domain = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FlipResponse", "d");
                                        continue;
                                }
                            case 'e':
                                if (expectField("FlipResponse", "expires", 1)) {
                                    badge.expires = readDateResult();
                                }
                                continue;
                            case 'f':
                                if (expectField("FlipResponse", "fullscreen", 1)) {
                                    badge.fullscreen = readBoolean();
                                }
                                continue;
                            case 'i':
                                switch (nextChar()) {
                                    case 'm':
                                        if (expectField("FlipResponse", "images", 2)) {
                                            badge.images = readFlipImagesList();
                                        }
                                        continue;
                                    case 't':
                                        // "itemcreated" is matched all in lowercase, so a key
                                        // spelled with a capital C takes the mismatch path of
                                        // expectField.
                                        if (expectField("FlipResponse", "itemcreated", 2)) {
                                            badge.itemCreated = readDateResult();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FlipResponse", "i");
                                        continue;
                                }
                            case 'l':
                                if (expectField("FlipResponse", "language", 1)) {
                                    badge.language = readString();
                                }
                                continue;
                            case 's':
                                // The "stats" object is parsed inline rather than through a
                                // helper, and it recognises one key only.
                                if (expectField("FlipResponse", "stats", 1)) {
                                    Counter counter;
                                    // When the stats value is not an object, badge.stats is set to
                                    // null. This overwrites any value kept from an earlier "stats"
                                    // key.
                                    if (beginObject()) {
                                        counter = new Counter();
                                        statsLoop:
                                        while (true) {
                                            switch (currentChar) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    nextChar();
                                                    continue;
                                                case '\"':
                                                    // No nextChar call comes before this, so the opening
                                                    // quote is current and 0 key characters are matched.
                                                    // Every key in stats is therefore compared in full
                                                    // against "version".
                                                    if (expectField("FlipResponse$FlipStats", "version", 0)) {
                                                        counter.count = readInt();
                                                    }
                                                    continue;
                                                // A plain break would only leave the switch. The
                                                // label exits the while loop so the counter gets
                                                // stored and the outer loop continues after the
                                                // stats object.
                                                case '}':
                                                    nextChar();
                                                    break statsLoop;
                                                default:
                                                    skipValue();
                                                    continue;
                                            }
                                        }
                                    } else {
                                        counter = null;
                                    }
                                    // The counter is assigned only after the inner loop has
                                    // consumed the closing brace of stats.
                                    badge.stats = counter;
                                }
                                continue;
                            case 't':
                                switch (nextChar()) {
                                    case 'i':
                                        if (expectField("FlipResponse", "title", 2)) {
                                            badge.title = readString();
                                        }
                                        continue;
                                    case 'y':
                                        if (expectField("FlipResponse", "type", 2)) {
                                            badge.type = readString();
                                        }
                                        continue;
                                    default:
                                        unexpectedField("FlipResponse", "t");
                                        continue;
                                }
                            case 'u':
                                if (expectField("FlipResponse", "url", 1)) {
                                    badge.url = readString();
                                }
                                continue;
                            // An unmatched first character hands the empty prefix to
                            // unexpectedField, and the loop then resumes with the next key.
                            default:
                                unexpectedField("FlipResponse", "");
                                continue;
                        }
                    case '}':
                        nextChar();
                        return badge;
                    default:
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }
}
