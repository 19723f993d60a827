/*
 * Builds the short text lines shown with social items: lists of source names capped by count or
 * length, and summaries of like, comment, share and repost totals. Name lists take each item's
 * primary source name, turn newlines into spaces, and drop duplicates in first-seen order. They
 * then keep adding names until the byline first passes 70 characters and count the rest as others.
 * Activity summaries add totals from an item and its sub-items into an insertion-ordered map keyed
 * by singular/plural format pairs. They then format each total with the form its number needs.
 */
package flipboard.gui;

import android.content.Context;

import flipboard.app.R;
import flipboard.model.CommentaryItem;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SocialProvenanceFormatter {
    protected Context context;
    /**
     * Localized tail appended in place of a name once the distinct-name count passes 4.
     */
    private String moreText;

    public SocialProvenanceFormatter(Context context) {
        this.context = context;
        this.moreText = context.getResources().getString(R.string.cover_stories_provenance_and_more);
    }

    /**
     * Appends one item's source name to a newline-separated list, using existingNames to skip
     * blank and repeated names. The first name gets no leading newline, and the second through
     * fourth each get one. From the fifth distinct name on, a newline and the more text are
     * appended instead of the name, and true is returned. Every other case returns false.
     */
    public final boolean appendSourceName(FeedItem item, StringBuilder result, Set<String> existingNames) {
        String sourceName = getSourceName(item);
        // Set.add returns false for a name already present, so a duplicate leaves the result
        // untouched.
        if (FlipUtil.isBlank(sourceName) || !existingNames.add(sourceName)) {
            return false;
        }
        // Example: new names A, B, C give "A", newline, "B", newline, "C". A fifth new name adds a
        // newline and the more text.
        int size = existingNames.size();
        if (size > 4) {
            result.append('\n').append(this.moreText);
            return true;
        }
        if (size > 1) {
            result.append('\n');
        }
        result.append(sourceName);
        return false;
    }

    /**
     * Returns an empty string for null or empty input; otherwise it works like buildAuthorSummary.
     */
    public final String buildFeaturingText(List<FeedItem> items) {
        if (items == null || items.size() == 0) {
            return "";
        }
        // Null names are skipped and duplicates dropped, keeping first-seen order.
        List<String> allNames = new ArrayList<>();
        for (FeedItem item : items) {
            String sourceName = getSourceName(item);
            if (sourceName != null && !allNames.contains(sourceName)) {
                allNames.add(sourceName);
            }
        }
        // The shown prefix grows one name at a time and stops right after the byline first passes
        // 70 characters. The name that crossed the limit is still kept.
        List<String> names = new ArrayList<>();
        for (String str : allNames) {
            names.add(str);
            if (buildByline(names, allNames.size()).length() > 70) {
                break;
            }
        }
        // The byline is rebuilt for the final prefix; names left out are counted as others.
        return buildByline(names, allNames.size());
    }

    /**
     * Same collection and trimming as buildFeaturingText, without its guard. A null list throws
     * NullPointerException, and an empty list gives an empty string through buildByline.
     */
    public final String buildAuthorSummary(List<FeedItem> items) {
        List<String> allNames = new ArrayList<>();
        for (FeedItem item : items) {
            String sourceName = getSourceName(item);
            if (sourceName != null && !allNames.contains(sourceName)) {
                allNames.add(sourceName);
            }
        }
        List<String> names = new ArrayList<>();
        for (String str : allNames) {
            names.add(str);
            if (buildByline(names, allNames.size()).length() > 70) {
                break;
            }
        }
        return buildByline(names, allNames.size());
    }

    /**
     * Null items and items with no source name give null. Newlines become spaces so that each name
     * stays on one line in a byline.
     */
    private static String getSourceName(FeedItem item) {
        String sourceName = null;
        if (item != null) {
            sourceName = item.getPrimaryItem().getSourceName();
            if (sourceName != null) {
                sourceName = sourceName.replace('\n', ' ');
            }
        }
        return sourceName;
    }

    /**
     * Picks a format from how many names are shown (size) and how many are left over (count minus
     * size). With names A, B, C: one name and none left uses the singular format with A. All three
     * shown joins "A, B" and passes C as the last name. Two of three shown passes "A, B" and 1 to
     * the one-other format. Two of five passes "A, B" and 3 to the others format. A count below
     * size gives an empty string.
     */
    private String buildByline(List<String> names, int count) {
        String string;
        int size = names.size();
        int moreCount = count - size;
        if (size == 0) {
            string = "";
        } else if (size == 1 && moreCount == 0) {
            string = StringUtil.format(this.context.getString(R.string.featuring_inline_by_x_singular_format), names.get(0));
        } else if (moreCount == 0) {
            // Takes the last name out of a copy of the given list to place it after "and". The
            // caller's list is left as it is.
            List<String> head = new ArrayList<>(names);
            String last = head.remove(head.size() - 1);
            string = StringUtil.format(this.context.getString(R.string.featuring_inline_by_x_and_x_fortmat), joinNames(head, this.context.getString(R.string.comma) + this.context.getString(R.string.white_space_single)), last);
        } else if (moreCount == 1) {
            string = StringUtil.format(this.context.getString(R.string.featuring_inline_by_x_and_n_other_person_format), joinNames(names, this.context.getString(R.string.comma) + this.context.getString(R.string.white_space_single)), Integer.valueOf(1));
        } else if (moreCount > 0) {
            string = StringUtil.format(this.context.getString(R.string.featuring_inline_by_x_and_n_others_format), joinNames(names, this.context.getString(R.string.comma) + this.context.getString(R.string.white_space_single)), Integer.valueOf(moreCount));
        } else {
            string = "";
        }
        return string;
    }

    /**
     * Puts the separator only between items: [A, B, C] with ", " gives "A, B, C", one item gives
     * just that item, and an empty list gives an empty string.
     */
    private static String joinNames(List<String> list, String separator) {
        if (list.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Adds count to the running total for key. Null keys and non-positive counts are ignored,
     * which is how a phrase with no format is dropped.
     */
    private static void addCount(HashMap<String, Integer> counts, String key, int count) {
        if (key != null && count > 0) {
            Integer old = counts.get(key);
            counts.put(key, old != null ? old + count : count);
        }
    }

    /**
     * Turns one commentary's like, comment, share and repost counts into map entries. Each key is
     * a slash-separated singular/plural pair of format strings, so equal phrases from several
     * items add up under one key. The config's twitterId chooses the like wording, and a trusted
     * config drops likes. Share and repost entries are added only when both of their forms exist.
     */
    private static void addActivityCounts(Context context, HashMap<String, Integer> counts, String service, CommentaryItem commentary) {
        String stringBuilder;
        SocialAccount config = FlipboardManager.instance.getServiceConfig(service);
        if (commentary.likeCount > 0) {
            if (config.isTrusted) {
                stringBuilder = null;
            } else if (config.twitterId == null) {
                stringBuilder = StringUtil.format("%s/%s", context.getResources().getString(R.string.liked_this_inline_n_person_format), context.getResources().getString(R.string.liked_this_inline_n_people_format));
            } else if (config.twitterId.equals("favorite")) {
                stringBuilder = StringUtil.format("%s/%s", context.getResources().getString(R.string.favorited_this_inline_n_person_format), context.getResources().getString(R.string.favorited_this_inline_n_people_format));
            } else if (config.twitterId.equals("plusOne")) {
                stringBuilder = StringUtil.format("%s/%s", context.getResources().getString(R.string.plus_oned_this_inline_n_people_format), context.getResources().getString(R.string.plus_oned_this_inline_n_people_format));
            } else {
                stringBuilder = StringUtil.format("%s/%s", context.getResources().getString(R.string.liked_this_inline_n_person_format), context.getResources().getString(R.string.liked_this_inline_n_people_format));
            }
            addCount(counts, stringBuilder, commentary.likeCount);
        }
        if (commentary.commentCount > 0) {
            addCount(counts, StringUtil.format("%s/%s", context.getResources().getString(R.string.comment_single_inline_format), context.getResources().getString(R.string.comments_multiple_inline_format)), commentary.commentCount);
        }
        if (commentary.shareCount > 0) {
            String likesForms = config.getResolvedIconUrl();
            String pluralForm = config.getResolvedLargeIconUrl();
            if (likesForms != null && pluralForm != null) {
                // Built as "%d <singular>/%d <plural>", the same slash-separated shape as the
                // resource-based keys.
                stringBuilder = "%d " + likesForms + "/%d " + pluralForm;
            } else {
                stringBuilder = null;
            }
            addCount(counts, stringBuilder, commentary.shareCount);
        }
        if (commentary.repostCount > 0) {
            // The repost forms are localized strings looked up through the config's gaTrackingId
            // and facebookAppId values; a null result for either skips reposts.
            String likesForms = FlipboardManager.instance.localizeString(config.gaTrackingId);
            String pluralForm = FlipboardManager.instance.localizeString(config.facebookAppId);
            if (likesForms == null || pluralForm == null) {
                stringBuilder = null;
            } else {
                stringBuilder = "%d " + likesForms + "/%d " + pluralForm;
            }
            addCount(counts, stringBuilder, commentary.repostCount);
        }
    }

    /**
     * Sums counts across the item and its sub-items, then renders one phrase per key, joined by
     * the tags separator. Items with null state add nothing, and no counts at all gives an empty
     * string.
     */
    public static String buildActivitySummary(Context context, FeedItem item) {
        // LinkedHashMap keeps first-insertion order, so phrases follow the item and then its
        // sub-items. Casting to HashMap works because LinkedHashMap extends it.
        Map<String, Integer> aggregate = new LinkedHashMap();
        if (item.state != null) {
            addActivityCounts(context, (HashMap) aggregate, item.serviceId, item.state);
        }
        if (item.subItems != null) {
            for (FeedItem subItem : item.subItems) {
                if (subItem.state != null) {
                    addActivityCounts(context, (HashMap) aggregate, subItem.serviceId, subItem.state);
                }
            }
        }
        if (aggregate.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Integer> count : aggregate.entrySet()) {
            if (result.length() > 0) {
                result.append(context.getString(R.string.list_tags_separator));
            }
            String key = count.getKey();
            int cnt = count.getValue().intValue();
            // 47 is the code of '/'. The text before the first slash is the singular format and
            // the text after it the plural. Example: key "%d like/%d likes" with cnt 3 formats "%d
            // likes" into "3 likes".
            int sep = key.indexOf(47);
            if (sep >= 0) {
                result.append(StringUtil.format(cnt == 1 ? key.substring(0, sep) : key.substring(sep + 1), Integer.valueOf(cnt)));
            } else {
                // A key with no slash is logged and produces no phrase.
                FlipboardManager.serviceLog.warn("invalid activity counts key format: %s", new Object[]{key});
            }
        }
        return result.toString();
    }

    /**
     * The +1 header is used only when twitterId is exactly "plusOne"; null or any other value
     * gives the likes header.
     */
    public static String getLikesHeader(Context context, SocialAccount config) {
        if (config.twitterId == null || !config.twitterId.equals("plusOne")) {
            return context.getResources().getString(R.string.social_likes_header);
        }
        return context.getResources().getString(R.string.social_plusone_header);
    }

    /**
     * Favorite, star and plusOne each get their own action label; null or any other twitterId
     * falls back to like.
     */
    public static String getActionLabel(Context context, SocialAccount config) {
        if (config.twitterId == null) {
            return context.getString(R.string.social_action_like);
        }
        if (config.twitterId.equals("favorite")) {
            return context.getString(R.string.social_action_favorite);
        }
        if (config.twitterId.equals("star")) {
            return context.getString(R.string.social_action_star);
        }
        if (config.twitterId.equals("plusOne")) {
            return context.getString(R.string.social_action_plusone);
        }
        return context.getString(R.string.social_action_like);
    }
}
