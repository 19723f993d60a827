/*
 * Converts a value of type T into a String through a single method.
 */
package flipboard.util;

public interface Stringer<T> {
    String convert(T obj);
}
