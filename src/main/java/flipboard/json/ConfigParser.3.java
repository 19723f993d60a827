package flipboard.json;
import flipboard.model.CategoryItem;
import flipboard.model.ConfigHints;
import flipboard.model.Condition;
import flipboard.model.CoachMark;
import flipboard.model.ConfigPopularSearches;
import flipboard.model.ConfigPopularSearchCategory;
import flipboard.model.ConfigSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads config objects from JSON. Keys are recognised one character at a time:
 * each switch picks the next character of the key, and the shared prefix is
 * checked before the rest of the key is matched.
 */
public final class ConfigParser extends JsonReader {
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
                    handleUnexpectedChar();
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
                        if (matchKeyPrefix("ConfigHints", "hint", 0)) {
                            // The character after "hint" separates the keys: 'S' (83) leads to
                            // hintSeparationTimeInterval, and 's' (115) to hints and
                            // hintsPerSessionFrequencyCap.
                            switch (nextChar()) {
                                case 83:
                                    // The last argument counts the key characters already
                                    // consumed: the four of "hint" plus 'S' make 5.
                                    if (matchKey("ConfigHints", "hintSeparationTimeInterval", 5)) {
                                        configHints.hintSeparationTimeInterval = readNumber();
                                    }
                                    continue;
                                case 115:
                                    // After "hints", a quote (34) means the key is exactly
                                    // "hints", while 'P' (80) continues to
                                    // hintsPerSessionFrequencyCap.
                                    switch (nextChar()) {
                                        case 34:
                                            // finishKey() closes a key that ended right at the
                                            // prefix. When it returns false, nothing is assigned.
                                            if (finishKey()) {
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
                                                                handleUnexpectedChar();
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
                                                configHints.hintsPerSessionFrequencyCap = readNumber();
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
                        // Reached when matchKeyPrefix() returns false. Nothing is assigned, and
                        // the loop picks up again at this.current.
                        continue;
                    case 125:
                        nextChar();
                        return configHints;
                    default:
                        handleUnexpectedChar();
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
                                    condition.action = readString();
                                }
                                continue;
                            case 99:
                                // Both 'c' keys share "co". The third character, 'm' (109) or 'n'
                                // (110), separates comparison from conditions, which is why both
                                // are matched from offset 3.
                                if (matchKeyPrefix("ConfigHints$Condition", "co", 1)) {
                                    switch (nextChar()) {
                                        case 109:
                                            if (matchKey("ConfigHints$Condition", "comparison", 3)) {
                                                condition.comparison = readString();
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
                                    condition.type = readString();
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
                        handleUnexpectedChar();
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
                    handleUnexpectedChar();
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
                                if (matchKeyPrefix("ConfigHints$Hint", "actionTitle", 1)) {
                                    switch (nextChar()) {
                                        // A quote right after the prefix means the key is exactly
                                        // actionTitle. 'K' (75) continues to actionTitleKey at
                                        // offset 12, which is the 11 characters of "actionTitle"
                                        // plus 'K'.
                                        case 34:
                                            if (finishKey()) {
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
                                                if (finishKey()) {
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
                                        if (matchKeyPrefix("ConfigHints$Hint", "pulse", 2)) {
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
                                if (matchKeyPrefix("ConfigHints$Hint", "subtitle", 1)) {
                                    switch (nextChar()) {
                                        case 34:
                                            if (finishKey()) {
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
                                        if (matchKeyPrefix("ConfigHints$Hint", "tag", 2)) {
                                            // After "tag", a quote means tag, a single string, and
                                            // 's' means tags, a string list. Both fields can be
                                            // set on the same mark.
                                            switch (nextChar()) {
                                                case 34:
                                                    if (finishKey()) {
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
                                        if (matchKeyPrefix("ConfigHints$Hint", "title", 2)) {
                                            switch (nextChar()) {
                                                case 34:
                                                    if (finishKey()) {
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
                        handleUnexpectedChar();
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
                                                    handleUnexpectedChar();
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
                        handleUnexpectedChar();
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
                        handleUnexpectedChar();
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
                                if (matchKeyPrefix("ConfigSection", "de", 1)) {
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
                                        if (matchKeyPrefix("ConfigSection", "imageURL", 2)) {
                                            // A quote right after "imageURL" is the key imageURL.
                                            // 'H' (72) gives imageURLHiddenInList at offset 9,
                                            // which is 8 characters plus 'H'.
                                            switch (nextChar()) {
                                                case 34:
                                                    if (finishKey()) {
                                                        configSection.imageURL = readString();
                                                    }
                                                    continue;
                                                case 72:
                                                    if (matchKey("ConfigSection", "imageURLHiddenInList", 9)) {
                                                        configSection.imageURLHiddenInList = readBoolean();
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
                                    configSection.remoteid = readId();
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
                                                if (matchKeyPrefix("ConfigSection", "section", 3)) {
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
                                if (matchKeyPrefix("ConfigSection", "ti", 1)) {
                                    switch (nextChar()) {
                                        case 108:
                                            // The three image URL keys share "tileBrickImage",
                                            // which is 14 characters. The size letter 'L' (76),
                                            // 'M' (77) or 'S' (83) is the 15th, hence offset 15.
                                            if (matchKeyPrefix("ConfigSection", "tileBrickImage", 3)) {
                                                switch (nextChar()) {
                                                    case 76:
                                                        if (matchKey("ConfigSection", "tileBrickImageLargeURL", 15)) {
                                                            configSection.tileBrickImageLargeURL = readString();
                                                        }
                                                        continue;
                                                    case 77:
                                                        if (matchKey("ConfigSection", "tileBrickImageMediumURL", 15)) {
                                                            configSection.tileBrickImageMediumURL = readString();
                                                        }
                                                        continue;
                                                    case 83:
                                                        if (matchKey("ConfigSection", "tileBrickImageSmallURL", 15)) {
                                                            configSection.tileBrickImageSmallURL = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("ConfigSection", "tileBrickImage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 116:
                                            if (matchKeyPrefix("ConfigSection", "title", 3)) {
                                                // A quote right after "title" means title itself.
                                                // 'S' continues to titleSuffix at offset 6.
                                                switch (nextChar()) {
                                                    case 34:
                                                        if (finishKey()) {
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
                                if (matchKeyPrefix("ConfigSection", "unread", 1)) {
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
                                                configSection.unreadRemoteid = readString();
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
                        handleUnexpectedChar();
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
                    handleUnexpectedChar();
            }
        }
    }
}
