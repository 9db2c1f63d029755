/*
 * Parses one car type and its grounds. InitData reads CarType, then adds a GroundData for each
 * GroundList element in array order. BatchDateData uses this as the element type of its
 * CarTypeList. Both keys are required, and a missing one raises JSONException.
 */
package com.fentetro.laio.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the data-package type, separate from com.fentetro.laio.data.db.CarTypeData.
 */
public class CarTypeData {
    private String CarType;

    /**
     * Starts empty, so InitData can add to it through getGroundList.
     */
    private List<GroundData> GroundList = new ArrayList<>();

    public static CarTypeData InitData(JSONObject o) throws JSONException {
       CarTypeData data = new CarTypeData();
        data.setCarType(o.getString("CarType"));

        JSONArray listArray = o.getJSONArray("GroundList");
        for (int m=0;m<listArray.length();m++){
            JSONObject listOBj = listArray.getJSONObject(m);
            GroundData groundData = GroundData.InitData(listOBj);
            data.getGroundList().add(groundData);
        }
        return data;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String CarType) {
        this.CarType = CarType;
    }

    public List<GroundData> getGroundList() {
        return GroundList;
    }

    public void setGroundList(List<GroundData> GroundList) {
        this.GroundList = GroundList;
    }
}
