/*
 * A fragment that collects certificate details: a city, district and school chosen in picker
 * activities, plus a typed name and ID number, which it sends to the server through DataLoadTask.
 * Each resume binds the views and uses the shared ConfigallTea.authState to decide whether the
 * form can be edited. It then fetches previously saved details until they have loaded once. Every
 * server reply comes back through messageBack, which sends it to the parse method for its command.
 * A successful submit refreshes the global account status and lets the host activity move on once
 * the prompt is dismissed.
 */
package com.fentetro.laio.activity.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布证件信息
 */
public class ApplyPublistFillInfoFragment extends Fragment implements
        View.OnClickListener, IResponseListener {
    /**
     * Set by casting the host in onCreate, so the fragment only works inside
     * ApplyPublistCertActivity; any other host throws ClassCastException there.
     */
    private ApplyPublistCertActivity mParent;
    private LayoutInflater mInflater;

    private TextView mTxtCity, mTxtDistrict, mTxtSchool;
    private EditText mEdtName, mEdtIDCardNum;
    private Widget_Image_Text_Btn mBtnNext;
    /**
     * Trimmed text read from the two edit boxes when Next is pressed; submitInfo uses these
     * fields, so they must be read first.
     */
    private String mName, mIDCardNum;
    private LinearLayout mLlayCheckDetails;//审核详情
    private TextView mTxtCheckDetails;

    /**
     * Request codes that tell the three picker results apart in onActivityResult.
     */
    private final int REQUEST_CODE_CITY = 10, REQUEST_CODE_DISTRICT = 11, REQUEST_CODE_SCHOOL = 12;
    /**
     * Current selections, where null means not chosen. They are set by picker results, by the
     * saved details from the server, or for the city by a location lookup, and are cleared
     * downward when a higher level changes.
     */
    private CityData mCityData = null;
    private DistrictData mDistrictData = null;
    private SchoolData mSchoolData = null;

    /**
     * Saved details from the server. While this is null, every initView call requests them again,
     * so once set it stops repeated fetches on later resumes.
     */
    public ApplyGetPublistFillInfoData mInfoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = (ApplyPublistCertActivity) getActivity();
        // Built from the host activity; onCreateView uses this inflater and ignores the one it is
        // passed.
        mInflater = LayoutInflater.from(mParent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.activity_apply_publist_fill_info,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up again on every resume, so listeners and visibility are re-evaluated
        // against the latest auth state each time the fragment returns to the front.
        initView();
    }

    public void initView() {
        mTxtCity = (TextView) getView().findViewById(R.id.txtCity);
        mTxtDistrict = (TextView) getView().findViewById(R.id.txtDistrict);
        mTxtSchool = (TextView) getView().findViewById(R.id.txtSchool);
        mEdtName = (EditText) getView().findViewById(R.id.edtName);
        mEdtIDCardNum = (EditText) getView().findViewById(R.id.edtIDCardNum);
        mBtnNext = (Widget_Image_Text_Btn) getView().findViewById(R.id.btnNext);
        mLlayCheckDetails = (LinearLayout) getView().findViewById(R.id.Llay_CheckDetails);
        mTxtCheckDetails = (TextView) getView().findViewById(R.id.txtCheckDetails);
        // With no auth state, nothing below runs: no click listeners are attached, the review
        // panel is left as it is, and saved details are not fetched.
        if (ConfigallTea.authState == null)
            return;
        // For status 1 or 2, Next is hidden and the three selectors get no click listeners, so the
        // selection cannot be changed. Any other status makes the form usable.
        if (ConfigallTea.authState.AuthStatus == 2
                || ConfigallTea.authState.AuthStatus == 1) {
            mBtnNext.setVisibility(View.GONE);
        } else {
            mTxtCity.setOnClickListener(this);
            mTxtDistrict.setOnClickListener(this);
            mTxtSchool.setOnClickListener(this);
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnNext.setOnClickListener(this);
        }

        // Only status -2 shows the review-detail panel, filled with AuthDetail when it is present.
        if (ConfigallTea.authState.AuthStatus == -2) {
            mLlayCheckDetails.setVisibility(View.VISIBLE);
            if (ConfigallTea.authState.AuthDetail != null) {
                mTxtCheckDetails.setText(ConfigallTea.authState.AuthDetail);
            }
        } else {
            mLlayCheckDetails.setVisibility(View.GONE);
        }

        if (mInfoData == null)
            getAuthInfo();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.txtCity:
                intent = new Intent(mParent, SelectCityActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CITY);
                break;
            case R.id.txtDistrict:
                // The district and school pickers both need the chosen city, but they receive it
                // under different extra keys ("param_key" and "request_key").
                if (mCityData != null) {
                    intent = new Intent(mParent, SelectDistrictActivity.class);
                    intent.putExtra("param_key", mCityData);
                    startActivityForResult(intent, REQUEST_CODE_DISTRICT);
                } else
                    mParent.showToastShortTime("请先选择城市");
                break;
            case R.id.txtSchool:
                if (mCityData != null) {
                    intent = new Intent(mParent, SelectSchoolActivity.class);
                    intent.putExtra("request_key", mCityData);
                    startActivityForResult(intent, REQUEST_CODE_SCHOOL);
                } else
                    mParent.showToastShortTime("请先选择城市");
                break;
            case R.id.btnNext:
                mName = mEdtName.getText().toString().trim();
                mIDCardNum = mEdtIDCardNum.getText().toString().trim();

                // Checks run in the order city, district, school, name, ID number. The first
                // failure shows its prompt and stops, so only one message appears at a time.
                // submitInfo is reached only when all checks pass, which ensures the three
                // selections are non-null.
                if (mCityData == null || mCityData.getMC() == null
                        || mCityData.getMC().equals("")) {
                    mParent.showPrompt("请选择城市");
                } else if (mDistrictData == null || mDistrictData.getMC() == null
                        || mDistrictData.getMC().equals("")) {
                    mParent.showPrompt("请选择区域");
                } else if (mSchoolData == null || mSchoolData.getMC() == null
                        || mSchoolData.getMC().equals("")) {
                    mParent.showPrompt("请选择驾校");
                } else if (mName.equals("")) {
                    mParent.showPrompt("请填写姓名");
                } else if (mIDCardNum.equals("")) {
                    mParent.showPrompt("请填写证件号码");
                }

                else
                {
                    submitInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, meaning any result other than RESULT_OK, leaves the current selection
        // and its label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    if (intent != null) {
                        mCityData = (CityData) intent.getSerializableExtra("city_key");
                        if (mCityData != null) {
                            mTxtCity.setText(mCityData.getMC());

                            // A new city makes the old district and school invalid, so both reset
                            // to placeholder text and Next fails until they are chosen again.
                            mDistrictData = null;
                            mTxtDistrict.setText("请选择区域");
                            mSchoolData = null;
                            mTxtSchool.setText("请选择驾校");
                            // The pickers reuse these shared lists, so they are emptied for the new city.
                            if (com.fentetro.laio.activity.applypublist.BasicInformationFragment.mDistrictList != null) {
                                com.fentetro.laio.activity.applypublist.BasicInformationFragment.mDistrictList.clear();
                            }
                            if (com.fentetro.laio.activity.applypublist.BasicInformationFragment.mSchoolList != null) {
                                com.fentetro.laio.activity.applypublist.BasicInformationFragment.mSchoolList.clear();
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_DISTRICT:
                    if (intent != null) {
                        mDistrictData = (DistrictData) intent
                                .getSerializableExtra("result_key");
                        if (mDistrictData != null) {
                            mTxtDistrict.setText(mDistrictData.getMC());

                            // A new district only makes the school invalid; the city stays as it
                            // is.
                            mSchoolData = null;
                            mTxtSchool.setText("请选择驾校");
                        }

                    }
                    break;
                case REQUEST_CODE_SCHOOL:
                    if (intent != null) {
                        mSchoolData = (SchoolData) intent
                                .getSerializableExtra("school_key");
                        if (mSchoolData != null)
                            mTxtSchool.setText(mSchoolData.getMC());
                    }
                    break;
            }
        }
    }

    public void submitInfo() {
        // Builds the request from the current selections; the school code comes from getNum rather
        // than getDM.
        ApplyPublistFillInfoData data = new ApplyPublistFillInfoData();
        data.setCityDM(mCityData.getDM());
        data.setCityName(mCityData.getMC());
        data.setDistrictDM(mDistrictData.getDM());
        data.setDistrictName(mDistrictData.getMC());
        data.setSchoolDM(mSchoolData.getNum());
        data.setSchoolName(mSchoolData.getMC());
        data.setName(mName);
        data.setIDCardNum(mIDCardNum);
        try {
            String infoData = data.getApplyPublistFillInfoData();
            // When serialization returns null or empty text, nothing is sent and no wait dialog
            // appears. An exception is only printed, so the button press has no visible effect.
            if (infoData != null && !infoData.equals("")) {
                // 提交数据给服务器
                mParent.showWaitDialog();
                // The reply comes back to messageBack under the same command, which hands it to
                // parseSubmitResult.
                DataLoadTask.getInstance().loadData(
                        CommandCode.CMD_APPLYPUBLISTFILL_INFO,
                        infoData, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseSubmitResult(String result) {
        // Closed before parsing, so a reply that fails to parse still dismisses the wait dialog.
        mParent.closeWaitDialog();
        try {
            ApplyPublistFillInfoData data = ApplyPublistFillInfoData
                    .InitData(new JSONObject(result));
            // Code 1 means success. The status refresh is sent at once, but the parent advances
            // only after the user dismisses the prompt. Any other code just shows the server's
            // message.
            if (data.getCode() == 1) {
                getAccountStatusInfo();
                mParent.showPrompt(data.getContent(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mParent.goNext();
                            }
                        });
            } else {
                mParent.showPrompt(data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getAuthInfo() {
        // The spinner is closed in parseAuthInfoResult or in messageBackFailed.
        Loading.show(getActivity());
        DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO,
                null, this);
    }

    public void parseAuthInfoResult(String result) {
        Loading.close();
        try {
            mInfoData = ApplyGetPublistFillInfoData.InitData(new JSONObject(result));
            if (mInfoData != null) {
                // An empty city code means there are no saved details, so the city falls back to a
                // location lookup.
                if (TextUtils.isEmpty(mInfoData.getCityDM())) {
                    locationCity();
                } else {
                    mTxtCity.setText(mInfoData.getCityName());
                    mTxtDistrict.setText(mInfoData.getDistrictName());
                    mTxtSchool.setText(mInfoData.getSchoolName());

                    mEdtName.setText(mInfoData.getName());

                    // Masking example: an 18-character number keeps its first 6 characters, then 8
                    // stars, then its last 4, for 6+8+4 = 18 characters. For other lengths above
                    // 3, the last four characters become stars, so 10 characters give the first 6
                    // plus "****". Three characters or fewer give empty text.
                    String idCardNum = "";
                    if (mInfoData.getIDCardNum().length() == 18) {
                        idCardNum = mInfoData.getIDCardNum().substring(0, 6) + "********" + mInfoData.getIDCardNum().substring(6 + 8);
                    } else if (mInfoData.getIDCardNum().length() > 3) {
                        idCardNum = mInfoData.getIDCardNum().substring(0, mInfoData.getIDCardNum().length() - 4) + "****";
                    }
                    mEdtIDCardNum.setText(idCardNum);

                    // Only for status 1 does the masked text stay and both fields lock. Otherwise
                    // the fields stay editable and the masked text is replaced by the full number.
                    if (ConfigallTea.authState.AuthStatus == 1) {
                        mEdtName.setEnabled(false);
                        mEdtIDCardNum.setEnabled(false);
                    } else {
                        mEdtName.setEnabled(true);
                        mEdtIDCardNum.setEnabled(true);
                        mEdtIDCardNum.setText(mInfoData.getIDCardNum());
                    }
                    if (mInfoData != null) {

                        PublicDBManager dbm = PublicDBManager.getInstance(getActivity());
                        // The saved city code is escaped with sqlEscapeString before going into
                        // the selection. The id, first letter, delete flag and spelling are copied
                        // from the returned row, and then the code and name are overwritten with
                        // the server's values.
                        DistrictData data = dbm.queryBySelection(DistrictData.class, "laio_district", "DM = " + DatabaseUtils.sqlEscapeString(mInfoData.getCityDM()), null);
                        mCityData = new CityData();
                        mCityData.setId(data.getId());
                        mCityData.setMC(data.getMC());
                        mCityData.setDM(data.getDM());
                        mCityData.setFirstletter(data.getFirstLetter());
                        mCityData.setIsDel(data.getIsDel());
                        mCityData.setSpell(data.getSpell());

                        mCityData.setDM(mInfoData.getCityDM());
                        mCityData.setMC(mInfoData.getCityName());
                    }
                    // District and school are rebuilt from the saved codes and names, so the Next
                    // checks pass without picking again. Their other fields keep default values.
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

    public void getAccountStatusInfo() {
        DataLoadTask.getInstance().loadData(
                CommandCode.CMD_GET_ACOUNT_STATUS_INFO, null, this);
    }

    public void parseAccountStatusInfo(String result) {
        mParent.closeWaitDialog();
        // Stores the parsed status globally in ConfigallTea.accountStatus. The wait dialog is
        // closed again because this reply follows a submit.
        ConfigallTea.accountStatus = JSON.parseObject(result,
                AccountStatusInfoData.class);
    }

    public void locationCity() {
        // A location lookup is only tried for status -1; other statuses leave the city empty for a
        // manual pick.
        if (ConfigallTea.authState.AuthStatus == -1) {
            mParent.showWaitDialog();
            BDLocationUtil.requestLocation(getActivity(),
                    new BDLocationUtil.CityCallBack() {

                        @Override
                        public void onCityCallBack(CityData cityData) {
                            // Location is stopped at the first callback so that only one result is
                            // used. A null city leaves the current selection as it is.
                            BDLocationUtil.StopLocation();
                            mParent.closeWaitDialog();
                            if (cityData != null) {
                                mCityData = cityData;
                                mTxtCity.setText(mCityData.getMC());
                            }
                        }
                    });
        }
    }

    @Override
    public void messageBack(int what, int arg1, int arg2) {

    }

    @Override
    public void messageBack(int what, String result) {
        // Routes each reply by its command to the matching parser; replies for other commands are
        // dropped.
        switch (what) {
            case CommandCode.CMD_APPLYPUBLISTFILL_INFO:
                parseSubmitResult(result);
                break;
            case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
                parseAccountStatusInfo(result);
                break;
            case CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO:
                parseAuthInfoResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBackFailed(int what, String result) {
        // what is the error code, not the command, so both the wait dialog of 9985 and the
        // loading spinner of 9986 are closed.
        mParent.closeWaitDialog();
        Loading.close();
        // After both indicators are closed, the same generic network-failure toast is shown
        // whichever request failed.
        mParent.showToastShortTime("请求失败，请检查网络");
    }
}
