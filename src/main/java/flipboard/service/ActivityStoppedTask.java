package flipboard.service;

import flipboard.io.PersistentCookieStore;

/**
 * After an activity stops: the cookies are written to disk.
 */
final class ActivityStoppedTask implements Runnable {
    final FlipboardManager manager;

    ActivityStoppedTask(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.cookieStore instanceof PersistentCookieStore) {
            ((PersistentCookieStore) manager.cookieStore).save();
        }
    }
}
