/*
 * Opens the users' SQLite database and, when it is first created, builds four tables. userstate
 * has one row per uid; sections, accounts and magazines use autoincrement ids, and each row stores
 * the uid of the user it belongs to.
 */
package flipboard.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the users' state, sections, accounts and magazines.
 */
final class UsersDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases created
     * with an older version.
     */
    static final int VERSION = 1;
    final FlipboardManager manager;

    UsersDatabaseHelper(FlipboardManager manager, Context context, String name) {
        super(context, name, null, VERSION);
        this.manager = manager;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // uid is the primary key here, so each user has at most one saved state row.
        db.execSQL("CREATE TABLE userstate (uid TEXT PRIMARY KEY, state BLOB, syncNeeded INTEGER, lastRefresh INTEGER)");
        db.execSQL("CREATE TABLE sections (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, pos INTEGER, descriptor BLOB, "
                + "metaData BLOB, items BLOB, tocItem BLOB, sectionId TEXT, title TEXT, service TEXT, image TEXT, "
                + "remoteId TEXT, private INTEGER, unreadRemoteId TEXT)");
        db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, descriptor BLOB, metaData BLOB, "
                + "service TEXT, serviceId TEXT, name TEXT, screenName TEXT, email TEXT, image TEXT, profile TEXT)");
        db.execSQL("CREATE TABLE magazines (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, contributor INTEGER, descriptor BLOB)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
