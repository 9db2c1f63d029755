/*
 * Serves a test-ground query for one subject. getYueKaoChaXunKaoChangData writes TestSub and
 * Condition into a request body. The static initDataList turns a response's "info" array into a
 * new list of Info, each holding a ground name, its earliest bookable time and ground details. The
 * parsed list goes back to the caller, and InfoList stays as it was unless setInfoList is used.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoChaXunKaoChangData {

    // {"TestSub":科目,
    // "Condition":"查询條件(可能為空)",
    // "info" : List<Info>
    // }
    private int TestSub;
    private String Condition;

    /**
     * TestSub is always written, as 0 if it was never set, while org.json's put drops a null
     * Condition; for example, TestSub 3 with no condition yields {"TestSub":3}.
     */
    public String getYueKaoChaXunKaoChangData() throws JSONException {
        JSONObject mJsonObject = new JSONObject();

        mJsonObject.put("TestSub", TestSub);
        mJsonObject.put("Condition", Condition);

        return mJsonObject.toString();
    }

    public static List<Info> initDataList(JSONObject mJsonObject)
            throws JSONException {
        List<Info> dataList = new ArrayList<YueKaoChaXunKaoChangData.Info>();

        JSONArray mJSONArray = mJsonObject.getJSONArray("info");
        for (int i = 0; i < mJSONArray.length(); i++) {
            dataList.add(Info.InitData(mJSONArray.getJSONObject(i)));
        }
        return dataList;
    }

    public List<Info> InfoList = new ArrayList<YueKaoChaXunKaoChangData.Info>();

    public List<Info> getInfoList() {
        return InfoList;
    }

    public void setInfoList(List<Info> infoList) {
        InfoList = infoList;
    }

    public int getTestSub() {
        return TestSub;
    }

    public void setTestSub(int testSub) {
        TestSub = testSub;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public static class Info {
        // ---info
        // "Ground":"场地名称",
        // "TestDate":"最早可预约时间" 时间格式"2014-08-08 08:00:00",
        // "GroundInfo":"场地信息"

        private String Ground;
        private String TestDate;
        private String GroundInfo;

        public String getDataInfo() throws JSONException {
            JSONObject mJsonObject = new JSONObject();

            return mJsonObject.toString();
        }

        public static Info InitData(JSONObject mJsonObject)
                throws JSONException {
            Info data = new Info();

            // All three keys are required; if any is absent, getString throws JSONException before
            // the Info is returned.
            data.Ground = mJsonObject.getString("Ground");
            // Kept as the raw response text; nothing here parses it, so callers that need a time
            // value must parse it themselves.
            data.TestDate = mJsonObject.getString("TestDate");
            data.GroundInfo = mJsonObject.getString("GroundInfo");

            return data;
        }

        public String getGround() {
            return Ground;
        }

        public void setGround(String ground) {
            Ground = ground;
        }

        public String getTestDate() {
            return TestDate;
        }

        public void setTestDate(String testDate) {
            TestDate = testDate;
        }

        public String getGroundInfo() {
            return GroundInfo;
        }

        public void setGroundInfo(String groundInfo) {
            GroundInfo = groundInfo;
        }
    }
}
