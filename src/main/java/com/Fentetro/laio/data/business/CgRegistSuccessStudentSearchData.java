/*
 * Tracks filters and paging for a search of students by test subject, date range and a
 * name-or-phone condition, produces JSON request bodies, and accumulates result rows. Calls go in
 * order: getDataInfoList for page 1, then addDataInfoList with each reply, then
 * getNextDataInfoList while more is true. The page counter and page size are stored on the object
 * and shared by both request builders. Rows here carry no CACId-based id.
 */
package com.fentetro.laio.data.business;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询成功报名学员
 */
public class CgRegistSuccessStudentSearchData
{
    private int TestSub;//   int 考试科目类型 0: 科目一; 1:科目二;2:科目三;3:科目四
    private String BDate;//    String 订单订立起始日期(小于当前日期)
    private String EDate;//    String 订单订立结束日期(小于当前日期)
    private String Condition;//	 String 查询姓名或手机号
    private int Page;//	int 页码
    private int PageNum;// int 每页显示数量

    /**
     * Accumulates rows from all fetched pages. Starting over with getDataInfoList does not empty
     * it.
     */
    public List<Info> infoList = new ArrayList<Info>();
    public boolean more;//   bool 是否还有更多数据

    public String getDataInfoList() throws JSONException
    {
        JSONObject data = new JSONObject();

        // Always restarts at page 1 with 10 rows, replacing any values given through setPage or
        // setPageNum.
        this.Page = 1;
        this.PageNum = 10;

        // If BDate, EDate or Condition is null, org.json removes that key instead of sending it.
        // TestSub defaults to 0.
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

        // Increments before writing, so successive calls ask for pages 2, 3, 4. PageNum is still 0
        // here unless getDataInfoList ran first.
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
        // Throws JSONException if "info" or "more" is missing or mistyped. Rows read before a
        // failing row remain in the list, and more keeps its earlier value.
        JSONArray jbCourseList = jbData.getJSONArray("info");

        for (int i = 0; i < jbCourseList.length(); i++)
        {
            this.infoList.add(Info.InitData(jbCourseList.getJSONObject(i)));
        }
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
         * Every key read here is required (StudentId, Name, Phone and RegDate), and a missing one
         * throws JSONException. A CACId in the row is ignored.
         */
        public static Info InitData(JSONObject jbData) throws JSONException
        {
            Info mtm = new Info();
            mtm.setStudentId(jbData.getInt("StudentId"));
            mtm.setName(jbData.getString("Name"));
            mtm.setPhone(jbData.getString("Phone"));
            mtm.setRegDate(jbData.getString("RegDate"));
            return mtm;
        }

        /**
         * Produces "{}" no matter what the row holds.
         */
        public String getDataInfo() throws JSONException
        {
            JSONObject data = new JSONObject();
            return data.toString();
        }

        private int StudentId;//    int 用户ID
        private String Name;//    String 用户名
        private String Phone;//    String 手机号

        private String RegDate;//    String 报名日期(yyyy-MM-dd)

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

        public String getRegDate()
        {
            return RegDate;
        }

        public void setRegDate(String regDate)
        {
            RegDate = regDate;
        }
    }


}
