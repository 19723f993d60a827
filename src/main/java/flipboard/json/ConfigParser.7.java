package flipboard.json;

import flipboard.model.FeedItem2;

import java.io.IOException;

/**
 * Reads a FeedItem2 from JSON by walking each key one character at a time through nested switches
 * instead of reading the whole key as a string. Each nested switch reads one more character of the
 * key. The third argument to expectName and expectPrefix is always the number of key characters
 * already read on that path. The second argument to unexpectedName is the prefix read so far. To
 * add a key, insert it where it first differs from its neighbours and pass the matching count.
 */
public final class ConfigParser extends JsonReader {

    /**
     * Reads a FeedItem object, dispatching on each field name one character at a time.
     * Returns null when the input does not start an object.
     */
    public final FeedItem2 readFeedItem() throws IOException {
        // Any input that is not an object start goes straight to the null return at the end. No
        // FeedItem2 is built in that case.
        if (isObjectStart()) {
            // A key missing from the input leaves its field as FeedItem2's constructor set it. A
            // key that appears twice keeps the later value, because each branch only assigns.
            FeedItem2 result = new FeedItem2();
            // The loop is left only through the '}' case. Members are matched wherever they occur,
            // so their order in the input does not matter.
            while (true) {
                switch (currentChar) {
                    // Whitespace and commas between members are passed over one character at a
                    // time. A comma is treated like whitespace, so separators are not counted.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        break;
                    // A quote opens a key. The nextChar() in the switch below reads the key's
                    // first character.
                    case '"':
                        // Worked path for the key "album": the quote is read here. Then 'a', 'l'
                        // and 'b' are read by three switches, which gives a count of 3.
                        // expectPrefix covers "um", and the next nextChar() returns '"' because
                        // the key ends there.
                        switch (nextChar()) {
                            // The upper-case 'E' has its own branch. Dispatch compares exact
                            // characters, so "EOS" never shares a path with the lower-case 'e'
                            // keys further down.
                            case 'E':
                                // Only 'E' has been read, so the count is 1.
                                if (expectName("FeedItem", "EOS", 1))
                                    result.endOfStream = readBoolean();
                                break;
                            // Keys starting with 'a' split on their second character into al-,
                            // ac-, ad-, ar- and au- branches.
                            case 'a':
                                switch (nextChar()) {
                                    case 'l':
                                        switch (nextChar()) {
                                            case 'b':
                                                // "alb" has been read, so the count is 3. The next
                                                // character then separates "albumArtImage" from the
                                                // bare key "album".
                                                if (expectPrefix("FeedItem", "album", 3))
                                                    switch (nextChar()) {
                                                        case 'A':
                                                            // The count is 6: the five characters of "album"
                                                            // plus 'A'.
                                                            if (expectName("FeedItem", "albumArtImage", 6))
                                                                result.secondaryImage = readImage();
                                                            break;
                                                        // A closing quote right after the prefix means the
                                                        // key is exactly "album". Every character is already
                                                        // matched, so expectName is not called. Only
                                                        // isStringStart() decides whether a value is read.
                                                        case '"':
                                                            if (isStringStart())
                                                                result.imageCaption = readString();
                                                            break;
                                                        default:
                                                            // "album" is the prefix read before the unrecognised
                                                            // character. If unexpectedName returns, the break
                                                            // below ends this member and the outer loop resumes.
                                                            unexpectedName("FeedItem", "album");
                                                    }
                                                break;
                                            case 'e':
                                                // "ale" has been read (count 3). After "alert", the
                                                // character 'L' or 'M' picks the field.
                                                if (expectPrefix("FeedItem", "alert", 3))
                                                    switch (nextChar()) {
                                                        case 'L':
                                                            // Count 6 is "alert" plus 'L'. The same holds for
                                                            // 'M' below.
                                                            if (expectName("FeedItem", "alertLink", 6))
                                                                result.sourceLink = readString();
                                                            break;
                                                        case 'M':
                                                            if (expectName("FeedItem", "alertMessage", 6))
                                                                result.summaryText = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "alert");
                                                    }
                                                break;
                                            case 'g':
                                                // "alg" is the only key with 'g' as its third
                                                // character, so expectName finishes it from count 3.
                                                if (expectName("FeedItem", "algorithm", 3))
                                                    result.lastSeenId = readString();
                                                break;
                                            case 'l':
                                                // "all" leads only to "allowFullscreenImage", read
                                                // as a boolean.
                                                if (expectName("FeedItem", "allowFullscreenImage", 3))
                                                    result.pending = readBoolean();
                                                break;
                                            default:
                                                // Reached when the third character after "al" is not
                                                // b, e, g or l.
                                                unexpectedName("FeedItem", "al");
                                        }
                                        break;
                                    case 'c':
                                        // The count is 2 because "ac" has been read.
                                        if (expectName("FeedItem", "action", 2))
                                            result.endpoint = readString();
                                        break;
                                    case 'd':
                                        if (expectName("FeedItem", "additionalUsage", 2))
                                            result.extraData = readMap();
                                        break;
                                    case 'r':
                                        // "ar" has been read (count 2). expectPrefix checks "ti",
                                        // and the fifth character picks 'c' (article...) or 's'
                                        // (artist).
                                        if (expectPrefix("FeedItem", "arti", 2))
                                            switch (nextChar()) {
                                                case 'c':
                                                    // "artic" has been read (count 5). After "article",
                                                    // the next character is 'M', a closing quote, or
                                                    // something unexpected.
                                                    if (expectPrefix("FeedItem", "article", 5))
                                                        switch (nextChar()) {
                                                            case 'M':
                                                                // "articleM" has been read (count 8). After
                                                                // "articleMarkup", an 'E' or the end of the key
                                                                // decides the field.
                                                                if (expectPrefix("FeedItem", "articleMarkup", 8))
                                                                    switch (nextChar()) {
                                                                        case 'E':
                                                                            // Count 14 is the 13 characters of "articleMarkup"
                                                                            // plus 'E'.
                                                                            if (expectName("FeedItem", "articleMarkupEscaped", 14))
                                                                                result.attributionText = readString();
                                                                            break;
                                                                        case '"':
                                                                            // The key is exactly "articleMarkup".
                                                                            if (isStringStart())
                                                                                result.sourceIconUrl = readString();
                                                                            break;
                                                                        default:
                                                                            unexpectedName("FeedItem", "articleMarkup");
                                                                    }
                                                                break;
                                                            case '"':
                                                                // The key is exactly "article". This value is read
                                                                // through parseFeedArticle(), unlike the string
                                                                // fields around it.
                                                                if (isStringStart())
                                                                    result.sourceInfo = parseFeedArticle();
                                                                break;
                                                            default:
                                                                unexpectedName("FeedItem", "article");
                                                        }
                                                    break;
                                                case 's':
                                                    // "artis" has been read (count 5).
                                                    if (expectName("FeedItem", "artist", 5))
                                                        result.credits = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "arti");
                                            }
                                        break;
                                    case 'u':
                                        // After "au", the third character splits "aud..." from
                                        // "aut...".
                                        switch (nextChar()) {
                                            case 'd':
                                                // "aud" has been read (count 3). After "audio", the
                                                // letters 'T' and 'U' pick the field.
                                                if (expectPrefix("FeedItem", "audio", 3))
                                                    switch (nextChar()) {
                                                        case 'T':
                                                            if (expectName("FeedItem", "audioType", 6))
                                                                result.mediaType = readString();
                                                            break;
                                                        case 'U':
                                                            if (expectName("FeedItem", "audioURL", 6))
                                                                result.copyright = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "audio");
                                                    }
                                                break;
                                            case 't':
                                                // "aut" has been read (count 3). After "author", the
                                                // next character is one of D, I, L or U. D and U
                                                // each need one more character before a name can be
                                                // checked.
                                                if (expectPrefix("FeedItem", "author", 3))
                                                    switch (nextChar()) {
                                                        case 'D':
                                                            // "authorDe" and "authorDi" share "authorD", so one
                                                            // more switch runs before expectName is called at
                                                            // count 8.
                                                            switch (nextChar()) {
                                                                case 'e':
                                                                    if (expectName("FeedItem", "authorDescription", 8))
                                                                        result.publisherName = readString();
                                                                    break;
                                                                case 'i':
                                                                    if (expectName("FeedItem", "authorDisplayName", 8))
                                                                        result.sourceType = readString();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "authorD");
                                                            }
                                                            break;
                                                        case 'I':
                                                            // "authorI" is unique at seven characters, so
                                                            // expectName is called at count 7.
                                                            if (expectName("FeedItem", "authorImage", 7))
                                                                result.imageInfo = readImage();
                                                            break;
                                                        case 'L':
                                                            if (expectName("FeedItem", "authorLocation", 7))
                                                                result.publisherUrl = readString();
                                                            break;
                                                        case 'U':
                                                            // "authorUR" and "authorUs" also differ only at
                                                            // their eighth character.
                                                            switch (nextChar()) {
                                                                case 'R':
                                                                    if (expectName("FeedItem", "authorURL", 8))
                                                                        result.language = readString();
                                                                    break;
                                                                case 's':
                                                                    // Upper-case 'R' and lower-case 's' are separate
                                                                    // cases here, because the comparison is exact.
                                                                    if (expectName("FeedItem", "authorUsername", 8))
                                                                        result.authorId = readString();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "authorU");
                                                            }
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "author");
                                                    }
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "au");
                                        }
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "a");
                                }
                                break;
                            case 'b':
                                // Only one key starts with 'b', so expectName takes over after a
                                // single character.
                                if (expectName("FeedItem", "baseURL", 1))
                                    result.category = readString();
                                break;
                            case 'c':
                                // The second character of a 'c' key is 'a', 'l', 'o' or 'r'.
                                switch (nextChar()) {
                                    case 'a':
                                        // "ca" splits into the "can..." keys and the "cat..."
                                        // keys.
                                        switch (nextChar()) {
                                            case 'n':
                                                // The fourth character, after "can", picks among A,
                                                // C, F, L, R, S and U. Every call in this switch
                                                // passes 4.
                                                switch (nextChar()) {
                                                    case 'A':
                                                        if (expectName("FeedItem", "canAutoplay", 4))
                                                            result.showAuthor = readBoolean();
                                                        break;
                                                    case 'C':
                                                        if (expectName("FeedItem", "canCompose", 4))
                                                            result.canLike = readBoolean();
                                                        break;
                                                    case 'F':
                                                        if (expectName("FeedItem", "canFetchCommentary", 4))
                                                            result.isPublic = readBoolean();
                                                        break;
                                                    case 'L':
                                                        if (expectName("FeedItem", "canLike", 4))
                                                            result.visibleMain = readBoolean();
                                                        break;
                                                    case 'R':
                                                        // "canR" has been read (count 4). expectPrefix
                                                        // checks 'e', and 'a' or 'p' becomes the sixth
                                                        // character.
                                                        if (expectPrefix("FeedItem", "canRe", 4))
                                                            switch (nextChar()) {
                                                                case 'a':
                                                                    if (expectName("FeedItem", "canRead", 6))
                                                                        result.sponsored = readBoolean();
                                                                    break;
                                                                case 'p':
                                                                    if (expectName("FeedItem", "canReply", 6))
                                                                        result.canShare = readBoolean();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "canRe");
                                                            }
                                                        break;
                                                    case 'S':
                                                        // "canS" has been read (count 4). expectPrefix
                                                        // checks "hare", giving 8 characters. An 'L' makes
                                                        // count 9, and a closing quote means the key is
                                                        // exactly "canShare".
                                                        if (expectPrefix("FeedItem", "canShare", 4))
                                                            switch (nextChar()) {
                                                                case 'L':
                                                                    if (expectName("FeedItem", "canShareLink", 9))
                                                                        result.canRepost = readBoolean();
                                                                    break;
                                                                case '"':
                                                                    if (isStringStart())
                                                                        result.canComment = readBoolean();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "canShare");
                                                            }
                                                        break;
                                                    case 'U':
                                                        // "canU" has been read (count 4). After "canUn", 'l'
                                                        // or 'r' is the sixth character.
                                                        if (expectPrefix("FeedItem", "canUn", 4))
                                                            switch (nextChar()) {
                                                                case 'l':
                                                                    if (expectName("FeedItem", "canUnlike", 6))
                                                                        result.canRead = readBoolean();
                                                                    break;
                                                                case 'r':
                                                                    if (expectName("FeedItem", "canUnread", 6))
                                                                        result.expandable = readBoolean();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "canUn");
                                                            }
                                                        break;
                                                    default:
                                                        unexpectedName("FeedItem", "can");
                                                }
                                                break;
                                            case 't':
                                                // "cat" has been read (count 3). After "categor",
                                                // the eighth character is 'i' or 'y'.
                                                if (expectPrefix("FeedItem", "categor", 3))
                                                    switch (nextChar()) {
                                                        case 'i':
                                                            if (expectName("FeedItem", "categories", 8))
                                                                result.categories = readStringList();
                                                            break;
                                                        case 'y':
                                                            // The key "categoryid" ends in lower case "id".
                                                            // Since dispatch compares exact characters, a
                                                            // spelling with a capital letter differs from it at
                                                            // the ninth character.
                                                            if (expectName("FeedItem", "categoryid", 8))
                                                                result.categoryId = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "categor");
                                                    }
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "ca");
                                        }
                                        break;
                                    case 'l':
                                        if (expectName("FeedItem", "clickValue", 2))
                                            result.summaryTitle = readString();
                                        break;
                                    case 'o':
                                        // After "co", the third character is 'n', 'u' or 'v'.
                                        switch (nextChar()) {
                                            case 'n':
                                                // "con" has been read (count 3). After "content",
                                                // 'S' or 'T' is the eighth character.
                                                if (expectPrefix("FeedItem", "content", 3))
                                                    switch (nextChar()) {
                                                        case 'S':
                                                            if (expectName("FeedItem", "contentService", 8))
                                                                result.parentId = readString();
                                                            break;
                                                        case 'T':
                                                            if (expectName("FeedItem", "contentTitle", 8))
                                                                result.sectionId = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "content");
                                                    }
                                                break;
                                            case 'u':
                                                if (expectName("FeedItem", "count", 3))
                                                    result.height = readInt();
                                                break;
                                            case 'v':
                                                if (expectName("FeedItem", "coverImage", 3))
                                                    result.overrideImage = readImage();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "co");
                                        }
                                        break;
                                    case 'r':
                                        if (expectName("FeedItem", "crossPosts", 2))
                                            result.subItems = readFeedItems();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "c");
                                }
                                break;
                            case 'd':
                                // After 'd', the second character is 'a', 'e', 'i' or 'u'.
                                switch (nextChar()) {
                                    case 'a':
                                        if (expectName("FeedItem", "dateCreated", 2))
                                            result.timestamp = readDate();
                                        break;
                                    case 'e':
                                        if (expectName("FeedItem", "description", 2))
                                            result.secondaryTitle = readString();
                                        break;
                                    case 'i':
                                        // "di" has been read (count 2). After "dis", 'a' or 'p' is
                                        // the fourth character.
                                        if (expectPrefix("FeedItem", "dis", 2))
                                            switch (nextChar()) {
                                                case 'a':
                                                    // "disa" has been read (count 4). After "disable",
                                                    // the eighth character is 'F' or 'd'. Worked path
                                                    // for "disabled": 'd', 'i' and the prefix give 3
                                                    // characters, 'a' gives 4, the prefix reaches 7, and
                                                    // 'd' gives 8.
                                                    if (expectPrefix("FeedItem", "disable", 4))
                                                        switch (nextChar()) {
                                                            case 'F':
                                                                if (expectName("FeedItem", "disableFullBleed", 8))
                                                                    result.isHidden = readBoolean();
                                                                break;
                                                            case 'd':
                                                                if (expectName("FeedItem", "disabled", 8))
                                                                    result.pinned = readBoolean();
                                                                break;
                                                            default:
                                                                unexpectedName("FeedItem", "disable");
                                                        }
                                                    break;
                                                case 'p':
                                                    // "disp" is unique at four characters.
                                                    if (expectName("FeedItem", "displayNative", 4))
                                                        result.hidden = readBoolean();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "dis");
                                            }
                                        break;
                                    case 'u':
                                        if (expectName("FeedItem", "duration", 2))
                                            result.rating = readLong();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "d");
                                }
                                break;
                            case 'e':
                                // Each lower-case 'e' key is fixed by its second character, so
                                // every call here passes 2.
                                switch (nextChar()) {
                                    case 'c':
                                        if (expectName("FeedItem", "ecommerceCheckoutURL", 2))
                                            result.urlPath = readString();
                                        break;
                                    case 'o':
                                        if (expectName("FeedItem", "eof", 2))
                                            result.readLater = readBoolean();
                                        break;
                                    case 'r':
                                        if (expectName("FeedItem", "errormessage", 2))
                                            result.refreshToken = readString();
                                        break;
                                    case 'x':
                                        if (expectName("FeedItem", "excerptText", 2))
                                            result.excerpt = readString();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "e");
                                }
                                break;
                            case 'f':
                                // After 'f', the second character is 'e', 'l', 'r' or 'u'.
                                switch (nextChar()) {
                                    case 'e':
                                        // "fe" has been read (count 2). After "feed", 'T' or 'U'
                                        // is the fifth character.
                                        if (expectPrefix("FeedItem", "feed", 2))
                                            switch (nextChar()) {
                                                case 'T':
                                                    if (expectName("FeedItem", "feedTitle", 5))
                                                        result.itemKey = readString();
                                                    break;
                                                case 'U':
                                                    if (expectName("FeedItem", "feedUrl", 5))
                                                        result.caption = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "feed");
                                            }
                                        break;
                                    case 'l':
                                        if (expectName("FeedItem", "flipboardSocialId", 2))
                                            result.displayTitle = readString();
                                        break;
                                    case 'r':
                                        if (expectName("FeedItem", "franchiseId", 2))
                                            result.rawText = readString();
                                        break;
                                    case 'u':
                                        if (expectName("FeedItem", "fullText", 2))
                                            result.label = readString();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "f");
                                }
                                break;
                            case 'g':
                                // Only one family starts with 'g', so the prefix check starts at
                                // count 1. After "group", 'I' or 's' is the sixth character.
                                if (expectPrefix("FeedItem", "group", 1))
                                    switch (nextChar()) {
                                        case 'I':
                                            if (expectName("FeedItem", "groupId", 6))
                                                result.pageUrl = readString();
                                            break;
                                        case 's':
                                            if (expectName("FeedItem", "groups", 6))
                                                result.actions = readSidebarGroups();
                                            break;
                                        default:
                                            unexpectedName("FeedItem", "group");
                                    }
                                break;
                            case 'h':
                                // The switch compares characters, not only letters. The digit '2'
                                // in "h264URL" gets its own case.
                                switch (nextChar()) {
                                    case '2':
                                        if (expectName("FeedItem", "h264URL", 2))
                                            result.shareMessage = readString();
                                        break;
                                    case 'a':
                                        if (expectName("FeedItem", "hashCode", 2))
                                            result.hashSeed = readInt();
                                        break;
                                    case 'i':
                                        // "hi" has been read (count 2). After "hide", the fifth
                                        // character picks one of four booleans. The order of the
                                        // cases in the switch does not matter.
                                        if (expectPrefix("FeedItem", "hide", 2))
                                            switch (nextChar()) {
                                                case 'I':
                                                    if (expectName("FeedItem", "hideImageUrl", 5))
                                                        result.isRead = readBoolean();
                                                    break;
                                                case 'C':
                                                    if (expectName("FeedItem", "hideContributors", 5))
                                                        result.isSaved = readBoolean();
                                                    break;
                                                case 'O':
                                                    if (expectName("FeedItem", "hideOnCover", 5))
                                                        result.stale = readBoolean();
                                                    break;
                                                case 'T':
                                                    if (expectName("FeedItem", "hideTimelineDate", 5))
                                                        result.isSponsor = readBoolean();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "hide");
                                            }
                                        break;
                                    case 'o':
                                        // "hostDisplayName" is the only 'ho' key.
                                        if (expectName("FeedItem", "hostDisplayName", 2))
                                            result.domain = readString();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "h");
                                }
                                break;
                            case 'i':
                                // After 'i', the second character is 'd', 'm', 'n', 's' or 't'.
                                switch (nextChar()) {
                                    case 'd':
                                        // Count 2 equals the full length of "id", so nothing is
                                        // left to compare after the two switches. This key fills
                                        // title, while "title" further down fills title2.
                                        if (expectName("FeedItem", "id", 2))
                                            result.title = readString();
                                        break;
                                    case 'm':
                                        // "im" splits into "ima..." and "imp...".
                                        switch (nextChar()) {
                                            case 'a':
                                                // "ima" has been read (count 3). After "image", the
                                                // next character is 'A', 'U', or the end of the key.
                                                if (expectPrefix("FeedItem", "image", 3))
                                                    switch (nextChar()) {
                                                        case 'A':
                                                            if (expectName("FeedItem", "imageAttribution", 6))
                                                                result.summary = readString();
                                                            break;
                                                        case 'U':
                                                            // "imageU" has been read (count 6). After
                                                            // "imageURL", 'H' makes count 9, and a closing quote
                                                            // means the key is exactly "imageURL".
                                                            if (expectPrefix("FeedItem", "imageURL", 6))
                                                                switch (nextChar()) {
                                                                    case 'H':
                                                                        if (expectName("FeedItem", "imageURLHiddenInList", 9))
                                                                            result.dirty = readBoolean();
                                                                        break;
                                                                    case '"':
                                                                        // The key is exactly "imageURL".
                                                                        if (isStringStart())
                                                                            result.subtitleText = readString();
                                                                        break;
                                                                    default:
                                                                        unexpectedName("FeedItem", "imageURL");
                                                                }
                                                            break;
                                                        case '"':
                                                            // The key is exactly "image". It is read with
                                                            // readImage(), while "imageURL" is a string.
                                                            if (isStringStart())
                                                                result.fallbackImage = readImage();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "image");
                                                    }
                                                break;
                                            case 'p':
                                                if (expectName("FeedItem", "impressionValue", 3))
                                                    result.breadcrumb = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "im");
                                        }
                                        break;
                                    case 'n':
                                        // After "in", the third character is 'R', 'g', 'l' or 'v'.
                                        switch (nextChar()) {
                                            case 'R':
                                                if (expectName("FeedItem", "inReplyToID", 3))
                                                    result.webUrl = readString();
                                                break;
                                            case 'g':
                                                if (expectName("FeedItem", "ingestionTime", 3))
                                                    result.lastUpdated2 = readDate();
                                                break;
                                            case 'l':
                                                // "inl" has been read (count 3). After "inline", the
                                                // seventh character is 'I' or 'H'. 'I' needs an
                                                // eighth character, 'm' or 't'.
                                                if (expectPrefix("FeedItem", "inline", 3))
                                                    switch (nextChar()) {
                                                        case 'I':
                                                            switch (nextChar()) {
                                                                case 'm':
                                                                    if (expectName("FeedItem", "inlineImage", 8))
                                                                        result.primaryImage = readImage();
                                                                    break;
                                                                case 't':
                                                                    if (expectName("FeedItem", "inlineItems", 8))
                                                                        result.relatedItems = readFeedItems();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "inlineI");
                                                            }
                                                            break;
                                                        case 'H':
                                                            if (expectName("FeedItem", "inlineHTML", 7))
                                                                result.byline = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "inline");
                                                    }
                                                break;
                                            case 'v':
                                                if (expectName("FeedItem", "invite", 3))
                                                    result.payload = readInvite();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "in");
                                        }
                                        break;
                                    case 's':
                                        // Each "is" key is settled by its third character, an
                                        // upper-case letter, so the count is 3.
                                        switch (nextChar()) {
                                            case 'L':
                                                if (expectName("FeedItem", "isLiked", 3))
                                                    result.liked = readBoolean();
                                                break;
                                            case 'R':
                                                if (expectName("FeedItem", "isRead", 3))
                                                    result.enabled = readBoolean();
                                                break;
                                            case 'S':
                                                if (expectName("FeedItem", "isStarred", 3))
                                                    result.isLocal = readBoolean();
                                                break;
                                            case 'T':
                                                if (expectName("FeedItem", "isTextHTML", 3))
                                                    result.isVerified = readBoolean();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "is");
                                        }
                                        break;
                                    case 't':
                                        // "it" has been read (count 2). After "item", the fifth
                                        // character is 'P' or 's'. Neither branch accepts the bare
                                        // key "item", because it has no case for the closing
                                        // quote.
                                        if (expectPrefix("FeedItem", "item", 2))
                                            switch (nextChar()) {
                                                case 'P':
                                                    if (expectName("FeedItem", "itemPrice", 5))
                                                        result.contentType = readString();
                                                    break;
                                                case 's':
                                                    if (expectName("FeedItem", "items", 5))
                                                        result.albumItems = readFeedItems();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "item");
                                            }
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "i");
                                }
                                break;
                            case 'l':
                                // Each 'l' key is fixed by its second character, so the count is
                                // 2.
                                switch (nextChar()) {
                                    case 'a':
                                        if (expectName("FeedItem", "language", 2))
                                            result.commentaryText = readString();
                                        break;
                                    case 'e':
                                        if (expectName("FeedItem", "leadWithFullPageItem", 2))
                                            result.showFooter = readBoolean();
                                        break;
                                    case 'i':
                                        if (expectName("FeedItem", "license", 2))
                                            result.mediaUrl = readString();
                                        break;
                                    case 'o':
                                        if (expectName("FeedItem", "location", 2))
                                            result.styleInfo = readLocation();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "l");
                                }
                                break;
                            case 'm':
                                switch (nextChar()) {
                                    case 'a':
                                        // "ma" splits into "mag..." and "mai...". "mag" then
                                        // splits again into "maga..." and "magn...".
                                        switch (nextChar()) {
                                            case 'g':
                                                switch (nextChar()) {
                                                    case 'a':
                                                        // "maga" has been read (count 4). After "magazine",
                                                        // 'T' or 'V' is the ninth character.
                                                        if (expectPrefix("FeedItem", "magazine", 4))
                                                            switch (nextChar()) {
                                                                case 'T':
                                                                    if (expectName("FeedItem", "magazineTarget", 9))
                                                                        result.feedName = readString();
                                                                    break;
                                                                case 'V':
                                                                    if (expectName("FeedItem", "magazineVisibility", 9))
                                                                        result.privacy = readString();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "magazine");
                                                            }
                                                        break;
                                                    case 'n':
                                                        if (expectName("FeedItem", "magnetData", 4))
                                                            result.metadata = readMap();
                                                        break;
                                                    default:
                                                        unexpectedName("FeedItem", "mag");
                                                }
                                                break;
                                            case 'i':
                                                if (expectName("FeedItem", "mainItem", 3))
                                                    result.originalItem = readFeedItem();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "ma");
                                        }
                                        break;
                                    case 'e':
                                        if (expectName("FeedItem", "meteringEnabled", 2))
                                            result.needsRefresh = readBoolean();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "m");
                                }
                                break;
                            case 'n':
                                switch (nextChar()) {
                                    case 'e':
                                        // After "ne", the third character is 'v' or 'x'.
                                        switch (nextChar()) {
                                            case 'v':
                                                if (expectName("FeedItem", "neverLoadMore", 3))
                                                    result.isNew = readBoolean();
                                                break;
                                            case 'x':
                                                if (expectName("FeedItem", "nextPageKey", 3))
                                                    result.shortTitle = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "ne");
                                        }
                                        break;
                                    case 'o':
                                        // After "no", the third character is 'I' or 't'.
                                        switch (nextChar()) {
                                            case 'I':
                                                if (expectName("FeedItem", "noItemsText", 3))
                                                    result.referenceId = readString();
                                                break;
                                            case 't':
                                                if (expectName("FeedItem", "notificationType", 3))
                                                    result.simpleTitle = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "no");
                                        }
                                        break;
                                    case 's':
                                        if (expectName("FeedItem", "nsfw", 2))
                                            result.failedLoads = readInt();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "n");
                                }
                                break;
                            case 'o':
                                // All 'o' keys start with "original", so the prefix is checked
                                // from count 1. What follows is 'F' (count 9), a closing quote
                                // (the exact key), or '_' (count 9).
                                if (expectPrefix("FeedItem", "original", 1))
                                    switch (nextChar()) {
                                        case 'F':
                                            if (expectName("FeedItem", "originalFlip", 9))
                                                result.rootItem = readFeedItem();
                                            break;
                                        case '"':
                                            // The key is exactly "original". It also holds a
                                            // nested item read by recursion.
                                            if (isStringStart())
                                                result.parentItem = readFeedItem();
                                            break;
                                        case '_':
                                            // '_' is the ninth character. 'w' is enough at count
                                            // 10, but "original_h" needs an eleventh character to
                                            // tell height from hints.
                                            switch (nextChar()) {
                                                case 'h':
                                                    switch (nextChar()) {
                                                        case 'e':
                                                            // Count 11 is "original_h" plus 'e'.
                                                            if (expectName("FeedItem", "original_height", 11))
                                                                result.defaultHeight = readInt();
                                                            break;
                                                        case 'i':
                                                            if (expectName("FeedItem", "original_hints", 11))
                                                                result.linkUrl = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "original_h");
                                                    }
                                                    break;
                                                case 'w':
                                                    // Count 10 is "original_w". Only one key starts this
                                                    // way.
                                                    if (expectName("FeedItem", "original_width", 10))
                                                        result.defaultWidth = readInt();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "original_");
                                            }
                                            break;
                                        default:
                                            unexpectedName("FeedItem", "original");
                                    }
                                break;
                            case 'p':
                                switch (nextChar()) {
                                    case 'a':
                                        // After "pa", the third character is 'g' or 'r'.
                                        switch (nextChar()) {
                                            case 'g':
                                                if (expectName("FeedItem", "pageKey", 3))
                                                    result.sectionTitle = readString();
                                                break;
                                            case 'r':
                                                if (expectName("FeedItem", "partnerID", 3))
                                                    result.coverUrl = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "pa");
                                        }
                                        break;
                                    case 'l':
                                        if (expectName("FeedItem", "plainText", 2))
                                            result.formattedDate = readString();
                                        break;
                                    case 'o':
                                        // After "po", the third character is 'r' or 's'.
                                        switch (nextChar()) {
                                            case 'r':
                                                // "por" has been read (count 3). After "portrait_",
                                                // the tenth character is 'h' or 'w'.
                                                if (expectPrefix("FeedItem", "portrait_", 3))
                                                    switch (nextChar()) {
                                                        case 'h':
                                                            if (expectName("FeedItem", "portrait_height", 10))
                                                                result.widthHint = readInt();
                                                            break;
                                                        case 'w':
                                                            if (expectName("FeedItem", "portrait_width", 10))
                                                                result.viewCount = readInt();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "portrait_");
                                                    }
                                                break;
                                            case 's':
                                                // "pos" has been read (count 3). After "poste", 'd'
                                                // or 'r' is the sixth character.
                                                if (expectPrefix("FeedItem", "poste", 3))
                                                    switch (nextChar()) {
                                                        case 'd':
                                                            if (expectName("FeedItem", "postedBy", 6))
                                                                result.shareTitle = readString();
                                                            break;
                                                        case 'r':
                                                            if (expectName("FeedItem", "posterImage", 6))
                                                                result.videoImage = readImage();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "poste");
                                                    }
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "po");
                                        }
                                        break;
                                    case 'r':
                                        // After "pr", the third character is 'e', 'i' or 'o'.
                                        // "pro" then splits on 'f' or 'm' at the fourth character.
                                        switch (nextChar()) {
                                            case 'e':
                                                if (expectName("FeedItem", "preselected", 3))
                                                    result.isPaid = readBoolean();
                                                break;
                                            case 'i':
                                                if (expectName("FeedItem", "private", 3))
                                                    result.isSelected = readBoolean();
                                                break;
                                            case 'o':
                                                switch (nextChar()) {
                                                    case 'f':
                                                        // "prof" has been read (count 4). After "profile",
                                                        // 'B' or 'S' is the eighth character.
                                                        if (expectPrefix("FeedItem", "profile", 4))
                                                            switch (nextChar()) {
                                                                case 'B':
                                                                    if (expectName("FeedItem", "profileBackgroundImage", 8))
                                                                        result.thumbnail = readImage();
                                                                    break;
                                                                case 'S':
                                                                    if (expectName("FeedItem", "profileSectionLink", 8))
                                                                        result.primaryAttribution = readSectionLink();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "profile");
                                                            }
                                                        break;
                                                    case 'm':
                                                        if (expectName("FeedItem", "prominence", 4))
                                                            result.scaleRatio = readLong();
                                                        break;
                                                    default:
                                                        unexpectedName("FeedItem", "pro");
                                                }
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "pr");
                                        }
                                        break;
                                    case 'u':
                                        // "publisher" is the only 'pu' key.
                                        if (expectName("FeedItem", "publisher", 2))
                                            result.publisherId = readString();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "p");
                                }
                                break;
                            case 'r':
                                switch (nextChar()) {
                                    case 'e':
                                        // After "re", the third character is 'a', 'f', 'l' or 'm'.
                                        // "rea" then splits on 'd' or 's' at the fourth character.
                                        switch (nextChar()) {
                                            case 'a':
                                                switch (nextChar()) {
                                                    case 'd':
                                                        if (expectName("FeedItem", "readButtonCaption", 4))
                                                            result.pubDateText = readString();
                                                        break;
                                                    case 's':
                                                        if (expectName("FeedItem", "reason", 4))
                                                            result.sharing = readNote();
                                                        break;
                                                    default:
                                                        unexpectedName("FeedItem", "rea");
                                                }
                                                break;
                                            case 'f':
                                                if (expectName("FeedItem", "referredByItems", 3))
                                                    result.childItems = readFeedItems();
                                                break;
                                            case 'l':
                                                // "rel" has been read (count 3). After
                                                // "releaseDate", an 'S' makes count 12, and a
                                                // closing quote means the key is exactly
                                                // "releaseDate".
                                                if (expectPrefix("FeedItem", "releaseDate", 3))
                                                    switch (nextChar()) {
                                                        case 'S':
                                                            if (expectName("FeedItem", "releaseDateString", 12))
                                                                result.releaseDateText = readString();
                                                            break;
                                                        case '"':
                                                            if (isStringStart())
                                                                result.serverTimestamp = readDate();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "releaseDate");
                                                    }
                                                break;
                                            case 'm':
                                                // "rem" has been read (count 3). After "remote", 'S'
                                                // or 'i' is the seventh character.
                                                if (expectPrefix("FeedItem", "remote", 3))
                                                    switch (nextChar()) {
                                                        case 'S':
                                                            if (expectName("FeedItem", "remoteServiceItemID", 7))
                                                                result.footer = readString();
                                                            break;
                                                        case 'i':
                                                            if (expectName("FeedItem", "remoteid", 7))
                                                                result.canonicalUrl = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "remote");
                                                    }
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "re");
                                        }
                                        break;
                                    case 's':
                                        // "rs" has been read (count 2). After "rss", the fourth
                                        // character is 'B', 'C' or 'T'.
                                        if (expectPrefix("FeedItem", "rss", 2))
                                            switch (nextChar()) {
                                                case 'B':
                                                    if (expectName("FeedItem", "rssBaseURL", 4))
                                                        result.rssUrl = readString();
                                                    break;
                                                case 'C':
                                                    if (expectName("FeedItem", "rssCustomClasses", 4))
                                                        result.layout = readString();
                                                    break;
                                                case 'T':
                                                    if (expectName("FeedItem", "rssText", 4))
                                                        result.feedUrl = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "rss");
                                            }
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "r");
                                }
                                break;
                            case 's':
                                // After 's', the second character is 'c', 'e', 'i', 'o', 'p', 't'
                                // or 'u'.
                                switch (nextChar()) {
                                    case 'c':
                                        if (expectName("FeedItem", "score", 2))
                                            result.commentCount = readInt();
                                        break;
                                    case 'e':
                                        switch (nextChar()) {
                                            case 'c':
                                                // "sec" has been read (count 3). After "section",
                                                // the eighth character is 'I', 'L', 'T', or the end
                                                // of the key.
                                                if (expectPrefix("FeedItem", "section", 3))
                                                    switch (nextChar()) {
                                                        case 'I':
                                                            // "sectionI" has been read (count 8). After
                                                            // "sectionID", 'T' makes count 10, and a closing
                                                            // quote means the key is exactly "sectionID".
                                                            if (expectPrefix("FeedItem", "sectionID", 8))
                                                                switch (nextChar()) {
                                                                    case 'T':
                                                                        if (expectName("FeedItem", "sectionIDType", 10))
                                                                            result.fallbackTitle = readString();
                                                                        break;
                                                                    case '"':
                                                                        if (isStringStart())
                                                                            result.sourceKey = readString();
                                                                        break;
                                                                    default:
                                                                        unexpectedName("FeedItem", "sectionID");
                                                                }
                                                            break;
                                                        case 'L':
                                                            if (expectName("FeedItem", "sectionLinks", 8))
                                                                result.attributions = readSectionLinks();
                                                            break;
                                                        case 'T':
                                                            if (expectName("FeedItem", "sectionTitle", 8))
                                                                result.tagLine = readString();
                                                            break;
                                                        case '"':
                                                            if (isStringStart())
                                                                result.extras = readSection();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "section");
                                                    }
                                                break;
                                            case 'r':
                                                if (expectName("FeedItem", "service", 3))
                                                    result.serviceId = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "se");
                                        }
                                        break;
                                    case 'i':
                                        if (expectName("FeedItem", "sidebarType", 2))
                                            result.headerText = readString();
                                        break;
                                    case 'o':
                                        // After "so", the third character is 'c', 'r' or 'u'.
                                        switch (nextChar()) {
                                            case 'c':
                                                if (expectName("FeedItem", "socialId", 3))
                                                    result.coverCaption = readString();
                                                break;
                                            case 'r':
                                                if (expectName("FeedItem", "sortValue", 3))
                                                    result.lastRead = readDate();
                                                break;
                                            case 'u':
                                                // "sou" has been read (count 3). After "source", 'M'
                                                // or 'U' is the seventh character.
                                                if (expectPrefix("FeedItem", "source", 3))
                                                    switch (nextChar()) {
                                                        case 'M':
                                                            if (expectName("FeedItem", "sourceMagazineURL", 7))
                                                                result.magazineTitle = readString();
                                                            break;
                                                        case 'U':
                                                            if (expectName("FeedItem", "sourceURL", 7))
                                                                result.sourceUrl = readString();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "source");
                                                    }
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "so");
                                        }
                                        break;
                                    case 'p':
                                        // "sp" has been read (count 2). After "sponsored", 'C'
                                        // makes count 10, and a closing quote means the key is
                                        // exactly "sponsored".
                                        if (expectPrefix("FeedItem", "sponsored", 2))
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (expectName("FeedItem", "sponsoredCampaign", 10))
                                                        result.sponsoredCampaign = readString();
                                                    break;
                                                case '"':
                                                    if (isStringStart())
                                                        result.hasImage = readBoolean();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "sponsored");
                                            }
                                        break;
                                    case 't':
                                        // "st" has been read (count 2). After "str", 'a' or 'i' is
                                        // the fourth character.
                                        if (expectPrefix("FeedItem", "str", 2))
                                            switch (nextChar()) {
                                                case 'a':
                                                    if (expectName("FeedItem", "strategy", 4))
                                                        result.authorName = readString();
                                                    break;
                                                case 'i':
                                                    if (expectName("FeedItem", "strippedExcerptText", 4))
                                                        result.plainExcerpt = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "str");
                                            }
                                        break;
                                    case 'u':
                                        if (expectName("FeedItem", "success", 2))
                                            result.isFeatured = readBoolean();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "s");
                                }
                                break;
                            case 't':
                                // After 't', the second character is 'e', 'i', 'o' or 'y'.
                                switch (nextChar()) {
                                    case 'e':
                                        // "te" has been read (count 2). After "text", 'C' makes
                                        // count 5, and a closing quote means the key is exactly
                                        // "text".
                                        if (expectPrefix("FeedItem", "text", 2))
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (expectName("FeedItem", "textColor", 5))
                                                        result.editorNote = readString();
                                                    break;
                                                case '"':
                                                    if (isStringStart())
                                                        result.rawDate = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "text");
                                            }
                                        break;
                                    case 'i':
                                        // After "ti", the third character is 'l', 'm' or 't'.
                                        // "time" is an int stored in width, and "title" fills
                                        // title2.
                                        switch (nextChar()) {
                                            case 'l':
                                                if (expectName("FeedItem", "tileImage", 3))
                                                    result.coverImage = readImage();
                                                break;
                                            case 'm':
                                                if (expectName("FeedItem", "time", 3))
                                                    result.width = readInt();
                                                break;
                                            case 't':
                                                if (expectName("FeedItem", "title", 3))
                                                    result.title2 = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "ti");
                                        }
                                        break;
                                    case 'o':
                                        // After "to", the third character is 'p' or 't'.
                                        switch (nextChar()) {
                                            case 'p':
                                                // "top" has been read (count 3). After "topStory",
                                                // 'T' makes count 9, and a closing quote means the
                                                // key is exactly "topStory".
                                                if (expectPrefix("FeedItem", "topStory", 3))
                                                    switch (nextChar()) {
                                                        case 'T':
                                                            if (expectName("FeedItem", "topStoryText", 9))
                                                                result.cacheId = readString();
                                                            break;
                                                        case '"':
                                                            if (isStringStart())
                                                                result.isCurrent = readBoolean();
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "topStory");
                                                    }
                                                break;
                                            case 't':
                                                if (expectName("FeedItem", "totalCount", 3))
                                                    result.priority = readInt();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "to");
                                        }
                                        break;
                                    case 'y':
                                        if (expectName("FeedItem", "type", 2))
                                            result.itemType = readString();
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "t");
                                }
                                break;
                            case 'u':
                                // After 'u', the second character is 'n', 'r' or 's'.
                                switch (nextChar()) {
                                    case 'n':
                                        // "un" has been read (count 2). After "unread", 'C' or 'R'
                                        // is the seventh character.
                                        if (expectPrefix("FeedItem", "unread", 2))
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (expectName("FeedItem", "unreadCount", 7))
                                                        result.sortOrder = readInt();
                                                    break;
                                                case 'R':
                                                    if (expectName("FeedItem", "unreadRemoteID", 7))
                                                        result.bannerUrl = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "unread");
                                            }
                                        break;
                                    case 'r':
                                        // "ur" has been read (count 2). After "url", 's' makes
                                        // count 4, and a closing quote means the key is exactly
                                        // "url". "urls" is a list of strings, while "url" is a
                                        // single string.
                                        if (expectPrefix("FeedItem", "url", 2))
                                            switch (nextChar()) {
                                                case 's':
                                                    if (expectName("FeedItem", "urls", 4))
                                                        result.tags = readStringList();
                                                    break;
                                                case '"':
                                                    if (isStringStart())
                                                        result.sourceName = readString();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "url");
                                            }
                                        break;
                                    case 's':
                                        // "us" has been read (count 2). After "user", 'i' makes
                                        // count 5, and a closing quote means the key is exactly
                                        // "user".
                                        if (expectPrefix("FeedItem", "user", 2))
                                            switch (nextChar()) {
                                                case 'i':
                                                    if (expectName("FeedItem", "userid", 5))
                                                        result.userId = readString();
                                                    break;
                                                case '"':
                                                    if (isStringStart())
                                                        result.layoutInfo = readUserServices();
                                                    break;
                                                default:
                                                    unexpectedName("FeedItem", "user");
                                            }
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "u");
                                }
                                break;
                            case 'v':
                                // After 'v', the second character is 'e' or 'i'.
                                switch (nextChar()) {
                                    case 'e':
                                        if (expectName("FeedItem", "version", 2))
                                            result.localKey = readString();
                                        break;
                                    case 'i':
                                        // After "vi", the third character is 'a', 'd' or 's'.
                                        // "via" then takes 'S' at count 4, or a closing quote for
                                        // the exact key.
                                        switch (nextChar()) {
                                            case 'a':
                                                switch (nextChar()) {
                                                    case 'S':
                                                        if (expectName("FeedItem", "viaService", 4))
                                                            result.subscriptionUrl = readString();
                                                        break;
                                                    case '"':
                                                        if (isStringStart())
                                                            result.sourceItem = readFeedItem();
                                                        break;
                                                    default:
                                                        unexpectedName("FeedItem", "via");
                                                }
                                                break;
                                            case 'd':
                                                // "vid" has been read (count 3). After "video", the
                                                // sixth character is 'E', 'I' or 'S'. 'S' needs a
                                                // seventh character, 'e' or 'i'.
                                                if (expectPrefix("FeedItem", "video", 3))
                                                    switch (nextChar()) {
                                                        case 'E':
                                                            if (expectName("FeedItem", "videoEmbedHTML", 6))
                                                                result.htmlSummary = readString();
                                                            break;
                                                        case 'I':
                                                            if (expectName("FeedItem", "videoID", 6))
                                                                result.iconUrl = readString();
                                                            break;
                                                        case 'S':
                                                            switch (nextChar()) {
                                                                case 'e':
                                                                    if (expectName("FeedItem", "videoService", 7))
                                                                        result.profileUrl = readString();
                                                                    break;
                                                                case 'i':
                                                                    if (expectName("FeedItem", "videoSiteURL", 7))
                                                                        result.htmlBody = readString();
                                                                    break;
                                                                default:
                                                                    unexpectedName("FeedItem", "videoS");
                                                            }
                                                            break;
                                                        default:
                                                            unexpectedName("FeedItem", "video");
                                                    }
                                                break;
                                            case 's':
                                                if (expectName("FeedItem", "visibilityDisplayName", 3))
                                                    result.source = readString();
                                                break;
                                            default:
                                                unexpectedName("FeedItem", "vi");
                                        }
                                        break;
                                    default:
                                        unexpectedName("FeedItem", "v");
                                }
                                break;
                            case 'w':
                                // Only one family starts with 'w', so the prefix check starts at
                                // count 1. After "wants", 'F' or 'T' is the sixth character.
                                if (expectPrefix("FeedItem", "wants", 1))
                                    switch (nextChar()) {
                                        case 'F':
                                            if (expectName("FeedItem", "wantsFullPage", 6))
                                                result.needsSync = readBoolean();
                                            break;
                                        case 'T':
                                            if (expectName("FeedItem", "wantsTranslucentBackground", 6))
                                                result.translucentBackground = readBoolean();
                                            break;
                                        default:
                                            unexpectedName("FeedItem", "wants");
                                    }
                                break;
                            default:
                                // The key's first character matches no branch. The prefix is empty
                                // because only the opening quote has been read.
                                unexpectedName("FeedItem", "");
                        }
                        // Every key branch ends here and returns to the member loop, which then
                        // meets a separator, a closing brace, or another character.
                        break;
                    // A closing brace that reaches this loop ends the object.
                    case '}':
                        // Moves past '}' so the caller continues from the character after this
                        // object.
                        nextChar();
                        return result;
                    default:
                        // Any character not handled above is passed to skipChar(), and the loop
                        // continues.
                        skipChar();
                }
            }
        }
        // Reached only when isObjectStart() is false, because the loop above leaves only by
        // returning. Nested fields read through readFeedItem() receive this null.
        return null;
    }

}
