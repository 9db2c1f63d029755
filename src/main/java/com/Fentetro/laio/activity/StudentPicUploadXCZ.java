/*
 * Collects two photos for a student, an on-site photo and a medical-exam form, and uploads them
 * one request at a time. Each photo comes either from the crop picker or from a third-party camera
 * whose result returns through onActivityResult. Either way a Bitmap2StringTask compresses it to
 * JPEG and stores a hex string in a static field. The upload button checks which of the two static
 * strings are set and sends the on-site photo first when both are. messageBack then chains the
 * second request and clears the state on success, and both back actions clear it as well.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.phone.Iphoto;
import com.fentetro.sdk.widget.phone.Photo;
import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;
import com.wildma.idcardcamera.camera.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentPicUploadXCZ extends BaseTeaActivity {
    private ImageView iv_xczPhoto;//现场照片
    /**
     * Static, so a picked image outlives this activity and is shown again by the next instance's
     * onCreate, until the screen is left or an upload succeeds.
     */
    public static Bitmap bitmapXCZ;

    private TextView btn_select_xcz; //选择图片
    private ImageView iv_tjbPhoto;//体检表照片
    /**
     * Same lifetime as bitmapXCZ but for the exam-form image; it is set only after a camera
     * capture in onActivityResult and is cleared on upload success or on back.
     */
    public static Bitmap bitmapTJB;
    private TextView btn_select_tjb; //选择图片

    private Widget_Image_Text_Btn btn_upload;//提交

    /**
     * Static hex-encoded JPEG payloads where null means no photo is pending for that slot; the
     * upload button dispatches on which of the two are null, and each successful request nulls the
     * slot it sent.
     */
    private static String xczStringData;//现场照片String
    private static String tjbStringData;//体检表照片String

    private Integer StuId;

    /**
     * Read from the launching intent: false moves on to StudentPicUploadShow after success, true
     * finishes with result code 18 for the caller.
     */
    private boolean isAloneLoad;//true：上传成功后直接返回结果

    /**
     * Set on each upload click and read in messageBack to decide whether a second request must
     * follow the first.
     */
    private PicType picType; //当前上传的图片类型

    public static enum PicType {
        None,
        Only_XCZ,
        Only_TJB,
        Both  //两张图都有
    }

    /**
     * These two values index rows of mTypeSise and are also given to Bitmap2StringTask to choose
     * which static payload it fills.
     */
    private int VOUCHERTYPE_XCZ = 8;//现场图
    private int VOUCHERTYPE_TJB = 9;//体检表

    private final String FACK_FRONT = "A";

    /**
     * Holds the last voucher type chosen; the size lookup in selectImageOnclick reads this field,
     * while goCrop's callbacks use the type they captured.
     */
    private int mVoucherType = 0;
    private String mVoucherFace = FACK_FRONT;//正反面，A 为正面
    /**
     * Each millimetre size is multiplied by this to get a pixel crop size.
     */
    private int mScale = 10;// 裁剪比列
    // 各凭证类型的裁剪尺寸，单位是毫米 mm
    private float mTypeSise[][] = {
            {66, 96},
            {85.6f, 54},
            {95, 66},
            {90, 62},
            {95, 66},
            {95, 66},
            {80, 60},
            {85.6f, 54},
            {80, 60},
            {210, 297},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_collection_stupicxcz);
        isAloneLoad = getIntent().getBooleanExtra("isAloneLoad", false);
        StuId = getIntent().getIntExtra("StuId", 0);
        iv_xczPhoto = (ImageView) findViewById(R.id.iv_xcz);
        btn_select_xcz = (TextView) findViewById(R.id.btn_select_xcz);
        iv_tjbPhoto = (ImageView) findViewById(R.id.iv_tjb);
        btn_select_tjb = (TextView) findViewById(R.id.btn_select_tjb);
        btn_upload = (Widget_Image_Text_Btn) findViewById(R.id.btn_upload);

        btn_select_xcz.setOnClickListener(selectImageOnclick);
        btn_select_tjb.setOnClickListener(selectImageOnclick);
        btn_upload.setOnClickListener(upLoadOnclick);
        if (bitmapXCZ != null) {
            iv_xczPhoto.setImageBitmap(bitmapXCZ);
        }

        if (bitmapTJB != null) {
            iv_tjbPhoto.setImageBitmap(bitmapTJB);
        }
    }

    private View.OnClickListener selectImageOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_xcz:
                    mVoucherType = VOUCHERTYPE_XCZ;
                    mVoucherFace = FACK_FRONT;
                    // The int cast applies to the table value before the multiplication, so row 8
                    // gives 80*10 by 60*10 = 800x600 pixels and row 9 gives 2100x2970.
                    goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                            (int) mTypeSise[mVoucherType][1] * mScale,
                            mVoucherType);
                    break;
                case R.id.btn_select_tjb:
                    mVoucherType = VOUCHERTYPE_TJB;
                    mVoucherFace = FACK_FRONT;
                    goCrop((int) mTypeSise[mVoucherType][0] * mScale,
                            (int) mTypeSise[mVoucherType][1] * mScale,
                            mVoucherType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Previews a picked bitmap in the image view for its type. face is always "A" in this class,
     * so the check passes. Only the view is updated here; the static bitmaps are set only by the
     * camera path.
     */
    public void doResult(String face, Bitmap bmp, int type) {
        if (face.toUpperCase().contains("A")) {
            if (type == VOUCHERTYPE_XCZ) {
                iv_xczPhoto.setImageBitmap(bmp);
            } else if (type == VOUCHERTYPE_TJB) {
                iv_tjbPhoto.setImageBitmap(bmp);
            }
        }
    }

    /*
     * 选择图片并按给定宽高裁剪
     */
    public void goCrop(final int with, final int height, final int type) {
        // When the picker invokes this callback, the popup is closed and the third-party camera
        // opens for the same type; that capture comes back through onActivityResult, not through
        // the complete listener below.
        Photo.createphoto(StudentPicUploadXCZ.this).setStudentPicLoadBack(new Photo.StudentPicLoadBack() {
            @Override
            public void PopupWindowBack() {
                OptionPopupWindow.close();
                if (type == VOUCHERTYPE_XCZ) {
                    sceneIdCard(iv_xczPhoto);
                } else if (type == VOUCHERTYPE_TJB) {
                    toCameraTJB(iv_tjbPhoto);
                }
            }
        });
        // The aspect ratio is width/height scaled by 100 and truncated: 800x600 gives 133:100 and
        // 2100x2970 gives 70:100.
        Photo.createCardID(this).setCrop(true).setWidth(with).setHeight(height)
                .setAspectX((int) ((1.0f * with / height) * 100))
                .setAspectY(100).setCompleteListener(new Iphoto() {
            @Override
            public void complete(final Bitmap bitmap) {
                if (null != bitmap) {
                    doResult(mVoucherFace, bitmap, type);
                    // doInBackground reads only params[0], the bitmap; the width and height passed
                    // along do not affect the encoding.
                    new Bitmap2StringTask(type).execute(bitmap, with, height);
                }
            }
        });
    }

    /**
     * 调用第三方库拍摄现场照
     *
     * @param v
     */
    public void sceneIdCard(View v) {
        // Image type 3 is the value onActivityResult checks to send the capture to the on-site
        // slot.
        CameraActivity.toCameraActivity(this, 3);
    }

    /**
     * 调用第三方库拍摄体检表
     *
     * @param v
     */
    public void toCameraTJB(View v) {
        // Image type 4 sends the capture to the exam-form slot in onActivityResult.
        CameraActivity.toCameraActivity(this, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request/result code pair from the camera is handled; every other result is
        // ignored.
        if (requestCode == 17 && resultCode == 18) {
            //拿到图片地址
            String imgPath = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(imgPath)) {
                //拿到图片类型
                int imgType = CameraActivity.getImageType(data);
                File file = new File(imgPath);
                if (file.exists()) {
                    // The file is decoded once for encoding and again for display and the static
                    // bitmap, which lets onCreate restore the preview in a new instance.
                    if (3 == imgType) {
                        new Bitmap2StringTask(VOUCHERTYPE_XCZ).execute(BitmapUtil.getBitmapFromFile(imgPath));
                        bitmapXCZ = BitmapUtil.getBitmapFromFile(file.getAbsolutePath());
                        iv_xczPhoto.setImageBitmap(bitmapXCZ);
                    } else if (4 == imgType) {
                        new Bitmap2StringTask(VOUCHERTYPE_TJB).execute(BitmapUtil.getBitmapFromFile(imgPath));
                        bitmapTJB = BitmapUtil.getBitmapFromFile(file.getAbsolutePath());
                        iv_tjbPhoto.setImageBitmap(bitmapTJB);
                    }
                }
            }
        }
    }

    private View.OnClickListener upLoadOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_upload) {
                // A photo whose encoding task has not finished still counts as missing. None shows
                // a prompt, a single payload is sent directly, and for both the on-site photo goes
                // first and messageBack sends the form afterwards.
                if (xczStringData == null && tjbStringData == null) {
                    picType = PicType.None;
                    showToastShortTime("请先添加照片！");
                } else if (xczStringData != null && tjbStringData == null) {
                    picType = PicType.Only_XCZ;
                    upLoadXCZData();
                } else if (xczStringData == null && tjbStringData != null) {
                    picType = PicType.Only_TJB;
                    upLoadTJBData();
                } else {
                    picType = PicType.Both;
                    upLoadXCZData();
                }
            }
        }
    };

    /**
     * Compresses a bitmap off the main thread, then on the main thread stores the hex string in
     * the static field chosen by Btype.
     */
    class Bitmap2StringTask extends AsyncTask<Object, Integer, String> {
        int Btype;

        Bitmap2StringTask(int type) {
            this.Btype = type;
        }

        @Override
        protected String doInBackground(Object... params) {
            Bitmap bmp = (Bitmap) params[0];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If compression throws, the empty stream created just above is what gets converted.
            try {
                baos = compressImage(bmp, 500);//压缩bitmap到指定大小
            } catch (IOException e) {
                e.printStackTrace();
            }
            return StringUtil.byte2HexStr(baos.toByteArray());
        }

        /**
         * Lowers JPEG quality by 10 from 100 until the size in whole KB is at most maxkb. Integer
         * division lets anything under 501*1024 = 513,024 bytes pass at maxkb 500, so a 620 KB
         * encoding at quality 100 is retried at 90, then 80, and so on.
         */
        public ByteArrayOutputStream compressImage(Bitmap image, int maxkb) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            while (baos.toByteArray().length / 1024 > maxkb) {
                // reset drops the previous attempt so the size check measures only the new
                // encoding.
                baos.reset();
                options -= 10;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            return baos;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                if (Btype == VOUCHERTYPE_XCZ) {
                    xczStringData = s;
                } else if (Btype == VOUCHERTYPE_TJB) {
                    tjbStringData = s;
                }

            }
        }
    }

    /**
     * Sends the on-site photo as PhotoType 2, with the hex payload as PhotoFront and an empty
     * PhotoBack, on request id 10087; messageBack handles the reply.
     */
    private void upLoadXCZData() {
        Loading.show(this);
        JSONObject json = new JSONObject();
        try {
            json.put("StuId", StuId);
            json.put("PhotoType", 2);
            json.put("PhotoFront", xczStringData);
            json.put("PhotoBack", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10087, json.toString(), this);
    }

    /**
     * Same request shape as upLoadXCZData but with PhotoType 3 and the form payload. Both share id
     * 10087, so messageBack tells them apart through picType and which payload is still set.
     */
    private void upLoadTJBData() {
        Loading.show(this);
        JSONObject json = new JSONObject();
        try {
            json.put("StuId", StuId);
            json.put("PhotoType", 3);
            json.put("PhotoFront", tjbStringData);
            json.put("PhotoBack", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10087, json.toString(), this);
    }

    @Override
    public void messageBack(final int requestCode, String content) {
        switch (requestCode) {
            case 10087:
                Loading.close();
                try {
                    JSONObject json = new JSONObject(content);
                    // A missing Code is read as 0 and treated as failure, which shows Content (or
                    // an empty string) to the user.
                    String content1 = json.isNull("Content") ? "" : json.getString("Content");
                    int code = json.isNull("Code") ? 0 : json.getInt("Code");
                    if (1 == Integer.valueOf(code)) {
                        if (picType == PicType.Only_XCZ) {
                            xczStringData = null;
                        } else if (picType == PicType.Only_TJB) {
                            tjbStringData = null;
                        } else if (picType == PicType.Both) {
                            // In the Both case the on-site payload is still set after the first
                            // reply, so it is cleared and the form upload starts, which reopens
                            // the loading indicator. The second reply finds it null and clears the
                            // form payload instead.
                            if (xczStringData != null) {
                                xczStringData = null;
                                upLoadTJBData(); //接着上传体检表
                                return;
                            } else {
                                tjbStringData = null;
                            }
                        }
                        // Both bitmaps are cleared only after the last request of the sequence
                        // succeeds.
                        bitmapXCZ = null;
                        bitmapTJB = null;
                        if (!isAloneLoad) {
                            Intent intent = new Intent(StudentPicUploadXCZ.this,
                                    StudentPicUploadShow.class);
                            intent.putExtra("IsAddPage", true);
                            intent.putExtra("StuId", StuId);
                            intent.putExtra("PhotoPathIDCard", "");
                            intent.putExtra("PhotoPathXC", "");
                            intent.putExtra("StuShenghe", "");
                            intent.putExtra("Conten", "");
                            startActivity(intent);
                            finish();
                        } else {
                            setResult(18);
                            finish();
                        }
                    } else {
                        showCustomPrompt(content1);
                    }
                    // This return skips the break; a JSONException reaches the break with the
                    // loading indicator already closed.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int requestCode, int arg1, int arg2) {
    }

    @Override
    public void messageBackFailed(int code, String content) {
        // Closes the indicator opened by either upload before the base class handles the failure.
        Loading.close();
        super.messageBackFailed(code, content);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员现场照体检表采集");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        switch (index) {
            case 0:
                finish();
                // Both payloads and both static bitmaps are cleared.
                xczStringData = null;
                tjbStringData = null;
                bitmapXCZ = null;
                bitmapTJB = null;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //监听系统返回键
                // Same as the title-bar back: both payloads and both bitmaps are cleared.
                xczStringData = null;
                tjbStringData = null;
                bitmapXCZ = null;
                bitmapTJB = null;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
