/*
 * Lets the user pick a class type from a list sent by the server and returns the chosen entry to
 * the caller. The entry goes in the result_key extra with RESULT_OK. onCreate gives the adapter
 * the shared mTeachTypeList, shows a loading indicator and sends the request. messageBack appends
 * the parsed entries and refreshes the list. Backing out returns RESULT_CANCELED with no data.
 */
package com.fentetro.laio.activity.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ClassTypeData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班型
 */
public class SelectClassTypeActivity extends BaseTeaActivity {
    private ListView lv_content;
    private MyClassTypeAdapter mAdapter;
    /**
     * The adapter holds the same list by reference, so entries added here appear after
     * notifyDataSetChanged.
     */
    private List<ClassTypeData.TeachTypeListBean> mTeachTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_type);

        lv_content = (ListView) findViewById(R.id.lv_content);

        mAdapter = new MyClassTypeAdapter(mTeachTypeList, this);
        lv_content.setAdapter(mAdapter);
        lv_content.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the same list the adapter reads, so the bean returned is the
                // one in the clicked row.
                ClassTypeData.TeachTypeListBean mCarInfoBean = mAdapter.getItem(position);
                intent.putExtra("result_key", mCarInfoBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        Loading.show(this);
        loadData();
    }

    @Override
    public void messageBack(int tag, int Code, int StateCode) {
        // Replies that carry only status codes go unchanged to the base class.
        super.messageBack(tag, Code, StateCode);
    }

    @Override
    public void messageBack(int tag, String JsonString) {
        closeWaitDialog();
        // 10385 is 0x2891 in decimal, the code loadData sends. Replies with any other tag go to
        // the base class.
        if (tag == 10385) {
            ClassTypeData bd = JSON.parseObject(JsonString, ClassTypeData.class);
            if (bd != null) {
                // Entries are appended, not replaced, so a second reply would add its entries
                // after the first reply's entries.
                mTeachTypeList.addAll(bd.getTeachTypeList());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            super.messageBack(tag, JsonString);
        }
    }


    /**
     * 加载班型列表
     */
    private void loadData() {
        // Sends request 0x2891 with no body. This activity is the listener, so the reply arrives
        // in messageBack.
        DataLoadTask.getInstance().loadData((short) 0x2891, null, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报名班型");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonEintent, View v, Event data) {
        switch (buttonEintent) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Declared static, so it keeps no implicit reference to the activity; the context it is given
     * is used only to inflate rows.
     */
    private static class MyClassTypeAdapter extends BaseAdapter {
        private List<ClassTypeData.TeachTypeListBean> mTeachTypeList;
        private Context context;

        public MyClassTypeAdapter(List<ClassTypeData.TeachTypeListBean> mTeachTypeList, Context context) {
            this.mTeachTypeList = mTeachTypeList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mTeachTypeList.size();
        }

        @Override
        public ClassTypeData.TeachTypeListBean getItem(int position) {
            return mTeachTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row rather than reusing convertView.
            View v = LayoutInflater.from(context).inflate(R.layout.item_class_type, null);
            TextView tv_class_type = (TextView) v.findViewById(R.id.tv_class_type);

            ClassTypeData.TeachTypeListBean mTeachTypeListBean = getItem(position);

            // Each row shows only the entry's teach type text.
            tv_class_type.setText(mTeachTypeListBean.getTeachType());
            return v;
        }

    }
}
