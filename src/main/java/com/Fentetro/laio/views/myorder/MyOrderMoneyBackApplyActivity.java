/*
 * Collects a refund application for one order and sends it to the server. The order id and an
 * optional prefilled refund-info object arrive in the starting Intent. With that object present
 * the amount and selectable reasons are shown at once; without it they are requested with code
 * 10553 and shown when `messageBack` routes the reply. Pressing the apply button checks that a
 * reason was typed or picked, then sends command 10549. A success reply (Code 1) ends the activity
 * with `RESULT_OK`.
 */
package com.fentetro.laio.views.myorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderMoneyBackApplyActivity extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Defaults to -1 when the Intent has no "param_key"; this value is sent unchanged in both
     * requests.
     */
    private int OrderId = -1;
    private TextView mTxtBackAmount;
    private CustomListView mCustomListReason;
    private MoneyBackReasonAdapter mAdapter;
    private EditText mEdtBackReason;
    private Widget_Image_Text_Btn mBtnBackApply;
    /**
     * Refund info handed over by the caller under "param_key_two"; when present, no info request
     * is made.
     */
    private MyOrdMoneyBackInfoData mData;

    @Override
    public void messageBack(int what, String Json) {
        switch (what) {
            case 10549:
                parseMoneyBack(Json);
                break;
            case 10553:
                parseMoneyBackInfo(Json);
                break;
            default:
                super.messageBack(what, Json);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_order_money_back_apply);
        Intent i = getIntent();
        OrderId = i.getIntExtra("param_key", OrderId);
        mData = (MyOrdMoneyBackInfoData) i.getSerializableExtra("param_key_two");
        initView();
    }

    public void initView() {
        mTxtBackAmount = (TextView) findViewById(R.id.txtBackAmount);
        mCustomListReason = (CustomListView) findViewById(R.id.customList_reason);
        mEdtBackReason = (EditText) findViewById(R.id.edtBackReason);
        mBtnBackApply = (Widget_Image_Text_Btn) findViewById(R.id.btn_BackApply);
        mBtnBackApply.setOnClickListener(this);

        mAdapter = new MoneyBackReasonAdapter(this);
        mCustomListReason.setAdapter(mAdapter);
        // Shows the handed-over data directly and otherwise fetches it by order id; the wait
        // dialog opened for the fetch is closed in `parseMoneyBackInfo`.
        if (mData != null)
            loadView(mData);
        else
            getMoneyBackInfo(OrderId);
    }

    private void loadView(MyOrdMoneyBackInfoData mData2) {
        // The amount is shown through the `account` string resource's format.
        mTxtBackAmount.setText(getString(R.string.account, mData2.Amount));
        mAdapter.setList(mData2.ReasonList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_BackApply:
                String reason = mEdtBackReason.getText().toString().trim();
                List<MyOrdMoneyBackReasonData> list = mAdapter.getCheckList();
                // Needs at least one of typed text or checked reasons; text made only of spaces
                // counts as empty because it was trimmed.
                if (reason.equals("") && list.size() == 0) {
                    showPrompt("请选择或输入您要退款的原因");
                    return;
                }
                applyMoneyBack(reason, list);
                break;
        }
    }

    /**
     * 退款申请
     */
    public void applyMoneyBack(String Reason, List<MyOrdMoneyBackReasonData> list) {
        JSONObject data = new JSONObject();
        try {
            // The reason list is written out with fastjson and read back as an org.json array, so
            // "ReasonList" nests as an array, not a string. If any step throws, the error is
            // printed and the request is still sent with whatever fields were already put.
            String info = JSON.toJSONString(list);
            JSONArray jsonArray = new JSONArray(info);
            data.put("OrderId", OrderId);
            data.put("Reason", Reason);
            data.put("ReasonList", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closed again in `parseMoneyBack` when the reply for 10549 arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10549, data.toString(), this);
    }

    /**
     * 申请退款解析
     */
    public void parseMoneyBack(String Json) {
        closeWaitDialog();
        MyOrdMoneyBackApplyData info = JSON.parseObject(Json, MyOrdMoneyBackApplyData.class);
        // Code 1 shows the server message and, once it is confirmed, returns `RESULT_OK` to the
        // caller; any other code only shows the message and keeps the form open.
        if (info.Code == 1) {
            showPrompt(info.Content, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            showPrompt(info.Content);
        }
    }

    /**
     * 获取退款信息
     */
    public void getMoneyBackInfo(int orderId) {
        JSONObject data = new JSONObject();
        try {
            data.put("OrderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showWaitDialog();
        // The reply is routed by `messageBack` to `parseMoneyBackInfo`.
        DataLoadTask.getInstance().loadData((short) 10553, data.toString(), this);
    }

    /**
     * 退款信息解析
     */
    public void parseMoneyBackInfo(String Json) {
        closeWaitDialog();
        MyOrdMoneyBackInfoData info = JSON.parseObject(Json, MyOrdMoneyBackInfoData.class);
        // A null parse result leaves the amount and reason list empty.
        if (info != null)
            loadView(info);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("退款申请");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event event) {
        // Leaving through the back button reports `RESULT_CANCELED`, so the caller can tell it
        // apart from a successful application.
        if (index == 0) {// 顶部返回按钮点击事件
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
