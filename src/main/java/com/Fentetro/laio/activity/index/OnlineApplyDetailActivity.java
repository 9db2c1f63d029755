/*
 * Displays refund details for one registration-fee record and lets the user request the refund.
 * Intent extras supply the record id, buyer name, Status and ApplyForStatus. init maps Status to
 * state labels, wires the submit button, and then sends command 10599. That reply arrives in
 * messageBack, which fills the fee fields and decides whether submit is shown. Submit sends
 * command 10600 with its own listener: on success it hides the button, reloads
 * OnlineApplyListActivity and finishes after the dialog, and on failure it restores the refundable
 * label.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.OnlineApplyDetailData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返款详情
 */
public class OnlineApplyDetailActivity extends BaseTeaActivity {


    private int Status;
    private String BuyerName;
    private OnlineApplyDetailData onlineApplyDetailData;
    private int RegfeeId;
    private int ApplyForStatus;
    public TextView tv_name;
    public TextView tv_apply;
    public TextView tv_state;
    public TextView tv_state_final;
    public TextView tv_firstpay;
    public TextView tv_already;
    public TextView tv_balance;
    public TextView tv_lastmoney;
    public Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.onlineaplydetail);

        Intent intent = getIntent();
        // Missing int extras default to 0, which the Status mapping treats like the in-training
        // state.
        RegfeeId = intent.getIntExtra("RegfeeId", 0);
        BuyerName = intent.getStringExtra("BuyerName");
        Status = intent.getIntExtra("Status", 0);
        ApplyForStatus = intent.getIntExtra("ApplyForStatus", 0);
        init();
    }

    public void init() {

        tv_state =  findViewById(R.id.tv_state);
        tv_state_final =  findViewById(R.id.tv_state_final);
        // Status values 0, 1 and 2 set both labels; any other value leaves the layout's text.
        if (Status == 0) {
            tv_state.setText("培训中");
            tv_state_final.setText("待返尾款");
        } else if (Status == 1) {
            tv_state.setText("可返款");
            tv_state_final.setText("可返尾款");
        } else if (Status == 2) {
            tv_state.setText("已返款");
            tv_state_final.setText("已返尾款");
        }
        tv_name =  findViewById(R.id.tv_name);
        tv_apply =  findViewById(R.id.tv_apply);
        tv_firstpay =  findViewById(R.id.tv_firstpay);
        tv_already =  findViewById(R.id.tv_already);
        tv_balance =  findViewById(R.id.tv_balance);
        tv_lastmoney =  findViewById(R.id.tv_lastmoney);
        btn_submit =  findViewById(R.id.btn_submit);

        // The button is made focusable again only when the 10599 detail reply is applied in
        // messageBack.
        btn_submit.setFocusable(false);
        btn_submit.setOnClickListener(new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v) {
                                              Loading.show(OnlineApplyDetailActivity.this);
                                              try {
                                                  // The label switches to the in-progress text before
                                                  // any reply, and both failure paths set it back to
                                                  // the refundable text.
                                                  tv_state.setText("返款中");
                                                  JSONObject json = new JSONObject();
                                                  json.put("RegfeeId", RegfeeId);

                                                  // Uses its own listener instead of the activity, so
                                                  // the 10600 reply is handled here and never reaches
                                                  // messageBack below.
                                                  DataLoadTask.getInstance().loadData((short) 10600, json.toString(), new IResponseListener() {
                                                      @Override
                                                      public void messageBackFailed(int id, String message) {
                                                          Loading.close();
                                                          tv_state.setText("可返款");
                                                          Utils.showDialog(OnlineApplyDetailActivity.this, message, null);
                                                      }

                                                      @Override
                                                      public void messageBack(int pushId, int p1, int p2) {
                                                      }

                                                      @Override
                                                      public void messageBack(int push, String jsonData) {

                                                          Loading.close();
                                                          // The indicator closes on any push, but only a 10600
                                                          // reply is acted on.
                                                          if (push == 10600) {
                                                              // Code defaults to 0 and Content to empty, so a
                                                              // reply without Code, or one that fails to parse,
                                                              // takes the failure branch. For example,
                                                              // {"Content":"x"} gives code 0 and shows "x".
                                                              int code = 0;
                                                              String Content = "";
                                                              try {
                                                                  JSONObject response = new JSONObject(jsonData);
                                                                  if (response.has("Code")) {
                                                                      code = response.getInt("Code");
                                                                  }
                                                                  if (response.has("Content")) {
                                                                      Content = response.getString("Content");
                                                                  }
                                                              } catch (JSONException e) {
                                                              }
                                                              if (code == 1) {
                                                                  btn_submit.setVisibility(View.GONE);

                                                                  tv_state.setText("返款中");
                                                                  // Static call, so the list screen is asked to reload
                                                                  // without holding a reference to it.
                                                                  OnlineApplyListActivity.loadData();
                                                                  // The screen finishes only when the user taps the
                                                                  // dialog's button.
                                                                  Utils.showDialog(OnlineApplyDetailActivity.this, Content,
                                                                          new DialogInterface.OnClickListener() {
                                                                              @Override
                                                                              public void onClick(DialogInterface dialog, int which) {
                                                                                  finish();
                                                                              }
                                                                          });
                                                              } else {
                                                                  tv_state.setText("可返款");
                                                                  Utils.showDialog(OnlineApplyDetailActivity.this, Content, null);
                                                              }
                                                          }
                                                      }
                                                  });
                                              } catch (JSONException e1) {
                                                  e1.printStackTrace();
                                              }
                                          }
                                      }
        );

        // The detail request is sent last, after every view lookup, because messageBack writes
        // into those views.
        JSONObject json = new JSONObject();
        try {
            json.put("RegfeeId", RegfeeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10599, json.toString(),
                this);
    }

    @Override
    public void messageBack(int pushId, String jsonData) {
        switch (pushId) {
            case 10599:
                // RegType 0, 1 and 2 pick the plan label; any other value leaves tv_apply
                // unchanged.
                onlineApplyDetailData = JSON.parseObject(jsonData, OnlineApplyDetailData.class);
                btn_submit.setFocusable(true);
                tv_name.setText(BuyerName);
                if (onlineApplyDetailData.RegType == 0) {
                    tv_apply.setText("一人一车一费制");
                } else if (onlineApplyDetailData.RegType == 1) {
                    tv_apply.setText("一人一车先学后付");
                } else if (onlineApplyDetailData.RegType == 2) {
                    tv_apply.setText("多人一车一费制");
                }
                // Concatenating with an empty string turns the numeric fee into text for setText.
                tv_firstpay.setText(onlineApplyDetailData.RegFee + "");//报名费用

                tv_already.setText(onlineApplyDetailData.TrainFee + "");
                tv_balance.setText(onlineApplyDetailData.TrainBalance + "");
                tv_lastmoney.setText(onlineApplyDetailData.FinalFee + "");//尾款

                // Submit shows only for a refundable record that has not been applied for. For
                // example, Status 1 with ApplyForStatus 0 shows it, Status 1 with ApplyForStatus 1
                // hides it and shows the in-progress label, and Status 0 or 2 hides it.
                if (Status == 1 && ApplyForStatus != 1) {
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    btn_submit.setVisibility(View.GONE);
                }
                if (Status == 1 && ApplyForStatus == 1) {
                    tv_state.setText("返款中");
                }
                break;
            default:
                // Replies with other ids go to the base class handler.
                super.messageBack(pushId, jsonData);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("返款详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        switch (id) {
            case 0:
                // Id 0 is the left back button added in setActionBarButtonFunc.
                finish();
                break;
            default:
                break;
        }
    }
}
