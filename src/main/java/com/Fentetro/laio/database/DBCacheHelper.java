/*
 * Opens the image-cache SQLite database through one process-wide instance, and creates the cache
 * table from SqlUtils the first time the database file is created.
 */
package com.fentetro.laio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 图片缓存数据库（laio_imagecache）
 */
public class DBCacheHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "laio_cache.db";
	public static final int DB_VERSION = 1;
	private static DBCacheHelper instance;

	private DBCacheHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBCacheHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the long-lived singleton
			// does not hold on to an Activity.
			instance = new DBCacheHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqlUtils.CREATE_TABLE_IMAGECACHE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change reruns the create statement without dropping anything first.
		onCreate(db);
	}
}
