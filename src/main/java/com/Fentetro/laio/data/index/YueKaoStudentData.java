/*
 * Drives a paged student query and collects its results. getDataInfoList builds the first-page
 * request from the eight query fields, and getNextDataInfoList builds the request for the
 * following page. addDataInfoList appends each response page's students to infoList and replaces
 * more and Topmsg. Request state and results share this object, and getNextDataInfoList relies on
 * Page and PageNum having been set by getDataInfoList. Further pages are requested while more
 * stays true.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoStudentData {
    // {
    // "KeMu":"科目一",
    // "Ground":"批量预约编码",
    // "BatchDate":"预约日期" 日期数据格式 "2014-08-07"
    // "CarType":"車型（若為所有車型則為：C1,C2 , 要按固定順序而且用逗號","來分隔）默認為全選",
    // "ShowAll":true,
    // "Condition":"取車地點 ，條件查詢（可能為空）",
    // "Page":1,
    // "PageNum":10
    // }
    private String KeMu;
    private String Ground;
    private String BatchDate;
    private String CarType;
    private boolean ShowAll;
    private String Condition;
    private int Page;
    private int PageNum;

    /**
     * Page and PageNum are overwritten with 1 and 10 before serialising, so values given through
     * setPage or setPageNum have no effect on this request. infoList is not cleared, so a new
     * query on this object keeps earlier results unless setInfoList replaces them.
     */
    public String getDataInfoList() throws JSONException {
        JSONObject mJsonObject = new JSONObject();
        Page = 1;
        PageNum = 10;

        // org.json's put drops any string field that is null, while ShowAll, Page and PageNum are
        // always written.
        mJsonObject.put("KeMu", KeMu);
        mJsonObject.put("Ground", Ground);
        mJsonObject.put("BatchDate", BatchDate);
        mJsonObject.put("CarType", CarType);
        mJsonObject.put("ShowAll", ShowAll);
        mJsonObject.put("Condition", Condition);
        mJsonObject.put("Page", Page);
        mJsonObject.put("PageNum", PageNum);

        return mJsonObject.toString();
    }

    /**
     * Page is advanced before the body is built and stays advanced, so calling this again to retry
     * a request asks for the page after it. After getDataInfoList, Page goes from 1 to 2 with
     * PageNum 10; without that call, Page goes from 0 to 1 and PageNum is sent as 0.
     */
    public String getNextDataInfoList() throws JSONException {
        JSONObject mJsonObject = new JSONObject();
        Page++;

        mJsonObject.put("KeMu", KeMu);
        mJsonObject.put("Ground", Ground);
        mJsonObject.put("BatchDate", BatchDate);
        mJsonObject.put("CarType", CarType);
        mJsonObject.put("ShowAll", ShowAll);
        mJsonObject.put("Condition", Condition);
        mJsonObject.put("Page", Page);
        mJsonObject.put("PageNum", PageNum);

        return mJsonObject.toString();
    }

    /**
     * Items are appended, so infoList grows across pages. They are added before more and Topmsg
     * are read, so a JSONException from either key leaves the new items in place alongside the
     * previous more and Topmsg.
     */
    public void addDataInfoList(JSONObject mJsonObject) throws JSONException {
        JSONArray mJSONArray = mJsonObject.getJSONArray("info");
        for (int i = 0; i < mJSONArray.length(); i++) {
            infoList.add(Info.InitData(mJSONArray.getJSONObject(i)));
        }

        more = mJsonObject.getBoolean("more");
        Topmsg = mJsonObject.getString("Topmsg");
    }

    public String getKeMu() {
        return KeMu;
    }

    public void setKeMu(String keMu) {
        KeMu = keMu;
    }

    public String getGround() {
        return Ground;
    }

    public void setGround(String ground) {
        Ground = ground;
    }

    public String getBatchDate() {
        return BatchDate;
    }

    public void setBatchDate(String batchDate) {
        BatchDate = batchDate;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public boolean isShowAll() {
        return ShowAll;
    }

    public void setShowAll(boolean showAll) {
        ShowAll = showAll;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    // {"info" : List<Info>,
    // "more":true，
    // "Topmsg":输出描述信息
    // }
    public List<Info> infoList = new ArrayList<YueKaoStudentData.Info>();
    /**
     * Reads false until addDataInfoList stores a response's flag; after that it reflects only the
     * latest page.
     */
    public boolean more;
    public String Topmsg;

    public List<Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getTopmsg() {
        return Topmsg;
    }

    public void setTopmsg(String topmsg) {
        Topmsg = topmsg;
    }

    public static class Info {
        // {
        // "StudentId":学员ID,
        // "Name":"姓名",
        // "Phone":"联系方式",
        // "isSelect":false//为当前预约的学生为true，否则为false
        // }
        private int StudentId;
        private String Name;
        private String Phone;
        private boolean isSelect;

        /**
         * All four keys are required; a missing key or a non-boolean isSelect throws
         * JSONException.
         */
        public static Info InitData(JSONObject mJsonObject)
                throws JSONException {
            Info data = new Info();

            data.StudentId = mJsonObject.getInt("StudentId");
            data.Name = mJsonObject.getString("Name");
            data.Phone = mJsonObject.getString("Phone");
            data.isSelect = mJsonObject.getBoolean("isSelect");

            return data;
        }

        public String getDataInfo() throws JSONException {
            JSONObject mJsonObject = new JSONObject();

            return mJsonObject.toString();
        }

        public int getStudentId() {
            return StudentId;
        }

        public void setStudentId(int studentId) {
            StudentId = studentId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
