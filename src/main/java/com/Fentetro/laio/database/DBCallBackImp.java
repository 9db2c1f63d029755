package com.fentetro.laio.database;

import java.util.List;

/**
 * 数据库查询结果的回调接口
 */
public interface DBCallBackImp<T> {

	/**
	 * 单条数据回调
	 */
	void onCallBackData(T model);

	/**
	 * 列表数据回调
	 */
	void onCallBackList(List<T> list);
}
