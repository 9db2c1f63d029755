/*
 * Subclass of LaiOMoNiGradeListAdapter that adds nothing; it only passes the context to the parent
 * constructor.
 */
package com.fentetro.laio.adapter;

import android.content.Context;

/**
 * 学员分类列表。与 LaiOMoNiGradeListAdapter 是同一个列表(MyStudentClassData.Info，每行显示类型名称)。
 */
public class MyStudentClassAdapter extends LaiOMoNiGradeListAdapter {

	public MyStudentClassAdapter(Context context) {
		super(context);
	}
}
