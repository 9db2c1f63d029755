/*
 * Shows a recruiting card QR code and lets the user share it. onCreate sends request 8739 through
 * DataLoadTask with this activity as the receiver. When the reply arrives, messageBack parses it
 * into qrinfoData and loads the QR image URL into iv_qrcode. The share button reads the parsed
 * fields, so it does nothing until that reply has come in.
 */
package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.recruit.QRcodeInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * 招生名片分享二维码
 */
public class MyQRcodeActivity extends BaseTeaActivity {

    public Widget_Button layout_share;
    public ImageView iv_qrcode;

    /**
     * Stays null until messageBack parses the 8739 reply, which is why the share click checks it
     * first.
     */
    public QRcodeInfoData qrinfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isLoadDB) {
        // Always passes true to the base class, whatever isLoadDB holds.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.qrcodeactivity);
        layout_share = (Widget_Button) findViewById(R.id.layout_share);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        //加载二维码信息
        DataLoadTask.getInstance().loadData((short) 8739, null, this);

        layout_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 二维码信息尚未加载时不分享
                if (qrinfoData == null) {
                    return;
                }
                // Argument order is share text, then the QR image URL, then the title, then the
                // link to share.
                showShare(qrinfoData.shareinfo, qrinfoData.qrcodeurl, qrinfoData.sharetitle, qrinfoData.shareurl);
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生名片分享");
    }

    @Override
    public void messageBack(int type, String result) {
        super.messageBack(type, result);
        if (type == 8739) {//二维码信息
            qrinfoData = JSON.parseObject(result, QRcodeInfoData.class);
            //加载图片
            ImageLoaderUtil.displayImage(qrinfoData.qrcodeurl, iv_qrcode, R.drawable.ic_launcher);
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        // Id 0 closes the screen; the back button is the only action bar button added here.
        if (id == 0) {
            finish();
        }
    }


}
