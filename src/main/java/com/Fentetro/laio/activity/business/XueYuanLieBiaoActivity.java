/*
 * Shows a list of students filtered by a completion status, with the labels all, passed and not
 * passed. onCreate fills the labels, binds an XueYuanLieBiaoAdapter to the pull-refresh list and
 * loads once through getData. getData sends the current Status as StatusType. The filter button's
 * popup sets Status from the picked position, retitles the screen and reloads.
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
import com.fentetro.laio.adapter.XueYuanLieBiaoAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.XueYuanLieBiaoClassData;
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

public class XueYuanLieBiaoActivity extends BaseTeaActivity implements View.OnClickListener {
    private List<XueYuanLieBiaoClassData> infoList = new ArrayList<XueYuanLieBiaoClassData>();
    private XueYuanLieBiaoAdapter studapter;
    /**
     * Popup labels. A label's index is the StatusType value sent with the request.
     */
    private List<String> banjieStatus;
    private CustomPullRefreshListView CheGuanClassStu;
    int StatusType = 1;
    /**
     * Current filter sent as StatusType. It starts at 0, matching the first label.
     */
    private int Status = 0;
    /**
     * Last picked position and status, kept by setBtnTitle. The title reads its label from
     * trainIndex.
     */
    private int trainIndex = 0;
    private int trainStauts = 0;
    ImageTextButton filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_xueyuanliebiao);
        // Fills banjieStatus before the filter popup or setBtnTitle can read it.
        initStatus();
        CheGuanClassStu = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        // The adapter receives the list view and does the loading; getData only builds the request
        // body.
        studapter = new XueYuanLieBiaoAdapter(this, CheGuanClassStu);
        studapter.setChangerHandle(new Handler(Looper.myLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }

            @Override
            public void handleMessage(Message msg) {

            }
        });
        // First load with Status 0, the unfiltered view that matches the initial title.
        getData();
    }

    /**
     * Only StatusType changes between calls; the dates and condition are always empty strings. A
     * failing put is printed and the request is still sent.
     */
    private void getData() {
        JSONObject json = new JSONObject();
        try {
            json.put("StatusType", Status);
            json.put("BDate", "");
            json.put("EDate", "");
            json.put("Condition", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the request with the short command code 8968 to the adapter.
        studapter.loadData(json, (short) 8968);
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
        // The starting title matches the default Status 0 label; setBtnTitle replaces it after
        // each pick.
        setTitle("车管办结-全部");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Serial 2 is what actionBarButtonCallBack matches to open the filter popup.
        addRightButton(filterButton = new ImageTextButton(this, 2, "筛选", null));
    }

    @Override
    protected void actionBarButtonCallBack(int serial, View view, Event event) {
        // Serial 0 finishes the screen and serial 2 opens the filter; other serials do nothing.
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

    public void initStatus() {
        banjieStatus = Arrays.asList(new String[]{"全部", "通过", "不通过"});
    }

    public void showSelectStatusPopWindow() {

        ListPopWindows popWindows = new ListPopWindows(this);
        popWindows.setList(banjieStatus);
        popWindows.setItemCallBack(new ListPopWindows.ItemClickCallback() {

            @Override
            public void onItemClickCallback(PopupWindow popWindow, AdapterView<?> parent, View itemView, int position, long id) {
                // Positions 0 to 2 map straight to Status, so picking position 2 sends StatusType
                // 2. Any other position keeps the previous Status.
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
                    default:
                        break;
                }
                // The title and state are updated and the popup closed before getData, so the
                // reload reads the new Status.
                setBtnTitle(position, Status);
                popWindow.dismiss();
                getData();
            }
        });

        popWindows.showPopWindows(filterButton);
    }

    /**
     * A null argument keeps the stored value, and Status is reset from trainStauts. For index 1
     * the title becomes "车管办结-通过". The index must lie within the three labels, or get throws.
     */
    private void setBtnTitle(Integer index, Integer status) {
        if (index != null) {
            trainIndex = index;
        }
        if (status != null) {
            trainStauts = status;
        }
        Status = trainStauts;
        setTitle("车管办结-" + banjieStatus.get(trainIndex), false);
    }

}
