/*
 * Fetches one service agreement as HTML with command 10502 and shows it in a WebView. onCreate
 * copies the intent extras into fields, and getProtocol builds the request from them according to
 * ReqType. messageBack then loads the reply's Content. ProtocolType also picks the screen title.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训/陪练产品协议 界面：服务标准、服务准则、学费保障（ProtocolType 0/1/2）。
 * ReqType 0 is the agreement of a class-hour product being published: one FindList entry per
 * chosen class type, with the subject, class and district. ReqType 1 is the preview (Type 0, Id =
 * product ID, ClassType) or a bought one (Type 1, Id = order ID).
 */
public class TrainProProtocolActivity extends BaseTeaActivity {
    private static final String[] TITLES = {"服务标准", "服务准则", "学费保障"};

    private WebView mWebView;
    private int ReqType = 0;
    private int ProtocolType = 0;
    private int TestSubId = 0;
    private int ClassTrainId = 0;
    private int DistrictId = 0;
    /**
     * The class type IDs used only when ReqType is 0. A null list sends an empty FindList.
     */
    private ArrayList<Integer> ClassTypeListId;
    /**
     * Type, Id and ClassType are used only when ReqType is not 0.
     */
    private int Type = 0;
    private int Id = 0;
    private int ClassType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields, including ProtocolType,
        // already hold their values if setTitleFunc is called during the base class setup.
        Intent intent = getIntent();
        ReqType = intent.getIntExtra("ReqType", 0);
        ProtocolType = intent.getIntExtra("ProtocolType", 0);
        TestSubId = intent.getIntExtra("TestSubId", 0);
        ClassTrainId = intent.getIntExtra("ClassTrainId", 0);
        DistrictId = intent.getIntExtra("DistrictId", 0);
        ClassTypeListId = intent.getIntegerArrayListExtra("ClassTypeListId");
        Type = intent.getIntExtra("Type", 0);
        Id = intent.getIntExtra("Id", 0);
        ClassType = intent.getIntExtra("ClassType", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_protocol);
        mWebView = (WebView) findViewById(R.id.protocol_web);
        getProtocol();
    }

    /**
     * 获取协议内容（10502），回复的 Content 为 html
     */
    private void getProtocol() {
        JSONObject req = new JSONObject();
        try {
            req.put("ReqType", ReqType);
            req.put("ProtocolType", ProtocolType);
            JSONArray findList = new JSONArray();
            // For example, ClassTypeListId [3, 5] with TestSubId 1 gives two FindList entries.
            // Both share TestSubId, ClassTrainId and DistrictId and differ only in ClassType, 3
            // and 5.
            if (ReqType == 0) {
                if (ClassTypeListId != null) {
                    for (Integer classTypeId : ClassTypeListId) {
                        JSONObject find = new JSONObject();
                        find.put("TestSubId", TestSubId);
                        find.put("ClassTrainId", ClassTrainId);
                        find.put("DistrictId", DistrictId);
                        find.put("ClassType", classTypeId);
                        findList.put(find);
                    }
                }
            } else {
                // Any ReqType other than 0 sends exactly one entry, built from Type, Id and
                // ClassType.
                JSONObject find = new JSONObject();
                find.put("Type", Type);
                find.put("Id", Id);
                find.put("ClassType", ClassType);
                findList.put(find);
            }
            req.put("FindList", findList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent with whatever fields were put into it before any JSONException.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_PRO_PROTOCOL, req.toString(), this);
    }

    @Override
    public void messageBack(int interId, String data) {
        // The base class sees every reply first; only a 10502 reply closes the wait dialog here.
        super.messageBack(interId, data);
        if (interId == 10502) {
            closeWaitDialog();
            try {
                // A reply without Content loads an empty page. A reply that is not JSON leaves the
                // WebView unchanged, though the dialog is already closed.
                String content = new JSONObject(data).optString("Content", "");
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        // ProtocolType 0, 1 or 2 picks the matching entry of TITLES. Any other value, such as 3 or
        // -1, gets the general title.
        setTitle(ProtocolType >= 0 && ProtocolType < TITLES.length ? TITLES[ProtocolType] : "服务协议");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());// 左边返回按钮
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:// 左边返回按钮
                finish();
                break;
        }
    }
}
