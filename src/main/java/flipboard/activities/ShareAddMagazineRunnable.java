/*
 * Posted to the main thread once a new magazine has been created, so the fragment adds the item to
 * it there.
 */
package flipboard.activities;

final class ShareAddMagazineRunnable implements Runnable {
    final ShareMagazineCallback callback;

    ShareAddMagazineRunnable(ShareMagazineCallback shareMagazineCallback) {
        this.callback = shareMagazineCallback;
    }

    public final void run() {
        this.callback.fragment.addToMagazine();
    }
}
