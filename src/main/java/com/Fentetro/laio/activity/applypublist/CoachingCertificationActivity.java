/*
 * Hosts the three coach-certification steps (basic information, document upload and the result
 * page) in one content container and drives the step bar above it. The starting step comes from
 * the shared auth status. The fragments move the flow by calling goNext, goSubmit or reSubmit,
 * which all end in setFragment. Picker results are forwarded to the first step, because that
 * fragment starts its pickers on this activity.
 */
package com.fentetro.laio.activity.applypublist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

/**
 * 教练认证
 */
public class CoachingCertificationActivity extends BaseTeaActivity {


    private TextView tv_tips;

    /**
     * Cached step fragments, indexed like fragmentsClass; btns and view hold the step labels and
     * markers of the bar, indexed the same way.
     */
    private BaseFragment[] fragments = new BaseFragment[3];
    private TextView[] btns = new TextView[3];
    private View[] view = new View[3];

    private Class[] fragmentsClass = {

            BasicInformationFragment.class,
            UploadDocumentsFragment.class,
            SubmitSuccessFragment.class

    };


    /**
     * Starts at -1 so the first setFragment call never matches the guard and always shows a step.
     */
    private int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean hasLayout) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.coachingcertification);
        init();
    }

    private void init() {

        btns[0] = (TextView) findViewById(R.id.tv_baseinfo);
        btns[1] = (TextView) findViewById(R.id.tv_uploadDocuments);
        btns[2] = (TextView) findViewById(R.id.tv_submitsuccess);

        view[0] = findViewById(R.id.view_baseinfo);
        view[1] = findViewById(R.id.view_uploadDocuments);
        view[2] = findViewById(R.id.view_submitsuccess);


        tv_tips = (TextView) findViewById(R.id.tv_tips);

        // 审核中(2)、已通过(1)、认证失败(-2)时直接显示结果页
        if (ConfigallTea.authState.AuthStatus != 2 && ConfigallTea.authState.AuthStatus != 1 && ConfigallTea.authState.AuthStatus != -2) {
            // Any status other than 2, 1 or -2, including -1, starts at the basic information
            // step.
            setFragment(0);
        } else {
            setFragment(2);
        }
    }


    /*base1 --> base2*/
    public void goNext() {
        setFragment(1);

    }

    //到提交成功页面
    public void goSubmit() {
        setFragment(2);
    }

    /*页面回退*/
    public void reSubmit(boolean back) {
        if (back) {
            setFragment(0);
        } else {
            setFragment(1);
        }
    }

    public void setFragment(int index) {
        // Reselecting the step already shown does nothing, so that fragment is not replaced and
        // keeps its state.
        if (curIndex == index)
            return;
        viewChange(index);
        curIndex = index;
        BaseFragment fragment = fragments[index];
        // Steps 0 and 1 are reused once created, while step 2 is always built anew through its
        // no-argument constructor.
        if (fragment == null || (index == 2)) {
            try {
                fragment = (BaseFragment) fragmentsClass[index].newInstance();
                fragments[index] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // No transaction is started once the activity is finishing.
        if (isFinishing())
            return;

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; the cost is that the change can be lost if that saved state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.fentetro.laio.teacher.R.id.content, fragment)
                .commitAllowingStateLoss();

    }


    private void viewChange(int index) {

        // Only labels and markers 1 and 2 are recoloured or shown; label 0 keeps its layout
        // colour. Step 2 sets the tip only for status 2, 1 or -2, otherwise the previous tip
        // stays.
        if (index == 0) {
            tv_tips.setText("请填写如下信息,并点击下一步");

            btns[1].setTextColor(getResources().getColor(R.color.tc_gray));
            btns[2].setTextColor(getResources().getColor(R.color.tc_gray));

            view[1].setVisibility(View.INVISIBLE);
            view[2].setVisibility(View.INVISIBLE);
        }

        if (index == 1) {
            tv_tips.setText("请上传如下照片,并点击提交");

            btns[1].setTextColor(getResources().getColor(R.color.bg_orange));
            btns[2].setTextColor(getResources().getColor(R.color.tc_gray));

            view[1].setVisibility(View.VISIBLE);
            view[2].setVisibility(View.INVISIBLE);
        }

        if (index == 2) {
            if (ConfigallTea.authState.AuthStatus == 2) {
                tv_tips.setText("提交成功,来奥正在为您审核");
            }
            if (ConfigallTea.authState.AuthStatus == 1) {
                tv_tips.setText("恭喜您已认证成功!");
            }
            if (ConfigallTea.authState.AuthStatus == -2) {
                tv_tips.setText("认证失败");
            }
            btns[1].setTextColor(getResources().getColor(R.color.bg_orange));
            btns[2].setTextColor(getResources().getColor(R.color.bg_orange));

            view[1].setVisibility(View.VISIBLE);
            view[2].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the basic information fragment receives results, which covers the city, district
        // and school pickers it starts here with request codes 10 to 12.
        if (fragments[0] != null) {
            fragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("教练认证");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int position, View v, Event event) {
        // Position 0 is the back button added in setActionBarButtonFunc.
        switch (position) {
            case 0:
                finish();
                break;
        }
    }

}
