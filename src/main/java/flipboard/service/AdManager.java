package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import flipboard.app.FlipboardApplication;
import flipboard.gui.section.FranchiseInfo;
import flipboard.gui.section.SectionDetails;
import flipboard.model.FeedItem;
import flipboard.model.ImageAsset;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NavigableMap;

/**
 * Decides when the cached ad is placed by counting screens toward each ad's frequency cap, and
 * reports impressions, skips and unplaced ads. Observers get AD_RECEIVED when a queried ad is
 * cached. adsEnabled is false until reset() runs, so every ad path does nothing before then and
 * never touches the null lists.
 */
public class AdManager extends Observable<AdManager, AdEvent, Object> {
    public static final FlipLog LOG = FlipLog.getLogger("admanager");

    /**
     * The current ad, which may have onscreen view.
     */
    volatile PlacedAd currentAd;

    /**
     * The source item whose URL and service account are passed along with ad queries; may be null.
     */
    private final FeedItem adItem;
    /**
     * An id of the slot this ad manager is responsible for.
     * Used for targetting.
     */
    private final String slotId;
    /**
     * The section we should filter on.
     */
    public SectionDetails sectionFilter;
    /**
     * The franchise of a manager made by forFranchise; null for any other.
     */
    public FranchiseInfo franchise;

    /**
     * The furthest screen position counted so far, or -1 if none.
     */
    private volatile int lastPlacedIndex;
    /**
     * The last ad that was placed.
     */
    private volatile ImageAsset lastPlacedAd;

    /**
     * Parallel lists filled by addPendingPosition and drained together under this lock in
     * onPositionChanged. Index i of each belongs to the same page.
     */
    private List<Long> pendingTimes;
    private List<Integer> pendingPositions;
    /**
     * The callback we're waiting on for ad retrieval, if any.
     */
    volatile ResultCallback<ImageAsset> adCallback;
    /**
     * The number of screens counted toward the frequency of ad placement.
     */
    public volatile int frequencyCount;
    /**
     * The absolute screen position index of the current screen.
     */
    private volatile int currentPosition;
    /**
     * Ads that got placed at various positions, keyed by position.
     */
    private PlacementIndex placedAds;
    /**
     * Whether or not ads are enabled at all.
     */
    private boolean adsEnabled;
    /**
     * The number of pages in the filtered section.
     * Only relevant if there is a filter.
     */
    public int pageCount;

    /**
     * Returns the size available for an ad in the current orientation.
     *
     * @return the ad size
     */
    public static Point getAdSize() {
        // A zero configured width for the orientation means the screen size minus the margins is
        // used. For example, a 1080x1920 screen with margins 40 and 200 gives 1040x1720. Only the
        // width is tested for zero.
        FlipboardManager manager = FlipboardManager.instance;
        Point point;
        if (FlipboardApplication.instance.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (manager.landscapeAdWidth == 0) {
                point = new Point(AndroidUtil.getScreenWidth() - manager.adWidthMargin, AndroidUtil.getScreenHeight() - manager.adHeightMargin);
            } else {
                point = new Point(manager.landscapeAdWidth, manager.landscapeAdHeight);
            }
        } else {
            if (manager.portraitAdWidth == 0) {
                point = new Point(AndroidUtil.getScreenWidth() - manager.adWidthMargin, AndroidUtil.getScreenHeight() - manager.adHeightMargin);
            } else {
                point = new Point(manager.portraitAdWidth, manager.portraitAdHeight);
            }
        }
        return point;
    }

    //region Assignments
    /**
     * Creates an untargeted ad manager.
     *
     * @param adSlot the slot id to query for
     *
     * @return a new ad manager instance
     */
    public static AdManager create(String adSlot) {
        return new AdManager(adSlot, null, null);
    }

    /**
     * Creates an ad manager for a source item.
     *
     * @param adSlot the slot id to query for
     *
     * @return a new ad manager instance
     */
    public static AdManager create(String adSlot, FeedItem adItem) {
        return new AdManager(adSlot, adItem, null);
    }

    /**
     * Creates a section filtered ad manager.
     *
     * @param adSlot the slot id to query for
     *
     * @return a new ad manager instance
     */
    public static AdManager create(String adSlot, SectionDetails sectionDetails) {
        return new AdManager(adSlot, null, sectionDetails);
    }

    /**
     * Creates an ad manager for the pages of a franchise, filtered on the section the franchise
     * links to.
     *
     * @param adSlot    the slot id to query for
     * @param franchise the franchise whose pages the ads go between
     *
     * @return a new ad manager instance
     */
    public static AdManager forFranchise(String adSlot, FranchiseInfo franchise) {
        SectionDetails details = new SectionDetails(franchise.item);
        details.sectionId = franchise.sectionRemoteId;
        AdManager manager = new AdManager(adSlot, null, details);
        manager.franchise = franchise;
        return manager;
    }

    /**
     * Constructs a new AdManager for the given slot.
     */
    private AdManager(String adSlot, FeedItem adItem, SectionDetails sectionDetails) {
        slotId = adSlot;
        this.adItem = adItem;
        sectionFilter = sectionDetails;
    }
    //endregion Assignments

    //region Ad Handling

    /**
     * Resets the state of this ad manager.
     *
     * @param index      the absolute index of the screen (full screens since the page start) the reset occurs at
     * @param totalPages the initial frequency count
     */
    public final void reset(int index, int totalPages) {
        // adsEnabled still holds its previous value here, so a held ad is reported UNPLACED, or
        // the outstanding request is dropped, before state is cleared. On the first reset this
        // does nothing. Index -1 is allowed because no new slot is requested.
        release(-1, false);

        // Clear out our state.
        currentAd = null;
        frequencyCount = totalPages;
        // -1 marks that no screen has been counted yet, so the first forward move counts.
        lastPlacedIndex = -1;
        lastPlacedAd = null;
        adCallback = null;
        // -1 makes the first skip range start below screen 0.
        currentPosition = -1;
        placedAds = new PlacementIndex();
        pendingPositions = new ArrayList<>();
        pendingTimes = new ArrayList<>();
        // Read on every reset, so a changed preference applies from the next reset.
        adsEnabled = FlipboardManager.instance.preferences.getBoolean("enable_ads", true);

        // Pre-load an ad if ads are enabled.
        if (adsEnabled) {
            // The first request carries reset=true and uses totalPages as its frequency count.
            loadAd(true, index, null, totalPages, null, null);
        }
    }

    /**
     * Called when we scroll.
     *
     * @param newPosition The new screen we're on on the page.
     * @param pageAd      an ad bound to the page at this position, or null
     */
    public final void onPositionChanged(int newPosition, ImageAsset pageAd) {
        // Send the correct number of SKIPPED impressions.
        if (adsEnabled) {
            List<Runnable> skipWork = null;
            synchronized (this) {
                int lastOffset = currentPosition;
                // Pending positions are walked in arrival order. Keys are twice the position, with
                // viewless ads one below. Moving forward from 2 to 5 with new position 5 takes
                // keys 5 to 9: screens 3 and 4, plus viewless ads at 3, 4 and 5. Moving backward
                // from 4 to 1 with new position 3 takes keys 2 to 7.
                for (int i = 0; i < pendingPositions.size(); i += 1) {
                    int position = pendingPositions.get(i);
                    // A pending position equal to the previous one skips nothing.
                    if (position != lastOffset) {
                        NavigableMap<Integer, PlacedAd> skippedItems;
                        // The pending position itself counts as skipped unless it is the new position.
                        if (position > lastOffset) {
                            skippedItems = placedAds.placements.subMap(lastOffset * 2, false, position * 2, position != newPosition);
                        } else {
                            skippedItems = placedAds.placements.subMap(position * 2, position != newPosition, lastOffset * 2, false);
                        }
                        // values() is a view of placements, so the skip task sees the map as it is
                        // when it runs.
                        Collection<PlacedAd> skipped = skippedItems.values();
                        if (skipped != null) {
                            if (skipWork == null) {
                                skipWork = new ArrayList<>();
                            }
                            skipWork.add(new AdSkipTask(this, skipped));
                        }
                    }
                    // Remember the last one we skipped to.
                    lastOffset = position;
                }
                pendingPositions.clear();
                pendingTimes.clear();
            }
            // Each task sends network requests. Running them after the lock is released keeps
            // AdQueryCallback and getAd from waiting on them.
            if (skipWork != null) {
                // Do this outside of the sync block.
                for (Runnable work : skipWork) {
                    work.run();
                }
            }

            // Update our screen offset and check for ad frequency capping.
            int loadIndex = -1;
            String placedTargetOffset = null;
            AdReportType reportType = null;
            List<String> thirdPartyURLs = null;
            boolean loadPageAd = false;
            synchronized (this) {
                currentPosition = newPosition;
                if (pageAd != null) {
                    // We got a page-bound ad.
                    placedTargetOffset = pageAd.altText;
                    reportType = AdReportType.IMPRESSION;
                    thirdPartyURLs = pageAd.thumbnailUrls;
                    // An unfiltered manager with nothing cached or pending, seeing a page-bound ad
                    // at the last placed position, sends the impression with a new ad request
                    // instead of a separate beacon.
                    if (currentAd == null && adCallback == null && lastPlacedAd != null && newPosition == lastPlacedAd.selectedIndex && sectionFilter == null) {
                        // The screen position is the one the last ad was placed at.
                        loadPageAd = true;
                        // Restart the frequency count.
                        frequencyCount = 0;
                        // Mark that we've placed an ad at this position.
                        lastPlacedIndex = newPosition;
                    }
                } else {
                    // Only moves past the furthest counted screen add to the count. With
                    // lastPlacedIndex 4, moving to 3 adds nothing and moving to 5 adds one.
                    if (lastPlacedIndex < 0 || newPosition > lastPlacedIndex) {
                        // We've scrolled to a new screen. Increment our frequency count.
                        frequencyCount += 1;
                        lastPlacedIndex = newPosition;
                    }
                    // The request is sent with frequency count 0, while the local count restarts
                    // at 1 to count this screen.
                    if (currentAd == null && adCallback == null && lastPlacedAd != null && newPosition >= lastPlacedAd.selectedIndex && sectionFilter == null) {
                        // We've reached the position of the last placed ad.
                        loadIndex = 0;
                        frequencyCount = 1;
                        lastPlacedIndex = newPosition;
                        loadPageAd = true;
                    }
                }
            }

            if (loadPageAd) {
                // A page ad with a null altText is reported only when it rides along with a new
                // request.
                loadAd(false, newPosition, placedTargetOffset, loadIndex < 0 ? frequencyCount : loadIndex, reportType, thirdPartyURLs);
            } else if (placedTargetOffset != null) {
                // placedTargetOffset is set only together with reportType.
                assert reportType != null;
                reportImpression(placedTargetOffset, reportType, thirdPartyURLs);
            }
        }
    }

    /**
     * Called when a new page appears early during whatever presentation mechanism you use.
     *
     * @param index the (window) page number we're about to scroll to
     */
    public final void addPendingPosition(int index) {
        // Add the page we're about to see to the list of pending pages, remembering when we did so.
        if (adsEnabled) {
            // Ignored until reset() enables ads, since the lists do not exist before then.
            synchronized (this) {
                pendingPositions.add(index);
                pendingTimes.add(System.currentTimeMillis());
            }
        }
    }


    /**
     * Requests a new ad, optionally reporting an event for a previous one.
     */
    private void loadAd(boolean reset, int position, String targetOffset, int frequencyCount,
                        AdReportType reportType, List<String> thirdPartyUrls) {
        // Replacing adCallback makes AdQueryCallback ignore any earlier outstanding request and
        // report its ad UNPLACED.
        adCallback = new AdQueryCallback(this);
        // Without an adItem the query carries no source URL and no account id.
        final String sourceURL = adItem != null ? adItem.coverUrl : null;
        // If we have a source, find the user ID for it.
        String sourceUserId = adItem != null ? FlipboardManager.instance.currentUser.getAccountIdForService(adItem.serviceId) : null;
        // Filtered managers add the section id and its previousIndex to the query.
        if (sectionFilter != null) {
            new AdRequest(FlipboardManager.instance, FlipboardManager.instance.currentUser).configure(
                    slotId,
                    sourceURL,
                    sectionFilter.sectionId,
                    reset,
                    sectionFilter.previousIndex,
                    position,
                    targetOffset,
                    reportType != null ? reportType.eventName : null,
                    System.currentTimeMillis(),
                    frequencyCount,
                    sourceUserId,
                    adCallback);
        } else {
            new AdRequest(FlipboardManager.instance, FlipboardManager.instance.currentUser).configure(
                    slotId,
                    sourceURL,
                    reset,
                    position,
                    targetOffset,
                    reportType != null ? reportType.eventName : null,
                    System.currentTimeMillis(),
                    frequencyCount,
                    sourceUserId,
                    adCallback);
        }
        // Third-party URLs are pinged only for IMPRESSION. UNPLACED and SKIPPED reports go to the
        // ad server alone.
        if (reportType == AdReportType.IMPRESSION && thirdPartyUrls != null && !thirdPartyUrls.isEmpty()) {
            reportThirdParty(thirdPartyUrls);
        }
    }

    /**
     * Sends an impression with minimal state.
     *
     * @param targetOffset the targetOffset to report on
     * @param reportType   the type of impression to send
     * @param thirdPartyUrls an optional array of URLs for third-party tracking
     */
    public static void reportImpression(String targetOffset, AdReportType reportType, List<String> thirdPartyUrls) {
        // Static, so callers can report without a manager. A null reportType sends a null event
        // name.
        new ImpressionRequest(FlipboardManager.instance, FlipboardManager.instance.currentUser)
                .sendImpression(targetOffset, reportType != null ? reportType.eventName : null, System.currentTimeMillis(), new ImpressionCallback());
        if (reportType == AdReportType.IMPRESSION && thirdPartyUrls != null && !thirdPartyUrls.isEmpty()) {
            reportThirdParty(thirdPartyUrls);
        }
    }

    /**
     * Reports an ad event to each third-party tracking URL.
     *
     * @param thirdPartyUrls the URLs to report on
     */
    public static void reportThirdParty(List<String> thirdPartyUrls) {
        for (String thirdPartyUrl : thirdPartyUrls) {
            // Null or empty entries are skipped, and each other URL gets its own request. The list
            // itself must be non-null.
            if (!TextUtils.isEmpty(thirdPartyUrl)) {
                new ServiceTask(FlipboardManager.instance, FlipboardManager.instance.currentUser)
                        .launch(thirdPartyUrl, new ThirdPartyReportCallback());
            }
        }
    }

    /**
     * Reports an ad click to the server, if we can.
     *
     * @param targetOffset the ad select target JSON object
     * @param thirdPartyUrls an optional array of URLs for third-party tracking
     */
    public static void reportClick(String targetOffset, List<String> thirdPartyUrls) {
        // Without a target offset only the third-party URLs are pinged. Unlike impressions, clicks
        // ping them with no report type check.
        if (!TextUtils.isEmpty(targetOffset)) {
            new ClickRequest(FlipboardManager.instance, FlipboardManager.instance.currentUser)
                    .sendClick(targetOffset, System.currentTimeMillis(), new AdClickCallback());
        }
        if (thirdPartyUrls != null && !thirdPartyUrls.isEmpty()) {
            reportThirdParty(thirdPartyUrls);
        }
    }

    /**
     * Opens the given URL, which can be a market: URL, a flipboard: URL or any other URL.
     *
     * @param context the context to resolve the URL in
     * @param src     the source section we're coming from
     * @param argsUrl the URL to open
     */
    public static void openAdLink(Context context, Section src, final String argsUrl) {
        if (argsUrl == null) {
            return;
        }
        if (argsUrl.startsWith("market:")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(argsUrl)));
        } else if (argsUrl.startsWith("flipboard:")) {
            // src must be non-null for every non-null URL that is not market:. Its feed id is
            // passed as the origin.
            Bundle args = new Bundle();
            args.putString("source", "advertisement");
            args.putString("originSectionIdentifier", src.meta.remoteId);

            // When the in-app handler declines, the URL opens like any other.
            if (!FlipboardUrlHandler.handleUrl(context, Uri.parse(argsUrl), args, null)) {
                AndroidUtil.openUrl(context,argsUrl, src.getFeedId());
            }
        } else {
            AndroidUtil.openUrl(context, argsUrl, src.getFeedId());
        }
    }

    //endregion

    //region Retrieval

    /**
     * Returns whether the cached ad, if any, should be placed or replaced now: it has expired,
     * the frequency cap is reached, or a section filtered manager has not placed an ad yet.
     *
     * @return true if the cached ad should be placed or replaced, false otherwise
     */
    public final boolean needsRefresh() {
        // Only a cached, not yet placed ad can need refreshing. With ads disabled or nothing
        // cached this is false.
        if (adsEnabled) {
            PlacedAd placed = currentAd;
            if (placed != null) {
                long now = System.currentTimeMillis();
                // A filtered manager that has placed nothing yet asks for placement at once,
                // regardless of the cap.
                if (sectionFilter != null && lastPlacedAd == null) {
                    return true;
                }
                // The cap is reached when the count equals it, for example cap 5 and count 5.
                if (placed.ad.isExpired(now) || frequencyCount >= placed.ad.selectedIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Retrieves an ad for the given position, or none if there's no good ad to show yet.
     * An expired or discarded cached ad is reported as UNPLACED and a new one is requested.
     * It's safe to call this even if ads have not been initialized through reset().
     *
     * @param currentPage the screen position an ad is wanted at
     * @param pagePosition the index of the placement we want an ad for
     *
     * @return optionally an ad
     *
     * @post the ad will be marked as placed when returned, so the view returned is not available
     * for future calls.
     */
    public final PlacedAd getAd(int currentPage, int pagePosition) {
        // needsRefresh reads state without the lock. The branches below recheck currentAd under
        // the lock, since a callback or release may change it in between.
        if (adsEnabled && needsRefresh()) {
            ImageAsset cachedAd = null;
            ImageAsset nextAd = null;
            synchronized (this) {
                PlacedAd placed = currentAd;
                if (placed != null) {
                    ImageAsset image = placed.ad;
                    long now = System.currentTimeMillis();
                    // Expiry is checked first, so an expired ad is never returned.
                    if (image.isExpired(now)) {
                        // Drop the expired ad; it is reported as unplaced below.
                        currentAd = null;
                        cachedAd = image;
                    } else if (frequencyCount >= image.selectedIndex || sectionFilter != null) {
                        int desiredPosition;
                        if (sectionFilter != null) {
                            // Find the position for the next ad in the filtered section.
                            desiredPosition = pageCount + image.selectedIndex;
                            if (currentPage >= desiredPosition) {
                                currentAd = null;
                                nextAd = image;
                                placed = null;
                            }
                        } else {
                            // One past the later of the current page and the furthest counted
                            // screen: page 3 with lastPlacedIndex 6 gives 7.
                            desiredPosition = Math.max(currentPage, lastPlacedIndex) + 1;
                        }
                        if (placed != null) {
                            // Place our cached ad at the desired position.
                            currentAd = null;
                            // selectedIndex lets onPositionChanged notice reaching this position
                            // and request the next ad.
                            image.selectedIndex = desiredPosition;
                            lastPlacedAd = image;
                            PlacementIndex index = placedAds;
                            // Position 7 is keyed 14 with a view and 13 without, so both fall
                            // inside the skip ranges of onPositionChanged.
                            if (placed.view == null) {
                                // Ads without a view are keyed just below the position.
                                index.placements.put(desiredPosition * 2 - 1, placed);
                            } else {
                                index.placements.put(desiredPosition * 2, placed);
                            }
                            // The ad is no longer currentAd, so a later call cannot return it
                            // again.
                            return placed;
                        }
                        // Null unless a filtered ad was dropped above.
                        cachedAd = nextAd;
                    }
                }
            }
            if (cachedAd != null) {
                // Runs outside the lock. The UNPLACED report rides along with the replacement
                // request.
                loadAd(false, currentPage, cachedAd.altText, frequencyCount, AdReportType.UNPLACED, cachedAd.thumbnailUrls);
            }
        }
        return null;
    }
    //endregion Retrieval

    //region Interface

    /**
     * Returns whether hit rectangles should be drawn on screen.
     *
     * @return true if hit rectangles should be drawn, false otherwise
     */
    public static boolean isHitRectsShown() {
        return FlipboardManager.instance.preferences.getBoolean("show_hitrects_for_ads", false);
    }

    /**
     * Returns whether ad frequency capping is disabled.
     *
     * @return true if ad frequency capping is disabled, false otherwise
     */
    public static boolean isFrequencyCapDisabled() {
        return FlipboardManager.instance.preferences.getBoolean("disable_ad_frequency_cap", false);
    }

    /**
     * Releases an attached ad, if any, or cancels an outstanding request.
     *
     * @param index       the absolute index of the screen the reset occurs at
     * @param needNewSlot whether to request a new ad immediately
     *
     * @post a released ad is reported as UNPLACED.
     */
    public final void release(int index, boolean needNewSlot) {
        // Does nothing while ads are disabled.
        if (adsEnabled) {
            // A new slot needs a real screen index. reset() passes -1 and asks for no new slot.
            assert !needNewSlot || index >= 0;
            PlacedAd toRelease = null;
            boolean cancelRequest = false;
            synchronized (this) {
                // Either the held ad is released or the outstanding request is cancelled, never
                // both. Clearing adCallback makes its late result be reported UNPLACED.
                if (currentAd != null) {
                    toRelease = currentAd;
                    currentAd = null;
                } else if (adCallback != null) {
                    cancelRequest = true;
                    adCallback = null;
                }
            }
            if (toRelease != null) {
                if (needNewSlot) {
                    // The UNPLACED report rides along with the replacement request.
                    loadAd(false, index, toRelease.ad.altText, frequencyCount, AdReportType.UNPLACED, toRelease.ad.thumbnailUrls);
                } else {
                    reportImpression(toRelease.ad.altText, AdReportType.UNPLACED, toRelease.ad.thumbnailUrls);
                }
            } else {
                // With neither a held ad nor an outstanding request, nothing is requested even
                // when needNewSlot is set.
                if (needNewSlot && cancelRequest) {
                    loadAd(false, index, null, frequencyCount, AdReportType.UNPLACED, null);
                }
            }
        }
    }
    //endregion
}
