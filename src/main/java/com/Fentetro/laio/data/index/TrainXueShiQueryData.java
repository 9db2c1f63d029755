/*
 * Searches students by name or phone and pages through the results, each row carrying the
 * student's id, name, phone and a text line on their training hours. Condition, Page and PageNum
 * are the shared request state: getDataInfoList resets to page 1, getNextDataInfoList moves on,
 * and addDataInfoList appends each reply's rows and records whether more pages follow. Starting a
 * new search after a previous one keeps the old rows in infoList unless the caller empties it.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学时查询: paged student list with each student's training-hours line. Same shape as
 * data/business/BaoKaiXueTiJianDaoQiData.
 */
public class TrainXueShiQueryData
{
    //    String 查询姓名或手机号
    private String Condition;
    //    int 页码
    private int Page;
    //    int 每页显示数量
    private int PageNum;
    public List<Info> infoList = new ArrayList<Info>();
    //   bool 是否还有更多数据
    public boolean more;

    /**
     * First-page request: Page 1, PageNum 10.
     */
    public String getDataInfoList() throws JSONException
    {
        this.Page = 1;
        this.PageNum = 10;
        return toJson();
    }

    /**
     * Next-page request; Page is incremented when the request is built.
     */
    public String getNextDataInfoList() throws JSONException
    {
        // Without a prior getDataInfoList, PageNum stays 0 and Page goes from 0 to 1.
        this.Page = this.Page + 1;
        return toJson();
    }

    private String toJson() throws JSONException
    {
        JSONObject data = new JSONObject();
        // A null Condition is dropped from the JSON, since JSONObject.put removes the key for a
        // null value, so the request then carries no search text at all.
        data.put("Condition", this.Condition);
        data.put("Page", this.Page);
        data.put("PageNum", this.PageNum);
        return data.toString();
    }

    /**
     * Results accumulate in infoList across pages and are never cleared here.
     */
    public void addDataInfoList(JSONObject jbData) throws JSONException
    {
        JSONArray array = jbData.getJSONArray("info");
        for (int i = 0; i < array.length(); i++)
        {
            this.infoList.add(Info.InitData(array.getJSONObject(i)));
        }
        // Read after the rows are appended, so a reply missing "more" throws with its rows already
        // added and more unchanged.
        this.more = jbData.getBoolean("more");
    }

    public String getCondition()
    {
        return Condition;
    }

    public void setCondition(String condition)
    {
        Condition = condition;
    }

    public boolean isMore()
    {
        return more;
    }

    public void setMore(boolean more)
    {
        this.more = more;
    }

    /**
     * 成员
     */
    public static class Info
    {
        private int StudentId;
        private String Name;
        private String Phone;
        // 学时情况
        private String ReachMarkInfo;

        public static Info InitData(JSONObject jbData) throws JSONException
        {
            Info mtm = new Info();
            // All four keys are required; a missing one throws JSONException and stops
            // addDataInfoList partway, leaving the earlier rows of that page in infoList.
            mtm.setStudentId(jbData.getInt("StudentId"));
            mtm.setName(jbData.getString("Name"));
            mtm.setPhone(jbData.getString("Phone"));
            mtm.setReachMarkInfo(jbData.getString("ReachMarkInfo"));
            return mtm;
        }

        public int getStudentId()
        {
            return StudentId;
        }

        public void setStudentId(int studentId)
        {
            StudentId = studentId;
        }

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            Name = name;
        }

        public String getPhone()
        {
            return Phone;
        }

        public void setPhone(String phone)
        {
            Phone = phone;
        }

        public String getReachMarkInfo()
        {
            return ReachMarkInfo;
        }

        public void setReachMarkInfo(String reachMarkInfo)
        {
            ReachMarkInfo = reachMarkInfo;
        }
    }
}
