/*
 * Loads the user's saved state row. It parses the state blob when present and restores the sync
 * and refresh times, which are stored in seconds, and starts a sync when a sync time was saved.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.ConfigParser;

final class LoadUserStateTask extends DatabaseHandler {
    LoadUserStateTask(User user) {
        this.user = user;
    }

    @Override
    public final void createTables() {
        rawQuery("SELECT * FROM userstate where uid = ?", user.uid);
        if(cursor.moveToNext()) {
            try {
                byte abyte0[] = getBlob("state");
                if(abyte0 != null)
                    user.userState = (new ConfigParser(abyte0)).readUserState();
                // Stored values are seconds, so for example 1700 becomes 1700000 ms; a stored 0
                // leaves `lastSyncTime` at 0 and no sync is started.
                user.lastSyncTime = 1000L * getInt("syncNeeded");
                if(user.lastSyncTime > 0L)
                    user.syncUserState(null);
                user.lastRefreshTime = 1000L * getInt("lastRefresh");
            }
            catch(IOException ioexception) {
                // A parse failure skips the time fields as well, because they are read after the
                // blob.
                User.log.error("failed to load user state: %E", ioexception);
            }
        }
    }

    final User user;
}
