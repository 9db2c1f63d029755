/*
 * Reads and updates school notices in the MsgJxtz table of the message database it shares with
 * MsgAdaper, opening the writable handle lazily before each operation. Failures are logged and
 * reported, and the methods return 0 or false instead of throwing.
 */
package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentetro.laio.common.CrashHandler;

/**
 * 驾校通知（MsgJxtz）适配器
 */
public class MsgJxtzAdapter {
	private static MsgJxtzAdapter instance;

	SQLiteDatabase db;// 数据库操作
	MsgAdaper.MsgDBHelper helper;// 数据库工具类

	/**
	 * The constructor is public, so instances beyond getInstance can exist; each one still uses
	 * the same MsgDBHelper.
	 */
	public MsgJxtzAdapter(Context context) {
		helper = MsgAdaper.MsgDBHelper.getInstance(context);
	}

	public static synchronized MsgJxtzAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new MsgJxtzAdapter(context);
		}
		return instance;
	}

	public void open() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 未读通知条数
	 */
	public int count() {
		int count = 0;
		Cursor cursor = null;
		try {
			open();
			// Counts only rows with isread 0; if there is no result row or the query fails, the
			// count stays 0.
			cursor = db.rawQuery("select count(*) from MsgJxtz where isread=0", null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().reportError(e);// 提交错误报告
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	/**
	 * 保存通知全文并标为已读
	 */
	public boolean update(int _id, String msg) {
		try {
			ContentValues values = new ContentValues();
			values.put("msg", msg);
			values.put("isread", 1);
			open();
			// Returns true only if some row with that _id was changed; an unknown id gives false.
			return db.update("MsgJxtz", values, "_id = ?", new String[]{String.valueOf(_id)}) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().reportError(e);// 提交错误报告
			return false;
		}
	}
}
