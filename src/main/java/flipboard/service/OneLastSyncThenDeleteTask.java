package flipboard.service;

/**
 * For a user who was replaced by another: sends the last state to the server, then removes the
 * user's rows from the database.
 */
final class OneLastSyncThenDeleteTask implements Runnable {
    final User user;

    OneLastSyncThenDeleteTask(User user) {
        this.user = user;
    }

    @Override
    public final void run() {
        if (user.userState != null) {
            user.sendUserState(user.userState, System.currentTimeMillis(), false);
        }
        user.manager.syncUserSections(user);
    }
}
