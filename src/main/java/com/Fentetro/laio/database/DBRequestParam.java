/*
 * Describes one queued query against a local table: the table, the row class, the SQLite
 * selection, grouping and ordering parts, and the callback for results. The two public
 * constructors take either a table number or a name and get the other from TableManager, so both
 * are stored. hasException is the only field that can change after construction.
 */
package com.fentetro.laio.database;

/**
 * 一次排队的本地表查询请求（PublicDBManager 逐个处理）
 */
public class DBRequestParam<T> {
	private int tableNum;
	private String tableName;
	private Class<T> dataClass;
	private String selection;
	private String[] selectionArgs;
	private String groupBy;
	private String having;
	private String orderBy;
	/**
	 * Starts false and changes only through setHasException.
	 */
	private boolean hasException = false;
	/**
	 * Public and non-final, unlike the other fields, so the callback can be read or replaced
	 * directly.
	 */
	public DBCallBackImp<T> dbCallBack;

	public DBRequestParam(int tableNum, Class<T> dataClass, String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
			DBCallBackImp<T> dbCallBack) {
		this(tableNum, TableManager.getNameByNum(tableNum), dataClass, selection, selectionArgs, groupBy, having, orderBy, dbCallBack);
	}

	public DBRequestParam(String tableName, Class<T> dataClass, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, DBCallBackImp<T> dbCallBack) {
		this(TableManager.getNumByName(tableName), tableName, dataClass, selection, selectionArgs, groupBy, having, orderBy, dbCallBack);
	}

	/**
	 * Shared by both public constructors; it stores each argument as given, including nulls for
	 * unused query parts.
	 */
	private DBRequestParam(int tableNum, String tableName, Class<T> dataClass, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, DBCallBackImp<T> dbCallBack) {
		this.tableNum = tableNum;
		this.tableName = tableName;
		this.dataClass = dataClass;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.dbCallBack = dbCallBack;
	}

	public int getTableNum() {
		return tableNum;
	}

	public String getTableName() {
		return tableName;
	}

	public Class<T> getDataClass() {
		return dataClass;
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getHaving() {
		return having;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public boolean isHasException() {
		return hasException;
	}

	public void setHasException(boolean hasException) {
		this.hasException = hasException;
	}
}
