/*
 * Observable that reports a fixed object, given at construction, as the source of its
 * notifications.
 */
package flipboard.util;

public final class ObservableSource<E,M,A> extends Observable<E,M,A>
{
	public          ObservableSource(E source)
	{
		this.source = source;
	}
	@Override
	public final E getSource() { return source; }
    final         E source;
}
