/*
 * Usage event categories; UsageEvent holds one, and the upload file name includes it.
 */
package flipboard.model;

public enum UsageTarget {
    section,
    firstlaunch,
    app,
    alert,
    magazine,
    item
}
