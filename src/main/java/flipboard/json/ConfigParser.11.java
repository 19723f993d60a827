package flipboard.json;

import flipboard.model.Author;
import flipboard.model.ConfigBrick;
import flipboard.model.ContentSection;
import flipboard.model.FolderEntry;
import flipboard.model.Group;
import flipboard.model.Image;
import flipboard.model.Magazine;
import flipboard.model.NavigationItem;
import flipboard.model.SectionPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Streaming JSON parser. These methods read search results, search result categories,
// items and streams, and section list items.
// Keys are matched character by character; the case labels are character codes.
public final class ConfigParser extends JsonReader {
    /**
     * Reads an array of magazines. Returns null, not an empty list, when beginArray() reports no
     * array. An explicit "[]" gives an empty list. The closing ']' is consumed before returning.
     */
    public final List<Magazine> readMagazineList() throws IOException {
        if (beginArray()) {
            List<Magazine> arrayList = new ArrayList<>();
            while (true) {
                // Tab, newline, carriage return, space and comma are all skipped alike, so
                // separators are not checked: "[a,,b]" and "[,a]" read the same as "[a,b]".
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    case 93:
                        nextChar();
                        return arrayList;
                    // An element starting with 'n', as a JSON null does, goes to readMagazine()
                    // just like '{'. Whatever that returns is added, so the list can hold null
                    // entries.
                    case 110:
                    case 123:
                        arrayList.add(readMagazine());
                        continue;
                    // Any other character goes to skipUnexpected(), and the loop resumes on
                    // whatever character is current afterwards.
                    default:
                        skipUnexpected();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads one search result object into a NavigationItem, or returns null when beginObject()
     * reports no object. Unlisted keys are skipped. A repeated key keeps its last value because
     * each branch simply assigns. Many keys land in fields of other names, e.g. "category" in
     * imageUrl, "moreResult" in message and "sponsored" in isDisabled, so search by key when
     * editing.
     */
    public final NavigationItem readSearchResult() throws IOException {
        if (!beginObject()) {
            return null;
        }
        NavigationItem navigationItem = new NavigationItem();
        while (true) {
            // The whole object is one loop over the current character: '"' starts a key, '}' ends
            // the object.
            switch (this.current) {
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    continue;
                // Keys are recognised one character at a time; each nested switch reads the next
                // character and narrows the candidates. Every branch ends in continue, so control
                // never falls through into the '}' case below. A new branch must keep that.
                case 34:
                    switch (nextChar()) {
                        case 99:
                            switch (nextChar()) {
                                case 97:
                                    // The number passed with each key is how many of its
                                    // characters the enclosing switches have already read: here
                                    // 'c' and 'a', so 2. A prefix match leaves the key open
                                    // because "categoryList", "categoryTitle" and "categoryWeight"
                                    // start the same way.
                                    if (matchKeyPrefix("SearchResult", "category", 2)) {
                                        switch (nextChar()) {
                                            // A '"' straight after the prefix means the key is
                                            // exactly "category"; endOfKey() must confirm that
                                            // before the value is read.
                                            case 34:
                                                if (endOfKey()) {
                                                    navigationItem.imageUrl = readString();
                                                }
                                                continue;
                                            case 76:
                                                // 9 is the eight letters of "category" plus the 'L'
                                                // just read. The nested "categoryListWeight" passes
                                                // 13: "categoryList" plus 'W'.
                                                if (matchKeyPrefix("SearchResult", "categoryList", 9)) {
                                                    switch (nextChar()) {
                                                        case 34:
                                                            if (endOfKey()) {
                                                                navigationItem.title3 = readString();
                                                            }
                                                            continue;
                                                        case 87:
                                                            if (matchKey("SearchResult", "categoryListWeight", 13)) {
                                                                navigationItem.opacity = readFloat();
                                                            }
                                                            continue;
                                                        default:
                                                            // The second argument is the part of the key already
                                                            // read, so it must follow the nesting depth:
                                                            // "categoryList" here, "c" one level out, "" at the
                                                            // top.
                                                            skipUnknownKey("SearchResult", "categoryList");
                                                            continue;
                                                    }
                                                }
                                                // Reached when the prefix match fails. No value is
                                                // read here; the loop resumes on the current
                                                // character.
                                                continue;
                                            case 84:
                                                if (matchKey("SearchResult", "categoryTitle", 9)) {
                                                    navigationItem.logoUrl = readString();
                                                }
                                                continue;
                                            case 87:
                                                if (matchKey("SearchResult", "categoryWeight", 9)) {
                                                    navigationItem.width = readFloat();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SearchResult", "category");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 111:
                                    if (matchKey("SearchResult", "count", 2)) {
                                        navigationItem.updatedAt = readLong();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResult", "c");
                                    continue;
                            }
                        case 100:
                            if (matchKey("SearchResult", "description", 1)) {
                                navigationItem.description = readString();
                            }
                            continue;
                        case 101:
                            if (matchKey("SearchResult", "enumerated", 1)) {
                                navigationItem.enumerated = readBoolean();
                            }
                            continue;
                        case 102:
                            switch (nextChar()) {
                                case 101:
                                    if (matchKey("SearchResult", "feedType", 2)) {
                                        navigationItem.feedType = readString();
                                    }
                                    continue;
                                case 108:
                                    if (matchKey("SearchResult", "flipster", 2)) {
                                        navigationItem.flipster = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResult", "f");
                                    continue;
                            }
                        case 105:
                            switch (nextChar()) {
                                case 99:
                                    if (matchKey("SearchResult", "icon", 2)) {
                                        navigationItem.icon = readString();
                                    }
                                    continue;
                                case 109:
                                    if (matchKey("SearchResult", "imageURL", 2)) {
                                        navigationItem.sectionImageUrl = readString();
                                    }
                                    continue;
                                case 115:
                                    if (matchKey("SearchResult", "isFavicon", 2)) {
                                        navigationItem.isFavicon = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResult", "i");
                                    continue;
                            }
                        case 109:
                            if (matchKey("SearchResult", "moreResult", 1)) {
                                navigationItem.message = readString();
                            }
                            continue;
                        case 112:
                            if (matchKey("SearchResult", "private", 1)) {
                                navigationItem.isPrivate = readBoolean();
                            }
                            continue;
                        case 114:
                            if (matchKey("SearchResult", "remoteid", 1)) {
                                // The id key is read with readId(); the other text keys here use
                                // readString().
                                navigationItem.remoteId = readId();
                            }
                            continue;
                        case 115:
                            switch (nextChar()) {
                                case 101:
                                    switch (nextChar()) {
                                        case 99:
                                            if (matchKey("SearchResult", "sectionTitle", 3)) {
                                                navigationItem.sectionTitle = readString();
                                            }
                                            continue;
                                        case 114:
                                            if (matchKey("SearchResult", "service", 3)) {
                                                navigationItem.service = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SearchResult", "se");
                                            continue;
                                    }
                                case 104:
                                    if (matchKey("SearchResult", "showLogotypeImage", 2)) {
                                        navigationItem.showLogotypeImage = readBoolean();
                                    }
                                    continue;
                                case 112:
                                    if (matchKey("SearchResult", "sponsored", 2)) {
                                        navigationItem.isDisabled = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResult", "s");
                                    continue;
                            }
                        case 116:
                            // "time", "title" and "titleSuffix" share "ti". 1 means only 't' was
                            // read before this check; the third character, 'm' or 't', then
                            // chooses.
                            if (matchKeyPrefix("SearchResult", "ti", 1)) {
                                switch (nextChar()) {
                                    case 109:
                                        if (matchKey("SearchResult", "time", 3)) {
                                            navigationItem.createdAt = readLong();
                                        }
                                        continue;
                                    case 116:
                                        // 3 counts 't', 'i' and the 't' just read. A '"' next
                                        // selects the plain "title" key, and 'S' continues to
                                        // "titleSuffix".
                                        if (matchKeyPrefix("SearchResult", "title", 3)) {
                                            switch (nextChar()) {
                                                case 34:
                                                    if (endOfKey()) {
                                                        navigationItem.title = readString();
                                                    }
                                                    continue;
                                                case 83:
                                                    if (matchKey("SearchResult", "titleSuffix", 6)) {
                                                        navigationItem.titleSuffix = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("SearchResult", "title");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("SearchResult", "ti");
                                        continue;
                                }
                            }
                            continue;
                        case 117:
                            switch (nextChar()) {
                                case 110:
                                    // "unreadCount" (an int) and "unreadRemoteid" (a string) share
                                    // "unread". They split on the seventh character, 'C' or 'R',
                                    // hence 7 below.
                                    if (matchKeyPrefix("SearchResult", "unread", 2)) {
                                        switch (nextChar()) {
                                            case 67:
                                                if (matchKey("SearchResult", "unreadCount", 7)) {
                                                    navigationItem.unreadCount = readInt();
                                                }
                                                continue;
                                            case 82:
                                                if (matchKey("SearchResult", "unreadRemoteid", 7)) {
                                                    navigationItem.unreadRemoteId = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SearchResult", "unread");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 115:
                                    if (matchKey("SearchResult", "userIdentifier", 2)) {
                                        navigationItem.userIdentifier = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResult", "u");
                                    continue;
                            }
                        case 118:
                            // "verified" and "version" share "ver" and split on the fourth
                            // character, hence 4 below.
                            if (matchKeyPrefix("SearchResult", "ver", 1)) {
                                switch (nextChar()) {
                                    case 105:
                                        if (matchKey("SearchResult", "verified", 4)) {
                                            navigationItem.verified = readBoolean();
                                        }
                                        continue;
                                    case 115:
                                        if (matchKey("SearchResult", "version", 4)) {
                                            navigationItem.version = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("SearchResult", "ver");
                                        continue;
                                }
                            }
                            continue;
                        case 119:
                            if (matchKey("SearchResult", "weight", 1)) {
                                navigationItem.weight = readFloat();
                            }
                            continue;
                        default:
                            // The empty prefix means the first character of the key matched no
                            // case.
                            skipUnknownKey("SearchResult", "");
                            continue;
                    }
                // '}' is consumed before returning, so the caller continues from the character
                // after the object.
                case 125:
                    nextChar();
                    return navigationItem;
                // Any other character, such as one left over from an unmatched value, goes to
                // skipUnexpected().
                default:
                    skipUnexpected();
                    continue;
            }
        }
    }

    /**
     * Reads one category of search results into a Group, or returns null when beginObject()
     * reports no object. "categoryTitle" fills title, "moreResult" fills key and
     * "searchResultItems" fills items.
     */
    private Group readSearchResultCategory() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Group group = new Group();
        while (true) {
            switch (this.current) {
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    continue;
                case 34:
                    switch (nextChar()) {
                        case 99:
                            if (matchKey("SearchResultCategory", "categoryTitle", 1)) {
                                group.title = readString();
                            }
                            continue;
                        case 109:
                            if (matchKey("SearchResultCategory", "moreResult", 1)) {
                                group.key = readString();
                            }
                            continue;
                        case 115:
                            // The item array is parsed inline. items becomes null when no array
                            // starts here, and an empty list for "[]". A repeated key replaces the
                            // earlier list.
                            if (matchKey("SearchResultCategory", "searchResultItems", 1)) {
                                List<ContentSection> arrayList;
                                if (beginArray()) {
                                    arrayList = new ArrayList<>();
                                    while (true) {
                                        switch (this.current) {
                                            case 9:
                                            case 10:
                                            case 13:
                                            case 32:
                                            case 44:
                                                nextChar();
                                                continue;
                                            // This break only leaves the switch; the break after
                                            // the switch then leaves the while loop. The other
                                            // cases use continue to skip that second break.
                                            case 93:
                                                nextChar();
                                                break;
                                            // An element starting with 'n' is passed to
                                            // readSearchResultItem(). That method returns null
                                            // whenever beginObject() reports no object, so the
                                            // list can hold null entries.
                                            case 110:
                                            case 123:
                                                arrayList.add(readSearchResultItem());
                                                continue;
                                            default:
                                                skipUnexpected();
                                                continue;
                                        }
                                        // Reached only after ']' has been consumed.
                                        break;
                                    }
                                } else {
                                    arrayList = null;
                                }
                                group.items = arrayList;
                            }
                            continue;
                        default:
                            skipUnknownKey("SearchResultCategory", "");
                            continue;
                    }
                case 125:
                    nextChar();
                    return group;
                default:
                    skipUnexpected();
                    continue;
            }
        }
    }

    /**
     * Reads one search result item into a ContentSection, or returns null when beginObject()
     * reports no object. Most keys land in fields of other names, e.g. "description" in subtitle,
     * "partnerId" in iconUrl and "userid" in badge. Every value is read as a string except
     * "remoteid" (readId) and "weight" (float).
     */
    private ContentSection readSearchResultItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        ContentSection contentSection = new ContentSection();
        while (true) {
            switch (this.current) {
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    continue;
                case 34:
                    switch (nextChar()) {
                        case 100:
                            if (matchKey("SearchResultItem", "description", 1)) {
                                contentSection.subtitle = readString();
                            }
                            continue;
                        case 102:
                            if (matchKey("SearchResultItem", "feedType", 1)) {
                                contentSection.label = readString();
                            }
                            continue;
                        case 105:
                            if (matchKey("SearchResultItem", "imageURL", 1)) {
                                contentSection.imageUrl = readString();
                            }
                            continue;
                        case 109:
                            // Three keys share "magazine". 9 counts its eight letters plus the
                            // capital 'A', 'I' or 'R' that picks the branch.
                            if (matchKeyPrefix("SearchResultItem", "magazine", 1)) {
                                switch (nextChar()) {
                                    case 65:
                                        if (matchKey("SearchResultItem", "magazineAuthor", 9)) {
                                            contentSection.type = readString();
                                        }
                                        continue;
                                    case 73:
                                        if (matchKey("SearchResultItem", "magazineItemCt", 9)) {
                                            contentSection.description = readString();
                                        }
                                        continue;
                                    case 82:
                                        if (matchKey("SearchResultItem", "magazineReaderCt", 9)) {
                                            contentSection.actionUrl = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("SearchResultItem", "magazine");
                                        continue;
                                }
                            }
                            continue;
                        case 112:
                            if (matchKey("SearchResultItem", "partnerId", 1)) {
                                contentSection.iconUrl = readString();
                            }
                            continue;
                        case 114:
                            if (matchKey("SearchResultItem", "remoteid", 1)) {
                                contentSection.extra = readId();
                            }
                            continue;
                        case 115:
                            if (matchKey("SearchResultItem", "service", 1)) {
                                contentSection.url = readString();
                            }
                            continue;
                        case 116:
                            // "title" and "topic" split on the second character, hence 2 below.
                            switch (nextChar()) {
                                case 105:
                                    if (matchKey("SearchResultItem", "title", 2)) {
                                        contentSection.title = readString();
                                    }
                                    continue;
                                case 111:
                                    if (matchKey("SearchResultItem", "topic", 2)) {
                                        contentSection.footer = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResultItem", "t");
                                    continue;
                            }
                        case 117:
                            if (matchKey("SearchResultItem", "userid", 1)) {
                                contentSection.badge = readString();
                            }
                            continue;
                        case 119:
                            if (matchKey("SearchResultItem", "weight", 1)) {
                                contentSection.weight = readFloat();
                            }
                            continue;
                        default:
                            skipUnknownKey("SearchResultItem", "");
                            continue;
                    }
                case 125:
                    nextChar();
                    return contentSection;
                default:
                    skipUnexpected();
                    continue;
            }
        }
    }

    /**
     * Reads the top-level search result stream, or returns null when beginObject() reports no
     * object. "code" is read as an int into page, "time" as a long into timestamp, and "stream"
     * holds the categories.
     */
    public final SectionPage readSearchResultStream() throws IOException {
        if (!beginObject()) {
            return null;
        }
        SectionPage sectionPage = new SectionPage();
        while (true) {
            switch (this.current) {
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    continue;
                case 34:
                    switch (nextChar()) {
                        case 99:
                            if (matchKey("SearchResultStream", "code", 1)) {
                                sectionPage.page = readInt();
                            }
                            continue;
                        case 115:
                            // This uses the same inline array loop as "searchResultItems". The
                            // result is null when no array starts here, empty for "[]", and holds
                            // a null entry for each element readSearchResultCategory() rejects.
                            if (matchKey("SearchResultStream", "stream", 1)) {
                                List<Group> arrayList;
                                if (beginArray()) {
                                    arrayList = new ArrayList<>();
                                    while (true) {
                                        switch (this.current) {
                                            case 9:
                                            case 10:
                                            case 13:
                                            case 32:
                                            case 44:
                                                nextChar();
                                                continue;
                                            case 93:
                                                nextChar();
                                                // There is a two-step exit: this break leaves the
                                                // switch, and the one after it leaves the loop.
                                                break;
                                            case 110:
                                            case 123:
                                                arrayList.add(readSearchResultCategory());
                                                continue;
                                            default:
                                                skipUnexpected();
                                                continue;
                                        }
                                        break;
                                    }
                                } else {
                                    arrayList = null;
                                }
                                sectionPage.sections = arrayList;
                            }
                            continue;
                        case 116:
                            if (matchKey("SearchResultStream", "time", 1)) {
                                sectionPage.timestamp = readLong();
                            }
                            continue;
                        default:
                            skipUnknownKey("SearchResultStream", "");
                            continue;
                    }
                case 125:
                    nextChar();
                    return sectionPage;
                default:
                    skipUnexpected();
                    continue;
            }
        }
    }

    /**
     * Reads one section list item into a FolderEntry, or returns null when beginObject() reports
     * no object. Unmatched keys are skipped, and a repeated key keeps its last value. "items"
     * recurses through readSectionListItems(), so nesting depth in the input sets the call depth
     * here.
     */
    private FolderEntry readSectionListItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FolderEntry folderEntry = new FolderEntry();
        while (true) {
            switch (this.current) {
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    continue;
                case 34:
                    switch (nextChar()) {
                        case 97:
                            // The "author" object goes through readAuthor() into settings, and
                            // "brick" goes through readConfigBrick() into action. Neither is a
                            // string value.
                            if (matchKey("SectionListItem", "author", 1)) {
                                folderEntry.settings = readAuthor();
                            }
                            continue;
                        case 98:
                            if (matchKey("SectionListItem", "brick", 1)) {
                                folderEntry.action = readConfigBrick();
                            }
                            continue;
                        case 99:
                            if (matchKey("SectionListItem", "categoryid", 1)) {
                                folderEntry.subtitle3 = readString();
                            }
                            continue;
                        case 100:
                            switch (nextChar()) {
                                case 101:
                                    // "default" and "description" share "de". 3 counts 'd', 'e'
                                    // and the 'f' or 's' just read.
                                    switch (nextChar()) {
                                        case 102:
                                            if (matchKey("SectionListItem", "default", 3)) {
                                                folderEntry.selectable = readBoolean();
                                            }
                                            continue;
                                        case 115:
                                            if (matchKey("SectionListItem", "description", 3)) {
                                                folderEntry.description = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SectionListItem", "de");
                                            continue;
                                    }
                                case 105:
                                    if (matchKey("SectionListItem", "disabled", 2)) {
                                        folderEntry.expandable = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionListItem", "d");
                                    continue;
                            }
                        case 101:
                            if (matchKey("SectionListItem", "enumerated", 1)) {
                                folderEntry.enumerated = readBoolean();
                            }
                            continue;
                        case 105:
                            switch (nextChar()) {
                                case 99:
                                    if (matchKey("SectionListItem", "icon", 2)) {
                                        folderEntry.icon = readString();
                                    }
                                    continue;
                                case 109:
                                    // "image", "imageURL" and "imageURLHiddenInList" each extend
                                    // the one before. So each level first checks for a closing
                                    // '"', meaning the exact shorter key, before reading the next
                                    // letter.
                                    if (matchKeyPrefix("SectionListItem", "image", 2)) {
                                        switch (nextChar()) {
                                            case 34:
                                                if (endOfKey()) {
                                                    // The bare "image" key holds an object read by
                                                    // readImage(), while "imageURL" holds a string.
                                                    folderEntry.picture = readImage();
                                                }
                                                continue;
                                            case 85:
                                                // 6 is "image" plus 'U'. The nested
                                                // "imageURLHiddenInList" passes 9: "imageURL" plus
                                                // 'H'.
                                                if (matchKeyPrefix("SectionListItem", "imageURL", 6)) {
                                                    switch (nextChar()) {
                                                        case 34:
                                                            if (endOfKey()) {
                                                                folderEntry.sectionImageUrl = readString();
                                                            }
                                                            continue;
                                                        case 72:
                                                            if (matchKey("SectionListItem", "imageURLHiddenInList", 9)) {
                                                                folderEntry.imageUrlHiddenInList = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("SectionListItem", "imageURL");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SectionListItem", "image");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 115:
                                    if (matchKey("SectionListItem", "isFavicon", 2)) {
                                        folderEntry.isFavicon = readBoolean();
                                    }
                                    continue;
                                case 116:
                                    // Among these keys, only "items" has 't' as its second letter;
                                    // 2 counts 'i' and 't'.
                                    if (matchKey("SectionListItem", "items", 2)) {
                                        folderEntry.children2 = readSectionListItems();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionListItem", "i");
                                    continue;
                            }
                        case 112:
                            switch (nextChar()) {
                                case 97:
                                    if (matchKey("SectionListItem", "pageKey", 2)) {
                                        folderEntry.key = readString();
                                    }
                                    continue;
                                case 114:
                                    if (matchKey("SectionListItem", "private", 2)) {
                                        folderEntry.isPrivate = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionListItem", "p");
                                    continue;
                            }
                        case 114:
                            if (matchKey("SectionListItem", "remoteid", 1)) {
                                folderEntry.remoteId = readId();
                            }
                            continue;
                        case 115:
                            switch (nextChar()) {
                                case 101:
                                    switch (nextChar()) {
                                        case 99:
                                            if (matchKey("SectionListItem", "sectionTitle", 3)) {
                                                folderEntry.sectionTitle = readString();
                                            }
                                            continue;
                                        case 114:
                                            if (matchKey("SectionListItem", "service", 3)) {
                                                folderEntry.service = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SectionListItem", "se");
                                            continue;
                                    }
                                case 104:
                                    // "showInline" and "showLogotypeImage" share "show" and split
                                    // on the fifth character, 'I' or 'L'. "showInline" is stored
                                    // in isHeader.
                                    if (matchKeyPrefix("SectionListItem", "show", 2)) {
                                        switch (nextChar()) {
                                            case 73:
                                                if (matchKey("SectionListItem", "showInline", 5)) {
                                                    folderEntry.isHeader = readBoolean();
                                                }
                                                continue;
                                            case 76:
                                                if (matchKey("SectionListItem", "showLogotypeImage", 5)) {
                                                    folderEntry.showLogotypeImage = readBoolean();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SectionListItem", "show");
                                                continue;
                                        }
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionListItem", "s");
                                    continue;
                            }
                        case 116:
                            switch (nextChar()) {
                                case 105:
                                    if (matchKeyPrefix("SectionListItem", "title", 2)) {
                                        switch (nextChar()) {
                                            case 34:
                                                if (endOfKey()) {
                                                    folderEntry.title = readString();
                                                }
                                                continue;
                                            case 83:
                                                if (matchKey("SectionListItem", "titleSuffix", 6)) {
                                                    folderEntry.titleSuffix = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SectionListItem", "title");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 121:
                                    // The "type" key is stored in title4.
                                    if (matchKey("SectionListItem", "type", 2)) {
                                        folderEntry.title4 = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionListItem", "t");
                                    continue;
                            }
                        case 117:
                            if (matchKeyPrefix("SectionListItem", "unread", 1)) {
                                switch (nextChar()) {
                                    case 67:
                                        if (matchKey("SectionListItem", "unreadCount", 7)) {
                                            folderEntry.unreadCount = readInt();
                                        }
                                        continue;
                                    case 82:
                                        if (matchKey("SectionListItem", "unreadRemoteid", 7)) {
                                            folderEntry.unreadRemoteId = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("SectionListItem", "unread");
                                        continue;
                                }
                            }
                            continue;
                        case 118:
                            if (matchKey("SectionListItem", "verified", 1)) {
                                folderEntry.verified = readBoolean();
                            }
                            continue;
                        default:
                            skipUnknownKey("SectionListItem", "");
                            continue;
                    }
                case 125:
                    nextChar();
                    return folderEntry;
                default:
                    skipUnexpected();
                    continue;
            }
        }
    }

    /**
     * Reads an array of section list items, used for the nested "items" key. Returns null when
     * beginArray() reports no array, so children2 can be null as well as empty. Elements starting
     * with 'n' become null entries.
     */
    private List<FolderEntry> readSectionListItems() throws IOException {
        if (beginArray()) {
            List<FolderEntry> arrayList = new ArrayList<>();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    case 93:
                        nextChar();
                        // ']' is consumed before returning, so the enclosing object loop resumes
                        // after the array.
                        return arrayList;
                    case 110:
                    case 123:
                        arrayList.add(readSectionListItem());
                        continue;
                    default:
                        skipUnexpected();
                        continue;
                }
            }
        }
        return null;
    }
}
