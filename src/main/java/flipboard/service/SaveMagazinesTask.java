package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonWriter;
import flipboard.model.Magazine;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.util.List;

/**
 * Saves one kind of magazine list for the user, contributor or regular: it deletes every row with
 * that uid and contributor flag, then inserts one row per magazine with its serialized form. A
 * missing magazines table is only logged.
 */
final class SaveMagazinesTask extends DatabaseHandler {
    final User service;
    final boolean contributor;
    final List magazines;

    SaveMagazinesTask(User service, boolean contributor, List magazines) {
        this.service = service;
        this.contributor = contributor;
        this.magazines = magazines;
    }

    @Override
    public final void createTables() {
        if (tableExists("magazines")) {
            // The flag is matched as "1" or "0", so only rows of the kind being saved are deleted
            // and the other kind's rows stay.
            deleteRows("uid = ? AND contributor = ?", new String[]{ this.service.uid, this.contributor? "1" : "0" });
            for (int i = 0; i < this.magazines.size(); i++) {
                Magazine magazine = (Magazine) this.magazines.get(i);
                try {
                    ContentValues sv = new ContentValues();
                    sv.put("uid", this.service.uid);
                    sv.put("contributor", this.contributor);
                    sv.put("descriptor", JsonWriter.serializeMessage(magazine));

                    insertRow(sv);
                } catch (IOException e) {
                    FlipLog.MAIN.error("Couldn't write magazine " + magazine.toString());
                }
            }
        } else {
            User.log.error("Unable to save magazines because table doesn't exist");
        }
    }
}
