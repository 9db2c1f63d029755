/*
 * Shows a check-in QR code that is drawn on the device from a string the server returns for
 * request 9332, and refreshes it every two minutes. onCreate shows a loading indicator and sends
 * the first request. messageBack closes the indicator, draws the code and posts the runnable to
 * resend the request two minutes later, so each reply schedules the next refresh. onDestroy and
 * the back button remove any pending post. A pre-draw listener keeps the image view square at two
 * thirds of the screen width.
 */
package com.fentetro.laio.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.CodeUtils;
import com.fentetro.sdk.utils.CommonUtil;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeacherQrCodeActivity extends BaseTeaActivity {

    private ImageView iv_my_qrcode;
    /**
     * Created during field setup on the thread that builds the activity, so posted runnables run
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Resends request 9332; its reply posts this runnable again, which keeps the refresh cycle
     * going.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DataLoadTask.getInstance().loadData((short) 9332, null, MyTeacherQrCodeActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_my_qr_code);
        iv_my_qrcode = (ImageView) findViewById(R.id.iv_my_qrcode);


        //获取ImageView的高度
        ViewTreeObserver vto = iv_my_qrcode.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = iv_my_qrcode.getMeasuredHeight();
                int width = iv_my_qrcode.getMeasuredWidth();
                mylog.i("height:" + height);
                mylog.i("width:" + width);
                ViewGroup.LayoutParams layoutParams = iv_my_qrcode.getLayoutParams();
                try {
                    // Dividing by 3F keeps the fraction before the cast; a 1080 pixel wide screen
                    // gives 1080 / 3 * 2 = 720, so the view becomes 720 by 720.
                    int screenParams = (int) (CommonUtil.getScreenParams(MyTeacherQrCodeActivity.this, CommonUtil.SCREEN_TYPE_WIDTH) / 3F * 2);
                    // Set only on a change: setLayoutParams asks for a new layout, so setting
                    // it on every pass re-laid the screen out on every frame without end.
                    if (layoutParams.width != screenParams || layoutParams.height != screenParams) {
                        layoutParams.width = screenParams;
                        layoutParams.height = screenParams;
                        iv_my_qrcode.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true lets the current frame draw.
                return true;
            }
        });


        // Closed again in messageBack.
        Loading.show(this);
        DataLoadTask.getInstance().loadData((short) 9332, null, this);


    }

    @Override
    protected void setTitleFunc() {
        setTitle("计时打卡二维码");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void onDestroy() {
        // Removes a pending refresh so no request is sent after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        if (id == 0) {
            // The back button reports a cancelled result to the caller before closing.
            setResult(RESULT_CANCELED);
            handler.removeCallbacks(runnable);
            finish();
        }
    }

    @Override
    public void messageBack(int type, int paramInt1, int paramInt2) {
        super.messageBack(type, paramInt1, paramInt2);
    }

    @Override
    public void messageBack(int type, String result) {
        // Closes the indicator for a reply of any type, not only 9332.
        Loading.close();

        if (type == 9332) {
            try {
                JSONObject jo = new JSONObject(result);
                String QRCodeStr = jo.getString("QRCodeStr");
                // Draws a 400 by 400 bitmap, which the image view then scales to the square size
                // set in the pre-draw listener.
                Bitmap imageB12 = CodeUtils.createImage(QRCodeStr, 400, 400, null);
                iv_my_qrcode.setImageBitmap(imageB12);

                // 2 * 60 * 1000 = 120000 ms. When the reply cannot be parsed, the runnable is not
                // posted again and refreshing stops.
                handler.postDelayed(runnable, 2*60*1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.messageBack(type, result);
    }
}
