/*
 * Database task that reads every account row for the user's uid and puts one ServiceAccount, built
 * from the current cursor row, into the user's account map.
 */
package flipboard.service;

final class LoadAccountsTask extends DatabaseHandler {
    final User service;

    LoadAccountsTask(User service) {
        this.service = service;
    }

    @Override
    public final void createTables() {
        rawQuery("SELECT * FROM ACCOUNTS where uid = ?", service.uid);
        while (cursor.moveToNext()) {
            ServiceAccount account = new ServiceAccount(this);
            // Accounts are keyed by service key, so a later row with the same key replaces an
            // earlier one.
            service.accounts.put(account.getServiceKey(), account);
        }
    }
}
