/*
 * Shows the teacher's "me" page: profile header, balance, certification status and a list of
 * entries that open other screens. onCreate binds the views once. Each onResume sets the login
 * button text and requests the certification state and basic info, and messageBack fills the
 * header and the status label from the replies. Certification state is kept in the shared
 * ConfigallTea.authState, so clicks that read it depend on a reply having arrived. Clicks mostly
 * check login through tipLogin before opening a screen, and the QR-code entry goes through an
 * extra request first.
 */
package com.fentetro.laio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.AddrManagerActivity;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.activity.me.FeekbackActivityNew;
import com.fentetro.laio.activity.me.MyInfoNewFragmentActivity;
import com.fentetro.laio.activity.me.MyOtherInfoActivity;
import com.fentetro.laio.activity.me.RebateStuListActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.activity.me.SetActivity;
import com.fentetro.laio.activity.me.SuggestListActivity;
import com.fentetro.laio.activity.me.TopCashBackActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.recruit.NewHomeInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.imageview.RoundImageView;

import java.math.BigDecimal;

public class FragmentMy extends com.fentetro.sdk.widget.base.BaseFragment implements View.OnClickListener,
		IResponseListener {
	/**
	 * Per-instance logger; context is the host activity, captured in onCreate and used for every
	 * Intent built in onClick.
	 */
	MyLog mylog = new MyLog(getClass());
	Context context;

	/**
	 * Request code passed to startActivityForResult when the car-records dialog sends the user to
	 * bind a school account.
	 */
	private final int Request_Code_Bangding_School = 5;
	private RelativeLayout layout_AccountManagerContainer,
			layout_MyOrderContainer, layout_MyStarContainer,
			layout_MyInfoContainer, layout_MyErweimaContainer,
			layout_ApplyPublishCertContainer, layout_AddrManagerContainer,
			layout_MyCarsContainer, layout_SchoolAccountManagerContainer, layout_TopCashBackContainer,
			layout_SafeSettingContainer,layout_FeedBackContainer,layout_MyAboutContainer;

	private Widget_Button layout_my_Logout;
	private TextView layout_apply_publish_cert;

	private TextView me_fragment_school, me_fragment_username, tv_blance;
	private RoundImageView me_fragment_headerimage;
	/**
	 * Last non-empty values from the basic-info reply, starting as "" so the equals("") checks in
	 * checkMasterInfo can run before any reply.
	 */
	private String MasterPicURL = "", MasterName = "", MasterSchoolName = "",
			MasterBalance = "";
	/**
	 * Latest basic-info reply; the star entry reads its credit rank, and it stays null until the
	 * first 8738 reply parses.
	 */
	private NewHomeInfoData nhiData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns early when a view already exists, so the lookups and listener wiring below run
		// only on the first creation.
		if (getView() != null) {
			return;
		}
		context = getActivity();
		// The layout must be set before any getView().findViewById call below, including those in
		// init().
		setContentView(R.layout.activity_me);
		// 初始化
		layout_AccountManagerContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_AccountManagerContainer);
		layout_MyOrderContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_MyOrderContainer);
		layout_MyStarContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_MyStarContainer);
		layout_MyInfoContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_MyInfoContainer);
		layout_MyErweimaContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_MyErweimaContainer);
		layout_ApplyPublishCertContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_ApplyPublishCertContainer);
		layout_AddrManagerContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_AddrManagerContainer);
		layout_MyCarsContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_MyCarsContainer);
		layout_SchoolAccountManagerContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_SchoolAccountManagerContainer);

		layout_TopCashBackContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_TopCashBackContainer);
		layout_SafeSettingContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_SafeSettingContainer);
		layout_FeedBackContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_FeedBackContainer);
		layout_MyAboutContainer = (RelativeLayout) getView()
				.findViewById(R.id.layout_MyAboutContainer);

		layout_apply_publish_cert = (TextView) getView().findViewById(
				R.id.layout_apply_publish_cert);

		layout_my_Logout = (Widget_Button) getView().findViewById(
				R.id.layout_my_Logout);

		// 监听器
		layout_AccountManagerContainer.setOnClickListener(this);
		layout_MyOrderContainer.setOnClickListener(this);
		layout_MyStarContainer.setOnClickListener(this);
		layout_MyInfoContainer.setOnClickListener(this);
		layout_MyErweimaContainer.setOnClickListener(this);
		layout_ApplyPublishCertContainer.setOnClickListener(this);
		layout_AddrManagerContainer.setOnClickListener(this);
		layout_MyCarsContainer.setOnClickListener(this);
		layout_SchoolAccountManagerContainer.setOnClickListener(this);
		layout_TopCashBackContainer.setOnClickListener(this);
		layout_SafeSettingContainer.setOnClickListener(this);
		layout_FeedBackContainer.setOnClickListener(this);
		layout_MyAboutContainer.setOnClickListener(this);
		layout_my_Logout.setOnClickListener(this);
		// Binds the header and balance views, which messageBack and checkMasterInfo write into.
		init();
	}

	private void init() {
		me_fragment_headerimage = (RoundImageView) getView().findViewById(
				R.id.me_fragment_headerimage);
		me_fragment_username = (TextView) getView().findViewById(
				R.id.me_fragment_username);
		me_fragment_school = (TextView) getView().findViewById(
				R.id.me_fragment_school);
		tv_blance = (TextView) getView().findViewById(R.id.tv_blance);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置标题
		setTitle(getResource().getString(R.string.me));

		// Only the label changes here; a click on this button always calls Logout whatever the
		// text says.
		if (!ConfigallTea.isLogin()) {
			layout_my_Logout.setText("登  录");
		} else {
			layout_my_Logout.setText("退出登录");
		}
		// 10001: 认证状态, 8738: 基本信息
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, this);
		DataLoadTask.getInstance().loadData((short) 8738, null, this);
		// Redraws from whatever authState holds now, so the label is right before the fresh reply
		// arrives; it does nothing while authState is still null.
		setAuthState();
	}

	public void setOrgSchoolView() {
		// Hides the certification status text when CoachType is 1.
		if (ConfigallTea.CoachType == 1) {
			layout_apply_publish_cert.setVisibility(View.GONE);
		}
	}

	/**
	 * A non-empty AuthStatusName from the server wins, coloured red only for status -2. Otherwise
	 * the label comes from the fixed list for -2..2, and any other status leaves text and colour
	 * unchanged. Example: status 0 with an empty name gives light black "待审核".
	 */
	public void setAuthState() {
		if (ConfigallTea.authState == null) {
			return;
		}
		if (!TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
			layout_apply_publish_cert
					.setText(ConfigallTea.authState.AuthStatusName);
			// getResources needs the fragment attached, so the colour is set only when isAdded,
			// while the text is set regardless.
			if (isAdded()) {
				if (ConfigallTea.authState.AuthStatus == -2) {
					layout_apply_publish_cert.setTextColor(getResources()
							.getColor(R.color.text_red));
				} else {
					layout_apply_publish_cert.setTextColor(getResources()
							.getColor(R.color.text_black_light));
				}
			}
		} else {
			// Sets light black first; case -2 below then switches it to red.
			if (ConfigallTea.authState.AuthStatus >= -1 && ConfigallTea.authState.AuthStatus <= 2) {
				layout_apply_publish_cert.setTextColor(getResources().getColor(
						R.color.text_black_light));
			}
			switch (ConfigallTea.authState.AuthStatus) {
			case -2:
				layout_apply_publish_cert.setTextColor(getResources().getColor(
						R.color.text_red));
				layout_apply_publish_cert.setText("认证失败");
				break;
			case -1:
				layout_apply_publish_cert.setText("未认证");
				break;
			case 0:
				layout_apply_publish_cert.setText("待审核");
				break;
			case 1:
				layout_apply_publish_cert.setText("已认证");
				break;
			case 2:
				layout_apply_publish_cert.setText("认证中");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Returns true after opening LoginActivity with param_key=true when not logged in; callers
	 * return at once on true so the requested screen is not opened.
	 */
	public boolean tipLogin(Context context) {
		if (!ConfigallTea.isLogin) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("param_key", true);
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Falls back to "" so the feedback URL below never gets the text "null" as its m
		// parameter.
		final String phone = ConfigallTea.UserPhone != null ? ConfigallTea.UserPhone
				: ""; // 获取电话号码
		switch (v.getId()) {
		case R.id.layout_AccountManagerContainer:
			if (tipLogin(context))
				return;
			// 账号管理
			startActivity(new Intent(context, AccountManagerActivity.class));
			break;
		case R.id.layout_MyOrderContainer:
			// 我的订单
			startActivity(new Intent(getActivity(), MyOrderTransferActivity.class));
			break;
		case R.id.layout_MyStarContainer:
			// 我的星级
			Intent intent = new Intent(getActivity(), TeacherScoreActivity.class);
			// Rounds the credit rank to one decimal, half up: 4.25 becomes 4.3. With no reply or
			// no rank, the screen starts without a "point" extra.
			if (nhiData != null && nhiData.MasterCreditRank != null) {
				BigDecimal b = new BigDecimal(nhiData.MasterCreditRank.doubleValue());
				float point = b.setScale(1, BigDecimal.ROUND_HALF_UP)
						.floatValue();
				intent.putExtra("point", point);
			}

			startActivity(intent);
			break;
		case R.id.layout_MyInfoContainer:
			if (tipLogin(context))
				return;
			// Without a certification reply the click does nothing. Status 1 opens the info
			// screen, and any other status sends the user to certification.
			if (ConfigallTea.authState == null) {
				return;
			}
			if(ConfigallTea.authState.AuthStatus!=1){
				startActivity(new Intent(context,
				 CoachingCertificationActivity.class));
			}else{
				startActivity(new Intent(context,
				 MyInfoNewFragmentActivity.class));
			}
			break;
		case R.id.layout_other_info:// 用户其他说明
			if (tipLogin(context))
				return;
			startActivity(new Intent(context, MyOtherInfoActivity.class));
			break;
		case R.id.layout_MyErweimaContainer:
			// 我的二维码
			getAuthInfo();
			break;
		case R.id.layout_ApplyPublishCertContainer:// 申请发布资格
			if (tipLogin(context))
				return;
			startActivity(new Intent(context,
					CoachingCertificationActivity.class));
			break;
		case R.id.layout_AddrManagerContainer:// 地址管理
			if (tipLogin(context))
				return;
			startActivity(new Intent(context, AddrManagerActivity.class));
			break;
		case R.id.layout_MyCarsContainer:// 我的车辆档案
			if (tipLogin(context))
				return;
			// Car records need a school account whose BindStatus is 1; otherwise a dialog offers
			// "去绑定", which opens binding for a result with request code 5, while "知道了" just closes
			// it.
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				// 跳转到车辆档案列表
				Intent cop = new Intent(context, CarListActivity.class);
				startActivity(cop);
			} else {
				// 提示先绑定驾校账号
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("提示");

				builder.setMessage("请设置默认驾校账号，再查看车辆档案");
				builder.setNegativeButton("知道了",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setPositiveButton("去绑定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(),
										SchoolAccountManagerActivity.class);
								startActivityForResult(intent,
										Request_Code_Bangding_School);
							}
						});
				builder.show();
			}
			break;
		case R.id.layout_SchoolAccountManagerContainer:// 驾校账号绑定
			if (tipLogin(context))
				return;
			startActivity(new Intent(context,
					SchoolAccountManagerActivity.class));
			break;
		case R.id.layout_TopCashBackContainer:
			if (tipLogin(context))
				return;
			// 置顶返点
			startActivity(new Intent(context, TopCashBackActivity.class));
			break;
		case R.id.layout_RebateStuList:// 返点学员列表
			if (tipLogin(context))
				return;
			startActivity(new Intent(context, RebateStuListActivity.class));
			break;
		case R.id.layout_my_Feedback://意见反馈
			startActivity(new Intent(context, SuggestListActivity.class));
			break;
		case R.id.layout_SafeSettingContainer:// 安全设置
			if (tipLogin(context))
				return;
			startActivity(new Intent(context, SetActivity.class));
			break;
			case R.id.layout_FeedBackContainer:// 意见反馈
				Intent feekintent = new Intent(context, FeekbackActivityNew.class);
				// The feedback page receives a fixed pid and the user's phone, which is empty when
				// not logged in.
				feekintent.putExtra("URL", ServerConfigall.Feekbackurl + "?pid=22&m=" + phone);
				startActivity(feekintent);
				break;
		case R.id.layout_MyAboutContainer://关于我们
			Intent intentAbout=new Intent(context, WebviewActivity.class);
			intentAbout.putExtra("URL", ServerConfigall.WebHost + "/co/aboutusmobile.html");
			intentAbout.putExtra("AboutUs", true);
			startActivity(intentAbout);
			break;
		case R.id.layout_my_Logout:
			Logout();
			break;
		default:
			break;
		}
	}

	public void getAuthInfo() {
		// The spinner shown here is closed by Loading.close at the top of messageBack or
		// messageBackFailed.
		Loading.show(getActivity());
		DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO, null, this);
	}

	public void Logout() {
		// Clears the member session, opens the login screen, then finishes the activities tracked
		// by ActivityMgr and the host activity.
		Member.logOut(getActivity(), 1);

		startActivity(new Intent(getActivity(), LoginActivity.class));
		ActivityMgr.finishActivity();
		getActivity().finish();
	}

	@Override
	protected void setTitleFunc() {

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int nKey, View btn, Event event) {
		switch (nKey) {
		case 0:
			((IndexActivity) getActivity()).backtoHomeFragmentNew();
			break;

		default:
			break;
		}
	}

	/**
	 * Refills any blank header view from the cached values, and redraws the picture whenever a URL
	 * is cached. After a reply that cleared the name, this puts back the name from an earlier
	 * reply.
	 */
	private void checkMasterInfo() {
		if (me_fragment_username.getText().equals("")
				&& !MasterName.equals("")) {
			me_fragment_username.setText(MasterName);
		}
		if (me_fragment_school.getText().equals("")
				&& !MasterSchoolName.equals("")) {
			me_fragment_school.setText(MasterSchoolName);
		}
		if (!MasterPicURL.equals("")) {
			ImageLoaderUtil.displayImage(MasterPicURL, me_fragment_headerimage,
					R.drawable.icon_default_headstu);
		}
		if (tv_blance.getText().equals("") && !MasterBalance.equals("")) {
			tv_blance.setText(MasterBalance + "元");
		}

	}

	@Override
	public void messageBackFailed(int cmd, String msg) {
		// Every failure closes the spinner, whichever request failed.
		Loading.close();
	}

	@Override
	public void messageBack(int cmd, String result) {
		Loading.close();
		switch (cmd) {
		case CommandCode.CMD_GET_AUTH_STATE:
			try {
				// Stores the parsed state globally for onClick and later resumes; on a parse error
				// the old state and label stay.
				ConfigallTea.authState = JSON.parseObject(result,
						ApplyPulishAuthStateData.class);
				setAuthState();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO:
			MemberProtos.LoadAuthInfoRes infores = JSON.parseObject(result,
					MemberProtos.LoadAuthInfoRes.class);

			// Both ID card number and name present opens the QR screen at once. Otherwise, after
			// the login check, Shop.isEnter decides and opens it through onDoWork.
			if (infores != null && infores.getIDCardNum().length() > 0
					&& infores.getName().length() > 0) {
				startActivity(new Intent(context, MyTeacherQrCodeActivity.class));
			} else {
				if (tipLogin(context))
					return;
				Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {

					@Override
					public void onDoWork() {
						startActivity(new Intent(context,
								MyTeacherQrCodeActivity.class));
					}
				});
			}
			break;
		case 8738:
			nhiData = JSON.parseObject(result, NewHomeInfoData.class);
			if (nhiData == null) {
				break;
			}
			if (nhiData.MasterPicURL != null) {
				MasterPicURL = nhiData.MasterPicURL;
				ImageLoaderUtil.displayImage(MasterPicURL,
						me_fragment_headerimage,
						R.drawable.icon_default_headstu);
			}
			// The name is shown only when both MasterName and TrainCarType are non-empty;
			// otherwise the view is cleared, and checkMasterInfo may then restore a cached name.
			if (!TextUtils.isEmpty(nhiData.MasterName)
					&& !TextUtils.isEmpty(nhiData.TrainCarType)) {
				MasterName = nhiData.MasterName;
				me_fragment_username.setText(MasterName);
			} else {
				me_fragment_username.setText("");
			}
			if (!TextUtils.isEmpty(nhiData.MasterSchoolName)) {
				MasterSchoolName = nhiData.MasterSchoolName;
				me_fragment_school.setText(MasterSchoolName);
			} else {
				me_fragment_school.setText("");
			}
			if (nhiData != null) {
				// Balance is printed with String.valueOf plus "元", so a balance of 12.5 shows
				// "12.5元".
				MasterBalance = String.valueOf(nhiData.Balance);
				tv_blance.setText(MasterBalance + "元");
			}
			checkMasterInfo();
			break;
		default:
			((BaseTeaActivity) getActivity()).messageBack(cmd, result);
			break;
		}
	}

	@Override
	public void messageBack(int cmd, int arg1, int arg2) {

	}

}
