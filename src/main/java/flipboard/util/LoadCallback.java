package flipboard.util;

/**
 * Single-method callback handed one value: a loaded result, a section, an activity, or a view
 * met while walking a view tree.
 */
public interface LoadCallback<T> {
    void accept(T value);
}
