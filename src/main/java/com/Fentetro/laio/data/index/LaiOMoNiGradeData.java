/*
 * Holds paging fields, a date range, a message and a list of Info rows whose counts are all
 * strings.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class LaiOMoNiGradeData {
	public int Code;
	public String Content;
	public boolean More;
	public int Page;
	public int PageNum;
	public int TestSub;
	public String BDate;
	public String EDate;
	public String ShortMsg;
	/**
	 * Starts as an empty list, not null, so callers can add rows straight away.
	 */
	public List<Info> infoList = new ArrayList<Info>();
	/**
	 * A non-static inner class, so each Info needs an enclosing LaiOMoNiGradeData instance to be
	 * created.
	 */
	public class Info extends BaseData
	{
		public String AccName;
		public String AccUUID;
		public String Name;
		public String IDCardNum;
		public String Phone;
		public String Count90;
		public String Count80Up;
		public String Count80Down;
		public String Count95;
	}
}
