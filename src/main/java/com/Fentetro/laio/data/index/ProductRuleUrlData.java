/*
 * Extends BaseData with one private Url string reached through its getter and setter.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class ProductRuleUrlData extends BaseData {

	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
