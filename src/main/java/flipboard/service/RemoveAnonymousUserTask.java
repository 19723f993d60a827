package flipboard.service;

/**
 * Removes the rows of a replaced anonymous user from the database.
 */
final class RemoveAnonymousUserTask implements Runnable {
    final FlipboardManager manager;
    final User user;

    RemoveAnonymousUserTask(FlipboardManager manager, User user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public final void run() {
        for (String table : new String[]{"sections", "accounts", "userstate", "magazines"}) {
            manager.runInTransaction(table, true, new UserTableCleaner(manager, user));
        }
    }
}
