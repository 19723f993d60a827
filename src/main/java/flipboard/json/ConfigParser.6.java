package flipboard.json;

import flipboard.model.AppConfig;

import java.io.IOException;

/**
 * Hand-written decoder for the ConfigSetting object. Keys are recognised by a character trie
 * written as nested switches, so no key string is built for a map lookup. At each branch point the
 * code switches on the next key character. A run of characters that every key below that point
 * shares is checked in one matchesKeyPrefix call, and the last stretch of a key is checked by
 * matchesKey. The integer passed to both calls is always the number of key characters that the
 * enclosing switches have already consumed. Adding a key means finding the first character where
 * it differs from an existing key, adding a case at that level, and recounting every number below
 * it. Key names and the AppConfig fields they fill often differ, so search for the key string, not
 * the field name, to find where a setting is read.
 */
final public class ConfigParser extends JsonReader {

    /**
     * Reads a ConfigSetting object, matching each key one character at a time.
     * Returns null when the input is not at the start of an object.
     */
    public final AppConfig readSettings() throws IOException {
        // Everything depends on isObjectStart. When it returns false, no members are read.
        if (isObjectStart()) {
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
                switch (currentChar) {
                    // Whitespace and commas between members are stepped over one character at a
                    // time. This loop does not check where commas fall.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        // Only the step matters here. The returned character is ignored because
                        // the next pass switches again.
                        nextKeyChar();
                        break;
                    // A quote at member level opens a key. The nextKeyChar call in the switch
                    // below steps past the quote and returns the key's first character. That
                    // character is number one in the consumed-character counts used throughout.
                    case '\"':
                        // Initial characters are case-sensitive. Lower-case 'f' leads only to
                        // forceUpgradeHiddenLauncherIconBuild, while 'F' covers the Flip,
                        // Facebook, Feed, First and Force families. Lower-case 'g', 'i', 's' and
                        // 'v' each start exactly one key.
                        switch (nextKeyChar()) {
                            case 'H':
                                // The second character splits the 'H' keys: 'a' leads to the
                                // HappyUser family, and 'e' to HeartbeatInterval and
                                // HelpURLString.
                                switch (nextKeyChar()) {
                                    case 'a':
                                        // The 2 counts 'H' and 'a', which the two switches have
                                        // already taken. The prefix call checks "ppyUser", so nine
                                        // characters are matched when it returns true, and the
                                        // next nextKeyChar returns the tenth.
                                        if (matchesKeyPrefix("ConfigSetting", "HappyUser", 2)) {
                                            // After "HappyUser", the tenth character chooses
                                            // HasOwnLocale ('H') or the Minimum thresholds ('M').
                                            switch (nextKeyChar()) {
                                                case 'H':
                                                    // 10 is the nine characters of "HappyUser" plus the
                                                    // 'H' just switched on, and matchesKey checks the
                                                    // remaining "asOwnLocale". A value is read only when
                                                    // the whole key matches, so a partial match such as
                                                    // "HappyUserHas" assigns nothing here.
                                                    if (matchesKey("ConfigSetting", "HappyUserHasOwnLocale", 10)) {
                                                        config.happyUserHasOwnLocale = readBoolean();
                                                    }
                                                    break;
                                                case 'M':
                                                    // Starting from 10 consumed characters, the prefix
                                                    // call checks "inimum", which leaves 16 matched. The
                                                    // 17th character chooses the threshold kind.
                                                    if (matchesKeyPrefix("ConfigSetting", "HappyUserMinimum", 10)) {
                                                        switch (nextKeyChar()) {
                                                            case 'C':
                                                                // 17 is the 16 characters of "HappyUserMinimum" plus
                                                                // 'C'.
                                                                if (matchesKey("ConfigSetting", "HappyUserMinimumConnectedServices", 17)) {
                                                                    config.happyUserMinConnectedServices = readInt();
                                                                }
                                                                break;
                                                            case 'D':
                                                                // DaysSinceLastCrash and DetailViewsSinceLastCrash
                                                                // both start with 'D', so one more character is
                                                                // needed. That gives 16 + 'D' + 'a' or 'e' = 18
                                                                // consumed.
                                                                switch (nextKeyChar()) {
                                                                    case 'a':
                                                                        if (matchesKey("ConfigSetting", "HappyUserMinimumDaysSinceLastCrash", 18)) {
                                                                            config.happyUserMinDaysSinceLastCrash = readInt();
                                                                        }
                                                                        break;
                                                                    case 'e':
                                                                        if (matchesKey("ConfigSetting", "HappyUserMinimumDetailViewsSinceLastCrash", 18)) {
                                                                            config.happyUserMinDetailViewsSinceLastCrash = readInt();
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
                                                                if (matchesKey("ConfigSetting", "HappyUserMinimumFlipsSinceLastCrash", 17)) {
                                                                    config.happyUserMinFlipsSinceLastCrash = readInt();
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
                                        switch (nextKeyChar()) {
                                            case 'a':
                                                // 3 is 'H', 'e' and 'a'. The HeartbeatInterval value
                                                // goes into densityScale as a long.
                                                if (matchesKey("ConfigSetting", "HeartbeatInterval", 3)) {
                                                    config.densityScale = readLong();
                                                }
                                                break;
                                            case 'l':
                                                // 3 is 'H', 'e' and 'l'. The HelpURLString value
                                                // goes into helpUrl as a string.
                                                if (matchesKey("ConfigSetting", "HelpURLString", 3)) {
                                                    config.helpUrl = readString();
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
                                if (matchesKey("ConfigSetting", "geoCountryCode", 1)) {
                                    config.tokenMap = parseGeoCountryCodeMap();
                                }
                                break;
                            case 'i':
                                // The idioms, stores and variants keys are all read with
                                // readConfigSettingMap. They fill overrides, experiments and
                                // variants respectively.
                                if (matchesKey("ConfigSetting", "idioms", 1)) {
                                    config.overrides = readConfigSettingMap();
                                }
                                break;
                            case 's':
                                if (matchesKey("ConfigSetting", "stores", 1)) {
                                    config.experiments = readConfigSettingMap();
                                }
                                break;
                            case 'v':
                                if (matchesKey("ConfigSetting", "variants", 1)) {
                                    config.variants = readConfigSettingMap();
                                }
                                break;
                            case 'A':
                                // The second character splits the 'A' keys into the Ac, Ad, Al, Ap
                                // and Au families.
                                switch (nextKeyChar()) {
                                    case 'c':
                                        // Under "Ac", the third character chooses
                                        // AccountHelpURLString ('c') or the Activ keys ('t').
                                        switch (nextKeyChar()) {
                                            case 'c':
                                                // 3 is 'A', 'c' and 'c'. The account help URL is
                                                // stored in userAgent.
                                                if (matchesKey("ConfigSetting", "AccountHelpURLString", 3)) {
                                                    config.userAgent = readString();
                                                }
                                                break;
                                            case 't':
                                                // Activity... and ActiveUser... share "Activ". Three
                                                // characters are consumed, and this call checks
                                                // "iv".
                                                if (matchesKeyPrefix("ConfigSetting", "Activ", 3)) {
                                                    switch (nextKeyChar()) {
                                                        case 'i':
                                                            // 6 is "Activ" plus 'i'. The item count is stored as
                                                            // an int in retryDelayMillis.
                                                            if (matchesKey("ConfigSetting", "ActivityRequestMaxItemsCount", 6)) {
                                                                config.retryDelayMillis = readInt();
                                                            }
                                                            break;
                                                        case 'e':
                                                            // Continuing from 6, this call checks "User", ending
                                                            // at 10 characters. The 11th chooses Minimum ('M')
                                                            // or HasAccount ('H').
                                                            if (matchesKeyPrefix("ConfigSetting", "ActiveUser", 6)) {
                                                                switch (nextKeyChar()) {
                                                                    case 'M':
                                                                        // After this call "ActiveUserMinimum" gives 17
                                                                        // matched characters. The 18th is 'M' for
                                                                        // MagazineCount or 'A' for the AppUses pair.
                                                                        if (matchesKeyPrefix("ConfigSetting", "ActiveUserMinimum", 11)) {
                                                                            switch (nextKeyChar()) {
                                                                                case 'M':
                                                                                    if (matchesKey("ConfigSetting", "ActiveUserMinimumMagazineCount", 18)) {
                                                                                        config.startIndex = readInt();
                                                                                    }
                                                                                    break;
                                                                                case 'A':
                                                                                    // "ActiveUserMinimumAppUses" is 24 characters. The
                                                                                    // 25th, 'P' or 'L', separates Period from
                                                                                    // LastPeriod, which fill phaseCount and stepCount.
                                                                                    if (matchesKeyPrefix("ConfigSetting", "ActiveUserMinimumAppUses", 18)) {
                                                                                        switch (nextKeyChar()) {
                                                                                            case 'P':
                                                                                                if (matchesKey("ConfigSetting", "ActiveUserMinimumAppUsesPeriod", 25)) {
                                                                                                    config.phaseCount = readInt();
                                                                                                }
                                                                                                break;
                                                                                            case 'L':
                                                                                                if (matchesKey("ConfigSetting", "ActiveUserMinimumAppUsesLastPeriod", 25)) {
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
                                                                        if (matchesKey("ConfigSetting", "ActiveUserHasAccount", 11)) {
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
                                        if (matchesKeyPrefix("ConfigSetting", "Advertise", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'R':
                                                    if (matchesKey("ConfigSetting", "AdvertiseReferer", 10)) {
                                                        // AdvertiseReferer fills enableLogging, and
                                                        // AdvertiseUserAgent below fills enableAds. Both are
                                                        // booleans.
                                                        config.enableLogging = readBoolean();
                                                    }
                                                    break;
                                                case 'U':
                                                    if (matchesKey("ConfigSetting", "AdvertiseUserAgent", 10)) {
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
                                        switch (nextKeyChar()) {
                                            case 'l':
                                                // "Allow" is checked with 3 consumed ('A', 'l',
                                                // 'l'). The sixth character picks one of M, F, S, B
                                                // or R.
                                                if (matchesKeyPrefix("ConfigSetting", "Allow", 3)) {
                                                    switch (nextKeyChar()) {
                                                        case 'M':
                                                            if (matchesKey("ConfigSetting", "AllowMultiCoreRetinaSnapshots", 6)) {
                                                                // The four single-level Allow keys fill isTablet,
                                                                // offlineMode, enableCrashReports and isMuted, in
                                                                // the order M, F, S, B.
                                                                config.isTablet = readBoolean();
                                                            }
                                                            break;
                                                        case 'F':
                                                            if (matchesKey("ConfigSetting", "AllowFourInchRetinaSnapshots", 6)) {
                                                                config.offlineMode = readBoolean();
                                                            }
                                                            break;
                                                        case 'S':
                                                            if (matchesKey("ConfigSetting", "AllowSingleCoreFlipmagRetinaSnapshots", 6)) {
                                                                config.enableCrashReports = readBoolean();
                                                            }
                                                            break;
                                                        case 'B':
                                                            if (matchesKey("ConfigSetting", "AllowBitmapRegionDecoder", 6)) {
                                                                config.isMuted = readBoolean();
                                                            }
                                                            break;
                                                        case 'R':
                                                            // "AllowRetinaPad" is 14 characters. The 15th is 'S'
                                                            // for Snapshots or 'F' for the Flipmag pair.
                                                            if (matchesKeyPrefix("ConfigSetting", "AllowRetinaPad", 6)) {
                                                                switch (nextKeyChar()) {
                                                                    case 'S':
                                                                        if (matchesKey("ConfigSetting", "AllowRetinaPadSnapshots", 15)) {
                                                                            config.debugMode = readBoolean();
                                                                        }
                                                                        break;
                                                                    case 'F':
                                                                        // "AllowRetinaPadFlipmag" is 21 characters. The 22nd
                                                                        // is 'S' or 'P', filling testMode or verbose.
                                                                        if (matchesKeyPrefix("ConfigSetting", "AllowRetinaPadFlipmag", 15)) {
                                                                            switch (nextKeyChar()) {
                                                                                case 'S':
                                                                                    if (matchesKey("ConfigSetting", "AllowRetinaPadFlipmagSnapshots", 22)) {
                                                                                        config.testMode = readBoolean();
                                                                                    }
                                                                                    break;
                                                                                case 'P':
                                                                                    if (matchesKey("ConfigSetting", "AllowRetinaPadFlipmagPreloadedSnapshots", 22)) {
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
                                                if (matchesKey("ConfigSetting", "AlsoFlippedUserSampleSize", 3)) {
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
                                        if (matchesKeyPrefix("ConfigSetting", "App", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'D':
                                                    // This call ends at 14 characters, the length of
                                                    // "AppDownloadURL". The 15th character decides
                                                    // between the bare key and the China variant.
                                                    if (matchesKeyPrefix("ConfigSetting", "AppDownloadURL", 4)) {
                                                        switch (nextKeyChar()) {
                                                            // "AppDownloadURL" is itself the start of
                                                            // "AppDownloadURLChina", so the character after the
                                                            // shared fourteen decides which key this is. A
                                                            // closing quote ends the shorter key and 'C'
                                                            // continues the longer one.
                                                            case '\"':
                                                                // With the key already complete, isStringValue is
                                                                // consulted before anything is read, and only when
                                                                // it returns true is host assigned.
                                                                if (isStringValue()) {
                                                                    config.host = readString();
                                                                }
                                                                break;
                                                            case 'C':
                                                                if (matchesKey("ConfigSetting", "AppDownloadURLChina", 15)) {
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
                                                    // 'D' remains for matchesKey. The value goes to
                                                    // scheme.
                                                    if (matchesKey("ConfigSetting", "AppID", 4)) {
                                                        config.scheme = readString();
                                                    }
                                                    break;
                                                case 'M':
                                                    // AppMinimumVersion fills baseUrl, and
                                                    // AppLatestVersion below fills versionName. Both are
                                                    // strings.
                                                    if (matchesKey("ConfigSetting", "AppMinimumVersion", 4)) {
                                                        config.baseUrl = readString();
                                                    }
                                                    break;
                                                case 'L':
                                                    if (matchesKey("ConfigSetting", "AppLatestVersion", 4)) {
                                                        config.versionName = readString();
                                                    }
                                                    break;
                                                case 'U':
                                                    // "AppUpdate" is 9 characters. The 10th is 'A' for
                                                    // the optional alert or 'R' for the required one.
                                                    if (matchesKeyPrefix("ConfigSetting", "AppUpdate", 4)) {
                                                        switch (nextKeyChar()) {
                                                            case 'A':
                                                                // "AppUpdateAlert" is 14 characters. The 15th, 'T'
                                                                // or 'M', sends Title to cacheDir and Message to
                                                                // tempDir.
                                                                if (matchesKeyPrefix("ConfigSetting", "AppUpdateAlert", 10)) {
                                                                    switch (nextKeyChar()) {
                                                                        case 'T':
                                                                            if (matchesKey("ConfigSetting", "AppUpdateAlertTitle", 15)) {
                                                                                config.cacheDir = readString();
                                                                            }
                                                                            break;
                                                                        case 'M':
                                                                            if (matchesKey("ConfigSetting", "AppUpdateAlertMessage", 15)) {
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
                                                                if (matchesKeyPrefix("ConfigSetting", "AppUpdateRequiredAlert", 10)) {
                                                                    switch (nextKeyChar()) {
                                                                        case 'T':
                                                                            if (matchesKey("ConfigSetting", "AppUpdateRequiredAlertTitle", 23)) {
                                                                                config.logDir = readString();
                                                                            }
                                                                            break;
                                                                        case 'M':
                                                                            if (matchesKey("ConfigSetting", "AppUpdateRequiredAlertMessage", 23)) {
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
                                        if (matchesKey("ConfigSetting", "AudioPlayerPlaybackButtonLifetime", 2)) {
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
                                if (matchesKeyPrefix("ConfigSetting", "Co", 1)) {
                                    switch (nextKeyChar()) {
                                        case 'n':
                                            if (matchesKey("ConfigSetting", "ConditionalFirstLaunchSections", 3)) {
                                                // ConditionalFirstLaunchSections is read with
                                                // readConditionalSectionList into providers.
                                                config.providers = readConditionalSectionList();
                                            }
                                            break;
                                        case 'v':
                                            if (matchesKey("ConfigSetting", "CoverStoriesFeedIdentifier", 3)) {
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
                                switch (nextKeyChar()) {
                                    case 'a':
                                        // Under "Ma", the third character splits the keys into
                                        // Magazine ('g'), Mark ('r') and Max ('x').
                                        switch (nextKeyChar()) {
                                            case 'g':
                                                // "Magazine" is 8 characters. The 9th is 'C', 'E',
                                                // or lower-case 's' for the plural
                                                // MagazinesHelpURLString.
                                                if (matchesKeyPrefix("ConfigSetting", "Magazine", 3)) {
                                                    switch (nextKeyChar()) {
                                                        case 'C':
                                                            if (matchesKey("ConfigSetting", "MagazineCategories", 9)) {
                                                                config.magazineCategories = readMagazineCategories();
                                                            }
                                                            break;
                                                        case 'E':
                                                            if (matchesKey("ConfigSetting", "MagazineEnabled", 9)) {
                                                                config.magazineEnabled = readBoolean();
                                                            }
                                                            break;
                                                        case 's':
                                                            if (matchesKey("ConfigSetting", "MagazinesHelpURLString", 9)) {
                                                                config.magazinesHelpUrl = readString();
                                                            }
                                                            break;
                                                        default:
                                                            skipUnknownKey("ConfigSetting", "Magazine");
                                                            break;
                                                    }
                                                }
                                                break;
                                            case 'r':
                                                if (matchesKey("ConfigSetting", "MarkLastPageReadDelay", 3)) {
                                                    config.markLastPageReadDelay = readLong();
                                                }
                                                break;
                                            case 'x':
                                                // The fourth character of the Max keys is 'N', 'S'
                                                // or 'U'. No prefix call is needed because "Max" was
                                                // consumed one character at a time.
                                                switch (nextKeyChar()) {
                                                    case 'N':
                                                        if (matchesKey("ConfigSetting", "MaxNumberEmailsPerLookupRequest", 4)) {
                                                            config.maxEmailsPerLookupRequest = readInt();
                                                        }
                                                        break;
                                                    case 'S':
                                                        if (matchesKey("ConfigSetting", "MaxSavedItemCount", 4)) {
                                                            config.maxSavedItemCount = readInt();
                                                        }
                                                        break;
                                                    case 'U':
                                                        if (matchesKey("ConfigSetting", "MaxUpdateAlerts", 4)) {
                                                            config.maxUpdateAlerts = readInt();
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
                                        if (matchesKey("ConfigSetting", "MediumSearchDelayInterval", 2)) {
                                            config.maxScale = readLong();
                                        }
                                        break;
                                    case 'i':
                                        // 'M' and 'i' are consumed and the call checks 'n'. The
                                        // fourth character is 'L' or 'T'.
                                        if (matchesKeyPrefix("ConfigSetting", "Min", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'L':
                                                    // "MinLaunchesToDisplay" is 20 characters. The 21st,
                                                    // 'R' or 'U', selects RateMe or Update.
                                                    if (matchesKeyPrefix("ConfigSetting", "MinLaunchesToDisplay", 4)) {
                                                        switch (nextKeyChar()) {
                                                            case 'R':
                                                                if (matchesKey("ConfigSetting", "MinLaunchesToDisplayRateMe", 21)) {
                                                                    config.minLaunchesToDisplayRateMe = readInt();
                                                                }
                                                                break;
                                                            case 'U':
                                                                if (matchesKey("ConfigSetting", "MinLaunchesToDisplayUpdate", 21)) {
                                                                    config.minLaunchesToDisplayUpdate = readInt();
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
                                                    if (matchesKeyPrefix("ConfigSetting", "MinTimeToDisplayRateMe", 4)) {
                                                        switch (nextKeyChar()) {
                                                            // The closing quote right after the 22 characters of
                                                            // "MinTimeToDisplayRateMe" means the key is exactly
                                                            // that name, not the longer AfterRateLater variant.
                                                            case '\"':
                                                                if (isStringValue()) {
                                                                    config.minTimeToDisplayRateMe = readLong();
                                                                }
                                                                break;
                                                            case 'A':
                                                                if (matchesKey("ConfigSetting", "MinTimeToDisplayRateMeAfterRateLater", 23)) {
                                                                    config.minTimeToDisplayRateMeAfterRateLater = readLong();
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
                                        if (matchesKey("ConfigSetting", "ModifyUserAgentForTabletServiceLogin", 2)) {
                                            config.modifyUserAgentForTabletLogin = readBoolean();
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
                                switch (nextKeyChar()) {
                                    case 'e':
                                        if (matchesKey("ConfigSetting", "PerformanceUsageSample", 2)) {
                                            // PerformanceUsageSample is read as a long into
                                            // uiScale.
                                            config.uiScale = readLong();
                                        }
                                        break;
                                    case 'r':
                                        if (matchesKey("ConfigSetting", "PrivacyPolicyURLString", 2)) {
                                            // PrivacyPolicyURLString is stored in suffix.
                                            config.suffix = readString();
                                        }
                                        break;
                                    case 'a':
                                        // After this call, 34 characters are matched. 'W' makes 35
                                        // for the Wifi variant.
                                        if (matchesKeyPrefix("ConfigSetting", "PauseNetworkAfterBackgroundedDelay", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'W':
                                                    if (matchesKey("ConfigSetting", "PauseNetworkAfterBackgroundedDelayWifi", 35)) {
                                                        config.nextPoll = readDouble();
                                                    }
                                                    break;
                                                // A closing quote after the 34 characters of
                                                // "PauseNetworkAfterBackgroundedDelay" marks the
                                                // bare key. That key fills pollInterval, and the
                                                // Wifi variant fills nextPoll, both read as doubles.
                                                case '\"':
                                                    if (isStringValue()) {
                                                        config.pollInterval = readDouble();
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
                                        if (matchesKeyPrefix("ConfigSetting", "PushNotificationSettings", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'D':
                                                    if (matchesKey("ConfigSetting", "PushNotificationSettingsDefaults", 25)) {
                                                        config.fallbackImage = readStringMap();
                                                    }
                                                    break;
                                                // A closing quote after "PushNotificationSettings"
                                                // marks the bare key, which is read as a string list
                                                // into whitelist. The Defaults variant is read as a
                                                // string map.
                                                case '\"':
                                                    if (isStringValue()) {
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
                                        if (matchesKey("ConfigSetting", "PhotoSaveDomainBlacklist", 2)) {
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
                                switch (nextKeyChar()) {
                                    case 'e':
                                        if (matchesKey("ConfigSetting", "TermsOfUseURLString", 2)) {
                                            // TermsOfUseURLString is stored in prefix.
                                            config.prefix = readString();
                                        }
                                        break;
                                    case 'o':
                                        // 'T' and 'o' are consumed and the call checks 'p'. The
                                        // fourth character is 'L' or 'S'.
                                        if (matchesKeyPrefix("ConfigSetting", "Top", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'L':
                                                    if (matchesKey("ConfigSetting", "TopLevelAccountSubsectionMaximumAge", 4)) {
                                                        // TopLevelAccountSubsectionMaximumAge is read as an
                                                        // int into columns.
                                                        config.columns = readInt();
                                                    }
                                                    break;
                                                case 'S':
                                                    // "TopStories" is 10 characters. The 11th, 'L' or
                                                    // 'R', fills tileHeight or tileWidth.
                                                    if (matchesKeyPrefix("ConfigSetting", "TopStories", 4)) {
                                                        switch (nextKeyChar()) {
                                                            case 'L':
                                                                if (matchesKey("ConfigSetting", "TopStoriesLayoutFrequency", 11)) {
                                                                    config.tileHeight = readInt();
                                                                }
                                                                break;
                                                            case 'R':
                                                                if (matchesKey("ConfigSetting", "TopStoriesRequestCount", 11)) {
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
                                        if (matchesKey("ConfigSetting", "TrustedWebViewDomainPattern", 2)) {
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
                                if (matchesKey("ConfigSetting", "BetaUsageV2Host", 1)) {
                                    config.usageTestUrl = readString();
                                }
                                break;
                            case 'D':
                                switch (nextKeyChar()) {
                                    case 'i':
                                        // 'D' and 'i' are consumed and the call checks 's'. The
                                        // fourth character is 'p' for DisplayRateMe... or 'a' for
                                        // Disable....
                                        if (matchesKeyPrefix("ConfigSetting", "Dis", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'p':
                                                    if (matchesKey("ConfigSetting", "DisplayRateMeOnlyIfHappyUser", 4)) {
                                                        // DisplayRateMeOnlyIfHappyUser fills allowOffline.
                                                        config.allowOffline = readBoolean();
                                                    }
                                                    break;
                                                case 'a':
                                                    // "Disable" is 7 characters. The 8th picks F, C, P,
                                                    // M or S, which fill useLegacy, skipIntro,
                                                    // enableRotation, enablePush and enableSharing.
                                                    if (matchesKeyPrefix("ConfigSetting", "Disable", 4)) {
                                                        switch (nextKeyChar()) {
                                                            case 'F':
                                                                if (matchesKey("ConfigSetting", "DisableFirstLaunchLightboxes", 8)) {
                                                                    config.useLegacy = readBoolean();
                                                                }
                                                                break;
                                                            case 'C':
                                                                if (matchesKey("ConfigSetting", "DisableContentSearch", 8)) {
                                                                    config.skipIntro = readBoolean();
                                                                }
                                                                break;
                                                            case 'P':
                                                                if (matchesKey("ConfigSetting", "DisablePeerToPeerSharing", 8)) {
                                                                    config.enableRotation = readBoolean();
                                                                }
                                                                break;
                                                            case 'M':
                                                                if (matchesKey("ConfigSetting", "DisableMagazineLikes", 8)) {
                                                                    config.enablePush = readBoolean();
                                                                }
                                                                break;
                                                            case 'S':
                                                                if (matchesKey("ConfigSetting", "DisableShareAddedSections", 8)) {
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
                                        if (matchesKey("ConfigSetting", "DomainBlacklist", 2)) {
                                            // DomainBlacklist is read as a string list into
                                            // blockedDomains. It is separate from
                                            // PhotoSaveDomainBlacklist.
                                            config.blockedDomains = readStringList();
                                        }
                                        break;
                                    case 'a':
                                        // This call ends at 25 characters, the length of
                                        // "DaydreamFeedFetchInterval".
                                        if (matchesKeyPrefix("ConfigSetting", "DaydreamFeedFetchInterval", 2)) {
                                            switch (nextKeyChar()) {
                                                // A closing quote after the 25 characters of
                                                // "DaydreamFeedFetchInterval" selects the bare key,
                                                // stored as an int in shortTtl. 'M' continues to the
                                                // Max variant.
                                                case '\"':
                                                    if (isStringValue()) {
                                                        config.shortTtl = readInt();
                                                    }
                                                    break;
                                                case 'M':
                                                    // 26 is the 25 shared characters plus 'M'. The value
                                                    // goes to longTtl as an int.
                                                    if (matchesKey("ConfigSetting", "DaydreamFeedFetchIntervalMax", 26)) {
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
                                        if (matchesKey("ConfigSetting", "DefaultTextSizeOverridesForDeviceVersions", 2)) {
                                            // DefaultTextSizeOverridesForDeviceVersions is read as
                                            // a string map into defaultImage.
                                            config.defaultImage = readStringMap();
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("ConfigSetting", "D");
                                        break;
                                }
                                break;
                            case 'E':
                                switch (nextKeyChar()) {
                                    case 'n':
                                        // "Enable" is 6 characters. The 7th is 'C' for
                                        // CoverStoriesInterstitials, stored in autoRefresh, or 'H'
                                        // for Helpshift.
                                        if (matchesKeyPrefix("ConfigSetting", "Enable", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'C':
                                                    if (matchesKey("ConfigSetting", "EnableCoverStoriesInterstitials", 7)) {
                                                        config.autoRefresh = readBoolean();
                                                    }
                                                    break;
                                                case 'H':
                                                    if (matchesKey("ConfigSetting", "EnableHelpshift", 7)) {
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
                                        if (matchesKeyPrefix("ConfigSetting", "Embedded", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'H':
                                                    if (matchesKey("ConfigSetting", "EmbeddedHTML5VideoFormatString", 9)) {
                                                        // EmbeddedHTML5VideoFormatString fills fallbackUrl,
                                                        // and the Youtube variant below fills apiSecret.
                                                        config.fallbackUrl = readString();
                                                    }
                                                    break;
                                                case 'Y':
                                                    if (matchesKey("ConfigSetting", "EmbeddedYoutubeHTMLFormatString", 9)) {
                                                        config.apiSecret = readString();
                                                    }
                                                    break;
                                                case 'V':
                                                    // "EmbeddedVi" is 10 characters. The 11th, 'm' or
                                                    // 'd', separates Vimeo from Video.
                                                    if (matchesKeyPrefix("ConfigSetting", "EmbeddedVi", 9)) {
                                                        switch (nextKeyChar()) {
                                                            case 'm':
                                                                if (matchesKey("ConfigSetting", "EmbeddedVimeoHTMLFormatString", 11)) {
                                                                    config.endpointUrl = readString();
                                                                }
                                                                break;
                                                            case 'd':
                                                                if (matchesKey("ConfigSetting", "EmbeddedVideoHTMLFormatStrings", 11)) {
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
                                switch (nextKeyChar()) {
                                    case 'l':
                                        // "Flip" is 4 characters. The 5th is 'I', lower-case 'b'
                                        // for Flipboard, or lower-case 'm' for Flipmag.
                                        if (matchesKeyPrefix("ConfigSetting", "Flip", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'I':
                                                    if (matchesKey("ConfigSetting", "FlipItLaterFeedIdentifier", 5)) {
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
                                                    if (matchesKeyPrefix("ConfigSetting", "Flipboard", 5)) {
                                                        switch (nextKeyChar()) {
                                                            case 'A':
                                                                // "FlipboardAccount" is 16 characters. The 17th, 'R'
                                                                // or 'P', fills enableSurvey or batchSize.
                                                                if (matchesKeyPrefix("ConfigSetting", "FlipboardAccount", 10)) {
                                                                    switch (nextKeyChar()) {
                                                                        case 'R':
                                                                            if (matchesKey("ConfigSetting", "FlipboardAccountRequiredFromFDL", 17)) {
                                                                                config.enableSurvey = readBoolean();
                                                                            }
                                                                            break;
                                                                        case 'P':
                                                                            if (matchesKey("ConfigSetting", "FlipboardAccountPullInterval", 17)) {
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
                                                                if (matchesKey("ConfigSetting", "FlipboardCDNHost", 10)) {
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
                                                    if (matchesKey("ConfigSetting", "FlipmagBaseURLMatchString", 5)) {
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
                                        if (matchesKeyPrefix("ConfigSetting", "FacebookSingleSignOn", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'R':
                                                    if (matchesKey("ConfigSetting", "FacebookSingleSignOnReadPermissions", 21)) {
                                                        config.facebookReadPermissions = readString();
                                                    }
                                                    break;
                                                case 'P':
                                                    // The 22nd character is 'e' or 'u'. No prefix call
                                                    // is made for the 'P' level, so its default passes
                                                    // "FacebookSingleSignOnP" as the consumed text.
                                                    switch (nextKeyChar()) {
                                                        case 'e':
                                                            if (matchesKey("ConfigSetting", "FacebookSingleSignOnPermissions", 22)) {
                                                                config.facebookPermissions = readString();
                                                            }
                                                            break;
                                                        case 'u':
                                                            if (matchesKey("ConfigSetting", "FacebookSingleSignOnPublishPermissions", 22)) {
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
                                        if (matchesKeyPrefix("ConfigSetting", "Feed", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'T':
                                                    // "FeedTemplate" is 12 characters. The 13th is 'H'
                                                    // for the HTML URL, stored in tokenUrl, or 'C' for
                                                    // the CSS family.
                                                    if (matchesKeyPrefix("ConfigSetting", "FeedTemplate", 5)) {
                                                        switch (nextKeyChar()) {
                                                            case 'H':
                                                                if (matchesKey("ConfigSetting", "FeedTemplateHTMLURLString", 13)) {
                                                                    config.tokenUrl = readString();
                                                                }
                                                                break;
                                                            case 'C':
                                                                // This call ends at 24 characters. XLarge and Large
                                                                // go to sessionKey and logoutUrl.
                                                                if (matchesKeyPrefix("ConfigSetting", "FeedTemplateCSSURLString", 13)) {
                                                                    switch (nextKeyChar()) {
                                                                        // A closing quote after the 24 characters of
                                                                        // "FeedTemplateCSSURLString" selects the bare key.
                                                                        // 'X' and 'L' separate XLarge from Large, because
                                                                        // those two suffixes differ at their first letter.
                                                                        case '\"':
                                                                            if (isStringValue()) {
                                                                                config.refreshUrl = readString();
                                                                            }
                                                                            break;
                                                                        case 'X':
                                                                            if (matchesKey("ConfigSetting", "FeedTemplateCSSURLStringXLarge", 25)) {
                                                                                config.sessionKey = readString();
                                                                            }
                                                                            break;
                                                                        case 'L':
                                                                            if (matchesKey("ConfigSetting", "FeedTemplateCSSURLStringLarge", 25)) {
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
                                                    if (matchesKeyPrefix("ConfigSetting", "FeedFetch", 5)) {
                                                        switch (nextKeyChar()) {
                                                            case 'I':
                                                                if (matchesKey("ConfigSetting", "FeedFetchInitialItemCount", 10)) {
                                                                    config.smallSize = readInt();
                                                                }
                                                                break;
                                                            case 'T':
                                                                if (matchesKey("ConfigSetting", "FeedFetchTimeoutInterval", 10)) {
                                                                    // FeedFetchTimeoutInterval is read as a long into
                                                                    // gutter. LibraryTimeoutInterval below is read as an
                                                                    // int into maxItems.
                                                                    config.gutter = readLong();
                                                                }
                                                                break;
                                                            case 'L':
                                                                // After "FeedFetchL", the 11th character ('o' or
                                                                // 'i') separates LoadMore from Library.
                                                                switch (nextKeyChar()) {
                                                                    case 'o':
                                                                        // "FeedFetchLoadMore" is 17 characters. The 18th,
                                                                        // 'I' or 'P', fills mediumSize or layout.
                                                                        if (matchesKeyPrefix("ConfigSetting", "FeedFetchLoadMore", 11)) {
                                                                            switch (nextKeyChar()) {
                                                                                case 'I':
                                                                                    if (matchesKey("ConfigSetting", "FeedFetchLoadMoreItemCount", 18)) {
                                                                                        config.mediumSize = readInt();
                                                                                    }
                                                                                    break;
                                                                                case 'P':
                                                                                    if (matchesKey("ConfigSetting", "FeedFetchLoadMorePagesFromEndCount", 18)) {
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
                                                                        if (matchesKey("ConfigSetting", "FeedFetchLibraryTimeoutInterval", 11)) {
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
                                        // FlipsPerDayLimit, stored in retryLimit, or 'R' for the
                                        // FirstRun keys.
                                        if (matchesKeyPrefix("ConfigSetting", "First", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'F':
                                                    if (matchesKey("ConfigSetting", "FirstFlipsPerDayLimit", 6)) {
                                                        config.retryLimit = readInt();
                                                    }
                                                    break;
                                                case 'R':
                                                    // "FirstRun" is 8 characters. The 9th is 'S' for the
                                                    // survey notification or 'N' for the plain
                                                    // notification.
                                                    if (matchesKeyPrefix("ConfigSetting", "FirstRun", 6)) {
                                                        switch (nextKeyChar()) {
                                                            case 'S':
                                                                // "FirstRunSurveyNotification" is 26 characters. The
                                                                // 27th, 'U' or 'E', fills surveyUrl or isBeta.
                                                                if (matchesKeyPrefix("ConfigSetting", "FirstRunSurveyNotification", 9)) {
                                                                    switch (nextKeyChar()) {
                                                                        case 'U':
                                                                            if (matchesKey("ConfigSetting", "FirstRunSurveyNotificationUrl", 27)) {
                                                                                config.surveyUrl = readString();
                                                                            }
                                                                            break;
                                                                        case 'E':
                                                                            if (matchesKey("ConfigSetting", "FirstRunSurveyNotificationEnabled", 27)) {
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
                                                                // doubles and the max count as an int.
                                                                if (matchesKeyPrefix("ConfigSetting", "FirstRunNotification", 9)) {
                                                                    switch (nextKeyChar()) {
                                                                        case 'I':
                                                                            if (matchesKey("ConfigSetting", "FirstRunNotificationInitialDelay", 21)) {
                                                                                config.dayInSeconds = readDouble();
                                                                            }
                                                                            break;
                                                                        case 'R':
                                                                            if (matchesKey("ConfigSetting", "FirstRunNotificationRepeatDelay", 21)) {
                                                                                config.threeDaysSeconds = readDouble();
                                                                            }
                                                                            break;
                                                                        case 'M':
                                                                            if (matchesKey("ConfigSetting", "FirstRunNotificationMaxTimes", 21)) {
                                                                                config.tryCount = readInt();
                                                                            }
                                                                            break;
                                                                        case 'E':
                                                                            if (matchesKey("ConfigSetting", "FirstRunNotificationEnabled", 21)) {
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
                                        if (matchesKeyPrefix("ConfigSetting", "Force", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'H':
                                                    if (matchesKey("ConfigSetting", "ForceHideFlipButton", 6)) {
                                                        // ForceHideFlipButton fills forceUpdate. The reload
                                                        // interval below is read as a long into inset.
                                                        config.forceUpdate = readBoolean();
                                                    }
                                                    break;
                                                case 'd':
                                                    if (matchesKey("ConfigSetting", "ForcedTOCReloadInterval", 6)) {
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
                                if (matchesKeyPrefix("ConfigSetting", "Google", 1)) {
                                    switch (nextKeyChar()) {
                                        case 'N':
                                            if (matchesKey("ConfigSetting", "GoogleNotificationSenderID", 7)) {
                                                // GoogleNotificationSenderID is stored as a string
                                                // in facebookAppId.
                                                config.facebookAppId = readString();
                                            }
                                            break;
                                        case 'R':
                                            // "GoogleReader" is 12 characters. The 13th, 'D' or
                                            // 'M', fills showTips or pageLimit.
                                            if (matchesKeyPrefix("ConfigSetting", "GoogleReader", 7)) {
                                                switch (nextKeyChar()) {
                                                    case 'D':
                                                        if (matchesKey("ConfigSetting", "GoogleReaderDisabled", 13)) {
                                                            config.showTips = readBoolean();
                                                        }
                                                        break;
                                                    case 'M':
                                                        if (matchesKey("ConfigSetting", "GoogleReaderMaxDisplayedUnreadCount", 13)) {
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
                                if (matchesKeyPrefix("ConfigSetting", "In", 1)) {
                                    switch (nextKeyChar()) {
                                        case 'S':
                                            if (matchesKey("ConfigSetting", "InStoreLightboxURL", 3)) {
                                                // InStoreLightboxURL fills locale, and
                                                // InlineAMLSampleRate below is read as a long into
                                                // defaultScale.
                                                config.locale = readString();
                                            }
                                            break;
                                        case 'l':
                                            if (matchesKey("ConfigSetting", "InlineAMLSampleRate", 3)) {
                                                config.defaultScale = readLong();
                                            }
                                            break;
                                        case 'a':
                                            // "Inactive" is 8 characters. The 9th, 'I' or 'A',
                                            // fills tileScale or maxZoom, both as longs.
                                            if (matchesKeyPrefix("ConfigSetting", "Inactive", 3)) {
                                                switch (nextKeyChar()) {
                                                    case 'I':
                                                        if (matchesKey("ConfigSetting", "InactiveInStoreResetInterval", 9)) {
                                                            config.tileScale = readLong();
                                                        }
                                                        break;
                                                    case 'A':
                                                        if (matchesKey("ConfigSetting", "InactiveAutomaticReloadInterval", 9)) {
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
                                            if (matchesKeyPrefix("ConfigSetting", "InfoPage", 3)) {
                                                switch (nextKeyChar()) {
                                                    case 'M':
                                                        if (matchesKey("ConfigSetting", "InfoPageMaxCount", 9)) {
                                                            config.maxRequests = readInt();
                                                        }
                                                        break;
                                                    case 'H':
                                                        if (matchesKey("ConfigSetting", "InfoPageHTML", 9)) {
                                                            config.logLevel = readString();
                                                        }
                                                        break;
                                                    case 'V':
                                                        if (matchesKey("ConfigSetting", "InfoPageVersion", 9)) {
                                                            config.maxConnections = readInt();
                                                        }
                                                        break;
                                                    case 'L':
                                                        if (matchesKey("ConfigSetting", "InfoPageLandscapeHTML", 9)) {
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
                                if (matchesKey("ConfigSetting", "LogStartFlipTime", 1)) {
                                    config.showOnboarding = readBoolean();
                                }
                                break;
                            case 'R':
                                // Only 'R' is consumed, and this call checks 'e'. The third
                                // character is 'c' or 'f'.
                                if (matchesKeyPrefix("ConfigSetting", "Re", 1)) {
                                    switch (nextKeyChar()) {
                                        case 'c':
                                            if (matchesKey("ConfigSetting", "RecycleBitmapRegionDecoder", 3)) {
                                                // RecycleBitmapRegionDecoder fills enableGooglePlay.
                                                // The background duration below is read as an int
                                                // into queueSize.
                                                config.enableGooglePlay = readBoolean();
                                            }
                                            break;
                                        case 'f':
                                            if (matchesKey("ConfigSetting", "RefetchSectionsAndConfigJSONBackgroundDuration", 3)) {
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
                                switch (nextKeyChar()) {
                                    case 'a':
                                        if (matchesKey("ConfigSetting", "NanoInlineAML", 2)) {
                                            // NanoInlineAML fills enableTracking.
                                            config.enableTracking = readBoolean();
                                        }
                                        break;
                                    case 'o':
                                        // "Notification" is 12 characters. The 13th is lower-case
                                        // 's' for the plural NotificationsEnabled, or 'I' for the
                                        // refresh interval.
                                        if (matchesKeyPrefix("ConfigSetting", "Notification", 2)) {
                                            switch (nextKeyChar()) {
                                                case 's':
                                                    if (matchesKey("ConfigSetting", "NotificationsEnabled", 13)) {
                                                        config.enableFeature = readBoolean();
                                                    }
                                                    break;
                                                case 'I':
                                                    if (matchesKey("ConfigSetting", "NotificationIdRefreshOnServerInterval", 13)) {
                                                        // NotificationIdRefreshOnServerInterval is read as a
                                                        // double into cacheExpiry.
                                                        config.cacheExpiry = readDouble();
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("ConfigSetting", "Notification");
                                                    break;
                                            }
                                        }
                                        break;
                                    case 'Y':
                                        if (matchesKey("ConfigSetting", "NYTSubscribeLinkKindle", 2)) {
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
                                switch (nextKeyChar()) {
                                    case 'a':
                                        if (matchesKey("ConfigSetting", "SavedSectionStateValidTime", 2)) {
                                            // SavedSectionStateValidTime is read as an int into
                                            // surveyDelay. ShortenedURLCharacterCount below goes
                                            // to ruleCount.
                                            config.surveyDelay = readInt();
                                        }
                                        break;
                                    case 'h':
                                        if (matchesKey("ConfigSetting", "ShortenedURLCharacterCount", 2)) {
                                            config.ruleCount = readInt();
                                        }
                                        break;
                                    case 'e':
                                        // "SectionPickerF" is 14 characters. The 15th, 'o' or 'l',
                                        // separates Folder from Flipboard, which fill oauthUrl and
                                        // callbackUrl.
                                        if (matchesKeyPrefix("ConfigSetting", "SectionPickerF", 2)) {
                                            switch (nextKeyChar()) {
                                                case 'o':
                                                    if (matchesKey("ConfigSetting", "SectionPickerFolderIconImageURLString", 15)) {
                                                        config.oauthUrl = readString();
                                                    }
                                                    break;
                                                case 'l':
                                                    if (matchesKey("ConfigSetting", "SectionPickerFlipboardIconImageURLString", 15)) {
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
                                if (matchesKeyPrefix("ConfigSetting", "Usage", 1)) {
                                    switch (nextKeyChar()) {
                                        case 'V':
                                            if (matchesKey("ConfigSetting", "UsageV2Host", 6)) {
                                                // UsageV2Host fills usageUrl, and UsageHost further
                                                // down fills shareTemplate.
                                                config.usageUrl = readString();
                                            }
                                            break;
                                        case 'S':
                                            // "UsageSe" is 7 characters. The 8th is 's' for
                                            // Session or 'n' for Send.
                                            if (matchesKeyPrefix("ConfigSetting", "UsageSe", 6)) {
                                                switch (nextKeyChar()) {
                                                    case 's':
                                                        if (matchesKey("ConfigSetting", "UsageSessionRefreshInterval", 8)) {
                                                            // UsageSessionRefreshInterval is read as a long into
                                                            // minZoom.
                                                            config.minZoom = readLong();
                                                        }
                                                        break;
                                                    case 'n':
                                                        // "UsageSend" is 9 characters. The 10th, 'F' or 'R',
                                                        // fills scaleFactor or minScale, both as longs.
                                                        if (matchesKeyPrefix("ConfigSetting", "UsageSend", 8)) {
                                                            switch (nextKeyChar()) {
                                                                case 'F':
                                                                    if (matchesKey("ConfigSetting", "UsageSendFirstInterval", 10)) {
                                                                        config.scaleFactor = readLong();
                                                                    }
                                                                    break;
                                                                case 'R':
                                                                    if (matchesKey("ConfigSetting", "UsageSendRepeatInterval", 10)) {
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
                                            if (matchesKey("ConfigSetting", "UsageHost", 6)) {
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
                                switch (nextKeyChar()) {
                                    case 'e':
                                        if (matchesKey("ConfigSetting", "WebViewRefererString", 2)) {
                                            config.apiKey = readString();
                                        }
                                        break;
                                    case 'i':
                                        if (matchesKey("ConfigSetting", "WidgetLogoHintEnabled", 2)) {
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
                                if (matchesKeyPrefix("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild", 1)) {
                                    switch (nextKeyChar()) {
                                        // A closing quote after the 35 characters of
                                        // "forceUpgradeHiddenLauncherIconBuild" selects the bare
                                        // key, read as a boolean. 'A' continues to the
                                        // 36-character count key.
                                        case '\"':
                                            if (isStringValue()) {
                                                config.enabled = readBoolean();
                                            }
                                            break;
                                        case 'A':
                                            if (matchesKey("ConfigSetting", "forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount", 36)) {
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
                        nextKeyChar();
                        return config;
                    default:
                        // Any other character at member level goes to skipUnexpectedChar rather
                        // than ending the parse.
                        skipUnexpectedChar();
                        break;
                }
            }
        }
        // This is reached only when isObjectStart returns false. No AppConfig is created in that
        // case, so callers must handle a null result.
        return null;
    }
}
