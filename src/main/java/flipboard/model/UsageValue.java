/*
 * Two plain constants, display and hide, with no fields or methods.
 */
package flipboard.model;

public enum UsageValue {
    display,
    hide
}
