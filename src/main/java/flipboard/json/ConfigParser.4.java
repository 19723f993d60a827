package flipboard.json;

import flipboard.model.SocialAccount;

import java.io.IOException;

/**
 * Reads one ConfigService JSON object into a SocialAccount. Keys are matched one character at a
 * time through nested switches over character codes, and each recognized value is assigned
 * straight to the field of the same name. The type of each value (string, string list, boolean,
 * int, long or nested settings) is fixed here by the key, not by what the input holds.
 */
public final class ConfigParser extends JsonReader {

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
            // key with its value. Every branch must therefore leave currentChar on the first
            // character after what it consumed, because the next pass dispatches on it again.
            while (true) {
                // The case labels are ASCII character codes compared against the character under
                // the cursor, not small integers.
                switch (currentChar) {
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
                                        account.authenticationEndPoint = readString();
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
                                    account.authenticationUserNameKey = readString();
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
                                account.id = readString();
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
                                    account.subsectionMethodName = readString();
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
                                        account.pastTenseShareAlertTitleKey = readString();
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
                // Any other character between entries is handed to handleUnexpectedChar(). If that
                // returns, the loop continues from whatever character it leaves current.
                default:
                    handleUnexpectedChar();
                    break;
                }
            }
        }
        // Reached only when beginObject() found no object to start, because the loop above exits
        // only through return or an exception.
        return null;
    }
}
