/*
 * Builds paged JSON queries for a student list and collects the parsed replies. getDataInfoList
 * starts at page 1 with 10 rows per page. getNextDataInfoList asks for the next page with the same
 * filters. addDataInfoList appends each returned record, parsed by Info.InitData, to infoList and
 * stores the more flag. Page is shared between the two query builders, so getDataInfoList must run
 * before getNextDataInfoList.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入学员列表
 */
public class YueKaoStudentDetailsData
{
    private int TestSub;//科目号(1/2)
    private String Ground;//场地考号
    private String TestDate;//批次日期
    private String Condition;
    private int Page;//页    码
    private int PageNum;//每页数量
    /**
     * Set from the last reply passed to addDataInfoList; stays false until a reply is parsed.
     */
    public boolean more;//是否还有下一页
    /**
     * Grows across pages because addDataInfoList appends and nothing here clears it, so a new
     * query from getDataInfoList keeps earlier records unless the caller replaces the list.
     */
    public List<Info> infoList = new ArrayList<>();

    /**
     * 字段说明      类型说明
     * Page          当前页码
     * PageNum       每页数量
     * TestSub       科目号(1/2)
     * Ground        场地考号
     * TestDate      批次日期
     * Condition     搜索条件
     */
    public String getDataInfoList() throws JSONException
    {
        JSONObject dataJson = new JSONObject();
        // Resetting here overwrites any value given to setPage or setPageNum, so the first query
        // is always page 1 with 10 rows.
        Page = 1;
        PageNum = 10;
        // With org.json, putting a null value removes the key, so an unset Ground, TestDate or
        // Condition is left out of the query.
        dataJson.put("TestSub", TestSub);
        dataJson.put("Ground", Ground);
        dataJson.put("TestDate", TestDate);
        dataJson.put("Condition", Condition);
        dataJson.put("Page", Page);
        dataJson.put("PageNum", PageNum);
        return dataJson.toString();
    }

    public String getNextDataInfoList() throws JSONException
    {
        JSONObject dataJson = new JSONObject();
        // Advances from the page last sent. After getDataInfoList, two calls send Page 2 and then
        // Page 3, each with PageNum 10. Called first, it sends Page 1 with PageNum 0.
        Page += 1;
        dataJson.put("TestSub", TestSub);
        dataJson.put("Ground", Ground);
        dataJson.put("TestDate", TestDate);
        dataJson.put("Condition", Condition);
        dataJson.put("Page", Page);
        dataJson.put("PageNum", PageNum);
        return dataJson.toString();
    }

    public void addDataInfoList(JSONObject dataJson) throws JSONException
    {
        // A missing info array, or a record lacking a required key, throws JSONException; records
        // added before that point stay in infoList, and more keeps its old value.
        JSONArray infoArray = dataJson.getJSONArray("info");
        for (int i = 0; i < infoArray.length(); i++)
        {
            infoList.add(Info.InitData(infoArray.getJSONObject(i)));
        }
        more = dataJson.getBoolean("more");
    }


    public int getTestSub()
    {
        return TestSub;
    }

    public void setTestSub(int testSub)
    {
        TestSub = testSub;
    }

    public String getGround()
    {
        return Ground;
    }

    public void setGround(String ground)
    {
        Ground = ground;
    }

    public String getTestDate()
    {
        return TestDate;
    }

    public void setTestDate(String testDate)
    {
        TestDate = testDate;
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
     * One student row of a reply, filled from JSON by InitData.
     */
    public static class Info
    {
        private int id;
        private int StudentId;
        private String Name;
        private String Phone;
        private String Danwei;

        public Info()
        {
            id = 0;
        }

        public static Info InitData(JSONObject dataJson) throws JSONException
        {
            Info info = new Info();
            // CACId is optional: when it is absent, id keeps the 0 set by the constructor.
            if (dataJson.has("CACId"))
            {
                info.setId(dataJson.getInt("CACId"));
            }
            // StudentId, Name, Phone and Danwei are required; a missing one makes the get call
            // throw JSONException, which ends the whole page in addDataInfoList.
            info.StudentId = (dataJson.getInt("StudentId"));
            info.Name = (dataJson.getString("Name"));
            info.Phone = (dataJson.getString("Phone"));
            info.Danwei = (dataJson.getString("Danwei"));
            return info;
        }


        public String getDataInfo() throws JSONException
        {
            JSONObject dataJson = new JSONObject();
            return dataJson.toString();
        }

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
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

        public String getDanwei()
        {
            return Danwei;
        }

        public void setDanwei(String danwei)
        {
            Danwei = danwei;
        }

    }

}
