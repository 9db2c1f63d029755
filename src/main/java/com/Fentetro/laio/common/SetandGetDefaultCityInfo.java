/*
 * Plain holder for a city's int code and name, read and written through getters and setters.
 */
package com.fentetro.laio.common;

import com.fentetro.laio.data.BaseData;

public class SetandGetDefaultCityInfo extends BaseData {

	public int CityDM;// 城市代码,int
	public String CityName;
	
	public int getCityDM() {
		return CityDM;
	}

	public void setCityDM(int cityDM) {
		CityDM = cityDM;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}
}
