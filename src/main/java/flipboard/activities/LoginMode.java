/*
 * Chooses the server endpoint for the token and how success is handled.
 */
package flipboard.activities;

public enum LoginMode {
    CREATE_FLIPBOARD_ACCOUNT,
    LOGIN_TO_FLIPBOARD,
    ADD_TO_EXISTING_ACCOUNT,
    RELOGIN_TO_FACEBOOK_SERVICE
}
