/*
 * Shows a vehicle record screen. onCreate reads a car id from the launching intent and, when the
 * network is available, sends it as JSON through DataLoadTask while a wait dialog is shown. The
 * reply comes back in messageBack, which closes the dialog, reads the "info" array and appends one
 * CarInfo_Layout row per entry to carinfo_lay. Replies for other command ids go to the base class,
 * and the action bar's left button ends the screen.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoActivity extends BaseTeaActivity {

    Widget_Image_Text_Btn carinfo_btnReturn;
    // 控件
    LinearLayout carinfo_lay;
    // 定义接收的变量
    int CarId;


    @Override
    public void messageBack(int cmdId, String msg) {
        switch (cmdId) {

            case CommandCode.CMD_COACH_GETCARINFO:
                // The dialog is closed before parsing, so it is dismissed even if the reply is
                // malformed.
                closeWaitDialog();
                try {
                    JSONObject json = new JSONObject(msg);
                    JSONArray jsonArray=json.getJSONArray("info");
                    // Rows are appended without clearing earlier ones, and an empty array adds
                    // nothing; an entry missing a key throws, which ends the loop but keeps the
                    // rows already added.
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        JSONObject jo=jsonArray.getJSONObject(i);
                        String carName=jo.getString("CarName");
                        String carInfo=jo.getString("CarInfo");

                        CarInfo_Layout carInfo_layout=new CarInfo_Layout(CarInfoActivity.this,carName,carInfo);
                        carinfo_lay.addView(carInfo_layout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                super.messageBack(cmdId, msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);

        //获取传递过来的车辆ID
        CarId = getIntent().getIntExtra("param_key",0);
        // This has to be looked up before the request is sent, because messageBack adds its rows
        // to it.
        carinfo_lay=(LinearLayout)findViewById(R.id.carinfo_lay);

        if (NetworkUtil.isNetworkAvailable(this)) {
            CMD_COACH_GETCARINFO();
        } else {
            showPrompt("温馨提示", "网络异常，请稍后再试");
        }
    }

    /**
     * 车辆信息
     */
    private void CMD_COACH_GETCARINFO() {
        JSONObject json = new JSONObject();
        try {
            json.put("CarId",CarId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String req = json.toString();
        mylog.e("send JSON：" + req);

        // This dialog is closed only in the CMD_COACH_GETCARINFO branch of messageBack.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETCARINFO,
                req, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("车辆档案");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int layout, View v, Event event) {
        switch (layout) {
            // Index 0 is handled as the back action; it reports result 0 to the caller before
            // finishing.
            case 0:
                //返回
                setResult(0);
                finish();
                break;
            default:
                break;
        }
    }


}
