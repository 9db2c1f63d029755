/*
 * Full-screen viewer for the single image address passed as the "images" extra. Tapping the image
 * or the back action bar button closes it, and finish drops the exit animation.
 */
package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

/**
 * 查看大图：显示 "images" 的图片，点击图片返回。
 * 调用方还传了缩略图的位置和大小（locationX、locationY、width、height）。
 */
public class SpaceImageDetailActivity extends BaseTeaActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image_detail);
        imageView = (ImageView) findViewById(R.id.space_image);
        String image = getIntent().getStringExtra("images");
        ImageLoaderUtil.displayBigSizeImage(image, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the close happens with no transition animation; every close
        // path goes through here.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("查看图片");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        // Index 0 is the back button added in setActionBarButtonFunc.
        if (index == 0) {
            finish();
        }
    }
}
