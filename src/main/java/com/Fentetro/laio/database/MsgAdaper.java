/*
 * Reads and writes the MsgList table of the message database through one shared instance. The
 * database handle is opened lazily: rawQuery, exeSQL and insert each call open first. open reuses
 * the current handle unless it is missing or closed. MsgDBHelper, nested here, is also used by
 * MsgJxtzAdapter, so both tables live in one database file behind one helper.
 */
package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentetro.laio.common.CrashHandler;

/**
 * 消息适配器，负责本地消息表 MsgList 的读写
 */
public class MsgAdaper {
	private static MsgAdaper instance;

	SQLiteDatabase db;// 数据库操作
	MsgDBHelper helper;// 数据库工具类

	private MsgAdaper(Context context) {
		// Takes the helper singleton, so this adapter and MsgJxtzAdapter work through the same
		// SQLiteOpenHelper.
		helper = MsgDBHelper.getInstance(context);
	}

	public static synchronized MsgAdaper getInstance(Context context) {
		if (instance == null) {
			instance = new MsgAdaper(context);
		}
		return instance;
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		// Reopens only when the handle is null or has been closed; getWritableDatabase returns the
		// helper's cached database while it is still open.
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 查询，调用者负责关闭游标
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		open();
		// No try here, so errors from opening or querying reach the caller, unlike in exeSQL and
		// insert.
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * 执行带参数的 SQL
	 */
	public void exeSQL(String sql, String[] values) {
		try {
			open();
			db.execSQL(sql, values);
		} catch (SQLException e) {
			e.printStackTrace();
			CrashHandler.getInstance().reportError(e);// 提交错误报告
		}
	}

	/**
	 * 插入一条消息
	 *
	 * @return 新行id，异常返回-1
	 */
	public long insert(int isSend, String FromM, String Msg, String Time, int Type, String Key, String ShowName, int isRead, String ToM,
			String LocalTime, int isLocal, String TagName) {
		try {
			ContentValues values = new ContentValues();
			values.put("isSend", isSend);
			values.put("FromM", FromM);
			values.put("Msg", Msg);
			values.put("Time", Time);
			values.put("Type", Type);
			values.put("Key", Key);
			values.put("ShowName", ShowName);
			values.put("isRead", isRead);
			values.put("ToM", ToM);
			values.put("LocalTime", LocalTime);
			values.put("isLocal", isLocal);
			values.put("TagName", TagName);
			open();
			return db.insert("MsgList", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().reportError(e);// 提交错误报告
			// Any exception, including one from open, gives -1, the same value
			// SQLiteDatabase.insert returns for a failed insert.
			return -1;
		}
	}

	/**
	 * 消息数据库（MsgList 与驾校通知 MsgJxtz）
	 */
	static class MsgDBHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "laio_msg.db";
		private static final int DB_VERSION = 1;
		private static MsgDBHelper helperInstance;

		private MsgDBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		static synchronized MsgDBHelper getInstance(Context context) {
			if (helperInstance == null) {
				// Keeps the application context, so the helper singleton does not hold an
				// Activity.
				helperInstance = new MsgDBHelper(context.getApplicationContext());
			}
			return helperInstance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SqlUtils.CREATE_TABLE_MSGLIST);
			db.execSQL(SqlUtils.CREATE_TABLE_MSGJXTZ);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}
}
