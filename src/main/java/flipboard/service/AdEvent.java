package flipboard.service;

/**
 * Events AdManager sends to its observers.
 */
public enum AdEvent {
    AD_RECEIVED
}
