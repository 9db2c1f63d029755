/*
 * Builds a work screen with a coach header, four order tabs showing counts, and three links to
 * other screens. onCreate wires the views, calls Order.getCnts, reads the coach details from
 * ConfigallTea.coachInfoData (or calls Member.detail when that is null), and sends request 10340
 * through DataLoadTask. Replies come back through messageBack, keyed by protocol code. Coach info
 * fills the header, order groups set the tab counts, and the 10340 reply is stored in
 * ConfigallTea, where the registration link's click handler reads it later.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.DataReportActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.data.me.OrdGrpData;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.imageview.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkActivity extends BaseTeaActivity implements View.OnClickListener {

    private RoundImageView headIv;
    private TextView nameTv;
    private TextView regTv;
    private TextView productManagerTv;
    private TextView reportTv;
    private WorkTabBarView payTb;
    private WorkTabBarView trainTb;
    private WorkTabBarView commentTb;
    private WorkTabBarView refundTb;
    private LinearLayout orderContentLl;

    /**
     * Set to false before each 10340 request and to true once a reply is stored. While it is true
     * and a cached reply exists, later 10340 replies are ignored.
     */
    private boolean isTypeforR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity);

        orderContentLl = (LinearLayout) findViewById(R.id.order_ll);
        regTv = (TextView) findViewById(R.id.reg_tv);
        productManagerTv = (TextView) findViewById(R.id.product_manager_tv);
        reportTv = (TextView) findViewById(R.id.report_tv);
        headIv = (RoundImageView) findViewById(R.id.head_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        // A width of 0 with weight 1 splits the row evenly among the four tabs. The same params
        // object is reused for each addView.
        LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // setResource's return value is cast back to WorkTabBarView so the tab can be kept as a
        // field.
        payTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_pay_icon, R.drawable.order_pay_icon, "待付款");
        orderContentLl.addView(payTb, tabBarParams);
        trainTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_train_icon, R.drawable.order_train_icon, "待培训");
        orderContentLl.addView(trainTb, tabBarParams);
        commentTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_comment_icon, R.drawable.order_comment_icon, "收到的评价");
        orderContentLl.addView(commentTb, tabBarParams);
        refundTb = (WorkTabBarView) new WorkTabBarView(this, R.layout.work_tab_layout).setResource(R.drawable.order_refund_icon, R.drawable.order_refund_icon, "退款中");
        orderContentLl.addView(refundTb, tabBarParams);

        payTb.setOnClickListener(this);
        trainTb.setOnClickListener(this);
        commentTb.setOnClickListener(this);
        refundTb.setOnClickListener(this);
        regTv.setOnClickListener(this);
        productManagerTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);

        Order.getCnts(this, 0);
        // A coach profile cached by an earlier screen fills the header at once, and no detail
        // request is sent.
        if (ConfigallTea.coachInfoData != null) {
            initHead();
        } else {
            Member.detail(this);
        }
        Recruit_Training();
    }

    /**
     * Sends request 10340 with ReleaseType 0. Clearing isTypeforR first makes sure messageBack
     * stores the reply instead of skipping it.
     */
    private void Recruit_Training() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ReleaseType", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        isTypeforR = false;
        DataLoadTask.getInstance().loadData((short) 10340, jsonObject.toString(), this);
    }

    private void initHead() {
        // Guarded because coachInfoData is a shared static that may not be loaded yet.
        if (ConfigallTea.coachInfoData != null) {
            nameTv.setText(ConfigallTea.coachInfoData.MasterName);
            ImageLoaderUtil.displayImage(ConfigallTea.coachInfoData.MasterPicURL, headIv, R.drawable.ico_default);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("工作台");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        // Id 0 is the back button added in setActionBarButtonFunc.
        if (id == 0) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab's type equals the GroupDM code whose count messageBack shows on that tab. For
        // example, payTb maps to 3, matching case 3. A value of -1 means the click was not on an
        // order tab.
        int type = -1;
        if (v == payTb) {
            type = 3;
        } else if (v == trainTb) {
            type = 4;
        } else if (v == commentTb) {
            type = 7;
        } else if (v == refundTb) {
            type = 2;
        } else if (v.getId() == R.id.reg_tv) {
            // Reads data cached from the 10340 reply. An empty or missing TypeList shows NoTypeContent, and
            // its button only closes the dialog.
            if (ConfigallTea.teaGetRecruitAndTraining == null) {
                // With no cached reply, this click only re-sends the request and does not
                // navigate. A later click after the reply arrives can open the publish screen.
                Recruit_Training();
            } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList == null || ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                Utils.showDialog(WorkActivity.this, ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                startActivity(new Intent(this, ProductRegPublishActivity.class));

            }
        } else if (v.getId() == R.id.product_manager_tv) {
            startActivity(new Intent(this, ProManagerListActivity.class));
        } else if (v.getId() == R.id.report_tv) {
            startActivity(new Intent(this, DataReportActivity.class));
        }
        // The chosen type goes in "param_key", and the two other extras are fixed at 0.
        if (type != -1) {
            Intent intent = new Intent(this, OrderGrpListActivity.class);
            intent.putExtra("param_key", type);
            intent.putExtra("param_key_two", 0);
            intent.putExtra("param_key_three", 0);
            startActivity(intent);
        }
    }

    @Override
    public void messageBack(int protocolCode, String responceStr) {
        switch (protocolCode) {
            case CommandCode.CMD_GET_COACH_INFO:
                CoachInfoData data = JSON.parseObject(responceStr, CoachInfoData.class);
                if (data != null) {
                    // Stored globally so later instances of this screen skip Member.detail.
                    ConfigallTea.coachInfoData = data;
                    initHead();
                }
                break;
            case CommandCode.CMD_ORDERGROUP_COACH:
                OrdGrpListData listData = JSON.parseObject(responceStr, OrdGrpListData.class);
                // Each group's Quantity goes to the tab whose click type equals its GroupDM. Other
                // codes are ignored. Tabs with no matching group keep their previous count.
                if (listData != null && listData.GroupList != null) {
                    for (int i = 0; i < listData.GroupList.size(); i++) {
                        OrdGrpData grpData = listData.GroupList.get(i);
                        switch (grpData.GroupDM) {
                            case 2:
                                refundTb.setCnt(grpData.Quantity);
                                break;
                            case 3:
                                payTb.setCnt(grpData.Quantity);
                                break;
                            case 4:
                                trainTb.setCnt(grpData.Quantity);
                                break;
                            case 7:
                                commentTb.setCnt(grpData.Quantity);
                                break;
                        }
                    }
                }
                break;
            case 10340:

                // Skips the reply when one is already cached and this instance has handled a reply
                // since its last request.
                if (ConfigallTea.teaGetRecruitAndTraining != null && isTypeforR) {
                    return;
                }
                // The three slots are reset to -1, then a slot is set to its own index when some
                // TypeList entry contains that digit. Because of the else-if chain, an entry
                // containing both "0" and "1" marks only slot 0. For example, TypeList ["1","2"]
                // gives [-1, 1, 2].
                ConfigallTea.TypeforR[0] = -1;
                ConfigallTea.TypeforR[1] = -1;
                ConfigallTea.TypeforR[2] = -1;
                isTypeforR = true;
                ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(responceStr, TeacherGetRecruitAndTraining.class);
                for (int i = 0; ConfigallTea.teaGetRecruitAndTraining.TypeList != null && i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                    if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                        ConfigallTea.TypeforR[0] = 0;
                    }
                    else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                        ConfigallTea.TypeforR[1] = 1;
                    }
                    else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("2")) {
                        ConfigallTea.TypeforR[2] = 2;
                    }
                }
                break;
            default:
                // Codes this screen does not handle fall through to the base activity.
                super.messageBack(protocolCode, responceStr);
                break;
        }
    }

    @Override
    public void messageBackFailed(int protocolCode, String message) {
        // A failed request only shows the returned message briefly. No retry is made.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
