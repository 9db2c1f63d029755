/*
 * Hosts two tabs, the invitation-award fragment and an enrollment statistics fragment, and adds a
 * save button to the action bar that is shown only on the first tab. On creation it shows the
 * award fragment and sends request 8745, whose reply is stored through BannerList. saveSetFunc
 * reads the fragment's static arrays, checks each loaded slot against its sale price and sends the
 * amounts as JSON with request 8741. The reply either shows its message or, when the save came
 * from the share button, opens sharing, and after that the fragment reloads its data.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitActivity extends BaseTeaActivity implements OptionTab.OptionTabChangeListener {
    /**
     * Tab order is index 0 for the award fragment and index 1 for statistics, matching strArray.
     */
    private List<BaseFragment> mfragmentList = new ArrayList<BaseFragment>();
    private OptionTab recruit_optionTab;
    private String[] strArray = {"邀请奖励", "招生统计"};
    private FragmentManager fragmentManager = getSupportFragmentManager();
    public ImageTextButton saveSet;
    /**
     * True when the save was started from the fragment's share button; the save button sets it to
     * false. The 8741 reply reads it to choose between sharing and showing a dialog.
     */
    public boolean showShareView;
    /**
     * Kept so that the 8741 reply can tell the award fragment to reload.
     */
    InvitationAwardFragment two;

    @Override
    protected void onCreate(Bundle arg0, boolean arg1) {
        super.onCreate(arg0, true);
        setContentView(R.layout.recruitactivity);
        init();
    }

    private void init() {
        recruit_optionTab = (OptionTab) findViewById(R.id.recruit_optionTab);
        recruit_optionTab.setOptionTabChangeListener(this);
        initFragmentAndOptionTab();
        loaddata();
    }

    private void loaddata() {

        DataLoadTask.getInstance().loadData((short) 8745, null, this);
    }

    private void initFragmentAndOptionTab() {
        two = new InvitationAwardFragment();
        EnrollmentStatisticsFragment three = new EnrollmentStatisticsFragment();
        mfragmentList.add(two);
        mfragmentList.add(three);
        // The first tab's fragment is placed directly, without going through a tab-change event.
        fragmentManager.beginTransaction().replace(R.id.layout_container, two).commitAllowingStateLoss();// 设置第一个fragment
        recruit_optionTab.setTitle(strArray);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Putting oldprice back to -1 makes the next screen treat every slot as not loaded until
        // its data arrives.
        ConfigallTea.isInvitationAward = false;
        InvitationAwardFragment.oldprice[0] = -1;
        InvitationAwardFragment.oldprice[1] = -1;
        InvitationAwardFragment.oldprice[2] = -1;
    }

    @Override
    public void messageBack(int what, String msg) {

        super.messageBack(what, msg);

        if (what == 8745) {
            BannerList.setList(BannerList.praseList(msg, "BannerList"));
        } else if (what == 8741) {
            try {
                JSONObject obj = new JSONObject(msg);
                // A missing Code counts as 0 and a missing Content as an empty string.
                int Code = 0;
                if (obj.has("Code")) {
                    Code = obj.getInt("Code");
                }
                String Content = "";
                if (obj.has("Content")) {
                    Content = obj.getString("Content");
                }
                // When Code is 0, only the message is shown and no reload happens. Any other code
                // shares or shows the message, and then the fragment reloads.
                if (Code == 0) {
                    Utils.showDialog(this, Content, null);
                } else {
                    if (showShareView) //保存后调用分享
                        share();
                    else
                        Utils.showDialog(this, Content, null);
                    two.loadData();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Follows the same steps as the fragment's direct-share path, reading the shared rlData.
     */
    public void share() {
        InvitationAwardFragment.shareImgOnlyThree = 3;
        if (!(InvitationAwardFragment.rlData == null || InvitationAwardFragment.rlData.ShareInfo == null)) {
            String shareInfo = InvitationAwardFragment.rlData.ShareInfo;
            String shareUrl = InvitationAwardFragment.rlData == null || InvitationAwardFragment.rlData.ShareUrl == null ? "" : InvitationAwardFragment.rlData.ShareUrl;
            String shareTitle = InvitationAwardFragment.rlData == null || InvitationAwardFragment.rlData.ShareTitle == null ? "" : InvitationAwardFragment.rlData.ShareTitle;
            showShare(shareInfo + shareUrl, "",
                    shareTitle, "");
        }

    }

    @Override
    protected void setTitleFunc() {
        setTitle("老学员招生");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        saveSet = new ImageTextButton(this, 100, "保存修改", null);
        addRightButton(saveSet);
    }

    @Override
    protected void actionBarButtonCallBack(int btnId, View btn, Event evt) {
        // Id 100 is the save button created in setActionBarButtonFunc.
        switch (btnId) {
            case 0:
                finish();
                break;
            case 100:
                showShareView = false;
                saveSetFunc();
        }
    }

    /**
     * Builds {"RegTypeList":[{RegType, AwardAmount, DiscountAmount},...]} from the fragment's
     * static arrays. It sends nothing when no flag is set or when any loaded slot goes over its
     * sale price.
     */
    public void saveSetFunc() {
        JSONObject baseJson1 = new JSONObject();
        JSONArray baseJson2 = new JSONArray();
        JSONObject[] baseJson3 = new JSONObject[3];
        if (InvitationAwardFragment.oldpricechange[0] ||
                InvitationAwardFragment.oldpricechange[1] ||
                InvitationAwardFragment.oldpricechange[2] ||
                InvitationAwardFragment.newpricechange[0] ||
                InvitationAwardFragment.newpricechange[1] ||
                InvitationAwardFragment.newpricechange[2]) {

            try {            //进入Json格式化处理
                for (int i = 0; i < 3; i++) {//0随到，    1灵活，    2面授
                    if (InvitationAwardFragment.oldprice[i] != -1) {//-1表示未获取到数据
                        // Example: award 30, discount 20 and reserved 10 against a sale price of
                        // 50 gives 60, which is greater than 50, so a dialog is shown and nothing
                        // is sent. With a sale price of 60 the same amounts pass.
                        if (InvitationAwardFragment.oldpriceafter[i] + InvitationAwardFragment.newpriceafter[i] + InvitationAwardFragment.Reserved[i] > InvitationAwardFragment.SalePrice[i]) {
                            Utils.showDialog(RecruitActivity.this, "输入金额过大,请重新输入!", null);
                            return;
                        }
                        // Every loaded slot is sent, changed or not, and its RegType is the slot
                        // index.
                        baseJson3[i] = new JSONObject();
                        baseJson3[i].put("RegType", i);
                        baseJson3[i].put("AwardAmount", InvitationAwardFragment.oldpriceafter[i]);
                        baseJson3[i].put("DiscountAmount", InvitationAwardFragment.newpriceafter[i]);
                        baseJson2.put(baseJson3[i]);
                    }
                }
                baseJson1.put("RegTypeList", baseJson2);
                String setjson = baseJson1.toString();

                DataLoadTask.getInstance().loadData((short) 8741, setjson, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(RecruitActivity.this, "设置并未做修改,无需保存!", null);
        }


    }

    @Override
    public void onOptionTabChangeListener(View v, int position) {
        try {
            // Keeps the tab's selection in step, then swaps the container content. A position
            // outside the list throws, and the exception is caught and printed.
            if (v.getId() == R.id.recruit_optionTab) {
                recruit_optionTab.setSelectionWithoutListener(position);
            }
            BaseFragment fra = mfragmentList.get(position);
            fragmentManager.beginTransaction().replace(R.id.layout_container, fra).commitAllowingStateLoss();
            switchFragment(fra, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The save button is visible only on tab 0, the award fragment.
     */
    private void switchFragment(BaseFragment fra, int position) {//position 第几个table
        switch (position) {
            case 0:
                if (fra instanceof InvitationAwardFragment) {
                    saveSet.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (fra instanceof EnrollmentStatisticsFragment) {
                    saveSet.setVisibility(View.GONE);
                    break;
                }
        }
    }
}
