/*
 * Holds the paging state and filters (a student type and a name-or-phone condition) for a list of
 * students with a due date, builds the request bodies, and collects the replies. The order of
 * calls is: getDataInfoList for page 1, addDataInfoList with each reply, then getNextDataInfoList
 * while more is true. Page and PageNum are fields, not arguments, so each next-page call builds on
 * the state the earlier calls left.
 */
package com.fentetro.laio.data.business;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体检到期
 */
public class BaoKaiXueTiJianDaoQiData
{
    //    int 学员类型(0 教练拒绝学员 1审核不合格学员)
    private int StudentType;
    //    String 查询姓名或手机号
    private String Condition;
    //    int 页码
    private int Page;
    //    int 每页显示数量
    private int PageNum;

    /**
     * Grows across pages and is never emptied by a new first-page request, so reuse of this object
     * for another search mixes old and new rows.
     */
    public List<Info> infoList = new ArrayList<Info>();
    //   bool 是否还有更多数据
    public boolean more;

    public String getDataInfoList() throws JSONException
    {
        JSONObject data = new JSONObject();

        // Fixes the page size at 10 and restarts from page 1, discarding any page values set
        // earlier.
        this.Page = 1;
        this.PageNum = 10;

        // StudentType goes as 0 if it was never set. A null Condition is removed by org.json's put
        // rather than sent.
        data.put("StudentType", this.StudentType);
        data.put("Condition", this.Condition);
        data.put("Page", this.Page);
        data.put("PageNum", this.PageNum);

        return data.toString();
    }

    public String getNextDataInfoList() throws JSONException
    {
        JSONObject data = new JSONObject();

        // Moves to the following page before writing it, e.g. page 1 becomes 2 on the first call.
        // PageNum is not reset here, so it is still 0 if getDataInfoList never ran.
        this.Page = this.Page + 1;

        data.put("StudentType", this.StudentType);
        data.put("Condition", this.Condition);
        data.put("Page", this.Page);
        data.put("PageNum", this.PageNum);

        return data.toString();
    }

    public void addDataInfoList(JSONObject jbData) throws JSONException
    {
        // A missing "info" array or "more" flag throws JSONException. Rows parsed before a failing
        // row are kept, and more is then left unchanged.
        JSONArray jbCourseList = jbData.getJSONArray("info");

        for (int i = 0; i < jbCourseList.length(); i++)
        {
            this.infoList.add(Info.InitData(jbCourseList.getJSONObject(i)));
        }
        this.more = jbData.getBoolean("more");
    }

    public int getStudentType()
    {
        return StudentType;
    }

    public void setStudentType(int studentType)
    {
        StudentType = studentType;
    }

    public String getCondition()
    {
        return Condition;
    }

    public void setCondition(String condition)
    {
        Condition = condition;
    }

    public int getPage()
    {
        return Page;
    }

    public void setPage(int page)
    {
        Page = page;
    }

    public int getPageNum()
    {
        return PageNum;
    }

    public void setPageNum(int pageNum)
    {
        PageNum = pageNum;
    }

    public List<Info> getInfoList()
    {
        return infoList;
    }

    public void setInfoList(List<Info> infoList)
    {
        this.infoList = infoList;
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
        /**
         * 0 when the reply row carries no CACId.
         */
        private int id = 0;

        /**
         * Only CACId may be absent. StudentId, Name, Phone and DueDate must be present, or
         * JSONException is thrown.
         */
        public static Info InitData(JSONObject jbData) throws JSONException
        {
            Info mtm = new Info();
            if (jbData.has("CACId"))
            {
                mtm.setId(jbData.getInt("CACId"));
            }
            mtm.setStudentId(jbData.getInt("StudentId"));
            mtm.setName(jbData.getString("Name"));
            mtm.setPhone(jbData.getString("Phone"));
            mtm.setDueDate(jbData.getString("DueDate"));
            return mtm;
        }

        /**
         * Yields "{}" regardless of the row's contents.
         */
        public String getDataInfo() throws JSONException
        {
            JSONObject data = new JSONObject();
            return data.toString();
        }

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        private int StudentId;//    int 用户ID
        private String Name;//    String 用户名
        private String Phone;//    String 手机号

        private String DueDate;//    String 有效时间(yyyy-MM-dd)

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

        public String getDueDate()
        {
            return DueDate;
        }

        public void setDueDate(String dueDate)
        {
            DueDate = dueDate;
        }
    }


}
