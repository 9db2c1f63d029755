/*
 * Shows a coach's list of students waiting to be reported, lets the user tick students, and passes
 * the ticked ones to StudentReportActivity. MyReportAdapter fetches the rows through its
 * pull-to-refresh base and holds the visible list. Searching filters that list by name or phone.
 * The first search copies the full list into adapterDataList; later searches filter that copy, and
 * resetListData restores the adapter from it. The copy holds the same row objects as the adapter,
 * so ticks made while a filter is shown still count. A successful refresh clears the copy, and a
 * load-more adds its new rows to it.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.StudentReportData;
import com.fentetro.laio.data.StudentReportData.StuListBean;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.IconButton;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教练待上报学员列表
 */
public class StudentReportMainActivity extends BaseTeaActivity {
    private static final String TAG = "StudentReportMainActivi";
    private CustomPullRefreshListView lv_content;
    private TextView tv_empty;
    private TextView tv_total_money;
    private TextView tv_stu_num;
    private TextView layout_report;
    private LinearLayout ll_text_show;
    private View choose;
    /**
     * True means at least one visible row is unticked, so the right button should offer "全选";
     * false means every row is ticked.
     */
    private boolean isAllChoose = true;
    private List<StuListBean> dataList;//假数据
    private MyReportAdapter adapter;
    private LinearLayout ll_search;
    private EditText et_search_input;
    /**
     * Set only by showSearch and hideSearch, and read by the 0x32 button to decide which of the
     * two to call.
     */
    boolean searchViewVisible = false;
    private ImageButton ib_clear_input;
    private FrameLayout fl_clear_input;
    /**
     * 数据改变使用的
     */
    private List<StuListBean> adapterDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_report_stu);
        lv_content = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_stu_num = (TextView) findViewById(R.id.tv_stu_num);
        layout_report = (TextView) findViewById(R.id.layout_report);
        ll_text_show = (LinearLayout) findViewById(R.id.ll_text_show);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_search_input = (EditText) findViewById(R.id.et_search_input);
        ib_clear_input = (ImageButton) findViewById(R.id.ib_clear_input);
        fl_clear_input = (FrameLayout) findViewById(R.id.fl_clear_input);
        // The adapter starts from this empty list, so the screen shows nothing until CMD_GetData's
        // load returns rows.
        dataList = new ArrayList<>();
        adapter = new MyReportAdapter(this, lv_content);
        adapter.addAdapterDataList(dataList);
        lv_content.setAdapter(adapter);
        layout_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedList reads the full copy when one exists, so students ticked but
                // hidden by the current search are still sent.
                ArrayList<StuListBean> checkedList = getCheckedList();
                if (checkedList.size() <= 0) {
                    showToastLongTime("请选择上报学员");
                } else {
                    Intent intent = new Intent(StudentReportMainActivity.this, StudentReportActivity.class);
                    intent.putParcelableArrayListExtra("checked_data", checkedList);
                    // onActivityResult only calls super, so returning from the report screen does
                    // not reload this list.
                    startActivityForResult(intent, 0x10);
                }
            }
        });
        adapter.setOnRefreshOrLoadListener(new AbsPullListViewAdapter.OnRefreshOrLoadListener() {
            @Override
            public void onRefresh(boolean success) {
                if (success) {
                    // Dropping the copy makes the next search take a fresh copy of the reloaded
                    // rows instead of filtering rows from before the refresh.
                    adapterDataList.clear();
                    refreshBottomText();
                }
            }

            @Override
            public void onLoadMore(boolean success, int addCount) {
                List<StuListBean> all = adapter.getAdapterDataList();
                // New rows are the last addCount entries of the adapter list: with 30 rows and
                // addCount 10, subList(20, 30) is appended. The bound check stops a negative start
                // index, and nothing is added while no copy exists, since the first search copies
                // everything anyway.
                if (success && adapterDataList.size() != 0 && addCount > 0 && addCount <= all.size()) {
                    adapterDataList.addAll(all.subList(all.size() - addCount, all.size()));
                }
            }
        });
        fl_clear_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which calls resetListData again;
                // the second call just restores the same rows.
                et_search_input.setText("");
                resetListData();
            }
        });
        ib_clear_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_input.setText("");
                resetListData();
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true; any other
                // action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    hideSoftKeyboard(et_search_input, StudentReportMainActivity.this);
                    //本列表内的操作
                    if (!TextUtils.isEmpty(et_search_input.getText().toString())) {
                        loadAndShowSearchData();
                    } else {
                        Toast.makeText(StudentReportMainActivity.this, "请输入姓名或电话号码搜索", Toast.LENGTH_SHORT).show();
                        resetListData();
                    }
                    return true;
                }
                return false;
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit, so the search key mostly serves to close the
                // keyboard.
                if (!TextUtils.isEmpty(et_search_input.getText().toString())) {
                    loadAndShowSearchData();
                } else {
                    resetListData();
                }
            }
        });
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard closes only when the user starts dragging, not during fling or idle
                // states.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard(et_search_input, StudentReportMainActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(et_search_input, StudentReportMainActivity.this);
                // Returning false leaves the event unconsumed, so the list still scrolls and items
                // still receive clicks.
                return false;
            }
        });
        adapter.notifyDataSetChanged();
        // Runs while the list is still empty, so the bottom summary starts hidden.
        refreshBottomText();
        CMD_GetData();
    }

    /**
     * 根据姓名搜索数据
     */
    private List<StuListBean> getLocalDataByName(String content) {
        // The adapter list is copied only once. After that, every search filters the copy, so
        // narrowing the query from "张三1" to "张三12" still searches all rows, not only the previous
        // results.
        if (adapterDataList.size() == 0) {
            adapterDataList.addAll(adapter.getAdapterDataList());
        }
        List<StuListBean> list = new ArrayList<>();
        for (StuListBean data : adapterDataList) {
            // String.contains is case-sensitive and matches anywhere in the name.
            if (data.getName().contains(content)) {
                list.add(data);
            }
        }
        return list;
    }

    private void loadAndShowSearchData() {
        // Both filters run on the same text. Name matches are added first, then phone matches, and
        // the adapter list is rebuilt from the two.
        List<StuListBean> nameData = getLocalDataByName(et_search_input.getText().toString());
        List<StuListBean> phoneData = getLocalDataByPhone(et_search_input.getText().toString());
        adapter.clearDataList();
        adapter.addAdapterDataList(nameData);
        adapter.addAdapterDataList(phoneData);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置list数据
     */
    private void resetListData() {
        // With no copy, no search has replaced the adapter's rows yet, so they are already
        // complete and only a redraw is needed.
        if (adapterDataList.size() != 0) {
            adapter.clearDataList();
            adapter.addAdapterDataList(adapterDataList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据电话号码搜索数据
     */
    private List<StuListBean> getLocalDataByPhone(String content) {
        if (adapterDataList.size() == 0) {
            adapterDataList.addAll(adapter.getAdapterDataList());
        }
        List<StuListBean> list = new ArrayList<>();
        for (StuListBean data : adapterDataList) {
            if (data.getPhone().contains(content)) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 请求网络数据
     */
    private void CMD_GetData() {
        JSONObject jo = new JSONObject();
        // The JSONObject is sent empty, so the request carries no filter parameters.
        adapter.loadData(jo, (short) 10386, 999);
    }

    @Override
    public void messageBack(int what, int arg1, int arg2) {
        super.messageBack(what, arg1, arg2);
    }

    @Override
    public void messageBack(int what, String content) {
        super.messageBack(what, content);
    }

    /**
     * Holds one student row and can pass through an Intent as a Parcelable; its fields are written
     * and read in a fixed order.
     */
    public static class WaitRepotStuData implements Parcelable {
        String name;
        String phoneNum;
        String carType;
        String money;
        boolean isChecked;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.phoneNum);
            dest.writeString(this.carType);
            dest.writeString(this.money);
            // Parcel has no plain boolean write here, so the flag is stored as byte 1 or 0.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        public WaitRepotStuData() {
        }

        /**
         * The reads must follow the same order as writeToParcel; reordering either side shifts
         * every field that comes after.
         */
        protected WaitRepotStuData(Parcel in) {
            this.name = in.readString();
            this.phoneNum = in.readString();
            this.carType = in.readString();
            this.money = in.readString();
            this.isChecked = in.readByte() != 0;
        }

        public static final Parcelable.Creator<StudentReportMainActivity.WaitRepotStuData> CREATOR = new Parcelable.Creator<StudentReportMainActivity.WaitRepotStuData>() {
            @Override
            public StudentReportMainActivity.WaitRepotStuData createFromParcel(Parcel source) {
                return new StudentReportMainActivity.WaitRepotStuData(source);
            }

            @Override
            public StudentReportMainActivity.WaitRepotStuData[] newArray(int size) {
                return new StudentReportMainActivity.WaitRepotStuData[size];
            }
        };
    }

    /**
     * 初始化假数据
     */
    private void initData() {
        // Builds 35 sample rows, each with amount 120.0 and car type C1, in dataList.
        for (int i = 0; i < 35; i++) {
            StuListBean data = new StuListBean();
            data.setName("张三" + i);
            data.setPhone("1357845124" + i);
            // Phones are cut to 11 characters: for i = 5 the phone "13578451245" stays as it is,
            // while for i = 12 "135784512412" becomes "13578451241".
            if (data.getPhone().length() > 11) {
                data.setPhone(data.getPhone().substring(0, 11));
            }
            data.setCarType("C1");
            data.setAmount(120.0);
            dataList.add(data);
        }
    }

    /**
     * 判断是否都是选中的状态
     */
    private void isAllChooseOrNot() {
        // Reads the adapter's current rows, so while a search is active only the filtered rows are
        // checked; an empty list sets isAllChoose to false.
        List<StuListBean> dataList = adapter.getAdapterDataList();
        for (StuListBean data : dataList) {
            if (!data.isChecked()) {
                isAllChoose = true;//处于未全选的状态
                return;
            }
        }
        isAllChoose = false;//处于全选的状态
    }

    /**
     * 刷新右侧全选按钮的内容
     */
    private void refreshRightAllChooseBtnText() {
        boolean temp = isAllChoose;
        isAllChooseOrNot();
        // The button is rebuilt only when the state flips, which avoids swapping the action bar
        // view on every call.
        if (temp == isAllChoose) {
            return;
        }
        if (isAllChoose) {
            // The old button is removed before the new one is added, so only one choose button is
            // ever shown.
            removeActionBarButton(choose);
            choose = addRightButton(new ImageTextButton(this, 0x0b, "全选", null));
        } else {
            removeActionBarButton(choose);
            choose = addRightButton(new ImageTextButton(this, 0x0b, "取消全选", null));
        }
    }

    /**
     * 刷新左侧文字
     */
    private void refreshBottomText() {
        // With nothing ticked, the whole summary row is hidden and the totals keep their old text.
        ArrayList<StuListBean> checkedList = getCheckedList();
        if (checkedList.size() <= 0) {
            ll_text_show.setVisibility(View.GONE);
            return;
        }
        ll_text_show.setVisibility(View.VISIBLE);
        double moneyNum = 0;
        int stuNum = checkedList.size();
        for (int i = 0; i < checkedList.size(); i++) {
            // Amounts are summed as doubles: three ticked rows at 120.0 give 360.0, which is
            // passed through Utils.toAccurate for display.
            moneyNum += checkedList.get(i).getAmount();
        }
        tv_total_money.setText("上报金额: " + Utils.toAccurate(moneyNum));
        tv_stu_num.setText("上报人数: " + stuNum + "人");
    }


    /**
     * 刷新右侧全选按钮UI的改变
     */
    private void refreshRightAllChooseUI() {
        // Every row currently in the adapter is set to the same checked value, so while a search
        // is active rows hidden by the filter keep their state.
        if (isAllChoose) {
            List<StuListBean> dataList = adapter.getAdapterDataList();
            for (StuListBean data : dataList) {
                data.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            List<StuListBean> dataList = adapter.getAdapterDataList();
            for (StuListBean data : dataList) {
                data.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showSearch() {
        // The bar slides from one full height above its place down to its place over 100 ms;
        // hideSearch removes it with no animation.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mTranslateAnimation.setDuration(100);
        ll_search.setAnimation(mTranslateAnimation);
        ll_search.setVisibility(View.VISIBLE);
        searchViewVisible = true;
    }

    private void hideSearch() {
        ll_search.setVisibility(View.GONE);
        searchViewVisible = false;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("待上报学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new IconButton(this, 0x32, R.drawable.search1));
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View btnView, Event event) {
        // 0 is the back button from Config.abBack, 0x0a repeats the bottom report button's action,
        // and 0x32 is the search icon added in setActionBarButtonFunc.
        switch (buttonId) {
            case 0:
                finish();
                break;
            case 0x0a:
                Log.i(TAG, "actionBarButtonCallBack: ");
                ArrayList<StuListBean> checkedList = getCheckedList();
                if (checkedList.size() <= 0) {
                    showToastLongTime("请选择上报学员");
                } else {
                    Intent intent = new Intent(StudentReportMainActivity.this, StudentReportActivity.class);
                    intent.putParcelableArrayListExtra("checked_data", checkedList);
                    startActivityForResult(intent, 0x10);
                }
                break;
            case 0x32:
                if (searchViewVisible) {
                    hideSearch();
                } else {
                    showSearch();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * listView数据适配器
     */
    private class MyReportAdapter extends AbsPullListViewAdapter<StuListBean, MyReportAdapter.ViewHolder> {

        public MyReportAdapter(Context context) {
            super(context);
        }

        public MyReportAdapter(Context context, PullToRefreshListView mRefreshView) {
            super(context, mRefreshView);
        }

        @Override
        public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onPullItemClick(parent, view, position, id);
            // The position is used directly as an index into mList, the list currently shown.
            StuListBean data = mList.get(position);
            data.setChecked(!data.isChecked());
            adapter.notifyDataSetChanged();
            // Only the bottom totals are updated here; the right choose button is not refreshed by
            // a tap.
            refreshBottomText();
        }

        @Override
        public void doReslut(final int what, final String data) {
            // The response JSON is mapped to StudentReportData with fastjson; its student rows and
            // more flag go to addListData in the base adapter.
            StudentReportData parseObject = JSON.parseObject(data, StudentReportData.class);
            addListData(parseObject.getStuList(), parseObject.isMore());
        }

        public List<StuListBean> getAdapterDataList() {
            return mList;
        }

        public void addAdapterDataList(List<StuListBean> list) {
            // Appends to the shared row list and redraws at once; callers that clear first get a
            // full replacement.
            mList.addAll(list);
            this.notifyDataSetChanged();
        }

        public void addAdapterData(StuListBean data) {
            mList.add(data);
            this.notifyDataSetChanged();
        }

        public void clearDataList() {
            mList.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public View createItemView() {
            // Inflated with a null parent, so the layout's root layout params are not applied
            // against the list.
            return mInflater.inflate(R.layout.item_wait_report_stu, null);
        }

        @Override
        public ViewHolder setItemHolder(View v) {
            ViewHolder holder = new ViewHolder();
            holder.iv_check = (ImageView) v.findViewById(R.id.iv_check);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            holder.tv_phone_num = (TextView) v.findViewById(R.id.tv_phone_num);
            holder.tv_car_type = (TextView) v.findViewById(R.id.tv_car_type);
            holder.tv_money = (TextView) v.findViewById(R.id.tv_money);
            return holder;
        }

        @Override
        public void setItemViewContent(ViewHolder holder, StuListBean data, int position) {
            // The check icon is chosen from the row's checked flag each time the view is bound, so
            // recycled views never keep a stale icon.
            if (data.isChecked()) {
                holder.iv_check.setImageResource(R.drawable.red_selected);
            } else {
                holder.iv_check.setImageResource(R.drawable.gray_not_select);
            }
            holder.tv_name.setText(data.getName());
            holder.tv_phone_num.setText(data.getPhone());
            holder.tv_car_type.setText(data.getCarType());
            holder.tv_money.setText("" + Utils.toAccurate(data.getAmount()));
        }

        class ViewHolder {
            ImageView iv_check;
            TextView tv_name;
            TextView tv_phone_num;
            TextView tv_car_type;
            TextView tv_money;
        }
    }

    /**
     * 获取选择的状态的list
     */
    private ArrayList<StuListBean> getCheckedList() {
        ArrayList<StuListBean> checkedList = new ArrayList<>();
        List<StuListBean> allList = new ArrayList<>();
        // Returns an empty list when the adapter is not yet created.
        if (adapter != null) {
            // The copy is preferred because it holds every row, while the adapter may be showing
            // only search results.
            if (adapterDataList.size() != 0) {
                allList.addAll(adapterDataList);
            } else {
                allList.addAll(adapter.getAdapterDataList());
            }
            for (StuListBean data : allList) {
                if (data.isChecked()) {
                    checkedList.add(data);
                }
            }
        }
        return checkedList;
    }
}
