/*
 * Groups a code, text, More flag and a CheGuanBanJieInfoData list, which is null until assigned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.CheGuanBanJieInfoData;

import java.util.List;

public class XueYuanLieBiaoClassData {

	public int Code;
	public String Content;
	public boolean More;
	public List<CheGuanBanJieInfoData> info;
}
