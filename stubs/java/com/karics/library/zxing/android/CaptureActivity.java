// Stand-in for the zxing scanner screen of com.karics.library (CaptureActivity), which no package
// registry serves. There is no camera: the screen finishes at once and returns nothing, unless the
// static setting scanText gives the text of a scanned code, which it returns under the extra key
// "codedContent" with RESULT_OK.
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String DECODED_CONTENT_KEY = "codedContent";
    public static final String DECODED_BITMAP_KEY = "codedBitmap";

    /** Setting: text the "scanner" returns; null = nothing scanned. */
    public static String scanText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scanText;
        if (text != null) {
            Intent result = new Intent();
            result.putExtra(DECODED_CONTENT_KEY, text);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
