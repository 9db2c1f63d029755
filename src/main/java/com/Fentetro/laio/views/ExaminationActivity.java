/*
 * Runs the exam simulation page in a full-screen NSBrowser, with a sliding student-selection menu.
 * The browser, menu and TestUUID are static so other classes can reach them. Each instance
 * therefore keeps its own browser and menu in ownNb and ownMenu, restores them in onResume, and on
 * destroy clears the statics only if they still belong to it. onCreate reads TestUUID and CityDM
 * from the intent and asks for the page through Exam.teachEx with page type 1. The 9334 reply
 * loads PageURL. Action-bar buttons step back, pick a student or switch city, each allowed only on
 * certain pages.
 */
package com.fentetro.laio.views;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.SystemBarTintManager;
import com.fentetro.laio.activity.me.SelectOpeningCityActivity;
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

/**
 * 驾校考试
 *
 */
public class ExaminationActivity extends BaseTeaActivity {
    public static NSBrowser         nb;
    private SelectStudentFilterView mFilterView;
    public  static SlidingMenu      menu;
    /**
     * Read by Exam when it builds 9334 requests; set from the intent on create and emptied after
     * the first reply.
     */
    public static String TestUUID = "";
    SlidingMenu.CanvasTransformer mTransformer = new SlidingMenu.CanvasTransformer() {
        @Override
        public void transformCanvas(Canvas canvas, float percentOpen) {

            canvas.scale((float) (0.75 + 0.25 * percentOpen),
                    (float) (0.75 + 0.25 * percentOpen), canvas.getWidth() / 2,
                    canvas.getHeight() / 2);
        }
    };
    /**
     * Used only for the first request; a city chosen later goes straight to Exam.teachEx and does
     * not update this field.
     */
    private int cityDM;
    /**
     * Private copies of the static browser and menu, so this instance can take them back after
     * another instance replaces the statics.
     */
    private NSBrowser ownNb;
    private SlidingMenu ownMenu;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState, true);
        Intent intent = getIntent();
        TestUUID = intent.getStringExtra("TestUUID");
        // The default 510100 is used when the intent carries no CityDM.
        cityDM = intent.getIntExtra("CityDM", 510100);
        nb = new NSBrowser(this);
        setContentView(nb);
        nb.setJavascriptInterface(new JSInterface(this));
        nb.setUrlInterface(new UrlInterface(this));
        Loading.show(this);
        // Sent before the menu is built; the reply is handled in messageBack.
        Exam.teachEx(this, 1, cityDM);
        menu = new SlidingMenu(this);
        menu.setMode(1);
        menu.setTouchModeAbove(2);
        menu.setShadowWidthRes(R.dimen.DP_15);
        menu.setBehindOffset(ConfigallTea.screenWidth / 5);
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 0);
        mFilterView = new SelectStudentFilterView(this, this);
        View LeftMenu = mFilterView.getContentView();
        menu.setMenu(LeftMenu);
        menu.setBehindCanvasTransformer(mTransformer);
        ownNb = nb;
        ownMenu = menu;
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
            public boolean onTouch(View arg0, MotionEvent event) {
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

    /**
     * Restoring both statics on each resume means the back key and button handlers below work on
     * this instance's browser and menu.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An exam screen opened on top of this one may have replaced or cleared the shared fields.
        nb = ownNb;
        menu = ownMenu;
    }

    @Override
    protected void onDestroy() {

        // The cache is cleared on whichever browser the static points to at this moment.
        if (nb != null) {
            nb.clearCache(true);
        }
        // Comparing the view's context with this instance keeps a static that belongs to another
        // live exam screen from being cleared.
        if (nb != null && nb.getContext() == this) {
            nb = null;
        }
        if (menu != null && menu.getContext() == this) {
            menu = null;
        }

        super.onDestroy();
        // The flag is reset on every destroy, after super.onDestroy has run.
        ConfigallTea.isExamination = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
            // Back closes an open menu first, then steps back in browser history, and only then
            // falls through to default handling.
            if (menu.isMenuShowing()) {
                menu.toggle(true);
                return true; // 已处理
            }
            if (nb.goBack()) {
                return true; // 已处理
            }
        }

        return super.onKeyDown(keyCode, event); // 未处理
    }

    @Override
    public void messageBack(int cmdId, String jsonString) {
        switch (cmdId) {
            case 9334:
                Loading.close();
                // The page address comes from the "PageURL" key. TestUUID is then cleared, so a
                // later city switch sends an empty one.
                Exam address = Exam.prase(jsonString);
                nb.loadUrl(address.getPageUrl());
                TestUUID = "";
                break;
            default:
                super.messageBack(cmdId, jsonString);
                break;
        }

    }

    @Override
    public void messageBack(int cmdId, int recode, int datacode) {
    }

    /**
     * Tapping the error dialog's button closes the screen, unlike the booking screen.
     */
    @Override
    public void messageBackFailed(int cmdId, String jsonString) {
        Loading.close();
        Utils.showDialog(this, jsonString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("考场模拟");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 2, "选择学员", null));
        addLeftButton(Config.abClose.clone());
    }

    private void showDpVersionNotice(String function) {
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        Utils.showDialog(this, "教练您好，您当前所在驾校未开通【" + function + "】服务，您可联系驾校开通该服务!", "知道了", ocl);
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View buttonView, Event event) {
        switch (buttonId) {
            case 0:
                if (nb.canGoBack()) {
                    nb.goBack();
                    // After stepping back one page, a set gobackTwiceformap flag is reset and the
                    // screen closes as well.
                    if (NSBrowser.gobackTwiceformap) {
                        NSBrowser.gobackTwiceformap = false;
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case 3:
                // Switching city is only allowed while the current browser URL is the site list or
                // the no-appointment page; the result returns under 2020.
                if (NSBrowser.UrlforExamination.contains("/dpsite/sitelist.html")
                        || NSBrowser.UrlforExamination.contains("noappoint.html")) {

                    Intent intent = new Intent(this, SelectOpeningCityActivity.class);
                    intent.putExtra("CityType", 2);
                    startActivityForResult(intent, 2020);

                } else {
                    Utils.showDialog(this, "只能在考场模拟首页切换城市噢！", null);
                }
                break;
            case 2:
                if (ConfigallTea.dpVersionData < 3) {
                    showDpVersionNotice("选择学员");
                    return;
                } else if (NSBrowser.UrlforExamination.contains("/dpsite/stuinfo.html")) {
                    menu.showMenu();
                } else {
                    Utils.showDialog(this, "请在填写“个人信息”时选择学员", null);
                }
                break;
            case 40:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns early and also skips the super call. Otherwise the page is
        // requested again with the new city, or with 510100 if the result carries no city_key.
        if (requestCode == 2020) {   //选择城市页面返回
            if (data == null)
                return;
            int cityDM = data.getIntExtra("city_key", 510100);   //切换城市后的城市代码
            Exam.teachEx(this, 1, cityDM);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
