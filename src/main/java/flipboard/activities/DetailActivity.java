/*
 * Runs the full-screen detail screen for feed items. onCreate reads the launch extras and picks
 * one content view: a metered roadblock, an image, raw HTML or a web URL, a loading view while a
 * section fetches, or a view built by createItemView. It shows that view alone, or as the first
 * page of a flip pager that grows as the user flips. Flip callbacks reach onFlipComplete, which
 * tracks the current item, submits view, enter and exit usage events, and calls loadAdjacentItem
 * to add neighbours from itemIds. For flipmag pages, updateFlipState and insertAdPage share an
 * AdManager, guarded by cacheLock, and adPagesByIndex. Timing and flip counters are banked in
 * onPause, restarted in onResume, saved across recreation and returned to the caller in finish.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ActivityLaunchClickListener;
import flipboard.gui.FlipboardToast;
import flipboard.gui.Interstitial;
import flipboard.gui.RoadBlock;
import flipboard.gui.SocialBarTablet;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.gui.actionbar.ActionBarAlignment;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipState;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.item.AdItem;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.gui.item.ImageDetailTabletView;
import flipboard.gui.item.ImageDetailView;
import flipboard.gui.item.ItemDetailView;
import flipboard.gui.item.RssDetailView;
import flipboard.gui.item.SectionItemProvider;
import flipboard.gui.item.VideoDetailTabletView;
import flipboard.gui.item.WebDetailView;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.ImageAsset;
import flipboard.model.Item;
import flipboard.model.SocialAccount;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.AdEvent;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.PlacedAd;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.usage.ItemEnterEvent;
import flipboard.usage.ItemExitEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.MediaLauncher;
import flipboard.util.Metering;
import flipboard.util.MeteringState;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.YouTubeSupport;
import flipboard.widget.FlipboardWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the items of a section in detail and flips between them.
 */
public class DetailActivity extends FeedActivity {

    /**
     * Key under which the current item's title is read from the launch extras and from saved
     * state, and written back in onSaveInstanceState.
     */
    private static final String extraCurrentItem = "extra_current_item";

    /**
     * Extra that asks for a single image page; createDetailView checks it before the HTML and URL
     * extras.
     */
    private static final String detailImageUrlKey = "detail_image_url";
    /**
     * Extra holding a web URL; onCreate also compares it with config values to tag first-launch
     * pages.
     */
    private static final String detailOpenUrlKey = "detail_open_url";

    public static final FlipLog detailLog = FlipLog.getLogger("detail-tab");

    /**
     * Elapsed-realtime mark from which logPageView and onPause measure time on the current view;
     * reset on each resume and each page-view log.
     */
    long lastResumeTime;
    /**
     * Mark from which time on the current item is measured for the exit event; onResume, onDestroy
     * and logItemExit reset it.
     */
    long lastFlipTime;
    /**
     * Time banked by onPause for the current page view. logPageView adds the time since
     * lastResumeTime, stores the sum as timeSpent and clears it. Example: 4000 ms before a pause
     * plus 2500 ms after the resume gives 6500.
     */
    long accumulatedTime;
    /**
     * Item time banked across pauses; logItemExit adds the time since lastFlipTime to it for
     * time_spent, then clears it.
     */
    long activeFlipTime;

    /**
     * Page-view event being built for the current item. logItemView replaces it only after
     * logPageView has submitted the previous one, and onCreate relies on it being set before it
     * adds extras.
     */
    public UsageEvent usageEvent;

    /**
     * Flip container; stays null when a single view fills the screen, and many methods use that
     * null to tell the two modes apart.
     */
    FlipTransitionViews pager;
    /**
     * True when one view is shown without a pager; it also turns off the pinch-to-close handling
     * in dispatchTouchEvent.
     */
    private boolean singleItem;
    private Observer<Object, FlipState, FlipDirection> pageChangeListener;
    /**
     * Set from the section_fetch_new extra. With no current item, onCreate then fetches the
     * section and shows a loading view instead of finishing.
     */
    boolean fetchNewSection;
    /**
     * Set by createItemView when it builds a flipmag. It keeps a pager even without itemIds and
     * lets updateOrientation allow rotation.
     */
    private boolean usesFlipmagLayout;
    /**
     * Set for the plain image layouts; finish then uses a fade-out transition.
     */
    private boolean usesImageLayout;
    boolean isNytimes;
    /**
     * How close to the end of the pager a forward flip may land before another page is requested;
     * onCreate raises it to 2 on large heaps.
     */
    int maxPagesAhead = 1;
    /**
     * Bound checked against pageEntryCount before more pages are added; raised to 5 together with
     * maxPagesAhead.
     */
    int maxPageEntries = 3;
    /**
     * Count of item pages added to a pager. Interstitial and roadblock pages are not counted.
     */
    int pageEntryCount;
    /**
     * Flips inside the current item since its last page-view log; logPageView writes it as
     * itemFlipCount and resets it to 1.
     */
    int flipsOnCurrentItem = 1;
    /**
     * Flips counted for the exit event of the current item; logItemExit writes it and resets it to
     * 1.
     */
    int flipCount = 1;
    private FLActionBar actionBar;

    /**
     * Set from the launched_by_sstream extra; enables the return button on the social bar and on
     * the action bar.
     */
    private boolean launchedBySstream;
    /**
     * When set, back, pinch-close and an empty launch go to openWidgetItem instead of the previous
     * screen.
     */
    private boolean openedFromWidget;
    /**
     * Source string read from the content discovery extras and sent as nav_from on the enter and
     * exit events.
     */
    private String contentDiscoverySource;
    /**
     * Bundle from extra_content_discovery_from_source. It is copied into usageEvent and handed to
     * the return button's click listener.
     */
    Bundle contentDiscoveryExtras;
    /**
     * Section the return button opens. It is found by id among the user's sections, created and
     * added as hidden when absent, or set to the current section when no id was passed.
     */
    private Section originSection;
    private String flipboardButtonTitle;
    /**
     * Flips carried in from saved state or from child activities. They are added to the pager's
     * own count when saving state and in finish.
     */
    private int flipCountBase;

    /**
     * Set when the opened URL matched one of three config values; onDestroy then uploads the
     * matching first-launch exit event.
     */
    private boolean tosFlow;
    private boolean privacyFlow;
    private boolean forgotPasswordFlow;

    /**
     * Loading view shown while the section fetches new items in the fetch-new path of onCreate.
     */
    NoContentContainer sectionLoadingView;

    /**
     * Item now shown. onFlipComplete changes it, and ad state, saved state, partner and AML
     * lookups and the result in finish all read it.
     */
    private FeedItem currentItem2;
    /**
     * Last web detail view made; back handling, touch interception, pause, resume and onDestroy
     * act on its web view.
     */
    private WebDetailView webItemView;

    /**
     * Active time reported by child activities through onActivityResult; finish adds it to this
     * activity's own time.
     */
    private long activeTimeOffset;

    /**
     * Stays null when the check in onCreate returns null; onPause and onResume make their extra
     * calls only when it is set.
     */
    private com.a.a.c adTracker;
    private com.a.a.b adTrackerListener = new DetailBackListener(this);

    /**
     * Ordered item titles for paging, from the extra_item_ids extra or empty. Positions in it
     * drive loadAdjacentItem, and a non-empty list makes finish return a result.
     */
    private List<String> itemIds;

    /**
     * Image URL from the extras; when there is no current item, the action bar then offers saving
     * the image.
     */
    String imageUrl;

    /**
     * View shown alone in single-item mode; onBackPressed checks it first for web history.
     */
    private View fullscreenView;

    /**
     * Ad manager for the current flipmag item. updateFlipState creates or replaces it under
     * cacheLock, and onDestroy releases it.
     */
    AdManager pageCache;
    /**
     * Observer registered on pageCache, at most one at a time; it is removed before the manager is
     * released.
     */
    private Observer<AdManager, AdEvent, Object> pageCacheListener;
    /**
     * Ad assets keyed by the layout index where insertAdPage placed them. updateFlipState passes
     * the asset to the ad manager when that index becomes current.
     */
    SparseArray<ImageAsset> adPagesByIndex = new SparseArray<ImageAsset>();

    /**
     * FlipListener for flipmags that tracks some extra related state.
     */
    private Observer<Object, FlipState, FlipDirection> flipListener;

    /**
     * Number of pages since the most recent ad in the flipmag.
     */
    int pagesSinceLastAd;

    /**
     * Request code for the image and video screens started from onDetailImageClicked.
     */
    private static final int REQUEST_CODE_ITEM_HOLO_IMAGE = 101;
    /**
     * Result code set in finish whenever the activity paged through itemIds.
     */
    private static final int STAY_ON_RETURN_CODE = 3;

    /**
     * Lock for modifying pageCache and pageCacheListener.
     */
    private final Object cacheLock = new Object();

    /**
     * Finger distance when a two-finger gesture began; 0 means no pinch is being tracked.
     */
    private double baseZoomDistance;
    /**
     * Finger distance from the latest event with two or more pointers.
     */
    private double currentZoomDistance;
    /**
     * Sensitivity of pinch zoom for dismissing the gallery.
     * X% increase will be necessary before dismissing.
     */
    private static final double zoomSensitivity = 0.1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The superclass may already have finished the activity, in which case no view is built.
        if (isFinishing()) {
            return;
        }

        final View content;
        Bundle bundle = getIntent().getExtras();

        // without a section there has to be more than one extra to work with
        if (section == null && bundle.size() <= 1) {
            finish();
            return;
        }

        // Carried in so ad spacing continues from the caller; 0 when the extra is absent.
        pagesSinceLastAd = bundle.getInt("pages_since_last_ad");
        openedFromWidget = bundle.getBoolean("extra_opened_from_widget", false);

        // Metered mode depends on the inherited currentItem, not on currentItem2, which is found
        // below.
        isNytimes = currentItem != null && currentItem.serviceId.equals("nytimes");
        // 15 * 1024 * 1024 * 20 is 314,572,800 bytes. Heaps above that, outside metered mode, keep
        // two pages ahead and allow five page entries instead of one and three.
        if (Runtime.getRuntime().maxMemory() > 15 * 1024 * 1024 * 20 && !isNytimes) {
            maxPagesAhead = 2;
            maxPageEntries = 5;
        }

        String[] itemIdArray = bundle.getStringArray("extra_item_ids");
        // Arrays.asList gives a fixed-size list backed by the array; nothing in this class adds to
        // it.
        itemIds = itemIdArray != null ? Arrays.asList(itemIdArray) : new ArrayList<String>(0);
        String currentItemTitle;
        // A title saved by onSaveInstanceState wins over the launch extra, so recreation reopens
        // the item last shown.
        if (savedInstanceState != null && savedInstanceState.containsKey(extraCurrentItem)) {
            currentItemTitle = savedInstanceState.getString(extraCurrentItem);
        } else {
            currentItemTitle = bundle.getString(extraCurrentItem);
        }
        if (section != null) {
            // findItem may give null, which leads to the empty-content path below unless another
            // extra supplies a view.
            currentItem2 = section.findItem(currentItemTitle);
            if (openedFromWidget) {
                FlipboardWidgetManager.logWidgetLaunch(getIntent(), section.getFeedId(), currentItemTitle);

                if (FlipboardManager.instance.getCurrentConfig().showSurvey) {
                    FlipboardManager.instance.hideWidgetLogoHint();
                }

                // Widget launches also call loadItemsIfNeeded, so the section has items for
                // paging.
                section.loadItemsIfNeeded();
            }
        }

        contentDiscoveryExtras = bundle.getBundle("extra_content_discovery_from_source");
        if (contentDiscoveryExtras != null) {
            contentDiscoverySource = contentDiscoveryExtras.getString("source");
        }

        // logItemView runs before the branches below, so usageEvent exists when they set fields on
        // it. With currentItem2 null, only the section fields are filled.
        logItemView(null, currentItem2, section);
        logItemDetails(currentItem2, section, contentDiscoverySource);

        // Figure out if we're dealing with a single item that was opened from a section
        // or a set of item IDs for paging through them.
        final MeteringState meteringState = Metering.getMeterState(this, currentItem);
        // A metered item with no reads left shows only the roadblock, and the event is marked as a
        // roadblock view.
        if (isNytimes && meteringState == MeteringState.NONE) {
            content = View.inflate(this, R.layout.nyt_roadblock, null);
            singleItem = true;

            usageEvent = new UsageEvent("viewed");
            usageEvent.set("parentID", currentItem.parentId);
            usageEvent.set("itemType", "roadblock");
        } else {
            if (bundle.getBoolean("section_fetch_new", false) == true) {
                fetchNewSection = true;
            }

            if (contentDiscoveryExtras != null) {
                usageEvent.addExtras(contentDiscoveryExtras);
            }

            launchedBySstream = bundle.getBoolean("launched_by_sstream", false);
            if (launchedBySstream) {
                flipboardButtonTitle = bundle.getString("extra_flipboard_button_title");

                // Falls back to a new hidden section when the id is not among the user's sections,
                // so the return button always has a target.
                String originSectionId = getIntent().getStringExtra("extra_origin_section_id");
                if (originSectionId != null) {
                    originSection = manager.currentUser.findSectionById(originSectionId);
                    if (originSection == null) {
                        originSection = new Section(originSectionId, null, null, null, false);
                        manager.currentUser.addHiddenSection(originSection);
                    }
                } else {
                    originSection = section;
                }
            }

            // An image or a piece of HTML of a Flipmag page is shown on its own.
            if (bundle.containsKey(detailImageUrlKey) || bundle.containsKey("flipmag_show_html")) {
                content = createDetailView(bundle);
                singleItem = true;
            } else if (bundle.containsKey(detailOpenUrlKey)) {
                content = createDetailView(bundle);

                // The URL is compared with three config values: an exact match on the first two,
                // or a prefix match on the third, tags the launch as a first-launch page. The
                // enter event uploaded here is paired with an exit event in onDestroy.
                String openUrlInBrowser = getIntent().getExtras().getString(detailOpenUrlKey);
                String firstLaunchPage = null;
                if (openUrlInBrowser != null) {
                    if (openUrlInBrowser.equals(FlipboardManager.instance.getCurrentConfig().prefix)) {
                        // Terms of use page
                        tosFlow = true;
                        firstLaunchPage = "tos";
                    } else if (openUrlInBrowser.equals(FlipboardManager.instance.getCurrentConfig().suffix)) {
                        // Privacy policy page
                        privacyFlow = true;
                        firstLaunchPage = "privacy_policy";
                    } else if (openUrlInBrowser.startsWith(FlipboardManager.instance.getCurrentConfig().userAgent)) {
                        // Forgot username/password page
                        forgotPasswordFlow = true;
                        firstLaunchPage = "forget_username_pwd";
                    }

                    if (firstLaunchPage != null) {
                        flipboard.model.UsageEvent event = new flipboard.model.UsageEvent(EventAction.enter, UsageTarget.firstlaunch);
                        event.setValue(UsageField.type, firstLaunchPage);
                        event.upload();
                    }
                }
                singleItem = true;
            } else if (currentItem == null && fetchNewSection == true) {
                if (section != null) {
                    // With no item and a fetch requested, the section is refreshed and the loading
                    // view fills the screen until the observer reacts to the load.
                    section.addObserver(new SectionLoadListener(this));
                    section.fetchNew(true);
                    sectionLoadingView = new NoContentContainer(this, this);
                    sectionLoadingView.showLoading();
                    content = sectionLoadingView;
                    singleItem = true;
                } else {
                    // Without a section nothing can be fetched, so the flag is cleared and the
                    // empty-content handling below closes the screen.
                    UsageEvent.logEvent("unwanted.DetailActivity_section_null_from_sstream");
                    fetchNewSection = false;
                    content = null;
                }
            } else if (currentItem2 != null) {
                content = createItemView(currentItem2);
                // Opening an item counts as a read for metering; metered items also count the
                // inherited currentItem.
                Metering.countRead(this, currentItem2);
                // A pager is used when there are other items to page to or when the view is a
                // flipmag. Example: empty itemIds with a web item gives single-item mode; the same
                // with a flipmag gives a pager.
                singleItem = itemIds.isEmpty() && !usesFlipmagLayout;
                if (isNytimes) {
                    Metering.countRead(this, currentItem);
                }
            } else {
                content = null;
            }
        }

        // Reached with no view. Widget launches go back to the launch screen; others close.
        if (content == null && !fetchNewSection) {
            UsageEvent.logEvent("unwanted.DetailActivity_item_null");
            if (openedFromWidget) {
                openWidgetItem();
            } else {
                finish();
            }
            return;
        }

        // The first view of an item counts as one flip.
        usageEvent.set("itemFlipCount", 1);

        if (singleItem) {
            fullscreenView = content;
            if (content != null) {
                setContentView(content);
            }
        } else {
            // Pager mode: the first view becomes the first page, and a FlipPagesRunnable is posted
            // to the main thread 300 ms later.
            pager = new DetailTextureView(this, this);
            pager.setShouldHaveFlipToRefresh(false);

            pageChangeListener = new FlipStateObserver(this);
            pager.addFlipListener(pageChangeListener);

            pager.addFlippableView(-1, content);
            pageEntryCount++;

            Runnable loadAddItems = new FlipPagesRunnable(this);
            FlipboardManager.instance.postDelayedToMain(300L, loadAddItems);

            setContentView(pager);
        }

        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(R.color.background_light));

        // force is true here, so updateFlipState creates an ad manager and resets it at the
        // current page.
        if (currentItem != null && pager != null) {
            updateFlipState(pager.getCurrentViewIndex(), true);
            flipListener = new FlipmagStateObserver(this);
            pager.addFlipListener(flipListener);
        }

        // Deferred work starts only on Wi-Fi and on devices not flagged as low memory.
        if (!AndroidUtil.isLowMemoryDevice() && NetworkUtil.instance.isWifi()) {
            maybeRunDeferred();
        }

        adTracker = FlipboardManager.checkAmazonStub((Activity) this);
    }

    /**
     * Places an ad page into the current flipmag when the ad manager offers one for its current
     * position. Pages that are not flipmags are left alone.
     */
    final void insertAdPage() {
        FlipboardManager.logUIThreadCheck("tryInsertAdPage");
        // No ad is placed while any flip is running.
        if (pager.getRunningFlips() != 0) {
            return;
        }

        View currentPageView = pager.getCurrentView().getChild();
        if (!(currentPageView instanceof FlipmagDetailViewTablet)) {
            return;
        }
        FlipmagDetailViewTablet flipmagView = (FlipmagDetailViewTablet) currentPageView;
        int pageIndex = flipmagView.getCurrentViewIndex();
        int numPages = flipmagView.getNumberOfPages();
        // getAd works from the current layout index and page count; a null ad, or an ad without a
        // view, adds nothing.
        PlacedAd ad = pageCache.getAd(pageIndex, numPages);
        if (ad == null || ad.view == null) {
            return;
        }

        // Save aside the ImageAsset for the ad.
        adPagesByIndex.put(ad.ad.selectedIndex, ad.ad);

        AdItem targetAdItem = (AdItem) View.inflate(this, R.layout.item_ad, null);
        Point preferredAdSize = AdManager.getAdSize();
        // The ad is laid out at AdManager's preferred size and bound to the section and current
        // item.
        targetAdItem.layoutAd(ad, preferredAdSize.x, preferredAdSize.y);
        targetAdItem.bindItem(section, currentItem2);

        // Replace any ad page already placed at this layout index.
        ImageAsset adAsset = ad.ad;
        FlipboardManager.logUIThreadCheck("FlipmagDetailView:addAdPage");
        int layoutIndex = adAsset.selectedIndex;
        // At most one page is kept per layout index: a view already there is removed from the
        // layout and from the map before the ad is added.
        if (flipmagView.pageViews.get(layoutIndex) != null) {
            flipmagView.removeView(flipmagView.pageViews.get(layoutIndex));
            flipmagView.pageViews.remove(layoutIndex);
        }
        flipmagView.addView(targetAdItem);
        flipmagView.pageViews.put(adAsset.selectedIndex, targetAdItem);
    }

    /**
     * Creates the detail view for an image URL, raw HTML or a web URL passed
     * in the extras.
     */
    private View createDetailView(Bundle bundle) {
        // Stays null when none of the three keys is present; onCreate calls this only after
        // checking for one of them.
        ItemDetailView detailView = null;

        if (section != null) {
            usageEvent.set("parentID", section.meta.parentId);
        }

        if (bundle.containsKey(detailImageUrlKey)) {
            usageEvent.set("itemType", "image-from-article");
            // Touch interception is turned off for the image view.
            interceptEnabled = false;
            detailView = new ImageDetailView(this, getIntent().getExtras().getString(detailImageUrlKey));
            imageUrl = getIntent().getExtras().getString(detailImageUrlKey);
            usesImageLayout = true;
        } else if (bundle.containsKey("flipmag_show_html")) {
            webItemView = new WebDetailView(this);
            detailView = webItemView;
            WebDetailView web = (WebDetailView) detailView;
            String showHtml = getIntent().getExtras().getString("flipmag_show_html");
            // Without a connection the HTML is not loaded; a failure toast is shown and the
            // loading indicator is hidden.
            if (NetworkUtil.instance.isConnected()) {
                web.webView.loadData(showHtml, "text/html", "utf-8");
            } else {
                FlipboardToast.showFailure((FlipboardActivity) web.getContext(),
                        web.getContext().getResources().getString(R.string.network_not_available));
                web.hideLoadingIndicator();
            }
        } else if (bundle.containsKey(detailOpenUrlKey)) {
            webItemView = new WebDetailView(this);
            detailView = webItemView;
            WebDetailView web = (WebDetailView) detailView;
            String url = getIntent().getExtras().getString(detailOpenUrlKey);
            // Wide viewport and overview mode are on unless the use_wide_viewport extra turns them
            // off.
            boolean wideViewport = true;
            if (getIntent().getExtras().containsKey("use_wide_viewport")) {
                wideViewport = getIntent().getExtras().getBoolean("use_wide_viewport");
            }
            web.webView.getSettings().setUseWideViewPort(wideViewport);
            web.webView.getSettings().setLoadWithOverviewMode(wideViewport);
            web.loadUrl(url);

            usageEvent.set("itemType", "web");
            usageEvent.set("sourceURL", getIntent().getExtras().getString(detailOpenUrlKey));
            usageEvent.setItem(currentItem2);
        }

        setupActionBar(detailView, null);

        return detailView;
    }

    /**
     * Forgets the pager of the view shown while the item loaded; setDetailView then builds the
     * content anew for the loaded item.
     */
    final void clearDetailView() {
        pager = null;
        pageChangeListener = null;
    }

    /**
     * Sets a detail view and sets up a pager as needed.
     */
    final void setDetailView(View detailView, FeedItem item) {
        setupActionBar(detailView, item);
        // A flipmag gets its own pager with a FlipCompleteListener so its pages can flip; other
        // views fill the screen directly.
        if (detailView instanceof FlipmagDetailViewTablet) {
            pager = new DetailFlipView(this, this);
            pageChangeListener = new FlipCompleteListener(this);
            pager.addFlipListener(pageChangeListener);
            pager.setShouldHaveFlipToRefresh(false);
            pager.addFlippableView(-1, detailView);
            pageEntryCount++;
            setContentView(pager);
        } else {
            setContentView(detailView);
        }
    }

    /**
     * Submits the pending page view through logPageView, then starts a fresh viewed event for
     * feedItem and fills it from the item and the section. Any field meant for the new item must
     * be set after this call.
     */
    private void logItemView(View view, FeedItem feedItem, Section section) {
        logPageView(view);

        usageEvent = new UsageEvent("viewed");

        usageEvent.set("sectionType", "feed");

        if (feedItem != null) {
            // Ancestor extra data is set first and the item's own after it, so on a shared key the
            // item's value is the later one.
            if (feedItem.ancestor != null && feedItem.ancestor.extraData != null) {
                Set<String> keys = feedItem.ancestor.extraData.keySet();
                for (String key: keys) {
                    usageEvent.set(key, feedItem.ancestor.extraData.get(key));
                }
            }

            if (feedItem.extraData != null) {
                Set<String> keys = feedItem.extraData.keySet();
                for (String key: keys) {
                    usageEvent.set(key, feedItem.extraData.get(key));
                }
            }

            usageEvent.set("parentID", feedItem.parentId);

            // The manager's shared usageSource is overwritten with this item's title, source key
            // and URL.
            FlipboardManager.instance.usageSource.title = feedItem.title;
            FlipboardManager.instance.usageSource.sourceKey = feedItem.sourceKey;
            FlipboardManager.instance.usageSource.sourceUrl = feedItem.sourceUrl;

            if (feedItem.urlPath != null) {
                usageEvent.set("canAddToCart", true);
            }

            // type represents type field of the item
            String type = feedItem.itemType;
            // typeString is recorded in usageEvent
            String typeString;

            // Example with itemType post: a magazine title gives post-magazine; feed and RSS URLs
            // give post-rss; otherwise post-embeddedWebview. The magazine check comes first, so
            // even an image item with a magazine title becomes image-magazine.
            if (feedItem.magazineTitle != null) {
                typeString = type + "-magazine";
            } else if ("image".equals(type)) {
                typeString = "image";
            } else if (feedItem.feedUrl != null && feedItem.rssUrl != null) {
                typeString = type + "-rss";
            } else if ("video".equals(type)) {
                // Videos add MediaLauncher's name for the kind of video.
                typeString = type + "-" + MediaLauncher.usageTypeName(MediaLauncher.usageVideoType(feedItem));
            } else {
                typeString = type + "-embeddedWebview";
            }

            usageEvent.set("itemType", typeString);
            usageEvent.set("sourceURL", feedItem.sourceUrl);
            usageEvent.set("partnerID", feedItem.getCoverUrl());

            // Gather the set of all magazines that are children of this item.
            if (feedItem.childItems != null) {
                // The set drops duplicate magazine keys, so a magazine shared by several children
                // appears once in the comma-joined magId.
                Set<String> magazines = new HashSet<String>();
                for (FeedItem childItem : feedItem.childItems) {
                    if (childItem.rootItem != null && childItem.rootItem.attributions != null) {
                        for (Item attribution : childItem.rootItem.attributions) {
                            if (attribution.isMagazine()) {
                                magazines.add(attribution.feedKey);
                            }
                        }
                    }
                }
                // Serialize the magazine set down to a field.
                if (!magazines.isEmpty()) {
                    usageEvent.set("magId", StringUtil.join(",", magazines));
                }
            }

            usageEvent.setItem(feedItem);

            // A sponsored item that is not enabled is queued as read, followed by a second call
            // with no item.
            if (feedItem.sponsored && !feedItem.enabled) {
                FlipboardManager.instance.queueAlertRead(section, feedItem);
                FlipboardManager.instance.queueAlertRead(section, (FeedItem) null);
            }
        }

        if (section != null) {
            usageEvent.set("sectionIdentifier", section.getFeedId());
            usageEvent.set("sectionPartnerID", section.meta.partnerId);
        }
    }

    /**
     * Builds and submits an enter event for feedItem; does nothing for null. It is static, so it
     * reads only its parameters and the manager's current user.
     */
    private static void logItemDetails(FeedItem feedItem, Section section, String contentDiscoverySource) {
        if (feedItem == null) {
            return;
        }
        ItemEnterEvent usageEvent = new ItemEnterEvent();
        if (section != null) {
            usageEvent.setSectionIdentifier(section.getFeedId()).setSectionPartnerId(section.meta.partnerId);
        }
        if (feedItem.childItems != null) {
            Set<String> magazines = new HashSet<String>();
            for (FeedItem childItem : feedItem.childItems) {
                if (childItem.rootItem != null && childItem.rootItem.attributions != null) {
                    for (Item attribution : childItem.rootItem.attributions) {
                        if (attribution.isMagazine()) {
                            magazines.add(attribution.feedKey);
                        }
                    }
                }
            }

            if (!magazines.isEmpty()) {
                String magazineIdsString = StringUtil.join(",", magazines);
                usageEvent.set(UsageField.magazine_list, magazineIdsString);
            }
        }

        // Paywall status and access level are sent only for items whose parent service is
        // supported.
        if (ServiceAccount.isSupportedService(feedItem.parentId)) {
            User currentUser = FlipboardManager.instance.currentUser;
            String paywallStatus = currentUser.getSubscriptionStatus(feedItem.parentId);
            usageEvent.set(UsageField.partner_paywall_status, paywallStatus);
            String partnerPaywallAccessLevel = currentUser.getAccountStatus(feedItem.parentId);
            usageEvent.set(UsageField.partner_paywall_access_level, partnerPaywallAccessLevel);
        }

        ItemEnterEvent itemEvent = usageEvent.setItemId(feedItem.getIdString())
                .setItemType(feedItem.itemType)
                .setItemPartnerId(feedItem.getCoverUrl())
                .setSourceUrl(feedItem.sourceUrl);
        String displayStyle = feedItem.getTypeName();
        itemEvent.set(UsageField.display_style, displayStyle);

        // Child metadata goes out as the source list, and the item's own metadata as
        // server_properties.
        List<JsonObject> source = feedItem.buildChildMetadata();
        itemEvent.set(UsageField.source, source);

        JsonObject serverProperties = feedItem.findMetadata();
        itemEvent.set(UsageField.server_properties, serverProperties);

        String contentType = feedItem.contentType;
        itemEvent.set(UsageField.item_sponsored_campaign, contentType);

        itemEvent.set(UsageField.nav_from, contentDiscoverySource);

        itemEvent.submit();
    }

    /**
     * Submits an exit event for feedItem with the flips and time counted since the last reset,
     * then restarts both counters, even when feedItem is null.
     */
    private void logItemExit(FeedItem feedItem, View view) {
        int currentPage = 0;
        if (view instanceof FlipmagDetailViewTablet) {
            FlipmagDetailViewTablet flipmagLayout = (FlipmagDetailViewTablet) view;
            // page_num gets the flipmag's page count, and only when that count is above zero.
            currentPage = flipmagLayout.getNumberOfPages();
        }

        Section section = this.section;
        int flipCount = this.flipCount;
        // Time on the item is the banked time plus the stretch since lastFlipTime. Example: 3000
        // ms banked and 1200 ms since the last resume gives 4200.
        long flipTime = activeFlipTime + SystemClock.elapsedRealtime() - lastFlipTime;
        String contentDiscoverySource = this.contentDiscoverySource;

        if (feedItem != null) {
            ItemExitEvent umb = new ItemExitEvent();
            if (section != null) {
                umb.setSectionIdentifier(section.getFeedId()).setSectionPartnerId(section.meta.partnerId);
            }

            // Gather the set of all magazines that are children of this item.
            if (feedItem.childItems != null) {
                Set<String> magazines = new HashSet<String>();
                for (FeedItem childItem : feedItem.childItems) {
                    if (childItem.rootItem != null && childItem.rootItem.attributions != null) {
                        for (Item attribution : childItem.rootItem.attributions) {
                            if (attribution.isMagazine()) {
                                magazines.add(attribution.feedKey);
                            }
                        }
                    }
                }

                // Serialize the magazine set down to a field.
                if (!magazines.isEmpty()) {
                    String magazineIdsString = StringUtil.join(",", magazines);
                    umb.set(UsageField.magazine_list, magazineIdsString);
                }
            }

            if (currentPage > 0) {
                umb.set(UsageField.page_num, currentPage);
            }

            if (ServiceAccount.isSupportedService(feedItem.parentId)) {
                User currentUser = FlipboardManager.instance.currentUser;
                String paywallStatus = currentUser.getSubscriptionStatus(feedItem.parentId);
                umb.set(UsageField.partner_paywall_status, paywallStatus);
                String partnerPaywallAccessLevel = currentUser.getAccountStatus(feedItem.parentId);
                umb.set(UsageField.partner_paywall_access_level, partnerPaywallAccessLevel);
            }

            ItemExitEvent itemEvent = umb.setItemId(feedItem.getIdString()).setItemType(feedItem.itemType)
                    .setItemPartnerId(feedItem.getCoverUrl()).setSourceUrl(feedItem.sourceUrl);
            String displayStyle = feedItem.getTypeName();
            itemEvent.set(UsageField.display_style, displayStyle);
            itemEvent.set(UsageField.flip_count, flipCount);
            itemEvent.set(UsageField.time_spent, flipTime);

            JsonObject serverProperties = feedItem.findMetadata();
            itemEvent.set(UsageField.server_properties, serverProperties);
            String contentType = feedItem.contentType;
            itemEvent.set(UsageField.item_sponsored_campaign, contentType);
            itemEvent.set(UsageField.nav_from, contentDiscoverySource);
            itemEvent.submit();
        }

        this.flipCount = 1;
        activeFlipTime = 0;
        lastFlipTime = SystemClock.elapsedRealtime();
    }

    /**
     * Takes one of two paths. A layout with a social bar and a titled item gets a social bar bound
     * to the item or its group. Otherwise a layout with an action bar gets a menu built from the
     * inherited currentItem. Layouts with neither are left untouched.
     */
    private void setupActionBar(View detailView, FeedItem feedItem) {
        if (feedItem != null && feedItem.title != null
                && detailView.findViewById(R.id.social_bar) != null) {
            SocialBarTablet socialbar = ((SocialBarTablet) detailView.findViewById(R.id.social_bar));
            Section section = this.section;
            String itemTitle = feedItem.title;
            // loadItemsIfNeeded runs before section.items is scanned for a group.
            section.loadItemsIfNeeded();

            // Look for a group item in the section that contains this item.
            FeedItem groupItem = null;
            // Uses the first section item whose grouped items include one with the same title. The
            // labelled break ends both loops at that match. The group replaces feedItem only if
            // isGroup() holds.
            search:
            for (FeedItem candidate : section.items) {
                if (candidate.groupedItems == null || candidate.groupedItems.isEmpty()) {
                    continue;
                }
                for (FeedItem groupedItem : candidate.groupedItems) {
                    if (groupedItem.title != null && groupedItem.title.equals(itemTitle)) {
                        groupItem = candidate;
                        break search;
                    }
                }
            }
            if (groupItem != null && groupItem.isGroup()) {
                feedItem = groupItem;
            }

            // The bar binds the item as status, and as pendingStatus its primary item, or that
            // item's original when one exists.
            socialbar.status = feedItem;
            socialbar.pendingStatus = feedItem.getPrimaryItem();
            socialbar.pendingStatus = socialbar.pendingStatus.originalItem != null
                    ? socialbar.pendingStatus.originalItem : socialbar.pendingStatus;
            socialbar.account = section;
            // Items without sub items, for which isGoogleReaderItem is false, use the flipboard
            // service config; the others use the service of the pending status.
            if (!feedItem.hasSubItems() && !feedItem.isGoogleReaderItem()) {
                socialbar.service = FlipboardManager.instance.getServiceConfig("flipboard");
            } else {
                socialbar.service = FlipboardManager.instance.getServiceConfig(socialbar.pendingStatus.serviceId);
            }
            // The bar is added as a listener on both the pending status and its primary item
            // before its views are bound.
            socialbar.pendingStatus.addListener(socialbar);
            socialbar.sectionStatus = socialbar.pendingStatus.getPrimaryItem();
            socialbar.sectionStatus.addListener(socialbar);
            socialbar.bindStatusViews(socialbar);

            socialbar.actionBar = (FLActionBar) socialbar.findViewById(R.id.action_bar);
            socialbar.actionBar.inflateHomeButton(false, false);
            socialbar.actionBar.setSeparator(false, false);
            socialbar.actionBar.setOverflowIcon(ActionBarAlignment.SOCIAL_BAR);
            FlipboardActivity activity = (FlipboardActivity) socialbar.getContext();
            ActionBarMenu socialMenu = new ActionBarMenu(socialbar.getContext());
            FeedItem socialItem = socialbar.status.getPrimaryItem().getPrimaryItem();
            // The social menu is filled from the primary item of the status's primary item, then
            // the activity adds its overflow entries.
            socialMenu.populateActions(activity, socialbar.account, socialItem, ActionBarAlignment.SOCIAL_BAR, true, socialbar.status);
            FeedActivity feedActivity = (FeedActivity) socialbar.getContext();
            ((FeedActivity) activity).addOverflowItems(socialMenu, socialItem, socialbar.account, feedActivity);
            socialbar.actionBar.setMenu(socialMenu);

            // Offer a way back to the section that launched this item.
            if (launchedBySstream && originSection != null) {
                Section backSection = originSection;
                Bundle extras = contentDiscoveryExtras;
                String buttonTitle = flipboardButtonTitle;
                Button button = (Button) socialbar.findViewById(R.id.back_to_flipboard_button);
                button.setVisibility(View.VISIBLE);
                // The button text falls back from the extra's title to the origin section's title.
                if (buttonTitle == null) {
                    buttonTitle = backSection.getTitle();
                }
                if (buttonTitle != null) {
                    button.setText(buttonTitle);
                } else {
                    button.setText(backSection.getTitle());
                }
                button.setOnClickListener(new ActivityLaunchClickListener(socialbar, backSection, extras));
            }
        } else if (detailView.findViewById(R.id.action_bar) != null) {
            actionBar = (FLActionBar) detailView.findViewById(R.id.action_bar);

            if (actionBar != null) {
                ActionBarMenu menu = new ActionBarMenu(DetailActivity.this);

                // This path reads the inherited currentItem, not the feedItem argument.
                if (this.currentItem != null) {
                    if (currentItem != null) {
                        FeedItem item = currentItem;
                        boolean isImageItem = item.itemType.equals("image");
                        if (isImageItem) {
                            actionBar.setOverflowIcon(ActionBarAlignment.INVERTED);
                        }

                        FeedItem primaryItem = item.getPrimaryItem();
                        SocialAccount targetAccount;
                        // For items with sub items, or for which isGoogleReaderItem holds, the
                        // like action targets the primary item and its service; otherwise it
                        // targets the flipboard service.
                        if (item.hasSubItems() || item.isGoogleReaderItem()) {
                            item = primaryItem;
                            targetAccount = FlipboardManager.instance.getServiceConfig(primaryItem.serviceId);
                        } else {
                            targetAccount = FlipboardManager.instance.getServiceConfig("flipboard");
                        }

                        // The like entry is inserted at the front only when the item is visible in
                        // the chosen account; its checked state follows item.liked.
                        if (item.isVisibleIn(targetAccount)) {
                            String shareLabel = SocialProvenanceFormatter.getActionLabel(DetailActivity.this, targetAccount);
                            ActionMenuItem moreMenu = menu.insertItem(0, 1, 0, FlipUtil.capitalize(shareLabel), 0);
                            ActionMenuItem iconItem = moreMenu.setIconRes(AndroidUtil.getLikeIconResource(targetAccount, isImageItem));
                            iconItem.checkable = true;
                            iconItem.setCheckedState(item.liked).enabled = true;
                            moreMenu.setShowAsAction(ActionMenuItem.SHOW_AS_ACTION_IF_ROOM);
                            moreMenu.clickListener = new LikeMenuItemListener(this, item, menu);
                        }

                        // Comment menu item.
                        ActionMenuItem wide = menu.addGroupResItem(3, R.string.social_action_commentary).setIconRes(isImageItem ? R.drawable.comment_button_inverted : R.drawable.comment_button);
                        wide.clickListener = new SaveMenuItemListener(this, item);
                        wide.enabled = true;
                        wide.setShowAsAction(1);

                        // Remaining item actions.
                        addActionBarItems(menu, currentItem, targetAccount, isImageItem);
                    }

                    // Back to top is offered only in pager mode and is never shown as an action.
                    if (pager != null) {
                        ActionMenuItem backToTop = menu.addResItem(R.string.back_to_top);
                        backToTop.clickListener = new RefreshMenuItemListener(this);
                        backToTop.enabled = true;
                        backToTop.setShowAsAction(ActionMenuItem.SHOW_AS_ACTION_NEVER);
                    }

                    // The superclass adds its own entries to the same menu.
                    super.onCreateOptionsMenu(menu);
                } else if (imageUrl != null) {
                    // With no current item, an image opened by URL gets a save-to-device entry
                    // instead.
                    ActionMenuItem saveImageToDevice = menu.addResItem(R.string.save_image_to_device);
                    saveImageToDevice.clickListener = new SaveImageMenuItemListener(this);
                }

                actionBar.setMenu(menu);

                if (launchedBySstream) {
                    // Launches from another stream add the return button with the origin section
                    // and discovery extras.
                    actionBar.addSstreamButton(originSection, contentDiscoveryExtras, flipboardButtonTitle);
                }

                // Without an item there is nothing for the social bar to show.
                boolean isVisible = feedItem != null;
                // The social bar is hidden when no item was passed in.
                SocialBarTablet socialbar = ((SocialBarTablet) detailView.findViewById(R.id.social_bar));
                if (socialbar != null && !isVisible) {
                    socialbar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves total flips as flipCountBase plus the pager's count; the item title is saved only
        // in pager mode. Example: base 2 and 3 pager flips save 5.
        int totalCount = flipCountBase;

        if (pager != null) {
            FeedItem feedItem = currentItem2;
            if (feedItem != null && feedItem.title != null) {
                outState.putString(extraCurrentItem, feedItem.title);
            }
            totalCount += pager.flipCount;
        }
        outState.putInt("extra_flipcount", totalCount);

    }

    /**
     * Create the detail view for a feed item: a flipmag, an image, a video,
     * an RSS article or an embedded web view.
     */
    final View createItemView(FeedItem item) {
        // Returns null for a null item.
        ViewGroup view = null;
        if (item != null) {
            String type = item.itemType;
            final MeteringState meteringState = Metering.getMeterState(this, item);

            // Order matters: a magazine item becomes a flipmag only while metering leaves reads
            // (state not NONE); a magazine item at NONE falls through to the type checks below.
            if (item.magazineTitle != null && meteringState != MeteringState.NONE) { // flipmags
                FlipmagDetailViewTablet flipmagView = new FlipmagDetailViewTablet(this, item);
                usesFlipmagLayout = true;
                view = flipmagView;
            } else if ("image".equals(type)) {
                interceptEnabled = false;

                // If this is a multi-article section, then display a tablet-y full size image layout.
                if (FlipboardApplication.instance.isTablet && itemIds != null && !itemIds.isEmpty()) {
                    ImageDetailTabletView imageView = (ImageDetailTabletView) View.inflate(this, R.layout.detail_item_image_tablet, null);
                    view = imageView;
                    imageView.setItem(item);
                } else {
                    view = new ImageDetailView(this, item);
                    usesImageLayout = true;
                }
            } else if (item.itemType.equals("video")) {
                VideoDetailTabletView videoView = (VideoDetailTabletView) View.inflate(this, R.layout.detail_item_video_tablet, null);
                view = videoView;
                videoView.setItem(item);
            } else if (item.feedUrl != null && item.rssUrl != null) { // RSS article
                view = new RssDetailView(this, item);
            } else { // embed a webview
                webItemView = new WebDetailView(this, item);
                view = webItemView;
            }

            // The action bar or social bar is set up before the view is returned.
            setupActionBar(view, item);
        }

        return view;
    }

    /**
     * Item of the page the pager shows, or null in single-item mode or when that page is not a
     * SectionItemProvider.
     */
    private FeedItem getCurrentItem() {
        View currentView = getCurrentPageView();
        if (currentView != null) {
            if (currentView instanceof SectionItemProvider) {
                return ((SectionItemProvider) currentView).getItem();
            }
        }
        return null;
    }

    private View getCurrentPageView() {
        // Returns null when the current index is past the last page.
        if (pager != null && pager.getCurrentViewIndex() < pager.getNumberOfPages()) {
            return pager.getChildViewAt(pager.getCurrentViewIndex());
        }
        return null;
    }

    @Override
    protected final String getPartnerId() {
        // Prefers the current item's partner id from amlInfo, falling back to the superclass.
        if (currentItem2 != null) {
            FeedItem item = currentItem2;
            if (item.amlInfo != null && item.amlInfo.partnerId != null) {
                return item.amlInfo.partnerId;
            }
        }
        return super.getPartnerId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fullscreen settings are applied again after each configuration change.
        applyFullscreen();
    }

    @Override
    public final FLActionBar getFLActionBar() {
        // In pager mode the action bar is looked up inside the current page; otherwise in the
        // activity layout.
        if (pager != null) {
            View child = pager.getChildAt(pager.getCurrentViewIndex());
            return (FLActionBar) child.findViewById(R.id.action_bar);
        } else {
            return (FLActionBar) findViewById(R.id.action_bar);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The observer is removed before release, so the released manager holds no link to this
        // activity's listener.
        if (pageCache != null) {
            if (pageCacheListener != null) {
                pageCache.removeObserver(pageCacheListener);
                pageCacheListener = null;
            }
            pageCache.release(-1, false);
        }

        // The current page is read before logging, bounded by the page count.
        View currentView = null;
        if (pager != null) {
            int index = pager.getCurrentViewIndex();
            if (pager.getNumberOfPages() > index) {
                currentView = pager.getChildViewAt(index);
            }
        }

        // onPause has banked the time up to the pause, so the paused time is not counted.
        lastResumeTime = lastFlipTime = SystemClock.elapsedRealtime();
        logPageView(currentView);

        // The final exit event covers the item on the current page, or none in single-item mode.
        logItemExit(getCurrentItem(), currentView);

        if (pager != null) {
            pager.removeFlipListener(pageChangeListener);
        }
        if (flipListener != null) {
            pager.removeFlipListener(flipListener);
            flipListener = null;
        }

        // Mirrors the first-launch enter event uploaded in onCreate with an exit event of the same
        // type.
        String firstLaunchPage = null;
        if (tosFlow) {
            firstLaunchPage = "tos";
        } else if (privacyFlow) {
            firstLaunchPage = "privacy_policy";
        } else if (forgotPasswordFlow) {
            firstLaunchPage = "forget_username_pwd";
        }

        if (firstLaunchPage != null) {
            flipboard.model.UsageEvent event = new flipboard.model.UsageEvent(EventAction.exit, UsageTarget.firstlaunch);
            event.setValue(UsageField.type, firstLaunchPage);
            event.upload();
        }

        if (webItemView != null && webItemView.getWebView() != null) {
            // Loading empty HTML replaces the page left in the web view.
            webItemView.getWebView().loadData("", "text/html", "utf-8");
        }
    }

    @Override
    public void finish() {
        // Only activities paging through itemIds report back. The flip count sent is base + 1 +
        // pager flips; example: base 2 and 3 pager flips send 6.
        if (itemIds != null && !itemIds.isEmpty()) {
            Intent result = new Intent();
            result.putExtra("usage_intent_extra_flipcount", flipCountBase + 1 + (pager != null ? pager.flipCount : 0));
            if (currentItem2 != null && currentItem2.title != null) {
                result.putExtra("extra_result_item_id", currentItem2.title);
            }
            // Active time adds the running stretch since resumeTime while resumed, and the time
            // reported by children.
            long totalActiveTime = activeTime;
            if (resumeTime > 0) {
                totalActiveTime += System.currentTimeMillis() - resumeTime;
            }
            if (sectionLoaded) {
                result.putExtra("intent_extra_flag_inappropriate", sectionLoaded);
                result.putExtra("intent_extra_flag_inappropriate_feed_id", currentItem.title);
            }
            result.putExtra("extra_result_active_time", totalActiveTime + activeTimeOffset);
            if (getCurrentPageView() instanceof FlipmagDetailViewTablet) {
                result.putExtra("extra_result_is_flipmag", true);
            }
            result.putExtra("pages_since_last_ad", pagesSinceLastAd);
            // The result code tells the caller to stay on its page, along with the item title,
            // times and ad spacing.
            setResult(STAY_ON_RETURN_CODE, result);
        }
        super.finish();
        if (usesImageLayout) {
            // The fade is requested after super.finish so it replaces the default exit transition.
            overridePendingTransition(0, R.anim.fade_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Children that return a result add their active time and flips to this activity's totals;
        // missing keys add 0.
        if (data != null) {
            Bundle result = data.getExtras();
            if (result != null) {
                activeTimeOffset += result.getLong("extra_result_active_time", 0);
                flipCountBase += result.getInt("usage_intent_extra_flipcount", 0);
            }
        }
    }

    @Override
    protected final String getAmlUrl() {
        // Prefers the current item's AML URL, falling back to the superclass.
        if (currentItem2 != null) {
            FeedItem item = currentItem2;
            if (item.amlInfo != null && item.amlInfo.amlUrl != null) {
                return item.amlInfo.amlUrl;
            }
        }
        return super.getAmlUrl();
    }

    @Override
    public boolean onSearchRequested() {
        // disable Search
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // disable TrackBall
        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent trackballAction) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On tablets a pinch that doesn't grow the content closes the item.
        if (FlipboardApplication.instance.isTablet && !singleItem) {
            // Pinch handling applies only on tablets in pager mode.
            int action = ev.getAction();
            if (ev.getPointerCount() >= 2) {
                // handle 2 fingers
                float x = Math.abs(ev.getX(0) - ev.getX(1));
                float y = Math.abs(ev.getY(0) - ev.getY(1));
                // Euclidean distance between the first two pointers.
                currentZoomDistance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
                ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
                if (root != null && root.getChildCount() != 0) {
                    // scale the first child of the content frame
                    View content = root.getChildAt(0);
                    // Content shrinks with the pinch but never grows. Example: a base of 200 px
                    // and a current 150 px give scale 0.75; 250 px gives 1.25, capped to 1.
                    if (baseZoomDistance > 0) {
                        float scale = (float) (currentZoomDistance / baseZoomDistance);
                        scale = Math.min(1, scale);
                        content.setScaleX(scale);
                        content.setScaleY(scale);
                    }
                } else {
                    // Without a content child the event is dropped.
                    return false;
                }
            }
            // A second finger going down records the start distance.
            if ((ev.getPointerCount() == 2 && action == MotionEvent.ACTION_DOWN) || action == MotionEvent.ACTION_POINTER_2_DOWN) {
                // update the base
                baseZoomDistance = currentZoomDistance;
            }
            if (action == MotionEvent.ACTION_UP || ((action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP)) {
                // Closes when the fingers end no more than 10% farther apart than they started.
                // Example: base 200 px gives a limit of 220; ending at 150 or 215 closes, and
                // ending at 230 resets the gesture.
                if (baseZoomDistance > 0 && currentZoomDistance <= baseZoomDistance * (1 + zoomSensitivity)) {
                    // was pinch up within sensitivity threshold. finish
                    if (openedFromWidget) {
                        openWidgetItem();
                    } else {
                        this.finish();
                    }
                    return true;
                } else {
                    // re-enable gesture for future use
                    baseZoomDistance = 0;
                }
            }
            // Multi-pointer events stop here and never reach the views.
            if (ev.getPointerCount() > 1) {
                return false;
            }
        } else if (webItemView != null) {
            // Outside pinch mode, interception is allowed only when the web view is missing, is
            // scrolled to the left edge, or two or more fingers are down.
            interceptEnabled = (webItemView.getWebView() == null) ? true : (webItemView.getWebView().getScrollX() == 0) || (ev.getPointerCount() > 1);
        }
        try {
            // An IllegalArgumentException from dispatch to the children is logged, and the event
            // is reported as unhandled.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            FlipLog.MAIN.error(e);
            return false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Suppress browsable flipmag:// view intents.
        if (intent.getAction() == null
                || !Intent.ACTION_VIEW.equals(intent.getAction())
                || intent.getCategories() == null
                || !intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)
                || intent.getDataString() == null
                || !intent.getDataString().contains("flipmag://")) {
            super.startActivity(intent);
        }
    }

    /**
     * Called after a flip settles; ignored in single-item mode. Flips within the same item only
     * raise the counters. Flips to another item run the page-view, exit and enter logs, in that
     * order, and post a page selection.
     */
    public final void onFlipComplete(FlipDirection direction) {
        if (pager == null) {
            return;
        }

        FeedItem feedItem = getCurrentItem();
        boolean addedByEvent = false;

        if (feedItem != null) {
            if (feedItem.equals(currentItem2)) {
                // same item, flipped to another of its pages
                flipsOnCurrentItem++;
                flipCount++;
                addedByEvent = true;
            } else {
                // flipped to another item: log the view of it and the exit from the previous one

                FeedItem whileAway = currentItem2;
                currentItem2 = feedItem;

                int index = pager.getCurrentViewIndex();
                // The page flipped away from: one before for NEXT, one after for PREVIOUS.
                // Example: landing on index 4 by NEXT points at 4 - 1 = 3.
                int usageEventIndex = direction == FlipDirection.NEXT ? index - 1 : index + 1;

                View adjacentView = null;
                if (pager != null && pager.getNumberOfPages() > usageEventIndex && usageEventIndex >= 0) {
                    adjacentView = pager.getChildViewAt(usageEventIndex);
                }

                // logItemView submits the previous page view with the adjacent page's details
                // before switching usageEvent to the new item.
                logItemView(adjacentView, currentItem2, section);

                // The exit event goes to the previous item and resets flipCount and the item time.
                logItemExit(whileAway, adjacentView);

                logItemDetails(feedItem, section, contentDiscoverySource);

                // Flipping onto an item counts a metered read only when its parentId matches the
                // metered service.
                if (currentItem2.parentId != null && currentItem2.parentId.equals("nytimes")) {
                    Metering.countRead(this, feedItem);
                }

                // A PageSelectRunnable is posted with the new index.
                Runnable doIncrement = new PageSelectRunnable(this, index);
                FlipboardManager.instance.postWithDelay("DetailActivity:onFlipWillComplete", doIncrement);
            }
        }

        // Unless the flip stayed on the same item, add pages when the flip neared either end.
        if (!addedByEvent) {
            int currentIndex = pager.getCurrentViewIndex();
            int totalPages = pager.getNumberOfPages();
            // Distance to the end being flipped toward. Example: NEXT with 5 pages at index 3
            // gives 5 - 3 - 1 = 1, not below maxPagesAhead 1, so nothing loads; at index 4 it is 0
            // and a page loads.
            int pagesFromEnd = direction == FlipDirection.NEXT ? totalPages - currentIndex - 1 : currentIndex;

            boolean needMore =
                    (direction == FlipDirection.NEXT && pagesFromEnd < maxPagesAhead && pager.getNumberOfPages() > 0 ? true : false) ||
                            (direction == FlipDirection.PREVIOUS && pagesFromEnd <= 0 ? true : false);
            // Loading is allowed while pageEntryCount is at most maxPageEntries, so with the
            // default 3 the pager can reach 4 item pages.
            if (needMore && pageEntryCount <= maxPageEntries) {
                Runnable addMore = new FlipRunnable(this, direction);
                manager.postToMainThread(addMore);
            }
        }
    }

    final void loadAdjacentItem(FlipDirection direction) {
        // Find the item next to the outermost item page in the given direction and add a page
        // for it, or an interstitial or roadblock for metered items. A roadblock stops the search.

        FeedItem item = null;
        int numberOfPages = pager.getNumberOfPages();
        // The scan starts at the outer edge (the first page for PREVIOUS, the last for NEXT) and
        // moves inward past pages that carry no item.
        int currentIndex = direction == FlipDirection.PREVIOUS ? 0 : numberOfPages - 1; // index in TOC view pagers
        int nextIndex = -1; // index relative to checked out items

        while (currentIndex >= 0 && currentIndex < numberOfPages) {
            View aView = pager.getChildViewAt(currentIndex);
            if (aView instanceof RoadBlock) {
                break;
            } else if (aView instanceof SectionItemProvider) {
                item = ((SectionItemProvider) aView).getItem();
                // Example: itemIds a, b, c with b on the last page: NEXT gives nextIndex 2, item
                // c. With a on the first page, PREVIOUS gives -1 and nothing.
                int itemIndex = itemIds.indexOf(item.title);
                int increment = direction == FlipDirection.NEXT ? 1 : -1;
                nextIndex = itemIndex + increment;
                break;
            } else {
                currentIndex += direction == FlipDirection.NEXT ? -1 : 1;
            }
        }

        // Out-of-range positions, including the -1 left when no item page was found, leave nothing
        // to add.
        if (nextIndex >= 0 && nextIndex < itemIds.size()) {
            item = section.findItem(itemIds.get(nextIndex));
        } else {
            item = null;
        }

        // NEXT pages are added with index -1, as in onCreate, and PREVIOUS pages at index 0.
        int index = direction == FlipDirection.NEXT ? -1 : 0;

        if (item != null && isNytimes) {
            // check if we should insert an interstitial or a roadblock instead of the item
            View currentView = pager.getChildViewAt(pager.getCurrentViewIndex());
            // No second interstitial or roadblock is added while one is on screen.
            if (currentView instanceof Interstitial || currentView instanceof RoadBlock) {
                // already showing one
            } else {
                final MeteringState meteringState = Metering.getMeterState(this, item);
                // COUNTED adds an interstitial with the item's title, section and date in place of
                // the item; NONE adds a roadblock. Both clear item so it is not added; other
                // states add the item.
                if (meteringState == MeteringState.COUNTED) {
                    // inflate, fill in message -- section name, feeditem title, feed item date
                    String sectionName;
                    View interstitial = View.inflate(this, R.layout.nyt_interstitial, null);
                    sectionName = section.getTitle();
                    ((Interstitial) interstitial).title.setText(item.title2);
                    ((Interstitial) interstitial).section.setText(sectionName);

                    // The timestamp is in seconds and is multiplied by 1000 for the millisecond
                    // formatter.
                    String fullDate = String.valueOf(FlipUtil.formatDateTime(interstitial.getContext(), item.timestamp * 1000L));
                    String serviceName = item.getSourceName();
                    if (serviceName != null) {
                        ((Interstitial) interstitial).byline.setText(serviceName + " | " + fullDate.toUpperCase());
                    } else {
                        ((Interstitial) interstitial).byline.setText(fullDate.toUpperCase());
                    }
                    pager.addFlippableView(index, interstitial);
                    item = null;
                } else if (meteringState == MeteringState.NONE) {
                    View roadBlockView = View.inflate(this, R.layout.nyt_roadblock, null);
                    pager.addFlippableView(index, roadBlockView);
                    item = null;
                }
            }
        }

        if (item != null) {
            View added = createItemView(item);
            // Only item pages count toward pageEntryCount.
            pager.addFlippableView(index, added);
            pageEntryCount++;
        }
    }

    /**
     * If this is a flipmag, we'll support rotating. Otherwise, we'll follow
     * the user's orientation.
     */
    @Override
    protected final void updateOrientation() {
        if (usesFlipmagLayout) {
            // Amazon KFTT devices stay in portrait.
            if (Build.MANUFACTURER.toLowerCase().contains("amazon") &&
                    Build.MODEL.toLowerCase().equals("kftt")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                super.updateOrientation();
            }
        } else {
            // Views that are not flipmags follow the user's orientation setting.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Set the new page, potentially adding a new ad page if appropriate. Must
     * be called on the UI thread.
     *
     * @param index The new page.
     * @param force Whether to recreate the ad manager even if one is already
     *              set.
     */
    final void updateFlipState(int index, boolean force) {
        FeedItem item = currentItem2;
        if (item == null || pager == null) {
            return;
        }

        // needsNew ends true only when a manager was just created, which triggers the reset below.
        boolean needsNew = true;

        if (pageCache != null) {
            if (force) {
                synchronized (cacheLock) {
                    if (pageCacheListener != null) {
                        pageCache.removeObserver(pageCacheListener);
                        pageCacheListener = null;
                    }
                    pageCache.release(-1, false);
                    pageCache = AdManager.create(section.getFeedId(), item);
                }
            } else {
                needsNew = false;
            }
        } else {
            synchronized (cacheLock) {
                // Checked again inside the lock, so only one manager is created.
                if (pageCache == null) {
                    pageCache = AdManager.create(section.getFeedId(), item);
                } else {
                    needsNew = false;
                }
            }
        }

        // register the listener only once
        Observer<AdManager, AdEvent, Object> newListener = null;
        // Double-checked under cacheLock so only one listener is made; it is added to the manager
        // outside the lock.
        if (pageCacheListener == null) {
            synchronized (cacheLock) {
                if (pageCacheListener == null) {
                    newListener = new DetailEventObserver(this);
                    this.pageCacheListener = newListener;
                }
            }
        }
        if (newListener != null) {
            pageCache.addObserver(newListener);
        }

        if (needsNew) {
            // A new manager starts at index with the carried pagesSinceLastAd.
            pageCache.reset(index, pagesSinceLastAd);
        }

        // Always update the ad manager for the current page position to
        // maintain ad frequency counts.
        View currentPageView = pager.getCurrentView().getChild();
        if (currentPageView instanceof FlipmagDetailViewTablet) {
            FlipmagDetailViewTablet flipmag = (FlipmagDetailViewTablet) currentPageView;
            int layoutIndex = flipmag.getCurrentViewIndex();
            // Null when no ad was placed at this layout index.
            ImageAsset adAsset = adPagesByIndex.get(layoutIndex);
            pageCache.onPositionChanged(layoutIndex, adAsset);
            // Save back the latest known pages-since-last-ad count.
            pagesSinceLastAd = pageCache.frequencyCount;
        }
    }

    @Override
    public final String getPageId() {
        return "item";
    }

    @Override
    public final boolean handleBackFromTouch() {
        if (openedFromWidget) {
            openWidgetItem();
            return true; // suppress back behavior, so we don't pop to last section
        } else {
            return super.handleBackFromTouch();
        }
    }

    @Override
    public final void goBack() {
        if (openedFromWidget) {
            openWidgetItem();
        } else {
            super.goBack();
        }
    }

    /**
     * Returns to the launch activity's widget_item entry, on page 1 on tablets, and closes this
     * activity.
     */
    private void openWidgetItem() {
        Intent intent = LaunchActivity.getLaunchIntent(this, "widget_item");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (FlipboardApplication.instance.isTablet) {
            intent.putExtra("page", 1);
        }
        startActivity(intent);

        // The stack-pop animation is used only when the app supports stack animations.
        if (FlipboardApplication.instance.hasStackAnimations()) {
            overridePendingTransition(R.anim.stack_pop, R.anim.slide_out_to_end);
        }
        finish();
    }

    @TargetApi(11)
    public void onCloseCornerPressed(View view) {
        // Acts as if the home menu item was selected.
        onMenuItemSelected(android.R.id.home, new ActionMenuItem(this, 0, 0, 0, null));
    }

    public void onDetailImageClicked(View view) {
        // Ignored while the manager is busy or a multi-touch is in progress.
        if (!FlipboardManager.instance.isBusy() && !FlipboardManager.instance.isMultiTouch()) {
            // There's a media item associated with this view.
            if (view.getTag() instanceof FeedItem) {
                FeedItem feedItem = (FeedItem) view.getTag();
                if (feedItem.itemType.equals("image")) {
                    // Images open another detail activity for a result, so its time and flips come
                    // back through onActivityResult.
                    Intent intent = new Intent(this, DetailActivityStayOnRotation.class);
                    intent.putExtra("extra_current_item", feedItem.getIdString());
                    intent.putExtra("sid", section.getFeedId());
                    startActivityForResult(intent, REQUEST_CODE_ITEM_HOLO_IMAGE);
                } else if (feedItem.itemType.equals("video")) {
                    String host = feedItem.profileUrl;
                    // The in-app player is used only when it is available and the item's
                    // profileUrl is youtube.
                    if (YouTubeSupport.isAvailable() && host != null && host.equals("youtube")) {
                        String videoUrl = null;
                        if (feedItem.htmlBody != null) {
                            videoUrl = feedItem.htmlBody;
                        } else {
                            videoUrl = feedItem.sourceUrl;
                        }
                        Uri uri = Uri.parse(videoUrl);
                        // The video id is the v query parameter; example: a URL whose query is
                        // v=abc gives abc, and null if the parameter is absent.
                        String vid = uri.getQueryParameter("v");
                        Intent videoIntent = new Intent(this, YouTubePlayerActivity.class);
                        videoIntent.putExtra("youtube_video_id", vid);
                        videoIntent.putExtra("extra_current_item", feedItem.getIdString());
                        videoIntent.putExtra("sid", section.getFeedId());
                        startActivityForResult(videoIntent, REQUEST_CODE_ITEM_HOLO_IMAGE);
                    } else {
                        // Other videos go to MediaLauncher with the section id.
                        MediaLauncher.launch(this, feedItem, section.getFeedId());
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long now = SystemClock.elapsedRealtime();
        // Banks view and item time up to the pause. Example: resumed at 10000 ms and paused at
        // 14000 adds 4000 to both when the flip mark equals the resume mark.
        accumulatedTime += now - lastResumeTime;
        activeFlipTime += now - lastFlipTime;
        // Close any interstitial or roadblock view if it's active.
        if (pager != null && pager.getNumberOfPages() > 0 && isNytimes) {
            View currentItemView = pager.getChildViewAt(pager.getCurrentViewIndex());
            if (currentItemView instanceof RoadBlock || currentItemView instanceof Interstitial) {
                finish();
            }
        }

        // Under the isSamsungStore flag the web view is paused and resumed with the activity.
        if (FlipboardManager.isSamsungStore && webItemView != null && webItemView.getWebView() != null) {
            webItemView.getWebView().onPause();
        }

        if (adTracker != null) {
            com.a.a.c.b();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both marks restart at resume, so time spent paused is not counted.
        lastResumeTime = SystemClock.elapsedRealtime();
        lastFlipTime = lastResumeTime;

        // A PageSelectBackRunnable is posted with the current index, or 0 without a pager.
        int currentIndex = pager != null ? pager.getCurrentViewIndex() : 0;
        Runnable selectPage = new PageSelectBackRunnable(this, currentIndex);
        FlipboardManager.instance.postWithDelay("DetailActivity:onResume", selectPage);

        if (FlipboardManager.isSamsungStore && webItemView != null && webItemView.getWebView() != null) {
            webItemView.getWebView().onResume();
        }

        if (adTracker != null) {
            com.a.a.a.a();
            com.a.a.c.a();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Adds 1 to the saved count and puts it into the pager when there is one, else into
        // flipCountBase. Example: a saved 5 restores as 6.
        if (pager != null) {
            pager.flipCount = savedInstanceState.getInt("extra_flipcount") + 1;
        } else {
            flipCountBase = savedInstanceState.getInt("extra_flipcount") + 1;
        }
    }

    private void logPageView(View view) {
        // Nothing is logged before the first usageEvent exists, as on the first call from
        // onCreate.
        if (usageEvent != null) {
            usageEvent.set("itemFlipCount", flipsOnCurrentItem);
            flipsOnCurrentItem = 1;
            // The time since lastResumeTime is added to the banked time, sent as timeSpent, and
            // the mark restarts.
            accumulatedTime += SystemClock.elapsedRealtime() - lastResumeTime;
            usageEvent.timeSpent = accumulatedTime;
            accumulatedTime = 0;
            lastResumeTime = SystemClock.elapsedRealtime();

            if (view instanceof FlipmagDetailViewTablet) {
                // The page count is sent only for flipmag views with at least one page.
                int pageCount = ((FlipmagDetailViewTablet) view).getNumberOfPages();
                if (pageCount > 0) {
                    usageEvent.set("itemLayoutPageCount", pageCount);
                }
            }

            // A preference counter of detail views is raised by one for each logged view.
            SharedPreferences.Editor prefsEdit = FlipboardManager.instance.preferences.edit();
            prefsEdit.putInt("happy_user_key_detail_views_since_last_crash",
                    FlipboardManager.instance.preferences.getInt("happy_user_key_detail_views_since_last_crash", 0) + 1);
            AndroidUtil.apply(prefsEdit);

            // When the v2 usage events preference is on, the event is marked deprecated.
            if (FlipboardManager.instance.preferences.getBoolean("enable_new_usage_v2_events", false)) {
                usageEvent.set("deprecated", "true");
            }

            usageEvent.submit();
        }
    }

    @Override
    public void onBackPressed() {
        // let a web view handle back first
        boolean handledByWebView;
        // A web view gets the first chance to handle back, either the single full-screen one or
        // the current pager page.
        if (singleItem && fullscreenView != null && fullscreenView instanceof WebDetailView) {
            handledByWebView = ((WebDetailView) fullscreenView).handleBack();
        } else {
            handledByWebView = getCurrentPageView() instanceof WebDetailView && ((WebDetailView) getCurrentPageView()).handleBack();
        }
        if (handledByWebView) {
            return;
        }
        // Next, the topmost back-stack fragment is removed and popped; only then does the default
        // back run.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            android.support.v4.app.FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            Fragment fragment = fragmentManager.findFragmentByTag(entry.getName());
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
                fragmentManager.popBackStack();
                return;
            }
        }
        super.onBackPressed();
    }

    public void onLikeClicked(View view) {
        // Likes toggle only for views tagged with a FeedItem.
        if (view.getTag() != null && view.getTag() instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) view.getTag();
            SocialHelper.toggleLike(feedItem, this, section);
        }
    }

    public void onShareClicked(View view) {
        // There's a media item associated with this view.
        if (view.getTag() != null && view.getTag() instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) view.getTag();
            SocialHelper.shareItem(this, section, feedItem);
        }
    }
}
