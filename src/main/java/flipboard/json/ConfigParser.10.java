package flipboard.json;

import flipboard.model.Magazine;

import java.io.IOException;

/**
 * Parses a Magazine from JSON by dispatching on the characters of each key as they are read,
 * rather than reading the whole key into a string first.
 */
public final class ConfigParser extends JsonReader {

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
                        next();
                        break;
                    // 34 is the double quote that opens a key. Each nested switch below reads one
                    // more key character with next() and branches on it, so the nesting depth at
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
                        switch(next()) {
                            case 69:
                                // The third argument to matchKey and matchKeyPrefix is the number
                                // of leading key characters that the enclosing switches have
                                // already confirmed. Here only 'E' has been read, so it is 1.
                                // Deeper down, "albumArtImage" passes 6: five characters for the
                                // "album" prefix plus the 'A' that chose that branch. When
                                // matchKey returns false, nothing is stored in the magazine and
                                // the loop resumes at whatever current is then. "EOS" is the only
                                // key in this parser that starts with an uppercase letter.
                                if (matchKey("Magazine", "EOS", 1)) {
                                    magazine.eos = readBoolean();
                                }
                                continue;
                            // Keys starting with 'a' fan out on their second character: c, d, l, r
                            // or u. Any other second character reaches the default at the end of
                            // this switch and is skipped with "a" as the matched prefix.
                            case 97:
                                switch(next()) {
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
                                        switch(next()) {
                                            case 98:
                                                // The "album" prefix serves both "album" and
                                                // "albumArtImage". After it, a quote (34) means the
                                                // key is exactly "album", so keyEnds() decides that
                                                // case rather than matchKey. 'A' (65) continues into
                                                // "albumArtImage".
                                                if (matchKeyPrefix("Magazine", "album", 3)) {
                                                    switch(next()) {
                                                        case 34:
                                                            if (keyEnds()) {
                                                                magazine.album = readString();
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
                                                // Reached when matchKeyPrefix returns false. No
                                                // skipUnknownKey call is made at this level, and the
                                                // loop resumes at the current character.
                                                continue;
                                            case 101:
                                                // "alert" has no value of its own here: only a
                                                // capital 'L' (alertLink) or 'M' (alertMessage)
                                                // after the prefix is read. A plain "alert" key
                                                // closes with a quote and takes the default.
                                                if (matchKeyPrefix("Magazine", "alert", 3)) {
                                                    switch(next()) {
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
                                        if (matchKeyPrefix("Magazine", "arti", 2)) {
                                            switch(next()) {
                                                case 99:
                                                    // "article" is checked from 5 characters: "arti"
                                                    // plus the 'c'. After it, a quote means the plain
                                                    // "article" key, read as a feed article. 'M' (77)
                                                    // continues into "articleMarkup".
                                                    if (matchKeyPrefix("Magazine", "article", 5)) {
                                                        switch(next()) {
                                                            case 34:
                                                                if (keyEnds()) {
                                                                    magazine.article = parseFeedArticle();
                                                                }
                                                                continue;
                                                            case 77:
                                                                // "articleMarkup" is both a key and a prefix. The
                                                                // count of 8 is "article" plus 'M'. A following
                                                                // quote ends the key; 'E' leads to
                                                                // "articleMarkupEscaped", whose count of 14 is the
                                                                // 13 characters of "articleMarkup" plus 'E'.
                                                                if (matchKeyPrefix("Magazine", "articleMarkup", 8)) {
                                                                    switch(next()) {
                                                                        case 34:
                                                                            if (keyEnds()) {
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
                                        switch(next()) {
                                            case 100:
                                                // The "audio" keys branch on the capital letter
                                                // after the prefix: 'T' for audioType and 'U' for
                                                // audioURL. The JSON key is spelled "audioURL", with
                                                // "URL" in capitals.
                                                if (matchKeyPrefix("Magazine", "audio", 3)) {
                                                    switch(next()) {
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
                                                if (matchKeyPrefix("Magazine", "author", 3)) {
                                                    switch(next()) {
                                                        case 34:
                                                            if (keyEnds()) {
                                                                magazine.settings = readAuthor();
                                                            }
                                                            continue;
                                                        case 68:
                                                            // 'D' alone cannot tell "authorDescription" from
                                                            // "authorDisplayName", so one more character is read
                                                            // ('e' or 'i'). Both then pass 8.
                                                            switch(next()) {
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
                                                            switch(next()) {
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
                                switch(next()) {
                                    case 97:
                                        switch(next()) {
                                            case 110:
                                                // Keys starting with "can" branch on the capital
                                                // letter that follows: A, C, F, L, R, S or U.
                                                switch(next()) {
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
                                                        if (matchKeyPrefix("Magazine", "canRe", 4)) {
                                                            switch(next()) {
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
                                                        if (matchKeyPrefix("Magazine", "canShare", 4)) {
                                                            switch(next()) {
                                                                case 34:
                                                                    if (keyEnds()) {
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
                                                        if (matchKeyPrefix("Magazine", "canUn", 4)) {
                                                            switch(next()) {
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
                                                if (matchKeyPrefix("Magazine", "categor", 3)) {
                                                    switch(next()) {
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
                                        switch(next()) {
                                            case 110:
                                                // After "con", 'n' leads to the "content" prefix,
                                                // and a capital 'S' or 'T' picks the service or
                                                // title key. Both pass 8.
                                                if (matchKeyPrefix("Magazine", "content", 3)) {
                                                    switch(next()) {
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
                                            magazine.crossPosts = readFeedItemList();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "c");
                                        continue;
                                }
                            case 100:
                                switch(next()) {
                                    case 97:
                                        if (matchKey("Magazine", "dateCreated", 2)) {
                                            // "dateCreated" is read with readLong, unlike most
                                            // text-valued keys here, which are read with
                                            // readString.
                                            magazine.dateCreated = readLong();
                                        }
                                        continue;
                                    case 101:
                                        switch(next()) {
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
                                        if (matchKeyPrefix("Magazine", "dis", 2)) {
                                            switch(next()) {
                                                case 97:
                                                    if (matchKeyPrefix("Magazine", "disable", 4)) {
                                                        // After "disable", a capital 'F' means
                                                        // "disableFullBleed" and a lowercase 'd' means
                                                        // "disabled". Both pass 8.
                                                        switch(next()) {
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
                                            // "duration" is read with readDecimal; "prominence" is
                                            // the only other key read that way.
                                            magazine.duration = readDecimal();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("Magazine", "d");
                                        continue;
                                }
                            case 101:
                                switch(next()) {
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
                                switch(next()) {
                                    case 101:
                                        // "feed" is checked from 2. A capital 'T' needs one more
                                        // character ('i' or 'y') to separate the two "feedT" keys.
                                        // A capital 'U' leads straight to "feedUrl", with a count
                                        // of 5.
                                        if (matchKeyPrefix("Magazine", "feed", 2)) {
                                            switch(next()) {
                                                case 84:
                                                    switch(next()) {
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
                                if (matchKeyPrefix("Magazine", "group", 1)) {
                                    switch(next()) {
                                        case 73:
                                            if (matchKey("Magazine", "groupId", 6)) {
                                                magazine.groupId = readString();
                                            }
                                            continue;
                                        case 115:
                                            if (matchKey("Magazine", "groups", 6)) {
                                                magazine.groups = readGroups();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("Magazine", "group");
                                            continue;
                                    }
                                }
                                continue;
                            case 104:
                                switch(next()) {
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
                                        if (matchKeyPrefix("Magazine", "hide", 2)) {
                                            switch(next()) {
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
                                switch(next()) {
                                    case 100:
                                        // "id" is fully consumed by the two switches, so matchKey
                                        // is given 2 and has only the end of the key left to
                                        // confirm.
                                        if (matchKey("Magazine", "id", 2)) {
                                            magazine.id = readString();
                                        }
                                        continue;
                                    case 109:
                                        switch(next()) {
                                            case 97:
                                                // "image" is a key by itself, read as an image; a
                                                // quote after the prefix selects it. 'A' leads to
                                                // "imageAttribution". 'U' enters a second prefix,
                                                // "imageURL", with a count of 6 (image + U). That
                                                // prefix in turn ends at a quote or continues with
                                                // 'H' into "imageURLHiddenInList", with a count of
                                                // 9.
                                                if (matchKeyPrefix("Magazine", "image", 3)) {
                                                    switch(next()) {
                                                        case 34:
                                                            if (keyEnds()) {
                                                                magazine.image = readImage();
                                                            }
                                                            continue;
                                                        case 65:
                                                            if (matchKey("Magazine", "imageAttribution", 6)) {
                                                                magazine.imageAttribution = readString();
                                                            }
                                                            continue;
                                                        case 85:
                                                            if (matchKeyPrefix("Magazine", "imageURL", 6)) {
                                                                switch(next()) {
                                                                    case 34:
                                                                        if (keyEnds()) {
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
                                        switch(next()) {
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
                                                if (matchKeyPrefix("Magazine", "inline", 3)) {
                                                    switch(next()) {
                                                        case 72:
                                                            if (matchKey("Magazine", "inlineHTML", 7)) {
                                                                magazine.inlineHtml = readString();
                                                            }
                                                            continue;
                                                        case 73:
                                                            switch(next()) {
                                                                case 109:
                                                                    if (matchKey("Magazine", "inlineImage", 8)) {
                                                                        magazine.inlineImage = readImage();
                                                                    }
                                                                    continue;
                                                                case 116:
                                                                    if (matchKey("Magazine", "inlineItems", 8)) {
                                                                        magazine.inlineItems = readFeedItemList();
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
                                        switch(next()) {
                                            case 68:
                                                if (matchKey("Magazine", "isDummyMagazine", 3)) {
                                                    magazine.isNew2 = readBoolean();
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
                                        if (matchKeyPrefix("Magazine", "item", 2)) {
                                            switch(next()) {
                                                case 80:
                                                    if (matchKey("Magazine", "itemPrice", 5)) {
                                                        magazine.itemPrice = readString();
                                                    }
                                                    continue;
                                                case 115:
                                                    if (matchKey("Magazine", "items", 5)) {
                                                        magazine.items = readFeedItemList();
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
                                switch(next()) {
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
                                        switch(next()) {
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
                                switch(next()) {
                                    case 97:
                                        switch(next()) {
                                            case 103:
                                                // "mag" splits on its fourth character: 'a' into the
                                                // "magazine" prefix (count 4: m, a, g, a) and 'n'
                                                // into "magnetData".
                                                switch(next()) {
                                                    case 97:
                                                        if (matchKeyPrefix("Magazine", "magazine", 4)) {
                                                            // After "magazine", the ninth character is a capital
                                                            // C, D, I, T or V. 'C' needs further characters: 'a'
                                                            // then 'n' or 't' (count 11), or 'o' (count 10).
                                                            switch(next()) {
                                                                case 67:
                                                                    switch(next()) {
                                                                        case 97:
                                                                            switch(next()) {
                                                                                case 110:
                                                                                    if (matchKey("Magazine", "magazineCanChangeVisibility", 11)) {
                                                                                        magazine.isDirty = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                case 116:
                                                                                    if (matchKey("Magazine", "magazineCategory", 11)) {
                                                                                        magazine.sourceUrl2 = readString();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    skipUnknownKey("Magazine", "magazineCa");
                                                                                    continue;
                                                                            }
                                                                        case 111:
                                                                            if (matchKey("Magazine", "magazineCoverItemId", 10)) {
                                                                                magazine.remoteId = readString();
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
                                                                    if (matchKeyPrefix("Magazine", "magazineDate", 9)) {
                                                                        switch(next()) {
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
                                                                        magazine.magazineVisibility = readString();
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
                                switch(next()) {
                                    case 101:
                                        switch(next()) {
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
                                        switch(next()) {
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
                                if (matchKeyPrefix("Magazine", "original", 1)) {
                                    switch(next()) {
                                        case 34:
                                            if (keyEnds()) {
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
                                            switch(next()) {
                                                case 104:
                                                    switch(next()) {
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
                                switch(next()) {
                                    case 97:
                                        // After "pa", 'g' means "pageKey" and 'r' means
                                        // "partnerID". Both pass 3.
                                        switch(next()) {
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
                                        switch(next()) {
                                            case 114:
                                                // "portrait_" is checked from 3 (p, o, r). Then 'h'
                                                // or 'w' picks height or width, each with a count of
                                                // 10 and read with readInt.
                                                if (matchKeyPrefix("Magazine", "portrait_", 3)) {
                                                    switch(next()) {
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
                                                if (matchKeyPrefix("Magazine", "poste", 3)) {
                                                    switch(next()) {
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
                                        switch(next()) {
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
                                                switch(next()) {
                                                    case 102:
                                                        if (matchKeyPrefix("Magazine", "profile", 4)) {
                                                            // After "profile", a capital 'B' or 'S' picks the
                                                            // background image or the section link. Both pass 8.
                                                            switch(next()) {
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
                                                            magazine.prominence = readDecimal();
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
                                switch(next()) {
                                    case 101:
                                        switch(next()) {
                                            case 97:
                                                // "rea" splits on its fourth character: 'd' for
                                                // "readButtonCaption" and 's' for "reason". Both
                                                // pass 4.
                                                switch(next()) {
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
                                                    magazine.referredByItems = readFeedItemList();
                                                }
                                                continue;
                                            case 108:
                                                // "releaseDate" is read as a number with readLong
                                                // when the key ends there. "releaseDateString",
                                                // selected by 'S' with a count of 12, is read as
                                                // text.
                                                if (matchKeyPrefix("Magazine", "releaseDate", 3)) {
                                                    switch(next()) {
                                                        case 34:
                                                            if (keyEnds()) {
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
                                                if (matchKeyPrefix("Magazine", "remote", 3)) {
                                                    // After "remote", a capital 'S' leads to
                                                    // "remoteServiceItemID" and a lowercase 'i' to the
                                                    // all-lowercase "remoteid". Both pass 7.
                                                    switch(next()) {
                                                        case 83:
                                                            if (matchKey("Magazine", "remoteServiceItemID", 7)) {
                                                                magazine.remoteServiceItemId = readString();
                                                            }
                                                            continue;
                                                        case 105:
                                                            if (matchKey("Magazine", "remoteid", 7)) {
                                                                magazine.remoteIdAlt = readString();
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
                                        if (matchKeyPrefix("Magazine", "rss", 2)) {
                                            switch(next()) {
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
                                switch(next()) {
                                    case 99:
                                        if (matchKey("Magazine", "score", 2)) {
                                            magazine.score = readInt();
                                        }
                                        continue;
                                    case 101:
                                        switch(next()) {
                                            case 99:
                                                // "section" is reached from "sec" (count 3). A quote
                                                // selects the section object itself. 'I' enters the
                                                // "sectionID" prefix (count 8), which ends at a
                                                // quote or continues with 'T' into "sectionIDType"
                                                // (count 10). 'L' and 'T' go directly to their keys.
                                                if (matchKeyPrefix("Magazine", "section", 3)) {
                                                    switch(next()) {
                                                        case 34:
                                                            if (keyEnds()) {
                                                                magazine.section = readSection();
                                                            }
                                                            continue;
                                                        case 73:
                                                            if (matchKeyPrefix("Magazine", "sectionID", 8)) {
                                                                switch(next()) {
                                                                    case 34:
                                                                        if (keyEnds()) {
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
                                                    magazine.service = readString();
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
                                        switch(next()) {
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
                                                if (matchKeyPrefix("Magazine", "source", 3)) {
                                                    switch(next()) {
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
                                        if (matchKeyPrefix("Magazine", "sponsored", 2)) {
                                            switch(next()) {
                                                case 34:
                                                    if (keyEnds()) {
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
                                        if (matchKeyPrefix("Magazine", "str", 2)) {
                                            switch(next()) {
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
                                switch(next()) {
                                    case 101:
                                        // "text" ends at a quote or continues with 'C' into
                                        // "textColor" (count 5).
                                        if (matchKeyPrefix("Magazine", "text", 2)) {
                                            switch(next()) {
                                                case 34:
                                                    if (keyEnds()) {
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
                                        switch(next()) {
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
                                        switch(next()) {
                                            case 112:
                                                // "topStory" is a boolean key and also the start of
                                                // "topStoryText" (count 9 = 8 + 'T').
                                                if (matchKeyPrefix("Magazine", "topStory", 3)) {
                                                    switch(next()) {
                                                        case 34:
                                                            if (keyEnds()) {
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
                                switch(next()) {
                                    case 110:
                                        // "unread" is checked from 2. A capital 'C' or 'R' picks
                                        // the count or the remote ID. Both pass 7.
                                        if (matchKeyPrefix("Magazine", "unread", 2)) {
                                            switch(next()) {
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
                                        if (matchKeyPrefix("Magazine", "url", 2)) {
                                            switch(next()) {
                                                case 34:
                                                    if (keyEnds()) {
                                                        magazine.url = readString();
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
                                        if (matchKeyPrefix("Magazine", "user", 2)) {
                                            switch(next()) {
                                                case 34:
                                                    if (keyEnds()) {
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
                                switch(next()) {
                                    case 101:
                                        if (matchKey("Magazine", "version", 2)) {
                                            magazine.versionName = readString();
                                        }
                                        continue;
                                    case 105:
                                        switch(next()) {
                                            case 97:
                                                // All three characters of "via" are consumed by the
                                                // switches, so no prefix check is needed. A quote
                                                // selects "via", read as a feed item. 'S' selects
                                                // "viaService", with a count of 4.
                                                switch(next()) {
                                                    case 34:
                                                        if (keyEnds()) {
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
                                                if (matchKeyPrefix("Magazine", "video", 3)) {
                                                    switch(next()) {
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
                                                            switch(next()) {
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
                                if (matchKeyPrefix("Magazine", "wants", 1)) {
                                    switch(next()) {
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
                    // 125 is '}'. It is consumed with next() before returning, so the reader is
                    // left past the end of this object.
                    case 125:
                        next();
                        return magazine;
                    // Any other character at member level goes to skipChar(), and the loop carries
                    // on looking for a key or the closing brace.
                    default:
                        skipChar();
                        break;
                }
            }
        } else {
            // Reached only when beginObject() returns false. Callers must handle a null magazine.
            return null;
        }
    }
}
