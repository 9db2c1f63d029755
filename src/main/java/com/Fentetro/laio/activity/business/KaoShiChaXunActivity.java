/*
 * Shows an exam query list for the teacher app, filtered by exam subject. onCreate prepares the
 * subject labels, binds a KaoShiChaXunAdapter to the pull-refresh list and calls getData, which
 * builds a JSON request and hands it to the adapter. The action bar filter button opens a
 * ListPopWindows of the labels. A pick stores the chosen index as Status, retitles the screen
 * through setBtnTitle and calls getData again, so every reload sends the current Status as
 * TestSubId.
 */
package com.fentetro.laio.activity.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.KaoShiChaXunAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.KaoShiChaXunClassData;
import com.fentetro.laio.dialog.ListPopWindows;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class KaoShiChaXunActivity extends BaseTeaActivity implements View.OnClickListener {
    private List<KaoShiChaXunClassData> infoList = new ArrayList<KaoShiChaXunClassData>();
    private KaoShiChaXunAdapter studapter;
    /**
     * Popup labels: all, then subjects one to four. A label's index is also the value sent as
     * TestSubId.
     */
    private List<String> chengjiStatus;
    private CustomPullRefreshListView KaoShiChaXunStuList;
    /**
     * Current subject filter sent as TestSubId. It starts at 0, matching the first label.
     */
    private int Status = 0;
    /**
     * Last picked popup position and status, kept by setBtnTitle. The title reads its label from
     * trainIndex.
     */
    private int trainIndex = 0;
    private int trainStauts = 0;
    ImageTextButton filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_kaoshichaxun);
        // Runs before anything else, so chengjiStatus is filled before the filter popup or
        // setBtnTitle can read it.
        initStatus();
        KaoShiChaXunStuList = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        // The adapter is given the list view and performs the loading itself; getData only
        // supplies the request body.
        studapter = new KaoShiChaXunAdapter(this, KaoShiChaXunStuList);
        studapter.setChangerHandle(new Handler(Looper.myLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }

            @Override
            public void handleMessage(Message msg) {

            }
        });
        // First load with Status 0, which requests every subject.
        getData();
    }

    /**
     * Only TestSubId varies between calls. The search type, status type, empty date range and
     * empty condition are fixed. If a put throws, the exception is printed and the partly filled
     * object is still sent.
     */
    private void getData() {
        JSONObject json = new JSONObject();
        try {
            json.put("SearchType", 1);
            json.put("TestSubId", Status);//考试科目
            json.put("StatusType", 0);
            json.put("BDate", "");
            json.put("EDate", "");
            json.put("Condition", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the request with the short command code 8969 to the adapter.
        studapter.loadData(json, (short) 8969);
    }

    public void initStatus() {
        chengjiStatus = Arrays.asList(new String[]{"全部", "科目一", "科目二", "科目三", "科目四"});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    private void getStudentTotalList() {
        Loading.show(this);


    }

    @Override
    protected void setTitleFunc() {

        setTitle("考试查询");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The serial 2 given here is what actionBarButtonCallBack matches to open the filter
        // popup.
        addRightButton(filterButton = new ImageTextButton(this, 2, "筛选", null));
    }

    @Override
    protected void actionBarButtonCallBack(int serial, View view, Event event) {
        // Serial 0 closes the screen and serial 2 opens the filter; other serials are ignored.
        switch (serial) {
            case 0:
                finish();
                break;
            case 2:
                showSelectStatusPopWindow();
                break;
            default:
                break;
        }
    }

    public void showSelectStatusPopWindow() {
        ListPopWindows popWindows = new ListPopWindows(this);
        popWindows.setList(chengjiStatus);
        popWindows.setItemCallBack(new ListPopWindows.ItemClickCallback() {

            @Override
            public void onItemClickCallback(PopupWindow popWindow, AdapterView<?> parent, View itemView, int position, long id) {
                // Positions 0 to 4 map straight to Status, so picking the second subject at
                // position 2 sends TestSubId 2. Any other position leaves Status unchanged.
                switch (position) {
                    case 0:
                        Status = 0;
                        break;
                    case 1:
                        Status = 1;
                        break;
                    case 2:
                        Status = 2;
                        break;
                    case 3:
                        Status = 3;
                        break;
                    case 4:
                        Status = 4;
                        break;
                    default:
                        break;
                }
                // Order matters: the title and stored state are updated first, then the popup is
                // closed, then getData reads the new Status.
                setBtnTitle(position, Status);
                popWindow.dismiss();
                getData();
            }
        });

        popWindows.showPopWindows(filterButton);
    }

    /**
     * A null argument keeps the previously stored value. Status is then reset from trainStauts so
     * both agree. For index 1 the title becomes "考试查询-科目一". The index must lie within the five
     * labels, or get throws.
     */
    private void setBtnTitle(Integer index, Integer status) {
        if (index != null) {
            trainIndex = index;
        }
        if (status != null) {
            trainStauts = status;
        }
        Status = trainStauts;
        setTitle("考试查询-" + chengjiStatus.get(trainIndex), false);
    }
}
