/*
 * Parses one batch date and its car types. InitData reads the BatchDate string, then builds a
 * CarTypeData for each CarTypeList element, and each of those builds its own GroundData entries.
 * Both keys are required, and a JSONException from any nested element stops the whole parse.
 */
package com.fentetro.laio.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchDateData {

    private String BatchDate;
    /**
     * Starts as an empty list, so InitData can append without a null check.
     */
    private List<CarTypeData> CarTypeList = new ArrayList<>();

    public static BatchDateData InitData(JSONObject jo) throws JSONException {
        BatchDateData data = new BatchDateData();

        data.setBatchDate(jo.getString("BatchDate"));

        JSONArray carList = jo.getJSONArray("CarTypeList");
        for (int i = 0; i < carList.length(); i++) {
            JSONObject o = carList.getJSONObject(i);
            data.CarTypeList.add(CarTypeData.InitData(o));
        }
        return data;
    }

    public String getBatchDate() {
        return BatchDate;
    }

    public void setBatchDate(String BatchDate) {
        this.BatchDate = BatchDate;
    }

    public List<CarTypeData> getCarTypeList() {
        return CarTypeList;
    }

    public void setCarTypeList(List<CarTypeData> CarTypeList) {
        this.CarTypeList = CarTypeList;
    }
}
