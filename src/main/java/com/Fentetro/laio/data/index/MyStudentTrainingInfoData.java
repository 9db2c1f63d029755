/*
 * Builds paged 8711 requests for one student's training info and collects the replies into one
 * list. The caller sets StudentId and ObjectType, sends getDataInfoList for page 1, feeds each
 * reply to addDataInfoList, and while more is true sends getNextDataInfoList. Page and PageNum are
 * the state these calls share between requests.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员培训信息 (request and reply 8711), paged like YueKaoStudentDetailsData.
 */
public class MyStudentTrainingInfoData
{
    /**
     * StudentId and ObjectType default to 0 and go into every page request, so they must be set
     * before the first one.
     */
    private int StudentId;//学员ID
    private int ObjectType;//对象类型
    private int Page;//页    码
    private int PageNum;//每页数量
    public boolean more;//是否还有下一页
    /**
     * Pages are appended here and never cleared by this class.
     */
    public List<Info> infoList = new ArrayList<>();

    /**
     * First page: Page 1, PageNum 10.
     */
    public String getDataInfoList() throws JSONException
    {
        Page = 1;
        PageNum = 10;
        return toJson();
    }

    /**
     * Advances before building, so the first call after getDataInfoList requests page 2.
     */
    public String getNextDataInfoList() throws JSONException
    {
        // PageNum is only set by getDataInfoList, so calling this first sends Page 1 with PageNum
        // 0.
        Page += 1;
        return toJson();
    }

    private String toJson() throws JSONException
    {
        JSONObject dataJson = new JSONObject();
        dataJson.put("StudentId", StudentId);
        dataJson.put("ObjectType", ObjectType);
        dataJson.put("Page", Page);
        dataJson.put("PageNum", PageNum);
        return dataJson.toString();
    }

    public void addDataInfoList(JSONObject dataJson) throws JSONException
    {
        // Rows are appended before "more" is read, so a reply without "more" throws after its rows
        // are already in infoList and leaves more at its previous value.
        JSONArray infoArray = dataJson.getJSONArray("info");
        for (int i = 0; i < infoArray.length(); i++)
        {
            infoList.add(Info.InitData(infoArray.getJSONObject(i)));
        }
        more = dataJson.getBoolean("more");
    }

    public int getStudentId()
    {
        return StudentId;
    }

    public void setStudentId(int studentId)
    {
        StudentId = studentId;
    }

    public int getObjectType()
    {
        return ObjectType;
    }

    public void setObjectType(int objectType)
    {
        ObjectType = objectType;
    }

    public boolean isMore()
    {
        return more;
    }

    public static class Info
    {
        // "TrainingInfo":"培训信息(HTML)"
        private String TrainingInfo;

        public static Info InitData(JSONObject dataJson) throws JSONException
        {
            Info info = new Info();
            // A row without TrainingInfo throws JSONException and aborts the rest of the page.
            info.TrainingInfo = dataJson.getString("TrainingInfo");
            return info;
        }

        public String getTrainingInfo()
        {
            return TrainingInfo;
        }

        public void setTrainingInfo(String trainingInfo)
        {
            TrainingInfo = trainingInfo;
        }
    }
}
