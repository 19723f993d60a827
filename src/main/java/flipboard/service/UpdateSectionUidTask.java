/*
 * Moves each of the user's sections to the given uid by updating its row matched by `dbId`. A
 * failed update is logged with the new uid, and the loop goes on with the remaining sections.
 */
package flipboard.service;

import android.content.ContentValues;

final class UpdateSectionUidTask extends DatabaseHandler {
    UpdateSectionUidTask(User user, String uid) {
        this.user = user;
        this.uid = uid;
    }

    @Override
    public final void createTables() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("uid", uid);
        for(Section section : user.sections) {
            if(updateRows(contentvalues, "id = ?", new String[] {
                String.valueOf(section.dbId)
            })) {
                continue;
            }
            User.log.error("failed to update section uid: %s", uid);
        }
    }

    final User user;
    final String uid;
}
