/*
 * Shows one product's details to the coach and lets the coach take it off sale. The summary passed
 * in the intent supplies the type and id for getProductDetails, whose reply fills mDetailsData;
 * updateView then sets the name, the HTML intro, the status text and the visibility of the
 * guarantee and drop buttons. The right action-bar button sends a drop request, and a confirmed
 * drop marks the product dropped locally and sets isChange, which doResult reports to the caller.
 * The three protocol buttons set ProtocolType before viewProtocol opens the protocol screen that
 * matches the product type.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ProManagerData;
import com.fentetro.laio.data.index.ProManagerDropData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ProManagerDetailsActivity
 */
public class ProManagerDetailsActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Summary passed under "param_key"; only its type and id are read, to ask the server for the
     * full record.
     */
    private ProManagerData mlistData;

    /**
     * Set only inside the drop confirmation callback; doResult turns it into the activity result.
     */
    private boolean isChange = false;

    // UI接口
    private TextView mTxtName, mTxtStatus, mTxtIntro;
    /**
     * Created in setActionBarButtonFunc and shown or hidden by updateView, so updateView needs it
     * to exist before any details arrive.
     */
    ImageTextButton downBtn;
    // 驾校端服务标准，服务准则，学费保障
    private Widget_Multi_Text_Button mWmtBtn_Stu_Guarantee;

    /**
     * Full record from the server. It stays null until a reply parses, and every click handler
     * checks it, so taps before loading do nothing.
     */
    private ProManagerData mDetailsData;

    /**
     * Written by onClick immediately before viewProtocol, which passes it on as an extra.
     */
    private int ProtocolType = 0; // 0服务标准，1服务准则，2学费保障

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manager_details);

        // Null when the extra is missing, in which case getProductDetails returns without sending
        // anything.
        mlistData = (ProManagerData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView() {
        mTxtName = (TextView) findViewById(R.id.txt_Name);
        mTxtStatus = (TextView) findViewById(R.id.txt_Status);
        mTxtIntro = (TextView) findViewById(R.id.txt_Intro);

        Widget_Multi_Text_Button btn = (Widget_Multi_Text_Button) findViewById(R.id.wmtBtn_Server_Standard);
        btn.setOnClickListener(this);

        btn = (Widget_Multi_Text_Button) findViewById(R.id.wmtBtn_Back_Rule);
        btn.setOnClickListener(this);

        mWmtBtn_Stu_Guarantee = (Widget_Multi_Text_Button) findViewById(R.id.wmtBtn_Stu_Guarantee);
        mWmtBtn_Stu_Guarantee.setOnClickListener(this);

        // Requested last, after every view is bound, because the reply writes into those views.
        getProductDetails();
    }

    // 请求产品明细
    public void getProductDetails() {
        if (mlistData == null)
            return;
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("ProType", mlistData.getProType());
            reqData.put("ProId", mlistData.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Closed only inside messageBack, as the first step of handling the reply.
        showWaitDialog();

        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_COACH_PRO_DETAILS, reqData.toString(),
                new ResponseListener() {

                    @Override
                    public void messageBack(int what, String responseInfo) {
                        closeWaitDialog();
                        // If parsing gives null, the screen keeps its empty layout and no error is
                        // shown.
                        mDetailsData = JSON.parseObject(responseInfo, ProManagerData.class);
                        if (mDetailsData != null) {
                            updateView();
                        }
                    }
                });
    }

    // 更新数据
    public void updateView() {
        if (mDetailsData != null) {
            // Looks up the same ids as initView again, so these views are the same ones bound
            // earlier.
            mTxtName = (TextView) findViewById(R.id.txt_Name);
            mTxtStatus = (TextView) findViewById(R.id.txt_Status);
            mTxtIntro = (TextView) findViewById(R.id.txt_Intro);

            mTxtName.setText(mDetailsData.getName());
            // The intro is rendered as HTML, so its tags format the text instead of showing as-is.
            mTxtIntro.setText(Html.fromHtml(mDetailsData.getIntro()));
            // Type 0 (enrollment) shows the fee-guarantee entry and type 1 hides it; any other
            // type leaves it as it was.
            if (mDetailsData.getProType() == 0) {
                mWmtBtn_Stu_Guarantee.setVisibility(View.VISIBLE);
            } else if (mDetailsData.getProType() == 1) {
                mWmtBtn_Stu_Guarantee.setVisibility(View.GONE);
            }


            String strStatus = "";
            // The drop button is made visible first so that only the dropped case hides it. For
            // example, status -1 gives "已下架" with no drop button, while an unknown status gives
            // empty text with the button shown.
            downBtn.setVisibility(View.VISIBLE);
            switch (mDetailsData.getStatus()) {
                case -2:
                    strStatus = "已过期";
                    break;
                case -1:
                    strStatus = "已下架";
                    downBtn.setVisibility(View.GONE);
                    break;
                case 1:
                    strStatus = "销售中";
                    break;
                case 2:
                    strStatus = "待付款";
                    break;
                case 3:
                    strStatus = "已售出";
                    break;

                default:
                    break;
            }
            mTxtStatus.setText(strStatus);
        }
    }

    // 产品下架
    public void productDrop() {
        // Nothing is sent until the details have loaded, since the request needs their type and
        // id.
        if (mDetailsData != null) {
            JSONObject reqData = new JSONObject();
            try {
                reqData.put("ProType", mDetailsData.getProType());
                reqData.put("ProId", mDetailsData.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_COACH_PRO_DROPS, reqData.toString(),
                    new ResponseListener() {

                        @Override
                        public void messageBack(int what, String responseInfo) {
                            ProManagerDropData mData = JSON.parseObject(responseInfo,
                                    new TypeReference<ProManagerDropData>() {
                                    });
                            if (mData == null)
                                return;
                            // Code 0 only shows the server's message. Any other code shows it with
                            // a confirm handler that applies the drop locally.
                            if (mData.getCode() == 0) {
                                showPrompt(mData.getContent());
                            } else {
                                showPrompt(mData.getContent(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Setting the status to -1 and redrawing makes updateView
                                        // show "已下架" and hide the drop button. isChange then makes
                                        // doResult return RESULT_OK.
                                        mDetailsData.setStatus(-1);
                                        updateView();
                                        isChange = true;
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Result is RESULT_OK only after a confirmed drop. The back button calls this method.
     */
    public void doResult() {
        if (isChange) {// 修改了数据
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // The screen closes whichever result was set.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wmtBtn_Server_Standard:
                if (mDetailsData != null) {
                    ProtocolType = 0;
                    viewProtocol();
                }
                break;
            case R.id.wmtBtn_Back_Rule:
                if (mDetailsData != null) {
                    ProtocolType = 1;
                    viewProtocol();
                }
                break;
            case R.id.wmtBtn_Stu_Guarantee:
                if (mDetailsData != null) {
                    ProtocolType = 2;
                    viewProtocol();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 opens EnrollProProtocolActivity and type 1 opens TrainProProtocolActivity, both in
     * preview mode with the product id; any other type opens nothing.
     */
    public void viewProtocol() {
        if (mDetailsData != null) {
            if (mDetailsData.getProType() == 0) {
                Intent intent = new Intent(this, EnrollProProtocolActivity.class);
                intent.putExtra("ReqType", 1);
                intent.putExtra("ProtocolType", ProtocolType);
                intent.putExtra("Type", 0);//0预览，1已购买
                intent.putExtra("Id", mDetailsData.getId());//预览为产品ID，已购买为购买订单ID
                startActivity(intent);
            } else if (mDetailsData.getProType() == 1) {
                Intent intent = new Intent(this, TrainProProtocolActivity.class);
                intent.putExtra("ReqType", 1);//0电子协议，1预览
                intent.putExtra("ProtocolType", ProtocolType);//0服务标准，1服务准则,2学费保障
                intent.putExtra("Type", 0);//0预览，1已购买
                intent.putExtra("Id", mDetailsData.getId());//预览为产品ID，已购买为购买订单ID
                intent.putExtra("ClassType", mDetailsData.getId());//预览时要传班型ID
                startActivity(intent);
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("产品明细");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());// 左边返回按钮
        // Given id 2 so that actionBarButtonCallBack routes its taps to productDrop.
        downBtn = new ImageTextButton(this, 2, "下架", null);
        addRightButton(downBtn);

    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:// 左边返回按钮
                // Back goes through doResult rather than finish alone, so the caller learns
                // whether a drop happened.
                doResult();
                break;
            case 2:
                productDrop();
                break;
        }
    }

}
