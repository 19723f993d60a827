/*
 * Database task that stores the user's lastSyncTime divided by 1000 in the syncNeeded column of
 * rows with the user's uid. Integer division drops the remainder, so 1500 becomes 1.
 */
package flipboard.service;

import android.content.ContentValues;

final class SaveSyncNeededTask extends DatabaseHandler {
    final User service;

    SaveSyncNeededTask(User service) {
        this.service = service;
    }

    @Override
    public final void createTables() {
        ContentValues sv = new ContentValues();
        sv.put("syncNeeded", service.lastSyncTime / 1000L);
        updateRows(sv, "uid = ?", new String[]{ service.uid });
    }
}
