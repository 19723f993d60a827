/*
 * Shows the social activity of one feed item inside a scroll view: mention avatars, magazine
 * thumbnails, rows of liking and sharing authors with counted captions, conversations and single
 * comments. bind stores the section, account and item and registers as a listener on the item. It
 * then adds mentions and magazine thumbs and, when online, queues a fetch-refresh task and asks
 * FlipboardManager to load likes. onChanged queues a CommentaryRefreshTask for each model change.
 * refreshCommentary strips the tagged groups under social_card_middle, regroups the entries of the
 * item and its sub-items by header, and hands the result to CommentaryLoader. Avatar and
 * magazine-thumb clicks reach onClick, and the comment overflow menus lead to reportComment and
 * removeComment.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionBarAlignment;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.NetworkUtil;
import flipboard.model.Comment;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.Listener;
import flipboard.model.MutedAuthor;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.model.SyncRecord;
import flipboard.model.UserState;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.User;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every author avatar, comment avatar and magazine thumb it builds,
 * and as the model Listener that bind registers on the bound item.
 */
public class CommentaryList extends ScrollView implements View.OnClickListener, Listener {
    /**
     * Chosen once when the class loads: tablets get the bar layout and other devices the card
     * layout. Every commentary group inflated in this class uses it.
     */
    private static int layoutRes = FlipboardApplication.instance.isTablet ? R.layout.social_bar_commentary : R.layout.social_card_commentary;

    SocialAccount account;
    FeedItem item;
    /**
     * Set true in bind and onAttachedToWindow, and false in onDetachedFromWindow.
     */
    boolean attached;
    /**
     * The section the card is shown in. Its meta.remoteId is sent as originSectionIdentifier in
     * link and section-open bundles, and its feed id decides whether an author popover offers a
     * section button.
     */
    Section section;
    FlipboardActivity activity;
    /**
     * Loaded lazily on the first addCommentView call from the current user's synced settings, then
     * kept. While the settings hold no list it stays null, and the lookup is repeated on the next
     * call.
     */
    private List<MutedAuthor> mutedAuthors;

    /**
     * Builds one tappable magazine thumbnail sized by the flipped-in-magazine dimensions. The Item
     * itself becomes the view's tag, so onClick can open its feed.
     */
    static View createMagazineThumb(CommentaryList list, Item magazine) {
        MagazineThumbView thumbView = (MagazineThumbView) LayoutInflater.from(list.getContext())
                .inflate(R.layout.share_magazine_thumb, null);
        FLImageView thumb = (FLImageView) thumbView.findViewById(R.id.thumb);
        FLTextViewInterface title = (FLTextViewInterface) thumbView.findViewById(R.id.title);
        Resources resources = list.getContext().getResources();
        int width = resources.getDimensionPixelSize(R.dimen.social_card_flipped_in_magazine_width);
        int height = resources.getDimensionPixelSize(R.dimen.social_card_flipped_in_magazine_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
        // Inflating with a null parent can leave the view without layout params, so a fresh
        // RelativeLayout.LayoutParams is created in that case; otherwise the existing params are
        // resized.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        thumbView.setLayoutParams(layoutParams);
        // The margin goes on the same params object the view now holds, giving each thumb a right
        // gap equal to the avatar margin.
        layoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.social_card_avatar_margin), 0);
        // Picture, title and author are each optional; a missing one leaves the inflated default
        // in place.
        if (magazine.picture != null && magazine.picture.getBestUrl() != null) {
            thumb.setImage(magazine.picture.getBestUrl());
        }
        if (magazine.title != null) {
            title.setText(magazine.title);
        }
        if (magazine.author != null) {
            thumbView.setAuthor(magazine.author);
        }
        thumbView.setTag(magazine);
        thumbView.setOnClickListener(list);
        return thumbView;
    }

    /**
     * Rebuilds the commentary rows. Views tagged 0 (the comment group), 1 (avatar and magazine
     * rows) and 2 (the conversation group) are removed first; findViewWithTag returns one match at
     * a time, so each loop repeats until none is left. Mentions and magazine thumbs are added again
     * before the counted rows are posted, so they come first in the container.
     */
    static void refreshCommentary(CommentaryList list) {
        ViewGroup socialCardMiddle = (ViewGroup) list.findViewById(R.id.social_card_middle);
        while (true) {
            View view = socialCardMiddle.findViewWithTag(0);
            if (view == null) {
                break;
            }
            socialCardMiddle.removeView(view);
        }
        ViewGroup socialCardMiddleRows = (ViewGroup) list.findViewById(R.id.social_card_middle);
        while (true) {
            View view = socialCardMiddleRows.findViewWithTag(1);
            if (view == null) {
                break;
            }
            socialCardMiddleRows.removeView(view);
        }
        while (true) {
            View view = socialCardMiddle.findViewWithTag(2);
            if (view == null) {
                break;
            }
            socialCardMiddle.removeView(view);
        }
        list.addMagazineThumbs();
        list.addMentions();

        // The primary item always comes first, followed by any sub-items, so counts and entries
        // from all of them merge into one set of rows.
        List<FeedItem> feedItems = new ArrayList<>();
        feedItems.add(list.item);
        if (list.item.subItems != null) {
            feedItems.addAll(list.item.subItems);
        }
        User user = FlipboardManager.instance.currentUser;
        // header titles grouped by entry type, e.g. "like" or "share"
        Map<String, List<String>> headersByType = new HashMap<>();
        // Maps each header to the named authors shown as avatars; countsByHeader holds the total
        // used for that header's caption. A header seen again from another entry or sub-item keeps
        // adding to the same lists.
        Map<String, List<AuthorInfo>> authorsByHeader = new HashMap<>();
        List<Comment> comments = new ArrayList<>();
        List<FeedItem> conversations = new ArrayList<>();
        Map<String, Integer> countsByHeader = new HashMap<>();
        int commentCount = 0;
        for (FeedItem feedItem : feedItems) {
            flipboard.model.CommentaryItem commentary = feedItem.state;
            if (commentary != null) {
                // shareCount and likeCount start at the server totals and drop by one for every
                // entry that gets an avatar, so what remains is the number of people without a
                // named entry. Example: likeCount 5 with two named like entries leaves 3, which is
                // added to the header's count of 2 for a caption total of 5.
                int shareCount = commentary.shareCount;
                int likeCount = commentary.likeCount;
                // Comment totals are summed over the primary item and all sub-items; addComments
                // shows nothing when this sum is zero.
                commentCount = commentary.commentCount + commentCount;
                if (commentary.items != null) {
                    conversations.addAll(commentary.items);
                }
                // Takes the service of the first entry of any type, comments included. When the
                // item has no entries, the code below falls back to the item's own serviceId.
                SocialAccount firstService = null;
                for (Comment entry : commentary.comments != null ? commentary.comments : Collections.<Comment>emptyList()) {
                    SocialAccount service = FlipboardManager.instance.getServiceConfig(entry.service);
                    if (firstService == null) {
                        firstService = service;
                    }
                    // Comments are set aside for their own rows and never touch the share or like
                    // counts.
                    if (entry.type.equals("comment")) {
                        comments.add(entry);
                        continue;
                    }
                    // Only googlereader likes are checked against the user's accounts, using a
                    // service:userId key. A skipped like gets no avatar and does not lower
                    // likeCount, so it still counts in the remaining total.
                    if (entry.type.equals("like") && entry.service.equals("googlereader")) {
                        String entryService = entry.service;
                        String authorId = entry.userId;
                        // skip likes made by the current user's own accounts
                        if (user.accounts.get(entryService + ":" + authorId) != null) {
                            continue;
                        }
                    }
                    // Unknown entry types, and likes while the bound account hides them, leave
                    // header null. Such an entry is dropped without lowering any count.
                    String header = null;
                    if (entry.type.equals("like")) {
                        header = list.account.hideLikesInSocialCard ? null : SocialProvenanceFormatter.getLikesHeader(list.getContext(), service);
                    } else if (entry.type.equals("share")) {
                        header = service.getShareHeader();
                    } else if (entry.type.equals("sharedwith")) {
                        header = list.getResources().getString(R.string.social_sharedwith_header);
                    }
                    if (header != null) {
                        // The first entry under a header registers it in headersByType under that
                        // entry's type, in the order headers are first seen. For example, two
                        // services with different share headers give a share list of two headers.
                        if (!authorsByHeader.containsKey(header)) {
                            authorsByHeader.put(header, new ArrayList<AuthorInfo>());
                            countsByHeader.put(header, 0);
                            String type = entry.type;
                            List<String> headers = headersByType.get(type);
                            if (headers == null) {
                                headers = new ArrayList<>();
                                headersByType.put(type, headers);
                            }
                            headers.add(header);
                        }
                        authorsByHeader.get(header).add(new AuthorInfo(entry));
                        countsByHeader.put(header, countsByHeader.get(header) + 1);
                        if (entry.type.equals("like")) {
                            likeCount--;
                            continue;
                        }
                        // sharedwith entries get avatars but lower neither count.
                        shareCount = entry.type.equals("share") ? shareCount - 1 : shareCount;
                    }
                }
                if (firstService == null) {
                    firstService = FlipboardManager.instance.getServiceConfig(feedItem.serviceId);
                }
                // Leftover shares are counted under the first service's share header. If no entry
                // used that header, it gets a count here but no author list and no headersByType
                // entry.
                if (shareCount > 0) {
                    String header = firstService.getShareHeader();
                    if (!countsByHeader.containsKey(header)) {
                        countsByHeader.put(header, shareCount);
                    } else {
                        countsByHeader.put(header, countsByHeader.get(header) + shareCount);
                    }
                }
                // Leftover likes follow the same rule, but here the first service's own
                // hideLikesInSocialCard flag decides, not the bound account's flag.
                if (likeCount > 0 && !firstService.hideLikesInSocialCard) {
                    String header = SocialProvenanceFormatter.getLikesHeader(list.getContext(), firstService);
                    if (!countsByHeader.containsKey(header)) {
                        countsByHeader.put(header, likeCount);
                        continue;
                    }
                    countsByHeader.put(header, countsByHeader.get(header) + likeCount);
                }
            }
        }
        // Conversations and comments are sorted before being handed to CommentaryLoader through
        // FlipboardManager.runOnMainThread: on the main thread it adds the rows in the same turn as
        // the removal above, so two refreshes in a row (a loaded state and the item's change) cannot
        // both add theirs.
        Collections.sort(conversations, new NewestFirstComparator(list));
        Collections.sort(comments, new CommentaryOrderComparator(list));
        FlipboardManager.instance.runOnMainThread(new CommentaryLoader(list, headersByType, authorsByHeader, countsByHeader, comments, commentCount, conversations));
    }

    /**
     * Asks FlipboardManager to delete the comment from the bound item by the comment's itemId.
     */
    static void removeComment(CommentaryList list, CommentaryItem commentaryItem) {
        // The result of the removal is handled by CommentaryServiceListener.
        FlipboardManager.instance.removeComment(list.item, commentaryItem.itemId, new CommentaryServiceListener(list, commentaryItem));
    }

    /**
     * Sends the chosen reason through postComment for the bound section and item, then mutes the
     * comment's author for the current user.
     */
    static void reportComment(CommentaryList list, CommentaryItem commentaryItem, String reason) {
        FlipboardManager manager = FlipboardManager.instance;
        User user = manager.currentUser;
        manager.postComment(user, list.section, list.item, reason, new CommentaryFlagListener(list));
        MutedAuthor mutedAuthor = new MutedAuthor();
        mutedAuthor.authorId = commentaryItem.authorUsername;
        mutedAuthor.authorDisplayName = commentaryItem.authorName;
        mutedAuthor.serviceName = commentaryItem.service;
        // The author is muted right after the flag request is sent, without waiting for
        // CommentaryFlagListener. authorId takes authorUsername because addCommentView compares
        // authorUsername against MutedAuthor.authorId.
        user.muteAuthors(Collections.singletonList(mutedAuthor), (String) null);
    }

    /**
     * Package-level static entry that passes the same arguments on to the private instance
     * addAvatarRow.
     */
    static void addAvatarRow(CommentaryList list, String rowTitle, List<AuthorInfo> avatarInfos, int totalCount) {
        list.addAvatarRow(rowTitle, avatarInfos, totalCount);
    }

    /**
     * Each conversation goes into the group tagged 2 under the conversation header, in list order;
     * refreshCommentary passes them already sorted.
     */
    static void addConversations(CommentaryList list, List<FeedItem> conversations) {
        for (FeedItem conversation : conversations) {
            list.addCommentView(new CommentaryItem(conversation), 2, R.string.comments_view_header_conversation);
        }
    }

    /**
     * Rows are added only when the summed commentCount is positive. The type check keeps any
     * non-comment entry out of the tag 0 group.
     */
    static void addComments(CommentaryList list, List<Comment> comments, int commentCount) {
        if (commentCount > 0) {
            for (Comment comment : comments) {
                if ("comment".equals(comment.type)) {
                    list.addCommentView(new CommentaryItem(comment), 0, R.string.social_comments_header);
                }
            }
        }
    }

    public CommentaryList(Context context) {
        super(context);
    }

    public CommentaryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used for the offline toast in bind and for attaching the comment overflow and author popover
     * action bars.
     */
    public void setActivity(FlipboardActivity activity) {
        this.activity = activity;
    }

    private String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Fields are stored first, because addMentions and addMagazineThumbs read item and later
     * refreshes read account, section and item. Mentions and thumbs are added whether or not the
     * network is up.
     */
    public final void bind(Section section, SocialAccount account, FeedItem item) {
        this.account = account;
        this.item = item;
        this.section = section;
        this.attached = true;

        this.item.addListener(this);
        addMentions();
        addMagazineThumbs();

        View socialCardBusy = findViewById(R.id.social_card_middle_busy);
        // Offline, the busy indicator is hidden and no fetch is started, so only mentions and
        // magazine thumbs are built here.
        if (!NetworkUtil.instance.isConnected()) {
            FlipboardToast.showFailure(activity, getStringRes(R.string.network_not_available));
            socialCardBusy.setVisibility(GONE);
        } else {
            // Online, a refresh task is queued and likes are loaded for this single item; the load
            // listener receives the busy view.
            FlipboardManager.instance.postToMainThread(new CommentaryFetchRefreshTask(this));

            List<FeedItem> items = new ArrayList();
            items.add(item);
            FlipboardManager.instance.loadLikes(items, new CommentaryLoadListener(this, socialCardBusy));
        }

    }

    @Override
    public final void onChanged(ObservableModel model) {
        FlipboardManager.instance.postToMainThread(new CommentaryRefreshTask(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops listening on the item's primary item. A list that was never bound has no item and
        // skips this step.
        super.onDetachedFromWindow();
        attached = false;
        if (item != null) {
            item.getPrimaryItem().removeListener(this);
        }
    }

    /**
     * Adds one comment row unless its author is muted. tagId picks the group (0 for comments, 2
     * for conversations) and headerResId gives that group's title.
     */
    private void addCommentView(CommentaryItem commentaryItem, int tagId, int headerResId) {
        if (mutedAuthors == null) {
            UserState userState = FlipboardManager.instance.currentUser.userState;
            SyncRecord syncRecord = userState == null ? null : userState.data;
            if (syncRecord != null && syncRecord.settings != null) {
                if (syncRecord.settings.mutedAuthors != null) {
                    mutedAuthors = syncRecord.settings.mutedAuthors;
                }
            }
        }

        boolean authorIsMuted = false;
        // An author counts as muted when the comment's authorUsername equals any muted authorId.
        // Comments without a username are never treated as muted.
        if (mutedAuthors != null && commentaryItem.authorUsername != null) {
            for (MutedAuthor author : mutedAuthors) {
                if (commentaryItem.authorUsername.equals(author.authorId)) {
                    authorIsMuted = true;
                }
            }
        }

        if (!authorIsMuted) {
            String authorName = commentaryItem.authorName != null ? commentaryItem.authorName : null;
            String authorUrl = commentaryItem.authorImageUrl != null ? commentaryItem.authorImageUrl : null;
            String commentBody = commentaryItem.text != null ? commentaryItem.text : null;
            long timestampMillis = commentaryItem.timestampMillis;

            ViewGroup socialCardMiddle = (ViewGroup) findViewById(R.id.social_card_middle);

            // Each tagId group is created only once: the first comment inflates it with its header
            // and a hidden who text, and later comments with the same tag are appended. Example:
            // three comments produce one group tagged 0 holding three rows.
            View viewWithTag = socialCardMiddle.findViewWithTag(tagId);
            if (viewWithTag == null) {
                viewWithTag = inflate(getContext(), layoutRes, null);
                viewWithTag.setTag(tagId);

                FLTextViewInterface title = (FLTextViewInterface) viewWithTag.findViewById(R.id.social_card_commentary_title);
                title.setText(getResources().getString(headerResId));

                View who = viewWithTag.findViewById(R.id.social_card_commentary_who_text);
                who.setVisibility(GONE);

                socialCardMiddle.addView(viewWithTag);
            }

            View commentAndExtra = inflate(getContext(), R.layout.social_card_single_comment, null);
            FLImageView commentAuthorAvatar = (FLImageView) commentAndExtra.findViewById(R.id.social_card_comment_author_avatar);
            // A missing image URL falls back to the default avatar. The tag lets onClick open the
            // author popover for this comment.
            if (authorUrl != null) {
                commentAuthorAvatar.setImage(authorUrl);
            } else {
                commentAuthorAvatar.setBitmap(R.drawable.avatar_default);
            }

            commentAuthorAvatar.setTag(commentaryItem);
            commentAuthorAvatar.setOnClickListener(this);

            FLTextViewInterface commentAuthorText = (FLTextViewInterface) commentAndExtra.findViewById(R.id.social_card_comment_author_text);
            commentAuthorText.setText(authorName);

            // A null body becomes empty text, and long bodies are cut by FlipUtil.ellipsize at
            // 1500 characters before links from the attributions are applied.
            if (commentBody == null) {
                commentBody = "";
            }
            String trimText = FlipUtil.ellipsize(commentBody, 1500);
            // Links in the comment text carry this bundle, which names this card's section as
            // origin.
            Bundle bundle = new Bundle();
            bundle.putString("source", "sectionLink");
            bundle.putString("originSectionIdentifier", section.meta.remoteId);
            bundle.putString("linkType", "magazine");
            SocialHelper.linkifyText((TextView) commentAndExtra.findViewById(R.id.social_card_comment_text), trimText, commentaryItem.attributions, bundle);

            CharSequence timeAgoString = FlipUtil.formatTimeAgo(getContext(), timestampMillis);
            FLTextViewInterface timeAgo = (FLTextViewInterface) commentAndExtra.findViewById(R.id.social_card_comment_time_ago);
            timeAgo.setText(timeAgoString);

            // Comment groups show only their comments container; the avatar area is hidden.
            ViewGroup comments = (ViewGroup) viewWithTag.findViewById(R.id.social_card_comments_middle);
            View nonComments = viewWithTag.findViewById(R.id.social_card_non_comments_middle);
            nonComments.setVisibility(GONE);
            // Each row is tagged with the comment's itemId.
            commentAndExtra.setTag(commentaryItem.itemId);
            comments.addView(commentAndExtra);

            commentAndExtra.setLongClickable(true);

            ActionBarMenu menu = new ActionBarMenu(getContext());
            FLActionBar reportOverflow = (FLActionBar) commentAndExtra.findViewById(R.id.social_card_comment_report_overflow);
            reportOverflow.inflateHomeButton(false, false);
            reportOverflow.setSeparator(false, false);
            reportOverflow.setOverflowIcon(ActionBarAlignment.RIGHT);
            int space = getResources().getDimensionPixelSize(R.dimen.item_space);
            int miniSpace = getResources().getDimensionPixelSize(R.dimen.item_space_mini);
            reportOverflow.setOverflowPadding(space, miniSpace, space, space);
            reportOverflow.attach(activity, null);

            // The flag action is offered only for comments from the flipboard service (case
            // ignored) on items with a title, and never on the current user's own comments.
            boolean canBeReported = false;
            if (commentaryItem.service != null && commentaryItem.service.equalsIgnoreCase("flipboard") && item.title != null) {
                canBeReported = true;
            }
            if (canBeReported && !commentaryItem.sourceComment.userId.equals(FlipboardManager.instance.currentUser.uid)) {
                reportOverflow.setVisibility(VISIBLE);
                ActionMenuItem flagIt = menu.addResItem(R.string.flag_inappropriate);
                flagIt.clickListener = new ReportAuthorClickListener(this, commentaryItem, comments);
                flagIt.enabled = true;
                flagIt.setShowAsAction(0);
            }

            // A flagged comment also gets a remove action, so a row can show flag, remove, both or
            // neither. The overflow is set visible here only when at least one action is added.
            if (commentaryItem.flagged) {
                reportOverflow.setVisibility(VISIBLE);
                ActionMenuItem removeCommentItem = menu.addResItem(R.string.action_sheet_remove_comment);
                removeCommentItem.clickListener = new RemoveCommentClickListener(this, commentaryItem);
                removeCommentItem.enabled = true;
                removeCommentItem.setShowAsAction(0);
            }
            reportOverflow.setMenu(menu);
        }
    }

    /**
     * Collects the magazines the item appears in and does nothing in the China release. When any
     * are found, it creates a group tagged 1, which refreshCommentary removes, and posts
     * CommentaryAddTask with the items, the group's avatar area, the group and the container.
     */
    final void addMagazineThumbs() {
        if (!FlipboardManager.isChinaRelease) {
            FeedItem feedItem = this.item;
            List<Item> items;
            if (feedItem == null) {
                items = null;
            } else {
                items = new ArrayList<>();
                this.item = feedItem;
                if (feedItem.attributions != null) {
                    for (Item attribution : feedItem.attributions) {
                        if ("magazine".equals(attribution.type)) {
                            // The author field is set on the copy: the item's sourceType here, the
                            // source item's sourceType next, and the sharer's display name for
                            // section links.
                            Item magazine = attribution.copy();
                            magazine.author = feedItem.sourceType;
                            items.add(magazine);
                        }
                    }
                }
                if (feedItem.sourceItem != null && feedItem.sourceItem.attributions != null) {
                    for (Item attribution : feedItem.sourceItem.attributions) {
                        if ("magazine".equals(attribution.type)) {
                            Item magazine = attribution.copy();
                            magazine.author = feedItem.sourceItem.sourceType;
                            items.add(magazine);
                        }
                    }
                }
                // Magazine links from share entries stop per entry: once the list holds three
                // items, the rest of that entry's links are skipped, though the next share entry
                // can still add more. Example: two attribution magazines plus one link make three,
                // which ends that entry's loop.
                if (feedItem.state != null && feedItem.state.comments != null) {
                    for (Comment entry : feedItem.state.comments) {
                        if ("share".equals(entry.type) && entry.sectionLinks != null) {
                            for (Item sectionLink : entry.sectionLinks) {
                                if ("magazine".equals(sectionLink.type)) {
                                    Item magazine = sectionLink.copy();
                                    magazine.author = entry.authorDisplayName;
                                    items.add(magazine);
                                    if (items.size() < 3) {
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (items != null && items.size() > 0) {
                ViewGroup socialCardMiddle = (ViewGroup) findViewById(R.id.social_card_middle);

                View commentaryView = inflate(getContext(), layoutRes, null);
                ViewGroup nonComments = (ViewGroup) commentaryView.findViewById(R.id.social_card_non_comments_middle);
                commentaryView.setTag(1);

                FlipboardManager.instance.postToMainThread(new CommentaryAddTask(this, items, nonComments, commentaryView, socialCardMiddle));
            }
        }
    }

    final void addMentions() {
        // Mentions come from the parent item when there is one, so a sub-item shows its parent's
        // textLink attributions.
        FeedItem commentedItem = item.parentItem != null ? item.parentItem : item;
        if (commentedItem.attributions != null) {
            List<AuthorInfo> mentions = null;
            for (Item attribution : commentedItem.attributions) {
                if (attribution.type != null && attribution.type.equals("textLink")) {
                    if (mentions == null) {
                        mentions = new ArrayList();
                    }
                    mentions.add(new AuthorInfo(attribution));
                }
            }
            // The row total is the number of textLink attributions found; with none, no row is
            // added.
            if (mentions != null) {
                addAvatarRow(getStringRes(R.string.social_mentions_header), mentions, mentions.size());
            }
        }
    }

    /**
     * Builds a group of avatars with a caption. A totalCount of zero or less adds nothing.
     */
    private void addAvatarRow(String rowTitle, List<AuthorInfo> avatarInfos, int totalCount) {
        if (totalCount > 0) {
            String title = rowTitle != null ? FlipUtil.capitalize(rowTitle) : "";
            ViewGroup socialCardMiddle = (ViewGroup) findViewById(R.id.social_card_middle);
            View commentaryView = inflate(getContext(), layoutRes, null);

            ViewGroup nonComments = (ViewGroup) commentaryView.findViewById(R.id.social_card_non_comments_middle);
            String firstName = null;
            String secondName = null;
            int authorsFound = 0;
            Resources resources = getResources();
            int avatarSize = resources.getDimensionPixelSize(R.dimen.author_icon_size);
            // One params object is shared by all avatars in the row, giving each the author icon
            // size and a right margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarSize, avatarSize);
            int margin = resources.getDimensionPixelSize(R.dimen.social_card_avatar_margin);
            params.setMargins(0, 0, margin, 0);
            // Every info gets an avatar, but only named ones count toward authorsFound, and only
            // the first two names are kept for the caption.
            for (AuthorInfo info : avatarInfos) {
                String authorName = info.authorName != null ? info.authorName : null;
                String authorUrl = info.authorImageUrl != null ? info.authorImageUrl : null;

                FLImageView authorAvatar = (FLImageView) inflate(getContext(), R.layout.avatar_tile, null);
                authorAvatar.setLayoutParams(params);
                nonComments.addView(authorAvatar);
                if (authorUrl != null) {
                    authorAvatar.setImage(authorUrl);
                } else {
                    authorAvatar.setBitmap(R.drawable.avatar_default);
                }

                authorAvatar.setTag(info);
                authorAvatar.setOnClickListener(this);

                if (authorName != null) {
                    if (authorsFound == 0) {
                        firstName = authorName;
                    } else if (authorsFound == 1) {
                        secondName = authorName;
                    }
                    authorsFound += 1;
                }
            }

            // The group is attached only when at least one author has a name, so a row of nameless
            // authors is built but never added to the container.
            if (authorsFound > 0) {
                commentaryView.setTag(1);
                FLTextViewInterface textTitle = (FLTextViewInterface) commentaryView.findViewById(R.id.social_card_commentary_title);
                textTitle.setText(title);

                socialCardMiddle.addView(commentaryView);

                View comments = commentaryView.findViewById(R.id.social_card_comments_middle);
                comments.setVisibility(GONE);
                commentaryView.findViewById(R.id.social_card_non_comments_middle).setVisibility(VISIBLE);

                // Caption choice: total 1 with one name uses the one-person format, and total 2
                // with two names the two-person format. Any other total of 2 or more shows the
                // first name plus total minus one others: total 5 gives 4 and the plural format,
                // while total 2 with one name gives 1 and the singular. Total 1 with two names
                // leaves the caption null.
                String caption = null;
                if (totalCount == 1 && authorsFound == 1) {
                    caption = StringUtil.format(getStringRes(R.string.one_person_like_format), firstName);
                } else if (totalCount == 2 && authorsFound == 2) {
                    caption = StringUtil.format(getStringRes(R.string.two_person_like_format), firstName, secondName);
                } else if (totalCount >= 2) {
                    int remainingCount = totalCount - 1;
                    if (remainingCount == 1) {
                        caption = StringUtil.format(getStringRes(R.string.multiple_person_like_singular_format), firstName, remainingCount);
                    } else {
                        caption = StringUtil.format(getStringRes(R.string.multiple_person_like_plural_format), firstName, remainingCount);
                    }
                }

                FLTextViewInterface textWho = (FLTextViewInterface) commentaryView.findViewById(R.id.social_card_commentary_who_text);
                textWho.setText(caption);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!FlipboardManager.instance.isBusy() && !FlipboardManager.shouldShowPromotion()) {
            FLActionBar actionBarView = null;
            boolean hasProfile = false;
            if (view instanceof FLImageView && view.getTag() instanceof CommentaryAuthorBase) {
                final CommentaryAuthorBase tag = (CommentaryAuthorBase) view.getTag();

                // The config of the author's service supplies the provider icon, the sharing flag
                // and the handle format.
                SocialAccount serviceConfig = FlipboardManager.instance.getServiceConfig(tag.service);

                final PopoverWindow popover = new PopoverWindow(view);
                popover.setOffset(getResources().getColor(R.color.lightgray_background), getResources().getColor(R.color.background_light));

                int width = getResources().getDimensionPixelSize(R.dimen.popover_arrow_base);
                int height = getResources().getDimensionPixelSize(R.dimen.popover_arrow_height);
                popover.setSize(width, height);

                View contentContainer = popover.contentRoot;

                FLImageView image = (FLImageView) contentContainer.findViewById(R.id.popover_author_icon);
                if (tag.authorImageUrl != null) {
                    image.setImage(tag.authorImageUrl);
                } else {
                    image.setBitmap(R.drawable.avatar_default);
                }

                if (serviceConfig.titleFallbackC != null) {
                    FLImageView providerIcon = (FLImageView) contentContainer.findViewById(R.id.popover_service_icon);
                    providerIcon.setImage(serviceConfig.titleFallbackC);
                }

                if (tag.authorName != null) {
                    FLTextViewInterface nameText = (FLTextViewInterface) contentContainer.findViewById(R.id.popover_author_name);
                    nameText.setText(tag.authorName);
                }

                View sectionButton = contentContainer.findViewById(R.id.popover_author_button);
                // The section button and disclosure arrow are enabled only when the author's
                // attribution differs from the current section's feed id.
                if (tag.authorAttribution != null) {
                    if (tag.authorAttribution.differsFrom(section.getFeedId())) {
                        contentContainer.findViewById(R.id.popover_author_disclosure_arrow).setVisibility(VISIBLE);
                        sectionButton.setOnClickListener(new CommentaryShareClickListener(this, sectionButton, popover, tag));
                        hasProfile = true;
                    }
                }

                // The handle is shown only for services that allow sharing. A leading @ is
                // stripped before formatting, so @abc becomes abc.
                if (tag.authorUsername != null && serviceConfig.allowSharing) {
                    String username = tag.authorUsername;
                    if (username.startsWith("@")) {
                        username = username.substring(1);
                    }

                    String caption = StringUtil.format(serviceConfig.getHandleFormat(), username);
                    FLTextViewInterface handle = (FLTextViewInterface) contentContainer.findViewById(R.id.popover_author_handle);
                    handle.setText(caption);
                }
                // With authorExtra, the quote text is shown and the view-comments control hidden;
                // without it, the text button is hidden instead.
                if (tag.authorExtra != null) {
                    FLTextViewInterface quote = (FLTextViewInterface) contentContainer.findViewById(R.id.popover_text);
                    quote.setText(tag.authorExtra);
                    contentContainer.findViewById(R.id.popover_view_comments).setVisibility(GONE);
                } else {
                    contentContainer.findViewById(R.id.popover_text_button).setVisibility(GONE);
                }
                // The profile action bar is set up only when the attribution has a feedKey; its
                // menu holds a single view-profile item.
                if (tag.authorAttribution != null && tag.authorAttribution.feedKey != null) {
                    actionBarView = (FLActionBar) contentContainer.findViewById(R.id.action_bar);
                    actionBarView.inflateHomeButton(false, false);
                    actionBarView.setSeparator(false, false);
                    actionBarView.removeOverflowButton();

                    actionBarView.attach(activity, null);

                    ActionBarMenu menu = new ActionBarMenu(getContext());
                    ActionMenuItem menuItem = menu.addResItemWithId(0, 5, 0, R.string.view_user_profile)
                            .setIconRes(R.drawable.profile_button);
                    menuItem.clickListener = new CommentaryMenuItemClickListener(this, tag, popover);
                    menuItem.enabled = true;
                    menuItem.setShowAsAction(2);
                    actionBarView.setMenu(menu);
                }
                popover.show();
                // The section hint and the action bar's button tracking both run after show().
                if (hasProfile) {
                    HintManager.instance.showHintForTag(sectionButton, "nanoPopoverViewSection");
                }
                if (actionBarView != null) {
                    actionBarView.trackButtons();
                }
            } else if (view instanceof MagazineThumbView && view.getTag() != null) {
                Item item = (Item) view.getTag();
                // Thumbnails without a feedKey do nothing. The user's own section is reused when
                // one exists; otherwise a new Section is built from the item.
                if (item.feedKey != null) {
                    Section feedSection = FlipboardManager.instance.currentUser.findSectionById(item.feedKey);
                    if (feedSection == null) {
                        feedSection = new Section(item);
                    }
                    // The bundle marks the open as coming from the author popover, with this
                    // card's section as origin.
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "authorPopover");
                    bundle.putString("originSectionIdentifier", section.meta.remoteId);
                    SocialHelper.openSection(feedSection, getContext(), bundle);
                }
            }
        }
    }
}
