/*
 * Shows the app version and a fixed website line under the title 关于我们, with a back button that
 * closes the screen.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class AboutUsActivity extends BaseTeaActivity {

    private TextView aboutUsTitleTV, aboutUsWebTV;

    private String aboutUsTitle, aboutUsWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_about_us);

        // The version text is whatever Func.packageInfo returns when asked for the versionName
        // field, with a label in front.
        aboutUsTitle = "版本号:" + Func.packageInfo(this, "versionName");
        aboutUsWeb = "网    站:http//www.drivingcoach.example";

        aboutUsTitleTV = (TextView) super.findViewById(R.id.aboutussystenVer);
        aboutUsWebTV = (TextView) super.findViewById(R.id.aboutusWeb);
        aboutUsTitleTV.setText(aboutUsTitle);
        aboutUsWebTV.setText(aboutUsWeb);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("关于我们");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Adds a clone of the shared Config.abBack button rather than the shared instance itself.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        // Id 0 finishes the activity, and every other id is ignored.
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }

    }

}
