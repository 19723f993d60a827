/*
 * Database task that handles each given account in turn. It deletes the account's row by account
 * id, drops the account from the user's account map by service key, and notifies both the user's
 * observers and the global section-event observers.
 */
package flipboard.service;

import java.util.List;

final class DeleteAccountsTask extends DatabaseHandler {
    final User service;
    final List accounts;

    DeleteAccountsTask(User service, List accounts) {
        this.service = service;
        this.accounts = accounts;
    }

    @Override
    public final void createTables() {
        // Each element is cast, so anything other than a ServiceAccount in the list throws
        // ClassCastException partway through.
        for (Object o : accounts) {
            ServiceAccount account = (ServiceAccount) o;
            deleteRow("id = ?", new String[]{ String.valueOf(account.accountId) });
            service.accounts.remove(account.getServiceKey());
            service.notifyObservers(ServiceEvent.ACCOUNT_REMOVED, account);
            FlipboardManager.instance.sectionEvents.notifyObservers(SectionEventType.REMOVE_ACCOUNT, account);
        }
    }
}
