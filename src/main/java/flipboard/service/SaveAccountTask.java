/*
 * Database task that saves a service account for the user. An account whose service key is already
 * in the in-memory map has its row updated; otherwise a new row is inserted. Either path puts the
 * account in the map and notifies the user's observers, the global section events and
 * notifyAccountChanged. If the previous account has settings that are not stale and equals the new
 * one, the task returns without writing or notifying.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonWriter;
import flipboard.util.FlipLog;

import java.io.IOException;

final class SaveAccountTask extends DatabaseHandler {
    final User service;
    final ServiceAccount account;

    SaveAccountTask(User service, ServiceAccount account) {
        this.service = service;
        this.account = account;
    }

    @Override
    public final void createTables() {
        ServiceAccount prevAccount;
        ContentValues sv = new ContentValues();

        // The in-memory map, keyed by service key, decides between updating and inserting; the
        // database is not queried for this.
        prevAccount = service.accounts.get(account.getServiceKey());

        try {
            sv.put("uid", service.uid);
            // Both JsonWriter calls run before any row is written, so an IOException from either
            // leaves the database and the map untouched.
            sv.put("descriptor", JsonWriter.serializeCatalog(account.info));
            sv.put("service", (byte[]) null); // clears these columns
            sv.put("serviceId", (byte[]) null);
            sv.put("name", (byte[]) null);
            sv.put("screenName", (byte[]) null);
            sv.put("email", (byte[]) null);
            sv.put("image", (byte[]) null);
            sv.put("profile", (byte[]) null);
            sv.put("metaData", JsonWriter.serializeReadLaterSettings(account.settings));

            if (prevAccount != null) {
                // The previous id and settings are copied onto the new account before the equality
                // check, so the stale test reads the previous settings object.
                account.accountId = prevAccount.accountId;
                account.settings = prevAccount.settings;
                if (!account.settings.stale && prevAccount.equals(account)) {
                    return;
                }
                updateRows(sv, "id = ?", new String[]{String.valueOf(prevAccount.accountId)});
                Object[] logArgs = {account.info.service, prevAccount.accountId};
                // After the update, the map entry is replaced with the new account object.
                service.accounts.put(account.getServiceKey(), account);
            } else {
                account.accountId = insertRow(sv);
                if (account.accountId >= 0) {
                }
                service.accounts.put(account.getServiceKey(), account);
            }

            // The stale flag is cleared on whichever settings object the account now holds, after
            // the row is written.
            account.settings.stale = false;
            service.notifyObservers(ServiceEvent.ACCOUNT_ADDED, account);
            // the content guide lists the connected account under its accounts
            FlipboardManager.instance.sectionEvents.notifyObservers(SectionEventType.ADD_ACCOUNT, account);
            service.notifyAccountChanged(account);
        } catch (IOException e) {
            FlipLog.MAIN.error("couldn't load account: %-E", e);
        }
    }
}
