package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import flipboard.io.UsageEvent;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.util.HashMap;

/**
 * Handles one table through one shared cursor. Column getters read the current row of that cursor.
 */
public abstract class DatabaseHandler {

	protected SQLiteDatabase database;
	protected String tableName;

	public Cursor cursor;

	/**
	 * Inserts a row into the table this DatabaseHandler manages.
	 * @param initialValues The values used to set the database columns of the
	 * row being created.
	 * @return The ID of the row created or -1 if it failed.
	 */
	protected final int insertRow(ContentValues initialValues) {
		// database.insert returns -1 on failure; that is logged and returned as -1.
		long rowId = database.insert(tableName, null, initialValues);
		if (rowId < 0) {
			FlipLog.MAIN.error("FAILED TO INSERT ROW: table=%s, values=%s", tableName, initialValues);
		}
		// Ids above Integer.MAX_VALUE throw rather than wrap to a negative int.
		if (rowId > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(StringUtil.format("row id too larger for int: %d", rowId));
		}
		return (int) rowId;
	}

	public abstract void createTables();

	public final void rawQuery(String sql, String... selectionArgs) {
		setCursor(database.rawQuery(sql, selectionArgs));
	}

	/**
	 * Method checks whether a database table exists or not.
	 * @param table The database table to check.
	 * @return <tt>true</tt> if the table exists, <tt>false</tt> otherwise.
	 */
	protected final boolean tableExists(String table) {
		// Table name is bound as a parameter; the table exists when sqlite_master returns at least
		// one row.
		Cursor tableExistsCursor = database.rawQuery(
			"SELECT name FROM sqlite_master WHERE type='table' AND name=?",
			new String[]{ table });
		int count = tableExistsCursor.getCount();
		tableExistsCursor.close();
		return count > 0;
	}

	/**
	 * Indexes are cached by name and kept across cursors, so every query read through this handler
	 * must put columns in the same positions.
	 */
	private HashMap<String, Integer> columnIndexCache;

	/**
	 * Returns the column index for a column name, caching the lookup.
	 * @param columnName The column name to get the index for.
	 * @return The column index; throws if the column does not exist.
	 */
	private int getColumnIndex(String columnName) {
		if (columnIndexCache == null) {
			columnIndexCache = new HashMap<String, Integer>(10, 2f);
		}
		Integer columnIndex = columnIndexCache.get(columnName);
		if (columnIndex == null) {
			// An unknown column name throws instead of returning -1.
			columnIndex = cursor.getColumnIndexOrThrow(columnName);
			columnIndexCache.put(columnName, columnIndex);
		}
		return columnIndex;
	}

	public final String getString(String columnName) {
		// A NULL column is tracked as a usage event and read as null.
		if (!cursor.isNull(getColumnIndex(columnName))) {
			return cursor.getString(getColumnIndex(columnName));
		}
		UsageEvent.logEvent("unwanted.database_get_string_returned_null_value");
		return null;
	}

	public final int getInt(String columnName) {
		// A NULL column is tracked and read as 0, so it cannot be told apart from a stored 0.
		if (!cursor.isNull(getColumnIndex(columnName))) {
			return cursor.getInt(getColumnIndex(columnName));
		}
		UsageEvent.logEvent("unwanted.database_get_int_returned_null_value");
		return 0;
	}

	public final byte[] getBlob(String columnName) {
		if (!cursor.isNull(getColumnIndex(columnName))) {
			return cursor.getBlob(getColumnIndex(columnName));
		}
		UsageEvent.logEvent("unwanted.database_get_blob_returned_null_value");
		return null;
	}

	public final boolean getBoolean(String columnName) {
		// Only 1 counts as true; 0, NULL and any other number give false.
		return getInt(columnName) == 1;
	}

	/**
	 * Update one ore more rows in a database table this DatabaseHandler manages.
	 * @param values New values for the columns of the matched rows.
	 * @param whereClause The conditions under which a row should be updated.
	 * @param whereArgs Arguments replacing each occurrence of a question mark
	 * in the <code>whereClause</code> argument.
	 * @return <code>true</code> if one row was updated, <code>false</code> if
	 * not.
	 */
	protected final boolean updateRows(ContentValues values, String whereClause, String[] whereArgs) {
		// Returns true only when exactly one row changed; zero or several rows give false,
		// although all matching rows are updated.
		return database.update(tableName, values, whereClause, whereArgs) == 1;
	}

	/**
	 * Deletes one ore more rows in a database table this DatabaseHandler 
	 * manages.
	 * @param whereClause The conditions under which a row should be deleted.
	 * @param whereArgs Arguments replacing each occurrence of a question mark
	 * in the <code>whereClause</code> argument.
	 * @return <code>true</code> if exactly one row was deleted, <code>false</code>
	 * otherwise.
	 */
	protected final boolean deleteRow(String whereClause, String[] whereArgs) {
		// Zero or several deleted rows both log an error and return false, but every matching row
		// is still deleted.
		if (database.delete(tableName, whereClause, whereArgs) != 1) {
			FlipLog.MAIN.error("FAILED TO DELETE ROW: table=%s, where=%s", tableName, whereClause);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Deletes one ore more rows in a database table this DatabaseHandler 
	 * manages.
	 * @param whereClause The conditions under which a row should be deleted.
	 * @param whereArgs Arguments replacing each occurrence of a question mark
	 * in the <code>whereClause</code> argument.
	 * @return The number of rows deleted.
	 */
	protected final int deleteRows(String whereClause, String[] whereArgs) {
		return database.delete(tableName, whereClause, whereArgs);
	}

	final void closeCursor() {
		if (cursor != null) {
			cursor.close();
			// Cleared through setCursor so the overwrite check below does not fire on the next
			// query.
			setCursor(null);
		}
	}

	private void setCursor(Cursor newCursor) {
		// Replacing a live cursor throws during logout and is only logged otherwise; call
		// closeCursor before a new query.
		if (cursor != null && newCursor != null) {
			if (FlipboardManager.instance.isLoggingOut) {
				throw new RuntimeException("DatabaseHandler with existing cursor will have cursor overwritten");
			}
			FlipLog.MAIN.error("DatabaseHandler with existing cursor will have cursor overwritten");
		}
		cursor = newCursor;
	}
}
