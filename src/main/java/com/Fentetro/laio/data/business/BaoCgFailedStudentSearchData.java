/*
 * Holds the filters and paging state for a student search (test subject, order date range, and a
 * name-or-phone condition), builds the JSON request bodies, and collects the returned rows. A
 * caller sets the filters and sends getDataInfoList for the first page, then passes each JSON
 * reply to addDataInfoList. While more is true, it sends getNextDataInfoList for each following
 * page. Page and PageNum are kept on the object, so the first-page call must come before any
 * next-page call; otherwise PageNum is still 0 and the page number starts from whatever Page held.
 */
package com.fentetro.laio.data.business;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询补报名学员
 */
public class BaoCgFailedStudentSearchData
{
    private int TestSub;//   int 考试科目类型 0: 科目二; 1:科目三;
    private String BDate;//    String 订单订立起始日期(小于当前日期)
    private String EDate;//    String 订单订立结束日期(小于当前日期)
    private String Condition;//	 String 查询姓名或手机号
    private int Page;//	int 页码
    private int PageNum;// int 每页显示数量

    /**
     * Rows from every page are appended here, and starting a new first-page request does not clear
     * it. A fresh search on the same object therefore keeps the earlier rows unless the list is
     * cleared or replaced.
     */
    public List<Info> infoList = new ArrayList<Info>();
    public boolean more;//   bool 是否还有更多数据

    public String getDataInfoList() throws JSONException
    {
        JSONObject data = new JSONObject();

        // Resets to page 1 with 10 rows per page, overwriting any values set earlier through
        // setPage or setPageNum.
        this.Page = 1;
        this.PageNum = 10;

        // org.json drops a key when put is given a null value, so an unset BDate, EDate or
        // Condition is left out of the body. TestSub goes as 0 when never set.
        data.put("TestSub", this.TestSub);
        data.put("BDate", this.BDate);
        data.put("EDate", this.EDate);
        data.put("Condition", this.Condition);
        data.put("Page", this.Page);
        data.put("PageNum", this.PageNum);

        return data.toString();
    }

    public String getNextDataInfoList() throws JSONException
    {
        JSONObject data = new JSONObject();

        // The stored page moves forward before the body is built, so the first call after
        // getDataInfoList asks for page 2, the next for 3. Calling it twice without handling a
        // reply skips a page.
        this.Page = this.Page + 1;

        data.put("TestSub", this.TestSub);
        data.put("BDate", this.BDate);
        data.put("EDate", this.EDate);
        data.put("Condition", this.Condition);
        data.put("Page", this.Page);
        data.put("PageNum", this.PageNum);

        return data.toString();
    }

    public void addDataInfoList(JSONObject jbData) throws JSONException
    {
        // Throws JSONException when "info" or "more" is missing or has the wrong type. If a bad
        // row throws partway through, the rows before it stay in infoList and more keeps its
        // previous value.
        JSONArray jbCourseList = jbData.getJSONArray("info");

        for (int i = 0; i < jbCourseList.length(); i++)
        {
            this.infoList.add(Info.InitData(jbCourseList.getJSONObject(i)));
        }
        // Read only after every row has parsed, so more reflects the last reply that was fully
        // accepted.
        this.more = jbData.getBoolean("more");
    }

    public int getTestSub()
    {
        return TestSub;
    }

    public void setTestSub(int testSub)
    {
        TestSub = testSub;
    }

    public String getBDate()
    {
        return BDate;
    }

    public void setBDate(String BDate)
    {
        this.BDate = BDate;
    }

    public String getEDate()
    {
        return EDate;
    }

    public void setEDate(String EDate)
    {
        this.EDate = EDate;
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
         * Stays 0 when the row has no CACId key.
         */
        private int id = 0;

        /**
         * CACId is optional. StudentId, Name, Phone and FailReason are required, and a missing one
         * throws JSONException before the row is added.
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
            mtm.setFailReason(jbData.getString("FailReason"));
            return mtm;
        }

        /**
         * Returns an empty object, "{}", whatever fields the row holds.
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

        private String FailReason;//    String 不合格原因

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

        public String getFailReason()
        {
            return FailReason;
        }

        public void setFailReason(String failReason)
        {
            FailReason = failReason;
        }
    }


}
