package flipboard.json;

import flipboard.model.ConfigEntry;
import flipboard.model.EmbeddedVideoHTMLFormats;
import flipboard.model.FeedArticle;
import flipboard.model.GeoCountryCode;
import flipboard.model.MagazineCategory;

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
public final class ModelParser extends JsonReader {

    /**
     * Returns null when beginMap() reports no map here. Otherwise it reads quoted keys until '}'
     * (125). A repeated key replaces the earlier entry, because HashMap.put keeps the last value.
     */
    private Map<String, ConfigEntry> parseConfigEntryMap() throws IOException {
        if (beginMap()) {
            Map<String, ConfigEntry> map = new HashMap<>();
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
                        map.put(key, readConfigEntry());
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
     * Fields absent from the input keep the values set by new EmbeddedVideoHTMLFormats(). Returns
     * null when beginObject() reports no object.
     */
    private EmbeddedVideoHTMLFormats parseEmbeddedVideoFormats() throws IOException {
        if (beginObject()) {
            EmbeddedVideoHTMLFormats formats = new EmbeddedVideoHTMLFormats();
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
                                    formats.vimeo = readString();
                                }
                                break;
                            case 121:
                                if (matchField("ConfigSetting$EmbeddedVideoHTMLFormats", "youtube", 1)) {
                                    formats.youtube = readString();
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
     * Only FlipboardCDNPrefix is read, into cdnPrefix. Returns null when beginObject() reports no
     * object.
     */
    private GeoCountryCode parseGeoCountryCode() throws IOException {
        if (beginObject()) {
            GeoCountryCode countryCode = new GeoCountryCode();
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
                            countryCode.cdnPrefix = readString();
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


    private Map<String, GeoCountryCode> parseGeoCountryCodeMap() throws IOException {
        if (beginMap()) {
            Map<String, GeoCountryCode> map = new HashMap<>();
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


    private MagazineCategory parseMagazineCategory() throws IOException {
        if (beginObject()) {
            MagazineCategory category = new MagazineCategory();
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
                                    category.displayNameKey = readString();
                                }
                                break;
                            case 105:
                                if (matchField("ConfigSetting$MagazineCategory", "identifier", 1)) {
                                    category.identifier = readString();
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
    private List<MagazineCategory> parseMagazineCategoryList() throws IOException {
        if (beginArray()) {
            List<MagazineCategory> list = new ArrayList<>();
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
    private FeedArticle parseFeedArticle() throws IOException {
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
