/*
 * Base for models that listeners watch, with state delivered through applyState and applyStateAt,
 * which subclasses implement. Listeners are held through weak references, so a listener that
 * nothing else references can be collected. Its entry is then dropped on the next remove or
 * notify.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ObservableModel extends BaseModel {
    public transient long lastUpdated;
    public transient CommentaryItem state;
    protected transient volatile List<WeakReference<Listener>> listeners;

    public abstract void applyState(CommentaryItem commentaryItem);

    public abstract void applyStateAt(CommentaryItem commentaryItem, long timestamp);

    /**
     * Creates an empty state on first use, so merges never start from null.
     */
    protected final void ensureState() {
        assert FlipboardManager.instance.isOnMainThread();
        if (this.state == null) {
            this.state = CommentaryItem.create();
        }
    }

    /**
     * The list is created lazily with double-checked locking; volatile makes the new list visible
     * to other threads. Adding the same listener twice registers it twice, so it is notified
     * twice.
     */
    public void addListener(Listener listener) {
        if (this.listeners == null) {
            synchronized (this) {
                if (this.listeners == null) {
                    this.listeners = Collections.synchronizedList(new ArrayList(5));
                }
            }
        }
        this.listeners.add(new WeakReference(listener));
    }

    /**
     * Removes every entry for this listener, plus any entry whose referent was collected.
     */
    public void removeListener(Listener listener) {
        if (this.listeners == null) {
            return;
        }
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                Listener current = (Listener) ((WeakReference) it.next()).get();
                if (current == null || current == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Walks a copy, so a listener can add or remove listeners from inside onChanged without
     * breaking the loop.
     */
    protected final void notifyListeners() {
        if (this.listeners != null) {
            for (WeakReference weakReference : new ArrayList<WeakReference<Listener>>(this.listeners)) {
                Listener listener = (Listener) weakReference.get();
                if (listener != null) {
                    listener.onChanged(this);
                } else {
                    this.listeners.remove(weakReference);
                }
            }
        }
    }
}
