/*
 * Runnable posted by SectionsUpdateListener that passes the changed user to
 * LeftDrawerPersonalFragment.updateUserState on the main thread.
 */
package flipboard.gui.personal;

import flipboard.service.User;

final class SectionAddedRunnable implements Runnable {
    final SectionsUpdateListener listener;
    final User section;

    SectionAddedRunnable(SectionsUpdateListener listener, User section) {
        this.listener = listener;
        this.section = section;
    }

    @Override
    public final void run() {
        this.listener.fragment.updateUserState(section);
    }
}
