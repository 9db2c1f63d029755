/*
 * Serves a subject query. getYueKaoChaXunData turns the Condition into a request body, and the
 * static initDataList turns a response's "info" array into a new list of Info, each with a numeric
 * subject code and its label. The parsed list is returned to the caller and is not stored in
 * InfoList, which changes only through setInfoList.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoChaXunData {

    // {"Condition":"查询条件",
    // "info" : List<Info>
    // }
    private String Condition;

    public String getYueKaoChaXunData() throws JSONException {
        JSONObject mJsonObject = new JSONObject();

        // org.json's put drops the key when the value is null, so with Condition unset the body is
        // {} rather than carrying a null entry.
        mJsonObject.put("Condition", Condition);

        return mJsonObject.toString();
    }

    /**
     * Static, so it touches no instance; any missing key or non-numeric TestSub throws
     * JSONException and discards the list built so far.
     */
    public static List<Info> initDataList(JSONObject mJsonObject)
            throws JSONException {
        List<Info> dataList = new ArrayList<YueKaoChaXunData.Info>();

        JSONArray mJSONArray = mJsonObject.getJSONArray("info");
        for (int i = 0; i < mJSONArray.length(); i++) {
            dataList.add(Info.InitData(mJSONArray.getJSONObject(i)));
        }
        return dataList;
    }

    private List<Info> InfoList = new ArrayList<YueKaoChaXunData.Info>();

    public List<Info> getInfoList() {
        return InfoList;
    }

    public void setInfoList(List<Info> infoList) {
        InfoList = infoList;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public static class Info {
        // ---info
        // "TestSub":1(0:全部，1:科目一,2:五菱科目一 3科目二 4科目三、5五菱科目三),
        // "TestSubInfo":"科目一"

        private int TestSub;
        private String TestSubInfo;

        public String getDataInfo() throws JSONException {
            JSONObject mJsonObject = new JSONObject();

            return mJsonObject.toString();
        }

        public static Info InitData(JSONObject mJsonObject)
                throws JSONException {
            Info data = new Info();

            data.TestSub = mJsonObject.getInt("TestSub");
            data.TestSubInfo = mJsonObject.getString("TestSubInfo");

            return data;
        }

        public int getTestSub() {
            return TestSub;
        }

        public void setTestSub(int testSub) {
            TestSub = testSub;
        }

        public String getTestSubInfo() {
            return TestSubInfo;
        }

        public void setTestSubInfo(String testSubInfo) {
            TestSubInfo = testSubInfo;
        }

    }
}
