/*
 * Wraps the charge-standard reply list; info is null until setInfo is called, so getInfo can
 * return null.
 */
package com.fentetro.laio.data.parse;

import java.util.List;

/**
 * Description: 收费标准列表 (reply 10084)<br>
 */
public class ChargeStandardListData {

	private List<ChargeStandardListInfoData> info;

	public List<ChargeStandardListInfoData> getInfo() {
		return info;
	}

	public void setInfo(List<ChargeStandardListInfoData> infoValue) {
		this.info = infoValue;
	}
}
