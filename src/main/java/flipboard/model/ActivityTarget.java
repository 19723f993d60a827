/*
 * Seven plain constants naming activity targets, with no fields or methods.
 */
package flipboard.model;

public enum ActivityTarget {
    layout,
    detail,
    widget,
    other_app,
    link_mode,
    social_card,
    cover_page
}
