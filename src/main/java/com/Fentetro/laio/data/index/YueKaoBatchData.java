/*
 * Builds a batch booking structure from a JSON response. initDataList reads the unit name under
 * "Danwei", then walks the "info" array and hands each element to Info.InitData. That method reads
 * "TestSub" and passes every entry of "BatchDateList" to BatchDateData.InitData. The result is a
 * tree of one unit, its subjects and each subject's batch dates, kept in the order the arrays
 * give.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BatchDateData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoBatchData {

    // {"info" : List<Info>
    // "Danwei":"单位名称"
    // }
    private String Danwei;

    public String getYueKaoBatchData() throws JSONException {
        JSONObject mJsonObject = new JSONObject();

        return mJsonObject.toString();
    }

    /**
     * Any missing key or wrong-typed value makes org.json throw JSONException, which propagates
     * out, so one bad entry stops the whole parse and no partly filled object is returned.
     */
    public static YueKaoBatchData initDataList(JSONObject mJsonObject)
            throws JSONException {
        YueKaoBatchData mYueKaoBatchData = new YueKaoBatchData();

        mYueKaoBatchData.Danwei = mJsonObject.getString("Danwei");
        JSONArray mJSONArray = mJsonObject.getJSONArray("info");
        for (int i = 0; i < mJSONArray.length(); i++) {
            mYueKaoBatchData.InfoList.add(Info.InitData(mJSONArray
                    .getJSONObject(i)));
        }
        return mYueKaoBatchData;
    }

    /**
     * Initialised when the object is constructed, even though it is declared after initDataList,
     * so the list is ready before that method adds to it; an empty "info" array leaves it empty
     * rather than null.
     */
    public List<Info> InfoList = new ArrayList<YueKaoBatchData.Info>();

    public List<Info> getInfoList() {
        return InfoList;
    }

    public void setInfoList(List<Info> infoList) {
        InfoList = infoList;
    }

    public String getDanwei() {
        return Danwei;
    }

    public void setDanwei(String danwei) {
        Danwei = danwei;
    }

    public static class Info {
        // ---info
        // "TestSub":"A",
        // "BatchDateList": List<BatchDateData>

        private String TestSub;
        private List<BatchDateData> BatchDateList = new ArrayList<BatchDateData>();

        public String getDataInfo() throws JSONException {
            JSONObject mJsonObject = new JSONObject();

            return mJsonObject.toString();
        }

        public static Info InitData(JSONObject mJsonObject)
                throws JSONException {
            Info data = new Info();

            data.TestSub = mJsonObject.getString("TestSub");
            JSONArray mJSONArray = mJsonObject.getJSONArray("BatchDateList");
            for (int i = 0; i < mJSONArray.length(); i++) {
                // The parameter is reused for the i-th array element; the outer object is no
                // longer needed once its array has been taken above.
                mJsonObject = mJSONArray.getJSONObject(i);
                data.BatchDateList.add(BatchDateData.InitData(mJsonObject));
            }

            return data;
        }

        public String getTestSub() {
            return TestSub;
        }

        public void setTestSub(String testSub) {
            TestSub = testSub;
        }

        public List<BatchDateData> getBatchDateList() {
            return BatchDateList;
        }

        public void setBatchDateList(List<BatchDateData> batchDateList) {
            BatchDateList = batchDateList;
        }
    }
}
