/*
 * Sends a binding request keyed by an account UUID and a TestSubId, and parses replies into a Pro
 * holding three integer fields.
 */
package com.fentetro.laio.model.member;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONObject;

public class Pro
{
    /** 要绑定的项目id */
    private int subjectId;
    /** 要绑定的考试信息id */
    private int projectId;
    /** 要绑定的考试次数 */
    private int subjectCnt;

    /**
     * Any exception while building the body reports failure with 10324 to the same listener
     * instead of sending.
     */
    public static void pro(IResponseListener rl, String uuid, int subAccid)
    {
        try
        {
            JSONObject data = new JSONObject();
            data.put("StuAccUUID", uuid);
            data.put("TestSubId", subAccid);
            DataLoadTask.getInstance().loadData((short) 10324, data.toString(), rl);
        }
        catch (Exception e)
        {
            Utils.rFailed(rl, 10324, ExceptionType.getName(10001));
        }
    }
    
    /**
     * Returns null when msg is not valid JSON; otherwise delegates to the JSONObject overload.
     */
    public static Pro prase(String msg)
    {
        try
        {
            return prase(new JSONObject(msg));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns an object even on bad data: absent keys stay 0, and when getInt throws on a
     * non-numeric value, fields read before it keep their values while later ones stay 0.
     */
    public static Pro prase(JSONObject obj)
    {
        Pro vo = new Pro();
        try
        {
            if(obj.has("TestSubId"))
                vo.setSubjectId(obj.getInt("TestSubId"));// 项目id
            if(obj.has("TestInfoId"))
                vo.setProjectId(obj.getInt("TestInfoId"));// 考试信息id
            if(obj.has("TestTimes"))
                vo.setSubjectCnt(obj.getInt("TestTimes"));// 考试次数
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return vo;
    }
    
    public int getSubjectId()
    {
        return subjectId;
    }

    public void setSubjectId(int subjectId)
    {
        this.subjectId = subjectId;
    }

    public int getProjectId()
    {
        return projectId;
    }

    public void setProjectId(int projectId)
    {
        this.projectId = projectId;
    }

    public int getSubjectCnt()
    {
        return subjectCnt;
    }

    public void setSubjectCnt(int subjectCnt)
    {
        this.subjectCnt = subjectCnt;
    }
    
}
