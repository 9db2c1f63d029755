/*
 * Base class for the app's screens, doubling as the listener for server responses. On creation it
 * registers the activity with ActivityMgr and restores login fields in ConfigallTea from saved
 * state. It then registers the logout/message receivers and the socket-connection receiver, and
 * tints the status bar. Loader methods such as getAccountStatusInfo send a command through
 * DataLoadTask with this activity as callback. Replies return through messageBack, which parses
 * them into ConfigallTea statics, or through messageBackFailed, which shows prompts or sends the
 * user back to LoginActivity. onDestroy undoes what init registered.
 */
package com.fentetro.laio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.BroadCastUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.receiver.SocketConnectReceiver;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.demand.CompetingOrderActivity;
import com.fentetro.sdk.utils.AssetsWriteToSD;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTeaActivity extends BaseActivity implements IResponseListener {
	/**
	 * Built from getClass() at construction, so log lines carry the concrete subclass, not
	 * BaseTeaActivity.
	 */
	protected MyLog mylog = new MyLog(getClass());
	protected Activity mAc;
	protected final String mPageName = getClass().getSimpleName();

	/**
	 * Does nothing when either argument is null; the keyboard is hidden for the window that holds
	 * the given field.
	 */
	public static void hideSoftKeyboard(EditText edit, Context context) {
		if (edit != null && context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	@Override
	public void messageBack(int interId, int tag, int id) {
		Log.i("mylog", "messageBack code: " + interId);
		Log.i("mylog", "messageBack length: " + tag);
		Log.i("mylog", "messageBack tcp length: " + id);
	}

	@Override
	public void messageBackFailed(int interId, String tag) {
		closeWaitDialog();
		if (interId == 1 || interId == 1100000) {
			// An empty tag falls back to a fixed message, so the dialog always has text.
			showPrompt(TextUtils.isEmpty(tag) ? "\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc" : tag);
			return;
		}
		if (interId == 4096) {
			showPrompt(tag, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// When this is already LoginActivity the click does nothing; otherwise every
					// tracked activity is finished, login opens, and this activity is also
					// finished unless it is IndexActivity.
					if (!(BaseTeaActivity.this instanceof LoginActivity)) {
						ActivityMgr.finishActivity();
						Intent intent = new Intent(BaseTeaActivity.this, LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
						if (!(BaseTeaActivity.this instanceof IndexActivity)) {
							finish();
						}
					}
				}
			});
			return;
		}
		// Code 10200 is only logged, with no dialog.
		if (interId == 10200) {
			mylog.e(tag);
			return;
		}

		switch (interId) {
		case 10100:
		case 10102:
			// Nothing is shown when the server sent no message.
			if (!TextUtils.isEmpty(tag)) {
				showPrompt(tag);
			}
			break;

		case 10101:
		case 10103:
			// On the login screen the message is toasted; anywhere else all tracked activities
			// close and login starts again.
			if (this instanceof LoginActivity) {
				Toast.makeText(this, tag, Toast.LENGTH_SHORT).show();
			} else {
				ActivityMgr.finishActivity();
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case 10104:
			if (TextUtils.isEmpty(tag)) {
			} else {
				// Automatic login is retried only when a message came with the code.
				Member.autoLogin(this);
			}
			break;
		default:
			mylog.e(this + ">>> errorCode= " + interId + ", error= " + tag);
			break;
		}
	}

	@Override
	public void messageBack(int interId, String data) {

		// Code 1 is logged and skips the dispatch below.
		if (interId == 1) {
			mylog.e("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
			return;
		}
		// Codes not listed here fall to default and are ignored.
		switch (interId) {
		case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
			parseAccountStatusInfo(data);
			break;
		case CommandCode.CMD_GET_AUTH_STATE:
			parseApplyAuthState(data);
			break;
		case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS: {// 绑定信息
			parseBindingSchoolState(data);
			break;
		}
		case 10357: {
			DemandProtos.DemandDetailRsp DDrsp = JSON.parseObject(data, DemandProtos.DemandDetailRsp.class);
			CompetingOrderActivity cacwo = new CompetingOrderActivity();
			cacwo.setOnBackListener(null);
			// The raw response string, not the parsed object, travels to the next screen under the
			// extra "data".
			Intent intent = new Intent(this, cacwo.getClass());
			intent.putExtra("data", data);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		// Order matters: the base setup runs, then init restores session fields and registers
		// receivers, and only then is the status bar styled.
		super.onCreate(savedInstanceState, hasTitle);
		init(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// android4.4以下系统，直接跳过不做任何动作
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.new_actionbarcolor);// 状态栏颜色
		}
		// mAc is assigned only after init, so it is null during init and the receiver
		// registration.
		mAc = this;

	}

	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screens created through this overload always get hasTitle true.
		onCreate(savedInstanceState, true);

	}

	/**
	 * 初始化：恢复登录状态、记录屏幕尺寸并注册广播
	 */
	private void init(Bundle savedInstanceState) {
		// Paired with deleteActivity in onDestroy so ActivityMgr.finishActivity can close every
		// live screen.
		ActivityMgr.addActivity(this);
		// A non-null bundle means the activity is being recreated; the keys must match those
		// written in onSaveInstanceState or the session fields come back null or zero.
		if (savedInstanceState != null) {
			ConfigallTea.Key = savedInstanceState.getString("Key");
			ConfigallTea.Session = savedInstanceState.getString("Session");
			ConfigallTea.GUID = savedInstanceState.getString("GUID");
			ConfigallTea.isLogin = savedInstanceState.getBoolean("isLogin");
			ConfigallTea.CodeNum = savedInstanceState.getShort("CodeNum");
			ConfigallTea.Username = savedInstanceState.getString("Username");
			ConfigallTea.UserUUID = savedInstanceState.getString("UserUUID");
			ConfigallTea.OperateType = savedInstanceState.getInt("OperateType");
			ConfigallTea.authState = (ApplyPulishAuthStateData) savedInstanceState.getSerializable("authState");
			ConfigallTea.loginData = (LoginData) savedInstanceState.getSerializable("loginData");
		}

		// Screen size is read again each time an activity is created.
		Display display = getWindowManager().getDefaultDisplay();
		ConfigallTea.screenWidth = display.getWidth();
		ConfigallTea.screenHeight = display.getHeight();
		reg_receiver();
		// Kept in a field so onDestroy can unregister the same receiver.
		socketConnectReceiver = BroadCastUtil.registerSocketConnectBroadCast(this, socketHandler);
	}

	// reg broadCast
	protected void reg_receiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadCastNameManager.Logout);
		intentFilter.addAction(BroadCastNameManager.Msg_List);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(baseReceiver, intentFilter);
	}

	public void finish() {

		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes init: untracks the activity, removes both receivers and closes any loading
		// dialog.
		super.onDestroy();
		ActivityMgr.deleteActivity(this);
		unreg_receiver();
		if (socketConnectReceiver != null) {
			BroadCastUtil.unRegisterSocketConnectBroadCast(this, socketConnectReceiver);
		}
		closeWaitDialog();
	}

	// unreg broadCast
	protected void unreg_receiver() {
		// Setting the field to null after unregistering keeps a second call from unregistering
		// again, which Android rejects with an exception.
		if (baseReceiver != null) {
			unregisterReceiver(baseReceiver);
			baseReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		// Forces portrait on every resume, before the base onResume runs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showToastShortTime(String prompt) {

		Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show();
	}

	public void showToastLongTime(String prompt) {

		Toast.makeText(this, prompt, Toast.LENGTH_LONG).show();
	}

	public void showPrompt(String prompt) {
		// Uses the tip string resource as the title.
		DialogUtils.showCancleDialog(this, getString(R.string.tip), prompt);
	}

	public void showCustomPrompt(String prompt) {
		DialogUtils.showCustomCancleDialog(this, getString(R.string.tip), prompt);
	}

	public void showPrompt(String title, String message) {
		DialogUtils.showCancleDialog(this, title, message);
	}

	public void showPrompt(String prompt, DialogInterface.OnClickListener listener) {

		DialogUtils.showCancleDialog(this, getString(R.string.tip), prompt, "\u77e5\u9053\u4e86", listener);
	}

	public void showPrompt(String title, String prompt, DialogInterface.OnClickListener listener) {

		DialogUtils.showCancleDialog(this, title, prompt, "\u77e5\u9053\u4e86", listener);
	}

	public void showDialog(String prompt, DialogInterface.OnClickListener negativeListener) {

		// The listener is attached to the first button; the second button gets no listener.
		DialogUtils.showDialog(this, getString(R.string.tip), prompt, "\u53bb\u8bbe\u7f6e", negativeListener,
				"\u77e5\u9053\u4e86", null);

	}

	public void showDialog(String prompt, DialogInterface.OnClickListener onPositiveListener, String positiveText,
			DialogInterface.OnClickListener onNegativeListener, String negativeText) {

		// The negative text and listener are passed before the positive ones, in the order
		// DialogUtils.showDialog expects.
		DialogUtils.showDialog(this, getString(R.string.tip), prompt, negativeText, onNegativeListener, positiveText,
				onPositiveListener);
	}

	/**
	 * Socket连接信息handler
	 */
	private Handler socketHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:// socket连接成功
				mylog.i("socket_connect_success\uff01");
				// Success and failure both close the loading dialog; failure then asks whether to
				// reconnect.
				Loading.close();
				break;
			case 7:// socket连接失败
				mylog.i("socket_connect_failure\uff01");
				Loading.close();
				ShowReconnDialog();
				break;
			case 8:// 连接重试
				mylog.i("socket_connect_retry\uff01");
				Toast.makeText(BaseTeaActivity.this,
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25! \u6b63\u5728\u91cd\u8fde\u4e2d...", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}

	};
	protected SocketConnectReceiver socketConnectReceiver;

	public void showWaitDialog() {
		Loading.show(this);
	}

	public void showWaitDialog(String message) {
		Loading.show(this, message);
	}

	public void showWaitDialog(int messageResId) {
		showWaitDialog(getString(messageResId));
	}

	public void closeWaitDialog() {
		Loading.close();
	}

	/**
	 * 自定义提示框
	 */
	public void ShowReconnDialog() {
		// The first button asks NetworkUtil to reconnect the socket; the second dismisses the
		// dialog and finishes the activity only when it is FlashActivity.
		DialogUtils.showDialog(this, getString(R.string.tip), getString(R.string.network_connect_failure), false,
				"\u662f", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						NetworkUtil.socketReconnect(BaseTeaActivity.this);
					}
				}, "\u5426", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (BaseTeaActivity.this instanceof FlashActivity) {
							finish();
						}
					}

				});
	}

	/**
	 * Every activity built on this class registers this receiver, so a Logout broadcast finishes
	 * each open screen, and Msg_List makes each one reload its unread message lists.
	 */
	public BroadcastReceiver baseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction().equals(BroadCastNameManager.Logout)) {

				finish();

			}
			if (intent.getAction().equals(BroadCastNameManager.Msg_List)) {
				Send_GetUnreadSMSList();
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the same ConfigallTea fields under the keys that init reads back after
		// recreation.
		outState.putCharSequence("Key", ConfigallTea.Key);
		outState.putString("Session", ConfigallTea.Session);
		outState.putCharSequence("GUID", ConfigallTea.GUID);
		outState.putShort("CodeNum", ConfigallTea.CodeNum);
		outState.putBoolean("isLogin", ConfigallTea.isLogin);
		outState.putCharSequence("Username", ConfigallTea.Username);
		outState.putCharSequence("UserUUID", ConfigallTea.UserUUID);
		outState.putInt("OperateType", ConfigallTea.OperateType);
		outState.putSerializable("authState", ConfigallTea.authState);
		outState.putSerializable("loginData", ConfigallTea.loginData);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap on the activity that no view consumed hides the soft keyboard on ACTION_DOWN, but
		// only while a focused view with a window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return super.onTouchEvent(event);
	}

	protected void Send_GetUnreadSMSList() {
		// Sends two independent requests; replies arrive through messageBack with this activity as
		// listener.
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_MSGLIST, null, this);
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_JXTZMSGLIST, null, this);
	}

	/**
	 * 获取报名权限
	 */
	public void getApplyAuthState() {
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, this);
	}

	/**
	 * 解析 报名 权限信息
	 * 
	 * @param data
	 */
	protected void parseApplyAuthState(String data) {
		// Parse errors are only printed, leaving ConfigallTea.authState as it was.
		try {
			ApplyPulishAuthStateData resultData = JSON.parseObject(data, ApplyPulishAuthStateData.class);
			ConfigallTea.authState = resultData;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so any IResponseListener can receive the reply; sends command 10384 with the JSON
	 * body {"DPPowerID":445}.
	 */
	public static void loadOrgUUIDData(IResponseListener callBack) {
		JSONObject js = new JSONObject();
		
		try {
			js.put("DPPowerID", 445);
			DataLoadTask.getInstance().loadData((short) 10384, js.toString(), callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取账户状态信息
	 */
	public void getAccountStatusInfo() {
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ACOUNT_STATUS_INFO, null, this);
	}

	/**
	 * 解析账户状态信息
	 * 
	 * @param data
	 */
	protected void parseAccountStatusInfo(String data) {
		// No try/catch here: a parse exception propagates to messageBack's caller.
		AccountStatusInfoData resultData = JSON.parseObject(data, AccountStatusInfoData.class);
		ConfigallTea.accountStatus = resultData;
	}

	/**
	 * 获取 绑定信息
	 */
	public void getBindingSchoolState() {
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null, this);
	}

	/**
	 * 解析 绑定信息
	 * 
	 * @param data
	 */
	public boolean parseBindingSchoolState(String data) {
		BindingSchoolStatusData resultData = JSON.parseObject(data, BindingSchoolStatusData.class);
		// Returns true and stores the data only when BindStatus is 1 and SchoolName is non-empty;
		// for example BindStatus 1 with an empty name still returns false and clears the school
		// data and version.
		if (resultData.BindStatus == 1 && !TextUtils.isEmpty(resultData.SchoolName)) {
			ConfigallTea.schoolStatusData = resultData;
			return true;
		} else {
			ConfigallTea.schoolStatusData = null;
			ConfigallTea.dpsVersionData = 0;
			ConfigallTea.dpsVersionData = 0;
			return false;
		}

	}

	public void getAuthInfo() {
		// Shows the loading dialog before the request; messageBackFailed closes it on error.
		showWaitDialog();
		getApplyAuthState();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showShareOnlyImage(String content, String title, String imagePath, String imageUrl) {
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.addHiddenPlatform(QQ.NAME);
		 oks.addHiddenPlatform(SinaWeibo.NAME);
		 oks.disableSSOWhenAuthorize();
		 oks.setText(content);
		 oks.setImageUrl(imagePath);
		 oks.setSite(getString(com.fentetro.sdk.R.string.app_name));
		 oks.setTitle(title);
		 oks.show(BaseTeaActivity.this);
	}

	/**
	 * 一键分享
	 * 
	 * @context 分享内容(填入文本内容)
	 * @imagePath 图片链接(没图片则执行默认图)
	 * @title 分享标题
	 * @imageUrl 实际链接Url；
	 **/
	public void showShare(String context, String imagePath, String title, String imageUrl) {

		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.disableSSOWhenAuthorize();
		if (title == null || title.equals("")) {
			oks.setTitle("\u6765\u5662\u5b66\u8f66-\u6211\u5b66\u8f66\u6211\u505a\u4e3b");
		} else {
			oks.setTitle(title);
		}

		if (context == null || "".equals(context)) {
			oks.setText("\u5c0f\u4f19\u4f34\u4eec\uff0c\u5b66\u8f66\u795e\u5668\u6765\u4e86~\u968f\u65f6\u968f\u5730\uff0c\u60f3\u5b66\u5c31\u5b66\u3002\u6765\u5662\u5b66\u8f66\uff0c\u70b9\u6b64\u731b\u6233\u4e0b\u8f7d\uff1ahttp://download.example/app");
		} else {
			oks.setText(context);// 分享文本内容
		}

		// -----------设置分享链接-----------------------
		if (imageUrl != null && imageUrl.length() > 0) {
			oks.setTitleUrl(imageUrl);
			oks.setUrl(imageUrl);
		}
		// The launcher image is copied from assets into the external cache on every call, so the
		// default image path exists before sharing.
		String path = getExternalCacheDir().getAbsolutePath();
		new AssetsWriteToSD(this, "stu_launcher.png", path);
		oks.disableSSOWhenAuthorize();
		// Only an exactly empty imagePath selects the copied file, giving path +
		// "/stu_launcher.png"; any other value, null included, goes to setImageUrl.
		if ("".equals(imagePath)) {
			oks.setImagePath(path + "/stu_launcher.png");
		} else {
			oks.setImageUrl(imagePath);
		}
		// 启动分享GUI
		oks.setSite(getString(com.fentetro.sdk.R.string.app_name));
		oks.show(this);
	}
}
