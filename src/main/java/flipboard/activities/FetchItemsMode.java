/*
 * Choices for when items are fetched: only on Wi-Fi, always or never. The order matters because
 * other code picks and labels these by ordinal.
 */
package flipboard.activities;

public enum FetchItemsMode {
    WIFI_ONLY,
    ALWAYS,
    NEVER
}
