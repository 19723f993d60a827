/*
 * Deletes one user's rows, matched on uid, from the table named by tableName, and logs how many
 * rows were removed.
 */
package flipboard.service;

/**
 * Deletes one user's rows from the table it is run on.
 */
final class UserTableCleaner extends DatabaseHandler {
    final FlipboardManager manager;
    final User user;

    UserTableCleaner(FlipboardManager manager, User user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public final void createTables() {
        // A table that does not exist is skipped, so no delete is run on it.
        if (tableExists(tableName)) {
            int rows = deleteRows("uid = ?", new String[]{user.uid});
            FlipboardManager.serviceLog.info("removed %d rows of user %s from %s", rows, user.uid, tableName);
        }
    }
}
