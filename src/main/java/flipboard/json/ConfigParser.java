package flipboard.json;

import flipboard.json.JsonObject;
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
import flipboard.model.Magazine;
import flipboard.model.Metering;
import flipboard.model.MutedAuthor;
import flipboard.model.NavLink;
import flipboard.model.NavNode;
import flipboard.model.NavPair;
import flipboard.model.NavigationItem;
import flipboard.model.Picture;
import flipboard.model.PlaceLocation;
import flipboard.model.SectionIndex;
import flipboard.model.SectionPage;
import flipboard.model.SocialAccount;
import flipboard.model.ContributorInvite;
import flipboard.model.SyncRecord;
import flipboard.model.TextValue;
import flipboard.model.UserListResult;
import flipboard.model.UserPayload;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.service.FlapStatus;
import flipboard.service.SectionMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the listed model types straight from UTF-8 bytes. Each reader switches on one byte at a
 * time, so keys are matched case-sensitively and byte for byte.
 */
public final class ConfigParser extends ModelParser {
    /**
     * The whole stream is read into memory by readFully before any parsing starts.
     */
    public ConfigParser(InputStream input) throws IOException {
        this(readFully(input));
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the declared exception does not
     * occur in practice.
     */
    public ConfigParser(String json) throws UnsupportedEncodingException {
        this(json.getBytes("utf-8"));
    }

    /**
     * Parses the entire array. The end bound passed on is exclusive, since it equals data.length.
     */
    public ConfigParser(byte[] data) {
        this(data, 0, data.length);
    }

    /**
     * Only the bytes from start up to, but not including, end are parsed.
     */
    public ConfigParser(byte[] data, int start, int end) {
        super(data, start, end);
    }

    // Frequently seen values are matched byte by byte and returned as shared literals.
    @Override
    public final String readString() throws IOException {
        String ret;
        // A leading 'n' is read as the JSON literal null, and the method returns null rather than
        // a string.
        if (current == 110) {
            super.readLiteral("null");
            ret = null;
        } else {
            // Anything other than null or an opening double quote is rejected here, before any
            // bytes are consumed.
            if (current != 34) {
                unexpectedChar();
            }
            // This is recorded while current is still the opening quote. Every failed match below
            // ends in readStringFrom(start), which re-reads the value from this point. The bytes a
            // partial match has already consumed are therefore not lost. For example, "alpha"
            // consumes 'a' and 'l', fails at 'p', and is still returned whole.
            int start = position;
            // Each branch compares the following bytes with the rest of one frequent literal and
            // then with the closing quote. Only an exact, unescaped match returns the shared
            // literal. A longer value such as "albums", or one written with escape sequences,
            // falls through to the general path. That path builds a new instance with equal
            // content, so callers must compare these values with equals.
            switch (nextChar()) {
                // Two quotes in a row is the empty string, so it is returned without calling
                // readStringFrom.
                case 34:
                    nextChar();
                    return "";
                case 97:
                    switch (nextChar()) {
                        case 108:
                            // The || chain short-circuits, so comparison stops at the first
                            // differing byte. The bytes after it are left for readStringFrom to
                            // read from start.
                            if (nextChar() != 98 || nextChar() != 117 || nextChar() != 109 || nextChar() != 34) {
                                break;
                            } else {
                                // The closing quote has just been matched. This step moves past
                                // it, so the caller sees the byte that follows the string, as on
                                // the general path.
                                nextChar();
                                return "album";
                            }
                        case 114:
                            if (nextChar() != 116 || nextChar() != 105 || nextChar() != 99 || nextChar() != 108 || nextChar() != 101 || nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "article";
                            }
                        case 117:
                            if (nextChar() != 116 || nextChar() != 104 || nextChar() != 111 || nextChar() != 114 || nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "author";
                            }
                    }
                    break;
                case 101:
                    if (nextChar() != 110 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "en";
                    }
                case 102:
                    // The prefix "f" branches on its second byte, and "fli" branches again on its
                    // fourth byte, which separates "flickr" from "flipboard".
                    switch (nextChar()) {
                        case 97:
                            if (nextChar() != 99 || nextChar() != 101 || nextChar() != 98 || nextChar() != 111 || nextChar() != 111 || nextChar() != 107 || nextChar() != 34)
                                break;
                            else {
                                nextChar();
                                return "facebook";
                            }
                        case 108:
                            if (nextChar() != 105) {
                                break;
                            } else {
                                // An unmatched fourth byte exits this switch and the enclosing
                                // ones, then reaches the general path below.
                                switch (nextChar()) {
                                    case 99:
                                        if (nextChar() != 107 || nextChar() != 114 || nextChar() != 34) {
                                            break;
                                        } else {
                                            nextChar();
                                            return "flickr";
                                        }
                                    case 112:
                                        if (nextChar() != 98 || nextChar() != 111 || nextChar() != 97 || nextChar() != 114 || nextChar() != 100 || nextChar() != 34)
                                            break;
                                        else {
                                            nextChar();
                                            return "flipboard";
                                        }
                                }
                            }
                    }

                    break;
                case 103:
                    if (nextChar() != 111 || nextChar() != 111 || nextChar() != 103 || nextChar() != 108 || nextChar() != 101 || nextChar() != 114 || nextChar() != 101 || nextChar() != 97 || nextChar() != 100 || nextChar() != 101 || nextChar() != 114 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "googlereader";
                    }
                case 105:
                    // The second byte chooses among "id", "image" and "instagram". For "id", only
                    // the closing quote has to follow.
                    switch (nextChar()) {
                        case 100:
                            if (nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "id";
                            }
                        case 109:
                            if (nextChar() != 97 || nextChar() != 103 || nextChar() != 101 || nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "image";
                            }
                        case 110:
                            if (nextChar() != 115 || nextChar() != 116 || nextChar() != 97 || nextChar() != 103 || nextChar() != 114 || nextChar() != 97 || nextChar() != 109 || nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "instagram";
                            }
                    }
                    break;
                case 109:
                    if (nextChar() != 101 || nextChar() != 116 || nextChar() != 97 || nextChar() != 100 || nextChar() != 97 || nextChar() != 116 || nextChar() != 97 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "metadata";
                    }
                case 110:
                    if (nextChar() != 97 || nextChar() != 109 || nextChar() != 101 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "name";
                    }
                case 112:
                    if (nextChar() != 111 || nextChar() != 115 || nextChar() != 116 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "post";
                    }
                case 115:
                    if (nextChar() != 116 || nextChar() != 97 || nextChar() != 116 || nextChar() != 117 || nextChar() != 115 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "status";
                    }
                case 116:
                    if (nextChar() != 119 || nextChar() != 105 || nextChar() != 116 || nextChar() != 116 || nextChar() != 101 || nextChar() != 114 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "twitter";
                    }
                case 117:
                    switch (nextChar()) {
                        case 114:
                            if (nextChar() != 108 || nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "url";
                            }
                        case 115:
                            if (nextChar() != 101 || nextChar() != 114 || nextChar() != 34) {
                                break;
                            } else {
                                nextChar();
                                return "user";
                            }
                    }
                    break;
                case 118:
                    if (nextChar() != 105 || nextChar() != 100 || nextChar() != 101 || nextChar() != 111 || nextChar() != 34) {
                        break;
                    } else {
                        nextChar();
                        return "video";
                    }
            }
            // This is reached by every break above, whether a byte mismatched or no literal starts
            // with the first byte.
            ret = super.readStringFrom(start);
        }
        return ret;
    }

    /**
     * Reads one ad object. When beginObject reports that no object starts here, the result is
     * null.
     */
    public final ImageAsset readAd() throws IOException {
        ImageAsset ret = null;
        if (beginObject()) {
            ret = new ImageAsset();
            while (true) {
                // A key that appears twice overwrites the earlier value, because every branch
                // assigns unconditionally.
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    // Commas are skipped here together with whitespace between members.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    // After the quote, nextChar() returns the first byte of the key, and the branches
                    // below narrow the key down one byte at a time.
                    case '"':
                        switch (nextChar()) {
                            case 'a':
                                switch (nextChar()) {
                                    case 'd':
                                        // The third argument is the number of key bytes already
                                        // consumed. Here it is 2, for 'a' and 'd'. When matchKey
                                        // returns false, nothing is assigned in this branch.
                                        if (matchKey("Ad", "ad_type", 2)) {
                                            ret.url = readString();
                                        }
                                        break;
                                    case 's':
                                        if (matchKey("Ad", "assets", 2)) {
                                            List<ItemPage> assets;
                                            // If beginArray reports no array, the field becomes
                                            // null. An empty array gives an empty list, not null.
                                            if (beginArray()) {
                                                assets = new ArrayList<>();
                                                assetLoop:
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            nextChar();
                                                            continue;
                                                        case ']':
                                                            nextChar();
                                                            break assetLoop;
                                                        // A JSON null element reaches readAdAsset. That
                                                        // method returns null for it, and the null is kept
                                                        // in the list as an element.
                                                        case 'n':
                                                        case '{':
                                                            assets.add(readAdAsset());
                                                            continue;
                                                        default:
                                                            // Any byte that cannot begin an element or end the
                                                            // array is handed to unexpectedChar.
                                                            unexpectedChar();
                                                    }
                                                }
                                            } else {
                                                assets = null;
                                            }
                                            ret.variants = assets;
                                        }
                                        break;
                                    default:
                                        // The second argument is the part of the key matched
                                        // before the current byte. Here it is "a", because the
                                        // second byte was neither 'd' nor 's'.
                                        skipUnknownKey("Ad", "a");
                                        break;
                                }
                                break;

                            case 'b':
                                if (matchKey("Ad", "button_info", 1)) {
                                    ret.rendition = readAdButtonInfo();
                                }
                                break;
                            case 'c':
                                if (matchKey("Ad", "click_tracking_urls", 1)) {
                                    ret.urls = readStringList();
                                }
                                break;
                            case 'i':
                                // This consumes the remainder of "impression_". The nextChar() that
                                // follows then returns the byte after the underscore, which
                                // decides between the two keys.
                                if (matchPrefix("Ad", "impression_", 1)) {
                                    switch (nextChar()) {
                                        case 't':
                                            // 12 is the 11 bytes of "impression_" plus the 't'
                                            // that was just read.
                                            if (matchKey("Ad", "impression_tracking_urls", 12)) {
                                                ret.thumbnailUrls = readStringList();
                                            }
                                            break;

                                        case 'v':
                                            // The value is read as a string, even though the name
                                            // suggests a number.
                                            if (matchKey("Ad", "impression_value", 12)) {
                                                ret.altText = readString();
                                            }
                                            break;

                                        default:
                                            // This is reached when the byte after "impression_" is
                                            // neither 't' nor 'v'.
                                            skipUnknownKey("Ad", "impression_");
                                            break;
                                    }
                                }
                                break;
                            case 'm':
                                // A duplicate key keeps the last value read.
                                if (matchKey("Ad", "min_pages_before_shown", 1)) {
                                    ret.selectedIndex = readInt();
                                }
                                break;
                            default:
                                // The empty prefix means only the first key byte was read before
                                // it failed to match.
                                skipUnknownKey("Ad", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when no object starts here. The caller's hot-spot and asset lists keep that
     * null.
     */
    private ItemPage readAdAsset() throws IOException {
        ItemPage ret = null;
        if (beginObject()) {
            ret = new ItemPage();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'h':
                                switch (nextChar()) {
                                    case 'e':
                                        // 2 counts the 'h' and 'e' already consumed.
                                        if (matchKey("Ad$Asset", "height", 2)) {
                                            ret.page = readInt();
                                        }
                                        break;
                                    case 'o':
                                        // "height" and "hot_spots" share 'h' and are told apart by
                                        // their second byte.
                                        if (matchKey("Ad$Asset", "hot_spots", 2)) {
                                            List<AdHotSpot> hotSpots;
                                            // A JSON null value leaves hotSpots null, while an
                                            // empty array leaves it empty.
                                            if (beginArray()) {
                                                hotSpots = new ArrayList<>();
                                                hotSpotLoop:
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            nextChar();
                                                            continue;
                                                        case ']':
                                                            nextChar();
                                                            break hotSpotLoop;
                                                        case 'n':
                                                        case '{':
                                                            hotSpots.add(readAdHotSpot());
                                                            continue;
                                                        default:
                                                            unexpectedChar();
                                                    }
                                                }
                                            } else {
                                                hotSpots = null;
                                            }
                                            ret.items = hotSpots;
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("Ad$Asset", "h");
                                        break;
                                }
                                break;
                            case 's':
                                // The value is read as an int.
                                if (matchKey("Ad$Asset", "safe_zone", 1)) {
                                    ret.total = readInt();
                                }
                                break;
                            case 'u':
                                if (matchKey("Ad$Asset", "url", 1)) {
                                    ret.cursor = readString();
                                }
                                break;
                            case 'w':
                                if (matchKey("Ad$Asset", "width", 1)) {
                                    ret.pageSize = readInt();
                                }
                                break;
                            default:
                                skipUnknownKey("Ad$Asset", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when no object starts here. The list built in readAdButtonInfo then holds that
     * null.
     */
    private ColorScheme readAdButton() throws IOException {
        if (beginObject()) {
            ColorScheme ret = new ColorScheme();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'c':
                                switch (nextChar()) {
                                    case 'l':
                                        // 2 covers "cl". matchPrefix consumes the rest of
                                        // "click_", so the following nextChar() yields 'u' or 'v'.
                                        if (matchPrefix("Ad$Button", "click_", 2)) {
                                            switch (nextChar()) {
                                                case 'u':
                                                    // 7 is the six bytes of "click_" plus 'u'.
                                                    if (matchKey("Ad$Button", "click_url", 7)) {
                                                        ret.title = readString();
                                                    }
                                                    break;

                                                case 'v':
                                                    if (matchKey("Ad$Button", "click_value", 7)) {
                                                        ret.subtitle = readString();
                                                    }
                                                    break;

                                                default:
                                                    skipUnknownKey("Ad$Button", "click_");
                                                    break;
                                            }
                                        }
                                        break;
                                    // "color" and "click_" share 'c' and are separated by their
                                    // second byte.
                                    case 'o':
                                        if (matchKey("Ad$Button", "color", 2)) {
                                            ret.textColor = readString();
                                        }
                                        break;
                                    default:
                                        // The prefix "c" is passed because only the first byte
                                        // matched before the second one failed.
                                        skipUnknownKey("Ad$Button", "c");
                                        break;
                                }
                                break;

                            case 'i':
                                if (matchKey("Ad$Button", "icon_url", 1)) {
                                    ret.accentColor = readString();
                                }
                                break;
                            case 't':
                                if (matchKey("Ad$Button", "text", 1)) {
                                    ret.imageUrl = readString();
                                }
                                break;
                            default:
                                skipUnknownKey("Ad$Button", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no object starts here.
     */
    private AdButtonInfo readAdButtonInfo() throws IOException {
        AdButtonInfo ret = null;
        if (beginObject()) {
            ret = new AdButtonInfo();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'b':
                                if (matchKey("Ad$ButtonInfo", "buttons", 1)) {
                                    List<ColorScheme> buttons;
                                    // JSON null leaves the field null, while [] gives an empty
                                    // list.
                                    if (beginArray()) {
                                        buttons = new ArrayList<>();
                                        buttonLoop:
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    nextChar();
                                                    continue;
                                                case ']':
                                                    nextChar();
                                                    break buttonLoop;
                                                // A null element is passed to readAdButton. That
                                                // call returns null, which is stored in the list.
                                                case 'n':
                                                case '{':
                                                    buttons.add(readAdButton());
                                                    continue;
                                                default:
                                                    unexpectedChar();
                                            }
                                        }
                                    } else {
                                        buttons = null;
                                    }
                                    ret.buttons = buttons;
                                }
                                break;

                            case 'd':
                                // The value is read with readBoolean.
                                if (matchKey("Ad$ButtonInfo", "disable_gradient", 1)) {
                                    ret.disableGradient = readBoolean();
                                }
                                break;
                            default:
                                skipUnknownKey("Ad$ButtonInfo", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when no object starts here.
     */
    private AdHotSpot readAdHotSpot() throws IOException {
        if (beginObject()) {
            AdHotSpot ret = new AdHotSpot();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'c':
                                // Unlike in readAdButton, only 'c' has been consumed here, so the
                                // offset is 1. The following nextChar() returns the byte after
                                // "click_".
                                if (matchPrefix("Ad$HotSpot", "click_", 1)) {
                                    switch (nextChar()) {
                                        case 'u':
                                            // 7 is "click_" plus 'u'.
                                            if (matchKey("Ad$HotSpot", "click_url", 7)) {
                                                ret.link = readString();
                                            }
                                            break;

                                        case 'v':
                                            if (matchKey("Ad$HotSpot", "click_value", 7)) {
                                                ret.label = readString();
                                            }
                                            break;
                                        default:
                                            // This is reached when the byte after "click_" is
                                            // neither 'u' nor 'v'.
                                            skipUnknownKey("Ad$HotSpot", "click_");
                                            break;
                                    }
                                }
                                break;
                            case 'h':
                                if (matchKey("Ad$HotSpot", "height", 1)) {
                                    ret.height = readInt();
                                }
                                break;
                            case 'i':
                                if (matchKey("Ad$HotSpot", "id", 1)) {
                                    ret.id = readString();
                                }
                                break;
                            case 'w':
                                if (matchKey("Ad$HotSpot", "width", 1)) {
                                    ret.width = readInt();
                                }
                                break;
                            // The single-byte keys "x" and "y" still go through matchKey, so the
                            // closing quote of the key is checked there.
                            case 'x':
                                if (matchKey("Ad$HotSpot", "x", 1)) {
                                    ret.x = readInt();
                                }
                                break;
                            case 'y':
                                if (matchKey("Ad$HotSpot", "y", 1)) {
                                    ret.y = readInt();
                                }
                                break;
                            default:
                                skipUnknownKey("Ad$HotSpot", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no object starts here.
     */
    public final AlsoFlippedResult readAlsoFlippedResult() throws IOException {
        if (beginObject()) {
            AlsoFlippedResult ret = new AlsoFlippedResult();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'c':
                                if (matchKey("AlsoFlippedResult", "code", 1)) {
                                    ret.code = readInt();
                                }
                                break;
                            case 'd':
                                // The key is lowercase "displaymessage". Because matching is byte
                                // for byte, "displayMessage" would be skipped as unknown.
                                if (matchKey("AlsoFlippedResult", "displaymessage", 1)) {
                                    ret.displayMessage = readString();
                                }
                                break;
                            case 'e':
                                // This consumes the rest of "error". The following nextChar() selects
                                // between "errorcode" and "errormessage".
                                if (matchPrefix("AlsoFlippedResult", "error", 1)) {
                                    switch (nextChar()) {
                                        case 'c':
                                            // 6 is the five bytes of "error" plus 'c'.
                                            if (matchKey("AlsoFlippedResult", "errorcode", 6)) {
                                                ret.errorCode = readInt();
                                            }
                                            break;

                                        case 'm':
                                            if (matchKey("AlsoFlippedResult", "errormessage", 6)) {
                                                ret.errorMessage = readString();
                                            }
                                            break;
                                        default:
                                            // This is reached when the byte after "error" is
                                            // neither 'c' nor 'm'.
                                            skipUnknownKey("AlsoFlippedResult", "error");
                                            break;
                                    }
                                }
                                break;
                            case 'm':
                                if (matchKey("AlsoFlippedResult", "message", 1)) {
                                    ret.message = readString();
                                }
                                break;

                            case 'r':
                                if (matchKey("AlsoFlippedResult", "results", 1)) {
                                    // Parsing of the items is left entirely to readFeedItems.
                                    ret.items = readFeedItems();
                                }
                                break;

                            case 's':
                                if (matchKey("AlsoFlippedResult", "success", 1)) {
                                    ret.success = readBoolean();
                                }
                                break;
                            case 't':
                                if (matchKey("AlsoFlippedResult", "time", 1)) {
                                    // The value is read as a long.
                                    ret.time = readLong();
                                }
                                break;
                            default:
                                skipUnknownKey("AlsoFlippedResult", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no object starts here.
     */
    private Author readAuthor() throws IOException {
        if (beginObject()) {
            Author ret = new Author();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'a':
                                // The six bytes of "author" are matched first. Every key under
                                // this branch starts with it, and each is then split on the byte
                                // after it.
                                if (matchPrefix("Author", "author", 1)) {
                                    switch (nextChar()) {
                                        // "authorDescription" and "authorDisplayName" share
                                        // "authorD" and are separated by the eighth byte.
                                        case 'D':
                                            switch (nextChar()) {
                                                case 'e':
                                                    // 8 is "author" plus 'D' and 'e'.
                                                    if (matchKey("Author", "authorDescription", 8)) {
                                                        ret.authorDescription = readString();
                                                    }
                                                    break;
                                                case 'i':
                                                    if (matchKey("Author", "authorDisplayName", 8)) {
                                                        ret.name = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("Author", "authorD");
                                                    break;
                                            }
                                            break;
                                        case 'I':
                                            // 7 is "author" plus 'I'. The value is parsed as a
                                            // nested image object.
                                            if (matchKey("Author", "authorImage", 7)) {
                                                ret.picture = readImage();
                                            }
                                            break;
                                        // The upper-case "authorURL" and "authorUsername" share
                                        // "authorU" and differ in case at the eighth byte.
                                        case 'U':
                                            switch (nextChar()) {
                                                case 'R':
                                                    // The key is written in upper case as "authorURL",
                                                    // while the field it fills is authorUrl.
                                                    if (matchKey("Author", "authorURL", 8)) {
                                                        ret.url = readString();
                                                    }
                                                    break;
                                                case 's':
                                                    if (matchKey("Author", "authorUsername", 8)) {
                                                        ret.authorUsername = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("Author", "authorU");
                                                    break;
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("Author", "author");
                                            break;
                                    }
                                }
                                break;
                            case 's':
                                if (matchKey("Author", "service", 1)) {
                                    ret.service = readString();
                                }
                                break;
                            case 'u':
                                // The key is the lowercase "userid".
                                if (matchKey("Author", "userid", 1)) {
                                    ret.userId = readString();
                                }
                                break;
                            default:
                                skipUnknownKey("Author", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no object starts here.
     */
    public final CommentaryResult readCommentaryResult() throws IOException {
        CommentaryResult ret = null;
        if (beginObject()) {
            ret = new CommentaryResult();
            while (true) {
                switch (current) {
                    case '}':
                        nextChar();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;

                    case '"':
                        switch (nextChar()) {
                            case 'c':
                                if (matchKey("CommentaryResult", "code", 1)) {
                                    ret.code = readInt();
                                }
                                break;
                            case 'd':
                                if (matchKey("CommentaryResult", "displaymessage", 1)) {
                                    ret.displayMessage = readString();
                                }
                                break;
                            case 'e':
                                if (matchPrefix("CommentaryResult", "error", 1)) {
                                    switch (nextChar()) {
                                        case 'c':
                                            // 6 is the five bytes of "error" plus 'c'.
                                            if (matchKey("CommentaryResult", "errorcode", 6)) {
                                                ret.errorCode = readInt();
                                            }
                                            break;

                                        case 'm':
                                            if (matchKey("CommentaryResult", "errormessage", 6)) {
                                                ret.errorMessage = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("CommentaryResult", "error");
                                            break;
                                    }
                                }
                                break;
                            case 'i':
                                if (matchKey("CommentaryResult", "items", 1)) {
                                    List<CommentaryItem> items;
                                    // A JSON null leaves items null, while an empty array gives an
                                    // empty list.
                                    if (beginArray()) {
                                        items = new ArrayList<>();
                                        itemLoop:
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    nextChar();
                                                    continue;
                                                case ']':
                                                    nextChar();
                                                    break itemLoop;
                                                // A null element reaches readCommentaryItem.
                                                // Whatever that call returns for it is added to the
                                                // list.
                                                case 'n':
                                                case '{':
                                                    items.add(readCommentaryItem());
                                                    continue;
                                                default:
                                                    // Any byte that cannot begin an element or end the
                                                    // array is handed to unexpectedChar.
                                                    unexpectedChar();
                                            }
                                        }
                                    } else {
                                        items = null;
                                    }
                                    ret.items = items;
                                }
                                break;
                            case 'm':
                                if (matchKey("CommentaryResult", "message", 1)) {
                                    ret.message = readString();
                                }
                                break;
                            case 's':
                                if (matchKey("CommentaryResult", "success", 1)) {
                                    ret.success = readBoolean();
                                }
                                break;
                            case 't':
                                if (matchKey("CommentaryResult", "time", 1)) {
                                    // The value is read as a long.
                                    ret.time = readLong();
                                }
                                break;
                            default:
                                skipUnknownKey("CommentaryResult", "");
                                break;
                        }
                        break;
                    default:
                        unexpectedChar();
                }
            }
        }
        return ret;
    }

    /**
     * Reads JSON model objects by matching keys character by character.
     */

    /**
     * Reads one CommentaryItem object. Returns null when beginObject() reports no object at the
     * current position. Fields whose keys never appear keep the defaults of a new CommentaryItem.
     */
    public final CommentaryItem readCommentaryItem() throws IOException {
        if (beginObject()) {
            CommentaryItem item = new CommentaryItem();
        Loop:
            while (true) {
                // After a value is read, the loop looks at current again. So every read method
                // must leave current on the first character after its value.
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    // Commas are skipped just like whitespace, so separator placement between
                    // members is not checked here.
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        // The closing brace is consumed before leaving, so the caller's loop
                        // starts on the character after this object.
                        nextChar();
                        break Loop;
                    // Keys are routed one character at a time. Each switch turns on the first
                    // character where its sibling keys differ, and each leaf hands the rest of the
                    // key to matchKey before the value is read.
                    case '"':
                        switch (nextChar()) {
                            case 'i':
                                switch (nextChar()) {
                                    case 'd':
                                        // The last argument counts the key characters already
                                        // read, the current one included. After the opening quote,
                                        // nextChar() read "i" and then "d", so the count is 2. Every
                                        // matchKey and matchPrefix call in this class follows this
                                        // count.
                                        if (matchKey("CommentaryResult$Item", "id", 2)) {
                                            // Assignments are unconditional, so a repeated key
                                            // overwrites the value stored by an earlier one.
                                            item.id = readString();
                                        }
                                        // Each branch must end in continue, which restarts the
                                        // while loop. A branch that ran off the end of its switch
                                        // would drop into the next case label.
                                        continue;
                                    case 'n':
                                        if (matchKey("CommentaryResult$Item", "inReplyToChain", 2)) {
                                            item.inReplyToChain = readFeedItems();
                                        }
                                        continue;
                                    case 't':
                                        if (matchKey("CommentaryResult$Item", "itemCount", 2)) {
                                            item.itemCount = readInt();
                                        }
                                        continue;
                                    default:
                                        // The second argument is the part of the key already
                                        // matched. It must agree with the case it sits in, here
                                        // just "i".
                                        skipUnknownKey("CommentaryResult$Item", "i");
                                        continue;
                                }
                            case 'l':
                                // Once the prefix "like" matches, nextChar() reads its fifth
                                // character. That character splits "likeCount" (C) from
                                // "likesPageKey" (s), so both matchKey calls pass 5.
                                if (matchPrefix("CommentaryResult$Item", "like", 1)) {
                                    switch (nextChar()) {
                                        case 'C':
                                            if (matchKey("CommentaryResult$Item", "likeCount", 5)) {
                                                item.likeCount = readInt();
                                            }
                                            continue;
                                        case 's':
                                            if (matchKey("CommentaryResult$Item", "likesPageKey", 5)) {
                                                item.likesPageKey = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("CommentaryResult$Item", "like");
                                            continue;
                                    }
                                }
                                // Reached when the rest of "like" does not match. Nothing is
                                // assigned and the loop resumes at current.
                                continue;
                            case 's':
                                switch (nextChar()) {
                                    case 'u':
                                        // "subscribersCount" and "share" differ at their second
                                        // character, u or h. The 2 covers the "s" and the "u".
                                        if (matchPrefix("CommentaryResult$Item", "subscribersCount", 2)) {
                                            switch (nextChar()) {
                                                case 'l':
                                                    // The key must be spelled "subscribersCountl",
                                                    // ending in a lowercase "l", for a value to reach
                                                    // subscribersCountL. The 17 is the 16 characters of
                                                    // "subscribersCount" plus that "l".
                                                    if (matchKey("CommentaryResult$Item", "subscribersCountl", 17)) {
                                                        item.subscribersCountL = readInt();
                                                    }
                                                    continue;
                                                // A quote right after "subscribersCount" means the
                                                // key ends there, so matchKeyEnd() finishes it instead of
                                                // matchKey(). This lets the shorter key share its
                                                // whole spelling with the longer
                                                // "subscribersCountl".
                                                case '"':
                                                    if (matchKeyEnd()) {
                                                        item.subscribersCount = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item", "subscribersCount");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'h':
                                        if (matchPrefix("CommentaryResult$Item", "share", 2)) {
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (matchKey("CommentaryResult$Item", "shareCount", 6)) {
                                                        item.shareCount = readInt();
                                                    }
                                                    continue;
                                                case 'd':
                                                    // The key string is "sharedwithCount" with a
                                                    // lowercase "w", while the field is sharedWithCount.
                                                    // Renaming the field does not change which key is
                                                    // matched. The 6 is "share" plus the "d".
                                                    if (matchKey("CommentaryResult$Item", "sharedwithCount", 6)) {
                                                        item.sharedWithCount = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item", "share");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("CommentaryResult$Item", "s");
                                        continue;
                                }
                            case 'a':
                                // "allItems" is 8 characters, and nextChar() then reads the ninth,
                                // which picks one of the five counters. So each matchKey below
                                // passes 9; for example, "allItemsFlipCount" reaches F as
                                // character 9.
                                if (matchPrefix("CommentaryResult$Item", "allItems", 1)) {
                                    switch (nextChar()) {
                                        case 'F':
                                            if (matchKey("CommentaryResult$Item", "allItemsFlipCount", 9)) {
                                                item.allItemsFlipCount = readInt();
                                            }
                                            continue;
                                        case 'L':
                                            if (matchKey("CommentaryResult$Item", "allItemsLikeCount", 9)) {
                                                item.allItemsLikeCount = readInt();
                                            }
                                            continue;
                                        case 'C':
                                            if (matchKey("CommentaryResult$Item", "allItemsCommentCount", 9)) {
                                                item.allItemsCommentCount = readInt();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchKey("CommentaryResult$Item", "allItemsShareCount", 9)) {
                                                item.allItemsShareCount = readInt();
                                            }
                                            continue;
                                        case 'V':
                                            if (matchKey("CommentaryResult$Item", "allItemsViewCount", 9)) {
                                                item.allItemsViewCount = readInt();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("CommentaryResult$Item", "allItems");
                                            continue;
                                    }
                                }
                                continue;
                            case 'c':
                                // The shared prefix is only "co". The third character splits
                                // "contributorCount" (n) from the "comment" keys (m), so
                                // contributorCount passes 3.
                                if (matchPrefix("CommentaryResult$Item", "co", 1)) {
                                    switch (nextChar()) {
                                        case 'n':
                                            if (matchKey("CommentaryResult$Item", "contributorCount", 3)) {
                                                item.contributorCount = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            // "comment" is 7 characters, and the eighth splits
                                            // "commentsPageKey" (s), "commentCount" (C) and
                                            // "commentary" (a). Each therefore passes 8.
                                            if (matchPrefix("CommentaryResult$Item", "comment", 3)) {
                                                switch (nextChar()) {
                                                    case 's':
                                                        if (matchKey("CommentaryResult$Item", "commentsPageKey", 8)) {
                                                            item.commentsPageKey = readString();
                                                        }
                                                        continue;
                                                    case 'C':
                                                        if (matchKey("CommentaryResult$Item", "commentCount", 8)) {
                                                            item.commentCount = readInt();
                                                        }
                                                        continue;
                                                    case 'a':
                                                        if (matchKey("CommentaryResult$Item", "commentary", 8)) {
                                                            // readCommentaryList returns null when beginArray()
                                                            // reports no array, so commentary can end up null.
                                                            item.comments = readCommentaryList();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("CommentaryResult$Item", "comment");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("CommentaryResult$Item", "co");
                                            continue;
                                    }
                                }
                                continue;
                            case 'g':
                                if (matchKey("CommentaryResult$Item", "genericCount", 1)) {
                                    item.genericCount = readInt();
                                }
                                continue;
                            case 't':
                                if (matchKey("CommentaryResult$Item", "ttl", 1)) {
                                    item.ttl = readLong();
                                }
                                continue;
                            case 'm':
                                if (matchKey("CommentaryResult$Item", "metrics", 1)) {
                                    item.metrics = readStringList();
                                }
                                continue;
                            default:
                                skipUnknownKey("CommentaryResult$Item", "");
                                continue;
                        }
                    // Reached only when a member starts with something other than whitespace, a
                    // comma, '}' or a quote. The quote case never falls through to here, because
                    // every path inside it ends in continue.
                    default:
                        skipValue();
                }
            }
            return item;
        }
        return null;
    }


    /**
     * Reads one commentary entry into a Comment. Returns null when beginObject() reports no
     * object. Keys that match no branch go to skipUnknownKey and leave their fields at the new
     * Comment's defaults.
     */
    private Comment readCommentary() throws IOException {
        if (beginObject()) {
            Comment comment = new Comment();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\t':
                    case ',':
                    case '\r':
                    case '\n':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':
                        switch (nextChar()) {
                            case 'i':
                                if (matchKey("CommentaryResult$Item$Commentary", "id", 1)) {
                                    comment.id = readString();
                                }
                                continue;
                            case 'a':
                                if (matchPrefix("CommentaryResult$Item$Commentary", "author", 1)) {
                                    switch (nextChar()) {
                                        case 'U':
                                            // "authorURL" and "authorUsername" share "authorU";
                                            // the eighth character, R or s, decides.
                                            switch (nextChar()) {
                                                case 'R':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorURL", 8)) {
                                                        comment.authorURL = readString();
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorUsername", 8)) {
                                                        comment.authorUsername = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item$Commentary", "authorU");
                                                    continue;
                                            }
                                        case 'I':
                                            if (matchKey("CommentaryResult$Item$Commentary", "authorImage", 7)) {
                                                comment.authorImage = readImage();
                                            }
                                            continue;
                                        case 'D':
                                            // "authorDisplayName" and "authorDescription" share
                                            // "authorD"; the eighth character, i or e, decides.
                                            switch (nextChar()) {
                                                case 'i':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorDisplayName", 8)) {
                                                        comment.authorDisplayName = readString();
                                                    }
                                                    continue;
                                                case 'e':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorDescription", 8)) {
                                                        comment.authorDescription = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item$Commentary", "authorD");
                                                    continue;
                                            }
                                        default:
                                            skipUnknownKey("CommentaryResult$Item$Commentary", "author");
                                            continue;
                                    }
                                }
                                continue;
                            case 'd':
                                if (matchKey("CommentaryResult$Item$Commentary", "dateCreated", 1)) {
                                    comment.dateCreated = readLong();
                                }
                                continue;
                            case 's':
                                // "sourceURL" splits from the "se" keys at the second character, o
                                // or e.
                                switch (nextChar()) {
                                    case 'o':

                                        if (matchKey("CommentaryResult$Item$Commentary", "sourceURL", 2)) {
                                            comment.sourceURL = readString();
                                        }
                                        continue;
                                    case 'e':

                                        // "sectionLinks" and "service" share "se"; the third
                                        // character, c or r, decides, hence 3.
                                        switch (nextChar()) {
                                            case 'c':
                                                if (matchKey("CommentaryResult$Item$Commentary", "sectionLinks", 3)) {
                                                    comment.sectionLinks = readSectionLinks();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchKey("CommentaryResult$Item$Commentary", "service", 3)) {
                                                    comment.service = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("CommentaryResult$Item$Commentary", "se");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("CommentaryResult$Item$Commentary", "s");
                                        continue;
                                }
                            case 't':
                                switch (nextChar()) {
                                    case 'y':
                                        if (matchKey("CommentaryResult$Item$Commentary", "type", 2)) {
                                            comment.type = readString();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchKey("CommentaryResult$Item$Commentary", "text", 2)) {
                                            comment.text = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("CommentaryResult$Item$Commentary", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchKey("CommentaryResult$Item$Commentary", "userid", 1)) {
                                    comment.userId = readString();
                                }
                                continue;
                            case 'c':
                                // "canDelete" splits from the "co" keys at the second character, a
                                // or o.
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("CommentaryResult$Item$Commentary", "canDelete", 2)) {
                                            comment.canDelete = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        // "commentCount" and "connection" share "co"; the third
                                        // character, m or n, decides, hence 3.
                                        switch (nextChar()) {
                                            case 'm':
                                                if (matchKey("CommentaryResult$Item$Commentary", "commentCount", 3)) {
                                                    comment.commentCount = readInt();
                                                }
                                                continue;
                                            case 'n':
                                                if (matchKey("CommentaryResult$Item$Commentary", "connection", 3)) {
                                                    comment.connection = readBoolean();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("CommentaryResult$Item$Commentary", "co");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("CommentaryResult$Item$Commentary", "c");
                                        continue;
                                }
                            default:
                                skipUnknownKey("CommentaryResult$Item$Commentary", "");
                                continue;
                        }
                    default:
                        skipValue();
                }
            }
            return comment;
        }

        return null;
    }

    /**
     * Returns null when beginArray() reports no array, and an empty list for "[]". Elements
     * starting with 'n' or '{' both go to readCommentary, which returns null whenever
     * beginObject() reports no object. So the list may hold null entries.
     */
    public final List<Comment> readCommentaryList() throws java.io.IOException {
        if (beginArray()) {
            List<Comment> list = new ArrayList();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case ']':
                        // The closing bracket is consumed, so the caller continues after the
                        // array.
                        nextChar();
                        break Loop;
                    case 'n':
                        list.add(readCommentary());
                        continue;
                    case '{':
                        list.add(readCommentary());
                        continue;
                    default:
                        // Any other element start, such as a string or a number, goes to
                        // skipValue().
                        skipValue();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * section starts as null and is returned on both paths. So input that is not an object yields
     * null, as in the other readers.
     */
    private ConditionalSection readConditionalSection() throws IOException {
        ConditionalSection section = null;
        if (beginObject()) {
            section = new ConditionalSection();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':
                        switch (nextChar()) {
                            case 'i':
                                if (matchKey("ConditionalSection", "index", 1)) {
                                    section.index = readInt();
                                }
                                continue;
                            case 'c':
                                if (matchKey("ConditionalSection", "conditions", 1)) {
                                    ConditionalSectionConditions conditions;
                                    // The conditions object is parsed inline in its own loop,
                                    // labelled Loop2.
                                    if (beginObject()) {
                                        conditions = new ConditionalSectionConditions();
                                    Loop2:
                                        while (true) {
                                            switch (current) {
                                                case ' ':
                                                case '\r':
                                                case '\n':
                                                case '\t':
                                                case ',':
                                                    nextChar();
                                                    continue;
                                                case '}':
                                                    nextChar();
                                                    // Breaking Loop2 ends only the conditions object,
                                                    // and the section loop goes on with its next member.
                                                    // Breaking Loop here would end the whole section
                                                    // early and leave the following members unread.
                                                    break Loop2;
                                                case '"':
                                                    switch (nextChar()) {
                                                        case 'l':
                                                            // Keys inside the conditions object use the
                                                            // "ConditionalSection$Conditions" label, distinct
                                                            // from the "ConditionalSection" label outside it.
                                                            if (matchKey("ConditionalSection$Conditions", "locales", 1)) {
                                                                conditions.locales = readStringList();
                                                            }
                                                            continue;
                                                        case 'b':
                                                            if (matchKey("ConditionalSection$Conditions", "brands", 1)) {
                                                                conditions.brands = readStringList();
                                                            }
                                                            continue;
                                                        case 'm':
                                                            if (matchKey("ConditionalSection$Conditions", "manufacturers", 1)) {
                                                                conditions.manufacturers = readStringList();
                                                            }
                                                            continue;

                                                        case 'd':
                                                            if (matchKey("ConditionalSection$Conditions", "devices", 1)) {
                                                                conditions.models = readStringList();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("ConditionalSection$Conditions", "");
                                                            continue;
                                                    }
                                                default:
                                                    skipValue();
                                            }
                                        }
                                    } else {
                                        // When no object starts, conditions is stored as null.
                                        // That replaces anything an earlier "conditions" key in
                                        // the same section had set.
                                        conditions = null;
                                    }
                                    section.conditions = conditions;
                                }
                                continue;
                            case 's':
                                if (matchKey("ConditionalSection", "section", 1)) {
                                    section.section = readFirstRunSection();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConditionalSection", "");
                                continue;
                        }
                    default:
                        skipValue();
                }
            }
            return section;
        }
        return section;
    }

    /**
     * Same rules as readCommentaryList: null when no array starts, an empty list for "[]", and
     * possibly null entries from readConditionalSection.
     */
    private List<ConditionalSection> readConditionalSectionList() throws IOException {
        if (beginArray()) {
            List<ConditionalSection> list = new ArrayList();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case ']':
                        nextChar();
                        break Loop;
                    case 'n':
                        list.add(readConditionalSection());
                        continue;
                    case '{':
                        list.add(readConditionalSection());
                        continue;
                    default:
                        skipValue();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Reads one ConfigBrick. Returns null when beginObject() reports no object.
     */
    private ConfigBrick readConfigBrick() throws IOException {
        if (beginObject()) {
            ConfigBrick brick = new ConfigBrick();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':
                        switch (nextChar()) {
                            case 'h':
                                if (matchKey("ConfigBrick", "height", 1)) {
                                    brick.height = readInt();
                                }
                                continue;
                            case 'i':
                                if (matchKey("ConfigBrick", "imageURL", 1)) {
                                    brick.imageUrl = readString();
                                }
                                continue;
                            case 'w':
                                if (matchKey("ConfigBrick", "width", 1)) {
                                    brick.width = readInt();
                                }
                                continue;
                            case 'p':
                                if (matchKey("ConfigBrick", "perRow", 1)) {
                                    brick.perRow = readInt();
                                }
                                continue;
                            case 's':
                                // "section" and the "show" keys differ at the second character, e
                                // or h.
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("ConfigBrick", "section", 2)) {
                                            brick.section = readConfigSection();
                                        }
                                        continue;
                                    case 'h':
                                        // "show" is 4 characters, and the fifth picks T or A, so
                                        // "showTitle" passes 5. "showAuthor" and "showAddButton"
                                        // also share "showA", so they need the sixth character, u
                                        // or d, and pass 6.
                                        if (matchPrefix("ConfigBrick", "show", 2)) {
                                            switch (nextChar()) {
                                                case 'T':
                                                    if (matchKey("ConfigBrick", "showTitle", 5)) {
                                                        brick.showTitle = readBoolean();
                                                    }
                                                    continue;
                                                case 'A':

                                                    switch (nextChar()) {
                                                        case 'u':
                                                            if (matchKey("ConfigBrick", "showAuthor", 6)) {
                                                                brick.showAuthor = readBoolean();
                                                            }
                                                            continue;
                                                        case 'd':
                                                            if (matchKey("ConfigBrick", "showAddButton", 6)) {
                                                                brick.showAddButton = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("ConfigBrick", "showA");
                                                            continue;
                                                    }

                                                default:
                                                    skipUnknownKey("ConfigBrick", "show");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigBrick", "s");
                                        continue;
                                }
                            default:
                                skipUnknownKey("ConfigBrick", "");
                                continue;
                        }


                    default:
                        skipValue();
                }
            }
            return brick;
        }
        return null;
    }

    /**
     * guide stays null when no object starts. The single return after the if gives the same null
     * result as the other readers.
     */
    public final ConfigContentGuide readConfigContentGuide() throws IOException {
        ConfigContentGuide guide = null;
        if (beginObject()) {
            guide = new ConfigContentGuide();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':
                        switch (nextChar()) {
                            case 's':
                                if (matchKey("ConfigContentGuide", "sections", 1)) {
                                    guide.sections = readItems();
                                }
                                continue;
                            case 'e':
                                if (matchKey("ConfigContentGuide", "editions", 1)) {
                                    List<ConfigEdition> list;
                                    // The editions array is parsed inline, with the same outcomes
                                    // as the list readers: null when no array starts, an empty
                                    // list for "[]", and possibly null entries from
                                    // readConfigEdition.
                                    if (beginArray()) {
                                        list = new ArrayList();
                                    Loop2:
                                        while (true) {
                                            switch (current) {
                                                case ' ':
                                                case '\r':
                                                case '\n':
                                                case '\t':
                                                case ',':
                                                    nextChar();
                                                    continue;
                                                case ']':
                                                    nextChar();
                                                    // Breaking Loop2 ends only the editions array, and
                                                    // the guide loop continues with its next member.
                                                    break Loop2;
                                                case 'n':
                                                    list.add(readConfigEdition());
                                                    continue;
                                                case '{':
                                                    list.add(readConfigEdition());
                                                    continue;
                                                default:
                                                    skipValue();
                                            }
                                        }
                                    } else {
                                        list = null;
                                    }
                                    // Stored even when null, so a later "editions" key that is not
                                    // an array clears an earlier list.
                                    guide.editions = list;
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigContentGuide", "");
                                continue;
                        }
                    default:
                        skipValue();
                }
            }
        }
        return guide;
    }

    /**
     * Reads one ConfigEdition. Returns null when beginObject() reports no object.
     */
    private ConfigEdition readConfigEdition() throws IOException {
        if (beginObject()) {
            ConfigEdition edition = new ConfigEdition();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':
                        switch (nextChar()) {
                            case 'd':
                                if (matchKey("ConfigEdition", "displayName", 1)) {
                                    edition.displayName = readString();
                                }
                                continue;
                            case 'l':
                                // "locale" and "language" share "l"; the second character, o or a,
                                // decides, hence 2.
                                switch (nextChar()) {
                                    case 'o':
                                        if (matchKey("ConfigEdition", "locale", 2)) {
                                            edition.locale = readString();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchKey("ConfigEdition", "language", 2)) {
                                            edition.language = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigEdition", "l");
                                        continue;
                                }
                            case 'c':
                                if (matchKey("ConfigEdition", "currentEdition", 1)) {
                                    edition.currentEdition = readBoolean();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigEdition", "");
                                continue;
                        }
                    default:
                        skipValue();
                }
            }
            return edition;
        }
        return null;
    }

    /**
     * Builds an AppVersionInfo from an object labelled "ConfigFirstLaunch". Its keys start with an
     * uppercase letter, and the switch is case-sensitive. A lowercase "sectionsToChooseFrom"
     * therefore goes to skipUnknownKey and leaves the field unset.
     */
    public final AppVersionInfo readConfigFirstLaunch() throws IOException {
        if (beginObject()) {
            AppVersionInfo config = new AppVersionInfo();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':
                        switch (nextChar()) {
                            case 'S':
                                if (matchKey("ConfigFirstLaunch", "SectionsToChooseFrom", 1)) {
                                    config.categories = readFirstRunSections();
                                }
                                continue;
                            case 'D':
                                if (matchKey("ConfigFirstLaunch", "DefaultSections", 1)) {
                                    config.serviceSections = readFirstRunSections();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigFirstLaunch", "");
                                continue;
                        }
                    default:
                        skipValue();
                }
            }
            return config;
        }
        return null;
    }

    /**
     * Reads one folder into a CategoryItem. Returns null when beginObject() reports no object.
     */
    private CategoryItem readConfigFolder() throws IOException {
        if (beginObject()) {
            CategoryItem folder = new CategoryItem();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        nextChar();
                        continue;
                    case '}':
                        nextChar();
                        break Loop;
                    case '"':

                        switch (nextChar()) {
                            case 't':
                                if (matchKey("ConfigFolder", "title", 1)) {
                                    folder.title = readString();
                                }
                                continue;
                            case 'd':
                                if (matchKey("ConfigFolder", "description", 1)) {
                                    folder.description = readString();
                                }
                                continue;
                            case 'l':
                                if (matchKey("ConfigFolder", "language", 1)) {
                                    folder.language = readString();
                                }
                                continue;
                            case 'm':
                                if (matchKey("ConfigFolder", "minVersion", 1)) {
                                    folder.minVersion = readInt();
                                }
                                continue;
                            case 'c':
                                if (matchKey("ConfigFolder", "categoryTitle", 1)) {
                                    folder.categoryTitle = readString();
                                }
                                continue;
                            case 'i':
                                // "icon" and "isFavicon" split at the second character, c or s,
                                // hence 2.
                                switch (nextChar()) {
                                    case 'c':
                                        if (matchKey("ConfigFolder", "icon", 2)) {
                                            folder.icon = readString();
                                        }
                                        continue;
                                    case 's':
                                        if (matchKey("ConfigFolder", "isFavicon", 2)) {
                                            folder.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigFolder", "i");
                                        continue;
                                }
                            case 'g':
                                if (matchKey("ConfigFolder", "groupid", 1)) {
                                    folder.groupid = readString();
                                }
                                continue;
                            case 's':

                                // "showInline" and "sections" split at the second character, h or
                                // e, hence 2.
                                switch (nextChar()) {
                                    case 'h':
                                        if (matchKey("ConfigFolder", "showInline", 2)) {

                                            folder.showInline = readBoolean();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchKey("ConfigFolder", "sections", 2)) {
                                            folder.sections = readSections();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigFolder", "s");
                                        continue;
                                }
                            case 'r':
                                if (matchKey("ConfigFolder", "remoteid", 1)) {
                                    folder.remoteid = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigFolder", "");
                                continue;
                        }
                    default:
                        skipValue();
                }
            }
            return folder;
        }
        return null;
    }

    /**
     * Reads config objects from JSON. Keys are recognised one character at a time:
     * each switch picks the next character of the key, and the shared prefix is
     * checked before the rest of the key is matched.
     */
    /**
     * Reads a JSON array of CategoryItem, each built by readConfigFolder(). Returns null when
     * beginArray() reports no array and an empty list for "[]", so callers have to tell those two
     * results apart.
     */
    private List<CategoryItem> readItems() throws IOException {
        if (!beginArray()) {
            return null;
        }
        List<CategoryItem> list = new ArrayList<>();
        while (true) {
            // The cases are ASCII codes. 9, 10, 13 and 32 are whitespace and 44 is the comma, and
            // all of them are skipped. So the count and placement of separators between elements
            // are never checked.
            switch (this.current) {
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    continue;
                // 93 is ']' and ends the array. The reader steps past it so the caller resumes on
                // the following character.
                case 93:
                    nextChar();
                    return list;
                // 110 is 'n', the start of a literal null, and 123 is '{'. Both go to the element
                // reader, so an element read as null is still added and the list can hold null
                // entries.
                case 110:
                case 123:
                    list.add(readConfigFolder());
                    continue;
                default:
                    skipValue();
            }
        }
    }

    /**
     * Reads a ConfigHints object and returns null when beginObject() reports no object. Otherwise
     * the loop exits only through the '}' case, so the final return only ever returns null. Absent
     * keys keep the defaults of new ConfigHints(), and a repeated key overwrites the earlier
     * value.
     */
    public final ConfigHints readHints() throws IOException {
        ConfigHints configHints = null;
        if (beginObject()) {
            configHints = new ConfigHints();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    // 34 is '"', the opening quote of a key. Every key this type knows begins with
                    // "hint", so the prefix is matched from offset 0 instead of switching on the
                    // first character.
                    case 34:
                        if (matchPrefix("ConfigHints", "hint", 0)) {
                            // The character after "hint" separates the keys: 'S' (83) leads to
                            // hintSeparationTimeInterval, and 's' (115) to hints and
                            // hintsPerSessionFrequencyCap.
                            switch (nextChar()) {
                                case 83:
                                    // The last argument counts the key characters already
                                    // consumed: the four of "hint" plus 'S' make 5.
                                    if (matchKey("ConfigHints", "hintSeparationTimeInterval", 5)) {
                                        configHints.separationTimeInterval = readNumber();
                                    }
                                    continue;
                                case 115:
                                    // After "hints", a quote (34) means the key is exactly
                                    // "hints", while 'P' (80) continues to
                                    // hintsPerSessionFrequencyCap.
                                    switch (nextChar()) {
                                        case 34:
                                            // matchKeyEnd() closes a key that ended right at the
                                            // prefix. When it returns false, nothing is assigned.
                                            if (matchKeyEnd()) {
                                                List<CoachMark> arrayList;
                                                // A hints value that is not an array leaves hints
                                                // null. "[]" gives an empty list.
                                                if (beginArray()) {
                                                    arrayList = new ArrayList<>();
                                                    // The label lets ']' leave only this inner loop, so
                                                    // the object loop can still see later keys and the
                                                    // object's '}'.
                                                    hintList:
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
                                                                break hintList;
                                                            // As in readItems, both 'n' and '{' go to
                                                            // readHint(). readHint() returns null when
                                                            // beginObject() reports no object, so the list can
                                                            // hold null entries.
                                                            case 110:
                                                            case 123:
                                                                arrayList.add(readHint());
                                                                continue;
                                                            default:
                                                                skipValue();
                                                        }
                                                    }
                                                } else {
                                                    arrayList = null;
                                                }
                                                configHints.hints = arrayList;
                                            }
                                            continue;
                                        case 80:
                                            // "hints" plus 'P' is 6 characters consumed.
                                            if (matchKey("ConfigHints", "hintsPerSessionFrequencyCap", 6)) {
                                                configHints.frequencyCap = readNumber();
                                            }
                                            continue;
                                        default:
                                            // The second argument is the part of the key matched
                                            // before the unrecognised character, here "hints".
                                            skipUnknownKey("ConfigHints", "hints");
                                            continue;
                                    }
                                default:
                                    skipUnknownKey("ConfigHints", "hint");
                                    continue;
                            }
                        }
                        // Reached when matchPrefix() returns false. Nothing is assigned, and
                        // the loop picks up again at this.current.
                        continue;
                    case 125:
                        nextChar();
                        return configHints;
                    default:
                        skipValue();
                }
            }
        }
        return configHints;
    }

    /**
     * Reads one condition object and returns null when beginObject() reports no object. A
     * condition can hold nested conditions through readConditions(), so recursion depth follows
     * the nesting of the input.
     */
    private Condition readCondition() throws IOException {
        if (beginObject()) {
            Condition condition = new Condition();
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
                        // The first key character picks the branch: 'a' for action, 'c' for
                        // comparison or conditions, 't' for type, and 'v' for value. Any other
                        // character is skipped as an unknown key.
                        switch (nextChar()) {
                            case 97:
                                if (matchKey("ConfigHints$Condition", "action", 1)) {
                                    condition.fact = readString();
                                }
                                continue;
                            case 99:
                                // Both 'c' keys share "co". The third character, 'm' (109) or 'n'
                                // (110), separates comparison from conditions, which is why both
                                // are matched from offset 3.
                                if (matchPrefix("ConfigHints$Condition", "co", 1)) {
                                    switch (nextChar()) {
                                        case 109:
                                            if (matchKey("ConfigHints$Condition", "comparison", 3)) {
                                                condition.operator = readString();
                                            }
                                            continue;
                                        case 110:
                                            if (matchKey("ConfigHints$Condition", "conditions", 3)) {
                                                // readConditions() calls back into readCondition()
                                                // for each element, so this is recursive.
                                                condition.conditions = readConditions();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("ConfigHints$Condition", "co");
                                            continue;
                                    }
                                }
                                continue;
                            case 116:
                                if (matchKey("ConfigHints$Condition", "type", 1)) {
                                    condition.factType = readString();
                                }
                                continue;
                            case 118:
                                if (matchKey("ConfigHints$Condition", "value", 1)) {
                                    condition.value = readNumber();
                                }
                                continue;
                            default:
                                // An empty prefix means not even the first character of the key
                                // was recognised.
                                skipUnknownKey("ConfigHints$Condition", "");
                                continue;
                        }
                    // The key switch has no statement after it, and every branch inside it ends in
                    // continue. So control never falls from a key into this '}' case. A new key
                    // branch must also end in continue, or the object would be returned half read.
                    case 125:
                        nextChar();
                        return condition;
                    default:
                        skipValue();
                }
            }
        }
        return null;
    }

    /**
     * Reads an array of conditions. Returns null when beginArray() reports no array and an empty
     * list for "[]". As in readItems, it can also hold null entries for null elements.
     */
    private List<Condition> readConditions() throws IOException {
        if (!beginArray()) {
            return null;
        }
        List<Condition> arrayList = new ArrayList<>();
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
                    return arrayList;
                case 110:
                case 123:
                    arrayList.add(readCondition());
                    continue;
                default:
                    skipValue();
            }
        }
    }

    /**
     * Reads one coach mark from a hint object and returns null when beginObject() reports no
     * object. Keys are dispatched on their first character, then on later characters where several
     * keys share a start. Absent keys keep the defaults of new CoachMark(), and a repeated key
     * overwrites the earlier value.
     */
    private CoachMark readHint() throws IOException {
        if (beginObject()) {
            CoachMark coachMark = new CoachMark();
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
                                // The only 'a' keys are actionTitle and actionTitleKey, so their
                                // shared "actionTitle" is checked in one call from offset 1.
                                if (matchPrefix("ConfigHints$Hint", "actionTitle", 1)) {
                                    switch (nextChar()) {
                                        // A quote right after the prefix means the key is exactly
                                        // actionTitle. 'K' (75) continues to actionTitleKey at
                                        // offset 12, which is the 11 characters of "actionTitle"
                                        // plus 'K'.
                                        case 34:
                                            if (matchKeyEnd()) {
                                                coachMark.actionTitle = readString();
                                            }
                                            continue;
                                        case 75:
                                            if (matchKey("ConfigHints$Hint", "actionTitleKey", 12)) {
                                                coachMark.actionTitleKey = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("ConfigHints$Hint", "actionTitle");
                                            continue;
                                    }
                                }
                                continue;
                            case 98:
                                // The 'b' keys split on the second character: 'a' gives
                                // backgroundOpacity and 'u' gives bubbleDistance. Offset 2 counts
                                // both characters read.
                                switch (nextChar()) {
                                    case 97:
                                        if (matchKey("ConfigHints$Hint", "backgroundOpacity", 2)) {
                                            coachMark.backgroundOpacity = readNumber();
                                        }
                                        continue;
                                    case 117:
                                        if (matchKey("ConfigHints$Hint", "bubbleDistance", 2)) {
                                            coachMark.bubbleDistance = readNumber();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "b");
                                        continue;
                                }
                            case 99:
                                // The 'c' keys split on the second character: 'a' gives
                                // cancelTitleKey and 'o' gives conditions.
                                switch (nextChar()) {
                                    case 97:
                                        if (matchKey("ConfigHints$Hint", "cancelTitleKey", 2)) {
                                            coachMark.cancelTitleKey = readString();
                                        }
                                        continue;
                                    case 111:
                                        if (matchKey("ConfigHints$Hint", "conditions", 2)) {
                                            coachMark.conditions = readConditions();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "c");
                                        continue;
                                }
                            case 100:
                                if (matchKey("ConfigHints$Hint", "duration", 1)) {
                                    coachMark.duration = readNumber();
                                }
                                continue;
                            case 101:
                                if (matchKey("ConfigHints$Hint", "enabled", 1)) {
                                    coachMark.enabled = readBoolean();
                                }
                                continue;
                            case 104:
                                if (matchKey("ConfigHints$Hint", "hidePulse", 1)) {
                                    coachMark.hidePulse = readBoolean();
                                }
                                continue;
                            case 105:
                                // The 'i' keys split on the second character: 'd' leads to id or
                                // idioms, 'g' to ignoresGlobalCaps, and 'n' to
                                // inclusionConditions.
                                switch (nextChar()) {
                                    case 100:
                                        switch (nextChar()) {
                                            // After "id", a quote means the key is "id", and 'i'
                                            // continues to idioms at offset 3. Both cases are
                                            // needed so that one key is not taken for the other.
                                            case 34:
                                                if (matchKeyEnd()) {
                                                    coachMark.id = readString();
                                                }
                                                continue;
                                            case 105:
                                                if (matchKey("ConfigHints$Hint", "idioms", 3)) {
                                                    coachMark.idioms = readStringList();
                                                }
                                                continue;
                                            default:
                                                // "id" has been read, and the third character is
                                                // neither a quote nor 'i'.
                                                skipUnknownKey("ConfigHints$Hint", "id");
                                                continue;
                                        }
                                    case 103:
                                        if (matchKey("ConfigHints$Hint", "ignoresGlobalCaps", 2)) {
                                            coachMark.ignoresGlobalCaps = readBoolean();
                                        }
                                        continue;
                                    case 110:
                                        if (matchKey("ConfigHints$Hint", "inclusionConditions", 2)) {
                                            coachMark.inclusionConditions = readConditions();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "i");
                                        continue;
                                }
                            case 108:
                                switch (nextChar()) {
                                    case 97:
                                        if (matchKey("ConfigHints$Hint", "languages", 2)) {
                                            coachMark.languages = readStringList();
                                        }
                                        continue;
                                    case 111:
                                        if (matchKey("ConfigHints$Hint", "locales", 2)) {
                                            coachMark.locales = readStringList();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "l");
                                        continue;
                                }
                            case 109:
                                // The 'm' keys split on the second character: 'a' gives
                                // maxVersion, 'i' gives minVersion, and 'o' gives modal. The
                                // version bounds go through readInt(), while the delay, size and
                                // opacity fields go through readNumber().
                                switch (nextChar()) {
                                    case 97:
                                        if (matchKey("ConfigHints$Hint", "maxVersion", 2)) {
                                            coachMark.maxVersion = readInt();
                                        }
                                        continue;
                                    case 105:
                                        if (matchKey("ConfigHints$Hint", "minVersion", 2)) {
                                            coachMark.minVersion = readInt();
                                        }
                                        continue;
                                    case 111:
                                        if (matchKey("ConfigHints$Hint", "modal", 2)) {
                                            coachMark.modal = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "m");
                                        continue;
                                }
                            case 111:
                                if (matchKey("ConfigHints$Hint", "overlay", 1)) {
                                    coachMark.overlay = readString();
                                }
                                continue;
                            case 112:
                                // The 'p' keys split on the second character: 'o' gives
                                // postPresentationDelay, 'r' gives presentationDelay, and 'u'
                                // leads to the pulse keys.
                                switch (nextChar()) {
                                    case 111:
                                        if (matchKey("ConfigHints$Hint", "postPresentationDelay", 2)) {
                                            coachMark.postPresentationDelay = readNumber();
                                        }
                                        continue;
                                    case 114:
                                        if (matchKey("ConfigHints$Hint", "presentationDelay", 2)) {
                                            coachMark.presentationDelay = readNumber();
                                        }
                                        continue;
                                    case 117:
                                        // pulseOpacity and pulseSize share "pulse". The sixth
                                        // character, 'O' (79) or 'S' (83), separates them, which
                                        // gives offset 6.
                                        if (matchPrefix("ConfigHints$Hint", "pulse", 2)) {
                                            switch (nextChar()) {
                                                case 79:
                                                    if (matchKey("ConfigHints$Hint", "pulseOpacity", 6)) {
                                                        coachMark.pulseOpacity = readNumber();
                                                    }
                                                    continue;
                                                case 83:
                                                    if (matchKey("ConfigHints$Hint", "pulseSize", 6)) {
                                                        coachMark.pulseSize = readNumber();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("ConfigHints$Hint", "pulse");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "p");
                                        continue;
                                }
                            case 115:
                                // After "subtitle", a quote means subtitle itself. 'K' gives
                                // subtitleKey at offset 9, which is 8 characters plus 'K'.
                                if (matchPrefix("ConfigHints$Hint", "subtitle", 1)) {
                                    switch (nextChar()) {
                                        case 34:
                                            if (matchKeyEnd()) {
                                                coachMark.subtitle = readString();
                                            }
                                            continue;
                                        case 75:
                                            if (matchKey("ConfigHints$Hint", "subtitleKey", 9)) {
                                                coachMark.subtitleKey = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("ConfigHints$Hint", "subtitle");
                                            continue;
                                    }
                                }
                                continue;
                            case 116:
                                // The 't' keys split on the second character: 'a' leads to tag or
                                // tags, 'i' to title or titleKey, 'o' to touchInitiallyEnabled,
                                // and 'y' to type.
                                switch (nextChar()) {
                                    case 97:
                                        if (matchPrefix("ConfigHints$Hint", "tag", 2)) {
                                            // After "tag", a quote means tag, a single string, and
                                            // 's' means tags, a string list. Both fields can be
                                            // set on the same mark.
                                            switch (nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        coachMark.tag = readString();
                                                    }
                                                    continue;
                                                case 115:
                                                    if (matchKey("ConfigHints$Hint", "tags", 4)) {
                                                        coachMark.tags = readStringList();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("ConfigHints$Hint", "tag");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 105:
                                        // After "title", a quote means title itself. 'K' gives
                                        // titleKey at offset 6.
                                        if (matchPrefix("ConfigHints$Hint", "title", 2)) {
                                            switch (nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        coachMark.title = readString();
                                                    }
                                                    continue;
                                                case 75:
                                                    if (matchKey("ConfigHints$Hint", "titleKey", 6)) {
                                                        coachMark.titleKey = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("ConfigHints$Hint", "title");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 111:
                                        if (matchKey("ConfigHints$Hint", "touchInitiallyEnabled", 2)) {
                                            coachMark.touchInitiallyEnabled = readBoolean();
                                        }
                                        continue;
                                    case 121:
                                        if (matchKey("ConfigHints$Hint", "type", 2)) {
                                            coachMark.type = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigHints$Hint", "t");
                                        continue;
                                }
                            case 117:
                                if (matchKey("ConfigHints$Hint", "url", 1)) {
                                    coachMark.url = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigHints$Hint", "");
                                continue;
                        }
                    // The same rule holds as in readCondition: every key branch ends in continue,
                    // so '}' is reached only from the outer switch.
                    case 125:
                        nextChar();
                        return coachMark;
                    default:
                        skipValue();
                }
            }
        }
        return null;
    }

    /**
     * Reads a ConfigPopularSearches object. The loop exits only through '}', so the final return
     * is reached only when beginObject() reports no object, and then it returns null.
     */
    public final ConfigPopularSearches readPopularSearches() throws IOException {
        ConfigPopularSearches configPopularSearches = null;
        if (beginObject()) {
            configPopularSearches = new ConfigPopularSearches();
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
                                // Only one key here starts with 'c', so the whole key is matched
                                // from offset 1.
                                if (matchKey("ConfigPopularSearches", "categories", 1)) {
                                    List<ConfigPopularSearchCategory> arrayList;
                                    // A categories value that is not an array leaves categories
                                    // null. "[]" gives an empty list.
                                    if (beginArray()) {
                                        arrayList = new ArrayList<>();
                                        // Labelled so that ']' ends only the category loop, and
                                        // the object loop goes on to the remaining keys and '}'.
                                        categoryList:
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
                                                    break categoryList;
                                                // Both 'n' and '{' go to readSearchCategory(). It
                                                // returns null when beginObject() reports no object,
                                                // so entries can be null.
                                                case 110:
                                                case 123:
                                                    arrayList.add(readSearchCategory());
                                                    continue;
                                                default:
                                                    skipValue();
                                            }
                                        }
                                    } else {
                                        arrayList = null;
                                    }
                                    configPopularSearches.categories = arrayList;
                                }
                                continue;
                            case 116:
                                if (matchKey("ConfigPopularSearches", "title", 1)) {
                                    configPopularSearches.title = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigPopularSearches", "");
                                continue;
                        }
                    case 125:
                        nextChar();
                        return configPopularSearches;
                    default:
                        skipValue();
                }
            }
        }
        return configPopularSearches;
    }

    /**
     * Reads one category with title and examples, and returns null when beginObject() reports no
     * object.
     */
    private ConfigPopularSearchCategory readSearchCategory() throws IOException {
        if (beginObject()) {
            ConfigPopularSearchCategory configPopularSearchCategory = new ConfigPopularSearchCategory();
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
                            case 101:
                                if (matchKey("ConfigPopularSearches$Category", "examples", 1)) {
                                    configPopularSearchCategory.examples = readStringList();
                                }
                                continue;
                            case 116:
                                if (matchKey("ConfigPopularSearches$Category", "title", 1)) {
                                    configPopularSearchCategory.title = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigPopularSearches$Category", "");
                                continue;
                        }
                    case 125:
                        nextChar();
                        return configPopularSearchCategory;
                    default:
                        skipValue();
                }
            }
        }
        return null;
    }

    /**
     * Reads one section object and returns null when beginObject() reports no object. Sections
     * nest through the "sections" key, so readConfigSection() and readSections() recurse as deeply
     * as the input nests.
     */
    private ConfigSection readConfigSection() throws IOException {
        if (beginObject()) {
            ConfigSection configSection = new ConfigSection();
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
                                if (matchKey("ConfigSection", "author", 1)) {
                                    configSection.author = readAuthor();
                                }
                                continue;
                            case 98:
                                if (matchKey("ConfigSection", "brick", 1)) {
                                    configSection.brick = readConfigBrick();
                                }
                                continue;
                            case 100:
                                // description and device share "de". The third character, 's' or
                                // 'v', separates them at offset 3.
                                if (matchPrefix("ConfigSection", "de", 1)) {
                                    switch (nextChar()) {
                                        case 115:
                                            if (matchKey("ConfigSection", "description", 3)) {
                                                configSection.description = readString();
                                            }
                                            continue;
                                        case 118:
                                            if (matchKey("ConfigSection", "device", 3)) {
                                                configSection.device = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("ConfigSection", "de");
                                            continue;
                                    }
                                }
                                continue;
                            case 101:
                                if (matchKey("ConfigSection", "enumerated", 1)) {
                                    configSection.enumerated = readBoolean();
                                }
                                continue;
                            case 102:
                                if (matchKey("ConfigSection", "feedType", 1)) {
                                    configSection.feedType = readString();
                                }
                                continue;
                            case 105:
                                // The 'i' keys split on the second character: 'c' gives icon, 'm'
                                // leads to the imageURL keys, and 's' gives isFavicon.
                                switch (nextChar()) {
                                    case 99:
                                        if (matchKey("ConfigSection", "icon", 2)) {
                                            configSection.icon = readString();
                                        }
                                        continue;
                                    case 109:
                                        if (matchPrefix("ConfigSection", "imageURL", 2)) {
                                            // A quote right after "imageURL" is the key imageURL.
                                            // 'H' (72) gives imageURLHiddenInList at offset 9,
                                            // which is 8 characters plus 'H'.
                                            switch (nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        configSection.imageUrl = readString();
                                                    }
                                                    continue;
                                                case 72:
                                                    if (matchKey("ConfigSection", "imageURLHiddenInList", 9)) {
                                                        configSection.imageUrlHiddenInList = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("ConfigSection", "imageURL");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 115:
                                        if (matchKey("ConfigSection", "isFavicon", 2)) {
                                            configSection.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigSection", "i");
                                        continue;
                                }
                            case 107:
                                if (matchKey("ConfigSection", "keywords", 1)) {
                                    configSection.keywords = readString();
                                }
                                continue;
                            case 108:
                                if (matchKey("ConfigSection", "liveTile", 1)) {
                                    configSection.liveTile = readBoolean();
                                }
                                continue;
                            case 109:
                                if (matchKey("ConfigSection", "magazineTarget", 1)) {
                                    configSection.magazineTarget = readString();
                                }
                                continue;
                            case 112:
                                // The JSON key is "private" while the field is isPrivate. Renaming
                                // either side alone breaks the mapping.
                                if (matchKey("ConfigSection", "private", 1)) {
                                    configSection.isPrivate = readBoolean();
                                }
                                continue;
                            case 114:
                                // remoteid is read with readId(), unlike the string fields around
                                // it.
                                if (matchKey("ConfigSection", "remoteid", 1)) {
                                    configSection.feedId = readId();
                                }
                                continue;
                            case 115:
                                // The 's' keys split on the second character: 'e' leads to
                                // section, sections, sectionTitle or service, 'h' to
                                // showLogotypeImage, 'o' to socialId, and 'u' to subhead.
                                switch (nextChar()) {
                                    case 101:
                                        // After "se", 'c' continues to the "section" prefix and
                                        // 'r' to service. Both checks start at offset 3.
                                        switch (nextChar()) {
                                            case 99:
                                                if (matchPrefix("ConfigSection", "section", 3)) {
                                                    // After "section", 'T' (84) gives sectionTitle and
                                                    // 's' gives sections, both at offset 8.
                                                    switch (nextChar()) {
                                                        case 84:
                                                            if (matchKey("ConfigSection", "sectionTitle", 8)) {
                                                                configSection.sectionTitle = readString();
                                                            }
                                                            continue;
                                                        case 115:
                                                            if (matchKey("ConfigSection", "sections", 8)) {
                                                                configSection.sections = readSections();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("ConfigSection", "section");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 114:
                                                if (matchKey("ConfigSection", "service", 3)) {
                                                    configSection.service = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("ConfigSection", "se");
                                                continue;
                                        }
                                    case 104:
                                        if (matchKey("ConfigSection", "showLogotypeImage", 2)) {
                                            configSection.showLogotypeImage = readBoolean();
                                        }
                                        continue;
                                    case 111:
                                        if (matchKey("ConfigSection", "socialId", 2)) {
                                            configSection.socialId = readString();
                                        }
                                        continue;
                                    case 117:
                                        if (matchKey("ConfigSection", "subhead", 2)) {
                                            configSection.subhead = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigSection", "s");
                                        continue;
                                }
                            case 116:
                                // Both groups of 't' keys share "ti". The third character is 'l'
                                // for the tileBrickImage keys or 't' for title and titleSuffix.
                                if (matchPrefix("ConfigSection", "ti", 1)) {
                                    switch (nextChar()) {
                                        case 108:
                                            // The three image URL keys share "tileBrickImage",
                                            // which is 14 characters. The size letter 'L' (76),
                                            // 'M' (77) or 'S' (83) is the 15th, hence offset 15.
                                            if (matchPrefix("ConfigSection", "tileBrickImage", 3)) {
                                                switch (nextChar()) {
                                                    case 76:
                                                        if (matchKey("ConfigSection", "tileBrickImageLargeURL", 15)) {
                                                            configSection.tileBrickImageLargeUrl = readString();
                                                        }
                                                        continue;
                                                    case 77:
                                                        if (matchKey("ConfigSection", "tileBrickImageMediumURL", 15)) {
                                                            configSection.tileBrickImageMediumUrl = readString();
                                                        }
                                                        continue;
                                                    case 83:
                                                        if (matchKey("ConfigSection", "tileBrickImageSmallURL", 15)) {
                                                            configSection.tileBrickImageSmallUrl = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("ConfigSection", "tileBrickImage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 116:
                                            if (matchPrefix("ConfigSection", "title", 3)) {
                                                // A quote right after "title" means title itself.
                                                // 'S' continues to titleSuffix at offset 6.
                                                switch (nextChar()) {
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            configSection.title = readString();
                                                        }
                                                        continue;
                                                    case 83:
                                                        if (matchKey("ConfigSection", "titleSuffix", 6)) {
                                                            configSection.titleSuffix = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("ConfigSection", "title");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("ConfigSection", "ti");
                                            continue;
                                    }
                                }
                                continue;
                            case 117:
                                if (matchPrefix("ConfigSection", "unread", 1)) {
                                    // After "unread", 'C' (67) gives unreadCount, read as an int,
                                    // and 'R' (82) gives unreadRemoteid, read as a string. Both
                                    // are matched at offset 7.
                                    switch (nextChar()) {
                                        case 67:
                                            if (matchKey("ConfigSection", "unreadCount", 7)) {
                                                configSection.unreadCount = readInt();
                                            }
                                            continue;
                                        case 82:
                                            if (matchKey("ConfigSection", "unreadRemoteid", 7)) {
                                                configSection.unreadRemoteId = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("ConfigSection", "unread");
                                            continue;
                                    }
                                }
                                continue;
                            case 118:
                                if (matchKey("ConfigSection", "verified", 1)) {
                                    configSection.verified = readBoolean();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigSection", "");
                                continue;
                        }
                    // As in readCondition, each key branch above ends in continue, so only the
                    // outer switch reaches this '}' case.
                    case 125:
                        nextChar();
                        return configSection;
                    default:
                        skipValue();
                }
            }
        }
        return null;
    }

    /**
     * Reads an array of sections. Returns null when beginArray() reports no array and an empty
     * list for "[]". It can also hold null entries for elements that readConfigSection() returns
     * null for.
     */
    private List<ConfigSection> readSections() throws IOException {
        if (!beginArray()) {
            return null;
        }
        List<ConfigSection> arrayList = new ArrayList<>();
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
                    return arrayList;
                case 110:
                case 123:
                    arrayList.add(readConfigSection());
                    continue;
                default:
                    skipValue();
            }
        }
    }

    /**
     * Reads one ConfigService JSON object into a SocialAccount. Keys are matched one character at a
     * time through nested switches over character codes, and each recognized value is assigned
     * straight to the field of the same name. The type of each value (string, string list, boolean,
     * int, long or nested settings) is fixed here by the key, not by what the input holds.
     */

    /**
     * Parses a ConfigService object, or returns null if no object starts here.
     */
    private SocialAccount parseServiceConfig() throws IOException {
        // The while loop below has no break of its own; every break inside it leaves only a
        // switch. So the method ends by returning at the closing brace or by an exception, and
        // null comes back only when beginObject() reports no object.
        SocialAccount account;
        if (beginObject()) {
            // Fields whose keys are absent from the input keep whatever a new SocialAccount holds.
            // A key that appears twice is assigned twice, and the later value wins.
            account = new SocialAccount();
            // Each pass handles either one separator character, the closing brace, or one whole
            // key with its value. Every branch must therefore leave current on the first
            // character after what it consumed, because the next pass dispatches on it again.
            while (true) {
                // The case labels are ASCII character codes compared against the character under
                // the cursor, not small integers.
                switch (current) {
                // 9, 10, 13 and 32 are tab, line feed, carriage return and space. 44 is the comma.
                // Commas are consumed exactly like whitespace, so this loop does not itself track
                // whether entries were separated.
                case 9:
                case 10:
                case 13:
                case 32:
                case 44:
                    nextChar();
                    break;
                // 125 is '}'. It is consumed before returning, so the caller resumes at the
                // character after the object.
                case 125:
                    nextChar();
                    return account;
                // 34 is the double quote that opens a key. nextChar() moves past it, and the
                // switch on its result dispatches on the key's first letter.
                case 34:
                    // From here on, each nested switch consumes one more letter of the key. Where
                    // only one known key continues from a point, matchPrefix or matchKey compares
                    // the rest of the name in one call. Their third argument is the number of
                    // characters of that name already consumed by the switches above. For example,
                    // after "a" alone it is 1, and "uthentication" is what remains to compare.
                    switch (nextChar()) {
                    // 97 is 'a'. Every key under it starts "authentication", so one matchPrefix
                    // covers the next 13 letters.
                    case 97:
                        // When a prefix or key does not match, no field is assigned here. The
                        // break returns to the outer loop, and anything left of the entry is left
                        // to the helper that failed.
                        if (matchPrefix("ConfigService", "authentication", 1)) {
                            switch (nextChar()) {
                            // 68 is 'D'. 15 counts the 14 letters of "authentication" plus the 'D'
                            // just read.
                            case 68:
                                if (matchPrefix("ConfigService", "authenticationDomainURL", 15)) {
                                    // After the full "authenticationDomainURL", the next character
                                    // decides between the plural key and this exact key.
                                    switch (nextChar()) {
                                    // 115 is 's'. 24 is the 23 letters of
                                    // "authenticationDomainURL" plus the 's'.
                                    case 115:
                                        if (matchKey("ConfigService", "authenticationDomainURLs", 24)) {
                                            account.authenticationDomainURLs = readStringList();
                                        }
                                        break;
                                    // A closing quote right after a full name means the key ends
                                    // there. This is how a key that is a prefix of a longer one
                                    // ("authenticationDomainURL" versus "...URLs") is told apart.
                                    // matchKeyEnd() is used because no letters of the name are
                                    // left to compare.
                                    case 34:
                                        if (matchKeyEnd()) {
                                            account.authenticationDomainURL = readString();
                                        }
                                        break;
                                    // Any other character after a known prefix is a key this
                                    // parser does not know. The second argument is the text
                                    // matched so far, not the whole key.
                                    default:
                                        skipUnknownKey("ConfigService", "authenticationDomainURL");
                                        break;
                                    }
                                }
                                break;
                            // 69 is 'E'. Two keys share "authenticationE", so one more switch
                            // reads the letter where they part: 'n' (110) or 'x' (120). 16 counts
                            // 14 letters, 'E', and that letter.
                            case 69:
                                switch (nextChar()) {
                                case 110:
                                    if (matchKey("ConfigService", "authenticationEndPoint", 16)) {
                                        account.websiteUrl = readString();
                                    }
                                    break;
                                case 120:
                                    if (matchKey("ConfigService", "authenticationExternalURLs", 16)) {
                                        account.authenticationExternalURLs = readStringList();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "authenticationE");
                                    break;
                                }
                                break;
                            // 77 is 'M' and 85 is 'U'. Each leads to a single key, so 15 (14
                            // letters plus the capital) is all that has been consumed.
                            case 77:
                                if (matchKey("ConfigService", "authenticationMode", 15)) {
                                    account.authenticationMode = readString();
                                }
                                break;
                            case 85:
                                if (matchKey("ConfigService", "authenticationUserNameKey", 15)) {
                                    account.localeCode = readString();
                                }
                                break;
                            // Reached for "authentication" followed by a letter none of the known
                            // keys use.
                            default:
                                skipUnknownKey("ConfigService", "authentication");
                                break;
                            }
                        }
                        break;
                    // 99 is 'c'. Keys split again after "ca": 'l' leads to the callToAction keys
                    // and 'n' to the can* booleans. "co" leads to contentDomainURLs.
                    case 99:
                        switch (nextChar()) {
                        case 97:
                            switch (nextChar()) {
                            case 108:
                                // 108 is 'l'. 3 covers "cal", and the prefix check confirms
                                // "lToAction" up to 12 letters.
                                if (matchPrefix("ConfigService", "callToAction", 3)) {
                                    switch (nextChar()) {
                                    // The capital after "callToAction" picks the family: 'B' (66)
                                    // Button, 'L' (76) LeadPrompt, 'S' (83) SubscribePromptFor,
                                    // 'U' (85) UpgradePromptFor. 13 is 12 letters plus that
                                    // capital.
                                    case 66:
                                        if (matchPrefix("ConfigService", "callToActionButton", 13)) {
                                            switch (nextChar()) {
                                            case 76:
                                                // 76 is 'L'. 19 is the 18 letters of
                                                // "callToActionButton" plus 'L'. The prefix runs
                                                // through "ForNon" because both Link keys share it.
                                                if (matchPrefix("ConfigService", "callToActionButtonLinkForNon", 19)) {
                                                    switch (nextChar()) {
                                                    // 65 is 'A' and 83 is 'S'. 29 is the 28 letters of
                                                    // "callToActionButtonLinkForNon" plus that capital.
                                                    case 65:
                                                        if (matchPrefix("ConfigService", "callToActionButtonLinkForNonAuthenticated", 29)) {
                                                            // Three outcomes after a full name. 'N' (78) starts
                                                            // the NoSub variant, a quote ends this exact key,
                                                            // and anything else is unknown.
                                                            switch (nextChar()) {
                                                            case 78:
                                                                // 42 is the 41 letters of
                                                                // "callToActionButtonLinkForNonAuthenticated" plus
                                                                // 'N'.
                                                                if (matchKey("ConfigService", "callToActionButtonLinkForNonAuthenticatedNoSub", 42)) {
                                                                    account.callToActionButtonLinkForNonAuthenticatedNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionButtonLinkForNonAuthenticated = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionButtonLinkForNonAuthenticated");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    case 83:
                                                        if (matchPrefix("ConfigService", "callToActionButtonLinkForNonSubscriber", 29)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                // 39 is the 38 letters of
                                                                // "callToActionButtonLinkForNonSubscriber" plus 'N'.
                                                                if (matchKey("ConfigService", "callToActionButtonLinkForNonSubscriberNoSub", 39)) {
                                                                    account.callToActionButtonLinkForNonSubscriberNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionButtonLinkForNonSubscriber = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionButtonLinkForNonSubscriber");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionButtonLinkForNon");
                                                        break;
                                                    }
                                                }
                                                break;
                                            // 84 is 'T'. The Title branch mirrors the Link branch.
                                            // Every count below is one higher than its Link twin
                                            // because "Title" has one letter more than "Link": 30
                                            // instead of 29, 43 instead of 42, 40 instead of 39.
                                            case 84:
                                                if (matchPrefix("ConfigService", "callToActionButtonTitleForNon", 19)) {
                                                    switch (nextChar()) {
                                                    case 65:
                                                        if (matchPrefix("ConfigService", "callToActionButtonTitleForNonAuthenticated", 30)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionButtonTitleForNonAuthenticatedNoSub", 43)) {
                                                                    account.callToActionButtonTitleForNonAuthenticatedNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionButtonTitleForNonAuthenticated = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionButtonTitleForNonAuthenticated");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    case 83:
                                                        if (matchPrefix("ConfigService", "callToActionButtonTitleForNonSubscriber", 30)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionButtonTitleForNonSubscriberNoSub", 40)) {
                                                                    account.callToActionButtonTitleForNonSubscriberNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionButtonTitleForNonSubscriber = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionButtonTitleForNonSubscriber");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionButtonTitleForNon");
                                                        break;
                                                    }
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigService", "callToActionButton");
                                                break;
                                            }
                                        }
                                        break;
                                    // 76 is 'L'. 13 is "callToAction" plus 'L', and the prefix
                                    // confirms the rest of "LeadPrompt" to 22 letters.
                                    case 76:
                                        if (matchPrefix("ConfigService", "callToActionLeadPrompt", 13)) {
                                            switch (nextChar()) {
                                            // 83 is 'S'. SignIn and Subscribe part at the very
                                            // next letter, 'i' (105) or 'u' (117), so a bare
                                            // switch follows with no prefix check in between.
                                            case 83:
                                                switch (nextChar()) {
                                                case 105:
                                                    // 24 is the 22 letters of "callToActionLeadPrompt"
                                                    // plus "Si".
                                                    if (matchPrefix("ConfigService", "callToActionLeadPromptSignIn", 24)) {
                                                        switch (nextChar()) {
                                                        // After "callToActionLeadPromptSignIn" (28 letters)
                                                        // there are three keys: 'N' for NoSub (29), 'B' (66)
                                                        // for BoldSubstring (29), or a quote for the key
                                                        // itself.
                                                        case 78:
                                                            if (matchKey("ConfigService", "callToActionLeadPromptSignInNoSub", 29)) {
                                                                account.callToActionLeadPromptSignInNoSub = readString();
                                                            }
                                                            break;
                                                        case 66:
                                                            // The BoldSubstring key has its own NoSub twin,
                                                            // hence another level. 42 is the 41 letters of
                                                            // "callToActionLeadPromptSignInBoldSubstring" plus
                                                            // 'N'.
                                                            if (matchPrefix("ConfigService", "callToActionLeadPromptSignInBoldSubstring", 29)) {
                                                                switch (nextChar()) {
                                                                case 78:
                                                                    if (matchKey("ConfigService", "callToActionLeadPromptSignInBoldSubstringNoSub", 42)) {
                                                                        account.callToActionLeadPromptSignInBoldSubstringNoSub = readString();
                                                                    }
                                                                    break;
                                                                case 34:
                                                                    if (matchKeyEnd()) {
                                                                        account.callToActionLeadPromptSignInBoldSubstring = readString();
                                                                    }
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("ConfigService", "callToActionLeadPromptSignInBoldSubstring");
                                                                    break;
                                                                }
                                                            }
                                                            break;
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                account.callToActionLeadPromptSignIn = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigService", "callToActionLeadPromptSignIn");
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                case 117:
                                                    // Same shape as SignIn, with lengths shifted by the
                                                    // three extra letters of "Subscribe". 32 is 31 plus
                                                    // one letter, and 45 is 44 plus 'N'.
                                                    if (matchPrefix("ConfigService", "callToActionLeadPromptSubscribe", 24)) {
                                                        switch (nextChar()) {
                                                        case 78:
                                                            if (matchKey("ConfigService", "callToActionLeadPromptSubscribeNoSub", 32)) {
                                                                account.callToActionLeadPromptSubscribeNoSub = readString();
                                                            }
                                                            break;
                                                        case 66:
                                                            if (matchPrefix("ConfigService", "callToActionLeadPromptSubscribeBoldSubstring", 32)) {
                                                                switch (nextChar()) {
                                                                case 78:
                                                                    if (matchKey("ConfigService", "callToActionLeadPromptSubscribeBoldSubstringNoSub", 45)) {
                                                                        account.callToActionLeadPromptSubscribeBoldSubstringNoSub = readString();
                                                                    }
                                                                    break;
                                                                case 34:
                                                                    if (matchKeyEnd()) {
                                                                        account.callToActionLeadPromptSubscribeBoldSubstring = readString();
                                                                    }
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("ConfigService", "callToActionLeadPromptSubscribeBoldSubstring");
                                                                    break;
                                                                }
                                                            }
                                                            break;
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                account.callToActionLeadPromptSubscribe = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigService", "callToActionLeadPromptSubscribe");
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigService", "callToActionLeadPromptS");
                                                    break;
                                                }
                                                break;
                                            case 85:
                                                // 85 is 'U'. 23 is 22 plus 'U'. The Upgrade group
                                                // has the same three-way split as SignIn and
                                                // Subscribe.
                                                if (matchPrefix("ConfigService", "callToActionLeadPromptUpgrade", 23)) {
                                                    switch (nextChar()) {
                                                    case 78:
                                                        if (matchKey("ConfigService", "callToActionLeadPromptUpgradeNoSub", 30)) {
                                                            account.callToActionLeadPromptUpgradeNoSub = readString();
                                                        }
                                                        break;
                                                    case 66:
                                                        if (matchPrefix("ConfigService", "callToActionLeadPromptUpgradeBoldSubstring", 30)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionLeadPromptUpgradeBoldSubstringNoSub", 43)) {
                                                                    account.callToActionLeadPromptUpgradeBoldSubstringNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionLeadPromptUpgradeBoldSubstring = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionLeadPromptUpgradeBoldSubstring");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            account.callToActionLeadPromptUpgrade = readString();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionLeadPromptUpgrade");
                                                        break;
                                                    }
                                                }
                                                break;
                                            case 87:
                                                // 87 is 'W'. This group has no NoSub variant, so
                                                // only 'B' or a closing quote is accepted after the
                                                // 36-letter name. 37 is 36 plus 'B'.
                                                if (matchPrefix("ConfigService", "callToActionLeadPromptWantFullAccess", 23)) {
                                                    switch (nextChar()) {
                                                    case 66:
                                                        if (matchKey("ConfigService", "callToActionLeadPromptWantFullAccessBoldSubstring", 37)) {
                                                            account.callToActionLeadPromptWantFullAccessBoldSubstring = readString();
                                                        }
                                                        break;
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            account.callToActionLeadPromptWantFullAccess = readString();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionLeadPromptWantFullAccess");
                                                        break;
                                                    }
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigService", "callToActionLeadPrompt");
                                                break;
                                            }
                                        }
                                        break;
                                    case 83:
                                        // The prefix runs through "For" (30 letters), where Tablet
                                        // ('T', 84) and Smartphone ('S', 83) part.
                                        if (matchPrefix("ConfigService", "callToActionSubscribePromptFor", 13)) {
                                            switch (nextChar()) {
                                            case 84:
                                                // 31 is the 30 letters of
                                                // "callToActionSubscribePromptFor" plus 'T'.
                                                if (matchPrefix("ConfigService", "callToActionSubscribePromptForTablet", 31)) {
                                                    switch (nextChar()) {
                                                    // 65 is 'A' and 78 is 'N'. 37 is the 36 letters of
                                                    // "callToActionSubscribePromptForTablet" plus that
                                                    // capital.
                                                    case 65:
                                                        if (matchPrefix("ConfigService", "callToActionSubscribePromptForTabletAuthenticated", 37)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionSubscribePromptForTabletAuthenticatedNoSub", 50)) {
                                                                    account.callToActionSubscribePromptForTabletAuthenticatedNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionSubscribePromptForTabletAuthenticated = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionSubscribePromptForTabletAuthenticated");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    case 78:
                                                        if (matchPrefix("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticated", 37)) {
                                                            switch (nextChar()) {
                                                            // Here 'N' means NoSub, while one level up 'N' meant
                                                            // NonAuthenticated. The same code has a different
                                                            // meaning at each depth. 53 is the 52 letters of the
                                                            // NonAuthenticated key plus 'N'.
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticatedNoSub", 53)) {
                                                                    account.callToActionSubscribePromptForTabletNonAuthenticatedNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionSubscribePromptForTabletNonAuthenticated = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticated");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionSubscribePromptForTablet");
                                                        break;
                                                    }
                                                }
                                                break;
                                            case 83:
                                                // 31 is 30 plus 'S'. The Smartphone counts run four
                                                // above their Tablet twins because "Smartphone" is
                                                // four letters longer: 41 against 37, 54 against 50,
                                                // 57 against 53.
                                                if (matchPrefix("ConfigService", "callToActionSubscribePromptForSmartphone", 31)) {
                                                    switch (nextChar()) {
                                                    case 65:
                                                        if (matchPrefix("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticated", 41)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticatedNoSub", 54)) {
                                                                    account.callToActionSubscribePromptForSmartphoneAuthenticatedNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionSubscribePromptForSmartphoneAuthenticated = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticated");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    case 78:
                                                        if (matchPrefix("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticated", 41)) {
                                                            switch (nextChar()) {
                                                            case 78:
                                                                if (matchKey("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub", 57)) {
                                                                    account.callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub = readString();
                                                                }
                                                                break;
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    account.callToActionSubscribePromptForSmartphoneNonAuthenticated = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticated");
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionSubscribePromptForSmartphone");
                                                        break;
                                                    }
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigService", "callToActionSubscribePromptFor");
                                                break;
                                            }
                                        }
                                        break;
                                    case 85:
                                        // 13 is "callToAction" plus 'U'. The prefix confirms up to
                                        // "For", 28 letters.
                                        if (matchPrefix("ConfigService", "callToActionUpgradePromptFor", 13)) {
                                            switch (nextChar()) {
                                            case 84:
                                                // 29 is 28 plus 'T'. After Tablet, 'N' starts the
                                                // NoSub key (35 = 34 + 1) and a quote ends the plain
                                                // key.
                                                if (matchPrefix("ConfigService", "callToActionUpgradePromptForTablet", 29)) {
                                                    switch (nextChar()) {
                                                    case 78:
                                                        if (matchKey("ConfigService", "callToActionUpgradePromptForTabletNoSub", 35)) {
                                                            account.callToActionUpgradePromptForTabletNoSub = readString();
                                                        }
                                                        break;
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            account.callToActionUpgradePromptForTablet = readString();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionUpgradePromptForTablet");
                                                        break;
                                                    }
                                                }
                                                break;
                                            case 83:
                                                // 29 is 28 plus 'S'. 39 is the 38 letters of
                                                // "callToActionUpgradePromptForSmartphone" plus 'N'.
                                                if (matchPrefix("ConfigService", "callToActionUpgradePromptForSmartphone", 29)) {
                                                    switch (nextChar()) {
                                                    case 78:
                                                        if (matchKey("ConfigService", "callToActionUpgradePromptForSmartphoneNoSub", 39)) {
                                                            account.callToActionUpgradePromptForSmartphoneNoSub = readString();
                                                        }
                                                        break;
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            account.callToActionUpgradePromptForSmartphone = readString();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigService", "callToActionUpgradePromptForSmartphone");
                                                        break;
                                                    }
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigService", "callToActionUpgradePromptFor");
                                                break;
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "callToAction");
                                        break;
                                    }
                                }
                                break;
                            // 110 is 'n'. After "can" the capital picks the key: 'C' (67), 'R'
                            // (82) or 'S' (83). 4 counts "can" plus that capital.
                            case 110:
                                switch (nextChar()) {
                                case 67:
                                    if (matchKey("ConfigService", "canCompose", 4)) {
                                        account.canCompose = readBoolean();
                                    }
                                    break;
                                case 82:
                                    if (matchKey("ConfigService", "canRead", 4)) {
                                        account.canRead = readBoolean();
                                    }
                                    break;
                                case 83:
                                    if (matchKey("ConfigService", "canShare", 4)) {
                                        account.canShare = readBoolean();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "can");
                                    break;
                                }
                                break;
                            // Reached for keys starting "ca" whose third letter is neither 'l' nor
                            // 'n'.
                            default:
                                skipUnknownKey("ConfigService", "ca");
                                break;
                            }
                            break;
                        // 111 is 'o'. Only one known key starts "co", so 2 consumed letters hand
                        // the rest to matchKey.
                        case 111:
                            if (matchKey("ConfigService", "contentDomainURLs", 2)) {
                                account.contentDomainURLs = readStringList();
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "c");
                            break;
                        }
                        break;
                    // 100 is 'd'. "de" splits on 's' (115) or 'f' (102), and "di" leads to the
                    // display keys.
                    case 100:
                        switch (nextChar()) {
                        case 101:
                            switch (nextChar()) {
                            case 115:
                                if (matchKey("ConfigService", "description", 3)) {
                                    account.description = readString();
                                }
                                break;
                            case 102:
                                if (matchKey("ConfigService", "defaultShareTextEnabled", 3)) {
                                    account.defaultShareTextEnabled = readBoolean();
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "de");
                                break;
                            }
                            break;
                        case 105:
                            // 105 is 'i'. 2 is "di", and the prefix confirms "display". 'N' (78)
                            // and 'U' (85) then each pick one key, with 8 consumed.
                            if (matchPrefix("ConfigService", "display", 2)) {
                                switch (nextChar()) {
                                case 78:
                                    if (matchKey("ConfigService", "displayNameKey", 8)) {
                                        account.displayNameKey = readString();
                                    }
                                    break;
                                case 85:
                                    if (matchKey("ConfigService", "displayUserNameInAvatarPopOver", 8)) {
                                        account.displayUserNameInAvatarPopOver = readBoolean();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "display");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "d");
                            break;
                        }
                        break;
                    // 102 is 'f'. Both follow keys share "followA", so one prefix check covers it
                    // from 1 consumed letter.
                    case 102:
                        if (matchPrefix("ConfigService", "followA", 1)) {
                            switch (nextChar()) {
                            // 99 is 'c' and 108 is 'l'. 8 counts "followA" plus that letter.
                            case 99:
                                if (matchKey("ConfigService", "followActionType", 8)) {
                                    account.followActionType = readString();
                                }
                                break;
                            case 108:
                                if (matchPrefix("ConfigService", "followAlertTitle", 8)) {
                                    switch (nextChar()) {
                                    // 75 is 'K'. 17 is the 16 letters of "followAlertTitle" plus
                                    // 'K'. A quote instead ends the shorter key.
                                    case 75:
                                        if (matchKey("ConfigService", "followAlertTitleKey", 17)) {
                                            account.followAlertTitleKey = readString();
                                        }
                                        break;
                                    case 34:
                                        if (matchKeyEnd()) {
                                            account.followAlertTitle = readString();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "followAlertTitle");
                                        break;
                                    }
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "followA");
                                break;
                            }
                        }
                        break;
                    // 104 is 'h'. "ha" has one key, and "hi" leads to the hide* booleans.
                    case 104:
                        switch (nextChar()) {
                        case 97:
                            if (matchKey("ConfigService", "hasCustomItemTerm", 2)) {
                                account.hasCustomItemTerm = readBoolean();
                            }
                            break;
                        case 105:
                            if (matchPrefix("ConfigService", "hide", 2)) {
                                switch (nextChar()) {
                                // 76 'L', 84 'T' and 83 'S' each pick one key. 5 counts "hide"
                                // plus the capital.
                                case 76:
                                    if (matchKey("ConfigService", "hideLikesInSocialCard", 5)) {
                                        account.hideLikesInSocialCard = readBoolean();
                                    }
                                    break;
                                case 84:
                                    if (matchKey("ConfigService", "hideTableSubTitlesInSocialCard", 5)) {
                                        account.hideTableSubTitlesInSocialCard = readBoolean();
                                    }
                                    break;
                                case 83:
                                    if (matchKey("ConfigService", "hideSharedByPrefix", 5)) {
                                        account.hideSharedByPrefix = readBoolean();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "hide");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "h");
                            break;
                        }
                        break;
                    // 105 is 'i'. "id", "is" and "ic" part at the second letter.
                    case 105:
                        switch (nextChar()) {
                        case 100:
                            // 2 is both letters of "id", so no letters of the name remain to
                            // compare.
                            if (matchKey("ConfigService", "id", 2)) {
                                account.name = readString();
                            }
                            break;
                        case 115:
                            // 83 is 'S' and 70 is 'F'. 3 counts "is" plus the capital.
                            switch (nextChar()) {
                            case 83:
                                if (matchKey("ConfigService", "isSubscriptionService", 3)) {
                                    account.isSubscriptionService = readBoolean();
                                }
                                break;
                            case 70:
                                if (matchKey("ConfigService", "isFavicon", 3)) {
                                    account.isFavicon = readBoolean();
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "is");
                                break;
                            }
                            break;
                        case 99:
                            if (matchPrefix("ConfigService", "icon", 2)) {
                                // After "icon" the next character is a size digit, 'A' or a quote.
                                // 51, 50, 49, 57, 54 and 52 are the digits '3', '2', '1', '9', '6'
                                // and '4'. 65 is 'A', and 34 ends the key as plain "icon".
                                switch (nextChar()) {
                                case 51:
                                    // 5 is "icon" plus '3'. The prefix check confirms the '2'.
                                    if (matchPrefix("ConfigService", "icon32", 5)) {
                                        switch (nextChar()) {
                                        // 71 'G', 79 'O' and 85 'U' choose Gray, Opaque or plain.
                                        // 7 counts "icon32" plus that capital.
                                        case 71:
                                            if (matchKey("ConfigService", "icon32GrayURL", 7)) {
                                                account.icon32GrayURL = readString();
                                            }
                                            break;
                                        case 79:
                                            if (matchKey("ConfigService", "icon32OpaqueURL", 7)) {
                                                account.icon32OpaqueURL = readString();
                                            }
                                            break;
                                        case 85:
                                            if (matchKey("ConfigService", "icon32URL", 7)) {
                                                account.icon32URL = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "icon32");
                                            break;
                                        }
                                    }
                                    break;
                                case 65:
                                    // 5 counts "icon" plus 'A'. Only one key starts "iconA".
                                    if (matchKey("ConfigService", "iconAttributionGrayURL", 5)) {
                                        account.iconAttributionGrayURL = readString();
                                    }
                                    break;
                                case 50:
                                    if (matchPrefix("ConfigService", "icon24", 5)) {
                                        switch (nextChar()) {
                                        case 85:
                                            if (matchKey("ConfigService", "icon24URL", 7)) {
                                                account.icon24URL = readString();
                                            }
                                            break;
                                        case 79:
                                            if (matchKey("ConfigService", "icon24OpaqueURL", 7)) {
                                                account.icon24OpaqueURL = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "icon24");
                                            break;
                                        }
                                    }
                                    break;
                                case 49:
                                    // '1' begins both "icon16" and "icon128", so the second digit
                                    // is read by a switch: '6' (54) or '2' (50).
                                    switch (nextChar()) {
                                    case 54:
                                        // Both digits were consumed by switches, so no prefix
                                        // check is needed. 7 counts "icon16" plus 'O' or 'U'.
                                        switch (nextChar()) {
                                        case 79:
                                            if (matchKey("ConfigService", "icon16OpaqueURL", 7)) {
                                                account.icon16OpaqueURL = readString();
                                            }
                                            break;
                                        case 85:
                                            if (matchKey("ConfigService", "icon16URL", 7)) {
                                                account.icon16URL = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "icon16");
                                            break;
                                        }
                                        break;
                                    case 50:
                                        // 6 covers "icon12", so the prefix check confirms the '8'.
                                        // The keys below use 8: the seven letters of "icon128"
                                        // plus the capital.
                                        if (matchPrefix("ConfigService", "icon128", 6)) {
                                            switch (nextChar()) {
                                            case 85:
                                                if (matchKey("ConfigService", "icon128URL", 8)) {
                                                    account.icon128URL = readString();
                                                }
                                                break;
                                            case 79:
                                                if (matchKey("ConfigService", "icon128OpaqueURL", 8)) {
                                                    account.icon128OpaqueURL = readString();
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigService", "icon128");
                                                break;
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "icon1");
                                        break;
                                    }
                                    break;
                                case 57:
                                    // 57 is '9'. The 96 and 48 groups also have an Action URL
                                    // ('A', 65) besides Gray, Opaque and plain.
                                    if (matchPrefix("ConfigService", "icon96", 5)) {
                                        switch (nextChar()) {
                                        case 65:
                                            if (matchKey("ConfigService", "icon96ActionURL", 7)) {
                                                account.icon96ActionURL = readString();
                                            }
                                            break;
                                        case 71:
                                            if (matchKey("ConfigService", "icon96GrayURL", 7)) {
                                                account.icon96GrayURL = readString();
                                            }
                                            break;
                                        case 79:
                                            if (matchKey("ConfigService", "icon96OpaqueURL", 7)) {
                                                account.icon96OpaqueURL = readString();
                                            }
                                            break;
                                        case 85:
                                            if (matchKey("ConfigService", "icon96URL", 7)) {
                                                account.icon96URL = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "icon96");
                                            break;
                                        }
                                    }
                                    break;
                                case 54:
                                    // 54 is '6'. 5 is "icon" plus '6', and 7 again counts six
                                    // characters plus the capital.
                                    if (matchPrefix("ConfigService", "icon64", 5)) {
                                        switch (nextChar()) {
                                        case 71:
                                            if (matchKey("ConfigService", "icon64GrayURL", 7)) {
                                                account.icon64GrayURL = readString();
                                            }
                                            break;
                                        case 79:
                                            if (matchKey("ConfigService", "icon64OpaqueURL", 7)) {
                                                account.icon64OpaqueURL = readString();
                                            }
                                            break;
                                        case 85:
                                            if (matchKey("ConfigService", "icon64URL", 7)) {
                                                account.icon64URL = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "icon64");
                                            break;
                                        }
                                    }
                                    break;
                                case 52:
                                    // 52 is '4'. Same layout as the 96 group.
                                    if (matchPrefix("ConfigService", "icon48", 5)) {
                                        switch (nextChar()) {
                                        case 65:
                                            if (matchKey("ConfigService", "icon48ActionURL", 7)) {
                                                account.icon48ActionURL = readString();
                                            }
                                            break;
                                        case 71:
                                            if (matchKey("ConfigService", "icon48GrayURL", 7)) {
                                                account.icon48GrayURL = readString();
                                            }
                                            break;
                                        case 79:
                                            if (matchKey("ConfigService", "icon48OpaqueURL", 7)) {
                                                account.icon48OpaqueURL = readString();
                                            }
                                            break;
                                        case 85:
                                            if (matchKey("ConfigService", "icon48URL", 7)) {
                                                account.icon48URL = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "icon48");
                                            break;
                                        }
                                    }
                                    break;
                                // A quote right after "icon" selects the key "icon" itself rather
                                // than any sized variant.
                                case 34:
                                    if (matchKeyEnd()) {
                                        account.icon = readString();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "icon");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "i");
                            break;
                        }
                        break;
                    // 108 is 'l'. "li" leads to the like* keys and "lo" to the login page sizes.
                    case 108:
                        switch (nextChar()) {
                        case 105:
                            if (matchPrefix("ConfigService", "like", 2)) {
                                switch (nextChar()) {
                                // 65 is 'A'. likeAlertTitleKey and likeActionType part at the
                                // letter after "likeA": 'l' (108) or 'c' (99). 6 counts "likeA"
                                // plus that letter.
                                case 65:
                                    switch (nextChar()) {
                                    case 108:
                                        if (matchKey("ConfigService", "likeAlertTitleKey", 6)) {
                                            account.likeAlertTitleKey = readString();
                                        }
                                        break;
                                    case 99:
                                        if (matchKey("ConfigService", "likeActionType", 6)) {
                                            account.likeActionType = readString();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "likeA");
                                        break;
                                    }
                                    break;
                                case 73:
                                    // 73 is 'I'. 5 is "like" plus 'I'.
                                    if (matchKey("ConfigService", "likeIconStyle", 5)) {
                                        account.likeIconStyle = readString();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "like");
                                    break;
                                }
                            }
                            break;
                        case 111:
                            // The prefix check runs from "lo" through "loginPageTablet", 15
                            // letters.
                            if (matchPrefix("ConfigService", "loginPageTablet", 2)) {
                                switch (nextChar()) {
                                case 76:
                                    // 76 is 'L' and 80 is 'P'. 16 is 15 plus that capital. After
                                    // the orientation, 'H' (72) or 'W' (87) picks height or width.
                                    if (matchPrefix("ConfigService", "loginPageTabletLandscape", 16)) {
                                        switch (nextChar()) {
                                        case 72:
                                            // 25 is the 24 letters of "loginPageTabletLandscape"
                                            // plus 'H'. Dimensions are read as int.
                                            if (matchKey("ConfigService", "loginPageTabletLandscapeHeight", 25)) {
                                                account.loginPageTabletLandscapeHeight = readInt();
                                            }
                                            break;
                                        case 87:
                                            if (matchKey("ConfigService", "loginPageTabletLandscapeWidth", 25)) {
                                                account.loginPageTabletLandscapeWidth = readInt();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "loginPageTabletLandscape");
                                            break;
                                        }
                                    }
                                    break;
                                case 80:
                                    if (matchPrefix("ConfigService", "loginPageTabletPortrait", 16)) {
                                        switch (nextChar()) {
                                        case 72:
                                            // 24 is the 23 letters of "loginPageTabletPortrait"
                                            // plus 'H', one less than Landscape.
                                            if (matchKey("ConfigService", "loginPageTabletPortraitHeight", 24)) {
                                                account.loginPageTabletPortraitHeight = readInt();
                                            }
                                            break;
                                        case 87:
                                            if (matchKey("ConfigService", "loginPageTabletPortraitWidth", 24)) {
                                                account.loginPageTabletPortraitWidth = readInt();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "loginPageTabletPortrait");
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "loginPageTablet");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "l");
                            break;
                        }
                        break;
                    // 109 is 'm'. "me" leads to metering, and "mi" to minVersion.
                    case 109:
                        switch (nextChar()) {
                        case 101:
                            if (matchPrefix("ConfigService", "metering", 2)) {
                                switch (nextChar()) {
                                // 82 is 'R'. Two keys start "meteringR", parting at 'o' (111) or
                                // 'e' (101). 10 counts "meteringR" plus that letter.
                                case 82:
                                    switch (nextChar()) {
                                    case 111:
                                        if (matchKey("ConfigService", "meteringRoadblockBackgroundUrl", 10)) {
                                            account.meteringRoadblockBackgroundUrl = readString();
                                        }
                                        break;
                                    case 101:
                                        if (matchKey("ConfigService", "meteringReadArticleExpirationTime", 10)) {
                                            // This value is read as a long, while the metering
                                            // counts below are read as int.
                                            account.meteringReadArticleExpirationTime = readLong();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "meteringR");
                                        break;
                                    }
                                    break;
                                // 73 'I', 77 'M', 85 'U' and 84 'T' each pick one key. 9 is
                                // "metering" plus the capital.
                                case 73:
                                    if (matchKey("ConfigService", "meteringInterstitialBackgroundUrl", 9)) {
                                        account.meteringInterstitialBackgroundUrl = readString();
                                    }
                                    break;
                                case 77:
                                    if (matchKey("ConfigService", "meteringMaxArticleCountPerSession", 9)) {
                                        account.meteringMaxArticleCountPerSession = readInt();
                                    }
                                    break;
                                case 85:
                                    if (matchKey("ConfigService", "meteringUnitsPerSession", 9)) {
                                        account.meteringUnitsPerSession = readInt();
                                    }
                                    break;
                                case 84:
                                    if (matchKey("ConfigService", "meteringTimeUnit", 9)) {
                                        account.meteringTimeUnit = readString();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "metering");
                                    break;
                                }
                            }
                            break;
                        case 105:
                            // 2 covers "mi". minVersion is read as an int.
                            if (matchKey("ConfigService", "minVersion", 2)) {
                                account.minVersion = readInt();
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "m");
                            break;
                        }
                        break;
                    case 110:
                        // 110 is 'n'. Only one known key starts with 'n', so 1 consumed letter
                        // hands the rest to matchKey.
                        if (matchKey("ConfigService", "newestCommentsFirst", 1)) {
                            account.newestCommentsFirst = readBoolean();
                        }
                        break;
                    // 115 is 's'. The second letter splits six ways: 'c', 'e', 'u', 'h' (104), 'i'
                    // and 't'.
                    case 115:
                        switch (nextChar()) {
                        case 99:
                            if (matchKey("ConfigService", "scaleToFitLoginPage", 2)) {
                                account.scaleToFitLoginPage = readBoolean();
                            }
                            break;
                        case 101:
                            // "se" parts at the third letter: 'c' (99), 't' (116) or 'r' (114). 3
                            // counts "se" plus that letter.
                            switch (nextChar()) {
                            case 99:
                                if (matchKey("ConfigService", "secondaryShareButtonTitleKey", 3)) {
                                    account.secondaryShareButtonTitleKey = readString();
                                }
                                break;
                            case 116:
                                if (matchKey("ConfigService", "settings", 3)) {
                                    // The value under "settings" is a nested structure, read by
                                    // its own method rather than as a string.
                                    account.settings = readConfigServiceSettings();
                                }
                                break;
                            case 114:
                                if (matchPrefix("ConfigService", "serviceLoginDescription", 3)) {
                                    switch (nextChar()) {
                                    case 75:
                                        // 75 is 'K'. 24 is the 23 letters of
                                        // "serviceLoginDescription" plus 'K'. A quote instead
                                        // selects the shorter key.
                                        if (matchKey("ConfigService", "serviceLoginDescriptionKey", 24)) {
                                            account.serviceLoginDescriptionKey = readString();
                                        }
                                        break;
                                    case 34:
                                        if (matchKeyEnd()) {
                                            account.serviceLoginDescription = readString();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "serviceLoginDescription");
                                        break;
                                    }
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "se");
                                break;
                            }
                            break;
                        case 117:
                            // "su" parts on 'b' (98) for subsectionMethodName or 'p' (112) for the
                            // supports* booleans.
                            switch (nextChar()) {
                            case 98:
                                if (matchKey("ConfigService", "subsectionMethodName", 3)) {
                                    account.feedUrl = readString();
                                }
                                break;
                            case 112:
                                if (matchPrefix("ConfigService", "supports", 3)) {
                                    // After "supports" the capital picks the key: 'M', 'L', 'U',
                                    // 'S', 'P' (80), 'C' or 'F' (70). 9 counts "supports" plus
                                    // that capital.
                                    switch (nextChar()) {
                                    case 77:
                                        if (matchKey("ConfigService", "supportsMultipleSelectedShareTargets", 9)) {
                                            account.supportsMultipleSelectedShareTargets = readBoolean();
                                        }
                                        break;
                                    case 76:
                                        if (matchKey("ConfigService", "supportsLike", 9)) {
                                            account.supportsLike = readBoolean();
                                        }
                                        break;
                                    case 85:
                                        // 'U' starts two keys, so "supportsUn" is confirmed and
                                        // the next letter, 'l' or 'r', decides. 11 counts
                                        // "supportsUn" plus that letter.
                                        if (matchPrefix("ConfigService", "supportsUn", 9)) {
                                            switch (nextChar()) {
                                            case 108:
                                                if (matchKey("ConfigService", "supportsUnlike", 11)) {
                                                    account.supportsUnlike = readBoolean();
                                                }
                                                break;
                                            case 114:
                                                if (matchKey("ConfigService", "supportsUnreadCounts", 11)) {
                                                    account.supportsUnreadCounts = readBoolean();
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigService", "supportsUn");
                                                break;
                                            }
                                        }
                                        break;
                                    case 83:
                                        if (matchKey("ConfigService", "supportsShareTargets", 9)) {
                                            account.supportsShareTargets = readBoolean();
                                        }
                                        break;
                                    case 80:
                                        if (matchKey("ConfigService", "supportsProfilePopOverShowAuthorSectionAction", 9)) {
                                            account.supportsProfilePopOverShowAuthorSectionAction = readBoolean();
                                        }
                                        break;
                                    case 67:
                                        if (matchKey("ConfigService", "supportsComposition", 9)) {
                                            account.supportsComposition = readBoolean();
                                        }
                                        break;
                                    case 70:
                                        if (matchKey("ConfigService", "supportsFollow", 9)) {
                                            account.supportsFollow = readBoolean();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "supports");
                                        break;
                                    }
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "su");
                                break;
                            }
                            break;
                        case 104:
                            // "sh" parts on 'o' (111) for the show* keys or 'a' (97) for the
                            // share* keys.
                            switch (nextChar()) {
                            case 111:
                                if (matchPrefix("ConfigService", "show", 3)) {
                                    // 65 'A', 77 'M', 85 'U' and 83 'S' each pick one key. 5
                                    // counts "show" plus the capital.
                                    switch (nextChar()) {
                                    case 65:
                                        if (matchKey("ConfigService", "showAuthorSectionTitleKey", 5)) {
                                            account.showAuthorSectionTitleKey = readString();
                                        }
                                        break;
                                    case 77:
                                        if (matchKey("ConfigService", "showMastheadDrillDownInSubsections", 5)) {
                                            account.showMastheadDrillDownInSubsections = readBoolean();
                                        }
                                        break;
                                    case 85:
                                        if (matchKey("ConfigService", "showUserNamesInLikeString", 5)) {
                                            account.showUserNamesInLikeString = readBoolean();
                                        }
                                        break;
                                    case 83:
                                        if (matchKey("ConfigService", "showSignIn", 5)) {
                                            account.showSignIn = readBoolean();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "show");
                                        break;
                                    }
                                }
                                break;
                            case 97:
                                if (matchPrefix("ConfigService", "share", 3)) {
                                    // 80 'P', 66 'B' and 65 'A' each pick one key with 6 consumed.
                                    // 'I' (73) starts two keys and needs one more letter.
                                    switch (nextChar()) {
                                    case 80:
                                        if (matchKey("ConfigService", "sharePictureShouldAttributeAuthor", 6)) {
                                            account.sharePictureShouldAttributeAuthor = readBoolean();
                                        }
                                        break;
                                    case 66:
                                        if (matchKey("ConfigService", "shareButtonTitleKey", 6)) {
                                            account.shareButtonTitleKey = readString();
                                        }
                                        break;
                                    case 73:
                                        // 99 is 'c' and 116 is 't'. 7 counts "shareI" plus that
                                        // letter.
                                        switch (nextChar()) {
                                        case 99:
                                            if (matchKey("ConfigService", "shareIconStyle", 7)) {
                                                account.shareIconStyle = readString();
                                            }
                                            break;
                                        case 116:
                                            if (matchKey("ConfigService", "shareItemPlaceholderStringKey", 7)) {
                                                account.shareItemPlaceholderStringKey = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "shareI");
                                            break;
                                        }
                                        break;
                                    case 65:
                                        if (matchKey("ConfigService", "shareActionType", 6)) {
                                            account.shareActionType = readString();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigService", "share");
                                        break;
                                    }
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "sh");
                                break;
                            }
                            break;
                        case 105:
                            // 2 covers "si". 'S' (83) and 'G' (71) then pick one key each, with 9
                            // counting "singular" plus the capital.
                            if (matchPrefix("ConfigService", "singular", 2)) {
                                switch (nextChar()) {
                                case 83:
                                    if (matchKey("ConfigService", "singularShareItemStringKey", 9)) {
                                        account.singularShareItemStringKey = readString();
                                    }
                                    break;
                                case 71:
                                    if (matchKey("ConfigService", "singularGenericItemStringKey", 9)) {
                                        account.singularGenericItemStringKey = readString();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "singular");
                                    break;
                                }
                            }
                            break;
                        case 116:
                            // After "state", 'N' (78) leads to the NonAuthenticated keys and 'A'
                            // (65) to the AuthenticatedNon keys. 6 counts "state" plus that
                            // capital.
                            if (matchPrefix("ConfigService", "state", 2)) {
                                switch (nextChar()) {
                                case 78:
                                    if (matchPrefix("ConfigService", "stateNonAuthenticated", 6)) {
                                        // 21 letters of "stateNonAuthenticated" are consumed here.
                                        // 'H' (72) ends at the plain HTML key, while 'S' and 'T'
                                        // open the device groups. Their prefixes start at 22.
                                        switch (nextChar()) {
                                        case 72:
                                            if (matchKey("ConfigService", "stateNonAuthenticatedHTML", 22)) {
                                                account.stateNonAuthenticatedHTML = readString();
                                            }
                                            break;
                                        case 83:
                                            if (matchPrefix("ConfigService", "stateNonAuthenticatedSmartphone", 22)) {
                                                switch (nextChar()) {
                                                // 'H' selects the HTML key and 'N' the NoSubHTML
                                                // key. 32 is the 31 letters of
                                                // "stateNonAuthenticatedSmartphone" plus that
                                                // capital.
                                                case 72:
                                                    if (matchKey("ConfigService", "stateNonAuthenticatedSmartphoneHTML", 32)) {
                                                        account.stateNonAuthenticatedSmartphoneHTML = readString();
                                                    }
                                                    break;
                                                case 78:
                                                    if (matchKey("ConfigService", "stateNonAuthenticatedSmartphoneNoSubHTML", 32)) {
                                                        account.stateNonAuthenticatedSmartphoneNoSubHTML = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigService", "stateNonAuthenticatedSmartphone");
                                                    break;
                                                }
                                            }
                                            break;
                                        case 84:
                                            if (matchPrefix("ConfigService", "stateNonAuthenticatedTablet", 22)) {
                                                switch (nextChar()) {
                                                case 72:
                                                    // 28 is the 27 letters of
                                                    // "stateNonAuthenticatedTablet" plus 'H' or 'N'.
                                                    if (matchKey("ConfigService", "stateNonAuthenticatedTabletHTML", 28)) {
                                                        account.stateNonAuthenticatedTabletHTML = readString();
                                                    }
                                                    break;
                                                case 78:
                                                    if (matchKey("ConfigService", "stateNonAuthenticatedTabletNoSubHTML", 28)) {
                                                        account.stateNonAuthenticatedTabletNoSubHTML = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigService", "stateNonAuthenticatedTablet");
                                                    break;
                                                }
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "stateNonAuthenticated");
                                            break;
                                        }
                                    }
                                    break;
                                case 65:
                                    if (matchPrefix("ConfigService", "stateAuthenticatedNon", 6)) {
                                        // After "stateAuthenticatedNon" (21 letters), 'S' (83)
                                        // leads to Subscriber and 'E' (69) to Entitled. 22 counts
                                        // that capital.
                                        switch (nextChar()) {
                                        case 83:
                                            if (matchPrefix("ConfigService", "stateAuthenticatedNonSubscriber", 22)) {
                                                switch (nextChar()) {
                                                case 84:
                                                    // 32 is the 31 letters of
                                                    // "stateAuthenticatedNonSubscriber" plus 'T'. The
                                                    // keys below use 38, which is 37 plus 'H' or 'N'.
                                                    if (matchPrefix("ConfigService", "stateAuthenticatedNonSubscriberTablet", 32)) {
                                                        switch (nextChar()) {
                                                        case 72:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonSubscriberTabletHTML", 38)) {
                                                                account.stateAuthenticatedNonSubscriberTabletHTML = readString();
                                                            }
                                                            break;
                                                        case 78:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonSubscriberTabletNoSubHTML", 38)) {
                                                                account.stateAuthenticatedNonSubscriberTabletNoSubHTML = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigService", "stateAuthenticatedNonSubscriberTablet");
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                case 83:
                                                    // 42 is the 41 letters of
                                                    // "stateAuthenticatedNonSubscriberSmartphone" plus
                                                    // 'H' or 'N'.
                                                    if (matchPrefix("ConfigService", "stateAuthenticatedNonSubscriberSmartphone", 32)) {
                                                        switch (nextChar()) {
                                                        case 72:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonSubscriberSmartphoneHTML", 42)) {
                                                                account.stateAuthenticatedNonSubscriberSmartphoneHTML = readString();
                                                            }
                                                            break;
                                                        case 78:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonSubscriberSmartphoneNoSubHTML", 42)) {
                                                                account.stateAuthenticatedNonSubscriberSmartphoneNoSubHTML = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigService", "stateAuthenticatedNonSubscriberSmartphone");
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigService", "stateAuthenticatedNonSubscriber");
                                                    break;
                                                }
                                            }
                                            break;
                                        case 69:
                                            if (matchPrefix("ConfigService", "stateAuthenticatedNonEntitled", 22)) {
                                                switch (nextChar()) {
                                                case 84:
                                                    // "Entitled" is two letters shorter than
                                                    // "Subscriber", so the counts run two lower: 30 here
                                                    // and 36 below, against 32 and 38.
                                                    if (matchPrefix("ConfigService", "stateAuthenticatedNonEntitledTablet", 30)) {
                                                        switch (nextChar()) {
                                                        case 78:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonEntitledTabletNoSubHTML", 36)) {
                                                                account.stateAuthenticatedNonEntitledTabletNoSubHTML = readString();
                                                            }
                                                            break;
                                                        case 72:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonEntitledTabletHTML", 36)) {
                                                                account.stateAuthenticatedNonEntitledTabletHTML = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigService", "stateAuthenticatedNonEntitledTablet");
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                case 83:
                                                    // 40 is the 39 letters of
                                                    // "stateAuthenticatedNonEntitledSmartphone" plus 'N'
                                                    // or 'H'.
                                                    if (matchPrefix("ConfigService", "stateAuthenticatedNonEntitledSmartphone", 30)) {
                                                        switch (nextChar()) {
                                                        case 78:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonEntitledSmartphoneNoSubHTML", 40)) {
                                                                account.stateAuthenticatedNonEntitledSmartphoneNoSubHTML = readString();
                                                            }
                                                            break;
                                                        case 72:
                                                            if (matchKey("ConfigService", "stateAuthenticatedNonEntitledSmartphoneHTML", 40)) {
                                                                account.stateAuthenticatedNonEntitledSmartphoneHTML = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigService", "stateAuthenticatedNonEntitledSmartphone");
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigService", "stateAuthenticatedNonEntitled");
                                                    break;
                                                }
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "stateAuthenticatedNon");
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "state");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "s");
                            break;
                        }
                        break;
                    case 116:
                        // 116 is 't'. The second letter picks: 'i' (105) title, 'r' (114)
                        // treatSharesAsComments, or 'o' (111) for the toc* keys.
                        switch (nextChar()) {
                        case 105:
                            if (matchKey("ConfigService", "title", 2)) {
                                account.title = readString();
                            }
                            break;
                        case 114:
                            if (matchKey("ConfigService", "treatSharesAsComments", 2)) {
                                account.treatSharesAsComments = readBoolean();
                            }
                            break;
                        case 111:
                            if (matchPrefix("ConfigService", "tocS", 2)) {
                                // 105 is 'i' and 101 is 'e'. 5 counts "tocS" plus that letter.
                                switch (nextChar()) {
                                case 105:
                                    if (matchKey("ConfigService", "tocSignInTextKey", 5)) {
                                        account.tocSignInTextKey = readString();
                                    }
                                    break;
                                case 101:
                                    if (matchKey("ConfigService", "tocServiceTileColor", 5)) {
                                        account.tocServiceTileColor = readString();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "tocS");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "t");
                            break;
                        }
                        break;
                    // 118 is 'v'. A single key, checked from 1 consumed letter.
                    case 118:
                        if (matchKey("ConfigService", "verifiedImageURL", 1)) {
                            account.verifiedImageURL = readString();
                        }
                        break;
                    // 112 is 'p'. Its position among the cases does not matter, since a switch
                    // selects by value.
                    case 112:
                        switch (nextChar()) {
                        case 114:
                            // "pr" parts on 'o', 'e' or 'i'. 3 counts "pr" plus that letter.
                            switch (nextChar()) {
                            case 111:
                                if (matchKey("ConfigService", "profilePopOverUserNameFormat", 3)) {
                                    account.profilePopOverUserNameFormat = readString();
                                }
                                break;
                            case 101:
                                if (matchKey("ConfigService", "preserveFSSWhenNavigatingSubsections", 3)) {
                                    account.preserveFSSWhenNavigatingSubsections = readBoolean();
                                }
                                break;
                            case 105:
                                if (matchKey("ConfigService", "primaryShareButtonTitleKey", 3)) {
                                    account.primaryShareButtonTitleKey = readString();
                                }
                                break;
                            default:
                                skipUnknownKey("ConfigService", "pr");
                                break;
                            }
                            break;
                        case 97:
                            if (matchPrefix("ConfigService", "pastTense", 2)) {
                                // 76 is 'L' and 83 is 'S'. 10 is "pastTense" (9 letters) plus the
                                // capital.
                                switch (nextChar()) {
                                case 76:
                                    if (matchKey("ConfigService", "pastTenseLikeAlertTitleKey", 10)) {
                                        account.pastTenseLikeAlertTitleKey = readString();
                                    }
                                    break;
                                case 83:
                                    if (matchKey("ConfigService", "pastTenseShareAlertTitleKey", 10)) {
                                        account.thumbnailUrl = readString();
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "pastTense");
                                    break;
                                }
                            }
                            break;
                        case 108:
                            if (matchPrefix("ConfigService", "plural", 2)) {
                                // 71 'G' picks one key with 7 consumed. 'S' starts two keys, so
                                // "pluralShare" is confirmed and 'I' (73) or 'T' (84) decides at
                                // 12.
                                switch (nextChar()) {
                                case 71:
                                    if (matchKey("ConfigService", "pluralGenericItemStringKey", 7)) {
                                        account.pluralGenericItemStringKey = readString();
                                    }
                                    break;
                                case 83:
                                    if (matchPrefix("ConfigService", "pluralShare", 7)) {
                                        switch (nextChar()) {
                                        case 73:
                                            if (matchKey("ConfigService", "pluralShareItemStringKey", 12)) {
                                                account.pluralShareItemStringKey = readString();
                                            }
                                            break;
                                        case 84:
                                            if (matchKey("ConfigService", "pluralShareTargetDisplayNameKey", 12)) {
                                                account.pluralShareTargetDisplayNameKey = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigService", "pluralShare");
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    skipUnknownKey("ConfigService", "plural");
                                    break;
                                }
                            }
                            break;
                        default:
                            skipUnknownKey("ConfigService", "p");
                            break;
                        }
                        break;
                    // 114 is 'r'. A single key, checked from 1 consumed letter.
                    case 114:
                        if (matchKey("ConfigService", "resizeLoginPageToFitWhenKeyboardVisible", 1)) {
                            account.resizeLoginPageToFitWhenKeyboardVisible = readBoolean();
                        }
                        break;
                    // A key whose first letter starts no known key. Only the opening quote has
                    // been consumed, so nothing of a name has been matched.
                    default:
                        skipUnknownKey("ConfigService", "");
                        break;
                    }
                    // Leaves the key switch. The next pass of the loop skips the separator, or
                    // meets the closing brace.
                    break;
                // Any other character between entries is handed to skipValue(). If that
                // returns, the loop continues from whatever character it leaves current.
                default:
                    skipValue();
                    break;
                }
            }
        }
        // Reached only when beginObject() found no object to start, because the loop above exits
        // only through return or an exception.
        return null;
    }

    /**
     * Hand-written streaming parser: each loop reads one value from the current character and
     * dispatches on the field name one character at a time, so no key string is ever built.
     */


    private List<SocialAccount> readServiceEntries() throws IOException {
        // When beginArray reports false the result is null, not an empty list, so callers must
        // handle both null and empty.
        if (!beginArray()) {
            return null;
        }

        List<SocialAccount> l = new ArrayList<>();

        // The only exit is ']', so ending on malformed or truncated input depends on
        // skipValue and the read helpers.
        while (true) {
            switch (current) {
                case ']':
                    nextChar();
                    return l;
                // Commas are handled exactly like whitespace, so missing or repeated commas
                // between elements are accepted.
                case ',':
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    nextChar();
                    break;
                // 'n' is routed to the element parser together with '{', so a null literal entry
                // is parsed there rather than rejected here.
                case 'n':
                case '{':
                    l.add(parseServiceConfig());
                    break;
                default:
                    skipValue();
            }
        }
    }

    private ConfigServiceSetting readConfigServiceSetting() throws IOException {
        if (!beginObject()) {
            return null;
        }

        // Keys absent from the input leave the fields at their defaults; a repeated key overwrites
        // the earlier value.
        ConfigServiceSetting obj = new ConfigServiceSetting();

        while (true) {
            switch (current) {
                case '}':
                    nextChar();
                    return obj;
                case ',':
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    nextChar();
                    break;
                case '"':
                    // Field names are matched character by character
                    switch (nextChar()) {
                        case 'h':
                            // The last argument is how many name characters are already consumed:
                            // 1 after the first letter, 2 after two.
                            if (matchKey("ConfigServiceSetting", "hideSharedByPrefix", 1)) {
                                obj.hideSharedByPrefix = readBoolean();
                            }
                            continue;
                        case 'i':
                            if (matchKey("ConfigServiceSetting", "idioms", 1)) {
                                obj.idioms = readStringList();
                            }
                            continue;
                        case 'k':
                            if (matchKey("ConfigServiceSetting", "key", 1)) {
                                obj.key = readString();
                            }
                            continue;
                        case 'p':
                            if (matchKey("ConfigServiceSetting", "pastTenseShareAlertTitle", 1)) {
                                obj.pastTenseShareAlertTitle = readString();
                            }
                            continue;
                        case 't':
                            // Names starting with 't' only differ at the second character: "ti",
                            // "to", "ty".
                            switch (nextChar()) {
                                case 'i':
                                    if (matchKey("ConfigServiceSetting", "titleKey", 2)) {
                                        obj.titleKey = readString();
                                    }
                                    continue;
                                case 'o':
                                    if (matchKey("ConfigServiceSetting", "tocSignInText", 2)) {
                                        obj.tocSignInText = readString();
                                    }
                                    continue;
                                case 'y':
                                    if (matchKey("ConfigServiceSetting", "type", 2)) {
                                        obj.type = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("ConfigServiceSetting", "t");
                                    break;
                            }
                            continue;
                        case 'v':
                            // "value" is a shared prefix of "values" and "valueTitleKeys"
                            if (matchPrefix("ConfigServiceSetting", "value", 1)) {
                                switch (nextChar()) {
                                    case 's':
                                        // Offset 6 covers "value" (5 characters) plus the 's' or
                                        // 'T' just read.
                                        if (matchKey("ConfigServiceSetting", "values", 6)) {
                                            obj.values = readStringList();
                                        }
                                        continue;
                                    case 'T':
                                        if (matchKey("ConfigServiceSetting", "valueTitleKeys", 6)) {
                                            obj.valueTitleKeys = readStringList();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigServiceSetting", "value");
                                        break;
                                }
                            }
                            continue;
                        default:
                            skipUnknownKey("ConfigServiceSetting", "");
                            break;
                    }
                    break;
                default:
                    skipValue();
            }
        }
    }

    private List<ConfigServiceSetting> readConfigServiceSettings() throws IOException {
        if (!beginArray()) {
            return null;
        }

        List<ConfigServiceSetting> l = new ArrayList<>();

        while (true) {
            switch (current) {
                case ']':
                    nextChar();
                    return l;
                case ',':
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    nextChar();
                    break;
                case 'n':
                case '{':
                    // If readConfigServiceSetting returns null, that null is added to the list as
                    // an element.
                    l.add(readConfigServiceSetting());
                    break;
                default:
                    skipValue();
            }
        }
    }

    /**
     * Entry point; returns null when beginObject reports false, otherwise an AccountGroup holding
     * whichever known keys appeared.
     */
    public final AccountGroup readConfigServices() throws IOException {
        if (!beginObject()) {
            return null;
        }

        AccountGroup obj = new AccountGroup();

        while (true) {
            switch (current) {
                case '}':
                    nextChar();
                    return obj;
                case ',':
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    nextChar();
                    break;
                case '"':
                    switch (nextChar()) {
                        case 'd':
                            if (matchKey("ConfigServices", "description", 1)) {
                                obj.description = readString();
                            }
                            continue;
                        case 'i':
                            // "icon" and "isFavicon" share the 'i' and are told apart by the
                            // second character.
                            switch (nextChar()) {
                                case 'c':
                                    if (matchKey("ConfigServices", "icon", 2)) {
                                        obj.icon = readString();
                                    }
                                    continue;
                                case 's':
                                    if (matchKey("ConfigServices", "isFavicon", 2)) {
                                        obj.isFavicon = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("ConfigServices", "i");
                                    break;
                            }
                            continue;
                        case 'r':
                            // The JSON key "readLaterServices" fills pinnedAccounts, while
                            // "services" fills accounts; the key names do not match the field
                            // names.
                            if (matchKey("ConfigServices", "readLaterServices", 1)) {
                                obj.pinnedAccounts = readServiceEntries();
                            }
                            continue;
                        case 's':
                            if (matchKey("ConfigServices", "services", 1)) {
                                obj.accounts = readServiceEntries();
                            }
                            continue;
                        case 't':
                            if (matchKey("ConfigServices", "title", 1)) {
                                obj.title = readString();
                            }
                            continue;
                        case 'v':
                            if (matchKey("ConfigServices", "version", 1)) {
                                // The JSON key "version" is stored in pageNumber.
                                obj.pageNumber = readInt();
                            }
                            continue;
                        default:
                            skipUnknownKey("ConfigServices", "");
                            break;
                    }
                    break;
                default:
                    skipValue();
            }
        }
    }


    /**
     * Hand-written decoder for the ConfigSetting object. Keys are recognised by a character trie
     * written as nested switches, so no key string is built for a map lookup. At each branch point the
     * code switches on the next key character. A run of characters that every key below that point
     * shares is checked in one matchPrefix call, and the last stretch of a key is checked by
     * matchKey. The integer passed to both calls is always the number of key characters that the
     * enclosing switches have already consumed. Adding a key means finding the first character where
     * it differs from an existing key, adding a case at that level, and recounting every number below
     * it. Key names and the AppConfig fields they fill often differ, so search for the key string, not
     * the field name, to find where a setting is read.
     */

    /**
     * Reads a ConfigSetting object, matching each key one character at a time.
     * Returns null when the input is not at the start of an object.
     */
    public final AppConfig readSettings() throws IOException {
        // Everything depends on beginObject. When it returns false, no members are read.
        if (beginObject()) {
            // The object is filled in place as members arrive and is returned only at '}'. An
            // IOException from any reader call leaves this method, and the partly filled object is
            // dropped.
            AppConfig config = new AppConfig();
            // Members are accepted in any order. A key that appears twice is read twice, and the
            // later value replaces the earlier one, because every branch assigns without checking.
            // A key that never appears leaves its field as the AppConfig constructor set it.
            while (true) {
                // This switches on the character the reader currently stands on. Every path
                // through it has to move the reader forward, or the next pass of this endless loop
                // would see the same character again.
                switch (current) {
                    // Whitespace and commas between members are stepped over one character at a
                    // time. This loop does not check where commas fall.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        // Only the step matters here. The returned character is ignored because
                        // the next pass switches again.
                        nextChar();
                        break;
                    // A quote at member level opens a key. The nextChar call in the switch
                    // below steps past the quote and returns the key's first character. That
                    // character is number one in the consumed-character counts used throughout.
                    case '\"':
                        // Initial characters are case-sensitive. Lower-case 'f' leads only to
                        // forceUpgradeHiddenLauncherIconBuild, while 'F' covers the Flip,
                        // Facebook, Feed, First and Force families. Lower-case 'g', 'i', 's' and
                        // 'v' each start exactly one key.
                        switch (nextChar()) {
                            case 'H':
                                // The second character splits the 'H' keys: 'a' leads to the
                                // HappyUser family, and 'e' to HeartbeatInterval and
                                // HelpURLString.
                                switch (nextChar()) {
                                    case 'a':
                                        // The 2 counts 'H' and 'a', which the two switches have
                                        // already taken. The prefix call checks "ppyUser", so nine
                                        // characters are matched when it returns true, and the
                                        // next nextChar returns the tenth.
                                        if (matchPrefix("ConfigSetting", "HappyUser", 2)) {
                                            // After "HappyUser", the tenth character chooses
                                            // HasOwnLocale ('H') or the Minimum thresholds ('M').
                                            switch (nextChar()) {
                                                case 'H':
                                                    // 10 is the nine characters of "HappyUser" plus the
                                                    // 'H' just switched on, and matchKey checks the
                                                    // remaining "asOwnLocale". A value is read only when
                                                    // the whole key matches, so a partial match such as
                                                    // "HappyUserHas" assigns nothing here.
                                                    if (matchKey("ConfigSetting", "HappyUserHasOwnLocale", 10)) {
                                                        config.enableHttps = readBoolean();
                                                    }
                                                    break;
                                                case 'M':
                                                    // Starting from 10 consumed characters, the prefix
                                                    // call checks "inimum", which leaves 16 matched. The
                                                    // 17th character chooses the threshold kind.
                                                    if (matchPrefix("ConfigSetting", "HappyUserMinimum", 10)) {
                                                        switch (nextChar()) {
                                                            case 'C':
                                                                // 17 is the 16 characters of "HappyUserMinimum" plus
                                                                // 'C'.
                                                                if (matchKey("ConfigSetting", "HappyUserMinimumConnectedServices", 17)) {
                                                                    config.priority = readInt();
                                                                }
                                                                break;
                                                            case 'D':
                                                                // DaysSinceLastCrash and DetailViewsSinceLastCrash
                                                                // both start with 'D', so one more character is
                                                                // needed. That gives 16 + 'D' + 'a' or 'e' = 18
                                                                // consumed.
                                                                switch (nextChar()) {
                                                                    case 'a':
                                                                        if (matchKey("ConfigSetting", "HappyUserMinimumDaysSinceLastCrash", 18)) {
                                                                            config.maxDepth = readInt();
                                                                        }
                                                                        break;
                                                                    case 'e':
                                                                        if (matchKey("ConfigSetting", "HappyUserMinimumDetailViewsSinceLastCrash", 18)) {
                                                                            config.sampleRate = readInt();
                                                                        }
                                                                        break;
                                                                    default:
                                                                        // The prefix passed here includes the 'D' taken by
                                                                        // the switch one level up.
                                                                        skipUnknownKey("ConfigSetting", "HappyUserMinimumD");
                                                                        break;
                                                                }
                                                                break;
                                                            case 'F':
                                                                // 17 is "HappyUserMinimum" plus 'F'.
                                                                if (matchKey("ConfigSetting", "HappyUserMinimumFlipsSinceLastCrash", 17)) {
                                                                    config.qualityPercent = readInt();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "HappyUserMinimum");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "HappyUser");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'e':
                                        switch (nextChar()) {
                                            case 'a':
                                                // 3 is 'H', 'e' and 'a'. The HeartbeatInterval value
                                                // goes into densityScale as a long.
                                                if (matchKey("ConfigSetting", "HeartbeatInterval", 3)) {
                                                    config.densityScale = readLong();
                                                }
                                                break;
                                            case 'l':
                                                // 3 is 'H', 'e' and 'l'. The HelpURLString value
                                                // goes into helpUrl as a string.
                                                if (matchKey("ConfigSetting", "HelpURLString", 3)) {
                                                    config.deviceId = readString();
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigSetting", "He");
                                                break;
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "H");
                                        break;
                                }
                                break;
                            case 'g':
                                // Only 'g' has been consumed, so the count is 1. The map is built
                                // by parseGeoCountryCodeMap and stored in tokenMap.
                                if (matchKey("ConfigSetting", "geoCountryCode", 1)) {
                                    config.tokenMap = parseGeoCountryCodeMap();
                                }
                                break;
                            case 'i':
                                // The idioms, stores and variants keys are all read with
                                // parseConfigEntryMap. They fill overrides, experiments and
                                // variants respectively.
                                if (matchKey("ConfigSetting", "idioms", 1)) {
                                    config.overrides = parseConfigEntryMap();
                                }
                                break;
                            case 's':
                                if (matchKey("ConfigSetting", "stores", 1)) {
                                    config.experiments = parseConfigEntryMap();
                                }
                                break;
                            case 'v':
                                if (matchKey("ConfigSetting", "variants", 1)) {
                                    config.variants = parseConfigEntryMap();
                                }
                                break;
                            case 'A':
                                // The second character splits the 'A' keys into the Ac, Ad, Al, Ap
                                // and Au families.
                                switch (nextChar()) {
                                    case 'c':
                                        // Under "Ac", the third character chooses
                                        // AccountHelpURLString ('c') or the Activ keys ('t').
                                        switch (nextChar()) {
                                            case 'c':
                                                // 3 is 'A', 'c' and 'c'. The account help URL is
                                                // stored in userAgent.
                                                if (matchKey("ConfigSetting", "AccountHelpURLString", 3)) {
                                                    config.userAgent = readString();
                                                }
                                                break;
                                            case 't':
                                                // Activity... and ActiveUser... share "Activ". Three
                                                // characters are consumed, and this call checks
                                                // "iv".
                                                if (matchPrefix("ConfigSetting", "Activ", 3)) {
                                                    switch (nextChar()) {
                                                        case 'i':
                                                            // 6 is "Activ" plus 'i'. The item count is stored as
                                                            // an int in retryDelayMillis.
                                                            if (matchKey("ConfigSetting", "ActivityRequestMaxItemsCount", 6)) {
                                                                config.retryDelayMillis = readInt();
                                                            }
                                                            break;
                                                        case 'e':
                                                            // Continuing from 6, this call checks "User", ending
                                                            // at 10 characters. The 11th chooses Minimum ('M')
                                                            // or HasAccount ('H').
                                                            if (matchPrefix("ConfigSetting", "ActiveUser", 6)) {
                                                                switch (nextChar()) {
                                                                    case 'M':
                                                                        // After this call "ActiveUserMinimum" gives 17
                                                                        // matched characters. The 18th is 'M' for
                                                                        // MagazineCount or 'A' for the AppUses pair.
                                                                        if (matchPrefix("ConfigSetting", "ActiveUserMinimum", 11)) {
                                                                            switch (nextChar()) {
                                                                                case 'M':
                                                                                    if (matchKey("ConfigSetting", "ActiveUserMinimumMagazineCount", 18)) {
                                                                                        config.startIndex = readInt();
                                                                                    }
                                                                                    break;
                                                                                case 'A':
                                                                                    // "ActiveUserMinimumAppUses" is 24 characters. The
                                                                                    // 25th, 'P' or 'L', separates Period from
                                                                                    // LastPeriod, which fill activeUserDays and stepCount.
                                                                                    if (matchPrefix("ConfigSetting", "ActiveUserMinimumAppUses", 18)) {
                                                                                        switch (nextChar()) {
                                                                                            case 'P':
                                                                                                if (matchKey("ConfigSetting", "ActiveUserMinimumAppUsesPeriod", 25)) {
                                                                                                    config.activeUserDays = readInt();
                                                                                                }
                                                                                                break;
                                                                                            case 'L':
                                                                                                if (matchKey("ConfigSetting", "ActiveUserMinimumAppUsesLastPeriod", 25)) {
                                                                                                    config.stepCount = readInt();
                                                                                                }
                                                                                                break;
                                                                                            default:
                                                                                                skipUnknownKey("ConfigSetting", "ActiveUserMinimumAppUses");
                                                                                                break;
                                                                                        }
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    skipUnknownKey("ConfigSetting", "ActiveUserMinimum");
                                                                                    break;
                                                                            }
                                                                        }
                                                                        break;
                                                                    case 'H':
                                                                        // 11 is "ActiveUser" plus 'H'. The HasAccount flag
                                                                        // is stored in showWelcome.
                                                                        if (matchKey("ConfigSetting", "ActiveUserHasAccount", 11)) {
                                                                            config.showWelcome = readBoolean();
                                                                        }
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("ConfigSetting", "ActiveUser");
                                                                        break;
                                                                }
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigSetting", "Activ");
                                                            break;
                                                    }
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigSetting", "Ac");
                                                break;
                                        }
                                        break;
                                    case 'd':
                                        // 'A' and 'd' are consumed and the call checks "vertise",
                                        // for 9 in all. The 10th character is 'R' or 'U'.
                                        if (matchPrefix("ConfigSetting", "Advertise", 2)) {
                                            switch (nextChar()) {
                                                case 'R':
                                                    if (matchKey("ConfigSetting", "AdvertiseReferer", 10)) {
                                                        // AdvertiseReferer fills enableLogging, and
                                                        // AdvertiseUserAgent below fills enableAds. Both are
                                                        // booleans.
                                                        config.enableLogging = readBoolean();
                                                    }
                                                    break;
                                                case 'U':
                                                    if (matchKey("ConfigSetting", "AdvertiseUserAgent", 10)) {
                                                        config.enableAds = readBoolean();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Advertise");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'l':
                                        switch (nextChar()) {
                                            case 'l':
                                                // "Allow" is checked with 3 consumed ('A', 'l',
                                                // 'l'). The sixth character picks one of M, F, S, B
                                                // or R.
                                                if (matchPrefix("ConfigSetting", "Allow", 3)) {
                                                    switch (nextChar()) {
                                                        case 'M':
                                                            if (matchKey("ConfigSetting", "AllowMultiCoreRetinaSnapshots", 6)) {
                                                                // The four single-level Allow keys fill isTablet,
                                                                // offlineMode, enableCrashReports and isMuted, in
                                                                // the order M, F, S, B.
                                                                config.isTablet = readBoolean();
                                                            }
                                                            break;
                                                        case 'F':
                                                            if (matchKey("ConfigSetting", "AllowFourInchRetinaSnapshots", 6)) {
                                                                config.offlineMode = readBoolean();
                                                            }
                                                            break;
                                                        case 'S':
                                                            if (matchKey("ConfigSetting", "AllowSingleCoreFlipmagRetinaSnapshots", 6)) {
                                                                config.enableCrashReports = readBoolean();
                                                            }
                                                            break;
                                                        case 'B':
                                                            if (matchKey("ConfigSetting", "AllowBitmapRegionDecoder", 6)) {
                                                                config.enableAmazon = readBoolean();
                                                            }
                                                            break;
                                                        case 'R':
                                                            // "AllowRetinaPad" is 14 characters. The 15th is 'S'
                                                            // for Snapshots or 'F' for the Flipmag pair.
                                                            if (matchPrefix("ConfigSetting", "AllowRetinaPad", 6)) {
                                                                switch (nextChar()) {
                                                                    case 'S':
                                                                        if (matchKey("ConfigSetting", "AllowRetinaPadSnapshots", 15)) {
                                                                            config.debugMode = readBoolean();
                                                                        }
                                                                        break;
                                                                    case 'F':
                                                                        // "AllowRetinaPadFlipmag" is 21 characters. The 22nd
                                                                        // is 'S' or 'P', filling testMode or verbose.
                                                                        if (matchPrefix("ConfigSetting", "AllowRetinaPadFlipmag", 15)) {
                                                                            switch (nextChar()) {
                                                                                case 'S':
                                                                                    if (matchKey("ConfigSetting", "AllowRetinaPadFlipmagSnapshots", 22)) {
                                                                                        config.testMode = readBoolean();
                                                                                    }
                                                                                    break;
                                                                                case 'P':
                                                                                    if (matchKey("ConfigSetting", "AllowRetinaPadFlipmagPreloadedSnapshots", 22)) {
                                                                                        config.verbose = readBoolean();
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    skipUnknownKey("ConfigSetting", "AllowRetinaPadFlipmag");
                                                                                    break;
                                                                            }
                                                                        }
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("ConfigSetting", "AllowRetinaPad");
                                                                        break;
                                                                }
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigSetting", "Allow");
                                                            break;
                                                    }
                                                }
                                                break;
                                            case 's':
                                                // 3 is 'A', 'l' and 's'. The sample size is read as
                                                // a long into threshold.
                                                if (matchKey("ConfigSetting", "AlsoFlippedUserSampleSize", 3)) {
                                                    config.threshold = readLong();
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigSetting", "Al");
                                                break;
                                        }
                                        break;
                                    case 'p':
                                        // 'A' and 'p' are consumed and the call checks the second
                                        // 'p'. The fourth character picks one of D, I, M, L or U.
                                        if (matchPrefix("ConfigSetting", "App", 2)) {
                                            switch (nextChar()) {
                                                case 'D':
                                                    // This call ends at 14 characters, the length of
                                                    // "AppDownloadURL". The 15th character decides
                                                    // between the bare key and the China variant.
                                                    if (matchPrefix("ConfigSetting", "AppDownloadURL", 4)) {
                                                        switch (nextChar()) {
                                                            // "AppDownloadURL" is itself the start of
                                                            // "AppDownloadURLChina", so the character after the
                                                            // shared fourteen decides which key this is. A
                                                            // closing quote ends the shorter key and 'C'
                                                            // continues the longer one.
                                                            case '\"':
                                                                // With the key already complete, matchKeyEnd is
                                                                // consulted before anything is read, and only when
                                                                // it returns true is host assigned.
                                                                if (matchKeyEnd()) {
                                                                    config.host = readString();
                                                                }
                                                                break;
                                                            case 'C':
                                                                if (matchKey("ConfigSetting", "AppDownloadURLChina", 15)) {
                                                                    config.path = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "AppDownloadURL");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                case 'I':
                                                    // For "AppID", 4 characters are consumed, so only
                                                    // 'D' remains for matchKey. The value goes to
                                                    // scheme.
                                                    if (matchKey("ConfigSetting", "AppID", 4)) {
                                                        config.scheme = readString();
                                                    }
                                                    break;
                                                case 'M':
                                                    // AppMinimumVersion fills baseUrl, and
                                                    // AppLatestVersion below fills versionName. Both are
                                                    // strings.
                                                    if (matchKey("ConfigSetting", "AppMinimumVersion", 4)) {
                                                        config.baseUrl = readString();
                                                    }
                                                    break;
                                                case 'L':
                                                    if (matchKey("ConfigSetting", "AppLatestVersion", 4)) {
                                                        config.versionName = readString();
                                                    }
                                                    break;
                                                case 'U':
                                                    // "AppUpdate" is 9 characters. The 10th is 'A' for
                                                    // the optional alert or 'R' for the required one.
                                                    if (matchPrefix("ConfigSetting", "AppUpdate", 4)) {
                                                        switch (nextChar()) {
                                                            case 'A':
                                                                // "AppUpdateAlert" is 14 characters. The 15th, 'T'
                                                                // or 'M', sends Title to cacheDir and Message to
                                                                // tempDir.
                                                                if (matchPrefix("ConfigSetting", "AppUpdateAlert", 10)) {
                                                                    switch (nextChar()) {
                                                                        case 'T':
                                                                            if (matchKey("ConfigSetting", "AppUpdateAlertTitle", 15)) {
                                                                                config.cacheDir = readString();
                                                                            }
                                                                            break;
                                                                        case 'M':
                                                                            if (matchKey("ConfigSetting", "AppUpdateAlertMessage", 15)) {
                                                                                config.tempDir = readString();
                                                                            }
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("ConfigSetting", "AppUpdateAlert");
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            case 'R':
                                                                // "AppUpdateRequiredAlert" is 22 characters. The
                                                                // 23rd, 'T' or 'M', sends Title to logDir and
                                                                // Message to crashUrl.
                                                                if (matchPrefix("ConfigSetting", "AppUpdateRequiredAlert", 10)) {
                                                                    switch (nextChar()) {
                                                                        case 'T':
                                                                            if (matchKey("ConfigSetting", "AppUpdateRequiredAlertTitle", 23)) {
                                                                                config.logDir = readString();
                                                                            }
                                                                            break;
                                                                        case 'M':
                                                                            if (matchKey("ConfigSetting", "AppUpdateRequiredAlertMessage", 23)) {
                                                                                config.crashUrl = readString();
                                                                            }
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("ConfigSetting", "AppUpdateRequiredAlert");
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "AppUpdate");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "App");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'u':
                                        // 2 is 'A' and 'u'. The button lifetime is read as a long
                                        // into cacheRatio.
                                        if (matchKey("ConfigSetting", "AudioPlayerPlaybackButtonLifetime", 2)) {
                                            config.cacheRatio = readLong();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "A");
                                        break;
                                }
                                break;
                            case 'C':
                                // Only 'C' is consumed, and this call checks 'o'. The third
                                // character is 'n' or 'v'.
                                if (matchPrefix("ConfigSetting", "Co", 1)) {
                                    switch (nextChar()) {
                                        case 'n':
                                            if (matchKey("ConfigSetting", "ConditionalFirstLaunchSections", 3)) {
                                                // ConditionalFirstLaunchSections is read with
                                                // readConditionalSectionList into providers.
                                                config.providers = readConditionalSectionList();
                                            }
                                            break;
                                        case 'v':
                                            if (matchKey("ConfigSetting", "CoverStoriesFeedIdentifier", 3)) {
                                                // CoverStoriesFeedIdentifier is stored as a string
                                                // in pushToken.
                                                config.pushToken = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigSetting", "Co");
                                            break;
                                    }
                                }
                                break;
                            case 'M':
                                switch (nextChar()) {
                                    case 'a':
                                        // Under "Ma", the third character splits the keys into
                                        // Magazine ('g'), Mark ('r') and Max ('x').
                                        switch (nextChar()) {
                                            case 'g':
                                                // "Magazine" is 8 characters. The 9th is 'C', 'E',
                                                // or lower-case 's' for the plural
                                                // MagazinesHelpURLString.
                                                if (matchPrefix("ConfigSetting", "Magazine", 3)) {
                                                    switch (nextChar()) {
                                                        case 'C':
                                                            if (matchKey("ConfigSetting", "MagazineCategories", 9)) {
                                                                config.rules = parseMagazineCategoryList();
                                                            }
                                                            break;
                                                        case 'E':
                                                            if (matchKey("ConfigSetting", "MagazineEnabled", 9)) {
                                                                config.enableAppStore = readBoolean();
                                                            }
                                                            break;
                                                        case 's':
                                                            if (matchKey("ConfigSetting", "MagazinesHelpURLString", 9)) {
                                                                config.sponsorUrl = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigSetting", "Magazine");
                                                            break;
                                                    }
                                                }
                                                break;
                                            case 'r':
                                                if (matchKey("ConfigSetting", "MarkLastPageReadDelay", 3)) {
                                                    config.ratio = readLong();
                                                }
                                                break;
                                            case 'x':
                                                // The fourth character of the Max keys is 'N', 'S'
                                                // or 'U'. No prefix call is needed because "Max" was
                                                // consumed one character at a time.
                                                switch (nextChar()) {
                                                    case 'N':
                                                        if (matchKey("ConfigSetting", "MaxNumberEmailsPerLookupRequest", 4)) {
                                                            config.maxCache = readInt();
                                                        }
                                                        break;
                                                    case 'S':
                                                        if (matchKey("ConfigSetting", "MaxSavedItemCount", 4)) {
                                                            config.largeSize = readInt();
                                                        }
                                                        break;
                                                    case 'U':
                                                        if (matchKey("ConfigSetting", "MaxUpdateAlerts", 4)) {
                                                            config.threads = readInt();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigSetting", "Max");
                                                        break;
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("ConfigSetting", "Ma");
                                                break;
                                        }
                                        break;
                                    case 'e':
                                        // 2 is 'M' and 'e'. MediumSearchDelayInterval is read as a
                                        // long into maxScale.
                                        if (matchKey("ConfigSetting", "MediumSearchDelayInterval", 2)) {
                                            config.maxScale = readLong();
                                        }
                                        break;
                                    case 'i':
                                        // 'M' and 'i' are consumed and the call checks 'n'. The
                                        // fourth character is 'L' or 'T'.
                                        if (matchPrefix("ConfigSetting", "Min", 2)) {
                                            switch (nextChar()) {
                                                case 'L':
                                                    // "MinLaunchesToDisplay" is 20 characters. The 21st,
                                                    // 'R' or 'U', selects RateMe or Update.
                                                    if (matchPrefix("ConfigSetting", "MinLaunchesToDisplay", 4)) {
                                                        switch (nextChar()) {
                                                            case 'R':
                                                                if (matchKey("ConfigSetting", "MinLaunchesToDisplayRateMe", 21)) {
                                                                    config.rows = readInt();
                                                                }
                                                                break;
                                                            case 'U':
                                                                if (matchKey("ConfigSetting", "MinLaunchesToDisplayUpdate", 21)) {
                                                                    config.port = readInt();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "MinLaunchesToDisplay");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                case 'T':
                                                    // This call ends at the 22 characters of
                                                    // "MinTimeToDisplayRateMe".
                                                    if (matchPrefix("ConfigSetting", "MinTimeToDisplayRateMe", 4)) {
                                                        switch (nextChar()) {
                                                            // The closing quote right after the 22 characters of
                                                            // "MinTimeToDisplayRateMe" means the key is exactly
                                                            // that name, not the longer AfterRateLater variant.
                                                            case '\"':
                                                                if (matchKeyEnd()) {
                                                                    config.padding = readLong();
                                                                }
                                                                break;
                                                            case 'A':
                                                                if (matchKey("ConfigSetting", "MinTimeToDisplayRateMeAfterRateLater", 23)) {
                                                                    config.margin = readLong();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "MinTimeToDisplayRateMe");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Min");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'o':
                                        // 2 is 'M' and 'o'. This key fills
                                        // modifyUserAgentForTabletLogin as a boolean.
                                        if (matchKey("ConfigSetting", "ModifyUserAgentForTabletServiceLogin", 2)) {
                                            config.trackSurvey = readBoolean();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "M");
                                        break;
                                }
                                break;
                            case 'P':
                                // The second character splits the 'P' keys: 'e' for Performance,
                                // 'r' for Privacy, 'a' for Pause, 'u' for Push and 'h' for Photo.
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("ConfigSetting", "PerformanceUsageSample", 2)) {
                                            // PerformanceUsageSample is read as a long into
                                            // uiScale.
                                            config.uiScale = readLong();
                                        }
                                        break;
                                    case 'r':
                                        if (matchKey("ConfigSetting", "PrivacyPolicyURLString", 2)) {
                                            // PrivacyPolicyURLString is stored in suffix.
                                            config.suffix = readString();
                                        }
                                        break;
                                    case 'a':
                                        // After this call, 34 characters are matched. 'W' makes 35
                                        // for the Wifi variant.
                                        if (matchPrefix("ConfigSetting", "PauseNetworkAfterBackgroundedDelay", 2)) {
                                            switch (nextChar()) {
                                                case 'W':
                                                    if (matchKey("ConfigSetting", "PauseNetworkAfterBackgroundedDelayWifi", 35)) {
                                                        config.fastIdleTimeoutSeconds = readLong();
                                                    }
                                                    break;
                                                // A closing quote after the 34 characters of
                                                // "PauseNetworkAfterBackgroundedDelay" marks the
                                                // bare key. That key fills idleTimeoutSeconds, and the
                                                // Wifi variant fills fastIdleTimeoutSeconds, both read as whole numbers.
                                                case '\"':
                                                    if (matchKeyEnd()) {
                                                        config.idleTimeoutSeconds = readLong();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "PauseNetworkAfterBackgroundedDelay");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'u':
                                        // "PushNotificationSettings" is 24 characters. 'D' makes
                                        // 25 for Defaults.
                                        if (matchPrefix("ConfigSetting", "PushNotificationSettings", 2)) {
                                            switch (nextChar()) {
                                                case 'D':
                                                    if (matchKey("ConfigSetting", "PushNotificationSettingsDefaults", 25)) {
                                                        config.fallbackImage = readMap();
                                                    }
                                                    break;
                                                // A closing quote after "PushNotificationSettings"
                                                // marks the bare key, which is read as a string list
                                                // into whitelist. The Defaults variant is read as a
                                                // string map.
                                                case '\"':
                                                    if (matchKeyEnd()) {
                                                        config.whitelist = readStringList();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "PushNotificationSettings");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'h':
                                        if (matchKey("ConfigSetting", "PhotoSaveDomainBlacklist", 2)) {
                                            // PhotoSaveDomainBlacklist is read as a string list
                                            // into allowedHosts.
                                            config.allowedHosts = readStringList();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "P");
                                        break;
                                }
                                break;
                            case 'T':
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("ConfigSetting", "TermsOfUseURLString", 2)) {
                                            // TermsOfUseURLString is stored in prefix.
                                            config.prefix = readString();
                                        }
                                        break;
                                    case 'o':
                                        // 'T' and 'o' are consumed and the call checks 'p'. The
                                        // fourth character is 'L' or 'S'.
                                        if (matchPrefix("ConfigSetting", "Top", 2)) {
                                            switch (nextChar()) {
                                                case 'L':
                                                    if (matchKey("ConfigSetting", "TopLevelAccountSubsectionMaximumAge", 4)) {
                                                        // TopLevelAccountSubsectionMaximumAge is read as an
                                                        // int into columns.
                                                        config.columns = readInt();
                                                    }
                                                    break;
                                                case 'S':
                                                    // "TopStories" is 10 characters. The 11th, 'L' or
                                                    // 'R', fills tileHeight or tileWidth.
                                                    if (matchPrefix("ConfigSetting", "TopStories", 4)) {
                                                        switch (nextChar()) {
                                                            case 'L':
                                                                if (matchKey("ConfigSetting", "TopStoriesLayoutFrequency", 11)) {
                                                                    config.tileHeight = readInt();
                                                                }
                                                                break;
                                                            case 'R':
                                                                if (matchKey("ConfigSetting", "TopStoriesRequestCount", 11)) {
                                                                    config.tileWidth = readInt();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "TopStories");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Top");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'r':
                                        if (matchKey("ConfigSetting", "TrustedWebViewDomainPattern", 2)) {
                                            // TrustedWebViewDomainPattern is stored as a string in
                                            // analyticsId.
                                            config.analyticsId = readString();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "T");
                                        break;
                                }
                                break;
                            case 'B':
                                // Only 'B' is consumed. BetaUsageV2Host is the single 'B' key and
                                // fills usageTestUrl.
                                if (matchKey("ConfigSetting", "BetaUsageV2Host", 1)) {
                                    config.usageTestUrl = readString();
                                }
                                break;
                            case 'D':
                                switch (nextChar()) {
                                    case 'i':
                                        // 'D' and 'i' are consumed and the call checks 's'. The
                                        // fourth character is 'p' for DisplayRateMe... or 'a' for
                                        // Disable....
                                        if (matchPrefix("ConfigSetting", "Dis", 2)) {
                                            switch (nextChar()) {
                                                case 'p':
                                                    if (matchKey("ConfigSetting", "DisplayRateMeOnlyIfHappyUser", 4)) {
                                                        // DisplayRateMeOnlyIfHappyUser fills allowOffline.
                                                        config.allowOffline = readBoolean();
                                                    }
                                                    break;
                                                case 'a':
                                                    // "Disable" is 7 characters. The 8th picks F, C, P,
                                                    // M or S, which fill useLegacy, skipIntro,
                                                    // enableRotation, socialDisabled and enableSharing.
                                                    if (matchPrefix("ConfigSetting", "Disable", 4)) {
                                                        switch (nextChar()) {
                                                            case 'F':
                                                                if (matchKey("ConfigSetting", "DisableFirstLaunchLightboxes", 8)) {
                                                                    config.useLegacy = readBoolean();
                                                                }
                                                                break;
                                                            case 'C':
                                                                if (matchKey("ConfigSetting", "DisableContentSearch", 8)) {
                                                                    config.skipIntro = readBoolean();
                                                                }
                                                                break;
                                                            case 'P':
                                                                if (matchKey("ConfigSetting", "DisablePeerToPeerSharing", 8)) {
                                                                    config.enableRotation = readBoolean();
                                                                }
                                                                break;
                                                            case 'M':
                                                                if (matchKey("ConfigSetting", "DisableMagazineLikes", 8)) {
                                                                    config.socialDisabled = readBoolean();
                                                                }
                                                                break;
                                                            case 'S':
                                                                if (matchKey("ConfigSetting", "DisableShareAddedSections", 8)) {
                                                                    config.enableSharing = readBoolean();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "Disable");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Dis");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'o':
                                        if (matchKey("ConfigSetting", "DomainBlacklist", 2)) {
                                            // DomainBlacklist is read as a string list into
                                            // blockedDomains. It is separate from
                                            // PhotoSaveDomainBlacklist.
                                            config.blockedDomains = readStringList();
                                        }
                                        break;
                                    case 'a':
                                        // This call ends at 25 characters, the length of
                                        // "DaydreamFeedFetchInterval".
                                        if (matchPrefix("ConfigSetting", "DaydreamFeedFetchInterval", 2)) {
                                            switch (nextChar()) {
                                                // A closing quote after the 25 characters of
                                                // "DaydreamFeedFetchInterval" selects the bare key,
                                                // stored as an int in shortTtl. 'M' continues to the
                                                // Max variant.
                                                case '\"':
                                                    if (matchKeyEnd()) {
                                                        config.shortTtl = readInt();
                                                    }
                                                    break;
                                                case 'M':
                                                    // 26 is the 25 shared characters plus 'M'. The value
                                                    // goes to longTtl as an int.
                                                    if (matchKey("ConfigSetting", "DaydreamFeedFetchIntervalMax", 26)) {
                                                        config.longTtl = readInt();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "DaydreamFeedFetchInterval");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'e':
                                        if (matchKey("ConfigSetting", "DefaultTextSizeOverridesForDeviceVersions", 2)) {
                                            // DefaultTextSizeOverridesForDeviceVersions is read as
                                            // a string map into defaultImage.
                                            config.defaultImage = readMap();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "D");
                                        break;
                                }
                                break;
                            case 'E':
                                switch (nextChar()) {
                                    case 'n':
                                        // "Enable" is 6 characters. The 7th is 'C' for
                                        // CoverStoriesInterstitials, stored in showFeedFirstInterstitial, or 'H'
                                        // for Helpshift.
                                        if (matchPrefix("ConfigSetting", "Enable", 2)) {
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (matchKey("ConfigSetting", "EnableCoverStoriesInterstitials", 7)) {
                                                        config.showFeedFirstInterstitial = readBoolean();
                                                    }
                                                    break;
                                                case 'H':
                                                    if (matchKey("ConfigSetting", "EnableHelpshift", 7)) {
                                                        config.enableHelpshift = readBoolean();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Enable");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'm':
                                        // "Embedded" is 8 characters. The 9th is 'H', 'Y', or 'V'.
                                        // Vimeo and Video share "Vi" and need another level.
                                        if (matchPrefix("ConfigSetting", "Embedded", 2)) {
                                            switch (nextChar()) {
                                                case 'H':
                                                    if (matchKey("ConfigSetting", "EmbeddedHTML5VideoFormatString", 9)) {
                                                        // EmbeddedHTML5VideoFormatString fills fallbackUrl,
                                                        // and the Youtube variant below fills apiSecret.
                                                        config.fallbackUrl = readString();
                                                    }
                                                    break;
                                                case 'Y':
                                                    if (matchKey("ConfigSetting", "EmbeddedYoutubeHTMLFormatString", 9)) {
                                                        config.apiSecret = readString();
                                                    }
                                                    break;
                                                case 'V':
                                                    // "EmbeddedVi" is 10 characters. The 11th, 'm' or
                                                    // 'd', separates Vimeo from Video.
                                                    if (matchPrefix("ConfigSetting", "EmbeddedVi", 9)) {
                                                        switch (nextChar()) {
                                                            case 'm':
                                                                if (matchKey("ConfigSetting", "EmbeddedVimeoHTMLFormatString", 11)) {
                                                                    config.endpointUrl = readString();
                                                                }
                                                                break;
                                                            case 'd':
                                                                if (matchKey("ConfigSetting", "EmbeddedVideoHTMLFormatStrings", 11)) {
                                                                    // The plural Video key is read by
                                                                    // parseEmbeddedVideoFormats into proxyConfig, not as
                                                                    // a single string.
                                                                    config.proxyConfig = parseEmbeddedVideoFormats();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "EmbeddedVi");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Embedded");
                                                    break;
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "E");
                                        break;
                                }
                                break;
                            case 'F':
                                switch (nextChar()) {
                                    case 'l':
                                        // "Flip" is 4 characters. The 5th is 'I', lower-case 'b'
                                        // for Flipboard, or lower-case 'm' for Flipmag.
                                        if (matchPrefix("ConfigSetting", "Flip", 2)) {
                                            switch (nextChar()) {
                                                case 'I':
                                                    if (matchKey("ConfigSetting", "FlipItLaterFeedIdentifier", 5)) {
                                                        // FlipItLaterFeedIdentifier fills country, and
                                                        // FlipmagBaseURLMatchString further down fills
                                                        // region.
                                                        config.country = readString();
                                                    }
                                                    break;
                                                case 'b':
                                                    // "Flipboard" is 9 characters. The 10th is 'A' for
                                                    // the Account pair or 'C' for CDNHost, which is
                                                    // stored in cacheKey.
                                                    if (matchPrefix("ConfigSetting", "Flipboard", 5)) {
                                                        switch (nextChar()) {
                                                            case 'A':
                                                                // "FlipboardAccount" is 16 characters. The 17th, 'R'
                                                                // or 'P', fills enableSurvey or batchSize.
                                                                if (matchPrefix("ConfigSetting", "FlipboardAccount", 10)) {
                                                                    switch (nextChar()) {
                                                                        case 'R':
                                                                            if (matchKey("ConfigSetting", "FlipboardAccountRequiredFromFDL", 17)) {
                                                                                config.enableSurvey = readBoolean();
                                                                            }
                                                                            break;
                                                                        case 'P':
                                                                            if (matchKey("ConfigSetting", "FlipboardAccountPullInterval", 17)) {
                                                                                config.batchSize = readInt();
                                                                            }
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("ConfigSetting", "FlipboardAccount");
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            case 'C':
                                                                if (matchKey("ConfigSetting", "FlipboardCDNHost", 10)) {
                                                                    config.cacheKey = readString();
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "Flipboard");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                case 'm':
                                                    if (matchKey("ConfigSetting", "FlipmagBaseURLMatchString", 5)) {
                                                        config.region = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Flip");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'a':
                                        // "FacebookSingleSignOn" is 20 characters. 'R' makes 21
                                        // for ReadPermissions. 'P' needs one more switch, because
                                        // Permissions and PublishPermissions both start with 'P'.
                                        if (matchPrefix("ConfigSetting", "FacebookSingleSignOn", 2)) {
                                            switch (nextChar()) {
                                                case 'R':
                                                    if (matchKey("ConfigSetting", "FacebookSingleSignOnReadPermissions", 21)) {
                                                        config.facebookReadPermissions = readString();
                                                    }
                                                    break;
                                                case 'P':
                                                    // The 22nd character is 'e' or 'u'. No prefix call
                                                    // is made for the 'P' level, so its default passes
                                                    // "FacebookSingleSignOnP" as the consumed text.
                                                    switch (nextChar()) {
                                                        case 'e':
                                                            if (matchKey("ConfigSetting", "FacebookSingleSignOnPermissions", 22)) {
                                                                config.facebookPermissions = readString();
                                                            }
                                                            break;
                                                        case 'u':
                                                            if (matchKey("ConfigSetting", "FacebookSingleSignOnPublishPermissions", 22)) {
                                                                config.facebookPublishPermissions = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigSetting", "FacebookSingleSignOnP");
                                                            break;
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "FacebookSingleSignOn");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'e':
                                        // "Feed" is 4 characters. The 5th is 'T' for Template or
                                        // 'F' for Fetch.
                                        if (matchPrefix("ConfigSetting", "Feed", 2)) {
                                            switch (nextChar()) {
                                                case 'T':
                                                    // "FeedTemplate" is 12 characters. The 13th is 'H'
                                                    // for the HTML URL, stored in tokenUrl, or 'C' for
                                                    // the CSS family.
                                                    if (matchPrefix("ConfigSetting", "FeedTemplate", 5)) {
                                                        switch (nextChar()) {
                                                            case 'H':
                                                                if (matchKey("ConfigSetting", "FeedTemplateHTMLURLString", 13)) {
                                                                    config.tokenUrl = readString();
                                                                }
                                                                break;
                                                            case 'C':
                                                                // This call ends at 24 characters. XLarge and Large
                                                                // go to sessionKey and logoutUrl.
                                                                if (matchPrefix("ConfigSetting", "FeedTemplateCSSURLString", 13)) {
                                                                    switch (nextChar()) {
                                                                        // A closing quote after the 24 characters of
                                                                        // "FeedTemplateCSSURLString" selects the bare key.
                                                                        // 'X' and 'L' separate XLarge from Large, because
                                                                        // those two suffixes differ at their first letter.
                                                                        case '\"':
                                                                            if (matchKeyEnd()) {
                                                                                config.refreshUrl = readString();
                                                                            }
                                                                            break;
                                                                        case 'X':
                                                                            if (matchKey("ConfigSetting", "FeedTemplateCSSURLStringXLarge", 25)) {
                                                                                config.sessionKey = readString();
                                                                            }
                                                                            break;
                                                                        case 'L':
                                                                            if (matchKey("ConfigSetting", "FeedTemplateCSSURLStringLarge", 25)) {
                                                                                config.logoutUrl = readString();
                                                                            }
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("ConfigSetting", "FeedTemplateCSSURLString");
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "FeedTemplate");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                case 'F':
                                                    // "FeedFetch" is 9 characters. The 10th is 'I', 'T'
                                                    // or 'L'. 'L' starts both LoadMore and
                                                    // LibraryTimeoutInterval.
                                                    if (matchPrefix("ConfigSetting", "FeedFetch", 5)) {
                                                        switch (nextChar()) {
                                                            case 'I':
                                                                if (matchKey("ConfigSetting", "FeedFetchInitialItemCount", 10)) {
                                                                    config.smallSize = readInt();
                                                                }
                                                                break;
                                                            case 'T':
                                                                if (matchKey("ConfigSetting", "FeedFetchTimeoutInterval", 10)) {
                                                                    // FeedFetchTimeoutInterval is read as a long into
                                                                    // gutter. LibraryTimeoutInterval below is read as an
                                                                    // int into maxItems.
                                                                    config.gutter = readLong();
                                                                }
                                                                break;
                                                            case 'L':
                                                                // After "FeedFetchL", the 11th character ('o' or
                                                                // 'i') separates LoadMore from Library.
                                                                switch (nextChar()) {
                                                                    case 'o':
                                                                        // "FeedFetchLoadMore" is 17 characters. The 18th,
                                                                        // 'I' or 'P', fills mediumSize or layout.
                                                                        if (matchPrefix("ConfigSetting", "FeedFetchLoadMore", 11)) {
                                                                            switch (nextChar()) {
                                                                                case 'I':
                                                                                    if (matchKey("ConfigSetting", "FeedFetchLoadMoreItemCount", 18)) {
                                                                                        config.mediumSize = readInt();
                                                                                    }
                                                                                    break;
                                                                                case 'P':
                                                                                    if (matchKey("ConfigSetting", "FeedFetchLoadMorePagesFromEndCount", 18)) {
                                                                                        config.layout = readInt();
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    skipUnknownKey("ConfigSetting", "FeedFetchLoadMore");
                                                                                    break;
                                                                            }
                                                                        }
                                                                        break;
                                                                    case 'i':
                                                                        if (matchKey("ConfigSetting", "FeedFetchLibraryTimeoutInterval", 11)) {
                                                                            config.maxItems = readInt();
                                                                        }
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("ConfigSetting", "FeedFetchL");
                                                                        break;
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "FeedFetch");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Feed");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'i':
                                        // "First" is 5 characters. The 6th is 'F' for
                                        // FlipsPerDayLimit, stored in alsoFlipRetryLimit, or 'R' for the
                                        // FirstRun keys.
                                        if (matchPrefix("ConfigSetting", "First", 2)) {
                                            switch (nextChar()) {
                                                case 'F':
                                                    if (matchKey("ConfigSetting", "FirstFlipsPerDayLimit", 6)) {
                                                        config.alsoFlipRetryLimit = readInt();
                                                    }
                                                    break;
                                                case 'R':
                                                    // "FirstRun" is 8 characters. The 9th is 'S' for the
                                                    // survey notification or 'N' for the plain
                                                    // notification.
                                                    if (matchPrefix("ConfigSetting", "FirstRun", 6)) {
                                                        switch (nextChar()) {
                                                            case 'S':
                                                                // "FirstRunSurveyNotification" is 26 characters. The
                                                                // 27th, 'U' or 'E', fills surveyUrl or isBeta.
                                                                if (matchPrefix("ConfigSetting", "FirstRunSurveyNotification", 9)) {
                                                                    switch (nextChar()) {
                                                                        case 'U':
                                                                            if (matchKey("ConfigSetting", "FirstRunSurveyNotificationUrl", 27)) {
                                                                                config.surveyUrl = readString();
                                                                            }
                                                                            break;
                                                                        case 'E':
                                                                            if (matchKey("ConfigSetting", "FirstRunSurveyNotificationEnabled", 27)) {
                                                                                config.isBeta = readBoolean();
                                                                            }
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("ConfigSetting", "FirstRunSurveyNotification");
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            case 'N':
                                                                // "FirstRunNotification" is 20 characters. The 21st
                                                                // picks I, R, M or E. The two delays are read as
                                                                // whole seconds and the max count as an int.
                                                                if (matchPrefix("ConfigSetting", "FirstRunNotification", 9)) {
                                                                    switch (nextChar()) {
                                                                        case 'I':
                                                                            if (matchKey("ConfigSetting", "FirstRunNotificationInitialDelay", 21)) {
                                                                                config.dayInSeconds = readLong();
                                                                            }
                                                                            break;
                                                                        case 'R':
                                                                            if (matchKey("ConfigSetting", "FirstRunNotificationRepeatDelay", 21)) {
                                                                                config.threeDaysSeconds = readLong();
                                                                            }
                                                                            break;
                                                                        case 'M':
                                                                            if (matchKey("ConfigSetting", "FirstRunNotificationMaxTimes", 21)) {
                                                                                config.tryCount = readInt();
                                                                            }
                                                                            break;
                                                                        case 'E':
                                                                            if (matchKey("ConfigSetting", "FirstRunNotificationEnabled", 21)) {
                                                                                config.useWebView = readBoolean();
                                                                            }
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("ConfigSetting", "FirstRunNotification");
                                                                            break;
                                                                    }
                                                                }
                                                                break;
                                                            default:
                                                                skipUnknownKey("ConfigSetting", "FirstRun");
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "First");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'o':
                                        // "Force" is 5 characters. The 6th is 'H' for
                                        // ForceHideFlipButton or lower-case 'd' for
                                        // ForcedTOCReloadInterval.
                                        if (matchPrefix("ConfigSetting", "Force", 2)) {
                                            switch (nextChar()) {
                                                case 'H':
                                                    if (matchKey("ConfigSetting", "ForceHideFlipButton", 6)) {
                                                        // ForceHideFlipButton fills forceUpdate. The reload
                                                        // interval below is read as a long into inset.
                                                        config.forceUpdate = readBoolean();
                                                    }
                                                    break;
                                                case 'd':
                                                    if (matchKey("ConfigSetting", "ForcedTOCReloadInterval", 6)) {
                                                        config.inset = readLong();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Force");
                                                    break;
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "F");
                                        break;
                                }
                                break;
                            case 'G':
                                // Only 'G' is consumed, and this call checks "oogle". The 7th
                                // character is 'N' or 'R'.
                                if (matchPrefix("ConfigSetting", "Google", 1)) {
                                    switch (nextChar()) {
                                        case 'N':
                                            if (matchKey("ConfigSetting", "GoogleNotificationSenderID", 7)) {
                                                // GoogleNotificationSenderID is stored as a string
                                                // in facebookAppId.
                                                config.facebookAppId = readString();
                                            }
                                            break;
                                        case 'R':
                                            // "GoogleReader" is 12 characters. The 13th, 'D' or
                                            // 'M', fills showTips or pageLimit.
                                            if (matchPrefix("ConfigSetting", "GoogleReader", 7)) {
                                                switch (nextChar()) {
                                                    case 'D':
                                                        if (matchKey("ConfigSetting", "GoogleReaderDisabled", 13)) {
                                                            config.showTips = readBoolean();
                                                        }
                                                        break;
                                                    case 'M':
                                                        if (matchKey("ConfigSetting", "GoogleReaderMaxDisplayedUnreadCount", 13)) {
                                                            config.pageLimit = readInt();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigSetting", "GoogleReader");
                                                        break;
                                                }
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigSetting", "Google");
                                            break;
                                    }
                                }
                                break;
                            case 'I':
                                // Only 'I' is consumed, and this call checks 'n'. The third
                                // character is 'S' for InStore, 'l' for Inline, 'a' for Inactive,
                                // or 'f' for InfoPage.
                                if (matchPrefix("ConfigSetting", "In", 1)) {
                                    switch (nextChar()) {
                                        case 'S':
                                            if (matchKey("ConfigSetting", "InStoreLightboxURL", 3)) {
                                                // InStoreLightboxURL fills locale, and
                                                // InlineAMLSampleRate below is read as a long into
                                                // defaultScale.
                                                config.locale = readString();
                                            }
                                            break;
                                        case 'l':
                                            if (matchKey("ConfigSetting", "InlineAMLSampleRate", 3)) {
                                                config.defaultScale = readLong();
                                            }
                                            break;
                                        case 'a':
                                            // "Inactive" is 8 characters. The 9th, 'I' or 'A',
                                            // fills tileScale or maxZoom, both as longs.
                                            if (matchPrefix("ConfigSetting", "Inactive", 3)) {
                                                switch (nextChar()) {
                                                    case 'I':
                                                        if (matchKey("ConfigSetting", "InactiveInStoreResetInterval", 9)) {
                                                            config.tileScale = readLong();
                                                        }
                                                        break;
                                                    case 'A':
                                                        if (matchKey("ConfigSetting", "InactiveAutomaticReloadInterval", 9)) {
                                                            config.maxZoom = readLong();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigSetting", "Inactive");
                                                        break;
                                                }
                                            }
                                            break;
                                        case 'f':
                                            // "InfoPage" is 8 characters. The 9th picks M, H, V or
                                            // L. The two HTML keys are strings and the count and
                                            // version are ints.
                                            if (matchPrefix("ConfigSetting", "InfoPage", 3)) {
                                                switch (nextChar()) {
                                                    case 'M':
                                                        if (matchKey("ConfigSetting", "InfoPageMaxCount", 9)) {
                                                            config.maxRequests = readInt();
                                                        }
                                                        break;
                                                    case 'H':
                                                        if (matchKey("ConfigSetting", "InfoPageHTML", 9)) {
                                                            config.logLevel = readString();
                                                        }
                                                        break;
                                                    case 'V':
                                                        if (matchKey("ConfigSetting", "InfoPageVersion", 9)) {
                                                            config.maxConnections = readInt();
                                                        }
                                                        break;
                                                    case 'L':
                                                        if (matchKey("ConfigSetting", "InfoPageLandscapeHTML", 9)) {
                                                            config.environment = readString();
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigSetting", "InfoPage");
                                                        break;
                                                }
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigSetting", "In");
                                            break;
                                    }
                                }
                                break;
                            case 'L':
                                // LogStartFlipTime is the single 'L' key and is read as a boolean
                                // into showOnboarding.
                                if (matchKey("ConfigSetting", "LogStartFlipTime", 1)) {
                                    config.showOnboarding = readBoolean();
                                }
                                break;
                            case 'R':
                                // Only 'R' is consumed, and this call checks 'e'. The third
                                // character is 'c' or 'f'.
                                if (matchPrefix("ConfigSetting", "Re", 1)) {
                                    switch (nextChar()) {
                                        case 'c':
                                            if (matchKey("ConfigSetting", "RecycleBitmapRegionDecoder", 3)) {
                                                // RecycleBitmapRegionDecoder fills enableGooglePlay.
                                                // The background duration below is read as an int
                                                // into queueSize.
                                                config.enableGooglePlay = readBoolean();
                                            }
                                            break;
                                        case 'f':
                                            if (matchKey("ConfigSetting", "RefetchSectionsAndConfigJSONBackgroundDuration", 3)) {
                                                config.queueSize = readInt();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigSetting", "Re");
                                            break;
                                    }
                                }
                                break;
                            case 'N':
                                // The second character is 'a', 'o', or upper-case 'Y' for the NYT
                                // key.
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("ConfigSetting", "NanoInlineAML", 2)) {
                                            // NanoInlineAML fills enableTracking.
                                            config.enableTracking = readBoolean();
                                        }
                                        break;
                                    case 'o':
                                        // "Notification" is 12 characters. The 13th is lower-case
                                        // 's' for the plural NotificationsEnabled, or 'I' for the
                                        // refresh interval.
                                        if (matchPrefix("ConfigSetting", "Notification", 2)) {
                                            switch (nextChar()) {
                                                case 's':
                                                    if (matchKey("ConfigSetting", "NotificationsEnabled", 13)) {
                                                        config.enableFeature = readBoolean();
                                                    }
                                                    break;
                                                case 'I':
                                                    if (matchKey("ConfigSetting", "NotificationIdRefreshOnServerInterval", 13)) {
                                                        // NotificationIdRefreshOnServerInterval is read as a
                                                        // whole number into gcmLifespanSeconds.
                                                        config.gcmLifespanSeconds = readLong();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Notification");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'Y':
                                        if (matchKey("ConfigSetting", "NYTSubscribeLinkKindle", 2)) {
                                            // NYTSubscribeLinkKindle is stored in amazonUrl.
                                            config.amazonUrl = readString();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "N");
                                        break;
                                }
                                break;
                            case 'S':
                                // The second character is 'a', 'h' or 'e'. Only "Se" leads to more
                                // than one key.
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("ConfigSetting", "SavedSectionStateValidTime", 2)) {
                                            // SavedSectionStateValidTime is read as an int into
                                            // surveyDelay. ShortenedURLCharacterCount below goes
                                            // to ruleCount.
                                            config.surveyDelay = readInt();
                                        }
                                        break;
                                    case 'h':
                                        if (matchKey("ConfigSetting", "ShortenedURLCharacterCount", 2)) {
                                            config.ruleCount = readInt();
                                        }
                                        break;
                                    case 'e':
                                        // "SectionPickerF" is 14 characters. The 15th, 'o' or 'l',
                                        // separates Folder from Flipboard, which fill oauthUrl and
                                        // callbackUrl.
                                        if (matchPrefix("ConfigSetting", "SectionPickerF", 2)) {
                                            switch (nextChar()) {
                                                case 'o':
                                                    if (matchKey("ConfigSetting", "SectionPickerFolderIconImageURLString", 15)) {
                                                        config.oauthUrl = readString();
                                                    }
                                                    break;
                                                case 'l':
                                                    if (matchKey("ConfigSetting", "SectionPickerFlipboardIconImageURLString", 15)) {
                                                        config.callbackUrl = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "SectionPickerF");
                                                    break;
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "S");
                                        break;
                                }
                                break;
                            case 'U':
                                // Only 'U' is consumed, and this call checks "sage". The 6th
                                // character is 'V', 'S' or 'H'.
                                if (matchPrefix("ConfigSetting", "Usage", 1)) {
                                    switch (nextChar()) {
                                        case 'V':
                                            if (matchKey("ConfigSetting", "UsageV2Host", 6)) {
                                                // UsageV2Host fills usageUrl, and UsageHost further
                                                // down fills shareTemplate.
                                                config.usageUrl = readString();
                                            }
                                            break;
                                        case 'S':
                                            // "UsageSe" is 7 characters. The 8th is 's' for
                                            // Session or 'n' for Send.
                                            if (matchPrefix("ConfigSetting", "UsageSe", 6)) {
                                                switch (nextChar()) {
                                                    case 's':
                                                        if (matchKey("ConfigSetting", "UsageSessionRefreshInterval", 8)) {
                                                            // UsageSessionRefreshInterval is read as a long into
                                                            // minZoom.
                                                            config.minZoom = readLong();
                                                        }
                                                        break;
                                                    case 'n':
                                                        // "UsageSend" is 9 characters. The 10th, 'F' or 'R',
                                                        // fills scaleFactor or minScale, both as longs.
                                                        if (matchPrefix("ConfigSetting", "UsageSend", 8)) {
                                                            switch (nextChar()) {
                                                                case 'F':
                                                                    if (matchKey("ConfigSetting", "UsageSendFirstInterval", 10)) {
                                                                        config.scaleFactor = readLong();
                                                                    }
                                                                    break;
                                                                case 'R':
                                                                    if (matchKey("ConfigSetting", "UsageSendRepeatInterval", 10)) {
                                                                        config.minScale = readLong();
                                                                    }
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("ConfigSetting", "UsageSend");
                                                                    break;
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        skipUnknownKey("ConfigSetting", "UsageSe");
                                                        break;
                                                }
                                            }
                                            break;
                                        case 'H':
                                            if (matchKey("ConfigSetting", "UsageHost", 6)) {
                                                config.shareTemplate = readString();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigSetting", "Usage");
                                            break;
                                    }
                                }
                                break;
                            case 'W':
                                // The second character is 'e' for WebViewRefererString, stored in
                                // apiKey, or 'i' for WidgetLogoHintEnabled, stored in showSurvey.
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("ConfigSetting", "WebViewRefererString", 2)) {
                                            config.apiKey = readString();
                                        }
                                        break;
                                    case 'i':
                                        if (matchKey("ConfigSetting", "WidgetLogoHintEnabled", 2)) {
                                            config.showSurvey = readBoolean();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "W");
                                        break;
                                }
                                break;
                            case 'f':
                                // Only 'f' is consumed. This call checks the remaining characters
                                // of the 35-character base name.
                                if (matchPrefix("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild", 1)) {
                                    switch (nextChar()) {
                                        // A closing quote after the 35 characters of
                                        // "forceUpgradeHiddenLauncherIconBuild" selects the bare
                                        // key, read as a boolean. 'A' continues to the
                                        // 36-character count key.
                                        case '\"':
                                            if (matchKeyEnd()) {
                                                config.hiddenVersionCheckEnabled = readBoolean();
                                            }
                                            break;
                                        case 'A':
                                            if (matchKey("ConfigSetting", "forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount", 36)) {
                                                config.timeoutSeconds = readInt();
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild");
                                            break;
                                    }
                                }
                                break;
                            default:
                                // No known key starts with this character. The empty prefix
                                // records that only the opening quote was consumed before the
                                // mismatch.
                                skipUnknownKey("ConfigSetting", "");
                                break;
                        }
                        break;
                    // A closing brace is the only way out of the loop with a result. The brace is
                    // stepped over first, so the caller continues after the object.
                    case '}':
                        nextChar();
                        return config;
                    default:
                        // Any other character at member level goes to skipValue rather
                        // than ending the parse.
                        skipValue();
                        break;
                }
            }
        }
        // This is reached only when beginObject returns false. No AppConfig is created in that
        // case, so callers must handle a null result.
        return null;
    }

    /**
     * Reads a FeedItem from JSON by walking each key one character at a time through nested switches
     * instead of reading the whole key as a string. Each nested switch reads one more character of the
     * key. The third argument to matchKey and matchPrefix is always the number of key characters
     * already read on that path. The second argument to skipUnknownKey is the prefix read so far. To
     * add a key, insert it where it first differs from its neighbours and pass the matching count.
     */

    /**
     * Reads a FeedItem object, dispatching on each field name one character at a time.
     * Returns null when the input does not start an object.
     */
    public final FeedItem readFeedItem() throws IOException {
        // Any input that is not an object start goes straight to the null return at the end. No
        // FeedItem is built in that case.
        if (beginObject()) {
            // A key missing from the input leaves its field as FeedItem's constructor set it. A
            // key that appears twice keeps the later value, because each branch only assigns.
            FeedItem result = new FeedItem();
            // The loop is left only through the '}' case. Members are matched wherever they occur,
            // so their order in the input does not matter.
            while (true) {
                switch (current) {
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
                        // matchPrefix covers "um", and the next nextChar() returns '"' because
                        // the key ends there.
                        switch (nextChar()) {
                            // The upper-case 'E' has its own branch. Dispatch compares exact
                            // characters, so "EOS" never shares a path with the lower-case 'e'
                            // keys further down.
                            case 'E':
                                // Only 'E' has been read, so the count is 1.
                                if (matchKey("FeedItem", "EOS", 1))
                                    result.reposted = readBoolean();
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
                                                if (matchPrefix("FeedItem", "album", 3))
                                                    switch (nextChar()) {
                                                        case 'A':
                                                            // The count is 6: the five characters of "album"
                                                            // plus 'A'.
                                                            if (matchKey("FeedItem", "albumArtImage", 6))
                                                                result.secondaryImage = readImage();
                                                            break;
                                                        // A closing quote right after the prefix means the
                                                        // key is exactly "album". Every character is already
                                                        // matched, so matchKey is not called. Only
                                                        // matchKeyEnd() decides whether a value is read.
                                                        case '"':
                                                            if (matchKeyEnd())
                                                                result.imageCaption = readString();
                                                            break;
                                                        default:
                                                            // "album" is the prefix read before the unrecognised
                                                            // character. If skipUnknownKey returns, the break
                                                            // below ends this member and the outer loop resumes.
                                                            skipUnknownKey("FeedItem", "album");
                                                    }
                                                break;
                                            case 'e':
                                                // "ale" has been read (count 3). After "alert", the
                                                // character 'L' or 'M' picks the field.
                                                if (matchPrefix("FeedItem", "alert", 3))
                                                    switch (nextChar()) {
                                                        case 'L':
                                                            // Count 6 is "alert" plus 'L'. The same holds for
                                                            // 'M' below.
                                                            if (matchKey("FeedItem", "alertLink", 6))
                                                                result.sourceLink = readString();
                                                            break;
                                                        case 'M':
                                                            if (matchKey("FeedItem", "alertMessage", 6))
                                                                result.summaryText = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "alert");
                                                    }
                                                break;
                                            case 'g':
                                                // "alg" is the only key with 'g' as its third
                                                // character, so matchKey finishes it from count 3.
                                                if (matchKey("FeedItem", "algorithm", 3))
                                                    result.lastSeenId = readString();
                                                break;
                                            case 'l':
                                                // "all" leads only to "allowFullscreenImage", read
                                                // as a boolean.
                                                if (matchKey("FeedItem", "allowFullscreenImage", 3))
                                                    result.pending = readBoolean();
                                                break;
                                            default:
                                                // Reached when the third character after "al" is not
                                                // b, e, g or l.
                                                skipUnknownKey("FeedItem", "al");
                                        }
                                        break;
                                    case 'c':
                                        // The count is 2 because "ac" has been read.
                                        if (matchKey("FeedItem", "action", 2))
                                            result.endpoint = readString();
                                        break;
                                    case 'd':
                                        if (matchKey("FeedItem", "additionalUsage", 2))
                                            result.extraData = readMap();
                                        break;
                                    case 'r':
                                        // "ar" has been read (count 2). matchPrefix checks "ti",
                                        // and the fifth character picks 'c' (article...) or 's'
                                        // (artist).
                                        if (matchPrefix("FeedItem", "arti", 2))
                                            switch (nextChar()) {
                                                case 'c':
                                                    // "artic" has been read (count 5). After "article",
                                                    // the next character is 'M', a closing quote, or
                                                    // something unexpected.
                                                    if (matchPrefix("FeedItem", "article", 5))
                                                        switch (nextChar()) {
                                                            case 'M':
                                                                // "articleM" has been read (count 8). After
                                                                // "articleMarkup", an 'E' or the end of the key
                                                                // decides the field.
                                                                if (matchPrefix("FeedItem", "articleMarkup", 8))
                                                                    switch (nextChar()) {
                                                                        case 'E':
                                                                            // Count 14 is the 13 characters of "articleMarkup"
                                                                            // plus 'E'.
                                                                            if (matchKey("FeedItem", "articleMarkupEscaped", 14))
                                                                                result.attributionText = readString();
                                                                            break;
                                                                        case '"':
                                                                            // The key is exactly "articleMarkup".
                                                                            if (matchKeyEnd())
                                                                                result.sourceIconUrl = readString();
                                                                            break;
                                                                        default:
                                                                            skipUnknownKey("FeedItem", "articleMarkup");
                                                                    }
                                                                break;
                                                            case '"':
                                                                // The key is exactly "article". This value is read
                                                                // through parseFeedArticle(), unlike the string
                                                                // fields around it.
                                                                if (matchKeyEnd())
                                                                    result.sourceInfo = parseFeedArticle();
                                                                break;
                                                            default:
                                                                skipUnknownKey("FeedItem", "article");
                                                        }
                                                    break;
                                                case 's':
                                                    // "artis" has been read (count 5).
                                                    if (matchKey("FeedItem", "artist", 5))
                                                        result.credits = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "arti");
                                            }
                                        break;
                                    case 'u':
                                        // After "au", the third character splits "aud..." from
                                        // "aut...".
                                        switch (nextChar()) {
                                            case 'd':
                                                // "aud" has been read (count 3). After "audio", the
                                                // letters 'T' and 'U' pick the field.
                                                if (matchPrefix("FeedItem", "audio", 3))
                                                    switch (nextChar()) {
                                                        case 'T':
                                                            if (matchKey("FeedItem", "audioType", 6))
                                                                result.mediaType = readString();
                                                            break;
                                                        case 'U':
                                                            if (matchKey("FeedItem", "audioURL", 6))
                                                                result.copyright = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "audio");
                                                    }
                                                break;
                                            case 't':
                                                // "aut" has been read (count 3). After "author", the
                                                // next character is one of D, I, L or U. D and U
                                                // each need one more character before a name can be
                                                // checked.
                                                if (matchPrefix("FeedItem", "author", 3))
                                                    switch (nextChar()) {
                                                        case 'D':
                                                            // "authorDe" and "authorDi" share "authorD", so one
                                                            // more switch runs before matchKey is called at
                                                            // count 8.
                                                            switch (nextChar()) {
                                                                case 'e':
                                                                    if (matchKey("FeedItem", "authorDescription", 8))
                                                                        result.publisherName = readString();
                                                                    break;
                                                                case 'i':
                                                                    if (matchKey("FeedItem", "authorDisplayName", 8))
                                                                        result.sourceType = readString();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "authorD");
                                                            }
                                                            break;
                                                        case 'I':
                                                            // "authorI" is unique at seven characters, so
                                                            // matchKey is called at count 7.
                                                            if (matchKey("FeedItem", "authorImage", 7))
                                                                result.imageInfo = readImage();
                                                            break;
                                                        case 'L':
                                                            if (matchKey("FeedItem", "authorLocation", 7))
                                                                result.publisherUrl = readString();
                                                            break;
                                                        case 'U':
                                                            // "authorUR" and "authorUs" also differ only at
                                                            // their eighth character.
                                                            switch (nextChar()) {
                                                                case 'R':
                                                                    if (matchKey("FeedItem", "authorURL", 8))
                                                                        result.language = readString();
                                                                    break;
                                                                case 's':
                                                                    // Upper-case 'R' and lower-case 's' are separate
                                                                    // cases here, because the comparison is exact.
                                                                    if (matchKey("FeedItem", "authorUsername", 8))
                                                                        result.authorId = readString();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "authorU");
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "author");
                                                    }
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "au");
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "a");
                                }
                                break;
                            case 'b':
                                // Only one key starts with 'b', so matchKey takes over after a
                                // single character.
                                if (matchKey("FeedItem", "baseURL", 1))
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
                                                        if (matchKey("FeedItem", "canAutoplay", 4))
                                                            result.showAuthor = readBoolean();
                                                        break;
                                                    case 'C':
                                                        if (matchKey("FeedItem", "canCompose", 4))
                                                            result.canLike = readBoolean();
                                                        break;
                                                    case 'F':
                                                        if (matchKey("FeedItem", "canFetchCommentary", 4))
                                                            result.isPublic = readBoolean();
                                                        break;
                                                    case 'L':
                                                        if (matchKey("FeedItem", "canLike", 4))
                                                            result.visibleMain = readBoolean();
                                                        break;
                                                    case 'R':
                                                        // "canR" has been read (count 4). matchPrefix
                                                        // checks 'e', and 'a' or 'p' becomes the sixth
                                                        // character.
                                                        if (matchPrefix("FeedItem", "canRe", 4))
                                                            switch (nextChar()) {
                                                                case 'a':
                                                                    if (matchKey("FeedItem", "canRead", 6))
                                                                        result.sponsored = readBoolean();
                                                                    break;
                                                                case 'p':
                                                                    if (matchKey("FeedItem", "canReply", 6))
                                                                        result.canShare = readBoolean();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "canRe");
                                                            }
                                                        break;
                                                    case 'S':
                                                        // "canS" has been read (count 4). matchPrefix
                                                        // checks "hare", giving 8 characters. An 'L' makes
                                                        // count 9, and a closing quote means the key is
                                                        // exactly "canShare".
                                                        if (matchPrefix("FeedItem", "canShare", 4))
                                                            switch (nextChar()) {
                                                                case 'L':
                                                                    if (matchKey("FeedItem", "canShareLink", 9))
                                                                        result.canRepost = readBoolean();
                                                                    break;
                                                                case '"':
                                                                    if (matchKeyEnd())
                                                                        result.canComment = readBoolean();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "canShare");
                                                            }
                                                        break;
                                                    case 'U':
                                                        // "canU" has been read (count 4). After "canUn", 'l'
                                                        // or 'r' is the sixth character.
                                                        if (matchPrefix("FeedItem", "canUn", 4))
                                                            switch (nextChar()) {
                                                                case 'l':
                                                                    if (matchKey("FeedItem", "canUnlike", 6))
                                                                        result.canRead = readBoolean();
                                                                    break;
                                                                case 'r':
                                                                    if (matchKey("FeedItem", "canUnread", 6))
                                                                        result.expandable = readBoolean();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "canUn");
                                                            }
                                                        break;
                                                    default:
                                                        skipUnknownKey("FeedItem", "can");
                                                }
                                                break;
                                            case 't':
                                                // "cat" has been read (count 3). After "categor",
                                                // the eighth character is 'i' or 'y'.
                                                if (matchPrefix("FeedItem", "categor", 3))
                                                    switch (nextChar()) {
                                                        case 'i':
                                                            if (matchKey("FeedItem", "categories", 8))
                                                                result.sectionIds = readStringList();
                                                            break;
                                                        case 'y':
                                                            // The key "categoryid" ends in lower case "id".
                                                            // Since dispatch compares exact characters, a
                                                            // spelling with a capital letter differs from it at
                                                            // the ninth character.
                                                            if (matchKey("FeedItem", "categoryid", 8))
                                                                result.categoryId = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "categor");
                                                    }
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "ca");
                                        }
                                        break;
                                    case 'l':
                                        if (matchKey("FeedItem", "clickValue", 2))
                                            result.summaryTitle = readString();
                                        break;
                                    case 'o':
                                        // After "co", the third character is 'n', 'u' or 'v'.
                                        switch (nextChar()) {
                                            case 'n':
                                                // "con" has been read (count 3). After "content",
                                                // 'S' or 'T' is the eighth character.
                                                if (matchPrefix("FeedItem", "content", 3))
                                                    switch (nextChar()) {
                                                        case 'S':
                                                            if (matchKey("FeedItem", "contentService", 8))
                                                                result.parentId = readString();
                                                            break;
                                                        case 'T':
                                                            if (matchKey("FeedItem", "contentTitle", 8))
                                                                result.sectionId = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "content");
                                                    }
                                                break;
                                            case 'u':
                                                if (matchKey("FeedItem", "count", 3))
                                                    result.height = readInt();
                                                break;
                                            case 'v':
                                                if (matchKey("FeedItem", "coverImage", 3))
                                                    result.overrideImage = readImage();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "co");
                                        }
                                        break;
                                    case 'r':
                                        if (matchKey("FeedItem", "crossPosts", 2))
                                            result.subItems = readFeedItems();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "c");
                                }
                                break;
                            case 'd':
                                // After 'd', the second character is 'a', 'e', 'i' or 'u'.
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("FeedItem", "dateCreated", 2))
                                            result.timestamp = readLong();
                                        break;
                                    case 'e':
                                        if (matchKey("FeedItem", "description", 2))
                                            result.secondaryTitle = readString();
                                        break;
                                    case 'i':
                                        // "di" has been read (count 2). After "dis", 'a' or 'p' is
                                        // the fourth character.
                                        if (matchPrefix("FeedItem", "dis", 2))
                                            switch (nextChar()) {
                                                case 'a':
                                                    // "disa" has been read (count 4). After "disable",
                                                    // the eighth character is 'F' or 'd'. Worked path
                                                    // for "disabled": 'd', 'i' and the prefix give 3
                                                    // characters, 'a' gives 4, the prefix reaches 7, and
                                                    // 'd' gives 8.
                                                    if (matchPrefix("FeedItem", "disable", 4))
                                                        switch (nextChar()) {
                                                            case 'F':
                                                                if (matchKey("FeedItem", "disableFullBleed", 8))
                                                                    result.isHidden = readBoolean();
                                                                break;
                                                            case 'd':
                                                                if (matchKey("FeedItem", "disabled", 8))
                                                                    result.pinned = readBoolean();
                                                                break;
                                                            default:
                                                                skipUnknownKey("FeedItem", "disable");
                                                        }
                                                    break;
                                                case 'p':
                                                    // "disp" is unique at four characters.
                                                    if (matchKey("FeedItem", "displayNative", 4))
                                                        result.hidden = readBoolean();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "dis");
                                            }
                                        break;
                                    case 'u':
                                        if (matchKey("FeedItem", "duration", 2))
                                            result.rating = readLong();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "d");
                                }
                                break;
                            case 'e':
                                // Each lower-case 'e' key is fixed by its second character, so
                                // every call here passes 2.
                                switch (nextChar()) {
                                    case 'c':
                                        if (matchKey("FeedItem", "ecommerceCheckoutURL", 2))
                                            result.urlPath = readString();
                                        break;
                                    case 'o':
                                        if (matchKey("FeedItem", "eof", 2))
                                            result.readLater = readBoolean();
                                        break;
                                    case 'r':
                                        if (matchKey("FeedItem", "errormessage", 2))
                                            result.refreshToken = readString();
                                        break;
                                    case 'x':
                                        if (matchKey("FeedItem", "excerptText", 2))
                                            result.excerpt = readString();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "e");
                                }
                                break;
                            case 'f':
                                // After 'f', the second character is 'e', 'l', 'r' or 'u'.
                                switch (nextChar()) {
                                    case 'e':
                                        // "fe" has been read (count 2). After "feed", 'T' or 'U'
                                        // is the fifth character.
                                        if (matchPrefix("FeedItem", "feed", 2))
                                            switch (nextChar()) {
                                                case 'T':
                                                    if (matchKey("FeedItem", "feedTitle", 5))
                                                        result.itemKey = readString();
                                                    break;
                                                case 'U':
                                                    if (matchKey("FeedItem", "feedUrl", 5))
                                                        result.caption = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "feed");
                                            }
                                        break;
                                    case 'l':
                                        if (matchKey("FeedItem", "flipboardSocialId", 2))
                                            result.displayTitle = readString();
                                        break;
                                    case 'r':
                                        if (matchKey("FeedItem", "franchiseId", 2))
                                            result.rawText = readString();
                                        break;
                                    case 'u':
                                        if (matchKey("FeedItem", "fullText", 2))
                                            result.label = readString();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "f");
                                }
                                break;
                            case 'g':
                                // Only one family starts with 'g', so the prefix check starts at
                                // count 1. After "group", 'I' or 's' is the sixth character.
                                if (matchPrefix("FeedItem", "group", 1))
                                    switch (nextChar()) {
                                        case 'I':
                                            if (matchKey("FeedItem", "groupId", 6))
                                                result.pageUrl = readString();
                                            break;
                                        case 's':
                                            if (matchKey("FeedItem", "groups", 6))
                                                result.actions = readSidebarGroups();
                                            break;
                                        default:
                                            skipUnknownKey("FeedItem", "group");
                                    }
                                break;
                            case 'h':
                                // The switch compares characters, not only letters. The digit '2'
                                // in "h264URL" gets its own case.
                                switch (nextChar()) {
                                    case '2':
                                        if (matchKey("FeedItem", "h264URL", 2))
                                            result.shareMessage = readString();
                                        break;
                                    case 'a':
                                        // "hasAlert" and "hashCode" share "has" (count 3); the
                                        // fourth character picks the key.
                                        if (matchPrefix("FeedItem", "has", 2))
                                            switch (nextChar()) {
                                                case 'A':
                                                    if (matchKey("FeedItem", "hasAlert", 4))
                                                        result.hasAlert = readBoolean();
                                                    break;
                                                case 'h':
                                                    if (matchKey("FeedItem", "hashCode", 4))
                                                        result.hashSeed = readInt();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "has");
                                            }
                                        break;
                                    case 'i':
                                        // "hi" has been read (count 2). After "hide", the fifth
                                        // character picks one of four booleans. The order of the
                                        // cases in the switch does not matter.
                                        if (matchPrefix("FeedItem", "hide", 2))
                                            switch (nextChar()) {
                                                case 'I':
                                                    if (matchKey("FeedItem", "hideImageUrl", 5))
                                                        result.isRead = readBoolean();
                                                    break;
                                                case 'C':
                                                    if (matchKey("FeedItem", "hideContributors", 5))
                                                        result.isSaved = readBoolean();
                                                    break;
                                                case 'O':
                                                    if (matchKey("FeedItem", "hideOnCover", 5))
                                                        result.stale = readBoolean();
                                                    break;
                                                case 'T':
                                                    if (matchKey("FeedItem", "hideTimelineDate", 5))
                                                        result.isSponsor = readBoolean();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "hide");
                                            }
                                        break;
                                    case 'o':
                                        // "hostDisplayName" is the only 'ho' key.
                                        if (matchKey("FeedItem", "hostDisplayName", 2))
                                            result.domain = readString();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "h");
                                }
                                break;
                            case 'i':
                                // After 'i', the second character is 'd', 'm', 'n', 's' or 't'.
                                switch (nextChar()) {
                                    case 'd':
                                        // Count 2 equals the full length of "id", so nothing is
                                        // left to compare after the two switches. This key fills
                                        // title, while "title" further down fills title2.
                                        if (matchKey("FeedItem", "id", 2))
                                            result.title = readString();
                                        break;
                                    case 'm':
                                        // "im" splits into "ima..." and "imp...".
                                        switch (nextChar()) {
                                            case 'a':
                                                // "ima" has been read (count 3). After "image", the
                                                // next character is 'A', 'U', or the end of the key.
                                                if (matchPrefix("FeedItem", "image", 3))
                                                    switch (nextChar()) {
                                                        case 'A':
                                                            if (matchKey("FeedItem", "imageAttribution", 6))
                                                                result.summary = readString();
                                                            break;
                                                        case 'U':
                                                            // "imageU" has been read (count 6). After
                                                            // "imageURL", 'H' makes count 9, and a closing quote
                                                            // means the key is exactly "imageURL".
                                                            if (matchPrefix("FeedItem", "imageURL", 6))
                                                                switch (nextChar()) {
                                                                    case 'H':
                                                                        if (matchKey("FeedItem", "imageURLHiddenInList", 9))
                                                                            result.dirty = readBoolean();
                                                                        break;
                                                                    case '"':
                                                                        // The key is exactly "imageURL".
                                                                        if (matchKeyEnd())
                                                                            result.subtitleText = readString();
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("FeedItem", "imageURL");
                                                                }
                                                            break;
                                                        case '"':
                                                            // The key is exactly "image". It is read with
                                                            // readImage(), while "imageURL" is a string.
                                                            if (matchKeyEnd())
                                                                result.fallbackImage = readImage();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "image");
                                                    }
                                                break;
                                            case 'p':
                                                if (matchKey("FeedItem", "impressionValue", 3))
                                                    result.breadcrumb = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "im");
                                        }
                                        break;
                                    case 'n':
                                        // After "in", the third character is 'R', 'g', 'l' or 'v'.
                                        switch (nextChar()) {
                                            case 'R':
                                                if (matchKey("FeedItem", "inReplyToID", 3))
                                                    result.webUrl = readString();
                                                break;
                                            case 'g':
                                                if (matchKey("FeedItem", "ingestionTime", 3))
                                                    result.ingestionTime = readLong();
                                                break;
                                            case 'l':
                                                // "inl" has been read (count 3). After "inline", the
                                                // seventh character is 'I' or 'H'. 'I' needs an
                                                // eighth character, 'm' or 't'.
                                                if (matchPrefix("FeedItem", "inline", 3))
                                                    switch (nextChar()) {
                                                        case 'I':
                                                            switch (nextChar()) {
                                                                case 'm':
                                                                    if (matchKey("FeedItem", "inlineImage", 8))
                                                                        result.primaryImage = readImage();
                                                                    break;
                                                                case 't':
                                                                    if (matchKey("FeedItem", "inlineItems", 8))
                                                                        result.relatedItems = readFeedItems();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "inlineI");
                                                            }
                                                            break;
                                                        case 'H':
                                                            if (matchKey("FeedItem", "inlineHTML", 7))
                                                                result.byline = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "inline");
                                                    }
                                                break;
                                            case 'v':
                                                if (matchKey("FeedItem", "invite", 3))
                                                    result.payload = readInvite();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "in");
                                        }
                                        break;
                                    case 's':
                                        // Each "is" key is settled by its third character, an
                                        // upper-case letter, so the count is 3.
                                        switch (nextChar()) {
                                            case 'L':
                                                if (matchKey("FeedItem", "isLiked", 3))
                                                    result.liked = readBoolean();
                                                break;
                                            case 'R':
                                                if (matchKey("FeedItem", "isRead", 3))
                                                    result.enabled = readBoolean();
                                                break;
                                            case 'S':
                                                if (matchKey("FeedItem", "isStarred", 3))
                                                    result.isLocal = readBoolean();
                                                break;
                                            case 'T':
                                                if (matchKey("FeedItem", "isTextHTML", 3))
                                                    result.isVerified = readBoolean();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "is");
                                        }
                                        break;
                                    case 't':
                                        // "it" has been read (count 2). After "item", the fifth
                                        // character is 'P' or 's'. Neither branch accepts the bare
                                        // key "item", because it has no case for the closing
                                        // quote.
                                        if (matchPrefix("FeedItem", "item", 2))
                                            switch (nextChar()) {
                                                case 'P':
                                                    if (matchKey("FeedItem", "itemPrice", 5))
                                                        result.rawContent = readString();
                                                    break;
                                                case 's':
                                                    if (matchKey("FeedItem", "items", 5))
                                                        result.albumItems = readFeedItems();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "item");
                                            }
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "i");
                                }
                                break;
                            case 'l':
                                // Each 'l' key is fixed by its second character, so the count is
                                // 2.
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("FeedItem", "language", 2))
                                            result.commentaryText = readString();
                                        break;
                                    case 'e':
                                        if (matchKey("FeedItem", "leadWithFullPageItem", 2))
                                            result.showFooter = readBoolean();
                                        break;
                                    case 'i':
                                        if (matchKey("FeedItem", "license", 2))
                                            result.mediaUrl = readString();
                                        break;
                                    case 'o':
                                        if (matchKey("FeedItem", "location", 2))
                                            result.styleInfo = readLocation();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "l");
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
                                                        if (matchPrefix("FeedItem", "magazine", 4))
                                                            switch (nextChar()) {
                                                                case 'T':
                                                                    if (matchKey("FeedItem", "magazineTarget", 9))
                                                                        result.feedName = readString();
                                                                    break;
                                                                case 'V':
                                                                    if (matchKey("FeedItem", "magazineVisibility", 9))
                                                                        result.privacy = readString();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "magazine");
                                                            }
                                                        break;
                                                    case 'n':
                                                        if (matchKey("FeedItem", "magnetData", 4))
                                                            result.metadata = readMap();
                                                        break;
                                                    default:
                                                        skipUnknownKey("FeedItem", "mag");
                                                }
                                                break;
                                            case 'i':
                                                if (matchKey("FeedItem", "mainItem", 3))
                                                    result.originalItem = readFeedItem();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "ma");
                                        }
                                        break;
                                    case 'e':
                                        if (matchKey("FeedItem", "meteringEnabled", 2))
                                            result.needsRefresh = readBoolean();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "m");
                                }
                                break;
                            case 'n':
                                switch (nextChar()) {
                                    case 'e':
                                        // After "ne", the third character is 'v' or 'x'.
                                        switch (nextChar()) {
                                            case 'v':
                                                if (matchKey("FeedItem", "neverLoadMore", 3))
                                                    result.isNew = readBoolean();
                                                break;
                                            case 'x':
                                                if (matchKey("FeedItem", "nextPageKey", 3))
                                                    result.shortTitle = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "ne");
                                        }
                                        break;
                                    case 'o':
                                        // After "no", the third character is 'I' or 't'.
                                        switch (nextChar()) {
                                            case 'I':
                                                if (matchKey("FeedItem", "noItemsText", 3))
                                                    result.referenceId = readString();
                                                break;
                                            case 't':
                                                if (matchKey("FeedItem", "notificationType", 3))
                                                    result.simpleTitle = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "no");
                                        }
                                        break;
                                    case 's':
                                        if (matchKey("FeedItem", "nsfw", 2))
                                            result.failedLoads = readInt();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "n");
                                }
                                break;
                            case 'o':
                                // All 'o' keys start with "original", so the prefix is checked
                                // from count 1. What follows is 'F' (count 9), a closing quote
                                // (the exact key), or '_' (count 9).
                                if (matchPrefix("FeedItem", "original", 1))
                                    switch (nextChar()) {
                                        case 'F':
                                            if (matchKey("FeedItem", "originalFlip", 9))
                                                result.rootItem = readFeedItem();
                                            break;
                                        case '"':
                                            // The key is exactly "original". It also holds a
                                            // nested item read by recursion.
                                            if (matchKeyEnd())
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
                                                            if (matchKey("FeedItem", "original_height", 11))
                                                                result.defaultHeight = readInt();
                                                            break;
                                                        case 'i':
                                                            if (matchKey("FeedItem", "original_hints", 11))
                                                                result.linkUrl = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "original_h");
                                                    }
                                                    break;
                                                case 'w':
                                                    // Count 10 is "original_w". Only one key starts this
                                                    // way.
                                                    if (matchKey("FeedItem", "original_width", 10))
                                                        result.defaultWidth = readInt();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "original_");
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("FeedItem", "original");
                                    }
                                break;
                            case 'p':
                                switch (nextChar()) {
                                    case 'a':
                                        // After "pa", the third character is 'g' or 'r'.
                                        switch (nextChar()) {
                                            case 'g':
                                                if (matchKey("FeedItem", "pageKey", 3))
                                                    result.sectionTitle = readString();
                                                break;
                                            case 'r':
                                                if (matchKey("FeedItem", "partnerID", 3))
                                                    result.coverUrl = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "pa");
                                        }
                                        break;
                                    case 'l':
                                        if (matchKey("FeedItem", "plainText", 2))
                                            result.formattedDate = readString();
                                        break;
                                    case 'o':
                                        // After "po", the third character is 'r' or 's'.
                                        switch (nextChar()) {
                                            case 'r':
                                                // "por" has been read (count 3). After "portrait_",
                                                // the tenth character is 'h' or 'w'.
                                                if (matchPrefix("FeedItem", "portrait_", 3))
                                                    switch (nextChar()) {
                                                        case 'h':
                                                            if (matchKey("FeedItem", "portrait_height", 10))
                                                                result.widthHint = readInt();
                                                            break;
                                                        case 'w':
                                                            if (matchKey("FeedItem", "portrait_width", 10))
                                                                result.viewCount = readInt();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "portrait_");
                                                    }
                                                break;
                                            case 's':
                                                // "pos" has been read (count 3). After "poste", 'd'
                                                // or 'r' is the sixth character.
                                                if (matchPrefix("FeedItem", "poste", 3))
                                                    switch (nextChar()) {
                                                        case 'd':
                                                            if (matchKey("FeedItem", "postedBy", 6))
                                                                result.titleOverride = readString();
                                                            break;
                                                        case 'r':
                                                            if (matchKey("FeedItem", "posterImage", 6))
                                                                result.videoImage = readImage();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "poste");
                                                    }
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "po");
                                        }
                                        break;
                                    case 'r':
                                        // After "pr", the third character is 'e', 'i' or 'o'.
                                        // "pro" then splits on 'f' or 'm' at the fourth character.
                                        switch (nextChar()) {
                                            case 'e':
                                                if (matchKey("FeedItem", "preselected", 3))
                                                    result.isPaid = readBoolean();
                                                break;
                                            case 'i':
                                                if (matchKey("FeedItem", "private", 3))
                                                    result.isSelected = readBoolean();
                                                break;
                                            case 'o':
                                                switch (nextChar()) {
                                                    case 'f':
                                                        // "prof" has been read (count 4). After "profile",
                                                        // 'B' or 'S' is the eighth character.
                                                        if (matchPrefix("FeedItem", "profile", 4))
                                                            switch (nextChar()) {
                                                                case 'B':
                                                                    if (matchKey("FeedItem", "profileBackgroundImage", 8))
                                                                        result.thumbnail = readImage();
                                                                    break;
                                                                case 'S':
                                                                    if (matchKey("FeedItem", "profileSectionLink", 8))
                                                                        result.primaryAttribution = readSectionLink();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "profile");
                                                            }
                                                        break;
                                                    case 'm':
                                                        if (matchKey("FeedItem", "prominence", 4))
                                                            result.scaleRatio = readLong();
                                                        break;
                                                    default:
                                                        skipUnknownKey("FeedItem", "pro");
                                                }
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "pr");
                                        }
                                        break;
                                    case 'u':
                                        // "publisher" is the only 'pu' key.
                                        if (matchKey("FeedItem", "publisher", 2))
                                            result.publisherId = readString();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "p");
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
                                                        if (matchKey("FeedItem", "readButtonCaption", 4))
                                                            result.pubDateText = readString();
                                                        break;
                                                    case 's':
                                                        if (matchKey("FeedItem", "reason", 4))
                                                            result.sharing = readNote();
                                                        break;
                                                    default:
                                                        skipUnknownKey("FeedItem", "rea");
                                                }
                                                break;
                                            case 'f':
                                                if (matchKey("FeedItem", "referredByItems", 3))
                                                    result.childItems = readFeedItems();
                                                break;
                                            case 'l':
                                                // "rel" has been read (count 3). After
                                                // "releaseDate", an 'S' makes count 12, and a
                                                // closing quote means the key is exactly
                                                // "releaseDate".
                                                if (matchPrefix("FeedItem", "releaseDate", 3))
                                                    switch (nextChar()) {
                                                        case 'S':
                                                            if (matchKey("FeedItem", "releaseDateString", 12))
                                                                result.shareUrl = readString();
                                                            break;
                                                        case '"':
                                                            if (matchKeyEnd())
                                                                result.serverTimestamp = readLong();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "releaseDate");
                                                    }
                                                break;
                                            case 'm':
                                                // "rem" has been read (count 3). After "remote", 'S'
                                                // or 'i' is the seventh character.
                                                if (matchPrefix("FeedItem", "remote", 3))
                                                    switch (nextChar()) {
                                                        case 'S':
                                                            if (matchKey("FeedItem", "remoteServiceItemID", 7))
                                                                result.footer = readString();
                                                            break;
                                                        case 'i':
                                                            if (matchKey("FeedItem", "remoteid", 7))
                                                                result.canonicalUrl = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "remote");
                                                    }
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "re");
                                        }
                                        break;
                                    case 's':
                                        // "rs" has been read (count 2). After "rss", the fourth
                                        // character is 'B', 'C' or 'T'.
                                        if (matchPrefix("FeedItem", "rss", 2))
                                            switch (nextChar()) {
                                                case 'B':
                                                    if (matchKey("FeedItem", "rssBaseURL", 4))
                                                        result.rssUrl = readString();
                                                    break;
                                                case 'C':
                                                    if (matchKey("FeedItem", "rssCustomClasses", 4))
                                                        result.layout = readString();
                                                    break;
                                                case 'T':
                                                    if (matchKey("FeedItem", "rssText", 4))
                                                        result.feedUrl = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "rss");
                                            }
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "r");
                                }
                                break;
                            case 's':
                                // After 's', the second character is 'c', 'e', 'i', 'o', 'p', 't'
                                // or 'u'.
                                switch (nextChar()) {
                                    case 'c':
                                        if (matchKey("FeedItem", "score", 2))
                                            result.commentCount = readInt();
                                        break;
                                    case 'e':
                                        switch (nextChar()) {
                                            case 'c':
                                                // "sec" has been read (count 3). After "section",
                                                // the eighth character is 'I', 'L', 'T', or the end
                                                // of the key.
                                                if (matchPrefix("FeedItem", "section", 3))
                                                    switch (nextChar()) {
                                                        case 'I':
                                                            // "sectionI" has been read (count 8). After
                                                            // "sectionID", 'T' makes count 10, and a closing
                                                            // quote means the key is exactly "sectionID".
                                                            if (matchPrefix("FeedItem", "sectionID", 8))
                                                                switch (nextChar()) {
                                                                    case 'T':
                                                                        if (matchKey("FeedItem", "sectionIDType", 10))
                                                                            result.fallbackTitle = readString();
                                                                        break;
                                                                    case '"':
                                                                        if (matchKeyEnd())
                                                                            result.sourceKey = readString();
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("FeedItem", "sectionID");
                                                                }
                                                            break;
                                                        case 'L':
                                                            if (matchKey("FeedItem", "sectionLinks", 8))
                                                                result.attributions = readSectionLinks();
                                                            break;
                                                        case 'T':
                                                            if (matchKey("FeedItem", "sectionTitle", 8))
                                                                result.tagLine = readString();
                                                            break;
                                                        case '"':
                                                            if (matchKeyEnd())
                                                                result.extras = readSection();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "section");
                                                    }
                                                break;
                                            case 'r':
                                                if (matchKey("FeedItem", "service", 3))
                                                    result.serviceId = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "se");
                                        }
                                        break;
                                    case 'i':
                                        if (matchKey("FeedItem", "sidebarType", 2))
                                            result.headerText = readString();
                                        break;
                                    case 'o':
                                        // After "so", the third character is 'c', 'r' or 'u'.
                                        switch (nextChar()) {
                                            case 'c':
                                                if (matchKey("FeedItem", "socialId", 3))
                                                    result.socialId = readString();
                                                break;
                                            case 'r':
                                                if (matchKey("FeedItem", "sortValue", 3))
                                                    result.lastRead = readLong();
                                                break;
                                            case 'u':
                                                // "sou" has been read (count 3). After "source", 'M'
                                                // or 'U' is the seventh character.
                                                if (matchPrefix("FeedItem", "source", 3))
                                                    switch (nextChar()) {
                                                        case 'M':
                                                            if (matchKey("FeedItem", "sourceMagazineURL", 7))
                                                                result.magazineTitle = readString();
                                                            break;
                                                        case 'U':
                                                            if (matchKey("FeedItem", "sourceURL", 7))
                                                                result.sourceUrl = readString();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "source");
                                                    }
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "so");
                                        }
                                        break;
                                    case 'p':
                                        // "sp" has been read (count 2). After "sponsored", 'C'
                                        // makes count 10, and a closing quote means the key is
                                        // exactly "sponsored".
                                        if (matchPrefix("FeedItem", "sponsored", 2))
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (matchKey("FeedItem", "sponsoredCampaign", 10))
                                                        result.contentType = readString();
                                                    break;
                                                case '"':
                                                    if (matchKeyEnd())
                                                        result.hasImage = readBoolean();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "sponsored");
                                            }
                                        break;
                                    case 't':
                                        // "st" has been read (count 2). After "str", 'a' or 'i' is
                                        // the fourth character.
                                        if (matchPrefix("FeedItem", "str", 2))
                                            switch (nextChar()) {
                                                case 'a':
                                                    if (matchKey("FeedItem", "strategy", 4))
                                                        result.authorName = readString();
                                                    break;
                                                case 'i':
                                                    if (matchKey("FeedItem", "strippedExcerptText", 4))
                                                        result.plainExcerpt = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "str");
                                            }
                                        break;
                                    case 'u':
                                        if (matchKey("FeedItem", "success", 2))
                                            result.isFeatured = readBoolean();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "s");
                                }
                                break;
                            case 't':
                                // After 't', the second character is 'e', 'i', 'o' or 'y'.
                                switch (nextChar()) {
                                    case 'e':
                                        // "te" has been read (count 2). After "text", 'C' makes
                                        // count 5, and a closing quote means the key is exactly
                                        // "text".
                                        if (matchPrefix("FeedItem", "text", 2))
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (matchKey("FeedItem", "textColor", 5))
                                                        result.editorNote = readString();
                                                    break;
                                                case '"':
                                                    if (matchKeyEnd())
                                                        result.rawDate = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "text");
                                            }
                                        break;
                                    case 'i':
                                        // After "ti", the third character is 'l', 'm' or 't'.
                                        // "time" is an int stored in width, and "title" fills
                                        // title2.
                                        switch (nextChar()) {
                                            case 'l':
                                                if (matchKey("FeedItem", "tileImage", 3))
                                                    result.coverImage = readImage();
                                                break;
                                            case 'm':
                                                if (matchKey("FeedItem", "time", 3))
                                                    result.width = readInt();
                                                break;
                                            case 't':
                                                if (matchKey("FeedItem", "title", 3))
                                                    result.title2 = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "ti");
                                        }
                                        break;
                                    case 'o':
                                        // After "to", the third character is 'p' or 't'.
                                        switch (nextChar()) {
                                            case 'p':
                                                // "top" has been read (count 3). After "topStory",
                                                // 'T' makes count 9, and a closing quote means the
                                                // key is exactly "topStory".
                                                if (matchPrefix("FeedItem", "topStory", 3))
                                                    switch (nextChar()) {
                                                        case 'T':
                                                            if (matchKey("FeedItem", "topStoryText", 9))
                                                                result.cacheId = readString();
                                                            break;
                                                        case '"':
                                                            if (matchKeyEnd())
                                                                result.isCurrent = readBoolean();
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "topStory");
                                                    }
                                                break;
                                            case 't':
                                                if (matchKey("FeedItem", "totalCount", 3))
                                                    result.priority = readInt();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "to");
                                        }
                                        break;
                                    case 'y':
                                        if (matchKey("FeedItem", "type", 2))
                                            result.itemType = readString();
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "t");
                                }
                                break;
                            case 'u':
                                // After 'u', the second character is 'n', 'r' or 's'.
                                switch (nextChar()) {
                                    case 'n':
                                        // "un" has been read (count 2). After "unread", 'C' or 'R'
                                        // is the seventh character.
                                        if (matchPrefix("FeedItem", "unread", 2))
                                            switch (nextChar()) {
                                                case 'C':
                                                    if (matchKey("FeedItem", "unreadCount", 7))
                                                        result.sortOrder = readInt();
                                                    break;
                                                case 'R':
                                                    if (matchKey("FeedItem", "unreadRemoteID", 7))
                                                        result.bannerUrl = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "unread");
                                            }
                                        break;
                                    case 'r':
                                        // "ur" has been read (count 2). After "url", 's' makes
                                        // count 4, and a closing quote means the key is exactly
                                        // "url". "urls" is a list of strings, while "url" is a
                                        // single string.
                                        if (matchPrefix("FeedItem", "url", 2))
                                            switch (nextChar()) {
                                                case 's':
                                                    if (matchKey("FeedItem", "urls", 4))
                                                        result.tags = readStringList();
                                                    break;
                                                case '"':
                                                    if (matchKeyEnd())
                                                        result.sourceName = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "url");
                                            }
                                        break;
                                    case 's':
                                        // "us" has been read (count 2). After "user", 'i' makes
                                        // count 5, and a closing quote means the key is exactly
                                        // "user".
                                        if (matchPrefix("FeedItem", "user", 2))
                                            switch (nextChar()) {
                                                case 'i':
                                                    if (matchKey("FeedItem", "userid", 5))
                                                        result.originalId = readString();
                                                    break;
                                                case '"':
                                                    if (matchKeyEnd())
                                                        result.layoutInfo = readUserServices();
                                                    break;
                                                default:
                                                    skipUnknownKey("FeedItem", "user");
                                            }
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "u");
                                }
                                break;
                            case 'v':
                                // After 'v', the second character is 'e' or 'i'.
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("FeedItem", "version", 2))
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
                                                        if (matchKey("FeedItem", "viaService", 4))
                                                            result.subscriptionUrl = readString();
                                                        break;
                                                    case '"':
                                                        if (matchKeyEnd())
                                                            result.sourceItem = readFeedItem();
                                                        break;
                                                    default:
                                                        skipUnknownKey("FeedItem", "via");
                                                }
                                                break;
                                            case 'd':
                                                // "vid" has been read (count 3). After "video", the
                                                // sixth character is 'E', 'I' or 'S'. 'S' needs a
                                                // seventh character, 'e' or 'i'.
                                                if (matchPrefix("FeedItem", "video", 3))
                                                    switch (nextChar()) {
                                                        case 'E':
                                                            if (matchKey("FeedItem", "videoEmbedHTML", 6))
                                                                result.htmlSummary = readString();
                                                            break;
                                                        case 'I':
                                                            if (matchKey("FeedItem", "videoID", 6))
                                                                result.iconUrl = readString();
                                                            break;
                                                        case 'S':
                                                            switch (nextChar()) {
                                                                case 'e':
                                                                    if (matchKey("FeedItem", "videoService", 7))
                                                                        result.profileUrl = readString();
                                                                    break;
                                                                case 'i':
                                                                    if (matchKey("FeedItem", "videoSiteURL", 7))
                                                                        result.htmlBody = readString();
                                                                    break;
                                                                default:
                                                                    skipUnknownKey("FeedItem", "videoS");
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("FeedItem", "video");
                                                    }
                                                break;
                                            case 's':
                                                if (matchKey("FeedItem", "visibilityDisplayName", 3))
                                                    result.source = readString();
                                                break;
                                            default:
                                                skipUnknownKey("FeedItem", "vi");
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("FeedItem", "v");
                                }
                                break;
                            case 'w':
                                // Only one family starts with 'w', so the prefix check starts at
                                // count 1. After "wants", 'F' or 'T' is the sixth character.
                                if (matchPrefix("FeedItem", "wants", 1))
                                    switch (nextChar()) {
                                        case 'F':
                                            if (matchKey("FeedItem", "wantsFullPage", 6))
                                                result.needsSync = readBoolean();
                                            break;
                                        case 'T':
                                            if (matchKey("FeedItem", "wantsTranslucentBackground", 6))
                                                result.translucentBackground = readBoolean();
                                            break;
                                        default:
                                            skipUnknownKey("FeedItem", "wants");
                                    }
                                break;
                            default:
                                // The key's first character matches no branch. The prefix is empty
                                // because only the opening quote has been read.
                                skipUnknownKey("FeedItem", "");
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
                        // Any character not handled above is passed to skipValue(), and the loop
                        // continues.
                        skipValue();
                }
            }
        }
        // Reached only when beginObject() is false, because the loop above leaves only by
        // returning. Nested fields read through readFeedItem() receive this null.
        return null;
    }


    // JSON reader that fills model objects field by field, matching keys one character at a time.

    /**
     * Reads a JSON array of feed items. Returns null when no array starts at the current position,
     * and an empty list for an array with no elements, so callers can tell the two cases apart.
     */
    public final List<FeedItem> readFeedItems() throws IOException {
        if (beginArray()) {
            List<FeedItem> list = new ArrayList<FeedItem>();
            while (true) {
                // Whitespace and commas are consumed alike, so separator placement is not checked:
                // "[{..},,{..}]" still reads as two elements.
                switch (current) {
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
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        nextChar();
                        continue;
                    // A key is matched one character per switch level. The number passed to
                    // matchKey is how many key characters are already matched, so matchKey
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
                                        if (matchKey("FeedItem$Location", "lat", 2)) {
                                            location.latitude = readDouble();
                                        }
                                        // Every branch ends in continue. Without it, control would
                                        // fall into the next case label of the enclosing switch
                                        // and go on reading the key as if it started there.
                                        continue;
                                    case 'o':
                                        switch (nextChar()) {
                                            case 'c':
                                                if (matchKey("FeedItem$Location", "locationType", 3)) {
                                                    location.key = readString();
                                                }
                                                continue;
                                            case 'n':
                                                if (matchKey("FeedItem$Location", "lon", 3)) {
                                                    location.longitude = readDouble();
                                                }
                                                continue;
                                            default:
                                                // The prefix handed over is exactly what has been
                                                // matched so far, here "lo". It resumes the loop
                                                // instead of ending the object.
                                                skipUnknownKey("FeedItem$Location", "lo");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("FeedItem$Location", "l");
                                        continue;
                                }
                            case 'n':
                                if (matchKey("FeedItem$Location", "name", 1)) {
                                    location.name = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("FeedItem$Location", "");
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
                switch (current) {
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
                                if (matchKey("FeedItem$Note", "sectionLinks", 1)) {
                                    itemList.items = readSectionLinks();
                                }
                                continue;
                            case 't':
                                if (matchKey("FeedItem$Note", "text", 1)) {
                                    itemList.title = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("FeedItem$Note", "");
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
                switch (current) {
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
                                // matchPrefix gates on the whole prefix "author", with 1
                                // character already matched. The next character is read only when
                                // it passes, to tell the exact key from its longer variants.
                                if (matchPrefix("FeedSection", "author", 1)) {
                                    switch (nextChar()) {
                                        // A closing quote right after the prefix means the key is
                                        // exactly "author". Its value is read only when
                                        // matchKeyEnd reports true.
                                        case '\"':
                                            if (matchKeyEnd()) {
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
                                                    if (matchKey("FeedSection", "authorDescription", 8)) {
                                                        feedSource.summary = readString();
                                                    }
                                                    continue;
                                                case 'i':
                                                    if (matchKey("FeedSection", "authorDisplayName", 8)) {
                                                        feedSource.iconUrl = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("FeedSection", "authorD");
                                                    continue;
                                            }
                                        case 'I':
                                            // 7 characters are matched here: the six of "author"
                                            // plus 'I'. The same count applies to "authorUsername"
                                            // with 'U'.
                                            if (matchKey("FeedSection", "authorImage", 7)) {
                                                feedSource.thumbnail = readImage();
                                            }
                                            continue;
                                        case 'U':
                                            if (matchKey("FeedSection", "authorUsername", 7)) {
                                                feedSource.label = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FeedSection", "author");
                                            continue;
                                    }
                                }
                                // Reached when the prefix check fails. The continue keeps control
                                // from falling into case 'c'.
                                continue;
                            case 'c':
                                // The prefix "ca" covers "campaignTarget" and "canShare". The
                                // third character ('m' or 'n') picks between them, so both pass 3.
                                if (matchPrefix("FeedSection", "ca", 1)) {
                                    switch (nextChar()) {
                                        case 'm':
                                            if (matchKey("FeedSection", "campaignTarget", 3)) {
                                                feedSource.imageUrl = readString();
                                            }
                                            continue;
                                        case 'n':
                                            if (matchKey("FeedSection", "canShare", 3)) {
                                                feedSource.isPrivate = readBoolean();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FeedSection", "ca");
                                            continue;
                                    }
                                }
                                continue;
                            case 'd':
                                if (matchKey("FeedSection", "description", 1)) {
                                    feedSource.feedType = readString();
                                }
                                continue;
                            case 'e':
                                // "ecommerceCheckoutURL" and "enumerated" are split on the second
                                // character, so both pass 2.
                                switch (nextChar()) {
                                    case 'c':
                                        if (matchKey("FeedSection", "ecommerceCheckoutURL", 2)) {
                                            feedSource.backgroundUrl = readString();
                                        }
                                        continue;
                                    case 'n':
                                        if (matchKey("FeedSection", "enumerated", 2)) {
                                            feedSource.locked = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSection", "e");
                                        continue;
                                }
                            case 'f':
                                if (matchKey("FeedSection", "feedType", 1)) {
                                    feedSource.key = readString();
                                }
                                continue;
                            case 'h':
                                if (matchKey("FeedSection", "heading", 1)) {
                                    feedSource.heading = readString();
                                }
                                continue;
                            case 'i':
                                if (matchKey("FeedSection", "image", 1)) {
                                    feedSource.picture = readImage();
                                }
                                continue;
                            case 'l':
                                if (matchKey("FeedSection", "link", 1)) {
                                    feedSource.link = readString();
                                }
                                continue;
                            case 'm':
                                // After the prefix "magazine" (8 characters), a capital letter
                                // picks the key, so each matchKey call below starts with 9
                                // matched.
                                if (matchPrefix("FeedSection", "magazine", 1)) {
                                    switch (nextChar()) {
                                        case 'C':
                                            if (matchKey("FeedSection", "magazineCanChangeVisibility", 9)) {
                                                feedSource.subscribed = readBoolean();
                                            }
                                            continue;
                                        case 'T':
                                            if (matchKey("FeedSection", "magazineTarget", 9)) {
                                                feedSource.source = readString();
                                            }
                                            continue;
                                        case 'V':
                                            if (matchKey("FeedSection", "magazineVisibility", 9)) {
                                                feedSource.category = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FeedSection", "magazine");
                                            continue;
                                    }
                                }
                                continue;
                            case 'n':
                                if (matchKey("FeedSection", "nextPageKey", 1)) {
                                    feedSource.nextPageKey = readString();
                                }
                                continue;
                            case 'p':
                                switch (nextChar()) {
                                    case 'a':
                                        // "pageKey" and "partnerId" split on the third character.
                                        switch (nextChar()) {
                                            case 'g':
                                                if (matchKey("FeedSection", "pageKey", 3)) {
                                                    feedSource.pageKey = readString();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchKey("FeedSection", "partnerId", 3)) {
                                                    feedSource.logoUrl = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("FeedSection", "pa");
                                                continue;
                                        }
                                    case 'r':
                                        if (matchKey("FeedSection", "private", 2)) {
                                            feedSource.saved = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSection", "p");
                                        continue;
                                }
                            case 'r':
                                // "refreshMode" and the "remoteid" keys split on the third
                                // character; the remoteid branch then reads the rest of its prefix.
                                if (!matchPrefix("FeedSection", "re", 1)) {
                                    continue;
                                }
                                switch (nextChar()) {
                                    case 'f':
                                        if (matchKey("FeedSection", "refreshMode", 3)) {
                                            feedSource.refreshMode = readString();
                                        }
                                        continue;
                                    case 'm':
                                        break;
                                    default:
                                        skipUnknownKey("FeedSection", "re");
                                        continue;
                                }
                                if (matchPrefix("FeedSection", "remoteid", 3)) {
                                    switch (nextChar()) {
                                        // The exact key "remoteid" is told apart from
                                        // "remoteidToShare" by the quote that follows the prefix.
                                        // The 'T' branch counts 9: eight for "remoteid" plus 'T'.
                                        case '\"':
                                            if (matchKeyEnd()) {
                                                feedSource.description = readString();
                                            }
                                            continue;
                                        case 'T':
                                            if (matchKey("FeedSection", "remoteidToShare", 9)) {
                                                feedSource.remoteidToShare = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FeedSection", "remoteid");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("FeedSection", "service", 2)) {
                                            feedSource.author = readString();
                                        }
                                        continue;
                                    case 'h':
                                        // "shouldWaitForSidebar" and "showLogotypeImage" share
                                        // "sho". Only 's' and 'h' are matched when the check runs,
                                        // and the fourth character ('u' or 'w') decides, giving 4.
                                        if (matchPrefix("FeedSection", "sho", 2)) {
                                            switch (nextChar()) {
                                                case 'u':
                                                    if (matchKey("FeedSection", "shouldWaitForSidebar", 4)) {
                                                        feedSource.allowComments = readBoolean();
                                                    }
                                                    continue;
                                                case 'w':
                                                    if (matchKey("FeedSection", "showLogotypeImage", 4)) {
                                                        feedSource.hasMore = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("FeedSection", "sho");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        // "socialId", "sortMode" and "sourceDomain" split on the
                                        // third character.
                                        switch (nextChar()) {
                                            case 'c':
                                                if (matchKey("FeedSection", "socialId", 3)) {
                                                    feedSource.slug = readString();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchKey("FeedSection", "sortMode", 3)) {
                                                    feedSource.sortMode = readString();
                                                }
                                                continue;
                                            case 'u':
                                                if (matchKey("FeedSection", "sourceDomain", 3)) {
                                                    feedSource.sourceDomain = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("FeedSection", "so");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("FeedSection", "s");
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
                                                if (matchKey("FeedSection", "tileImage", 3)) {
                                                    feedSource.banner = readImage();
                                                }
                                                continue;
                                            case 't':
                                                if (matchKey("FeedSection", "title", 3)) {
                                                    feedSource.url = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("FeedSection", "ti");
                                                continue;
                                        }
                                    case 'o':
                                        // "topicId" and "topicName" split after "topic", so the
                                        // matchKey calls start with 6 matched.
                                        if (matchPrefix("FeedSection", "topic", 2)) {
                                            switch (nextChar()) {
                                                case 'I':
                                                    if (matchKey("FeedSection", "topicId", 6)) {
                                                        feedSource.topicId = readString();
                                                    }
                                                    continue;
                                                case 'N':
                                                    if (matchKey("FeedSection", "topicName", 6)) {
                                                        feedSource.topicName = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("FeedSection", "topic");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'y':
                                        if (matchKey("FeedSection", "type", 2)) {
                                            feedSource.title = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSection", "t");
                                        continue;
                                }
                            case 'u':
                                // "unreadRemoteid" and "userid" differ at the second character,
                                // 'n' versus 's'.
                                switch (nextChar()) {
                                    case 'n':
                                        if (matchKey("FeedSection", "unreadRemoteid", 2)) {
                                            feedSource.shareUrl = readString();
                                        }
                                        continue;
                                    case 's':
                                        if (matchKey("FeedSection", "userid", 2)) {
                                            feedSource.footer = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSection", "u");
                                        continue;
                                }
                            default:
                                skipUnknownKey("FeedSection", "");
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
                switch (current) {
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
                                if (matchKey("FeedSectionLink", "description", 1)) {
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
                                        if (matchPrefix("FeedSectionLink", "image", 2)) {
                                            switch (nextChar()) {
                                                case '\"':
                                                    // The "image" value is read only when
                                                    // matchKeyEnd reports true; otherwise the field
                                                    // keeps its default.
                                                    if (matchKeyEnd()) {
                                                        item.picture = readImage();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchKey("FeedSectionLink", "imageURL", 6)) {
                                                        item.author = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("FeedSectionLink", "image");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 's':
                                        // "isFollowingAuthor" shares its first letter with the
                                        // "im" keys and is split off by 's' at the second
                                        // position.
                                        if (matchKey("FeedSectionLink", "isFollowingAuthor", 2)) {
                                            item.isHidden = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSectionLink", "i");
                                        continue;
                                }
                            case 'l':
                                if (matchKey("FeedSectionLink", "linkType", 1)) {
                                    item.shareUrl = readString();
                                }
                                continue;
                            case 'p':
                                if (matchKey("FeedSectionLink", "private", 1)) {
                                    item.isPublic = readBoolean();
                                }
                                continue;
                            case 'r':
                                // The prefix "re" covers "referringText" and "remoteid", which are
                                // split by the third character ('f' or 'm').
                                if (matchPrefix("FeedSectionLink", "re", 1)) {
                                    switch (nextChar()) {
                                        case 'f':
                                            if (matchKey("FeedSectionLink", "referringText", 3)) {
                                                item.title = readString();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchKey("FeedSectionLink", "remoteid", 3)) {
                                                item.feedKey = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FeedSectionLink", "re");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                // "service", "showFollowAction" and "sourceURL" all differ at the
                                // second character, so each passes 2.
                                switch (nextChar()) {
                                    case 'e':
                                        if (matchKey("FeedSectionLink", "service", 2)) {
                                            item.group = readString();
                                        }
                                        continue;
                                    case 'h':
                                        if (matchKey("FeedSectionLink", "showFollowAction", 2)) {
                                            item.isRead = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchKey("FeedSectionLink", "sourceURL", 2)) {
                                            item.sourceUrl = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSectionLink", "s");
                                        continue;
                                }
                            case 't':
                                switch (nextChar()) {
                                    case 'i':
                                        if (matchKey("FeedSectionLink", "title", 2)) {
                                            item.feedTitle = readString();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchKey("FeedSectionLink", "type", 2)) {
                                            item.type = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FeedSectionLink", "t");
                                        continue;
                                }
                            case 'u':
                                // After the prefix "user", 'I' selects "userID" and 'n' selects
                                // "username", both with 5 characters matched.
                                if (matchPrefix("FeedSectionLink", "user", 1)) {
                                    switch (nextChar()) {
                                        case 'I':
                                            if (matchKey("FeedSectionLink", "userID", 5)) {
                                                item.kind = readString();
                                            }
                                            continue;
                                        case 'n':
                                            if (matchKey("FeedSectionLink", "username", 5)) {
                                                item.feedUrl = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FeedSectionLink", "user");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                skipUnknownKey("FeedSectionLink", "");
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
                switch (current) {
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
                switch (current) {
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
                                if (matchKey("FirstRunSection", "description", 1)) {
                                    cachedItem.description = readString();
                                }
                                continue;
                            case 'i':
                                if (matchKey("FirstRunSection", "imageURL", 1)) {
                                    cachedItem.imageUrl = readString();
                                }
                                continue;
                            case 'k':
                                if (matchKey("FirstRunSection", "keywords", 1)) {
                                    cachedItem.keywords = readString();
                                }
                                continue;
                            case 'm':
                                if (matchKey("FirstRunSection", "maskImageName", 1)) {
                                    cachedItem.maskImageName = readString();
                                }
                                continue;
                            case 'p':
                                // "position" and "preselected" split on the second character ('o'
                                // or 'r').
                                switch (nextChar()) {
                                    case 'o':
                                        if (matchKey("FirstRunSection", "position", 2)) {
                                            cachedItem.position = readString();
                                        }
                                        continue;
                                    case 'r':
                                        if (matchKey("FirstRunSection", "preselected", 2)) {
                                            cachedItem.preselected = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FirstRunSection", "p");
                                        continue;
                                }
                            case 'r':
                                if (matchKey("FirstRunSection", "remoteid", 1)) {
                                    cachedItem.remoteId = readString();
                                }
                                continue;
                            case 's':
                                // The prefix "selected" is 8 characters, with 's' matched when the
                                // check runs. The ninth character picks 'B', 'I' or 'P', giving 9
                                // for the single keys below.
                                if (matchPrefix("FirstRunSection", "selected", 1)) {
                                    switch (nextChar()) {
                                        case 'B':
                                            if (matchKey("FirstRunSection", "selectedBackgroundColor", 9)) {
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
                                                    if (matchKey("FirstRunSection", "selectedIfNoCategoryPicker", 10)) {
                                                        cachedItem.selectedIfNoCategoryPicker = readBoolean();
                                                    }
                                                    continue;
                                                case 'm':
                                                    if (matchKey("FirstRunSection", "selectedImageName", 10)) {
                                                        cachedItem.selectedImageName = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("FirstRunSection", "selectedI");
                                                    continue;
                                            }
                                        case 'P':
                                            if (matchKey("FirstRunSection", "selectedPhotoImageName", 9)) {
                                                cachedItem.selectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FirstRunSection", "selected");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                if (matchKey("FirstRunSection", "title", 1)) {
                                    cachedItem.title = readString();
                                }
                                continue;
                            case 'u':
                                // "unselected" is 10 characters. Adding 'I' or 'P' makes 11 for
                                // "unselectedImageName" and "unselectedPhotoImageName".
                                if (matchPrefix("FirstRunSection", "unselected", 1)) {
                                    switch (nextChar()) {
                                        case 'I':
                                            if (matchKey("FirstRunSection", "unselectedImageName", 11)) {
                                                cachedItem.unselectedImageName = readString();
                                            }
                                            continue;
                                        case 'P':
                                            if (matchKey("FirstRunSection", "unselectedPhotoImageName", 11)) {
                                                cachedItem.unselectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("FirstRunSection", "unselected");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                skipUnknownKey("FirstRunSection", "");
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
                switch (current) {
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
                switch (current) {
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
                                        if (matchKey("FlipResponse", "albumArt", 2)) {
                                            badge.albumArt = readFlipImagesList();
                                        }
                                        continue;
                                    case 'u':
                                        if (matchKey("FlipResponse", "author", 2)) {
                                            badge.author = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FlipResponse", "a");
                                        continue;
                                }
                            case 'c':
                                if (matchKey("FlipResponse", "created", 1)) {
                                    badge.created = readDateResult();
                                }
                                continue;
                            case 'd':
                                switch (nextChar()) {
                                    case 'i':
                                        if (matchKey("FlipResponse", "display", 2)) {
                                            badge.display = readString();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchKey("FlipResponse", "domain", 2)) {
                                            badge.domain = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FlipResponse", "d");
                                        continue;
                                }
                            case 'e':
                                if (matchKey("FlipResponse", "expires", 1)) {
                                    badge.expires = readDateResult();
                                }
                                continue;
                            case 'f':
                                if (matchKey("FlipResponse", "fullscreen", 1)) {
                                    badge.fullscreen = readBoolean();
                                }
                                continue;
                            case 'i':
                                switch (nextChar()) {
                                    case 'm':
                                        if (matchKey("FlipResponse", "images", 2)) {
                                            badge.images = readFlipImagesList();
                                        }
                                        continue;
                                    case 't':
                                        // "itemcreated" is matched all in lowercase, so a key
                                        // spelled with a capital C takes the mismatch path of
                                        // matchKey.
                                        if (matchKey("FlipResponse", "itemcreated", 2)) {
                                            badge.itemCreated = readDateResult();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FlipResponse", "i");
                                        continue;
                                }
                            case 'l':
                                if (matchKey("FlipResponse", "language", 1)) {
                                    badge.language = readString();
                                }
                                continue;
                            case 's':
                                // The "stats" object is parsed inline rather than through a
                                // helper, and it recognises one key only.
                                if (matchKey("FlipResponse", "stats", 1)) {
                                    Counter counter;
                                    // When the stats value is not an object, badge.stats is set to
                                    // null. This overwrites any value kept from an earlier "stats"
                                    // key.
                                    if (beginObject()) {
                                        counter = new Counter();
                                        statsLoop:
                                        while (true) {
                                            switch (current) {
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
                                                    if (matchKey("FlipResponse$FlipStats", "version", 0)) {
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
                                        if (matchKey("FlipResponse", "title", 2)) {
                                            badge.title = readString();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchKey("FlipResponse", "type", 2)) {
                                            badge.type = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("FlipResponse", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchKey("FlipResponse", "url", 1)) {
                                    badge.url = readString();
                                }
                                continue;
                            // An unmatched first character hands the empty prefix to
                            // skipUnknownKey, and the loop then resumes with the next key.
                            default:
                                skipUnknownKey("FlipResponse", "");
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

    /**
     * Every reader here dispatches on one key character at a time and then hands the rest of the key
     * to matchKey. In every call, the third argument of matchKey and matchPrefix equals the number
     * of key characters the enclosing switches have already consumed. The second argument of
     * skipUnknownKey is the key text confirmed before the character that failed to match. A new key
     * must keep both in step with the switch nesting.
     */
    private TextValue readDateResult() throws IOException {
        if (beginObject()) {
            // Keys absent from the input leave the new object's fields at their defaults. A
            // repeated key overwrites the earlier value, so the last occurrence wins.
            TextValue localDateResult = new TextValue();
            while (true) {
                // The loop is left only through the '}' case. Every other break ends just the
                // switch, and the while starts again at the new current. A comma is consumed like
                // whitespace, so separator placement is never checked. The same holds in every
                // object reader below.
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        // This is the only key this object reads, so it is matched whole from
                        // offset 0 with no character switch.
                        if (matchKey("FlipResponse$DateResult", "$date", 0)) {
                            localDateResult.value = readString();
                            break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localDateResult;

                    // Any other character where a key is expected goes to skipValue, so stray
                    // values inside the object are dropped rather than ending the parse.
                    default:
                        skipValue();
                        break;
                }
            }
        }
        // Reached when beginObject() reports no object at current. Callers therefore get null, not
        // an empty instance, and must check for it.
        return null;
    }

    private ImageInfo readFlipImage() throws IOException {
        if (beginObject()) {
            ImageInfo localImage = new ImageInfo();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'h':
                                switch (nextChar()) {
                                    case 'e':
                                        // Both 'h' and 'e' are consumed by this point, hence 2.
                                        // "height" and "hints" share the 'h' and are told apart
                                        // only by their second letter.
                                        if (!matchKey("FlipResponse$FlipImage", "height", 2)) {
                                            break;
                                        }
                                        localImage.dpi = readInt();
                                        break;
                                    case 'i':
                                        if (matchKey("FlipResponse$FlipImage", "hints", 2)) {
                                            localImage.format = readString();
                                            break;
                                        }
                                        break;
                                    default:
                                        // 'h' is confirmed but the second letter is neither 'e'
                                        // nor 'i'.
                                        skipUnknownKey("FlipResponse$FlipImage", "h");
                                        break;
                                }
                                break;
                            case 'l':
                                if (matchKey("FlipResponse$FlipImage", "length", 1)) {
                                    localImage.width = readInt();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchKey("FlipResponse$FlipImage", "type", 1)) {
                                    localImage.altText = readString();
                                    break;
                                }
                                break;
                            case 'u':
                                if (matchKey("FlipResponse$FlipImage", "url", 1)) {
                                    localImage.url = readString();
                                    break;
                                }
                                break;
                            case 'w':
                                if (matchKey("FlipResponse$FlipImage", "width", 1)) {
                                    localImage.height = readInt();
                                    break;
                                }
                                break;

                            default:
                                // The first key letter matches no known field, so nothing beyond
                                // the opening of the key counts as confirmed and the prefix is
                                // empty.
                                skipUnknownKey("FlipResponse$FlipImage", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localImage;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Reads one cover entry. "created" and "expires" hold nested objects read by readDateResult.
     * "medium", "original" and "small" are image objects read by readFlipImage, and each can come
     * back null like any other reader result.
     */
    private Cover readFlipImagesResult() throws IOException {
        if (beginObject()) {
            Cover localImagesResult = new Cover();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'c':
                                if (matchKey("FlipResponse$FlipImagesResult", "created", 1)) {
                                    localImagesResult.compact = readDateResult();
                                    break;
                                }
                                break;
                            case 'd':
                                if (matchKey("FlipResponse$FlipImagesResult", "domain", 1)) {
                                    localImagesResult.subtitle = readString();
                                    break;
                                }
                                break;
                            case 'e':
                                if (matchKey("FlipResponse$FlipImagesResult", "expires", 1)) {
                                    localImagesResult.wide = readDateResult();
                                    break;
                                }
                                break;
                            case 'f':
                                if (matchKey("FlipResponse$FlipImagesResult", "fullscreen", 1)) {
                                    localImagesResult.primary = readBoolean();
                                    break;
                                }
                                break;
                            case 'm':
                                if (matchKey("FlipResponse$FlipImagesResult", "medium", 1)) {
                                    localImagesResult.landscape = readFlipImage();
                                    break;
                                }
                                break;
                            case 'o':
                                if (matchKey("FlipResponse$FlipImagesResult", "original", 1)) {
                                    localImagesResult.portrait = readFlipImage();
                                    break;
                                }
                                break;
                            case 'r':
                                if (matchKey("FlipResponse$FlipImagesResult", "referrer", 1)) {
                                    localImagesResult.slug = readString();
                                    break;
                                }
                                break;
                            case 's':
                                if (matchKey("FlipResponse$FlipImagesResult", "small", 1)) {
                                    localImagesResult.square = readFlipImage();
                                    break;
                                }
                                break;
                            case 'u':
                                if (matchKey("FlipResponse$FlipImagesResult", "url", 1)) {
                                    localImagesResult.title = readString();
                                    break;
                                }
                                break;

                            default:
                                skipUnknownKey("FlipResponse$FlipImagesResult", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localImagesResult;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when the value is not an array. An empty array yields
     * an empty list.
     */
    private List<Cover> readFlipImagesList() throws IOException {
		if (beginArray()) {
			List<Cover> localImagesList = new ArrayList<Cover>();
			while (true) {
				switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
						nextChar();
						continue;
                    case ']':
						nextChar();
						return localImagesList;
                    // 'n', the start of a JSON null, is sent to readFlipImagesResult as well. Its
                    // beginObject()-false path returns null, so the list can hold null entries
                    // next to parsed covers.
                    case 'n':
                    case '{':
						localImagesList.add(readFlipImagesResult());
						continue;
					default:
						skipValue();
						continue;
				}
			}
		}
		return null;
	}

	private Picture readImage() throws IOException {
        if (beginObject()) {
            Picture localImage = new Picture();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                if (matchKey("Image", "attribution", 1)) {
                                    localImage.miniUrl = readString();
                                    break;
                                }
                                break;
                            case 'l':
                                if (matchKey("Image", "largeURL", 1)) {
                                    localImage.mediumUrl = readString();
                                    break;
                                }
                                break;
                            case 'm':
                                if (matchKey("Image", "mediumURL", 1)) {
                                    localImage.largeUrl = readString();
                                    break;
                                }
                                break;
                            case 'o':
                                if (!matchPrefix("Image", "original_", 1)) {
                                    break;
                                }
                                switch (nextChar()) {
                                    case 'f':
                                        // "original_" is nine characters and 'f' is the tenth,
                                        // hence 10. Inside the 'h' branch below, 'e' or 'i' is the
                                        // eleventh, hence 11.
                                        if (matchKey("Image", "original_features", 10)) {
                                            localImage.fallbackUrl = readString();
                                            break;
                                        }
                                        break;

                                    case 'h':
                                        switch (nextChar()) {
                                            case 'e':
                                                if (matchKey("Image", "original_height", 11)) {
                                                    localImage.height = readInt();
                                                    break;
                                                }
                                                break;
                                            case 'i':
                                                if (matchKey("Image", "original_hints", 11)) {
                                                    localImage.tags = readString();
                                                    break;
                                                }
                                                break;
                                            default:
                                                // Covers "original_h" followed by anything other
                                                // than 'e' or 'i'; the confirmed prefix is passed
                                                // along unchanged.
                                                skipUnknownKey("Image", "original_h");
                                                break;
                                        }
                                        break;

                                    case 'w':
                                        if (matchKey("Image", "original_width", 10)) {
                                            localImage.width = readInt();
                                            break;
                                        }
                                        break;

                                    default:
                                        // The character after "original_" is not 'f', 'h' or 'w'.
                                        skipUnknownKey("Image", "original_");
                                        break;
                                }
                                break;
                            case 's':
                                if (matchKey("Image", "smallURL", 1)) {
                                    localImage.originalUrl = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchKey("Image", "thumbnailURL", 1)) {
                                    localImage.thumbUrl = readString();
                                    break;
                                }
                                break;
                            case 'x':
                                if (matchKey("Image", "xlargeURL", 1)) {
                                    localImage.smallUrl = readString();
                                    break;
                                }
                                break;

                            default:
                                skipUnknownKey("Image", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localImage;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Public entry point. Returns null when the value at current is not an object. Otherwise only
     * recognised keys are filled, and the nested "authorImage" object goes through readImage.
     */
    public final ContributorInvite readInvite() throws IOException {
        if (beginObject()) {
            ContributorInvite localInvite = new ContributorInvite();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                if (matchPrefix("Invite", "author", 1)) {
                                    switch (nextChar()) {
                                        case 'D':
                                            switch (nextChar()) {
                                                case 'e':
                                                    // "author" (six), 'D' and 'e' make eight characters
                                                    // read. "authorImage" is matched after seven: the
                                                    // six plus 'I'.
                                                    if (matchKey("Invite", "authorDescription", 8)) {
                                                        localInvite.imageUrl = readString();
                                                        break;
                                                    }
                                                    break;
                                                case 'i':
                                                    if (matchKey("Invite", "authorDisplayName", 8)) {
                                                        localInvite.author = readString();
                                                        break;
                                                    }
                                                    break;
                                                default:
                                                    // "authorD" followed by anything other than 'e' or
                                                    // 'i'.
                                                    skipUnknownKey("Invite", "authorD");
                                                    break;
                                            }
                                            break;
                                        case 'I':
                                            if (matchKey("Invite", "authorImage", 7)) {
                                                localInvite.picture = readImage();
                                                break;
                                            }
                                            break;
                                        case 'U':
                                            switch (nextChar()) {
                                                case 'R':
                                                    if (matchKey("Invite", "authorURL", 8)) {
                                                        localInvite.url = readString();
                                                        break;
                                                    }
                                                    break;
                                                case 's':
                                                    if (matchKey("Invite", "authorUsername", 8)) {
                                                        localInvite.inviterId = readString();
                                                        break;
                                                    }
                                                    break;
                                                default:
                                                    // "authorU" followed by anything other than 'R' or
                                                    // 's'.
                                                    skipUnknownKey("Invite", "authorU");
                                                    break;
                                            }
                                            break;
                                        default:
                                            // The character after "author" is not 'D', 'I' or 'U';
                                            // "author" alone is passed as the confirmed prefix.
                                            skipUnknownKey("Invite", "author");
                                            break;
                                    }
                                }
                                // Reached both after a handled "author" key and when matchPrefix
                                // rejects the prefix. In the latter case nothing is assigned and
                                // the loop continues from current.
                                break;
                            case 'i':
                                if (matchKey("Invite", "inviteToken", 1)) {
                                    localInvite.inviteToken = readString();
                                    break;
                                }
                                break;
                            case 'm':
                                if (matchKey("Invite", "magazineTarget", 1)) {
                                    localInvite.sectionId = readString();
                                    break;
                                }
                                break;
                            case 's':
                                if (matchKey("Invite", "service", 1)) {
                                    localInvite.title = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchKey("Invite", "title", 1)) {
                                    localInvite.slug = readString();
                                    break;
                                }
                                break;

                            default:
                                skipUnknownKey("Invite", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localInvite;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Public entry point. Only the "lightboxes" key is read; its object becomes a map from
     * free-form names to light boxes, unlike the fixed keys elsewhere.
     */
    public final SectionIndex readLightBoxes() throws IOException {
        // Declared before the check so that the final return yields null when beginObject() fails,
        // the same contract as the other readers.
        SectionIndex localLightBoxesResult = null;
        if (beginObject()) {
            localLightBoxesResult = new SectionIndex();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        if (matchKey("LightBoxes", "lightboxes", 0)) {
                            Map<String,NavPair> map;
                            if (beginObject()) {
                                map = new HashMap<String,NavPair>();
                                while (true) {
                                    switch (current) {
                                        case '\r':
                                        case ',':
                                        case ' ':
                                        case '\t':
                                        case '\n':
                                            nextChar();
                                            continue;
                                        case '\"':
                                            nextChar();
                                            // The key text is taken as read, not matched against
                                            // fixed names, so any key is accepted in this map.
                                            String key = readStringFrom(position - 1);
                                            // skip whitespace and the ':' between key and value
                                            while (current == 32 || current == 9 || current == 13 || current == 10 || current == 58) {
                                                nextChar();
                                            }
                                            // A duplicate key replaces the earlier entry, so the
                                            // last occurrence wins. When readLightBox finds no
                                            // object, the null it returns is stored under the key.
                                            map.put(key, this.readLightBox());
                                            continue;
                                        case '}':
                                            nextChar();
                                            break;
                                        default:
                                            skipValue();
                                            continue;
                                    }
                                    // Reached only from the '}' case, whose break leaves just the
                                    // switch. The other cases use continue to keep scanning, so
                                    // this break is what ends the map loop.
                                    break;
                                }
                            } else {
                                // When "lightboxes" does not open a map, byName is set to null,
                                // replacing any map stored by an earlier "lightboxes" key.
                                map = null;
                            }
                            localLightBoxesResult.byName = map;
                            break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localLightBoxesResult;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return localLightBoxesResult;
    }

    private NavNode readLightBoxDevice() throws IOException {
        NavNode localDevice = null;
        if (beginObject()) {
            localDevice = new NavNode();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'i':
                                if (matchKey("LightBoxes$Device", "ipad", 1)) {
                                    // A nested "ipad" object is read with this same method and
                                    // kept in parent, so the call depth follows the nesting depth
                                    // of the input.
                                    localDevice.parent = readLightBoxDevice();
                                    break;
                                }
                                break;
                            case 'p':
                                if (matchKey("LightBoxes$Device", "pages", 1)) {
                                    List<NavLink> list;
                                    if (beginArray()) {
                                        list = new ArrayList<NavLink>();
                                        while (true) {
                                            switch (current) {
                                                case '\r':
                                                case ',':
                                                case ' ':
                                                case '\t':
                                                case '\n':
                                                    nextChar();
                                                    continue;
                                                case ']':
                                                    nextChar();
                                                    break;
                                                case 'n':
                                                case '{':
                                                    // 'n' is routed here too, so a null page can be
                                                    // added to the list as a null entry.
                                                    list.add(readLightBoxPage());
                                                    continue;
                                                default:
                                                    skipValue();
                                                    continue;
                                            }
                                            // Same shape as the map loop above: only the ']' case
                                            // falls through to here, and this break ends the
                                            // element loop.
                                            break;
                                        }
                                    } else {
                                        list = null;
                                    }
                                    // A "pages" value that is not an array leaves items null, not
                                    // empty.
                                    localDevice.items = list;
                                    break;
                                }
                                break;
                            default:
                                skipUnknownKey("LightBoxes$Device", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localDevice;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return localDevice;
    }

    private NavPair readLightBox() throws IOException {
        if (beginObject()) {
            NavPair localLightBox = new NavPair();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        // Called with no key characters read, so the offset is 0. After "ip" and
                        // the switch's own nextChar(), the calls below pass 3. "ipad" and "iphone"
                        // differ only at that third character.
                        if (matchPrefix("LightBoxes$LightBox", "ip", 0)) {
                            switch (nextChar()) {
                                case 'a':
                                    if (matchKey("LightBoxes$LightBox", "ipad", 3)) {
                                        localLightBox.end = readLightBoxDevice();
                                        break;
                                    }
                                    break;
                                case 'h':
                                    if (matchKey("LightBoxes$LightBox", "iphone", 3)) {
                                        localLightBox.start = readLightBoxDevice();
                                        break;
                                    }
                                    break;
                                default:
                                    // "ip" is confirmed but the third character is neither 'a' nor
                                    // 'h'.
                                    skipUnknownKey("LightBoxes$LightBox", "ip");
                                    break;
                            }
                        }
                        // Keys that do not begin with "ip" get no further handling in this method;
                        // the loop resumes with whatever character is current.
                        break;
                    case '}':
                        nextChar();
                        return localLightBox;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    private NavLink readLightBoxPage() throws IOException {
        if (beginObject()) {
            NavLink localPage = new NavLink();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                if (matchKey("LightBoxes$Page", "auxiliaryButtonTitleKey", 1)) {
                                    localPage.label = readString();
                                    break;
                                }
                                break;
                            case 'c':
                                if (matchKey("LightBoxes$Page", "customIdentifier", 1)) {
                                    localPage.kind = readString();
                                    break;
                                }
                                break;
                            case 'd':
                                if (matchKey("LightBoxes$Page", "descriptionKey", 1)) {
                                    localPage.title = readString();
                                    break;
                                }
                                break;
                            case 'i':
                                if (matchKey("LightBoxes$Page", "imageFilename", 1)) {
                                    localPage.imageUrl = readString();
                                    break;
                                }
                                break;
                            case 'r':
                                if (matchKey("LightBoxes$Page", "rightButtonTitleKey", 1)) {
                                    localPage.description = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchKey("LightBoxes$Page", "titleKey", 1)) {
                                    localPage.url = readString();
                                    break;
                                }
                                break;
                            default:
                                skipUnknownKey("LightBoxes$Page", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localPage;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    private Blob readLink() throws IOException {
        if (beginObject()) {
            Blob localLink = new Blob();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'h':
                                if (matchKey("Link", "hints", 1)) {
                                    localLink.mimeType = readString();
                                    break;
                                }
                                break;
                            case 'i':
                                if (matchKey("Link", "id", 1)) {
                                    localLink.mimeType = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchKey("Link", "type", 1)) {
                                    localLink.title = readString();
                                    break;
                                }
                                break;
                            default:
                                skipUnknownKey("Link", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localLink;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Parses a Magazine from JSON by dispatching on the characters of each key as they are read,
     * rather than reading the whole key into a string first.
     */

    // Matches each key one character at a time; keys that match nothing are skipped.
    public final Magazine readMagazine() throws IOException {
        // Returns null, not an empty Magazine, when beginObject() reports that no object starts
        // here. The Magazine is created only after that check, so a null result allocates nothing.
        // Keys may come in any order. A field whose key is absent keeps the value that new
        // Magazine() gave it. A key that appears twice is read twice and the later value wins.
        // Matching is by exact character code and so is case-sensitive: "userId", with a capital
        // I, reaches the "user" branch and is then skipped, because only a lowercase 'i' leads to
        // "userid".
        if (beginObject()) {
            Magazine magazine = new Magazine();
            // The loop has only two exits: the return at the closing brace, or an exception thrown
            // by one of the reader calls.
            while (true) {
                // current is inspected here without being consumed. Every case must therefore move
                // past at least one character, or return, before the loop comes round again;
                // otherwise it would keep switching on the same character.
                switch(current) {
                    // Tab (9), line feed (10), carriage return (13) and space (32) are stepped
                    // over one at a time, and so is the comma (44) between members. break leaves
                    // only the switch, so the while loop then re-examines the new current.
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;
                    // 34 is the double quote that opens a key. Each nested switch below reads one
                    // more key character with nextChar() and branches on it, so the nesting depth at
                    // any point equals the number of key characters consumed. Inside these
                    // switches, continue goes back to the top of the while loop, because a switch
                    // does not capture continue. That is how control returns to the separator
                    // handling above once a member is finished.
                    case 34:
                        // Every branch of this switch, and of every switch nested in it, ends in
                        // continue. A branch that ran off the end would fall into the next case
                        // label and be handled as a key with a different first character. At the
                        // bottom of this switch the next label is case 125, so a missing continue
                        // there would return the half-read magazine.
                        switch(nextChar()) {
                            case 69:
                                // The third argument to matchKey and matchPrefix is the number
                                // of leading key characters that the enclosing switches have
                                // already confirmed. Here only 'E' has been read, so it is 1.
                                // Deeper down, "albumArtImage" passes 6: five characters for the
                                // "album" prefix plus the 'A' that chose that branch. When
                                // matchKey returns false, nothing is stored in the magazine and
                                // the loop resumes at whatever current is then. "EOS" is the only
                                // key in this parser that starts with an uppercase letter.
                                if (matchKey("Magazine", "EOS", 1)) {
                                    magazine.reposted = readBoolean();
                                }
                                continue;
                            // Keys starting with 'a' fan out on their second character: c, d, l, r
                            // or u. Any other second character reaches the default at the end of
                            // this switch and is skipped with "a" as the matched prefix.
                            case 97:
                                switch(nextChar()) {
                                    case 99:
                                        // 'a' then 'c' leads to a single key, so matchKey is given
                                        // 2 and checks the remaining "tion" of "action".
                                        if (matchKey("Magazine", "action", 2)) {
                                            magazine.action = readString();
                                        }
                                        continue;
                                    case 100:
                                        if (matchKey("Magazine", "additionalUsage", 2)) {
                                            magazine.additionalUsage = readMap();
                                        }
                                        continue;
                                    case 108:
                                        // After "al", the third character separates four keys: 'b'
                                        // for album, 'e' for alert, 'g' for algorithm and 'l' for
                                        // allowFullscreenImage.
                                        switch(nextChar()) {
                                            case 98:
                                                // The "album" prefix serves both "album" and
                                                // "albumArtImage". After it, a quote (34) means the
                                                // key is exactly "album", so matchKeyEnd() decides that
                                                // case rather than matchKey. 'A' (65) continues into
                                                // "albumArtImage".
                                                if (matchPrefix("Magazine", "album", 3)) {
                                                    switch(nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                magazine.imageCaption = readString();
                                                            }
                                                            continue;
                                                        case 65:
                                                            if (matchKey("Magazine", "albumArtImage", 6)) {
                                                                magazine.albumArtImage = readImage();
                                                            }
                                                            continue;
                                                        default:
                                                            // The second argument to skipUnknownKey is the exact
                                                            // text consumed so far. For a key such as
                                                            // "albumCover", the 'C' lands here with "album".
                                                            skipUnknownKey("Magazine", "album");
                                                            continue;
                                                    }
                                                }
                                                // Reached when matchPrefix returns false. No
                                                // skipUnknownKey call is made at this level, and the
                                                // loop resumes at the current character.
                                                continue;
                                            case 101:
                                                // "alert" has no value of its own here: only a
                                                // capital 'L' (alertLink) or 'M' (alertMessage)
                                                // after the prefix is read. A plain "alert" key
                                                // closes with a quote and takes the default.
                                                if (matchPrefix("Magazine", "alert", 3)) {
                                                    switch(nextChar()) {
                                                        case 76:
                                                            if (matchKey("Magazine", "alertLink", 6)) {
                                                                magazine.alertLink = readString();
                                                            }
                                                            continue;
                                                        case 77:
                                                            if (matchKey("Magazine", "alertMessage", 6)) {
                                                                magazine.alertMessage = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "alert");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 103:
                                                if (matchKey("Magazine", "algorithm", 3)) {
                                                    magazine.algorithm = readString();
                                                }
                                                continue;
                                            case 108:
                                                if (matchKey("Magazine", "allowFullscreenImage", 3)) {
                                                    magazine.allowFullscreenImage = readBoolean();
                                                }
                                                continue;
                                            default:
                                                // Example: "alpha" reaches this point because its
                                                // third character, 'p', matches none of b, e, g or
                                                // l, so it is skipped with "al" as the prefix.
                                                skipUnknownKey("Magazine", "al");
                                                continue;
                                        }
                                    case 114:
                                        // Only "arti…" keys begin with "ar". The prefix check is
                                        // given 2 (a, r) and confirms 't' and 'i' itself before
                                        // the fifth character is switched on.
                                        if (matchPrefix("Magazine", "arti", 2)) {
                                            switch(nextChar()) {
                                                case 99:
                                                    // "article" is checked from 5 characters: "arti"
                                                    // plus the 'c'. After it, a quote means the plain
                                                    // "article" key, read as a feed article. 'M' (77)
                                                    // continues into "articleMarkup".
                                                    if (matchPrefix("Magazine", "article", 5)) {
                                                        switch(nextChar()) {
                                                            case 34:
                                                                if (matchKeyEnd()) {
                                                                    magazine.article = parseFeedArticle();
                                                                }
                                                                continue;
                                                            case 77:
                                                                // "articleMarkup" is both a key and a prefix. The
                                                                // count of 8 is "article" plus 'M'. A following
                                                                // quote ends the key; 'E' leads to
                                                                // "articleMarkupEscaped", whose count of 14 is the
                                                                // 13 characters of "articleMarkup" plus 'E'.
                                                                if (matchPrefix("Magazine", "articleMarkup", 8)) {
                                                                    switch(nextChar()) {
                                                                        case 34:
                                                                            if (matchKeyEnd()) {
                                                                                magazine.articleMarkup = readString();
                                                                            }
                                                                            continue;
                                                                        case 69:
                                                                            if (matchKey("Magazine", "articleMarkupEscaped", 14)) {
                                                                                magazine.articleMarkupEscaped = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipUnknownKey("Magazine", "articleMarkup");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                skipUnknownKey("Magazine", "article");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 115:
                                                    // "artist" passes 5: "arti" plus 's'.
                                                    if (matchKey("Magazine", "artist", 5)) {
                                                        magazine.artist = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "arti");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 117:
                                        switch(nextChar()) {
                                            case 100:
                                                // The "audio" keys branch on the capital letter
                                                // after the prefix: 'T' for audioType and 'U' for
                                                // audioURL. The JSON key is spelled "audioURL", with
                                                // "URL" in capitals.
                                                if (matchPrefix("Magazine", "audio", 3)) {
                                                    switch(nextChar()) {
                                                        case 84:
                                                            if (matchKey("Magazine", "audioType", 6)) {
                                                                magazine.audioType = readString();
                                                            }
                                                            continue;
                                                        case 85:
                                                            if (matchKey("Magazine", "audioURL", 6)) {
                                                                magazine.audioUrl = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "audio");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 116:
                                                // After "author", a quote selects the bare "author"
                                                // key. The capital letters D, I, L and U select the
                                                // longer forms. Each longer form's count is 6 plus
                                                // the characters switched on after the prefix.
                                                if (matchPrefix("Magazine", "author", 3)) {
                                                    switch(nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                magazine.settings = readAuthor();
                                                            }
                                                            continue;
                                                        case 68:
                                                            // 'D' alone cannot tell "authorDescription" from
                                                            // "authorDisplayName", so one more character is read
                                                            // ('e' or 'i'). Both then pass 8.
                                                            switch(nextChar()) {
                                                                case 101:
                                                                    if (matchKey("Magazine", "authorDescription", 8)) {
                                                                        magazine.authorDescription = readString();
                                                                    }
                                                                    continue;
                                                                case 105:
                                                                    if (matchKey("Magazine", "authorDisplayName", 8)) {
                                                                        magazine.authorDisplayName = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "authorD");
                                                                    continue;
                                                            }
                                                        case 73:
                                                            if (matchKey("Magazine", "authorImage", 7)) {
                                                                magazine.authorImage = readImage();
                                                            }
                                                            continue;
                                                        case 76:
                                                            if (matchKey("Magazine", "authorLocation", 7)) {
                                                                magazine.authorLocation = readString();
                                                            }
                                                            continue;
                                                        case 85:
                                                            // After "authorU", an uppercase 'R' means
                                                            // "authorURL" and a lowercase 's' means
                                                            // "authorUsername". The case of that character is
                                                            // the only thing that separates them.
                                                            switch(nextChar()) {
                                                                case 82:
                                                                    if (matchKey("Magazine", "authorURL", 8)) {
                                                                        magazine.authorUrl = readString();
                                                                    }
                                                                    continue;
                                                                case 115:
                                                                    if (matchKey("Magazine", "authorUsername", 8)) {
                                                                        magazine.authorUsername = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "authorU");
                                                                    continue;
                                                            }
                                                        default:
                                                            skipUnknownKey("Magazine", "author");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "au");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("Magazine", "a");
                                        continue;
                                }
                            case 98:
                                // 'b' has a single key, so matchKey checks the rest of "baseURL"
                                // from the second character on. Any other key starting with 'b'
                                // fails that check and is not read.
                                if (matchKey("Magazine", "baseURL", 1)) {
                                    magazine.baseUrl = readString();
                                }
                                continue;
                            case 99:
                                switch(nextChar()) {
                                    case 97:
                                        switch(nextChar()) {
                                            case 110:
                                                // Keys starting with "can" branch on the capital
                                                // letter that follows: A, C, F, L, R, S or U.
                                                switch(nextChar()) {
                                                    case 65:
                                                        if (matchKey("Magazine", "canAutoplay", 4)) {
                                                            magazine.canAutoplay = readBoolean();
                                                        }
                                                        continue;
                                                    case 67:
                                                        if (matchKey("Magazine", "canCompose", 4)) {
                                                            magazine.canCompose = readBoolean();
                                                        }
                                                        continue;
                                                    case 70:
                                                        if (matchKey("Magazine", "canFetchCommentary", 4)) {
                                                            magazine.canFetchCommentary = readBoolean();
                                                        }
                                                        continue;
                                                    case 76:
                                                        if (matchKey("Magazine", "canLike", 4)) {
                                                            magazine.canLike = readBoolean();
                                                        }
                                                        continue;
                                                    case 82:
                                                        // "canRe" is shared by "canRead" and "canReply". The
                                                        // prefix is checked from 4 (c, a, n, R), and 'a' or
                                                        // 'p' then decides.
                                                        if (matchPrefix("Magazine", "canRe", 4)) {
                                                            switch(nextChar()) {
                                                                case 97:
                                                                    if (matchKey("Magazine", "canRead", 6)) {
                                                                        magazine.canRead = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 112:
                                                                    if (matchKey("Magazine", "canReply", 6)) {
                                                                        magazine.canReply = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "canRe");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 83:
                                                        // "canShare" is a key in its own right and also the
                                                        // start of "canShareLink". A quote right after the
                                                        // prefix selects the first; 'L' selects the second,
                                                        // with a count of 9 (8 + 'L').
                                                        if (matchPrefix("Magazine", "canShare", 4)) {
                                                            switch(nextChar()) {
                                                                case 34:
                                                                    if (matchKeyEnd()) {
                                                                        magazine.canShare = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 76:
                                                                    if (matchKey("Magazine", "canShareLink", 9)) {
                                                                        magazine.canShareLink = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "canShare");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 85:
                                                        // "canUn" is shared by "canUnlike" and "canUnread",
                                                        // which are told apart by 'l' or 'r'. Both pass 6.
                                                        if (matchPrefix("Magazine", "canUn", 4)) {
                                                            switch(nextChar()) {
                                                                case 108:
                                                                    if (matchKey("Magazine", "canUnlike", 6)) {
                                                                        magazine.canUnlike = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 114:
                                                                    if (matchKey("Magazine", "canUnread", 6)) {
                                                                        magazine.canUnread = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "canUn");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("Magazine", "can");
                                                        continue;
                                                }
                                            case 116:
                                                // "categor" is checked from 3 (c, a, t). Its eighth
                                                // character, 'i' or 'y', separates "categories"
                                                // (read as a string list) from "categoryid".
                                                if (matchPrefix("Magazine", "categor", 3)) {
                                                    switch(nextChar()) {
                                                        case 105:
                                                            if (matchKey("Magazine", "categories", 8)) {
                                                                magazine.categories = readStringList();
                                                            }
                                                            continue;
                                                        case 121:
                                                            if (matchKey("Magazine", "categoryid", 8)) {
                                                                magazine.categoryId = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "categor");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "ca");
                                                continue;
                                        }
                                    case 108:
                                        // 'c' then 'l' has only "clickValue", so the count is 2.
                                        if (matchKey("Magazine", "clickValue", 2)) {
                                            magazine.clickValue = readString();
                                        }
                                        continue;
                                    case 111:
                                        switch(nextChar()) {
                                            case 110:
                                                // After "con", 'n' leads to the "content" prefix,
                                                // and a capital 'S' or 'T' picks the service or
                                                // title key. Both pass 8.
                                                if (matchPrefix("Magazine", "content", 3)) {
                                                    switch(nextChar()) {
                                                        case 83:
                                                            if (matchKey("Magazine", "contentService", 8)) {
                                                                magazine.contentService = readString();
                                                            }
                                                            continue;
                                                        case 84:
                                                            if (matchKey("Magazine", "contentTitle", 8)) {
                                                                magazine.contentTitle = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "content");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 117:
                                                if (matchKey("Magazine", "count", 3)) {
                                                    magazine.count = readInt();
                                                }
                                                continue;
                                            case 118:
                                                if (matchKey("Magazine", "coverImage", 3)) {
                                                    magazine.coverImage = readImage();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "co");
                                                continue;
                                        }
                                    case 114:
                                        // "crossPosts" is read as a list of feed items, like
                                        // "inlineItems", "items" and "referredByItems".
                                        if (matchKey("Magazine", "crossPosts", 2)) {
                                            magazine.crossPosts = readFeedItems();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "c");
                                        continue;
                                }
                            case 100:
                                switch(nextChar()) {
                                    case 97:
                                        if (matchKey("Magazine", "dateCreated", 2)) {
                                            // "dateCreated" is read with readLong, unlike most
                                            // text-valued keys here, which are read with
                                            // readString.
                                            magazine.dateCreated = readLong();
                                        }
                                        continue;
                                    case 101:
                                        switch(nextChar()) {
                                            case 102:
                                                if (matchKey("Magazine", "defaultMagazineDrawableId", 3)) {
                                                    magazine.version = readInt();
                                                }
                                                continue;
                                            case 115:
                                                if (matchKey("Magazine", "description", 3)) {
                                                    magazine.description = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "de");
                                                continue;
                                        }
                                    case 105:
                                        // "dis" is checked from 2. A fourth character 'a' goes on
                                        // to the "disable" prefix and 'p' goes to "displayNative".
                                        if (matchPrefix("Magazine", "dis", 2)) {
                                            switch(nextChar()) {
                                                case 97:
                                                    if (matchPrefix("Magazine", "disable", 4)) {
                                                        // After "disable", a capital 'F' means
                                                        // "disableFullBleed" and a lowercase 'd' means
                                                        // "disabled". Both pass 8.
                                                        switch(nextChar()) {
                                                            case 70:
                                                                if (matchKey("Magazine", "disableFullBleed", 8)) {
                                                                    magazine.disableFullBleed = readBoolean();
                                                                }
                                                                continue;
                                                            case 100:
                                                                if (matchKey("Magazine", "disabled", 8)) {
                                                                    magazine.disabled = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                skipUnknownKey("Magazine", "disable");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 112:
                                                    if (matchKey("Magazine", "displayNative", 4)) {
                                                        magazine.displayNative = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "dis");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 117:
                                        if (matchKey("Magazine", "duration", 2)) {
                                            // "duration" is read with readDouble; "prominence" is
                                            // the only other key read that way.
                                            magazine.duration = (long) readDouble();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "d");
                                        continue;
                                }
                            case 101:
                                switch(nextChar()) {
                                    case 99:
                                        if (matchKey("Magazine", "ecommerceCheckoutURL", 2)) {
                                            magazine.ecommerceCheckoutUrl = readString();
                                        }
                                        continue;
                                    case 111:
                                        // "eof" is all lowercase and is reached through 'e'. "EOS"
                                        // was already separated at the first character by its
                                        // capital 'E'.
                                        if (matchKey("Magazine", "eof", 2)) {
                                            magazine.eof = readBoolean();
                                        }
                                        continue;
                                    case 114:
                                        if (matchKey("Magazine", "errormessage", 2)) {
                                            magazine.errorMessage = readString();
                                        }
                                        continue;
                                    case 120:
                                        if (matchKey("Magazine", "excerptText", 2)) {
                                            magazine.excerptText = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "e");
                                        continue;
                                }
                            case 102:
                                switch(nextChar()) {
                                    case 101:
                                        // "feed" is checked from 2. A capital 'T' needs one more
                                        // character ('i' or 'y') to separate the two "feedT" keys.
                                        // A capital 'U' leads straight to "feedUrl", with a count
                                        // of 5.
                                        if (matchPrefix("Magazine", "feed", 2)) {
                                            switch(nextChar()) {
                                                case 84:
                                                    switch(nextChar()) {
                                                        case 105:
                                                            if (matchKey("Magazine", "feedTitle", 6)) {
                                                                magazine.feedTitle = readString();
                                                            }
                                                            continue;
                                                        case 121:
                                                            if (matchKey("Magazine", "feedType", 6)) {
                                                                magazine.ownerName = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "feedT");
                                                            continue;
                                                    }
                                                case 85:
                                                    if (matchKey("Magazine", "feedUrl", 5)) {
                                                        magazine.feedUrl = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "feed");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 108:
                                        if (matchKey("Magazine", "flipboardSocialId", 2)) {
                                            magazine.flipboardSocialId = readString();
                                        }
                                        continue;
                                    case 114:
                                        if (matchKey("Magazine", "franchiseId", 2)) {
                                            magazine.franchiseId = readString();
                                        }
                                        continue;
                                    case 117:
                                        if (matchKey("Magazine", "fullText", 2)) {
                                            magazine.fullText = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "f");
                                        continue;
                                }
                            case 103:
                                // Every 'g' key shares "group", so the prefix is checked from the
                                // first character. A capital 'I' leads to "groupId" and a
                                // lowercase 's' to "groups". Both pass 6.
                                if (matchPrefix("Magazine", "group", 1)) {
                                    switch(nextChar()) {
                                        case 73:
                                            if (matchKey("Magazine", "groupId", 6)) {
                                                magazine.groupId = readString();
                                            }
                                            continue;
                                        case 115:
                                            if (matchKey("Magazine", "groups", 6)) {
                                                magazine.actions = readSidebarGroups();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("Magazine", "group");
                                            continue;
                                    }
                                }
                                continue;
                            case 104:
                                switch(nextChar()) {
                                    case 50:
                                        // 50 is the digit '2' in "h264URL".
                                        if (matchKey("Magazine", "h264URL", 2)) {
                                            magazine.h264Url = readString();
                                        }
                                        continue;
                                    case 97:
                                        if (matchKey("Magazine", "hashCode", 2)) {
                                            magazine.hashCode = readInt();
                                        }
                                        continue;
                                    case 105:
                                        // "hide" keys branch on the capital letter after the
                                        // prefix: C, I, O or T. Each passes 5.
                                        if (matchPrefix("Magazine", "hide", 2)) {
                                            switch(nextChar()) {
                                                case 67:
                                                    if (matchKey("Magazine", "hideContributors", 5)) {
                                                        magazine.hideContributors = readBoolean();
                                                    }
                                                    continue;
                                                case 73:
                                                    if (matchKey("Magazine", "hideImageUrl", 5)) {
                                                        magazine.hideImageUrl = readBoolean();
                                                    }
                                                    continue;
                                                case 79:
                                                    if (matchKey("Magazine", "hideOnCover", 5)) {
                                                        magazine.hideOnCover = readBoolean();
                                                    }
                                                    continue;
                                                case 84:
                                                    if (matchKey("Magazine", "hideTimelineDate", 5)) {
                                                        magazine.hideTimelineDate = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "hide");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 111:
                                        if (matchKey("Magazine", "hostDisplayName", 2)) {
                                            magazine.hostDisplayName = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "h");
                                        continue;
                                }
                            case 105:
                                switch(nextChar()) {
                                    case 100:
                                        // "id" is fully consumed by the two switches, so matchKey
                                        // is given 2 and has only the end of the key left to
                                        // confirm.
                                        if (matchKey("Magazine", "id", 2)) {
                                            magazine.id = readString();
                                        }
                                        continue;
                                    case 109:
                                        switch(nextChar()) {
                                            case 97:
                                                // "image" is a key by itself, read as an image; a
                                                // quote after the prefix selects it. 'A' leads to
                                                // "imageAttribution". 'U' enters a second prefix,
                                                // "imageURL", with a count of 6 (image + U). That
                                                // prefix in turn ends at a quote or continues with
                                                // 'H' into "imageURLHiddenInList", with a count of
                                                // 9.
                                                if (matchPrefix("Magazine", "image", 3)) {
                                                    switch(nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                magazine.fallbackImage = readImage();
                                                            }
                                                            continue;
                                                        case 65:
                                                            if (matchKey("Magazine", "imageAttribution", 6)) {
                                                                magazine.imageAttribution = readString();
                                                            }
                                                            continue;
                                                        case 85:
                                                            if (matchPrefix("Magazine", "imageURL", 6)) {
                                                                switch(nextChar()) {
                                                                    case 34:
                                                                        if (matchKeyEnd()) {
                                                                            magazine.imageUrl = readString();
                                                                        }
                                                                        continue;
                                                                    case 72:
                                                                        if (matchKey("Magazine", "imageURLHiddenInList", 9)) {
                                                                            magazine.imageUrlHiddenInList = readBoolean();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipUnknownKey("Magazine", "imageURL");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "image");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 112:
                                                if (matchKey("Magazine", "impressionValue", 3)) {
                                                    magazine.impressionValue = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "im");
                                                continue;
                                        }
                                    case 110:
                                        switch(nextChar()) {
                                            // The uppercase 'R' of "inReplyToID" sits beside the
                                            // lowercase branches g, l and v of the other "in"
                                            // keys.
                                            case 82:
                                                if (matchKey("Magazine", "inReplyToID", 3)) {
                                                    magazine.inReplyToId = readString();
                                                }
                                                continue;
                                            case 103:
                                                if (matchKey("Magazine", "ingestionTime", 3)) {
                                                    // "ingestionTime" is read with readLong.
                                                    magazine.ingestionTime = readLong();
                                                }
                                                continue;
                                            case 108:
                                                // After "inline", a capital 'H' leads to
                                                // "inlineHTML" (count 7). 'I' needs one more
                                                // character: 'm' for "inlineImage" and 't' for
                                                // "inlineItems", both with a count of 8.
                                                if (matchPrefix("Magazine", "inline", 3)) {
                                                    switch(nextChar()) {
                                                        case 72:
                                                            if (matchKey("Magazine", "inlineHTML", 7)) {
                                                                magazine.inlineHtml = readString();
                                                            }
                                                            continue;
                                                        case 73:
                                                            switch(nextChar()) {
                                                                case 109:
                                                                    if (matchKey("Magazine", "inlineImage", 8)) {
                                                                        magazine.inlineImage = readImage();
                                                                    }
                                                                    continue;
                                                                case 116:
                                                                    if (matchKey("Magazine", "inlineItems", 8)) {
                                                                        magazine.inlineItems = readFeedItems();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "inlineI");
                                                                    continue;
                                                            }
                                                        default:
                                                            skipUnknownKey("Magazine", "inline");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 118:
                                                if (matchKey("Magazine", "invite", 3)) {
                                                    magazine.invite = readInvite();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "in");
                                                continue;
                                        }
                                    case 115:
                                        // The "is" keys branch on their third character, a capital
                                        // D, L, R, S or T. Each passes 3.
                                        switch(nextChar()) {
                                            case 68:
                                                if (matchKey("Magazine", "isDummyMagazine", 3)) {
                                                    magazine.isDummyMagazine = readBoolean();
                                                }
                                                continue;
                                            case 76:
                                                if (matchKey("Magazine", "isLiked", 3)) {
                                                    magazine.isLiked = readBoolean();
                                                }
                                                continue;
                                            case 82:
                                                if (matchKey("Magazine", "isRead", 3)) {
                                                    magazine.isRead = readBoolean();
                                                }
                                                continue;
                                            case 83:
                                                if (matchKey("Magazine", "isStarred", 3)) {
                                                    magazine.isStarred = readBoolean();
                                                }
                                                continue;
                                            case 84:
                                                if (matchKey("Magazine", "isTextHTML", 3)) {
                                                    magazine.isTextHtml = readBoolean();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "is");
                                                continue;
                                        }
                                    case 116:
                                        // "item" is checked from 2. A capital 'P' leads to
                                        // "itemPrice" and a lowercase 's' to "items", which is
                                        // read as a feed item list.
                                        if (matchPrefix("Magazine", "item", 2)) {
                                            switch(nextChar()) {
                                                case 80:
                                                    if (matchKey("Magazine", "itemPrice", 5)) {
                                                        magazine.itemPrice = readString();
                                                    }
                                                    continue;
                                                case 115:
                                                    if (matchKey("Magazine", "items", 5)) {
                                                        magazine.items = readFeedItems();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "item");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "i");
                                        continue;
                                }
                            case 108:
                                switch(nextChar()) {
                                    case 97:
                                        if (matchKey("Magazine", "language", 2)) {
                                            magazine.language = readString();
                                        }
                                        continue;
                                    case 101:
                                        if (matchKey("Magazine", "leadWithFullPageItem", 2)) {
                                            magazine.leadWithFullPageItem = readBoolean();
                                        }
                                        continue;
                                    case 105:
                                        // After "li", 'c' means "license" and 'n' means "link".
                                        // Both pass 3.
                                        switch(nextChar()) {
                                            case 99:
                                                if (matchKey("Magazine", "license", 3)) {
                                                    magazine.license = readString();
                                                }
                                                continue;
                                            case 110:
                                                if (matchKey("Magazine", "link", 3)) {
                                                    magazine.descriptor = readLink();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "li");
                                                continue;
                                        }
                                    case 111:
                                        if (matchKey("Magazine", "location", 2)) {
                                            // "location" is read with readLocation, not as a
                                            // string.
                                            magazine.location = readLocation();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "l");
                                        continue;
                                }
                            case 109:
                                switch(nextChar()) {
                                    case 97:
                                        switch(nextChar()) {
                                            case 103:
                                                // "mag" splits on its fourth character: 'a' into the
                                                // "magazine" prefix (count 4: m, a, g, a) and 'n'
                                                // into "magnetData".
                                                switch(nextChar()) {
                                                    case 97:
                                                        if (matchPrefix("Magazine", "magazine", 4)) {
                                                            // After "magazine", the ninth character is a capital
                                                            // C, D, I, T or V. 'C' needs further characters: 'a'
                                                            // then 'n' or 't' (count 11), or 'o' (count 10).
                                                            switch(nextChar()) {
                                                                case 67:
                                                                    switch(nextChar()) {
                                                                        case 97:
                                                                            switch(nextChar()) {
                                                                                case 110:
                                                                                    if (matchKey("Magazine", "magazineCanChangeVisibility", 11)) {
                                                                                        magazine.isDirty = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                case 116:
                                                                                    if (matchKey("Magazine", "magazineCategory", 11)) {
                                                                                        magazine.magazineCategory = readString();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    skipUnknownKey("Magazine", "magazineCa");
                                                                                    continue;
                                                                            }
                                                                        case 111:
                                                                            if (matchKey("Magazine", "magazineCoverItemId", 10)) {
                                                                                magazine.magazineCoverItemId = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipUnknownKey("Magazine", "magazineC");
                                                                            continue;
                                                                    }
                                                                case 68:
                                                                    // "magazineDate" is checked from 9 (magazine + D).
                                                                    // 'C' or 'L' then picks the created or last-posted
                                                                    // key. Both pass 13 (12 + 1) and are read with
                                                                    // readLong.
                                                                    if (matchPrefix("Magazine", "magazineDate", 9)) {
                                                                        switch(nextChar()) {
                                                                            case 67:
                                                                                if (matchKey("Magazine", "magazineDateCreated", 13)) {
                                                                                    magazine.createdAt = readLong();
                                                                                }
                                                                                continue;
                                                                            case 76:
                                                                                if (matchKey("Magazine", "magazineDateLastPosted", 13)) {
                                                                                    magazine.updatedAt = readLong();
                                                                                }
                                                                                continue;
                                                                            default:
                                                                                skipUnknownKey("Magazine", "magazineDate");
                                                                                continue;
                                                                        }
                                                                    }
                                                                    continue;
                                                                case 73:
                                                                    if (matchKey("Magazine", "magazineIsDefault", 9)) {
                                                                        magazine.published = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 84:
                                                                    if (matchKey("Magazine", "magazineTarget", 9)) {
                                                                        magazine.magazineTarget = readString();
                                                                    }
                                                                    continue;
                                                                case 86:
                                                                    if (matchKey("Magazine", "magazineVisibility", 9)) {
                                                                        magazine.privacy = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "magazine");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 110:
                                                        if (matchKey("Magazine", "magnetData", 4)) {
                                                            magazine.magnetData = readMap();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("Magazine", "mag");
                                                        continue;
                                                }
                                            case 105:
                                                // "mainItem" is reached from "ma" plus 'i', so it
                                                // passes 3 and is read as a single feed item.
                                                if (matchKey("Magazine", "mainItem", 3)) {
                                                    magazine.mainItem = readFeedItem();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "ma");
                                                continue;
                                        }
                                    case 101:
                                        if (matchKey("Magazine", "meteringEnabled", 2)) {
                                            magazine.meteringEnabled = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "m");
                                        continue;
                                }
                            case 110:
                                // The 'n' keys split on their second character ('e', 'o' or 's')
                                // and, for "ne" and "no", on a third.
                                switch(nextChar()) {
                                    case 101:
                                        switch(nextChar()) {
                                            case 118:
                                                if (matchKey("Magazine", "neverLoadMore", 3)) {
                                                    magazine.neverLoadMore = readBoolean();
                                                }
                                                continue;
                                            case 120:
                                                if (matchKey("Magazine", "nextPageKey", 3)) {
                                                    magazine.nextPageKey = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "ne");
                                                continue;
                                        }
                                    case 111:
                                        switch(nextChar()) {
                                            case 73:
                                                if (matchKey("Magazine", "noItemsText", 3)) {
                                                    magazine.noItemsText = readString();
                                                }
                                                continue;
                                            case 116:
                                                if (matchKey("Magazine", "notificationType", 3)) {
                                                    magazine.notificationType = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "no");
                                                continue;
                                        }
                                    case 115:
                                        if (matchKey("Magazine", "nsfw", 2)) {
                                            // "nsfw" is read with readInt.
                                            magazine.nsfw = readInt();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "n");
                                        continue;
                                }
                            case 111:
                                // Every 'o' key begins with "original", so the prefix is checked
                                // from the first character. A quote then selects "original", 'F'
                                // selects "originalFlip" (count 9), and '_' (95) enters the
                                // snake_case keys.
                                if (matchPrefix("Magazine", "original", 1)) {
                                    switch(nextChar()) {
                                        case 34:
                                            if (matchKeyEnd()) {
                                                magazine.original = readFeedItem();
                                            }
                                            continue;
                                        case 70:
                                            if (matchKey("Magazine", "originalFlip", 9)) {
                                                magazine.originalFlip = readFeedItem();
                                            }
                                            continue;
                                        case 95:
                                            // After "original_", 'w' leads to "original_width"
                                            // (count 10). 'h' needs one more character: 'e' for
                                            // "original_height" and 'i' for "original_hints"
                                            // (count 11).
                                            switch(nextChar()) {
                                                case 104:
                                                    switch(nextChar()) {
                                                        case 101:
                                                            if (matchKey("Magazine", "original_height", 11)) {
                                                                magazine.originalHeight = readInt();
                                                            }
                                                            continue;
                                                        case 105:
                                                            if (matchKey("Magazine", "original_hints", 11)) {
                                                                magazine.originalHints = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "original_h");
                                                            continue;
                                                    }
                                                case 119:
                                                    if (matchKey("Magazine", "original_width", 10)) {
                                                        magazine.originalWidth = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "original_");
                                                    continue;
                                            }
                                        default:
                                            skipUnknownKey("Magazine", "original");
                                            continue;
                                    }
                                }
                                continue;
                            case 112:
                                switch(nextChar()) {
                                    case 97:
                                        // After "pa", 'g' means "pageKey" and 'r' means
                                        // "partnerID". Both pass 3.
                                        switch(nextChar()) {
                                            case 103:
                                                if (matchKey("Magazine", "pageKey", 3)) {
                                                    magazine.pageKey = readString();
                                                }
                                                continue;
                                            case 114:
                                                if (matchKey("Magazine", "partnerID", 3)) {
                                                    magazine.partnerId = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "pa");
                                                continue;
                                        }
                                    case 108:
                                        if (matchKey("Magazine", "plainText", 2)) {
                                            magazine.plainText = readString();
                                        }
                                        continue;
                                    case 111:
                                        switch(nextChar()) {
                                            case 114:
                                                // "portrait_" is checked from 3 (p, o, r). Then 'h'
                                                // or 'w' picks height or width, each with a count of
                                                // 10 and read with readInt.
                                                if (matchPrefix("Magazine", "portrait_", 3)) {
                                                    switch(nextChar()) {
                                                        case 104:
                                                            if (matchKey("Magazine", "portrait_height", 10)) {
                                                                magazine.portraitHeight = readInt();
                                                            }
                                                            continue;
                                                        case 119:
                                                            if (matchKey("Magazine", "portrait_width", 10)) {
                                                                magazine.portraitWidth = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "portrait_");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 115:
                                                // "poste" is checked from 3 (p, o, s). Its sixth
                                                // character, 'd' or 'r', separates "postedBy" from
                                                // "posterImage".
                                                if (matchPrefix("Magazine", "poste", 3)) {
                                                    switch(nextChar()) {
                                                        case 100:
                                                            if (matchKey("Magazine", "postedBy", 6)) {
                                                                magazine.postedBy = readString();
                                                            }
                                                            continue;
                                                        case 114:
                                                            if (matchKey("Magazine", "posterImage", 6)) {
                                                                magazine.posterImage = readImage();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "poste");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "po");
                                                continue;
                                        }
                                    case 114:
                                        // The "pr" keys split on 'e', 'i' or 'o'. "pro" splits
                                        // again on 'f' (the "profile" prefix, count 4) or 'm'
                                        // ("prominence").
                                        switch(nextChar()) {
                                            case 101:
                                                if (matchKey("Magazine", "preselected", 3)) {
                                                    magazine.preselected = readBoolean();
                                                }
                                                continue;
                                            case 105:
                                                if (matchKey("Magazine", "private", 3)) {
                                                    magazine.isPrivate = readBoolean();
                                                }
                                                continue;
                                            case 111:
                                                switch(nextChar()) {
                                                    case 102:
                                                        if (matchPrefix("Magazine", "profile", 4)) {
                                                            // After "profile", a capital 'B' or 'S' picks the
                                                            // background image or the section link. Both pass 8.
                                                            switch(nextChar()) {
                                                                case 66:
                                                                    if (matchKey("Magazine", "profileBackgroundImage", 8)) {
                                                                        magazine.profileBackgroundImage = readImage();
                                                                    }
                                                                    continue;
                                                                case 83:
                                                                    if (matchKey("Magazine", "profileSectionLink", 8)) {
                                                                        magazine.profileSectionLink = readSectionLink();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "profile");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 109:
                                                        if (matchKey("Magazine", "prominence", 4)) {
                                                            magazine.prominence = readDouble();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("Magazine", "pro");
                                                        continue;
                                                }
                                            default:
                                                skipUnknownKey("Magazine", "pr");
                                                continue;
                                        }
                                    case 117:
                                        if (matchKey("Magazine", "publisher", 2)) {
                                            magazine.publisher = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "p");
                                        continue;
                                }
                            case 114:
                                switch(nextChar()) {
                                    case 101:
                                        switch(nextChar()) {
                                            case 97:
                                                // "rea" splits on its fourth character: 'd' for
                                                // "readButtonCaption" and 's' for "reason". Both
                                                // pass 4.
                                                switch(nextChar()) {
                                                    case 100:
                                                        if (matchKey("Magazine", "readButtonCaption", 4)) {
                                                            magazine.readButtonCaption = readString();
                                                        }
                                                        continue;
                                                    case 115:
                                                        if (matchKey("Magazine", "reason", 4)) {
                                                            magazine.reason = readUserStateState();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("Magazine", "rea");
                                                        continue;
                                                }
                                            case 102:
                                                if (matchKey("Magazine", "referredByItems", 3)) {
                                                    // "referredByItems" is read as a feed item list.
                                                    magazine.referredByItems = readFeedItems();
                                                }
                                                continue;
                                            case 108:
                                                // "releaseDate" is read as a number with readLong
                                                // when the key ends there. "releaseDateString",
                                                // selected by 'S' with a count of 12, is read as
                                                // text.
                                                if (matchPrefix("Magazine", "releaseDate", 3)) {
                                                    switch(nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                magazine.releaseDate = readLong();
                                                            }
                                                            continue;
                                                        case 83:
                                                            if (matchKey("Magazine", "releaseDateString", 12)) {
                                                                magazine.releaseDateString = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "releaseDate");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 109:
                                                if (matchPrefix("Magazine", "remote", 3)) {
                                                    // After "remote", a capital 'S' leads to
                                                    // "remoteServiceItemID" and a lowercase 'i' to the
                                                    // all-lowercase "remoteid". Both pass 7.
                                                    switch(nextChar()) {
                                                        case 83:
                                                            if (matchKey("Magazine", "remoteServiceItemID", 7)) {
                                                                magazine.remoteServiceItemId = readString();
                                                            }
                                                            continue;
                                                        case 105:
                                                            if (matchKey("Magazine", "remoteid", 7)) {
                                                                magazine.remoteId = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "remote");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "re");
                                                continue;
                                        }
                                    case 115:
                                        // "rss" is checked from 2, and the fourth character, a
                                        // capital B, C or T, picks the key. Each passes 4.
                                        if (matchPrefix("Magazine", "rss", 2)) {
                                            switch(nextChar()) {
                                                case 66:
                                                    if (matchKey("Magazine", "rssBaseURL", 4)) {
                                                        magazine.rssBaseUrl = readString();
                                                    }
                                                    continue;
                                                case 67:
                                                    if (matchKey("Magazine", "rssCustomClasses", 4)) {
                                                        magazine.rssCustomClasses = readString();
                                                    }
                                                    continue;
                                                case 84:
                                                    if (matchKey("Magazine", "rssText", 4)) {
                                                        magazine.rssText = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "rss");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "r");
                                        continue;
                                }
                            case 115:
                                switch(nextChar()) {
                                    case 99:
                                        if (matchKey("Magazine", "score", 2)) {
                                            magazine.score = readInt();
                                        }
                                        continue;
                                    case 101:
                                        switch(nextChar()) {
                                            case 99:
                                                // "section" is reached from "sec" (count 3). A quote
                                                // selects the section object itself. 'I' enters the
                                                // "sectionID" prefix (count 8), which ends at a
                                                // quote or continues with 'T' into "sectionIDType"
                                                // (count 10). 'L' and 'T' go directly to their keys.
                                                if (matchPrefix("Magazine", "section", 3)) {
                                                    switch(nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                magazine.section = readSection();
                                                            }
                                                            continue;
                                                        case 73:
                                                            if (matchPrefix("Magazine", "sectionID", 8)) {
                                                                switch(nextChar()) {
                                                                    case 34:
                                                                        if (matchKeyEnd()) {
                                                                            magazine.sectionId = readString();
                                                                        }
                                                                        continue;
                                                                    case 84:
                                                                        if (matchKey("Magazine", "sectionIDType", 10)) {
                                                                            magazine.sectionIdType = readString();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipUnknownKey("Magazine", "sectionID");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 76:
                                                            if (matchKey("Magazine", "sectionLinks", 8)) {
                                                                // "sectionLinks" is read as a collection with
                                                                // readSectionLinks. The singular
                                                                // "profileSectionLink" is read with readSectionLink.
                                                                magazine.sectionLinks = readSectionLinks();
                                                            }
                                                            continue;
                                                        case 84:
                                                            if (matchKey("Magazine", "sectionTitle", 8)) {
                                                                magazine.sectionTitle = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "section");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 114:
                                                if (matchKey("Magazine", "service", 3)) {
                                                    magazine.serviceId = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "se");
                                                continue;
                                        }
                                    case 105:
                                        if (matchKey("Magazine", "sidebarType", 2)) {
                                            magazine.sidebarType = readString();
                                        }
                                        continue;
                                    case 111:
                                        switch(nextChar()) {
                                            case 99:
                                                if (matchKey("Magazine", "socialId", 3)) {
                                                    magazine.socialId = readString();
                                                }
                                                continue;
                                            case 114:
                                                if (matchKey("Magazine", "sortValue", 3)) {
                                                    // "sortValue" is read with readLong.
                                                    magazine.sortValue = readLong();
                                                }
                                                continue;
                                            case 117:
                                                // After "source", a capital 'M' or 'U' separates
                                                // "sourceMagazineURL" from "sourceURL". Both pass 7.
                                                if (matchPrefix("Magazine", "source", 3)) {
                                                    switch(nextChar()) {
                                                        case 77:
                                                            if (matchKey("Magazine", "sourceMagazineURL", 7)) {
                                                                magazine.sourceMagazineUrl = readString();
                                                            }
                                                            continue;
                                                        case 85:
                                                            if (matchKey("Magazine", "sourceURL", 7)) {
                                                                magazine.sourceUrl = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "source");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "so");
                                                continue;
                                        }
                                    case 112:
                                        // "sponsored" is a boolean key and also the start of
                                        // "sponsoredCampaign", which is selected by 'C' with a
                                        // count of 10.
                                        if (matchPrefix("Magazine", "sponsored", 2)) {
                                            switch(nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        magazine.sponsored = readBoolean();
                                                    }
                                                    continue;
                                                case 67:
                                                    if (matchKey("Magazine", "sponsoredCampaign", 10)) {
                                                        magazine.sponsoredCampaign = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "sponsored");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 116:
                                        // "str" is checked from 2. 'a' then leads to "strategy"
                                        // and 'i' to "strippedExcerptText", both with a count of
                                        // 4.
                                        if (matchPrefix("Magazine", "str", 2)) {
                                            switch(nextChar()) {
                                                case 97:
                                                    if (matchKey("Magazine", "strategy", 4)) {
                                                        magazine.strategy = readString();
                                                    }
                                                    continue;
                                                case 105:
                                                    if (matchKey("Magazine", "strippedExcerptText", 4)) {
                                                        magazine.strippedExcerptText = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "str");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 117:
                                        if (matchKey("Magazine", "success", 2)) {
                                            magazine.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "s");
                                        continue;
                                }
                            case 116:
                                switch(nextChar()) {
                                    case 101:
                                        // "text" ends at a quote or continues with 'C' into
                                        // "textColor" (count 5).
                                        if (matchPrefix("Magazine", "text", 2)) {
                                            switch(nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        magazine.text = readString();
                                                    }
                                                    continue;
                                                case 67:
                                                    if (matchKey("Magazine", "textColor", 5)) {
                                                        magazine.textColor = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "text");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 105:
                                        // After "ti", 'l', 'm' and 't' select "tileImage", "time"
                                        // and "title". All pass 3.
                                        switch(nextChar()) {
                                            case 108:
                                                if (matchKey("Magazine", "tileImage", 3)) {
                                                    magazine.tileImage = readImage();
                                                }
                                                continue;
                                            case 109:
                                                if (matchKey("Magazine", "time", 3)) {
                                                    magazine.time = readInt();
                                                }
                                                continue;
                                            case 116:
                                                if (matchKey("Magazine", "title", 3)) {
                                                    magazine.title = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "ti");
                                                continue;
                                        }
                                    case 111:
                                        switch(nextChar()) {
                                            case 112:
                                                // "topStory" is a boolean key and also the start of
                                                // "topStoryText" (count 9 = 8 + 'T').
                                                if (matchPrefix("Magazine", "topStory", 3)) {
                                                    switch(nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                magazine.topStory = readBoolean();
                                                            }
                                                            continue;
                                                        case 84:
                                                            if (matchKey("Magazine", "topStoryText", 9)) {
                                                                magazine.topStoryText = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("Magazine", "topStory");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 116:
                                                if (matchKey("Magazine", "totalCount", 3)) {
                                                    magazine.totalCount = readInt();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "to");
                                                continue;
                                        }
                                    case 121:
                                        if (matchKey("Magazine", "type", 2)) {
                                            magazine.type = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "t");
                                        continue;
                                }
                            case 117:
                                switch(nextChar()) {
                                    case 110:
                                        // "unread" is checked from 2. A capital 'C' or 'R' picks
                                        // the count or the remote ID. Both pass 7.
                                        if (matchPrefix("Magazine", "unread", 2)) {
                                            switch(nextChar()) {
                                                case 67:
                                                    if (matchKey("Magazine", "unreadCount", 7)) {
                                                        magazine.unreadCount = readInt();
                                                    }
                                                    continue;
                                                case 82:
                                                    if (matchKey("Magazine", "unreadRemoteID", 7)) {
                                                        magazine.unreadRemoteId = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "unread");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 114:
                                        // "url" is a single string. "urls", selected by 's' with a
                                        // count of 4, is a string list.
                                        if (matchPrefix("Magazine", "url", 2)) {
                                            switch(nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        magazine.sourceName = readString();
                                                    }
                                                    continue;
                                                case 115:
                                                    if (matchKey("Magazine", "urls", 4)) {
                                                        magazine.urls = readStringList();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "url");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 115:
                                        // "user" by itself is read with readUserServices. Only a
                                        // lowercase 'i' continues to "userid" (count 5), so
                                        // "userId" reaches the default and is skipped.
                                        if (matchPrefix("Magazine", "user", 2)) {
                                            switch(nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
                                                        magazine.user = readUserServices();
                                                    }
                                                    continue;
                                                case 105:
                                                    if (matchKey("Magazine", "userid", 5)) {
                                                        magazine.userId = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Magazine", "user");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "u");
                                        continue;
                                }
                            case 118:
                                switch(nextChar()) {
                                    case 101:
                                        if (matchKey("Magazine", "version", 2)) {
                                            magazine.versionName = readString();
                                        }
                                        continue;
                                    case 105:
                                        switch(nextChar()) {
                                            case 97:
                                                // All three characters of "via" are consumed by the
                                                // switches, so no prefix check is needed. A quote
                                                // selects "via", read as a feed item. 'S' selects
                                                // "viaService", with a count of 4.
                                                switch(nextChar()) {
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            magazine.via = readFeedItem();
                                                        }
                                                        continue;
                                                    case 83:
                                                        if (matchKey("Magazine", "viaService", 4)) {
                                                            magazine.viaService = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("Magazine", "via");
                                                        continue;
                                                }
                                            case 100:
                                                if (matchPrefix("Magazine", "video", 3)) {
                                                    switch(nextChar()) {
                                                        case 69:
                                                            if (matchKey("Magazine", "videoEmbedHTML", 6)) {
                                                                magazine.videoEmbedHtml = readString();
                                                            }
                                                            continue;
                                                        case 73:
                                                            if (matchKey("Magazine", "videoID", 6)) {
                                                                magazine.videoId = readString();
                                                            }
                                                            continue;
                                                        case 83:
                                                            switch(nextChar()) {
                                                                case 101:
                                                                    if (matchKey("Magazine", "videoService", 7)) {
                                                                        magazine.videoService = readString();
                                                                    }
                                                                    continue;
                                                                case 105:
                                                                    if (matchKey("Magazine", "videoSiteURL", 7)) {
                                                                        magazine.videoSiteUrl = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipUnknownKey("Magazine", "videoS");
                                                                    continue;
                                                            }
                                                        default:
                                                            skipUnknownKey("Magazine", "video");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 115:
                                                if (matchKey("Magazine", "visibilityDisplayName", 3)) {
                                                    magazine.visibilityDisplayName = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("Magazine", "vi");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("Magazine", "v");
                                        continue;
                                }
                            case 119:
                                // Every 'w' key begins with "wants", so the prefix is checked from
                                // 1. A capital 'F' or 'T' picks the key, and both pass 6.
                                if (matchPrefix("Magazine", "wants", 1)) {
                                    switch(nextChar()) {
                                        case 70:
                                            if (matchKey("Magazine", "wantsFullPage", 6)) {
                                                magazine.wantsFullPage = readBoolean();
                                            }
                                            continue;
                                        case 84:
                                            if (matchKey("Magazine", "wantsTranslucentBackground", 6)) {
                                                magazine.wantsTranslucentBackground = readBoolean();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("Magazine", "wants");
                                            continue;
                                    }
                                }
                                continue;
                            // First characters with no branch land here and are skipped with an
                            // empty matched prefix. That covers digits, every uppercase letter
                            // except 'E', and the lowercase letters j, k, q, x, y and z. An empty
                            // key also lands here, because the character after its opening quote
                            // is the closing quote. This is the last case of the key switch;
                            // control must not run past it, or it falls into case 125.
                            default:
                                skipUnknownKey("Magazine", "");
                                continue;
                        }
                    // 125 is '}'. It is consumed with nextChar() before returning, so the reader is
                    // left past the end of this object.
                    case 125:
                        nextChar();
                        return magazine;
                    // Any other character at member level goes to skipValue(), and the loop carries
                    // on looking for a key or the closing brace.
                    default:
                        skipValue();
                        break;
                }
            }
        } else {
            // Reached only when beginObject() returns false. Callers must handle a null magazine.
            return null;
        }
    }

    // Streaming JSON parser. These methods read search results, search result categories,
    // items and streams, and section list items.
    // Keys are matched character by character; the case labels are character codes.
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
                    // Any other character goes to skipValue(), and the loop resumes on
                    // whatever character is current afterwards.
                    default:
                        skipValue();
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
                                    if (matchPrefix("SearchResult", "category", 2)) {
                                        switch (nextChar()) {
                                            // A '"' straight after the prefix means the key is
                                            // exactly "category"; matchKeyEnd() must confirm that
                                            // before the value is read.
                                            case 34:
                                                if (matchKeyEnd()) {
                                                    navigationItem.imageUrl = readString();
                                                }
                                                continue;
                                            case 76:
                                                // 9 is the eight letters of "category" plus the 'L'
                                                // just read. The nested "categoryListWeight" passes
                                                // 13: "categoryList" plus 'W'.
                                                if (matchPrefix("SearchResult", "categoryList", 9)) {
                                                    switch (nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                navigationItem.categoryList = readString();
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
                                        navigationItem.color = readString();
                                    }
                                    continue;
                                case 108:
                                    if (matchKey("SearchResult", "flipster", 2)) {
                                        navigationItem.featured = readBoolean();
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
                                navigationItem.payload = readId();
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
                            if (matchPrefix("SearchResult", "ti", 1)) {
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
                                        if (matchPrefix("SearchResult", "title", 3)) {
                                            switch (nextChar()) {
                                                case 34:
                                                    if (matchKeyEnd()) {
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
                                    if (matchPrefix("SearchResult", "unread", 2)) {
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
                                        navigationItem.backgroundColor = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SearchResult", "u");
                                    continue;
                            }
                        case 118:
                            // "verified" and "version" share "ver" and split on the fourth
                            // character, hence 4 below.
                            if (matchPrefix("SearchResult", "ver", 1)) {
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
                                navigationItem.height = readFloat();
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
                // skipValue().
                default:
                    skipValue();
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
                                                skipValue();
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
                    skipValue();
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
                            if (matchPrefix("SearchResultItem", "magazine", 1)) {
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
                    skipValue();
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
                                                skipValue();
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
                    skipValue();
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
                                folderEntry.categoryid = readString();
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
                                                folderEntry.isPinned = readBoolean();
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
                                    if (matchPrefix("SectionListItem", "image", 2)) {
                                        switch (nextChar()) {
                                            case 34:
                                                if (matchKeyEnd()) {
                                                    // The bare "image" key holds an object read by
                                                    // readImage(), while "imageURL" holds a string.
                                                    folderEntry.picture = readImage();
                                                }
                                                continue;
                                            case 85:
                                                // 6 is "image" plus 'U'. The nested
                                                // "imageURLHiddenInList" passes 9: "imageURL" plus
                                                // 'H'.
                                                if (matchPrefix("SectionListItem", "imageURL", 6)) {
                                                    switch (nextChar()) {
                                                        case 34:
                                                            if (matchKeyEnd()) {
                                                                folderEntry.sectionImageUrl = readString();
                                                            }
                                                            continue;
                                                        case 72:
                                                            if (matchKey("SectionListItem", "imageURLHiddenInList", 9)) {
                                                                folderEntry.selectable = readBoolean();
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
                                        folderEntry.items = readSectionListItems();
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
                                    if (matchPrefix("SectionListItem", "show", 2)) {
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
                                    if (matchPrefix("SectionListItem", "title", 2)) {
                                        switch (nextChar()) {
                                            case 34:
                                                if (matchKeyEnd()) {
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
                                    if (matchKey("SectionListItem", "type", 2)) {
                                        folderEntry.type = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionListItem", "t");
                                    continue;
                            }
                        case 117:
                            if (matchPrefix("SectionListItem", "unread", 1)) {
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
                    skipValue();
                    continue;
            }
        }
    }

    /**
     * Reads an array of section list items, used for the nested "items" key. Returns null when
     * beginArray() reports no array, so items can be null as well as empty. Elements starting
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
                        skipValue();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Each read method maps one JSON object or array onto a model class by branching on the characters
     * of field names one at a time, never building the name as a string. Every object reader shares
     * the same outer loop. A quote (34) starts a field, whitespace and commas are consumed singly, '}'
     * (125) ends the object, and any other character goes to skipValue(). A field that appears twice is
     * assigned twice, so the last value wins.
     */

        // Field names are matched one character at a time; each branch reads the value
        // of the field it recognises or skips the unknown one.
        public final FolderList readSectionListResult() throws IOException {
            if (beginObject()) {
                FolderList result = new FolderList();
                while (true) {
                    // current is only inspected here; the reader advances through nextChar(), skipValue() or
                    // the read calls.
                    switch (current) {
                        case 34:

                            // The first character of the name picks the candidate field. The third
                            // argument of matchKey is how many name characters have been read so
                            // far, 1 at this level.
                            switch (nextChar()) {
                                case 99:
                                    if (matchKey("SectionListResult", "code", 1)) {
                                        result.code = readInt();
                                        continue;
                                    }
                                    // When the name does not match, this branch reads no value and
                                    // the loop simply resumes.
                                    continue;
                                case 105:
                                    if (matchKey("SectionListResult", "items", 1)) {
                                        // The "items" key fills fallbackChildren, while "results"
                                        // fills children; the two lists are kept apart.
                                        result.fallbackChildren = readSectionListItems();
                                        continue;
                                    }
                                    continue;
                                case 100:
                                    if (matchKey("SectionListResult", "displaymessage", 1)) {
                                        result.displayMessage = readString();
                                        continue;
                                    }
                                    continue;
                                case 101:
                                    // "error" is a shared prefix of the flat keys "errormessage"
                                    // and "errorcode", not a nested object. matchPrefix
                                    // checks the prefix, and the following nextChar() picks the
                                    // suffix. A key that is exactly "error", or has any other
                                    // suffix, goes to skipUnknownKey.
                                    if (matchPrefix("SectionListResult", "error", 1)) {
                                        switch (nextChar()) {
                                            case 109:
                                                // The count is the number of name characters already
                                                // read: five for "error" plus the 'm' gives 6.
                                                if (matchKey("SectionListResult", "errormessage", 6)) {
                                                    result.errorMessage = readString();
                                                    continue;
                                                }
                                                continue;
                                            case 99:
                                                if (matchKey("SectionListResult", "errorcode", 6)) {
                                                    result.errorCode = readInt();
                                                    continue;
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SectionListResult", "error");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 115:
                                    if (matchKey("SectionListResult", "success", 1)) {
                                        result.success = readBoolean();
                                        continue;
                                    }
                                    continue;
                                case 112:
                                    if (matchKey("SectionListResult", "pageKey", 1)) {
                                        // The "pageKey" value is stored in title.
                                        result.title = readString();
                                        continue;
                                    }
                                    continue;
                                case 114:
                                    if (matchKey("SectionListResult", "results", 1)) {
                                        result.children = readSectionListItems();
                                        continue;
                                    }
                                    continue;
                                case 109:
                                    if (matchKey("SectionListResult", "message", 1)) {
                                        result.message = readString();
                                        continue;
                                    }
                                    continue;
                                case 116:
                                    if (matchKey("SectionListResult", "time", 1)) {
                                        result.time = readLong();
                                        continue;
                                    }
                                    continue;
                                default:
                                    // Any other first letter is an unknown field. skipUnknownKey
                                    // receives the name prefix matched so far, which is empty at
                                    // this level.
                                    skipUnknownKey("SectionListResult", "");
                                    continue;
                            }
                        // Tab, newline, carriage return, space and comma are each consumed with
                        // nextChar(). Because commas are treated like whitespace, missing or repeated
                        // commas between fields are accepted.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        // Consuming the '}' leaves the reader just past this object for the
                        // caller.
                        case 125:
                            nextChar();
                            return result;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            // When beginObject() reports no object, the caller gets null rather than an empty
            // FolderList.
            return null;
        }

        /**
         * Reads one page template. Names sharing a prefix are split by reading one more character
         * at each fork, for example "description"/"dontUseNormally", "types"/"tweetlist" and
         * "areas"/"areasLandscape".
         */
        private Layout readSectionPageTemplate() throws IOException {
            if (beginObject()) {
                Layout template = new Layout();
                while (true) {
                    switch (current) {
                        case 34:

                            switch (nextChar()) {
                                case 100:
                                    switch (nextChar()) {
                                        case 101:
                                            if (matchKey("SectionPageTemplate", "description", 2)) {
                                                template.subtitle = readString();
                                                continue;
                                            }
                                            continue;
                                        case 111:
                                            if (matchKey("SectionPageTemplate", "dontUseNormally", 2)) {
                                                template.vertical = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SectionPageTemplate", "d");
                                            continue;
                                    }
                                case 97:
                                    switch (nextChar()) {
                                        case 114:
                                            // After "areas", a quote (34) means the key is exactly
                                            // "areas". An 'L' continues to "areasLandscape",
                                            // counted as 6, which is the five letters of "areas"
                                            // plus 'L'. Both keys use the same area-list reader.
                                            if (matchPrefix("SectionPageTemplate", "areas", 2)) {
                                                switch (nextChar()) {
                                                    case 34:
                                                        // The portrait areas are assigned only when
                                                        // matchKeyEnd() holds. Otherwise this branch assigns
                                                        // nothing.
                                                        if (matchKeyEnd()) {
                                                            template.slots = readSectionPageTemplateAreas();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 76:
                                                        if (matchKey("SectionPageTemplate", "areasLandscape", 6)) {
                                                            template.compactSlots = readSectionPageTemplateAreas();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("SectionPageTemplate", "areas");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 108:
                                            // After the "allowedAsFirstPage" prefix, a quote (34)
                                            // means the key ends there. An 'F' continues into the
                                            // longer priority-ordered key.
                                            if (matchPrefix("SectionPageTemplate", "allowedAsFirstPage", 2)) {
                                                switch (nextChar()) {
                                                    case 70:
                                                        // 19 is the 18 characters of "allowedAsFirstPage"
                                                        // plus the 'F'.
                                                        if (matchKey("SectionPageTemplate", "allowedAsFirstPageForPriorityOrdered", 19)) {
                                                            template.hasHeader = readBoolean();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 34:
                                                        if (matchKeyEnd()) {
                                                            template.compact = readBoolean();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("SectionPageTemplate", "allowedAsFirstPage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SectionPageTemplate", "a");
                                            continue;
                                    }
                                case 116:
                                    switch (nextChar()) {
                                        case 121:
                                            if (matchKey("SectionPageTemplate", "types", 2)) {
                                                template.tags = readStringList();
                                                continue;
                                            }
                                            continue;
                                        case 119:
                                            if (matchKey("SectionPageTemplate", "tweetlist", 2)) {
                                                template.hasFooter = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SectionPageTemplate", "t");
                                            continue;
                                    }
                                case 110:
                                    if (matchKey("SectionPageTemplate", "name", 1)) {
                                        template.title = readString();
                                        continue;
                                    }
                                    continue;
                                case 109:
                                    switch (nextChar()) {
                                        case 97:
                                            // Letters after "max": 'F' (70) gives frequency as a
                                            // float, while 'H' (72) and 'W' (87) give height and
                                            // width in dp as ints. 4 is "max" plus that letter.
                                            if (matchPrefix("SectionPageTemplate", "max", 2)) {
                                                switch (nextChar()) {
                                                    case 70:
                                                        if (matchKey("SectionPageTemplate", "maxFrequency", 4)) {
                                                            template.ratio = readFloat();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 72:
                                                        if (matchKey("SectionPageTemplate", "maxHeightDp", 4)) {
                                                            template.maxSpan = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 87:
                                                        if (matchKey("SectionPageTemplate", "maxWidthDp", 4)) {
                                                            template.minSpan = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("SectionPageTemplate", "max");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 105:
                                            // "min" has only the height and width variants. Any
                                            // other suffix, or the bare key "min", is skipped.
                                            if (matchPrefix("SectionPageTemplate", "min", 2)) {
                                                switch (nextChar()) {
                                                    case 72:
                                                        if (matchKey("SectionPageTemplate", "minHeightDp", 4)) {
                                                            template.rows = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 87:
                                                        if (matchKey("SectionPageTemplate", "minWidthDp", 4)) {
                                                            template.columns = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("SectionPageTemplate", "min");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SectionPageTemplate", "m");
                                            continue;
                                    }
                                default:
                                    skipUnknownKey("SectionPageTemplate", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 125:
                            nextChar();
                            return template;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * An empty array yields an empty list. When beginArray() reports no array, the result is
         * null.
         */
        public final List<Layout> readSectionPageTemplates() throws IOException {
            if (beginArray()) {
                List<Layout> list = new ArrayList<>();
                while (true) {
                    switch (current) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 93:
                            nextChar();
                            return list;
                        // Only an element starting with 'n' (110) or '{' (123) reaches the object
                        // reader. That reader returns null when beginObject() fails, so the list
                        // can hold null entries. Elements starting with any other character go to
                        // skipValue() and leave no slot.
                        case 110:
                        case 123:
                            list.add(readSectionPageTemplate());
                            break;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Reads one area. x, y, width and height are floats. For the single-letter keys "x" and
         * "y", a count of 1 means the whole name is already read.
         */
        private LayoutSlot readSectionPageTemplateArea() throws IOException {
            if (beginObject()) {
                LayoutSlot area = new LayoutSlot();
                while (true) {
                    switch (current) {
                        case 34:

                            switch (nextChar()) {
                                case 119:
                                    if (matchKey("SectionPageTemplate$Area", "width", 1)) {
                                        area.left = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 102:
                                    // After the "fullBleed" prefix, 'P' (80) selects portrait and
                                    // 'L' (76) selects landscape. 10 is the nine letters of
                                    // "fullBleed" plus that letter, and a bare "fullBleed" key is
                                    // skipped.
                                    if (matchPrefix("SectionPageTemplate$Area", "fullBleed", 1)) {
                                        switch (nextChar()) {
                                            case 80:
                                                if (matchKey("SectionPageTemplate$Area", "fullBleedPortrait", 10)) {
                                                    area.first = readBoolean();
                                                    continue;
                                                }
                                                continue;
                                            case 76:
                                                if (matchKey("SectionPageTemplate$Area", "fullBleedLandscape", 10)) {
                                                    area.last = readBoolean();
                                                    continue;
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("SectionPageTemplate$Area", "fullBleed");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 104:
                                    if (matchKey("SectionPageTemplate$Area", "height", 1)) {
                                        area.top = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 120:
                                    if (matchKey("SectionPageTemplate$Area", "x", 1)) {
                                        area.right = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 97:
                                    if (matchKey("SectionPageTemplate$Area", "allowedTypes", 1)) {
                                        area.labels = readStringList();
                                        continue;
                                    }
                                    continue;
                                case 121:
                                    if (matchKey("SectionPageTemplate$Area", "y", 1)) {
                                        area.bottom = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 108:
                                    if (matchKey("SectionPageTemplate$Area", "landscapeArea", 1)) {
                                        area.flipped = readBoolean();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SectionPageTemplate$Area", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 125:
                            nextChar();
                            return area;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * An empty array yields an empty list. A missing array yields null, and an element that is
         * not an object can become a null entry.
         */
        private List<LayoutSlot> readSectionPageTemplateAreas() throws IOException {
            if (beginArray()) {
                List<LayoutSlot> list = new ArrayList<>();
                while (true) {
                    switch (current) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 93:
                            nextChar();
                            return list;
                        case 110:
                        case 123:
                            list.add(readSectionPageTemplateArea());
                            break;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Unlike the other object readers, group starts as null and is returned on both paths. The
         * result is therefore null exactly when beginObject() reports no object.
         */
        public final SidebarGroup readSidebarGroup() throws IOException {
            SidebarGroup group = null;
            if (beginObject()) {
                group = new SidebarGroup();
                while (true) {
                    switch (current) {
                        case 34:
                            // At a fork, skipUnknownKey receives the characters already matched, here
                            // "t", so it can account for the part of the name read so far.
                            switch (nextChar()) {
                                case 116:
                                    switch (nextChar()) {
                                        case 121:
                                            if (matchKey("SidebarGroup", "type", 2)) {
                                                group.type = readString();
                                                continue;
                                            }
                                            continue;
                                        case 105:
                                            if (matchKey("SidebarGroup", "title", 2)) {
                                                group.title = readString();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SidebarGroup", "t");
                                            continue;
                                    }
                                case 103:
                                    if (matchKey("SidebarGroup", "groupId", 1)) {
                                        group.groupId = readString();
                                        continue;
                                    }
                                    continue;
                                case 109:
                                    // The metrics array is read inline, with the same whitespace,
                                    // element and skip rules as the separate array readers.
                                    List<GroupMetric> list;
                                    if (matchKey("SidebarGroup", "metrics", 1)) {
                                        if (beginArray()) {
                                            list = new ArrayList<>();
                                            while (true) {
                                                switch (current) {
                                                    case 9:
                                                    case 10:
                                                    case 13:
                                                    case 32:
                                                    case 44:
                                                        nextChar();
                                                        // Inside the inline metrics loop, continue targets
                                                        // the inner while, not the outer field loop.
                                                        // Whitespace, elements and skipped values therefore
                                                        // stay inside the array.
                                                        continue;
                                                    case 93:
                                                        nextChar();
                                                        // This break only leaves the switch. The break after
                                                        // the switch then ends the metrics loop, while every
                                                        // continue in this switch keeps the array open.
                                                        break;
                                                    case 110:
                                                    case 123:
                                                        list.add(readSidebarGroupMetrics());
                                                        continue;
                                                    default:
                                                        skipValue();
                                                        continue;
                                                }
                                                // end of the metrics array
                                                break;
                                            }
                                        } else {
                                            // A metrics value that is not an array sets metrics to
                                            // null, replacing any list read from an earlier
                                            // "metrics" key.
                                            list = null;
                                        }
                                        group.metrics = list;
                                        continue;
                                    }
                                    continue;
                                case 115:
                                    switch (nextChar()) {
                                        case 101:
                                            if (matchKey("SidebarGroup", "service", 2)) {
                                                group.service = readString();
                                                continue;
                                            }
                                            continue;
                                        case 104:
                                            if (matchKey("SidebarGroup", "showInline", 2)) {
                                                group.showInline = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SidebarGroup", "s");
                                            continue;
                                    }
                                case 105:
                                    switch (nextChar()) {
                                        case 109:
                                            if (matchKey("SidebarGroup", "impressionValue", 2)) {
                                                group.impressionValue = readString();
                                                continue;
                                            }
                                            continue;
                                        case 116:
                                            if (matchKey("SidebarGroup", "items", 2)) {
                                                group.items = readFeedItems();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SidebarGroup", "i");
                                            continue;
                                    }
                                case 114:
                                    if (matchKey("SidebarGroup", "renderHints", 1)) {
                                        // renderHints is an array, and each hint object becomes
                                        // one Metering entry.
                                        group.meterings = readSidebarGroupRenderHintsList();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SidebarGroup", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 125:
                            nextChar();
                            return group;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return group;
        }

        /**
         * Returns null when beginArray() reports no array. Entries may be null where
         * readSidebarGroup() returns null.
         */
        private List<SidebarGroup> readSidebarGroups() throws IOException {
            if (beginArray()) {
                List<SidebarGroup> list = new ArrayList<>();
                while (true) {
                    switch (current) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 93:
                            nextChar();
                            return list;
                        case 110:
                        case 123:
                            list.add(readSidebarGroup());
                            break;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * displayName, type and value are all read as strings. Unknown keys are skipped.
         */
        private GroupMetric readSidebarGroupMetrics() throws IOException {
            if (beginObject()) {
                GroupMetric metric = new GroupMetric();
                while (true) {
                    switch (current) {
                        case 34:

                            switch (nextChar()) {
                                case 100:
                                    if (matchKey("SidebarGroup$Metrics", "displayName", 1)) {
                                        metric.displayName = readString();
                                        continue;
                                    }
                                    continue;
                                case 116:
                                    if (matchKey("SidebarGroup$Metrics", "type", 1)) {
                                        metric.type = readString();
                                        continue;
                                    }
                                    continue;
                                case 118:
                                    if (matchKey("SidebarGroup$Metrics", "value", 1)) {
                                        metric.value = readString();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SidebarGroup$Metrics", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 125:
                            nextChar();
                            return metric;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Reads one render-hints object. Colors are kept as strings, pageIndex is read as an int,
         * and logoImage goes through readImage().
         */
        private Metering readSidebarGroupRenderHints() throws IOException {
            if (beginObject()) {
                Metering hints = new Metering();
                while (true) {
                    switch (current) {
                        case 34:

                            switch (nextChar()) {
                                case 115:
                                    // After 's', an 'h' (104) leads to showImages and a 't' (116)
                                    // leads to style.
                                    switch (nextChar()) {
                                        case 104:
                                            if (matchKey("SidebarGroup$RenderHints", "showImages", 2)) {
                                                hints.showImages = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        case 116:
                                            if (matchKey("SidebarGroup$RenderHints", "style", 2)) {
                                                hints.style = readString();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SidebarGroup$RenderHints", "s");
                                            continue;
                                    }
                                case 116:
                                    // After 't', an 'i' (105) leads to titleColor, a 'y' (121) to
                                    // type and an 'e' (101) to textColor.
                                    switch (nextChar()) {
                                        case 105:
                                            if (matchKey("SidebarGroup$RenderHints", "titleColor", 2)) {
                                                hints.titleColor = readString();
                                                continue;
                                            }
                                            continue;
                                        case 121:
                                            if (matchKey("SidebarGroup$RenderHints", "type", 2)) {
                                                hints.type = readString();
                                                continue;
                                            }
                                            continue;
                                        case 101:
                                            if (matchKey("SidebarGroup$RenderHints", "textColor", 2)) {
                                                hints.textColor = readString();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("SidebarGroup$RenderHints", "t");
                                            continue;
                                    }
                                case 108:
                                    if (matchKey("SidebarGroup$RenderHints", "logoImage", 1)) {
                                        hints.logoImage = readImage();
                                        continue;
                                    }
                                    continue;
                                case 112:
                                    if (matchKey("SidebarGroup$RenderHints", "pageIndex", 1)) {
                                        hints.pageIndex = readInt();
                                        continue;
                                    }
                                    continue;
                                case 104:
                                    if (matchKey("SidebarGroup$RenderHints", "highlightedColor", 1)) {
                                        hints.highlightedColor = readString();
                                        continue;
                                    }
                                    continue;
                                case 100:
                                    if (matchKey("SidebarGroup$RenderHints", "dividerColor", 1)) {
                                        hints.dividerColor = readString();
                                        continue;
                                    }
                                    continue;
                                case 97:
                                    if (matchKey("SidebarGroup$RenderHints", "alwaysShowMore", 1)) {
                                        hints.alwaysShowMore = readBoolean();
                                        continue;
                                    }
                                    continue;
                                case 98:
                                    if (matchKey("SidebarGroup$RenderHints", "backgroundColor", 1)) {
                                        hints.backgroundColor = readString();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknownKey("SidebarGroup$RenderHints", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 125:
                            nextChar();
                            return hints;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Returns null when beginArray() reports no array. Elements read as null objects stay in
         * the list as null entries.
         */
        private List<Metering> readSidebarGroupRenderHintsList() throws IOException {
            if (beginArray()) {
                List<Metering> list = new ArrayList<>();
                while (true) {
                    switch (current) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            nextChar();
                            break;
                        case 93:
                            nextChar();
                            return list;
                        case 110:
                        case 123:
                            list.add(readSidebarGroupRenderHints());
                            break;
                        default:
                            skipValue();
                            break;
                    }
                }
            }
            return null;
        }

    /**
     * Reads model objects straight from the character stream by switching on current, which every
     * read method expects to sit at the start of a value. An object or array is returned only after
     * its closing '}' or ']' has been consumed, so the caller resumes on the character after it.
     */

	/**
	 * Returns null when beginObject() returns false, otherwise a Feed once its '}' is consumed.
	 * Each key is read whole with readString and compared exactly, so case matters. A key that
	 * appears twice leaves the later value in the field.
	 */
	public final Feed readFeed() throws IOException {
		Feed feed = null;
		if (beginObject()) {
			feed = new Feed();
            while (true) {
                switch (current) {
                    // Space, tab, LF, CR and comma are skipped alike. The loop finds members by
                    // the quote that opens each key and stops at '}', so it does not depend on
                    // where the commas fall.
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        continue;
                    // 34 is '"'. readString takes the whole key and consumeColon moves past the
                    // ':' before the value is read.
                    case 34:
                        String key = readString();
                        consumeColon();
                        if (key.equals("brick")) {
                            Brick brick = null;
                            if (beginObject()) {
                                brick = new Brick();
                                brickLoop:
                                do {
                                    switch(current) {
                                        case 32:
                                        case 9:
                                        case 10:
                                        case 13:
                                        case 44:
                                            nextChar();
                                            break;
                                        case 34:
                                            // the key is matched one character at a time
                                            switch (nextChar()) {
                                                case 'h':
                                                    // After the opening quote only 'h' has been read, so
                                                    // matching resumes with 1 character of "height"
                                                    // already seen.
                                                    if (matchKey("Brick", "height", 1))
                                                        brick.height = readInt();
                                                    break;
                                                case 's':
                                                    if (matchPrefix("Brick", "show", 1)) {
                                                        switch (nextChar()) {
                                                            case 'A':
                                                                switch (nextChar()) {
                                                                    case 'd':
                                                                        // The last argument is the length of the key prefix
                                                                        // already seen: "showAd" is six characters, so 6.
                                                                        // "showAuthor" below uses 6 for "showAu" in the same
                                                                        // way.
                                                                        if (matchKey("Brick", "showAddButton", 6))
                                                                            brick.showAddButton = readBoolean();
                                                                        break;
                                                                    case 'u':
                                                                        if (matchKey("Brick", "showAuthor", 6))
                                                                            brick.showAuthor = readBoolean();
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("Brick", "showA");
                                                                }
                                                                break;
                                                            case 'T':
                                                                if (matchKey("Brick", "showTitle", 5))
                                                                    brick.showTitle = readBoolean();
                                                                break;
                                                            default:
                                                                skipUnknownKey("Brick", "show");
                                                        }
                                                    }
                                                    break;
                                                case 'w':
                                                    if (matchKey("Brick", "width", 1))
                                                        brick.width = readInt();
                                                    break;
                                                case 'i':
                                                    if (matchKey("Brick", "imageURL", 1))
                                                        brick.imageURL = readString();
                                                    break;
                                                case 'p':
                                                    if (matchKey("Brick", "perRow", 1))
                                                        brick.perRow = readInt();
                                                    break;
                                                default:
                                                    skipUnknownKey("Brick", "");
                                            }
                                            break;
                                        case 125:
                                            nextChar();
                                            // A plain break would only leave the inner switch. The
                                            // label ends the do-while so that, once the brick's
                                            // '}' is consumed, parsing returns to the feed's own
                                            // members.
                                            break brickLoop;
                                        default:
                                            skipValue();
                                    }
                                } while (true);
                            }
                            // brick stays null when beginObject() returns false for the value, and
                            // that null is stored in feed.brick.
                            feed.brick = brick;
                        } else if (key.equals("campaignTarget")) {
                            feed.campaignTarget = readString();
                        } else if (key.equals("category")) {
                            feed.category = readString();
                        } else if (key.equals("categoryList")) {
                            feed.categoryList = readString();
                        } else if (key.equals("categoryTitle")) {
                            feed.categoryTitle = readString();
                        } else if (key.equals("description")) {
                            feed.description = readString();
                        } else if (key.equals("icon")) {
                            feed.icon = readString();
                        } else if (key.equals("imageURL")) {
                            feed.imageUrl = readString();
                        } else if (key.equals("image")) {
                            feed.image = readImage();
                        } else if (key.equals("keywords")) {
                            feed.keywords = readString();
                        } else if (key.equals("remoteid")) {
                            feed.remoteId = readString();
                        } else if (key.equals("sectionTitle")) {
                            feed.sectionTitle = readString();
                        } else if (key.equals("service")) {
                            feed.service = readString();
                        } else if (key.equals("title")) {
                            feed.title = readString();
                        } else if (key.equals("titleSuffix")) {
                            feed.titleSuffix = readString();
                        } else if (key.equals("type")) {
                            feed.type = readString();
                        } else if (key.equals("unreadRemoteid")) {
                            feed.unreadRemoteId = readString();
                        } else if (key.equals("version")) {
                            feed.version = readString();
                        } else if (key.equals("private")) {
                            feed.isPrivate = readBoolean();
                        } else if (key.equals("canFavorite")) {
                            feed.canFavorite = readBoolean();
                        } else if (key.equals("feedFetchingDisabled")) {
                            feed.feedFetchingDisabled = readBoolean();
                        } else if (key.equals("isFavicon")) {
                            feed.isFavicon = readBoolean();
                        } else if (key.equals("verified")) {
                            feed.verified = readBoolean();
                        } else if (key.equals("categoryListWeight")) {
                            feed.categoryListWeight = readDouble();
                        } else if (key.equals("categoryWeight")) {
                            feed.categoryWeight = readDouble();
                        } else if (key.equals("weight")) {
                            feed.weight = readDouble();
                        } else if (key.equals("count")) {
                            feed.count = readInt();
                        } else if (key.equals("unreadCount")) {
                            feed.unreadCount = readInt();
                        } else if (key.equals("time")) {
                            feed.time = readLong();
                        } else if (key.equals("showLogotypeImage")) {
                            feed.showLogotypeImage = readBoolean();
                        } else if (key.equals("enumerated")) {
                            feed.enumerated = readBoolean();
                        } else if (key.equals("feedType")) {
                            feed.feedType = readString();
                        } else if (key.equals("isLibrarySection")) {
                            feed.isLibrarySection = readBoolean();
                        } else if (key.equals("lastUpdated")) {
                            feed.lastUpdated = readLong();
                        } else if (key.equals("userid")) {
                            feed.userId = readString();
                        } else if (key.equals("magazineTarget")) {
                            feed.magazineTarget = readString();
                        } else if (key.equals("magazineVisibility")) {
                            feed.magazineVisibility = readString();
                        } else if (key.equals("authorDisplayName")) {
                            feed.authorDisplayName = readString();
                        } else if (key.equals("isFollowingAuthor")) {
                            feed.isFollowingAuthor = readBoolean();
                        } else if (key.equals("prominenceOverrideType")) {
                            feed.prominenceOverrideType = readString();
                        } else if (key.equals("shouldWaitForSidebar")) {
                            feed.shouldWaitForSidebar = readBoolean();
                        } else {
                            // keys without a field of their own are kept as raw values
                            if (feed.extraFields == null) {
                                feed.extraFields = new JsonObject();
                            }
                            feed.extraFields.put(key, readValue());
                        }
                        break;
                    // 125 is '}'. It is consumed before returning so the caller does not see it
                    // again.
                    case 125:
                        nextChar();
                        return feed;
                    default:
                        skipValue();
                }
			}
		}
		// Reached only when beginObject() returned false, so feed is still null here.
		return feed;
	}

	/**
	 * Returns null when beginArray() returns false, and an empty list for an array with no
	 * elements.
	 */
	public final List<Feed> readFeeds() throws IOException {
		if (beginArray()) {
			List<Feed> list = new ArrayList<Feed> ();
			do {
				switch (current) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
						nextChar();
						break;
					// 123 is '{' and 110 is 'n'; both start an element. readFeed returns null when
					// beginObject() returns false, so the list can hold null entries.
					case 123:
					case 110:
						Feed feed = readFeed();
						list.add(feed);
						break;
					// 93 is ']'. It is consumed before the list is returned.
					case 93:
						nextChar();
						return list;
					default:
						skipValue();
						break;
				}
			} while (true);
		}
		// Reached only when beginArray() returned false.
		return null;
	}

	/**
	 * Returns null when beginObject() returns false. Keys are matched a character at a time
	 * instead of read with readString. A key with no branch goes to skipUnknownKey with the prefix
	 * seen so far, and is not kept on the object.
	 */
	public final ApiResponse readApiResponse() throws IOException {
		ApiResponse userInfo = null;
		if (beginObject()) {
			userInfo = new ApiResponse();
            while (true) {
                switch (current) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return userInfo;
                    case 34:
                        switch (nextChar()) {
                            case 'e':
                                switch (nextChar()) {
                                    case 'r':
                                        // 'e' and 'r' have both been read, so the "error" prefix
                                        // is checked from 2. errorcode and errormessage then
                                        // differ at their sixth character, hence 6 below.
                                        if (matchPrefix("UserInfo", "error", 2)) {
                                            switch (nextChar()) {
                                                case 'c':
                                                    if (matchKey("UserInfo", "errorcode", 6))
                                                        userInfo.errorCode = readInt();
                                                    break;
                                                case 'm':
                                                    if (matchKey("UserInfo", "errormessage", 6))
                                                        userInfo.errorMessage = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("UserInfo", "error");
                                            }
                                        }
                                        break;
                                    case 'x':
                                        // "ex" has been read, so 2.
                                        if (matchKey("UserInfo", "experiments", 2))
                                            userInfo.experiments = readMap();
                                        break;
                                    default:
                                        skipUnknownKey("UserInfo", "e");
                                }
                                break;
                            case 'm':
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("UserInfo", "magazines", 2))
                                            userInfo.magazines = readMagazineList();
                                        break;
                                    case 'e':
                                        if (matchKey("UserInfo", "message", 2))
                                            userInfo.message = readString();
                                        break;
                                    case 'y':
                                        // "my" is shared by myServices and myReadLaterServices.
                                        // The third character, 'S' or 'R', picks the field, hence
                                        // 3.
                                        switch (nextChar()) {
                                            case 'S':
                                                if (matchKey("UserInfo", "myServices", 3))
                                                    userInfo.myServices = readUserServiceList();
                                                break;
                                            case 'R':
                                                if (matchKey("UserInfo", "myReadLaterServices", 3))
                                                    userInfo.myReadLaterServices = readUserServiceList();
                                                break;
                                            default:
                                                skipUnknownKey("UserInfo", "my");
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("UserInfo", "m");
                                }
                                break;
                            case 's':
                                switch (nextChar()) {
                                    case 'u':
                                        if (matchKey("UserInfo", "success", 2))
                                            userInfo.success = readBoolean();
                                        break;
                                    case 't':
                                        // states stays null when beginArray() returns false.
                                        // Elements that start with '{' or 'n' are read by
                                        // readUserStateState, and whatever it returns is added as
                                        // it is.
                                        if (matchKey("UserInfo", "states", 2)) {
                                            List<SyncRecord> list = null;
                                            if (beginArray()) {
                                                list = new ArrayList<SyncRecord> ();
                                                statesLoop:
                                                do {
                                                    switch (current) {
                                                        case 32:
                                                        case 9:
                                                        case 10:
                                                        case 13:
                                                        case 44:
                                                            nextChar();
                                                            break;
                                                        case 123:
                                                        case 110:
                                                            SyncRecord state = readUserStateState();
                                                            list.add(state);
                                                            break;
                                                        case 93:
                                                            nextChar();
                                                            // The label is needed to leave the do-while rather
                                                            // than just the switch, once the ']' of states is
                                                            // consumed.
                                                            break statesLoop;
                                                        default:
                                                            skipValue();
                                                    }
                                                } while (true);
                                            }
                                            // Assigned even when null, so an earlier states value
                                            // is replaced.
                                            userInfo.syncRecords = list;
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("UserInfo", "s");
                                }
                                break;
                            case 'd':
                                if (matchKey("UserInfo", "displaymessage", 1))
                                    userInfo.displayMessage = readString();
                                break;
                            case 'c':
                                if (matchKey("UserInfo", "code", 1))
                                    userInfo.code = readInt();
                                break;
                            case 't':
                                if (matchKey("UserInfo", "time", 1))
                                    userInfo.time = readLong();
                                break;
                            case 'u':
                                // Case decides the branch after "user": lower-case 'i' leads to
                                // "userid" and upper-case 'I' to "userInfo".
                                if (matchPrefix("UserInfo", "user", 1)) {
                                    switch (nextChar()) {
                                        case 'i':
                                            if (matchKey("UserInfo", "userid", 5))
                                                userInfo.userId = readInt();
                                            break;
                                        case 'I':
                                            if (matchKey("UserInfo", "userInfo", 5))
                                                userInfo.root = readApiResponse();
                                            break;
                                        default:
                                            skipUnknownKey("UserInfo", "user");
                                    }
                                }
                                break;
                            case 'n':
                                if (matchKey("UserInfo", "name", 1))
                                    userInfo.name = readString();
                                break;
                            case 'h':
                                if (matchKey("UserInfo", "hasToc", 1))
                                    userInfo.hasToc = readBoolean();
                                break;
                            default:
                                skipUnknownKey("UserInfo", "");
                        }
                        break;
                    default:
                        skipValue();
                }
			}
		}
		// Reached only when beginObject() returned false, so userInfo is null.
		return userInfo;
	}

	/**
	 * Returns null when beginObject() returns false. Every key except the error pair is told apart
	 * by its first character alone, so those calls all pass 1.
	 */
	public final UserListResult readUserListResult() throws IOException {
		UserListResult userListResult = null;
		if (beginObject()) {
			userListResult = new UserListResult();
            while (true) {
                switch (current) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return userListResult;
                    case 34:
                        switch (nextChar()) {
                            case 'c':
                                if (matchKey("UserListResult", "code", 1))
                                    userListResult.code = readInt();
                                break;
                            case 'd':
                                if (matchKey("UserListResult", "displaymessage", 1))
                                    userListResult.displayMessage = readString();
                                break;
                            case 'e':
                                // Unlike readApiResponse, only 'e' has been read here before the
                                // "error" prefix, so the offset is 1. It is still 6 for the two
                                // full keys.
                                if (matchPrefix("UserListResult", "error", 1)) {
                                    switch (nextChar()) {
                                        case 'c':
                                            if (matchKey("UserListResult", "errorcode", 6))
                                                userListResult.errorCode = readInt();
                                            break;
                                        case 'm':
                                            if (matchKey("UserListResult", "errormessage", 6))
                                                userListResult.errorMessage = readString();
                                            break;
                                        default:
                                            skipUnknownKey("UserListResult", "error");
                                    }
                                }
                                break;
                            case 'i':
                                if (matchKey("UserListResult", "items", 1))
                                    userListResult.items = readSectionLinks();
                                break;
                            case 'm':
                                if (matchKey("UserListResult", "message", 1))
                                    userListResult.message = readString();
                                break;
                            case 'p':
                                if (matchKey("UserListResult", "pageKey", 1))
                                    userListResult.cursor = readString();
                                break;
                            case 's':
                                if (matchKey("UserListResult", "success", 1))
                                    userListResult.success = readBoolean();
                                break;
                            case 't':
                                if (matchKey("UserListResult", "time", 1))
                                    userListResult.time = readLong();
                                break;
                            default:
                                skipUnknownKey("UserListResult", "");
                        }
                        break;
                    default:
                        skipValue();
                }
			}
		}
		// Reached only when beginObject() returned false.
		return userListResult;
	}

	/**
	 * Returns null when beginObject() returns false, otherwise a Catalog once its '}' is consumed.
	 * Keys are matched a character at a time, and unmatched ones go to skipUnknownKey under the
	 * label used throughout this method.
	 */
	public final Catalog readCatalog() throws IOException {
		Catalog userService = null;
		if (beginObject()) {
			userService = new Catalog();
            while (true) {
                switch (current) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return userService;
                    case 34:
                        switch(nextChar()) {
                            case 'r':
                                if (matchKey("UserService", "remoteid", 1))
                                    userService.remoteId = readString();
                                break;
                            case 'a':
                                if (matchKey("UserService", "allowedToSubscribe", 1))
                                    userService.allowedToSubscribe = readBoolean();
                                break;
                            case 'u':
                                // userid and unreadRemoteid both start with 'u'. The second
                                // character, 's' or 'n', picks the field, hence 2.
                                switch (nextChar()) {
                                    case 's':
                                        if (matchKey("UserService", "userid", 2))
                                            userService.userId = readString();
                                        break;
                                    case 'n':
                                        if (matchKey("UserService", "unreadRemoteid", 2))
                                            userService.unreadRemoteId = readString();
                                        break;
                                    default:
                                        skipUnknownKey("UserService", "u");
                                }
                                break;
                            case 'e':
                                if (matchKey("UserService", "email", 1))
                                    userService.email = readString();
                                break;
                            case 'd':
                                if (matchKey("UserService", "description", 1))
                                    userService.description = readString();
                                break;
                            case 'c':
                                // confirmedEmail and cookies share "co". The third character, 'n'
                                // or 'o', picks the branch, which is why both full matches below
                                // start from 3.
                                if (matchPrefix("UserService", "co", 1)) {
                                    switch (nextChar()) {
                                        case 'n':
                                            if (matchKey("UserService", "confirmedEmail", 3))
                                                userService.confirmedEmail = readBoolean();
                                            break;
                                        case 'o':
                                            if (matchKey("UserService", "cookies", 3)) {
                                                List<ServiceCookie> list = null;
                                                // cookies stays null when beginArray() returns
                                                // false. Elements starting with '{' or 'n' are read
                                                // by readCookie, which returns null when
                                                // beginObject() returns false, so null entries can
                                                // appear.
                                                if (beginArray()) {
                                                    list = new ArrayList<ServiceCookie> ();
                                                    cookiesLoop:
                                                    do {
                                                        switch (current) {
                                                            case 32:
                                                            case 9:
                                                            case 10:
                                                            case 13:
                                                            case 44:
                                                                nextChar();
                                                                break;
                                                            case 123:
                                                            case 110:
                                                                ServiceCookie cookie = readCookie();
                                                                list.add(cookie);
                                                                break;
                                                            case 93:
                                                                nextChar();
                                                                // The label is needed to leave the do-while rather
                                                                // than just the switch, after the ']' of cookies.
                                                                break cookiesLoop;
                                                            default:
                                                                skipValue();
                                                        }
                                                    } while (true);
                                                }
                                                userService.cookies = list;
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("UserService", "co");
                                    }
                                }
                                break;
                            case 'n':
                                if (matchKey("UserService", "name", 1))
                                    userService.name = readString();
                                break;
                            case 's':
                                // screenname, service and the "subs" keys share 's'. The second
                                // character picks the branch, so these calls start from 2.
                                switch(nextChar()) {
                                    case 'c':
                                        if (matchKey("UserService", "screenname", 2))
                                            userService.screenName = readString();
                                        break;
                                    case 'e':
                                        if (matchKey("UserService", "service", 2))
                                            userService.service = readString();
                                        break;
                                    case 'u':
                                        // subsectionPageKey and subscriptionLevel share "subs".
                                        // The fifth character, 'e' or 'c', picks the branch, hence
                                        // 5 in the calls below.
                                        if (matchPrefix("UserService", "subs", 2)) {
                                            switch (nextChar()) {
                                                case 'e':
                                                    if (matchKey("UserService", "subsectionPageKey", 5))
                                                        userService.subsectionPageKey = readString();
                                                    break;
                                                case 'c':
                                                    // From "subsc" (5 characters) this only checks the
                                                    // shared prefix. The next character decides whether
                                                    // the key stops at "subscriptionLevel" or goes on to
                                                    // "subscriptionLevelDisplayName".
                                                    if (matchPrefix("UserService", "subscriptionLevel", 5)) {
                                                        switch(nextChar()) {
                                                            case 'D':
                                                                // "subscriptionLevelD" is 18 characters, 17 for
                                                                // "subscriptionLevel" plus the 'D', hence 18.
                                                                if (matchKey("UserService", "subscriptionLevelDisplayName", 18))
                                                                    userService.subscriptionLevelDisplayName = readString();
                                                                break;
                                                            case '"':
                                                                // the key is exactly "subscriptionLevel"
                                                                if (matchKeyEnd())
                                                                    userService.accessLevel = readString();
                                                                break;
                                                            default:
                                                                skipUnknownKey("UserService", "subscriptionLevel");
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("UserService", "subs");
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("UserService", "s");
                                }
                                break;
                            case 'p':
                                // The four profile keys share "profile" (7 characters). The eighth
                                // character picks the field, hence 8.
                                if (matchPrefix("UserService", "profile", 1)) {
                                    switch (nextChar()) {
                                        case 'I':
                                            if (matchKey("UserService", "profileImage", 8))
                                                userService.profileImage = readImage();
                                            break;
                                        case 'S':
                                            if (matchKey("UserService", "profileSection", 8))
                                                userService.profileSection = readSection();
                                            break;
                                        case 'R':
                                            if (matchKey("UserService", "profileRemoteid", 8))
                                                userService.profileRemoteId = readString();
                                            break;
                                        case 'U':
                                            if (matchKey("UserService", "profileURL", 8))
                                                userService.profileURL = readString();
                                            break;
                                        default:
                                            skipUnknownKey("UserService", "profile");
                                    }
                                }
                                break;
                            case 'i':
                                if (matchKey("UserService", "isNew", 1))
                                    userService.isNew = readBoolean();
                                break;
                            case 't':
                                if (matchKey("UserService", "token", 1))
                                    userService.token = readString();
                                break;
                            default:
                                skipUnknownKey("UserService", "");
                        }
                        break;
                    default:
                        skipValue();
                }
			}
		}
		// Reached only when beginObject() returned false.
		return userService;
	}

	/**
	 * Same shape as readFeeds: null when beginArray() returns false, and an empty list for "[]".
	 * Elements starting with '{' or 'n' are read by readCatalog, so null entries are possible.
	 */
	private List<Catalog> readUserServiceList() throws IOException {
		if (beginArray()) {
			List<Catalog> list = new ArrayList<Catalog> ();
			do {
				switch (current) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
						nextChar();
						break;
					case 123:
					case 110:
						Catalog UserService = readCatalog();
						list.add(UserService);
						break;
					case 93:
						nextChar();
                        return list;
					default:
						skipValue();
						break;
				}
			} while (true);
		}
		return null;
	}

	/**
	 * Returns null when beginObject() returns false. domain, value and name each have a different
	 * first character, so every full match starts from 1.
	 */
	private ServiceCookie readCookie() throws IOException {
		ServiceCookie cookie = null;
		if (beginObject()) {
			cookie = new ServiceCookie();
            while (true) {
                switch (current) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return cookie;
                    case 34:
                        switch (nextChar()) {
                            case 'd':
                                if (matchKey("UserService$Cookie", "domain", 1))
                                    cookie.domain = readString();
                                break;
                            case 'v':
                                if (matchKey("UserService$Cookie", "value", 1))
                                    cookie.value = readString();
                                break;
                            case 'n':
                                if (matchKey("UserService$Cookie", "name", 1))
                                    cookie.name = readString();
                                break;
                            default:
                                skipUnknownKey("UserService$Cookie", "");
                        }
                        break;
                    default:
                        skipValue();
                }
			}
		}
		// Reached only when beginObject() returned false.
		return cookie;
	}

    // Parsing of user services, user state, account and section metadata.
    // readString(), readSectionLink(), readImage(), readSidebarGroups(), readSectionList()
    // and readUserServiceList() are declared in other parts of this class.
    // Whitespace and commas between members are skipped; keys are matched character by character.

    /**
     * Reads a UserServices object into a LayoutInfo. It returns null when beginObject() reports no
     * object. Otherwise any field whose key is absent keeps its default.
     */
    private LayoutInfo readUserServices() throws IOException {
        LayoutInfo layoutInfo = null;
        if (beginObject()) {
            layoutInfo = new LayoutInfo();
            while (true) {
                switch (current) {
                    // Tab, line feed, carriage return, space and comma (9, 10, 13, 32, 44) are
                    // stepped over one at a time. A comma is not checked for position, so repeated
                    // or trailing commas between members are accepted.
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    // 34 is the opening quote of a key. nextChar() moves past it and returns the
                    // key's first letter, and that letter picks the branch.
                    case 34:
                        switch (nextChar()) {
                            case 101:
                                // The third argument counts the key characters the dispatch has
                                // already read. Here that is 1, for the 'e'.
                                if (matchKey("UserServices", "experiments", 1)) {
                                    layoutInfo.experiments = readMap();
                                }
                                continue;
                            // 109 is 'm'. Both service lists share "my", so that prefix is checked
                            // first and the third character ('R' = 82 or 'S' = 83) decides.
                            case 109:
                                if (matchPrefix("UserServices", "my", 1)) {
                                    switch (nextChar()) {
                                        case 82:
                                            // Offset 3 covers "my" plus the 'R' just read. It has
                                            // to change whenever the key or its shared prefix
                                            // changes.
                                            if (matchKey("UserServices", "myReadLaterServices", 3)) {
                                                layoutInfo.myReadLaterServices = readUserServiceList();
                                            }
                                            continue;
                                        case 83:
                                            if (matchKey("UserServices", "myServices", 3)) {
                                                layoutInfo.myServices = readUserServiceList();
                                            }
                                            continue;
                                        default:
                                            // The prefix already read is passed along with the
                                            // type name for any other key starting with "my".
                                            skipUnknownKey("UserServices", "my");
                                            continue;
                                    }
                                }
                                continue;
                            case 110:
                                if (matchKey("UserServices", "name", 1)) {
                                    layoutInfo.name = readString();
                                }
                                continue;
                            case 115:
                                // 115 is 's'. The stateRevisions value is parsed inline into a
                                // UserPayload.
                                if (matchKey("UserServices", "stateRevisions", 1)) {
                                    UserPayload userPayload;
                                    // A value that is not an object leaves stateRevisions null.
                                    if (beginObject()) {
                                        userPayload = new UserPayload();
                                        while (true) {
                                            switch (current) {
                                                case 9:
                                                case 10:
                                                case 13:
                                                case 32:
                                                case 44:
                                                    nextChar();
                                                    continue;
                                                case 34:
                                                    switch (nextChar()) {
                                                        // 99 is 'c'.
                                                        case 99:
                                                            if (matchKey("UserServices$StateRevisions", "coverSections", 1)) {
                                                                userPayload.coverSections = readString();
                                                            }
                                                            continue;
                                                        case 102:
                                                            // 102 is 'f'. The two flap keys share the six
                                                            // characters "flap_c", and the seventh ('o' = 111 or
                                                            // 'u' = 117) decides. That is why both keys below
                                                            // use offset 7.
                                                            if (matchPrefix("UserServices$StateRevisions", "flap_c", 1)) {
                                                                switch (nextChar()) {
                                                                    case 111:
                                                                        if (matchKey("UserServices$StateRevisions",
                                                                                "flap_coverSections", 7)) {
                                                                            userPayload.flapCoverSections = readString();
                                                                        }
                                                                        continue;
                                                                    case 117:
                                                                        if (matchKey("UserServices$StateRevisions",
                                                                                "flap_curation", 7)) {
                                                                            userPayload.flapCuration = readString();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipUnknownKey("UserServices$StateRevisions", "flap_c");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        // 117 is 'u'.
                                                        case 117:
                                                            if (matchKey("UserServices$StateRevisions", "user", 1)) {
                                                                userPayload.user = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("UserServices$StateRevisions", "");
                                                            continue;
                                                    }
                                                // 125 is '}'. It is consumed, then this break leaves
                                                // only the switch. The break after the switch ends
                                                // the loop so that stateRevisions gets assigned.
                                                case 125:
                                                    nextChar();
                                                    break;
                                                default:
                                                    unexpectedChar();
                                                    continue;
                                            }
                                            // This is reached only from the '}' case, because
                                            // every other branch continues.
                                            break;
                                        }
                                    } else {
                                        userPayload = null;
                                    }
                                    layoutInfo.user = userPayload;
                                }
                                continue;
                            // 117 is 'u'. userid is read as an int.
                            case 117:
                                if (matchKey("UserServices", "userid", 1)) {
                                    layoutInfo.userId = readInt();
                                }
                                continue;
                            default:
                                skipUnknownKey("UserServices", "");
                                continue;
                        }
                    // Every branch of the key switch above ends in continue, so nothing falls
                    // through into this case. A new branch must keep that.
                    case 125:
                        nextChar();
                        return layoutInfo;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        // This is reached only when the value was not an object, so layoutInfo is still null here.
        return layoutInfo;
    }

    /**
     * Reads a UserState response, or returns null when the value is not an object. Several keys
     * are all lowercase while their fields are camel case (displaymessage, errorcode,
     * errormessage, userid). Renaming a field does not change the key that is read.
     */
    public final UserState readUserState() throws IOException {
        if (beginObject()) {
            UserState userState = new UserState();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    case 34:
                        switch (nextChar()) {
                            // 99 is 'c'.
                            case 99:
                                if (matchKey("UserState", "code", 1)) {
                                    userState.code = readInt();
                                }
                                continue;
                            // 100 is 'd'.
                            case 100:
                                if (matchKey("UserState", "displaymessage", 1)) {
                                    userState.displayMessage = readString();
                                }
                                continue;
                            case 101:
                                // 'e' begins only the error keys. After "error", the sixth
                                // character ('c' = 99 or 'm' = 109) decides, so both keys use
                                // offset 6.
                                if (matchPrefix("UserState", "error", 1)) {
                                    switch (nextChar()) {
                                        case 99:
                                            if (matchKey("UserState", "errorcode", 6)) {
                                                userState.errorCode = readInt();
                                            }
                                            continue;
                                        case 109:
                                            if (matchKey("UserState", "errormessage", 6)) {
                                                userState.errorMessage = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("UserState", "error");
                                            continue;
                                    }
                                }
                                continue;
                            // 109 is 'm'.
                            case 109:
                                if (matchKey("UserState", "message", 1)) {
                                    userState.message = readString();
                                }
                                continue;
                            // 114 is 'r'.
                            case 114:
                                if (matchKey("UserState", "revision", 1)) {
                                    userState.revision = readString();
                                }
                                continue;
                            // Here the shared prefix is a single letter, so no matchPrefix is
                            // needed. The second character ('t' = 116 for state, 'u' = 117 for
                            // success) decides, and the offset is 2.
                            case 115:
                                switch (nextChar()) {
                                    case 116:
                                        if (matchKey("UserState", "state", 2)) {
                                            userState.data = readUserStateState();
                                        }
                                        continue;
                                    case 117:
                                        if (matchKey("UserState", "success", 2)) {
                                            userState.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        // "s" is the only part of the key read so far, and it is
                                        // passed here.
                                        skipUnknownKey("UserState", "s");
                                        continue;
                                }
                            // 116 is 't'. The second character 'i' (105) selects time, and 'y'
                            // (121) selects type.
                            case 116:
                                // Like the 's' branch, every case continues, which keeps control
                                // from falling into the 'u' case below.
                                switch (nextChar()) {
                                    case 105:
                                        if (matchKey("UserState", "time", 2)) {
                                            userState.time = readLong();
                                        }
                                        continue;
                                    case 121:
                                        if (matchKey("UserState", "type", 2)) {
                                            userState.type = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("UserState", "t");
                                        continue;
                                }
                            // 117 is 'u'.
                            case 117:
                                if (matchKey("UserState", "userid", 1)) {
                                    userState.userId = readInt();
                                }
                                continue;
                            default:
                                skipUnknownKey("UserState", "");
                                continue;
                        }
                    // 125 is '}', which ends the object and returns it.
                    case 125:
                        nextChar();
                        return userState;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads one muted author, or returns null when the value is not an object. Unlike the letter
     * dispatch elsewhere, this reads the whole key as a string. That lets keys it does not know be
     * kept instead of skipped.
     */
    private MutedAuthor readMutedAuthor() throws IOException {
        if (beginObject()) {
            MutedAuthor mutedAuthor = new MutedAuthor();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    case 34: {
                        String key = readString();
                        // This must run after the key and before any value is read.
                        consumeColon();
                        // String.equals is exact and case sensitive, so the JSON key "authorID"
                        // fills the field authorId.
                        if (key.equals("authorID")) {
                            mutedAuthor.authorId = readString();
                            continue;
                        }
                        if (key.equals("authorUsername")) {
                            mutedAuthor.authorUsername = readString();
                            continue;
                        }
                        if (key.equals("serviceName")) {
                            mutedAuthor.serviceName = readString();
                            continue;
                        }
                        if (key.equals("authorDisplayName")) {
                            mutedAuthor.authorDisplayName = readString();
                            continue;
                        }
                        // unknown keys are kept as raw values
                        if (mutedAuthor.extras == null) {
                            // extras is created only on the first unknown key, so it stays null
                            // when every key is known.
                            mutedAuthor.extras = new JsonObject();
                        }
                        mutedAuthor.extras.put(key, readValue());
                        continue;
                    }
                    case 125:
                        nextChar();
                        return mutedAuthor;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads an array of muted authors, or returns null when the value is not an array.
     */
    private List<MutedAuthor> readAuthors() throws IOException {
        if (beginArray()) {
            List<MutedAuthor> list = new ArrayList<>();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    // 93 is ']', which ends the array. An empty array gives an empty list, not
                    // null.
                    case 93:
                        nextChar();
                        return list;
                    // 'n' (110, the start of null) and '{' (123) both go to readMutedAuthor. A null
                    // element therefore comes back as null and is added, so the list can hold null
                    // entries.
                    case 110:
                    case 123:
                        list.add(readMutedAuthor());
                        continue;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads the state member of a UserState into a SyncRecord. syncRecord stays null when the
     * value is not an object.
     */
    private SyncRecord readUserStateState() throws IOException {
        SyncRecord syncRecord = null;
        if (beginObject()) {
            syncRecord = new SyncRecord();
            while (true) {
                switch (current) {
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
                                // 100 is 'd'. The 'd' keys share "dat", and the fourth character
                                // decides: 'a' (97) gives data and 'e' (101) gives dateModified,
                                // hence offset 4 below.
                                if (matchPrefix("UserState$State", "dat", 1)) {
                                    switch (nextChar()) {
                                        case 97:
                                            if (matchKey("UserState$State", "data", 4)) {
                                                UserSettings userSettings;
                                                // data is parsed inline into UserSettings by
                                                // whole-key comparison, as readMutedAuthor does, so
                                                // unknown settings are kept in extras.
                                                if (beginObject()) {
                                                    userSettings = new UserSettings();
                                                    while (true) {
                                                        switch (current) {
                                                            case 9:
                                                            case 10:
                                                            case 13:
                                                            case 32:
                                                            case 44:
                                                                nextChar();
                                                                continue;
                                                            case 34: {
                                                                String key = readString();
                                                                consumeColon();
                                                                // Keys are compared exactly, so "hiddenURLStrings"
                                                                // fills hiddenUrlStrings. A repeated key overwrites
                                                                // the earlier value.
                                                                if (key.equals("hiddenURLStrings")) {
                                                                    userSettings.hiddenUrlStrings = readStringList();
                                                                    continue;
                                                                }
                                                                if (key.equals("mutedAuthors")) {
                                                                    userSettings.mutedAuthors = readAuthors();
                                                                    continue;
                                                                }
                                                                if (key.equals("tocSections")) {
                                                                    userSettings.feeds = readFeeds();
                                                                    continue;
                                                                }
                                                                // This is an object whose keys are section
                                                                // identifiers and whose values are arrays of muted
                                                                // authors.
                                                                if (key.equals("mutedAuthorsForSectionIdentifiers")) {
                                                                    Map<String, List<MutedAuthor>> map;
                                                                    // A value that is not an object leaves the field
                                                                    // null.
                                                                    if (beginObject()) {
                                                                        map = new HashMap<>();
                                                                        while (true) {
                                                                            switch (current) {
                                                                                case 9:
                                                                                case 10:
                                                                                case 13:
                                                                                case 32:
                                                                                case 44:
                                                                                    nextChar();
                                                                                    continue;
                                                                                case 34: {
                                                                                    // Steps past the opening quote before the identifier
                                                                                    // is read from the position just behind the reader.
                                                                                    nextChar();
                                                                                    String sectionIdentifier = readStringFrom(position - 1);
                                                                                    // skip whitespace and the colon before the value
                                                                                    while (current == 32 || current == 9 || current == 13 || current == 10
                                                                                            || current == 58) {
                                                                                        nextChar();
                                                                                    }
                                                                                    // HashMap.put keeps the last array when an
                                                                                    // identifier repeats. A value that readAuthors
                                                                                    // returns as null is stored as a null entry under
                                                                                    // its identifier.
                                                                                    map.put(sectionIdentifier, readAuthors());
                                                                                    continue;
                                                                                }
                                                                                // '}' ends the map. The break below the switch then
                                                                                // leaves the loop so that the map is assigned.
                                                                                case 125:
                                                                                    nextChar();
                                                                                    break;
                                                                                default:
                                                                                    unexpectedChar();
                                                                                    continue;
                                                                            }
                                                                            break;
                                                                        }
                                                                    } else {
                                                                        map = null;
                                                                    }
                                                                    userSettings.mutedAuthorsBySection = map;
                                                                    continue;
                                                                }
                                                                if (key.equals("coverStoriesHidden")) {
                                                                    userSettings.coverStoriesHidden = readBoolean();
                                                                    continue;
                                                                }
                                                                if (key.equals("pushNotificationSettings")) {
                                                                    userSettings.pushNotificationSettings = readMap();
                                                                    continue;
                                                                }
                                                                if (key.equals("selectedShareServices")) {
                                                                    userSettings.selectedShareServices = readStringList();
                                                                    continue;
                                                                }
                                                                if (key.equals("emailsForBugReporting")) {
                                                                    userSettings.emailsForBugReporting = readStringList();
                                                                    continue;
                                                                }
                                                                if (key.equals("prominenceOverrideType")) {
                                                                    userSettings.prominenceOverrideType = readString();
                                                                    continue;
                                                                }
                                                                // unknown keys are kept as raw values
                                                                if (userSettings.extras == null) {
                                                                    // extras is created only on the first unknown
                                                                    // setting, so it stays null when all keys are known.
                                                                    userSettings.extras = new JsonObject();
                                                                }
                                                                userSettings.extras.put(key, readValue());
                                                                continue;
                                                            }
                                                            // 125 is '}'. It is consumed, this break leaves the
                                                            // switch, and the break after the switch leaves the
                                                            // loop.
                                                            case 125:
                                                                nextChar();
                                                                break;
                                                            default:
                                                                unexpectedChar();
                                                                continue;
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    userSettings = null;
                                                }
                                                // This is assigned even when null, replacing any
                                                // settings from an earlier data member.
                                                syncRecord.settings = userSettings;
                                            }
                                            continue;
                                        case 101:
                                            if (matchKey("UserState$State", "dateModified", 4)) {
                                                syncRecord.dateModified = readLong();
                                            }
                                            continue;
                                        default:
                                            // "dat" is the part of the key read so far, and it is
                                            // passed here.
                                            skipUnknownKey("UserState$State", "dat");
                                            continue;
                                    }
                                }
                                continue;
                            // 114 is 'r'.
                            case 114:
                                if (matchKey("UserState$State", "revision", 1)) {
                                    syncRecord.version = readString();
                                }
                                continue;
                            // 116 is 't'.
                            case 116:
                                if (matchKey("UserState$State", "type", 1)) {
                                    syncRecord.type = readString();
                                }
                                continue;
                            // 117 is 'u'.
                            case 117:
                                if (matchKey("UserState$State", "unmodified", 1)) {
                                    syncRecord.unmodified = readBoolean();
                                }
                                continue;
                            default:
                                skipUnknownKey("UserState$State", "");
                                continue;
                        }
                    // Every key branch above ends in continue, so control never falls into this
                    // case from them.
                    case 125:
                        nextChar();
                        return syncRecord;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        // This is reached only when the value was not an object, so the result is null.
        return syncRecord;
    }

    /**
     * Reads Account$Meta into a FlapStatus, or returns null when the value is not an object. Only
     * two keys are known, and every other key goes to skipUnknownKey.
     */
    public final FlapStatus readAccountMeta() throws IOException {
        if (beginObject()) {
            FlapStatus flapStatus = new FlapStatus();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    case 34:
                        switch (nextChar()) {
                            // 105 is 'i'.
                            case 105:
                                if (matchKey("Account$Meta", "isReadLaterService", 1)) {
                                    flapStatus.enabled = readBoolean();
                                }
                                continue;
                            // 115 is 's'. selectedShareTargets is read as a map.
                            case 115:
                                if (matchKey("Account$Meta", "selectedShareTargets", 1)) {
                                    flapStatus.payload = readMap();
                                }
                                continue;
                            default:
                                skipUnknownKey("Account$Meta", "");
                                continue;
                        }
                    case 125:
                        nextChar();
                        return flapStatus;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        return null;
    }

    /**
     * Reads Section$Meta into a SectionMetadata, or returns null when the value is not an object.
     */
    public final SectionMetadata readSectionMeta() throws IOException {
        if (beginObject()) {
            SectionMetadata sectionMetadata = new SectionMetadata();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        continue;
                    case 34:
                        switch (nextChar()) {
                            // 99 is 'c'.
                            case 99:
                                if (matchKey("Section$Meta", "campaignTarget", 1)) {
                                    sectionMetadata.description = readString();
                                }
                                continue;
                            case 101:
                                // 101 is 'e'. The key ends in "URL" while the field is
                                // ecommerceCheckoutUrl. The key spelling is what has to match.
                                if (matchKey("Section$Meta", "ecommerceCheckoutURL", 1)) {
                                    sectionMetadata.topicId = readString();
                                }
                                continue;
                            // 102 is 'f'.
                            case 102:
                                if (matchKey("Section$Meta", "feedType", 1)) {
                                    sectionMetadata.feedType = readString();
                                }
                                continue;
                            case 105:
                                // 105 is 'i'. The "is" keys differ in their capital third
                                // character: 'P' (80) for isPlaceHolder and 'U' (85) for
                                // isUnreadMode. Both use offset 3.
                                if (matchPrefix("Section$Meta", "is", 1)) {
                                    switch (nextChar()) {
                                        case 80:
                                            if (matchKey("Section$Meta", "isPlaceHolder", 3)) {
                                                sectionMetadata.subscribed = readBoolean();
                                            }
                                            continue;
                                        case 85:
                                            if (matchKey("Section$Meta", "isUnreadMode", 3)) {
                                                sectionMetadata.hidden = readBoolean();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("Section$Meta", "is");
                                            continue;
                                    }
                                }
                                continue;
                            // 110 is 'n'.
                            case 110:
                                if (matchKey("Section$Meta", "noItemsText", 1)) {
                                    sectionMetadata.noItemsText = readString();
                                }
                                continue;
                            // 112 is 'p'. The second character splits it: 'a' (97) gives
                            // partnerId, and 'r' (114) leads to the "profile" keys.
                            case 112:
                                switch (nextChar()) {
                                    case 97:
                                        if (matchKey("Section$Meta", "partnerId", 2)) {
                                            sectionMetadata.partnerId = readString();
                                        }
                                        continue;
                                    case 114:
                                        // After the seven characters of "profile", 'B' (66)
                                        // selects the background image and 'S' (83) selects the
                                        // section link. Both use offset 8.
                                        if (matchPrefix("Section$Meta", "profile", 2)) {
                                            switch (nextChar()) {
                                                case 66:
                                                    if (matchKey("Section$Meta", "profileBackgroundImage", 8)) {
                                                        sectionMetadata.contentType = readImage();
                                                    }
                                                    continue;
                                                case 83:
                                                    if (matchKey("Section$Meta", "profileSectionLink", 8)) {
                                                        sectionMetadata.imageInfo = readSectionLink();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("Section$Meta", "profile");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        // Only "p" has been read at this point, so that is the
                                        // prefix passed.
                                        skipUnknownKey("Section$Meta", "p");
                                        continue;
                                }
                            // 115 is 's'.
                            case 115:
                                if (matchKey("Section$Meta", "sidebarGroups", 1)) {
                                    sectionMetadata.sidebarGroups = readSidebarGroups();
                                }
                                continue;
                            default:
                                skipUnknownKey("Section$Meta", "");
                                continue;
                        }
                    // The key switch never falls through here, because every branch ends in
                    // continue. Only '}' returns the object.
                    case 125:
                        nextChar();
                        return sectionMetadata;
                    default:
                        unexpectedChar();
                        continue;
                }
            }
        }
        return null;
    }
}
