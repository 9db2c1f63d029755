/*
 * Handles the account session: logging in and out, auto-login from saved credentials, fetching
 * profile data, and mapping experience points to a level. login records system info in
 * ConfigallTea and sends the request. On a 4096 reply it saves credentials and session fields,
 * requests the auth state and forwards the reply to the calling activity. logOut clears the saved
 * password, sends a logout request when a user is set, then resets ConfigallTea. The static
 * isRepeat flag is shared by every login call and decides which replies get handled.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.JasonDataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class Member extends BaseMember
{
    /**
     * True while login replies may be handled. A 4096 reply sets it false; a background thread
     * sets it true again after 5 seconds, or a parse failure does so at once. While it is false,
     * every reply of any type is dropped without reaching the activity.
     */
    private static boolean isRepeat = true;
    
    /**
     * 用户登录
     */
    public static void login(final Activity act, final String name, final String pw, final boolean isSave, final boolean isAuto)
    {
    	// Stored before the request is built because the request reads these values back from
    	// ConfigallTea.
    	ConfigallTea.SystemVersion = Build.VERSION.RELEASE;
    	ConfigallTea.SystemType = "android";
    	    	
    	MemberProtos.LoginReq req = new MemberProtos.LoginReq();
    	req.setUsername(name);
    	req.setUserpassword(pw);
    	req.setType("1");
    	req.setDanwei("");
    	req.setVer(Func.packageInfo(act, "versionName"));
    	req.setPhoneManufacturers(Build.MANUFACTURER);
    	req.setPhoneModel(Build.MODEL);
    	req.setSystemVersion((null != ConfigallTea.SystemVersion) ? ConfigallTea.SystemVersion : "");
    	req.setSystemType((null != ConfigallTea.SystemType) ? ConfigallTea.SystemType : "");
    	req.setUserToken(ConfigallTea.UserToken);
    	req.setGUID(ConfigallTea.getGUID(act));
    	
        String  reqStr = JSON.toJSONString(req);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_MOBILE_LOGIN, reqStr, 
        		new IResponseListener()
        {

			@Override
			public void messageBackFailed(int type, String msg)
			{
				// Failures reach the activity only while it exists and is not finishing; the
				// activity must implement IResponseListener.
				if (act != null && !act.isFinishing())
				{
					((IResponseListener)act).messageBackFailed(type, msg);
				}
			}

			@Override
			public void messageBack(int type, int length, int responseLen)
			{
				Log.i("mylog", "messageBack code: " + type);
				Log.i("mylog", "messageBack length: " + length);
				Log.i("mylog", "messageBack tcp length: " + responseLen);
			}

			@Override
			public void messageBack(int type, String responseContent)
			{
				// 5 秒内只处理一次登录回包
				if(isRepeat)
				{
					// Any reply type other than 4096 leaves the flag true and is only forwarded,
					// without touching saved state.
					isRepeat = (type != 4096);
					if(type == 4096)
				    {
						Config.spHelper.putString("password", pw);
						new MyLog(Member.class);
						autoLoginSet(name, pw, isAuto, isSave);
						ConfigallTea.Username = name;
				    	
				        try
				        {
				        	LoginData logindata = LoginData
				                    .InitData(new JSONObject(responseContent));
				            // Session fields and the login flag are stored before the auth-state
				            // request below is sent.
				            ConfigallTea.setKey(logindata.getKey());
				            ConfigallTea.setSession(logindata.getSession());
				            ConfigallTea.setUserPhone(logindata.getUserPhone());
				            ConfigallTea.setUserERPName(logindata.getUserERPName());
				            ConfigallTea.setUserERPDanwei(logindata.getUserERPDanwei());
				            ConfigallTea.setUserUUID(logindata.getUserUUID());
				            ConfigallTea.setLogin(true);
				            ConfigallTea.isLogining = false;
				            ConfigallTea.loginData = logindata;
				            
				            JasonDataCollection.uploadLoginData();	//上传采集数据
				            // The auth-state reply goes straight to the activity, which must
				            // implement IResponseListener.
				            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, (IResponseListener)act);
				            
				            new Thread(new Runnable() {
				    			@Override
				    			public void run() {
				    				try {
				    					Thread.sleep(5000);
				    					isRepeat = true;
				    				} catch (InterruptedException e) {
				    					e.printStackTrace();
				    				}
				    			}
				    		}).start();
				        }
				        catch (JSONException e)
				        {
				        	isRepeat = true;
				        	Log.i("mylog", "messageBack: " + e);
				        }
				    }
					if (act != null && !act.isFinishing())
					{
						((IResponseListener)act).messageBack(type, responseContent);
					}
				}
			}
        	
        });
    }
    
    /**
     * 用户注销
     */
    public static void logOut(Activity act, int flag)
    {
    	// Without a username no logout request is sent, but local state is still reset below.
    	if(null != ConfigallTea.Username)
    	{
    		Config.spHelper.putString("password", "");
    		
    		autoLoginOut(ConfigallTea.Username);
    		MemberProtos.LogoutReq req = new MemberProtos.LogoutReq();
    		req.setUsername(ConfigallTea.Username);
        	String  reqStr = JSON.toJSONString(req);
        	DataLoadTask.getInstance().loadData((short) 4097, reqStr, (IResponseListener)act);
        	// Blocks the calling thread for 400 ms after the logout request is queued and before
        	// ConfigallTea is reset.
        	SystemClock.sleep(400);
    	}
    	
    	ConfigallTea.reset();
    	ConfigallTea.reset();
    	JasonDataCollection.hasuploadlogindata = false;
    	
    	if(1 == flag)
    	{
    		Toast.makeText(act, "注销成功", Toast.LENGTH_LONG).show();
    	}
    	
    }
    
    /**
     * Returns the first index whose threshold is at least exp: 20 gives 0, 21 gives 1 and 60 gives
     * 2. Anything above 50000000 gives 20, the array length, and zero or negative exp gives 0.
     */
    public static int getLv(int exp)
    {
    	for(int i = 0; i < EXPS.length; i++)
    	{
    		if(exp <= EXPS[i])
    		{
    			return i;
    		}
    	}
    	
    	return EXPS.length;
    }

	public static final int[] EXPS = new int[] { 20, 50, 200, 450, 750, 1250,	2500, 5000, 10000, 25000, 
		50000, 100000, 250000, 500000, 1000000, 2500000, 5000000, 10000000, 25000000, 50000000 };

	public static void autoLogin(Activity act)
	{
		ConfigallTea.setLogin(false);
		
		BaseMember.LoginEntry entry = BaseMember.getDefaultLogin();
		String pw = Config.spHelper.getString("password", "");
		
		// Stops when there is no default entry, or when no password is stored and auto-login is
		// off. A stored password is used in place of the entry's own.
		if(null == entry || (pw.length() <= 0 && !entry.isAutoLogin())) return;
		
		login(act, entry.getUserName(), 
				(pw.length() > 0) ? pw : entry.getPassWord(), 
						entry.isSavePassWord(), entry.isAutoLogin());
	}
	
    /** 拉取认证信息结果*/
    public static MemberProtos.LoadAuthInfoRes authInfo = null;
    public static final int EXPMUL = 5;
        
    public void loadAuthInfo(IResponseListener act)
    {
        DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO, null, act);
    }
    
    /**
     * An exception while building the body is reported with code 10017.
     */
    public static void detail(Activity act)
    {
    	try
        {
            JSONObject data = new JSONObject();
            data.put("ObjectType", ConfigallTea.ObjectType);
            data.put("MasterUUID", ConfigallTea.UserUUID);
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_COACH_INFO, data.toString(), (IResponseListener)act);
        }
        catch (Exception e)
        {
            Utils.rFailed(act, 10017, ExceptionType.getName(10001));
        }
    }
}
