/*
 * Holds the user, manager, collected-section list and cache flag for a sections reload. `run`
 * opens a transaction on the sections table with `SectionsLoadTask`, which reads these fields back
 * through its parent reference.
 */
package flipboard.service;

import java.util.List;

final class SectionsRefreshRunnable implements Runnable {
    SectionsRefreshRunnable(User user, FlipboardManager flipboardmanager, List list, boolean flag) {
        this.user = user;
        session = flipboardmanager;
        offset = Integer.MAX_VALUE;
        sections = list;
        fromCache = flag;
    }

    @Override
    public final void run() {
        session.runInTransaction("sections", false, new SectionsLoadTask(this));
    }

    final User user;
    final FlipboardManager session;
    final int offset;
    final List sections;
    final boolean fromCache;
}
