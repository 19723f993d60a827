/*
 * Wraps another list and, before delegating each List call, compares the calling thread with the
 * thread that built the wrapper. On a mismatch it throws a RuntimeException while FlipboardManager
 * is logging out. Otherwise it logs a usage event and an error, then performs the operation
 * anyway. Iterators and list iterators are returned unwrapped, while subList results are wrapped
 * again.
 */
package flipboard.gui.section;

import android.os.Looper;

import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * An implementation of {@link java.util.List} that checks that all operations are called from the thread that
 * constructed the list.
 *
 * @param <E> the type of values this list holds.
 */
public final class SingleThreadList<E> implements List<E> {
    /**
     * All reads and writes go straight to this list; the wrapper holds no other state besides the
     * creating thread.
     */
    private final List<E> wrappedList;

    /**
     * Captured by the field initializer on the constructing thread and held weakly. If the
     * reference is cleared, get() returns null, which never equals the current thread, so every
     * later call counts as a mismatch.
     */
    private final WeakReference<Thread> creationThread = new WeakReference<Thread>(Thread.currentThread());

    public SingleThreadList(List<E> wrappedList) {
        this.wrappedList = wrappedList;
    }

    private void checkThread(String methodName) {
        Thread nullsafe = creationThread.get();
        if (Thread.currentThread() != nullsafe) {
            // The message names the main looper's thread, not the creating thread, so a list built
            // off the main thread still reports the main thread here.
            String message = "Called " + methodName
                    + " from wrong thread. Current thread = " + Thread.currentThread().getName()
                    + ". Main looper thread = " + Looper.getMainLooper().getThread().getName();
            if (FlipboardManager.instance.isLoggingOut) {
                throw new RuntimeException(message);
            } else {
                // Colons in the tag become underscores, so "ListSingleThread:get" is logged as
                // "unwanted.checkThread_ListSingleThread_get".
                UsageEvent.logEvent("unwanted.checkThread_" + methodName.replace(":", "_"));
                FlipLog.MAIN.error(message);
            }
        }
    }

    @Override
    public final Iterator<E> iterator() {
        checkThread("ListSingleThread:iterator");
        // The returned iterator works on the wrapped list directly, so calls made through it are
        // not thread-checked.
        return wrappedList.iterator();
    }

    @Override
    public final void add(int location, E object) {
        checkThread("ListSingleThread:add int object");
        wrappedList.add(location, object);
    }

    @Override
    public final boolean add(E object) {
        checkThread("ListSingleThread:add object");
        return wrappedList.add(object);
    }

    @Override
    public final boolean addAll(int location, Collection<? extends E> collection) {
        checkThread("ListSingleThread:addAll");
        return wrappedList.addAll(location, collection);
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        checkThread("ListSingleThread:addAll");
        // Both addAll overloads share one tag, so their log events cannot be told apart.
        return wrappedList.addAll(collection);
    }

    @Override
    public final void clear() {
        checkThread("ListSingleThread:clear");
        wrappedList.clear();
    }

    @Override
    public final boolean contains(Object object) {
        checkThread("ListSingleThread:contains");
        return wrappedList.contains(object);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        checkThread("ListSingleThread:containsAll");
        return wrappedList.containsAll(collection);
    }

    @Override
    public final E get(int location) {
        checkThread("ListSingleThread:get");
        // Index errors come from the wrapped list, after the thread check has already run.
        return wrappedList.get(location);
    }

    @Override
    public final int indexOf(Object object) {
        checkThread("ListSingleThread:indexOf");
        return wrappedList.indexOf(object);
    }

    @Override
    public final boolean isEmpty() {
        checkThread("ListSingleThread:isEmpty");
        return wrappedList.isEmpty();
    }

    @Override
    public final int lastIndexOf(Object object) {
        checkThread("ListSingleThread:lastIndexOf");
        return wrappedList.lastIndexOf(object);
    }

    @Override
    public final ListIterator<E> listIterator() {
        checkThread("ListSingleThread:ListIterator");
        return wrappedList.listIterator();
    }

    @Override
    public final ListIterator<E> listIterator(int location) {
        checkThread("ListSingleThread:ListIterator");
        return wrappedList.listIterator(location);
    }

    @Override
    public final E remove(int location) {
        checkThread("ListSingleThread:remove int");
        return wrappedList.remove(location);
    }

    @Override
    public final boolean remove(Object object) {
        checkThread("ListSingleThread:remove object");
        return wrappedList.remove(object);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        checkThread("ListSingleThread:removeAll");
        return wrappedList.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        checkThread("ListSingleThread:retainAll");
        return wrappedList.retainAll(collection);
    }

    @Override
    public final E set(int location, E object) {
        checkThread("ListSingleThread:set");
        return wrappedList.set(location, object);
    }

    @Override
    public final int size() {
        checkThread("ListSingleThread:size");
        return wrappedList.size();
    }

    @Override
    public final List<E> subList(int start, int end) {
        checkThread("ListSingleThread:subList");
        // The view is wrapped in a new SingleThreadList whose creating thread is the caller's, so
        // a subList taken on the wrong thread adopts that thread.
        return new SingleThreadList<E>(wrappedList.subList(start, end));
    }

    @Override
    public final Object[] toArray() {
        checkThread("ListSingleThread:toArray");
        return wrappedList.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        checkThread("ListSingleThread:toArray");
        return wrappedList.toArray(array);
    }
}
