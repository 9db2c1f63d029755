/*
 * Lets a user view, crop and upload the front image of one voucher type, such as the coach card,
 * driving licence or vehicle photo, for the application identified by the intent extras. On start
 * it uses a passed-in image state list or requests one, then shows any rejection message and
 * decides whether uploading is allowed. If the state is 1, it loads the existing picture, from the
 * local cache when the stored update time matches and otherwise from the server. In the server
 * case String2BitmapTask decodes the reply, refreshes the cache and hands the bitmap to mHandler.
 * A cropped photo is shown at once and turned into a hex JPEG string in the background, and the
 * confirm button uploads that string.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.ImageCacheData;
import com.fentetro.laio.data.me.ApplyGetPicData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.data.me.ApplyImageStateList.ApplyImageStateInfo;
import com.fentetro.laio.data.me.UploadPicData;
import com.fentetro.laio.database.ImageCacheAdaper;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.phone.Iphoto;
import com.fentetro.sdk.widget.phone.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyVoucherStateActivity extends BaseTeaActivity implements
        View.OnClickListener {

    private TextView mTxtTitleFront;
    private ImageView mImgFrontVoucher;
    private Button mBtnFrontUpload;
    private TextView mTxtUploadTip;
    private ImageView mImgTip;
    /**
     * Row that holds the rejection message; it is hidden when the check state is 0 or 1.
     */
    private LinearLayout mLLayStateFront;// 驳回信息
    private TextView mTxtStateFront;// 驳回信息

    /**
     * Bundle keys shared by String2BitmapTask, which fills the message, and mHandler, which reads
     * it back on the UI thread.
     */
    private final String Type_Key = "Type";
    private final String Bitmap_Key = "Bitmap";

    // 正反面
    private final String FACK_FRONT = "A";
    // 对象类型
    private int ObjectType = 1;

    /**
     * Voucher type from the intent; it indexes mTypeSise and prefixes the upload type code, so a
     * value of 4 gives "4A".
     */
    private int mVoucherType = 0;
    /**
     * Face currently being cropped; only the front face "A" is ever set here.
     */
    private String mVoucherFace = FACK_FRONT;
    /**
     * Pixels per millimetre for the crop output, so a 95 by 66 mm card becomes 950 by 660 pixels.
     */
    private int mScale = 10;
    // 各类型 0宽（mm), 1高（mm）
    private float[][] mTypeSise = {{66, 96}, {85.6F, 54}, {95, 66}, {90, 62},
            {95, 66}, {95, 66}, {80, 60}};
    /**
     * Cache table that maps the user UUID and image type to a saved file name and its update time;
     * downloadPic reads it.
     */
    private ImageCacheAdaper imageCacheAdaper = null;
    /**
     * Pending images to show; downloadPic pops one per call, and doResult calls downloadPic again
     * after each image is displayed.
     */
    private Stack<ApplyImageStateList.ApplyImageStateInfo> mDownloadPicList = new Stack<ApplyImageStateInfo>();
    private ApplyImageStateList mImageStateListData;

    /**
     * Set only after a successful upload; the back button turns it into RESULT_OK instead of
     * RESULT_CANCELED.
     */
    private boolean isChange = false;
    /**
     * 教练证
     */
    public static final int VOUCHERTYPE_COACH = 2;
    /**
     * 行驶证
     */
    public static final int VOUCHERTYPE_DRIVING = 4;
    /**
     * 车辆信息照片
     */
    public static final int VOUCHERTYPE_CAR = 6;

    private ImageTextButton okBtn;

    /**
     * Hex string of the cropped front JPEG; while it is null, uploadPic refuses to submit.
     */
    private String mImageA = null;
    /**
     * Index into the image state list taken from the "num" intent extra, 0 by default.
     */
    private int num;

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        okBtn=new ImageTextButton(this,2,"确认",null);
        addRightButton(okBtn);
    }

    @Override
    protected void actionBarButtonCallBack(int btnId, View v, Event event) {
        // Button 0 is the left back button; button 2 is the confirm button created in
        // setActionBarButtonFunc with id 2.
        switch (btnId) {
            case 0:
                if (isChange) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case 2:
                uploadPic();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a server hex string into a bitmap off the UI thread, shows it through mHandler, saves
     * it as UUID_type.jpg and records it in the image cache.
     */
    class String2BitmapTask extends AsyncTask<String, Integer, Boolean> {

        ImageCacheAdaper adaper = new ImageCacheAdaper(
                ApplyVoucherStateActivity.this);
        public String type;
        public String updateTime;

        String2BitmapTask(String type, String updateTime) {
            this.type = type;
            this.updateTime = updateTime;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean out = true;
            try {
                // The bitmap is posted to the handler before it is saved, so a failed save still
                // shows the image but leaves the cache row untouched.
                Bitmap bitmap = BitmapUtil.getBitmapFromHexString(params[0]);
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString(Type_Key, type);
                bundle.putParcelable(Bitmap_Key, bitmap);
                msg.setData(bundle);
                msg.sendToTarget();
                BitmapUtil
                        .saveBitmaptoFile(
                                bitmap,
                                ConfigallTea.APP_IMAGE_PATH + ConfigallTea.UserUUID
                                        + "_" + type + ".jpg");
            } catch (Exception e) {
                out = false;
                e.printStackTrace();
                CrashHandler.getInstance().handleCrashInfo(e);
            }
            return out;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                mylog.i("更新数据库type：" + type);
                // Updates the cache row if one exists and inserts one otherwise, so each user and
                // type pair keeps a single row whose update time downloadPic can compare.
                if (adaper.query(ConfigallTea.UserUUID, type) != null) {
                    adaper.update(ConfigallTea.UserUUID, type, ConfigallTea.UserUUID
                            + "_" + type + ".jpg", updateTime);
                } else {
                    adaper.insert(ConfigallTea.UserUUID, type, ConfigallTea.UserUUID
                            + "_" + type + ".jpg", updateTime);
                }
            } else {
                mylog.i("String 转 bitmap 失败 |type：" + type);
            }
            adaper = null;
        }
    }

    /**
     * Compresses a cropped bitmap to JPEG at quality 75 and hex-encodes the bytes; only the first
     * execute argument is read.
     */
    class Bitmap2StringTask extends AsyncTask<Object, Integer, String> {

        String type;

        Bitmap2StringTask(String type) {
            this.type = type;
        }

        @Override
        protected String doInBackground(Object... params) {
            Bitmap bitmap = (Bitmap) params[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            return StringUtil.byte2HexStr(baos.toByteArray());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only a front-face result is kept; the hex string becomes the payload for the
                // next confirm press.
                if (type.equalsIgnoreCase(FACK_FRONT)) {
                    mImageA = result;
                }
            }
        }
    }

    @Override
    public void messageBack(int commdid, int lenght, int tcplenght) {
    }

    @Override
    public void messageBack(int commId, String result) {
        // Routes replies to the two commands this screen sends with itself as listener; any other
        // command goes to the base activity.
        switch (commId) {
            case CommandCode.CMD_UPLOAD_APPLY_PIC:
                closeWaitDialog();
                parseUploadPicResult(result);
                break;
            case CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST:
                closeWaitDialog();
                getImageStateListResult(result);
                break;
            default:
                super.messageBack(commId, result);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_voucher_state);

        // The intent carries the voucher type ("param_key"), an optional ApplyImageStateList
        // ("param_key_two") and the list index ("num").
        imageCacheAdaper = new ImageCacheAdaper(this);
        Intent inetnt = getIntent();
        mVoucherType = inetnt.getIntExtra("param_key", 0);
        mImageStateListData = (ApplyImageStateList) inetnt
                .getSerializableExtra("param_key_two");
        num = inetnt.getIntExtra("num", 0);
        initView();
    }

    /**
     * 控件初始化及样式设定
     *
     */
    public void initView() {
        mTxtUploadTip = (TextView) findViewById(R.id.txtUploadTip);
        mImgTip = (ImageView) findViewById(R.id.imgUploadExample);
        mTxtTitleFront = (TextView) findViewById(R.id.txtTitle_front);
        mImgFrontVoucher = (ImageView) findViewById(R.id.imgFront_voucher);
        mBtnFrontUpload = (Button) findViewById(R.id.btnFront_upload);
        mLLayStateFront = (LinearLayout) findViewById(R.id.lLay_State_Front);// 驳回头部
        mTxtStateFront = (TextView) findViewById(R.id.txtState_Front);// 驳回信息正面

        mImgFrontVoucher.setOnClickListener(this);
        mBtnFrontUpload.setOnClickListener(this);

        setTitle();

        // Without a passed-in list, the state list is fetched for object type 1, and
        // setListPicState runs when the reply arrives.
        if (mImageStateListData == null) {
            CMD_getImageStateList(ObjectType);
        } else {
            setListPicState();
        }
    }

    public void setTitle() {
        // Types other than 2, 4 and 6 keep the layout's default title and tip.
        switch (mVoucherType) {
            case VOUCHERTYPE_COACH:
                setTitle("上传教练证");
                mTxtUploadTip.setText(Html.fromHtml(getString(R.string.upload_picture_tip_one)));
                mImgTip.setImageDrawable(getResources().getDrawable(R.drawable.picture_1));
                break;
            case VOUCHERTYPE_DRIVING:
                setTitle("上传行驶证");
                mTxtUploadTip.setText(Html.fromHtml(getString(R.string.upload_picture_tip_one)));
                mImgTip.setImageDrawable(getResources().getDrawable(R.drawable.picture_2));
                break;
            case VOUCHERTYPE_CAR:
                setTitle("上传车辆照片");
                mTxtTitleFront.setText("车辆照片");
                mTxtUploadTip.setText(Html.fromHtml(getString(R.string.upload_picture_tip_two)));
                mImgTip.setImageDrawable(getResources().getDrawable(R.drawable.picture_3));
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param v 点击对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFront_upload:// 上传正面
                mVoucherFace = FACK_FRONT;
                // The float is cast to int before scaling, so the width for {85.6, 54} would be 85
                // * 10 = 850; for type 6 the crop is 800 by 600.
                goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                        (int) mTypeSise[mVoucherType][1] * mScale);
                break;
        }
    }

    /**
     * 跳转裁剪
     *
     * @param with  宽
     * @param heigh 高
     */
    public void goCrop(final int with, final int heigh) {
        Photo.create(ApplyVoucherStateActivity.this).setCrop(true)
                .setWidth(with).setHeight(heigh)
                .setAspectX((int) (((1.0F * with) / heigh) * 100)).setAspectY(100).setCompleteListener(new Iphoto() {
            @Override
            public void complete(final Bitmap bitmap) {
                if (bitmap != null) {
                    // The cropped image is shown right away, while its hex encoding finishes later
                    // in Bitmap2StringTask.
                    doResult(mVoucherFace, bitmap);
                    new Bitmap2StringTask(mVoucherFace).execute(bitmap,
                            with, heigh);
                }
            }
        });
    }

    /**
     * 裁剪图片处理
     *
     * @param type
     * @param bitmap
     */
    public void doResult(String type, Bitmap bitmap) {
        // The type here may be a full code such as "4A", so a substring match on "A" is used
        // rather than equality.
        if (type.toUpperCase().contains(FACK_FRONT)) {
            mImgFrontVoucher.setImageBitmap(bitmap);
        }
        // Continues draining mDownloadPicList, which chains loading of the next queued image after
        // each one is shown.
        downloadPic();
    }

    /**
     * 上传图片到服务器
     */
    public void uploadPic() {
        if (mImageA == null) {
            showToastShortTime("您的设置未做更改，请变更后再提交");
        } else {
            if (mImageA != null)
                CMD_uploadPic(mVoucherType + "A", mImageA);
        }
    }

    /**
     * 上传图片
     *
     * @param type  正反面代码 包括：A为正面；B为反面；C为体检表；1为照片 并且区分教练及校车 自由组合即可
     * @param photo 图片，十六进制字符串数据
     */
    public void CMD_uploadPic(String type, String photo) {
        UploadPicData data = new UploadPicData();
        data.setType(type);
        data.setPhoto(photo);
        String seq = null;
        try {
            seq = data.getUploadPicData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (seq != null) {
            // The wait dialog appears only for codes containing "A", which covers every call made
            // from uploadPic.
            if (type.contains(FACK_FRONT))
                showWaitDialog("正在上传..."); // 正反面代码 包括：A为正面；B为反面；C为体检表；1为照片
            mylog.i("上传图片：" + type);
            DataLoadTask.getInstance().loadData(CommandCode.CMD_UPLOAD_APPLY_PIC,
                    seq, this);
        }
    }

    /**
     * 上传图片返回解析
     *
     * @param result 返回数据
     */
    public void parseUploadPicResult(String result) {
        closeWaitDialog();
        try {
            UploadPicData info = UploadPicData.InitData(new JSONObject(result));
            // A reply code of 0 is shown as a prompt and the screen stays open; any other code is
            // treated as success, so the result is set and the activity finishes.
            if (info.getCode() == 0) {
                showPrompt(info.getContent());
            } else {
                isChange = true;
                showToastShortTime(info.getContent());
                setResult(RESULT_OK);// 返回提交成功
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已上传图片
     *
     * @param type 正反面代码 包括：A为正面；B为反面；C为体检表；1为照片 并且区分教练及校车 自由组合即可
     * @param updateTime 图片更新时间
     */
    public void getTypePic(String type, String updateTime) {
        CMD_getPic(type, updateTime);
    }

    /**
     * 获取已上传图片
     *
     * @param type 正反面代码 包括：A为正面；B为反面；C为体检表；1为照片 并且区分教练及校车 自由组合即可
     */
    private void CMD_getPic(String type, String updateTime) {
        ApplyGetPicData data = new ApplyGetPicData();
        data.setType(type);
        data.setPhotoUpdateTime(updateTime);
        String seq = null;
        try {
            seq = data.getApplyGetPicData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mylog.i("下载图片：" + seq);
        if (seq != null) {
            // Uses its own listener instead of this activity, so the reply goes straight to
            // parsePicResult; the length callback only logs progress.
            showWaitDialog();
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_APPLY_PIC,
                    seq, new ResponseListener() {

                        @Override
                        public void messageBack(int commId, String result) {
                            closeWaitDialog();
                            parsePicResult(result);
                        }

                        @Override
                        public void messageBack(int commId, int lenght,
                                                int tcplenght) {
                            mylog.i(toString() + ">>type=" + type + ",lenght="
                                    + lenght + ",tcplength=" + tcplenght);
                        }
                    });
        }
    }

    /**
     * 获取已上传图片
     *
     * @param result 返回结果
     */
    public void parsePicResult(String result) {
        try {
            ApplyGetPicData data = ApplyGetPicData
                    .InitData(new JSONObject(result));
            // Code 1 means the content holds the picture as a hex string; the reply's own type and
            // update time are passed on to be written to the cache.
            if (data.getCode() == 1) {
                new String2BitmapTask(data.getTypeResult(),
                        data.getResultPhotoUpdateTime())
                        .execute(data.getContent());
            } else {
                showPrompt(data.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取列表
     *
     * @param objectType 对象类型
     */
    private void CMD_getImageStateList(int objectType) {
        ApplyImageStateList data = new ApplyImageStateList();
        data.setObjectType(objectType);
        String seq = null;
        try {
            seq = data.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (seq != null) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_GET_APPLY_IMAGE_STATE_LIST, seq, this);
        }
    }

    /**
     * 获取列表返回解析
     *
     * @param result 返回数据
     */
    public void getImageStateListResult(String result) {
        closeWaitDialog();
        try {
            mImageStateListData = ApplyImageStateList.InitData(new JSONObject(
                    result));
            setListPicState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据获取的信息，设置驳回及是否可以修改
     */
    public void setListPicState() {
        // Nothing is configured without the global authentication state; the user gets a toast and
        // the buttons keep their layout visibility.
        if (ConfigallTea.authState == null) {
            Toast.makeText(this, "未获取到认证信息，请重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mImageStateListData.getInfo() == null) {
            return;
        }
        // Only the entry at the intent index is used, and it must belong to this voucher type, for
        // example Type "4A" contains "4".
        ApplyImageStateInfo stateInfo = (ApplyImageStateInfo) mImageStateListData.getInfo().get(num);
        if (!stateInfo.Type.contains("" + mVoucherType)) {
            return;
        }
        // Auth status 1 or 2 locks the front upload and the confirm button; any other status shows
        // both.
        if ((ConfigallTea.authState.AuthStatus != 1) &&
                (ConfigallTea.authState.AuthStatus != 2)) {
            mBtnFrontUpload.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.VISIBLE);
        } else {
            if (stateInfo.Type.contains(FACK_FRONT)) {
                mBtnFrontUpload.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
            }
        }
        if (stateInfo.Check == 1 || stateInfo.Check == 0) {
            mLLayStateFront.setVisibility(View.GONE);
            mTxtStateFront.setText("");
        } else {
            mLLayStateFront.setVisibility(View.VISIBLE);
            mTxtStateFront.setText(stateInfo.CheckMsg);
        }
        // Only entries with status 1 are queued, so no picture is loaded for images that were
        // never uploaded.
        if (stateInfo.Status == 1) {
            mDownloadPicList.add(stateInfo);
        }
        downloadPic();
    }

    /**
     * 下载图片，优先使用本地缓存
     */
    public void downloadPic() {
        if (mDownloadPicList.size() > 0) {
            ApplyImageStateInfo info = mDownloadPicList.pop();
            ImageCacheData data = imageCacheAdaper.query(ConfigallTea.UserUUID,
                    info.Type);
            // Cache hit needs a stored row and two non-null update times that match after
            // trimming, ignoring case; otherwise the image is requested with an empty update time.
            if (data != null
                    && info.UpdateTime != null
                    && data.getUpdateTime() != null
                    && info.UpdateTime.trim().equalsIgnoreCase(
                    data.getUpdateTime().trim())) {
                File file = new File(ConfigallTea.APP_IMAGE_PATH,
                        data.getImgName());
                // A matching row whose file is gone falls back to the server download, which
                // rewrites both the file and the row.
                if (file.exists()) {
                    mylog.i("加载缓存图片路径：" + file.getAbsolutePath());
                    Bitmap bitmap = BitmapUtil.getBitmapFromFile(file
                            .getAbsolutePath());
                    doResult(info.Type, bitmap);
                } else {
                    mylog.i("缓存图片路径不存在：" + file.getAbsolutePath());
                    getTypePic(info.Type, "");
                }
            } else {
                getTypePic(info.Type, "");
            }
        }
    }

    /**
     * Built on the activity's thread, so bitmaps decoded in String2BitmapTask are applied to views
     * on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    doResult(bundle.getString(Type_Key),
                            (Bitmap) bundle.getParcelable(Bitmap_Key));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the possibly large hex string of the cropped image when the screen closes.
        mImageA = null;
        System.gc();
    }
}
