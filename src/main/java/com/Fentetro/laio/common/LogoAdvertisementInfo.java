/*
 * Plain data object extending BaseData for a logo advertisement, holding an integer id and three
 * strings for the picture URL, target URL and due time. The fields are public, and each has a
 * getter and setter that read or write it directly.
 */
package com.fentetro.laio.common;

import com.fentetro.laio.data.BaseData;

public class LogoAdvertisementInfo extends BaseData {
	public int Id;
	public String PicURL;
	public String TargetURL;
	/**
	 * Kept as a raw string, since nothing here parses it.
	 */
	public String DueTime;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getPicURL() {
		return PicURL;
	}

	public void setPicURL(String picURL) {
		PicURL = picURL;
	}

	public String getTargetURL() {
		return TargetURL;
	}

	public void setTargetURL(String targetURL) {
		TargetURL = targetURL;
	}

	public String getDueTime() {
		return DueTime;
	}

	public void setDueTime(String dueTime) {
		DueTime = dueTime;
	}
}
