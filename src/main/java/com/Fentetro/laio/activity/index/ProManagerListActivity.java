/*
 * Product management screen with three tabs: enrollment products (ProType 0), training products
 * (ProType 1), and a daily sales view. Both product tabs share one pull-to-refresh list, filled by
 * ProManagerListAdapter from ProType and Status. The filter button opens a popup of status labels,
 * and the chosen position is mapped to a server status code. That choice is remembered separately
 * for each product tab, so switching tabs restores the tab's own filter and title. The sales tab
 * asks for the figures of mProDate with this activity as the listener, and the day buttons or the
 * date picker move the date and ask again.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ProManagerListAdapter;
import com.fentetro.laio.adapter.SaleStatusAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.SaleStatusData;
import com.fentetro.laio.data.index.SaleStatusListData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.dialog.ListPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_TitleTab;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品管理列表界面
 */
public class ProManagerListActivity extends BaseTeaActivity implements View.OnClickListener,
        Widget_TitleTab.TitleTabChangeListener {
    /**
     * Created with three labels but hidden; selecting a tab still drives onTitleTabChangeListener.
     */
    private Widget_TitleTab mTitleTab; // 标签按钮
    private CustomPullRefreshListView mListProductManager;
    private ProManagerListAdapter mAdapter;

    /**
     * Matched in onActivityResult to reload the list when the details screen reports a change.
     */
    public final int Requst_Code_Details = 5;
    // 销售情况
    private LinearLayout mLLayParent;// 父类布局
    private LinearLayout mLLaySaleStatus;// 销售情况布局
    private Widget_Image_Text_Btn mBtnBeforeDay, mBtnselDate, mBtnAfterDay; // 日期按钮
    private ListView mListStatus; // 销售情况列表
    private SaleStatusAdapter mSaleStatusAdapter;

    /**
     * Set to today each time the sales tab is chosen; while it is null, the previous and next day
     * buttons do nothing.
     */
    private Calendar mProDate; // 销售情况的日期

    /**
     * Labels for the filter popup. A popup position indexes both these lists and the status
     * mapping in showSelectStatusPopWindow.
     */
    private List<String> mEnrollStatus,
            mClsHourStatus;
    /**
     * 0 selects enrollment products; onTitleTabChangeListener overwrites it with the tab index.
     */
    private int ProType = 0;// 初始化产品类型
    /**
     * Status sent with the list request; setBtnTitle resets it to the stored status of the current
     * tab.
     */
    private int Status = 1;// 初始化状态
    /**
     * Stored filter position for each product tab. Enrollment starts at 1 (销售中) and training at 0
     * (全部).
     */
    private int regIndex = 1,
            trainIndex = 0;
    /**
     * Stored status code for each product tab, kept in step with the positions above.
     */
    private int regStatus = 1,
            trainStauts = 0;

    /**
     * True only on the enrollment tab; passed to the adapter together with the list request.
     */
    private boolean canoffShelf = false;

    ImageTextButton mFilterBtn;

    @Override
    public void messageBack(int what, String responseInfo) {
        super.messageBack(what, responseInfo);
        // Only replies tagged 10516, which come from the sales request, are parsed here;
        // everything else is left to the base class.
        if (what == 10516) {
            parseSaleStatus(responseInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manager_list);
        // The label lists must exist before initView, because selecting a tab builds a title from
        // them.
        initStatus();
        initView();
    }

    public void initView() {
        String[] tag = {"招生产品", "培训/陪练产品", "销售情况"};
        mTitleTab = (Widget_TitleTab) findViewById(R.id.titleTab_productManager);
        mTitleTab.setTitle(tag);
        mTitleTab.setTitleTabChangeListener(this);
        mTitleTab.setVisibility(View.GONE);
        mListProductManager = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mAdapter = new ProManagerListAdapter(this, mListProductManager);
        mListProductManager.setAdapter(mAdapter);

        mLLayParent = (LinearLayout) findViewById(R.id.llay_Parent);
        mLLaySaleStatus = (LinearLayout) findViewById(R.id.llay_SaleStatus);
        mBtnBeforeDay = (Widget_Image_Text_Btn) findViewById(R.id.btn_before_day);
        mBtnselDate = (Widget_Image_Text_Btn) findViewById(R.id.btn_sel_date);
        mBtnAfterDay = (Widget_Image_Text_Btn) findViewById(R.id.btn_after_day);
        mListStatus = (ListView) findViewById(R.id.list_status);
        mSaleStatusAdapter = new SaleStatusAdapter(this);
        mListStatus.setAdapter(mSaleStatusAdapter);

        mBtnBeforeDay.setOnClickListener(this);
        mBtnselDate.setOnClickListener(this);
        mBtnAfterDay.setOnClickListener(this);

        mTitleTab.setSelection(0);
    }

    // 初始化
    public void initStatus() {
        // 招生产品 0全部，1销售中，-1已下架
        mEnrollStatus = Arrays.asList("全部", "销售中", "已下架");
        // 培训/陪练产品 0全部，1销售中，-1已下架，-2已过期，2待付款，3已售出
        mClsHourStatus = Arrays.asList("全部", "销售中", "已下架", "已过期", "待付款", "已售出");
    }

    /************************************************* 列表请求 **************************************/
    // 获取产品列表数据
    public void getProListData() {
        JSONObject data = new JSONObject();
        try {
            data.put("ProType", ProType);
            data.put("Status", Status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status and canoffShelf are passed again so the adapter can shape its rows for the
        // current filter.
        mAdapter.loadData(data, CommandCode.CMD_GET_COACH_PRO_LIST, Status, canoffShelf);
    }

    // 选择下拉框
    public void showSelectStatusPopWindow() {
        ListPopWindows mPopWindows = new ListPopWindows(this);
        // The enrollment tab offers three labels; any other type gets all six.
        if (ProType == 0) {
            mPopWindows.setList(mEnrollStatus);

        } else {
            mPopWindows.setList(mClsHourStatus);
        }
        mPopWindows.setItemCallBack(new ListPopWindows.ItemClickCallback() {

            @Override
            public void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
                // Maps popup positions to server codes in label order. For example, position 2
                // gives -1 (已下架) and position 3 gives -2 (已过期). On the enrollment tab only
                // positions 0 to 2 can be chosen.
                switch (position) {
                    case 0:
                        Status = 0;
                        break;
                    case 1:
                        Status = 1;
                        break;
                    case 2:
                        Status = -1;
                        break;
                    case 3:
                        Status = -2;
                        break;
                    case 4:
                        Status = 2;
                        break;
                    case 5:
                        Status = 3;
                        break;
                }

                // Stores the choice for the current tab and re-sets Status from it before the list
                // is requested.
                setBtnTitle(position, Status);

                popupWindow.dismiss();
                getProListData();

            }
        });

        mPopWindows.showPopWindows(mFilterBtn);
    }

    /**
     * Null arguments keep the tab's stored values. Either way, Status is reset to the stored code
     * and the title shows the stored label. For example, switching to the training tab with nulls
     * restores status 0 and the title "产品管理-全部".
     */
    private void setBtnTitle(Integer index, Integer StatusIndex) {
        if (ProType == 0) {// 招生产品
            if (index != null) {
                regIndex = index;
            }

            if (StatusIndex != null) {
                regStatus = StatusIndex;
            }

            Status = regStatus;

            setTitle("产品管理-" + mEnrollStatus.get(regIndex), false);
        } else {
            if (index != null) {
                trainIndex = index;
            }

            if (StatusIndex != null) {
                trainStauts = StatusIndex;
            }

            Status = trainStauts;

            setTitle("产品管理-" + mClsHourStatus.get(trainIndex), false);
        }
    }

    /**
     * 标签切换
     */
    @Override
    public void onTitleTabChangeListener(int index) {
        if (index == 0 || index == 1) {// 0和1都是产品列表
            mListProductManager.setVisibility(View.VISIBLE);
            mLLaySaleStatus.setVisibility(View.GONE);
            this.ProType = index;
            setBtnTitle(null, null);
            mFilterBtn.setVisibility(View.VISIBLE);
            // Only the enrollment tab allows taking products off sale.
            canoffShelf = index == 0;
            getProListData();
        } else if (index == 2) {
            // 销售情况
            mFilterBtn.setVisibility(View.GONE);
            mListProductManager.setVisibility(View.GONE);
            mLLaySaleStatus.setVisibility(View.VISIBLE);

            // A fresh Calendar means re-entering the tab always goes back to today, not to the
            // last date viewed.
            mProDate = Calendar.getInstance();
            getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK triggers a refresh, which ProManagerDetailsActivity returns only after a
        // confirmed drop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Requst_Code_Details:
                    mAdapter.doRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /***************************************
     * 销售情况
     *******************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_before_day:
                if (mProDate != null) {
                    // Calendar.add carries over month and year boundaries; for example, one day
                    // back from Mar 1 lands on the last day of February.
                    mProDate.add(Calendar.DAY_OF_MONTH, -1);
                    getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
                }
                break;
            case R.id.btn_sel_date:
                showDatePop();
                break;
            case R.id.btn_after_day:
                if (mProDate != null) {
                    mProDate.add(Calendar.DAY_OF_MONTH, 1);
                    getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
                }
                break;
        }
    }

    // 显示日期选择框
    public void showDatePop() {
        View mLayoutView = LayoutInflater.from(this).inflate(R.layout.layout_picker_date, null);
        final PopupWindow mPopupWindow = new PopupWindow(mLayoutView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        DatePicker mPicker = (DatePicker) mLayoutView.findViewById(R.id.datePicker);
        Button mBtnOk = (Button) mLayoutView.findViewById(R.id.btn_Ok);
        Button mBtnCancle = (Button) mLayoutView.findViewById(R.id.btn_Cancle);

        // A clone lets Cancel leave mProDate untouched. mProDate must already be set, which
        // happens when the sales tab, where this button sits, is chosen.
        final Calendar calendar = (Calendar) mProDate.clone();

        mPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                        // Every change in the picker updates the clone, so OK takes the last date
                        // shown.
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK replaces the shared date, and then the picked date is requested.
                mProDate = calendar;
                mBtnselDate.setTextViewText(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
                mPopupWindow.dismiss();
                getSaleStatus(TimeUtil.FormatDate("yyyy-MM-dd", mProDate));
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        DialogUtils.showPopWindows(mPopupWindow, mLayoutView, mLLayParent);
    }

    // 获取销售情况数据
    public void getSaleStatus(String date) {
        // The date button shows the requested date before the reply arrives.
        mBtnselDate.setTextViewText(date);

        JSONObject reqData = new JSONObject();
        try {
            reqData.put("ProDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Closed in parseSaleStatus when the reply comes back through messageBack.
        showWaitDialog();
        // This activity is the listener, so the reply arrives in messageBack with what 10516.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_TRAIN_PRO_SALE_STATUS, reqData.toString(), this);
    }

    // 解析销售情况
    public void parseSaleStatus(String responseInfo) {
        closeWaitDialog();

        // If parsing gives null, the list keeps showing the previous day's rows.
        SaleStatusListData mListData = JSON.parseObject(responseInfo, SaleStatusListData.class);
        if (mListData != null) {
            loadSaleView(mListData);
        }
    }

    // 加载销售情况数据
    public void loadSaleView(SaleStatusListData listData) {
        List<SaleStatusData> list = listData.ProList;
        // A missing or empty ProList hides the list instead of clearing the adapter, so old rows
        // never show for the new date.
        if (list != null && list.size() > 0) {
            mListStatus.setVisibility(View.VISIBLE);
            mSaleStatusAdapter.setList(listData.ProList);
        } else {
            mListStatus.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setTitleFunc() {
        setTitle("产品管理");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());// 左边返回按钮
        mFilterBtn = new ImageTextButton(this, 2, "筛选", null);
        addRightButton(mFilterBtn);
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:// 左边返回按钮
                finish();
                break;
            // Id 2 matches the filter button created in setActionBarButtonFunc.
            case 2:// 右边按钮
                showSelectStatusPopWindow();
                break;
        }
    }
}
