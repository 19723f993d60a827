/*
 * Enumerates the two scaling choices, FILL and FIT.
 */
package flipboard.gui;

public enum ScaleMode {
    FILL,
    FIT
}
