/*
 * Lets a coach choose a batch date, a subject and a car type, then opens CGStudentActivity with
 * those choices. onCreate wires the spinners, fixes the subject list to one entry and requests
 * batch info from the server. messageBack fills the batch dates and, for each date, its car types.
 * Picking a date reloads the car-type spinner for that index, and the search button passes the
 * three texts on with OperateType.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.CGBatchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Spinner;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONObject;

public class CGBatchActivity extends BaseTeaActivity {
    /**
     * Read from the launching intent and passed unchanged to CGStudentActivity.
     */
    int OperateType;

    Widget_Spinner cgbatch_spinBatchDate;
    Widget_Spinner cgbatch_spinKemu;
    Widget_Spinner cgbatch_spinCarType;
    Widget_Button cgbatch_btnSearch;

    String[] arrBatchDate;
    String[] arrKemu;
    /**
     * arrCartype[i] holds the car types for arrBatchDate[i]; both are filled together from the
     * same reply, so their indexes line up.
     */
    String[][] arrCartype;

    @Override
    public void messageBack(int what, String str) {
        switch (what) {
            case CommandCode.CMD_COACH_GETCGBESPEAKBATCHINFO:
                closeWaitDialog();
                try {
                    JSONObject json = new JSONObject(str);
                    List<CGBatchData.Info> arr = CGBatchData.initDataList(json);
                    arrBatchDate = new String[arr.size()];
                    arrCartype = new String[arr.size()][];
                    for (int i = 0; i < arr.size(); i++) {
                        CGBatchData.Info item = arr.get(i);
                        arrBatchDate[i] = item.getBatchDate();
                        List<CGBatchData.Info.CarType> carType = item.getCarTypeList();
                        arrCartype[i] = new String[carType.size()];
                        for (int j = 0; j < carType.size(); j++) {
                            CGBatchData.Info.CarType item2 = carType.get(j);
                            arrCartype[i][j] = item2.getCarType();
                        }
                    }
                    // Both spinners start at index 0, so the car types shown are the first
                    // batch's.
                    cgbatch_spinBatchDate.setList(arrBatchDate, 0);
                    cgbatch_spinCarType.setList(arrCartype[0], 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Other commands go to the base class handling.
                super.messageBack(what, str);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_batch);
        Intent it = getIntent();
        OperateType = it.getIntExtra("OperateType", 0);

        cgbatch_spinBatchDate = (Widget_Spinner) findViewById(R.id.cgbatch_spinBatchDate);
        cgbatch_spinKemu = (Widget_Spinner) findViewById(R.id.cgbatch_spinKemu);
        cgbatch_spinCarType = (Widget_Spinner) findViewById(R.id.cgbatch_spinCarType);
        cgbatch_btnSearch = (Widget_Button) findViewById(R.id.cgbatch_btnSearch);

        cgbatch_btnSearch.setOnClickListener(onClickListener);
        cgbatch_spinBatchDate.setOnItemSelectedListener(onItemSelectedListener);

        arrKemu = new String[]{"科目一"};
        cgbatch_spinKemu.setList(arrKemu, 0);

        CMD_COACH_GETCGBESPEAKBATCHINFO();
    }

    private void CMD_COACH_GETCGBESPEAKBATCHINFO() {
        // The request has no body; the wait dialog is closed in messageBack when the reply
        // arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETCGBESPEAKBATCHINFO, null, this);
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view.getId() == R.id.cgbatch_spinBatchDate) {
                // When the check matches, the car-type spinner is refilled from arrCartype at the
                // selected position and reset to its first entry.
                cgbatch_spinCarType.setList(arrCartype[position], 0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cgbatch_btnSearch:
                    // The three spinner texts and OperateType are all that CGStudentActivity
                    // receives.
                    Intent it = new Intent(CGBatchActivity.this, CGStudentActivity.class);
                    it.putExtra("OperateType", OperateType);
                    it.putExtra("BatchDate", cgbatch_spinBatchDate.getText());
                    it.putExtra("Kemu", cgbatch_spinKemu.getText());
                    it.putExtra("CarType", cgbatch_spinCarType.getText());
                    startActivity(it);
                    break;
            }
        }
    };

    @Override
    protected void setTitleFunc() {
        setTitle("车管预约查询");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View button, Event event) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
