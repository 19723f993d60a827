/*
 * Fetches new or further items for one or more sections in a single updateFeed request and streams
 * them back to each section's observer. Callers add sections with addSection, optionally set cover
 * sections, then call start; with no sections the task only cleans up. execute posts keys of the
 * items the sections already hold, reads the response one item at a time and routes each to its
 * section by sourceKey. Meta items act as begin and end markers, and userMetadata items carry user
 * state. The task sits in the client's activeSessions from construction until cleanup, and cancel
 * closes the live stream so the read loop stops.
 */
package flipboard.service;

import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.experiments.Experiments;
import flipboard.experiments.HashBucket;
import flipboard.io.FlapException;
import flipboard.io.UsageEvent;
import flipboard.model.AppConfig;
import flipboard.model.Feed;
import flipboard.model.FeedItem;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.LoadCallback;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;
import net.hockeyapp.android.h;

public final class FeedUpdateTask extends FlapRequestThread  {
    final FlapClient client;
    /**
     * Set once by cancel. The read loop checks it, as do the step before the stream is opened and
     * the failure reporting. cleanup also checks it and then leaves the task in activeSessions.
     */
    boolean cancelled;
    /**
     * Set by start; section timestamps and load-time events are measured from it.
     */
    long startTime;
    final boolean active;
    final boolean forceRefresh;
    /**
     * Becomes true once a section is added with a page key. A task carries at most one such 'more'
     * request, and the flag switches timing events to their load-more variants.
     */
    boolean loadingMore;
    final List<PendingRequest> sections;
    /**
     * The live response reader. cancel closes and nulls it at any time, so readers take a local
     * copy before use.
     */
    ItemReader responseStream;
    protected int responseCount;
    public LoadCallback<Object> callback;
    List<Section> coverSections;
    private int pageIndex;
    private boolean silent;
    // whether aml should be inline on feed items
    private boolean inlineAml;

    FeedUpdateTask(FlapClient client, final User context, boolean forceRefresh, boolean silent) {
        super(client, context);
        this.client = client;
        active = true;
        float throttlePercent = FlipUtil.clampFloat(FlipboardManager.instance.getCurrentConfig().defaultScale, 0f, 1f);
        boolean inline;
        // A clamped defaultScale of 0 turns inline AML off and 1 turns it on. Anything in between
        // is scaled to points out of 1000, so 0.25 becomes 250, and HashBucket decides from the
        // device udid.
        if (throttlePercent == 0f) {
            inline = false;
        } else if (throttlePercent != 1) {
            String udid = FlipboardManager.instance.udid;
            int percentagePoints = (int) (throttlePercent * 1000f);
            inline = HashBucket.isInBucketRange(26, udid, 1000, 1, percentagePoints);
        } else {
            inline = true;
        }
        inlineAml = inline;
        pageIndex = 0;
        this.forceRefresh = forceRefresh;
        this.silent = silent;
        sections = new ArrayList<PendingRequest>();
        // This registration is undone in cleanup only if the task was not cancelled first.
        synchronized (client.activeSessions) {
            client.activeSessions.add(this);
        }
    }

    public void setCoverSections(List<Section> coverSections) {
        // Copied, so later changes to the caller's list do not change the coverSections parameter
        // sent in execute.
        this.coverSections = new ArrayList<Section>(coverSections);
    }

    public boolean addSection(Section section, String pageKey, Bundle extras) {
        // While logging out, a page key that is non-null but blank, such as "  ", is wrapped with
        // the page key and feed id and passed to h.a. The section is still processed below.
        if (FlipboardManager.instance.isLoggingOut && pageKey != null && pageKey.trim().length() == 0) {
            RuntimeException loggedEx = new RuntimeException(StringUtil.format("Pagekey: '%s', section: %s",
                    pageKey, section.getFeedId()));
            IllegalStateException reportEx = new IllegalStateException("Added section with pagekey that is not null but still empty", loggedEx);
            reportEx.fillInStackTrace();
            h.a(reportEx, new CrashReportListener());
        }
        // A page key asks for a further page, which an ended feed does not have, so that request
        // is refused and its pending refresh is dropped. A busy section is refused but keeps
        // pendingRefresh.
        if (section.isEndOfFeed() && pageKey != null) {
            section.pendingRefresh = false;
            return false;
        } else if (section.state.busy) {
            return false;
        } else {
            section.pendingRefresh = false;
            // If setFetching(true) returns false, the section is refused. On success the section
            // stays marked as fetching until cleanup clears it.
            if (section.setFetching(true)) {
                if (pageKey != null) {
                    // Only one 'more' request fits in a task. A second one undoes its own fetching
                    // flag and throws. Requests without a page key can be added freely.
                    if (loadingMore) {
                        section.setFetching(false);
                        throw new UnsupportedOperationException("only one 'more' request at a time is supported");
                    } else {
                        loadingMore = true;
                    }
                }
                sections.add(new PendingRequest(section, pageKey, extras, new SectionUpdateObserver(section)));
                // lastFetched is stamped when the section is queued, not when its response
                // arrives.
                section.meta.lastFetched = System.currentTimeMillis();
                return true;
            } else {
                return false;

            }
        }
    }

    /**
     * Synchronized, so only the first call returns true and closes the stream; later calls return
     * false.
     */
    @Override public synchronized boolean cancel() {
        if (!cancelled) {
            cancelled = true;
            if (responseStream != null) {
                responseStream.close();
                responseStream = null;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        // An empty task never sends a request, but cleanup still runs so that it leaves
        // activeSessions.
        if (sections.size() > 0) {
            super.start();
        } else {
            FlapClient.log.warn("No sections to update!");
            cleanup();
        }
    }

    private void cleanup() {
        if (!cancelled) {
            synchronized (client.activeSessions) {
                client.activeSessions.remove(this);
            }
        }
        // Every queued section is released from fetching, whether the update succeeded, failed or
        // was cancelled.
        for (PendingRequest request : sections) {
            request.section.setFetching(false);
        }

        if (FlapClient.log.enabled) {
            long[] dt = new long[sections.size()];
            Section max = null;
            long total = 0;
            long maxDt = 0;
            int index = 0;
            for (PendingRequest item : sections) {
                if (item.timestamp > 0) {
                    dt[index++] = item.timestamp;
                    total += item.timestamp;
                    if (item.timestamp > maxDt) {
                        maxDt = item.timestamp;
                        max = item.section;
                    }
                }
            }
            Arrays.sort(dt, 0, index);
        }
        
        // make sure there are no duplicate sections
        User user = context;
        Set<String> identifiers = new HashSet<String>();
        // Keeps the first section for each remoteId and removes the later ones; remoteIds a, b, a
        // leave a and b.
        for (Section section : user.sections) {
            if (!identifiers.add(section.meta.remoteId)) {
                user.removeSection(section);
            }
        }
    }
    
    @Override
    protected void execute() {
        String nextPageKey = null;
        Bundle extras = null;
        int numMatches;
        Map<String, PendingRequest> mapping = new HashMap<String, PendingRequest>(sections.size());
        HashSet<String> items = new HashSet<String>();
        Map<String, FeedItem> abbreviations = new HashMap<String, FeedItem>();
        AppConfig config = FlipboardManager.instance.getCurrentConfig();
        // A single request with a page key uses mediumSize as the item limit, and anything else
        // uses smallSize. A configured value of 0 falls back to 10.
        if (sections.size() == 1 && sections.get(0).key != null) {
            numMatches = config.mediumSize;
        } else {
            numMatches = config.smallSize;
        }
        if (numMatches == 0) {
            numMatches = 10;
        }
        // nextPageKey and extras end up holding the values of the last queued request, and only
        // those are added to the URL.
        for (PendingRequest item : sections) {
            context.loadSectionItems(item.section);
            mapping.put(item.section.getFeedId(), item);
            nextPageKey = item.key;
            extras = item.extras;
            // A refresh without a page key lists up to numMatches of the items the section already
            // holds. With a limit of 10, only its first 10 items are listed. The abbreviations map
            // lets abbreviated items in the response be swapped back for these by title.
            if (nextPageKey == null && item.section.hasItems()) {
                int remaining = numMatches;
                for (FeedItem f : item.section.items) {
                    // hashSeed is masked to an unsigned 32-bit value, so a seed of -1 appends
                    // 4294967295 to the title.
                    String searchKey = f.title + (f.hashSeed & 0xffffffffL);
                    items.add(StringUtils.urlEncode(searchKey));
                    abbreviations.put(f.title, f);
                    if (--remaining <= 0) {
                        break;
                    }
                }
            }
        }
        // The sections parameter is the comma-joined feed ids of every queued section, in queue
        // order.
        final String ids = StringUtil.join(",", sections, new SectionPageKeyMapper(this));
        long requestStart = System.currentTimeMillis();
        String url = client.buildFlapUrl("/v1/users/updateFeed", context, "sections", ids,
            "limit", numMatches, "topStoryCount", config.tileWidth);
        if (nextPageKey != null) {
            url += "&pageKey=" + StringUtils.urlEncode(nextPageKey);
        }
        if (extras != null) {
            // Each extra with a non-null value is appended as key=value exactly as given. A null
            // value is logged and left out.
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null) {
                    url += StringUtil.format("&%s=%s", key, value);
                } else {
                    FlipLog.MAIN.warn("Value is null for flap parameter: %s", key);
                }
            }
        }
        // Cover section ids are url-encoded as one comma-joined value. The inline AML choice from
        // the constructor and the use_legacy_cover_stories preference each add a fixed flag.
        if (coverSections != null) {
            String coverIds = StringUtil.join(",", coverSections, new SectionKeyMapper(this));
            url += "&coverSections=" + StringUtils.urlEncode(coverIds);
        }
        if (inlineAml) {
            url += "&inlineAML=true";
        }
        if (FlipboardManager.instance.preferences.getBoolean("use_legacy_cover_stories", false)) {
            url += "&forceOldCoverStories=true";
        }
        
        try {
            int unreadCount = 0;
            boolean fetchUnreadCount = false;
            HttpPost request = new HttpPost(url);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            request.setHeader("Content-Encoding", "deflate");
            // The body is "item=k1&item=k2…", deflated to match the Content-Encoding header. With
            // no held items it is just "item=".
            request.setEntity(new ByteArrayEntity(FlipUtil.deflate(("item=" + StringUtil.join("&item=", items)).getBytes())));
            final HttpResponse response = client.executeRequestWithRetry(request, forceRefresh);
            
            StatusLine status = response.getStatusLine();
            switch (status.getStatusCode()) {
            case 200:
                break;
            // On 418, a set update callback receives null. Without one, a forced refresh runs the
            // pending relogin callback once, clearing it even if it throws, or else posts
            // ReloginRunnable to the main thread. In every case the unfinished sections then get
            // ServiceDownException.
            case 418:
                if (callback != null) {
                    callback.accept(null);
                } else if (forceRefresh) {
                    final FlipboardManager main = FlipboardManager.instance;
                    if (main.reloginCallback != null) {
                        try {
                            main.reloginCallback.onResult(null);
                        } finally {
                            main.reloginCallback = null;
                        }
                    } else {
                        main.postToMainThread(new ReloginRunnable(main));
                    }
                }
                notifyFailure(new ServiceDownException());
                return;
            default:
                notifyFailure(new IOException("Unexpected response from flap: " + status));
                return;
            }
            // A cancel that arrives before the body is read skips all processing; the outer
            // finally still runs cleanup.
            if (cancelled) {
                // don't process anything
                return;                
            } else {
                responseStream = new ItemReader(client, readResponse(request, response));
            }
            try {
                PendingRequest pending;
                FeedItem item;
                for (;;) {
                    // Takes a local copy because cancel may close and null responseStream between
                    // iterations. A null next item marks the end of the response.
                    ItemReader stream = responseStream;
                    if (cancelled || stream == null)
                        break;
                    item = stream.next();
                    if (item == null) {
                        break;
                    }
                    // A governor item ends processing by throwing ItemException; the inner finally
                    // still closes the stream.
                    if (item.itemType != null && item.itemType.equals("governor")) {
                        ItemException pogov = new ItemException(item);
                        throw pogov;
                    }
                    // User metadata is consumed here and never reaches a section. For users with a
                    // uid, stateRevisions.user is the revision of their state on the server, and the
                    // accounts listed replace theirs. Others get their uid from a positive userid,
                    // and their state is sent to the server afterwards (fetchUnreadCount).
                    if (item.itemType != null && item.itemType.equals("userMetadata")) {
                        if (context.hasUid()) {
                            if (item.layoutInfo.user != null && item.layoutInfo.user.user != null) {
                                unreadCount = Integer.parseInt(item.layoutInfo.user.user);
                            }
                            context.updateAccounts(item.layoutInfo.myServices, item.layoutInfo.myReadLaterServices);
                        } else {
                            // not logged in
                            if (item.layoutInfo.userId > 0) {
                                String token = String.valueOf(item.layoutInfo.userId);
                                context.setUid(token);
                                fetchUnreadCount = true;
                            }
                        }

                        Experiments.storeServerExperiments(item.layoutInfo.experiments);
                        continue;
                    }
                    // Null entries inside an album or group are logged and dropped. If none
                    // remain, the whole item is skipped.
                    if ((item.isAlbum() || item.isGroup()) && item.albumItems != null) {
                        Iterator<FeedItem> iterator = item.albumItems.iterator();
                        while (iterator.hasNext()) {
                            FeedItem subitem = iterator.next();
                            if (subitem == null) {
                                UsageEvent.logEvent("unwanted.FeedItem_subitem_null");
                                iterator.remove();
                            }
                        }
                        if (item.albumItems.size() == 0) {
                            UsageEvent.logEvent("unwanted.FeedItem_subitem_all_null");
                            continue;
                        }
                    }
                    // Items are routed by sourceKey to the pending request with the matching feed
                    // id. Unknown keys are logged and skipped.
                    pending = mapping.get(item.sourceKey);
                    if (pending == null) {
                        FlipLog.MAIN.warn("Missing section for id: %s: %s", item.sourceKey, item);
                        continue;
                    }
                    final SectionListener handler = pending.handler;
                    if (item.itemType != null && item.itemType.contains("meta")) {
                        // resetUser ends the update at once: cleanup runs, ResetUserRunnable is
                        // posted to the main thread, and no later items are read.
                        if (item.endpoint != null && item.endpoint.equals("resetUser")) {
                            cleanup();
                            FlipboardManager fm = client.flapConfig;
                            FlipboardManager.serviceLog.warn("User reset by flap");
                            fm.postToMainThread(new ResetUserRunnable(fm));
                            return;
                        } else if (item.payload != null && item.payload.inviterId != null && item.payload.inviteToken != null) {
                            // Log an event
                            UsageEvent event = new UsageEvent("event");
                            event.set("id", "didReceiveContributorInvite");
                            event.set("sectionIdentifier", pending.section.meta.remoteId);
                            event.submit();

                            pending.section.notifyObservers(SectionEvent.ACCEPT_INVITE, item.payload);
                        }
                        // A reposted meta item closes its section. The section gets onEndUpdate
                        // and a timestamp of elapsed milliseconds, and a nonzero timestamp keeps
                        // notifyFailure from reporting to it later.
                        if (item.reposted) {
                            if (!loadingMore) {
                                pending.section.actionRefresh = false;
                            }
                            handler.onEndUpdate(item);
                            pending.timestamp = System.currentTimeMillis() - startTime;
                            if (!loadingMore) {
                                long dt = System.currentTimeMillis() - startTime;
                                // Outside load-more, cover stories or a single section that is not
                                // long-running log the elapsed time, with item.width as the server
                                // time. A multi-section refresh logs no timing here, while
                                // load-more always does.
                                if (item.sourceKey != null && item.sourceKey.equals("auth/flipboard/coverstories")) {
                                    UsageEvent.logTiming("cover_stories_load_time", dt);
                                    UsageEvent.logTiming("cover_stories_load_server_time", item.width);
                                } else if (sections.size() == 1 && !sections.get(0).longRunning) {
                                    UsageEvent.logTiming("section_load_on_demand_time", dt);
                                    UsageEvent.logTiming("section_load_on_demand_server_time", item.width);
                                }
                            } else {
                                long dt = System.currentTimeMillis() - startTime;
                                UsageEvent.logTiming("section_load_load_more", dt);
                                UsageEvent.logTiming("section_load_load_more_server_time", item.width);
                            }
                            if (!silent) {
                                UsageEvent event = new UsageEvent("section");
                                event.durationMs = System.currentTimeMillis() - requestStart;
                                event.set("action", "load");
                                event.set("success", true);
                                event.set("sectionType", "feed");
                                String email = pending.section.getFeedId();
                                event.set("sectionIdentifier", email);
                                // pending.retries counts the items added to this section, and that
                                // count is reported as itemReceivedCount.
                                event.set("itemReceivedCount", pending.retries);
                                event.set("isLoadMore", loadingMore);
                                if (item.authorName != null) {
                                    event.set("strategy", item.authorName);
                                }
                                event.submit();
                            }
                        } else {
                            // A non-reposted meta item opens a section's update. Sort mode,
                            // refresh mode and any heading are copied from its extras first.
                            // onBeginUpdate is then told whether this is a page-key request.
                            final Feed feed = pending.section.meta;
                            if (feed != null && item.extras != null) {
                                feed.sortMode = item.extras.sortMode;
                                feed.refreshMode = item.extras.refreshMode;
                                if (item.extras.heading != null) {
                                    feed.heading = item.extras.heading;
                                }
                            }
                            handler.onBeginUpdate(item, nextPageKey != null);
                        }
                    } else {
                        // An item with no itemType is abbreviated. It is replaced by the held item
                        // with the same title, or passed on as-is with a warning when none
                        // matches.
                        boolean abbreviated = item.itemType == null;
                        if (abbreviated) {
                            FeedItem previous = abbreviations.get(item.title);
                            if (previous != null) {
                                item = previous;
                            } else {
                                FlipLog.MAIN.warn("missing item for abbrev item: %s", item);
                            }
                        }
                        pending.retries++;
                        handler.onItemAdded(item, abbreviated);
                    }
                }
            } finally {
                // responseCount is taken from the reader, and the reader closed, only when no
                // cancel has already closed it.
                if (!cancelled && responseStream != null) {
                    responseCount = responseStream.count;
                    responseStream.close();
                }
            }
            // A server revision that differs from the stored one loads the user state from the
            // server. Without one, a user id newly set from user metadata sends the state there.
            if (unreadCount != 0) {
                if (unreadCount != context.currentRevision()) {
                    context.addSyncObserver(null);
                }
            } else if (fetchUnreadCount) {
                context.syncUserState(null);
            }
        } catch (FlapException e) {
            // Failures that arrive after a cancel are not reported; cleanup runs in the finally
            // either way.
            if (!cancelled) {
                notifyFailure(e);
            }
        } catch (IOException e) {
            if (!cancelled) {
                notifyFailure(e);
            }
        } finally {
            cleanup();
        }
    }

    /**
     * Reports only to sections whose timestamp is still 0, that is, those that never received
     * their closing meta item, so finished sections keep their result.
     */
    private void notifyFailure(final Exception cause) {
        for (PendingRequest pending : sections) {
            if (pending.timestamp == 0) {
                pending.handler.onUpdateException(cause);
            }
        }
    }
}
