/*
 * Keeps one playback-progress row per login and video name in the playbackprogress table, and
 * reads it back as Progress models. Callers look a row up with queryProgress(loginId, name), then
 * call updateProgress when it exists or insertProgress when it does not, since the update changes
 * nothing for a missing row. The batch deleteProgress also removes rows with the same loginId and
 * name from the videos table that DbCache uses, inside the same transaction. Like DbCache, each
 * method closes the shared helper when it finishes.
 */
package com.telnedex.iCar.saicmobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnedex.iCar.saicmobile.json.model.Icar.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * getInstance must run before any other method, because it is what sets the helper.
 */
public class DbProgress {

	private static DbProgress instance = null;

	/**
	 * Static and replaced on every getInstance call.
	 */
	private static BaseSQLiteOpenHelper db = null;

	public static synchronized DbProgress getInstance(Context context) {
		if (instance == null) {
			instance = new DbProgress();
		}
		db = BaseSQLiteOpenHelper.getInstance(context);
		return instance;
	}

	/**
	 * Returns all progress rows for the login, or an empty list. Here column positions are looked
	 * up again for every row instead of once before the loop.
	 */
	public List<Progress> queryProgress(String loginId) {
		// 设置查询列
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT _id, ");
		sql.append("       msec, ");
		sql.append("       length, ");
		sql.append("       name, ");
		sql.append("       title, ");
		sql.append("       iURL, ");
		sql.append("       vURL, ");
		sql.append("       loginId, ");
		sql.append("       courseId ");
		sql.append("  FROM playbackprogress ");
		sql.append(" WHERE ");
		sql.append("       loginId = ? ");

		// 获取Database，并查询数据
		SQLiteDatabase sd = db.getReadableDatabase();
		// 执行sql语句，并生成Cursor对象
		Cursor cursor = sd.rawQuery(sql.toString(), new String[] { loginId });
		List<Progress> pLst = new ArrayList<Progress>();
		try {
		while (cursor.moveToNext()) {
			Progress model = new Progress();
			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			model.setMses(cursor.getLong(cursor.getColumnIndex("msec")));
			model.setLength(cursor.getLong(cursor.getColumnIndex("length")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			model.setiUrl(cursor.getString(cursor.getColumnIndex("iURL")));
			model.setvUrl(cursor.getString(cursor.getColumnIndex("vURL")));
			model.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
			// A NULL or non-numeric courseId makes Long.valueOf throw. The finally block still
			// closes the cursor and the helper.
			model.setCourseId(Long.valueOf(cursor.getString(cursor
					.getColumnIndex("courseId"))));
			pLst.add(model);
		}
		} finally {
		cursor.close();
		db.close();
		}
		return pLst;
	}

	/**
	 * Returns the first row for this login and name, or null when there is none.
	 */
	public Progress queryProgress(String loginId, String name) {
		// 设置查询列
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT _id, ");
		sql.append("       msec, ");
		sql.append("       length, ");
		sql.append("       name, ");
		sql.append("       title, ");
		sql.append("       iURL, ");
		sql.append("       vURL, ");
		sql.append("       loginId, ");
		sql.append("       courseId ");
		sql.append("  FROM playbackprogress ");
		sql.append(" WHERE ");
		sql.append("       loginId = ? ");
		sql.append("   AND name = ? ");

		// 获取Database，并查询数据
		SQLiteDatabase sd = db.getReadableDatabase();
		// 执行sql语句，并生成Cursor对象
		Cursor cursor = sd.rawQuery(sql.toString(), new String[] { loginId,
				name });
		Progress model = null;
		try {
		if (cursor.moveToNext()) {
			model = new Progress();
			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			model.setMses(cursor.getLong(cursor.getColumnIndex("msec")));
			model.setLength(cursor.getLong(cursor.getColumnIndex("length")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			model.setiUrl(cursor.getString(cursor.getColumnIndex("iURL")));
			model.setvUrl(cursor.getString(cursor.getColumnIndex("vURL")));
			model.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
			model.setCourseId(Long.valueOf(cursor.getString(cursor.getColumnIndex("courseId"))));
		}
		} finally {
		cursor.close();
		db.close();
		}
		return model;
	}

	/**
	 * Overwrites msec and length on every row matching loginId and name. If there is no such row,
	 * nothing is written and no error is raised.
	 */
	public void updateProgress(String loginId, String name, long msec,
			long length) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE playbackprogress set msec = ? ,length = ? " +
				"WHERE loginId = ? AND name = ? ");
		db.getWritableDatabase().execSQL(sql.toString(),
				new Object[] { msec, length, loginId, name });
		db.close();
	}

	// insert数据
	public void insertProgress(long msec, long length, String name,
			String title, String iURL, String vURL, String loginId, String courseId) {

		// 拼写插入SQL语句
		StringBuffer sql = new StringBuffer();
		// _id is not supplied here. courseId has to be numeric text for the two queries to read
		// the row back.
		sql.append("INSERT INTO playbackprogress(msec, length, name, title, iURL, " +
				"vURL, loginId,courseId) values(?, ?, ?, ?, ?, ?, ?,?) ");
		// 获取Database，并更新数据
		SQLiteDatabase sd = db.getWritableDatabase();
		// 执行插入sql语句
		sd.execSQL(sql.toString(), new Object[] { msec, length, name, title,
				iURL, vURL, loginId, courseId });
		db.close();
	}

	// 删除数据库中name等于给定值的行
	public void deleteProgress(String name, String loginId) {
		// 拼写删除SQL语句
		StringBuffer sql = new StringBuffer();
		// Only rows matching both loginId and name are removed. The parameters are bound in the
		// order loginId, then name, which is the reverse of this method's own argument order.
		sql.append("DELETE FROM playbackprogress WHERE loginId = ? AND name = ? ");
		// 获取Database
		SQLiteDatabase sd = db.getWritableDatabase();
		// 执行删除sql语句
		sd.execSQL(sql.toString(), new String[] { loginId, name });
		db.close();
	}

	// 在一个事务中删除给定name的播放进度和缓存视频
	public void deleteProgress(String[] names, String loginId) {
		// 拼写删除SQL语句
		StringBuffer sqlPerform = new StringBuffer();
		// A second statement removes cached videos with the same name, so progress and cached
		// video for that name are removed together.
		sqlPerform.append("DELETE FROM playbackprogress WHERE loginId = ? AND name = ? ");
		StringBuffer sqlVideo = new StringBuffer();
		sqlVideo.append("DELETE FROM videos WHERE loginId = ? AND name = ? ");
		// 获取Database
		SQLiteDatabase sd = null;
		try {
			sd = db.getWritableDatabase();
			// 开始事务
			sd.beginTransaction();
			// Both deletes run for each name. An empty array commits an empty transaction.
			for (String name : names) {
				// 执行删除sql语句
				sd.execSQL(sqlPerform.toString(), new String[] { loginId, name });
				sd.execSQL(sqlVideo.toString(), new String[] { loginId, name });
			}
			// 设置事务结束标识
			sd.setTransactionSuccessful();
		} catch (Exception e) {
			// A failed delete is caught here and not rethrown. setTransactionSuccessful has not
			// run, so endTransaction rolls back the deletes already done in both tables.
			e.fillInStackTrace();
		} finally {
			sd.endTransaction();
			sd.close();
			db.close();
		}
	}
}
