/*
 * Stores the user's `lastRefreshTime` in whole seconds in the `lastRefresh` column of rows
 * matching the uid, so 90500 ms becomes 90; when no row matches, nothing is written.
 */
package flipboard.service;

import android.content.ContentValues;

final class UpdateLastRefreshTask extends DatabaseHandler {
    UpdateLastRefreshTask(User user) {
        this.user = user;
    }

    @Override
    public final void createTables() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("lastRefresh", Long.valueOf(user.lastRefreshTime / 1000L));
        updateRows(contentvalues, "uid = ?", new String[] {
            user.uid
        });
    }

    final User user;
}
