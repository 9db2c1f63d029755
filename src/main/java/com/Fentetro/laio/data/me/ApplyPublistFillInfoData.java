package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交认证基本信息：请求参数与回包
 */
public class ApplyPublistFillInfoData {

    private String CityDM;
    private String CityName;
    private String DistrictDM;
    private String DistrictName;
    private String SchoolDM;
    private String SchoolName;
    private String Name;
    private String IDCardNum;

    private int Code;
    private String Content;

    public String getApplyPublistFillInfoData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("CityDM", CityDM);
        o.put("CityName", CityName);
        o.put("DistrictDM", DistrictDM);
        o.put("DistrictName", DistrictName);
        o.put("SchoolDM", SchoolDM);
        o.put("SchoolName", SchoolName);
        o.put("Name", Name);
        o.put("IDCardNum", IDCardNum);
        return o.toString();
    }

    public static ApplyPublistFillInfoData InitData(JSONObject o) throws JSONException {
        ApplyPublistFillInfoData data = new ApplyPublistFillInfoData();
        data.Code = o.getInt("Code");
        data.Content = o.isNull("Content") ? "" : o.getString("Content");
        return data;
    }

    public void setCityDM(String cityDM) {
        CityDM = cityDM;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setDistrictDM(String districtDM) {
        DistrictDM = districtDM;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setSchoolDM(String schoolDM) {
        SchoolDM = schoolDM;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setIDCardNum(String IDCardNum) {
        this.IDCardNum = IDCardNum;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

}
