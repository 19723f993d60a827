/*
 * Callbacks through which GooglePlusSignInClient reports a connection, a token with its scope
 * type, or a user-facing error string.
 */
package flipboard.util;

public interface SignInCallbacks {
    void onToken(int authScopeType, String token);

    void onError(String error);

    void onConnected();
}
