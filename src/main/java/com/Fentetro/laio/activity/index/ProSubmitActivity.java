/*
 * Shows an HTML preview of a product passed in by the caller and, once the user ticks the
 * service-agreement box, submits the caller's JSON payload to the server. onCreate reads four
 * intent extras into fields and initView binds them to the views. onClick sends the submit button
 * to submitProduct and the agreement link to ProPubProtocalActivity. The request code depends on
 * ProType, and the reply's code decides whether the screen stays open or closes.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品预览
 */
public class ProSubmitActivity extends BaseTeaActivity implements
        android.view.View.OnClickListener {
    private TextView mTxtProView, mTxtProtocol;
    private Widget_Image_Text_Btn mBtnSubmit;
    private CheckBox mCheckProtocol;
    /**
     * Product kind from the caller. 0 and 1 pick the title and the request code; any other value
     * leaves the title unchanged and sends code 0.
     */
    private int ProType = 0;
    /**
     * JSON object text from the caller that becomes the request body; when it is null,
     * submitProduct does nothing at all.
     */
    private String subString;
    private int ClassType = 0;
    /**
     * Written into the request body as OpeType; onClick sets it to 1 before each submit.
     */
    private int OpeType = 1;

    /**
     * Caller-supplied data whose content is rendered as HTML in the preview; initView dereferences
     * it, so this extra must be present.
     */
    private BaseResponseStatusData subResponseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_product_submit);

        Intent intent = getIntent();
        // The field's initial 0 is the default when the extra is missing.
        ProType = intent.getIntExtra("param_key", ProType);
        subString = intent.getStringExtra("param_key_two");
        subResponseData = (BaseResponseStatusData) intent.getSerializableExtra("param_key_three");
        // Only passed on to the agreement screen; the request body does not include it.
        ClassType =intent.getIntExtra("param_key_four", 0);
        initView();
    }

    public void initView() {
        mTxtProView = (TextView) findViewById(R.id.txtProView);
        mCheckProtocol = (CheckBox) findViewById(R.id.checkProtocol_Vas);
        mTxtProtocol = (TextView) findViewById(R.id.txtProtocol_Vas);
        mBtnSubmit = (Widget_Image_Text_Btn) findViewById(R.id.btnSubmit);
        // Html.fromHtml turns the markup into styled text for the TextView.
        mTxtProView.setText(Html.fromHtml(subResponseData.getContent()));
        mTxtProtocol.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        if (ProType == 0)
            setTitle("招生产品预览");
        else if (ProType == 1)
            setTitle("培训产品预览");
    }

    public void submitProduct() {
        if (subString != null) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(subString);
                // JSONObject.put replaces any OpeType key already in the caller's text.
                jo.put("OpeType", OpeType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int Code = 0;
            // For example, ProType 1 gives 10500. Both codes fit in a short, so the cast below
            // keeps the value.
            if (ProType == 0) {
                Code = 10499;
            } else if (ProType == 1) {
                Code = 10500;
            }

            // The wait dialog stays up until messageBack closes it.
            showWaitDialog(getString(R.string.data_submiting));
            DataLoadTask.getInstance().loadData((short) Code, jo.toString(),
                    new ResponseListener() {
                        @Override
                        public void messageBack(int tag, String JsonString) {

                            closeWaitDialog();

                            // fastjson maps the reply onto BaseResponseStatusData, and its content
                            // is the message shown in either branch.
                            BaseResponseStatusData responseData = JSON
                                    .parseObject(JsonString,
                                            BaseResponseStatusData.class);

                            // Code 0 only shows the message and leaves this screen open. Any other
                            // code closes the screen once the user dismisses the prompt.
                            if (responseData.getCode() == 0) {
                                showPrompt(responseData.getContent());
                            } else {
                                showPrompt(responseData.getContent(),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnSubmit:
                OpeType = 1;
                // Submission is blocked until the agreement box is ticked.
                if (!mCheckProtocol.isChecked()) {
                    showToastShortTime("请阅读服务协议并同意后再提交");
                    return;
                }
                submitProduct();
                break;

            case R.id.txtProtocol_Vas:
                // The agreement screen receives the same product kind and class type that this
                // screen was started with.
                intent = new Intent(this, ProPubProtocalActivity.class);
                intent.putExtra("param_key", ProType);
                intent.putExtra("param_key_four", ClassType);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonEintent, View v, Event data) {
        switch (buttonEintent) {
            case 0:
                // Action bar event 0 reports RESULT_CANCELED to the caller and closes the screen.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
