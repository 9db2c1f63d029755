/*
 * Shows one demand, passed as JSON in the data extra, and lets the user bid on it. setData fills
 * the text fields by ProType, and for ProType 1 and 3 it lists the demand's time items as
 * selectable chips. The submit button validates the chosen chips, then sends a DemandBidReq on
 * protocol 10358. The reply's Content is shown in the message line. On Code 1 the activity
 * finishes, first setting result 10 when the type extra is 1 and otherwise opening
 * DemandListActivity with index 1.
 */
package com.fentetro.laio.views.demand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.SquareLinearLayout;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.Iterator;
import java.util.List;

public class CompetingOrderActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private TextView title_tv;
    private TextView location_tv;
    private TextView test_tv;
    private TextView time_tv;
    private TextView content_tv;
    private LinearLayout time_bucket_content;
    private AutoLinearLayout time_bucket_ll;
    private TextView msg_tv;
    private SquareLinearLayout sub_ll;
    private SquareLinearLayout close_ll;
    public onBackListener listener;
    /**
     * From the type extra, defaulting to 0. It chooses what a successful bid does: 1 sets result
     * 10, and any other value opens DemandListActivity.
     */
    private int type;
    private DemandProtos.DemandDetailRsp data;


    @Override
    protected void onCreate(Bundle savedInstanceState, boolean hasSavedInstanceState) {
        // Passes true for hasSavedInstanceState whatever value the caller gave.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.demand_float_dialog);
        Intent intent = getIntent();
        data = JSON.parseObject(intent.getStringExtra("data"), DemandProtos.DemandDetailRsp.class);
        type = intent.getIntExtra("type", 0);
        // init must run after data is parsed, because setData reads it.
        init();
    }

    @Override
    protected void setTitleFunc() {
    }

    private void init() {

        title_tv = findViewById(R.id.title_tv);
        location_tv = findViewById(R.id.location_tv);
        test_tv = findViewById(R.id.test_tv);
        time_tv = findViewById(R.id.time_tv);
        content_tv = findViewById(R.id.content_tv);
        time_bucket_content = findViewById(R.id.time_bucket_content);
        time_bucket_ll = findViewById(R.id.time_bucket_ll);
        time_bucket_ll.setOnChangeListener(testSubListener);

        time_bucket_ll.setGap(getResources().getDimensionPixelOffset(R.dimen.app_gap));

        // MULTI lets several chips be checked at once, and the listener restyles each chip as it
        // changes.
        time_bucket_ll.setState(AutoLinearLayout.CheckState.MULTI);

        msg_tv = findViewById(R.id.msg_tv);
        sub_ll = findViewById(R.id.sub_ll);

        close_ll = findViewById(R.id.close_ll);

        sub_ll.setOnClickListener(this);
        close_ll.setOnClickListener(this);

        setData();
    }

    /**
     * Field initializer, so the listener is assigned before onCreate reaches init and hands it to
     * time_bucket_ll.
     */
    private AutoLinearLayout.OnChangeListener testSubListener = new AutoLinearLayout.OnChangeListener() {

        @Override
        public void change(View v, int index, AutoLinearLayout.ChangeState changestate) {
            if (changestate == AutoLinearLayout.ChangeState.CHECKED) {
                setTestSubStyle(v, true);
            } else if (changestate == AutoLinearLayout.ChangeState.NORMAL) {
                setTestSubStyle(v, false);
            }

        }
    };

    /**
     * The cast to TextView holds for every chip, since addTextView creates them all.
     */
    private void setTestSubStyle(View v, boolean choise) {
        if (choise) {
            ((TextView) v).setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
            v.setBackgroundColor(getResources().getColor(R.color.tc_style2));
        } else {
            ((TextView) v).setTextColor(getResources().getColor(R.color.tc_gray));
            v.setBackgroundResource(R.drawable.group_gray_border_gray_body);
        }
    }

    /**
     * Types other than 0, 1 and 3 leave the views as inflated, apart from resetting the message
     * line.
     */
    private void setData() {
        int tag = data.getProType();
        setMsg(null);
        switch (tag) {
            case 0:// 报名
                time_bucket_content.setVisibility(View.GONE);
                time_tv.setVisibility(View.GONE);
                title_tv.setText("报名需求");
                setTitle("报名需求");
                location_tv.setText(data.getAddr());
                test_tv.setText(data.getDemandName());
                content_tv.setText(data.getContent());
                break;
            case 1:// 培训
                time_bucket_content.setVisibility(View.VISIBLE);
                time_tv.setVisibility(View.VISIBLE);
                title_tv.setText("培训需求");
                setTitle("培训需求");
                location_tv.setText(data.getAddr());
                test_tv.setText(data.getDemandName());
                time_tv.setText(data.getTrainIntro());
                content_tv.setText(data.getContent());

                // Clearing first keeps repeated calls from duplicating chips.
                time_bucket_ll.removeAllViews();
                for (DemandProtos.TimeItem timeItem : data.getTimeList()) {
                    addTextView(time_bucket_ll, timeItem.getName());
                }

                break;
            case 3: // 陪练
                time_bucket_content.setVisibility(View.VISIBLE);
                time_tv.setVisibility(View.VISIBLE);
                title_tv.setText("陪练需求");
                setTitle("陪练需求");
                location_tv.setText(data.getAddr());
                test_tv.setText(data.getDemandName());
                time_tv.setText(data.getTrainIntro());
                content_tv.setText(data.getContent());

                time_bucket_ll.removeAllViews();
                for (DemandProtos.TimeItem timeItem : data.getTimeList()) {
                    addTextView(time_bucket_ll, timeItem.getName());
                }
                break;
        }
    }

    /**
     * Null restores the gray default prompt. Any other text shows in red, which is used both for
     * validation errors and for the server's reply.
     */
    private void setMsg(String msg) {
        if (msg == null) {
            msg_tv.setText("快抢单吧!");
            msg_tv.setTextColor(getResources().getColor(R.color.tc_gray));
        } else {
            msg_tv.setText(msg);
            msg_tv.setTextColor(Color.RED);
        }
    }

    private void addTextView(AutoLinearLayout parent, String text) {
        int gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);
        TextView tv = new TextView(CompetingOrderActivity.this);
        tv.setText(text);
        tv.setPadding(gap, gap, gap, gap);
        // The size is read in pixels from ts_note, so COMPLEX_UNIT_PX applies it without further
        // scaling.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getResources().getDimension(R.dimen.ts_note));
        setTestSubStyle(tv, false);
        parent.addView(tv);
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View view, Event event) {
        if (index == 0) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_ll:
                DemandProtos.DemandBidReq req = new DemandProtos.DemandBidReq();
                req.setDemandUUID(data.getDemandUUID());
                if (data.getProType() > 0) {// 培训、陪练需求需要发送时段
                    List<Integer> seletedList = time_bucket_ll.getSelected();
                    // Checks run in this order: at least one chip, at least TrainSpan chips, then
                    // consecutive numbers. The first failure shows its message and nothing is
                    // sent.
                    if (seletedList.size() <= 0) {
                        setMsg("请先选择学员所需的培训时段");
                        return;
                    }
                    if (seletedList.size() < data.getTrainSpan()) {
                        setMsg("选择的培训时段长度不满足学员要求");
                        return;
                    }
                    List<DemandProtos.TimeItem> timeList = data.getTimeList();
                    // Selected periods are consecutive when their numbers sum like a run from the first one
                    int lastNum = timeList.get(seletedList.get(0)).getNum();
                    // For example, nums 4, 5, 6 give sumNum 4+5+6 = 15 and sumSelectedNum 15, so
                    // they pass. Nums 4, 6 give sumNum 4+5 = 9 against 10 and are rejected. The
                    // run starts from the first entry that getSelected returns.
                    int sumNum = 0;
                    int sumSelectedNum = 0;
                    for (int index : seletedList) {
                        sumSelectedNum += timeList.get(index).getNum();
                        sumNum += lastNum;
                        lastNum++;
                    }
                    if (sumSelectedNum != sumNum) {
                        setMsg("请选择连续学时");
                        return;
                    }
                    // Only the id and name of each chosen TimeItem go into the request, in
                    // getSelected order.
                    Iterator<Integer> it = seletedList.iterator();
                    while (data.getProType() > 0 && it.hasNext()) {
                        int index = it.next();
                        DemandProtos.TimeItemSimple simple = new DemandProtos.TimeItemSimple();
                        simple.setId(timeList.get(index).getId());
                        simple.setName(timeList.get(index).getName());
                        req.getTimeList().add(simple);
                    }

                }
                DataLoadTask.getInstance().loadData((short) 10358, JSON.toJSONString(req), this);
                // Shown as soon as the request is queued, and replaced later by the reply's
                // Content.
                setMsg("抢单已发送");
                break;
            case R.id.close_ll:
                finish();
                break;
        }
    }

    public void setOnBackListener(onBackListener listener) {
        this.listener = listener;
    }

    public interface onBackListener {
        public void back();
    }

    @Override
    public void messageBack(int protocolID, String content) {
        // The base class handles every reply first, before the 10358 check.
        super.messageBack(protocolID, content);
        if (protocolID == 10358) {
            DemandProtos.DemandStdRsp rsp = JSON.parseObject(content, DemandProtos.DemandStdRsp.class);
            setMsg(rsp.getContent());
            //rsp.getCode() 1=成功
            int Code = rsp.getCode();
            // On any code other than 1 the activity stays open, with the reply's text shown in
            // red.
            if (1 == Code) {
                if (type == 1) {
                    setResult(10);
                } else {
                    // FLAG_ACTIVITY_SINGLE_TOP reuses DemandListActivity if it is already on top
                    // instead of stacking a new copy.
                    Intent intent = new Intent(this, DemandListActivity.class);
                    intent.putExtra("index", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
            }
        }
    }


}
