package com.fentetro.sdk.utils;

/**
 * Region helpers.
 */
public class Tools {

	private static final String[] MUNICIPALITY_NAMES = { "北京", "天津", "上海", "重庆" };
	private static final String[] MUNICIPALITY_CODES = { "11", "12", "31", "50" };

	/** True when the city name is a municipality (北京, 天津, 上海, 重庆, with or without 市). */
	public static boolean isProvinceForCityName(String cityName) {
		if (cityName == null) {
			return false;
		}
		String name = cityName.trim();
		for (String m : MUNICIPALITY_NAMES) {
			if (name.equals(m) || name.equals(m + "市")) {
				return true;
			}
		}
		return false;
	}

	/** True when the district code belongs to a municipality (codes 11, 12, 31, 50). */
	public static boolean isProviceForCityNum(String districtCode) {
		if (districtCode == null || districtCode.length() < 2) {
			return false;
		}
		String p = districtCode.substring(0, 2);
		for (String c : MUNICIPALITY_CODES) {
			if (c.equals(p)) {
				return true;
			}
		}
		return false;
	}
}
