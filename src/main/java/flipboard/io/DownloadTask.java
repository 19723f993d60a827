package flipboard.io;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One URL handled by the DownloadManager: its state, progress and the cache entry once it is
 * ready. Tasks are shared per URL and reference counted; release() drops a reference and the last
 * one removes the task from the manager. Tasks sort by priority (highest first), then by age.
 */
public final class DownloadTask implements Comparable<DownloadTask> {
    private static final AtomicLong sequenceCounter = new AtomicLong();

    final DownloadManager manager;
    public final String url;
    final long sequence;
    public volatile DownloadState state;
    public volatile float progress;
    public int attempts;
    public int refCount;
    int priority;
    volatile boolean cancelled;
    public volatile CacheEntry cacheEntry;
    private final CopyOnWriteArrayList<ImageLoadHandle> observers = new CopyOnWriteArrayList<ImageLoadHandle>();

    DownloadTask(DownloadManager manager, String url) {
        this.manager = manager;
        this.url = url;
        this.sequence = sequenceCounter.incrementAndGet();
        this.state = DownloadState.Pending;
    }

    /**
     * Sets the new state and tells every observer. With Ready, the entry becomes the cache entry.
     */
    public final void setState(DownloadState newState, CacheEntry entry) {
        if (entry != null) {
            cacheEntry = entry;
        }
        state = newState;
        for (ImageLoadHandle observer : observers) {
            observer.onChanged(this, newState, cacheEntry);
        }
    }

    public final void addObserver(ImageLoadHandle observer) {
        observers.add(observer);
        raisePriority(observer.priority);
        // A task already done (a cached file, or one fetched for another caller) tells its state at once.
        if (isComplete()) {
            observer.onChanged(this, state, cacheEntry);
        }
    }

    public final void removeObserver(ImageLoadHandle observer) {
        observers.remove(observer);
    }

    private void raisePriority(int newPriority) {
        synchronized (manager.queue) {
            if (newPriority > priority) {
                // re-sort: a TreeSet must not see a key change while it holds the element
                boolean queued = manager.queue.remove(this);
                priority = newPriority;
                if (queued) {
                    manager.queue.add(this);
                }
            }
        }
    }

    /**
     * A task may retry while downloads run and the device is connected.
     */
    public final boolean canRetry() {
        return !cancelled && !manager.paused && NetworkUtil.instance.isConnected();
    }

    /**
     * Takes the task out of the queue; a running fetch still completes.
     */
    public final void cancel() {
        cancelled = true;
        synchronized (manager.queue) {
            manager.queue.remove(this);
        }
    }

    /**
     * Drops one reference. The last one removes the task from the manager and the queue.
     */
    public final void release() {
        synchronized (manager.tasksByUrl) {
            if (--refCount <= 0) {
                refCount = 0;
                if (manager.tasksByUrl.get(url) == this) {
                    manager.tasksByUrl.remove(url);
                }
                synchronized (manager.queue) {
                    manager.queue.remove(this);
                }
            }
        }
    }

    public final boolean isComplete() {
        return state.ordinal() > DownloadState.Loading.ordinal();
    }

    public final boolean isSuccessful() {
        return state == DownloadState.Ready;
    }

    public final boolean isLoaded() {
        return state == DownloadState.Ready && cacheEntry != null;
    }

    @Override
    public final int compareTo(DownloadTask other) {
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }

    @Override
    public final String toString() {
        return "DownloadTask[" + url + ", " + state + ", refs=" + refCount + "]";
    }
}
