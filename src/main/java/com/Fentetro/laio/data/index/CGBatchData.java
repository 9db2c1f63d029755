package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管预约批次 (reply 8962): the batch dates, each with the car types that can be booked on it.
 * The same batch/car-type layout as YueKaoBatchData's BatchDateData, without the exam subject.
 */
public class CGBatchData {

    // {"info" : List<Info>}

    /**
     * "info" and every element's BatchDate and CarTypeList are required; a missing key throws
     * JSONException. An empty "info" array gives an empty list.
     */
    public static List<Info> initDataList(JSONObject mJsonObject) throws JSONException {
        List<Info> list = new ArrayList<Info>();
        JSONArray mJSONArray = mJsonObject.getJSONArray("info");
        for (int i = 0; i < mJSONArray.length(); i++) {
            list.add(Info.InitData(mJSONArray.getJSONObject(i)));
        }
        return list;
    }

    public static class Info {
        // ---info
        // "BatchDate":"预约日期",
        // "CarTypeList": List<CarType>

        private String BatchDate;
        private List<CarType> CarTypeList = new ArrayList<CarType>();

        public static Info InitData(JSONObject mJsonObject) throws JSONException {
            Info data = new Info();
            data.BatchDate = mJsonObject.getString("BatchDate");
            JSONArray mJSONArray = mJsonObject.getJSONArray("CarTypeList");
            for (int i = 0; i < mJSONArray.length(); i++) {
                data.CarTypeList.add(CarType.InitData(mJSONArray.getJSONObject(i)));
            }
            return data;
        }

        public String getBatchDate() {
            return BatchDate;
        }

        public void setBatchDate(String batchDate) {
            BatchDate = batchDate;
        }

        public List<CarType> getCarTypeList() {
            return CarTypeList;
        }

        public void setCarTypeList(List<CarType> carTypeList) {
            CarTypeList = carTypeList;
        }

        public static class CarType {
            // "CarType":"车型"
            private String CarType;

            public static CarType InitData(JSONObject mJsonObject) throws JSONException {
                CarType data = new CarType();
                data.CarType = mJsonObject.getString("CarType");
                return data;
            }

            public String getCarType() {
                return CarType;
            }

            public void setCarType(String carType) {
                CarType = carType;
            }
        }
    }
}
