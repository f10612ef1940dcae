/*
 * Gives subclasses a thin layer over one SQLite table. The subclass sets tableName and database;
 * insert, update and delete act on that table. query opens a cursor that the getX methods read by
 * column name until close releases it, and column indexes are looked up once per name and cached.
 */
package flipboard.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import flipboard.util.Logger;
import flipboard.util.Strings;

/**
 * Base class for internal db access.
 */
public abstract class DbTable {

	protected String tableName;
	protected SQLiteDatabase database;
	protected Cursor cursor;

	protected abstract void initialize();

	/**
	 * Returns the new row id as an int. A failed insert, which SQLite reports as -1, is logged and
	 * -1 is returned; an id above Integer.MAX_VALUE throws instead of being truncated.
	 */
	protected final int insert(ContentValues cv) {
		long rowId = this.database.insert(this.tableName, null, cv);
		if (rowId < 0) {
			Logger.MAIN.error("FAILED TO INSERT ROW: table=%s, values=%s", this.tableName, cv);
		}
		if (rowId > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(Strings.format("row id too larger for int: %d", rowId));
		}
		return (int) rowId;
	}

	/**
	 * start a query
	 * results can be accessed getXxxx() methods. when done, must call close().
	 */
	protected final void query(String sql, String... selectionArgs) {
		this.cursor = this.database.rawQuery(sql, selectionArgs);
	}

	/**
	 * Maps column names to cursor indexes; it is never cleared when query opens a new cursor, so a
	 * name keeps the index found first.
	 */
	private HashMap columnIndexCache;

	private int getColumnIndex(String name) {
		if (this.columnIndexCache == null) {
			// Created lazily on the first column lookup.
			this.columnIndexCache = new HashMap(10, 2f);
		}
		Integer i = (Integer) this.columnIndexCache.get(name);
		if (i == null) {
			// Throws IllegalArgumentException if the current cursor has no such column, and
			// nothing is cached in that case.
			int o = this.cursor.getColumnIndexOrThrow(name);
			i = o;
			this.columnIndexCache.put(name, o);
		}
		return i;
	}

	protected final String getString(String name) {
		return this.cursor.getString(getColumnIndex(name));
	}

	protected final int getInt(String name) {
		return this.cursor.getInt(getColumnIndex(name));
	}

	protected final byte[] getBlob(String name) {
		return this.cursor.getBlob(getColumnIndex(name));
	}

	/**
	 * Only a stored 1 counts as true; any other value reads as false.
	 */
	protected final boolean getBoolean(String name) {
		return this.cursor.getInt(getColumnIndex(name)) == 1;
	}

	/**
	 * Reports success only when exactly one row changed; zero or several rows both give false.
	 */
	protected final boolean update(ContentValues cv, String whereClause, String whereArgs[]) {
		int n = this.database.update(this.tableName, cv, whereClause, whereArgs);
		return (n == 1);
	}

	/**
	 * As with update, exactly one deleted row counts as success; any other count is logged and
	 * returns false.
	 */
	protected final boolean delete(String whereClause, String[] whereArgs) {
		int n = this.database.delete(this.tableName, whereClause, whereArgs);
		if (n != 1) {
			Logger.MAIN.error("FAILED TO DELETE ROW: table=%s, where=%s", this.tableName, whereClause);
			return false;
		}
		return true;
	}

	/**
	 * Calling this twice does nothing the second time, because the cursor field is cleared after
	 * the first close.
	 */
	final void close() {
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
	}
}
