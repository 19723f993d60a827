/*
 * A search panel that runs a small state machine (IDLE, DELAYING, SEARCHING, DONE) inside
 * handleEvent, driven by text edits, the keyboard search action, a delay timer and search
 * callbacks. Each non-blank edit clears old results, may seed the list with a header row, a
 * search-everything row and a placeholder row, asks the searcher for local candidates, and
 * schedules a 500 ms timer; the timer or the search key then starts a cached or online search.
 * Callback events carry the listener that sent them as their first extra, and handleEvent ignores
 * those from any other listener. Online results are grouped by key into collapsible groups and
 * kept ordered by this class's compare method, while resultCount and mediumResultCount track the
 * rows above them and feed the usage event logged on exit. A view flipper switches between the
 * result list (child 0) and the popular-searches page (child 1) whenever the state changes.
 */
package flipboard.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.ConfigPopularSearchCategory;
import flipboard.model.ConfigPopularSearches;
import flipboard.model.ContentFlag;
import flipboard.model.ContentSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.Group;
import flipboard.model.NavigationItem;
import flipboard.model.SearchItem;
import flipboard.model.SectionType;
import flipboard.model.SizedItem;
import flipboard.service.StartPage;
import flipboard.service.Section;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchCandidate;
import flipboard.service.SearchListener;
import flipboard.service.SearchMode;
import flipboard.service.SearchResultListener;
import flipboard.service.SearchType;
import flipboard.service.SectionSearchRequest;
import flipboard.service.SectionSearcher;
import flipboard.service.User;
import flipboard.util.FlipLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * The view is its own text watcher, list click handler, keyboard action handler and row
 * comparator, so each edit, click and sort of the result adapter comes back into this instance.
 */
public class FLSearchView extends FLRelativeLayout implements TextWatcher, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, Comparator {

    /**
     * Bundle key for the query text in saveState and restoreState.
     */
    public static String SEARCH_TEXT_KEY = "search_text";
    public static final FlipLog log = FlipLog.getLogger("flsearchview");
    /**
     * Row that searches everything for the current query; TEXT_CHANGED rewrites its item id, query
     * and payload on each edit before adding it at position 1, under headerItem.
     */
    protected NavigationItem searchNavItem;
    /**
     * Placeholder row that is added when a search starts and removed when that search completes.
     */
    protected ContentDrawerListItem viewTypeItem;
    /**
     * The two listener objects are created once in the constructor; handleEvent compares extra[0]
     * to them by identity to decide whether an event belongs to the current search.
     */
    SearchResultListener localSearchListener;
    SearchListener searchListener;
    protected EditText searchEditText;
    protected FlipboardActivity activity;
    protected EditableListView resultListView;
    protected ViewFlipper lowerViewFlipper;
    protected QuickSearchMoreResultsItem moreResultsItem;
    protected SectionSearcher sectionSearcher;
    protected View popularSearchesView;
    protected SizedItem headerItem;
    SearchViewListener searchViewListener;
    ContentDrawerAdapter<ContentDrawerListItem> resultAdapter;
    /**
     * categoryList values that already have a FIRST header in the list, so each category gets only
     * one.
     */
    HashSet<String> addedHeaders;
    /**
     * Result groups keyed by each result's imageUrl; cleared with every new query.
     */
    Map<String, ExpandableResultsGroup> groupsByKey;
    /**
     * Payload ids of rows already shown; the whole set is replaced by the one delivered with
     * LOCAL_SEARCH_COMPLETE and is used to drop duplicates among online and medium results.
     */
    HashSet<String> seenIds;
    private List<String> queryList;
    /**
     * Read from the "enable_new_search" preference; when true, plain queries (not starting with
     * '@' or '#') skip the quick list setup and the delay timer runs a cached search instead of an
     * online one.
     */
    private boolean newSearchEnabled;
    private String originSectionId;
    /**
     * Time the panel became active, in milliseconds; logSearchExit compares it, in seconds, with
     * searchStartTime to pick the start of the measured duration.
     */
    public long activeTimeInMills = 0;
    /**
     * Fixed at construction; Feed_First means the host is a SectionTabletActivity, popular
     * searches are not built, and the idle state shows defaultSearchList instead of the suggestion
     * page.
     */
    private final StartPage feedMode = FlipboardManager.instance.getLaunchDestination();
    /**
     * List shown while idle in Feed_First mode; when null the list is cleared instead.
     */
    List<ContentDrawerListItem> defaultSearchList;

    /**
     * Comparator for result rows, highest first: primary score, then FIRST-flag headers, then
     * secondary score, then SECOND-flag headers, then key ascending, then tie-break descending.
     * Both arguments are cast to ContentDrawerListItem.
     */
    @Override
    public int compare(Object oo1, Object oo2) {
        ContentDrawerListItem i1 = (ContentDrawerListItem) oo1;
        ContentDrawerListItem i2 = (ContentDrawerListItem) oo2;

        float s1 = scoreOf(i1);
        float s2 = scoreOf(i2);

        // Example: scores 0.8 and 0.5 give s2 - s1 < 0, so -1 and the 0.8 row comes first.
        if (s2 != s1) {
            // Higher scores before low scores.
            return s2 - s1 > 0 ? 1 : -1;
        }

        if (i1 instanceof SearchItem) {
            // Header elements with scores first.
            if (((SearchItem) i1).flag == ContentFlag.FIRST) {
                return -1;
            }

            if (i2 instanceof SearchItem && ((SearchItem) i2).flag == ContentFlag.FIRST) {
                return 1;
            }
        } else if (i2 instanceof SearchItem) {
            if (((SearchItem) i2).flag == ContentFlag.FIRST) {
                return 1;
            }

            if (i1 instanceof SearchItem && ((SearchItem) i1).flag == ContentFlag.FIRST) {
                return -1;
            }
        }

        // Equal primary scores, and neither row is a FIRST header, so the secondary score decides.
        float z1 = secondaryScoreOf(i1);
        float z2 = secondaryScoreOf(i2);

        if (z2 != z1) {
            // Higher scores first.
            return z2 - z1 > 0 ? 1 : -1;
        }

        // Header elements second.
        if (i1 instanceof SearchItem) {
            if (((SearchItem) i1).flag == ContentFlag.SECOND) {
                return -1;
            }
        } else if (i2 instanceof SearchItem) {
            if (((SearchItem) i2).flag == ContentFlag.SECOND) {
                return 1;
            }
        }

        // Headers and groups compare by sortKey and navigation rows by imageUrl, so a group's
        // header, its rows and the group row all sharing an imageUrl stay next to each other.
        String k1 = keyOf(i1);
        String k2 = keyOf(i2);

        // A null key on either side skips straight to the tie-break.
        if (k1 != null && k2 != null && !k1.equals(k2)) {
            return k1.compareTo(k2);
        }

        // Example: a header (Float.MAX_VALUE) against a navigation row of height 100 gives h2 - h1
        // < 0, so -1 and the header is placed first; a group row (-1) is placed after rows with
        // positive height.
        float h1 = tieBreakOf(i1);
        float h2 = tieBreakOf(i2);

        if (h2 - h1 > 0) {
            return 1;
        } else if (h2 == h1) {
            return 0;
        }

        return -1;
    }

    // Item types: 7 navigation item, 9 expandable results group, 13 more results item, 14 search header
    private static float scoreOf(ContentDrawerListItem f) {
        // Rows of any other type, such as the more-results row and sized header rows, score 0 and
        // fall below every positively scored row.
        if (f.getType() == 7) {
            return ((NavigationItem) f).opacity;
        }
        if (f.getType() == 14) {
            return ((SearchItem) f).rank;
        }
        if (f.getType() == 9) {
            return ((ExpandableResultsGroup) f).rank;
        }
        return 0;
    }

    /**
     * Starts IDLE; only handleEvent and restoreState change it.
     */
    SearchState state = SearchState.IDLE;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list uses resultAdapter for the quick list and is switched to resultsAdapter when
        // grouped results arrive, so the adapter type decides how a click is read.
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof ContentDrawerAdapter) {
            ContentDrawerListItem feedItem = (ContentDrawerListItem) adapter.getItem(position);
            switch (feedItem.getType()) {
                // A navigation row opens its section; the exit is logged first, while resultCount
                // and mediumResultCount still describe the list the user clicked in.
                case 7: {
                    NavigationItem searchItem = (NavigationItem) feedItem;
                    Section clickedSection = Section.fromObject(feedItem);
                    logSearchExit(searchItem, position, true);
                    Bundle arguments = new Bundle();
                    arguments.putString("source", "search");
                    arguments.putString("originSectionIdentifier", originSectionId);

                    // Feed_First hosts take the search section type string; other hosts take a
                    // Bundle naming the source and the section the search started from.
                    if (feedMode == StartPage.Feed_First) {
                        ((SectionTabletActivity) activity).openSection(clickedSection, SectionType.search.toString());
                    } else {
                        ((ContentDrawerActivity) activity).openSection(clickedSection, arguments);
                    }
                    break;
                }
                case 13: {
                    QuickSearchMoreResultsItem moreResults = (QuickSearchMoreResultsItem) feedItem;
                    // An empty query shows a failure toast and leaves the row in place.
                    if (moreResults.query == null || moreResults.query.length() == 0) {
                        FlipboardToast.showFailure(activity, "Search query string is empty. Abort search");
                        break;
                    }
                    // Starts the fuller search and swaps the more-results row for the placeholder
                    // row until the search completes.
                    moreResults.startSectionSearch(moreResults);
                    resultAdapter.removeItem(feedItem);
                    resultAdapter.addItem(viewTypeItem);
                    resultAdapter.notifyDataSetChanged();
                    break;
                }
                case 9: {
                    ((ExpandableResultsGroup)feedItem).expand();
                    break;
                }
                default:
                    break;
            }
        }
        else if (adapter instanceof SearchResultsAdapter) {
            ContentSection contentSection = (ContentSection) adapter.getItem(position);
            // Rows are told apart by label: a see-more row fetches the next page of its group, a
            // header row does nothing, and any other row opens a section.
            if (contentSection.label.contains(ContentSection.SEE_MORE)) {
                String query = searchEditText.getText().toString();
                // SEARCHING lets handleEvent accept the SEARCH_RESULTS event from searchListener,
                // and the FULL search type makes the later completion only remove the placeholder
                // row.
                state = SearchState.SEARCHING;
                String extra = (String) contentSection.extra;

                sectionSearcher.query = query;
                sectionSearcher.searchType = SearchType.FULL;

                FlapClient client = FlipboardManager.instance.getCurrentContext();
                User user = FlipboardManager.instance.currentUser;
                SectionSearchRequest request = new SectionSearchRequest(client, user);
                request.query = query;
                request.mode = SearchMode.SEE_MORE;
                request.callback = searchListener;
                // seeMore carries the group key stored in the row's extra, and page the clicked
                // row's position; the SEARCH_RESULTS case with a third extra replaces the row at
                // that position with the group's items.
                request.seeMore = extra;
                request.page = position;
                request.start();
            } else if (!contentSection.label.contains(ContentSection.HEADER)) {
                Bundle arguments = new Bundle();
                arguments.putString("source", "search");
                arguments.putString("originSectionIdentifier", originSectionId);
                Section clickedSection = new Section(contentSection);
                if (feedMode == StartPage.Feed_First) {
                    ((SectionTabletActivity) activity).openSection(clickedSection, SectionType.search.toString());
                } else {
                    ((ContentDrawerActivity) activity).openSection(clickedSection, arguments);
                }
            }
        }
    }

    SearchResultsAdapter resultsAdapter;

    /**
     * addSearchResult copies a result's width and opacity into its group and headers, so a group's
     * headers and rows share primary and secondary scores and sort as a block.
     */
    private static float secondaryScoreOf(ContentDrawerListItem f) {
        if (f.getType() == 7) {
            return ((NavigationItem) f).width;
        }
        if (f.getType() == 14) {
            return ((SearchItem) f).score;
        }
        if (f.getType() == 9) {
            return ((ExpandableResultsGroup) f).score;
        }
        return 0;
    }

    /**
     * Null for any other type, which makes compare fall through to the tie-break.
     */
    private static String keyOf(ContentDrawerListItem f) {
        if (f.getType() == 14) {
            return ((SearchItem) f).sortKey;
        }
        if (f.getType() == 7) {
            return ((NavigationItem) f).imageUrl;
        }
        if (f.getType() == 9) {
            return ((ExpandableResultsGroup) f).sortKey;
        }
        return null;
    }

    /**
     * Headers get the largest value so they lead their block, groups get -1 so they trail it, and
     * navigation rows order by height.
     */
    private static float tieBreakOf(ContentDrawerListItem f) {
        if (f.getType() == 14) {
            return Float.MAX_VALUE;
        }
        if (f.getType() == 7) {
            return ((NavigationItem) f).height;
        }
        if (f.getType() == 9) {
            return -1;
        }
        return 0;
    }

    final int resultLimit = 3;
    final int localLimit = 3;
    final int suggestionLimit = 4;

    /**
     * Pending delayed-search task; cancelled before a new one is scheduled so at most one is
     * waiting.
     */
    TimerTask delayTimer;
    /**
     * Rows placed above the sorted online results: 2 for the header and search-everything row,
     * plus each local candidate, plus medium results once a quick search completes; handed to
     * sortItems and used by logSearchExit to classify clicks.
     */
    int resultCount = 0;
    int mediumResultCount = 0;
    /**
     * Seconds since the epoch at the last non-empty edit.
     */
    long searchStartTime = 0;

    public FLSearchView(Context context) {
        this(context, null);
    }

    public FLSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a FlipboardActivity because of the cast; the searcher and both listeners
     * are built here once, and handleEvent relies on their identity staying the same.
     */
    public FLSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_view, this, true);
        FlipboardActivity activity = (FlipboardActivity) context;
        sectionSearcher = new SectionSearcher(activity);
        searchListener = new SearchResultsListener(this);
        localSearchListener = new LocalSearchListener(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        activity = (FlipboardActivity) getContext();

        FlipboardActivity activity = (FlipboardActivity) getContext();
        resultAdapter = new ContentDrawerAdapter<ContentDrawerListItem>(activity);
        resultsAdapter = new SearchResultsAdapter(activity);
        resultListView = (EditableListView) findViewById(R.id.search_result_list_view);
        resultListView.setEditing(false);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(this);

        SharedPreferences sp = activity.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // Read once here; changing the preference takes effect only for a newly inflated view.
        newSearchEnabled = sp.getBoolean("enable_new_search", false);
        resultListView.setOnScrollListener(new SearchScrollListener(this));

        lowerViewFlipper = (ViewFlipper) findViewById(R.id.content_drawer_lower_view_flipper);

        groupsByKey = new HashMap<>();
        queryList = new ArrayList<>();
        addedHeaders = new HashSet<>();

        Resources res = getContext().getResources();
        String searchHeaderFormat = res.getString(R.string.quick_search_content_section_header);
        // The header row shows the localized section header text in upper case.
        headerItem = new SizedItem(searchHeaderFormat.toUpperCase(), "search_top_text");

        moreResultsItem = new QuickSearchMoreResultsItem(this);
        moreResultsItem.width = 0;

        viewTypeItem = new SearchViewTypeItem(this);

        searchNavItem = new NavigationItem();
        searchNavItem.subtitle = getResources().getString(R.string.quick_search_content_section_subtitle);
        searchNavItem.title = "search_result_fl_icon";
        searchNavItem.service = "flipsearch";

        searchEditText = (EditText) findViewById(R.id.searchEditText);
        // Focus is cleared so the panel starts idle; onSearchClicked requests it later.
        searchEditText.clearFocus();
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);

        if (feedMode != StartPage.Feed_First) {
            popularSearchesView = lowerViewFlipper.findViewById(R.id.popular_searches);
            FlipboardManager fm = FlipboardManager.instance;
            // An empty configuration is stored when none exists, so the null checks on its title
            // and categories below can apply.
            if (fm.popularSearches == null) {
                fm.popularSearches = new ConfigPopularSearches();
            }
            ConfigPopularSearches popularSearches = fm.popularSearches;
            if (popularSearches.title != null) {
                final FLTextViewInterface title = (FLTextViewInterface) popularSearchesView.findViewById(R.id.title);
                title.setText(popularSearches.title);
            }
            final LinearLayout categoriesView = (LinearLayout) popularSearchesView.findViewById(R.id.categories);
            // Both containers are emptied before filling, so a second inflate does not duplicate
            // rows.
            categoriesView.removeAllViews();
            final LinearLayout popularSearchesTopics = (LinearLayout) popularSearchesView.findViewById(R.id.searches);
            popularSearchesTopics.removeAllViews();
            if (popularSearches.categories != null) {
                Resources resources = getResources();
                // Each category adds one title label to categoriesView and one list of example
                // labels to popularSearchesTopics, so both containers grow in step and the same
                // index refers to the same category.
                for (ConfigPopularSearchCategory category : popularSearches.categories) {
                    FLLabelTextView categoryView = (FLLabelTextView) inflate(getContext(),
                            R.layout.popularsearches_categorytext, null);
                    if (category.title != null) {
                        categoryView.setText(category.title);
                    }
                    categoryView.setTextColor(resources.getColor(R.color.popularsearches_category_title));
                    categoriesView.addView(categoryView);
                    LinearLayout categoryPopularSearches = (LinearLayout) inflate(getContext(),
                            R.layout.popularsearches_categorylist, null);

                    if (category.examples != null) {
                        for (String search : category.examples) {
                            FLLabelTextView subtopicView = (FLLabelTextView) inflate(getContext(),
                                    R.layout.popularsearches_categorytext, null);
                            // A null example still adds an empty label, but one with no text
                            // colour or click listener.
                            if (search != null) {
                                subtopicView.setText(search);
                                subtopicView.setTextColor(resources.getColor(R.drawable.popularsearches_category_link));
                                subtopicView.setOnClickListener(new SearchClickListener(this));
                            }
                            categoryPopularSearches.addView(subtopicView);
                        }
                    }
                    popularSearchesTopics.addView(categoryPopularSearches);
                }
            }
        }
    }


    /**
     * Returns whether back was consumed: while not idle it hides the keyboard, clears the text,
     * shows suggestions and logs a cancel; clearing the text runs TEXT_CHANGED with a blank query,
     * which sets the state to IDLE.
     */
    public final boolean handleBack() {
        boolean consumed = false;
        if (state != SearchState.IDLE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            searchEditText.setText("");
            searchEditText.clearFocus();
            showSuggestionList();
            consumed = true;
            logSearchExit(null, -1, false);
        } else {
            // When idle, the first back shows the suggestion page, and a second back on that page
            // closes the panel through searchViewListener; with no listener it returns false.
            boolean resultListVisible = (lowerViewFlipper.getDisplayedChild() == 1);
            if (!resultListVisible) {
                showSuggestionList();
                consumed = true;
            } else if (searchViewListener != null) {
                popularSearchesView.setVisibility(View.INVISIBLE);
                searchViewListener.onSearchClosed();
                consumed = true;
            }
        }
        return consumed;
    }
    /**
     * Removes the keyboard action and text handlers only; the focus listener set in
     * onFinishInflate stays attached.
     */
    public final void detachListeners() {
        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(null);
            searchEditText.removeTextChangedListener(this);
        }
    }

    public void setActiveTimeInMills(long activeTimeInMills) {
        this.activeTimeInMills = activeTimeInMills;
    }

    public long getActiveTimeInMills() {
        return activeTimeInMills;
    }

    /**
     * Does nothing while a search is in progress, so an open result list is not replaced by
     * suggestions.
     */
    public final void onSearchClicked() {
        FlipboardManager.logUIThreadCheck("FLSearchView:onSearchClicked");
        if (state == SearchState.IDLE) {
            showSuggestionList();
            if (searchEditText != null) {
                searchEditText.requestFocus();
            }
        }
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public SearchViewListener getSearchViewListener() {
        return searchViewListener;
    }

    /**
     * Child 0 of the flipper holds the result list.
     */
    private void showResultList() {
        if (lowerViewFlipper.getDisplayedChild() != 0) {
            lowerViewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Child 1 holds the popular-searches page, which exists only outside Feed_First.
     */
    private void showSuggestionList() {
        if (feedMode != StartPage.Feed_First) {
            if (lowerViewFlipper.getDisplayedChild() != 1) {
                lowerViewFlipper.setDisplayedChild(1);
            }
            if (popularSearchesView.getVisibility() != View.VISIBLE) {
                popularSearchesView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void onSuggestionClicked(View view) {
        FLTextViewInterface suggestion = (FLTextViewInterface) view;
        // setText("") and append each fire afterTextChanged: the first leaves a blank query and
        // goes IDLE, the second starts TEXT_CHANGED with the suggestion, so tapping a suggestion
        // acts like typing it.
        searchEditText.setText("");
        searchEditText.append(suggestion.getText());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    // Hands the event to the manager, which runs it later via handleEvent
    final void postEvent(SearchEvent event, Object... extra) {
        FlipboardManager.instance.postToMainThread(new SearchEventRunnable(this, event, extra));
    }

    /**
     * oldState is kept so the flipper is switched only when the event actually changed the state.
     */
    final void handleEvent(SearchEvent event, Object... extra) {
        SearchState oldState = state;
        switch (event) {
            // Enter acts only while DELAYING, that is, text has been typed and the timer is
            // pending; it cancels the timer and starts the search at once.
            case ENTER_PRESSED: {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                cancelDelayTimer();

                if (state == SearchState.DELAYING) {
                    String query = searchEditText.getText().toString().trim();
                    if (!SectionSearcher.isNotBlank(query)) {
                        state = SearchState.IDLE;
                        break;
                    }
                    // When offline a toast is shown and the state stays DELAYING with the timer
                    // already cancelled, so no search runs until the text changes or Enter is
                    // pressed again.
                    if (!NetworkUtil.NetworkStatus.isConnected()) {
                        FlipboardActivity fa = (FlipboardActivity) getContext();
                        FlipboardToast.showFailure(fa, getContext().getString(R.string.network_not_available));
                        break;
                    }

                    clearSearchResults();

                    state = SearchState.SEARCHING;
                    // Enter sends '@' and '#' queries online and all other queries to the cached
                    // search, whatever newSearchEnabled says.
                    if (query.charAt(0) == '@' || query.charAt(0) == '#') {
                        sectionSearcher.searchOnline(query, searchListener);
                    } else {
                        sectionSearcher.searchCached(query, searchListener);
                    }
                }
                break;
            }
            case TEXT_CHANGED: {
                cancelDelayTimer();
                // searchStartTime is refreshed on each non-empty edit, so the logged duration
                // counts from the last edit.
                String query = searchEditText.getText().toString().trim();
                if (query.length() > 0) {
                    searchStartTime = System.currentTimeMillis() / 1000;
                }
                // Going blank sets IDLE without clearing the list; the IDLE transition below
                // replaces what is shown.
                if (!SectionSearcher.isNotBlank(query)) {
                    // empty query: go to IDLE
                    state = SearchState.IDLE;
                } else {
                    clearSearchResults();
                    // The quick list is built when the new search is off or the query starts with
                    // '@' or '#': header at 0, search-everything row at 1, so resultCount is 2
                    // after the clear, then the placeholder and a local candidate lookup.
                    if (!newSearchEnabled || query.charAt(0) == '@' || query.charAt(0) == '#') {
                        searchNavItem.setItemId(query);
                        searchNavItem.query = query;
                        searchNavItem.payload = "flipsearch/article/" + query;
                        moreResultsItem.query = query;
                        resultAdapter.addItem(headerItem);
                        resultAdapter.addItem(searchNavItem);
                        resultCount += 2;
                        resultAdapter.addItem(viewTypeItem);
                        resultAdapter.notifyDataSetChanged();

                        showResultList();

                        sectionSearcher.findCandidates(query, localSearchListener);
                    }
                    // start the full search after 0.5 sec unless the text changes again
                    state = SearchState.DELAYING;
                    cancelDelayTimer();
                    delayTimer = new DelayTimerTask(this);
                    // Each edit cancels the previous task, so only an edit followed by 500 ms
                    // without another edit reaches DELAY_TIMER_FIRED.
                    FlipboardManager.instance.sharedTimer.schedule(delayTimer, 500);
                }
                break;
            }
            case DELAY_TIMER_FIRED:
                // If Enter already started the search the state is no longer DELAYING and the
                // timer is ignored.
                if (state == SearchState.DELAYING) {
                    String query = searchEditText.getText().toString().trim();
                    if (!SectionSearcher.isNotBlank(query)) {
                        state = SearchState.IDLE;
                    } else {
                        state = SearchState.SEARCHING;
                        // Mirrors the quick-list choice in TEXT_CHANGED: with the new search on,
                        // plain queries go to the cached search and '@' or '#' queries go online.
                        if (newSearchEnabled && query.charAt(0) != '@' && query.charAt(0) != '#') {
                            sectionSearcher.searchCached(query, searchListener);
                        } else {
                            sectionSearcher.searchOnline(query, searchListener);
                        }
                    }
                }
                break;
            case SEARCH_ONE_RESULT: {
                // Results count only when sent by searchListener during SEARCHING; an imageUrl
                // starting with "medium:" marks a medium result, which is added directly rather
                // than grouped.
                if (extra[0] == searchListener && state == SearchState.SEARCHING) {
                    NavigationItem searchItem = (NavigationItem) extra[1];
                    if (searchItem.imageUrl.startsWith("medium:")) {
                        FlipboardManager.logUIThreadCheck("FLSearchView:addMediumSearchResult");
                        boolean showResult;
                        // A featured medium result is never listed; it shows a toast instead,
                        // unless the user is logging out.
                        if (searchItem.featured) {
                            if (!FlipboardManager.instance.isLoggingOut) {
                                FlipboardToast.showMessage((FlipboardActivity) getContext(),
                                        "Flipster enabled. You can disable it in Settings.");
                            }
                            showResult = false;
                        } else {
                            showResult = true;
                        }
                        // Medium results are dropped when their payload is already in seenIds or
                        // when four are already shown; for example the fifth unique one is
                        // ignored.
                        if (showResult && (searchItem.payload == null || !seenIds.contains(String.valueOf(searchItem.payload)))
                                && mediumResultCount < 4) {
                            resultAdapter.addItem(searchItem);
                            String seenId = searchItem.payload instanceof String ? (String) searchItem.payload
                                    : String.valueOf((Integer) searchItem.payload);
                            seenIds.add(seenId);
                            resultAdapter.sortItems(this, resultCount);
                            mediumResultCount++;
                        }
                    } else {
                        addSearchResult(searchItem);
                    }
                }
                break;
            }
            case SEARCH_RESULTS:
                if (extra[0] == searchListener && state == SearchState.SEARCHING) {
                    List<Group> results = (ArrayList<Group>) extra[1];

                    // A third extra means a see-more page: the row at pos is replaced by the
                    // group's items, followed by a new see-more row if the group still has a key;
                    // for example pos 5 with 3 items puts the items at 5 to 7 and see-more at 8.
                    if (extra.length > 2) {
                        // Show more results for just one group.

                        int pos = (int) extra[2];

                        Group res = results.get(0);
                        resultsAdapter.items.remove(pos);

                        for (int i = 0; i < res.items.size(); i++) {
                            ContentSection cd = res.items.get(i);
                            resultsAdapter.addItem(pos + i, cd);
                        }

                        if (res.key != null) {
                            ContentSection cd = new ContentSection();
                            cd.label = ContentSection.SEE_MORE;
                            cd.extra = res.key;
                            cd.title = res.title;
                            resultsAdapter.addItem(pos + res.items.size(), cd);
                        }

                        resultsAdapter.notifyDataSetChanged();
                    } else {
                        // Initial load.

                        List<ContentSection> list = new ArrayList<>();
                        for (Group res : results) {
                            ContentSection cd = new ContentSection();
                            cd.title = res.title;
                            cd.label = ContentSection.HEADER;
                            list.add(cd);
                            list.addAll(res.items);
                            if (res.key != null) {
                                cd = new ContentSection();
                                cd.label = ContentSection.SEE_MORE;
                                cd.extra = res.key;
                                cd.title = res.title;
                                list.add(cd);
                            }
                        }

                        resultsAdapter.items.addAll(list);
                        resultsAdapter.notifyDataSetChanged();
                        resultListView.setAdapter(resultsAdapter);
                    }
                }
                // results also complete the search
            case SEARCH_COMPLETE:
            case LOCAL_SEARCH_COMPLETE:
                // Local candidates are inserted at resultCount, one after another, so they follow
                // the two fixed rows in arrival order and extend the fixed prefix; this event ends
                // here whether or not the listener matched.
                if (event == SearchEvent.LOCAL_SEARCH_COMPLETE) {
                    if (extra[0] == localSearchListener) {
                        List<ContentDrawerListItem> searchItems = (List<ContentDrawerListItem>) extra[1];
                        seenIds = (HashSet<String>) extra[2];

                        for (ContentDrawerListItem item : searchItems) {
                            resultAdapter.insertItemAt(resultCount, item);
                            resultCount++;
                        }
                        resultAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // SEARCH_RESULTS and SEARCH_COMPLETE from searchListener during SEARCHING reach
                // here and mark the search DONE.
                if (extra[0] == searchListener && state == SearchState.SEARCHING) {
                    state = SearchState.DONE;
                    if (sectionSearcher.searchType == SearchType.QUICK) {
                        // After a quick search the medium results join the fixed prefix; with
                        // fewer than 15 of them a local search is started for the same query and
                        // the state returns to SEARCHING, otherwise the more-results row is added
                        // once.
                        resultCount += mediumResultCount;
                        if (mediumResultCount < 15) {
                            state = SearchState.SEARCHING;
                            String query = sectionSearcher.query;
                            sectionSearcher.searchLocal(query, searchListener);
                        }
                        else {
                            if (!resultAdapter.containsItem(moreResultsItem)) {
                                resultAdapter.addItem(moreResultsItem);
                            }
                        }
                        resultAdapter.removeItem(viewTypeItem);
                    } else if (sectionSearcher.searchType == SearchType.FULL) {
                        resultAdapter.removeItem(viewTypeItem);
                    } else {
                        // Any other search type leaves the state DONE and the placeholder in
                        // place, without refreshing the list.
                        break;
                    }
                    resultAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

        // Example: the first keystroke moves IDLE to DELAYING and shows the result list; returning
        // to IDLE shows the default list in Feed_First or the suggestion page otherwise.
        if (oldState != state) {
            if (state == SearchState.IDLE) {
                if (feedMode == StartPage.Feed_First) {
                    if (defaultSearchList != null) {
                        resultAdapter.setItems(defaultSearchList);
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        resultAdapter.clearItems();
                    }
                } else {
                    showSuggestionList();
                }
            } else {
                showResultList();
            }
        }
    }

    private void cancelDelayTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Resets grouping state, both adapters and both counters, and reattaches resultAdapter so the
     * quick list is shown again; seenIds is not cleared here and is replaced on the next
     * LOCAL_SEARCH_COMPLETE.
     */
    private void clearSearchResults() {
        FlipboardManager.logUIThreadCheck("FLSearchView:clearSearchResults");

        groupsByKey.clear();
        queryList.clear();
        addedHeaders.clear();
        resultAdapter.clearItems();

        resultsAdapter.items.clear();
        resultListView.setAdapter(resultAdapter);

        resultCount = 0;
        mediumResultCount = 0;
    }

    /**
     * Logs a "search" usage event whose exit path is taken from the clicked position: 1 is the
     * search-everything row, at or beyond resultCount is an online result, and inside the prefix a
     * SearchCandidate is a local candidate and anything else a medium result.
     */
    private void logSearchExit(NavigationItem selectedItem, int position, boolean clicked) {
        UsageEvent usageEvent = new UsageEvent("search");
        usageEvent.eventAction = "query";
        usageEvent.set("query", sectionSearcher.query);
        String exitPath = null;
        String exitSectionId = null;
        String count = null;
        int resultsCount = 0;
        if (clicked) {
            Section selectedSection = Section.fromObject(selectedItem);
            if (position == 1) {
                exitPath = "CS";
            } else if (position >= resultCount) {
                exitPath = "FS";
                exitSectionId = selectedSection.meta.remoteId;
            } else {
                if (selectedItem instanceof SearchCandidate) {
                    exitPath = "QS";
                    exitSectionId = String.valueOf(selectedItem.payload);
                    count = "QSresultsCount";
                    // Local candidates are the prefix minus the medium results and the two fixed
                    // rows; for example resultCount 9 with 3 medium results gives 4.
                    resultsCount = resultCount - mediumResultCount - 2;
                } else {
                    exitPath = "MS";
                    exitSectionId = selectedSection.meta.remoteId;
                    count = "MSresultsCount";
                    resultsCount = mediumResultCount;
                }
            }
        } else {
            exitPath = "cancel";
        }
        usageEvent.set("exitPath", exitPath);
        if (exitSectionId != null) {
            usageEvent.set("exitSectionIdentifier", exitSectionId);
        }
        if (count != null) {
            usageEvent.set(count, String.valueOf(resultsCount));
        }

        long activeTime = 0l;
        long startSeconds;
        // The start is the later of the last edit and the activation time, both in seconds; for
        // example activation at 1000, edit at 1030 and exit at 1045 give a duration of 15, and
        // with both at zero the duration stays 0.
        if (searchStartTime > (activeTimeInMills / 1000)) {
            startSeconds = searchStartTime;
        } else {
            startSeconds = activeTimeInMills / 1000;
        }
        if (startSeconds != 0) {
            activeTime = (System.currentTimeMillis() / 1000) - startSeconds;

        }
        usageEvent.set("duration", activeTime);
        usageEvent.submit();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handleEvent(SearchEvent.ENTER_PRESSED);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        handleEvent(SearchEvent.TEXT_CHANGED);
    }

    /**
     * Always returns true; a result whose payload is in seenIds is skipped, otherwise it joins the
     * group for its imageUrl, creating the group and its headers on first sight.
     */
    private boolean addSearchResult(NavigationItem searchSectionItem) {
        FlipboardManager.logUIThreadCheck("FLSearchView:addSearchResult");
        if (searchSectionItem.payload != null) {
            if (seenIds.contains(String.valueOf(searchSectionItem.payload))) {
                return true;
            }
        }

        ExpandableResultsGroup group = groupsByKey.get(searchSectionItem.imageUrl);

        if (group == null) {
            group = new ExpandableResultsGroup(this, searchSectionItem.imageUrl, searchSectionItem.width, searchSectionItem.opacity);
            groupsByKey.put(searchSectionItem.imageUrl, group);

            // Each group gets a SECOND header carrying the same score and rank as the result that
            // created it, so the header sorts at the head of its group's block.
            SearchItem searchGroupHeader = new SearchItem(ContentFlag.SECOND, searchSectionItem.categoryList, searchSectionItem.logoUrl, searchSectionItem.logoUrl, searchSectionItem.imageUrl, searchSectionItem.service);
            searchGroupHeader.score = searchSectionItem.width;
            searchGroupHeader.rank = searchSectionItem.opacity;

            // One FIRST header per distinct categoryList across all groups; addedHeaders stops a second
            // group with the same categoryList from adding another.
            if (searchSectionItem.categoryList != null && !addedHeaders.contains(searchSectionItem.categoryList)) {
                addedHeaders.add(searchSectionItem.categoryList);
                SearchItem i = new SearchItem(ContentFlag.FIRST, searchSectionItem.categoryList, searchSectionItem.logoUrl, searchSectionItem.categoryList, searchSectionItem.imageUrl, searchSectionItem.service);
                i.score = searchSectionItem.width;
                i.rank = searchSectionItem.opacity;
                resultAdapter.addItem(i);
            }

            resultAdapter.addItem(searchGroupHeader);
        }

        // The adapter and the group's visible list are both resorted after each addition, so their
        // last entries are the lowest-ranked rows.
        resultAdapter.addItem(searchSectionItem);
        group.visibleResults.add(searchSectionItem);
        resultAdapter.sortItems(this, resultCount);
        Collections.sort(group.visibleResults, this);

        // Once a collapsed group first shows more than four items, the last two move to the hidden
        // list and the group row is added: 5 visible become 3 plus the group row, 4 in all.
        if (group.collapsed && group.visibleResults.size() > 3) {
            if (group.results.isEmpty()) {
                if (group.visibleResults.size() > 4) {
                    for (int i = 0; i < 2; i++) {
                        ContentDrawerListItem it = group.visibleResults.remove(group.visibleResults.size() - 1);
                        group.results.add(it);
                        resultAdapter.removeItem(it);
                    }

                    group.visibleResults.add(group);
                    resultAdapter.addItem(group);
                }
            } else {
                // After that each new row pushes the entry at size minus 2 into the hidden list,
                // so the visible count stays at 4.
                ContentDrawerListItem it = group.visibleResults.remove(group.visibleResults.size() - 2);
                group.results.add(it);
                resultAdapter.removeItem(it);
            }
        }

        return true;
    }

    /**
     * Saves the state name, the query text and whether the list is in editing mode.
     */
    public final void saveState(final Bundle savedInstanceState) {
        savedInstanceState.putString("state_state", state.name());
        savedInstanceState.putString(SEARCH_TEXT_KEY, searchEditText.getText().toString());
        savedInstanceState.putBoolean("state_search_editing", resultListView.editing);
    }

    public final void restoreState(final Bundle savedInstanceState) {
        // The state is restored before the text because setText runs TEXT_CHANGED, which for
        // non-empty text clears results, sets DELAYING and schedules a new search; with empty text
        // the saved state stays as it was.
        if (savedInstanceState.getString("state_state") != null) {
            state = SearchState.valueOf(savedInstanceState.getString("state_state"));
        }

        String text = savedInstanceState.getString(SEARCH_TEXT_KEY);
        if (text != null && text.length() != 0) {
            searchEditText.setText(text);
        }
    }

    public void setOriginSectionId(String originSectionId) {
        this.originSectionId = originSectionId;
    }

    /**
     * The list is shown at once only after inflation and while idle, scrolled to the top;
     * otherwise it is kept and shown on the next move to IDLE in Feed_First mode.
     */
    public void setDefaultSearchList(List<ContentDrawerListItem> defaultSearchList) {
        this.defaultSearchList = defaultSearchList;
        if (resultAdapter != null &&
                (state == SearchState.IDLE)) {
            resultAdapter.setItems(defaultSearchList);
            resultAdapter.notifyDataSetChanged();
            resultListView.setSelectionAfterHeaderView();
        }
    }

}
