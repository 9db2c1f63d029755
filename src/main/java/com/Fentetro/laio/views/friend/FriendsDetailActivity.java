/*
 * Student detail screen that requests the student by id and stuDPId from the intent each time it
 * resumes. The protocol-10275 reply is parsed into the public static stu, and the resolved dpId is
 * copied into the public static stuDPId. The student's type then decides which detail fragment is
 * placed in the content area. A failed request shows the message and closes the screen.
 */
package com.fentetro.laio.views.friend;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Student;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

public class FriendsDetailActivity extends BaseTeaActivity {
    private int id;
    private int dpId;
    public static int stuDPId;

    public static Student stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the student fragment brings its own title bar, with delete and edit
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.friends_detail_activity);
        id = getIntent().getIntExtra("id", 0);
        dpId = getIntent().getIntExtra("stuDPId", 0);
        stuDPId = dpId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copies this screen's dpId back into the shared static before each request, since any
        // class can overwrite a public static.
        stuDPId = dpId;
        Student.detail(this, id, dpId);
        Loading.show(this);
    }

    /**
     * 根据学员类型显示对应的详情页
     */
    private void initData() {
        // The reply can arrive after the screen has started finishing; a fragment transaction is
        // skipped then.
        if (isFinishing()) {
            return;
        }
        if (stu.getType() == 0) {
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if
            // the reply lands after the activity state was saved.
            getSupportFragmentManager().beginTransaction().replace(com.fentetro.laio.teacher.R.id.content, new FriendsDetailLaioFragment()).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(com.fentetro.laio.teacher.R.id.content, new FriendsDetailDPFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int protocl, String message) {
        switch (protocl) {
            case 10275:
                Loading.close();
                stu = Student.prase(message);
                // A dpId of 0 means the intent had none; it is then taken from the loaded student
                // and kept for later resumes.
                if (dpId == 0) {
                    dpId = stu.getStuDPId();
                }
                stuDPId = dpId;
                initData();
                break;
            default:
                super.messageBack(protocl, message);
                break;
        }
    }

    @Override
    public void messageBackFailed(int protocl, String message) {
        Loading.close();
        Utils.showDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
