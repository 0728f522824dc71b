/*
 * Reads and writes the videos table that records cached videos, always scoped to one loginId. Each
 * method builds its SQL, opens the database through the shared BaseSQLiteOpenHelper, runs the
 * statement and closes the helper before returning, so every call reopens the database. The three
 * query methods that return models copy each row into a CacheModel in the same way, so a new
 * column has to be added to each of them. Callers get the helper set up by calling
 * getInstance(Context) before any other method.
 */
package com.telnedex.iCar.saicmobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnedex.iCar.saicmobile.json.model.Icar.CacheModel;

import java.util.ArrayList;
import java.util.List;

public class DbCache {
	
	/**
	 * Static and shared by every caller, and replaced on each getInstance call with the helper for
	 * the Context passed in. Every method below uses whichever helper was set last.
	 */
	private static BaseSQLiteOpenHelper db = null;
	
	/**
	 * Created once on the first getInstance call. Later calls return the same object.
	 */
	private static DbCache instance = null;
	
	/**
	 * Synchronized, so two threads calling it together create only one instance. The helper is
	 * refreshed even when the instance already exists.
	 */
	public static synchronized DbCache getInstance(Context context) {
		if (instance == null) {
			instance = new DbCache();
		}
		db = BaseSQLiteOpenHelper.getInstance(context);
		return instance;
	}
	
	/**
	 * Returns every cached video row for the login in cursor order. If no row matches, the list is
	 * empty.
	 */
	public List<CacheModel> queryVideo(String loginId) {
		// 设置查询列
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT _id, ");
		sql.append("       title, ");
		sql.append("		 name, ");
		sql.append("		 length, ");
		sql.append("		 iURL, ");
		sql.append("		 vURL, ");
		sql.append("		 viURL, ");
		sql.append("		 state, ");
		sql.append("		 vDate, ");
		sql.append("		 loginId, ");
		sql.append("		 courseId ");
		sql.append("  FROM videos ");
		sql.append(" WHERE loginId = ? ");
		// 定义容器，来媒体信息
		List<CacheModel> lstData = new ArrayList<CacheModel>();

		// 获取Database，并查询数据
		SQLiteDatabase sd = db.getReadableDatabase();
		// 执行sql语句，并生成Cursor对象
		Cursor cursor = sd.rawQuery(sql.toString(), new String[] { loginId });
		try {
		// Column positions are looked up once before the loop and reused for every row. The vDate
		// position is looked up but never copied into the model.
		int _idIndex = cursor.getColumnIndex("_id");
		int titleIndex = cursor.getColumnIndex("title");
		int nameIndex = cursor.getColumnIndex("name");
		int lengthIndex = cursor.getColumnIndex("length");
		int iURLIndex = cursor.getColumnIndex("iURL");
		int vURLIndex = cursor.getColumnIndex("vURL");
		int viURLIndex = cursor.getColumnIndex("viURL");
		int stateIndex = cursor.getColumnIndex("state");
		int vDateIndex = cursor.getColumnIndex("vDate");
		int loginIdIndex = cursor.getColumnIndex("loginId");
		int courseIdIndex = cursor.getColumnIndex("courseId");
		while (cursor.moveToNext()) {
			CacheModel model = new CacheModel();
			model.set_id(cursor.getInt(_idIndex));
			model.setTitle(cursor.getString(titleIndex));
			model.setName(cursor.getString(nameIndex));
			model.setLength(cursor.getLong(lengthIndex));
			model.setiUrl(cursor.getString(iURLIndex));
			model.setvUrl(cursor.getString(vURLIndex));
			model.setViUrl(cursor.getString(viURLIndex));
			model.setState(cursor.getString(stateIndex));
			model.setLoginId(cursor.getString(loginIdIndex));
			// courseId is read as text and parsed. A NULL or non-numeric value makes Long.valueOf
			// throw NumberFormatException, and the finally block still closes the cursor and the
			// helper.
			model.setCourseId(Long.valueOf(cursor.getString(courseIdIndex)));
			lstData.add(model);
		}
		} finally {
			// The cursor is closed before the helper, and both close even when mapping a row
			// throws.
			cursor.close();
			db.close();
		}
		return lstData;
	}
	
	/**
	 * Same mapping as queryVideo(loginId), restricted to rows whose state equals the given text
	 * exactly.
	 */
	public List<CacheModel> queryVideo(String state, String loginId) {
		// 设置查询列
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT _id, ");
		sql.append("       title, ");
		sql.append("		 name, ");
		sql.append("		 length, ");
		sql.append("		 iURL, ");
		sql.append("		 vURL, ");
		sql.append("		 viURL, ");
		sql.append("		 state, ");
		sql.append("		 vDate, ");
		sql.append("		 loginId, ");
		sql.append("		 courseId ");
		sql.append("  FROM videos ");
		sql.append(" WHERE state = ? ");
		sql.append("   AND  loginId = ? ");
		// 定义容器，来媒体信息
		List<CacheModel> lstData = new ArrayList<CacheModel>();

		// 获取Database，并查询数据
		SQLiteDatabase sd = db.getReadableDatabase();
		// 执行sql语句，并生成Cursor对象
		Cursor cursor = sd.rawQuery(sql.toString(), new String[] { state, loginId });
		try {
		int _idIndex = cursor.getColumnIndex("_id");
		int titleIndex = cursor.getColumnIndex("title");
		int nameIndex = cursor.getColumnIndex("name");
		int lengthIndex = cursor.getColumnIndex("length");
		int iURLIndex = cursor.getColumnIndex("iURL");
		int vURLIndex = cursor.getColumnIndex("vURL");
		int viURLIndex = cursor.getColumnIndex("viURL");
		int stateIndex = cursor.getColumnIndex("state");
		int vDateIndex = cursor.getColumnIndex("vDate");
		int loginIdIndex = cursor.getColumnIndex("loginId");
		int courseIdIndex = cursor.getColumnIndex("courseId");
		while (cursor.moveToNext()) {
			CacheModel model = new CacheModel();
			model.set_id(cursor.getInt(_idIndex));
			model.setTitle(cursor.getString(titleIndex));
			model.setName(cursor.getString(nameIndex));
			model.setLength(cursor.getLong(lengthIndex));
			model.setiUrl(cursor.getString(iURLIndex));
			model.setvUrl(cursor.getString(vURLIndex));
			model.setViUrl(cursor.getString(viURLIndex));
			model.setState(cursor.getString(stateIndex));
			model.setLoginId(cursor.getString(loginIdIndex));
			model.setCourseId(Long.valueOf(cursor.getString(courseIdIndex)));
			lstData.add(model);
		}
		} finally {
			cursor.close();
			db.close();
		}
		return lstData;
	}
	
	/**
	 * Returns the login's rows whose state differs from the given value. Under SQL comparison
	 * rules, a row whose state is NULL also fails state <> ?, so such rows are left out of this
	 * list as well as out of queryVideo(state, loginId).
	 */
	public List<CacheModel> queryNoVideo(String state, String loginId) {
		// 设置查询列
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT _id, ");
		sql.append("       title, ");
		sql.append("		 name, ");
		sql.append("		 length, ");
		sql.append("		 iURL, ");
		sql.append("		 vURL, ");
		sql.append("		 viURL, ");
		sql.append("		 state, ");
		sql.append("		 vDate, ");
		sql.append("		 loginId, ");
		sql.append("		 courseId ");
		sql.append("  FROM videos ");
		sql.append(" WHERE state <> ? ");
		sql.append("   AND  loginId = ? ");
		// 定义容器，来媒体信息
		List<CacheModel> lstData = new ArrayList<CacheModel>();

		// 获取Database，并查询数据
		SQLiteDatabase sd = db.getReadableDatabase();
		// 执行sql语句，并生成Cursor对象
		Cursor cursor = sd.rawQuery(sql.toString(), new String[] { state, loginId });
		try {
		int _idIndex = cursor.getColumnIndex("_id");
		int titleIndex = cursor.getColumnIndex("title");
		int nameIndex = cursor.getColumnIndex("name");
		int lengthIndex = cursor.getColumnIndex("length");
		int iURLIndex = cursor.getColumnIndex("iURL");
		int vURLIndex = cursor.getColumnIndex("vURL");
		int viURLIndex = cursor.getColumnIndex("viURL");
		int stateIndex = cursor.getColumnIndex("state");
		int vDateIndex = cursor.getColumnIndex("vDate");
		int loginIdIndex = cursor.getColumnIndex("loginId");
		int courseIdIndex = cursor.getColumnIndex("courseId");
		while (cursor.moveToNext()) {
			CacheModel model = new CacheModel();
			model.set_id(cursor.getInt(_idIndex));
			model.setTitle(cursor.getString(titleIndex));
			model.setName(cursor.getString(nameIndex));
			model.setLength(cursor.getLong(lengthIndex));
			model.setiUrl(cursor.getString(iURLIndex));
			model.setvUrl(cursor.getString(vURLIndex));
			model.setViUrl(cursor.getString(viURLIndex));
			model.setState(cursor.getString(stateIndex));
			model.setLoginId(cursor.getString(loginIdIndex));
			model.setCourseId(Long.valueOf(cursor.getString(courseIdIndex)));
			lstData.add(model);
		}
		} finally {
			cursor.close();
			db.close();
		}
		return lstData;
	}
	
	/**
	 * Deletes the row with this _id only if it also belongs to loginId. No match deletes nothing
	 * and raises no error.
	 */
	public void deleteVideo(int _id, String loginId) {
		// 拼写删除SQL语句
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM videos WHERE _id = ?  AND loginId = ? ");
		// 获取Database
		SQLiteDatabase sd = db.getWritableDatabase();
		// 执行删除sql语句
		sd.execSQL(sql.toString(), new Object[] { _id, loginId });
		db.close();
	}
	
	// 在一个事务中删除数据库中_id属于给定列表的行
	public void deleteVideo(Integer[] _ids, String loginId) {
		// 拼写删除SQL语句
		StringBuffer sql = new StringBuffer();
		// One statement is reused for every id. Running all the deletes in one transaction commits
		// them together or not at all.
		sql.append("DELETE FROM videos WHERE _id = ?  AND loginId = ? ");
		// 获取Database
		SQLiteDatabase sd = null;
		try {
			sd = db.getWritableDatabase();
			// 开始事务
			sd.beginTransaction();
			// Each Integer is unboxed to int. A null element throws NullPointerException, the
			// catch below takes it, setTransactionSuccessful is skipped, and endTransaction rolls
			// back the deletes already run.
			for (int _id : _ids) {
				// 执行删除sql语句
				sd.execSQL(sql.toString(), new Object[] { _id, loginId });
			}
			// 设置事务结束标识
			sd.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is not rethrown, so the caller cannot tell a rolled-back batch from a
			// committed one.
			e.fillInStackTrace();
		} finally {
			// 结束事务
			sd.endTransaction();
			// The database handle is closed first, then the helper.
			sd.close();
			db.close();
		}
	}
	
	/**
	 * Sets one column of one row, found by _id and loginId. Only value, _id and loginId are bound;
	 * key is pasted into the SQL text, so it has to be a column name of videos. For example,
	 * updateVideo("state", "1", 5, "u") runs UPDATE videos SET state = ? WHERE _id = ? AND loginId
	 * = ? with ("1", 5, "u").
	 */
	public void updateVideo(String key, String value, int _id, String loginId) {
		// 拼写更新SQL语句
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE videos SET ");
		sql.append(key);
		sql.append(" = ? ");
		sql.append("WHERE _id = ?  AND loginId = ? ");
		// 获取Database，并更新数据
		SQLiteDatabase sd = db.getWritableDatabase();
		// 执行更新sql语句
		sd.execSQL(sql.toString(), new Object[] { value, _id, loginId });
		db.close();
	}
	
	/**
	 * Inserts a row without state or vDate, so those columns take the table's defaults. _id is not
	 * supplied here. courseId is stored as passed and is later parsed back with Long.valueOf, so
	 * it has to hold digits for the queries above to read the row.
	 */
	public void insertOfflineVide(String title, String name, long length,
			String iURL, String vURL, String viURL, String loginId, String courseId) {
		// 拼写插入SQL语句
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO videos(title, name, length, " +
				"iURL, vURL, viURL, loginId, courseId) values( ?, ?, ?, ?, ?, ?, ?,?) ");
		// 获取Database，并更新数据
		SQLiteDatabase sd = db.getWritableDatabase();
		// 执行插入sql语句
		sd.execSQL(sql.toString(), new Object[] { title, name, length, iURL, vURL,viURL, loginId, courseId });
		db.close();
	}
	
	/**
	 * Looks up a row by any one column plus loginId. As in updateVideo, key goes into the SQL as
	 * text and only value and loginId are bound.
	 */
	public CacheModel queryVideo(String key, String value, String loginId) {
		// 设置查询列
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT _id, ");
		sql.append("       title, ");
		sql.append("		 name, ");
		sql.append("		 length, ");
		sql.append("		 iURL, ");
		sql.append("		 vURL, ");
		sql.append("		 viURL, ");
		sql.append("		 state, ");
		sql.append("		 vDate, ");
		sql.append("		 loginId, ");
		sql.append("		 courseId ");
		sql.append("  FROM videos ");
		sql.append(" WHERE ");
		sql.append(key);
		sql.append(" = ? AND loginId = ? ");
		// 定义容器，来媒体信息
		CacheModel model = null;

		// 获取Database，并查询数据
		SQLiteDatabase sd = db.getReadableDatabase();
		// 执行sql语句，并生成Cursor对象
		Cursor cursor = sd.rawQuery(sql.toString(), new String[] { value, loginId });
		try {
		int _idIndex = cursor.getColumnIndex("_id");
		int titleIndex = cursor.getColumnIndex("title");
		int nameIndex = cursor.getColumnIndex("name");
		int lengthIndex = cursor.getColumnIndex("length");
		int iURLIndex = cursor.getColumnIndex("iURL");
		int vURLIndex = cursor.getColumnIndex("vURL");
		int viURLIndex = cursor.getColumnIndex("viURL");
		int stateIndex = cursor.getColumnIndex("state");
		int vDateIndex = cursor.getColumnIndex("vDate");
		int loginIdIndex = cursor.getColumnIndex("loginId");
		int courseIdIndex = cursor.getColumnIndex("courseId");
		// Only the first row the cursor yields is mapped, even when several match. If no row
		// matches, model stays null and null is returned.
		if (cursor.moveToNext()) {
			model = new CacheModel();
			model.set_id(cursor.getInt(_idIndex));
			model.setTitle(cursor.getString(titleIndex));
			model.setName(cursor.getString(nameIndex));
			model.setLength(cursor.getLong(lengthIndex));
			model.setiUrl(cursor.getString(iURLIndex));
			model.setvUrl(cursor.getString(vURLIndex));
			model.setViUrl(cursor.getString(viURLIndex));
			model.setState(cursor.getString(stateIndex));
			model.setLoginId(cursor.getString(loginIdIndex));
			model.setCourseId(Long.valueOf(cursor.getString(courseIdIndex)));
		}
		} finally {
			cursor.close();
			db.close();
		}
		return model;
	}
}
