/*
 * Shows the value-added services of a lesson product through the inherited
 * EnrollProVasListAdapter, changing only getContent. Each service is matched by id to one of the
 * chosen class types, and that class type's name is returned. setClassTypeList replaces the class
 * types and redraws the list.
 */
package com.fentetro.laio.adapter;

import android.content.Context;

import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.index.ProductVASData;

import java.util.List;

/**
 * 课时产品的增值服务列表：每行一个勾选框、名称、所属班型和价格
 */
public class TrainProVasListAdapter extends EnrollProVasListAdapter {
	/** 选中的班型，用来显示每项所属班型的名称 */
	private List<ClassTypeData> mClassTypeList;

	public TrainProVasListAdapter(Context context) {
		super(context);
	}

	/**
	 * 设置选中的班型并刷新
	 */
	public void setClassTypeList(List<ClassTypeData> list) {
		mClassTypeList = list;
		notifyDataSetChanged();
	}

	/**
	 * 增值服务所属班型的名称，找不到时为 null
	 */
	@Override
	protected String getContent(ProductVASData data) {
		// This is a linear scan where the first match wins. With ids 3 and 5 and a service of
		// class type 5, the second entry's name is returned.
		if (mClassTypeList != null) {
			for (ClassTypeData type : mClassTypeList) {
				if (type.getId() == data.getClassType()) {
					return type.getName();
				}
			}
		}
		return null;
	}
}
