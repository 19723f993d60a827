package flipboard.json;
import flipboard.model.AdButtonInfo;
import flipboard.model.AdHotSpot;
import flipboard.model.Author;
import flipboard.model.Brick;
import flipboard.model.CategoryItem;
import flipboard.model.ColorScheme;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.Condition;
import flipboard.model.ConditionalSection;
import flipboard.model.ConditionalSectionConditions;
import flipboard.model.CoachMark;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigEdition;
import flipboard.model.ConfigPopularSearchCategory;
import flipboard.model.ItemPage;
import flipboard.io.NetworkLogEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes model objects as JSON; a field is only written when it differs from its default value.
 */
public final class JsonWriter extends JsonWriter2 {

    /**
     * Writes one log entry as a JSON object, or the null literal for a null entry. An entry whose
     * fields are all zero, null or false comes out as "{}".
     */
    private void writeNetworkLogEntry(NetworkLogEntry networkLogEntry) throws IOException {
        // Counts the fields already written to this object and is passed to writeKey with each
        // key. Every method below uses the same counter rule.
        int i = 0;
        if (networkLogEntry == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (networkLogEntry.startTime != 0) {
            // The first field passes 0 directly, because no field can precede it.
            writeKey(0, "startTimeUTC");
            write(networkLogEntry.startTime);
            // Set rather than incremented: this is the first field, so the count can only become 1
            // here.
            i = 1;
        }
        if (networkLogEntry.url != null) {
            writeKey(i, "url");
            write(networkLogEntry.url);
            i++;
        }
        if (networkLogEntry.requestTime != 0) {
            writeKey(i, "timeTakenMillis");
            write(networkLogEntry.requestTime);
            i++;
        }
        if (networkLogEntry.statusCode != 0) {
            writeKey(i, "statusCode");
            write(networkLogEntry.statusCode);
            i++;
        }
        if (networkLogEntry.responseTime != 0) {
            writeKey(i, "postBodySizeBytes");
            write(networkLogEntry.responseTime);
            i++;
        }
        if (networkLogEntry.method != null) {
            writeKey(i, "flJobId");
            write(networkLogEntry.method);
            i++;
        }
        if (networkLogEntry.contentType != null) {
            writeKey(i, "httpMethod");
            write(networkLogEntry.contentType);
            i++;
        }
        // Only true is written. False is left out, the same as for every other field at its
        // default.
        if (networkLogEntry.finished) {
            writeKey(i, "finished");
            write(networkLogEntry.finished);
            i++;
        }
        if (networkLogEntry.bytesRead != null) {
            writeKey(i, "responseSizeBytes");
            // Goes through String.valueOf straight to the underlying writer, so the text is not
            // quoted. That text must already be a valid JSON value.
            writer.write(String.valueOf(networkLogEntry.bytesRead));
            i++;
        }
        if (networkLogEntry.response != null) {
            writeKey(i, "response");
            // Last field: the counter is not bumped because no key follows.
            write(networkLogEntry.response);
        }
        write('}');
    }

    /**
     * Writes the entries as a JSON array. A null list gives the null literal, an empty list gives
     * "[]", and a null element gives the null literal in its slot. A comma precedes every element
     * but the first, so three entries give "[a,b,c]".
     */
    private void writeRequestLogs(List<NetworkLogEntry> list) throws IOException {
        int i = 0;
        if (list == null) {
            write(nullLiteral);
            return;
        }
        write('[');
        for (NetworkLogEntry item : list) {
            if (i > 0) {
                write(',');
            }
            writeNetworkLogEntry(item);
            i++;
        }
        write(']');
    }

    /**
     * Fields are written only when non-null or non-zero. Each hot spot is written through
     * writeHotSpot in list order.
     */
    private void writeItemPage(ItemPage itemPage) throws IOException {
        int i = 0;
        if (itemPage == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (itemPage.cursor != null) {
            writeKey(0, "url");
            write(itemPage.cursor);
            i = 1;
        }
        if (itemPage.page != 0) {
            writeKey(i, "height");
            write(itemPage.page);
            i++;
        }
        if (itemPage.pageSize != 0) {
            writeKey(i, "width");
            write(itemPage.pageSize);
            i++;
        }
        if (itemPage.total != 0) {
            writeKey(i, "safe_zone");
            write(itemPage.total);
            i++;
        }
        if (itemPage.items != null) {
            writeKey(i, "hot_spots");
            List<AdHotSpot> hotSpots = itemPage.items;
            if (hotSpots == null) {
                write(nullLiteral);
            } else {
                write('[');
                int index = 0;
                // A null hot spot in the list is written as the null literal by writeHotSpot, so
                // the array keeps one slot per element.
                for (AdHotSpot hotSpot : hotSpots) {
                    if (index > 0) {
                        write(',');
                    }
                    writeHotSpot(hotSpot);
                    index++;
                }
                write(']');
            }
        }
        write('}');
    }

    /**
     * Writes one button object. The last field does not bump the counter since nothing follows it.
     */
    private void writeActionButton(ColorScheme colorScheme) throws IOException {
        int i = 0;
        if (colorScheme == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (colorScheme.title != null) {
            writeKey(0, "click_url");
            write(colorScheme.title);
            i = 1;
        }
        if (colorScheme.subtitle != null) {
            writeKey(i, "click_value");
            write(colorScheme.subtitle);
            i++;
        }
        if (colorScheme.textColor != null) {
            writeKey(i, "color");
            write(colorScheme.textColor);
            i++;
        }
        if (colorScheme.accentColor != null) {
            writeKey(i, "icon_url");
            write(colorScheme.accentColor);
            i++;
        }
        if (colorScheme.imageUrl != null) {
            writeKey(i, "text");
            write(colorScheme.imageUrl);
        }
        write('}');
    }

    /**
     * With only two fields, a boolean stands in for the counter. The second key gets 1 only when
     * the buttons key was written before it.
     */
    private void writeAdButtonInfo(AdButtonInfo adButtonInfo) throws IOException {
        boolean hasPrevious = false;
        if (adButtonInfo == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (adButtonInfo.buttons != null) {
            writeKey(0, "buttons");
            List<ColorScheme> list = adButtonInfo.buttons;
            int i = 0;
            if (list == null) {
                write(nullLiteral);
            } else {
                write('[');
                // Each button goes through writeActionButton, so a null button becomes the null
                // literal inside the array.
                for (ColorScheme button : list) {
                    if (i > 0) {
                        write(',');
                    }
                    writeActionButton(button);
                    i++;
                }
                write(']');
            }
            hasPrevious = true;
        }
        // False is the default and is left out, so an object with no buttons and no flag comes out
        // as "{}".
        if (adButtonInfo.disableGradient) {
            writeKey(hasPrevious ? 1 : 0, "disable_gradient");
            write(adButtonInfo.disableGradient);
        }
        write('}');
    }

    /**
     * Zero coordinates and sizes are left out. A hot spot at x = 0, y = 0 therefore has no x or y
     * keys at all.
     */
    private void writeHotSpot(AdHotSpot adHotSpot) throws IOException {
        int i = 0;
        if (adHotSpot == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (adHotSpot.id != null) {
            writeKey(0, "id");
            write(adHotSpot.id);
            i = 1;
        }
        if (adHotSpot.x != 0) {
            writeKey(i, "x");
            write(adHotSpot.x);
            i++;
        }
        if (adHotSpot.y != 0) {
            writeKey(i, "y");
            write(adHotSpot.y);
            i++;
        }
        if (adHotSpot.width != 0) {
            writeKey(i, "width");
            write(adHotSpot.width);
            i++;
        }
        if (adHotSpot.height != 0) {
            writeKey(i, "height");
            write(adHotSpot.height);
            i++;
        }
        if (adHotSpot.clickUrl != null) {
            writeKey(i, "click_url");
            write(adHotSpot.clickUrl);
            i++;
        }
        if (adHotSpot.clickValue != null) {
            writeKey(i, "click_value");
            write(adHotSpot.clickValue);
        }
        write('}');
    }

    /**
     * Writes the author fields in a fixed order. Any null field is left out.
     */
    private void writeAuthorInfo(Author author) throws IOException {
        int i = 0;
        if (author == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (author.service != null) {
            writeKey(0, "service");
            write(author.service);
            i = 1;
        }
        if (author.authorUsername != null) {
            writeKey(i, "authorUsername");
            write(author.authorUsername);
            i++;
        }
        if (author.authorDisplayName != null) {
            writeKey(i, "authorDisplayName");
            write(author.authorDisplayName);
            i++;
        }
        if (author.authorURL != null) {
            writeKey(i, "authorURL");
            write(author.authorURL);
            i++;
        }
        if (author.userid != null) {
            writeKey(i, "userid");
            write(author.userid);
            i++;
        }
        if (author.authorDescription != null) {
            writeKey(i, "authorDescription");
            write(author.authorDescription);
            i++;
        }
        if (author.authorImage != null) {
            writeKey(i, "authorImage");
            write(author.authorImage);
        }
        write('}');
    }

    /**
     * The show* flags are written only when true. Keys appear in the order of these statements,
     * which differs from writeImageRow.
     */
    private void writeImageGrid(Brick brick) throws IOException {
        int i = 0;
        if (brick == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (brick.imageURL != null) {
            writeKey(0, "imageURL");
            write(brick.imageURL);
            i = 1;
        }
        if (brick.width != 0) {
            writeKey(i, "width");
            write(brick.width);
            i++;
        }
        if (brick.height != 0) {
            writeKey(i, "height");
            write(brick.height);
            i++;
        }
        if (brick.perRow != 0) {
            writeKey(i, "perRow");
            write(brick.perRow);
            i++;
        }
        if (brick.showAddButton) {
            writeKey(i, "showAddButton");
            write(brick.showAddButton);
            i++;
        }
        if (brick.showAuthor) {
            writeKey(i, "showAuthor");
            write(brick.showAuthor);
            i++;
        }
        if (brick.showTitle) {
            writeKey(i, "showTitle");
            write(brick.showTitle);
        }
        write('}');
    }

    /**
     * Writes the counters and paging keys. Every zero count and null reference is left out, so an
     * item with only an id gives a single-key object.
     */
    private void writeItemStats(CommentaryItem commentaryItem) throws IOException {
        int i = 0;
        if (commentaryItem == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (commentaryItem.id != null) {
            writeKey(0, "id");
            write(commentaryItem.id);
            i = 1;
        }
        if (commentaryItem.commentCount != 0) {
            writeKey(i, "commentCount");
            write(commentaryItem.commentCount);
            i++;
        }
        if (commentaryItem.likeCount != 0) {
            writeKey(i, "likeCount");
            write(commentaryItem.likeCount);
            i++;
        }
        if (commentaryItem.shareCount != 0) {
            writeKey(i, "shareCount");
            write(commentaryItem.shareCount);
            i++;
        }
        if (commentaryItem.sharedwithCount != 0) {
            writeKey(i, "sharedwithCount");
            write(commentaryItem.sharedwithCount);
            i++;
        }
        if (commentaryItem.genericCount != 0) {
            writeKey(i, "genericCount");
            write(commentaryItem.genericCount);
            i++;
        }
        // An empty comment list is still written, as "[]". Only null leaves the key out.
        if (commentaryItem.commentary != null) {
            writeKey(i, "commentary");
            List<Comment> comments = commentaryItem.commentary;
            if (comments == null) {
                write(nullLiteral);
            } else {
                write('[');
                int index = 0;
                // A null comment in the list becomes the null literal via writeComment.
                for (Comment comment : comments) {
                    if (index > 0) {
                        write(',');
                    }
                    writeComment(comment);
                    index++;
                }
                write(']');
            }
            // The counter is bumped after the whole array, so the next key sees the array as one
            // field.
            i++;
        }
        if (commentaryItem.inReplyToChain != null) {
            writeKey(i, "inReplyToChain");
            writeItemList(commentaryItem.inReplyToChain);
            i++;
        }
        if (commentaryItem.ttl != 0) {
            writeKey(i, "ttl");
            write(commentaryItem.ttl);
            i++;
        }
        if (commentaryItem.metrics != null) {
            writeKey(i, "metrics");
            writeList(commentaryItem.metrics);
            i++;
        }
        if (commentaryItem.itemCount != 0) {
            writeKey(i, "itemCount");
            write(commentaryItem.itemCount);
            i++;
        }
        if (commentaryItem.allItemsLikeCount != 0) {
            writeKey(i, "allItemsLikeCount");
            write(commentaryItem.allItemsLikeCount);
            i++;
        }
        if (commentaryItem.subscribersCountl != 0) {
            writeKey(i, "subscribersCountl");
            write(commentaryItem.subscribersCountl);
            i++;
        }
        if (commentaryItem.allItemsViewCount != 0) {
            writeKey(i, "allItemsViewCount");
            write(commentaryItem.allItemsViewCount);
            i++;
        }
        if (commentaryItem.allItemsFlipCount != 0) {
            writeKey(i, "allItemsFlipCount");
            write(commentaryItem.allItemsFlipCount);
            i++;
        }
        if (commentaryItem.allItemsCommentCount != 0) {
            writeKey(i, "allItemsCommentCount");
            write(commentaryItem.allItemsCommentCount);
            i++;
        }
        if (commentaryItem.allItemsShareCount != 0) {
            writeKey(i, "allItemsShareCount");
            write(commentaryItem.allItemsShareCount);
            i++;
        }
        if (commentaryItem.subscribersCount != 0) {
            writeKey(i, "subscribersCount");
            write(commentaryItem.subscribersCount);
            i++;
        }
        if (commentaryItem.contributorCount != 0) {
            writeKey(i, "contributorCount");
            write(commentaryItem.contributorCount);
            i++;
        }
        if (commentaryItem.likesPageKey != null) {
            writeKey(i, "likesPageKey");
            write(commentaryItem.likesPageKey);
            i++;
        }
        if (commentaryItem.commentsPageKey != null) {
            writeKey(i, "commentsPageKey");
            write(commentaryItem.commentsPageKey);
        }
        write('}');
    }

    /**
     * Writes one comment. Only true booleans, non-zero counts and non-null references appear.
     */
    private void writeComment(Comment comment) throws IOException {
        int i = 0;
        if (comment == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (comment.type != null) {
            writeKey(0, "type");
            write(comment.type);
            i = 1;
        }
        if (comment.service != null) {
            writeKey(i, "service");
            write(comment.service);
            i++;
        }
        if (comment.authorUsername != null) {
            writeKey(i, "authorUsername");
            write(comment.authorUsername);
            i++;
        }
        if (comment.authorDisplayName != null) {
            writeKey(i, "authorDisplayName");
            write(comment.authorDisplayName);
            i++;
        }
        if (comment.authorURL != null) {
            writeKey(i, "authorURL");
            write(comment.authorURL);
            i++;
        }
        if (comment.userid != null) {
            writeKey(i, "userid");
            write(comment.userid);
            i++;
        }
        if (comment.authorDescription != null) {
            writeKey(i, "authorDescription");
            write(comment.authorDescription);
            i++;
        }
        if (comment.authorImage != null) {
            writeKey(i, "authorImage");
            write(comment.authorImage);
            i++;
        }
        if (comment.id != null) {
            writeKey(i, "id");
            write(comment.id);
            i++;
        }
        if (comment.text != null) {
            writeKey(i, "text");
            write(comment.text);
            i++;
        }
        // Zero stands for "not set", so a dateCreated of exactly 0 is never written.
        if (comment.dateCreated != 0) {
            writeKey(i, "dateCreated");
            write(comment.dateCreated);
            i++;
        }
        if (comment.connection) {
            writeKey(i, "connection");
            write(comment.connection);
            i++;
        }
        if (comment.sourceURL != null) {
            writeKey(i, "sourceURL");
            write(comment.sourceURL);
            i++;
        }
        if (comment.commentCount != 0) {
            writeKey(i, "commentCount");
            write(comment.commentCount);
            i++;
        }
        if (comment.sectionLinks != null) {
            writeKey(i, "sectionLinks");
            writeLinkReferenceList(comment.sectionLinks);
            i++;
        }
        if (comment.canDelete) {
            writeKey(i, "canDelete");
            write(comment.canDelete);
        }
        write('}');
    }

    /**
     * Writes a section rule. Unlike most fields here, index uses -1 as its default.
     */
    private void writeSectionRule(ConditionalSection conditionalSection) throws IOException {
        int i = 0;
        if (conditionalSection == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (conditionalSection.conditions != null) {
            writeKey(0, "conditions");
            writeDeviceFilter(conditionalSection.conditions);
            i = 1;
        }
        // Index 0 is a real position and is written. Only -1 is left out, e.g. index 0 gives
        // "index":0 while -1 gives no key.
        if (conditionalSection.index != -1) {
            writeKey(i, "index");
            write(conditionalSection.index);
            i++;
        }
        if (conditionalSection.section != null) {
            writeKey(i, "section");
            write(conditionalSection.section);
        }
        write('}');
    }

    /**
     * Writes each filter list that is non-null. An empty list still appears as "[]".
     */
    private void writeDeviceFilter(ConditionalSectionConditions conditionalSectionConditions) throws IOException {
        int i = 0;
        if (conditionalSectionConditions == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (conditionalSectionConditions.devices != null) {
            writeKey(0, "devices");
            writeList(conditionalSectionConditions.devices);
            i = 1;
        }
        if (conditionalSectionConditions.locales != null) {
            writeKey(i, "locales");
            writeList(conditionalSectionConditions.locales);
            i++;
        }
        if (conditionalSectionConditions.manufacturers != null) {
            writeKey(i, "manufacturers");
            writeList(conditionalSectionConditions.manufacturers);
            i++;
        }
        if (conditionalSectionConditions.brands != null) {
            writeKey(i, "brands");
            writeList(conditionalSectionConditions.brands);
        }
        write('}');
    }

    /**
     * Same fields as writeImageGrid plus section. The show* keys appear in a different order here,
     * and key order follows these statements.
     */
    private void writeImageRow(ConfigBrick configBrick) throws IOException {
        int i = 0;
        if (configBrick == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (configBrick.imageURL != null) {
            writeKey(0, "imageURL");
            write(configBrick.imageURL);
            i = 1;
        }
        if (configBrick.width != 0) {
            writeKey(i, "width");
            write(configBrick.width);
            i++;
        }
        if (configBrick.height != 0) {
            writeKey(i, "height");
            write(configBrick.height);
            i++;
        }
        if (configBrick.perRow != 0) {
            writeKey(i, "perRow");
            write(configBrick.perRow);
            i++;
        }
        if (configBrick.showTitle) {
            writeKey(i, "showTitle");
            write(configBrick.showTitle);
            i++;
        }
        if (configBrick.showAuthor) {
            writeKey(i, "showAuthor");
            write(configBrick.showAuthor);
            i++;
        }
        if (configBrick.showAddButton) {
            writeKey(i, "showAddButton");
            write(configBrick.showAddButton);
            i++;
        }
        if (configBrick.section != null) {
            writeKey(i, "section");
            write(configBrick.section);
        }
        write('}');
    }

    /**
     * currentEdition is written only when true and is the last field, so it does not bump the
     * counter.
     */
    private void writeEditionInfo(ConfigEdition configEdition) throws IOException {
        int i = 0;
        if (configEdition == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (configEdition.displayName != null) {
            writeKey(0, "displayName");
            write(configEdition.displayName);
            i = 1;
        }
        if (configEdition.locale != null) {
            writeKey(i, "locale");
            write(configEdition.locale);
            i++;
        }
        if (configEdition.language != null) {
            writeKey(i, "language");
            write(configEdition.language);
            i++;
        }
        if (configEdition.currentEdition) {
            writeKey(i, "currentEdition");
            write(configEdition.currentEdition);
        }
        write('}');
    }

    /**
     * Writes a category entry. minVersion 0 is treated as unset and left out.
     */
    private void writeSectionInfo(CategoryItem categoryItem) throws IOException {
        int i = 0;
        if (categoryItem == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (categoryItem.title != null) {
            writeKey(0, "title");
            write(categoryItem.title);
            i = 1;
        }
        if (categoryItem.description != null) {
            writeKey(i, "description");
            write(categoryItem.description);
            i++;
        }
        if (categoryItem.icon != null) {
            writeKey(i, "icon");
            write(categoryItem.icon);
            i++;
        }
        if (categoryItem.isFavicon) {
            writeKey(i, "isFavicon");
            write(categoryItem.isFavicon);
            i++;
        }
        if (categoryItem.groupid != null) {
            writeKey(i, "groupid");
            write(categoryItem.groupid);
            i++;
        }
        if (categoryItem.minVersion != 0) {
            writeKey(i, "minVersion");
            write(categoryItem.minVersion);
            i++;
        }
        if (categoryItem.showInline) {
            writeKey(i, "showInline");
            write(categoryItem.showInline);
            i++;
        }
        if (categoryItem.sections != null) {
            writeKey(i, "sections");
            writeSectionList(categoryItem.sections);
            i++;
        }
        if (categoryItem.language != null) {
            writeKey(i, "language");
            write(categoryItem.language);
            i++;
        }
        if (categoryItem.remoteid != null) {
            writeKey(i, "remoteid");
            write(categoryItem.remoteid);
            i++;
        }
        if (categoryItem.categoryTitle != null) {
            writeKey(i, "categoryTitle");
            write(categoryItem.categoryTitle);
        }
        write('}');
    }

    /**
     * Writes one condition. Nested conditions go back through writeConditions, so this recurses
     * once per level of nesting.
     */
    private void writeCondition(Condition condition) throws IOException {
        int i = 0;
        if (condition == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (condition.type != null) {
            writeKey(0, "type");
            write(condition.type);
            i = 1;
        }
        if (condition.action != null) {
            writeKey(i, "action");
            write(condition.action);
            i++;
        }
        if (condition.comparison != null) {
            writeKey(i, "comparison");
            write(condition.comparison);
            i++;
        }
        // Exact comparison with 0.0. Since -0.0 == 0.0 in Java, a negative zero is also left out.
        if (condition.value != 0.0d) {
            writeKey(i, "value");
            write(condition.value);
            i++;
        }
        // The condition tree must not contain itself. A cycle would recurse until the stack runs
        // out.
        if (condition.conditions != null) {
            writeKey(i, "conditions");
            writeConditions(condition.conditions);
        }
        write('}');
    }

    /**
     * Writes conditions as an array. A null list gives the null literal, an empty list gives "[]",
     * and a null element gives the null literal.
     */
    private void writeConditions(List<Condition> list) throws IOException {
        int i = 0;
        if (list == null) {
            write(nullLiteral);
            return;
        }
        write('[');
        for (Condition condition : list) {
            if (i > 0) {
                write(',');
            }
            writeCondition(condition);
            i++;
        }
        write(']');
    }

    /**
     * Writes a coach mark, leaving out every field that equals the default compared here. Several
     * defaults are not zero, null or false, so a reader must fall back to the same constants for a
     * missing key.
     */
    private void writeCoachMark(CoachMark coachMark) throws IOException {
        int i = 0;
        if (coachMark == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (coachMark.type != null) {
            writeKey(0, "type");
            write(coachMark.type);
            i = 1;
        }
        // Written only when false. A missing key therefore has to mean enabled.
        if (!coachMark.enabled) {
            writeKey(i, "enabled");
            write(coachMark.enabled);
            i++;
        }
        // -1 means unset. Version 0 is a real value and is written.
        if (coachMark.minVersion != -1) {
            writeKey(i, "minVersion");
            write(coachMark.minVersion);
            i++;
        }
        if (coachMark.maxVersion != -1) {
            writeKey(i, "maxVersion");
            write(coachMark.maxVersion);
            i++;
        }
        if (coachMark.idioms != null) {
            writeKey(i, "idioms");
            writeList(coachMark.idioms);
            i++;
        }
        if (coachMark.languages != null) {
            writeKey(i, "languages");
            writeList(coachMark.languages);
            i++;
        }
        if (coachMark.locales != null) {
            writeKey(i, "locales");
            writeList(coachMark.locales);
            i++;
        }
        if (coachMark.inclusionConditions != null) {
            writeKey(i, "inclusionConditions");
            writeConditions(coachMark.inclusionConditions);
            i++;
        }
        if (coachMark.id != null) {
            writeKey(i, "id");
            write(coachMark.id);
            i++;
        }
        if (coachMark.modal) {
            writeKey(i, "modal");
            write(coachMark.modal);
            i++;
        }
        // Exact double comparisons: any non-zero delay, however small, is written.
        if (coachMark.presentationDelay != 0.0d) {
            writeKey(i, "presentationDelay");
            write(coachMark.presentationDelay);
            i++;
        }
        if (coachMark.postPresentationDelay != 0.0d) {
            writeKey(i, "postPresentationDelay");
            write(coachMark.postPresentationDelay);
            i++;
        }
        if (coachMark.ignoresGlobalCaps) {
            writeKey(i, "ignoresGlobalCaps");
            write(coachMark.ignoresGlobalCaps);
            i++;
        }
        if (coachMark.url != null) {
            writeKey(i, "url");
            write(coachMark.url);
            i++;
        }
        if (coachMark.titleKey != null) {
            writeKey(i, "titleKey");
            write(coachMark.titleKey);
            i++;
        }
        if (coachMark.subtitleKey != null) {
            writeKey(i, "subtitleKey");
            write(coachMark.subtitleKey);
            i++;
        }
        if (coachMark.actionTitleKey != null) {
            writeKey(i, "actionTitleKey");
            write(coachMark.actionTitleKey);
            i++;
        }
        if (coachMark.cancelTitleKey != null) {
            writeKey(i, "cancelTitleKey");
            write(coachMark.cancelTitleKey);
            i++;
        }
        // Left out only when exactly 8.0. Each constant below must match the value the model
        // starts with, or an unchanged field gets written on every save.
        if (coachMark.duration != 8.0d) {
            writeKey(i, "duration");
            write(coachMark.duration);
            i++;
        }
        // Exact double equality. A computed value such as 0.1 * 7, which is 0.7000000000000001, is
        // not equal to 0.7 and is written.
        if (coachMark.pulseOpacity != 0.7d) {
            writeKey(i, "pulseOpacity");
            write(coachMark.pulseOpacity);
            i++;
        }
        // Left out only when exactly 90.0.
        if (coachMark.pulseSize != 90.0d) {
            writeKey(i, "pulseSize");
            write(coachMark.pulseSize);
            i++;
        }
        // Left out only when exactly 40.0.
        if (coachMark.bubbleDistance != 40.0d) {
            writeKey(i, "bubbleDistance");
            write(coachMark.bubbleDistance);
            i++;
        }
        // Unlike the opacity above, this one defaults to 0.0.
        if (coachMark.backgroundOpacity != 0.0d) {
            writeKey(i, "backgroundOpacity");
            write(coachMark.backgroundOpacity);
            i++;
        }
        if (coachMark.hidePulse) {
            writeKey(i, "hidePulse");
            write(coachMark.hidePulse);
            i++;
        }
        if (coachMark.tag != null) {
            writeKey(i, "tag");
            write(coachMark.tag);
            i++;
        }
        if (coachMark.tags != null) {
            writeKey(i, "tags");
            writeList(coachMark.tags);
            i++;
        }
        if (coachMark.overlay != null) {
            writeKey(i, "overlay");
            write(coachMark.overlay);
            i++;
        }
        if (coachMark.conditions != null) {
            writeKey(i, "conditions");
            writeConditions(coachMark.conditions);
            i++;
        }
        // Like enabled, this is written only when false, so a missing key means touch starts
        // enabled.
        if (!coachMark.touchInitiallyEnabled) {
            writeKey(i, "touchInitiallyEnabled");
            write(coachMark.touchInitiallyEnabled);
            i++;
        }
        if (coachMark.actionTitle != null) {
            writeKey(i, "actionTitle");
            write(coachMark.actionTitle);
            i++;
        }
        if (coachMark.subtitle != null) {
            writeKey(i, "subtitle");
            write(coachMark.subtitle);
            i++;
        }
        if (coachMark.title != null) {
            writeKey(i, "title");
            write(coachMark.title);
        }
        write('}');
    }

    /**
     * Writes a title and an examples list. Either is left out when null.
     */
    private void writeExampleSet(ConfigPopularSearchCategory configPopularSearchCategory) throws IOException {
        int i = 0;
        if (configPopularSearchCategory == null) {
            write(nullLiteral);
            return;
        }
        write('{');
        if (configPopularSearchCategory.title != null) {
            writeKey(0, "title");
            write(configPopularSearchCategory.title);
            i = 1;
        }
        if (configPopularSearchCategory.examples != null) {
            writeKey(i, "examples");
            writeList(configPopularSearchCategory.examples);
        }
        write('}');
    }

    /**
     * Serializes request log entries into a fresh byte array. The list must not be null, because
     * size() is called before writeRequestLogs can write the null literal.
     */
    public static byte[] serializeList(List<NetworkLogEntry> list) throws IOException {
        // Starts the buffer at 600 bytes per entry, e.g. 10 entries give a 6000-byte buffer. The
        // buffer grows when the output is larger, and an empty list starts at 0 and yields "[]".
        ByteArrayOutputStream out = new ByteArrayOutputStream(list.size() * 600);
        new JsonWriter(out).writeRequestLogs(list);
        return out.toByteArray();
    }
}
