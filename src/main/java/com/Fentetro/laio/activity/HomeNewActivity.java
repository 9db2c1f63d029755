/*
 * Builds the home screen: the first onCreate inflates the layout, binds its views and sends
 * several DataLoadTask requests. This fragment is the listener for most of them, so their answers
 * come back through messageBack, selected by response code. The answers fill the avatar, name and
 * school header, store shared results in static fields of ConfigallTea and Config, and show or
 * hide menu rows. onClick sends each row to another screen: some open directly, some only from the
 * onDoWork callback given to Shop.isEnter, and two first send a fresh 10340 request whose answer
 * picks between a dialog and the next screen. A separate routine signs a payment request, posts it
 * on a background thread and opens a web view with the same JSON.
 */
package com.fentetro.laio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.DataReportActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.activity.jiesong.JieSongStuListActivity;
import com.fentetro.laio.activity.jiesong.TrainStuListActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.BeanToMapUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.SetandGetDefaultCityInfo;
import com.fentetro.laio.common.YWTPayBean;
import com.fentetro.laio.common.YWTUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.recruit.NewHomeInfoData;
import com.fentetro.laio.recruit.RecruitActivity;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.ExamAppointActivity;
import com.fentetro.laio.views.ExaminationActivity;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.demand.DemandListActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.product.SyllabusSetActivity;
import com.fentetro.laio.views.weixin.WXWebActivity;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.imageview.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own IResponseListener and View.OnClickListener, so every request sent with `this`
 * ends in messageBack and every bound view ends in onClick.
 */
public class HomeNewActivity extends BaseFragment implements IResponseListener, View.OnClickListener {
    private RoundImageView iv_headpic;
    private TextView tv_username, tv_userschool;
    private TextView wb_PerosonalInfo;
    private TextView ll_bottom_right_text;
    private ImageView iv_Schedule, iv_StartTraining, iv_GrabSingle;
    private View view_11, view_12;
    private View view_divide01;
    /**
     * Request codes passed to startActivityForResult: 5 when training starts from
     * iv_StartTraining, 8 when the user is sent to bind a school account from rl_new06 or
     * rl_new08.
     */
    private final int Request_Code_Start_Train = 5;
    private final int Request_Code_Bangding_School = 8;
    private final int Request_Code_Receive_Order = 20;


    /**
     * Stays null until setActionBarButtonFunc runs, which is why setMsgCnt checks it first.
     */
    public ImageTextButton msgBtn;
    /**
     * Holds the latest 8738 answer; the score click reads MasterCreditRank from it and leaves out
     * the extra while it is still null.
     */
    private NewHomeInfoData nhiData;
    MyLog myLog = new MyLog(HomeNewActivity.class);
    private Widget_Image_Text_Btn my_order, teascore, AccountBalance;
    private RelativeLayout rl_new01, rl_new02, rl_new03, rl_new04, rl_new05, rl_new06, rl_new07, rl_new08, rl_new09, rl_new11, rl_new12;
    /**
     * Cached header values keep what an earlier answer supplied, so checkMasterInfo can restore
     * text a later answer blanked; starting them at "" keeps their equals("") checks free of null.
     */
    private String MasterPicURL = "";
    private String MasterName = "";
    private String MasterSchoolName = "";
    /**
     * Each flag is set false just before a 10340 request and true once an answer has been parsed;
     * while it is true and a result is cached, a further 10340 answer is ignored.
     */
    private boolean isTypeforR, isTypeforT;
    public boolean isNeedRefresh = false; //用户名为空时需要重新请求数据

    /**
     * Sorts answers by response code; unknown codes fall through to default and change nothing.
     */
    @Override
    public void messageBack(int rspCode, String msg) {
        switch (rspCode) {
            // Example: a first answer with MasterName "A" and a TrainCarType sets MasterName to
            // "A"; a later answer with an empty TrainCarType blanks tv_username, then
            // checkMasterInfo puts "A" back.
            case 8738:
                nhiData = JSON.parseObject(msg, NewHomeInfoData.class);
                if (nhiData.MasterPicURL != null) {
                    MasterPicURL = nhiData.MasterPicURL;
                    ImageLoaderUtil.displayImage(MasterPicURL, iv_headpic, R.drawable.icon_default_headstu);
                }
                // The name is shown only when both MasterName and TrainCarType are non-empty;
                // otherwise the text is cleared, even when a name was sent.
                if (!TextUtils.isEmpty(nhiData.MasterName) && !TextUtils.isEmpty(nhiData.TrainCarType)) {
                    MasterName = nhiData.MasterName;
                    tv_username.setText(MasterName);
                } else {
                    tv_username.setText("");
                }
                if (!TextUtils.isEmpty(nhiData.MasterSchoolName)) {
                    MasterSchoolName = nhiData.MasterSchoolName;
                    tv_userschool.setText(MasterSchoolName);// 教练所驾校名称
                } else {
                    tv_userschool.setText("");
                }
                // Must run after the branches above, because it fills any text view they left
                // empty from the cached fields.
                checkMasterInfo();
                break;
            case 10384:
                // SetUserReportAuthority reads this value only from init, so the rl_new11 row does
                // not change here when the answer arrives.
                ConfigallTea.dpAuthData = JSON.parseObject(msg, DPAuthData.class);
                break;
            case 8516:
                // Fills a missing city first from BDLocationUtil.getCity, then from a location
                // request, and as a last resort from the default city.
                ConfigallTea.setandGetDefaultCityInfo = JSON.parseObject(msg, SetandGetDefaultCityInfo.class);
                if (Config.CITY_DATA == null) { // 城市数据为空，尝试获取
                    Config.CITY_DATA = BDLocationUtil.getCity();
                    if (Config.CITY_DATA == null) {
                        // The callback stops location before saving, and saves the default city
                        // when no fix came back, so CITY_DATA is set after it returns.
                        BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                            @Override
                            public void onCityCallBack(CityData data) {
                                BDLocationUtil.StopLocation();
                                if (data != null) {
                                    Config.CITY_DATA = data;
                                    Config.saveCityData(data);
                                    // District data is cleared and saved as null whenever the city
                                    // is replaced, so no district from the old city is kept.
                                    Config.DIS_DATA = null;
                                    Config.saveDisData(null);
                                }
                                if (Config.CITY_DATA == null) { // 没有定位到，设置默认城市
                                    Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                    Config.saveCityData(BDLocationUtil.getDefaultCity());
                                    Config.DIS_DATA = null;
                                    Config.saveDisData(null);
                                }
                            }
                        });
                    }
                } else if (ConfigallTea.setandGetDefaultCityInfo != null && ConfigallTea.setandGetDefaultCityInfo.CityDM != 0) {
                    // Reached only when a city was already known: a nonzero CityDM from the server
                    // replaces that city's DM, and zero leaves it unchanged.
                    Config.CITY_DATA.setDM(String.valueOf(ConfigallTea.setandGetDefaultCityInfo.CityDM));
                    Config.saveCityData(Config.CITY_DATA);
                    Config.DIS_DATA = null;
                    Config.saveDisData(null);
                }
                // Runs whatever the branches above did: with AuthStatus -1 a new location request
                // is made, and any fix it returns overwrites CITY_DATA.
                if (ConfigallTea.authState.AuthStatus == -1) {
                    BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                        @Override
                        public void onCityCallBack(CityData data) {
                            BDLocationUtil.StopLocation();
                            if (data != null) {
                                int dm = Integer.parseInt(data.getDM());
                                String localCityName = data.getMC();

                                Config.CITY_DATA = data;
                                Config.saveCityData(data);
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                            if (Config.CITY_DATA == null) { // 没有定位到，设置默认城市
                                Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                Config.saveCityData(BDLocationUtil.getDefaultCity());
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                        }
                    });
                }
                break;
            case 10340:
                // Skips parsing when a result is cached and isTypeforR is already true, so the
                // first answer after Recruit_Training wins.
                if (ConfigallTea.teaGetRecruitAndTraining != null && isTypeforR) {

                } else {
                    // All three slots are reset to -1 before parsing, so a type missing from the
                    // new list cannot keep an old value.
                    ConfigallTea.TypeforR[0] = -1;
                    ConfigallTea.TypeforR[1] = -1;
                    ConfigallTea.TypeforR[2] = -1;
                    isTypeforR = true;
                    ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(msg, TeacherGetRecruitAndTraining.class);
                    // Because of the else-if chain each entry marks only the first of "0", "1",
                    // "2" it contains; for TypeList ["1","02"] the slots end as [0, 1, -1].
                    for (int i = 0; ConfigallTea.teaGetRecruitAndTraining.TypeList != null && i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                            ConfigallTea.TypeforR[0] = 0;
                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                            ConfigallTea.TypeforR[1] = 1;
                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("2")) {
                            ConfigallTea.TypeforR[2] = 2;
                        }
                    }
                }
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                try {
                    // When parsing throws, the error is only printed and the earlier authState is
                    // kept for the checks below.
                    ConfigallTea.authState = JSON.parseObject(msg, ApplyPulishAuthStateData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An ERP account status of 1 starts the 10384 request, whose answer is handled by
                // the 10384 case above.
                if (ConfigallTea.authState.ERPAccountStatus == 1) {
                    loadOrgUUIDData(this);
                }
                // Same rule as SetStudentCallInAuthority, but this branch also toggles view_12.
                if (ConfigallTea.authState.getShowDPModule() == 1) {
                    rl_new06.setVisibility(View.VISIBLE);
                    rl_new08.setVisibility(View.VISIBLE);
                    view_divide01.setVisibility(View.VISIBLE);
                    view_12.setVisibility(View.VISIBLE);
                } else {
                    rl_new06.setVisibility(View.GONE);
                    rl_new08.setVisibility(View.GONE);
                    view_divide01.setVisibility(View.GONE);
                    view_12.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static so other listeners can start the same request; the answer goes to whichever listener
     * is passed in.
     */
    public static void loadOrgUUIDData(IResponseListener listener) {
        JSONObject json = new JSONObject();
        try {
            // Sends a fixed DPPowerID as the only body field.
            json.put("DPPowerID", 445);
            DataLoadTask.getInstance().loadData((short) 10384, json.toString(), listener);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void messageBack(int rspCode, int state, int other) {

    }

    /**
     * Any failed request, whatever its code, is answered by sending the 8738 home-info request
     * again with this fragment as listener.
     */
    @Override
    public void messageBackFailed(int rspCode, String msg) {
        DataLoadTask.getInstance().loadData(
                (short) 8738, null,
                this);
    }

    /**
     * The flag passed to BaseFragment.onCreate is part of that base class's own contract.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        // Layout, requests and bindings are created only while there is no view yet, so a repeat
        // onCreate on an existing view sends nothing.
        if (getView() == null) {
            setContentView(R.layout.home_fragment_new);
            DataLoadTask.getInstance().loadData(
                    (short) 8738,
                    null, this);
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_GET_AUTH_STATE, null, this);
            // Runs after setContentView because every lookup in init goes through getView().
            init();
        }
    }

    /**
     * Binds every clickable view to this fragment, sets row visibility from the shared
     * ConfigallTea state already loaded, then starts the remaining requests.
     */
    private void init() {
        iv_headpic = (RoundImageView) getView().findViewById(R.id.iv_headpic);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        tv_userschool = (TextView) getView().findViewById(R.id.tv_userschool);
        wb_PerosonalInfo = (TextView) getView().findViewById(
                R.id.wb_PerosonalInfo);
        my_order = (Widget_Image_Text_Btn) getView().findViewById(R.id.my_order);
        teascore = (Widget_Image_Text_Btn) getView().findViewById(R.id.teascore);
        AccountBalance = (Widget_Image_Text_Btn) getView().findViewById(R.id.AccountBalance);
        rl_new01 = (RelativeLayout) getView().findViewById(R.id.rl_new01);
        rl_new02 = (RelativeLayout) getView().findViewById(R.id.rl_new02);
        rl_new03 = (RelativeLayout) getView().findViewById(R.id.rl_new03);
        rl_new04 = (RelativeLayout) getView().findViewById(R.id.rl_new04);
        rl_new05 = (RelativeLayout) getView().findViewById(R.id.rl_new05);
        rl_new06 = (RelativeLayout) getView().findViewById(R.id.rl_new06);
        rl_new07 = (RelativeLayout) getView().findViewById(R.id.rl_new07);
        rl_new08 = (RelativeLayout) getView().findViewById(R.id.rl_new08);
        rl_new09 = (RelativeLayout) getView().findViewById(R.id.rl_new09);
        rl_new11 = (RelativeLayout) getView().findViewById(R.id.rl_new11);
        rl_new12 = (RelativeLayout) getView().findViewById(R.id.rl_new12);

        ll_bottom_right_text = (TextView) getView().findViewById(R.id.ll_bottom_right_text);
        iv_Schedule = (ImageView) getView().findViewById(R.id.iv_Schedule);
        iv_StartTraining = (ImageView) getView().findViewById(R.id.iv_StartTraining);
        iv_GrabSingle = (ImageView) getView().findViewById(R.id.iv_GrabSingle);
        view_11 = getView().findViewById(R.id.view_11);
        view_12 = getView().findViewById(R.id.view_12);
        view_divide01 = getView().findViewById(R.id.view_divide01);

        wb_PerosonalInfo.setOnClickListener(this);
        my_order.setOnClickListener(this);
        teascore.setOnClickListener(this);
        AccountBalance.setOnClickListener(this);
        rl_new01.setOnClickListener(this);
        rl_new02.setOnClickListener(this);
        rl_new03.setOnClickListener(this);
        rl_new04.setOnClickListener(this);
        rl_new05.setOnClickListener(this);
        rl_new06.setOnClickListener(this);
        rl_new07.setOnClickListener(this);
        rl_new08.setOnClickListener(this);
        rl_new09.setOnClickListener(this);
        rl_new11.setOnClickListener(this);
        rl_new12.setOnClickListener(this);
        iv_Schedule.setOnClickListener(this);
        iv_StartTraining.setOnClickListener(this);
        iv_GrabSingle.setOnClickListener(this);

        // The three visibility rules read shared state, so they reflect whatever answers arrived
        // before this call.
        SetUserAuthority();
        SetUserReportAuthority();
        SetStudentCallInAuthority();
        // The 8516 request is sent here and not in onCreate, so its answer can rely on views that
        // init has already bound.
        DataLoadTask.getInstance().loadData(
                (short) 8516, null, this);
        Recruit_Training();
        // Runs last, after the header views are bound, so it can test their text.
        checkDatas();
    }

    // 用户名或驾校名为空时重新请求数据
    private void checkDatas() {
        // If either header text is still empty, every header and permission request is sent again;
        // isNeedRefresh is true only while this block runs.
        if (tv_username.getText().equals("") || tv_userschool.getText().equals("")) {
            isNeedRefresh = true;
            DataLoadTask.getInstance().loadData(
                    (short) 8738,
                    null, this);
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_GET_AUTH_STATE, null, this);
            DataLoadTask.getInstance().loadData(
                    (short) 8516, null, this);
            Recruit_Training();
            isNeedRefresh = false;
        }
    }


    /**
     * Puts cached values back only into empty text views, so text set by the current answer is
     * never overwritten; the avatar is reloaded whenever a URL is cached.
     */
    private void checkMasterInfo() {
        if (tv_username.getText().equals("") && !MasterName.equals("")) {
            tv_username.setText(MasterName);
        }
        if (tv_userschool.getText().equals("") && !MasterSchoolName.equals("")) {
            tv_userschool.setText(MasterSchoolName);
        }
        if (!MasterPicURL.equals("")) {
            ImageLoaderUtil.displayImage(MasterPicURL, iv_headpic, R.drawable.icon_default_headstu);
        }
    }


    // 设置用户权限
    private void SetUserAuthority() {
        // The tag decides the GrabSingle click: 1 opens JieSongStuListActivity, and any other
        // value goes through Shop.isEnter to DemandListActivity.
        iv_GrabSingle.setTag(1);
    }


    /**
     * The student report row and its divider are shown only when a 10384 answer is stored with
     * Code 1; with no answer yet they stay hidden.
     */
    private void SetUserReportAuthority() {
        if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
            rl_new11.setVisibility(View.VISIBLE);
            view_11.setVisibility(View.VISIBLE);
        } else {
            rl_new11.setVisibility(View.GONE);
            view_11.setVisibility(View.GONE);
        }
    }

    /**
     * Reads ConfigallTea.authState directly, so it relies on an auth-state value existing before
     * init runs.
     */
    private void SetStudentCallInAuthority() {
        if (ConfigallTea.authState.getShowDPModule() == 1) {
            rl_new06.setVisibility(View.VISIBLE);
            rl_new08.setVisibility(View.VISIBLE);
            view_divide01.setVisibility(View.VISIBLE);
        } else {
            rl_new06.setVisibility(View.GONE);
            rl_new08.setVisibility(View.GONE);
            view_divide01.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for recruit and training types with ReleaseType 0; the answer fills
     * ConfigallTea.TypeforR in messageBack.
     */
    private void Recruit_Training() {
        JSONObject json = new JSONObject();
        try {
            json.put("ReleaseType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before the request so the answer is parsed even when an earlier result is
        // cached.
        isTypeforR = false;
        DataLoadTask.getInstance().loadData(
                (short) 10340, json.toString(), this);
    }

    /**
     * Safe to call before the action bar exists; the count is dropped in that case.
     */
    public void setMsgCnt(int count) {
        if (msgBtn != null)
            msgBtn.setCnt(count);
    }

    @Override
    protected void setTitleFunc() {
        setTitle(getResource().getString(com.fentetro.sdk.R.string.app_name));
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Adds a clone of Config.abMsg, not the shared instance itself, with id 2, the id that
        // actionBarButtonCallBack checks.
        msgBtn = Config.abMsg.clone();
        addRightButton(2, msgBtn);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {// 右上角按钮点击事件
        // Id 2 is the message button added in setActionBarButtonFunc; other ids do nothing here.
        if (id == 2) {
            Intent intent = new Intent(getActivity(), SmsClassActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Opens WXWebActivity with no extras.
     */
    private void WXPay() {
        Intent intent = new Intent(getActivity(), WXWebActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the request fields, signs them, wraps them with version, charset and sign type, then
     * both posts the JSON and passes it to WebviewActivity.
     */
    private void YWTPay() {
        YWTPayBean.ReqData data = new YWTPayBean.ReqData();
        String dateTime = YWTUtil.getDateTime();
        data.setDateTime(dateTime);
        String date = YWTUtil.getDate();
        data.setDate(date);
        data.setBranchNo("0028");
        data.setMerchantNo("YOUR_MERCHANT_NO");
        data.setOrderNo(YWTUtil.getOrderNo());
        data.setAmount("0.01");
        data.setExpireTimeSpan("300");
        data.setPayNoticeUrl("http://www.pay-notice.example");
        data.setAgrNo("YOUR_AGR_NO");
        data.setMerchantSerialNo(YWTUtil.getMerchantSerialNo());
        data.setSignNoticeUrl("http://www.pay-notice.example");
        // The signature covers only the fields set above, so every field of data must be set
        // before this call to be signed.
        String sign = YWTUtil.getSign(BeanToMapUtil.strToSign(data));
        YWTPayBean bean = new YWTPayBean();
        bean.setVersion("1.0");
        bean.setCharset("UTF-8");
        bean.setSign(sign);
        bean.setSignType("SHA-256");
        bean.setReqData(data);
        String s = JSON.toJSONString(bean);
        // The post runs on its own thread, so WebviewActivity starts without waiting for the
        // server's reply.
        postMethod("jsonRequestData", s);
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("YWT", true);
        intent.putExtra("URL_PARAM", s);
        startActivity(intent);

    }

    public static final String YWT_URL = "http://203.0.113.10:801/NetPayment/BaseHttp.dll?MB_EUserPay";

    /**
     * key and value are not reassigned, which lets the anonymous Runnable capture them.
     */
    public void postMethod(String key, String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends a single form field, key=value, as the request body.
                    String data = key + "=" + value;
                    URL url = new URL(YWT_URL);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Read and connect timeouts are both 5000 ms; a timeout ends in the catch
                    // below.
                    con.setReadTimeout(5000);
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setRequestProperty("Content-Length", data.length() + "");
                    Log.i(TAG, "run: " + data.length() + "");

                    con.setConnectTimeout(5000);
                    OutputStream out = con.getOutputStream();
                    out.write(data.getBytes());
                    out.flush();
                    out.close();
                    // The body is read only for HTTP 200; any other status is silently ignored.
                    if (con.getResponseCode() == 200) {
                        InputStream in = con.getInputStream();
                        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies the reply in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        while ((len = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                        in.close();
                        bos.close();
                        // Hands the buffered bytes back to the UI thread, where they are decoded
                        // as GBK and logged.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i(TAG, "run: " + new String(bos.toByteArray(), "gbk"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Log tag used by postMethod.
     */
    private static final String TAG = "HomeNewActivity";

    /**
     * Sends each bound view to its screen by view id; ids that are not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_order:// 我的订单
                startActivity(new Intent(getActivity(), MyOrderTransferActivity.class));
                break;
            case R.id.teascore:// 积分,即口碑值
                Intent intent01 = new Intent(getActivity(), TeacherScoreActivity.class);
                // Example: a MasterCreditRank of 4.25 rounds half-up to one decimal and is sent as
                // the float 4.3 under "point".
                if (nhiData != null && nhiData.MasterCreditRank != null) {
                    intent01.putExtra("point", new BigDecimal(nhiData.MasterCreditRank.doubleValue())
                            .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                }
                startActivity(intent01);
                break;
            case R.id.AccountBalance: // 账户余额
                startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                break;
            // Sends a fresh 10340 request with its own listener, so the enroll decision uses the
            // newest type list.
            case R.id.rl_new01: //招生
                JSONObject json = new JSONObject();
                try {
                    json.put("ReleaseType", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared so that the anonymous listener below parses the answer instead of
                // keeping the cached result.
                isTypeforR = false;
                DataLoadTask.getInstance().loadData(
                        (short) 10340, json.toString(), new IResponseListener() {
                            @Override
                            public void messageBack(int rspCode, String msg) {
                                // Same skip, reset and parse steps as case 10340 of messageBack,
                                // applied to the same shared fields.
                                if (ConfigallTea.teaGetRecruitAndTraining != null && isTypeforR) {

                                } else {
                                    ConfigallTea.TypeforR[0] = -1;
                                    ConfigallTea.TypeforR[1] = -1;
                                    ConfigallTea.TypeforR[2] = -1;
                                    isTypeforR = true;
                                    ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(msg, TeacherGetRecruitAndTraining.class);
                                    for (int i = 0; ConfigallTea.teaGetRecruitAndTraining.TypeList != null && i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                                            ConfigallTea.TypeforR[0] = 0;
                                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                                            ConfigallTea.TypeforR[1] = 1;
                                        } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("2")) {
                                            ConfigallTea.TypeforR[2] = 2;
                                        }
                                    }
                                }
                                // The choice runs inside onDoWork: an empty list shows
                                // NoTypeContent in a dialog, a non-empty list opens
                                // EnrollmentTransferActivity, and a null list does nothing.
                                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                                    @Override
                                    public void onDoWork() {
                                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList != null) {
                                            if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                                                Utils.showDialog(getActivity(), ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                            } else {
                                                startActivity(new Intent(getActivity(), EnrollmentTransferActivity.class));
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void messageBack(int rspCode, int state, int other) {

                            }

                            // A failed request is ignored here, so the click then has no visible
                            // effect; the fragment's own retry in messageBackFailed is not used.
                            @Override
                            public void messageBackFailed(int rspCode, String msg) {

                            }
                        });
                break;
            case R.id.rl_new02: // 招培信息
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), RecruitActivity.class));
                    }
                });
                break;
            case R.id.rl_new03: // 报名安排
                startActivity(new Intent(getActivity(), ExaminationActivity.class));
                break;
            case R.id.rl_new04: // 考试预约
                startActivity(new Intent(getActivity(), ExamAppointActivity.class));
                break;
            case R.id.rl_new05: // 数据报表
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), DataReportActivity.class));
                    }
                });
                break;
            case R.id.rl_new06: // 学员插入
                // Student entry opens only when a school account is bound with BindStatus 1;
                // otherwise the dialog offers the binding screen.
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    startActivity(new Intent(getActivity(), StudentEnrollActivity.class));
                } else {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), SchoolAccountManagerActivity.class);
                            // Started for a result with code 8, the same code rl_new08 uses.
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                break;
            case R.id.rl_new07: // 学员管理
                startActivity(new Intent(getActivity(), MyStudentClassActivity.class));
                break;
            case R.id.rl_new08: // 流水沟通
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    startActivity(new Intent(getActivity(), DrivingBusinessTransferActivity.class));
                } else {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                break;
            case R.id.rl_new09: // 线上招生
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), DemandListActivity.class));
                    }
                });
                break;
            case R.id.rl_new11: // 学员报告
                startActivity(new Intent(getActivity(), StudentReportMainActivity.class));
                break;
            // Like rl_new01, but it fills the two-slot TypeforT and opens SyllabusSetActivity with
            // trainType 1.
            case R.id.rl_new12://线上招培
                JSONObject json01 = new JSONObject();
                try {
                    json01.put("ReleaseType", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both flags are cleared; clearing isTypeforR means a later 10340 answer sent to
                // the fragment is parsed again instead of being skipped.
                isTypeforR = false;
                isTypeforT = false;
                DataLoadTask.getInstance().loadData(
                        (short) 10340, json01.toString(), new IResponseListener() {
                            @Override
                            public void messageBack(int rspCode, String msg) {
                                if (ConfigallTea.teaGetRecruitAndTraining != null && isTypeforT) {

                                } else {
                                    ConfigallTea.TypeforT[0] = -1;
                                    ConfigallTea.TypeforT[1] = -1;
                                    isTypeforT = true;
                                    ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(msg, TeacherGetRecruitAndTraining.class);
                                    // Only "0" and "1" are marked; for TypeList ["2"] TypeforT
                                    // stays [-1, -1], yet the list is non-empty, so the syllabus
                                    // screen still opens.
                                    if (ConfigallTea.teaGetRecruitAndTraining.TypeList != null && ConfigallTea.teaGetRecruitAndTraining.TypeList.size() > 0) {
                                        for (int i = 0; i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                                            if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                                                ConfigallTea.TypeforT[0] = 0;
                                            } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                                                ConfigallTea.TypeforT[1] = 1;
                                            }
                                        }
                                    }
                                }
                                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                                    @Override
                                    public void onDoWork() {
                                        // A null TypeList does nothing, and an empty one shows
                                        // NoTypeContent in a dialog.
                                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList != null) {
                                            if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                                                Utils.showDialog(getActivity(), ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                            } else {
                                                Intent intent = new Intent(getActivity(), SyllabusSetActivity.class);
                                                intent.putExtra("trainType", 1);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void messageBack(int rspCode, int state, int other) {

                            }

                            @Override
                            public void messageBackFailed(int rspCode, String msg) {

                            }
                        });
                break;
            case R.id.iv_Schedule: // 课表设置
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });
                break;
            case R.id.iv_StartTraining: // 开始培训
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        Intent intent = new Intent(getActivity(), TrainStuListActivity.class);
                        // Started for a result with code 5.
                        startActivityForResult(intent, Request_Code_Start_Train);
                    }
                });
                break;
            case R.id.iv_GrabSingle:
                // The tag is set in SetUserAuthority; this cast expects an Integer tag.
                if ((int) iv_GrabSingle.getTag() == 1) {
                    startActivity(new Intent(getActivity(), JieSongStuListActivity.class));
                } else {
                    Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                        @Override
                        public void onDoWork() {
                            //校验有权限后进入需求列表
                            startActivity(new Intent(getActivity(), DemandListActivity.class));
                        }
                    });
                }

                break;
            case R.id.wb_PerosonalInfo:
                ((IndexActivity) getActivity()).gotoFragmentMy();
                break;
            default:
                break;
        }
    }

}
