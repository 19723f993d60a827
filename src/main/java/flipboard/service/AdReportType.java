package flipboard.service;

/**
 * How a served ad ended; eventName is the value reported to the ad server.
 */
public enum AdReportType {
    IMPRESSION("impression"),
    SKIPPED("skipped"),
    UNPLACED("unplaced");

    public final String eventName;

    AdReportType(String eventName) {
        this.eventName = eventName;
    }
}
