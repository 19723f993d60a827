package flipboard.io;

/**
 * Loads the persistent cookies off the main thread.
 */
final class CookieLoadThread extends Thread {
    final PersistentCookieStore store;

    CookieLoadThread(PersistentCookieStore store, String name) {
        super(name);
        this.store = store;
    }

    @Override
    public final void run() {
        store.load();
    }
}
