/*
 * Gives the fragment's grid adapter the user's current sections on the main thread, posted by
 * TocFragment when sections change.
 */
package flipboard.gui.personal;

import flipboard.service.User;

final class UpdateListRunnable implements Runnable {
    final TocFragment fragment;
    final User service;

    UpdateListRunnable(TocFragment t, User user) {
        fragment = t;
        service = user;
    }

    @Override
    public void run() {
        fragment.gridAdapter.a(service.sections);
    }
}
