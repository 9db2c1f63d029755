/*
 * Holds one configuration-table request and its parsed reply. ConfType and UpdateTime form the
 * request JSON. initData builds a separate object whose ConfTypeResult and raw info entries come
 * from the reply. parseObjectbyType maps a numeric table type to a new empty record of the
 * matching db class. Request and result fields are kept apart, so parsing a reply never overwrites
 * what was sent.
 */
package com.fentetro.laio.data;

import com.fentetro.laio.data.db.AdmitCarTypeData;
import com.fentetro.laio.data.db.CarModelData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.CityGpsData;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.data.db.ClassTimeData;
import com.fentetro.laio.data.db.ClassTrainData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.EnrollReasonData;
import com.fentetro.laio.data.db.HolidayData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.data.db.SiteData;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.data.db.TestSubListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoBanConfigInfoData {

    /**
     * 类型。对应数据配置表ID
     */
    private int ConfType;
    /**
     * initData fills this from the reply. It is separate from the ConfType sent in the request.
     */
    public int ConfTypeResult;

    private String UpdateTime;
    /**
     * Reply-side update time; in this class it is set only through setUpdateTimeResult.
     */
    public String  UpdateTimeResult;

    /**
     * initData adds each element as the JSONObject it was read from, which is why the element type
     * is Object.
     */
    public List<Object> info = new ArrayList<Object>();



    /**
     * Builds the request body. For example, ConfType 4 and UpdateTime "x" give
     * {"ConfType":4,"UpdateTime":"x"}. A null UpdateTime drops that key, because JSONObject.put
     * removes the mapping for a null value.
     */
    public String getBaoBanConfigInfoData() throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("ConfType", this.ConfType);
        jso.put("UpdateTime", this.UpdateTime);
        return jso.toString();
    }

    /**
     * Returns a new instance and leaves the receiver untouched. It throws JSONException when
     * ConfType is not an int or info is missing. An empty info array gives an empty list.
     */
    public BaoBanConfigInfoData initData(JSONObject jso) throws JSONException {
        BaoBanConfigInfoData jsod = new BaoBanConfigInfoData();
        jsod.ConfTypeResult = jso.getInt("ConfType");
        JSONArray ArrayTemp = jso.getJSONArray("info");
        for (int i = 0; i < ArrayTemp.length(); i++) {
            jsod.info.add(ArrayTemp.getJSONObject(i));
        }
        return jsod;
    }


    /**
     * Types 1 to 16 each give a new default instance of their db record class. Any other value
     * returns null, so callers must check the result.
     */
    public Object parseObjectbyType(int ConfType,JSONObject jso){
        Object object = null;
        switch (ConfType){
            case 1://准学车型关系
                object = new AdmitCarTypeData();
                break;
            case 2://车型
                // This name is fully qualified because this package has its own CarTypeData with a
                // different structure.
                object = new com.fentetro.laio.data.db.CarTypeData();
                break;
            case 3://车型
                object = new CarModelData();
                break;
            case 4://城市信息
                object = new CityData();
                break;
            case 5://城市GPS坐标
                object = new CityGpsData();
                break;
            case 6://班期
                object = new ClassDateData();
                break;
            case 7://时间段
                object = new ClassTimeData();
                break;
            case 8://班期的实车
                object = new ClassTrainData();
                break;
            case 9://培训班类别
                object = new ClassTypeData();
                break;
            case 10://区域
                object = new DistrictData();
                break;
            case 11://报班原因
                object = new EnrollReasonData();
                break;
            case 12://节假日和阻塞日期
                object = new HolidayData();
                break;
            case 13://学校信息
                object = new SchoolData();
                break;
            case 14://地点信息
                object = new SiteData();
                break;
            case 15://报考科目信息
                object = new TestSubData();
                break;
            case 16://"科目"所参考科目信息
                object = new TestSubListData();
                break;
        }
        return object;
    }

    public int getConfType() {
        return ConfType;
    }

    public void setConfType(int confType) {
        ConfType = confType;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdateTimeResult() {
        return UpdateTimeResult;
    }

    public void setUpdateTimeResult(String updateTimeResult) {
        UpdateTimeResult = updateTimeResult;
    }

    public List<Object> getInfo() {
        return info;
    }

    public void setInfo(List<Object> info) {
        this.info = info;
    }
}
