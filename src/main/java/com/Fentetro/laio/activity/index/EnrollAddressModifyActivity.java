/*
 * Adds or edits one enrollment address: with an address in the param_key extra it edits that
 * entry, otherwise it creates a new one. submitAddr first geocodes the typed text through
 * AddrParseUtils. Only when a location comes back does it send the id, text and coordinates with
 * CMD_SUBMIT_ENROLL_ADDRESS. The server reply reaches parseResult through messageBack and its
 * content is shown in a prompt. A code of 1 finishes the screen with RESULT_OK.
 */
package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.AddrParseUtils;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.AddrParseData;
import com.fentetro.laio.data.me.EnrollAddressListData;
import com.fentetro.laio.data.me.EnrollAddressSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollAddressModifyActivity extends BaseTeaActivity {

    private TextView mEdtName;
    /**
     * Address being edited, or null when adding a new one.
     */
    private EnrollAddressListData.EnrollAddressData mBean = null;
    /**
     * Id sent with the submit; it stays 0 when adding and becomes the existing id when editing.
     */
    private int AddrId = 0;

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case CommandCode.CMD_SUBMIT_ENROLL_ADDRESS:
                parseResult(json);
                break;
            default:
                super.messageBack(what, json);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_address_modify);
        // A missing extra gives null and selects add mode; a present extra must be an
        // EnrollAddressData or the cast fails.
        mBean = (EnrollAddressListData.EnrollAddressData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView() {
        mEdtName = (TextView) findViewById(R.id.edtName);
        if (mBean == null) {
            // The title is set here rather than in setTitleFunc, which is left empty, because it
            // depends on whether an address was passed.
            setTitle("添加招生地址");
        } else {
            setTitle("修改招生地址");
            mEdtName.setText(mBean.getAddr());
            AddrId = mBean.getAddrId();
        }
    }

    public void submitAddr() {
        // Text is trimmed, so input of only spaces counts as empty and is rejected before any
        // geocoding.
        final String Addr = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(Addr)) {
            showToastShortTime("请输入招生地址");
            return;
        }
        // The wait dialog stays open across both the geocode and the submit; it is closed in
        // parseResult, or by Loading.close when geocoding fails.
        showWaitDialog();
        AddrParseUtils.parseAddr(Addr, new AddrParseUtils.AddrResultListener() {
            @Override
            public void onAddrResultListener(AddrParseData result) {
                // Each level is checked because the geocode result may lack result or location;
                // coordinates exist only when all three are present.
                if (result != null && result.result != null && result.result.location != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        // AddrId is 0 for a new address and the existing id when editing; lat and
                        // lng come from the geocode.
                        obj.put("AddrId", AddrId);
                        obj.put("Addr", Addr);
                        obj.put("AddrLat", result.result.location.lat);
                        obj.put("AddrLng", result.result.location.lng);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_ENROLL_ADDRESS, obj.toString(),
                            EnrollAddressModifyActivity.this);
                } else {
                    showPrompt(getString(R.string.address_parse_error_tip));
                    Loading.close();

                }
            }
        });
    }

    public void parseResult(String json) {
        closeWaitDialog();
        final EnrollAddressSubmitData bean = JSON.parseObject(json, EnrollAddressSubmitData.class);
        if (bean != null) {
            showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Code 1 means success: close the prompt and finish with RESULT_OK; any other
                    // code only closes the prompt, leaving the text open for correction.
                    if (bean.getCode() == 1) {
                        dialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Id 10 on the done button is what actionBarButtonCallBack maps to submitAddr.
        addRightButton(new ImageTextButton(this, 10, "完成", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        switch (id) {
            case 0:
                // Back finishes with RESULT_CANCELED without submitting anything.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case 10:
                submitAddr();
                break;
            default:
                break;
        }
    }

}
