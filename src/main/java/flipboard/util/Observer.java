package flipboard.util;

/**
 * Callback that Observable invokes with the source, a message and an argument.
 */
public interface Observer<E,M,A>
{
  public void onChanged(E source, M message, A arg);
}
