/*
 * Observer list that uses copy-on-write: add and remove are synchronized and publish a new array
 * through the volatile field, while notifyObservers iterates whatever array it reads without
 * locking. Observers added or removed during a notification therefore do not affect the pass
 * already running.
 */
package flipboard.util;

public class Observable<E,M,A>
{
	static final Object[]     EMPTY = new Object[0];
	/**
	 * Holds Observer instances and is never null; duplicates are allowed, so one observer added
	 * twice is notified twice.
	 */
	public volatile Object[]     observers = EMPTY;

	public Observable()
	{
	}
	public final boolean hasObservers()
	{
	    return observers.length > 0;
	}
	public        E getSource()
	{
	    // Unchecked cast of this to E; subclasses such as ObservableSource override it to report a
	    // different source.
	    return (E)this;
	}
	public synchronized void addObserver(Observer<E,M,A> observer)
	{
		if (observer == null) throw new NullPointerException("null observer");
		Object[]    src       = observers;
		Object[]    dst       = new Object[src.length + 1];
		System.arraycopy(src,0,dst,0,src.length);
		dst[dst.length-1] = observer;
		observers = dst;
	}
	public synchronized void removeObserver(Observer<E,M,A> observer)
	{
		if (observer == null) throw new NullPointerException("null observer");
		int cursorIndex = observers.length;
		int changeCount = 0;
		// The scan runs backward and compares by identity, removing every copy. For [a, b, a],
		// removing a first drops index 2, then index 0, leaving [b].
		while (--cursorIndex >= 0)
		{
			if (observers[cursorIndex] == observer)
			{
				changeCount++;
				if (observers.length == 1)
				{
					observers = EMPTY;
				} else
				{
					Object[] newObservers = new Object[observers.length - 1];
					System.arraycopy(observers, 0, newObservers, 0, cursorIndex);
					if (cursorIndex + 1 < observers.length)
						System.arraycopy(observers, cursorIndex + 1, newObservers, cursorIndex, observers.length - (cursorIndex + 1));
					observers = newObservers;
				}
			}
		}
		if (changeCount == 0)
			FlipLog.MAIN.warn("cannot remove observer: %s from %s, %t", observer, this);
	}

  public final void notifyObservers(M message, A arg) {
    for (Object observerObject : observers) {
      @SuppressWarnings("unchecked")
      Observer<E,M,A> observer = (Observer<E,M,A>) observerObject;
      if (observer != null) {
        observer.onChanged(getSource(), message, arg);
      }
    }
  }
}
