/*
 * Serves asynchronous list queries against a local SQLite database, and first refreshes a table
 * from the server when its stored update time is stale. The public queryList overloads wrap their
 * arguments in a DBRequestParam and pass it to addRequest, which starts it at once or parks it on
 * a stack, so only one request is processed at a time. The main-thread handler then moves that
 * request through fixed steps: fetch the server's per-table update list once, compare it with the
 * locally stored time, download and replace the rows if needed, then query and deliver the list.
 * CallBack clears the current request and starts the next waiting one. The remaining public
 * methods are synchronous wrappers over the shared helper's database.
 */
package com.fentetro.laio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.BaseData;
import com.fentetro.laio.data.TableChkUpdateListData;
import com.fentetro.laio.data.TableUpdateData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicDBManager {
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static PublicDBManager dbManager;
	/**
	 * Static helper assigned by the constructor; every database access below opens its database
	 * through it.
	 */
	private static PublicDBHelper helper;

	/**
	 * Requests waiting while another is in flight. They are popped last-in first-out, so with A
	 * running and then B and C added, C runs before B.
	 */
	private Stack<DBRequestParam<BaseData>> requestParamsStack = new Stack<>();
	/**
	 * The request the handler steps are working on; null means idle, which addRequest and
	 * popRequest check before starting one.
	 */
	private DBRequestParam<BaseData> curRequestParam;
	/**
	 * Server update list, fetched once and kept for later requests, so step 2 skips the network
	 * once it is set.
	 */
	public static TableChkUpdateListData updateListData;
	/**
	 * Carries the result of CheckNeedUpdate to the branch in step 4.
	 */
	private boolean isNeedUpdateFlag = false;

	// 2: load update list, 3: check table, 4: update table if needed, 5: query and call back
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Running on the main looper serializes the steps, and each step ends by sending the
			// next message, so no step can run ahead of the one before it.
			switch (msg.what) {
			case 2:
				getUpdateListInfo();
				break;
			case 3:
				CheckNeedUpdate(curRequestParam.getTableName());
				break;
			case 4:
				if (isNeedUpdateFlag) {
					UpdateTable(curRequestParam.getClass(), curRequestParam.getTableName());
				} else {
					handler.sendEmptyMessage(5);
				}
				break;
			case 5:
				CallBack();
				break;
			default:
				break;
			}
		}
	};

	private PublicDBManager(Context context) {
		helper = new PublicDBHelper(context);
	}

	/**
	 * Only the first call's context builds the helper; contexts passed later are ignored.
	 */
	public static PublicDBManager getInstance(Context context) {
		synchronized (PublicDBManager.class) {
			if (dbManager == null) {
				dbManager = new PublicDBManager(context);
			}
			return dbManager;
		}
	}

	/**
	 * 添加一个查询请求
	 *
	 * @param requestParam
	 */
	private synchronized <T> void addRequest(DBRequestParam<T> requestParam) {
		// When idle, this request starts at once; when busy, it waits until CallBack frees the
		// slot.
		if (curRequestParam == null) {
			curRequestParam = (DBRequestParam<BaseData>) requestParam;
			handler.sendEmptyMessage(2);
		} else {
			requestParamsStack.add((DBRequestParam<BaseData>) requestParam);
		}
	}

	/**
	 * 处理后面的查询请求
	 *
	 */
	private synchronized void popRequest() {
		if (!requestParamsStack.empty() && curRequestParam == null) {
			curRequestParam = requestParamsStack.pop();
			handler.sendEmptyMessage(2);
		}
	}

	private <T> void CallBack() {
		if (curRequestParam != null) {
			// The local table is read even if the refresh failed, so the caller gets whatever rows
			// are stored.
			List list = queryDataList(curRequestParam.getDataClass(), curRequestParam.getTableNum(), curRequestParam.getSelection(), curRequestParam.getSelectionArgs(),
					curRequestParam.getGroupBy(), curRequestParam.getHaving(), curRequestParam.getOrderBy());
			if (curRequestParam.dbCallBack != null) {
				curRequestParam.dbCallBack.onCallBackList(list);
			}
		}
		// Must be cleared before popRequest, whose null check would otherwise leave the next
		// request waiting.
		curRequestParam = null;
		popRequest();
	}

	/**
	 * 读取表格的更新列表
	 */
	private void getUpdateListInfo() {
		// With the list already cached, go straight to the check step.
		if (updateListData != null) {
			handler.sendEmptyMessage(3);
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("ObjectType", ConfigallTea.ObjectType);
			DataLoadTask.getInstance().loadData(CommandCode.CMD_BASE_INFO_TABLE_UPDATE_LIST, json.toString(), new ResponseListener() {

				@Override
				public void messageBack(int statusCode, String json) {
					// Store the list for later requests, then continue to step 3.
					updateListData = JSON.parseObject(json, TableChkUpdateListData.class);
					handler.sendEmptyMessage(3);
				}

				@Override
				public void messageBackFailed(int statusCode, String failReason) {
					// The failure is recorded on the request so that UpdateTable will not write a
					// new update time; the pipeline still goes on to step 3.
					if (curRequestParam != null) {
						curRequestParam.setHasException(true);
						handler.sendEmptyMessage(3);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			if (curRequestParam != null) {
				curRequestParam.setHasException(true);
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * 检查表格是否需要更新
	 */
	private void CheckNeedUpdate(String tableName) {
		// Defaults to updating, so a missing local time, a missing list, or a list with no entry
		// for this ConfType all lead to a refresh.
		isNeedUpdateFlag = true;
		// 判断是否需要验证更新
		if (!TableManager.isChkUpdate(tableName)) {
			isNeedUpdateFlag = false;
		} else {
			int ConfType = TableManager.getNumByName(tableName);
			// 本地读取更新时间
			TableUpdateData updatedata = queryBySelection(TableUpdateData.class, "laio_table_updatetime", "ConfType = ?", new String[]{ConfType + ""});
			if (updatedata == null) {
				isNeedUpdateFlag = true;
			} else {
				// 从更新列表中读取表格更新时间
				if (updateListData != null && updateListData.getInfo() != null && updatedata != null) {
					for (int i = 0; i < updateListData.getInfo().size(); i++) {
						TableUpdateData tempUpdateData = updateListData.getInfo().get(i);
						if (tempUpdateData != null && tempUpdateData.getConfType() == updatedata.getConfType()) {
							// 本地时间为空 或者和更新列表中的表格时间不同
							isNeedUpdateFlag = (updatedata.getUpdateTime() == null || updatedata.getUpdateTime().equalsIgnoreCase("") || !updatedata.getUpdateTime().equalsIgnoreCase(tempUpdateData.getUpdateTime())) ? true : false;
							break;
						}
					}
				}
			}
		}

		handler.sendEmptyMessage(4);
	}

	/**
	 * 更新表格
	 */
	private <T> void UpdateTable(Class<T> clazz, final String tableName) {
		int ConfType = TableManager.getNumByName(tableName);
		// 历史时间戳
		TableUpdateData updateData = queryBySelection(TableUpdateData.class, "laio_table_updatetime", "ConfType = ?", new String[]{ConfType + ""});

		JSONObject json = new JSONObject();
		try {
			// The server receives the table's ConfType and the last stored UpdateTime, or an empty
			// string when none is stored.
			json.put("ConfType", ConfType);
			if (updateData != null && updateData.getUpdateTime() != null) {
				json.put("UpdateTime", updateData.getUpdateTime());
			} else {
				json.put("UpdateTime", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_BAOBAN_CONFIG_BASE_INFO, json.toString(), new ResponseListener() {

				@Override
				public void messageBack(int statusCode, String json) {
					SQLiteDatabase db = helper.getWritableDatabase();
					db.beginTransaction();
					try {
						// The response carries an info array of row objects, plus the ConfType and
						// UpdateTime to store once the rows are written.
						JSONObject jsonObject = new JSONObject(json);
						JSONArray jsonArray = jsonObject.getJSONArray("info");
						ContentValues values = new ContentValues();
						for (int i = 0, len = jsonArray.length(); i < len; i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							// One ContentValues is reused, so it is cleared before each row; every
							// field is copied as a string.
							values.clear();

							for (int j = 0, count = object.names().length(); j < count; j++) {
								String key = object.names().getString(j);
								values.put(key, object.getString(key));
							}

							// replace overwrites an existing row that clashes on a unique key
							// instead of failing.
							replaceInto(db, tableName, "Id", values);
						}
						// Marked successful before the timestamp write, so the rows still commit
						// at endTransaction in the finally block even if that write throws.
						db.setTransactionSuccessful();

						// The new update time is written only when no earlier step failed, so
						// after a failed list fetch the table is downloaded again next time.
						if (!curRequestParam.isHasException()) {
							values = new ContentValues();
							values.put("Id", jsonObject.getString("ConfType"));
							values.put("ConfType", jsonObject.getString("ConfType"));
							values.put("UpdateTime", jsonObject.getString("UpdateTime"));
							replaceInto("laio_table_updatetime", "Id", values);
						}
					} catch (Exception e) {
						// the query still runs on the local data
					} finally {
						db.endTransaction();
						if (db != null && db.isOpen()) {
							db.close();
						}
						// Sent in every outcome, so the request always reaches CallBack.
						handler.sendEmptyMessage(5);
					}
				}

				@Override
				public void messageBackFailed(int statusCode, String failReason) {
					super.messageBackFailed(statusCode, failReason);
					// Marks the request as failed and moves straight to the query step, which
					// reads the existing local rows.
					curRequestParam.setHasException(true);
					handler.sendEmptyMessage(5);
				}
			});
		} catch (RuntimeException e) {
			e.printStackTrace();
			curRequestParam.setHasException(true);
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * 查询城市下的学校
	 */
	public void getSchoolsByCity(CityData cityData, DBCallBack<SchoolData> callBack) {
		// A null city gives no callback and queues nothing.
		if (cityData == null) {
			return;
		}
		String selection = null;
		// With Proid 0, any school whose DistrictDM starts with the first three characters of DM
		// matches; for example, DM "440100" gives like "440%". Otherwise DistrictDM must equal DM.
		// DM needs at least three characters, or substring throws.
		if (cityData.getProid() == 0) {
			selection = "DistrictDM like \"" + cityData.getDM().substring(0, 3) + "%\"";
		} else {
			selection = "DistrictDM = " + cityData.getDM();
		}
		queryList(SchoolData.class, "laio_school", selection, null, null, null, "Num asc", callBack);
	}

	/**
	 * 查询区县
	 */
	public void getDistrictByCity(CityData cityData, DBCallBack<DistrictData> callBack) {
		if (cityData == null) {
			return;
		}
		String selection = null;
		// The city's own DM is excluded in every case. With Proid 0, a non-null DirName or a DM
		// ending in 0000 uses a three-character prefix ("120000" gives like "120%"); every other
		// case uses four ("130100" gives like "1301%").
		if (cityData.getProid() == 0) {
			if (cityData.getDirName() != null || cityData.getDM().endsWith("0000")) {
				selection = "DM like \"" + cityData.getDM().substring(0, 3) + "%\" and DM != " + cityData.getDM();
			} else {
				selection = "DM like \"" + cityData.getDM().substring(0, 4) + "%\" and DM != " + cityData.getDM();
			}
		} else {
			selection = "DM like \"" + cityData.getDM().substring(0, 4) + "%\" and DM != " + cityData.getDM();
		}
		queryList(DistrictData.class, "laio_district", selection, null, null, null, null, callBack);
	}

	/**
	 * Returns an open cursor, which callers must close.
	 */
	private Cursor query(String tableName, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase sdb = helper.getWritableDatabase();
		return sdb.query(tableName, null, selection, selectionArgs, groupBy, having, orderBy);
	}

	private Cursor query(String tableName, int id, String orderBy) {
		return query(tableName, "Id = ?", new String[]{id + ""}, null, null, orderBy);
	}

	/**
	 * The callback fires only when a row with that Id exists; an empty result calls nothing.
	 */
	public <T> void queryById(Class<T> clazz, int tableNum, int id, String orderBy, DBCallBackImp<T> callBack) {
		Cursor cursor = query(TableManager.getNameByNum(tableNum), id, orderBy);
		try {
			if (cursor.moveToFirst()) {
				callBack.onCallBackData(DBConvertUtil.cursor2Data(clazz, cursor));
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Synchronous variant: returns the first matching row converted by DBConvertUtil, or null.
	 */
	public <T> T queryById(Class<T> clazz, int tableNum, int id, String orderBy) {
		Cursor cursor = query(TableManager.getNameByNum(tableNum), id, orderBy);
		try {
			if (cursor.moveToFirst()) {
				return DBConvertUtil.cursor2Data(clazz, cursor);
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns only the first row that matches the selection, or null; the cursor is closed in both
	 * cases.
	 */
	public <T> T queryBySelection(Class<T> clazz, String tableName, String selection, String[] selectionArgs) {
		Cursor cursor = query(tableName, selection, selectionArgs, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return DBConvertUtil.cursor2Data(clazz, cursor);
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
	}

	private <T> List<T> queryDataList(Class<T> clazz, int tableNum, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		List<T> result = new ArrayList<>();
		// Resolves the table number to its name; the result of the name-based overload replaces
		// the list created above.
		result = queryDataList(clazz, TableManager.getNameByNum(tableNum), selection, selectionArgs, groupBy, having, orderBy);
		return result;
	}

	private <T> List<T> queryDataList(Class<T> clazz, String tableName, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		List<T> result = new ArrayList<>();
		try {
			Cursor cursor = query(tableName, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor != null) {
				try {
					// Rows that DBConvertUtil turns into null are skipped. Any exception ends the
					// loop, and the rows gathered so far are returned.
					while (cursor.moveToNext()) {
						T entity = DBConvertUtil.cursor2Data(clazz, cursor);
						if (entity != null) {
							result.add(entity);
						}
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private long replaceInto(SQLiteDatabase db, String tableName, String nullColumnHack, ContentValues initialValues) {
		// A null database writes nothing and reports 0; otherwise replace returns the new row ID,
		// or -1 on error.
		if (db == null) return 0;
		return db.replace(tableName, nullColumnHack, initialValues);
	}

	/**
	 * Takes its database from the helper instead of a parameter; UpdateTable uses it for the
	 * update-time row.
	 */
	private long replaceInto(String tableName, String nullColumnHack, ContentValues initialValues) {
		SQLiteDatabase db = helper.getWritableDatabase();
		return db.replace(tableName, nullColumnHack, initialValues);
	}

	public long replaceInto(SQLiteDatabase db, int tableNum, String nullColumnHack, ContentValues initialValues) {
		if (db == null) return 0;
		return replaceInto(db, TableManager.getNameByNum(tableNum), nullColumnHack, initialValues);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * TableManager translates the table number before the delete; returns the number of rows
	 * removed.
	 */
	public int delete(int tableNum, String whereClause, String[] whereArgs) {
		return delete(TableManager.getNameByNum(tableNum), whereClause, whereArgs);
	}

	public int delete(String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		return db.delete(tableName, whereClause, whereArgs);
	}

	public <T> void queryList(Class<T> clazz, String tableName, String groupBy, String having, String orderBy, DBCallBackImp<T> callBack) {
		queryList(clazz, tableName, null, null, groupBy, having, orderBy, callBack);
	}

	/**
	 * @param clazz
	 * @param tableName
	 * @param selection     查询的条件
	 * @param selectionArgs 设定selection参数的值
	 * @param callBack
	 */
	public <T> void queryList(Class<T> clazz, String tableName, String selection, String[] selectionArgs, DBCallBackImp<T> callBack) {
		queryList(clazz, tableName, selection, selectionArgs, null, null, null, callBack);
	}

	public <T> void queryList(Class<T> clazz, int tableNum, String selection, String[] selectionArgs, DBCallBackImp<T> callBack) {
		queryList(clazz, TableManager.getNameByNum(tableNum), selection, selectionArgs, null, null, null, callBack);
	}

	public <T> void queryList(Class<T> clazz, String tableName, DBCallBackImp<T> callBack) {
		queryList(clazz, tableName, null, null, null, null, null, callBack);
	}

	public <T> void queryList(Class<T> clazz, int tableNum, DBCallBackImp<T> callBack) {
		queryList(clazz, TableManager.getNameByNum(tableNum), null, null, null, null, null, callBack);
	}

	/**
	 * Like every queryList overload, this only queues the request; results arrive later through
	 * the callback, on the main thread.
	 */
	public <T> void queryList(Class<T> clazz, int tableNum, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, DBCallBackImp<T> callBack) {
		addRequest(new DBRequestParam<T>(tableNum, clazz, selection, selectionArgs, groupBy, having, orderBy, callBack));
	}

	/**
	 * 查询实现： CallBack回调处理
	 *
	 * @param clazz
	 * @param tableName
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param callBack
	 */
	public <T> void queryList(Class<T> clazz, String tableName, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, DBCallBackImp<T> callBack) {
		// Builds the request from the table name, which CheckNeedUpdate and UpdateTable later read
		// back through getTableName.
		addRequest(new DBRequestParam<T>(tableName, clazz, selection, selectionArgs, groupBy, having, orderBy, callBack));
	}

}
