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
 * to handleUnexpected().
 */
public abstract class ModelParser extends JsonReader {

    protected ModelParser(byte[] data, int start, int end) {
        super(data, start, end);
    }

    /**
     * Reads one config object; ConfigParser implements it.
     */
    public abstract AppConfig readSettings() throws IOException;

    /**
     * Returns null when beginMap() reports no map here. Otherwise it reads quoted keys until '}'
     * (125). A repeated key replaces the earlier entry, because HashMap.put keeps the last value.
     */
    protected final Map<String, AppConfig> parseConfigEntryMap() throws IOException {
        if (beginMap()) {
            Map<String, AppConfig> map = new HashMap<>();
            while (true) {
                // Cases are ASCII codes: 9, 10, 13 and 32 are whitespace, 44 is a comma, 34 is a
                // double quote.
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        advance();
                        break;

                    case 34:
                        advance();
                        String key = readKey(position - 1);
                        // skip whitespace and the colon between key and value
                        while (current == 32 || current == 9 || current == 13 || current == 10 || current == 58) {
                            advance();
                        }

                        // Each value is parsed as a whole by readConfigEntry before the loop looks
                        // at the next character.
                        map.put(key, readSettings());
                        break;

                    case 125:
                        advance();
                        return map;

                    default:
                        handleUnexpected();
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
            Endpoint formats = new Endpoint();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        advance();
                        break;
                    case 34:
                        // Dispatches on the first letter of the field name: 'v' (118) or 'y'
                        // (121). advance() has already consumed that letter, so matchField is
                        // given 1 here. parseGeoCountryCode does not advance first and passes 0.
                        switch (advance()) {
                            case 118:
                                if (matchField("ConfigSetting$EmbeddedVideoHTMLFormats", "vimeo", 1)) {
                                    formats.path = readString();
                                }
                                break;
                            case 121:
                                if (matchField("ConfigSetting$EmbeddedVideoHTMLFormats", "youtube", 1)) {
                                    formats.host = readString();
                                }
                                break;
                            default:
                                // Names whose first letter has no case go to skipField.
                                skipField("ConfigSetting$EmbeddedVideoHTMLFormats", "");
                        }
                        break;
                    case 125:
                        advance();
                        return formats;
                    default:
                        handleUnexpected();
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
            TokenValue countryCode = new TokenValue();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        advance();
                        break;
                    case 34:
                        // No advance() precedes this match, so the offset is 0 rather than 1.
                        if (matchField("ConfigSetting$GeoCountryCode", "FlipboardCDNPrefix", 0)) {
                            countryCode.value = readString();
                        }
                        break;
                    case 125:
                        advance();
                        return countryCode;
                    default:
                        handleUnexpected();
                }
            }
        } else {
            return null;
        }
    }


    protected final Map<String, TokenValue> parseGeoCountryCodeMap() throws IOException {
        if (beginMap()) {
            Map<String, TokenValue> map = new HashMap<>();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        advance();
                        break;

                    case 34:
                        advance();
                        String key = readKey(position - 1);
                        // skip whitespace and the colon between key and value
                        while (current == 32 || current == 9 || current == 13 || current == 10 || current == 58) {
                            advance();
                        }

                        // A value for which parseGeoCountryCode returns null is stored as a null
                        // entry, which HashMap allows.
                        map.put(key, parseGeoCountryCode());
                        break;

                    case 125:
                        advance();
                        return map;

                    default:
                        handleUnexpected();
                }
            }
        } else {
            return null;
        }
    }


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
                        advance();
                        break;
                    case 34:
                        // 'd' (100) selects displayNameKey and 'i' (105) selects identifier.
                        switch (advance()) {
                            case 100:
                                if (matchField("ConfigSetting$MagazineCategory", "displayNameKey", 1)) {
                                    category.pattern = readString();
                                }
                                break;
                            case 105:
                                if (matchField("ConfigSetting$MagazineCategory", "identifier", 1)) {
                                    category.action = readString();
                                }
                                break;
                            default:
                                skipField("ConfigSetting$MagazineCategory", "");
                        }
                        break;
                    case 125:
                        advance();
                        return category;
                    default:
                        handleUnexpected();
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when beginArray() reports no array. Elements are read until ']' (93).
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
                        advance();
                        break;
                    // Elements starting with 'n' (110) or '{' (123) are both passed to
                    // parseMagazineCategory. Its result is added as is, null included, so list
                    // positions follow the input.
                    case 110:
                    case 123:
                        list.add(parseMagazineCategory());
                        break;
                    case 93:
                        advance();
                        return list;
                    default:
                        handleUnexpected();
                }
            }
        } else {
            return null;
        }
    }


    /**
     * 'p', 's', 't' and 'u' (112, 115, 116, 117) select partnerID, sectionID, templatePath and
     * url. Other names are skipped, and missing fields keep the values set by new FeedArticle().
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
                        advance();
                        break;
                    case 34:
                        switch (advance()) {
                            case 112:
                                if (matchField("FeedArticle", "partnerID", 1)) {
                                    article.partnerID = readString();
                                }
                                break;
                            case 115:
                                if (matchField("FeedArticle", "sectionID", 1)) {
                                    article.sectionID = readString();
                                }
                                break;
                            case 116:
                                if (matchField("FeedArticle", "templatePath", 1)) {
                                    article.templatePath = readString();
                                }
                                break;
                            case 117:
                                if (matchField("FeedArticle", "url", 1)) {
                                    article.url = readString();
                                }
                                break;
                            default:
                                skipField("FeedArticle", "");
                        }
                        break;
                    case 125:
                        advance();
                        return article;
                    default:
                        handleUnexpected();
                }
            }
        } else {
            return null;
        }
    }
}
