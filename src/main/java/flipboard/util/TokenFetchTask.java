/*
 * Runnable that calls fetchToken() on the GooglePlusSignInClient it was built with, so that a_()
 * can queue the token request.
 */
package flipboard.util;

final class TokenFetchTask implements Runnable {
    final GooglePlusSignInClient owner;
    TokenFetchTask(GooglePlusSignInClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchToken();
    }
}
