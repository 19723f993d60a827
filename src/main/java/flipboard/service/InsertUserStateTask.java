/*
 * Makes sure the `userstate` table has a row for the user's uid. It inserts a row holding only the
 * uid when the query finds none, so repeated runs add no duplicate.
 */
package flipboard.service;

import android.content.ContentValues;

final class InsertUserStateTask extends DatabaseHandler {
    InsertUserStateTask(User user) {
        this.user = user;
    }

    @Override
    public final void createTables() {
        rawQuery("select uid from userstate where uid = ?", user.uid);
        if(!cursor.moveToNext()) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("uid", user.uid);
            insertRow(contentvalues);
        }
    }

    final User user;
}
