/*
 * Creates and opens the SQLite labels database, whose single table has account, key and JSON text
 * columns named by LabelsDao. getInstance hands out one helper bound to the application context.
 */
package com.telnedex.iCar.saicmobile.lableDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The labels database: one table of (account, key, value) rows, the JSON that LabelsDao keeps
 * under a key. One helper per application.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "labels.db";
	private static final int DB_VERSION = 1;

	private static DbOpenHelper instance = null;
	private final Context context;

	public static synchronized DbOpenHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compares the application context, so calls from different activities share one helper;
		// only a different application context closes and replaces it.
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.close();
			}
			instance = new DbOpenHelper(app);
		}
		return instance;
	}

	private DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + LabelsDao.TABLE_NAME + " (" + LabelsDao.COLUMN_ACCOUNT + " TEXT, "
				+ LabelsDao.COLUMN_KEY + " TEXT, " + LabelsDao.COLUMN_JSON + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards every stored row on a version change; with DB_VERSION at 1,
		// this runs only once the version is raised.
		db.execSQL("DROP TABLE IF EXISTS " + LabelsDao.TABLE_NAME);
		onCreate(db);
	}
}
