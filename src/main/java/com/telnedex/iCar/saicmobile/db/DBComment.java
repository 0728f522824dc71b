/*
 * Reads and writes rows of the comment table created by BaseSQLiteOpenHelper. Each method gets a
 * writable database from its own helper instance, runs one statement and closes the database in a
 * finally block. Because of that, the sHelper field never stays open between calls. insertComment
 * and updateComment return false when their statement throws.
 */
package com.telnedex.iCar.saicmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBComment {

	private  SQLiteDatabase sHelper = null;
	private BaseSQLiteOpenHelper sqLiteOpenHelper = null;

	public DBComment(Context context) {
		// Creates a new helper through the public constructor rather than getInstance, so each
		// DBComment has its own helper.
		sqLiteOpenHelper = new BaseSQLiteOpenHelper(context);

	}

	/**
	 * Returns true unless execSQL throws. Nothing prevents duplicates, so callers can use
	 * queryComment first to avoid inserting the same row twice.
	 */
	public boolean insertComment(String train_couseID, String train_couse_name,
			String flag,String account,String microId) {
		sHelper = sqLiteOpenHelper.getWritableDatabase();
		boolean bool = true;
		try {
			StringBuffer insert = new StringBuffer();
			insert.append("INSERT INTO comment");
			insert.append("(train_couseID,train_couse_name,flag,account,microId) values(?,?,?,?,?)");
			sHelper.execSQL(
					insert.toString(),
					new Object[] { train_couseID, train_couse_name, flag,account,microId});
		} catch (Exception e) {
			bool = false;
			e.printStackTrace();
		} finally {
			if (sHelper != null) {
				sHelper.close();
			}
		}
		return bool;
	}

	public boolean queryComment(String train_couseID, String train_couse_name,
			String flag,String account,String microId) {
		Cursor cursor = null;
		boolean bool = false;
		try {
			sHelper = sqLiteOpenHelper.getWritableDatabase();
			String sql = "select * from comment where train_couseID = ? and train_couse_name = ? and flag = ? and account = ? and microId= ?";
			// For a null argument, String.valueOf returns the text "null". The query then compares
			// the column with that four-letter string, so it never matches SQL NULL.
			String[] selectionArgs = { String.valueOf(train_couseID), String.valueOf(train_couse_name),
					String.valueOf(flag), String.valueOf(account), String.valueOf(microId) };
			cursor = sHelper.rawQuery(sql, selectionArgs);
			int count = cursor.getCount();
			// Any matching row, including duplicates, gives true. A query that throws leaves the
			// result false.
			if (count > 0 ) {
				bool = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sHelper != null) {
				sHelper.close();
			}
		}
		return bool;
	}
	
	public boolean updateComment(String train_couseID, String train_couse_name,
			String flag,String account,String microId) {
		boolean bool = true;
		sHelper = sqLiteOpenHelper.getWritableDatabase();
		try {
			ContentValues cValues = new ContentValues();
			cValues.put("flag", flag);
			// flag is the value being written, so it is left out of the match. Rows are found by
			// course ID, course name, account and microId.
			String whereClause = "train_couseID=? AND train_couse_name=? AND account=? AND microId=?";
			String[] whereArgs = { train_couseID, train_couse_name,account,microId };
			int rows = sHelper.update("comment", cValues, whereClause,
					whereArgs);
			// Zero updated rows means no row matched the four keys, and it is reported as false
			// just like an exception.
			if (rows <= 0) {
				bool = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bool = false;

		} finally {
			if (sHelper != null) {
				sHelper.close();
			}
		}
		return bool;
	}

}
