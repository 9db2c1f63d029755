/*
 * Groups a code, text, More flag and a KaoShiChaXunStuListData list, which is null until assigned.
 */
package com.fentetro.laio.data.index;

import java.util.List;

public class KaoShiChaXunClassData {

	public int Code;
	public String Content;
	public boolean More;
	public List<KaoShiChaXunStuListData> info;
}
