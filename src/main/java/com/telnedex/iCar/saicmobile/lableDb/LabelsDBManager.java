/*
 * Stores JSON strings in a SQLite table, one per account and key pair, through a single shared
 * instance. onInit must run before any other call, because the other methods read dbHelper and it
 * stays null until then. Constructing a LabelsDao performs that step. Each public method is
 * synchronized on the one instance, so saves, reads and deletes never overlap.
 */
package com.telnedex.iCar.saicmobile.lableDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.vov.vitamio.utils.Log;

public class LabelsDBManager {

    private DbOpenHelper dbHelper;

    /**
     * Created eagerly when the class loads, so getInstance never returns null, though the helper
     * inside may not be set yet.
     */
    private static LabelsDBManager dbMgr = new LabelsDBManager();

    /**
     * 初始化
     */
    void onInit(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public synchronized static LabelsDBManager getInstance() {
        return dbMgr;
    }

    /**
     * 保存webview的json到数据库
     */
    public synchronized void saveJson(String account, String key, String json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.e("labels", "account:" + account + "     key" + key);
        if (db.isOpen()) {
            // Deleting first leaves at most one row per account and key, whatever constraints the
            // table has, before replace inserts the new row.
            db.delete(LabelsDao.TABLE_NAME, LabelsDao.COLUMN_ACCOUNT + " = ? and " + LabelsDao.COLUMN_KEY + " = ?", new String[]{account, key});
            ContentValues cv = new ContentValues();
            cv.put(LabelsDao.COLUMN_ACCOUNT, account);
            cv.put(LabelsDao.COLUMN_KEY, key);
            cv.put(LabelsDao.COLUMN_JSON, json);
            db.replace(LabelsDao.TABLE_NAME, null, cv);
        }
    }

    /**
     * 通过key值获取json
     */
    public synchronized String getJson(String account, String key) {

        String s = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + LabelsDao.TABLE_NAME + " where " + LabelsDao.COLUMN_ACCOUNT + " = ? and " + LabelsDao.COLUMN_KEY + " = ?", new String[]{account, key});
            // If several rows match, the last one read wins. If none match, s stays null and null
            // is returned.
            while (cursor.moveToNext()) {
                s = cursor.getString(cursor.getColumnIndex(LabelsDao.COLUMN_JSON));
            }
            cursor.close();
        }
        android.util.Log.e("labels", "获取json:" + s);
        return s;
    }

    /**
     * 通过账号，清除本地webview存储数据
     */
    public synchronized void deletList(String account) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row for the account, whatever its key.
            db.delete(LabelsDao.TABLE_NAME, LabelsDao.COLUMN_ACCOUNT + " = ?", new String[]{account});
        }
    }
}
