/*
 * Paged list of users of one FollowListType for the user given by the uid argument: followers,
 * following, suggestions for a service, or suggestions from contacts. loadMore fetches a page,
 * either through FollowSuggestionsRequest with this fragment as Callback or through
 * ContactEmailLoader. onResult and onError post UsersLoadedRunnable or UsersErrorRunnable to the
 * main thread, and these update users, nextPage, hasMore, loading and requestFailed. The adapter,
 * header and empty view read that shared state. As an observer of the current user, the fragment
 * reloads when the matching service account is added and updates rows when following changes.
 */
package flipboard.gui.section;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ActivityFragment;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLLabelTextView;
import flipboard.io.NetworkUtil;
import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.Item;
import flipboard.model.SocialAccount;
import flipboard.model.UserListResult;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;
import flipboard.service.FollowListType;
import flipboard.service.FollowSuggestionsRequest;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceEvent;
import flipboard.util.FlipUtil;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserListFragment extends ActivityFragment implements Callback, Observer {
    UserListAdapter adapter;
    ContentResolver contentResolver;
    Cursor cursor;
    private TextView emptyTitle;
    private FLButton emptyButton;
    private ViewGroup headerView;
    private FLLabelTextView headerTitle;
    private FLButton followAllButton;
    private ListView listView;
    private AbsListView.OnScrollListener scrollListener;
    private AdapterView.OnItemClickListener itemClickListener;
    FollowListType listType;
    /**
     * True while a page request is in flight. loadMore checks it, so scrolling does not start a
     * second request.
     */
    boolean loading;
    /**
     * Paging cursor from the last page, passed to the next fetch. It is null before the first page
     * and after a failure.
     */
    String nextPage;
    String uid;
    /**
     * Set by UsersErrorRunnable. When set, updateEmptyView shows an error text instead of the
     * list-type text.
     */
    boolean requestFailed;
    /**
     * Rows behind the adapter. Loaded pages are appended here, and newly followed sections are
     * inserted at the top.
     */
    final ArrayList<Item> users = new ArrayList();
    /**
     * Cleared when no further page exists, after an error, or when the service cannot be queried
     * without login. ReloadRunnable sets it again.
     */
    boolean hasMore = true;
    String serviceId;

    /**
     * Binds a row with animation off, through the private bindUserRow.
     */
    static void bindRowWithoutAnimation(UserListFragment fragment, UserRowHolder viewHolder, Item user) {
        fragment.bindUserRow(viewHolder, user, false);
    }

    static FlipboardActivity getFlipboardActivity(UserListFragment fragment) {
        return (FlipboardActivity) fragment.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.uid = getArguments().getString("uid");
        // valueOf throws if listType is missing or is not a FollowListType name, so callers must
        // set it, as SuggestedUsersPagerAdapter does.
        this.listType = FollowListType.valueOf(getArguments().getString("listType"));
        this.serviceId = getArguments().getString("serviceId");
        View rootView = (ViewGroup) inflater.inflate(R.layout.user_list, null);
        this.listView = (ListView) rootView.findViewById(R.id.user_list_view);
        ViewGroup emptyView = (ViewGroup) rootView.findViewById(R.id.empty);
        this.emptyTitle = (TextView) emptyView.findViewById(R.id.empty_title);
        this.emptyTitle.setTypeface(FlipboardManager.instance.getTypefaceByName("regular"));
        this.emptyButton = (FLButton) emptyView.findViewById(R.id.empty_button);
        // The list shows emptyView whenever the adapter has no rows, so updateEmptyView decides
        // what is shown before and after loading.
        this.listView.setEmptyView(emptyView);
        this.headerView = (ViewGroup) rootView.findViewById(R.id.header);
        this.headerTitle = (FLLabelTextView) this.headerView.findViewById(R.id.header_title);
        this.followAllButton = (FLButton) this.headerView.findViewById(R.id.header_follow_all_button);
        this.followAllButton.setOnClickListener(new FollowAllClickListener(this));
        // This runs before any users load, so the follow-all button starts hidden for both
        // suggestion types.
        updateHeader();
        // A suggestion list for a service other than flipboard, without a login, starts with
        // hasMore false. For example, twitter while logged out sets notFlipboard true at both
        // steps, so no fetch happens until ReloadRunnable re-enables it.
        if (this.listType == FollowListType.SUGGESTED_FOLLOWERS) {
            boolean notFlipboard;
            if (FlipUtil.isBlank(this.serviceId) || "flipboard".equals(this.serviceId)) {
                notFlipboard = false;
            } else {
                notFlipboard = true;
            }
            boolean loggedIn = FlipboardManager.instance.currentUser.isLoggedIn(this.serviceId);
            if (!notFlipboard || loggedIn) {
                notFlipboard = false;
            } else {
                notFlipboard = true;
            }
            if (notFlipboard) {
                this.hasMore = false;
            }
        }
        this.scrollListener = new InfiniteScrollListener(this);
        this.itemClickListener = new UserItemClickListener(this);
        this.adapter = new UserListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        updateEmptyView();
        // Registered here and removed in onDestroy, so account and following changes reach
        // onChanged while the fragment exists.
        FlipboardManager.instance.currentUser.addObserver(this);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FlipboardManager.instance.currentUser.removeObserver(this);
        // The contacts cursor is closed with the fragment if one was opened.
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    public final void onResult(JsonObject json) {
        UserListResult result;
        try {
            // A parse failure is logged and treated as a null result.
            result = new ConfigParser(json.toString()).readUserListResult();
        } catch (IOException e) {
            FlipboardManager.serviceLog.error("Unable to parse UserListResult %s", json);
            result = null;
        }
        // A null result leaves both items and cursor null. UsersLoadedRunnable then adds nothing
        // and, for every list except contacts, ends paging.
        final List<Item> items = result != null ? result.items : null;
        final String nextPageCursor = result != null ? result.cursor : null;
        // State changes run in a runnable on the main thread, where the adapter also reads that
        // state.
        FlipboardManager.instance.runOnMainThread(new UsersLoadedRunnable(this, items, nextPageCursor));
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardManager.instance.runOnMainThread(new UsersErrorRunnable(this));
    }

    @Override
    public final void onChanged(Object instance, Object message, Object arg) {
        ServiceEvent event = (ServiceEvent) message;
        // An added account for this list's service lets a suggestion list that was blocked for
        // lack of login start loading.
        if (event.equals(ServiceEvent.ACCOUNT_ADDED) && arg != null) {
            ServiceAccount entry = (ServiceAccount) arg;
            if (this.serviceId != null && this.serviceId.equals(entry.info.service)) {
                FlipboardManager.instance.postToMainThread(new ReloadRunnable(this));
            }
        } else if (event.equals(ServiceEvent.FOLLOWING_CHANGED)) {
            Section section = (Section) arg;
            if (section != null) {
                boolean containsRowForItem = false;
                for (int i = 0; i < this.users.size(); i++) {
                    Item sectionItem = this.users.get(i);
                    // Each row whose feedKey equals the section's remote id takes its follow flag
                    // from isSynced. bindUserRow reads isHidden to choose the following button.
                    if (sectionItem.feedKey.equals(section.meta.remoteId)) {
                        sectionItem.isHidden = section.isSynced();
                        // Only visible rows have child views, so the child index is the row index
                        // minus the first visible position. For example, row 7 with first visible
                        // 5 is child 2. An off-screen row gives null and is not rebound here.
                        View child = this.listView.getChildAt(i - this.listView.getFirstVisiblePosition());
                        if (child != null) {
                            bindUserRow((UserRowHolder) child.getTag(), sectionItem, true);
                        }
                        containsRowForItem = true;
                    }
                }
                // A newly followed section that is not listed yet is inserted at the top, but only
                // in the current user's own following list.
                if (!containsRowForItem && this.listType == FollowListType.FOLLOWING && section.isSynced()) {
                    if (this.uid.equals(FlipboardManager.instance.currentUser.uid)) {
                        final Item newItem = new Item(section, "user");
                        this.users.add(0, newItem);
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only the two suggestion types show a header. For other types the header is left as inflated.
     */
    final void updateHeader() {
        if (this.listType == FollowListType.SUGGESTED_FOLLOWERS) {
            this.headerView.setVisibility(View.VISIBLE);
            SocialAccount service = FlipboardManager.instance.getServiceConfig(this.serviceId);
            // The title is the value returned by getResolvedAvatarUrl followed by FRIENDS,
            // upper-cased.
            this.headerTitle.setText((service.getResolvedAvatarUrl() + " FRIENDS").toUpperCase());
            // 0 and 8 are View.VISIBLE and View.GONE. Follow-all needs at least two users: it is
            // hidden for 1 user and shown for 2.
            this.followAllButton.setVisibility(this.users.size() > 1 ? 0 : 8);
        } else if (this.listType == FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL) {
            this.headerView.setVisibility(View.VISIBLE);
            this.headerTitle.setText("CONTACTS");
            this.followAllButton.setVisibility(this.users.size() > 1 ? 0 : 8);
        }
    }

    public final void loadMore() {
        // Both guards make repeated scroll triggers harmless: a call while a request runs, or once
        // hasMore is false, does nothing.
        if (this.hasMore && !this.loading) {
            this.loading = true;
            if (this.listType == FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL) {
                // The contacts list is loaded by a ContactEmailLoader posted under the key
                // email_query instead of through a network request.
                FlipboardManager.instance.postWithDelay("email_query", new ContactEmailLoader(this));
                return;
            }
            // Sends nextPage as the paging cursor (null for the first page) and this fragment as
            // the Callback that receives onResult or onError.
            FollowSuggestionsRequest.startFetch(new FollowSuggestionsRequest(FlipboardManager.instance, FlipboardManager.instance.currentUser), this.uid, this.nextPage, this.listType, this.serviceId, this);
        }
    }

    /**
     * Picks the empty-list text and button. A failed request takes precedence; otherwise the
     * choice depends on list type and on whether the list belongs to the current user.
     */
    final void updateEmptyView() {
        if (this.requestFailed) {
            // Separates a failed request from having no connection. The empty button is hidden in
            // both cases.
            if (NetworkUtil.NetworkStatus.isConnected()) {
                this.emptyTitle.setText(R.string.find_friends_request_error_text);
            } else {
                this.emptyTitle.setText(R.string.find_friends_no_internet_text);
            }
            this.emptyButton.setVisibility(View.GONE);
            return;
        }
        // For suggestion lists that belong to another user, this method sets nothing.
        boolean isCurrentUserList = FlipboardManager.instance.currentUser.uid.equals(this.uid);
        if (this.listType == FollowListType.SUGGESTED_FOLLOWERS) {
            if (isCurrentUserList) {
                boolean shouldTryToLogin;
                boolean isHackFlipboardService;
                // Same test as in onCreateView. A non-flipboard service without login offers a
                // login button. A logged-in service shows its empty-suggestions text, and
                // flipboard or a blank service shows the flipboard text; both of these offer
                // invites.
                if (FlipUtil.isBlank(this.serviceId) || "flipboard".equals(this.serviceId)) {
                    isHackFlipboardService = false;
                } else {
                    isHackFlipboardService = true;
                }
                boolean loggedIn = FlipboardManager.instance.currentUser.isLoggedIn(this.serviceId);
                if (!isHackFlipboardService || loggedIn) {
                    shouldTryToLogin = false;
                } else {
                    shouldTryToLogin = true;
                }
                if (shouldTryToLogin) {
                    SocialAccount service = FlipboardManager.instance.getServiceConfig(this.serviceId);
                    this.emptyTitle.setText(StringUtil.format(getString(R.string.follow_not_logged_in_to_social_network_format, new Object[]{service.getResolvedAvatarUrl()})));
                    this.emptyButton.setVisibility(View.VISIBLE);
                    this.emptyButton.setText(R.string.login_button);
                    this.emptyButton.setOnClickListener(new LaunchServiceLoginClickListener(this));
                } else if (isHackFlipboardService) {
                    SocialAccount service = FlipboardManager.instance.getServiceConfig(this.serviceId);
                    this.emptyTitle.setText(StringUtil.format(getString(R.string.follow_empty_social_network_suggestions_format), service.getResolvedAvatarUrl()));
                    showInviteButton();
                } else {
                    this.emptyTitle.setText(R.string.follow_empty_flipboard_suggestions);
                    showInviteButton();
                }
            }
        } else if (this.listType == FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL) {
            if (isCurrentUserList) {
                this.emptyTitle.setText(R.string.follow_empty_suggestions_from_email);
                showInviteButton();
            }
        } else if (this.listType == FollowListType.FOLLOWING) {
            // An empty own following list offers a button to find people. Someone else's empty
            // list shows text only.
            if (isCurrentUserList) {
                this.emptyTitle.setText(R.string.follow_self_empty_following_list);
                this.emptyButton.setVisibility(View.VISIBLE);
                this.emptyButton.setText(R.string.find_people_to_follow_button);
                this.emptyButton.setOnClickListener(new OpenGenericFragmentClickListener(this));
                return;
            }
            this.emptyTitle.setText(R.string.follow_someone_else_empty_following_list);
            this.emptyButton.setVisibility(View.GONE);
        } else if (this.listType == FollowListType.FOLLOWERS) {
            if (isCurrentUserList) {
                this.emptyTitle.setText(R.string.follow_self_empty_followers_list);
                showInviteButton();
                return;
            }
            this.emptyTitle.setText(R.string.follow_someone_else_empty_followers_list);
            this.emptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a screen title for three list types. Any other type, such as
     * SUGGESTED_FOLLOWERS_FROM_EMAIL, logs a warning and returns null, and a null listType throws
     * at name().
     */
    public static String titleFor(FollowListType listType) {
        if (listType == FollowListType.FOLLOWERS) {
            return "Followers";
        }
        if (listType == FollowListType.FOLLOWING) {
            return "Following";
        }
        if (listType == FollowListType.SUGGESTED_FOLLOWERS) {
            return "Suggested";
        }
        FlipboardManager.serviceLog.warn("Missing UserListFragment title for type %s", new Object[]{listType.name()});
        return null;
    }

    private void showInviteButton() {
        this.emptyButton.setVisibility(View.VISIBLE);
        this.emptyButton.setText(R.string.follow_invite_friends_button);
        this.emptyButton.setOnClickListener(new InviteEmailClickListener(this));
    }

    /**
     * Fills a row from a user item: title, avatar, a description line showing imageUrl (hidden
     * when imageUrl is blank), and either the follow or the following button.
     */
    private void bindUserRow(UserRowHolder viewHolder, Item m, boolean animated) {
        viewHolder.contributor = m;
        viewHolder.title.setText(m.feedTitle);
        if (FlipUtil.isBlank(m.imageUrl)) {
            viewHolder.description.setVisibility(View.GONE);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText(m.imageUrl);
        }
        viewHolder.avatar.setImage(m.picture);
        View appearing;
        View disappearing;
        // A user with isHidden true shows the following button and hides the follow button.
        // Otherwise the two are swapped.
        if (m.isHidden) {
            appearing = viewHolder.followingButton;
        } else {
            appearing = viewHolder.followButton;
        }
        if (m.isHidden) {
            disappearing = viewHolder.followButton;
        } else {
            disappearing = viewHolder.followingButton;
        }
        // Animated rows fade the old button out over 100 ms and the new one in over the next 100
        // ms through the start offset. Unanimated rows use 0 ms, so the listeners still run and
        // set the final visibility.
        int duration = animated ? 100 : 0;
        AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration((long) duration);
        out.setAnimationListener(new HideViewOnAnimationEnd(this, disappearing));
        disappearing.startAnimation(out);
        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration((long) duration);
        in.setStartOffset((long) duration);
        in.setAnimationListener(new ShowViewOnAnimationEnd(this, appearing));
        appearing.startAnimation(in);
    }
}
