/*
 * Shows a dialog holding one image loaded from imgurl and a close button. The constructor only
 * stores values. builder() inflates the layout, starts the image load, wires both clicks and
 * creates the Dialog, so it must be called before setCancelable or show, which use that dialog.
 * Tapping the image opens url in WebviewActivity and dismisses the dialog.
 */
package com.fentetro.laio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.teacher.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class HomeAdsDialog {
    private Context context;
    private Dialog dialog;
    private ImageView img_ads;
    private Button btn_cancel;
    private String imgurl;
    private String url;

    public HomeAdsDialog(Context context, String imgurl, String url) {
        this.context = context;
        this.imgurl = imgurl;
        this.url = url;
    }


    public HomeAdsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_home_ads_dialog, null);
        img_ads = (ImageView) view.findViewById(R.id.img_ads);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Glide loads the image asynchronously, caches it on disk with strategy ALL, and
        // cross-fades it into the view when it arrives.
        Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(img_ads);
        // Tapping the ad opens url in WebviewActivity as a protocol page, then closes the dialog.
        img_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("name", "");
                intent.putExtra("is_protocol", true);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The close button only dismisses the dialog.
                    dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.MoneyDialogStyle);
        // The click listeners above refer to this dialog field, which is assigned only here. That
        // works because clicks can arrive only after the dialog is shown.
        dialog.setContentView(view);

        return this;
    }

    public HomeAdsDialog setCancelable(boolean cancel) {
        // Throws if builder() has not run yet, because dialog is still null.
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
