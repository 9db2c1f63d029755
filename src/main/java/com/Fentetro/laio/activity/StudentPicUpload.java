/*
 * Lets a user capture the front and back of a student's ID card, shows each picture, turns each
 * into a compressed JPEG string and uploads both with the student id in one request. Tapping a
 * label registers a crop and camera callback through Photo. The camera result arrives in
 * onActivityResult, and a Bitmap2StringTask stores the encoded string in a static field once
 * compression finishes off the UI thread. The upload button sends only when both strings exist;
 * the reply for command 10087 comes back through messageBack, which clears the strings and then
 * moves to the next page or returns to the caller.
 */
package com.fentetro.laio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentPicUpload extends BaseTeaActivity {
    private ImageView iv_IdCardPos, iv_IdCardPev;
    private TextView tv_IdCarA, tv_IdCarB;
    private Widget_Image_Text_Btn witb_upload;
    private final String FACK_FRONT = "A";//照片标记 A表示正面
    private boolean isAloneLoad;
    private Integer StuId;
    /**
     * Static so that pictures outlive this activity instance: onCreate shows them again, and only
     * the continue branch in messageBack sets them back to null.
     */
    public static Bitmap bitmapA = null;
    public static Bitmap bitmapB = null;

    /**
     * Encoded front and back images filled in by Bitmap2StringTask; the upload button needs both
     * to be non-null, and they are reset after any parsed server reply, by the action-bar button
     * and by the Back key.
     */
    private static String mImageA = null;
    private static String mImageB = null;

    /**
     * Row index into mTypeSise; the click handler sets it to one of the VOUCHERTYPE constants
     * before goCrop runs.
     */
    private int mVoucherType = 0;// 证件类型
    private String mVoucherFace = FACK_FRONT;// 证件照片面
    private int mScale = 10;// 放大倍数像素
    // 拍照和剪裁高宽，按证件类型索引
    private float[][] mTypeSise = new float[][]{{66, 96},
            {85.6F, 54},
            {95, 66},
            {90, 62},
            {95, 66},
            {95, 66},
            {80, 60},
            {85.6F, 54},
            {80, 60},
            {210, 297},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_collection_stupic);
        isAloneLoad = getIntent().getBooleanExtra("isAloneLoad", false);
        StuId = getIntent().getIntExtra("StuId", 0);
        iv_IdCardPos = (ImageView) findViewById(R.id.iv_IdCardPos);
        iv_IdCardPev = (ImageView) findViewById(R.id.iv_IdCardPev);
        tv_IdCarA = (TextView) findViewById(R.id.tv_IdCarA);
        tv_IdCarB = (TextView) findViewById(R.id.tv_IdCarB);
        witb_upload = (Widget_Image_Text_Btn) findViewById(R.id.btn_upload);
        tv_IdCarA.setOnClickListener(UpLoadOnclick);
        tv_IdCarB.setOnClickListener(UpLoadOnclick);
        witb_upload.setOnClickListener(UpLoadOnclick);
        if (bitmapA != null)
            iv_IdCardPos.setImageBitmap(bitmapA);
        if (bitmapB != null)
            iv_IdCardPev.setImageBitmap(bitmapB);
    }

    private View.OnClickListener UpLoadOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_IdCarA:
                    mVoucherType = VOUCHERTYPE_IDCARD_POS;
                    mVoucherFace = FACK_FRONT;
                    // The cast applies to the table value before multiplying: (int) 85.6 is 85,
                    // times 10 gives 850; the height 54 times 10 gives 540.
                    int width = (int) mTypeSise[mVoucherType][0] * mScale;
                    int height = (int) mTypeSise[mVoucherType][1] * mScale;
                    mylog.i("width is " + width);
                    mylog.i("height is " + height);
                    goCrop(width, height, mVoucherType);
                    break;
                case R.id.tv_IdCarB:
                    mVoucherType = VOUCHERTYPE_IDCARD_PEV;
                    mVoucherFace = FACK_FRONT;
                    // Row 7 holds the same 85.6 by 54 size, so the back side also crops to 850 by
                    // 540.
                    goCrop((int) mTypeSise[mVoucherType][0] * mScale, (int) mTypeSise[mVoucherType][1] * mScale, mVoucherType);
                    break;
                case R.id.btn_upload:
                    // The strings are set asynchronously after compression, so a tap right after a
                    // picture is taken can still reach the toast.
                    if (mImageA != null && mImageB != null) {
                        CMD_UpLoadCardData();
                    } else {
                        showToastShortTime("请先添加照片！");
                    }
                    break;
            }
        }
    };

    /**
     * Only updates the preview; the string for upload comes from Bitmap2StringTask. Both click
     * cases set mVoucherFace to "A", so the face check passes, and type picks the view; any other
     * type leaves both views unchanged.
     */
    public void doResult(String image_face, Bitmap bitmap, int type) {
        if (image_face.toUpperCase().contains(FACK_FRONT)) {// 正面照
            // 设置正面照
            if (type == VOUCHERTYPE_IDCARD_POS) {
                iv_IdCardPos.setImageBitmap(bitmap);
            }
            if (type == VOUCHERTYPE_IDCARD_PEV) {
                iv_IdCardPev.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The StudentPicLoadBack callback closes the option popup and opens the card camera for the
     * front when type is 1, and for the back otherwise. The crop aspect is expressed against 100,
     * so 850 by 540 gives aspectX (int) 157.4 = 157 and aspectY 100.
     */
    public void goCrop(final int with, final int height, final int type) {
        Photo.createphoto(this).setStudentPicLoadBack(new Photo.StudentPicLoadBack() {
            @Override
            public void PopupWindowBack() {
                OptionPopupWindow.close();
                if (type == VOUCHERTYPE_IDCARD_POS)//加载身份证正面
                    frontIdCard(tv_IdCarA);
                else
                    backIdCard(tv_IdCarB);
            }
        });
        Photo.createCardID(this).setCrop(true)
                // 是否裁剪
                .setWidth(with)// 裁剪的宽度 单位像素
                .setHeight(height)// 裁剪的高度 单位像素
                .setAspectX((int) (with * 1.0F / height * 100))// 裁剪比例
                .setAspectY(100).setCompleteListener(new Iphoto() {
            @Override
            public void complete(Bitmap bitmap) {
                // A null bitmap is ignored, leaving the previous preview and string in place.
                if (bitmap != null) {
                    doResult(mVoucherFace, bitmap, type);// 展示照片
                    // Width and height are passed along, but the task reads only the bitmap.
                    new Bitmap2StringTask(type).execute(bitmap, with, height);// 转化成string
                }
            }
        });
    }

    public void frontIdCard(View v) {
        // The result comes back in onActivityResult, where image type 1 maps to the front slot and
        // 2 to the back.
        CameraActivity.toCameraActivity(this, 1);
    }

    public void backIdCard(View v) {
        CameraActivity.toCameraActivity(this, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 17 and result code 18 is handled; any other result is
        // ignored.
        if (requestCode == 17 && resultCode == 18) {
            String imagePath = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                int imageType = CameraActivity.getImageType(data);
                if (1 == imageType) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        // 显示拍摄的图片
                        new Bitmap2StringTask(VOUCHERTYPE_IDCARD_POS).execute(BitmapUtil.getBitmapFromFile(imagePath));// 转化成string
                        // The file is decoded a second time here: one bitmap goes to the encoding
                        // task, and this one goes to the preview and the static field.
                        bitmapA = BitmapUtil.getBitmapFromFile(file.getAbsolutePath());
                        iv_IdCardPos.setImageBitmap(bitmapA);
                    }
                } else if (2 == imageType) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        // 显示拍摄的图片
                        new Bitmap2StringTask(VOUCHERTYPE_IDCARD_PEV).execute(BitmapUtil.getBitmapFromFile(imagePath));// 转化成string
                        bitmapB = BitmapUtil.getBitmapFromFile(file.getAbsolutePath());
                        iv_IdCardPev.setImageBitmap(bitmapB);
                    }
                }
            }
        }
    }

    /**
     * 上传学员身份证照片
     */
    private void CMD_UpLoadCardData() {
        Loading.show(this);
        JSONObject jb = new JSONObject();
        // Reached only when both strings are non-null, so these length calls cannot hit null.
        mylog.i("mImageA length" + mImageA.length());
        mylog.i("mImageB length" + mImageB.length());
        try {
            jb.put("StuId", StuId);
            jb.put("PhotoType", 1);// 1:身份证
            jb.put("PhotoFront", mImageA);
            jb.put("PhotoBack", mImageB);
            // The returned path is not used here.
            saveToLocal(jb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a put threw, carrying only the fields added so far; the reply for 10087
        // arrives in messageBack with this activity as the callback.
        DataLoadTask.getInstance().loadData((short) 10087, jb.toString(), this);
    }

    /**
     * 将JSON保存到应用私有存储，返回文件路径；目录已存在时不再写入
     *
     * @param jsonString
     */
    public String saveToLocal(String jsonString) {
        File savedDirfile = new File(getFilesDir() + "/sfz/json/");
        try {
            if (!savedDirfile.exists()) {
                savedDirfile.mkdirs();
                File cfgFile = new File(savedDirfile, "sfz.json");
                OutputStream os = new FileOutputStream(cfgFile);
                os.write(jsonString.getBytes());
                os.close();
                Log.i("RecordApp", "保存Config成功 path:" + cfgFile.getPath());
                return cfgFile.getPath();
            } else {

                Log.i("RecordApp", "Config已经存在 path:" + savedDirfile + "/sfz.json");
                return savedDirfile + "/sfz.json";
            }
        } catch (Exception e) {
            // If mkdirs fails, opening the stream throws, so any I/O failure ends here and the
            // caller gets an empty path.
            e.printStackTrace();
            Log.i("RecordApp", "Config保存失败");
            return "";
        }

    }

    /**
     * Types 1 and 7 are both rows of mTypeSise and the keys that doResult and Bitmap2StringTask
     * compare against to choose the front or back slot.
     */
    private int VOUCHERTYPE_IDCARD_POS = 1;// 身份证正面
    private int VOUCHERTYPE_IDCARD_PEV = 7;// 身份证反面
    private int VOUCHERTYPE_XCZ = 8;// 现场照
    private int VOUCHERTYPE_TJB = 9;

    /**
     * Compresses on a worker thread and delivers the string on the UI thread, where Btype picks
     * the static slot; a type other than 1 or 7 stores nothing.
     */
    class Bitmap2StringTask extends AsyncTask<Object, Integer, String> {
        int Btype;

        Bitmap2StringTask(int type) {
            Btype = type;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Only the first parameter is read, so any extra width and height arguments are
            // ignored.
            Bitmap cBitmap = (Bitmap) params[0];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 以JPEG格式、75%质量压缩到baos流中
            cBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            return StringUtil.byte2HexStr(baos.toByteArray());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (Btype == VOUCHERTYPE_IDCARD_POS) {
                    mImageA = result;
                }
                if (Btype == VOUCHERTYPE_IDCARD_PEV) {
                    mImageB = result;
                }
            }
        }
    }

    @Override
    public void messageBack(int what, String msg) {
        // Only the upload command is handled; the Loading dialog shown in CMD_UpLoadCardData is
        // closed here or in messageBackFailed.
        if (what == 10087) {
            Loading.close();
            try {
                JSONObject json = new JSONObject(msg);
                //内容消息
                String ContentMsg = json.isNull("Content") ? "" : json.getString("Content");
                // A missing Code counts as 0, which takes the failure path and shows Content.
                Integer Code = json.isNull("Code") ? 0 : json.getInt("Code");
                // Cleared for every parsed reply, success or failure, so after a failed upload
                // both pictures must be processed again before another send.
                mImageA = null;
                mImageB = null;
                if (1 == Code) {
                    // Without isAloneLoad the user chooses between StudentPicUploadXCZ and
                    // StudentPicUploadShow; with it, the activity returns result code 17 to its
                    // caller.
                    if (!isAloneLoad) {
                        showDialog("是否继续上传学员现场照", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(StudentPicUpload.this, StudentPicUploadXCZ.class);
                                intent.putExtra("isAloneLoad", isAloneLoad);
                                intent.putExtra("StuId", StuId);
                                // Only this branch clears the static previews; the cancel branch
                                // leaves them for the next instance's onCreate.
                                bitmapA = null;
                                bitmapB = null;
                                StudentPicUpload.this.startActivity(intent);
                                finish();
                            }
                        }, "继续", new DialogInterface.OnClickListener() {//取消按钮
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                Intent intent = new Intent(StudentPicUpload.this, StudentPicUploadShow.class);
                                intent.putExtra("IsAddPage", true);
                                intent.putExtra("StuId", StuId);
                                intent.putExtra("PhotoPathIDCard", "");
                                intent.putExtra("PhotoPathXC", "");
                                intent.putExtra("StuShenghe", "");
                                intent.putExtra("Conten", "");
                                StudentPicUpload.this.startActivity(intent);
                                finish();
                            }
                        }, "取消");
                    } else {
                        setResult(17);
                        finish();
                    }
                } else showCustomPrompt(ContentMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void messageBack(int msgFlag, int arg1, int arg2) {

    }

    @Override
    public void messageBackFailed(int msgFlag, String msg) {
        // Closes the Loading dialog on failure, as messageBack does on a reply; the strings stay
        // set, so the user can send again.
        Loading.close();
        super.messageBackFailed(msgFlag, msg);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员身份证照片集采");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        // Index 0 is the single left button added in setActionBarButtonFunc.
        switch (index) {
            case 0:
                mImageA = null;
                mImageB = null;
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the encoded strings but not the static bitmaps, so a reopened page may show old
        // previews while still needing new pictures before it can upload.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mImageA = null;
            mImageB = null;
        }
        return super.onKeyDown(keyCode, event);
    }
}
