/*
 * Stores string key/value pairs in one SQLite table through a single lazily created helper
 * instance. getValue and setValue both go through the shared instance's writable database. close
 * only closes it once the helper exists.
 */
package com.telnedex.iCar.RongWeiCar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseData extends SQLiteOpenHelper{

	private BaseData(Context context, String name) {
		// The name argument is ignored; the database file is always tableName at schema version 1.
		super(context, tableName, null, 1);
	}
	
	private static String tableName="icar.db";
	
	private static BaseData baseData=null;
	
	public static BaseData getInstance(Context context){
		if(baseData==null){
			baseData=new BaseData(context, tableName);
		}
		return baseData;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}
	/**
	 * Field initializers run during construction, before SQLite calls onCreate on the first
	 * database open, so the create statement is ready by then.
	 */
	String createSql="create table icar(_id integer primary key autoincrement,key text,value text)";
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String getValue(String key){
		SQLiteDatabase database = baseData.getWritableDatabase();
		String value=null;
		Cursor cursor=database.query("icar", null, " key=? ", new String[] {key}, null, null, null);
		// Only the first matching row is read; with no match the result stays null.
		if(cursor.moveToNext()){
			value=cursor.getString(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}	
	public void setValue(String key,String value){
		ContentValues values=new ContentValues();
		values.put("key", key);
		values.put("value", value);
		SQLiteDatabase database = baseData.getWritableDatabase();
		// An existing key is updated in place; a new row is inserted only when the key has none.
		if(database.update("icar", values, " key=? ", new String[] {key})==0){
			database.insert("icar", " _id ", values);
		}
	}
	
	@Override
	public void close(){
		if(baseData!=null){
			super.close();
		}
	}
	
	
}
