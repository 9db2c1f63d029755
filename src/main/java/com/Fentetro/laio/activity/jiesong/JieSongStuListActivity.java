/*
 * Shows the coach's pick-up student list and lets each row be called, texted, marked as boarded or
 * removed from pick-up. onCreate creates an empty JieSongStuList, builds the pull-to-refresh list,
 * then calls load(this). The reply comes back through messageBack, which replaces mJSlist with the
 * parsed list and refreshes the adapter. The adapter always reads the outer mJSlist field, so
 * swapping that object is enough for new data to show. Pulling down repeats the same load, and so
 * does an add screen that returns result_key 1. Row buttons send their own requests with inline
 * listeners and update only the affected row or list entry.
 */
package com.fentetro.laio.activity.jiesong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongStuList;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 接送学员
 *
 */
public class JieSongStuListActivity extends BaseTeaActivity {
    CustomPullRefreshListView mPullListView;
    LinearLayout mLLempty;
    MyStudentClassListAdapter mListAdapter;
    Widget_Image_Text_Btn mBtAddStu;
    /**
     * Replaced as a whole by each parsed list response. The adapter keeps no copy of its own, so
     * this field must not be null while the list can draw.
     */
    JieSongStuList mJSlist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        // Created before initView so the adapter's getCount can run against an object whose
        // student list is still null, which gives a count of 0 until the first reply.
        mJSlist = new JieSongStuList();
        initView();
        // The reply is delivered to messageBack on this activity, which parses it and ends any
        // running refresh.
        mJSlist.load(this);
    }

    private void initView() {
        setContentView(R.layout.activity_jiesong_list);
        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mLLempty = (LinearLayout) findViewById(R.id.llay_empty);
        mBtAddStu = (Widget_Image_Text_Btn) findViewById(R.id.btn_bottom_one);

        mListAdapter = new MyStudentClassListAdapter(this);
        mPullListView.setEmptyView(mLLempty);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Only pulling down from the top is enabled, and each refresh simply repeats the same load
        // call.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        View tv_no_data = View.inflate(this, R.layout.layout_empty_data, null);
        mPullListView.setEmptyView(tv_no_data);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-sends the same list request; the refresh indicator is stopped in messageBack
                // once the reply is parsed.
                mJSlist.load(JieSongStuListActivity.this);
            }
        });

        mBtAddStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JieSongStuListActivity.this, JieSongAddStuActivity.class);
                // Request code 0 is shared with the map screen; onActivityResult does not check it
                // and relies only on the returned extra.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out without setResult gives a null Intent, so nothing is reloaded in that case.
        if (data == null) {
            return;
        }
        // Any value other than 1 leaves the list as it is, including a missing extra, which reads
        // as the default 0.
        int result_ok = data.getIntExtra("result_key", 0);
        if (result_ok == 1) {
            mJSlist.load(this);
        }
    }

    @Override
    public void messageBack(int what, String json) {
        super.messageBack(what, json);
        // Only replies tagged 10293 are handled here; other codes go no further than the base
        // class.
        if (what == 10293) {
            // The parsed object replaces the one created in onCreate, so entries changed locally
            // by row actions give way to the server's list.
            mJSlist = JSON.parseObject(json, JieSongStuList.class);
            mListAdapter.notifyDataSetChanged();
            mPullListView.onRefreshComplete();
        }
    }

    /**
     * Holds the cached child views of one row, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        TextView txtName;
        TextView txtTrain;
        TextView txtPhone;
        TextView txtVisit;
        TextView txtSms;
        TextView txtTime;
        TextView txtDel;
    }

    private class MyStudentClassListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            // Guards the first draw, before any reply, and any reply whose list is missing.
            if (mJSlist.getStulist() == null) {
                return 0;
            }
            return mJSlist.getStulist().size();
        }

        @Override
        public Object getItem(int position) {

            return mJSlist.getStulist().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here looks rows up by id.
            return 0;
        }

        public MyStudentClassListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 设置复用
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_jiesong_list_item, null);
                holder = setItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so every branch below sets visibility, enabled state, text and
            // listeners; otherwise a row would keep what an earlier student left on it.
            final JieSongStuList.JieSongStu data = mJSlist.getStulist().get(position);
            holder.txtName.setText(data.getBuyerName());
            holder.txtTrain.setText(data.getTrainName());
            holder.txtTime.setText(data.getTrainTimesStr());
            // Remove is offered only for a student with a pick-up record (id above 0) who has not
            // boarded. For example, pickUpId 5 with aboard 0 shows it, while pickUpId 0 or aboard
            // 1 hides it.
            if (data.getPickUpId() > 0 && data.getAboard() == 0) {
                holder.txtDel.setVisibility(View.VISIBLE);
                holder.txtDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Loading.show(JieSongStuListActivity.this);
                        JieSongStuList.loadJieSongStuDel(new IResponseListener() {

                            @Override
                            public void messageBackFailed(int what, String json) {
                                Loading.close();
                                // On failure the raw reply string is shown as the message.
                                Toast.makeText(JieSongStuListActivity.this, json, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void messageBack(int what, String json) {
                                Loading.close();
                                JieSongStuList.JieSongStuShangceBack back = JSON.parseObject(json,
                                        JieSongStuList.JieSongStuShangceBack.class);
                                Toast.makeText(JieSongStuListActivity.this, back.getContent(), Toast.LENGTH_LONG)
                                        .show();
                                // The server's message is shown whatever the code. Only code 1
                                // removes the entry from the in-memory list, which makes the row
                                // disappear on notify without reloading.
                                if (back.getCode() == 1) {
                                    data.setAboard(1);
                                    mJSlist.getStulist().remove(data);
                                    mListAdapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void messageBack(int what, int arg1, int arg2) {
                            }
                        }, data.getBuyerUUID());
                    }
                });
            } else {
                holder.txtDel.setVisibility(View.GONE);
            }
            holder.txtPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the student's stored number through the SDK helper.
                    Tel.getInstence().dial(JieSongStuListActivity.this, data.getBuyerTel());
                }
            });
            holder.txtSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a text message to the student with an empty body.
                    Sms.getInstence().send(JieSongStuListActivity.this, data.getBuyerTel(), "");
                }
            });
            if (data.getAboard() == 0) {
                holder.txtVisit.setVisibility(View.VISIBLE);
                holder.txtVisit.setEnabled(true);
                // Restores the layout's original label, saved as the tag in setItemHolder, in case
                // this recycled row last showed the boarded text.
                holder.txtVisit.setText((CharSequence) holder.txtVisit.getTag());
                final ViewHolder finalHolder = holder;
                holder.txtVisit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Loading.show(JieSongStuListActivity.this);
                        JieSongStuList.JieSongStuShangceSend send = new JieSongStuList.JieSongStuShangceSend();
                        send.setBuyerUUID(data.getBuyerUUID());
                        // The boarding request carries 0.0 for both coordinates.
                        send.setLat(0.0d);
                        send.setLng(0.0d);
                        JieSongStuList.loadJieSongStuShangce(new IResponseListener() {

                            @Override
                            public void messageBackFailed(int what, String json) {
                                mylog.i("messageBackFailed");
                                Loading.close();
                                Toast.makeText(JieSongStuListActivity.this, json, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void messageBack(int what, String json) {
                                Loading.close();
                                JieSongStuList.JieSongStuShangceBack back = JSON.parseObject(json,
                                        JieSongStuList.JieSongStuShangceBack.class);

                                Toast.makeText(JieSongStuListActivity.this, back.getContent(), Toast.LENGTH_LONG)
                                        .show();
                                // On code 1 the entry is marked boarded, and the captured row's
                                // views switch straight to the disabled boarded state without
                                // notifyDataSetChanged. The aboard flag makes later redraws of
                                // this entry show the same state.
                                if (back.getCode() == 1) {
                                    data.setAboard(1);
                                    finalHolder.txtDel.setVisibility(View.GONE);
                                    finalHolder.txtVisit.setVisibility(View.VISIBLE);
                                    finalHolder.txtVisit.setEnabled(false);
                                    finalHolder.txtVisit.setText("已上车");
                                }
                            }

                            @Override
                            public void messageBack(int what, int arg1, int arg2) {
                                mylog.i("messageBack--");
                            }
                        }, send);
                    }
                });
            } else {
                // Boarded students keep the label visible but disabled, so it cannot send the
                // request again.
                holder.txtVisit.setVisibility(View.VISIBLE);
                holder.txtVisit.setEnabled(false);
                holder.txtVisit.setText("已上车");
            }

            return convertView;
        }

        public ViewHolder setItemHolder(View mConvertView) {
            ViewHolder item = new ViewHolder();
            item.txtName = (TextView) mConvertView.findViewById(R.id.txtName);
            item.txtTrain = (TextView) mConvertView.findViewById(R.id.txtTrain);
            item.txtPhone = (TextView) mConvertView.findViewById(R.id.txtPhone);
            item.txtVisit = (TextView) mConvertView.findViewById(R.id.txtVisit);
            // Saves the label text from the layout before any row changes it, so getView can put
            // it back on reuse.
            item.txtVisit.setTag(item.txtVisit.getText());
            item.txtSms = (TextView) mConvertView.findViewById(R.id.txtSms);
            item.txtTime = (TextView) mConvertView.findViewById(R.id.txtTime);
            item.txtDel = (TextView) mConvertView.findViewById(R.id.txtDel);
            return item;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("接送学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Button id 2 is the one actionBarButtonCallBack matches to open the map view.
        addRightButton(2, new ImageTextButton(this, 10, "地图模式", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 belongs to the back button added in setActionBarButtonFunc.
        if (id == 0) {
            finish();
        } else if (id == 2) {
            Intent intent = new Intent(this, JieSongStuInMapActivity.class);
            startActivityForResult(intent, 0);
        }
    }
}
