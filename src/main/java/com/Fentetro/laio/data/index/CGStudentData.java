/*
 * Builds the paged request for the booking student list and collects the replies. A caller sets
 * OperateType, BatchDate, CarType, ShowAll and Condition, then calls getDataInfoList for the first
 * request and getNextDataInfoList for each later page; both serialize the current fields through
 * toJson. Each reply goes to addDataInfoList, which adds its rows to infoList and overwrites more
 * and Topmsg, so those two describe only the latest page. Page and PageNum are set only by the two
 * request methods, so calling getNextDataInfoList first sends Page 1 with PageNum 0.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管预约学员列表 (request and reply 8963). Same paging pattern as YueKaoStudentData.
 */
public class CGStudentData {
    // {
    // "OperateType":操作类型,
    // "BatchDate":"预约日期",
    // "CarType":"车型",
    // "ShowAll":true,
    // "Condition":"条件查询（可能为空）",
    // "Page":1,
    // "PageNum":10
    // }
    private int OperateType;
    private String BatchDate;
    private String CarType;
    private boolean ShowAll;
    private String Condition;
    /**
     * Page and PageNum have no setters; both are 0 until getDataInfoList runs.
     */
    private int Page;
    private int PageNum;

    /**
     * Always restarts at Page 1 with PageNum 10.
     */
    public String getDataInfoList() throws JSONException {
        Page = 1;
        PageNum = 10;
        return toJson();
    }

    /**
     * Page is increased before it is sent, so after getDataInfoList this asks for page 2.
     */
    public String getNextDataInfoList() throws JSONException {
        Page++;
        return toJson();
    }

    /**
     * Every field is put, but org.json's put with a null value removes the key, so a null
     * BatchDate, CarType or Condition leaves that key out of the request.
     */
    private String toJson() throws JSONException {
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("OperateType", OperateType);
        mJsonObject.put("BatchDate", BatchDate);
        mJsonObject.put("CarType", CarType);
        mJsonObject.put("ShowAll", ShowAll);
        mJsonObject.put("Condition", Condition);
        mJsonObject.put("Page", Page);
        mJsonObject.put("PageNum", PageNum);
        return mJsonObject.toString();
    }

    /**
     * Appends to infoList rather than replacing it, so pages build up across calls.
     */
    public void addDataInfoList(JSONObject mJsonObject) throws JSONException {
        // A missing "info" throws before anything is added. If a later row fails to parse, the
        // rows before it stay in infoList because they were already appended.
        JSONArray mJSONArray = mJsonObject.getJSONArray("info");
        for (int i = 0; i < mJSONArray.length(); i++) {
            infoList.add(Info.InitData(mJSONArray.getJSONObject(i)));
        }
        // more and Topmsg are read after the rows, so a missing key here throws after this page's
        // rows are already in infoList.
        more = mJsonObject.getBoolean("more");
        Topmsg = mJsonObject.getString("Topmsg");
    }

    public int getOperateType() {
        return OperateType;
    }

    public void setOperateType(int operateType) {
        OperateType = operateType;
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

    // {"info" : List<Info>,
    // "more":true，
    // "Topmsg":输出描述信息
    // }
    public List<Info> infoList = new ArrayList<CGStudentData.Info>();
    /**
     * False until the first reply, then set from the most recent reply only.
     */
    public boolean more;
    public String Topmsg;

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
        // "YuYue":false//已预约为true
        // }
        private int StudentId;
        private String Name;
        private String Phone;
        private boolean YuYue;

        /**
         * All four keys are required: getInt, getString and getBoolean throw JSONException when a
         * key is missing or cannot be converted.
         */
        public static Info InitData(JSONObject mJsonObject) throws JSONException {
            Info data = new Info();
            data.StudentId = mJsonObject.getInt("StudentId");
            data.Name = mJsonObject.getString("Name");
            data.Phone = mJsonObject.getString("Phone");
            data.YuYue = mJsonObject.getBoolean("YuYue");
            return data;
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

        public boolean isYuYue() {
            return YuYue;
        }

        public void setYuYue(boolean yuYue) {
            YuYue = yuYue;
        }
    }
}
