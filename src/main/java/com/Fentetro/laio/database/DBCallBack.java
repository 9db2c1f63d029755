/*
 * Gives empty bodies for both DBCallBackImp callbacks, so subclasses override only the one they
 * need.
 */
package com.fentetro.laio.database;

import java.util.List;

/**
 * 处理数据库操作的回调
 * 
 */
public class DBCallBack<T> implements DBCallBackImp<T> {

	@Override
	public void onCallBackData(T model) {
	}

	@Override
	public void onCallBackList(List<T> list) {
	}

}
