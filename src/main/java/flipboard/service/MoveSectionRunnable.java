/*
 * Holds a source and target index and, when run, passes a MoveSectionAction that reads them to the
 * user's syncUserState.
 */
package flipboard.service;

final class MoveSectionRunnable implements Runnable {
    final User service;
    final int fromIndex;
    final int toIndex;

    MoveSectionRunnable(User service, int fromIndex, int toIndex) {
        this.service = service;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void run() {
        service.syncUserState(new MoveSectionAction(this));
    }
}
