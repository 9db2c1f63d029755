/*
 * Shows the three image-certificate rows of an application, tracks each row's upload state, and
 * submits the set once every image is uploaded. Each onResume binds the views and requests the
 * image state list; the reply comes back through messageBack and is parsed into
 * mImageStateListData. Each entry whose Type is a digit followed by "A" is stored in
 * mImageStateMap and may mark its row as uploaded. A row tap opens ApplyVoucherStateActivity with
 * the whole list, and an OK result requests the list again. Submitting goes through a confirm
 * dialog and checks the map before sending anything.
 */
package com.fentetro.laio.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPublistUploadFragment extends BaseFragment implements View.OnClickListener {
    private ApplyPublistCertActivity mParent;
    private LayoutInflater mInflater;
    private Widget_Multi_Text_Button mCoachCert;
    private Widget_Multi_Text_Button mDrivingLicense;
    private Widget_Multi_Text_Button mCarPic;
    private Widget_Image_Text_Btn mBtnSubmit;
    /**
     * Matches results from ApplyVoucherStateActivity in onActivityResult; all three rows use this
     * same code.
     */
    private final int REQUEST_CODE_VOUCHER_DETAILS = 10;
    File cropFile = null;
    /**
     * Sent with every state-list request; nothing here changes it from 1.
     */
    private int ObjectType = 1;
    /**
     * Latest parsed reply, passed as an extra to each row's detail screen; null until the first
     * reply has been parsed.
     */
    private ApplyImageStateList mImageStateListData;
    private TextView mTxtUploadStandard;
    private LinearLayout mLlayCheckDetails;
    private TextView mTxtCheckDetails;

    @Override
    public void messageBack(int cmdCode, String message) {
        // Only the state-list reply is handled here; the submit request uses its own listener, so
        // its reply never reaches this switch.
        switch (cmdCode) {
            case CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST:
                // 认证
                getApplyImageStateListResult(message);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be ApplyPublistCertActivity, or it throws
        // ClassCastException; mParent supplies the dialogs, prompts and toasts.
        mParent = (ApplyPublistCertActivity) getActivity();
        mInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = mInflater.inflate(R.layout.activity_apply_publist_upload, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so views are looked up again and listeners reattached; getView()
        // is non-null here because onCreateView has returned the inflated layout.
        initView();
        // Requesting on every resume refreshes row states after returning from any other screen.
        CMD_getApplyImageStateList();
    }

    /**
     * 初始化view
     */
    public void initView() {
        mTxtUploadStandard = (TextView) getView().findViewById(R.id.txtUploadStandard);
        mCoachCert = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_coach_cert);
        mDrivingLicense = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_driving_license);
        mCarPic = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_car_pic);
        mBtnSubmit = (Widget_Image_Text_Btn) getView().findViewById(R.id.upload_submit);
        mLlayCheckDetails = (LinearLayout) getView().findViewById(R.id.Llay_CheckDetails);
        mTxtCheckDetails = (TextView) getView().findViewById(R.id.txtCheckDetails);

        // 已认证或等待认证时隐藏提交按钮
        if (ConfigallTea.authState != null
                && (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1)) {
            // Nothing in this fragment sets the button back to VISIBLE, so it stays hidden for the
            // life of this view.
            mBtnSubmit.setVisibility(View.GONE);
        }

        mTxtUploadStandard.setOnClickListener(this);
        mCoachCert.setOnClickListener(this);
        mDrivingLicense.setOnClickListener(this);
        mCarPic.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Type needs at least two characters: a leading digit that picks the row and a second
     * character that must be A in either case. Example: "4a" gives type 4, passes the A check, is
     * stored under "4A" and drives the driving-license row; "3A" parses but hits default and is
     * not stored; "XA" throws NumberFormatException and is skipped.
     */
    public void loadView(ApplyImageStateList.ApplyImageStateInfo info) {
        if ((info == null) || (info.Type == null) || (info.Type.length() < 2))
            return;
        int type;
        try {
            type = Integer.parseInt(info.Type.substring(0, 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        String endType = info.Type.substring(1, 2);
        if (!endType.equalsIgnoreCase("A")) {
            return;
        }

        switch (type) {
            case 2: {
                // Upper-casing the key lets isCanSubmit and getCheckStateTip find lowercase types;
                // a later entry of the same type replaces the earlier one. A Status other than 1
                // leaves the row text as it was.
                mImageStateMap.put(info.Type.toUpperCase(), info);
                if (info.Status == 1) {
                    mCoachCert.setTextRight("已上传");
                }
                break;
            }
            case 4: {
                mImageStateMap.put(info.Type.toUpperCase(), info);
                if (info.Status == 1) {
                    mDrivingLicense.setTextRight("已上传");
                }
                break;
            }
            case 6: {
                mImageStateMap.put(info.Type.toUpperCase(), info);
                if (info.Status == 1) {
                    mCarPic.setTextRight("已上传");
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Keyed "2A", "4A" and "6A" only; entries are replaced on each reply but never removed, so a
     * type missing from a later reply keeps its old state.
     */
    private Map<String, ApplyImageStateList.ApplyImageStateInfo> mImageStateMap = new HashMap<>();

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 教练证
            case R.id.layout_coach_cert:
                intent = new Intent(mParent, ApplyVoucherStateActivity.class);
                // param_key is the same type digit loadView reads (2, 4, 6), and num is the row's
                // position 0 to 2.
                intent.putExtra("param_key", 2);
                intent.putExtra("param_key_two", mImageStateListData);
                intent.putExtra("num", 0);
                startActivityForResult(intent, REQUEST_CODE_VOUCHER_DETAILS);
                break;
            // 行驶证
            case R.id.layout_driving_license:
                intent = new Intent(mParent, ApplyVoucherStateActivity.class);
                intent.putExtra("param_key", 4);
                intent.putExtra("param_key_two", mImageStateListData);
                intent.putExtra("num", 1);
                startActivityForResult(intent, REQUEST_CODE_VOUCHER_DETAILS);
                break;
            // 车辆图片
            case R.id.layout_car_pic:
                intent = new Intent(mParent, ApplyVoucherStateActivity.class);
                intent.putExtra("param_key", 6);
                intent.putExtra("param_key_two", mImageStateListData);
                intent.putExtra("num", 2);
                startActivityForResult(intent, REQUEST_CODE_VOUCHER_DETAILS);
                break;
            // 提交
            case R.id.upload_submit:
                tipBusinessCommitPhoto();
                break;
            case R.id.txtUploadStandard:
                // Opens the upload-standard page in WebviewActivity with AboutUs set to false.
                Intent webIntent = new Intent(getActivity(), WebviewActivity.class);
                String web_addr = "http://www.drivingapp.example/coachjoin.html";
                boolean is_aboutus = false;
                webIntent.putExtra("URL", web_addr);
                webIntent.putExtra("AboutUs", is_aboutus);
                startActivity(webIntent);
                break;
            default:
                break;
        }
    }
    public void tipBusinessCommitPhoto() {
        String tip = getString(R.string.business_commit_photo);
        View CoachTipView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_coachinfo_tip, null);
        TextView infotip = (TextView) CoachTipView
                .findViewById(R.id.tvInfoTip);
        infotip.setText(tip);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.tip));
        builder.setView(CoachTipView);
        // The button labelled cancel is the positive button and only dismisses; the one labelled
        // confirm is the negative button and is the only path to submit.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();

                    }
                });
        builder.show();
    }
    public boolean isCanSubmit() {
        // All three keys must be present with Status 1. Example: 2A and 4A at status 1 but no 6A
        // entry yields false, and submit shows a toast instead of sending.
        return ((mImageStateMap.get("2A") != null) && (mImageStateMap.get("2A").Status == 1))
                && ((mImageStateMap.get("4A") != null) && (mImageStateMap.get("4A").Status == 1))
                && ((mImageStateMap.get("6A") != null) && (mImageStateMap.get("6A").Status == 1));
    }

    private void submit() {
        if (isCanSubmit()) {
            // Sends an empty payload with an inline listener. Code 0 shows the server message;
            // code 1 refreshes the parent's auth state and finishes the activity when the prompt
            // is acknowledged; other codes do nothing.
            DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_MY_AUTH_INFO, "", new ResponseListener() {
                @Override
                public void messageBack(int cmdCode, String message) {
                    // responData is dereferenced straight after parsing, with no null check.
                    BaseResponseStatusData responData = JSON.parseObject(message, new TypeReference<BaseResponseStatusData>() {
                    });
                    switch (responData.Code) {
                        // 失败
                        case 0:
                            mParent.showPrompt(responData.getContent());
                            break;
                        // 成功
                        case 1:
                            mParent.getApplyAuthState();
                            mParent.showPrompt(responData.getContent(), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            mParent.showToastShortTime("请上传所有信息再提交");
        }
    }

    private void getCheckStateTip() {
        // Keys are the upper-cased ones stored by loadView.
        ApplyImageStateList.ApplyImageStateInfo imageStateInfo1 = mImageStateMap.get("2A");
        ApplyImageStateList.ApplyImageStateInfo imageStateInfo2 = mImageStateMap.get("4A");
        ApplyImageStateList.ApplyImageStateInfo imageStateInfo3 = mImageStateMap.get("6A");
        if ((imageStateInfo1 == null) || (imageStateInfo2 == null) || (imageStateInfo3 == null)) {
            // Until all three entries are known, the panel keeps whatever visibility it already
            // had.
            return;
        }

        // Check value -1 marks a rejected image; with none rejected the details panel is hidden.
        if ((imageStateInfo1.Check != -1) && (imageStateInfo2.Check != -1) && (imageStateInfo3.Check != -1)) {
            mLlayCheckDetails.setVisibility(View.GONE);
            return;
        }
        mLlayCheckDetails.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        if ((imageStateInfo1.Check == -1) && (!TextUtils.isEmpty(imageStateInfo1.CheckMsg))) {
            builder.append(imageStateInfo1.CheckMsg);
        }
        if ((imageStateInfo2.Check == -1) && (!TextUtils.isEmpty(imageStateInfo2.CheckMsg))) {
            // The newline is added before the second and third messages whether or not an earlier
            // one was appended, so when only 4A is rejected the text begins with a line break.
            builder.append("\n");
            builder.append(imageStateInfo2.CheckMsg);
        }
        if ((imageStateInfo3.Check == -1) && (!TextUtils.isEmpty(imageStateInfo3.CheckMsg))) {
            builder.append("\n");
            builder.append(imageStateInfo3.CheckMsg);
        }
        mTxtCheckDetails.setText(builder.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VOUCHER_DETAILS:
                // A non-OK return refreshes nothing here, though onResume, which follows
                // onActivityResult, still requests the list; an OK return therefore sends the
                // request twice.
                if (resultCode == Activity.RESULT_OK) {
                    CMD_getApplyImageStateList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取认证图片状态列表
     */
    private void CMD_getApplyImageStateList() {
        String SendData = null;
        ApplyImageStateList send = new ApplyImageStateList();
        send.setObjectType(ObjectType);
        try {
            // If building the JSON fails, SendData stays null and neither the wait dialog nor the
            // request happens.
            SendData = send.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (SendData != null) {
            // The dialog opened here is closed in getApplyImageStateListResult when the reply
            // arrives.
            mParent.showWaitDialog();
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST, SendData, this);
        }
    }

    public void getApplyImageStateListResult(String Jsondata) {
        // Closed before parsing so it goes away even if the reply is not valid JSON.
        mParent.closeWaitDialog();
        try {
            mImageStateListData = ApplyImageStateList.InitData(new JSONObject(Jsondata));
            // mImageStateListData is already replaced at this point, but with no info list the
            // map, the rows and the check panel stay unchanged.
            if (mImageStateListData.getInfo() == null) {
                return;
            }
            for (int i = 0; i < mImageStateListData.getInfo().size(); i++) {
                loadView(mImageStateListData.getInfo().get(i));
            }
            // Runs after every entry has been applied, so it sees the complete map for this reply.
            getCheckStateTip();
        } catch (JSONException e) {
            // A parse failure is only logged; the map and rows keep their previous state.
            e.printStackTrace();
        }
    }

}
