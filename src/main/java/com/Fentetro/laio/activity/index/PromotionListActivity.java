/*
 * Displays one promotion whose message, image address, title and display time arrive as intent
 * extras. The image is loaded through ImageLoaderUtil and the title goes into the action bar.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class PromotionListActivity extends BaseTeaActivity {

    ImageView iv_promotionlist_img;
    TextView tv_promotionlist_msg, tv_promotionlist_time, tv_promotionlist_detail;
    String Msg, Image, Key, Title, ShowTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.promotionlistactivity);

        Intent intent = getIntent();
        // Missing extras come back as null and are passed unchanged to the views and the title.
        Msg = intent.getStringExtra("Msg");
        Image = intent.getStringExtra("Image");
        Key = intent.getStringExtra("Key");
        Title = intent.getStringExtra("Title");
        ShowTime = intent.getStringExtra("ShowTime");
        initView();

    }

    private void initView() {
        iv_promotionlist_img = (ImageView) findViewById(R.id.iv_promotionlist_img);
        tv_promotionlist_msg = (TextView) findViewById(R.id.tv_promotionlist_msg);
        tv_promotionlist_time = (TextView) findViewById(R.id.tv_promotionlist_time);
        tv_promotionlist_detail = (TextView) findViewById(R.id.tv_promotionlist_detail);
        // Image holds the address that ImageLoaderUtil loads into the image view.
        ImageLoaderUtil.displayImage(Image, iv_promotionlist_img);
        tv_promotionlist_msg.setText(Msg);
        tv_promotionlist_time.setText(ShowTime);

        // The caller's title is the only one set, because setTitleFunc sets none.
        setTitle(Title);

        tv_promotionlist_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonEintent, View v, Event data) {
        switch (buttonEintent) {
            case 0:
                // Action bar event 0 reports RESULT_CANCELED and closes the screen; other events
                // are ignored.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
