/*
 * Task posted to the main thread by SectionUpdateObserver when a debug build finds duplicate
 * items. When run, it passes the exception and a DuplicateItemsCrashReport built on this object to
 * net.hockeyapp.android.h.a.
 */
package flipboard.service;

import android.util.SparseArray;

import flipboard.io.NetworkLogEntry;

final class DuplicateItemsReport implements Runnable {

    final SectionUpdateObserver observer;
    final Exception exception;
    final SparseArray duplicates;
    /**
     * Newest network log entry whose URL contains "updateFeed", or null if none was found.
     */
    final NetworkLogEntry lastFeedItem;

    DuplicateItemsReport(SectionUpdateObserver outer, Exception e, SparseArray dupes, NetworkLogEntry entry) {
        observer = outer;
        exception = e;
        duplicates = dupes;
        lastFeedItem = entry;
    }

    @Override
    public final void run() {
        net.hockeyapp.android.h.a(exception, new DuplicateItemsCrashReport(this));
    }

}
