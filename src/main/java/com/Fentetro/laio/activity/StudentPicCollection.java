/*
 * Shows a pull-to-refresh list of students whose photos still need collecting and sends a tapped
 * student to the right photo screen. onCreate builds the adapter and asks for the first page
 * through it; the adapter's doReslut turns each reply into list rows. A tap marks that row
 * selected, keeps its StuId in stuid and sends command 10088 for the student's photo data.
 * messageBack then picks the next step from that reply: a reviewed student gets a prompt and a
 * reload, a student with any stored photo path opens StudentPicUploadShow, and one with none opens
 * StudentPicUpload.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.StudentPicCollectionData;
import com.fentetro.laio.data.StudentPicUploadData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待采集全部学员
 */
public class StudentPicCollection extends BaseTeaActivity {
    private List<StudentPicCollectionData.InfoBean> dataList;//当前的数据
    private CustomPullRefreshListView lv_content;
    private MyReportAdapter adapter;
    /**
     * Set by the row click just before command 10088 goes out; the 10088 reply handler reads it to
     * put StuId on the next screen's intent, so a second tap before the reply arrives replaces it.
     */
    private Integer stuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_collection_stu);
        lv_content = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        dataList = new ArrayList<>();
        adapter = new MyReportAdapter(this, lv_content);
        lv_content.setAdapter(adapter);
        // Both callbacks are empty, so a refresh or a load-more finishing triggers no extra work
        // here.
        adapter.setOnRefreshOrLoadListener(new AbsPullListViewAdapter.OnRefreshOrLoadListener() {
            @Override
            public void onRefresh(boolean succeed) {

            }

            @Override
            public void onLoadMore(boolean succeed, int DataCount) {

            }
        });
        adapter.notifyDataSetChanged();
        // Loads the first page as soon as the screen is built.
        CMD_GetData();
    }

    private void CMD_GetPhoneData(Integer stuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StuId", stuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to messageBack with code 10088, because this activity is passed as
        // the listener.
        DataLoadTask.getInstance().loadData((short) 10088, jsonObject.toString(), this);
    }

    private void CMD_GetData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // DataType is 2 only when ConfigallTea.dpAuthData exists and its Code is 1; a null
            // dpAuthData or any other Code sends 1.
            jsonObject.put("DataType", ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1 ? 2 : 1);
            // Always the first page, ten rows; the same request also reloads the list after the
            // reviewed-photo prompt.
            jsonObject.put("Page", 1);
            jsonObject.put("PageNum", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.loadData(jsonObject, (short) 10086, 999);//采集
    }

    @Override
    public void messageBack(int action, int code, int succeed) {
        super.messageBack(action, code, succeed);
    }

    @Override
    public void messageBack(int code, String message) {
        switch (code) {
            case 10088://Tcp回调
                StudentPicUploadData mInfoData = null;
                try {
                    JSONObject jo = new JSONObject(message);
                    mInfoData = StudentPicUploadData.InitData(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // StuShenghe 1 stops here: the prompt's button reloads the list, and the early
                // return also skips the super.messageBack call at the end of the method.
                if (1 == mInfoData.getStuShenghe()) {
                    showPrompt("学员照片已审核无法进行操作", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CMD_GetData();
                        }
                    });
                    return;
                }
                // This check and the one below are exact opposites, so each reply opens exactly
                // one screen: the show page if either path has text, the upload page only when
                // both are empty. Example: an ID-card path with no XC path opens
                // StudentPicUploadShow.
                if (!TextUtils.isEmpty(mInfoData.getPhotoPathIDCard()) || !TextUtils.isEmpty(mInfoData.getPhotoPathXC())) {//上传成功，跳转下一页
                    Intent intent = new Intent(this, StudentPicUploadShow.class);
                    intent.putExtra("IsAddPage", false);
                    intent.putExtra("StuId", stuid);//学生id
                    intent.putExtra("PhotoPathIDCard", mInfoData.getPhotoPathIDCard()); //身份证
                    intent.putExtra("PhotoPathXC", mInfoData.getPhotoPathXC());//小车证
                    intent.putExtra("StuShenghe", mInfoData.getStuShenghe());
                    intent.putExtra("Conten", mInfoData.getContent());
                    startActivity(intent);
                }
                if (TextUtils.isEmpty(mInfoData.getPhotoPathIDCard()) && TextUtils.isEmpty(mInfoData.getPhotoPathXC())) {
                    Intent intent = new Intent(this, StudentPicUpload.class);
                    intent.putExtra("StuId", stuid);//学生id
                    // The upload screens keep their images in static fields, so they are cleared
                    // here before a new student's upload starts.
                    StudentPicUpload.bitmapA = null;
                    StudentPicUpload.bitmapB = null;
                    StudentPicUploadXCZ.bitmapXCZ = null;
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Runs for every code except the reviewed case, so the base class still handles replies
        // this switch ignores.
        super.messageBack(code, message);
    }

    @Override
    public void messageBackFailed(int code, String message) {
        switch (code) {
            default:
                // The switch has no cases of its own, so every failure goes to the base class's
                // handling.
                super.messageBackFailed(code, message);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("待采集照片学员列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int tag, View v, Event e) {
        switch (tag) {
            // Tag 0 is the back button added in setActionBarButtonFunc.
            case 0:
                finish();
                break;
        }
    }

    private class MyReportAdapter extends AbsPullListViewAdapter<StudentPicCollectionData.InfoBean, MyReportAdapter.ViewHolder> {
        public MyReportAdapter(Context context) {
            super(context);
        }

        public MyReportAdapter(Context context, PullToRefreshListView pullRefreshView) {
            super(context, pullRefreshView);
        }

        @Override
        public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onPullItemClick(parent, view, position, id);
            // Keeps a single selection: every row is cleared first, then only the tapped row is
            // marked, and the redraw shows the change.
            StudentPicCollectionData.InfoBean infoBean = mList.get(position);
            for (StudentPicCollectionData.InfoBean bean : mList) {
                bean.setSelect(false);
            }
            infoBean.setSelect(true);
            notifyDataSetChanged();
            stuid = infoBean.getStuId();
            CMD_GetPhoneData(stuid);
        }

        @Override
        public void doReslut(int cmd, String result) {
            // fastjson maps the reply onto StudentPicCollectionData; getInfo gives this page's
            // rows and isMore tells addListData whether another page can be loaded.
            StudentPicCollectionData data = JSON.parseObject(result, StudentPicCollectionData.class);
            addListData(data.getInfo(), data.isMore());
        }

        /**
         * 获取Adapter的数据
         */
        public List<StudentPicCollectionData.InfoBean> getAdapterDataList() {
            return mList;
        }

        /**
         * 加入集合
         */
        public void addAdapterDataList(List<StudentPicCollectionData.InfoBean> clist) {
            mList.addAll(clist);
            notifyDataSetChanged();
        }

        /**
         * 加入单个数据
         */
        public void addAdapterData(StudentPicCollectionData.InfoBean data) {
            mList.add(data);
            notifyDataSetChanged();
        }

        /**
         * 清空Adapter数据
         */
        public void clearDataList() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View createItemView() {
            return mInflater.inflate(R.layout.item_pic_collection_stu, null);
        }

        @Override
        public ViewHolder setItemHolder(View v) {
            ViewHolder allCoHolder = new ViewHolder();
            allCoHolder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            allCoHolder.tv_num = (TextView) v.findViewById(R.id.tv_num);
            allCoHolder.tv_car = (TextView) v.findViewById(R.id.tv_car);
            allCoHolder.ll_head = (RelativeLayout) v.findViewById(R.id.ll_head);
            return allCoHolder;
        }

        @Override
        public void setItemViewContent(ViewHolder holder, final StudentPicCollectionData.InfoBean data, final int position) {
            // Joining with "" turns each value into text before it is handed to setText.
            holder.tv_name.setText(data.getStuName() + "" );
            holder.tv_num.setText(data.getMobile() + "");
            holder.tv_car.setText(data.getCarType() + "");
            // Both branches are needed because row views are reused: a row that once showed the
            // selected student must be reset when it shows another.
            if (data.isSelect()) {
                holder.ll_head.setSelected(true);
            } else {
                holder.ll_head.setSelected(false);
            }
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_num;
            TextView tv_car;
            RelativeLayout ll_head;
        }
    }
}
