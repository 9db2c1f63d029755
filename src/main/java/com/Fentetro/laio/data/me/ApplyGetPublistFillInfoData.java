package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已填写的认证基本信息（回包）
 */
public class ApplyGetPublistFillInfoData {

    private String CityDM;
    private String CityName;
    private String DistrictDM;
    private String DistrictName;
    private String SchoolDM;
    private String SchoolName;
    private String Name;
    private String IDCardNum;

    public static ApplyGetPublistFillInfoData InitData(JSONObject o) throws JSONException {
        ApplyGetPublistFillInfoData data = new ApplyGetPublistFillInfoData();
        data.CityDM = o.isNull("CityDM") ? "" : o.getString("CityDM");
        data.CityName = o.isNull("CityName") ? "" : o.getString("CityName");
        data.DistrictDM = o.isNull("DistrictDM") ? "" : o.getString("DistrictDM");
        data.DistrictName = o.isNull("DistrictName") ? "" : o.getString("DistrictName");
        data.SchoolDM = o.isNull("SchoolDM") ? "" : o.getString("SchoolDM");
        data.SchoolName = o.isNull("SchoolName") ? "" : o.getString("SchoolName");
        data.Name = o.isNull("Name") ? "" : o.getString("Name");
        data.IDCardNum = o.isNull("IDCardNum") ? "" : o.getString("IDCardNum");
        return data;
    }

    public String getCityDM() {
        return CityDM;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDistrictDM() {
        return DistrictDM;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getSchoolDM() {
        return SchoolDM;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getName() {
        return Name;
    }

    public String getIDCardNum() {
        return IDCardNum;
    }

}
