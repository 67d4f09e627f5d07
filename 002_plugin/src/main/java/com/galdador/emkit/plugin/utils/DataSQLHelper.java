/*
 * Static helpers run SQL reads, inserts, updates and deletes against one SQLite database through a
 * lazily created shared helper. Most methods get the helper through getInstance(context), open a
 * database, and run a query built by concatenating caller-supplied table and column names. Most of
 * them close the database before returning, while methods without a Context rely on instance
 * having been set by an earlier getInstance call. Methods that return a Cursor leave it open for
 * the caller. Several delete helpers keep a row limit by removing the first or oldest row once a
 * table's count reaches that limit, and the pending variants also remove the matching file through
 * the ActivityManager's file manager.
 */
package com.galdador.emkit.plugin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.holder.SqliteDataHolder;
import com.galdador.emkit.plugin.widget.MenuWidget;

import java.util.Vector;

/**
 * This class helps to deal with SQL operations on the application database.
 */
public class DataSQLHelper extends SQLiteOpenHelper {

	private static final String TAG = "DataSQLHelper";

	private static final String DATABASE_NAME = "emp2platform";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Table read only by getAllData; the other methods take the table name from their arguments.
	 */
	private static final String TABLE = "tbl_drinks";
	/**
	 * singleton instance
	 */
	public static DataSQLHelper instance;

	/**
	 * Replaced by ActivityManager.getInstance() on every getInstance call; used here for
	 * pending-file deletion, the download limit and mainCursor.
	 */
	private static ActivityManager activityManager;

	/**
	 * @param context
	 * @return returns the single instance of the database
	 */
	public static DataSQLHelper getInstance(Context context) {
		// The manager is refreshed on each call, but the helper is built only once, so any context
		// passed after the first call is ignored.
		activityManager = ActivityManager.getInstance();
		if (instance == null) {
			instance = new DataSQLHelper(context, activityManager);
		}
		return instance;
	}

	/**
	 * @param context
	 * @param activityManager
	 * @see ActivityManager
	 */
	private DataSQLHelper(Context context, ActivityManager activityManager) {
		// Opens the named database with the default cursor factory at version 1.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		DataSQLHelper.activityManager = activityManager;
	}

	/**
	 * @return all the data that is in the table. Returns a vector. The object
	 *         is SqlDataHolder
	 * @see SqliteDataHolder
	 */
	public static Vector<SqliteDataHolder> getAllData(Context context) {
		Vector<SqliteDataHolder> tempVector = new Vector<SqliteDataHolder>();

		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String query = "SELECT * FROM " + TABLE + " order by drink_name asc";
		Cursor cursor = db.rawQuery(query, null);
		while (cursor.moveToNext()) {

		}
		cursor.close();
		db.close();
		return tempVector;
	}

	public static void executeQuery(Context context, String str) {

		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		try {
			// Runs the caller's statement exactly as given, with no bound arguments; any exception
			// from it propagates to the caller.
			db.execSQL(str);
		} catch (Exception e) {
			throw e;
		}
		db.close();
	}

	public static void executePendingQuery(Context context, String str) {

		try {
			instance = getInstance(context);
			String index = "";

			Logger.d(TAG, "delete query :::" + str);
			// URL-encoded spaces are decoded so that the statement parses and the timestamp
			// extraction below sees plain text.
			if (str != null && str.contains("%20"))
				str = str.replaceAll("%20", " ");

			// the value between "='" and the last character is the pending file's timestamp
			index = str.substring(str.indexOf("='") + 2, str.length() - 1);

			Logger.d(TAG, "index :sss::" + index);
			// For a statement ending in timestamp='12345' the substring gives 12345, and the
			// pending file for that value is removed through the file manager before the row; a
			// value of 0 skips the file step.
			if (index != null && !index.equalsIgnoreCase("0")) {
				activityManager.getFileManager().deleteSinglePendingFile(index);
			}
			SQLiteDatabase db = instance.getReadableDatabase();
			try {
				db.execSQL(str);

			} catch (Exception e) {
				throw e;
			}
			db.close();
		} catch (Exception e) {
			// Every failure, including a null statement, is only logged here, so callers cannot
			// tell whether the delete happened.
			Logger.d(TAG, "exception::::" + e.getMessage());
			e.printStackTrace();
		}
	}

	public static void deleteLiveFavorites(String[] ID, String count) {
		// Requires instance to have been set by an earlier getInstance call; ID[0] names the
		// table, and count is parsed as the limit, throwing NumberFormatException if it is not
		// numeric.
		SQLiteDatabase db = instance.getReadableDatabase();

		String query = "SELECT * FROM " + ID[0];
		Cursor cursor = db.rawQuery(query, null);

		// Only an exact match with the limit triggers the delete, which removes the first row the
		// query returns, chosen without any ORDER BY.
		if (cursor.getCount() == Integer.parseInt(count)) {
			cursor.moveToFirst();
			db.delete(ID[0], "drink_id=?",
					new String[] { cursor.getString(cursor
							.getColumnIndex("drink_id")) });
		}

		cursor.close();
		db.close();

	}

	@SuppressWarnings("resource")
	public static void deleteLiveFavorites(Context context, String[] ID,
			String count) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String insidequery = "";
		String query = "SELECT * FROM " + ID[0] + " where status = 1 ";
		Cursor cursor = db.rawQuery(query, null);

		// When the status = 1 rows number exactly count, rows whose timestamp equals the oldest
		// status = 1 timestamp are deleted; the delete has no status filter, so any row sharing
		// that timestamp is removed too.
		if (cursor.getCount() == Integer.parseInt(count)) {

			insidequery = "SELECT * FROM " + ID[0]
					+ " where status = 1 ORDER BY timestamp ASC";
			Cursor insideCursor = db.rawQuery(insidequery, null);
			insideCursor.moveToFirst();
			db.delete(ID[0], "timestamp=?",
					new String[] { insideCursor.getString(insideCursor
							.getColumnIndex("timestamp")) });
			insideCursor.close();

		}

		cursor.close();
		db.close();
	}

	public static void deletePendingData(Context context, String tblName,
			String count) {

		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String insidequery = "";
		String query = "SELECT * FROM " + tblName + " where status = 0 ";
		Cursor cursor = db.rawQuery(query, null);
		// The limit comes from the app details held by the ActivityManager; with a limit of 5 and
		// five status = 0 rows, the oldest pending row and its file are removed, while four or six
		// rows leave the table untouched.
		if (cursor.getCount() == activityManager.getAppDetails()
				.getDownload_limit()) {

			insidequery = "SELECT * FROM " + tblName
					+ " where status = 0 ORDER BY timestamp ASC";
			Cursor insideCursor = db.rawQuery(insidequery, null);
			insideCursor.moveToFirst();
			// Tables without a timestamp column skip both the file deletion and the row deletion.
			if (insideCursor.getColumnIndex("timestamp") != -1) {
				// The file is removed before the row, using the same timestamp value for both.
				activityManager.getFileManager().deleteSinglePendingFile(
						insideCursor.getString(insideCursor
								.getColumnIndex("timestamp")));
				db.delete(tblName, "timestamp=?",
						new String[] { insideCursor.getString(insideCursor
								.getColumnIndex("timestamp")) });
			}
			insideCursor.close();

		}
		cursor.close();
		db.close();
	}

	/**
	 * @param tableName
	 *            name of the table
	 * @return the number of rows in the table.
	 */
	public static int getCount(Context context, String tableName) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String query = "SELECT * FROM " + tableName;
		Cursor cursor = db.rawQuery(query, null);

		// The count comes from materialising every row through a cursor; counttTableData uses
		// count(*) instead.
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;

	}

	public static String getNotesFavorite(String[] values, String where) {
		SQLiteDatabase db = instance.getReadableDatabase();
		// The value passes through Utility.changeQuoteValue before being placed inside single
		// quotes in the query text; values[0] is the table and values[1] the column, and instance
		// must already exist.
		String mailId = Utility.changeQuoteValue(where);
		String query = "SELECT * FROM " + values[0] + " where " + values[1]
				+ "='" + mailId + "'";
		Cursor cursor = db.rawQuery(query, null);
		String retval = "-1";
		// With several matches the last row's note wins; with none the method returns "-1".
		while (cursor.moveToNext()) {
			retval = cursor.getString(cursor.getColumnIndex("note"));
		}
		cursor.deactivate();
		cursor.close();
		db.close();
		return retval;
	}

	public static String getDeletedFileDetails(Context context,
			String tableName, String urlColumn, String timeStamp) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		// urlColumn is matched against the timeStamp argument bound as a parameter; the gcdurl of
		// the first match is reduced by Utility.getSimpleFileName, and null is returned when
		// nothing matches.
		String query = "SELECT * FROM " + tableName + " where " + urlColumn
				+ "=?";
		Cursor cursor = db.rawQuery(query, new String[] { timeStamp });
		String urlvalue = null;
		if (cursor.moveToFirst()) {
			urlvalue = cursor.getString(cursor.getColumnIndex("gcdurl"));
			urlvalue = Utility.getSimpleFileName(urlvalue);
		}

		cursor.close();
		db.close();

		return urlvalue;
	}

	@SuppressWarnings("resource")
	public static void InsertTimeStampToUrl(Context context, String tablename,
			String timestamp) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();

		String query = "SELECT * FROM " + tablename;
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() != 0) {
			// Rows are walked oldest timestamp first, and only those whose action_id equals "41",
			// ignoring case, are considered.
			String insidequery = "SELECT * FROM " + tablename
					+ " ORDER BY timestamp ASC";
			Cursor insideCursor = db.rawQuery(insidequery, null);
			insideCursor.moveToFirst();
			String Url;
			String timestam;
			for (int i = 0; i < insideCursor.getCount(); i++) {
				if (insideCursor.getString(
						insideCursor.getColumnIndex("action_id"))
						.equalsIgnoreCase("41")) {
					// A null silenturl passes this test but is then filtered out by the null check
					// below, as is the literal text null.
					if (insideCursor.isNull(insideCursor.getColumnIndex("silenturl"))
							|| insideCursor.getString(
							insideCursor.getColumnIndex("silenturl")).indexOf(
							"timestamp") == -1) {
						Url = insideCursor.getString(insideCursor
								.getColumnIndex("silenturl"));
						timestam = insideCursor.getString(insideCursor
								.getColumnIndex("timestamp"));

						if (Url != null && !Url.equalsIgnoreCase("null")
								&& Url.indexOf("timestamp") == -1) {
							// replace the last character of the url with the timestamp parameter
							StringBuffer url = new StringBuffer();
							url.append(Url);
							// For silenturl a=1~ and timestamp 99 the result is
							// a=1&timestamp=99&~; a URL that already contains timestamp is left
							// alone, so repeated calls do not append twice.
							url.deleteCharAt(url.length() - 1);
							url.append("&timestamp=" + timestam + "&~");
							Url = url.toString();
							ContentValues cv = new ContentValues();
							cv.put("silenturl", Url);
							// Every row with this timestamp receives the new URL, not just the
							// current one.
							db.update(tablename, cv, "timestamp=?",
									new String[] { timestam });
						}

					}

				}

				// Advancing at the end of each pass keeps the index loop in step with the cursor,
				// which started on the first row.
				insideCursor.moveToNext();
			}
			insideCursor.close();

		}
		cursor.close();
		db.close();
	}

	public static int counttTableData(Context context, String[] ID) {
		instance = getInstance(context);
		int cnt = 0;
		// count(*) returns a single row, so cnt ends as that total; ID[0] is the table name.
		String query = "SELECT count( * ) as total_record FROM " + ID[0];
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		while (cursor.moveToNext()) {
			cnt = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return cnt;
	}

	public static Cursor getQueryData1(Context context, String tableName,
			String[] colQuery, String orderCol) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String col = "";
		String query;

		// getProperLength sizes the array to the entries that survive the filter, so the copy loop
		// fills it exactly; for {"a", null, "null", "b"} the column list becomes a, b.
		String[] tmpCol = new String[getProperLength(colQuery)];

		for (int i = 0, j = 0; i < colQuery.length; i++) {
			if (colQuery[i] != null && !colQuery[i].equals("null")) {
				tmpCol[j++] = colQuery[i];
			}
		}

		for (int i = 0; i < tmpCol.length; i++) {
			if (i == 0) {
				col = tmpCol[i];
			} else {
				col = col + ", " + tmpCol[i];
			}
		}

		if (orderCol != null && orderCol.trim().length() > 0) {
			query = "SELECT " + col + " FROM " + tableName + " order by "
					+ orderCol + " asc";
		} else {
			query = "SELECT " + col + " FROM " + tableName;
		}

		// The cursor and its database stay open, and the caller must close the cursor.
		return db.rawQuery(query, null);

	}

	/**
	 * @param colQuery
	 * @return the number of entries that are neither null nor "null"
	 */
	private static int getProperLength(String[] colQuery) {
		int tmp = 0;
		for (int i = 0; i < colQuery.length; i++) {
			// Must match the filter in the copy loops of the query builders, or tmpCol would be
			// sized wrong.
			if (colQuery[i] != null && !colQuery[i].equals("null")) {
				tmp++;
			}

		}
		return tmp;
	}

	public static void updateQuery(Context context, String tableName,
			String columnName, String where, String str) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// where is the new value written into columnName, and str is the raw WHERE clause; a null
		// str updates every row.
		cv.put(columnName, where);
		db.update(tableName, cv, str, null);
		db.close();
	}

	public static void updateNotes(Context context, String tableName,
			String columnName, String where, String str) {

		instance = getInstance(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Same statements as updateQuery: where is the stored value and str is the raw WHERE
		// clause.
		cv.put(columnName, where);
		db.update(tableName, cv, str, null);
		db.close();
	}

	public static boolean deleteDownloadedEntries(String tableName,
			String columnName, String value) {

		boolean result = false;
		// Requires instance to exist; returns true when at least one row whose columnName equals
		// value was deleted.
		SQLiteDatabase db = instance.getReadableDatabase();

		int count = db.delete(tableName, columnName + "=?",
				new String[] { value });

		if (count != 0) {
			result = true;
		}

		db.close();

		return result;
	}

	public static Cursor getQueryPending(Context context, QueryHolder qh) {

		String tableName = qh.getDbName();
		String[] colQuery = qh.getQuery();
		String  condition = qh.getCondition();
		String orderCol = qh.getOrderby();
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String col = "";
		String query;

		String[] tmpCol = new String[getProperLength(colQuery)];

		for (int i = 0, j = 0; i < colQuery.length; i++) {
			if (colQuery[i] != null && !colQuery[i].equals("null")) {
				tmpCol[j++] = colQuery[i];
			}
		}

		for (int i = 0; i < tmpCol.length; i++) {
			if (i == 0) {
				col = tmpCol[i];
			} else {
				col = col + ", " + tmpCol[i];
			}
		}

		// The QueryHolder's condition is appended as raw SQL, and its ORDER BY takes SQLite's
		// default ascending order.
		query = "SELECT " + col + " FROM " + tableName;
		if (condition != null && condition.trim().length() > 0) {
			query = query + " where " + condition;
		}
		if (orderCol != null && orderCol.trim().length() > 0) {
			query = query + " ORDER BY " + orderCol;
		}

		return db.rawQuery(query, null);

	}

	/**
	 * @param tableName
	 * @param colQuery
	 *            the column names to select
	 * @param orderCol
	 *            name of column to order the result set. used when ascending
	 *            order is needed
	 * @return Vector of SqliteDataHolder
	 */
	public static Vector<SqliteDataHolder> getQueryData(Context context,
			String tableName, String[] colQuery, String orderCol) {
		Vector<SqliteDataHolder> temp = new Vector<SqliteDataHolder>();
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String col = "";
		String query;

		String[] tmpCol = new String[getProperLength(colQuery)];

		for (int i = 0, j = 0; i < colQuery.length; i++) {
			if (colQuery[i] != null && !colQuery[i].equals("null")) {
				tmpCol[j++] = colQuery[i];
			}
		}

		for (int i = 0; i < tmpCol.length; i++) {
			if (i == 0) {
				col = tmpCol[i];
			} else {
				col = col + ", " + tmpCol[i];
			}
		}

		if (orderCol != null && orderCol.trim().length() > 0) {
			query = "SELECT " + col + " FROM " + tableName + " order by "
					+ orderCol + " asc";
		} else {
			query = "SELECT " + col + " FROM " + tableName;
		}

		Cursor cursor = db.rawQuery(query, null);
		// The cursor is also stored in activityManager.mainCursor and is closed before the method
		// returns.
		activityManager.mainCursor = cursor;
		while (cursor.moveToNext()) {
			SqliteDataHolder sd = null;
			// Each row maps to the SqliteDataHolder constructor that takes as many strings as
			// there are selected columns; with zero or more than nine columns, sd stays null and a
			// null element is added.
			if (tmpCol.length == 9) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6),
						cursor.getString(7), cursor.getString(8));
			} else if (tmpCol.length == 8) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6),
						cursor.getString(7));
			} else if (tmpCol.length == 7) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6));
			} else if (tmpCol.length == 6) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5));
			} else if (tmpCol.length == 5) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4));
			} else if (tmpCol.length == 4) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3));
			} else if (tmpCol.length == 3) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1), cursor.getString(2));
			} else if (tmpCol.length == 2) {
				sd = new SqliteDataHolder(cursor.getString(0),
						cursor.getString(1));
			} else if (tmpCol.length == 1) {
				sd = new SqliteDataHolder(cursor.getString(0));
			}

			temp.addElement(sd);
		}
		cursor.close();
		db.close();
		return temp;
	}

	public static Cursor getQueryPending(Context context, String tableName,
			String[] colQuery, String orderCol, int condition) {

		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String col = "";
		String query = "";

		String[] tmpCol = new String[getProperLength(colQuery)];

		for (int i = 0, j = 0; i < colQuery.length; i++) {
			if (colQuery[i] != null && !colQuery[i].equals("null")) {
				tmpCol[j++] = colQuery[i];
			}
		}

		for (int i = 0; i < tmpCol.length; i++) {
			if (i == 0) {
				col = tmpCol[i];
			} else {
				col = col + ", " + tmpCol[i];
			}
		}

		// A non-empty orderCol selects rows where download_stat = "1" and is not used for sorting;
		// otherwise condition 1 or 0 picks the status filter, and any other condition leaves the
		// query empty.
		if (orderCol != null && orderCol.trim().length() > 0) {

			query = "SELECT " + col + " FROM " + tableName
					+ " where download_stat=\"1\" ";
		} else if (condition == 1) { 
			query = "SELECT " + col + " FROM " + tableName
					+ " where status = 1 "; 
		} else if (condition == 0) {
			query = "SELECT " + col + " FROM " + tableName
					+ " where status = 0 "; 
		}

		return db.rawQuery(query, null);
	}

	/**
	 * @param tableName
	 * @param colQuery
	 *            the column names to select
	 * @param orderCol
	 *            name of column to order by
	 * @param StartChr
	 *            starting character
	 * @param EndChr
	 *            ending character
	 * @return Cursor with starting and ending character total no of rows
	 */

	public static Cursor getQueryDataBetween(Context context, String tableName,
			String[] colQuery, String orderCol, String StartChr, String EndChr) {
		@SuppressWarnings("unused")
		Vector<SqliteDataHolder> temp = new Vector<SqliteDataHolder>();
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		String col = "";
		String query;

		String[] tmpCol = new String[getProperLength(colQuery)];

		for (int i = 0, j = 0; i < colQuery.length; i++) {
			if (colQuery[i] != null && !colQuery[i].equals("null")) {
				tmpCol[j++] = colQuery[i];
			}
		}

		for (int i = 0; i < tmpCol.length; i++) {
			if (i == 0) {
				col = tmpCol[i];
			} else {
				col = col + ", " + tmpCol[i];
			}
		}

		String[] args = null;
		if (orderCol != null && orderCol.trim().length() > 0) {
			// Keeps rows whose lowercased first character lies between the lowercased bounds,
			// inclusive; with a and f, names starting A through F match, sorted by their lowercase
			// value. The bounds are bound as parameters, while orderCol is inserted as text.
			query = "SELECT " + col + " FROM " + tableName + " where lower(substr("
					+ orderCol + ", 1, 1)) between lower(?) and lower(?) order by  lower("
					+ orderCol + ") asc";
			args = new String[] { StartChr, EndChr };
		} else {
			// Without orderCol the bounds are ignored and every row is returned.
			query = "SELECT " + col + " FROM " + tableName;
		}

		return db.rawQuery(query, args);

	}

	/**
	 * @param values
	 *            table name and column name
	 * @return the column values, each followed by "|"
	 */
	public static String getFavDataToSend(Context context, String[] values) {
		String str = "";
		String query = "SELECT " + values[1] + " FROM " + values[0];
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// Each value is followed by |, so rows x and y give x|y|, an empty table gives an empty
		// string, and a null value contributes null|.
		while (cursor.moveToNext()) {
			if (str.length() > 0)
				str = str + cursor.getString(0) + "|";
			else
				str = cursor.getString(0) + "|";
		}
		cursor.close();
		db.close();
		return str;
	}

	public static String getFavorite(String[] values, String where) {

		// Requires instance to exist; returns the id of the last matching row, or an empty string
		// when none match.
		SQLiteDatabase db = instance.getReadableDatabase();
		String query = "SELECT * FROM " + values[0] + " where " + values[1]
				+ "=?";
		Cursor cursor = db.rawQuery(query, new String[] { where });
		String retval = "";
		while (cursor.moveToNext()) {
			retval = cursor.getString(cursor.getColumnIndex("id"));

		}
		cursor.close();
		db.close();

		return retval;
	}

	public static void insertFavorites(String[] tableDetails, String where) {

		// tableDetails[0] is the table, [1] the column to fill and the optional [2] a row limit;
		// instance must already exist.
		SQLiteDatabase db = instance.getReadableDatabase();
		String query = "SELECT * FROM " + tableDetails[0];
		Cursor cursor = db.rawQuery(query, null);

		if (tableDetails.length > 2) {
			// if the table has reached its limit, remove the first row
			if (tableDetails[2] != null
					&& cursor.getCount() == Integer.parseInt(tableDetails[2])) {
				// The first row returned by the unordered SELECT is removed by id, making room
				// before the insert.
				cursor.moveToFirst();
				db.delete(tableDetails[0], "id=?",
						new String[] { cursor.getString(cursor
								.getColumnIndex("id")) });
			}
		}

		cursor.close();

		ContentValues values = new ContentValues();
		values.put(tableDetails[1], where);
		// The insert runs after the limit check, so a table at a limit of 10 stays at 10 rows.
		db.insert(tableDetails[0], null, values);
		db.close();

	}

	public static void deleteFavorite(String[] tableDetails, String where) {
		SQLiteDatabase db = instance.getReadableDatabase();
		// Deletes by id, using where as the id value; instance must already exist.
		db.delete(tableDetails[0], "id=?", new String[] { where });
		db.close();
	}

	public static Cursor fetchAllData(String TID, String Column) {

		// The database is stored in MenuWidget.db and left open so the returned cursor stays
		// usable; TID names the table and Column the sort column.
		MenuWidget.db = instance.getReadableDatabase();

		return MenuWidget.db.rawQuery("SELECT * FROM " + TID + " ORDER BY "
				+ Column + " ASC", null);
	}

	public static void deleteRow(String[] tableDetails, String where) {
		SQLiteDatabase db = instance.getReadableDatabase();
		// Rows are matched on item_name, not on id.
		db.delete(tableDetails[0], "item_name=?", new String[] { where });
		db.close();

	}

	public static void insertQuery(Context context, String tableName,
			String values, ContentValues cv) {
		instance = getInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		// The inserted row comes entirely from cv.
		db.insert(tableName, null, cv);
		db.close();
	}

	public static void insertNotes(String[] details, String[] value) {
		SQLiteDatabase db = instance.getReadableDatabase();
		ContentValues values = new ContentValues();
		String[] tempFieldTokens = new String[] { details[1] };
		// details[1] lists field names separated by ~; for title~note with values {T, N}, title
		// gets T and note gets N, so value needs at least as many entries as there are names.
		if (details[1].indexOf("~") != -1) {

			tempFieldTokens = Utility.tokenize(details[1], "~");
		}
		for (int i = 0; i < tempFieldTokens.length; i++) {
			values.put(tempFieldTokens[i], value[i]);

		}

		db.insert(details[0], null, values);

		db.close();

	}

	/**
	 * Both lifecycle callbacks are empty, so this helper neither creates tables nor migrates them
	 * when DATABASE_VERSION changes.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
