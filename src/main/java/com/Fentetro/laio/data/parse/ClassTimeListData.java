package com.fentetro.laio.data.parse;

import java.util.List;

/**
 * Description: 时间段列表 (reply 10057)<br>
 */
public class ClassTimeListData {

	private List<ClassTimeData> info;

	public List<ClassTimeData> getInfo() {
		return info;
	}

	public void setInfo(List<ClassTimeData> infoValue) {
		this.info = infoValue;
	}

	/**
	 * 时间段: TimeDM, TimeName, BeginTime and EndTime ("HH:mm"). The row of the time-period table
	 * (config type 7), data.db.ClassTimeData.
	 */
	public static class ClassTimeData extends com.fentetro.laio.data.db.ClassTimeData {
	}
}
