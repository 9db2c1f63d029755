/*
 * One row of seven public string fields; grade and test date stay unparsed text, so any sorting or
 * arithmetic is left to callers.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class KaoShiChaXunStuListData extends BaseData {
	/**
	 * 学员姓名
	 */
	public String Name;
	/**
	 * 身份证号
	 */
	public String IDCardNum;
	/**
	 * 考试科目
	 */
	public String CarType;
	/**
	 * 教练姓名
	 */
	public String Coach;
	/**
	 * 教练证号
	 */
	public String CoachIDCardNum;
	/**
	 * 成绩
	 */
	public String Grade;
	/**
	 * 考试日期
	 */
	public String TestDate;
}
