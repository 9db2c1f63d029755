/*
 * Builds the teacher's "me" screen: a profile header, three counters passed in through intent
 * extras, and a list of rows that each open another screen when tapped, most of them only after a
 * login check. Every onResume sends two requests through the shared DataLoadTask singleton, one
 * for the authentication state and one (protocol 8738) for the header profile. Both replies, along
 * with the reply to the QR-code flow's info request, come back through messageBack on this
 * listener. Parsed replies are stored in ConfigallTea statics, so other screens read the same
 * authState and infoData, and setAuthState also uses the cached state before a fresh reply
 * arrives.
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
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.imageview.RoundImageView;

import java.math.BigDecimal;

public class MyActivity extends BaseTeaActivity implements View.OnClickListener, IResponseListener {
    MyLog mylog = new MyLog(getClass());

    private RoundImageView me_fragment_headerimage;

    private NewHomeInfoData nhiData;                      //头部显示的信息

    private TextView me_fragment_username;
    private TextView me_fragment_school;

    private TextView tv_blance;

    private RelativeLayout layout_AccountManagerContainer;
    private RelativeLayout layout_YinSiXieYiContainer;
    private RelativeLayout layout_MyOrderContainer;
    private RelativeLayout layout_MyStarContainer;
    private RelativeLayout layout_MyInfoContainer;
    private RelativeLayout layout_MyErweimaContainer;
    private RelativeLayout layout_ApplyPublishCertContainer;
    private RelativeLayout layout_MyCarsContainer;
    private RelativeLayout layout_SchoolAccountManagerContainer;
    private RelativeLayout layout_SafeSettingContainer;
    private RelativeLayout layout_FeedBackContainer;
    private RelativeLayout layout_MyAboutContainer;
    private RelativeLayout layout_TopCashBackContainer;
    private RelativeLayout layout_AddrManagerContainer;   //地址管理
    private TextView layout_apply_publish_cert;
    private Widget_Button layout_my_Logout;


    private TextView my_TrainingClassTextView;
    private TextView my_MonthRecruitStuTextView;           //当月招生学员数
    private TextView my_TrainingPeriodTextView;

    /**
     * Counters read once from the launching intent in onCreate; an absent extra becomes 0.
     */
    private int _getTrainTimes;
    private int _getRegPersons;
    private int _getTrainPersons;
    /**
     * Request code used when the car-list dialog sends the user off to bind a default school.
     */
    private final int Request_Code_Bangding_School = 5;

    /**
     * Last non-empty header values from a protocol 8738 reply; an empty string means nothing
     * usable has arrived yet, and checkMasterInfo uses these to refill blank labels.
     */
    private String MasterPicURL = "";
    private String MasterName = "";
    private String MasterSchoolName = "";
    private String MasterBalance = "";


    @Override
    protected void setTitleFunc() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class already reports a view, the rest of setup is skipped, so the layout,
        // view lookups and click listeners are bound only when no view exists yet.
        if (getView() != null)
            return;
        setContentView(R.layout.activity_me);

        // A missing extra falls back to 0, so the three counters always show a number rather than
        // staying blank.
        _getTrainTimes = getIntent().getIntExtra("ERPTrainTimes", 0);
        _getRegPersons = getIntent().getIntExtra("ERPRegPersons", 0);
        _getTrainPersons = getIntent().getIntExtra("ERPTrainPersons", 0);
        my_TrainingClassTextView = (TextView) getView().findViewById(R.id.my_TrainingClass);
        my_MonthRecruitStuTextView = (TextView) getView().findViewById(R.id.my_MonthRecruitStu);
        my_TrainingPeriodTextView = (TextView) getView().findViewById(R.id.my_TrainingPeriod);
        // 配置招生数据信息
        _configZhaoShengShuJuInfo();
        layout_AccountManagerContainer = (RelativeLayout) getView().findViewById(R.id.layout_AccountManagerContainer);
        layout_MyOrderContainer = (RelativeLayout) getView().findViewById(R.id.layout_MyOrderContainer);
        layout_MyStarContainer = (RelativeLayout) getView().findViewById(R.id.layout_MyStarContainer);
        layout_MyInfoContainer = (RelativeLayout) getView().findViewById(R.id.layout_MyInfoContainer);
        layout_MyErweimaContainer = (RelativeLayout) getView().findViewById(R.id.layout_MyErweimaContainer);
        layout_ApplyPublishCertContainer = (RelativeLayout) getView().findViewById(R.id.layout_ApplyPublishCertContainer);
        layout_AddrManagerContainer = (RelativeLayout) getView().findViewById(R.id.layout_AddrManagerContainer);
        layout_MyCarsContainer = (RelativeLayout) getView().findViewById(R.id.layout_MyCarsContainer);
        layout_SchoolAccountManagerContainer = (RelativeLayout) getView().findViewById(R.id.layout_SchoolAccountManagerContainer);
        layout_TopCashBackContainer = (RelativeLayout) getView().findViewById(R.id.layout_TopCashBackContainer);
        layout_SafeSettingContainer = (RelativeLayout) getView().findViewById(R.id.layout_SafeSettingContainer);
        layout_FeedBackContainer = (RelativeLayout) getView().findViewById(R.id.layout_FeedBackContainer);
        layout_MyAboutContainer = (RelativeLayout) getView().findViewById(R.id.layout_MyAboutContainer);
        layout_YinSiXieYiContainer = (RelativeLayout) getView().findViewById(R.id.layout_YiSixieYiContainer);
        layout_apply_publish_cert = (TextView) getView().findViewById(R.id.layout_apply_publish_cert);
        layout_my_Logout = (Widget_Button) getView().findViewById(R.id.layout_my_Logout);

        // Every row routes to this activity's onClick, which switches on the view id to pick the
        // destination.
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
        layout_YinSiXieYiContainer.setOnClickListener(this);
        layout_my_Logout.setOnClickListener(this);

        // Header views are looked up here; they must be assigned before any protocol 8738 reply
        // reaches messageBack, which writes into them.
        init();
    }

    private void init() {
        me_fragment_headerimage = (RoundImageView) getView().findViewById(R.id.me_fragment_headerimage);
        me_fragment_username = (TextView) getView().findViewById(R.id.me_fragment_username);
        me_fragment_school = (TextView) getView().findViewById(R.id.me_fragment_school);
        tv_blance = (TextView) getView().findViewById(R.id.tv_blance);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.me));
        // The bottom button's label tracks the login state each time the screen returns to the
        // foreground, but a tap always runs Logout.
        if (!ConfigallTea.isLogin()) {
            layout_my_Logout.setText("登  录");
        } else {
            layout_my_Logout.setText("退出登录");
        }
        // Both requests are re-sent on every resume, so the auth label and header refresh after
        // the user returns from certification, binding or profile screens.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, this);// 获取认证状态
        DataLoadTask.getInstance().loadData((short) 8738, null, this);// 获取头部个人信息
        // Paints the label from whatever authState is already cached, so the screen shows the last
        // known state until the fresh reply arrives.
        setAuthState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
        @description 配置招生数据信息
    */
    private void _configZhaoShengShuJuInfo() {
        // 设置训练班次和月招生学员数
        my_TrainingClassTextView.setText("" + _getTrainTimes);
        // String concatenation turns the int into text, for example 0 becomes "0".
        my_MonthRecruitStuTextView.setText("" + _getRegPersons);
        // 设置训练学员数
        my_TrainingPeriodTextView.setText("" + _getTrainPersons);
    }

    /**
     * 设置驾校还是教练界面
     */
    public void setOrgSchoolView() {
        // A CoachType of 1 hides the certification status label; any other value leaves its
        // visibility unchanged.
        if (ConfigallTea.CoachType == 1) {// 驾校
            layout_apply_publish_cert.setVisibility(View.GONE);
        }
    }

    /**
     * 设置认证状态
     */
    public void setAuthState() {
        // Before any auth reply has been parsed there is nothing to show, so the label keeps its
        // layout text.
        if (ConfigallTea.authState == null)
            return;
        // A status name supplied by the server takes priority over the fixed labels below, and
        // only status -2 turns that name red.
        if (!TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
            layout_apply_publish_cert.setText(ConfigallTea.authState.AuthStatusName);
            if (ConfigallTea.authState.AuthStatus == -2) {
                layout_apply_publish_cert.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                layout_apply_publish_cert.setTextColor(getResources().getColor(R.color.text_black_light));
            }
        } else {
            layout_apply_publish_cert.setTextColor(getResources().getColor(R.color.text_black_light));
            // Status codes outside -2..2 leave the label's text as it was, only resetting its
            // colour.
            switch (ConfigallTea.authState.AuthStatus) {
                case -1:// 未认证
                    layout_apply_publish_cert.setText("未认证");
                    break;
                case 0:// 待审核
                    layout_apply_publish_cert.setText("待审核");
                    break;
                case 1:// 已认证
                    layout_apply_publish_cert.setText("已认证");
                    break;
                case 2:// 认证中
                    layout_apply_publish_cert.setText("认证中");
                    break;
                case -2:// 认证失败
                    // Only this branch turns the label red; the other fixed labels keep the
                    // colour set before the switch.
                    layout_apply_publish_cert.setTextColor(getResources().getColor(R.color.text_red));
                    layout_apply_publish_cert.setText("认证失败");
                default:
                    break;
            }
        }
    }

    public boolean tipLogin(Context context) {
        // Returns true after opening the login screen with "param_key" set to true; each caller
        // returns at once on true, so the target screen opens only for a logged-in user.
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
        switch (v.getId()) {
            case R.id.layout_AccountManagerContainer: {// 账户管理
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, AccountManagerActivity.class));
                break;
            }
            case R.id.layout_MyOrderContainer:// 我的订单
                startActivity(new Intent(this, MyOrderTransferActivity.class));
                break;
            case R.id.layout_RebateStuList:// 返佣学员详情
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, RebateStuListActivity.class));
                break;
            case R.id.layout_MyStarContainer: {// 我的星级
                Intent intent = new Intent(this, TeacherScoreActivity.class);
                if (nhiData != null && nhiData.MasterCreditRank != null) {
                    // The credit rank is rounded half-up to one decimal before being sent as
                    // "point", so 3.75 becomes 3.8 and 3.74 becomes 3.7; without header data the
                    // extra is left out.
                    intent.putExtra("point", new BigDecimal(nhiData.MasterCreditRank).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                }
                startActivity(intent);
                break;
            }
            case R.id.layout_MyInfoContainer: {// 我的资料
                if (tipLogin(this)) {
                    return;
                }
                // Before any auth reply has been parsed, the tap does nothing.
                if (ConfigallTea.authState == null)
                    return;
                // Anyone not yet fully authenticated (status other than 1) is sent to
                // certification instead of the profile.
                if (ConfigallTea.authState.AuthStatus != 1) {
                    startActivity(new Intent(this, CoachingCertificationActivity.class));
                } else {
                    startActivity(new Intent(this, MyInfoNewFragmentActivity.class));
                }
                break;
            }
            case R.id.layout_other_info:// 其他资料
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, MyOtherInfoActivity.class));
                break;
            case R.id.layout_MyErweimaContainer: {// 我的二维码

                // A dpVersionData of 1 or less gets only a notice; higher values start the request
                // whose reply, handled in messageBack, decides whether the QR code screen opens.
                if (ConfigallTea.dpVersionData <= 1) {
                    showDpVersionNotice("计时打卡二维码");
                } else {
                    getAuthInfo();
                }
                break;
            }
            case R.id.layout_ApplyPublishCertContainer: {// 入驻/认证
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, CoachingCertificationActivity.class));
                break;
            }
            case R.id.layout_FeedBackContainer: {// 意见反馈
                Intent intent = new Intent(this, FeekbackActivityNew.class);
                // A null phone becomes empty, giving a URL ending in "?pid=22&m=".
                String phone = ConfigallTea.UserPhone != null ? ConfigallTea.UserPhone : "";
                intent.putExtra("URL", ServerConfigall.Feekbackurl + "?pid=22&m=" + phone);
                startActivity(intent);
                break;
            }
            case R.id.layout_MyCarsContainer: {// 我的车辆
                if (tipLogin(this)) {
                    return;
                }
                // Cars can be viewed only when school data exists and BindStatus is exactly 1;
                // otherwise a dialog offers to open school binding.
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {// 没有绑定
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("请设置默认驾校账号，再查看车辆档案");
                    builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MyActivity.this, SchoolAccountManagerActivity.class);
                            // Started for a result under request code 5 rather than as a plain
                            // start.
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    });
                    builder.show();
                } else {
                    startActivity(new Intent(this, CarListActivity.class));
                }
                break;
            }
            case R.id.layout_SchoolAccountManagerContainer: {// 我的驾校
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, SchoolAccountManagerActivity.class));
                break;
            }
            case R.id.layout_TopCashBackContainer: {// 我的抵押借款
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, TopCashBackActivity.class));
                break;
            }
            case R.id.layout_AddrManagerContainer: {// 地址管理
                if (tipLogin(this))
                    return;
                startActivity(new Intent(this, AddrManagerActivity.class));
                break;
            }
            case R.id.layout_MyAboutContainer: {// 关于
                Intent intent = new Intent(this, WebviewActivity.class);
                // The About page is shown in the shared web view, with an extra flag telling it
                // the page is the About page.
                intent.putExtra("URL", ServerConfigall.WebHost + "/co/aboutusmobile.html");
                intent.putExtra("AboutUs", true);
                startActivity(intent);
            }
            break;
            case R.id.layout_SafeSettingContainer: {// 安全设置
                if (tipLogin(this)) {
                    return;
                }
                startActivity(new Intent(this, SetActivity.class));
            }
            break;
            case R.id.layout_YiSixieYiContainer: {// 隐私协议
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("URL", ServerConfigall.YinSiXieYiUrl);
                startActivity(intent);
            }
            break;
            case R.id.layout_my_Logout:
                // 清空客户账户信息
                Logout();
                break;

            case R.id.layout_my_Feedback:// 投诉建议
                startActivity(new Intent(this, SuggestListActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void getAuthInfo() {
        // The spinner shown here is closed by messageBack or messageBackFailed, both of which call
        // Loading.close() first.
        Loading.show(this);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO, null, this);
    }

    public void Logout() {
        // Clears the member session, opens the login screen, then closes other tracked activities
        // and this one, so back navigation cannot return to the logged-in screens.
        Member.logOut(this, 1);
        startActivity(new Intent(this, LoginActivity.class));
        ActivityMgr.finishActivity();
        finish();
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    private void checkMasterInfo() {
        // Fills a label only when it is blank and a cached value exists, so a reply that cleared
        // the name still shows the name cached from an earlier reply.
        if (me_fragment_username.getText().equals("") && !MasterName.equals("")) {
            me_fragment_username.setText(MasterName);
        }

        if (me_fragment_school.getText().equals("") && !MasterSchoolName.equals("")) {
            me_fragment_school.setText(MasterSchoolName);
        }

        // The avatar is redisplayed whenever a URL has been cached, regardless of what is
        // currently shown.
        if (!MasterPicURL.equals("")) {
            ImageLoaderUtil.displayImage(MasterPicURL, me_fragment_headerimage, R.drawable.icon_default_headstu);
        }

        if (tv_blance.getText().equals("") && !MasterBalance.equals("")) {
            tv_blance.setText(MasterBalance + "元");
        }
    }

    @Override
    public void messageBack(int protocol, String message) {
        // Closed before the switch because the spinner from getAuthInfo may be open whichever
        // reply arrives.
        Loading.close();
        switch (protocol) {
            case CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO:// 获取认证信息
                MemberProtos.LoadAuthInfoRes infoRes = JSON.parseObject(message, MemberProtos.LoadAuthInfoRes.class);
                // Both the ID card number and the name must be non-empty for the QR code to open
                // directly.
                if (infoRes != null && infoRes.getIDCardNum().length() > 0 && infoRes.getName().length() > 0) {
                    startActivity(new Intent(this, MyTeacherQrCodeActivity.class));
                    break;
                }
                // Without filled info, a logged-out user is sent to log in; otherwise Shop.isEnter
                // runs with a callback that opens the QR code screen.
                if (tipLogin(this))
                    return;
                Shop.isEnter(this, true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(MyActivity.this, MyTeacherQrCodeActivity.class));
                    }
                });
                break;

            case 8738:// 头部个人信息
                // The parsed header is stored both here and in ConfigallTea.infoData, so other
                // screens can read the same data.
                ConfigallTea.infoData = nhiData = JSON.parseObject(message, NewHomeInfoData.class);
                if (nhiData != null && nhiData.MasterPicURL != null) {
                    MasterPicURL = nhiData.MasterPicURL;
                    ImageLoaderUtil.displayImage(MasterPicURL, me_fragment_headerimage, R.drawable.icon_default_headstu);
                }
                // The name is shown only when TrainCarType is also present; otherwise the label is
                // cleared here and may be refilled from the cached name by checkMasterInfo.
                if (nhiData != null && !TextUtils.isEmpty(nhiData.MasterName) && !TextUtils.isEmpty(nhiData.TrainCarType)) {
                    MasterName = nhiData.MasterName;
                    me_fragment_username.setText(nhiData.MasterName);
                } else {
                    me_fragment_username.setText("");
                }

                if (nhiData != null && !TextUtils.isEmpty(nhiData.MasterSchoolName)) {
                    MasterSchoolName = nhiData.MasterSchoolName;
                    me_fragment_school.setText(nhiData.MasterSchoolName);
                } else {
                    me_fragment_school.setText("");
                }
                if (nhiData != null) {
                    // The balance is shown with "元" appended, so a Balance of 12.5 displays as
                    // "12.5元".
                    MasterBalance = String.valueOf(nhiData.Balance);
                    tv_blance.setText(MasterBalance + "元");
                }
                // Example: an earlier reply cached the name "A"; a later reply without
                // TrainCarType blanks the label, and this call puts "A" back.
                checkMasterInfo();

                break;

            case 8967:
            case CommandCode.CMD_GET_AUTH_STATE:// 获取认证状态
                try {
                    // A parse failure is caught, so authState keeps its previous value and the
                    // label is not repainted; a null result makes setAuthState return early.
                    ConfigallTea.authState = JSON.parseObject(message, ApplyPulishAuthStateData.class);
                    setAuthState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any other protocol is handed to the base activity's handler.
                super.messageBack(protocol, message);
                break;
        }
    }

    @Override
    public void messageBack(int protocol, int code, int msg) {

    }

    private void showDpVersionNotice(String comman) {
        // The feature name is placed inside the 【】 brackets of a fixed notice that has a single
        // dismiss button.
        Utils.showDialog(this, "教练您好，您当前所在驾校未开通【" + comman + "】服务，您可联系驾校开通该服务!", "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    public void messageBackFailed(int protocol, String msg) {
        // A failed request only closes the spinner; the screen keeps whatever it already shows.
        Loading.close();
    }

    private void loadZhaoShengShuJu() {
    }

}
