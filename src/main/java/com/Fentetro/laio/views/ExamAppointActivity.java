/*
 * Runs the self-booking exam page in a full-screen NSBrowser, with a sliding student-selection
 * menu. onCreate shows a loading indicator and asks for the booking URL through Exam.appoint. The
 * reply loads that URL, sets NSBrowser.isOutofTime and starts a timer. After 30 seconds the timer
 * posts to the handler on the UI thread; if the flag is still set, the handler loads a local asset
 * page. It cancels the timer either way. Returning from request 1090 with result_key 1 reloads the
 * filter list, runs the returned script in the browser and toggles the menu.
 */
package com.fentetro.laio.views;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.SystemBarTintManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.browser.NSBrowser;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.menu.slidingmenu.SlidingMenu;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自主约考
 * 
 */
public class ExamAppointActivity extends BaseTeaActivity {
    public NSBrowser         nb;
    private Timer            timer;
    private TimerTask        task;
    /**
     * The Handler is built on the UI thread, so messages from the timer thread are handled on the
     * UI thread, where the browser may be touched.
     */
    Handler                  handler = new Handler() {
                                         @Override
                                         public void handleMessage(Message msg) {
                                             super.handleMessage(msg);
                                             // Both branches cancel the timer, so the flag is
                                             // checked only once. If NSBrowser.isOutofTime was
                                             // cleared within the first 30 seconds, the loaded
                                             // page is left alone.
                                             if (msg.what == 1) {
                                                 if (NSBrowser.isOutofTime) {
                                                     nb.loadUrl("file:///android_asset/122.html");
                                                     timer.cancel();
                                                 } else {
                                                     timer.cancel();
                                                 }

                                             }

                                         }
                                     };
    /**
     * Its content view becomes the sliding menu, and it is reloaded after a student account is
     * added.
     */
    private SelectStudentNewFilterView mFilterView;
    public SlidingMenu                 menu;
    SlidingMenu.CanvasTransformer      mTransformer = new SlidingMenu.CanvasTransformer() {
                                                        @Override
                                                        public void transformCanvas(Canvas canvas, float percentOpen) {
                                                            // Scale goes from 0.75 when closed to 1.0 when open,
                                                            // around the canvas centre: half open (0.5) gives
                                                            // 0.75 + 0.125 = 0.875.
                                                            canvas.scale((float) (0.75 + 0.25 * percentOpen),
                                                                    (float) (0.75 + 0.25 * percentOpen), canvas.getWidth() / 2,
                                                                    canvas.getHeight() / 2);
                                                        }
                                                    };

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState, true);
        nb = new NSBrowser(this);
        setContentView(nb);
        nb.setJavascriptInterface(new JSInterface(this));
        nb.setUrlInterface(new UrlInterface(this));

        timer = new Timer();
        // The task is created here but only scheduled once the booking URL reply arrives.
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        Loading.show(this);
        Exam.appoint(this);

        menu = new SlidingMenu(this);
        menu.setMode(1);
        menu.setTouchModeAbove(0);
        menu.setShadowWidthRes(R.dimen.DP_15);
        // A fifth of the screen width stays uncovered when the menu is open; for example, a width
        // of 1080 leaves 216.
        menu.setBehindOffset(ConfigallTea.screenWidth / 5);
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 0);

        mFilterView = new SelectStudentNewFilterView(this, this);
        View LeftMenu = mFilterView.getContentView();
        menu.setMenu(LeftMenu);
        menu.setBehindCanvasTransformer(mTransformer);
        menu.setBackgroundColor(getResources().getColor(com.fentetro.laio.teacher.R.color.app_bg));
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {

            }
        });
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

            }
        });
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 大于等于4.4 可设置沉浸式状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(com.fentetro.laio.teacher.R.color.new_actionbarcolor);// 通知栏所需颜色
        }
    }

    private void statrTimerTask() {
        // The first run comes 30 seconds after the call and repeats every 30 seconds, but the
        // handler cancels the timer on its first tick.
        timer.schedule(task, 30 * 1000, 30 * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through browser history while nb.goBack reports a page to return to; only
        // then does the default key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && nb.goBack()) { // 表示按返回键 时的操作
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event); // 未处理
    }

    @Override
    public void messageBack(int cmdId, String jsonString) {
        switch (cmdId) {
            case CommandCode.CMD_STU_GETAPPOINTMENTURL:
                Loading.close();

                // The URL comes from the reply's "URL" key and is null if that key is absent.
                Exam appoint = Exam.prase(jsonString);
                nb.loadUrl(appoint.getUrl());
                // The flag is set before the timer starts, so the 30-second check sees it unless
                // something clears it in the meantime.
                NSBrowser.isOutofTime = true;
                statrTimerTask();
                break;
            default:
                super.messageBack(cmdId, jsonString);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        nb.clearCache(true);
        // Cancelling and dropping the timer stops later ticks once the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

    @Override
    public void messageBackFailed(int cmdId, String jsonString) {
        // On failure the loading indicator is closed and the error text shown, but the screen
        // stays open.
        Loading.close();
        Utils.showDialog(this, jsonString);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("自主约考");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 2, "选择学员", null));
    }

    @Override
    public void messageBack(int cmdId, int recode, int datacode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored, and only result_key 1 acts. The returned param_key string is
        // loaded as a URL, so a javascript: string runs on the current page.
        if (requestCode == 1090 && data != null) {
            int index = data.getIntExtra("result_key", 0);
            String parReturn = data.getStringExtra("param_key");
            if (index == 1) {
                if (mFilterView != null) {
                    mFilterView.loadData("");
                    nb.loadUrl(parReturn);
                    menu.toggle();
                }
            }
        }
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View buttonView, Event event) {
        switch (buttonId) {
            case 0:
                // Button 0 first steps back in browser history and closes the screen only when
                // there is no page to return to.
                if (nb.canGoBack()) {
                    nb.goBack();
                } else {
                    finish();
                }
                break;
            case 2:
                // A dpVersionData below 3 shows a notice naming the feature instead of opening the
                // menu.
                if (ConfigallTea.dpVersionData < 3) {
                    showDpVersionNotice("选择学员");
                    return;
                }
                menu.showMenu();
                break;
        }
    }

    private void showDpVersionNotice(String function) {
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        // The message says the driving school has not enabled the named service; the button's
        // listener does nothing.
        Utils.showDialog(this, "教练您好，您当前所在驾校未开通【" + function + "】服务，您可联系驾校开通该服务!", "知道了", ocl);
    }

}
