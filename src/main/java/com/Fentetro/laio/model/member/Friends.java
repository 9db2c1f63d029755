/*
 * Sends friend-related requests through the shared DataLoadTask and also holds one friend's data
 * plus a parsed Code/Content result. Each static request method builds an org.json body, passes it
 * with a fixed command number and a listener, and on any exception while building reports failure
 * through Utils.rFailed with that same number instead of sending. The server's answer reaches the
 * listener later. prase turns a Code/Content reply into a Friends whose code and msg are set while
 * its contact fields stay empty.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Contacts;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.utils.VerityUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friends implements Serializable
{
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String phone;
    private String idCard;
    private int regType;
    private int subject;
    /**
     * Result fields filled only by prase; they start as 0 and an empty string, so a reply lacking
     * Code or Content keeps these values.
     */
    private int code = 0;
    private String msg = "";

    public Friends()
    {

    }

    /**
     * Leaves code and msg at their defaults; only the contact fields are set.
     */
    public Friends(long id, String name, String phone, String idCard, int regType, int subject)
    {
        super();
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.idCard = idCard;
        this.regType = regType;
        this.subject = subject;
    }

	/**
	 * The activity must implement IResponseListener; the cast sits inside the try, so an activity
	 * that does not implement it ends in the catch branch.
	 */
	public static void del(Activity act, int id)
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put("CACId", id);
			DataLoadTask.getInstance().loadData((short) 9344, data.toString(), (IResponseListener)act);
		}
		catch(Exception e)
		{
			Utils.rFailed(act, 9344, ExceptionType.getName(10001));
		}
	}

	/**
	 * Same request and failure handling as del, but takes the listener directly, so no cast is
	 * involved.
	 */
	public static void delFrag(IResponseListener rl, int id)
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put("CACId", id);
			DataLoadTask.getInstance().loadData((short) 9344, data.toString(), rl);
		}
		catch(Exception e)
		{
			Utils.rFailed(rl, 9344, ExceptionType.getName(10001));
		}
	}

	public static void invite(IResponseListener act, int cacId)
	{
		try {
			JSONObject data = new JSONObject();
			data.put("CACId", cacId);
			DataLoadTask.getInstance().loadData((short) 9345, data.toString(), act);
		} catch (Exception e) {
			Utils.rFailed(act, 9345, ExceptionType.getName(10001));
		}
	}

    public static void adds(Activity act, List<Contacts> list)
    {
        JSONArray array = new JSONArray();
        try
        {
            // Every contact becomes one object whose number passes through VerityUtil.Tel and
            // whose TestStatusId is fixed at 9; an empty list sends an empty ObjectList.
            for (Contacts c : list)
            {
                JSONObject obj = new JSONObject();
                obj.put("Name", c.getName());
                obj.put("Mobile", VerityUtil.Tel(c.getNumber()));
                obj.put("TestStatusId", 9);
                array.put(obj);
            }
            JSONObject json = new JSONObject();
            json.put("ObjectList", array);
            // All contacts go out in a single request, so one entry that throws while being built
            // sends nothing at all.
            DataLoadTask.getInstance().loadData((short) 10272, json.toString(),
                                                (IResponseListener)act);
        }
        catch (Exception e)
        {
            Utils.rFailed(act, 10272, ExceptionType.getName(10001));
        }
    }

    public static void edit(Activity act, Friends vo)
    {
        try
        {
            JSONObject data = new JSONObject();
            // The id goes out as CACId, the same key del and invite use, and subject goes out as
            // TestStatusId.
            data.put("CACId", vo.getId());
            data.put("Name", vo.getName());
            data.put("Mobile", VerityUtil.Tel(vo.getPhone()));
            data.put("RegType", vo.getRegType());
            data.put("TestStatusId", vo.getSubject());
            DataLoadTask.getInstance().loadData((short) 10273, data.toString(),
                                                (IResponseListener)act);
        }
        catch (Exception e)
        {
            Utils.rFailed(act, 10273, ExceptionType.getName(10001));
        }
    }

    /**
     * Never returns null: when msg fails to parse or a getter throws midway, the object comes back
     * with whatever was set so far; for example "{}" gives code 0 and an empty msg.
     */
    public static Friends prase(String msg)
    {
        Friends b = new Friends();
        try
        {
            JSONObject obj = new JSONObject(msg);
            if (obj.has("Code"))
                b.setCode(obj.getInt("Code"));
            if (obj.has("Content"))
                b.setMsg(obj.getString("Content"));
        }
        catch (JSONException e)
        {
            return b;
        }
        return b;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getIdCard()
    {
        return idCard;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public int getRegType()
    {
        return regType;
    }

    public void setRegType(int regType)
    {
        this.regType = regType;
    }

    public int getSubject()
    {
        return subject;
    }

    public void setSubject(int subject)
    {
        this.subject = subject;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

}
