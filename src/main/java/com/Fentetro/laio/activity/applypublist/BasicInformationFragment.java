/*
 * Collects the basic details for coach certification and submits them to the server: the city,
 * district and driving school are picked on separate selection screens, and the real name and ID
 * number are typed in. On creation it asks the server for any earlier application. If one exists,
 * its values fill the form; otherwise the user's city may be found by location. Picker results
 * come back through the host activity's onActivityResult, because the pickers are started on the
 * host. Every server reply arrives in messageBack and is routed by command code to a parse method;
 * a successful submit also refreshes the account status and then moves the host to the upload
 * step.
 */
package com.fentetro.laio.activity.applypublist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.me.SelectCityActivity;
import com.fentetro.laio.activity.me.SelectDistrictActivity;
import com.fentetro.laio.activity.me.SelectSchoolActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.data.me.ApplyGetPublistFillInfoData;
import com.fentetro.laio.data.me.ApplyPublistFillInfoData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练认证--》基本信息
 */
public class BasicInformationFragment extends BaseFragment implements View.OnClickListener, IResponseListener {

    /**
     * Host activity, through which pickers, dialogs, toasts and step changes all go; the cast in
     * onCreate means this fragment must be attached to a CoachingCertificationActivity or it
     * throws ClassCastException.
     */
    private CoachingCertificationActivity mParent;

    //选择城市区域数据
    private TextView tv_selectCity, tv_selectDistrict, tv_selectSchool;
    private EditText et_Name, et_IDCardNum;
    private Widget_Image_Text_Btn witb_gonext;
    private LinearLayout ll_next;

    /**
     * Static, so these lists are shared by every instance; this class only clears the district and
     * school lists, when a new city is picked, so entries belonging to the old city are dropped.
     */
    public static List<CityData> mCityList;
    public static List<DistrictData> mDistrictList;
    public static List<SchoolData> mSchoolList;

    // 选择
    private final int REQUEST_CODE_CITY = 10;
    /**
     * These codes, like REQUEST_CODE_CITY, are passed to the host's startActivityForResult and
     * come back unchanged through the host, so they are the values onActivityResult switches on.
     */
    private final int REQUEST_CODE_DISTRICT = 11;
    private final int REQUEST_CODE_SCHOOL = 12;

    //获取到的认证信息
    public ApplyGetPublistFillInfoData mInfoData;

    /**
     * Current selections, where null means not chosen. Choosing a city resets district and school,
     * and choosing a district resets school, so a lower level never points at an old parent. They
     * are also filled from an earlier application in parseAuthInfoResult.
     */
    private CityData mCityData = null;
    private DistrictData mDistrictData = null;
    private SchoolData mSchoolData = null;
    private String mName; //真实姓名
    private String mIDCardNum;  //身份证号码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        mParent = (CoachingCertificationActivity) getActivity();
        // If the view already exists, the layout and listeners are kept as they are rather than
        // inflated again.
        if (getView() != null)
            return;
        setContentView(R.layout.basicinformation);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void initView() {
        tv_selectCity = (TextView) getView().findViewById(R.id.tv_selectCity);
        tv_selectDistrict = (TextView) getView().findViewById(R.id.tv_selectDistrict);
        tv_selectSchool = (TextView) getView().findViewById(R.id.tv_selectSchool);

        et_Name = (EditText) getView().findViewById(R.id.et_Name);
        et_IDCardNum = (EditText) getView().findViewById(R.id.et_IDCardNum);

        witb_gonext = (Widget_Image_Text_Btn) getView().findViewById(R.id.witb_gonext);
        ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);

        // Without a known auth state no listeners are attached and no earlier application is
        // requested, so the form cannot be used to pick or submit.
        if (ConfigallTea.authState != null) {

            // 审核中(2)或已通过(1)时不可修改
            if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
                ll_next.setVisibility(View.GONE);

            } else {
                tv_selectCity.setOnClickListener(this);
                tv_selectDistrict.setOnClickListener(this);
                tv_selectSchool.setOnClickListener(this);
                ll_next.setVisibility(View.VISIBLE);
                witb_gonext.setOnClickListener(this);
            }

            // The earlier application is fetched only once per fragment instance; mInfoData is set
            // when the reply is parsed.
            if (mInfoData == null) {
                getAuthInfo();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectCity:
                // Started on the host rather than the fragment, so the result reaches the host's
                // onActivityResult with request code 10 unchanged.
                Intent intent = new Intent(mParent, SelectCityActivity.class);
                mParent.startActivityForResult(intent, REQUEST_CODE_CITY);
                break;

            case R.id.tv_selectDistrict:
                // District and school lists depend on the city, so both pickers need a city first;
                // note the city is passed under a different extra key for each picker.
                if (mCityData != null) {
                    intent = new Intent(mParent, SelectDistrictActivity.class);
                    intent.putExtra("param_key", mCityData);
                    mParent.startActivityForResult(intent, REQUEST_CODE_DISTRICT);
                } else {
                    mParent.showToastShortTime("请先选择城市");
                }
                break;

            case R.id.tv_selectSchool:
                if (mCityData != null) {
                    intent = new Intent(mParent, SelectSchoolActivity.class);
                    intent.putExtra("request_key", mCityData);
                    mParent.startActivityForResult(intent, REQUEST_CODE_SCHOOL);
                } else {
                    mParent.showToastShortTime("请先选择城市");
                }
                break;

            case R.id.witb_gonext:

                // Checks run in form order and stop at the first missing item with one prompt. A
                // city, district or school counts as missing when it is null or its name is null
                // or empty; name and ID are trimmed first, so whitespace-only input is rejected.
                mName = et_Name.getText().toString().trim();
                mIDCardNum = et_IDCardNum.getText().toString().trim();

                if (mCityData == null || mCityData.getMC() == null || mCityData.getMC().equals("")) {
                    mParent.showPrompt("请选择城市");
                    return;
                }

                if (mDistrictData == null || mDistrictData.getMC() == null || mDistrictData.getMC().equals("")) {
                    mParent.showPrompt("请选择区域");
                    return;
                }

                if (mSchoolData == null || mSchoolData.getMC() == null || mSchoolData.getMC().equals("")) {
                    mParent.showPrompt("请选择驾校");
                    return;
                }

                if (mName.equals("")) {
                    mParent.showPrompt("请填写姓名");
                    return;
                }

                if (mIDCardNum.equals("")) {
                    mParent.showPrompt("请填写证件号码");
                    return;
                }

                submitInfo();
                break;
        }
    }


    /**
     * 接受城市、区域、驾校选择的data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every selection untouched, and an OK result with no intent or
        // no extra is ignored as well.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    if (data != null) {
                        mCityData = (CityData) data.getSerializableExtra("city_key");
                        if (mCityData != null) {
                            tv_selectCity.setText(mCityData.getMC());
                            // A new city invalidates the district and school, so both are cleared
                            // and their labels reset to the prompt text.
                            mDistrictData = null;
                            tv_selectDistrict.setText("请选择区域");
                            mSchoolData = null;
                            tv_selectSchool.setText("请选择驾校");
                            if (mDistrictList != null) {
                                mDistrictList.clear();
                            }

                            if (mSchoolList != null) {
                                mSchoolList.clear();
                            }

                        }
                    }
                    break;

                case REQUEST_CODE_DISTRICT:
                    if (data != null) {
                        mDistrictData = (DistrictData) data.getSerializableExtra("result_key");
                        if (mDistrictData != null) {
                            tv_selectDistrict.setText(mDistrictData.getMC());
                            // A new district clears only the school; the city stays.
                            mSchoolData = null;
                            tv_selectSchool.setText("请选择驾校");
                        }
                    }
                    break;

                case REQUEST_CODE_SCHOOL:
                    if (data != null) {
                        mSchoolData = (SchoolData) data.getSerializableExtra("school_key");
                        if (mSchoolData != null) {
                            tv_selectSchool.setText(mSchoolData.getMC());
                        }
                    }
                    break;
            }
    }


    /**
     * 提交信息
     */
    public void submitInfo() {
        // onClick has already checked that all three selections are non-null before calling here,
        // so no null checks are repeated. The school code is taken from getNum, not a DM field.
        ApplyPublistFillInfoData applyPublistFillInfoData = new ApplyPublistFillInfoData();
        applyPublistFillInfoData.setCityDM(mCityData.getDM());
        applyPublistFillInfoData.setCityName(mCityData.getMC());
        applyPublistFillInfoData.setDistrictDM(mDistrictData.getDM());
        applyPublistFillInfoData.setDistrictName(mDistrictData.getMC());
        applyPublistFillInfoData.setSchoolDM(mSchoolData.getNum());
        applyPublistFillInfoData.setSchoolName(mSchoolData.getMC());
        applyPublistFillInfoData.setName(mName);
        applyPublistFillInfoData.setIDCardNum(mIDCardNum);
        try {
            String str = applyPublistFillInfoData.getApplyPublistFillInfoData();
            // The wait dialog is shown and the request sent only when serialization yields a
            // non-empty string; any exception is printed and nothing is sent.
            if (str != null && !str.equals("")) {
                mParent.showWaitDialog();
                DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLYPUBLISTFILL_INFO, str, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交返回解析
     */
    public void parseSubmitResult(String result) {
        mParent.closeWaitDialog();
        try {
            // Code 1 means success: the account status is re-fetched at once, and the move to the
            // upload step waits until the user dismisses the prompt. Any other code just shows the
            // server's message. A reply that is not valid JSON is printed and no prompt appears.
            ApplyPublistFillInfoData info = ApplyPublistFillInfoData.InitData(new JSONObject(result));
            if (info.getCode() == 1) { //提交成功
                getAccountStatusInfo();
                mParent.showPrompt(info.getContent(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mParent.goNext();
                    }
                });

            } else { //提交失败
                mParent.showPrompt(info.getContent());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取已通过或正在审核的认证信息
     */
    public void getAuthInfo() {
        // No request body is sent; the reply comes back to messageBack under
        // CMD_APPLY_GET_PUBLIST_FILL_INFO.
        Loading.show(getActivity());
        DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO, null, this);

    }

    public void parseAuthInfoResult(String result) {
        mParent.closeWaitDialog();
        try {
            mInfoData = ApplyGetPublistFillInfoData.InitData(new JSONObject(result));
            if (mInfoData != null) {

                // An empty city code means no earlier application, so location is tried instead;
                // locationCity itself only acts for status -1.
                if (TextUtils.isEmpty(mInfoData.getCityDM())) {
                    locationCity();
                } else {
                    tv_selectCity.setText(mInfoData.getCityName());
                    tv_selectDistrict.setText(mInfoData.getDistrictName());
                    tv_selectSchool.setText(mInfoData.getSchoolName());
                    et_Name.setText(mInfoData.getName());

                    // Masking: 18 characters keep the first 6 and last 4 with 8 stars between (6 +
                    // 8 + 4 = 18). A length from 4 to 17 drops the last 4 and appends four stars,
                    // so 10 characters become the first 6 plus ****. Three or fewer characters
                    // show nothing.
                    String idCard = "";
                    if (mInfoData.getIDCardNum().length() == 18) {
                        idCard = mInfoData.getIDCardNum().substring(0, 6) + "********" + mInfoData.getIDCardNum().substring(14);
                    } else if (mInfoData.getIDCardNum().length() > 3) {
                        idCard = mInfoData.getIDCardNum().substring(0, mInfoData.getIDCardNum().length() - 4) + "****";
                    }
                    et_IDCardNum.setText(idCard);

                    // The masked number stays only when approved (status 1), where both fields are
                    // locked; otherwise the full number replaces it so it can be edited and
                    // resubmitted.
                    if (ConfigallTea.authState.AuthStatus == 1) { //认证审核通过不能修改姓名和证件号
                        et_Name.setEnabled(false);
                        et_IDCardNum.setEnabled(false);
                    } else {
                        et_Name.setEnabled(true);
                        et_IDCardNum.setEnabled(true);
                        et_IDCardNum.setText(mInfoData.getIDCardNum());
                    }

                    if (mInfoData != null) {
                        // The city is looked up in the local district table by the city code and
                        // its fields copied. Its code and name are then replaced by the server's
                        // values, so an unchanged form resubmits the stored city.
                        PublicDBManager DBManager = PublicDBManager.getInstance(getActivity());
                        String city = mInfoData.getCityDM();
                        DistrictData districtData = (DistrictData) DBManager.queryBySelection(DistrictData.class,
                                "laio_district", "DM = " + city, null);
                        mCityData = new CityData();
                        mCityData.setId(districtData.getId());
                        mCityData.setMC(districtData.getMC());
                        mCityData.setDM(districtData.getDM());
                        mCityData.setFirstletter(districtData.getFirstLetter());
                        mCityData.setIsDel(districtData.getIsDel());
                        mCityData.setSpell(districtData.getSpell());
                        mCityData.setDM(mInfoData.getCityDM());
                        mCityData.setMC(mInfoData.getCityName());
                    }
                    // District and school get only code and name, which is all submitInfo reads
                    // from them.
                    mDistrictData = new DistrictData();
                    mSchoolData = new SchoolData();
                    mDistrictData.setDM(mInfoData.getDistrictDM());
                    mDistrictData.setMC(mInfoData.getDistrictName());
                    mSchoolData.setNum(mInfoData.getSchoolDM());
                    mSchoolData.setMC(mInfoData.getSchoolName());
                }
            } else {
                locationCity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取账户状态信息
     */
    public void getAccountStatusInfo() {
        // No request body; the reply is routed to parseAccountStatusInfo and, unlike the other
        // calls, shows no wait dialog of its own.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ACOUNT_STATUS_INFO, null, this);
    }

    public void parseAccountStatusInfo(String result) {
        mParent.closeWaitDialog();

        // Stored in the shared ConfigallTea.accountStatus; this reply is parsed with fastjson
        // rather than the org.json helpers used for the other replies.
        ConfigallTea.accountStatus = JSON.parseObject(result, AccountStatusInfoData.class);

    }


    /**
     * 定位获取城市
     */
    public void locationCity() {
        // 仅未认证(-1)时定位
        if (ConfigallTea.authState.AuthStatus == -1) {
            // The wait dialog stays up until the location callback fires. The callback stops
            // location updates after the first result and sets the city only when one was found,
            // leaving district and school untouched.
            mParent.showWaitDialog();

            BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                @Override
                public void onCityCallBack(CityData city) {
                    BDLocationUtil.StopLocation();
                    mParent.closeWaitDialog();
                    if (city != null) {
                        mCityData = city;
                        tv_selectCity.setText(mCityData.getMC());
                    }
                }
            });
        }
    }


    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int position, View v, Event event) {

    }

    @Override
    public void messageBack(int requestCode, String result) {
        // Routes each reply by the command code it was sent with; codes not listed here are
        // ignored.
        switch (requestCode) {
            case CommandCode.CMD_APPLYPUBLISTFILL_INFO:
                parseSubmitResult(result);
                break;
            case CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO:
                parseAuthInfoResult(result);
                break;
            case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
                parseAccountStatusInfo(result);
                break;
        }
    }

    @Override
    public void messageBack(int requestCode, int total, int current) {

    }

    @Override
    public void messageBackFailed(int requestCode, String result) {
        // Failures carry the error code, not the request code; the activity closes the wait
        // dialog and tells the user.
        mParent.messageBackFailed(requestCode, result);
    }

}
