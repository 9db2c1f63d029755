/*
 * Shows one demand in a floating dialog, lets the user pick time slots and submits a bid for it,
 * then reacts to the server's answer. A single shared instance is set up once; callers use setData
 * to fill the views for a demand and then show it. The submit button checks the chosen slots and
 * sends a bid request through DataLoadTask with this object as the listener. The reply comes back
 * through messageBack or messageBackFailed, which write to the message line; on a success code the
 * dialog calls the back listener or opens DemandListActivity, then closes.
 */
package com.fentetro.laio.views.demand;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.SquareLinearLayout;
import com.fentetro.sdk.widget.dialog.FloatDialog;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.List;

public class DemandFloatDialog implements View.OnClickListener, IResponseListener {

    /**
     * The demand last passed to setData; onClick reads its UUID, type, time list and span when
     * building the bid.
     */
    private DemandProtos.DemandDetailRsp data;
    private Context con;
    private FloatDialog dialog;
    private View view;
    private TextView msgTv;
    private TextView locationTv, titleTv, testTv, timeTv, contentTv;
    private AutoLinearLayout timeBucketLl;
    private LinearLayout timeBucketContent;
    private SquareLinearLayout subLl;
    private SquareLinearLayout closeLl;
    /**
     * Built on the first getInstence call and reused from then on.
     */
    private static DemandFloatDialog instance;

    /**
     * Cleared by close, so each showing that needs a callback must set it again before the bid
     * succeeds.
     */
    public onBackListener listener;

    /**
     * Later calls return the existing instance and ignore the passed context, so the dialog keeps
     * the context from the first call.
     */
    public static DemandFloatDialog getInstence(Context con) {
        if (instance == null) {
            instance = new DemandFloatDialog(con);
        }
        return instance;
    }

    private DemandFloatDialog(Context con) {
        this.con = con;
        dialog = new FloatDialog();
        view = LayoutInflater.from(con).inflate(R.layout.demand_float_dialog, null);
        msgTv = (TextView) view.findViewById(R.id.msg_tv);
        subLl = (SquareLinearLayout) view.findViewById(R.id.sub_ll);
        closeLl = (SquareLinearLayout) view.findViewById(R.id.close_ll);
        locationTv = (TextView) view.findViewById(R.id.location_tv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        testTv = (TextView) view.findViewById(R.id.test_tv);
        timeTv = (TextView) view.findViewById(R.id.time_tv);
        timeBucketContent = (LinearLayout) view.findViewById(R.id.time_bucket_content);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        timeBucketLl = (AutoLinearLayout) view.findViewById(R.id.time_bucket_ll);
        // testSubListener is a field initializer, so it is already set when this constructor body
        // runs.
        timeBucketLl.setOnChangeListener(testSubListener);
        timeBucketLl.setGap(con.getResources().getDimensionPixelOffset(R.dimen.app_gap));
        // MULTI lets several slots be checked at once; getSelected in onClick returns their
        // indices into the demand's time list.
        timeBucketLl.setState(AutoLinearLayout.CheckState.MULTI);
        subLl.setOnClickListener(this);
        closeLl.setOnClickListener(this);
    }

    private AutoLinearLayout.OnChangeListener testSubListener = new AutoLinearLayout.OnChangeListener() {

        @Override
        public void change(View view, int indx, AutoLinearLayout.ChangeState state) {
            if (state == AutoLinearLayout.ChangeState.CHECKED) {
                setTestSubStyle(view, true);
            } else if (state == AutoLinearLayout.ChangeState.NORMAL) {
                setTestSubStyle(view, false);
            }
        }
    };

    /**
     * Casts to TextView, which holds for the slot views made by addTextView.
     */
    private void setTestSubStyle(View view, boolean isCheck) {
        if (isCheck) {
            ((TextView) view).setTextColor(con.getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
            view.setBackgroundColor(con.getResources().getColor(R.color.tc_style2));
        } else {
            ((TextView) view).setTextColor(con.getResources().getColor(R.color.tc_gray));
            view.setBackgroundResource(R.drawable.group_gray_border_gray_body);
        }
    }

    private void addTextView(AutoLinearLayout ll, String msg) {
        int gap = con.getResources().getDimensionPixelOffset(R.dimen.app_gap);
        TextView tv = new TextView(con);
        tv.setText(msg);
        tv.setPadding(gap, gap, gap, gap);
        // getDimension already returns pixels, so the size is given in px to avoid scaling it a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, con.getResources().getDimension(R.dimen.ts_note));
        setTestSubStyle(tv, false);
        ll.addView(tv);
    }

    /**
     * Null puts back the default prompt in gray; any other text is shown in opaque red as
     * feedback.
     */
    private void setMsg(String msg) {
        if (msg == null) {
            msgTv.setText("快抢单吧!");
            msgTv.setTextColor(con.getResources().getColor(R.color.tc_gray));
        } else {
            msgTv.setText(msg);
            msgTv.setTextColor(0xffff0000);
        }
    }

    /**
     * Joins the labelled fields with no separators between them; a type other than 0, 1 or 3 gives
     * an empty string.
     */
    public static String getMsgContent(DemandProtos.DemandDetailRsp data) {
        String text = "";
        switch (data.getProType()) {
            case 0:
                text += "报名需求：" + data.getDemandName();
                text += "地址：" + data.getAddr();
                break;
            case 1:
                text += "培训需求：" + data.getDemandName();
                text += "地址：" + data.getAddr();
                text += "时间：" + data.getTrainIntro();
                break;

            case 3:
                text += "培练需求：" + data.getDemandName();
                text += "地址：" + data.getAddr();
                text += "时间：" + data.getTrainIntro();
                break;
        }
        return text;
    }

    /**
     * Types 1 and 3 show the time row and rebuild the slot list from scratch; type 0 hides that
     * section. Any other type only stores the data and resets the message, leaving the views from
     * the previous demand. Returns this so show can be chained.
     */
    public DemandFloatDialog setData(DemandProtos.DemandDetailRsp data) {
        this.data = data;
        int proType = data.getProType();
        setMsg(null);
        switch (proType) {
            case 0:
                timeBucketContent.setVisibility(View.GONE);
                timeTv.setVisibility(View.GONE);
                titleTv.setText("报名需求");
                locationTv.setText(data.getAddr());
                testTv.setText(data.getDemandName());
                contentTv.setText(data.getContent());
                break;
            case 1:
                timeBucketContent.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);
                titleTv.setText("培训需求");
                locationTv.setText(data.getAddr());
                testTv.setText(data.getDemandName());
                timeTv.setText(data.getTrainIntro());
                contentTv.setText(data.getContent());
                timeBucketLl.removeAllViews();
                for (DemandProtos.TimeItem item : data.getTimeList()) {
                    addTextView(timeBucketLl, item.getName());
                }
                break;

            case 3:
                timeBucketContent.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);
                titleTv.setText("培练需求");
                locationTv.setText(data.getAddr());
                testTv.setText(data.getDemandName());
                timeTv.setText(data.getTrainIntro());
                contentTv.setText(data.getContent());
                timeBucketLl.removeAllViews();
                for (DemandProtos.TimeItem item : data.getTimeList()) {
                    addTextView(timeBucketLl, item.getName());
                }
                break;
        }
        return this;
    }

    public DemandFloatDialog show() {
        // Skips the call when the dialog is already up, so calling show again does not add the
        // view twice.
        if (!dialog.isShown()) {
            dialog.show(con, view);
        }
        return this;
    }

    public void close() {
        dialog.close();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_ll:// 抢单
                DemandProtos.DemandBidReq req = new DemandProtos.DemandBidReq();
                req.setDemandUUID(data.getDemandUUID());
                // Only types above 0 carry time slots; type 0 sends the request with just the
                // UUID.
                if (data.getProType() > 0) {
                    List<Integer> chooses = timeBucketLl.getSelected();
                    if (chooses.size() <= 0) {
                        setMsg("请先选择学员所需的培训时段");
                        return;
                    }
                    // The checks run in order: nothing selected, then fewer slots than
                    // getTrainSpan, then slots that are not consecutive. The first one to fail
                    // sets its message and returns without sending.
                    if (chooses.size() < data.getTrainSpan()) {
                        setMsg("选择的培训时段长度不满足学员要求");
                        return;
                    }
                    List<DemandProtos.TimeItem> listTemp = data.getTimeList();
                    // The sum of the selected numbers must equal the sum of a consecutive run starting at the first one
                    int checkTemp = listTemp.get(chooses.get(0)).getNum() - 1;
                    int num = 0;
                    int sample = 0;
                    for (int i : chooses) {
                        num += listTemp.get(i).getNum();
                        checkTemp++;
                        sample += checkTemp;
                    }
                    if (num != sample) {
                        setMsg("请选择连续学时");
                        return;
                    }

                    for (Integer chooseId : chooses) {
                        if (data.getProType() > 0) {
                            DemandProtos.TimeItemSimple sitem = new DemandProtos.TimeItemSimple();
                            sitem.setId(listTemp.get(chooseId).getId());
                            sitem.setName(listTemp.get(chooseId).getName());
                            req.getTimeList().add(sitem);
                        }
                    }

                }
                // Request code 10358 is the same one messageBack and messageBackFailed match
                // against, so replies are routed back to this dialog.
                DataLoadTask.getInstance().loadData((short) 10358, JSON.toJSONString(req), this);
                setMsg("抢单已发送");
                break;

            case R.id.close_ll:// 关闭
                close();
                break;
        }
    }

    @Override
    public void messageBack(int requestCode, String result) {
        if (requestCode == 10358) {
            // The server's content text is shown whatever the code is; only code 1 goes on to
            // navigate and close.
            DemandProtos.DemandStdRsp rspData = JSON.parseObject(result, DemandProtos.DemandStdRsp.class);
            setMsg(rspData.getContent());
            if (1 == rspData.getCode()) {
                if (null != listener) {
                    listener.back();
                } else {
                    Intent it = new Intent(con, DemandListActivity.class);
                    it.putExtra("index", 1);
                    // NEW_TASK lets the activity start when con is not an Activity context.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(it);
                }
                close();
            }
        }
    }

    /**
     * Not used by this dialog.
     */
    @Override
    public void messageBack(int requestCode, int count, int id) {
    }

    @Override
    public void messageBackFailed(int requestCode, String errInfo) {
        if (requestCode == 10358) {
            setMsg(errInfo);
        }
    }

    public void setOnBackListener(onBackListener backListener) {
        listener = backListener;
    }

    public interface onBackListener {
        public void back();
    }
}
