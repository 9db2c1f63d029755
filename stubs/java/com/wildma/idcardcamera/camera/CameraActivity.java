// Stand-in for the ID-card camera library's screen (com.wildma.idcardcamera.camera.CameraActivity),
// which no package registry serves. There is no camera: the screen finishes at once and returns no
// photo, unless the static setting imagePath names an image file, which it then returns as the
// "photo" (result code RESULT_CODE with the path and the requested type).
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final int REQUEST_CODE = 17;
    public static final int RESULT_CODE = 18;
    public static final String TAKE_TYPE = "take_type";
    public static final String IMAGE_PATH = "image_path";

    /** Setting: path of the image file the "camera" returns; null = no photo. */
    public static String imagePath = null;

    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        if (data != null) {
            return data.getStringExtra(IMAGE_PATH);
        }
        return "";
    }

    public static int getImageType(Intent data) {
        if (data != null) {
            return data.getIntExtra(TAKE_TYPE, 0);
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = imagePath;
        if (path != null && new java.io.File(path).isFile()) {
            Intent result = new Intent();
            result.putExtra(TAKE_TYPE, getIntent().getIntExtra(TAKE_TYPE, 0));
            result.putExtra(IMAGE_PATH, path);
            setResult(RESULT_CODE, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
