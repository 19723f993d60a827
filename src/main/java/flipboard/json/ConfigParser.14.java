package flipboard.json;

import flipboard.model.LayoutInfo;
import flipboard.model.MutedAuthor;
import flipboard.model.SyncRecord;
import flipboard.model.UserPayload;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.service.FlapStatus;
import flipboard.service.SectionMetadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Parsing of user services, user state, account and section metadata.
// readString(), readSectionLink(), readImage(), readSidebarGroups(), readSectionList()
// and readUserServiceList() are declared in other parts of this class.
// Whitespace and commas between members are skipped; keys are matched character by character.
public final class ConfigParser extends JsonReader {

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
                                    layoutInfo.stateRevisions = userPayload;
                                }
                                continue;
                            // 117 is 'u'. userid is read as an int.
                            case 117:
                                if (matchKey("UserServices", "userid", 1)) {
                                    layoutInfo.userid = readInt();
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
                                            userState.state = readUserStateState();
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
    private MutedAuthor readAuthor2() throws IOException {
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
                        skipToValue();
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
                    // 'n' (110, the start of null) and '{' (123) both go to readAuthor2. A null
                    // element therefore comes back as null and is added, so the list can hold null
                    // entries.
                    case 110:
                    case 123:
                        list.add(readAuthor2());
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
                                                // whole-key comparison, as readAuthor2 does, so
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
                                                                skipToValue();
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
                                                                    userSettings.tocSections = readSectionList();
                                                                    continue;
                                                                }
                                                                // This is an object whose keys are section
                                                                // identifiers and whose values are arrays of muted
                                                                // authors.
                                                                if (key.equals("mutedAuthorsForSectionIdentifiers")) {
                                                                    Map<String, List<MutedAuthor>> map;
                                                                    // A value that is not an object leaves the field
                                                                    // null.
                                                                    if (beginMap()) {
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
                                                                    userSettings.mutedAuthorsForSectionIdentifiers = map;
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
                                    syncRecord.revision = readString();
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
                                    flapStatus.isReadLaterService = readBoolean();
                                }
                                continue;
                            // 115 is 's'. selectedShareTargets is read as a map.
                            case 115:
                                if (matchKey("Account$Meta", "selectedShareTargets", 1)) {
                                    flapStatus.selectedShareTargets = readMap();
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
                                    sectionMetadata.campaignTarget = readString();
                                }
                                continue;
                            case 101:
                                // 101 is 'e'. The key ends in "URL" while the field is
                                // ecommerceCheckoutUrl. The key spelling is what has to match.
                                if (matchKey("Section$Meta", "ecommerceCheckoutURL", 1)) {
                                    sectionMetadata.ecommerceCheckoutUrl = readString();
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
                                                sectionMetadata.isPlaceHolder = readBoolean();
                                            }
                                            continue;
                                        case 85:
                                            if (matchKey("Section$Meta", "isUnreadMode", 3)) {
                                                sectionMetadata.isUnreadMode = readBoolean();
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
                                                        sectionMetadata.profileBackgroundImage = readImage();
                                                    }
                                                    continue;
                                                case 83:
                                                    if (matchKey("Section$Meta", "profileSectionLink", 8)) {
                                                        sectionMetadata.profileSectionLink = readSectionLink();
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
