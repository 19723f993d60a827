/*
 * A single constant; UsageEvent and LogEvent report every event as android.
 */
package flipboard.model;

public enum UsagePlatform {
    android
}
