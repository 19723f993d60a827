package flipboard.io;

import flipboard.util.Observer;

/**
 * Observer of a DownloadTask. onChanged gets (task, DownloadState, ResourceInfo). The priority is
 * handed to every task the handle is added to; the highest priority among a task's observers
 * decides its place in the download queue.
 */
public abstract class ImageLoadHandle implements Observer<Object, Object, Object> {
    volatile int priority;

    public ImageLoadHandle() {
        this(1);
    }

    public ImageLoadHandle(int priority) {
        this.priority = priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }
}
