/*
 * Receives one feed update for a section as a series of calls: onBeginUpdate, then onItemAdded for
 * each item, then either onEndUpdate or onUpdateException. onBeginUpdate copies page keys and
 * other header metadata into the section and starts updateItems. When paging (isMore), that list
 * is seeded with the current items; otherwise it starts empty. Added items are collected in it and
 * counted as full or abbreviated. onEndUpdate swaps the list into the section, saves, and sends
 * END_UPDATE with a summary from buildCompletionParams, which also drops updateItems. In debug
 * builds, or when unwanted reporting is on, the final list is also checked for duplicates.
 */
package flipboard.service;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import flipboard.io.NetworkLogEntry;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.util.DebugFlags;
import flipboard.util.FlipUtil;

final class SectionUpdateObserver implements SectionListener {

    final Section section;

    /**
     * True while a fresh (non-paging) update has not yet had an item accepted by section.pickItem.
     */
    private boolean awaitingFirstItem;
    /**
     * The isMore flag of the current update; reported at the end as refresh = !wasMore.
     */
    private boolean wasMore;

    /**
     * Items the section will hold after the update; null before onBeginUpdate and again after
     * buildCompletionParams.
     */
    private List<FeedItem> updateItems;
    /**
     * Counts of non-sidebar items received in full and abbreviated form; they feed the log line
     * and the "changes" flag.
     */
    private int fullCount;
    private int abbrevCount;
    /**
     * Set when the update ended with a relogin endpoint and echoed in the completion params.
     */
    private boolean relogin;
    private boolean itemsChanged;

    SectionUpdateObserver(Section section) {
        this.section = section;
    }

    @Override
    public final void onBeginUpdate(FeedItem meta, boolean isMore) {
        List<FeedItem> items;
        if (DebugFlags.enabled) {
            section.log.beginEntry();
            section.log.append("Section:UpdateObserver.notifyBeginUpdate called\n");
            section.log.append("\tisMore: ").append(isMore).append("\n");
            section.log.appendItems("notifyBeginUpdate", section.items);
        }
        wasMore = isMore;
        // Page keys are replaced unless the section already has a next page key and the update
        // brings none. For example, a stored nextPageKey plus an update without one keeps both the
        // stored pageKey and nextPageKey.
        if (section.meta.nextPageKey != null && meta.extras.nextPageKey == null) {
            // keep the current page keys when the update brings none
        } else {
            section.meta.pageKey = meta.extras.pageKey;
            section.meta.nextPageKey = meta.extras.nextPageKey;
        }
        // sourceDomain and feedType are overwritten even with null, while the guarded fields below
        // keep their old value when the update has none.
        section.meta.sourceDomain = meta.extras.sourceDomain;
        section.meta.feedType = meta.extras.feedType;
        if (meta.extras.link != null) {
            section.meta.link = meta.extras.link;
        }
        if (meta.extras.settings != null) {
            section.meta.setSettings(meta.extras.getSettings());
        }
        if (meta.extras.source != null) {
            section.meta.magazineTarget = meta.extras.source;
        }
        if (meta.extras.category != null) {
            section.meta.magazineVisibility = meta.extras.category;
        }
        if (meta.serviceId != null) {
            section.meta.authorDisplayName = meta.serviceId;
        }
        if (meta.extras.shareUrl != null) {
            section.meta.shareUrl = meta.extras.shareUrl;
        }
        if (meta.extras.imageUrl != null) {
            section.meta.imageUrl = meta.extras.imageUrl;
        }
        if (meta.extras.backgroundUrl != null) {
            section.meta.backgroundUrl = meta.extras.backgroundUrl;
        }
        // the server's ecommerceCheckoutURL: the shop the section's cart opens
        section.state.shoppingCartUrl = meta.extras.backgroundUrl;
        if (meta.extras.shareUrl != null) {
            section.meta.shareUrl = meta.extras.shareUrl;
        }
        // A non-null key changes persisted state, so a save is scheduled right away.
        if (meta.extras.key != null) {
            section.state.feedType = meta.extras.key;
            section.scheduleSave();
        }
        if (meta.extras.logoUrl != null) {
            section.meta.partnerId = meta.extras.logoUrl;
        }
        if (meta.extras.link != null) {
            section.meta.sourceLink = meta.extras.link;
        }
        if (meta.extras.description != null) {
            section.meta.remoteId = meta.extras.description;
        }

        // copy the flags
        section.meta.flags = meta.extras.flags;

        items = section.items;
        // Paging appends to a copy of the current items. A fresh update starts from an empty list
        // with capacity 30, so the old items are replaced at the end. Either way, section.items
        // stays untouched until onEndUpdate.
        updateItems = isMore && items != null ? new ArrayList<FeedItem>(items) : new ArrayList<FeedItem>(30);
        // Only a fresh update clears the end-of-feed flag; paging keeps whatever was set.
        if (!isMore) {
            section.eof = false;
        }

        // Picking a first item applies only to fresh updates.
        awaitingFirstItem = !isMore;

        // Update metadata
        if (!FlipUtil.isEqual(section.state.partnerId, meta.extras.topicName) ||
                !FlipUtil.isEqual(section.state.topicId, meta.extras.topicId) ||
                !FlipUtil.isEqual(section.state.description, meta.extras.description)) {

            // A change in any of topic name, topic id or description rewrites all three and
            // schedules one save. For example, an equal topicId with a new description still
            // rewrites partnerId, topicId and description.
            section.state.partnerId = meta.extras.topicName;
            section.state.topicId = meta.extras.topicId;
            section.state.description = meta.extras.description;
            section.scheduleSave();
        }
    }

    @Override
    public final void onItemAdded(FeedItem item, boolean abbreviated) {
        // Sidebar items go straight to the section and are neither counted nor added to
        // updateItems; itemType must be non-null.
        if (item.itemType.equals("sidebar")) {
            section.handleSidebarItem(item);
        } else {
            if (abbreviated) {
                abbrevCount++;
            } else {
                fullCount++;
            }
            // onBeginUpdate must have run first, because updateItems is null before it and after
            // buildCompletionParams.
            updateItems.add(item);
            itemsChanged = true;

            section.markChanged(true);
            if (awaitingFirstItem) {
                // A pick is attempted only while no abbreviated item has been counted; if pickItem
                // returns false, the next item is tried.
                if (abbrevCount == 0) {
                    awaitingFirstItem = !section.pickItem(item, null);
                }
            }
        }

        // Logged for every item, sidebar items included, whether or not DebugFlags is enabled.
        section.log.beginEntry();
        section.log.append(this + "\n");
        section.log.append("\tisMore: ").append(wasMore).append("\n");
        section.log.append("\t" + item.title).append("\n");
    }

    @Override
    public final void onEndUpdate(FeedItem meta) {
        section.log.beginEntry();
        section.log.append("Section:UpdateObserver.notifyEndUpdate() called\n");

        // A non-null endpoint is a control message and leaves the section's items and metadata
        // alone. "relogin" discards the collected items, resets the section and starts the relogin
        // flow, "refresh" only sets actionRefresh, and any other value goes straight to the
        // END_UPDATE notice.
        if (meta.endpoint != null) {
            if (meta.endpoint.equals("relogin")) {
                section.log.append("notifyEndUpdate - relogin\n");
                relogin = true;
                if (updateItems != null) {
                    section.log.append("notifyEndUpdate - clear updateItems\n");
                    updateItems.clear();
                }
                section.reset();
                // Observers such as ReloginSwitchListener receive the service id as the event
                // data.
                section.notifyObservers(SectionEvent.RELOGIN, meta.serviceId);
                section.handleRelogin();
            } else if (meta.endpoint.equals("refresh")) {
                section.log.append("notifyEndUpdate - refresh\n");
                section.actionRefresh = true;
            }
        } else {
            section.log.append("notifyEndUpdate - parameter meta is null - creating smeta from Section.meta\n");

            // smeta is the persisted state; a non-null referenceId becomes its noItemsText and a
            // save is scheduled.
            SectionMetadata smeta = section.state;

            if (meta.referenceId != null) {
                smeta.noItemsText = meta.referenceId;
                section.scheduleSave();
            }

            section.log.append("section ").append(section.getTitle())
                .append(" :completed, ").append(abbrevCount).append(" abbrev,")
                .append(fullCount).append(" full\n");

            // In debug builds, compare the new items with the existing ones
            if (FlipboardManager.instance.isDebug &&
                    section.items != null && updateItems != null) {
                boolean mismatch = false;
                // Only positions present in both lists are compared. A paging update starts from a
                // copy of the current items, so it shows a mismatch only if existing positions
                // changed.
                for (int i = 0; i < section.items.size() && i < updateItems.size(); i++) {
                    if (!updateItems.get(i).equals(section.items.get(i))) {
                        section.log.beginEntry();
                        section.log.append("Mismatch in items with UpdateObserver.updateItems in notifyEndUpdate at index " + i + "\n");
                        mismatch = true;
                    }
                }
                if (mismatch) {
                    section.log.appendItems("updateItems", updateItems);
                    section.log.append("\n\n");
                    section.log.appendItems("existing items", section.items);
                } else {
                    section.log.beginEntry();
                    section.log.append("NO Mismatch found in items with UpdateObserver.updateItems in notifyEndUpdate\n");
                }
            }
            // The outgoing items are handed to addPendingItems before setItems receives
            // updateItems.
            section.addPendingItems(section.items);
            section.setItems(updateItems);

            // Duplicate detection runs only in debug builds or when unwanted reporting is on.
            // Debug builds post a detailed report; otherwise only a usage event is logged.
            if ((FlipboardManager.instance.isDebug || UsageEvent.isUnwantedReportingEnabled()) && updateItems != null) {
                SparseArray<FeedItem> dupes = findDuplicates(updateItems);
                if (dupes != null) {
                    // The items list has duplicate refs
                    if (FlipboardManager.instance.isDebug) {
                        Exception e = new Exception("sid: " + section.getFeedId()
                                + ", Number of duplicates: " + dupes.size()
                                + ", wasMore: " + wasMore
                                + ", total items size: " + updateItems.size()
                                + ", abbrevCount: " + abbrevCount
                                + ", fullCount: " + fullCount);
                        // The summary exception becomes the cause of an IllegalStateException, so
                        // the report carries both messages.
                        e = new IllegalStateException("Duplicate items in model after updateFeed", e);
                        e.fillInStackTrace();
                        final Exception fe = e;

                        NetworkLogEntry lastFeedItem = null;
                        // The scan works on a copy of the network log entries.
                        List<NetworkLogEntry> entries = new ArrayList<NetworkLogEntry>(NetworkUtil.instance.entries);
                        boolean foundLast = false;
                        // Walks from the newest entry to the oldest and stops at the first URL
                        // containing "updateFeed"; lastFeedItem stays null when none matches.
                        for (int i = entries.size() - 1; i >= 0 && !foundLast; i--) {
                            NetworkLogEntry entry = entries.get(i);
                            if (entry.url.contains("updateFeed")) {
                                foundLast = true;
                                lastFeedItem = entry;
                            }
                        }
                        final NetworkLogEntry finalLastFeedItem = lastFeedItem;
                        final SparseArray finalDupes = dupes;

                        // The detailed report runs 500 ms later through the main-thread queue.
                        FlipboardManager.instance.postDelayedToMain(500, new DuplicateItemsReport(this, fe, finalDupes, finalLastFeedItem));
                    } else {
                        UsageEvent.logEvent("unwanted.Section_duplicate_items_detected");
                    }
                }
            }

            section.updateFlags();

            if (meta.authorName != null) {
                section.strategy = meta.authorName;
            }
            // Same key handling as in onBeginUpdate; the saveChanges call below persists it.
            if (meta.extras != null && meta.extras.key != null) {
                section.state.feedType = meta.extras.key;
            }
            // isNew on the closing item marks the end of the feed. After a fresh update, eof
            // otherwise stays false, because onBeginUpdate cleared it.
            if (meta.isNew) {
                section.eof = true;
                section.log.beginEntry();
                section.log.append("notifyEndUpdate: EOF = true\n");
            }
            section.saveChanges();

            // After a fresh update of a cover-stories section that has items, one more fetch is
            // posted 100 ms later through RefreshSectionTask.
            if (!wasMore && section.isCoverStories()) {
                if (section.hasItems()) {
                    FlipboardManager.instance.postDelayedToMain(100, new RefreshSectionTask(this));
                }
            }
        }

        // END_UPDATE is sent on every path through this method, relogin and refresh included.
        section.notifyObservers(SectionEvent.END_UPDATE, buildCompletionParams());
    }

    /**
     * Builds the END_UPDATE payload and drops updateItems, so no item can be added until the next
     * onBeginUpdate. For example, a paging update that added 3 full items gives changes true and
     * refresh false.
     */
    private JsonObject buildCompletionParams() {
        JsonObject result;

        updateItems = null;
        result = new JsonObject();
        result.put("changes", (itemsChanged || fullCount > 0));
        result.put("refresh", !wasMore);
        result.put("EOF", section.isEndOfFeed());
        result.putOptional("relogin", Boolean.valueOf(relogin));
        result.putOptional("strategy", section.strategy);
        return result;
    }

    @Override
    public final void onUpdateException(Exception e) {
        // Observers get EXCEPTION with the exception, then END_UPDATE with the same summary a
        // normal end produces.
        Section.LOG.warn("exception in section %s: %E", section.getFeedId(), e);
        section.notifyObservers(SectionEvent.EXCEPTION, e);
        section.notifyObservers(SectionEvent.END_UPDATE, buildCompletionParams());
    }

    /**
     * Compares every pair with equals, so the cost grows with the square of the list size, and
     * returns null when no pair matches. For example, items A, B, A give keys 0 and 2, both mapped
     * to A.
     */
    private static SparseArray<FeedItem> findDuplicates(List<FeedItem> items) {
        SparseArray<FeedItem> duplicates = null;
        int length = items.size();
        for (int i = 0; i < length; i++) {
            FeedItem item1 = items.get(i);
            for (int j = i + 1; j < length; j++) {
                FeedItem item2 = items.get(j);
                if (item1.equals(item2)) {
                    if (duplicates == null) {
                        duplicates = new SparseArray<FeedItem>();
                    }
                    duplicates.append(i, item1);
                    duplicates.append(j, item2);
                }
            }
        }
        return duplicates;
    }
}
