/*
 * A single mutable int counter with no behaviour of its own.
 */
package flipboard.model;

public final class Counter {
    public int count;
}
