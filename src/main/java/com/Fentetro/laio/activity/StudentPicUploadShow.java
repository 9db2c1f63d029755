/*
 * Shows a student's three photos, opens any of them in a zoomed viewer, and offers buttons to
 * collect or re-collect each one. The photo paths and a review flag come either from intent extras
 * or, when IsAddPage is true, from a server request with command 10088 whose JSON reply arrives in
 * messageBack. Both routes apply the same rule: a review flag of 1 hides all three buttons,
 * otherwise each button gets the collect or re-collect label depending on whether its photo path
 * is empty. The buttons start an upload screen with request code 16, and onActivityResult repeats
 * the server request when it returns with result 17 or 18, so the photos refresh after an upload.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.StudentPicUploadData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.mob.tools.utils.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentPicUploadShow extends BaseTeaActivity {
    private ImageView iv_GroupPhoto, iv_half_body, iv_tjb;
    private Widget_Image_Text_Btn witb_Resubmitsfz, witb_Resubmitxcz, witb_Resubmittjb;
    /**
     * Current URLs of the three photos. They are set from extras in onCreate, overwritten in
     * messageBack, and read by the image click handlers at the moment of the click.
     */
    private String PhotoPathIDCard, PhotoPathXC, PhotoPathTJ;
    /**
     * True when the screen must fetch the photo data itself instead of using the paths passed in
     * the intent.
     */
    private boolean IsAddPage;
    /**
     * Both default to 0 when the extras are missing. StuId is sent in the request JSON and passed
     * on to the upload screens.
     */
    private Integer StuShenghe, StuId;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.show_collection_stupic);
        IsAddPage = getIntent().getBooleanExtra("IsAddPage", false);
        PhotoPathIDCard = getIntent().getStringExtra("PhotoPathIDCard");
        PhotoPathXC = getIntent().getStringExtra("PhotoPathXC");
        PhotoPathTJ = getIntent().getStringExtra("PhotoPathTJ");
        StuShenghe = getIntent().getIntExtra("StuShenghe", 0);
        StuId = getIntent().getIntExtra("StuId", 0);
        iv_GroupPhoto = (ImageView) findViewById(R.id.iv_GroupPhoto);
        iv_half_body = (ImageView) findViewById(R.id.iv_half_body);
        iv_tjb = (ImageView) findViewById(R.id.iv_tjb);
        witb_Resubmitsfz = (Widget_Image_Text_Btn) findViewById(R.id.witb_Resubmitsfz);
        witb_Resubmitxcz = (Widget_Image_Text_Btn) findViewById(R.id.witb_Resubmitxcz);
        witb_Resubmittjb = (Widget_Image_Text_Btn) findViewById(R.id.witb_Resubmittjb);
        // In the fetch branch the image views stay empty and the buttons keep their layout state
        // until the reply reaches messageBack.
        if (IsAddPage) {
            CMD_GetPhoneData();
        } else {
            // A flag of 1 hides every resubmit button. Any other value, including the default 0,
            // shows all three with a label chosen per photo.
            if (1 == StuShenghe) {
                witb_Resubmitsfz.setVisibility(View.GONE);
                witb_Resubmitxcz.setVisibility(View.GONE);
                witb_Resubmittjb.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(PhotoPathIDCard)) {
                    witb_Resubmitsfz.setTextViewText("重新采集照片");
                } else {
                    witb_Resubmitsfz.setTextViewText("采集照片");
                }
                if (!TextUtils.isEmpty(PhotoPathXC)) {
                    witb_Resubmitxcz.setTextViewText("重新采集照片");
                } else {
                    witb_Resubmitxcz.setTextViewText("采集照片");
                }
                if (!TextUtils.isEmpty(PhotoPathTJ)) {
                    witb_Resubmittjb.setTextViewText("重新采集照片");
                } else {
                    witb_Resubmittjb.setTextViewText("采集照片");
                }
                witb_Resubmitsfz.setVisibility(View.VISIBLE);
                witb_Resubmitxcz.setVisibility(View.VISIBLE);
                witb_Resubmittjb.setVisibility(View.VISIBLE);
            }
            // Appending the current time in milliseconds makes the URL differ on every load, so a
            // cache keyed by URL cannot return a photo from before a re-upload.
            ImageLoaderUtil.displayImage(PhotoPathIDCard + "?" + System.currentTimeMillis(), iv_GroupPhoto);
            ImageLoaderUtil.displayImage(PhotoPathXC + "?" + System.currentTimeMillis(), iv_half_body);
            ImageLoaderUtil.displayImage(PhotoPathTJ + "?" + System.currentTimeMillis(), iv_tjb);
        }
        iv_GroupPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so an empty or missing path does
                // nothing and a path replaced by a later server reply is the one zoomed.
                if (!TextUtils.isEmpty(PhotoPathIDCard)) {
                    ZoomActivity(iv_GroupPhoto, PhotoPathIDCard);
                }
            }
        });
        iv_half_body.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(PhotoPathXC)) {
                    ZoomActivity(iv_half_body, PhotoPathXC);
                }
            }
        });
        iv_tjb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(PhotoPathTJ)) {
                    ZoomActivity(iv_tjb, PhotoPathTJ);
                }
            }
        });
        witb_Resubmitsfz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(StudentPicUploadShow.this, StudentPicUpload.class);
                mIntent.putExtra("StuId", StuId);
                mIntent.putExtra("isAloneLoad", true);
                // The upload screen's static bitmaps are cleared before launching it, so nothing
                // left in those static fields from an earlier launch carries into this one.
                StudentPicUpload.bitmapA = null;
                StudentPicUpload.bitmapB = null;
                // Request code 16 is what onActivityResult checks before refetching.
                startActivityForResult(mIntent, 16);
            }
        });
        witb_Resubmitxcz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(StudentPicUploadShow.this, StudentPicUploadXCZ.class);
                mIntent.putExtra("isAloneLoad", true);
                mIntent.putExtra("StuId", StuId);
                // The tjb button below launches this same screen with the same extras and clears
                // the same two bitmaps.
                StudentPicUploadXCZ.bitmapXCZ = null;
                StudentPicUploadXCZ.bitmapTJB = null;
                startActivityForResult(mIntent, 16);
            }
        });
        witb_Resubmittjb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(StudentPicUploadShow.this, StudentPicUploadXCZ.class);
                mIntent.putExtra("isAloneLoad", true);
                mIntent.putExtra("StuId", StuId);
                StudentPicUploadXCZ.bitmapXCZ = null;
                StudentPicUploadXCZ.bitmapTJB = null;
                startActivityForResult(mIntent, 16);
            }
        });
    }

    /**
     * Opens the full image viewer with the photo URL, plus the view's screen position and size as
     * the locationX, locationY, width and height extras.
     */
    private void ZoomActivity(View v, String uri) {
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        intent.putExtra("images", uri);
        // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", v.getWidth());
        intent.putExtra("height", v.getHeight());
        startActivity(intent);
        // Passing zero for both animation resources turns off the default activity transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 获取学员照片数据
     */
    private void CMD_GetPhoneData() {
        // The loading indicator shown here is closed in messageBack for command 10088, or in
        // messageBackFailed.
        Loading.show(this);
        JSONObject json = new JSONObject();
        try {
            // The request body holds a single StuId field, for example {"StuId":42}.
            json.put("StuId", StuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This activity is passed as the receiver, and the reply is matched in messageBack by the
        // same command number, 10088.
        DataLoadTask.getInstance().loadData((short) 10088, json.toString(), this);
    }

    @Override
    public void messageBack(int cmd, int arg1, int arg2) {
        super.messageBack(cmd, arg1, arg2);
    }

    @Override
    public void messageBack(int cmd, String str) {
        switch (cmd) {
            case 10088:
                // The indicator is closed before parsing, so it also closes when the reply is
                // malformed.
                Loading.close();
                StudentPicUploadData mData = null;
                try {
                    mData = StudentPicUploadData.InitData(new JSONObject(str));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse leaves mData null, and the screen keeps its old
                // labels and paths.
                if (mData == null) {
                    break;
                }
                if (1 == mData.getStuShenghe()) {
                    witb_Resubmitsfz.setVisibility(View.GONE);
                    witb_Resubmitxcz.setVisibility(View.GONE);
                    witb_Resubmittjb.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mData.getPhotoPathIDCard())) {
                        witb_Resubmitsfz.setTextViewText("重新采集照片");
                    } else {
                        witb_Resubmitsfz.setTextViewText("采集照片");
                    }
                    if (!TextUtils.isEmpty(mData.getPhotoPathXC())) {
                        witb_Resubmitxcz.setTextViewText("重新采集照片");
                    } else {
                        witb_Resubmitxcz.setTextViewText("采集照片");
                    }
                    if (!TextUtils.isEmpty(mData.getPhotoPathTJ())) {
                        witb_Resubmittjb.setTextViewText("重新采集照片");
                    } else {
                        witb_Resubmittjb.setTextViewText("采集照片");
                    }
                    witb_Resubmitsfz.setVisibility(View.VISIBLE);
                    witb_Resubmitxcz.setVisibility(View.VISIBLE);
                    witb_Resubmittjb.setVisibility(View.VISIBLE);
                }
                new Data();
                // Storing the new paths makes later image clicks open the fetched photos rather
                // than those from the intent.
                PhotoPathIDCard = mData.getPhotoPathIDCard();
                PhotoPathXC = mData.getPhotoPathXC();
                PhotoPathTJ = mData.getPhotoPathTJ();
                ImageLoaderUtil.displayImage(mData.getPhotoPathIDCard() + "?" + System.currentTimeMillis(), iv_GroupPhoto);
                ImageLoaderUtil.displayImage(mData.getPhotoPathXC() + "?" + System.currentTimeMillis(), iv_half_body);
                ImageLoaderUtil.displayImage(mData.getPhotoPathTJ() + "?" + System.currentTimeMillis(), iv_tjb);
                break;
        }
        // The base class is called for every command, including 10088 after it has been handled
        // here.
        super.messageBack(cmd, str);
    }

    @Override
    public void messageBackFailed(int cmd, String str) {
        // Closes the indicator opened in CMD_GetPhoneData, so a failed request does not leave it
        // showing.
        Loading.close();
        super.messageBackFailed(cmd, str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 16 returning result 17 or 18 triggers a refetch. Any other result, such as
        // a cancel with code 0, leaves the shown photos as they are.
        if (requestCode == 16 && (resultCode == 17 || resultCode == 18)) {
            CMD_GetPhoneData();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员照片采集");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Only button id 0 closes the screen; other ids are ignored.
        if (id == 0) {
            finish();
        }
    }

}
