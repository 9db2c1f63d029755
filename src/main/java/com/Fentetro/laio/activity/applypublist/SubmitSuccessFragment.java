/*
 * Shows a coach's submitted certification data by requesting the applicant's filled-in details and
 * the state list of uploaded voucher images. Text rows are filled from the first reply. Each image
 * entry whose second Type character is "A" or "a" gets its review message and a picture fetch.
 * Fetching is a chain: loadView queues an entry, downloadPic pops it and sends a request,
 * parsePicResult starts a String2BitmapTask that saves the image and posts to mHandler, and
 * doResult shows the saved file and calls downloadPic again. ConfigallTea.authState decides
 * whether review messages and the resubmit row appear.
 */
package com.fentetro.laio.activity.applypublist;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.data.me.ApplyGetPicData;
import com.fentetro.laio.data.me.ApplyGetPublistFillInfoData;
import com.fentetro.laio.data.me.ApplyImageStateList;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSuccessFragment extends BaseFragment implements IResponseListener, View.OnClickListener {

    /**
     * The first character of an image entry's Type is parsed to one of these kinds. loadView and
     * doResult put kind 6 in slot 0, 4 in slot 1, 2 in slot 2 and 8 in slot 3 of the view arrays.
     */
    public static final int VOUCHERTYPE_HALF_BODY = 8;
    public static final int VOUCHERTYPE_CAR = 6;
    public static final int VOUCHERTYPE_DRIVING = 4;
    public static final int VOUCHERTYPE_COACH = 2;

    private CoachingCertificationActivity mParent;
    public ApplyGetPublistFillInfoData mInfoData;
    /**
     * Starts false and becomes true only when the fill-info reply is handled while AuthStatus is
     * -2; onClick passes it to the parent activity.
     */
    private boolean reSubmit;
    private TextView tv_CoachName, tv_City, tv_District, tv_School, tv_IDCardNum;
    private TextView tv_checkmes;

    private Widget_Image_Text_Btn witb_Resubmit;
    private LinearLayout ll_Resubmit;

    /**
     * Bundle keys that carry String2BitmapTask results to mHandler; the file path travels under a
     * literal "path" key on both sides.
     */
    private final String Type_Key = "Type";
    private final String Bitmap_Key = "Bitmap";

    private final String ImageView_Key = "ImageView";
    /**
     * loadView only handles entries whose second Type character equals this, ignoring case, and
     * doResult only shows pictures whose upper-cased type contains it.
     */
    private final String FACK_FRONT = "A";
    /**
     * The three arrays share one index order, set in init: 0 group photo, 1 driving permit, 2
     * coaching certificate, 3 half-body photo.
     */
    private RelativeLayout[] rlArr = new RelativeLayout[4];
    private ImageView[] ivArr = new ImageView[4];
    private TextView[] tvArr = new TextView[4];

    /**
     * Written by the background task, so it holds the most recently decoded picture until
     * onDestroy clears it.
     */
    private Bitmap bitmap1;

    /**
     * Filled by loadView for each flagged entry, keyed by its Type string; only the coach kind
     * stores the key upper-cased.
     */
    private Map<String, ApplyImageStateList.ApplyImageStateInfo> mImageStateMap = new HashMap<String, ApplyImageStateList.ApplyImageStateInfo>();

    /**
     * Entries waiting for a picture request. loadView empties it before adding, so it holds at
     * most one entry at a time, and downloadPic pops from it.
     */
    private Stack<ApplyImageStateList.ApplyImageStateInfo> mDownloadPicList = new Stack<ApplyImageStateList.ApplyImageStateInfo>();
    private ApplyImageStateList mImageStateListData;
    private ImageCacheAdaper imageCacheAdaper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        mParent = (CoachingCertificationActivity) getActivity();
        imageCacheAdaper = new ImageCacheAdaper(getActivity());

        // When a view already exists, onCreate returns here, skipping setContentView, init and
        // both requests.
        if (getView() != null) {
            return;
        }
        // init reads every widget through getView(), so the layout has to be set first.
        setContentView(R.layout.submitsuccess);
        init();
    }

    /**
     * Binds the widgets, then sends two asynchronous requests whose replies come back through
     * messageBack with this fragment as listener.
     */
    private void init() {
        tv_CoachName = (TextView) getView().findViewById(R.id.tv_CoachName);
        tv_City = (TextView) getView().findViewById(R.id.tv_City);
        tv_District = (TextView) getView().findViewById(R.id.tv_District);
        tv_School = (TextView) getView().findViewById(R.id.tv_School);
        tv_IDCardNum = (TextView) getView().findViewById(R.id.tv_IDCardNum);

        tv_checkmes = (TextView) getView().findViewById(R.id.tv_checkmes);

        rlArr[0] = (RelativeLayout) getView().findViewById(R.id.rl_GroupPhoto);
        rlArr[1] = (RelativeLayout) getView().findViewById(R.id.rl_DrivingPermit);
        rlArr[2] = (RelativeLayout) getView().findViewById(R.id.rl_CoachingCertified);
        rlArr[3] = (RelativeLayout) getView().findViewById(R.id.rl_half_body);

        ivArr[0] = (ImageView) getView().findViewById(R.id.iv_GroupPhoto);
        ivArr[1] = (ImageView) getView().findViewById(R.id.iv_DrivingPermit);
        ivArr[2] = (ImageView) getView().findViewById(R.id.iv_CoachingCertified);
        ivArr[3] = (ImageView) getView().findViewById(R.id.iv_half_body);

        tvArr[0] = (TextView) getView().findViewById(R.id.tv_checkmes1);
        tvArr[1] = (TextView) getView().findViewById(R.id.tv_checkmes2);
        tvArr[2] = (TextView) getView().findViewById(R.id.tv_checkmes3);
        tvArr[3] = (TextView) getView().findViewById(R.id.tv_checkmes4);

        ll_Resubmit = (LinearLayout) getView().findViewById(R.id.ll_Resubmit);
        witb_Resubmit = (Widget_Image_Text_Btn) getView().findViewById(R.id.witb_Resubmit);
        witb_Resubmit.setOnClickListener(this);

        // AuthStatus 1 or 2 hides the resubmit row; any other value, including -2, shows it. The
        // same two values hide the per-image review messages in loadView.
        if (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1) {
            ll_Resubmit.setVisibility(View.GONE);
        } else {
            ll_Resubmit.setVisibility(View.VISIBLE);
        }

        ObtainState();

        LoadView();
    }

    // 申请认证资料状态查询
    private void ObtainState() {
        // The request is sent only when the parameters serialize. A JSONException leaves
        // jsonParams null, so neither the loading indicator nor the request happens.
        ApplyImageStateList applyImageStateList = new ApplyImageStateList();
        applyImageStateList.setObjectType(1);
        String jsonParams = null;
        try {
            jsonParams = applyImageStateList.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonParams != null) {
            Loading.show(getActivity());
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST, jsonParams, this);
        }
    }

    /**
     * 请求数据
     */
    private void LoadView() {
        // Sent with no parameters; each request shows the loading indicator, and each reply in
        // messageBack closes it.
        Loading.show(getActivity());
        DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.witb_Resubmit:
                // Passes true only after a fill-info reply with AuthStatus -2 has been handled;
                // otherwise false.
                mParent.reSubmit(reSubmit);
                break;

            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int layoutId, View v, Event event) {
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    public void messageBack(int msgKey, int arg1, int arg2) {

    }

    @Override
    public void messageBack(int msgKey, String jsonData) {
        Loading.close();
        if (msgKey == 9986) {
            try {
                this.mInfoData = ApplyGetPublistFillInfoData.InitData(new JSONObject(jsonData));

                if (this.mInfoData != null) {
                    tv_CoachName.setText("教练：" + mInfoData.getName());
                    tv_City.setText("城市：" + mInfoData.getCityName());
                    tv_District.setText("区域：" + mInfoData.getDistrictName());
                    tv_School.setText("驾校：" + mInfoData.getSchoolName());
                    String UnIDCode = "";
                    // An 18-character number keeps its first 6 and last 4 characters around 8
                    // asterisks. Any other length of 4 or more has its last 4 replaced, so
                    // "12345678" becomes "1234****" and a 4-character number shows only "****".
                    // Shorter numbers show nothing after the label.
                    if (mInfoData.getIDCardNum().length() == 18) {
                        UnIDCode = mInfoData.getIDCardNum().substring(0, 6) + "********" + mInfoData.getIDCardNum().substring(14);
                    } else if (mInfoData.getIDCardNum().length() > 3) {
                        UnIDCode = mInfoData.getIDCardNum().substring(0, mInfoData.getIDCardNum().length() - 4) + "****";
                    }
                    tv_IDCardNum.setText("证件号码：" + UnIDCode);
                    // With AuthStatus -2, the overall review detail is shown when it is non-empty,
                    // and reSubmit is set for the resubmit button.
                    if (ConfigallTea.authState.AuthStatus == -2) {
                        if (ConfigallTea.authState.AuthDetail.length() != 0) {
                            tv_checkmes.setVisibility(View.VISIBLE);
                            tv_checkmes.setText("审核意见：" + ConfigallTea.authState.AuthDetail);
                        }
                        reSubmit = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgKey == 9991) {
            try {
                mImageStateListData = ApplyImageStateList.InitData(new JSONObject(jsonData));
                // All four picture rows are hidden first. doResult makes a row visible only after
                // its picture has been saved, so a row whose picture never arrives stays hidden.
                if (mImageStateListData.getInfo() != null) {
                    rlArr[0].setVisibility(View.GONE);
                    rlArr[1].setVisibility(View.GONE);
                    rlArr[2].setVisibility(View.GONE);
                    rlArr[3].setVisibility(View.GONE);

                    for (ApplyImageStateList.ApplyImageStateInfo info : mImageStateListData.getInfo()) {
                        loadView(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Splits Type into a one-digit kind and a one-character flag: "6A" gives kind 6 and flag "A",
     * which fills slot 0. Types shorter than two characters, a non-digit first character, or any
     * other flag end the call with nothing changed.
     */
    private void loadView(ApplyImageStateList.ApplyImageStateInfo info) {
        if (info == null || info.Type == null || info.Type.length() < 2) {
            return;
        }
        int type = 0;
        String flag = "";
        try {
            type = Integer.parseInt(info.Type.substring(0, 1));
            flag = info.Type.substring(1, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (flag.equalsIgnoreCase(FACK_FRONT)) {
            // Clearing here drops any entry a previous call queued, so the downloadPic call below
            // can only fetch this entry.
            mDownloadPicList.clear();
            switch (type) {
                case VOUCHERTYPE_HALF_BODY:
                    mImageStateMap.put(info.Type, info);
                    // Status 1 queues the picture for download. The review row shows only when the
                    // overall state is neither 1 nor 2, Check is -1 and CheckMsg is non-empty. The
                    // other kinds follow the same rule with their own slot.
                    if (info.Status == 1) {
                        mDownloadPicList.add(info);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        tvArr[3].setVisibility(View.GONE);
                    } else {
                        if (info.CheckMsg.length() != 0 && info.Check == -1) {
                            tvArr[3].setVisibility(View.VISIBLE);
                            tvArr[3].setText("审核意见：" + info.CheckMsg);
                        }
                    }
                    break;
                case VOUCHERTYPE_CAR:
                    mImageStateMap.put(info.Type, info);
                    if (info.Status == 1) {
                        mDownloadPicList.add(info);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        tvArr[0].setVisibility(View.GONE);
                    } else {
                        if (info.CheckMsg.length() != 0 && info.Check == -1) {
                            tvArr[0].setVisibility(View.VISIBLE);
                            tvArr[0].setText("审核意见：" + info.CheckMsg);
                        }
                    }
                    break;
                case VOUCHERTYPE_COACH:
                    // Only this kind upper-cases its key, so "2a" is stored as "2A" while "6a"
                    // stays "6a".
                    mImageStateMap.put(info.Type.toUpperCase(), info);
                    if (info.Status == 1) {
                        mDownloadPicList.add(info);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        tvArr[2].setVisibility(View.GONE);
                    } else {
                        if (info.CheckMsg.length() != 0 && info.Check == -1) {
                            tvArr[2].setVisibility(View.VISIBLE);
                            tvArr[2].setText("审核意见：" + info.CheckMsg);
                        }
                    }
                    break;
                case VOUCHERTYPE_DRIVING:
                    mImageStateMap.put(info.Type, info);
                    if (info.Status == 1) {
                        mDownloadPicList.add(info);
                    }
                    if (ConfigallTea.authState.AuthStatus == 1 || ConfigallTea.authState.AuthStatus == 2) {
                        tvArr[1].setVisibility(View.GONE);
                    } else {
                        if (info.CheckMsg.length() != 0 && info.Check == -1) {
                            tvArr[1].setVisibility(View.VISIBLE);
                            tvArr[1].setText("审核意见：" + info.CheckMsg);
                        }
                    }
                    break;
                default:
                    break;
            }
            // For an unrecognised kind, or a Status other than 1, the queue is empty and no
            // request is sent.
            downloadPic(type);
        }
    }

    /**
     * 下载附件图片
     *
     * @param binType 证件类型
     */
    public void downloadPic(int binType) {
        // Pops the top entry and requests its picture with an empty update time; does nothing when
        // the queue is empty. doResult calls this again after each displayed picture to continue
        // the chain.
        if (mDownloadPicList.size() > 0) {
            ApplyImageStateList.ApplyImageStateInfo info = mDownloadPicList.pop();
            getTypePic(info.Type, "");
        }
    }

    public void getTypePic(String type, String updateTime) {
        CMD_getPic(type, updateTime);
    }

    /**
     * @param type
     * @param photoUpdateTime
     */
    private void CMD_getPic(String type, String photoUpdateTime) {
        // The reply goes to its own listener instead of messageBack, so it reaches parsePicResult
        // whatever its msgKey.
        ApplyGetPicData applyGetPicData = new ApplyGetPicData();

        applyGetPicData.setType(type);
        applyGetPicData.setPhotoUpdateTime(photoUpdateTime);

        String jsonParams = null;

        try {
            jsonParams = applyGetPicData.getApplyGetPicData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonParams != null) {
            Loading.show(getActivity());
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_APPLY_PIC, jsonParams, new ResponseListener() {
                @Override
                public void messageBack(int msgKey, String jsonData) {
                    Loading.close();
                    parsePicResult(jsonData);
                }
            });
        }
    }

    /**
     * Code 1 treats the content as picture data. The first character of the returned type becomes
     * the kind: "4A" gives 4, which later picks the driving-permit slot. Any other code shows the
     * content text in a dialog.
     */
    public void parsePicResult(String jsonData) {
        try {
            ApplyGetPicData data = ApplyGetPicData.InitData(new JSONObject(jsonData));

            if (data.getCode() == 1) {
                int type = Integer.valueOf(data.getTypeResult().substring(0, 1));
                // The field keeps only the latest task so onDestroy can cancel it; starting a new
                // task replaces the reference.
                task = new String2BitmapTask(data.getTypeResult(), data.getResultPhotoUpdateTime(), type);
                task.execute(data.getContent());
            } else {
                DialogUtils.showCancleDialog(getActivity(), getString(R.string.tip), data.getContent());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the picture content into a Bitmap on a worker thread and saves it to a .jpg path named
     * after the user and type. When it finishes, it records that file in the image cache table.
     */
    class String2BitmapTask extends AsyncTask<String, Integer, Boolean> {
        public String type;
        public String updateTime;
        public int Btype;

        /**
         * Each task has its own cache adapter, dropped at the end of onPostExecute.
         */
        ImageCacheAdaper adaper = new ImageCacheAdaper(getActivity());

        String2BitmapTask(String type, String updateTime, int Btype) {
            this.type = type;
            this.updateTime = updateTime;
            this.Btype = Btype;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A task cancelled before its work starts returns false without decoding anything.
            if (isCancelled())
                return false;
            String content = null;
            try {
                content = params[0];
                bitmap1 = BitmapUtil.getBitmapFromHexString(content);
                Message msg = mHandler.obtainMessage();
                // With UserUUID "u1" and type "6A", the path is APP_IMAGE_PATH + "u1_6A.jpg", so
                // each user and type map to one file name.
                String path = ConfigallTea.APP_IMAGE_PATH + ConfigallTea.UserUUID + "_" + type + ".jpg";
                BitmapUtil.saveBitmaptoFile(bitmap1, path);
                Bundle b = new Bundle();
                b.putString(Type_Key, type);
                b.putString("path", path);
                b.putParcelable(Bitmap_Key, bitmap1);
                b.putInt(ImageView_Key, Btype);
                msg.setData(b);
                // Posting to mHandler makes doResult run on the handler's thread instead of this
                // worker thread.
                msg.sendToTarget();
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
            if (result == true) {
                // Updates the existing row for this user and type, or inserts one. The row stores
                // the file name without the directory plus the update time from the reply.
                if (adaper.query(ConfigallTea.UserUUID, type) != null) {
                    adaper.update(ConfigallTea.UserUUID, type, ConfigallTea.UserUUID + "_" + type + ".jpg", updateTime);
                } else {
                    adaper.insert(ConfigallTea.UserUUID, type, ConfigallTea.UserUUID + "_" + type + ".jpg", updateTime);
                }
            }
            adaper = null;
        }
    }

    /**
     * Receives what String2BitmapTask posted and passes the type, bitmap, kind and saved path to
     * doResult.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Bundle b = msg.getData();
            if (b == null) {
                return;
            }
            doResult(b.getString(Type_Key), (Bitmap) b.getParcelable(Bitmap_Key), b.getInt(ImageView_Key), b.getString("path"));
        }
    };

    public void doResult(String type, Bitmap bitmap, int arg, String path) {
        String flag = type.toUpperCase();
        // Upper-casing lets a type such as "6a" match as well as "6A".
        if (flag.contains(FACK_FRONT) == true) {
            if (arg == VOUCHERTYPE_HALF_BODY) {
                rlArr[3].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[3], R.drawable.picture_3);
            }
            if (arg == VOUCHERTYPE_COACH) {
                rlArr[2].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[2], R.drawable.picture_3);
            }
            if (arg == VOUCHERTYPE_DRIVING) {
                rlArr[1].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[1], R.drawable.picture_2);
            }
            if (arg == VOUCHERTYPE_CAR) {
                rlArr[0].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImageforCertification("file://" + path, ivArr[0], R.drawable.picture_1);
            }

        }
        downloadPic(arg);
    }

    @Override
    public void messageBackFailed(int msgKey, String error) {

    }

    private String2BitmapTask task;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is cancelled, and cancelling it may interrupt its
        // worker thread.
        if (null != task && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        bitmap1 = null;
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
        System.gc();
    }
}
