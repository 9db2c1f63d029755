/*
 * Lets the user fill four photo slots for a certification application (person with car, vehicle
 * licence, coach badge, half-body photo) and submit the set. On creation it requests the image
 * state list. loadView then styles each slot from the reported status and queues approved photos
 * for display, taking them from the local image cache or downloading them. Picking a slot opens a
 * cropper; the cropped bitmap is shown, hex-encoded off the UI thread and uploaded. The upload
 * flags in isUpload gate the final submit, which runs only after a fresh auth-state query.
 */
package com.fentetro.laio.activity.applypublist;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.ImageCacheData;
import com.fentetro.laio.data.me.ApplyGetPicData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.UploadPicData;
import com.fentetro.laio.database.ImageCacheAdaper;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.phone.Iphoto;
import com.fentetro.sdk.widget.phone.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UploadDocumentsFragment
 */
public class UploadDocumentsFragment extends BaseFragment implements
        View.OnClickListener, IResponseListener {

    private static final String TAG = "UploadDocumentsFragment";

    /**
     * Host activity cast in onCreate; receives wait dialogs, prompts, the submit follow-up and the
     * forwarded progress and failure callbacks.
     */
    private CoachingCertificationActivity mParent;
    private Widget_Image_Text_Btn witb_upload;
    /**
     * All four view arrays, mImage and isUpload share one slot order: 0 person with car, 1 vehicle
     * licence, 2 coach badge, 3 half-body photo.
     */
    private RelativeLayout[] rlArr = new RelativeLayout[4];
    private ImageView[] ivArr = new ImageView[4];
    private ImageView[] ivUploadSuccessArr = new ImageView[4];
    private TextView[] btnArr = new TextView[4];
    private LinearLayout ll_upload;

    // 凭证类型(ObjectType=1)：2本驾教练员证 4.驾训车辆行驶证 6手持身份证+车 8.教练员半身照
    public static final int VOUCHERTYPE_COACH = 2;
    public static final int VOUCHERTYPE_DRIVING = 4;
    public static final int VOUCHERTYPE_CAR = 6;
    public static final int VOUCHERTYPE_HALF_BODY = 8;

    /**
     * Parsed state list from the last CMD_GET_APPLY_IMAGE_STATE_LIST reply; set in
     * getAuthStateList.
     */
    private ApplyImageStateList mImageStateListData;// 图片状态集合
    /**
     * Bundle keys that String2BitmapTask writes and mHandler reads back to rebuild the doResult
     * arguments.
     */
    private final String Type_Key = "Type";
    private final String Bitmap_Key = "Bitmap";
    private final String ImageView_Key = "ImageView";
    /**
     * Face suffix of a type string: a type is one digit for the voucher type plus one face letter,
     * for example "6A".
     */
    private final String FACK_FRONT = "A";

    /**
     * Sent with the state list request as its object type.
     */
    private int ObjectType = 1;

    /**
     * State entries keyed by type string, filled only in loadView.
     */
    private Map<String, ApplyImageStateList.ApplyImageStateInfo> mImageStateMap = new HashMap<String, ApplyImageStateList.ApplyImageStateInfo>();
    /**
     * Entries with Status 1 waiting to be displayed; loadView pushes them and downloadPic pops
     * them.
     */
    private Stack<ApplyImageStateList.ApplyImageStateInfo> mDownloadPicList = new Stack<ApplyImageStateList.ApplyImageStateInfo>();


    /**
     * Slot last picked in onClick; read later by uploadPic to build the upload key and by
     * parseUploadPicResult to mark the slot.
     */
    private int mVoucherType = 0;
    private String mVoucherFace = FACK_FRONT;
    /**
     * Multiplier applied to the integer-truncated mTypeSise values to get crop pixels, e.g. {80,
     * 60} becomes 800 x 600.
     */
    private int mScale = 10;
    // 按凭证类型索引的裁剪宽高
    private float mTypeSise[][] = new float[][]{
            {66, 96},
            {85.6f, 54},
            {95, 66},
            {90, 62},
            {95, 66},
            {95, 66},
            {80, 60},
            {0, 0},
            {80, 60},
    };

    /**
     * Hex-encoded JPEG per slot, filled by Bitmap2StringTask; a null entry makes uploadPic report
     * that nothing changed.
     */
    private String[] mImage = new String[4];

    /**
     * Created in onCreate and queried by downloadPic for a cached copy of each photo.
     */
    private ImageCacheAdaper imageCacheAdaper = null;

    /**
     * bitmap1 holds a cache-loaded photo, bitmap2 a downloaded one and bitmap3 the last cropped
     * one; onDestroy recycles all three.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;

    /**
     * True once a slot has an accepted photo, either reported with Status 1 by the server or
     * uploaded with Code 1; isCanSubmit reads slots 0, 1 and 3.
     */
    private boolean[] isUpload = new boolean[4];

    /**
     * Created on the thread that builds the fragment, so String2BitmapTask can hand decoded
     * bitmaps from its worker thread back here to touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages without a Bundle are ignored; otherwise the type string, bitmap and voucher
            // type go straight to doResult.
            if (msg != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    doResult(data.getString(Type_Key), (Bitmap) data
                            .getParcelable(Bitmap_Key), data
                            .getInt(ImageView_Key));
                }
            }
        }
    };


    /**
     * Binds the host activity, inflates the layout and starts the state request once per fragment
     * view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        mParent = (CoachingCertificationActivity) getActivity();
        // When a view already exists the layout is not inflated again, so listeners and requests
        // are not duplicated.
        if (this.getView() != null) {
            return;
        }
        setContentView(R.layout.uploaddocuments);
        // The cache adapter must exist before initView, because the state reply leads to
        // downloadPic, which queries it.
        imageCacheAdaper = new ImageCacheAdaper(this.getActivity());
        // 获取组件实例
        initView();
    }

    //初始化视图
    private void initView() {
        // Fragment布局
        rlArr[0] = (RelativeLayout) getView().findViewById(R.id.rl_ManCarPhone);
        rlArr[1] = (RelativeLayout) getView().findViewById(R.id.rl_DrivingLicense);
        rlArr[2] = (RelativeLayout) getView().findViewById(R.id.rl_CoachBadges);
        rlArr[3] = (RelativeLayout) getView().findViewById(R.id.rl_half_body_photo);

        // Each ImageView and its button open the cropper for the same slot; both route to onClick.
        ivArr[0] = (ImageView) getView().findViewById(R.id.iv_ManCarPhone);
        ivArr[1] = (ImageView) getView().findViewById(R.id.iv_DrivingLicense);
        ivArr[2] = (ImageView) getView().findViewById(R.id.iv_CoachBadges);
        ivArr[3] = (ImageView) getView().findViewById(R.id.iv_half_body_photo);

        ivUploadSuccessArr[0] = (ImageView) getView().findViewById(R.id.iv_uploadsucess1);
        ivUploadSuccessArr[1] = (ImageView) getView().findViewById(R.id.iv_uploadsucess2);
        ivUploadSuccessArr[2] = (ImageView) getView().findViewById(R.id.iv_uploadsucess3);
        ivUploadSuccessArr[3] = (ImageView) getView().findViewById(R.id.iv_uploadsucess4);

        btnArr[0] = (TextView) getView().findViewById(
                R.id.btn_ManCarPhone);
        btnArr[1] = (TextView) getView().findViewById(
                R.id.btn_DrivingLicense);
        btnArr[2] = (TextView) getView().findViewById(
                R.id.btn_CoachBadges);
        btnArr[3] = (TextView) getView().findViewById(
                R.id.btn_half_body_photos);

        ll_upload = (LinearLayout) getView().findViewById(R.id.ll_upload);
        witb_upload = (Widget_Image_Text_Btn) getView().findViewById(R.id.btn_upload);

        // Fragment事件监听
        ivArr[0].setOnClickListener(this);
        ivArr[1].setOnClickListener(this);
        ivArr[2].setOnClickListener(this);
        ivArr[3].setOnClickListener(this);
        btnArr[0].setOnClickListener(this);
        btnArr[1].setOnClickListener(this);
        btnArr[2].setOnClickListener(this);
        btnArr[3].setOnClickListener(this);
        witb_upload.setOnClickListener(this);

        // 初始化视图状态
        if (ConfigallTea.authState != null
                && (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1)) {
            // AuthStatus 1 or 2 hides the whole submit bar; loadView applies the same two values
            // to lock each slot.
            ll_upload.setVisibility(View.GONE);
        }
        // Kicks off the load chain: state list, then per-slot styling, then cache lookup or
        // download.
        getAuthState();
    }

    /**
     * Applies one state entry to its slot. For example "4A" with Status 1 and Check 0 shows the
     * success mark on slot 1, sets isUpload[1] and queues the photo for display.
     */
    private void loadView(ApplyImageStateList.ApplyImageStateInfo info) {

        // A type needs at least a digit and a face letter; shorter or missing types are skipped.
        if (info == null || info.Type == null || info.Type.length() < 2)
            return;

        int type = 0;
        String face = null;
        try {
            // Only the first character is parsed, so types above 9 cannot be expressed; a
            // non-digit first character aborts this entry.
            type = Integer.parseInt(info.Type.substring(0,1));
            face = info.Type.substring(1, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // Only front-face entries drive the slots.
        if (!face.equalsIgnoreCase(FACK_FRONT))
            return;

        // The queue is emptied before each entry, so it holds at most this entry when downloadPic
        // runs below.
        mDownloadPicList.clear();

        switch (type) {
            case VOUCHERTYPE_COACH:

                // The coach entry is stored under an upper-cased key; the other three cases use
                // the type as received.
                mImageStateMap.put(info.Type.toUpperCase(), info);
                if (info.Status == 1) {
                    mDownloadPicList.add(info);
                }
                // AuthStatus 1 or 2 removes the action button and disables tapping the image, so
                // the slot cannot be replaced.
                if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                    btnArr[2].setVisibility(View.GONE);
                    ivArr[2].setEnabled(false);
                } else {
                    btnArr[2].setVisibility(View.VISIBLE);

                    // Check -1 restyles the button as a re-upload action and leaves isUpload
                    // unset, so a rejected slot blocks submit until it is uploaded again.
                    if (info.Check == -1) {
                        btnArr[2].setBackgroundResource(R.drawable.border_coachingcertification);
                        btnArr[2].setText("重新上传");
                        btnArr[2].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));

                        // Setting a background drawable can replace the view's padding, so the
                        // current padding is read first and reapplied afterwards.
                        int padding_Left_upload = rlArr[2].getPaddingLeft();
                        int padding_Top_upload = rlArr[2].getPaddingTop();
                        int padding_Right_upload = rlArr[2].getPaddingRight();
                        int padding_Bottom_upload = rlArr[2].getPaddingBottom();
                        rlArr[2].setBackgroundResource(R.drawable.border_qrcode);
                        rlArr[2].setPadding(padding_Left_upload, padding_Top_upload, padding_Right_upload, padding_Bottom_upload);
                    } else if (info.Status == 1) {
                        ivUploadSuccessArr[2].setVisibility(View.VISIBLE);
                        isUpload[2] = true;
                    }

                }
                break;

            // Vehicle licence type 4 maps to slot 1; same rules as the coach case.
            case VOUCHERTYPE_DRIVING:
                mImageStateMap.put(info.Type, info);
                if (info.Status == 1) {
                    mDownloadPicList.add(info);
                }
                if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                    btnArr[1].setVisibility(View.GONE);
                    ivArr[1].setEnabled(false);
                } else {
                    btnArr[1].setVisibility(View.VISIBLE);

                    if (info.Check == -1) {
                        btnArr[1].setBackgroundResource(R.drawable.border_coachingcertification);
                        btnArr[1].setText("重新上传");
                        btnArr[1].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));
                        int padding_Left_upload = rlArr[1].getPaddingLeft();
                        int padding_Top_upload = rlArr[1].getPaddingTop();
                        int padding_Right_upload = rlArr[1].getPaddingRight();
                        int padding_Bottom_upload = rlArr[1].getPaddingBottom();
                        rlArr[1].setBackgroundResource(R.drawable.border_qrcode);
                        rlArr[1].setPadding(padding_Left_upload, padding_Top_upload, padding_Right_upload, padding_Bottom_upload);
                    } else if (info.Status == 1) {
                        ivUploadSuccessArr[1].setVisibility(View.VISIBLE);
                        isUpload[1] = true;
                    }

                }
                break;

            // Person-with-car type 6 maps to slot 0.
            case VOUCHERTYPE_CAR:
                mImageStateMap.put(info.Type, info);
                if (info.Status == 1) {
                    mDownloadPicList.add(info);
                }
                if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                    btnArr[0].setVisibility(View.GONE);
                    ivArr[0].setEnabled(false);
                } else {
                    btnArr[0].setVisibility(View.VISIBLE);
                    if (info.Check == -1) {
                        btnArr[0].setBackgroundResource(R.drawable.border_coachingcertification);
                        btnArr[0].setText("重新上传");
                        btnArr[0].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));

                        int padding_Left_upload = rlArr[0].getPaddingLeft();
                        int padding_Top_upload = rlArr[0].getPaddingTop();
                        int padding_Right_upload = rlArr[0].getPaddingRight();
                        int padding_Bottom_upload = rlArr[0].getPaddingBottom();
                        rlArr[0].setBackgroundResource(R.drawable.border_qrcode);
                        rlArr[0].setPadding(padding_Left_upload, padding_Top_upload, padding_Right_upload, padding_Bottom_upload);
                    } else if (info.Status == 1) {
                        ivUploadSuccessArr[0].setVisibility(View.VISIBLE);
                        isUpload[0] = true;
                    }

                }
                break;
            // Half-body type 8 maps to slot 3.
            case VOUCHERTYPE_HALF_BODY:
                mImageStateMap.put(info.Type, info);
                if (info.Status == 1) {
                    mDownloadPicList.add(info);
                }

                if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                    btnArr[3].setVisibility(View.GONE);
                    ivArr[3].setEnabled(false);
                } else {
                    btnArr[3].setVisibility(View.VISIBLE);
                    if (info.Check == -1) {//重新上传
                        btnArr[3].setBackgroundResource(R.drawable.border_coachingcertification);
                        btnArr[3].setText("重新上传");
                        btnArr[3].setTextColor(getResource().getColor(com.fentetro.sdk.R.color.white));

                        int padding_Left_upload = rlArr[3].getPaddingLeft();
                        int padding_Top_upload = rlArr[3].getPaddingTop();
                        int padding_Right_upload = rlArr[3].getPaddingRight();
                        int padding_Bottom_upload = rlArr[3].getPaddingBottom();
                        rlArr[3].setBackgroundResource(R.drawable.border_qrcode);
                        rlArr[3].setPadding(padding_Left_upload, padding_Top_upload, padding_Right_upload, padding_Bottom_upload);
                    } else if (info.Status == 1) {
                        ivUploadSuccessArr[3].setVisibility(View.VISIBLE);
                        isUpload[3] = true;
                    }

                }
                break;
        }

        // Runs even for unmatched types; it returns at once if nothing was queued.
        downloadPic(type);

    }

    /**
     * Builds the state list command; if building it throws, no request is sent and no wait dialog
     * is shown.
     */
    private void getAuthState() {
        ApplyImageStateList list = new ApplyImageStateList();
        list.setObjectType(ObjectType);
        String cmd;
        try {
            cmd = list.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
            cmd = null;
        }
        if (cmd != null) {
            // The wait dialog is closed by getAuthStateList when the reply arrives.
            mParent.showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST, cmd, this);
        }

    }

    /**
     * Parses the state list reply and applies each entry in order; parse errors are only logged
     * and leave the slots unstyled.
     */
    private void getAuthStateList(String json) {
        mParent.closeWaitDialog();
        try {
            mImageStateListData = ApplyImageStateList
                    .InitData(new JSONObject(json));
            // An absent list leaves every slot in its layout default.
            if (mImageStateListData.getInfo() == null) {
                return;
            }
            for (ApplyImageStateList.ApplyImageStateInfo info : mImageStateListData
                    .getInfo()) {
                loadView(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the slot named by the current mVoucherType, not by the reply, so the mark lands on
     * whichever slot was picked last.
     */
    public void parseUploadPicResult(String content) {
        try {
            UploadPicData data = UploadPicData.InitData(new JSONObject(content));
            if (data.getCode() == 1) {

                if (mVoucherType == VOUCHERTYPE_HALF_BODY) {

                    ivUploadSuccessArr[3].setVisibility(View.VISIBLE);
                    isUpload[3] = true;
                }
                if (mVoucherType == VOUCHERTYPE_COACH) {
                    ivUploadSuccessArr[2].setVisibility(View.VISIBLE);
                    isUpload[2] = true;
                }
                if (mVoucherType == VOUCHERTYPE_DRIVING) {
                    ivUploadSuccessArr[1].setVisibility(View.VISIBLE);
                    isUpload[1] = true;
                }
                if (mVoucherType == VOUCHERTYPE_CAR) {
                    ivUploadSuccessArr[0].setVisibility(View.VISIBLE);
                    isUpload[0] = true;
                }
            } else {
                // Any other code shows the server's message in a dialog and leaves the flag unset.
                DialogUtils.showCancleDialog(getActivity(),
                        getString(R.string.tip), data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The base-class title and action bar hooks have nothing to do here.
     */
    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int direction, View v, Event event) {

    }

    @Override
    protected void setTitleFunc() {

    }

    /**
     * Single dispatch point for requests that pass this fragment as listener; unknown commands are
     * ignored.
     */
    @Override
    public void messageBack(int cmdName, String messageBody) {
        // Closes any loading indicator first, whichever command replied.
        Loading.close();
        switch (cmdName) {
            case CommandCode.CMD_UPLOAD_APPLY_PIC:
                parseUploadPicResult(messageBody);
                break;
            case CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST:
                getAuthStateList(messageBody);
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                parseApplyAuthState(messageBody);
                break;
        }
    }


    /**
     * Refreshes the shared auth state, then submits. Any parse or runtime error is only logged, so
     * nothing visible happens.
     */
    protected void parseApplyAuthState(String result) {
        try {
            ConfigallTea.authState = JSON.parseObject(result, ApplyPulishAuthStateData.class);
            // With AuthStatus 1 the submit request is sent at once, without the isCanSubmit check
            // used by submit().
            if (1 == ConfigallTea.authState.AuthStatus) {
                DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_MY_AUTH_INFO, "", new ResponseListener() {
                    @Override
                    public void messageBack(int cmdName, String messageBody) {
                        BaseResponseStatusData rData = JSON.parseObject(messageBody, new TypeReference<BaseResponseStatusData>() {
                        });

                        // Code 0 only shows the server text; Code 1 refreshes the host's auth
                        // state and runs goSubmit when the prompt is clicked; other codes do
                        // nothing.
                        switch (rData.Code) {
                            case 0:
                                mParent.showPrompt(rData.getContent());
                                break;
                            case 1:
                                mParent.getApplyAuthState();
                                mParent.showPrompt(rData.getContent(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mParent.goSubmit();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void messageBackFailed(int code, String message) {
                        mParent.showPrompt(code + "服务器异常:" + message);
                    }
                });

            } else {
                // Any other status goes through submit(), which first checks the required slots.
                submit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress callbacks are passed to the host activity unchanged.
     */
    @Override
    public void messageBack(int cmdName, int count, int currentNumb) {
        Log.i(TAG, "messageBack: ");
        CoachingCertificationActivity activity = (CoachingCertificationActivity) getActivity();
        activity.messageBack(cmdName, count, currentNumb);
    }

    /**
     * Failures of requests sent with this listener are handled by the host activity.
     */
    @Override
    public void messageBackFailed(int cmdName, String errorMsg) {
        Log.i(TAG, "messageBackFailed: ");
        CoachingCertificationActivity activity = (CoachingCertificationActivity) getActivity();
        activity.messageBackFailed(cmdName, errorMsg);
    }

    /**
     * Each photo button records its slot type and front face, then opens the cropper sized from
     * mTypeSise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ManCarPhone:
                mVoucherType = VOUCHERTYPE_CAR;
                mVoucherFace = FACK_FRONT;
                // mTypeSise[6] is {80, 60}; the cast applies before scaling, so the crop is 800 x
                // 600.
                goCrop((int) mTypeSise[VOUCHERTYPE_CAR][0] * mScale,
                        (int) mTypeSise[VOUCHERTYPE_CAR][1] * mScale,
                        VOUCHERTYPE_CAR);
                break;

            case R.id.btn_DrivingLicense:
                mVoucherType = VOUCHERTYPE_DRIVING;
                mVoucherFace = FACK_FRONT;
                // mTypeSise[4] is {95, 66}, giving 950 x 660.
                goCrop((int) mTypeSise[VOUCHERTYPE_DRIVING][0] * mScale,
                        (int) mTypeSise[VOUCHERTYPE_DRIVING][1] * mScale,
                        VOUCHERTYPE_DRIVING);
                break;

            case R.id.btn_CoachBadges:
                mVoucherType = VOUCHERTYPE_COACH;
                mVoucherFace = FACK_FRONT;
                // mTypeSise[2] is {95, 66}, giving 950 x 660.
                goCrop((int) mTypeSise[VOUCHERTYPE_COACH][0] * mScale, (int) mTypeSise[VOUCHERTYPE_COACH][1] * mScale, VOUCHERTYPE_COACH);
                break;

            case R.id.btn_half_body_photos:
                mVoucherType = VOUCHERTYPE_HALF_BODY;
                mVoucherFace = FACK_FRONT;
                // mTypeSise[8] is {80, 60}, giving 800 x 600.
                goCrop((int) mTypeSise[VOUCHERTYPE_HALF_BODY][0] * mScale,
                        (int) mTypeSise[VOUCHERTYPE_HALF_BODY][1] * mScale,
                        VOUCHERTYPE_HALF_BODY);
                break;
            // Submitting starts with a fresh auth-state query rather than using the cached state.
            case R.id.btn_upload:
                tipBusinessCommitPhoto();
                break;
            default:
                break;
        }
    }

    public void tipBusinessCommitPhoto() {
        getAuthInfo();
    }

    /**
     * 获取认证状态
     */
    public void getAuthInfo() {
        // The indicator is closed in messageBack, which then routes the reply to
        // parseApplyAuthState.
        Loading.show(getActivity());
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, this);
    }


    /**
     * 提交信息
     */
    private void submit() {
        // Sends an empty-body submit command and handles its reply the same way as
        // parseApplyAuthState.
        if (isCanSubmit()) {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_MY_AUTH_INFO, "", new ResponseListener() {
                @Override
                public void messageBack(int cmdName, String messageBody) {
                    BaseResponseStatusData rData = JSON.parseObject(messageBody, new TypeReference<BaseResponseStatusData>() {
                    });

                    switch (rData.Code) {
                        case 0:
                            mParent.showPrompt(rData.getContent());
                            break;
                        case 1:
                            mParent.getApplyAuthState();
                            mParent.showPrompt(rData.getContent(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mParent.goSubmit();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void messageBackFailed(int code, String message) {
                    mParent.showPrompt(code + "服务器异常:" + message);
                }
            });
        } else {
            // Shown when slot 0, 1 or 3 lacks an accepted photo.
            mParent.showToastShortTime("请上传所有证件或重新上传审核失败的证件，再确认提交！");

        }
    }

    /**
     * Requires slots 0, 1 and 3 only; the coach badge in slot 2 is not checked.
     */
    public boolean isCanSubmit() {
        if (isUpload[0] && isUpload[1] && isUpload[3]) {
            return true;
        }
        return false;
    }

    /**
     * Uploads the hex string of one slot under the key built from mVoucherType, so the index and
     * mVoucherType must refer to the same slot.
     */
    public void uploadPic(int index) {
        // 判断是否修改
        if (mImage[index] == null) {
            DialogUtils.showCancleDialog(getActivity(),
                    getString(R.string.tip),
                    "您的设置未做更改，请变更后再提交");
        } else {
            // The key is the digit type plus face, e.g. 8 becomes "8A".
            if (mImage[index] != null)
                CMD_uploadPic(mVoucherType + FACK_FRONT, mImage[index]);
        }
    }

    //网络接口
    public void CMD_uploadPic(String type, String photo) {
        // If the command cannot be built the upload is dropped silently and no success mark
        // appears.
        UploadPicData data = new UploadPicData();
        data.setType(type);
        data.setPhoto(photo);
        String cmd;
        try {
            cmd = data.getUploadPicData();
        } catch (Exception e) {
            e.printStackTrace();
            cmd = null;
        }
        if (cmd != null) {
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_UPLOAD_APPLY_PIC, cmd, this);
        }
    }

    /**
     * Opens the cropper at the given pixel size. AspectX is the width-to-height ratio times 100,
     * truncated: 950 / 660 gives 143 against AspectY 100.
     */
    public void goCrop(final int width, final int height, final int type) {
        Photo.create(getActivity()).setCrop(true).setWidth(width)
                .setHeight(height).setAspectX((int) ((width * 1.0f / height) * 100))
                .setAspectY(100)
                .setCompleteListener(new Iphoto() {
                    @Override
                    public void complete(Bitmap b) {
                        // Shows the cropped bitmap right away, then encodes and uploads it in the
                        // background.
                        if (b != null) {
                            doResult(mVoucherFace, b, type);
                            // The pixel size is passed in params but doInBackground reads only the
                            // bitmap.
                            new Bitmap2StringTask(mVoucherFace, type).execute(
                                    b, width, height);
                        }
                    }
                });
    }

    /**
     * Puts a bitmap into the slot matching the voucher type when the face string contains "A";
     * both "A" and full types such as "2A" pass. Afterwards it pulls the next queued photo.
     */
    public void doResult(String face, Bitmap b, int type) {
        if (face.toUpperCase().contains(FACK_FRONT)) {
            if (type == VOUCHERTYPE_HALF_BODY) {
                ivArr[3].setImageBitmap(b);
            }
            if (type == VOUCHERTYPE_COACH) {
                ivArr[2].setImageBitmap(b);
            }
            if (type == VOUCHERTYPE_DRIVING) {
                ivArr[1].setImageBitmap(b);
            }
            if (type == VOUCHERTYPE_CAR) {
                ivArr[0].setImageBitmap(b);
            }
        }
        // Drains the display queue one entry per displayed image, whether the image came from the
        // cropper, the cache or a download.
        downloadPic(type);
    }

    /**
     * Converts a cropped bitmap into a hex string of its JPEG bytes, then stores it in the slot's
     * mImage entry and uploads it.
     */
    class Bitmap2StringTask extends AsyncTask<Object, Integer, String> {
        String type;
        int Btype;

        Bitmap2StringTask(String type, int Btype) {
            this.type = type;
            this.Btype = Btype;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Kept in a field so onDestroy can recycle it.
            bitmap3 = (Bitmap) params[0];
            ByteArrayOutputStream message = new ByteArrayOutputStream();

            // JPEG quality 75; the bytes become a hex string, two characters per byte.
            bitmap3.compress(Bitmap.CompressFormat.JPEG,
                    75, message);

            return StringUtil.byte2HexStr(message.toByteArray());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            {
                // Only front-face results are stored, and the voucher type selects the mImage
                // index before uploading.
                if (result != null && type.equalsIgnoreCase(FACK_FRONT)) {
                    if (Btype == VOUCHERTYPE_HALF_BODY) {
                        mImage[3] = result;
                        uploadPic(3);
                    }
                    if (Btype == VOUCHERTYPE_COACH) {
                        mImage[2] = result;
                        uploadPic(2);
                    }
                    if (Btype == VOUCHERTYPE_DRIVING) {
                        mImage[1] = result;
                        uploadPic(1);
                    }
                    if (Btype == VOUCHERTYPE_CAR) {
                        mImage[0] = result;
                        uploadPic(0);
                    }
                }
            }
        }
    }

    /**
     * Pops one queued entry and shows its photo. It uses the cached file when its recorded update
     * time matches the server's; otherwise it downloads the photo. An empty queue returns at once.
     */
    public void downloadPic(int type) {
        ApplyImageStateList.ApplyImageStateInfo info = null;
        if (mDownloadPicList.size() > 0) {
            info = mDownloadPicList.pop();
        } else {
            return;
        }
        // Cache rows are keyed by the current user id and the type string.
        ImageCacheData d = imageCacheAdaper.query(ConfigallTea.UserUUID, info.Type);
        // A missing row or a null time on either side counts as stale and triggers a download.
        if (d != null && info.UpdateTime != null
                && d.getUpdateTime() != null) {
            // 缓存与服务器的更新时间一致
            if (info.UpdateTime.trim().equalsIgnoreCase(
                    d.getUpdateTime().trim())) {
                // 本地最新照片
                File file = new File(ConfigallTea.APP_IMAGE_PATH, d.getImgName());
                // A cache row whose file is gone also falls back to downloading.
                if (file.exists()) {
                    this.bitmap1 = BitmapUtil.getBitmapFromFile(file
                            .getAbsolutePath());
                    doResult(info.Type, this.bitmap1, type);
                } else {
                    // 本地无照片
                    getTypePic(info.Type, "");
                }
            } else {
                getTypePic(info.Type, "");
            }
        } else {
            getTypePic(info.Type, "");
        }

    }

    /**
     * Requests the photo with an empty update time, so the request does not carry the cached time.
     */
    public void getTypePic(String type, String time) {
        CMD_getPic(type, time);
    }

    private void CMD_getPic(String type, String time) {
        ApplyGetPicData data = new ApplyGetPicData();
        data.setType(type);
        data.setPhotoUpdateTime(time);
        String cmd;
        try {
            cmd = data.getApplyGetPicData();
        } catch (JSONException e) {
            e.printStackTrace();
            cmd = null;
        }
        if (cmd != null) {
            // The loading indicator is closed in the anonymous listener before the reply is
            // parsed.
            Loading.show(getActivity());
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_GET_APPLY_PIC, cmd, new ResponseListener() {

                        @Override
                        public void messageBack(int cmdName, String messageBody) {
                            Loading.close();
                            parsePicResult(messageBody);
                        }
                    });
        }
    }

    /**
     * On Code 1 the voucher type is taken from the first character of the returned type, and the
     * hex photo is decoded in String2BitmapTask; other codes show the server message.
     */
    public void parsePicResult(String content) {
        try {

            ApplyGetPicData data = ApplyGetPicData.InitData(new JSONObject(
                    content));
            if (data.getCode() == 1) {// 获取成功

                // A returned type such as "4A" yields 4, which selects the slot in doResult.
                int type = Integer.valueOf(data.getTypeResult().substring(0, 1));

                new String2BitmapTask(data.getTypeResult(), data
                        .getResultPhotoUpdateTime(), type).execute(data
                        .getContent());

            } else {
                DialogUtils.showCancleDialog(getActivity(),
                        getString(R.string.tip), data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a downloaded hex photo, sends it to mHandler for display, saves it as a file and
     * records it in the image cache with the server's update time.
     */
    class String2BitmapTask extends AsyncTask<String, Integer, Boolean> {
        public String type;
        public String updateTime;
        public int Btype;
        /**
         * Its own cache adapter, released in onPostExecute.
         */
        ImageCacheAdaper adaper = new ImageCacheAdaper(UploadDocumentsFragment.this.getActivity());

        String2BitmapTask(String type, String updateTime, int Btype) {
            this.type = type;
            this.updateTime = updateTime;
            this.Btype = Btype;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Kept in a field so onDestroy can recycle it.
                bitmap2 = BitmapUtil.getBitmapFromHexString((String) params[0]);
                // Views are only touched through the handler, because this runs on a worker
                // thread.
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString(Type_Key, this.type);
                data.putParcelable(Bitmap_Key, bitmap2);
                data.putInt(ImageView_Key, Btype);
                msg.setData(data);
                msg.sendToTarget();
                // The file name is the user id, "_", the type and ".jpg"; downloadPic later
                // rebuilds the path from APP_IMAGE_PATH and the stored name.
                String PathName = ConfigallTea.APP_IMAGE_PATH + ConfigallTea.UserUUID
                        + "_" + this.type + ".jpg";

                BitmapUtil.saveBitmaptoFile(
                        bitmap2, PathName);
            } catch (Exception e) {

                e.printStackTrace();
                CrashHandler.getInstance().handleCrashInfo(e);
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure no cache row is written, so the next downloadPic downloads again.
            if (result) {
                ImageCacheData cd = adaper.query(
                        ConfigallTea.UserUUID, this.type);
                // An existing row is updated and a missing one inserted, so each user and type
                // keeps a single entry.
                if (cd != null) {
                    adaper.update(ConfigallTea.UserUUID, this.type,
                            ConfigallTea.UserUUID + "_" + this.type + ".jpg",
                            this.updateTime);
                } else {
                    adaper.insert(ConfigallTea.UserUUID, this.type,
                            ConfigallTea.UserUUID + "_" + this.type + ".jpg",
                            this.updateTime);
                }
            }
            adaper = null;
        }

    }

    /**
     * Drops the hex strings and recycles the three held bitmaps once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mImage[0] = null;
        mImage[1] = null;
        mImage[2] = null;

        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
            bitmap1 = null;
        }

        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }

        if (bitmap3 != null && !bitmap3.isRecycled()) {
            bitmap3.recycle();
            bitmap3 = null;
        }
        // Asks the runtime for a collection after the bitmaps are released.
        System.gc();
    }

    /**
     * On API 23 and higher, requests the whole permission set when any one of them is not yet
     * granted; below that it does nothing.
     */
    protected void requestPermission(int requestCode,
                                     String[] needPermissions) {

        // 申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            AppOpsManager ops = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            ops.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), getActivity().getPackageName());
            boolean tag = false;
            // A single missing permission sets the flag; the loop still checks the rest.
            for (int i = 0; i < needPermissions.length; i++) {

                if (!(getActivity().checkCallingOrSelfPermission(needPermissions[i]) == PackageManager.PERMISSION_GRANTED)) {
                    tag = true;
                }

            }

            // All permissions are requested together under the caller's request code.
            if (tag) {
                // 还未赋予权限,去申请授权
                ActivityCompat.requestPermissions(getActivity(), needPermissions,
                        requestCode);
            }
        }
    }

}
