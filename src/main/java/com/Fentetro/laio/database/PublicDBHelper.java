/*
 * On first open, creates the public base-data database: the update-time table, then each base
 * table listed in SqlUtils. It then seeds the city, city GPS and district rows, running one
 * parameterized statement per row.
 */
package com.fentetro.laio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 公共基础数据库（laio_* 基础数据表 与 laio_table_updatetime）
 */
public class PublicDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "laio_public.db";
	public static final int DB_VERSION = 1;

	/**
	 * No singleton here, unlike DBCacheHelper; each instance is a separate helper on the same
	 * database file.
	 */
	public PublicDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqlUtils.CREATE_TABLE_UPDATETIME);
		for (String sql : SqlUtils.CREATE_BASE_TABLES) {
			db.execSQL(sql);
		}
		insert(db, SqlUtils.INSERT_CITY, SqlUtils.CITY_ROWS);
		insert(db, SqlUtils.INSERT_CITYGPS, SqlUtils.CITYGPS_ROWS);
		insert(db, SqlUtils.INSERT_DISTRICT, SqlUtils.DISTRICT_ROWS);
	}

	/**
	 * SQLiteOpenHelper runs onCreate inside its own transaction, so a failing seed row rolls back
	 * the whole creation.
	 */
	private static void insert(SQLiteDatabase db, String sql, Object[][] rows) {
		for (Object[] row : rows) {
			db.execSQL(sql, row);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
