/*
 * Lets the user take a photo or pick one from the gallery, places it at a crop path, opens
 * CropImageActivity on it and returns that activity's result to the caller. onCreate reads
 * optional width, height and cropImageTag extras, then shows a two-item chooser dialog at once.
 * The camera runs as request 102 and the gallery as 101; each success ends in goCrop, request 103,
 * whose OK result with data is passed back unchanged. Each cancel, back press, missing file or
 * non-OK result ends in setFailure, which returns RESULT_CANCELED and finishes.
 */
package com.fentetro.laio.crop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.fentetro.laio.common.FileUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.teacher.R;

import java.io.File;
import java.net.URI;

public class CropImageMainAvtivity extends Activity {

    MyLog myLog = new MyLog(getClass());

    /**
     * Default output size is 640 by 480; the width and height extras of the launching intent
     * override it, and goCrop passes the final values on.
     */
    private int mWidth = 640;
    private int mHeight = 480;

    private int cropImageType = 1000;
    /**
     * One path is used by all three steps: the camera writes to it, a gallery image is copied to
     * it, and goCrop hands it to the cropper as cropImageTag. It defaults to
     * CropImageParam.CROP_IMAGE_PATH.
     */
    private String mCropPath = CropImageParam.CROP_IMAGE_PATH;
    /**
     * Only goCamera sets this. The result for request 102 checks this file on disk, not the
     * returned intent.
     */
    private File mTempFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mWidth = getIntent().getIntExtra("width", mWidth);
            mHeight = getIntent().getIntExtra("height", mHeight);

            // When cropImageTag is absent, the default path stays. goCrop sends the same key on to
            // the cropper.
            if (getIntent().getStringExtra("cropImageTag") != null) {
                mCropPath = getIntent().getStringExtra("cropImageTag");
            }

            myLog.e("mWidth=" + mWidth + "|" + "mHeight=" + mHeight);
            myLog.e("mCropPath=" + mCropPath);
        }
        // The chooser opens on every onCreate, so the flow starts as soon as the activity opens.
        showDailog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showDailog() {
        // Item index 0 starts the camera and index 1 the gallery, so the order of
        // R.array.select_pic must match. Cancelling the dialog finishes the whole activity with
        // RESULT_CANCELED.
        DialogUtils.showItemDialog(CropImageMainAvtivity.this, "图片来源", getResources().getStringArray(R.array.select_pic), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        goCamera();
                        break;

                    case 1:
                        goAlbum();
                        break;
                }
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                setFailure();
            }
        });
    }

    public void goCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mTempFile = new File(mCropPath);

        // The old file is deleted first, so its existence after RESULT_OK shows the camera wrote a
        // new photo.
        if (mTempFile.exists()) {
            mTempFile.delete();
        }
        // With EXTRA_OUTPUT set, the camera writes the image to this file URI instead of returning
        // it in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        startActivityForResult(intent, 102);
    }

    public void goAlbum() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        switch (requestCode) {

            // Gallery result: the content URI is resolved to a file path through the MediaStore
            // DATA column. The file is then copied to mCropPath and cropped. A null path or a
            // missing file fails.
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                    if (actualimagecursor != null) {
                        int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor
                                .getString(actual_image_column_index);
                        file = img_path == null ? null : new File(img_path);
                        if (file != null && file.exists()) {

                            // Copies the picked image to mCropPath, so the cropper gets the same
                            // path as in the camera case.
                            FileUtil.copyFiles(img_path, mCropPath, true);

                            goCrop();
                        } else {
                            setFailure();
                        }
                        actualimagecursor.close();
                    } else {
                        // No media cursor: treat the returned URI as a file URI
                        URI u = URI.create(data.getData().toString());
                        // Only a file URI can become a java.io.File. Any other scheme without a
                        // cursor ends in failure.
                        if ("file".equals(u.getScheme())) {
                            file = new File(u);
                            if (file.exists()) {
                                FileUtil.copyFiles(file.getAbsolutePath(), mCropPath, true);
                                goCrop();
                            } else {
                                setFailure();
                            }
                        } else {
                            setFailure();
                        }
                    }

                } else {
                    setFailure();
                }
                break;

            // Camera result: the returned data is not read because EXTRA_OUTPUT was given. Success
            // depends only on the file existing.
            case 102:

                if (resultCode == RESULT_OK) {
                    if (mTempFile != null && mTempFile.exists()) {
                        goCrop();
                    } else {
                        myLog.e( "照片不存在");
                        setFailure();
                    }
                } else {
                    setFailure();
                }
                break;

            // Cropper result: its intent goes back as-is to the caller. RESULT_OK without data
            // still counts as failure.
            case 103:
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    setFailure();
                }
                break;


        }

    }

    /**
     * Sends the current size and path, so the cropper works on the file prepared by the camera or
     * the gallery step.
     */
    public void goCrop() {
        Intent intent = new Intent();
        intent.setClass(CropImageMainAvtivity.this, CropImageActivity.class);
        intent.putExtra("width", mWidth);
        intent.putExtra("height", mHeight);
        intent.putExtra("cropImageTag", mCropPath);
        startActivityForResult(intent, 103);
    }

    /**
     * Shared exit for every failure and cancel path.
     */
    public void setFailure() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving always reports RESULT_CANCELED through setFailure.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFailure();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
