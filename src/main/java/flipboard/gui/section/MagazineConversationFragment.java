package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.activities.ActivityFragment;
import flipboard.activities.GenericFragmentActivity;
import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the main screen for magazine conversations
 */
public final class MagazineConversationFragment extends ActivityFragment implements Listener, CommentaryCallback {
    /**
     * Fixed title text; onCreateView writes it into the activity's shared title view, not into
     * this fragment's layout.
     */
    private final String title = "Conversations";
    CommentListAdapter adapter;
    GenericFragmentActivity activity;
    String feedItemId;
    String paginationToken;
    ListView listView;
    List<Comment> items;
    /**
     * Ids of comments already added to items. Overlapping pages are filtered against it, so a
     * comment is never listed twice. onCreateView creates it anew.
     */
    private Set<String> loadedIds;
    /**
     * Tells if we're currently loading a page.
     * Used to make sure we don't accidentally load multiple pages.
     */
    private boolean loading = false;

    public MagazineConversationFragment() {

    }

    @Override
    public final void onResult(CommentaryResult result) {
        final CommentaryResult nextPage = result;
        loading = false;
        if (!nextPage.items.isEmpty()) {
            // the data is fetched as a list, but we're looking at only one conversation
            // so only pick out the first item

            final CommentaryItem conversation = nextPage.items.get(0);
            if (conversation != null) {
                List<Comment> comments = conversation.comments;
                // keep only entries that are comments and that we haven't rendered yet
                List<Comment> filteredComments = new ArrayList<>();
                // Becomes true only if at least one new comment passed the filter. When it stays
                // false, the updater leaves items untouched but still updates the loading row.
                boolean areValidComments = false;
                for (Comment comment : comments) {
                    if (comment.type.equals("comment") && !loadedIds.contains(comment.id)) {
                        filteredComments.add(comment);
                        loadedIds.add(comment.id);
                        areValidComments = true;

                    }
                }

                // Stored before the updater is posted because the updater reads it. A null key
                // marks the last page and removes the loading row.
                paginationToken = conversation.commentsPageKey;
                // The items list and the adapter are changed only on the UI thread, inside
                // ConversationsUpdater.
                FlipboardManager.instance.postToMainThread(new ConversationsUpdater(this, areValidComments, filteredComments));
            }
        }
    }


    @Override
    public final void onError(String error) {
        loading = false;
        // if we run into problems, display an error message
        if (activity != null) {
            activity.getMessageView().showWithIcon(R.drawable.progress_fail, getResources().getString(R.string.magazine_conversation_fetch_conversations_error));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a GenericFragmentActivity or this cast throws. It is stored here so
        // that onCreateView, onFailure and the compose listener can use it.
        activity = (GenericFragmentActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Fresh collections each time the view is created, so a recreated view starts empty and
        // reloads from the first page.
        paginationToken = null;
        items = new ArrayList<>();
        loadedIds = new HashSet<>();
        // Requires a "feedItemId" argument; ComposeMenuClickListener passes the same key on to the
        // compose screen.
        feedItemId = getArguments().getString("feedItemId");


        View view = inflater.inflate(R.layout.magazine_conversation_threads_screen, null);

        // The adapter shares the items list, so comments added to items appear after
        // notifyDataSetChanged.
        adapter = new CommentListAdapter(activity, items, feedItemId);

        listView = (ListView) view.findViewById(R.id.magazine_conversation_threads_listview);
        listView.setAdapter(adapter);
        // The scroll listener calls loadNextPage once the row after the last comment becomes
        // visible.
        listView.setOnScrollListener(new ConversationScrollListener(this));

        FLActionBar actionBar = activity.getFLActionBar();

        actionBar.overflowBelowSeparator = true;
        actionBar.setBasicSeparator(true, false);

        // the compose button is enabled and wired up in code
        ActionBarMenu actionBarMenu = new ActionBarMenu(activity.getApplicationContext());
        // The menu is inflated into a standalone ActionBarMenu so the compose item can be
        // configured before it is handed to the action bar.
        activity.getMenuInflater().inflate(R.menu.magazine_conversation_threads_menu, actionBarMenu);
        ActionMenuItem item = actionBarMenu.findItemById(R.id.magazine_conversation_compose_button);
        item.enabled = true;
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.clickListener = new ComposeMenuClickListener(this);
        actionBar.setMenu(actionBarMenu);
        // Compose is the only action shown; there is no overflow menu.
        actionBar.removeOverflowButton();

        // The title view belongs to the activity layout, so it is looked up on the activity.
        FLTextView titleTextView = (FLTextView) activity.findViewById(R.id.generic_fragment_title);
        titleTextView.setText(title);

        // Must be set before loadNextPage, which sends nothing while hasLoadingRow is false.
        adapter.hasLoadingRow = true;
        loadNextPage();

        return view;
    }


    /**
     * Loads the next page of comments for conversation
     */
    final void loadNextPage() {
        // hasLoadingRow goes false once no token is left. The loading flag stops repeated onScroll
        // calls from starting parallel requests.
        if (adapter.hasLoadingRow && !loading) {
            loading = true;

            List<String> item_ids = new ArrayList<>();
            item_ids.add(feedItemId);
            // paginationToken is null on the first call and afterwards holds the key from the
            // previous page.
            FlipboardManager.instance.fetchComments(FlipboardManager.instance.currentUser, item_ids, paginationToken, this);
        }
    }

    @Override
    public final void onChanged(ObservableModel observed) {
    }
}
