package com.fentetro.laio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.CoachWorkTableActivity;
import com.fentetro.laio.activity.index.MyStudentActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.data.index.NewOrderCountData;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Banner;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class FragmentIndex extends BaseFragment implements View.OnClickListener {
	private Context context;
	private View view;

	private Widget_Banner mBanner;
	private Widget_Image_Text_Btn mWITBtnReceiveOrder;
	private Widget_Image_Text_Btn mWITBtnStartTrain;
	private Widget_Image_Text_Btn mWITBtnSMS;

	private final int Request_Code_Start_Train = 5;
	private final int Request_Code_Bangding_School = 8;
	private final int Request_Code_Receive_Order = 20;

	private final int Get_Train_Status = 10;
	/**
	 * Gap between train-status polls in milliseconds: 120000 ms is 2 minutes.
	 */
	private final int Get_Train_Status_Spacing = 120000;

	private MyLog mylog = new MyLog(getClass());

	/**
	 * True while a poll chain is scheduled, so onResume does not start a second chain of delayed
	 * messages. It is cleared in stopGetTrainState.
	 */
	private boolean mIsGetTraining = false;

	private ReceiveUnreadMsgCountListener mReceiveUnreadMsgCountListener;
	private MsgAdaper db;
	/**
	 * Reset to 9 before each use in onClick and passed to the order list as "param_key".
	 */
	private int GroupDM=9;

	/**
	 * Lets the host receive the combined count of new orders and unread messages after each
	 * order-count reply.
	 */
	public interface ReceiveUnreadMsgCountListener {
		void onReceiveUnreadMsgCount(int count);
	}

	public void setReceiveUnreadMsgCountListener(
			ReceiveUnreadMsgCountListener l) {
		this.mReceiveUnreadMsgCountListener = l;
	}

	@Override
	public void messageBackFailed(int errorCode, String error) {
		super.messageBackFailed(errorCode, error);
	}

	/**
	 * Replies are routed by request code: 10582 is train state, 10006 is bind status, 10326 is new
	 * order count, 5424 is banners and 8961 is operate type. Code 1010101011 requests 8961 again.
	 */
	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		case CommandCode.CMD_GET_TRAIN_ORDER_REMAIN_TIME:
			parseTrainState(result);
			break;
		case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:
			parseBindingSchoolState(result);
			break;
		case CommandCode.CMD_WAIT_HANDLE_ORDER:
			parseNewOrderCount(result);
			break;
		// 广告请求成功，刷新广告栏
		case CommandCode.CMD_GETADVERTISEMENT_LIST:
			// Cached in Configall so that later initView calls reuse it instead of requesting the
			// banners again.
			ConfigallTea.BannerInfo = result;
			mBanner.setBanners(Ad.praseList(result, "info"));
			break;
		case CommandCode.CMD_COACH_JUDGECGBESPEAKCANOPERATE:
			try {
				// If the reply has no integer OperateType, the previous value is kept. The CG
				// order button branches on 1, 2 or any other value.
				ConfigallTea.OperateType = new JSONObject(result)
						.getInt("OperateType");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 1010101011:
			getCoachJudgeCgBespeakCanOperate();
			break;
		}
	}

	// ~ 回调接口
	public Handler	mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Get_Train_Status:// 获取培训状态
				// Each run schedules the next one, so polling repeats until stopGetTrainState
				// removes the pending messages.
				startGetTrainState();
				break;
			case 1010101011:
				getCoachJudgeCgBespeakCanOperate();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		db = MsgAdaper.getInstance(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(context).inflate(R.layout.layout_index,
				container, false);
		return view;
	}



	public void initView() {
		mBanner = (Widget_Banner) getView().findViewById(R.id.index_banner);
		mWITBtnReceiveOrder = (Widget_Image_Text_Btn) getView().findViewById(
				R.id.index_btnReceiveOrder);
		getView().findViewById(R.id.index_btnWorkTable).setOnClickListener(
				this);
		mWITBtnStartTrain = (Widget_Image_Text_Btn) getView().findViewById(
				R.id.index_btnStartTrain);
		getView().findViewById(R.id.index_btnStudentSignUp).setOnClickListener(
				this);
		getView().findViewById(R.id.index_btnPeiXunXueShi).setOnClickListener(
				this);
		mWITBtnSMS = (Widget_Image_Text_Btn) getView().findViewById(
				R.id.index_btnSMS);
		getView().findViewById(R.id.index_btnCgOrder).setOnClickListener(this);
		getView().findViewById(R.id.index_examManage).setOnClickListener(this);
		getView().findViewById(R.id.index_btnMyStudent)
				.setOnClickListener(this);

		mWITBtnReceiveOrder.setOnClickListener(this);
		mWITBtnStartTrain.setOnClickListener(this);
		mWITBtnSMS.setOnClickListener(this);
		// An empty or null cache triggers a fetch. The 5424 reply then fills both the cache and
		// the banner.
		if (TextUtils.isEmpty(ConfigallTea.BannerInfo)) {
			Send_GET_ADLIST();
		} else {
			mBanner.setBanners(Ad.praseList(ConfigallTea.BannerInfo, "info"));
		}
		getNewOrderCount();

		getCoachJudgeCgBespeakCanOperate();
	}

	// 开始获取培训状态
	public void startGetTrainState() {
		// When not logged in, nothing is sent or scheduled and mIsGetTraining stays false, so the
		// next onResume tries again.
		if (ConfigallTea.isLogin && ConfigallTea.LoginInfo != null) {
			mylog.i("-----------获取培训状态-----------");
			mIsGetTraining = true;
			DataLoadTask.getInstance().loadData(
					CommandCode.CMD_GET_TRAIN_ORDER_REMAIN_TIME, null,
					FragmentIndex.this);
			// The next poll is scheduled before any reply arrives, so polling goes on whatever the
			// response is.
			mHandler.sendEmptyMessageDelayed(Get_Train_Status,
					Get_Train_Status_Spacing);
		}
	}

	// 停止获取培训状态
	public void stopGetTrainState() {
		mHandler.removeMessages(Get_Train_Status);
		mIsGetTraining = false;
		mylog.i("-----------停止获取培训状态-----------");
	}

	/**
	 * 解析当前教练培训状态
	 */
	public void parseTrainState(String result) {
		TrainStatusData data = JSON.parseObject(result, TrainStatusData.class);
		// A training counts as active only when OrderId > 0 and EndTime is non-empty. Otherwise
		// the cached state is cleared and the button text is reset.
		if (data != null && data.OrderId > 0 && !TextUtils.isEmpty(data.EndTime)) {
			ConfigallTea.trainStatusData = data;
			mWITBtnStartTrain.setTextViewText(getString(R.string.trainning));
		} else {
			ConfigallTea.trainStatusData = null;
			mWITBtnStartTrain.setTextViewText(getString(R.string.start_train));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// initView runs again on each resume, so the order count and operate type are requested
		// every time.
		initView();

		if (!mIsGetTraining) {
			startGetTrainState();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the flag, so the next onResume starts polling again.
		stopGetTrainState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_btnReceiveOrder: {
			 GroupDM=9;
			Intent intent = new Intent(context, OrderGrpListActivity.class);
			intent.putExtra("param_key", GroupDM);
			intent.putExtra("param_key_two",0);
			intent.putExtra("param_key_three", 0);
			startActivityForResult(intent, Request_Code_Receive_Order);
			break;
		}
		// applyAuthTip is called first with true, then with false inside the first callback. The
		// work table opens only when both reach onDoWork.
		case R.id.index_btnWorkTable:
			((BaseActivity) getActivity()).applyAuthTip(true,
					new GetAuthStatusListener() {

						@Override
						public void onDoWork() {
							((BaseActivity) getActivity()).applyAuthTip(false,
									new GetAuthStatusListener() {

										@Override
										public void onDoWork() {
											Intent intent = new Intent(context,
													CoachWorkTableActivity.class);
											startActivity(intent);
										}
									});
						}
					});
			break;
		case R.id.index_btnStartTrain:
			((BaseActivity) getActivity()).applyAuthTip(true,
					new GetAuthStatusListener() {

						@Override
						public void onDoWork() {
							((BaseActivity) getActivity()).applyAuthTip(false,
									new GetAuthStatusListener() {

										@Override
										public void onDoWork() {

					// Train state is fetched fresh here instead of read from the cache. The inline
					// listener keeps this reply out of messageBack. An active order opens its
					// details; otherwise the start-training screen opens.
					DataLoadTask.getInstance().loadData(
							CommandCode.CMD_GET_TRAIN_ORDER_REMAIN_TIME,
							null, new ResponseListener() {

								@Override
								public void messageBack(int code, String result) {
									parseTrainState(result);
									if (ConfigallTea.trainStatusData != null) {
										Intent intent = new Intent(context,
												OrderDetailsActivity.class);
										intent.putExtra("param_key",
												ConfigallTea.trainStatusData.OrderId);
										startActivityForResult(intent,
												Request_Code_Start_Train);
									} else {
										Intent intent = new Intent(context,
												StartTrainingActivity.class);
										startActivityForResult(intent,
												Request_Code_Start_Train);
									}
								}
							});

										}
									});
						}
					});
			break;
		case R.id.index_btnStudentSignUp:
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				Intent intent2 = new Intent(context, StudentEnrollActivity.class);
				startActivity(intent2);
			}else{
				String content = "请设置默认驾校账号，再进行学员录入";
				((BaseActivity) getActivity()).showDialog(content,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(),
										SchoolAccountManagerActivity.class);
								startActivityForResult(intent, Request_Code_Bangding_School);
							}
						});
			}
			break;
		case R.id.index_btnPeiXunXueShi:
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				Intent intent2 = new Intent(context, TrainXueShiQueryActivity.class);
				startActivity(intent2);
			}else{
				String content = "请设置默认驾校账号，再进行学时查询";
				((BaseActivity) getActivity()).showDialog(content,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(),
										SchoolAccountManagerActivity.class);
								startActivityForResult(intent, Request_Code_Bangding_School);
							}
						});
			}
			break;
		case R.id.index_btnSMS:
			Intent intent1 = new Intent(context, SmsClassActivity.class);
			startActivity(intent1);
			break;
		case R.id.index_btnCgOrder:
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				// OperateType 2 opens the student list with empty filters, and 1 opens the batch
				// list. Any other value shows a prompt instead.
				if (ConfigallTea.OperateType==2) {
					Intent intent = new Intent(context, CGStudentActivity.class);
					intent.putExtra("OperateType", ConfigallTea.OperateType);
					intent.putExtra("BatchDate","");
					intent.putExtra("Kemu","");
					intent.putExtra("CarType","");
					context.startActivity(intent);
				} else if(ConfigallTea.OperateType==1) {
					Intent intent = new Intent(context, CGBatchActivity.class);
					intent.putExtra("OperateType", ConfigallTea.OperateType);
					startActivity(intent);
				}else{
					((IndexActivity) context).showWaitDialog();
					((IndexActivity) context).showPrompt(getString(R.string.tip), "您不能进行车管预约，请与总校联系！");
				}
			}else{
				String content = "请设置默认驾校账号，再进行车管预约";
				((BaseActivity) getActivity()).showDialog(content,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(),
										SchoolAccountManagerActivity.class);
								startActivityForResult(intent, Request_Code_Bangding_School);
							}
						});
			}
			break;
		case R.id.index_examManage:// 考试管理
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				Intent intent = new Intent(context, YueKaoXueYuanGuanLi.class);
				startActivity(intent);
			}else{
				String content = "请设置默认驾校账号，再进行考试管理";
				((BaseActivity) getActivity()).showDialog(content,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(),
										SchoolAccountManagerActivity.class);
								startActivityForResult(intent, Request_Code_Bangding_School);
							}
						});
			}
			break;
		case R.id.index_btnMyStudent:// 我的学员
			Intent intent3 = new Intent(context, MyStudentActivity.class);
			startActivity(intent3);

			break;
		}
	}

	private void getNewOrderCount() {
		if (ConfigallTea.isLogin) {
			DataLoadTask.getInstance().loadData(
					CommandCode.CMD_WAIT_HANDLE_ORDER,
					null, FragmentIndex.this);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getNewOrderCount();
		}
	}

	private void parseNewOrderCount(String result) {
		NewOrderCountData data = JSON.parseObject(result,
				NewOrderCountData.class);
		// A negative count leaves the badge unchanged, but it is still added into the total below.
		if (data.OrderCount >= 0) {
			mWITBtnReceiveOrder.setCountText("" + data.OrderCount);
		}

		if (mReceiveUnreadMsgCountListener != null) {
			// Example: 3 new orders plus 2 unread messages reports 5.
			int count = data.OrderCount + GetUnreadSMSCount();
			mylog.i("-------回调未读消息数count=" + count);
			mReceiveUnreadMsgCountListener.onReceiveUnreadMsgCount(count);
		}
	}

	/**
	 * Counts unread MsgList rows addressed to the current user, adds MsgJxtzAdapter.count(), and
	 * shows the total on the SMS badge. Returns 0 when there is no user id or database, or when
	 * the query throws.
	 */
	public int GetUnreadSMSCount() {
		int count = 0;
		if (ConfigallTea.UserUUID != null && db != null) {
			try {
				Cursor cursor = db
						.rawQuery(
								"select count(*) from MsgList where ToM=? and isRead=0",
								new String[] { ConfigallTea.UserUUID });
				cursor.moveToFirst();

				MsgJxtzAdapter jxtomsgAdapter = new MsgJxtzAdapter(context);

				count = cursor.getInt(0) + jxtomsgAdapter.count();
				mWITBtnSMS.setCountText(Integer.toString(count));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * 获取广告列表
	 */
	private void Send_GET_ADLIST() {

		// 约定参数
		JSONObject js = new JSONObject();
		try {
			js.put("ObjectType", 2);
			js.put("Width", ConfigallTea.screenWidth);
			// Asks for banners one third of the screen height, using integer division: 1920
			// becomes 640.
			js.put("Height", ConfigallTea.screenHeight * 1 / 3);
			String content = js.toString();
			DataLoadTask.getInstance().loadData(
					CommandCode.CMD_GETADVERTISEMENT_LIST, content,
					FragmentIndex.this);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 判断教练类型是否可以进行车管预约看接口
	 */
	private void getCoachJudgeCgBespeakCanOperate() {

		// 约定参数
		JSONObject js = new JSONObject();
		try {
			js.put("ObjectType", 2);
			String content = js.toString();
			mylog.e("send JSON：" + content);
			DataLoadTask.getInstance().loadData(
					CommandCode.CMD_COACH_JUDGECGBESPEAKCANOPERATE,
					content, FragmentIndex.this);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	// 传送信息回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Binding a school reloads the bind status, and returning from the order list reloads the
		// order count. Other results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Request_Code_Bangding_School:// 绑定驾校后 刷新状态
				getBindingSchoolState();
				break;
			case Request_Code_Receive_Order:
				getNewOrderCount();
				break;
			}
		}
	}

	/**
	 * 获取当前绑定的驾校账号状态
	 */
	public void getBindingSchoolState() {
		DataLoadTask
				.getInstance()
				.loadData(
						CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS,
						null, FragmentIndex.this);
	}

	public void parseBindingSchoolState(String result) {
		BindingSchoolStatusData data = JSON.parseObject(result,
				new TypeReference<BindingSchoolStatusData>() {
				});
		ConfigallTea.schoolStatusData = data;
	}

}
