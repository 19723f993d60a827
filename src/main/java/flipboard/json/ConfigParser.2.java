package flipboard.json;

import flipboard.model.AppVersionInfo;
import flipboard.model.CategoryItem;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.ConditionalSection;
import flipboard.model.ConditionalSectionConditions;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigContentGuide;
import flipboard.model.ConfigEdition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads JSON model objects by matching keys character by character.
 */
public final class ConfigParser extends JsonReader {

    /**
     * Reads one CommentaryItem object. Returns null when startObject() reports no object at the
     * current position. Fields whose keys never appear keep the defaults of a new CommentaryItem.
     */
    public final CommentaryItem readCommentaryItem() throws IOException {
        if (startObject()) {
            CommentaryItem item = new CommentaryItem();
        Loop:
            while (true) {
                // After a value is read, the loop looks at current again. So every read method
                // must leave current on the first character after its value.
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    // Commas are skipped just like whitespace, so separator placement between
                    // members is not checked here.
                    case ',':
                        next();
                        continue;
                    case '}':
                        // The closing brace is consumed before leaving, so the caller's loop
                        // starts on the character after this object.
                        next();
                        break Loop;
                    // Keys are routed one character at a time. Each switch turns on the first
                    // character where its sibling keys differ, and each leaf hands the rest of the
                    // key to matchKey before the value is read.
                    case '"':
                        switch (next()) {
                            case 'i':
                                switch (next()) {
                                    case 'd':
                                        // The last argument counts the key characters already
                                        // read, the current one included. After the opening quote,
                                        // next() read "i" and then "d", so the count is 2. Every
                                        // matchKey and matchPrefix call in this class follows this
                                        // count.
                                        if (matchKey("CommentaryResult$Item", "id", 2)) {
                                            // Assignments are unconditional, so a repeated key
                                            // overwrites the value stored by an earlier one.
                                            item.id = readString();
                                        }
                                        // Each branch must end in continue, which restarts the
                                        // while loop. A branch that ran off the end of its switch
                                        // would drop into the next case label.
                                        continue;
                                    case 'n':
                                        if (matchKey("CommentaryResult$Item", "inReplyToChain", 2)) {
                                            item.inReplyToChain = readFeedItems();
                                        }
                                        continue;
                                    case 't':
                                        if (matchKey("CommentaryResult$Item", "itemCount", 2)) {
                                            item.itemCount = readInt();
                                        }
                                        continue;
                                    default:
                                        // The second argument is the part of the key already
                                        // matched. It must agree with the case it sits in, here
                                        // just "i".
                                        skipUnknownKey("CommentaryResult$Item", "i");
                                        continue;
                                }
                            case 'l':
                                // Once the prefix "like" matches, next() reads its fifth
                                // character. That character splits "likeCount" (C) from
                                // "likesPageKey" (s), so both matchKey calls pass 5.
                                if (matchPrefix("CommentaryResult$Item", "like", 1)) {
                                    switch (next()) {
                                        case 'C':
                                            if (matchKey("CommentaryResult$Item", "likeCount", 5)) {
                                                item.likeCount = readInt();
                                            }
                                            continue;
                                        case 's':
                                            if (matchKey("CommentaryResult$Item", "likesPageKey", 5)) {
                                                item.likesPageKey = readString();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("CommentaryResult$Item", "like");
                                            continue;
                                    }
                                }
                                // Reached when the rest of "like" does not match. Nothing is
                                // assigned and the loop resumes at current.
                                continue;
                            case 's':
                                switch (next()) {
                                    case 'u':
                                        // "subscribersCount" and "share" differ at their second
                                        // character, u or h. The 2 covers the "s" and the "u".
                                        if (matchPrefix("CommentaryResult$Item", "subscribersCount", 2)) {
                                            switch (next()) {
                                                case 'l':
                                                    // The key must be spelled "subscribersCountl",
                                                    // ending in a lowercase "l", for a value to reach
                                                    // subscribersCountL. The 17 is the 16 characters of
                                                    // "subscribersCount" plus that "l".
                                                    if (matchKey("CommentaryResult$Item", "subscribersCountl", 17)) {
                                                        item.subscribersCountL = readInt();
                                                    }
                                                    continue;
                                                // A quote right after "subscribersCount" means the
                                                // key ends there, so endKey() finishes it instead of
                                                // matchKey(). This lets the shorter key share its
                                                // whole spelling with the longer
                                                // "subscribersCountl".
                                                case '"':
                                                    if (endKey()) {
                                                        item.subscribersCount = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item", "subscribersCount");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'h':
                                        if (matchPrefix("CommentaryResult$Item", "share", 2)) {
                                            switch (next()) {
                                                case 'C':
                                                    if (matchKey("CommentaryResult$Item", "shareCount", 6)) {
                                                        item.shareCount = readInt();
                                                    }
                                                    continue;
                                                case 'd':
                                                    // The key string is "sharedwithCount" with a
                                                    // lowercase "w", while the field is sharedWithCount.
                                                    // Renaming the field does not change which key is
                                                    // matched. The 6 is "share" plus the "d".
                                                    if (matchKey("CommentaryResult$Item", "sharedwithCount", 6)) {
                                                        item.sharedWithCount = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item", "share");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("CommentaryResult$Item", "s");
                                        continue;
                                }
                            case 'a':
                                // "allItems" is 8 characters, and next() then reads the ninth,
                                // which picks one of the five counters. So each matchKey below
                                // passes 9; for example, "allItemsFlipCount" reaches F as
                                // character 9.
                                if (matchPrefix("CommentaryResult$Item", "allItems", 1)) {
                                    switch (next()) {
                                        case 'F':
                                            if (matchKey("CommentaryResult$Item", "allItemsFlipCount", 9)) {
                                                item.allItemsFlipCount = readInt();
                                            }
                                            continue;
                                        case 'L':
                                            if (matchKey("CommentaryResult$Item", "allItemsLikeCount", 9)) {
                                                item.allItemsLikeCount = readInt();
                                            }
                                            continue;
                                        case 'C':
                                            if (matchKey("CommentaryResult$Item", "allItemsCommentCount", 9)) {
                                                item.allItemsCommentCount = readInt();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchKey("CommentaryResult$Item", "allItemsShareCount", 9)) {
                                                item.allItemsShareCount = readInt();
                                            }
                                            continue;
                                        case 'V':
                                            if (matchKey("CommentaryResult$Item", "allItemsViewCount", 9)) {
                                                item.allItemsViewCount = readInt();
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("CommentaryResult$Item", "allItems");
                                            continue;
                                    }
                                }
                                continue;
                            case 'c':
                                // The shared prefix is only "co". The third character splits
                                // "contributorCount" (n) from the "comment" keys (m), so
                                // contributorCount passes 3.
                                if (matchPrefix("CommentaryResult$Item", "co", 1)) {
                                    switch (next()) {
                                        case 'n':
                                            if (matchKey("CommentaryResult$Item", "contributorCount", 3)) {
                                                item.contributorCount = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            // "comment" is 7 characters, and the eighth splits
                                            // "commentsPageKey" (s), "commentCount" (C) and
                                            // "commentary" (a). Each therefore passes 8.
                                            if (matchPrefix("CommentaryResult$Item", "comment", 3)) {
                                                switch (next()) {
                                                    case 's':
                                                        if (matchKey("CommentaryResult$Item", "commentsPageKey", 8)) {
                                                            item.commentsPageKey = readString();
                                                        }
                                                        continue;
                                                    case 'C':
                                                        if (matchKey("CommentaryResult$Item", "commentCount", 8)) {
                                                            item.commentCount = readInt();
                                                        }
                                                        continue;
                                                    case 'a':
                                                        if (matchKey("CommentaryResult$Item", "commentary", 8)) {
                                                            // readCommentaryList returns null when startArray()
                                                            // reports no array, so commentary can end up null.
                                                            item.commentary = readCommentaryList();
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknownKey("CommentaryResult$Item", "comment");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknownKey("CommentaryResult$Item", "co");
                                            continue;
                                    }
                                }
                                continue;
                            case 'g':
                                if (matchKey("CommentaryResult$Item", "genericCount", 1)) {
                                    item.genericCount = readInt();
                                }
                                continue;
                            case 't':
                                if (matchKey("CommentaryResult$Item", "ttl", 1)) {
                                    item.ttl = readLong();
                                }
                                continue;
                            case 'm':
                                if (matchKey("CommentaryResult$Item", "metrics", 1)) {
                                    item.metrics = readStringList();
                                }
                                continue;
                            default:
                                skipUnknownKey("CommentaryResult$Item", "");
                                continue;
                        }
                    // Reached only when a member starts with something other than whitespace, a
                    // comma, '}' or a quote. The quote case never falls through to here, because
                    // every path inside it ends in continue.
                    default:
                        handleUnexpected();
                }
            }
            return item;
        }
        return null;
    }


    /**
     * Reads one commentary entry into a Comment. Returns null when startObject() reports no
     * object. Keys that match no branch go to skipUnknownKey and leave their fields at the new
     * Comment's defaults.
     */
    private Comment readCommentary() throws IOException {
        if (startObject()) {
            Comment comment = new Comment();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\t':
                    case ',':
                    case '\r':
                    case '\n':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':
                        switch (next()) {
                            case 'i':
                                if (matchKey("CommentaryResult$Item$Commentary", "id", 1)) {
                                    comment.id = readString();
                                }
                                continue;
                            case 'a':
                                if (matchPrefix("CommentaryResult$Item$Commentary", "author", 1)) {
                                    switch (next()) {
                                        case 'U':
                                            // "authorURL" and "authorUsername" share "authorU";
                                            // the eighth character, R or s, decides.
                                            switch (next()) {
                                                case 'R':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorURL", 8)) {
                                                        comment.authorURL = readString();
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorUsername", 8)) {
                                                        comment.authorUsername = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item$Commentary", "authorU");
                                                    continue;
                                            }
                                        case 'I':
                                            if (matchKey("CommentaryResult$Item$Commentary", "authorImage", 7)) {
                                                comment.authorImage = readImage();
                                            }
                                            continue;
                                        case 'D':
                                            // "authorDisplayName" and "authorDescription" share
                                            // "authorD"; the eighth character, i or e, decides.
                                            switch (next()) {
                                                case 'i':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorDisplayName", 8)) {
                                                        comment.authorDisplayName = readString();
                                                    }
                                                    continue;
                                                case 'e':
                                                    if (matchKey("CommentaryResult$Item$Commentary", "authorDescription", 8)) {
                                                        comment.authorDescription = readString();
                                                    }
                                                    continue;
                                                default:
                                                    skipUnknownKey("CommentaryResult$Item$Commentary", "authorD");
                                                    continue;
                                            }
                                        default:
                                            skipUnknownKey("CommentaryResult$Item$Commentary", "author");
                                            continue;
                                    }
                                }
                                continue;
                            case 'd':
                                if (matchKey("CommentaryResult$Item$Commentary", "dateCreated", 1)) {
                                    comment.dateCreated = readLong();
                                }
                                continue;
                            case 's':
                                // "sourceURL" splits from the "se" keys at the second character, o
                                // or e.
                                switch (next()) {
                                    case 'o':

                                        if (matchKey("CommentaryResult$Item$Commentary", "sourceURL", 2)) {
                                            comment.sourceURL = readString();
                                        }
                                        continue;
                                    case 'e':

                                        // "sectionLinks" and "service" share "se"; the third
                                        // character, c or r, decides, hence 3.
                                        switch (next()) {
                                            case 'c':
                                                if (matchKey("CommentaryResult$Item$Commentary", "sectionLinks", 3)) {
                                                    comment.sectionLinks = readSectionLinks();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchKey("CommentaryResult$Item$Commentary", "service", 3)) {
                                                    comment.service = readString();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("CommentaryResult$Item$Commentary", "se");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("CommentaryResult$Item$Commentary", "s");
                                        continue;
                                }
                            case 't':
                                switch (next()) {
                                    case 'y':
                                        if (matchKey("CommentaryResult$Item$Commentary", "type", 2)) {
                                            comment.type = readString();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchKey("CommentaryResult$Item$Commentary", "text", 2)) {
                                            comment.text = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("CommentaryResult$Item$Commentary", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchKey("CommentaryResult$Item$Commentary", "userid", 1)) {
                                    comment.userid = readString();
                                }
                                continue;
                            case 'c':
                                // "canDelete" splits from the "co" keys at the second character, a
                                // or o.
                                switch (next()) {
                                    case 'a':
                                        if (matchKey("CommentaryResult$Item$Commentary", "canDelete", 2)) {
                                            comment.canDelete = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        // "commentCount" and "connection" share "co"; the third
                                        // character, m or n, decides, hence 3.
                                        switch (next()) {
                                            case 'm':
                                                if (matchKey("CommentaryResult$Item$Commentary", "commentCount", 3)) {
                                                    comment.commentCount = readInt();
                                                }
                                                continue;
                                            case 'n':
                                                if (matchKey("CommentaryResult$Item$Commentary", "connection", 3)) {
                                                    comment.connection = readBoolean();
                                                }
                                                continue;
                                            default:
                                                skipUnknownKey("CommentaryResult$Item$Commentary", "co");
                                                continue;
                                        }
                                    default:
                                        skipUnknownKey("CommentaryResult$Item$Commentary", "c");
                                        continue;
                                }
                            default:
                                skipUnknownKey("CommentaryResult$Item$Commentary", "");
                                continue;
                        }
                    default:
                        handleUnexpected();
                }
            }
            return comment;
        }

        return null;
    }

    /**
     * Returns null when startArray() reports no array, and an empty list for "[]". Elements
     * starting with 'n' or '{' both go to readCommentary, which returns null whenever
     * startObject() reports no object. So the list may hold null entries.
     */
    public final List<Comment> readCommentaryList() throws java.io.IOException {
        if (startArray()) {
            List<Comment> list = new ArrayList();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case ']':
                        // The closing bracket is consumed, so the caller continues after the
                        // array.
                        next();
                        break Loop;
                    case 'n':
                        list.add(readCommentary());
                        continue;
                    case '{':
                        list.add(readCommentary());
                        continue;
                    default:
                        // Any other element start, such as a string or a number, goes to
                        // handleUnexpected().
                        handleUnexpected();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * section starts as null and is returned on both paths. So input that is not an object yields
     * null, as in the other readers.
     */
    private ConditionalSection readConditionalSection() throws IOException {
        ConditionalSection section = null;
        if (startObject()) {
            section = new ConditionalSection();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':
                        switch (next()) {
                            case 'i':
                                if (matchKey("ConditionalSection", "index", 1)) {
                                    section.index = readInt();
                                }
                                continue;
                            case 'c':
                                if (matchKey("ConditionalSection", "conditions", 1)) {
                                    ConditionalSectionConditions conditions;
                                    // The conditions object is parsed inline in its own loop,
                                    // labelled Loop2.
                                    if (startObject()) {
                                        conditions = new ConditionalSectionConditions();
                                    Loop2:
                                        while (true) {
                                            switch (current) {
                                                case ' ':
                                                case '\r':
                                                case '\n':
                                                case '\t':
                                                case ',':
                                                    next();
                                                    continue;
                                                case '}':
                                                    next();
                                                    // Breaking Loop2 ends only the conditions object,
                                                    // and the section loop goes on with its next member.
                                                    // Breaking Loop here would end the whole section
                                                    // early and leave the following members unread.
                                                    break Loop2;
                                                case '"':
                                                    switch (next()) {
                                                        case 'l':
                                                            // Keys inside the conditions object use the
                                                            // "ConditionalSection$Conditions" label, distinct
                                                            // from the "ConditionalSection" label outside it.
                                                            if (matchKey("ConditionalSection$Conditions", "locales", 1)) {
                                                                conditions.locales = readStringList();
                                                            }
                                                            continue;
                                                        case 'b':
                                                            if (matchKey("ConditionalSection$Conditions", "brands", 1)) {
                                                                conditions.brands = readStringList();
                                                            }
                                                            continue;
                                                        case 'm':
                                                            if (matchKey("ConditionalSection$Conditions", "manufacturers", 1)) {
                                                                conditions.manufacturers = readStringList();
                                                            }
                                                            continue;

                                                        case 'd':
                                                            if (matchKey("ConditionalSection$Conditions", "devices", 1)) {
                                                                conditions.devices = readStringList();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("ConditionalSection$Conditions", "");
                                                            continue;
                                                    }
                                                default:
                                                    handleUnexpected();
                                            }
                                        }
                                    } else {
                                        // When no object starts, conditions is stored as null.
                                        // That replaces anything an earlier "conditions" key in
                                        // the same section had set.
                                        conditions = null;
                                    }
                                    section.conditions = conditions;
                                }
                                continue;
                            case 's':
                                if (matchKey("ConditionalSection", "section", 1)) {
                                    section.section = readFirstRunSection();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConditionalSection", "");
                                continue;
                        }
                    default:
                        handleUnexpected();
                }
            }
            return section;
        }
        return section;
    }

    /**
     * Same rules as readCommentaryList: null when no array starts, an empty list for "[]", and
     * possibly null entries from readConditionalSection.
     */
    private List<ConditionalSection> readConditionalSectionList() throws IOException {
        if (startArray()) {
            List<ConditionalSection> list = new ArrayList();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case ']':
                        next();
                        break Loop;
                    case 'n':
                        list.add(readConditionalSection());
                        continue;
                    case '{':
                        list.add(readConditionalSection());
                        continue;
                    default:
                        handleUnexpected();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Reads one ConfigBrick. Returns null when startObject() reports no object.
     */
    private ConfigBrick readConfigBrick() throws IOException {
        if (startObject()) {
            ConfigBrick brick = new ConfigBrick();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':
                        switch (next()) {
                            case 'h':
                                if (matchKey("ConfigBrick", "height", 1)) {
                                    brick.height = readInt();
                                }
                                continue;
                            case 'i':
                                if (matchKey("ConfigBrick", "imageURL", 1)) {
                                    brick.imageURL = readString();
                                }
                                continue;
                            case 'w':
                                if (matchKey("ConfigBrick", "width", 1)) {
                                    brick.width = readInt();
                                }
                                continue;
                            case 'p':
                                if (matchKey("ConfigBrick", "perRow", 1)) {
                                    brick.perRow = readInt();
                                }
                                continue;
                            case 's':
                                // "section" and the "show" keys differ at the second character, e
                                // or h.
                                switch (next()) {
                                    case 'e':
                                        if (matchKey("ConfigBrick", "section", 2)) {
                                            brick.section = readSection();
                                        }
                                        continue;
                                    case 'h':
                                        // "show" is 4 characters, and the fifth picks T or A, so
                                        // "showTitle" passes 5. "showAuthor" and "showAddButton"
                                        // also share "showA", so they need the sixth character, u
                                        // or d, and pass 6.
                                        if (matchPrefix("ConfigBrick", "show", 2)) {
                                            switch (next()) {
                                                case 'T':
                                                    if (matchKey("ConfigBrick", "showTitle", 5)) {
                                                        brick.showTitle = readBoolean();
                                                    }
                                                    continue;
                                                case 'A':

                                                    switch (next()) {
                                                        case 'u':
                                                            if (matchKey("ConfigBrick", "showAuthor", 6)) {
                                                                brick.showAuthor = readBoolean();
                                                            }
                                                            continue;
                                                        case 'd':
                                                            if (matchKey("ConfigBrick", "showAddButton", 6)) {
                                                                brick.showAddButton = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            skipUnknownKey("ConfigBrick", "showA");
                                                            continue;
                                                    }

                                                default:
                                                    skipUnknownKey("ConfigBrick", "show");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigBrick", "s");
                                        continue;
                                }
                            default:
                                skipUnknownKey("ConfigBrick", "");
                                continue;
                        }


                    default:
                        handleUnexpected();
                }
            }
            return brick;
        }
        return null;
    }

    /**
     * guide stays null when no object starts. The single return after the if gives the same null
     * result as the other readers.
     */
    public final ConfigContentGuide readConfigContentGuide() throws IOException {
        ConfigContentGuide guide = null;
        if (startObject()) {
            guide = new ConfigContentGuide();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':
                        switch (next()) {
                            case 's':
                                if (matchKey("ConfigContentGuide", "sections", 1)) {
                                    guide.sections = readConfigFolders();
                                }
                                continue;
                            case 'e':
                                if (matchKey("ConfigContentGuide", "editions", 1)) {
                                    List<ConfigEdition> list;
                                    // The editions array is parsed inline, with the same outcomes
                                    // as the list readers: null when no array starts, an empty
                                    // list for "[]", and possibly null entries from
                                    // readConfigEdition.
                                    if (startArray()) {
                                        list = new ArrayList();
                                    Loop2:
                                        while (true) {
                                            switch (current) {
                                                case ' ':
                                                case '\r':
                                                case '\n':
                                                case '\t':
                                                case ',':
                                                    next();
                                                    continue;
                                                case ']':
                                                    next();
                                                    // Breaking Loop2 ends only the editions array, and
                                                    // the guide loop continues with its next member.
                                                    break Loop2;
                                                case 'n':
                                                    list.add(readConfigEdition());
                                                    continue;
                                                case '{':
                                                    list.add(readConfigEdition());
                                                    continue;
                                                default:
                                                    handleUnexpected();
                                            }
                                        }
                                    } else {
                                        list = null;
                                    }
                                    // Stored even when null, so a later "editions" key that is not
                                    // an array clears an earlier list.
                                    guide.editions = list;
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigContentGuide", "");
                                continue;
                        }
                    default:
                        handleUnexpected();
                }
            }
        }
        return guide;
    }

    /**
     * Reads one ConfigEdition. Returns null when startObject() reports no object.
     */
    private ConfigEdition readConfigEdition() throws IOException {
        if (startObject()) {
            ConfigEdition edition = new ConfigEdition();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':
                        switch (next()) {
                            case 'd':
                                if (matchKey("ConfigEdition", "displayName", 1)) {
                                    edition.displayName = readString();
                                }
                                continue;
                            case 'l':
                                // "locale" and "language" share "l"; the second character, o or a,
                                // decides, hence 2.
                                switch (next()) {
                                    case 'o':
                                        if (matchKey("ConfigEdition", "locale", 2)) {
                                            edition.locale = readString();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchKey("ConfigEdition", "language", 2)) {
                                            edition.language = readString();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigEdition", "l");
                                        continue;
                                }
                            case 'c':
                                if (matchKey("ConfigEdition", "currentEdition", 1)) {
                                    edition.currentEdition = readBoolean();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigEdition", "");
                                continue;
                        }
                    default:
                        handleUnexpected();
                }
            }
            return edition;
        }
        return null;
    }

    /**
     * Builds an AppVersionInfo from an object labelled "ConfigFirstLaunch". Its keys start with an
     * uppercase letter, and the switch is case-sensitive. A lowercase "sectionsToChooseFrom"
     * therefore goes to skipUnknownKey and leaves the field unset.
     */
    public final AppVersionInfo readConfigFirstLaunch() throws IOException {
        if (startObject()) {
            AppVersionInfo config = new AppVersionInfo();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':
                        switch (next()) {
                            case 'S':
                                if (matchKey("ConfigFirstLaunch", "SectionsToChooseFrom", 1)) {
                                    config.sectionsToChooseFrom = readFirstRunSections();
                                }
                                continue;
                            case 'D':
                                if (matchKey("ConfigFirstLaunch", "DefaultSections", 1)) {
                                    config.defaultSections = readFirstRunSections();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigFirstLaunch", "");
                                continue;
                        }
                    default:
                        handleUnexpected();
                }
            }
            return config;
        }
        return null;
    }

    /**
     * Reads one folder into a CategoryItem. Returns null when startObject() reports no object.
     */
    private CategoryItem readConfigFolder() throws IOException {
        if (startObject()) {
            CategoryItem folder = new CategoryItem();
        Loop:
            while (true) {
                switch (current) {
                    case ' ':
                    case '\r':
                    case '\n':
                    case '\t':
                    case ',':
                        next();
                        continue;
                    case '}':
                        next();
                        break Loop;
                    case '"':

                        switch (next()) {
                            case 't':
                                if (matchKey("ConfigFolder", "title", 1)) {
                                    folder.title = readString();
                                }
                                continue;
                            case 'd':
                                if (matchKey("ConfigFolder", "description", 1)) {
                                    folder.description = readString();
                                }
                                continue;
                            case 'l':
                                if (matchKey("ConfigFolder", "language", 1)) {
                                    folder.language = readString();
                                }
                                continue;
                            case 'm':
                                if (matchKey("ConfigFolder", "minVersion", 1)) {
                                    folder.minVersion = readInt();
                                }
                                continue;
                            case 'c':
                                if (matchKey("ConfigFolder", "categoryTitle", 1)) {
                                    folder.categoryTitle = readString();
                                }
                                continue;
                            case 'i':
                                // "icon" and "isFavicon" split at the second character, c or s,
                                // hence 2.
                                switch (next()) {
                                    case 'c':
                                        if (matchKey("ConfigFolder", "icon", 2)) {
                                            folder.icon = readString();
                                        }
                                        continue;
                                    case 's':
                                        if (matchKey("ConfigFolder", "isFavicon", 2)) {
                                            folder.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigFolder", "i");
                                        continue;
                                }
                            case 'g':
                                if (matchKey("ConfigFolder", "groupid", 1)) {
                                    folder.groupid = readString();
                                }
                                continue;
                            case 's':

                                // "showInline" and "sections" split at the second character, h or
                                // e, hence 2.
                                switch (next()) {
                                    case 'h':
                                        if (matchKey("ConfigFolder", "showInline", 2)) {

                                            folder.showInline = readBoolean();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchKey("ConfigFolder", "sections", 2)) {
                                            folder.sections = readSections();
                                        }
                                        continue;
                                    default:
                                        skipUnknownKey("ConfigFolder", "s");
                                        continue;
                                }
                            case 'r':
                                if (matchKey("ConfigFolder", "remoteid", 1)) {
                                    folder.remoteid = readString();
                                }
                                continue;
                            default:
                                skipUnknownKey("ConfigFolder", "");
                                continue;
                        }
                    default:
                        handleUnexpected();
                }
            }
            return folder;
        }
        return null;
    }
}
