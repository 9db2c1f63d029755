/*
 * Builds a recruitment poster from details the coach enters, then shows and shares it. The entry
 * dialog opens once the window is attached, and again from the edit button. Its confirm handler
 * copies the four fields into this activity, saves them through the dialog and sends the poster
 * request. The reply handler stores the returned image URL and loads it into the image view, and
 * sharing is refused until that URL is set. The request uses a separate loading indicator, which
 * is closed on both reply and failure.
 */
package com.fentetro.laio.activity.zhaoshenghaibao;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.dialog.HaiBaoInfoInputDialog;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 招生海报：填写姓名、电话、驾校、地址（HaiBaoInfoInputDialog，按登录手机号保存），
 * 由服务器生成海报（5432），显示并分享。
 */
public class ZhaoShengHaiBaoActivity extends BaseTeaActivity implements View.OnClickListener {

    /** 显示网络图片的 ImageView */
    public static class MyImageView extends ImageView {

        public MyImageView(Context context) {
            super(context);
        }

        public MyImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Hands the URL and this view to ImageLoaderUtil for display.
         */
        public void setImageURL(String url) {
            ImageLoaderUtil.displayImage(url, this);
        }
    }

    private MyImageView imageView;
    private HaiBaoInfoInputDialog infoDialog;
    /**
     * These hold the values last confirmed in the dialog; they feed both the poster request and
     * the share text.
     */
    private String name, phone, school, address;
    /**
     * Stays null until a poster reply carries a non-empty URL; the share button checks it before
     * sharing.
     */
    public String posterUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_sheng_hai_bao);
        imageView = (MyImageView) findViewById(R.id.haibao_image);
        findViewById(R.id.haibao_edit).setOnClickListener(this);
        findViewById(R.id.haibao_share).setOnClickListener(this);
        // 弹窗需要窗口已经附着
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showInfoDialog();
            }
        });
    }

    private void showInfoDialog() {
        // The posted runnable may run after finishing has begun, and then no dialog is opened.
        if (isFinishing()) {
            return;
        }
        // A new dialog is created on each call, replacing the reference that onDestroy dismisses.
        infoDialog = new HaiBaoInfoInputDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = infoDialog.text_name.getText().toString().trim();
                phone = infoDialog.text_phone.getText().toString().trim();
                school = infoDialog.text_school.getText().toString().trim();
                address = infoDialog.text_address.getText().toString().trim();
                ArrayList<String> info = new ArrayList<String>();
                info.add(name);
                info.add(phone);
                info.add(school);
                info.add(address);
                // The fields are saved in the order name, phone, school, address, before the
                // dialog closes.
                infoDialog.saveInfoToUserDefaults(info);
                infoDialog.dismiss();
                // The request is sent with whatever was typed; empty fields are not rejected here.
                createHaiBao();
            }
        });
        infoDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** 5432: 生成海报 */
    private void createHaiBao() {
        JSONObject postData = new JSONObject();
        try {
            // ObjectType, PosType and TemplateId are fixed values, sent unchanged with every
            // request.
            postData.put("ObjectType", 2);
            postData.put("PosType", 1);
            postData.put("TemplateId", 0);
            postData.put("Linkman", name);
            postData.put("LinkPhone", phone);
            postData.put("SchName", school);
            postData.put("SchAddr", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This uses Loading rather than the wait dialog, so both the reply and the failure paths
        // close Loading themselves.
        Loading.show(this, getString(R.string.loading));
        DataLoadTask.getInstance().loadData((short) 5432, postData.toString(), this);
    }

    @Override
    public void messageBack(int cmd, String data) {
        switch (cmd) {
            case 5432:
                Loading.close();
                ZhaoShengHaiBaoCreateBackData creatData = null;
                try {
                    creatData = JSON.parseObject(data, ZhaoShengHaiBaoCreateBackData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result, a parse error, or a missing or empty URL all count as failure,
                // and any earlier poster and URL are kept.
                if (creatData == null || creatData.PosterUrl == null || creatData.PosterUrl.length() == 0) {
                    showToastShortTime("海报生成失败");
                    break;
                }
                posterUrl = creatData.PosterUrl;
                imageView.setImageURL(posterUrl);
                break;
            default:
                super.messageBack(cmd, data);
                break;
        }
    }

    @Override
    public void messageBackFailed(int cmd, String msg) {
        // Closes Loading for any failed command before the base handling runs.
        Loading.close();
        super.messageBackFailed(cmd, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.haibao_edit:
                showInfoDialog();
                break;
            case R.id.haibao_share:
                if (posterUrl == null) {
                    showToastShortTime("请先生成海报");
                    break;
                }
                // The share title and text use the school and name last confirmed in the dialog,
                // and the link carries the user's UUID as inviteUUID.
                String url = ServerConfigall.WebHost
                        + "/mobile/laiovipshop.html?inviteUUID="
                        + ConfigallTea.getUserUUID() + "&fromType=1";
                showShareOnlyImage(school + "招生啦，" + name + "教练欢迎你来学车！", name + "教练招生海报", posterUrl, url);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a popup that is still open, so it does not outlive the activity window.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生海报");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int nKey, View btn, Event event) {
        if (nKey == 0) {
            finish();
        }
    }
}
