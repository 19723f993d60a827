/*
 * Dialog listing the people who liked a feed item, loaded page by page. The scroll listener calls
 * loadMore when the loading row shows, and loadMore starts one fetch at a time through the fetch
 * listener. That listener's runnables append contributors, update the token and hasMore, and
 * refresh the adapter on the main thread. The adapter reads contributors, hasMore and loadingView
 * directly from this fragment.
 */
package flipboard.gui.section;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.model.Comment;
import flipboard.model.FeedItem;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContributorsFragment extends FlipboardDialogFragment {
    /**
     * Must be set before the view is created, since the title and every page request read it.
     */
    public FeedItem item;
    public ContributorsAdapter adapter;
    public ArrayList<Comment> contributors;
    public boolean hasMore;
    /**
     * Null asks for the first page; afterwards it holds the page key from the latest result.
     */
    public String paginationToken;
    /**
     * Set by loadMore and cleared when a page arrives, so only one request is in flight at a time.
     */
    public boolean loading;
    /**
     * Single row view shown as the adapter's loading row, inflated in onCreateView before the
     * adapter is created.
     */
    View loadingView;
    private CommentaryCallback fetchListener = new ContributorsFetchListener(this);
    private AbsListView.OnScrollListener scrollListener = new ContributorsScrollListener(this);

    public ContributorsFragment() {
    }

    public final void loadMore() {
        // Both guards matter: without the loading check, every scroll callback while the loading
        // row is visible would send another request.
        if (hasMore && !loading) {
            loading = true;
            List<FeedItem> ids = new ArrayList<>();
            // The service takes a list of items; here it holds just this one.
            ids.add(item);
            FlipboardManager.instance.loadSocialLikes(ids, true, paginationToken, fetchListener);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ContributorsTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(inflater.getContext(), R.layout.contributors_screen, null);

        // setup title for fragment
        FLActionBar actionBar = (FLActionBar) view.findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, false);
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null) {
            actionBar.attach(activity, this);
        }
        FLTextViewInterface titleTextView = (FLTextViewInterface) actionBar.findViewById(R.id.magazine_title);
        loadingView = View.inflate(inflater.getContext(), R.layout.content_drawer_row_loading, null);
        this.loadingView.findViewById(R.id.content_drawer_row_loading_divider_line).setVisibility(View.GONE);
        Resources resources = getResources();
        // With no state the count is 0, which uses the plural format; only a count of exactly 1
        // picks the singular one.
        int count = item.state != null ? item.state.likeCount : 0;
        String description = resources.getString(count == 1 ? R.string.liked_this_inline_n_person_format : R.string.liked_this_inline_n_people_format);
        String internalTitle = StringUtil.format(description, count);
        titleTextView.setText(internalTitle);

        ListView settingsListView = (ListView) view.findViewById(R.id.settings_listview);
        // The byte argument only selects the package-visible constructor.
        adapter = new ContributorsAdapter(this, (byte) 0);
        settingsListView.setAdapter(adapter);
        settingsListView.setOnScrollListener(scrollListener);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // drop the listeners when the view goes away
        fetchListener = null;
        scrollListener = null;
    }

    @Override
    public final boolean hasActionBar() {
        // Dismisses this dialog whenever called and reports true.
        dismiss();
        return true;
    }
}
