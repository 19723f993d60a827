package flipboard.json;

import flipboard.model.Ad;
import flipboard.model.AdAsset;
import flipboard.model.AdButton;
import flipboard.model.AdButtonInfo;
import flipboard.model.AdHotSpot;
import flipboard.model.AlsoFlippedResult;
import flipboard.model.Author;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the listed model types straight from UTF-8 bytes. Each reader switches on one byte at a
 * time, so keys are matched case-sensitively and byte for byte.
 */
public final class ConfigParser extends JsonReader {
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
            switch (next()) {
                // Two quotes in a row is the empty string, so it is returned without calling
                // readStringFrom.
                case 34:
                    next();
                    return "";
                case 97:
                    switch (next()) {
                        case 108:
                            // The || chain short-circuits, so comparison stops at the first
                            // differing byte. The bytes after it are left for readStringFrom to
                            // read from start.
                            if (next() != 98 || next() != 117 || next() != 109 || next() != 34) {
                                break;
                            } else {
                                // The closing quote has just been matched. This step moves past
                                // it, so the caller sees the byte that follows the string, as on
                                // the general path.
                                next();
                                return "album";
                            }
                        case 114:
                            if (next() != 116 || next() != 105 || next() != 99 || next() != 108 || next() != 101 || next() != 34) {
                                break;
                            } else {
                                next();
                                return "article";
                            }
                        case 117:
                            if (next() != 116 || next() != 104 || next() != 111 || next() != 114 || next() != 34) {
                                break;
                            } else {
                                next();
                                return "author";
                            }
                    }
                    break;
                case 101:
                    if (next() != 110 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "en";
                    }
                case 102:
                    // The prefix "f" branches on its second byte, and "fli" branches again on its
                    // fourth byte, which separates "flickr" from "flipboard".
                    switch (next()) {
                        case 97:
                            if (next() != 99 || next() != 101 || next() != 98 || next() != 111 || next() != 111 || next() != 107 || next() != 34)
                                break;
                            else {
                                next();
                                return "facebook";
                            }
                        case 108:
                            if (next() != 105) {
                                break;
                            } else {
                                // An unmatched fourth byte exits this switch and the enclosing
                                // ones, then reaches the general path below.
                                switch (next()) {
                                    case 99:
                                        if (next() != 107 || next() != 114 || next() != 34) {
                                            break;
                                        } else {
                                            next();
                                            return "flickr";
                                        }
                                    case 112:
                                        if (next() != 98 || next() != 111 || next() != 97 || next() != 114 || next() != 100 || next() != 34)
                                            break;
                                        else {
                                            next();
                                            return "flipboard";
                                        }
                                }
                            }
                    }

                    break;
                case 103:
                    if (next() != 111 || next() != 111 || next() != 103 || next() != 108 || next() != 101 || next() != 114 || next() != 101 || next() != 97 || next() != 100 || next() != 101 || next() != 114 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "googlereader";
                    }
                case 105:
                    // The second byte chooses among "id", "image" and "instagram". For "id", only
                    // the closing quote has to follow.
                    switch (next()) {
                        case 100:
                            if (next() != 34) {
                                break;
                            } else {
                                next();
                                return "id";
                            }
                        case 109:
                            if (next() != 97 || next() != 103 || next() != 101 || next() != 34) {
                                break;
                            } else {
                                next();
                                return "image";
                            }
                        case 110:
                            if (next() != 115 || next() != 116 || next() != 97 || next() != 103 || next() != 114 || next() != 97 || next() != 109 || next() != 34) {
                                break;
                            } else {
                                next();
                                return "instagram";
                            }
                    }
                    break;
                case 109:
                    if (next() != 101 || next() != 116 || next() != 97 || next() != 100 || next() != 97 || next() != 116 || next() != 97 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "metadata";
                    }
                case 110:
                    if (next() != 97 || next() != 109 || next() != 101 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "name";
                    }
                case 112:
                    if (next() != 111 || next() != 115 || next() != 116 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "post";
                    }
                case 115:
                    if (next() != 116 || next() != 97 || next() != 116 || next() != 117 || next() != 115 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "status";
                    }
                case 116:
                    if (next() != 119 || next() != 105 || next() != 116 || next() != 116 || next() != 101 || next() != 114 || next() != 34) {
                        break;
                    } else {
                        next();
                        return "twitter";
                    }
                case 117:
                    switch (next()) {
                        case 114:
                            if (next() != 108 || next() != 34) {
                                break;
                            } else {
                                next();
                                return "url";
                            }
                        case 115:
                            if (next() != 101 || next() != 114 || next() != 34) {
                                break;
                            } else {
                                next();
                                return "user";
                            }
                    }
                    break;
                case 118:
                    if (next() != 105 || next() != 100 || next() != 101 || next() != 111 || next() != 34) {
                        break;
                    } else {
                        next();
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
     * Reads one ad object. When startObject reports that no object starts here, the result is
     * null.
     */
    public final Ad readAd() throws IOException {
        Ad ret = null;
        if (startObject()) {
            ret = new Ad();
            while (true) {
                // A key that appears twice overwrites the earlier value, because every branch
                // assigns unconditionally.
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    // Commas are skipped here together with whitespace between members.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    // After the quote, next() returns the first byte of the key, and the branches
                    // below narrow the key down one byte at a time.
                    case '"':
                        switch (next()) {
                            case 'a':
                                switch (next()) {
                                    case 'd':
                                        // The third argument is the number of key bytes already
                                        // consumed. Here it is 2, for 'a' and 'd'. When matchKey
                                        // returns false, nothing is assigned in this branch.
                                        if (matchKey("Ad", "ad_type", 2)) {
                                            ret.adType = readString();
                                        }
                                        break;
                                    case 's':
                                        if (matchKey("Ad", "assets", 2)) {
                                            List<AdAsset> assets;
                                            // If startArray reports no array, the field becomes
                                            // null. An empty array gives an empty list, not null.
                                            if (startArray()) {
                                                assets = new ArrayList<>();
                                                assetLoop:
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            next();
                                                            continue;
                                                        case ']':
                                                            next();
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
                                            ret.assets = assets;
                                        }
                                        break;
                                    default:
                                        // The second argument is the part of the key matched
                                        // before the current byte. Here it is "a", because the
                                        // second byte was neither 'd' nor 's'.
                                        skipUnknownField("Ad", "a");
                                        break;
                                }
                                break;

                            case 'b':
                                if (matchKey("Ad", "button_info", 1)) {
                                    ret.buttonInfo = readAdButtonInfo();
                                }
                                break;
                            case 'c':
                                if (matchKey("Ad", "click_tracking_urls", 1)) {
                                    ret.clickTrackingUrls = readStringList();
                                }
                                break;
                            case 'i':
                                // This consumes the remainder of "impression_". The next() that
                                // follows then returns the byte after the underscore, which
                                // decides between the two keys.
                                if (matchKeyPrefix("Ad", "impression_", 1)) {
                                    switch (next()) {
                                        case 't':
                                            // 12 is the 11 bytes of "impression_" plus the 't'
                                            // that was just read.
                                            if (matchKey("Ad", "impression_tracking_urls", 12)) {
                                                ret.impressionTrackingUrls = readStringList();
                                            }
                                            break;

                                        case 'v':
                                            // The value is read as a string, even though the name
                                            // suggests a number.
                                            if (matchKey("Ad", "impression_value", 12)) {
                                                ret.impressionValue = readString();
                                            }
                                            break;

                                        default:
                                            // This is reached when the byte after "impression_" is
                                            // neither 't' nor 'v'.
                                            skipUnknownField("Ad", "impression_");
                                            break;
                                    }
                                }
                                break;
                            case 'm':
                                // A duplicate key keeps the last value read.
                                if (matchKey("Ad", "min_pages_before_shown", 1)) {
                                    ret.minPagesBeforeShown = readInt();
                                }
                                break;
                            default:
                                // The empty prefix means only the first key byte was read before
                                // it failed to match.
                                skipUnknownField("Ad", "");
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
    private AdAsset readAdAsset() throws IOException {
        AdAsset ret = null;
        if (startObject()) {
            ret = new AdAsset();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
                            case 'h':
                                switch (next()) {
                                    case 'e':
                                        // 2 counts the 'h' and 'e' already consumed.
                                        if (matchKey("Ad$Asset", "height", 2)) {
                                            ret.height = readInt();
                                        }
                                        break;
                                    case 'o':
                                        // "height" and "hot_spots" share 'h' and are told apart by
                                        // their second byte.
                                        if (matchKey("Ad$Asset", "hot_spots", 2)) {
                                            List<AdHotSpot> hotSpots;
                                            // A JSON null value leaves hotSpots null, while an
                                            // empty array leaves it empty.
                                            if (startArray()) {
                                                hotSpots = new ArrayList<>();
                                                hotSpotLoop:
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            next();
                                                            continue;
                                                        case ']':
                                                            next();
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
                                            ret.hotSpots = hotSpots;
                                        }
                                        break;
                                    default:
                                        skipUnknownField("Ad$Asset", "h");
                                        break;
                                }
                                break;
                            case 's':
                                // The value is read as an int.
                                if (matchKey("Ad$Asset", "safe_zone", 1)) {
                                    ret.safeZone = readInt();
                                }
                                break;
                            case 'u':
                                if (matchKey("Ad$Asset", "url", 1)) {
                                    ret.url = readString();
                                }
                                break;
                            case 'w':
                                if (matchKey("Ad$Asset", "width", 1)) {
                                    ret.width = readInt();
                                }
                                break;
                            default:
                                skipUnknownField("Ad$Asset", "");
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
    private AdButton readAdButton() throws IOException {
        if (startObject()) {
            AdButton ret = new AdButton();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
                            case 'c':
                                switch (next()) {
                                    case 'l':
                                        // 2 covers "cl". matchKeyPrefix consumes the rest of
                                        // "click_", so the following next() yields 'u' or 'v'.
                                        if (matchKeyPrefix("Ad$Button", "click_", 2)) {
                                            switch (next()) {
                                                case 'u':
                                                    // 7 is the six bytes of "click_" plus 'u'.
                                                    if (matchKey("Ad$Button", "click_url", 7)) {
                                                        ret.clickUrl = readString();
                                                    }
                                                    break;

                                                case 'v':
                                                    if (matchKey("Ad$Button", "click_value", 7)) {
                                                        ret.clickValue = readString();
                                                    }
                                                    break;

                                                default:
                                                    skipUnknownField("Ad$Button", "click_");
                                                    break;
                                            }
                                        }
                                        break;
                                    // "color" and "click_" share 'c' and are separated by their
                                    // second byte.
                                    case 'o':
                                        if (matchKey("Ad$Button", "color", 2)) {
                                            ret.color = readString();
                                        }
                                        break;
                                    default:
                                        // The prefix "c" is passed because only the first byte
                                        // matched before the second one failed.
                                        skipUnknownField("Ad$Button", "c");
                                        break;
                                }
                                break;

                            case 'i':
                                if (matchKey("Ad$Button", "icon_url", 1)) {
                                    ret.iconUrl = readString();
                                }
                                break;
                            case 't':
                                if (matchKey("Ad$Button", "text", 1)) {
                                    ret.text = readString();
                                }
                                break;
                            default:
                                skipUnknownField("Ad$Button", "");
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
        if (startObject()) {
            ret = new AdButtonInfo();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
                            case 'b':
                                if (matchKey("Ad$ButtonInfo", "buttons", 1)) {
                                    List<AdButton> buttons;
                                    // JSON null leaves the field null, while [] gives an empty
                                    // list.
                                    if (startArray()) {
                                        buttons = new ArrayList<>();
                                        buttonLoop:
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    next();
                                                    continue;
                                                case ']':
                                                    next();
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
                                skipUnknownField("Ad$ButtonInfo", "");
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
        if (startObject()) {
            AdHotSpot ret = new AdHotSpot();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
                            case 'c':
                                // Unlike in readAdButton, only 'c' has been consumed here, so the
                                // offset is 1. The following next() returns the byte after
                                // "click_".
                                if (matchKeyPrefix("Ad$HotSpot", "click_", 1)) {
                                    switch (next()) {
                                        case 'u':
                                            // 7 is "click_" plus 'u'.
                                            if (matchKey("Ad$HotSpot", "click_url", 7)) {
                                                ret.clickUrl = readString();
                                            }
                                            break;

                                        case 'v':
                                            if (matchKey("Ad$HotSpot", "click_value", 7)) {
                                                ret.clickValue = readString();
                                            }
                                            break;
                                        default:
                                            // This is reached when the byte after "click_" is
                                            // neither 'u' nor 'v'.
                                            skipUnknownField("Ad$HotSpot", "click_");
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
                                skipUnknownField("Ad$HotSpot", "");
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
        if (startObject()) {
            AlsoFlippedResult ret = new AlsoFlippedResult();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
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
                                // This consumes the rest of "error". The following next() selects
                                // between "errorcode" and "errormessage".
                                if (matchKeyPrefix("AlsoFlippedResult", "error", 1)) {
                                    switch (next()) {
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
                                            skipUnknownField("AlsoFlippedResult", "error");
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
                                    ret.results = readFeedItems();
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
                                skipUnknownField("AlsoFlippedResult", "");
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
        if (startObject()) {
            Author ret = new Author();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
                            case 'a':
                                // The six bytes of "author" are matched first. Every key under
                                // this branch starts with it, and each is then split on the byte
                                // after it.
                                if (matchKeyPrefix("Author", "author", 1)) {
                                    switch (next()) {
                                        // "authorDescription" and "authorDisplayName" share
                                        // "authorD" and are separated by the eighth byte.
                                        case 'D':
                                            switch (next()) {
                                                case 'e':
                                                    // 8 is "author" plus 'D' and 'e'.
                                                    if (matchKey("Author", "authorDescription", 8)) {
                                                        ret.authorDescription = readString();
                                                    }
                                                    break;
                                                case 'i':
                                                    if (matchKey("Author", "authorDisplayName", 8)) {
                                                        ret.authorDisplayName = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownField("Author", "authorD");
                                                    break;
                                            }
                                            break;
                                        case 'I':
                                            // 7 is "author" plus 'I'. The value is parsed as a
                                            // nested image object.
                                            if (matchKey("Author", "authorImage", 7)) {
                                                ret.authorImage = readImage();
                                            }
                                            break;
                                        // The upper-case "authorURL" and "authorUsername" share
                                        // "authorU" and differ in case at the eighth byte.
                                        case 'U':
                                            switch (next()) {
                                                case 'R':
                                                    // The key is written in upper case as "authorURL",
                                                    // while the field it fills is authorUrl.
                                                    if (matchKey("Author", "authorURL", 8)) {
                                                        ret.authorUrl = readString();
                                                    }
                                                    break;
                                                case 's':
                                                    if (matchKey("Author", "authorUsername", 8)) {
                                                        ret.authorUsername = readString();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownField("Author", "authorU");
                                                    break;
                                            }
                                            break;
                                        default:
                                            skipUnknownField("Author", "author");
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
                                skipUnknownField("Author", "");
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
        if (startObject()) {
            ret = new CommentaryResult();
            while (true) {
                switch (current) {
                    case '}':
                        next();
                        return ret;

                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;

                    case '"':
                        switch (next()) {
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
                                if (matchKeyPrefix("CommentaryResult", "error", 1)) {
                                    switch (next()) {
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
                                            skipUnknownField("CommentaryResult", "error");
                                            break;
                                    }
                                }
                                break;
                            case 'i':
                                if (matchKey("CommentaryResult", "items", 1)) {
                                    List<CommentaryItem> items;
                                    // A JSON null leaves items null, while an empty array gives an
                                    // empty list.
                                    if (startArray()) {
                                        items = new ArrayList<>();
                                        itemLoop:
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    next();
                                                    continue;
                                                case ']':
                                                    next();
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
                                skipUnknownField("CommentaryResult", "");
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
}
