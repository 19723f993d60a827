/*
 * Shows one comment's thread: a header built from the opening comment's arguments, then the
 * replies, loaded a page at a time by the comment service. fetchComments starts a request only
 * when the footer is on and no request is running. onResult keeps only new items of type
 * "comment", stores the next page key and posts AddCommentsRunnable to add them and update the
 * footer. A signed-in user also gets a reply box whose send button posts a new comment, after
 * which the thread is fetched again.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.activities.ActivityFragment;
import flipboard.activities.GenericFragmentActivity;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CommentThreadFragment extends ActivityFragment implements Listener, CommentaryCallback {
    ConversationThreadAdapter adapter;
    GenericFragmentActivity activity;
    List<Comment> comments;
    ListView commentList;
    FlipLog commentVoteFlag;
    String feedItemId;
    private String magazineId;
    /**
     * Null before the first page and again once the service returns no further page key.
     */
    String nextPageToken;
    private final String title = "Comments";
    /**
     * Set while a fetch is running, so scrolling does not start a second request.
     */
    private boolean loading;
    EditText replyBox;
    /**
     * Set after a reply is posted, so the next batch of comments scrolls to the last one.
     */
    boolean scrollToBottom;
    Button sendButton;
    /**
     * Ids already added to the list; a fetch repeated after posting a reply adds only comments not
     * seen before.
     */
    private Set<String> seenCommentIds;
    final FlipboardManager service;

    public CommentThreadFragment() {
        this.commentVoteFlag = FlipLog.getLogger("magazine_conversation_thread_comment_creation");
        this.service = FlipboardManager.instance;
        this.loading = false;
        this.scrollToBottom = false;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        CommentaryResult commentaryResult = result;
        // The flag is cleared first, so the next fetch can start even when this result is empty.
        this.loading = false;
        // An empty result changes neither the page key nor the list.
        if (!commentaryResult.items.isEmpty()) {
            CommentaryItem commentaryItem = commentaryResult.items.get(0);
            if (commentaryItem != null) {
                List<Comment> flatCommentList = commentaryItem.comments;
                List<Comment> newComments = new ArrayList<>();
                boolean hasNewComments = false;
                for (Comment comment : flatCommentList) {
                    // Only items of type "comment" with unseen ids are kept; if ids a and b were
                    // seen and the page holds a, b and c, only c is added.
                    if (comment.type.equals("comment") && !this.seenCommentIds.contains(comment.id)) {
                        newComments.add(comment);
                        this.seenCommentIds.add(comment.id);
                        hasNewComments = true;
                    }
                }
                // Setting the key to null here turns the footer off in AddCommentsRunnable and
                // stops further fetches.
                this.nextPageToken = commentaryItem.commentsPageKey;
                // The list is changed on the main thread, because this callback may arrive on
                // another thread.
                FlipboardManager.instance.runOnMainThread(new AddCommentsRunnable(this, hasNewComments, newComments));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (GenericFragmentActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created before the adapter, which receives this list; a recreated view starts empty with
        // an empty seen-set and reloads from the first page.
        this.nextPageToken = null;
        this.comments = new ArrayList<>();
        this.seenCommentIds = new HashSet<>();
        // The arguments come from CommentListItemClickListener.
        this.feedItemId = getArguments().getString("feedItemId");
        this.magazineId = getArguments().getString("magazine_id");
        View view = inflater.inflate(R.layout.magazine_conversation_thread_detail_view, null);
        this.adapter = new ConversationThreadAdapter(this.activity, this.comments, this.magazineId);
        this.commentList = (ListView) view.findViewById(R.id.magazine_conversation_thread_comments_listview);
        this.commentList.setOnScrollListener(new CommentListScrollListener(this));
        ListView listView = this.commentList;
        View item = inflater.inflate(R.layout.magazine_conversation_thread_detail_header, null);
        FLLabelTextView titleView = (FLLabelTextView) item.findViewById(R.id.title);
        FLLabelTextView creationTimeView = (FLLabelTextView) item.findViewById(R.id.magazine_conversation_thread_creation_time);
        FLImageView avatarImage = (FLImageView) item.findViewById(R.id.avatar_image);
        FLTextView descriptionView = (FLTextView) item.findViewById(R.id.description);
        // The time string is parsed as seconds; a missing or non-numeric value makes Long.valueOf
        // throw.
        long creation_time_ms = Long.valueOf(getArguments().getString("magazine_conversation_thread_creation_time")) * 1000L;
        descriptionView.setText(getArguments().getString("magazine_conversation_thread_description"));
        titleView.setText(getArguments().getString("magazine_conversation_thread_creator_username"));
        creationTimeView.setText(FlipUtil.formatDateTime(this.activity, creation_time_ms));
        avatarImage.setImage(getArguments().getString("magazine_conversation_thread_creator_image_url"));
        Bundle associations = new Bundle();
        SocialHelper.linkifyText(descriptionView, getArguments().getString("magazine_conversation_thread_description"), null, associations);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(item);
        this.commentList.setAdapter(this.adapter);
        FLActionBar actionBar = this.activity.getFLActionBar();
        actionBar.overflowBelowSeparator = true;
        actionBar.setBasicSeparator(true, false);
        actionBar.removeMenuViews();
        SocialAccount flipboard = this.service.getServiceConfig("flipboard");
        ServiceAccount my = this.service.currentUser.getAccount(flipboard.name);
        // The reply footer is shown only when the user has a Flipboard account; otherwise it is
        // hidden and replyBox stays null.
        if (my != null) {
            FLImageView myAvatar = (FLImageView) view.findViewById(R.id.social_card_my_avatar);
            myAvatar.setTag(my);
            if (my == null || my.info.getPictureUrl() == null) {
                myAvatar.setBitmap(R.drawable.avatar_default);
            } else {
                myAvatar.setImage(my.info.getPictureUrl());
            }
            this.replyBox = (EditText) view.findViewById(R.id.social_card_reply_box);
            this.replyBox.setOnClickListener(new ReplyBoxClickListener(this));
            this.replyBox.setOnFocusChangeListener(new ReplyBoxFocusListener(this));
            this.replyBox.addTextChangedListener(new ReplyTextWatcher(this));
            this.sendButton = (Button) view.findViewById(R.id.social_card_send_button);
            this.sendButton.setOnClickListener(new SendButtonClickListener(this));
        } else {
            view.findViewById(R.id.social_card_response_footer).setVisibility(View.GONE);
        }
        ((FLTextView) this.activity.findViewById(R.id.generic_fragment_title)).setText(this.title);
        // fetchComments does nothing unless showFooter is set, so it must be set first.
        this.adapter.showFooter = true;
        fetchComments();
        return view;
    }

    final void fetchComments() {
        // Both conditions must hold: the footer means more pages may exist, and loading means a
        // request is already out.
        if (this.adapter.showFooter && !this.loading) {
            this.loading = true;
            List<String> feedItemIds = new ArrayList<>();
            feedItemIds.add(this.feedItemId);
            // A null token asks for the first page.
            this.service.getCurrentContext().fetchComments(this.service.currentUser, feedItemIds, this.nextPageToken, this);
        }
    }

    @Override
    public final void onChanged(ObservableModel m) {
    }

    @Override
    public final void onError(String message) {
        // Clearing loading lets a later scroll try the fetch again.
        this.loading = false;
        if (this.activity != null) {
            this.activity.getMessageView().showWithIcon(R.drawable.progress_fail, getResources().getString(R.string.magazine_conversation_fetch_comments_error));
        }
    }
}
