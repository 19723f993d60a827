package flipboard.json;

import flipboard.model.AccountGroup;
import flipboard.model.ConfigServiceSetting;
import flipboard.model.SocialAccount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written streaming parser: each loop reads one value from the current character and
 * dispatches on the field name one character at a time, so no key string is ever built.
 */
public final class ConfigParser extends JsonReader {


    private List<SocialAccount> readServiceEntries() throws IOException {
        // When beginArray reports false the result is null, not an empty list, so callers must
        // handle both null and empty.
        if (!beginArray()) {
            return null;
        }

        List<SocialAccount> l = new ArrayList<>();

        // The only exit is ']', so ending on malformed or truncated input depends on
        // handleUnexpectedChar and the read helpers.
        while (true) {
            switch (currentChar) {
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
                    handleUnexpectedChar();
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
            switch (currentChar) {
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
                            if (matchField("ConfigServiceSetting", "hideSharedByPrefix", 1)) {
                                obj.hideSharedByPrefix = readBoolean();
                            }
                            continue;
                        case 'i':
                            if (matchField("ConfigServiceSetting", "idioms", 1)) {
                                obj.idioms = readStringList();
                            }
                            continue;
                        case 'k':
                            if (matchField("ConfigServiceSetting", "key", 1)) {
                                obj.key = readString();
                            }
                            continue;
                        case 'p':
                            if (matchField("ConfigServiceSetting", "pastTenseShareAlertTitle", 1)) {
                                obj.pastTenseShareAlertTitle = readString();
                            }
                            continue;
                        case 't':
                            // Names starting with 't' only differ at the second character: "ti",
                            // "to", "ty".
                            switch (nextChar()) {
                                case 'i':
                                    if (matchField("ConfigServiceSetting", "titleKey", 2)) {
                                        obj.titleKey = readString();
                                    }
                                    continue;
                                case 'o':
                                    if (matchField("ConfigServiceSetting", "tocSignInText", 2)) {
                                        obj.tocSignInText = readString();
                                    }
                                    continue;
                                case 'y':
                                    if (matchField("ConfigServiceSetting", "type", 2)) {
                                        obj.type = readString();
                                    }
                                    continue;
                                default:
                                    skipUnknownField("ConfigServiceSetting", "t");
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
                                        if (matchField("ConfigServiceSetting", "values", 6)) {
                                            obj.values = readStringList();
                                        }
                                        continue;
                                    case 'T':
                                        if (matchField("ConfigServiceSetting", "valueTitleKeys", 6)) {
                                            obj.valueTitleKeys = readStringList();
                                        }
                                        continue;
                                    default:
                                        skipUnknownField("ConfigServiceSetting", "value");
                                        break;
                                }
                            }
                            continue;
                        default:
                            skipUnknownField("ConfigServiceSetting", "");
                            break;
                    }
                    break;
                default:
                    handleUnexpectedChar();
            }
        }
    }

    private List<ConfigServiceSetting> readConfigServiceSettings() throws IOException {
        if (!beginArray()) {
            return null;
        }

        List<ConfigServiceSetting> l = new ArrayList<>();

        while (true) {
            switch (currentChar) {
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
                    handleUnexpectedChar();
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
            switch (currentChar) {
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
                            if (matchField("ConfigServices", "description", 1)) {
                                obj.description = readString();
                            }
                            continue;
                        case 'i':
                            // "icon" and "isFavicon" share the 'i' and are told apart by the
                            // second character.
                            switch (nextChar()) {
                                case 'c':
                                    if (matchField("ConfigServices", "icon", 2)) {
                                        obj.icon = readString();
                                    }
                                    continue;
                                case 's':
                                    if (matchField("ConfigServices", "isFavicon", 2)) {
                                        obj.isFavicon = readBoolean();
                                    }
                                    continue;
                                default:
                                    skipUnknownField("ConfigServices", "i");
                                    break;
                            }
                            continue;
                        case 'r':
                            // The JSON key "readLaterServices" fills pinnedAccounts, while
                            // "services" fills accounts; the key names do not match the field
                            // names.
                            if (matchField("ConfigServices", "readLaterServices", 1)) {
                                obj.pinnedAccounts = readServiceEntries();
                            }
                            continue;
                        case 's':
                            if (matchField("ConfigServices", "services", 1)) {
                                obj.accounts = readServiceEntries();
                            }
                            continue;
                        case 't':
                            if (matchField("ConfigServices", "title", 1)) {
                                obj.title = readString();
                            }
                            continue;
                        case 'v':
                            if (matchField("ConfigServices", "version", 1)) {
                                // The JSON key "version" is stored in pageNumber.
                                obj.pageNumber = readInt();
                            }
                            continue;
                        default:
                            skipUnknownField("ConfigServices", "");
                            break;
                    }
                    break;
                default:
                    handleUnexpectedChar();
            }
        }
    }

}
