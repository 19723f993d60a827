/*
 * Turns a section's feed items into flippable pages and keeps the pagination, ads and usage
 * reporting for one visit to that section. Items arrive through onCreate and processNewItems and
 * wait in ungroupedItems, or in prependingItems when new items arrive while the reader is past the
 * first page. addPages hands copies of these lists to a single-thread executor, and createGroup
 * chooses a scored layout for the next page's items. groups and the flip view's pages are meant to
 * stay index-aligned, and checkPageCount reports when their counts differ. Flip events, scrubber
 * callbacks and activity results move currentViewIndex, which starts and ends franchise usage
 * events, drives the section-wide and per-franchise AdManager instances, and may drop the old
 * pages behind a refresh gap. The lifecycle methods add and remove the section, user, ad and audio
 * observers and submit the enter and exit usage events.
 */
package flipboard.gui.section;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.DetailActivity;
import flipboard.activities.DetailActivityStayOnRotation;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ActivityFragment;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.SubsectionActivity;
import flipboard.analytics.ItemOpenTracker;
import flipboard.analytics.NavFromParser;
import flipboard.analytics.SectionEnterEvent;
import flipboard.analytics.SectionExitEvent;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.FlipboardToast;
import flipboard.gui.ProfilePage;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.dialog.ProgressDialogFragment;
import flipboard.gui.flip.GLFlipView;
import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipPage;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.flip.FlipState;
import flipboard.gui.hints.FeedFirstGuideView;
import flipboard.gui.item.AdItem;
import flipboard.gui.item.AudioItemTablet;
import flipboard.gui.item.CoverSectionItemTablet;
import flipboard.gui.item.InterstitialTheme;
import flipboard.gui.item.InterstitialView;
import flipboard.gui.item.ListItemTablet;
import flipboard.gui.item.PageboxList;
import flipboard.gui.item.PostItemTabletEnumerated;
import flipboard.gui.item.SectionItemTablet;
import flipboard.gui.item.ItemBinder;
import flipboard.gui.personal.FLDrawerLayout;
import flipboard.gui.section.item.AlbumItem;
import flipboard.gui.section.item.ImageItem;
import flipboard.gui.section.item.PostItem;
import flipboard.gui.section.item.ProfileBioItem;
import flipboard.gui.section.item.ProfileSummaryItem;
import flipboard.gui.section.item.StatusItem;
import flipboard.gui.section.item.WebItem;
import flipboard.gui.toc.CoverPage;
import flipboard.io.Analytics;
import flipboard.io.NetworkUtil;
import flipboard.io.NetworkLogEntry;
import flipboard.io.UsageEvent;
import flipboard.json.JsonReader;
import flipboard.model.ImageAsset;
import flipboard.model.ContributorInvite;
import flipboard.model.EventAction;
import flipboard.model.UsageTarget;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.model.ActivityTarget;
import flipboard.model.SectionType;
import flipboard.model.Metering;
import flipboard.model.SidebarGroup;
import flipboard.model.UsageField;
import flipboard.service.AcceptInviteRequest;
import flipboard.service.AdEvent;
import flipboard.service.AdManager;
import flipboard.service.AdReportType;
import flipboard.service.CrashReportListener;
import flipboard.service.StartPage;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.PageboxLoader;
import flipboard.service.PlacedAd;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.service.audio.AudioManager;
import flipboard.service.audio.PlayerEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.DebugFlags;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.LoadCallback;
import flipboard.util.MediaLauncher;
import flipboard.util.Observer;
import flipboard.util.OrientationHelper;
import flipboard.util.OrientationLock;
import flipboard.util.SessionCache;
import flipboard.util.SocialHelper;

import net.hockeyapp.android.ExceptionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lays out the items of a {@link Section} into {@link Group}s and shows them as flippable pages.
 */
public final class SectionFragment extends ActivityFragment implements View.OnClickListener, PageSelectionListener, Observer {
    /**
     * Logger tagged "templates"; in this class it is only used when tryCreateAndInsertAdPage
     * cannot get a manager or a flip view.
     */
    public static final FlipLog LOG = FlipLog.getLogger("templates");

    /**
     * addUngroupedItem accepts only these types, comparing against the lowercased item type.
     * createPage renders these types directly and shows any other type as a status built from the
     * item's first list entry, or returns no page when that list is empty.
     */
    private static final List<String> SUPPORTED_ITEM_TYPES = Arrays.asList(new String[]{"web", "post", "status", "image", "video", "album",
            "audio", "list", "section", "sectionCover", "pagebox", "group", "synthetic-client-app-cover",
            "synthetic-client-profile-page", "synthetic-client-profile-summary-item", "synthetic-action-refresh"});
    public static final List<String> GROUP_ITEM_TYPES = Arrays.asList(new String[]{"post", "status", "image", "video", "album",
            "audio", "section", "sectionCover"});

    /**
     * True if this {@link SectionFragment} was launched by a third party (Samsung or sstream).
     */
    public boolean launchedFromThirdParty;
    /**
     * Read from the "extra_is_top_level" argument in onCreate and passed to every page, ad page
     * and loading page that this class constructs.
     */
    public boolean isTopLevel;
    /**
     * tryNukeOldPages puts these items ahead of section.items when it re-processes the feed after
     * dropping the pages behind a gap.
     */
    public ArrayList<FeedItem> pendingItems;
    /**
     * Pages get applyViewTags only while FLDrawerLayout reports this drawer's drawers closed, both
     * on flip idle and on resume.
     */
    public DrawerLayout drawer;

    /**
     * The header view that was highlighted when the subsection picker was opened.
     */
    private View subsectionHeaderView;

    /**
     * Created lazily by showLoadingPage and reused after that. It is attached as a flip page while
     * loadingShown is true, and showEmptyState switches it to its no-content look.
     */
    NoContentSectionView loadingPage;
    boolean pageAdded;
    /**
     * Volatile because initAds checks it before taking adsLock and again after taking it, so only
     * one AdRefreshListener is added to adsService. onDestroyView sets it to null, so the next
     * initAds registers a fresh listener.
     */
    private volatile Observer<AdManager, AdEvent, Object> pageAdsListener;
    /**
     * Cache for getBackupLayout; the lookup by name happens at most once per fragment.
     */
    private Layout backupLayout;
    /**
     * When true, processNewItems skips read items during load-more.
     */
    private boolean hideReadItems;
    boolean isCoverStories;
    /**
     * When false, markPageItemsRead returns without doing anything; onCreate sets it for cover
     * stories or for sections whose state uses unread ids.
     */
    boolean trackReadItems;
    private Observer<Section, SectionEvent, Object> sectionListener;
    private Observer<User, ServiceEvent, Object> userListener;
    /**
     * Parsed from the "source" extra in onCreate and reported as nav_from on the enter and exit
     * events.
     */
    private SectionType navFrom;
    private String sponsoredCampaign;
    /**
     * Built in onCreate with the section's service and any source extras, filled with durations
     * and counts in onDestroy, and submitted there.
     */
    private UsageEvent sectionUsageEvent;
    /**
     * Non-null after the first upload, which keeps trackProfileView to one profile event per
     * fragment instance.
     */
    private flipboard.model.UsageEvent profileEvent;
    /**
     * 0 until the first onResume, which is how onResume submits the enter event only once. After
     * that it holds the elapsed-realtime of the latest resume.
     */
    private long resumeTime;
    /**
     * Sum of resumed intervals in milliseconds, added to in onPause. For example, a resume at 1000
     * and a pause at 6000 add 5000.
     */
    private long layoutTime;
    /**
     * Milliseconds spent in detail screens, added from the "extra_result_active_time" extra of
     * activity results.
     */
    private long activeTime;
    private int detailFlipCount;
    /**
     * Flips counted across every flip view this fragment created; onDestroyView adds each view's
     * count before the view is dropped, and onDestroy reports it plus one.
     */
    private int flipCount;
    /**
     * Deepest page index reached in any flip view of this fragment, kept as the maximum across
     * view recreations.
     */
    private int maxSectionDepth;
    /**
     * One listener per franchise id. Entries are set to null instead of removed when views go
     * away, so setCurrentViewIndex adds a new listener the next time that franchise is shown.
     */
    private HashMap<String, Observer<AdManager, AdEvent, Object>> adListenersByKey;
    /**
     * One AdManager per franchise id, created by setCurrentViewIndex on first entry and released
     * in onDestroy. leaveFranchise and onDestroyView leave the entries in place.
     */
    HashMap<String, AdManager> adsByKey;
    /**
     * Item flagged openOnLoad; openPendingDetailItem opens it once the view exists and then clears
     * it. When several items carry the flag, the last one seen wins.
     */
    private FeedItem pendingDetailItem;
    /**
     * Passed to fetchNewItems when the section has nothing to show yet, so the loaded items come
     * back to this fragment.
     */
    private LoadCallback<Object> sectionCallback;
    /**
     * True while loadingPage is attached. showLoadingPage checks it to avoid attaching the page
     * twice, and insertGroup checks it to take the page down once real groups arrive.
     */
    private boolean loadingShown;
    /**
     * Index of the first old group after new pages were prepended. insertGroup increments it for
     * each group inserted at or before it, so it keeps pointing at the first old page.
     */
    private int gapIndex;
    /**
     * Open franchise usage event; startFranchiseEvent creates it and endFranchiseEvent submits it
     * and clears it together with franchiseGroup.
     */
    private UsageEvent franchiseEvent;
    private Group franchiseGroup;
    /**
     * Maps items to pages; entries for dropped pages are removed in tryNukeOldPages.
     */
    private Map<FeedItem, Integer> itemPageMap;
    /**
     * Prominence override at creation time; onActivityResult compares it after request 20035 and
     * restarts the section when it changed.
     */
    private String initialProminence;
    Group feedFirstCoverGroup;
    Group profileGroup;
    public int viewCartCount;
    /**
     * Pages in display order, one Group per flip page, including ad groups. Ad groups are left out
     * of the saved state.
     */
    public SingleThreadList<Group> groups;
    /**
     * Items waiting to be paginated ahead of the existing pages. addPages handles this list before
     * ungroupedItems whenever it is non-empty.
     */
    SingleThreadList<FeedItem> prependingItems;
    /**
     * Items accepted by addUngroupedItem that are not yet on a page; createGroup removes items
     * from the list it is given as it places them.
     */
    SingleThreadList<FeedItem> ungroupedItems;
    /**
     * The section's item list as of the last processNewItems or onCreate. Load-more compares new
     * lists against it position by position, and refresh checks membership against it.
     */
    public SingleThreadList<FeedItem> allItems;
    /**
     * Backed by a copy-on-write list, so the loops here that iterate it work on a snapshot while
     * entries are removed.
     */
    SingleThreadList<SidebarGroup> sidebarGroups;
    /**
     * The most recent sectionCover item view built by createPage.
     */
    CoverSectionItemTablet coverSectionItem;
    public Section section;
    /**
     * Once true, createPage swaps the view of every flagged item for the flagged placeholder
     * layout. flagItem sets it.
     */
    public boolean flaggedItemsShown;
    public int currentViewIndex;
    /**
     * Only inflated on tablets (useScrubber); every scrubber call here first checks it for null.
     */
    public SectionScrubber scrubber;
    public FlipTransitionViews flipView;
    public Observer<AudioManager, PlayerEvent, Object> audioListener;
    /**
     * Section-wide ad manager, created at most once by initAds under adsLock and released in
     * onDestroy. Franchise pages use the managers in adsByKey instead.
     */
    public AdManager adsService;
    /**
     * Set by refreshSection and cleared by processNewItems. While set, a refresh that brings
     * nothing new shows the "no new items" message or replaces a changed cover.
     */
    public boolean manualRefresh;
    /**
     * Set when a fetch was started with a progress dialog. processNewItems reads it and clears it
     * before handling the result.
     */
    public boolean refreshing;
    /**
     * Cover item currently on page 0. processNewItems compares it with section.coverItem to decide
     * whether replaceCoverPage must run.
     */
    FeedItem coverItem;
    /**
     * True after new pages were prepended ahead of old ones. tryNukeOldPages drops the old pages
     * from gapIndex onward once the reader is before the gap.
     */
    public boolean hasGap;
    /**
     * Saved state handed in from outside; onCreate uses it only when the framework passed none,
     * and clears it after use.
     */
    public Bundle restoreBundle;
    public FlipboardManager service = FlipboardManager.instance;
    /**
     * Guards creation of adsService and pageAdsListener in initAds.
     */
    private final Object adsLock = new Object();
    /**
     * Guards creation of per-franchise managers and listeners in setCurrentViewIndex.
     */
    private final Object franchiseAdsLock = new Object();
    /**
     * Starts at 1; flip view counts and the flip counts of activity results are added to it.
     */
    private int totalFlipCount = 1;
    private int tapCount = 0;
    /**
     * Shared by every page this class builds; its value is reported as number_items on the exit
     * event.
     */
    AtomicInteger itemDisplayedCounter = new AtomicInteger(0);
    /**
     * Fixed at construction; the scrubber exists only on tablets, so most of the scrubber methods
     * here do nothing on phones.
     */
    final boolean useScrubber = FlipboardApplication.app.isTablet;
    /**
     * Set when pages are prepended outside a user refresh.
     */
    boolean hasPrependedItems = false;
    private int flipsPending = 0;

    /**
     * Allow the showing of a "New content" toast.
     */
    public boolean showNewContentToast = true;

    /**
     * Whether a page/group count mismatch has already been reported.
     */
    private boolean sizeMismatchReported = false;

    /**
     * Taken with compareAndSet(false, true) by addPages and tryCreateAndInsertAdPage, so neither
     * starts while the other holds it. addPages releases it itself only on the path where there is
     * nothing to paginate; otherwise it hands the fragment to the AddPagesTask it submits.
     */
    final AtomicBoolean addPagesRunning;
    public final AudioManager audioManager;
    /**
     * A single thread, so AddPagesTasks run one at a time in submission order. onDestroy shuts it
     * down.
     */
    private final ExecutorService executor;

    /**
     * Builds a standalone back-to-top page that shares the displayed-item counter and uses the
     * non-inverted background. It is not added to groups or to the flip view here.
     */
    static SectionPageView createBackToTopPage(SectionFragment fragment, Context context, Group group) {
        SectionPageView page = new SectionPageView(context, group, fragment.isTopLevel);
        page.setItemDisplayedCounter(fragment.itemDisplayedCounter);
        page.applyBackground(false);
        page.isBackToTop = true;
        page.addItemView((ViewGroup) View.inflate(context, R.layout.back_to_top_page, null));
        return page;
    }

    /**
     * Static forwarders that take the fragment as an argument and reach its private members and
     * fields for code that holds only a fragment reference.
     */
    static SectionPageView buildPage(SectionFragment fragment, Group group) {
        return fragment.createPageForGroup(group);
    }

    static List buildFranchiseGroups(SectionFragment fragment, FeedItem franchiseItem, List list, List sidebar) {
        return fragment.createFranchiseGroups(franchiseItem, list, sidebar);
    }

    static void insertProfileGroup(SectionFragment fragment, FeedItem item) {
        // In limited mode no profile page is built. Otherwise the group is rebuilt and either
        // inserted or swapped in on the main thread, depending on whether page 0 already starts
        // with a profile page item.
        if (!FlipboardManager.isLimitedMode()) {
            fragment.profileGroup = fragment.createProfileGroup(item);
            if (fragment.profileGroup == null) {
                return;
            } else if (!fragment.firstPageHasItemType("synthetic-client-profile-page")) {
                FlipboardManager.instance.postToMainThread(new InsertViewRunnable(fragment));
            } else {
                FlipboardManager.instance.postToMainThread(new RemoveFirstItemRunnable(fragment));
            }
        }
    }

    /**
     * Posts a SectionItemsLoader with the given flag to the main thread.
     */
    static void postUiUpdate(SectionFragment fragment, boolean value) {
        fragment.service.postToMainThread(new SectionItemsLoader(fragment, value));
    }

    static boolean hasFirstPageItemType(SectionFragment fragment, String type) {
        return fragment.firstPageHasItemType(type);
    }

    static boolean hasDuplicateSidebarGroups(SectionFragment fragment, List list, String type) {
        return fragment.checkDuplicateSidebarGroups(list, type);
    }

    static void postMainThreadRefresh(SectionFragment fragment) {
        FlipboardManager.instance.postToMainThread(new ClearCurrentItemRunnable(fragment));
    }

    /**
     * Always returns true so callers can use it inside an expression.
     */
    static boolean markPageAdded(SectionFragment fragment) {
        fragment.pageAdded = true;
        return true;
    }

    static void resetTabletSection(SectionFragment fragment) {
        fragment.resetSection();
    }

    /**
     * Shows the groups of the section and its debug log in a dialog (debug menu).
     */
    public static void showDebugInfo(SectionFragment fragment) {
        // Uses the fragment's activity both for the toasts and for the dialog, so nothing is shown
        // once the fragment is detached.
        if (fragment.getActivity() == null) {
            return;
        }
        // Shows its own toast, either naming the first pages that share an item or saying no
        // duplicates were found, before the dialog opens.
        checkDuplicates(fragment);
        StringBuilder text = new StringBuilder();
        int i = 0;
        for (Group group : fragment.groups) {
            // Groups are numbered from 0, matching flip page positions, and each one prints
            // through its toString.
            text.append(i++).append(": ").append(group).append('\n');
        }
        text.append('\n').append(fragment.section.log);
        new android.app.AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.section.getTitle())
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static FlipboardActivity getHostActivity(SectionFragment fragment) {
        return (FlipboardActivity) fragment.getActivity();
    }

    static FlipboardActivity getOwnerActivity(SectionFragment fragment) {
        return (FlipboardActivity) fragment.getActivity();
    }

    /**
     * Debug check that reports items which appear on more than one page.
     */
    static boolean checkDuplicates(SectionFragment fragment) {
        // Maps each item to the last page it was seen on, so a toast names the earlier page and
        // the current page index. For example, an item on pages 2 and 5 shows "2 and 5". Ad groups
        // are skipped but still counted, so the indices stay flip page positions.
        Map<FeedItem, Integer> pages = new HashMap<>();
        boolean found;
        // Duplicates are searched only in debug builds. In other builds found stays false and only
        // the "No duplicates detected" toast appears.
        if (FlipboardManager.instance.isDebug) {
            int i = 0;
            found = false;
            for (Group group : fragment.groups) {
                if (!(group instanceof Group.AdGroup)) {
                    for (FeedItem item : group.items) {
                        if (pages.containsKey(item)) {
                            FlipboardToast.showFailure((FlipboardActivity) fragment.getActivity(),
                                    "Duplicate item on page: " + pages.get(item) + " and " + i);
                            found = true;
                        }
                        pages.put(item, i);
                    }
                }
                i++;
            }
        } else {
            found = false;
        }
        if (!found) {
            FlipboardToast.showMessage((FlipboardActivity) fragment.getActivity(), "No duplicates detected");
        }
        return found;
    }

    /**
     * Always returns false so callers can use it inside an expression.
     */
    static boolean clearManualRefresh(SectionFragment fragment) {
        fragment.manualRefresh = false;
        return false;
    }

    /**
     * Always returns false so callers can use it inside an expression.
     */
    static boolean clearRefreshing(SectionFragment fragment) {
        fragment.refreshing = false;
        return false;
    }

    /**
     * Flip view listener. Finished flips, completed flips and idle states are posted to the main
     * thread, while the two edge gestures load more items or refresh the section.
     */
    @Override
    public final void onChanged(Object observable, Object event, Object arg) {
        FlipState flipEvent = (FlipState) event;
        FlipDirection direction = (FlipDirection) arg;
        if (flipEvent == FlipState.FLIP_FINISHED) {
            // Read now so the posted runnable sees the index and running flips at the moment the
            // flip finished, not at the moment it runs.
            int previousIndex = this.currentViewIndex;
            int runningFlips = getFlipView().getRunningFlips();
            service.postToMainThread(new SectionFlipRunnable(this, runningFlips, previousIndex, direction));
            Analytics.instance.record("layoutViewFlips");
        } else if (flipEvent == FlipState.FLIP_WILL_COMPLETE) {
            service.postToMainThread(new SectionFlipComplete(this));
        } else if (flipEvent == FlipState.FLIPS_IDLE) {
            int currentViewIndex = flipView.getCurrentViewIndex();
            FlipboardManager.instance.postToMainThread(new SectionIdleRunnable(this));
            // On the last page of cover stories, a LastPageIdleTask runs after a delay of the
            // config ratio times 1000 ms. For example, a ratio of 0.75 gives 750 ms, and any ratio
            // that truncates to 0 falls back to 500 ms.
            if (isCoverStories && currentViewIndex == groups.size() - 1) {
                int delay = (int) (service.getCurrentConfig().ratio * 1000.0F);
                int delayMillis = delay == 0 ? 500 : delay;
                service.postDelayedToMain((long) delayMillis, (Runnable) new LastPageIdleTask(this));
            }
            SectionPageView page = (SectionPageView) flipView.getChildViewAt(flipView.getCurrentViewIndex());
            if (page != null && FLDrawerLayout.areDrawersClosed(drawer)) {
                page.applyViewTags();
            }
        } else if (flipEvent == FlipState.FLIP_NEXT_TO_LOAD_MORE) {
            // Flipping past the last page asks the section for more items and shows the loading
            // indicator; phones then flip back so the reader stays on a real page while the items
            // load.
            section.fetchMoreItems(true, null, null);
            showLoading();
            if (FlipboardApplication.app.isPhone()) {
                flipView.flipBack();
            }
        } else if (flipEvent == FlipState.FLIP_PREVIOUS_TO_REFRESH) {
            refreshSection();
        }
    }

    /**
     * The instance is retained, so onCreate and onDestroy are skipped across configuration changes
     * while onCreateView and onDestroyView run again. That is why onCreateView can rebuild pages
     * from groups that are already filled.
     */
    public SectionFragment() {
        setRetainInstance(true);
        addPagesRunning = new AtomicBoolean();
        audioManager = service.getAudioManager();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Externally supplied state stands in for missing framework state exactly once.
        if (savedInstanceState == null && restoreBundle != null) {
            savedInstanceState = restoreBundle;
            restoreBundle = null;
        }
        super.onCreate(savedInstanceState);
        // An unknown or missing "sid" leaves section null, and the else branch at the end of this
        // block finishes the host activity.
        String sectionId = getArguments().getString("sid");
        if (sectionId != null) {
            section = service.currentUser.findSectionById(sectionId);
        }
        sectionCallback = new SectionLoadCallback(this);
        if (section != null) {
            // A new fragment always starts with load-more allowed, even if an earlier fragment
            // left the section frozen after a prepend.
            section.frozenForLoadMore = false;
            initialProminence = section.meta.prominenceOverrideType;
            // Initial capacity of 50 for groups and allItems.
            groups = new SingleThreadList<>(new ArrayList<Group>(50));
            itemPageMap = new HashMap<>();
            allItems = new SingleThreadList<>(new ArrayList<FeedItem>(50));
            prependingItems = new SingleThreadList<>(new LinkedList<FeedItem>());
            ungroupedItems = new SingleThreadList<>(new LinkedList<FeedItem>());
            sidebarGroups = new SingleThreadList<>(new CopyOnWriteArrayList<SidebarGroup>());
            // The section's sidebar groups are copied, checked for duplicate pageboxGrid page
            // indices in debug builds, and every pageboxGrid group gets its loader set to null.
            if (section.state.sidebarGroups != null) {
                sidebarGroups.addAll(section.state.sidebarGroups);
                checkDuplicateSidebarGroups(sidebarGroups, "pageboxGrid");
                for (SidebarGroup sidebarGroup : sidebarGroups) {
                    Metering pagebox = sidebarGroup.findPageboxLayout();
                    if (pagebox != null && pagebox.type.equals("pageboxGrid")) {
                        sidebarGroup.setLoader((PageboxLoader) null);
                    }
                }
            }
            trackReadItems = section.isCoverStories() || section.state.useUnreadId;
            isCoverStories = section.isCoverStories();
            // A copy is iterated, so changes to the section's own list during this loop cannot
            // disturb it.
            List<FeedItem> items = new ArrayList<>(section.getItems());
            section.log.beginEntry();
            section.log.append("Syncing allItems and knownItems in onCreate\n");
            // Every item goes into allItems, but only titled, unmuted items that are not the
            // section cover are offered to ungroupedItems, where they are filtered again.
            for (FeedItem item : items) {
                allItems.add(item);
                if (item.title != null && !item.itemType.equals("sectionCover") && !service.currentUser.isItemMuted(item, (String) null)) {
                    addUngroupedItem(item);
                }
                if (item.openOnLoad) {
                    pendingDetailItem = item;
                }
            }
            // On a feed-first launch without saved state and with a network connection, new items
            // are fetched when the section is not loaded or was last left more than 10 s ago. For
            // example, elapsed time minus lastAccessTime equal to 12000 ms triggers a fetch, and
            // 8000 ms on a loaded section does not.
            if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First && savedInstanceState == null
                    && NetworkUtil.instance.isConnected()
                    && (SystemClock.elapsedRealtime() - section.lastAccessTime > 10000L || !section.isLoaded())) {
                section.log.beginEntry();
                section.log.append("fetching new because it's been a while\n");
                // The progress dialog and the refreshing flag are set only when a fetch actually
                // started on a section that already had items. processNewItems then hides the
                // dialog and treats the result as a refresh.
                if (section.fetchNew(false) && section.isLoaded()) {
                    section.log.beginEntry();
                    section.log.append("we already had items\n");
                    showFetchProgress();
                    refreshing = true;
                }
            }
            // Runs before restored groups are subtracted, so a preferred item replaces its
            // duplicates in the pending list from the start.
            removeDuplicatesOfPreferred(ungroupedItems);
            // Restoring state: the index comes back first, then the saved groups are appended in
            // order. A feed-first cover-stories section gets a new app cover group ahead of them.
            if (savedInstanceState != null) {
                setCurrentViewIndex(savedInstanceState.getInt("current_view_index"));
                ArrayList<Group> savedGroups = savedInstanceState.getParcelableArrayList("grouped_items");
                if (!savedGroups.isEmpty()) {
                    section.log.beginEntry();
                    section.log.append(" Groups restored from saved instance: ").append(Integer.valueOf(savedGroups.size()))
                            .append("\n");
                }
                StartPage feedMode = FlipboardManager.instance.getLaunchDestination();
                if (section.isCoverStories() && feedMode == StartPage.Feed_First) {
                    feedFirstCoverGroup = createAppCoverGroup();
                    addGroup(feedFirstCoverGroup);
                }
                // Invalid restored groups are skipped. Each kept group's items are removed from
                // ungroupedItems so they are not paginated a second time, and the sidebar group it
                // embeds is removed from sidebarGroups so it is not placed again.
                for (Group group : savedGroups) {
                    if (!group.isValid()) {
                        FlipLog.MAIN.info("Restored group is not valid, skipping");
                        continue;
                    }
                    addGroup(group);
                    removeGroupedItems(group);
                    if (group.sidebarGroup != null) {
                        for (SidebarGroup sidebarGroup : sidebarGroups) {
                            if (sidebarGroup.isSameLayout(group.sidebarGroup)) {
                                sidebarGroups.remove(sidebarGroup);
                                break;
                            }
                        }
                    }
                }
            }
            // Observers are registered only when a section exists; onDestroy removes them with
            // matching null checks.
            adsByKey = new HashMap<>();
            adListenersByKey = new HashMap<>();
            sectionListener = new SectionUpdateListener(this);
            section.addObserver(sectionListener);
            userListener = new UserObserver(this);
            FlipboardManager.instance.currentUser.addObserver(userListener);
            // The section usage event is started here and completed and submitted in onDestroy.
            sectionUsageEvent = new UsageEvent("section");
            sectionUsageEvent.set("action", "viewed");
            sectionUsageEvent.set("sectionType", "feed");
            boolean coverStories = section.isCoverStories();
            boolean useLegacyCoverStories = FlipboardManager.instance.preferences.getBoolean("use_legacy_cover_stories", false);
            if (coverStories && useLegacyCoverStories) {
                sectionUsageEvent.set("forceOldCoverStories", Boolean.valueOf(true));
            }
            sectionUsageEvent.set("service", section.meta.service);
            Bundle arguments = getArguments();
            isTopLevel = arguments.getBoolean("extra_is_top_level", false);
            Bundle sourceExtras = arguments.getBundle("extra_content_discovery_from_source");
            if (sourceExtras != null) {
                sponsoredCampaign = sourceExtras.getString("sponsoredCampaign");
                // The campaign is set on the event explicitly and then removed from the extras
                // bundle, which is part of the fragment arguments, before the remaining extras are
                // copied into the event.
                if (sponsoredCampaign != null) {
                    sectionUsageEvent.set("sponsoredCampaign", sponsoredCampaign);
                    sourceExtras.remove("sponsoredCampaign");
                }
                if (sourceExtras.containsKey("source")) {
                    navFrom = NavFromParser.parse(sourceExtras.getString("source"));
                }
                sectionUsageEvent.addExtras(sourceExtras);
            }
            // Gives each section visit a fresh, empty session value map.
            SessionCache.getInstance().values = new HashMap<>();
        } else {
            getActivity().finish();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Either of the two launcher flags marks the fragment as opened from a third party,
            // and this is passed to every page.
            launchedFromThirdParty = arguments.getBoolean("extra_launched_from_samsung", false)
                    || arguments.getBoolean("launched_by_sstream", false);
        }
        getActivity();
        // When not on wifi and on a mobile network, the host activity shows its mobile data
        // warning.
        if (!AndroidUtil.isOnWifi() && NetworkUtil.instance.isMobile()) {
            ((FlipboardActivity) getActivity()).showMobileDataWarning();
        }
    }

    /**
     * Uploads one profile view event for profile sections. The type combines own-or-other profile
     * with whether any magazine or contributor sidebar group has items; for example, the reader's
     * own profile with a non-empty magazine group gives "self_with_magazines". The source is
     * matched against SectionType names first, then against three aliases.
     */
    final void trackProfileView() {
        if (section.isProfile() && profileEvent == null) {
            profileEvent = new flipboard.model.UsageEvent(EventAction.show_user_profile, UsageTarget.section);
            profileEvent.setValue(UsageField.section_id, section.meta.remoteId);
            boolean hasMagazines = false;
            for (SidebarGroup sidebarGroup : section.state.sidebarGroups) {
                if ((sidebarGroup.type.contains("magazine") || sidebarGroup.type.contains("contributor"))
                        && sidebarGroup.items.size() > 0) {
                    hasMagazines = true;
                    break;
                }
            }
            String type = hasMagazines ? section.isOwnProfile() ? "self_with_magazines" : "other_with_magazines"
                    : section.isOwnProfile() ? "self_without_magazines" : "other_without_magazines";
            profileEvent.setValue(UsageField.type, type);
            String source = getArguments().getBundle("extra_content_discovery_from_source").getString("source");
            SectionType navFromSource = null;
            for (SectionType value : SectionType.values()) {
                if (value.toString().equals(source)) {
                    navFromSource = value;
                    break;
                }
            }
            if (navFromSource == null) {
                if ("masthead".equals(source)) {
                    navFromSource = SectionType.fast_section_switcher;
                } else if ("contentGuide".equals(source)) {
                    navFromSource = SectionType.content_guide;
                } else if ("sectionItem".equals(source)) {
                    navFromSource = SectionType.content_guide_brick;
                }
            }
            if (navFromSource != null) {
                profileEvent.setValue(UsageField.nav_from, navFromSource);
            }
            profileEvent.upload();
        }
    }

    /**
     * For a franchise group whose franchise item was still pending, removing that one item is
     * enough, because the franchise's pages are built from that item's list. Otherwise each item
     * is removed, and a "list" item removes its list entries instead of itself, matching what
     * createGroup removes.
     */
    private void removeGroupedItems(Group group) {
        if (group.franchise == null || !ungroupedItems.remove(group.franchise.item)) {
            for (FeedItem item : group.items) {
                if ("list".equals(item.itemType)) {
                    ungroupedItems.removeAll(item.albumItems);
                    continue;
                }
                ungroupedItems.remove(item);
            }
        }
    }

    /**
     * Looks only at groups[0] and returns false when there are no groups.
     */
    private boolean firstPageHasItemType(String type) {
        boolean found = false;
        if (!groups.isEmpty()) {
            Group group = groups.get(0);
            int size = group.items.size();
            for (int i = 0; i < size && !found; i++) {
                found = group.items.get(i).itemType.equals(type);
            }
        }
        return found;
    }

    /**
     * Accepts an item only if it is on no page (as an item or as a franchise item), not already
     * pending, has a supported type, and is neither an empty status nor an image without an image.
     * Pages in duplicate reports are numbered from 1; a pending duplicate reports page -1.
     */
    private void addUngroupedItem(FeedItem item) {
        int page = 0;
        boolean duplicate = false;
        for (Group group : groups) {
            page++;
            if (group.items.contains(item)) {
                reportDuplicateItem(page, item, "groupedItems");
                duplicate = true;
                // The item is already on this page, so the franchise check for the same page is
                // skipped.
                continue;
            }
            if (group.franchise != null && group.franchise.item != null && group.franchise.item.equals(item)) {
                reportDuplicateItem(page, item, "groupedItems-franchise-item");
                duplicate = true;
            }
        }
        if (!duplicate) {
            duplicate = ungroupedItems.contains(item);
            if (duplicate) {
                reportDuplicateItem(-1, item, "ungroupedItems");
            }
        }
        if (!duplicate && item.itemType != null && SUPPORTED_ITEM_TYPES.contains(item.itemType.toLowerCase())) {
            // A status with no plain text and no media, or an image whose findImage returns null,
            // is dropped, and an "unwanted" usage event is logged.
            if (item.itemType.equals("status") && item.getPlainText() == null
                    && (item.mediaItems == null || item.mediaItems.isEmpty())) {
                FlipLog.MAIN.info("Got empty status update");
                UsageEvent.logEvent("unwanted.empty_status");
            } else if (item.itemType.equals("image") && item.findImage() == null) {
                FlipLog.MAIN.info("Got empty image");
                UsageEvent.logEvent("unwanted.empty_image");
            } else {
                ungroupedItems.add(item);
            }
        }
        // In release builds each rejected duplicate logs one "unwanted" event, but only when
        // unwanted reporting is enabled.
        if (duplicate && !FlipboardManager.instance.isDebug && UsageEvent.isUnwantedReportingEnabled()) {
            UsageEvent.logEvent("unwanted.SectionFragment_duplicate_items_detected");
        }
    }

    /**
     * Only with DebugFlags.enabled: saves an exception report with the latest "updateFeed" network
     * entry and copies of the section items, the groups and allItems. The copies keep later list
     * changes out of the report.
     */
    private void reportDuplicateItem(int page, FeedItem item, String source) {
        if (DebugFlags.enabled) {
            RuntimeException cause = new RuntimeException(source + " - " + item.title2 + " on page " + page + " " + item.title
                    + ", sectionHasGap: " + hasGap);
            Exception exception = new IllegalStateException("Adding ungrouped item that already exist", cause);
            exception.fillInStackTrace();
            boolean found = false;
            NetworkLogEntry lastUpdateRequest = null;
            // Entries are copied and scanned from newest to oldest, stopping at the first match.
            List<NetworkLogEntry> requests = new ArrayList<>(NetworkUtil.instance.entries);
            // Find the most recent feed update request for the report
            for (int i = requests.size() - 1; i >= 0 && !found; i--) {
                NetworkLogEntry request = requests.get(i);
                if (request.url.contains("updateFeed")) {
                    found = true;
                    lastUpdateRequest = request;
                }
            }
            ArrayList<FeedItem> sectionItems = new ArrayList<>(section.items);
            ArrayList<Group> groupsCopy = new ArrayList<>(groups);
            ArrayList<FeedItem> knownItems = new ArrayList<>(allItems);
            ExceptionHandler.saveException(exception,
                    new SectionDebugInfo(this, lastUpdateRequest, knownItems, sectionItems, groupsCopy));
        }
    }

    /**
     * Submits a usage event for the received invite, then sends the accept request;
     * AcceptInviteListener receives its result together with this fragment, the activity and the
     * invite.
     */
    final void acceptContributorInvite(ContributorInvite invite) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        UsageEvent event = new UsageEvent("event");
        event.set("id", "didReceiveContributorInvite");
        event.set("sectionIdentifier", section.meta.remoteId);
        event.submit();
        FlipboardManager manager = service;
        String inviteSectionId = invite.sectionId;
        String token = invite.inviteToken;
        AcceptInviteListener callback = new AcceptInviteListener(this, activity, invite);
        new AcceptInviteRequest(manager, FlipboardManager.instance.currentUser).acceptInvite(inviteSectionId, token, callback);
    }

    /**
     * Merges a fresh copy of the section's item list into the pagination state and must run on the
     * main thread. Load-more (wasRefresh false) expects the list to begin with the known items and
     * adds only the rest. Refresh either rebuilds the pages after page 0 or prepends new pages
     * ahead of a gap. Every path ends with allItems equal to the given list.
     */
    final void processNewItems(List<FeedItem> items, boolean wasRefresh) {
        FlipboardManager.logUIThreadCheck("processNewItems");
        hideFetchProgress();
        // The flags are read and cleared before anything else, so all later code, including nested
        // calls, sees the fetch as finished.
        boolean wasRefreshing = refreshing;
        boolean wasManualRefresh = manualRefresh;
        manualRefresh = false;
        refreshing = false;
        section.log.beginEntry();
        section.log.append("SectionFragment.processNewItems() wasRefresh:").append(Boolean.valueOf(wasRefresh)).append("\n");
        if (!wasRefresh) {
            int i;
            // Without debug flags or unwanted reporting, i stays 0 and every item is offered to
            // addUngroupedItem, which silently rejects items already on a page or pending. With
            // either one, i ends at the shorter length; for example, 20 known and 30 new items
            // give i = 20, and only the last 10 are offered.
            if (!DebugFlags.enabled && !UsageEvent.isUnwantedReportingEnabled()) {
                i = 0;
            } else {
                for (i = 0; i < allItems.size() && i < items.size(); i++) {
                    FeedItem knownItem = allItems.get(i);
                    // Items are compared by identity; a mismatch is either logged as an unwanted
                    // event or, with only debug flags, reported as a duplicate.
                    if (knownItem != items.get(i)) {
                        if (UsageEvent.isUnwantedReportingEnabled()) {
                            UsageEvent.logEvent("unwanted.SectionFragment_mismatch_in_items_after_load_more");
                        } else {
                            section.log.beginEntry();
                            section.log.append("Mismatch in items after load more\n");
                            reportDuplicateItem(-1, knownItem, "Mismatch in items after load more");
                        }
                    }
                }
            }
            if (i < items.size()) {
                boolean added = false;
                for (FeedItem item : items.subList(i, items.size())) {
                    // Flagged, untitled and (with hideReadItems) read items are skipped.
                    // Placeholders and muted items are not paginated, but an openOnLoad item can
                    // still become the pending detail item.
                    if (item.title != null && !item.flagged && (!hideReadItems || !item.isRead)) {
                        if (!item.isPlaceholder() && !service.currentUser.isItemMuted(item, (String) null)) {
                            addUngroupedItem(item);
                            added = true;
                        }
                        if (item.openOnLoad) {
                            pendingDetailItem = item;
                        }
                    }
                }
                // Pagination starts only when something was accepted and fewer than 5 pages lie
                // ahead of the reader.
                if (added && needMorePages()) {
                    addPages(false, true);
                }
            } else if (wasRefreshing && FlipboardManager.instance.isDebug) {
                FlipboardActivity activity = (FlipboardActivity) getActivity();
                activity.getMessageView().showWithIcon(0, activity.getString(R.string.no_new_items) + " oops");
            }
        } else {
            // The refresh counts as unchanged only when both lists have the same size and every
            // new item was already known. For example, 10 known items and 10 new items with one
            // new id count as changed.
            boolean allKnown = true;
            for (int i = 0; i < items.size() && allKnown; i++) {
                allKnown = allItems.contains(items.get(i));
            }
            if (!(items.size() == allItems.size() & allKnown)) {
                FlipboardActivity activity = (FlipboardActivity) getActivity();
                if (!groups.isEmpty() && this.flipView != null) {
                    List<FeedItem> firstItems = groups.get(0).items;
                    boolean firstIsProfile = firstItems != null && !firstItems.isEmpty()
                            ? firstItems.get(0).itemType.equals("synthetic-client-profile-page") : false;
                    // While the reader is still on page 0 and that page is a cover, a placeholder
                    // or a profile page, only page 0 is kept and all later pages are rebuilt from
                    // the new items.
                    if (this.currentViewIndex == 0 && (section.hasCover() || groups.get(0).isPlaceholder() || firstIsProfile)) {
                        // Still on the first page: rebuild everything after it
                        FeedItem cover = section.coverItem;
                        // A changed cover item is swapped onto page 0 before the later pages are
                        // cleared.
                        if (cover != null && !cover.equals(coverItem)) {
                            replaceCoverPage();
                        }
                        // Groups and flip pages after index 0 are removed together so both stay
                        // index-aligned.
                        groups.subList(1, groups.size()).clear();
                        while (this.flipView.getNumberOfPages() > 1) {
                            this.flipView.removeFlippableViewAt(1);
                        }
                        ungroupedItems.clear();
                        for (FeedItem newItem : items) {
                            if (!newItem.isPlaceholder()) {
                                addUngroupedItem(newItem);
                            }
                        }
                        if (activity.resumed && showNewContentToast && !section.isProfile()) {
                            FlipboardToast.showMessage(activity, activity.getString(R.string.new_content_in_section));
                        }
                    } else {
                        // Prepend new pages and remember where the gap to the old pages is
                        if (section.hasCover()) {
                            // The cover page is dropped so the prepended pages become the start of
                            // the section.
                            groups.remove(0);
                            this.flipView.removeFlippableViewAt(0);
                        }
                        // The new items are paginated ahead of the old pages. gapIndex starts at 0
                        // and is raised by insertGroup, and load-more is frozen until
                        // tryNukeOldPages removes the old pages.
                        prependingItems.addAll(items);
                        ungroupedItems.clear();
                        if (!wasRefreshing) {
                            hasPrependedItems = true;
                        }
                        gapIndex = 0;
                        hasGap = true;
                        section.frozenForLoadMore = true;
                    }
                } else {
                    // With no pages or no flip view yet, the pending list is simply refilled from
                    // the new items.
                    ungroupedItems.clear();
                    for (FeedItem newItem : items) {
                        addUngroupedItem(newItem);
                    }
                }
                // Ad pages are removed and ads restarted before paginating. showNewPages is false
                // only when nothing changed and the reader is on page 0.
                clearAdPagesAndReinitAds();
                addPages(wasRefreshing, !(allKnown && this.currentViewIndex == 0));
            }
            // A manual refresh that brought nothing new either swaps in a changed cover or tells
            // the reader there are no new items.
            if (allKnown && wasManualRefresh) {
                FeedItem cover = section.coverItem;
                if (cover != null && !cover.equals(coverItem)) {
                    replaceCoverPage();
                } else {
                    FlipboardActivity activity = (FlipboardActivity) getActivity();
                    if (activity != null) {
                        activity.getMessageView().showWithIcon(0, activity.getString(R.string.no_new_items));
                    }
                }
            }
        }
        // allItems is rebuilt from the list that was just processed, and the pending list is
        // deduplicated once more against preferred items.
        allItems.clear();
        section.log.beginEntry();
        section.log.append("Syncing allItems and knownItems in processNewItems\n");
        allItems.addAll(items);
        removeDuplicatesOfPreferred(ungroupedItems);
    }

    public final void onBackToTopClicked(View view) {
        // When the section has actionRefresh set, the back-to-top action refreshes the section
        // instead of flipping to page 0.
        if (flipView != null && flipView.getFlippableViews() != null) {
            if (section.actionRefresh) {
                refreshSection();
            } else {
                getFlipView().flipToPage(0, true);
            }
        }
    }

    /**
     * Returns null when detached, or on tablets when "enable_tablet_profiles" is off. Phones get
     * one profile page item in the backup layout. Tablets get the profile item, a summary item and
     * one content item (the given one, else the first pending item) in the profile layout.
     */
    private Group createProfileGroup(FeedItem item) {
        Group group = null;
        if (getActivity() != null) {
            boolean enableTabletProfiles = FlipboardManager.instance.preferences.getBoolean("enable_tablet_profiles", true);
            if (FlipboardApplication.app.isPhone() || enableTabletProfiles) {
                FeedItem profileItem = new FeedItem();
                profileItem.itemType = "synthetic-client-profile-page";
                // The current time is appended to the title, which serves as the item id.
                profileItem.title = "synthetic-client-profile-page_" + System.currentTimeMillis();
                if (FlipboardApplication.app.isPhone()) {
                    group = new Group(section, getBackupLayout(), profileItem, false);
                } else {
                    List<FeedItem> pageItems = new ArrayList<>(3);
                    pageItems.add(profileItem);
                    FeedItem summaryItem = new FeedItem();
                    summaryItem.itemType = "synthetic-client-profile-summary-item";
                    summaryItem.title = "synthetic-client-profile-summary-item_" + System.currentTimeMillis();
                    pageItems.add(summaryItem);
                    if (item != null && item.itemType != null) {
                        pageItems.add(item);
                    } else if (!ungroupedItems.isEmpty()) {
                        pageItems.add(ungroupedItems.get(0));
                    }
                    boolean portrait = FlipboardApplication.app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    group = new Group(section, AndroidUtil.getProfileLayout(), pageItems, null, portrait, getPageWidth(), getPageHeight());
                }
            }
        }
        return group;
    }

    /**
     * Opens the item that was flagged openOnLoad, then clears it so it opens only once.
     */
    final void openPendingDetailItem() {
        if (pendingDetailItem != null) {
            OrientationLock lock = OrientationHelper.getOrientationLock(getActivity(), pendingDetailItem);
            // DetailActivity is used only when the item has a source URL and an orientation lock
            // other than NONE; otherwise DetailActivityStayOnRotation is used.
            boolean allowRotation = pendingDetailItem.sourceUrl != null && lock != OrientationLock.NONE;
            Intent intent = new Intent(getActivity(),
                    allowRotation ? DetailActivity.class : DetailActivityStayOnRotation.class);
            if (adsService != null) {
                // Passing the ad frequency count lets the detail screen continue the ad spacing;
                // onActivityResult reads the count back.
                intent.putExtra("pages_since_last_ad", adsService.frequencyCount);
            }
            intent.putExtra("extra_item_ids", new String[]{pendingDetailItem.title});
            startDetailActivity(intent, pendingDetailItem, null);
            pendingDetailItem = null;
        }
    }

    /**
     * Instead of filling the menu, toggles the overflow menu of the current page's action bar.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        FLActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.toggleOverflowMenu();
        }
    }

    /**
     * Saves the groups without ad groups and shifts the index left for each ad group at or before
     * it. For example, groups [A, Ad, B, C] with index 3 save [A, B, C] with index 2, which is
     * still C; an ad after the current page changes nothing.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Group> savedGroups = new ArrayList<>(groups);
        int index = this.currentViewIndex;
        Iterator<Group> iterator = savedGroups.iterator();
        int i = 0;
        // Ad pages are not saved; shift the saved index accordingly
        while (iterator.hasNext()) {
            if (iterator.next() instanceof Group.AdGroup) {
                iterator.remove();
                if (i <= index && index > 0) {
                    index--;
                }
                continue;
            }
            i++;
        }
        outState.putInt("current_view_index", index);
        outState.putParcelableArrayList("grouped_items", savedGroups);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the section is missing, since onCreate has already finished the
        // activity then.
        FlipTransitionViews result;
        if (section == null) {
            result = null;
        } else {
            FlipboardManager.instance.currentSectionId = section.getSectionId();
            Context context = inflater.getContext();
            // The flip view is the fragment's root view, which getFlipView depends on.
            flipView = new FlippableSectionView(context);
            flipView.addFlipListener(this);
            // the activity's d-pad and its pause and resume reach the section's pages
            ((FlipboardActivity) getActivity()).flipLayout = flipView;
            if (useScrubber) {
                scrubber = (SectionScrubber) View.inflate(context, R.layout.section_scrubber, null);
                String serviceName = section.meta.service;
                // One specific service name gets the scrubber's alternate style.
                if (serviceName != null && serviceName.equals("nytimes")) {
                    scrubber.applyAlternateStyle();
                }
                SectionScrubber sectionScrubber = scrubber;
                boolean showCompose = User.isComposeEnabled();
                FlipboardManager.logUIThreadCheck("SectionScrubber:showCompose");
                if (showCompose) {
                    sectionScrubber.composeButton.setVisibility(View.VISIBLE);
                } else {
                    sectionScrubber.composeButton.setVisibility(View.INVISIBLE);
                }
                scrubber.setScrubberListener(this);
                scrubber.updateAudioVisibility();
                container.addView(scrubber);
            }
            // Fresh start: the first page is chosen in this order: feed-first app cover, section
            // cover, profile page, franchise pages for a leading franchise item, or a layout for
            // the first pending items. When there is none, a loading page is shown and items are
            // fetched.
            if (groups.isEmpty()) {
                StartPage feedMode = FlipboardManager.instance.getLaunchDestination();
                Group firstGroup;
                List<Group> franchiseGroups;
                boolean isFeedFirstCover;
                if (section.isCoverStories() && feedMode == StartPage.Feed_First) {
                    this.feedFirstCoverGroup = createAppCoverGroup();
                    firstGroup = this.feedFirstCoverGroup;
                    franchiseGroups = null;
                    isFeedFirstCover = true;
                } else if (section.hasCover()) {
                    coverItem = section.coverItem;
                    firstGroup = new Group(section, getBackupLayout(), coverItem, true);
                    // The cover item is shown only on the cover page, so it is removed from the
                    // pending items.
                    ungroupedItems.remove(coverItem);
                    franchiseGroups = null;
                    isFeedFirstCover = false;
                } else if (section.isProfile()) {
                    firstGroup = createProfileGroup((FeedItem) null);
                    if (firstGroup != null) {
                        // Only the tablet profile group holds a real content item, so only there
                        // must its items leave the pending list.
                        if (!FlipboardApplication.app.isPhone()) {
                            removeGroupedItems(firstGroup);
                        }
                        profileGroup = firstGroup;
                    }
                    franchiseGroups = null;
                    isFeedFirstCover = false;
                } else if (!ungroupedItems.isEmpty()) {
                    FeedItem firstItem = ungroupedItems.get(0);
                    if (firstItem != null && firstItem.isFranchise()) {
                        franchiseGroups = createFranchiseGroups(firstItem, Collections.<Group>emptyList(), sidebarGroups);
                        isFeedFirstCover = false;
                        firstGroup = null;
                    } else {
                        firstGroup = createGroup(ungroupedItems, Collections.<Group>emptyList(), sidebarGroups, getPageWidth(),
                                getPageHeight(), true);
                        franchiseGroups = null;
                        isFeedFirstCover = false;
                    }
                } else {
                    franchiseGroups = null;
                    firstGroup = null;
                    isFeedFirstCover = false;
                }
                // A placeholder first group is not shown; that case falls through to the loading
                // path.
                if (firstGroup != null && !firstGroup.isPlaceholder()) {
                    addGroup(firstGroup);
                    SectionPageView page = createPageForGroup(firstGroup);
                    FlipPage flipPage = flipView.addPage(-1, page);
                    if (section.isProfile() && FlipboardApplication.app.isPhone()) {
                        page.expandHeader();
                    }
                    if (isFeedFirstCover) {
                        flipPage.isCover = true;
                    }
                    addPages(false, true);
                } else if (franchiseGroups != null) {
                    // createFranchiseGroups works on a copy of the item's list, so the franchise
                    // item is still first in the pending list and is removed here.
                    FeedItem franchiseItem = ungroupedItems.get(0);
                    if (!franchiseGroups.isEmpty()) {
                        for (Group group : franchiseGroups) {
                            addGroup(group);
                            SectionPageView page = createPageForGroup(group);
                            flipView.addPage(-1, page);
                        }
                    }
                    ungroupedItems.remove(franchiseItem);
                    addPages(false, true);
                } else {
                    showLoadingPage();
                    showLoading();
                    section.fetchNewItems(false, sectionCallback, false, null);
                }
                trackProfileView();
                // Only the first page exists at this point, so the scrubber starts at one page.
                setScrubberPageCount(1);
            } else {
                // Existing groups after a view recreation: the index is clamped, for example from
                // 7 down to 4 with 5 groups, and only the current page is built right away.
                setCurrentViewIndex(Math.min(this.currentViewIndex, groups.size() - 1));
                Group currentGroup = groups.get(this.currentViewIndex);
                int index = this.currentViewIndex;
                Point adSize = AdManager.getAdSize();
                Object[] logArgs = {this.currentViewIndex, currentGroup instanceof Group.AdGroup};
                // When the current group is an ad without an ad image, the next group's page is
                // built instead and index moves to it.
                if (currentGroup instanceof Group.AdGroup) {
                    PlacedAd placedAd = ((Group.AdGroup) currentGroup).placedAd;
                    SectionPageView adPage = new AdPage(context, currentGroup, placedAd.ad, isTopLevel);
                    if (placedAd.ad != null) {
                        AdItem adItem = (AdItem) View.inflate(context, R.layout.item_ad, null);
                        adItem.layoutAd(placedAd, adSize.x, adSize.y);
                        adPage.addItemView(adItem);
                        adPage.isFullBleed = true;
                        adPage.setSection(section);
                        adPage.bindItems();
                        flipView.addPage(-1, adPage);
                    } else {
                        index++;
                        SectionPageView page = createPage(context, groups.get(index));
                        page.setScrubber(scrubber);
                        page.setIsOpenedFromThirdParty(launchedFromThirdParty);
                        page.setSection(section);
                        page.bindItems();
                        flipView.addPage(-1, page);
                    }
                } else {
                    SectionPageView page = createPage(context, currentGroup);
                    if (page != null) {
                        if (currentGroup.isSectionCover) {
                            if (section.hasCover()) {
                                page.showCoverHeader();
                            }
                            page.setCoverSection(section);
                        }
                        page.setScrubber(scrubber);
                        page.setIsOpenedFromThirdParty(launchedFromThirdParty);
                        page.setSection(section);
                        page.bindItems();
                        FlipPage flipPage = flipView.addPage(-1, page);
                        if (currentGroup.isPlaceholder()) {
                            flipPage.isCover = true;
                        }
                    }
                }
                int currentIndex = this.currentViewIndex;
                setScrubberPageCount(groups.size());
                setScrubberPosition(this.currentViewIndex);
                // The posted PageBuildRunnable gets a snapshot of the groups, the index of the
                // page already built, the ad size and the current index, so it can build the
                // remaining pages.
                ArrayList<Group> groupsCopy = new ArrayList<>(groups);
                FlipboardManager.instance.postWithDelay("SectionFragment:onCreateView:!groupedItems.isEmpty()",
                        new PageBuildRunnable(this, groupsCopy, index, adSize, currentIndex));
            }
            long startTime = getArguments().getLong("extra_intent_start_time");
            // The open timer is attached only once per launch, because the start time extra is
            // removed after it is read.
            if (startTime > 0L) {
                getArguments().remove("extra_intent_start_time");
                flipView.getViewTreeObserver().addOnPreDrawListener(new SectionOpenTimer(this, startTime));
            }
            result = flipView;
        }
        return result;
    }

    /**
     * Builds and binds a page for a group; sectionCover groups also get the cover section, plus
     * the cover header when the section has a cover.
     */
    private SectionPageView createPageForGroup(Group group) {
        SectionPageView page = createPage(getActivity(), group);
        if (group.isSectionCover) {
            if (section.hasCover()) {
                page.showCoverHeader();
            }
            page.setCoverSection(section);
        }
        page.setScrubber(scrubber);
        page.setIsOpenedFromThirdParty(launchedFromThirdParty);
        page.setSection(section);
        page.bindItems();
        return page;
    }

    @Override
    @TargetApi(11)
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scrubber is brought above the pages and hidden on ad pages (INVISIBLE) and on pages
        // with an overlay (GONE).
        if (useScrubber) {
            scrubber.bringToFront();
            if (flipView.getChildViewAt(flipView.getCurrentViewIndex()) instanceof AdPage) {
                scrubber.setVisibility(View.INVISIBLE);
            } else if (flipView.getChildViewAt(flipView.getCurrentViewIndex()) instanceof SectionPageView) {
                if (((SectionPageView) flipView.getChildViewAt(flipView.getCurrentViewIndex())).overlayView != null) {
                    scrubber.setVisibility(View.GONE);
                } else {
                    scrubber.setVisibility(View.VISIBLE);
                }
            } else {
                scrubber.setVisibility(View.VISIBLE);
            }
        }
        // Runs here because the detail activity for a pending item needs a built view and an
        // attached activity.
        openPendingDetailItem();
    }

    @Override
    public final void onDestroyView() {
        // Counters are read from the flip view before it is dropped, because onDestroy reports
        // them after the view is gone.
        if (flipView != null) {
            flipView.removeFlipListener(this);
            totalFlipCount += flipView.flipCount;
            flipCount += flipView.flipCount;
            maxSectionDepth = Math.max(flipView.furthestIndex, maxSectionDepth);
            flipView = null;
        }
        if (adsService != null && pageAdsListener != null) {
            adsService.removeObserver(pageAdsListener);
            pageAdsListener = null;
        }
        // put on an existing key replaces the value without a structural change, so the values()
        // iteration is not disturbed. The manager stays mapped until onDestroy, and its listener is
        // attached again when a franchise page is next shown.
        for (AdManager manager : adsByKey.values()) {
            if (manager != null) {
                String key = manager.franchise.id;
                manager.removeObserver(adListenersByKey.get(key));
                adListenersByKey.put(key, null);
            }
        }
        // Unfreezes load-more and records when the section was left; onCreate uses this time for
        // its 10 s refetch check.
        section.frozenForLoadMore = false;
        section.lastAccessTime = SystemClock.elapsedRealtime();
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Tear-down mirrors onCreate and initAds: the executor stops taking tasks, observers are
        // removed, ad managers are released, and the usage events are submitted.
        executor.shutdown();
        if (section != null && sectionListener != null) {
            section.removeObserver(sectionListener);
        }
        if (userListener != null) {
            FlipboardManager.instance.currentUser.removeObserver(userListener);
        }
        if (flipView != null) {
            flipView.removeFlipListener(this);
        }
        if (this.audioManager != null && audioListener != null) {
            this.audioManager.removeObserver(audioListener);
        }
        if (adsService != null) {
            if (pageAdsListener != null) {
                adsService.removeObserver(pageAdsListener);
                pageAdsListener = null;
            }
            adsService.release(-1, false);
        }
        for (AdManager manager : adsByKey.values()) {
            if (manager != null) {
                String key = manager.franchise.id;
                manager.removeObserver(adListenersByKey.get(key));
                adListenersByKey.put(key, null);
                manager.release(-1, false);
            }
        }
        if (scrubber != null) {
            scrubber.setScrubberListener(null);
        }
        if (sectionUsageEvent != null) {
            sectionUsageEvent.set("sectionIdentifier", section.getSectionId());
            sectionUsageEvent.set("partnerID", section.meta.partnerId);
            // Cart counts are reported when positive, or whenever the section has commerce info,
            // even if zero.
            if (viewCartCount > 0 || section.meta.commerceInfo != null) {
                sectionUsageEvent.set("viewCart", Integer.valueOf(viewCartCount));
            }
            int addToCartCount = FlipboardManager.instance.addToCartCount;
            if (addToCartCount > 0 || section.meta.commerceInfo != null) {
                sectionUsageEvent.set("addToCart", Integer.valueOf(addToCartCount));
            }
            // duration is in milliseconds, while layoutViewDuration is in seconds; for example, a
            // layoutTime of 12500 reports 12.5.
            sectionUsageEvent.duration = layoutTime + activeTime;
            sectionUsageEvent.set("layoutViewDuration", Double.valueOf(layoutTime / 1000.0));
            sectionUsageEvent.set("totalFlipCount", Integer.valueOf(totalFlipCount));
            // The +1 counts the first page, which is shown without a flip.
            sectionUsageEvent.set("flipCount", Integer.valueOf(flipCount + 1));
            sectionUsageEvent.set("maxSectionDepth", Integer.valueOf(maxSectionDepth));
            addProminenceOverride(sectionUsageEvent);
            if (section.strategy != null) {
                sectionUsageEvent.set("strategy", section.strategy);
            }
            if (FlipboardManager.instance.preferences.getBoolean("enable_new_usage_v2_events", false)) {
                sectionUsageEvent.set("deprecated", "true");
            }
            sectionUsageEvent.submit();
        }
        // The exit event repeats the visit's totals under the newer usage field names.
        SectionExitEvent exitEvent = new SectionExitEvent();
        long timeSpent = layoutTime + activeTime;
        exitEvent.set(UsageField.time_spent, Long.valueOf(timeSpent));
        long layoutTimeSpent = layoutTime;
        exitEvent.set(UsageField.layout_time_spent, Long.valueOf(layoutTimeSpent));
        SectionExitEvent sectionExitEvent = exitEvent.setSectionId(section.getSectionId());
        String partnerId = section.meta.partnerId;
        sectionExitEvent.set(UsageField.partner_id, partnerId);
        String prominenceOverride = section.meta.prominenceOverrideType;
        sectionExitEvent.set(UsageField.item_density_override, prominenceOverride);
        String campaign = sponsoredCampaign;
        sectionExitEvent.set(UsageField.sponsored_campaign, campaign);
        int taps = this.tapCount;
        sectionExitEvent.set(UsageField.tap_count, Integer.valueOf(taps));
        int displayedItems = itemDisplayedCounter.get();
        sectionExitEvent.set(UsageField.number_items, Integer.valueOf(displayedItems));
        int flips = flipCount + 1;
        sectionExitEvent.set(UsageField.flip_count, Integer.valueOf(flips));
        SectionType from = navFrom;
        sectionExitEvent.set(UsageField.nav_from, from);
        sectionExitEvent.submit();
    }

    private void addProminenceOverride(UsageEvent event) {
        event.set("prominenceOverride", section.meta.prominenceOverrideType);
    }

    @Override
    public final void onPause() {
        // Closes the current resumed interval and ends any open franchise event with exit method
        // "pause".
        layoutTime += SystemClock.elapsedRealtime() - resumeTime;
        endFranchiseEvent("pause");
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        // If the section is no longer in the user's visible or hidden sections, the activity
        // finishes instead of resuming.
        if (this.section != null) {
            User user = service.currentUser;
            Section currentSection = this.section;
            if (!user.sections.contains(currentSection) && !user.hiddenSections.contains(currentSection) && activity != null) {
                activity.finish();
                return;
            }
        }
        if (resumeTime == 0L) {
            SectionEnterEvent enterEvent = new SectionEnterEvent().setSectionId(this.section.getSectionId());
            String partnerId = this.section.meta.partnerId;
            enterEvent.set(UsageField.partner_id, partnerId);
            String campaign = sponsoredCampaign;
            enterEvent.set(UsageField.sponsored_campaign, campaign);
            SectionType from = navFrom;
            enterEvent.set(UsageField.nav_from, from);
            String prominenceOverride = this.section.meta.prominenceOverrideType;
            enterEvent.set(UsageField.item_density_override, prominenceOverride);
            enterEvent.submit();
        }
        // Updated on every resume; onPause subtracts it to measure layout time.
        resumeTime = SystemClock.elapsedRealtime();
        if (flipView != null) {
            int currentViewIndex = flipView.getCurrentViewIndex();
            // Ads are started (a no-op once created) and told about the visible page. A franchise
            // event starts only when none is already open.
            initAds(currentViewIndex);
            onPageShown(currentViewIndex);
            if (currentViewIndex >= 0 && currentViewIndex < groups.size() && franchiseGroup == null) {
                startFranchiseEvent(groups.get(currentViewIndex));
            }
        }
        SectionPageView page = (SectionPageView) flipView.getChildViewAt(flipView.getCurrentViewIndex());
        if (page != null && FLDrawerLayout.areDrawersClosed(drawer)) {
            page.applyViewTags();
            // Only the first PostItem on the current page has its media resumed; the method
            // returns right after that.
            for (int i = 0; i < page.itemViews.size(); i++) {
                if (page.itemViews.get(i) != null && page.itemViews.get(i) instanceof PostItem) {
                    ((PostItem) page.itemViews.get(i)).media.onResume();
                    return;
                }
            }
        }
    }

    @Override
    @TargetApi(16)
    public final void onClick(View view) {
        // Taps do nothing while the manager is busy or during a multi-touch gesture; offline taps
        // only show a failure toast.
        if (!FlipboardManager.instance.isBusy() && view != null) {
            if (!NetworkUtil.instance.isConnected()) {
                FlipboardToast.showFailure((FlipboardActivity) getActivity(),
                        FlipboardApplication.app.getString(R.string.network_not_available));
            } else if (!FlipboardManager.instance.isBusy() && !FlipboardManager.instance.isMultiTouch()) {
                FeedItem item = (FeedItem) view.getTag();
                if (item != null) {
                    Analytics.instance.record("nanoTappedItem");
                    Item sectionLink = item.getSectionLink();
                    // Section link items open the linked section, which is first added to the user
                    // as a hidden section if it is unknown.
                    if (item.isSectionLink() && sectionLink != null && sectionLink.feedKey != null) {
                        Section linkedSection = new Section(sectionLink.feedKey, sectionLink.title,
                                sectionLink.group, sectionLink.getImageUrl(), sectionLink.isPublic);
                        if (service.currentUser.findSectionById(linkedSection.meta.remoteId) == null) {
                            service.currentUser.addHiddenSection(linkedSection);
                        }
                        Bundle extras = new Bundle();
                        extras.putString("source", "sectionItem");
                        extras.putString("originSectionIdentifier", section.meta.remoteId);
                        startActivity(linkedSection.createIntent(getActivity(), extras));
                    } else if (item.isAlbum()) {
                        Bundle extras = new Bundle();
                        extras.putString("source", "item-album");
                        extras.putString("originSectionIdentifier", section.meta.remoteId);
                        SocialHelper.openReferencedItem(item, (FlipboardActivity) getActivity(), extras);
                    } else {
                        openItem(item, view);
                    }
                }
            }
        }
    }

    /**
     * Asks the host tablet activity to show this same section again with reason "reset".
     */
    private void resetSection() {
        ((SectionTabletActivity) getActivity()).showSection(section.getSectionId(), "reset");
    }

    /**
     * Status items open a social card. Other items open a detail screen, or launch media directly
     * for videos on phones.
     */
    private void openItem(FeedItem item, View view) {
        if (item.itemType.equals("status")) {
            if (FlipboardApplication.app.isTablet) {
                SocialHelper.showSocialCard(view, section, (FeedItem) view.getTag(), item);
            } else {
                SocialHelper.openSocialCardActivity(item, section, (FlipboardActivity) getActivity());
            }
        } else {
            Intent intent;
            // On phones, unless "detail_to_detail_on_phone" is set, the detail screen gets only
            // the section id and no item id list.
            if (!FlipboardManager.instance.preferences.getBoolean("detail_to_detail_on_phone", false) && !FlipboardApplication.app.isTablet) {
                if (item.itemType.equals("video")) {
                    MediaLauncher.launch(getActivity(), item, section.getSectionId());
                    intent = null;
                } else {
                    OrientationLock lock = OrientationHelper.getOrientationLock(getActivity(), item);
                    boolean allowRotation = item.sourceUrl != null && lock != OrientationLock.NONE;
                    intent = new Intent(getActivity(),
                            allowRotation ? DetailActivity.class : DetailActivityStayOnRotation.class);
                    intent.putExtra("sid", section.getSectionId());
                }
            } else {
                // Otherwise the detail screen gets the ids of every item on every page, skipping
                // synthetic, section and status items. Albums add as many entry ids as the album
                // view on that page shows; for example, a template with 4 slots and an album of 6
                // give the first 4 ids.
                intent = new Intent(getActivity(), DetailActivity.class);
                ArrayList<String> itemIds = new ArrayList<>();
                Iterator<Group> iterator = groups.iterator();
                int page = 0;
                // Collect the ids of every item that can be shown in the detail pager
                while (iterator.hasNext()) {
                    for (FeedItem groupItem : iterator.next().items) {
                        if (groupItem.itemType != null && !groupItem.isSynthetic() && !groupItem.itemType.equalsIgnoreCase("section")
                                && !groupItem.itemType.equalsIgnoreCase("status")) {
                            if (groupItem.isAlbum()) {
                                FlipTransitionViews views = getFlipView();
                                if (views != null) {
                                    // The page index equals the group index because groups and
                                    // flip pages are kept aligned.
                                    SectionPageView sectionPage = (SectionPageView) views.getChildViewAt(page);
                                    if (sectionPage != null) {
                                        View firstItemView = sectionPage.itemViews.get(0);
                                        if (firstItemView instanceof AlbumItem) {
                                            int count = Math.min(((AlbumItem) firstItemView).getAlbumTemplate().getItemCount(),
                                                    groupItem.albumItems.size());
                                            for (int i = 0; i < count; i++) {
                                                itemIds.add(groupItem.albumItems.get(i).title);
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                            if (groupItem.title != null) {
                                itemIds.add(groupItem.title);
                                continue;
                            }
                            // Untitled items add the titles of their list entries.
                            if (groupItem.albumItems != null) {
                                for (FeedItem listItem : groupItem.albumItems) {
                                    itemIds.add(listItem.title);
                                }
                            }
                        }
                    }
                    page++;
                }
                String[] ids = new String[itemIds.size()];
                itemIds.toArray(ids);
                intent.putExtra("extra_item_ids", ids);
                intent.putExtra("sid", section.getSectionId());
            }
            if (intent != null) {
                if (adsService != null) {
                    intent.putExtra("pages_since_last_ad", adsService.frequencyCount);
                }
                startDetailActivity(intent, item, view);
            }
        }
    }

    @TargetApi(16)
    private void startDetailActivity(Intent intent, FeedItem item, View view) {
        ItemOpenTracker.onItemOpened(item);
        intent.putExtra("sid", section.getSectionId());
        intent.putExtra("extra_current_item", item.title);
        // On tablets with API 16 or newer and a tapped view, the detail screen scales up from the
        // view's bounds; otherwise images fade in.
        if (FlipboardApplication.app.isTablet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
            view.getLocationInWindow(new int[2]);
            Bundle options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight())
                    .toBundle();
            getActivity().startActivityForResult(intent, 20034, options);
        } else {
            getActivity().startActivityForResult(intent, 20034);
            if (item.itemType.equals("image")) {
                getActivity().overridePendingTransition(R.anim.fade_in, 0);
            }
        }
        tapCount++;
    }

    /**
     * Must run on the main thread. It stores the index, lets tryNukeOldPages drop gap pages, and
     * then keeps franchise events and franchise ad managers in step with the page now shown.
     */
    final void setCurrentViewIndex(int index) {
        FlipboardManager.logUIThreadCheck("SectionFragment:setCurrentViewIndex");
        int previousIndex = this.currentViewIndex;
        this.currentViewIndex = index;
        tryNukeOldPages();
        if (index < groups.size()) {
            boolean forward = previousIndex < index;
            Group group = groups.get(index);
            if (group.franchise != null) {
                // Moving within the same franchise only updates franchiseGroup. Entering a
                // different one ends the old franchise first, then starts the new event and makes
                // sure its ad manager and listener exist.
                franchise: {
                    if (this.franchiseGroup != null) {
                        Group current = this.franchiseGroup;
                        boolean sameFranchise;
                        if (group.franchise != null && current.franchise != null) {
                            FeedItem item = group.franchise.item;
                            FeedItem currentItem = current.franchise.item;
                            // Pages are in the same franchise when both franchise items are
                            // non-null and equal.
                            sameFranchise = item != null && currentItem != null && item.equals(currentItem);
                        } else {
                            sameFranchise = false;
                        }
                        if (sameFranchise) {
                            this.franchiseGroup = group;
                            break franchise;
                        }
                        leaveFranchise(forward);
                    }
                    startFranchiseEvent(group);
                    FranchiseInfo franchiseInfo = group.franchise;
                    boolean created;
                    // Checked before and after taking franchiseAdsLock, so each franchise id gets
                    // only one manager. A new manager starts with pageCount at the current index.
                    if (adsByKey.get(franchiseInfo.id) == null) {
                        synchronized (franchiseAdsLock) {
                            if (adsByKey.get(franchiseInfo.id) == null) {
                                AdManager manager = AdManager.forFranchise(section.getSectionId(), franchiseInfo);
                                manager.pageCount = index;
                                manager.addPendingPosition(index);
                                adsByKey.put(franchiseInfo.id, manager);
                                created = true;
                            } else {
                                created = false;
                            }
                        }
                    } else {
                        created = false;
                    }
                    AdReceivedListener observer = null;
                    if (adListenersByKey.get(franchiseInfo.id) == null) {
                        synchronized (franchiseAdsLock) {
                            if (adListenersByKey.get(franchiseInfo.id) == null) {
                                observer = new AdReceivedListener(this, franchiseInfo);
                                adListenersByKey.put(franchiseInfo.id, observer);
                            }
                        }
                    }
                    // The listener is added outside the lock, and only by the call that created
                    // it.
                    if (observer != null) {
                        adsByKey.get(franchiseInfo.id).addObserver(observer);
                    }
                    if (created) {
                        // Only a newly created manager is reset.
                        adsByKey.get(franchiseInfo.id).reset(0, 0);
                    }
                }
                // startFranchiseEvent has just set franchiseGroup to this page's group, so the
                // lookup uses the franchise being entered.
                AdManager manager = adsByKey.get(this.franchiseGroup.franchise.id);
                if (manager != null) {
                    manager.addPendingPosition(index);
                }
            } else if (this.franchiseGroup != null) {
                leaveFranchise(forward);
            }
        }
    }

    /**
     * Moving forward out of a franchise reports the new position to its manager and releases the
     * manager; moving backward leaves it as is. Either way the open franchise event ends with
     * "change_page".
     */
    private void leaveFranchise(boolean forward) {
        if (forward) {
            AdManager manager = adsByKey.get(franchiseGroup.franchise.id);
            if (manager != null) {
                int index = this.currentViewIndex;
                if (groups.size() > index && flipView != null) {
                    manager.addPendingPosition(index);
                    manager.onPositionChanged(index, null);
                }
                manager.release(-1, false);
            }
        }
        endFranchiseEvent("change_page");
    }

    /**
     * Opens a franchise event and makes the group the current franchiseGroup. numPages is added
     * only when positive, and every franchise metric of the item is copied onto the event.
     */
    private void startFranchiseEvent(Group group) {
        if (group.franchise != null) {
            franchiseEvent = new UsageEvent("franchise");
            this.franchiseGroup = group;
            franchiseEvent.set("action", "displayed");
            franchiseEvent.set("sectionIdentifier", section.getSectionId());
            if (group.franchise.numPages > 0) {
                franchiseEvent.set("numPages", Integer.valueOf(group.franchise.numPages));
            }
            FeedItem item = group.franchise.item;
            if (item.franchiseMetrics != null) {
                for (String key : item.franchiseMetrics.keySet()) {
                    franchiseEvent.set(key, item.franchiseMetrics.get(key));
                }
            }
        }
    }

    /**
     * Does nothing without an open event. pageInFranchise is reported only for pages after the
     * first (pageIndex > 0), and the duration runs from the event's start time to now.
     */
    public final void endFranchiseEvent(String exitMethod) {
        if (franchiseEvent != null) {
            franchiseEvent.set("exitMethod", exitMethod);
            franchiseEvent.set("exitSectionIdentifier", null);
            if (franchiseGroup.franchise.pageIndex > 0) {
                franchiseEvent.set("pageInFranchise", Integer.valueOf(franchiseGroup.franchise.pageIndex));
            }
            franchiseEvent.duration = System.currentTimeMillis() - franchiseEvent.startTime;
            addProminenceOverride(franchiseEvent);
            franchiseEvent.submit();
            franchiseEvent = null;
            franchiseGroup = null;
        }
    }

    /**
     * Drops the old pages behind a gap once the user has moved before it, and paginates again.
     */
    final void tryNukeOldPages() {
        FlipboardManager.logUIThreadCheck("SectionFragment:tryNukeOldPages");
        // Runs only while the reader is before the gap and no flip is running. Pages are removed
        // from the end until gapIndex remain; for example, gapIndex 3 with 8 groups removes 5.
        if (hasGap && gapIndex > this.currentViewIndex && flipView.getRunningFlips() == 0) {
            hideLoadingPage();
            while (groups.size() > gapIndex) {
                // If pages run out before groups do, the views and groups no longer match, and the
                // whole section is shown again instead.
                if (flipView.getNumberOfPages() <= 0) {
                    UsageEvent.logEvent("unwanted.fewer_flippable_views_than_groups_when_nuking");
                    resetSection();
                    return;
                }
                flipView.removeFlippableViewAt(flipView.getNumberOfPages() - 1);
                for (FeedItem item : groups.remove(groups.size() - 1).items) {
                    itemPageMap.remove(item);
                }
            }
            checkPageCount("nuking");
            hasGap = false;
            gapIndex = 0;
            // With the gap closed, pendingItems and the section's items are processed as a
            // load-more. Pagination continues if anything is pending; otherwise load-more is
            // unfrozen and more items are fetched.
            List<FeedItem> items = new ArrayList<>();
            if (pendingItems != null) {
                items.addAll(pendingItems);
            }
            items.addAll(section.items);
            processNewItems(items, false);
            if (!ungroupedItems.isEmpty()) {
                addPages(false, true);
                return;
            }
            section.frozenForLoadMore = false;
            section.fetchMoreItems(false, null, null);
        }
    }

    /**
     * Compares the flip page count with the group count after the named operation.
     */
    final void checkPageCount(String operation) {
        if (flipView.getNumberOfPages() != groups.size() && !sizeMismatchReported) {
            if (FlipboardManager.instance.isDebug) {
                Exception exception = new IllegalStateException("Size mismatch: Views are " + flipView.getNumberOfPages()
                        + " and Groups are " + groups.size() + " after " + operation);
                exception.fillInStackTrace();
                ExceptionHandler.saveException(exception, new CrashReportListener());
            } else {
                UsageEvent.logEvent("unwanted.different_number_of_views_than_groups_after_" + operation);
                sizeMismatchReported = true;
            }
        }
    }

    /**
     * Queues a read mark for every unread trackRead item on the given page, and for the page's
     * franchise item. The final call with a null item runs whenever tracking is on, even when the
     * index is out of range.
     */
    public final void markPageItemsRead(int index, List<Group> pageGroups) {
        if (trackReadItems) {
            FlipTransitionViews flipView = this.flipView;
            if (index >= 0 && pageGroups != null && index < pageGroups.size() && flipView != null) {
                View pageView = flipView.getChildViewAt(index);
                if (pageView != null) {
                    List<ItemBinder> itemViews = new ArrayList<>();
                    FlippableSectionView.collectItems(pageView, itemViews);
                    for (ItemBinder itemView : itemViews) {
                        FeedItem item = itemView.getItem();
                        if (item.trackRead && !item.isRead) {
                            FlipboardManager.instance.queueAlertRead(section, item);
                            service.postToMainThread(new SectionItemRunnable(this, itemView));
                        }
                    }
                    Group group = pageGroups.get(index);
                    FeedItem franchiseItem;
                    if (group.franchise == null) {
                        franchiseItem = null;
                    } else {
                        franchiseItem = group.franchise.item;
                    }
                    if (franchiseItem != null && franchiseItem.trackRead && !franchiseItem.isRead) {
                        FlipboardManager.instance.queueAlertRead(section, franchiseItem);
                    }
                }
            }
            FlipboardManager.instance.queueAlertRead(section, (FeedItem) null);
        }
    }

    /**
     * True when fewer than 5 pages lie after the current one; for example, 10 groups at index 5
     * leave 4 (true), and at index 4 leave 5 (false).
     */
    final boolean needMorePages() {
        FlipboardManager.logUIThreadCheck("SectionFragment:needMorePages");
        return flipView != null && groups.size() - 1 - currentViewIndex < 5;
    }

    /**
     * Splits a franchise item's list into pages. Muted entries are left out, every entry gets the
     * franchise as its parent, and createGroup with forceGroup removes placed items from remaining
     * until none are left.
     */
    private List<Group> createFranchiseGroups(FeedItem franchiseItem, List<Group> previousGroups, List<SidebarGroup> sidebar) {
        List<Group> franchiseGroups = new ArrayList<>();
        List<FeedItem> remaining = new ArrayList<>(franchiseItem.albumItems);
        for (FeedItem item : franchiseItem.albumItems) {
            if (service.currentUser.isItemMuted(item, section.getSectionId())) {
                remaining.remove(item);
            }
            item.parentFranchise = franchiseItem;
        }
        int pageIndex = 0;
        while (!remaining.isEmpty()) {
            // Every call receives the same previousGroups, so layout recency and tag penalties
            // look only at pages before the franchise.
            Group group = createGroup(remaining, previousGroups, sidebar, getPageWidth(), getPageHeight(), true);
            if (group != null) {
                FranchiseInfo franchiseInfo = new FranchiseInfo(franchiseItem);
                franchiseInfo.title = franchiseItem.title2;
                franchiseInfo.id = franchiseItem.rawText;
                if (franchiseItem.attributions != null && franchiseItem.attributions.size() > 0) {
                    Item link = franchiseItem.attributions.get(0);
                    franchiseInfo.sectionRemoteId = link.feedKey;
                    franchiseInfo.sectionTitle = link.title;
                }
                // Pages are numbered from 0 in order, and numPages is filled in once all pages
                // exist; for example, 7 entries split 3 + 4 give pageIndex 0 and 1, each with
                // numPages 2.
                franchiseInfo.pageIndex = pageIndex;
                pageIndex++;
                group.franchise = franchiseInfo;
                franchiseGroups.add(group);
            }
        }
        Iterator<Group> iterator = franchiseGroups.iterator();
        while (iterator.hasNext()) {
            iterator.next().franchise.numPages = franchiseGroups.size();
        }
        return franchiseGroups;
    }

    /**
     * Starts background pagination unless it is already running. Pending prepends are handled
     * before pending appends.
     */
    final void addPages(boolean flipToStartWhenDone, boolean showNewPages) {
        boolean prepending = true;
        FlipboardManager.logUIThreadCheck("SectionFragment:addPages");
        if ((FlipboardActivity) getActivity() != null) {
            section.log.beginEntry();
            section.log.append("SectionFragment.addPages called\n");
            section.log.append("\tnumber: ").append(Integer.valueOf(5)).append("\n");
            section.log.append("\tflipToStartWhenDone: ").append(Boolean.valueOf(flipToStartWhenDone)).append("\n");
            if (addPagesRunning.compareAndSet(false, true)) {
                section.log.append("SectionFragment.addPages doingUpdate.compareAndSet(false, true) == true\n");
                if (this.prependingItems.isEmpty()) {
                    prepending = false;
                }
                section.log.append("SectionFragment.addPages prepedingPages [sic] == ").append(Boolean.valueOf(prepending)).append("\n");
                List<FeedItem> itemsToPaginate;
                ArrayList<Group> existingGroups;
                // Prepended pages are laid out without the existing pages as history; appended
                // pages see all existing groups.
                if (prepending) {
                    itemsToPaginate = this.prependingItems;
                    existingGroups = new ArrayList<>();
                } else {
                    itemsToPaginate = ungroupedItems;
                    existingGroups = new ArrayList<>(groups);
                }
                // With nothing to paginate, the method may fetch more items and releases the guard
                // itself, since no task will run.
                if (itemsToPaginate.isEmpty()) {
                    section.log.append("SectionFragment.addPages itemsToPaginate is empty\n");
                    fetchMoreIfNeeded();
                    addPagesRunning.set(false);
                } else {
                    // The task gets copies to lay out plus the live list the copies came from.
                    ArrayList<FeedItem> itemsCopy = new ArrayList<>(itemsToPaginate);
                    ArrayList<SidebarGroup> sidebarCopy = new ArrayList<>(sidebarGroups);
                    executor.execute(new AddPagesTask(this, itemsCopy, existingGroups, prepending, sidebarCopy,
                            flipToStartWhenDone, showNewPages, itemsToPaginate));
                }
            }
        }
    }

    final void fetchMoreIfNeeded() {
        // More items are fetched only while fewer than 50 items are pending, the feed has not
        // ended, and the section is loaded. The loading indicator shows only when a fetch started.
        if (ungroupedItems.size() < 50 && !section.isEndOfFeed()) {
            section.log.append("* SectionFragment.addPages runOnUIThread() ungroupedItems.size() < FETCH_MORE_ITEMS_LIMIT && !section.isEOF() == true\n");
            if (section.isLoaded()) {
                if (section.fetchMoreItems(false, null, null)) {
                    section.log.append("SectionFragment.addPages runOnUIThread() section.fetchMore(false) == true \n");
                    showLoading();
                }
                section.log.append("* SectionFragment.addPages runOnUIThread() section.fetchMore(false) == false \n");
            }
        } else {
            section.log.append("* SectionFragment.addPages runOnUIThread() ungroupedItems.size() < FETCH_MORE_ITEMS_LIMIT && !section.isEOF() == false\n");
        }
    }

    /**
     * Moves the featured items to the front, keeping the order among featured and among other
     * items, so featured items are placed on the first pages.
     */
    final void orderFeaturedItemsFirst(List<FeedItem> items) {
        // For example, [a, F1, b, F2] becomes [F1, F2, a, b]; removeAll matches by equals.
        List<FeedItem> featured = new ArrayList<>();
        for (FeedItem item : items) {
            if (item.isFeatured) {
                featured.add(item);
            }
        }
        if (!featured.isEmpty()) {
            items.removeAll(featured);
            items.addAll(0, featured);
        }
    }

    /**
     * Shows the no-content page (the section has no items).
     */
    public final void showEmptyState() {
        // If showLoadingPage cannot attach a page because there is no flip view and no page was
        // built before, nothing changes.
        showLoadingPage();
        if (loadingPage != null) {
            loadingPage.setNoContent();
        }
    }

    /**
     * Appends at the end, with the same franchise, gap and loading-page handling as insertGroup.
     */
    final void addGroup(Group group) {
        insertGroup(groups.size(), group);
    }

    /**
     * Must run on the main thread. A group inserted at the current index opens a franchise event
     * when none is open. Inserting at or before gapIndex shifts it; for example, gapIndex 3 with
     * an insert at 0 becomes 4.
     */
    final void insertGroup(int index, Group group) {
        FlipboardManager.logUIThreadCheck("addGroup with index");
        if (index == currentViewIndex && franchiseGroup == null) {
            startFranchiseEvent(group);
        }
        groups.add(index, group);
        if (hasGap && index <= gapIndex) {
            gapIndex++;
        }
        // The first real group takes the loading page down, starts ads and reports the new page as
        // shown.
        if (loadingShown) {
            hideLoadingPage();
            if (groups.size() == 1) {
                initAds(flipView != null ? flipView.getCurrentViewIndex() : 0);
                onPageShown(index);
            }
        }
    }

    private boolean checkDuplicateSidebarGroups(List<SidebarGroup> sidebar, String type) {
        boolean duplicate;
        // Debug builds only. For sidebar groups whose pagebox has the given type, a repeated page
        // index shows a toast and is added to the report.
        if (FlipboardManager.instance.isDebug) {
            Set<Integer> pageIndices = new HashSet<>();
            StringBuffer report = new StringBuffer();
            duplicate = false;
            for (SidebarGroup sidebarGroup : sidebar) {
                Metering pagebox;
                if (sidebarGroup != null) {
                    pagebox = sidebarGroup.findPageboxLayout();
                } else {
                    pagebox = null;
                }
                if (pagebox != null && pagebox.type.equals(type)) {
                    if (pageIndices.contains(pagebox.pageIndex)) {
                        duplicate = true;
                        FlipboardToast.showFailure((FlipboardActivity) getActivity(),
                                "Duplicate sidebarGroup type " + type + " at pageIndex: " + pagebox.pageIndex);
                        report.append("Duplicate sidebarGroup type ").append(type).append(" at pageIndex: ").append(pagebox.pageIndex);
                    }
                    pageIndices.add(pagebox.pageIndex);
                }
            }
            if (duplicate) {
                // When a duplicate is found in a copy, the section's own list is checked too,
                // which saves its own report and notes here that the section state already held
                // the duplicate. That inner call cannot recurse further, because it receives the
                // section's list itself.
                if (sidebar != section.state.sidebarGroups && checkDuplicateSidebarGroups(section.state.sidebarGroups, type)) {
                    report.append("Duplicate sidebarGroup type " + type + " in section: " + section.getSectionId());
                }
                ExceptionHandler.saveException(new RuntimeException("Caught: Duplicate sidebarGroup in section")
                        .fillInStackTrace(), new SectionCrashAttachment(this, report));
            }
        } else {
            duplicate = false;
        }
        return duplicate;
    }

    /**
     * Returns null before a view exists or after it is gone. The fragment's view is the flip view
     * (onCreateView).
     */
    final FlipTransitionViews getFlipView() {
        ViewGroup root = (ViewGroup) getView();
        // Casts the root view back to the flip view that onCreateView returned.
        return root != null ? (FlipTransitionViews) root : null;
    }

    /**
     * Removes items that share a dedupe key with a preferred item, keeping the preferred one.
     */
    final void removeDuplicatesOfPreferred(List<FeedItem> items) {
        // Preferred items are collected first, so removals during the scan cannot skip any of
        // them.
        LinkedList<FeedItem> preferredItems = new LinkedList<>();
        for (FeedItem item : items) {
            if (item.isPreferred) {
                preferredItems.add(item);
            }
        }
        for (FeedItem preferred : preferredItems) {
            if (preferred.dedupeKey != null) {
                // Scans from the end so removing an item does not shift the positions still to be
                // visited.
                for (int i = items.size() - 1; i >= 0; i--) {
                    FeedItem other = items.get(i);
                    if (!other.isPreferred && preferred.dedupeKey.equals(other.dedupeKey)) {
                        items.remove(i);
                        // When the removed duplicate is the section's current item, the preferred
                        // item moves into its position. For example, [X(current, key k), Y,
                        // P(preferred, key k)] becomes [P, Y].
                        if (other.equals(section.currentItem) && other.dedupeKey.equalsIgnoreCase(section.currentItem.dedupeKey)) {
                            items.remove(preferred);
                            items.add(i, preferred);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Ad pages are not jumped to directly, but the delayed ScrollToPageTask is posted for
        // every position.
        if (flipView != null && !(flipView.getChildViewAt(position) instanceof AdPage)) {
            flipView.setCurrentViewIndex(position);
        }
        service.postWithDelay("SectionFragment:onScrubberPositionChanged", new ScrollToPageTask(this, position));
    }

    @Override
    public final void onRefresh() {
        // Syncs the scrubber and the index with the flip view, and paginates when the current page
        // is within 5 of the last page; for example, 20 pages at index 15 trigger addPages.
        if (flipView != null) {
            setScrubberPosition(flipView.getCurrentViewIndex());
            setCurrentViewIndex(flipView.getCurrentViewIndex());
            flipView.updateViewPositions();
            if (flipView.getCurrentViewIndex() >= flipView.getNumberOfPages() - 5) {
                addPages(false, true);
            }
            onPageShown(currentViewIndex);
        }
    }

    /**
     * After the flip to page 0 finishes, the renderer runs a task on the scrubber.
     */
    public final void onLeftScrubberLabelClicked(View view) {
        FlipTransitionViews views = getFlipView();
        if (views != null) {
            views.flipToPage(0, true);
            SectionScrubber sectionScrubber = scrubber;
            if (sectionScrubber != null) {
                views.getRenderer().runAfterFlip(new LeftScrubberLabelClickTask(this, sectionScrubber));
            }
        }
    }

    /**
     * Flips to the last page and passes its index to the task that runs after the flip.
     */
    public final void onRightScrubberLabelClicked(View view) {
        FlipTransitionViews views = getFlipView();
        if (views != null) {
            int lastPage = views.flipToLastPage();
            SectionScrubber sectionScrubber = scrubber;
            if (sectionScrubber != null) {
                views.getRenderer().runAfterFlip(new RightScrubberLabelClickTask(this, sectionScrubber, lastPage));
            }
        }
    }

    /**
     * Picks the best scoring layout for the next items and removes the grouped items from the list.
     */
    final Group createGroup(List<FeedItem> items, List<Group> previousGroups, List<SidebarGroup> sidebar, int width, int height,
            boolean forceGroup) {
        Group group;
        // No items means no page; callers such as createFranchiseGroups stop once their list is
        // empty.
        if (items.isEmpty()) {
            group = null;
        } else {
            boolean portrait = FlipboardApplication.app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // A layout set through SettingsActivity.settingsProvider is used for every page that
            // has at least as many items as that layout has slots.
            if (SettingsActivity.settingsProvider != null && SettingsActivity.settingsProvider.getSlotCount() <= items.size()) {
                group = new Group(section, SettingsActivity.settingsProvider, items, null, portrait, width, height);
                for (FeedItem item : group.items) {
                    if ("list".equals(item.itemType)) {
                        items.removeAll(item.albumItems);
                        continue;
                    }
                    items.remove(item);
                }
            } else {
                group = null;
                // Enumerated sections use a fixed layout. The numbering offset is one more than
                // the offset of the nearest earlier group that has one, or 0 when there is none,
                // so the first page's posts are numbered 1, 2, 3 and so on.
                if (section.meta.enumerated) {
                    Layout layout = FlipboardApplication.app.isTablet ? FlipboardApplication.app.getLayout("NYTMostEmailed")
                            : getBackupLayout();
                    group = new Group(section, layout, items, null, portrait, width, height);
                    int lastNumbering = -1;
                    for (int i = previousGroups.size() - 1; i >= 0 && lastNumbering == -1; i--) {
                        Group previous = previousGroups.get(i);
                        lastNumbering = previous.numberingOffset >= 0 ? previous.numberingOffset : lastNumbering;
                    }
                    group.numberingOffset = lastNumbering + 1;
                } else {
                    FeedItem firstItem = items.get(0);
                    // An album with entries gets a page of its own; an empty album is dropped from
                    // the list, and layout selection runs on the rest.
                    if (firstItem.isAlbum()) {
                        if (firstItem.albumItems != null && !firstItem.albumItems.isEmpty()) {
                            group = new Group(section, getBackupLayout(), firstItem, false);
                        } else {
                            items.remove(firstItem);
                        }
                    }
                    if (group == null) {
                        List<Layout> candidates = new ArrayList<>();
                        String serviceName = section.meta.service;
                        // True when the service name is null or equals one of the two names
                        // compared here. On tablets such services never use the backup layout.
                        boolean isNewsService = !(serviceName != null && !serviceName.equals("nytimes") && !serviceName.equals("ft"));
                        boolean skipBackupLayout = isNewsService && FlipboardApplication.app.isTablet;
                        for (Layout layout : FlipboardApplication.app.layouts) {
                            // Only horizontal layouts qualify. For the first page (no previous
                            // groups) a layout must also have a header, or be compact when the
                            // service is not one of those two.
                            if (!layout.vertical
                                    && (!previousGroups.isEmpty() || (layout.compact && !isNewsService || layout.hasHeader))
                                    && (!skipBackupLayout || layout != getBackupLayout())) {
                                candidates.add(layout);
                            }
                        }
                        int pageCount = previousGroups.size();
                        group = null;
                        SidebarGroup sidebarGroup = null;
                        Iterator<SidebarGroup> iterator = sidebar.iterator();
                        // The first sidebar group that has a pagebox, has items, is shown inline
                        // and is due by this page (pageIndex at most the page count) is offered to
                        // every candidate.
                        while (sidebarGroup == null && iterator.hasNext()) {
                            SidebarGroup candidate = iterator.next();
                            Metering pagebox = candidate.findPageboxLayout();
                            if (pagebox != null && candidate.items != null && !candidate.items.isEmpty()
                                    && pagebox.pageIndex <= pageCount && candidate.showInline) {
                                sidebarGroup = candidate;
                            }
                        }
                        // Tag penalties by distance to the earlier page, tablet or phone. For
                        // example, on a tablet a candidate with 2 tags that shares one tag with
                        // the page right before loses 500 / 2 = 250.
                        int[] penalties = FlipboardApplication.app.isTablet ? new int[]{500, 100, 120, 400, 10}
                                : new int[]{70, 20, 10, 5, 5};
                        for (Layout layout : candidates) {
                            // A layout must have no more slots than there are items left.
                            if (layout.getSlotCount() <= items.size()) {
                                if (layout.ratio > 0.0F) {
                                    // Skip layouts used too recently for their frequency
                                    int span = Math.min((int) Math.ceil(1.0F / layout.ratio), previousGroups.size() - 1);
                                    int limit = previousGroups.size() - span;
                                    boolean usedRecently = false;
                                    for (int i = previousGroups.size() - 1; i > limit; i--) {
                                        if (previousGroups.get(i).layout == layout) {
                                            usedRecently = true;
                                            break;
                                        }
                                    }
                                    if (usedRecently) {
                                        continue;
                                    }
                                }
                                Group candidateGroup = new Group(section, layout, items, sidebarGroup, portrait, width, height);
                                // Penalize layouts that share tags with recently used ones
                                for (int i = previousGroups.size() - 1; i >= 0; i--) {
                                    Group previous = previousGroups.get(i);
                                    int distance = previousGroups.size() - i;
                                    // Only the four pages right before this one are compared.
                                    if (distance == 5) {
                                        break;
                                    }
                                    for (String tag : layout.tags) {
                                        for (String previousTag : previous.layout.tags) {
                                            if (tag.equals(previousTag)) {
                                                int penalty = penalties[distance - 1] / layout.tags.size();
                                                candidateGroup.score -= penalty;
                                            }
                                        }
                                    }
                                }
                                // A candidate replaces the best group only with a strictly higher
                                // score, so ties keep the layout that comes first.
                                if (group != null && group.score >= candidateGroup.score) {
                                    candidateGroup = group;
                                }
                                group = candidateGroup;
                            }
                        }
                        // The offered sidebar group is removed from the caller's list, so later
                        // pages in that list do not offer it again.
                        sidebar.remove(sidebarGroup);
                    }
                }
                // With forceGroup and nothing fitting, the first item gets a backup-layout page on
                // its own, so callers that loop until the list is empty keep moving.
                if (group == null && forceGroup && !items.isEmpty()) {
                    group = new Group(section, getBackupLayout(), items.remove(0), false);
                } else {
                    // The chosen group's items leave the list, and "list" items remove their
                    // entries instead, matching removeGroupedItems.
                    if (group != null && group.items != null) {
                        for (FeedItem item : group.items) {
                            if ("list".equals(item.itemType)) {
                                items.removeAll(item.albumItems);
                                continue;
                            }
                            items.remove(item);
                        }
                    }
                }
            }
        }
        return group;
    }

    /**
     * Builds an unbound page for a group: one item view per layout slot, each tagged with its item
     * and given this fragment as click listener. Returns null when an unsupported item has no list
     * entries to show.
     */
    final SectionPageView createPage(Context context, Group group) {
        SectionPageView page = new SectionPageView(context, group, isTopLevel);
        page.setItemDisplayedCounter(itemDisplayedCounter);
        boolean invert = false;
        // The first matching type sets the page kind; on tablets, image pages also get the
        // inverted background.
        if (group.hasItemType("image")) {
            page.setIsImagePage(true);
            invert = FlipboardApplication.app.isTablet;
        } else if (group.hasItemType("video")) {
            page.setIsVideoPage(true);
        } else if (group.hasItemType("section")) {
            page.setIsSectionTilePage(true);
        } else if (group.hasItemType("audio")) {
            page.setIsAudioPage(true);
        }
        boolean inverted = page.applyBackground(invert);
        boolean portrait = FlipboardApplication.app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        for (int i = 0; i < group.items.size(); i++) {
            FeedItem item = group.items.get(i);
            String type = item.itemType;
            if (!SUPPORTED_ITEM_TYPES.contains(type)) {
                // Unknown types are shown as a status of their first list item
                type = "status";
                if (item.albumItems == null || item.albumItems.size() <= 0) {
                    return null;
                }
                item = item.albumItems.get(0);
            }
            LayoutSlot slot = group.layout.getSlots(portrait).get(i);
            // A slot is full-bleed for the first slot in portrait, the last slot in landscape, or
            // any item that prefers full bleed.
            boolean fullBleedSlot = portrait && slot.first || !portrait && slot.last || item.preferFullBleed;
            boolean hasText = item.getPlainText() != null && item.getPlainText().length() > 0;
            boolean hasTitle = item.title != null && item.title.length() > 0;
            ViewGroup itemView;
            if (group.showInterstitial) {
                // The guide view is shown only the first time; the preference is turned off right
                // away, and later interstitial pages get the light interstitial view.
                if (FlipboardManager.instance.preferences.getBoolean("showFirstLaunchEducationPage", true)) {
                    itemView = (FeedFirstGuideView) View.inflate(context, R.layout.feed_first_guide_view, null);
                    page.addItemView(itemView);
                    page.isFullBleed = true;
                    AndroidUtil.applyPrefs(FlipboardManager.instance.preferences.edit().putBoolean("showFirstLaunchEducationPage", false));
                } else {
                    InterstitialView interstitial = (InterstitialView) View.inflate(context, R.layout.item_interstitial, null);
                    itemView = interstitial;
                    interstitial.section = section;
                    int theme = InterstitialTheme.LIGHT;
                    if (interstitial.theme != theme || !interstitial.themeApplied) {
                        interstitial.theme = theme;
                        interstitial.setWillNotDraw(theme == InterstitialTheme.CLEAR);
                        interstitial.setBackgroundColor(interstitial.lightBackgroundColor);
                        interstitial.themeApplied = true;
                        int titleColor = theme == InterstitialTheme.CLEAR ? interstitial.darkTextColor : interstitial.lightTextColor;
                        interstitial.sectionTitleView.setTextColor(titleColor);
                        boolean notDark = theme != InterstitialTheme.DARK;
                        interstitial.itemTitleView.setTextColor(notDark ? interstitial.darkTextColor : interstitial.lightTextColor);
                        interstitial.dividerBottom.setBackgroundColor(notDark ? interstitial.dividerColor : interstitial.separatorColor);
                        interstitial.setLogoInverted(!notDark);
                    }
                    page.addItemView(itemView);
                    page.isInterstitial = true;
                    page.applyBackground(interstitial.theme == InterstitialTheme.CLEAR || !interstitial.themeApplied);
                    page.isFullBleed = true;
                }
            } else if (type.equals("pagebox")) {
                Metering pagebox = group.sidebarGroup.findPageboxLayout();
                if (pagebox.type.equals("pageboxList")) {
                    itemView = (PageboxList) View.inflate(context, R.layout.item_pagebox_list, null);
                } else if (pagebox.type.equals("pageboxGrid")) {
                    itemView = (ViewGroup) View.inflate(context, R.layout.item_pagebox_grid, null);
                } else {
                    itemView = null;
                }
                page.addItemView(itemView);
            } else if (type.equals("status")) {
                itemView = (StatusItem) View.inflate(context, R.layout.item_status, null);
                page.addItemView(itemView);
            } else if (!type.equals("image") && (!type.equals("post") || hasText || hasTitle || item.findImage() == null)) {
                if (type.equals("post")) {
                    if (section.meta.enumerated) {
                        PostItemTabletEnumerated enumerated = (PostItemTabletEnumerated) View.inflate(context,
                                R.layout.item_post_tablet_enumerated, null);
                        itemView = enumerated;
                        page.addItemView(itemView);
                        // Post numbers are slot index + 1 + offset; for example, offset 0 and slot
                        // 2 give 3.
                        enumerated.setNumber(i + 1 + group.numberingOffset);
                    } else {
                        PostItem postItem = (PostItem) View.inflate(context, R.layout.item_post_tablet, null);
                        // The post's own image and related image items are counted, stopping at
                        // two. A post with more than one image on a single-slot layout becomes a
                        // gallery post and is never full-bleed.
                        int imageCount = 0;
                        if (item.hasImage()) {
                            imageCount = 1;
                        }
                        boolean multipleImages = false;
                        if (item.relatedItems != null) {
                            int size = item.relatedItems.size();
                            for (int j = 0; j < size; j++) {
                                FeedItem related = item.relatedItems.get(j);
                                if (related != null && related.isImage() && related.hasImage()) {
                                    imageCount++;
                                }
                                if (imageCount > 1) {
                                    multipleImages = true;
                                    break;
                                }
                            }
                        }
                        boolean galleryPost = multipleImages && group.layout.slots.size() == 1;
                        if (!galleryPost && fullBleedSlot && item.canBeFullBleed(slot.getVerticalEdge(portrait), slot.getHorizontalEdge(portrait))) {
                            postItem.setIsFullBleed(true);
                            page.isFullBleed = true;
                        }
                        postItem.setIsGalleryPost(galleryPost);
                        page.addItemView(postItem);
                        itemView = postItem;
                    }
                } else if ("web".equals(type)) {
                    itemView = new WebItem(context);
                    page.addItemView(itemView);
                    page.isFullBleed = true;
                    page.hideHeader();
                } else if (item.isAlbum()) {
                    if (item.albumItems != null && !item.albumItems.isEmpty()) {
                        AlbumItem albumItem = (AlbumItem) View.inflate(context, R.layout.item_album_tablet, null);
                        itemView = albumItem;
                        albumItem.findViewById(R.id.attribution).setTag(item);
                        page.addItemView(itemView);
                        if (i == 0 && group.items.size() == 1) {
                            page.isSingleAlbum = true;
                        }
                    } else {
                        itemView = null;
                    }
                } else if (type.equals("video")) {
                    ImageItem imageItem = (ImageItem) View.inflate(context, R.layout.item_image_tablet, null);
                    imageItem.findViewById(R.id.attribution).setTag(item);
                    imageItem.setInverted(inverted);
                    imageItem.setIsFullBleed(ImageItem.isFullBleed(item, slot.getVerticalEdge(portrait), slot.getHorizontalEdge(portrait)));
                    imageItem.setIsOneUp(group.items.size() == 1);
                    page.addItemView(imageItem);
                    if (fullBleedSlot && !imageItem.hasBorder()) {
                        page.isFullBleed = true;
                    }
                    itemView = imageItem;
                } else if (type.equals("audio")) {
                    AudioItemTablet audioItem = (AudioItemTablet) View.inflate(context, R.layout.item_audio_tablet, null);
                    itemView = audioItem;
                    audioItem.findViewById(R.id.attribution).setTag(item);
                    if (fullBleedSlot && !FlipboardApplication.app.isTablet) {
                        page.isFullBleed = true;
                    }
                    page.addItemView(itemView);
                } else if (type.equals("list")) {
                    itemView = (ListItemTablet) View.inflate(context, R.layout.item_list_tablet, null);
                    page.addItemView(itemView);
                } else if (type.equals("section")) {
                    itemView = (SectionItemTablet) View.inflate(context, R.layout.item_section_tile_tablet, null);
                    page.addItemView(itemView);
                    page.isFullBleed = false;
                } else if (type.equals("sectionCover")) {
                    // The field keeps the most recently built cover item view.
                    this.coverSectionItem = (CoverSectionItemTablet) View.inflate(context, R.layout.item_section_cover_tablet, null);
                    page.addItemView(this.coverSectionItem);
                    itemView = this.coverSectionItem;
                    page.isFullBleed = true;
                    page.applyBackground(true);
                    page.hideHeader();
                } else if (type.equals("synthetic-client-app-cover")) {
                    CoverPage coverPage = (CoverPage) View.inflate(context, R.layout.phone_cover_page, null);
                    itemView = coverPage;
                    coverPage.bindViews();
                    coverPage.setNeverShare(true);
                    page.addItemView(itemView);
                    page.isFullBleed = true;
                    page.applyBackground(true);
                    page.hideHeader();
                } else if (type.equals("synthetic-client-profile-page")) {
                    // Profile views get no item tag and no click listener, because itemView stays
                    // null.
                    if (FlipboardApplication.app.isPhone()) {
                        ProfilePage profilePage = (ProfilePage) View.inflate(context, R.layout.profile_layout, null);
                        page.isFullBleed = true;
                        page.hideHeader();
                        page.addItemView(profilePage);
                        itemView = null;
                    } else {
                        ProfileBioItem bioItem = (ProfileBioItem) View.inflate(context, R.layout.profile_bio_layout, null);
                        page.isFullBleed = false;
                        if (portrait) {
                            page.isFullBleed = true;
                            page.hideHeader();
                        }
                        page.addItemView(bioItem);
                        itemView = null;
                    }
                } else if (type.equals("synthetic-client-profile-summary-item")) {
                    page.addItemView((ProfileSummaryItem) View.inflate(context, R.layout.profile_summary_layout, null));
                    itemView = null;
                } else {
                    if (type.equals("synthetic-action-refresh")) {
                        page.addItemView((ViewGroup) View.inflate(context, R.layout.back_to_top_page, null));
                        page.isBackToTop = true;
                    }
                    itemView = null;
                }
            } else {
                ImageItem imageItem = (ImageItem) View.inflate(context, R.layout.item_image_tablet, null);
                imageItem.findViewById(R.id.attribution).setTag(item);
                imageItem.setInverted(inverted);
                imageItem.setIsOneUp(group.items.size() == 1);
                imageItem.setIsFullBleed(ImageItem.isFullBleed(item, slot.getVerticalEdge(portrait), slot.getHorizontalEdge(portrait)));
                page.addItemView(imageItem);
                if (fullBleedSlot && !imageItem.hasBorder()) {
                    page.isFullBleed = true;
                }
                itemView = imageItem;
            }
            if (itemView != null) {
                // Flagged items that are on a page are replaced with the flagged layout once
                // flagItem has run.
                if (flaggedItemsShown && item.flagged) {
                    itemView.removeAllViews();
                    View.inflate(itemView.getContext(), R.layout.flagged_item, itemView);
                }
                View flipItButton = itemView.findViewById(R.id.flip_it_button);
                if (flipItButton != null) {
                    // In limited mode the flip-it button is hidden.
                    if (FlipboardManager.isLimitedMode()) {
                        flipItButton.setVisibility(View.INVISIBLE);
                    }
                }
                itemView.setTag(item);
                itemView.setOnClickListener(this);
            }
        }
        return page;
    }

    /**
     * Falls back to the screen width before layout, while the flip view still reports 0, or when
     * there is no flip view; getPageHeight does the same.
     */
    final int getPageWidth() {
        int width = 0;
        if (flipView != null) {
            width = flipView.getWidth();
        }
        return width == 0 ? AndroidUtil.getScreenWidth() : width;
    }

    final int getPageHeight() {
        int height = 0;
        if (flipView != null) {
            height = flipView.getHeight();
        }
        return height == 0 ? AndroidUtil.getScreenHeight() : height;
    }

    public final void onSubsectionClicked(View view) {
        // Only sections with a sidebar open the subsection picker. With no view given, the current
        // page's header title is highlighted and remembered, so onActivityResult can clear it.
        if (section.hasSidebar()) {
            if (view == null) {
                view = getFlipView().getChildViewAt(getFlipView().getCurrentViewIndex()).findViewById(R.id.header_title_view);
            }
            Intent intent = new Intent(getActivity(), SubsectionActivity.class);
            intent.putExtra(SubsectionActivity.serviceNameKey, section.meta.service);
            intent.putExtra(SubsectionActivity.sectionIdKey, section.getSectionId());
            startActivityForResult(intent, 20023);
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
            String tag = (String) view.getTag();
            if (tag != null && tag.equalsIgnoreCase("use_white_icons")) {
                view.setBackgroundResource(R.color.subsection_highlighted_dark);
            } else {
                view.setBackgroundResource(R.color.subsection_highlighted);
            }
            subsectionHeaderView = view;
            Analytics.instance.record("sectionTitleButtonTapped");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subsection picker result: the highlight is cleared, and choosing a different section
        // opens it. An unknown section is first added as a hidden section with placeholder fields.
        if (requestCode == 20023) {
            if (subsectionHeaderView != null) {
                subsectionHeaderView.setBackgroundDrawable(null);
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                String sectionId = data.getStringExtra("sid");
                if (!section.matchesId(sectionId)) {
                    Section target = service.currentUser.findSectionById(sectionId);
                    if (target == null) {
                        target = new Section(sectionId, "Title", "Service", "image", false);
                        service.currentUser.addHiddenSection(target);
                    }
                    Bundle extras = new Bundle();
                    extras.putString("source", "masthead");
                    String sectionGroupId = data.getStringExtra("extra_section_group_id");
                    if (sectionGroupId != null) {
                        extras.putString("sectionGroupIdentifier", sectionGroupId);
                    }
                    extras.putString("originSectionIdentifier", section.meta.remoteId);
                    startActivity(target.createIntent(getActivity(), extras));
                }
            }
        } else if (requestCode == 20034) {
            if (data != null) {
                int page = findPageForItemId(data.getStringExtra("extra_result_item_id"));
                boolean pageChanged = page >= 0 && page != currentViewIndex;
                if (pageChanged) {
                    setCurrentViewIndex(page);
                    FlipTransitionViews views = getFlipView();
                    if (flipView != null) {
                        views.setCurrentViewIndex(page);
                        setScrubberPosition(page);
                    }
                    if (adsService != null) {
                        adsService.addPendingPosition(page);
                        onPageShown(page);
                    }
                }
                // The delayed SetPageIfPresentTask runs when the result carries the flipmag flag
                // or the page changed.
                if (data.getBooleanExtra("extra_result_is_flipmag", false) || pageChanged) {
                    FlipboardManager.instance.postWithDelay("SectionFragment:onAcitivtyResult:REQUEST_CODE_DETAIL_VIEW",
                            new SetPageIfPresentTask(this, page));
                }
            }
        } else if (requestCode == 7737 && resultCode == Activity.RESULT_OK && data != null) {
            String invite = data.getStringExtra("extra_invite");
            try {
                acceptContributorInvite(new JsonReader(invite).readContributorInvite());
            } catch (IOException e) {
                FlipLog.MAIN.error(e);
            }
        } else if (requestCode == 20035 && !FlipUtil.isEqual((Object) section.meta.prominenceOverrideType, (Object) initialProminence)) {
            Bundle extras = new Bundle();
            extras.putString("source", "prominenceOverride");
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            startActivity(section.createIntent(activity, extras));
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
        // Any result with extras adds its flip count and active time, restores a non-negative ad
        // frequency count, and forwards a flagged item to the tablet activity.
        if (data != null) {
            Bundle extras = data.getExtras();
            int flips;
            if (extras != null) {
                flips = extras.getInt("usage_intent_extra_flipcount", 0);
                activeTime += extras.getLong("extra_result_active_time", 0L);
                if (adsService != null) {
                    int pagesSinceLastAd = extras.getInt("pages_since_last_ad", -1);
                    if (pagesSinceLastAd >= 0) {
                        adsService.frequencyCount = pagesSinceLastAd;
                    }
                }
            } else {
                flips = 0;
            }
            totalFlipCount += flips;
            if (extras != null && extras.getBoolean("intent_extra_flag_inappropriate")) {
                String flaggedId = extras.getString("intent_extra_flag_inappropriate_feed_id");
                if (flaggedId != null && flaggedId.length() > 0) {
                    FeedItem flaggedItem = section.findItem(flaggedId);
                    if (flaggedItem != null) {
                        ((SectionTabletActivity) getActivity()).onItemFlagged(flaggedItem);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first group holding the id, or -1. Albums and untitled items are
     * matched through their list entries.
     */
    private int findPageForItemId(String itemId) {
        boolean found = false;
        int i;
        // i advances only while nothing is found, so when the loop ends on a match, i is the
        // matching group.
        for (i = 0; i < groups.size() && !found; i = !found ? i + 1 : i) {
            List<FeedItem> items = groups.get(i).items;
            for (int j = 0; j < items.size() && !found; j++) {
                FeedItem item = items.get(j);
                String id = item.title;
                if (item.isAlbum()) {
                    for (int k = 0; k < item.albumItems.size() && !found; k++) {
                        found = item.albumItems.get(k).title.equals(itemId);
                    }
                } else if (id == null) {
                    if (item.albumItems != null && !item.albumItems.isEmpty()) {
                        for (int k = 0; k < item.albumItems.size() && !found; k++) {
                            found = item.albumItems.get(k).title.equals(itemId);
                        }
                    }
                } else {
                    found = id.equals(itemId);
                }
            }
        }
        return !found ? -1 : i;
    }

    /**
     * Replaces every item view for the id on all built pages with the flagged layout and the given
     * message. Later pages show flagged items the same way even when no view matched here.
     */
    public final void flagItem(String itemId, int messageRes) {
        FlippableSectionView views = (FlippableSectionView) this.flipView;
        if (views != null) {
            List<ItemBinder> itemViews = new ArrayList<>();
            views.collectItemsInRange(0, Integer.MAX_VALUE, itemViews);
            for (ItemBinder itemView : itemViews) {
                if (itemId.equals(itemView.getItem().title)) {
                    ViewGroup container = (ViewGroup) itemView;
                    container.removeAllViews();
                    container.setTag(null);
                    View flaggedView = View.inflate(container.getContext(), R.layout.flagged_item, null);
                    ((FLTextView) flaggedView.findViewById(R.id.removed_text))
                            .setText(views.getContext().getResources().getString(messageRes));
                    ((SectionPageView) container.getParent()).replaceItemView(container, flaggedView);
                }
            }
        }
        flaggedItemsShown = true;
    }

    public final void replaceCoverPage() {
        // Rebuilds page 0 from the section's current cover. Group 0 is replaced through
        // insertGroup so franchise and gap handling apply, and the flip view swaps in the new
        // page.
        coverItem = section.coverItem;
        Group group = new Group(section, getBackupLayout(), coverItem, false);
        SectionPageView page = createPage(getActivity(), group);
        if (!groups.isEmpty()) {
            groups.remove(0);
        }
        insertGroup(0, group);
        if (section.hasCover()) {
            page.showCoverHeader();
        }
        page.setCoverSection(section);
        page.setScrubber(scrubber);
        page.setSection(section);
        page.bindItems();
        flipView.swapFlippableView(page);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        GLFlipView container = getFlipView();
        // Only when not busy and no flip is running. Release builds show the item action menu;
        // debug builds offer a list of debug actions for item views.
        if (!service.isBusy() && container != null && container.getRunningFlips() <= 0) {
            if (!FlipboardManager.instance.isDebug) {
                SocialHelper.showItemActionMenu((FlipboardActivity) getActivity(), section, ((ItemBinder) view).getItem(),
                        ActivityTarget.layout);
            } else if (view instanceof ItemBinder) {
                OptionsDialogFragment dialog = new OptionsDialogFragment();
                dialog.items = new String[]{"Redo page and print scores to device log", "Get score for current box",
                        "Remeasure current page", "Pick layout", "Check duplicates", "More"};
                dialog.listener = new SectionDebugDialogListener(this, container, view);
                dialog.show(getActivity().getSupportFragmentManager(), "debug_mark");
            }
        }
    }

    /**
     * Refreshes the scrubber's audio control visibility.
     */
    public final void refreshScrubber() {
        if (scrubber != null) {
            scrubber.updateAudioVisibility();
        }
    }

    final void setScrubberPageCount(int count) {
        if (scrubber != null) {
            scrubber.setNumberOfPages(count);
        }
    }

    final void setScrubberPosition(int position) {
        if (scrubber != null) {
            scrubber.setPosition(position);
        }
    }

    private void showLoading() {
        // Tablets show progress on the scrubber; phones attach the loading page once.
        if (scrubber != null) {
            scrubber.setLoading(true);
        } else if (getFlipView() != null && !loadingShown) {
            showLoadingPage();
        }
    }

    /**
     * Starts the section-wide ads for a loaded section. The manager and its listener are each
     * created once under adsLock, and only a new manager is reset at the given index.
     */
    private void initAds(int index) {
        if (section.isLoaded()) {
            boolean created;
            if (adsService == null) {
                synchronized (adsLock) {
                    if (adsService == null) {
                        adsService = AdManager.create(section.getSectionId());
                        created = true;
                    } else {
                        created = false;
                    }
                }
            } else {
                created = false;
            }
            AdRefreshListener observer = null;
            if (pageAdsListener == null) {
                synchronized (adsLock) {
                    if (pageAdsListener == null) {
                        observer = new AdRefreshListener(this);
                        pageAdsListener = observer;
                    }
                }
            }
            if (observer != null) {
                adsService.addObserver(observer);
            }
            if (created) {
                adsService.reset(index, 0);
            }
        }
    }

    /**
     * Must run on the main thread. Asks a manager for an ad at the current page and, if one is
     * placed within the page count, inserts an ad group and its page at the same index. For
     * example, 12 groups and selectedIndex 12 append the ad.
     */
    final void tryCreateAndInsertAdPage(AdManager manager) {
        AdPage adPage = null;
        FlipboardManager.logUIThreadCheck("tryCreateAndInsertAdPage");
        int currentViewIndex;
        if (this.flipView != null) {
            currentViewIndex = this.flipView.getCurrentViewIndex();
        } else {
            currentViewIndex = 0;
        }
        // Without a manager, or with the section-wide one, section ads are started first.
        if (manager == null || manager.franchise == null) {
            initAds(currentViewIndex);
        }
        boolean hasAd;
        if (manager != null && this.flipView != null) {
            groups.size();
            hasAd = manager.needsRefresh();
        } else {
            LOG.info("tryCreateAndInsertAdPage: unable to init ads %t");
            hasAd = false;
        }
        // Uses the same guard as addPages, so an ad page is never inserted while pagination is
        // running.
        if (hasAd && addPagesRunning.compareAndSet(false, true)) {
            try {
                int size = groups.size();
                PlacedAd placedAd = manager.getAd(currentViewIndex, size);
                if (placedAd != null && placedAd.ad != null && placedAd.ad.selectedIndex <= size) {
                    int page = placedAd.ad.selectedIndex;
                    FeedItem adItem = new FeedItem();
                    adItem.itemType = "image";
                    adItem.serviceId = section.meta.service;
                    Group.AdGroup group = new Group.AdGroup(section, getBackupLayout(), adItem, placedAd);
                    // An ad inside a franchise keeps the franchise, so page changes route it to
                    // that franchise's manager.
                    if (manager.franchise != null) {
                        group.franchise = manager.franchise;
                    }
                    if (placedAd.ad != null) {
                        adPage = new AdPage(getActivity(), group, placedAd.ad, isTopLevel);
                        AdItem adView = (AdItem) View.inflate(getActivity(), R.layout.item_ad, null);
                        Point adSize = AdManager.getAdSize();
                        adView.layoutAd(placedAd, adSize.x, adSize.y);
                        adPage.addItemView(adView);
                        adPage.isFullBleed = true;
                    }
                    FlipTransitionViews views = this.flipView;
                    if (views != null && adPage != null) {
                        // The group and the page go in at the same index, keeping groups and pages
                        // aligned.
                        insertGroup(page, group);
                        adPage.setSection(section);
                        adPage.bindItems();
                        views.addPage(page, adPage);
                        setScrubberPageCount(groups.size());
                    }
                }
            } finally {
                addPagesRunning.set(false);
            }
        }
    }

    private void clearAdPagesAndReinitAds() {
        FlipboardManager.logUIThreadCheck("clearAdPagesAndReinitAds");
        FlipTransitionViews views = getFlipView();
        if (views != null) {
            // Walks backwards so removals do not shift indices still to be visited; groups and
            // pages are checked separately at each index.
            for (int i = groups.size() - 1; i >= 0; i--) {
                if (groups.get(i) instanceof Group.AdGroup) {
                    groups.remove(i);
                }
                if (views.getChildViewAt(i) instanceof AdPage) {
                    views.removeFlippableViewAt(i);
                }
            }
        }
        // The section ad manager restarts at the current page and is told that page is shown.
        if (adsService != null && flipView != null) {
            int currentViewIndex = flipView.getCurrentViewIndex();
            adsService.reset(currentViewIndex, 0);
            onPageShown(currentViewIndex);
        }
    }

    /**
     * Looks up the layout named "Backup" once and caches it.
     */
    final Layout getBackupLayout() {
        if (backupLayout == null) {
            backupLayout = FlipboardApplication.app.getLayout("Backup");
        }
        return backupLayout;
    }

    @Override
    public final FLActionBar getActionBar() {
        FlipTransitionViews views = getFlipView();
        if (views != null) {
            // The action bar is looked up inside the current page.
            View child = views.getChildAt(currentViewIndex);
            if (child != null) {
                return (FLActionBar) child.findViewById(R.id.action_bar);
            }
        }
        return null;
    }

    public final void onAttributionClicked(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // A string tag opens as a URL through a VIEW intent. A feed item tag opens a social
            // card: an activity on phones, or a card anchored at the view on tablets.
            if (tag instanceof String) {
                String url = (String) view.getTag();
                if (url != null) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
            } else if (tag instanceof FeedItem) {
                if (!FlipboardApplication.app.isTablet && getActivity() != null) {
                    SocialHelper.openSocialCardActivity((FeedItem) tag, section, (FlipboardActivity) getActivity());
                } else {
                    SocialHelper.showSocialCard(view, section, ((FeedItem) tag).getPrimaryItem().getTopAncestor(), (FeedItem) tag);
                }
            }
        }
    }

    public final void onPageboxClick(View view) {
        FeedItem item = (FeedItem) view.getTag();
        // Opens the pagebox's target as a hidden section. The presentation style maps
        // "pageboxList" to "list" and "pageboxGrid" to "grid" and passes other values through, and
        // the click is reported to the item's tracking URLs.
        Section pageboxSection = new Section(item.canonicalUrl, item.title2, null, null, false);
        service.currentUser.addHiddenSection(pageboxSection);
        Bundle extras = new Bundle();
        extras.putString("source", "pagebox");
        extras.putString("sectionGroupIdentifier", item.groupId);
        extras.putString("presentationStyle",
                item.pageboxStyle != null && "pageboxList".equals(item.pageboxStyle) ? "list"
                : item.pageboxStyle != null && "pageboxGrid".equals(item.pageboxStyle) ? "grid" : item.pageboxStyle);
        if (item.contentType != null) {
            extras.putString("sponsoredCampaign", item.contentType);
        }
        extras.putString("originSectionIdentifier", section.meta.remoteId);
        startActivity(pageboxSection.createIntent(getActivity(), extras));
        AdManager.reportClick(null, item.clickTrackingUrls);
    }

    public final void showContributors() {
        // The contributors dialog opens only for sections with filters; its change listener
        // reports back to this fragment.
        if (section.filters != null && !section.filters.isEmpty()) {
            MagazineContributorsFragment dialog = new MagazineContributorsFragment();
            dialog.state = section;
            dialog.changeListener = new ContributorsChangedListener(this);
            dialog.show(((FlipboardActivity) getActivity()).getSupportFragmentManager(), "edit_contributors");
        }
    }

    public final void refreshSection() {
        section.log.beginEntry();
        section.log.append("SectionFragment.refreshSection() called\n");
        // Syncs the user, then shows progress and marks a manual refresh only when a fetch
        // actually started; processNewItems clears both flags.
        service.syncUser(service.currentUser);
        if (section.fetchNew(true)) {
            showFetchProgress();
            manualRefresh = true;
            refreshing = true;
        }
    }

    public final void showFetchProgress() {
        FragmentManager fragmentManager = getFragmentManager();
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        // Shown only while the activity is resumed, under the tag hideFetchProgress looks for; the
        // dialog's listener can cancel the refresh.
        if (activity != null && activity.resumed && fragmentManager != null) {
            ProgressDialogFragment dialog = new ProgressDialogFragment();
            dialog.indeterminate = true;
            dialog.setMessage(R.string.loading_items);
            dialog.listener = new CancelRefreshDialogListener(this);
            dialog.show(fragmentManager, "feed_fetch_progress");
        }
    }

    final void hideFetchProgress() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FlipboardDialogFragment dialog = (FlipboardDialogFragment) fragmentManager.findFragmentByTag("feed_fetch_progress");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private void showLoadingPage() {
        // Builds the loading page once, posts its loading state, attaches it as the last page if
        // it is detached, and records that it is shown.
        if (flipView != null && !loadingShown) {
            if (loadingPage == null) {
                loadingPage = new NoContentSectionView(flipView.getContext(), isTopLevel);
                loadingPage.setIsOpenedFromThirdParty(launchedFromThirdParty);
                loadingPage.setSection(section);
            }
            NoContentSectionView page = loadingPage;
            FlipboardManager.instance.postToMainThread(new ShowLoadingRunnable(page));
            if (loadingPage.getParent() == null) {
                flipView.addPage(-1, loadingPage);
            }
            loadingShown = true;
        }
    }

    private void hideLoadingPage() {
        // Detaches the loading page if attached and always notifies the flip view, even when the
        // page was not attached.
        if (flipView != null) {
            if (loadingPage != null && loadingPage.getParent() != null) {
                flipView.removeFlippableViewFor(loadingPage);
            }
            ((FlippableSectionView) flipView).onLoadingPageRemoved();
            loadingShown = false;
        }
    }

    /**
     * Notifies the ad managers about the shown page and fires impression beacons for its items.
     */
    final void onPageShown(int index) {
        // Ad pages pass their ad image; franchise pages report to their franchise manager and
        // other pages to the section manager. Impression URLs of sidebar items, of the sidebar
        // group and of the page's items are reported on every call, so showing a page again
        // reports them again.
        if (groups.size() > index && flipView != null) {
            View pageView = flipView.getChildViewAt(index);
            ImageAsset ad;
            if (pageView instanceof AdPage) {
                ad = ((AdPage) pageView).getAd();
            } else {
                ad = null;
            }
            Group group = groups.get(index);
            if (group.franchise != null) {
                AdManager manager = adsByKey.get(group.franchise.id);
                if (manager != null) {
                    manager.onPositionChanged(index, ad);
                }
            } else if (adsService != null) {
                adsService.onPositionChanged(index, ad);
            }
            if (group.sidebarGroup != null) {
                List<FeedItem> sidebarItems = group.sidebarGroup.items;
                if (sidebarItems != null) {
                    for (FeedItem item : sidebarItems) {
                        if (item.impressionUrls != null) {
                            AdManager.reportThirdParty(item.impressionUrls);
                        }
                    }
                }
                if (group.sidebarGroup.impressionUrls != null) {
                    AdManager.reportThirdParty(group.sidebarGroup.impressionUrls);
                }
            }
            if (group.items != null) {
                for (FeedItem item : group.items) {
                    if (item.impressionUrls != null) {
                        AdManager.reportThirdParty(item.impressionUrls);
                    }
                }
            }
        }
    }

    public final boolean hasHiddenItems() {
        // Returns true at the first item on any page that is muted for this section.
        for (Group group : groups) {
            for (FeedItem item : group.items) {
                if (FlipboardManager.instance.currentUser.isItemMuted(item, section.getSectionId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the synthetic app cover page in the backup layout; the config decides whether it
     * shows the interstitial.
     */
    private Group createAppCoverGroup() {
        FeedItem appCoverItem = new FeedItem();
        appCoverItem.itemType = "synthetic-client-app-cover";
        appCoverItem.title = "synthetic-client-app-cover";
        Group group = new Group(section, getBackupLayout(), appCoverItem, false);
        if (FlipboardManager.instance.getCurrentConfig().showFeedFirstInterstitial) {
            group.showInterstitial = true;
        }
        return group;
    }
}
