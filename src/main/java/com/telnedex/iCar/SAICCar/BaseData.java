/*
 * Singleton SQLite key-value cache kept in the database file icar.db at schema version 1. It has
 * one table, "icar", with text columns key and value. getInstance creates the helper on its first
 * call and returns that same one afterwards. getValue reads a key, and setValue updates or inserts
 * it.
 */
package com.telnedex.iCar.SAICCar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存 HashMap 数据库数据
 */
public class BaseData extends SQLiteOpenHelper
{


    private static String tableName = "icar.db";
    private static BaseData baseData = null;

    /**
     * The name argument is not used, so the file is always tableName.
     */
    private BaseData(Context context, String name)
    {
        super(context, tableName, null, 1);
    }

    public static BaseData getInstance(Context context)
    {
        if (baseData == null)
        {
            // Only the Context passed on the first call is kept. Contexts passed on later calls
            // are not used.
            baseData = new BaseData(context, tableName);
        }
        return baseData;
    }

    String createSql = "create table icar(_id integer primary key autoincrement,key text,value text)";

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(createSql);
    }

    /**
     * With the version fixed at 1, no upgrade step exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public String getValue(String key)
    {
        String result = null;
        Cursor c = baseData.getWritableDatabase().query("icar", null, " key=? ", new String[]{key}, null, null, null);
        // The loop stops after the first row, so if a key has duplicate rows, only that row's
        // value is returned. A key with no rows returns null.
        while (c.moveToNext())
        {
            result = c.getString(c.getColumnIndex("value"));
            break;
        }
        c.close();
        return result;
    }

    /**
     * An existing key is updated in place; a new row is inserted only when the key has none.
     */
    public void setValue(String key, String value)
    {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);

        SQLiteDatabase db = baseData.getWritableDatabase();
        if (db.update("icar", cv, " key=? ", new String[]{key}) == 0)
        {
            db.insert("icar", " _id ", cv);
        }
    }

    @Override
    public void close()
    {
        // close is passed on to SQLiteOpenHelper only after the singleton has been created.
        if (baseData != null)
        {
            super.close();
        }
    }
}
