/*
 * Builds a two-state student picker for the examination screen. It first shows student groups
 * loaded by request 5446. Tapping a group or running a search switches to a pull-to-refresh list,
 * which its own adapter fills through request 5447. The shared static flag
 * ConfigallTea.isExamination records which state is showing. The static StuType keeps the chosen
 * group so that later searches stay within it.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.MyStudentClassAdapter;
import com.fentetro.laio.adapter.MyStudentClassListAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.index.MyStudentClassData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.utils.Loading;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectStudentFilterView implements View.OnClickListener, IResponseListener {
    private Context mContext;
    private ExaminationActivity mActivity;
    private LinearLayout mView;
    private ListView mLvClassStu;
    private EditText searchEt;
    private ImageButton searchBtn;
    private TextView tv_left;// 左侧菜单按钮
    private View contentView;
    private CustomPullRefreshListView pullListView;
    private MyStudentClassListAdapter mListAdapter;
    private MyStudentClassAdapter mAdapter;
    /**
     * Holds the group type of the last tapped group, which searches reuse while the second list is
     * showing. Because it is static, every instance shares it.
     */
    public static int StuType;

    public SelectStudentFilterView(Context context, ExaminationActivity mActivity) {
        mContext = context;
        this.mActivity = mActivity;
        contentView = LayoutInflater.from(context).inflate(R.layout.selectstudentfilter, null);
        initView();
    }

    public void initView() {
        mLvClassStu = (ListView) contentView.findViewById(R.id.list_Student);
        mView = (LinearLayout) contentView.findViewById(R.id.llay_empty);
        mAdapter = new MyStudentClassAdapter(mContext);
        mLvClassStu.setAdapter(mAdapter);
        mLvClassStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches to the second list: it hides the group list and its empty view, shows
                // the back button, and loads the tapped group's students with an empty search
                // condition.
                MyStudentClassData.Info pData = mAdapter.getItem(position);
                mLvClassStu.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                pullListView.setVisibility(View.VISIBLE);
                mAdapter.clearList();
                tv_left.setVisibility(View.VISIBLE);
                ConfigallTea.isExamination = true;
                StuType = pData.StuType;
                loadData(pData.StuType, "");
            }
        });
        ImageView ivEmpty_data = (ImageView) mView.findViewById(R.id.img_Empty_data);
        TextView empty_tipView = (TextView) mView.findViewById(R.id.tv_Empty_data);
        ivEmpty_data.setImageResource(R.drawable.icon_add_stu_tip);
        empty_tipView.setText("您还没有学员哦！请在我的学员中添加");
        // The list shows this view whenever its adapter has no rows, including after setList has
        // emptied a list in which every StuNo is below one.
        mLvClassStu.setEmptyView(mView);
        searchEt = (EditText) contentView.findViewById(R.id.edt_Search);
        searchBtn = (ImageButton) contentView.findViewById(R.id.ibtn_Search);
        tv_left = (TextView) contentView.findViewById(R.id.tv_left);
        searchBtn.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        // The group request is sent before pullListView and mListAdapter exist. That works because
        // loadData, which uses them, is only called from click handlers.
        getStudentTotalList();
        // 考试列表
        pullListView = (CustomPullRefreshListView) contentView.findViewById(R.id.pull_listView);
        mListAdapter = new MyStudentClassListAdapter(mContext, pullListView);
        pullListView.setVisibility(View.GONE);
    }

    private void getStudentTotalList() {
        mAdapter.clearList();
        // The request carries no parameters, and the reply arrives through messageBack with action
        // 5446.
        DataLoadTask.getInstance().loadData((short) 5446, null, this);
    }

    /**
     * Builds the request body from the group type and the search text. A JSONException is only
     * printed, so the request still goes out with whatever fields were put.
     */
    private void loadData(int StuType, String condition) {
        JSONObject p = new JSONObject();
        try {
            p.put("StuType", StuType);
            p.put("Condition", condition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListAdapter.loadData(p, (short) 5447);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_Search: {
                // While the second list is showing, the search stays within the chosen group. From
                // the group view it searches with type 0 and then switches to the second list.
                if (ConfigallTea.isExamination) {
                    loadData(StuType, searchEt.getText().toString());
                } else {
                    loadData(0, searchEt.getText().toString());
                    mLvClassStu.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);
                    pullListView.setVisibility(View.VISIBLE);
                    ConfigallTea.isExamination = true;
                    mAdapter.clearList();
                }
                break;
            }
            case R.id.tv_left: {
                // From the second list this returns to the groups and reloads them. From the
                // groups it opens the examination screen's menu instead.
                if (ConfigallTea.isExamination) {
                    mLvClassStu.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.GONE);
                    ConfigallTea.isExamination = false;
                    getStudentTotalList();
                } else {
                    ExaminationActivity.menu.toggle(true);
                }
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    private void setList(List<MyStudentClassData.Info> list) {
        // Counts entries whose StuNo is below one and empties the list when that count covers
        // every entry. For example, three groups all with StuNo 0 give total 3 >= 3, so the empty
        // view shows. A null list is passed to the adapter as is.
        if (list != null) {
            int total = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).StuNo < 1) {
                    total = total + 1;
                }
            }
            if (total >= list.size()) {
                list.clear();
            }
        }
        mAdapter.setList(list);
    }

    @Override
    public void messageBack(int actionId, String msg) {
        switch (actionId) {
            case 5446:// 获取学员列表分组统计信息
                Loading.close();
                // A parse failure is only printed, so the adapter stays as getStudentTotalList
                // cleared it.
                try {
                    MyStudentClassData data = JSON.parseObject(msg, MyStudentClassData.class);
                    setList(data.info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Both remaining callbacks are empty, so byte-code replies and failure reports change nothing
     * in this view.
     */
    @Override
    public void messageBack(int requestCode, int whatByteOne, int whatByteTwo) {

    }

    @Override
    public void messageBackFailed(int action, String message) {

    }
}
