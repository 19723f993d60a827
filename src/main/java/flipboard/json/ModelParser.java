/*
 * Reads config and feed models from JSON bytes by walking JsonReader's inherited cursor (current,
 * position, nextChar) one character at a time. Each reader starts with beginObject() or
 * beginArray() and returns null when that reports false; otherwise it builds a fresh model and
 * loops until the closing bracket. Object readers pick a field by the first letter of its name,
 * confirm the full name with matchKey, then fill it from readString(). Map readers hand each value
 * to readSettings() or parseGeoCountryCode(), and the list reader hands each element to
 * parseMagazineCategory(), so all readers share one cursor and resume wherever the nested call
 * leaves it.
 */
package flipboard.json;

import flipboard.model.AppConfig;
import flipboard.model.Endpoint;
import flipboard.model.FeedArticle;
import flipboard.model.Rule;
import flipboard.model.TokenValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hand-written readers for config and feed models. Each loop skips whitespace and commas one
 * character at a time and returns only on the closing bracket; any other unexpected character goes
 * to skipValue().
 */
public abstract class ModelParser extends JsonReader {

    /**
     * The buffer and its start and end bounds go to JsonReader unchanged; every read below goes
     * through the inherited cursor.
     */
    protected ModelParser(byte[] data, int start, int end) {
        super(data, start, end);
    }

    /**
     * Reads one config object; ConfigParser implements it.
     */
    public abstract AppConfig readSettings() throws IOException;

    /**
     * Returns null when beginObject() reports no map here. Otherwise it reads quoted keys until '}'
     * (125). A repeated key replaces the earlier entry, because HashMap.put keeps the last value.
     */
    protected final Map<String, AppConfig> parseConfigEntryMap() throws IOException {
        if (beginObject()) {
            Map<String, AppConfig> map = new HashMap<>();
            while (true) {
                // The only way out of this loop is the return on '}' (125); tab, newline, carriage
                // return, space and comma (9, 10, 13, 32, 44) are each stepped over with a single
                // nextChar().
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;

                    case 34:
                        nextChar();
                        // The quote has just been consumed, so the key is read from one position
                        // back.
                        String key = readStringFrom(position - 1);
                        // skip whitespace and the colon between key and value
                        while (current == 32 || current == 9 || current == 13 || current == 10 || current == 58) {
                            nextChar();
                        }

                        // After readSettings() returns, the loop carries on at whatever current
                        // now holds, so a following comma or the closing brace is caught by the
                        // cases above.
                        map.put(key, readSettings());
                        break;

                    case 125:
                        nextChar();
                        return map;

                    // Any character that is not whitespace, a comma, a quote or '}' is passed to
                    // skipValue(), for example a value that has no quoted key in front of it.
                    default:
                        skipValue();
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Fields absent from the input keep the values set by new Endpoint(). Returns
     * null when beginObject() reports no object.
     */
    protected final Endpoint parseEmbeddedVideoFormats() throws IOException {
        if (beginObject()) {
            // The vimeo entry is stored in path and the youtube entry in host.
            Endpoint formats = new Endpoint();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;
                    case 34:
                        // Dispatches on the first letter of the field name: 'v' (118) or 'y'
                        // (121). nextChar() has already consumed that letter, so matchKey is
                        // given 1 here. parseGeoCountryCode does not advance first and passes 0.
                        switch (nextChar()) {
                            case 118:
                                if (matchKey("ConfigSetting$EmbeddedVideoHTMLFormats", "vimeo", 1)) {
                                    formats.path = readString();
                                }
                                // When matchKey reports no match, nothing is read here and the
                                // loop resumes at the current character.
                                break;
                            case 121:
                                if (matchKey("ConfigSetting$EmbeddedVideoHTMLFormats", "youtube", 1)) {
                                    formats.host = readString();
                                }
                                break;
                            default:
                                // Names whose first letter has no case go to skipUnknownKey.
                                skipUnknownKey("ConfigSetting$EmbeddedVideoHTMLFormats", "");
                        }
                        break;
                    case 125:
                        nextChar();
                        return formats;
                    default:
                        skipValue();
                }
            }

        } else {
            return null;
        }
    }

    /**
     * Only FlipboardCDNPrefix is read, into value. Returns null when beginObject() reports no
     * object.
     */
    private TokenValue parseGeoCountryCode() throws IOException {
        if (beginObject()) {
            // Only value is assigned below; any other field keeps the value set by new
            // TokenValue().
            TokenValue countryCode = new TokenValue();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;
                    case 34:
                        // No nextChar() precedes this match, so the offset is 0 rather than 1.
                        if (matchKey("ConfigSetting$GeoCountryCode", "FlipboardCDNPrefix", 0)) {
                            countryCode.value = readString();
                        }
                        // A failed match reads nothing, and the loop continues from the current
                        // character.
                        break;
                    case 125:
                        nextChar();
                        return countryCode;
                    default:
                        skipValue();
                }
            }
        } else {
            return null;
        }
    }


    /**
     * Builds a map from quoted keys to objects read by parseGeoCountryCode(), in the same way
     * parseConfigEntryMap() does, returning null when beginObject() reports no object. When a key
     * is repeated, the later value replaces the earlier one.
     */
    protected final Map<String, TokenValue> parseGeoCountryCodeMap() throws IOException {
        if (beginObject()) {
            Map<String, TokenValue> map = new HashMap<>();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;

                    case 34:
                        nextChar();
                        String key = readStringFrom(position - 1);
                        // skip whitespace and the colon between key and value
                        while (current == 32 || current == 9 || current == 13 || current == 10 || current == 58) {
                            nextChar();
                        }

                        // A value that is not an object becomes a null entry whenever
                        // parseGeoCountryCode's beginObject() reports false.
                        map.put(key, parseGeoCountryCode());
                        break;

                    case 125:
                        nextChar();
                        return map;

                    default:
                        skipValue();
                }
            }
        } else {
            return null;
        }
    }


    /**
     * Reads one category object into a Rule, storing displayNameKey in pattern and identifier in
     * action; it returns null when beginObject() reports no object.
     */
    private Rule parseMagazineCategory() throws IOException {
        if (beginObject()) {
            Rule category = new Rule();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;
                    case 34:
                        switch (nextChar()) {
                            // The name is chosen by its first letter, 'd' (100) or 'i' (105),
                            // which nextChar() has already consumed, so matchKey gets offset 1.
                            case 100:
                                if (matchKey("ConfigSetting$MagazineCategory", "displayNameKey", 1)) {
                                    category.pattern = readString();
                                }
                                break;
                            case 105:
                                if (matchKey("ConfigSetting$MagazineCategory", "identifier", 1)) {
                                    category.action = readString();
                                }
                                break;
                            default:
                                // Any name starting with some other letter goes to skipUnknownKey.
                                skipUnknownKey("ConfigSetting$MagazineCategory", "");
                        }
                        break;
                    case 125:
                        nextChar();
                        return category;
                    default:
                        skipValue();
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when beginArray() reports no array; otherwise it collects one Rule per element,
     * in input order, until ']'.
     */
    protected final List<Rule> parseMagazineCategoryList() throws IOException {
        if (beginArray()) {
            List<Rule> list = new ArrayList<>();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;
                    // An element starting with 'n' (110) also goes to parseMagazineCategory();
                    // when beginObject() reports false there, the list gets a null at that index.
                    case 110:
                    case 123:
                        list.add(parseMagazineCategory());
                        break;
                    // ']' (93) is consumed so that the caller resumes after the array.
                    case 93:
                        nextChar();
                        return list;
                    default:
                        skipValue();
                }
            }
        } else {
            return null;
        }
    }


    /**
     * Reads one article object, filling partnerID, sectionID, templatePath and url; fields absent
     * from the input keep the values set by new FeedArticle(). It returns null when beginObject()
     * reports no object.
     */
    protected final FeedArticle parseFeedArticle() throws IOException {
        if (beginObject()) {
            FeedArticle article = new FeedArticle();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        nextChar();
                        break;
                    case 34:
                        // Trace for the key "url": nextChar() returns 'u' (117), so
                        // matchKey("FeedArticle", "url", 1) is tried, and on a match readString()
                        // fills article.url. The other branches use 'p' (112), 's' (115) and 't'
                        // (116).
                        switch (nextChar()) {
                            case 112:
                                if (matchKey("FeedArticle", "partnerID", 1)) {
                                    article.partnerID = readString();
                                }
                                break;
                            case 115:
                                if (matchKey("FeedArticle", "sectionID", 1)) {
                                    article.sectionID = readString();
                                }
                                break;
                            case 116:
                                if (matchKey("FeedArticle", "templatePath", 1)) {
                                    article.templatePath = readString();
                                }
                                break;
                            case 117:
                                if (matchKey("FeedArticle", "url", 1)) {
                                    article.url = readString();
                                }
                                break;
                            default:
                                // Any name whose first letter has no case above, "title" for
                                // example, goes to skipUnknownKey.
                                skipUnknownKey("FeedArticle", "");
                        }
                        break;
                    case 125:
                        nextChar();
                        return article;
                    default:
                        skipValue();
                }
            }
        } else {
            // Callers have to handle null here, because nothing is constructed when there is no
            // object.
            return null;
        }
    }
}
