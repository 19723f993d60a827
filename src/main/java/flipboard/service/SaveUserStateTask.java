/*
 * Writes the user's state as JSON, plus `lastSyncTime` in seconds, to the user's `userstate` row.
 * It updates the existing row for the uid, or inserts a new row carrying the uid when no row was
 * updated.
 */
package flipboard.service;

import android.content.ContentValues;

import java.io.IOException;

import flipboard.json.JsonWriter;
import flipboard.util.FlipLog;

final class SaveUserStateTask extends DatabaseHandler {
    SaveUserStateTask(User user) {
        this.user = user;
    }

    @Override
    public final void createTables() {
        ContentValues contentvalues;
        contentvalues = new ContentValues();
        try {
            contentvalues.put("state", JsonWriter.serializeApiResponse(user.userState));
            // Milliseconds are truncated to whole seconds, so 1234567 ms is stored as 1234.
            contentvalues.put("syncNeeded", Long.valueOf(user.lastSyncTime / 1000L));
            if(updateRows(contentvalues, "uid = ?", new String[] {
                user.uid
            })) {
                FlipLog log = User.log;
            } else {
                // The uid column is only needed on insert; the update matched the row by uid
                // already.
                contentvalues.put("uid", user.uid);
                insertRow(contentvalues);
            }
        }
        catch(IOException ioexception) {
            User.log.error("failed to save user state: %E", ioexception);
        }
    }

    final User user;
}
