/*
 * Shows promotion entries from the shared static PromotionInfo.Coupon_List, which is rebuilt when
 * a response with code 4119 reaches messageBack, and opens PromotionListActivity with the fields
 * of the tapped entry. On create, and again whenever a Recv_Message broadcast arrives,
 * getDataFromDB reads this screen's message type from the local MsgList table into mData, marks
 * those rows read and broadcasts Read_Message. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two calls must stay paired. Each row's adapter checks the
 * entry's end-time string against the date captured in onCreate to decide whether the expired
 * marker shows.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠活动通知
 */
public class SmsPromotionActivity extends BaseTeaActivity {

    ListView listview;
    MyAdapter adapter;

    MsgAdaper msgAdaper;
    private List<Map<String, Object>> mData;
    /**
     * Only used as the sender filter of the Type 3 read-marking update, and stays empty here.
     */
    String FromM = "";
    String ShowName = "";
    int Type;

    private InputMethodManager imm;

    ListView sms_content_listview;
    /**
     * Overwritten both by getView for each row drawn and by the item click handler, so it holds
     * whichever entry was touched last.
     */
    public PromotionInfo promotionInfo = new PromotionInfo();

    /**
     * Baseline for the five-minute grouping in getDataFromDB, reset at the start of every load.
     */
    Date showTime = Func.strToDate("0000-00-00 00:00");

    /**
     * Captured once in onCreate and used by getView to decide whether a promotion has ended.
     */
    int year;
    int month;
    int day;


    @Override
    public void messageBack(int succ_code, String data) {
        switch (succ_code) {
            case 4119://活动通知列表
                Log.e("tag", "result:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray array_info = jsonObject.getJSONArray("info");
                    // Clearing first makes each response replace the list rather than append to
                    // it; if parsing fails partway, the entries parsed before the failure stay and
                    // are still shown by the notify call below.
                    PromotionInfo.Coupon_List.clear();
                    for (int i = 0; i < array_info.length(); i++) {
                        JSONObject array_item = array_info.getJSONObject(i);
                        // This local variable shadows the field of the same name, so the field is
                        // left untouched here.
                        PromotionInfo promotionInfo = PromotionInfo.prase(array_item);
                        PromotionInfo.Coupon_List.add(promotionInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                break;

            default:
                super.messageBack(succ_code, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        PromotionInfo.loadpromotion(this);
        // The adapter keeps the static list reference itself, so changes made in messageBack
        // appear once notifyDataSetChanged runs.
        adapter = new MyAdapter(this, PromotionInfo.Coupon_List, R.layout.promotiondetails);
        listview = new ListView(this);
        listview.setAdapter(adapter);
        listview.setDivider(new ColorDrawable(Color.rgb(230, 230, 230)));
        listview.setDividerHeight((int) getResources().getDimension(R.dimen.app_gap));
        setContentView(listview);
        msgAdaper = MsgAdaper.getInstance(getApplicationContext());
        mData = new ArrayList<Map<String, Object>>();

        Intent intent = getIntent();
        ShowName = intent.getStringExtra("ShowName");
        // Defaults to 0 when the extra is missing; getDataFromDB only runs a query for type 13.
        Type = intent.getIntExtra("Type", 0);
        setTitle(ShowName);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and becomes 1 here, matching the month
        // part of the end-time string.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        // 添加对应的刷新接收广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        // Must be undone in onDestroy, otherwise the activity's receiver stays registered after it
        // is destroyed.
        registerReceiver(broadcastReceiver, intentFilter);
        mData = new ArrayList<Map<String, Object>>();
        getDataFromDB(0);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are PromotionInfo objects, so the cast holds for any row
                // position.
                promotionInfo = (PromotionInfo) adapter.getItem(position);
                Intent intent = new Intent(SmsPromotionActivity.this, PromotionListActivity.class);
                intent.putExtra("Image", promotionInfo.getImgURL());
                intent.putExtra("Msg", promotionInfo.getMsg());
                intent.putExtra("Key", promotionInfo.getKey());
                intent.putExtra("Title", promotionInfo.getTitle());
                intent.putExtra("ShowTime", promotionInfo.getShowTime());
                startActivity(intent);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    // 接收消息广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action regardless of letter case, the only action in the filter.
            if (intent.getAction().equalsIgnoreCase(BroadCastNameManager.Recv_Message)) {
                getDataFromDB(0);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void getDataFromDB(int Add) {
        Cursor cursor = null;
        showTime = Func.strToDate("0000-00-00 00:00");
        // Removing the list from itself empties it before the rows are reread.
        mData.removeAll(mData);
        msgAdaper = MsgAdaper.getInstance(getApplicationContext());
        switch (Type) {
            case 13:
                // Rows addressed to the current user with the given type, newest first by _id;
                // LIKE without wildcards matches the UUID as an exact string unless it contains %
                // or _.
                cursor = msgAdaper.rawQuery("select * from MsgList where ToM like ? and Type=? order by _id desc", new String[]{ConfigallTea.UserUUID, String.valueOf(Type)});
                break;
            default:

                break;
        }
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Time", cursor.getString(cursor.getColumnIndex("Time")));
                map.put("Msg", cursor.getString(cursor.getColumnIndex("Msg")));
                map.put("LocalTime", cursor.getString(cursor.getColumnIndex("LocalTime")));
                map.put("FromM", cursor.getString(cursor.getColumnIndex("FromM")));
                map.put("ToM", cursor.getString(cursor.getColumnIndex("ToM")));
                map.put("Type", cursor.getInt(cursor.getColumnIndex("Type")));
                map.put("isSend", cursor.getInt(cursor.getColumnIndex("isSend")));
                map.put("ShowName", cursor.getString(cursor.getColumnIndex("ShowName")));
                map.put("Key", cursor.getString(cursor.getColumnIndex("Key")));

                if (cursor.getInt(cursor.getColumnIndex("Type")) == 3) {
                    // Minutes between this row and the last row that showed its time, truncated by
                    // integer division: a gap of 5 min 59 s gives 5 and hides the time, while 6
                    // minutes gives 6, shows it and makes this row the new baseline.
                    long difference = (Func.strToDate(cursor.getString(cursor.getColumnIndex("Time"))).getTime() - showTime.getTime()) / 1000 / 60;
                    if (difference > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("Time")));
                    } else {
                        map.put("show", false);
                    }
                } else if (cursor.getInt(cursor.getColumnIndex("Type")) == 5) {

                    // Type 5 rows are grouped by LocalTime instead of Time, with the same
                    // five-minute rule.
                    long difference = (Func.strToDate(cursor.getString(cursor.getColumnIndex("LocalTime"))).getTime() - showTime.getTime()) / 1000 / 60;

                    if (difference > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("LocalTime")));
                    } else {
                        map.put("show", false);
                    }
                } else {
                    // Rows of any other type always show their time.
                    map.put("show", true);
                }

                mData.add(map);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 3 narrows the read-marking to one sender; every other type marks all of the user's
        // rows of that type as read.
        if (Type == 3) {
            msgAdaper.exeSQL("update MsgList set isRead=1 where FromM like ? and ToM like ? and Type=?", new String[]{FromM, ConfigallTea.UserUUID, String.valueOf(Type)});
        } else {
            msgAdaper.exeSQL("update MsgList set isRead=1 where ToM like ? and Type=?", new String[]{ConfigallTea.UserUUID, String.valueOf(Type)});
        }
        if (cursor != null)
            cursor.close();
        // Sent after the rows are marked read.
        Intent intent = new Intent(BroadCastNameManager.Read_Message);
        sendBroadcast(intent);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches no view consumed, so a press on empty space
        // closes the soft keyboard if a focused window has one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    // 内部视图交互类
    class ViewHolder {
        ImageView iv_Coupon;
        TextView tv_Couponfinish;
        TextView tv_coupontitle;
        TextView tv_coupontext;
        TextView tv_coupontime;
        TextView tv_couponetail;
    }

    // 适配器
    public class MyAdapter extends BaseAdapter {
        private List<PromotionInfo> list;
        private LayoutInflater inflater;
        private int resId;

        public MyAdapter(Context context, List<PromotionInfo> promotion, int resId) {
            //在构造器中进行初始任务操作,例如LayoutInflater的生成
            inflater = LayoutInflater.from(context);
            this.list = promotion;
            this.resId = resId;
        }

        @Override
        public int getCount() {
            //返回显示BOX的数量等于集合的数量
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            //得到集合中的item项
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable when the list changes.
            return position;
        }

        /**
         * Shared scratch fields, reassigned on every getView call; they only describe the row
         * being bound at that moment.
         */
        ViewHolder holder = null;
        OnClick listener = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //得到集合中的item项
            promotionInfo = (PromotionInfo) getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(resId, null);
                holder.iv_Coupon = (ImageView) convertView.findViewById(R.id.iv_Coupon);
                holder.tv_Couponfinish = (TextView) convertView.findViewById(R.id.tv_Couponfinish);
                holder.tv_coupontitle = (TextView) convertView.findViewById(R.id.tv_coupontitle);
                holder.tv_coupontext = (TextView) convertView.findViewById(R.id.tv_coupontext);
                holder.tv_coupontime = (TextView) convertView.findViewById(R.id.tv_coupontime);
                holder.tv_couponetail = (TextView) convertView.findViewById(R.id.tv_couponetail);
                listener = new OnClick();
                holder.tv_couponetail.setOnClickListener(listener);
                convertView.setTag(holder);
                // The listener is stored under the detail view's resource id as the tag key, so a
                // recycled row can recover it in the else branch below.
                convertView.setTag(holder.tv_couponetail.getId(), listener);
            } else {
                holder = (ViewHolder) convertView.getTag();
                listener = (OnClick) convertView.getTag(holder.tv_couponetail.getId());
            }
            ImageLoaderUtil.displayImage(promotionInfo.getImgURL(), holder.iv_Coupon);
            Log.e("tag", promotionInfo.getBeginTime() + ":" + promotionInfo.getEndTime());
            // Splits the end time on "-" into year, month and a last part that still holds the day
            // followed by a space and the time; splitting that on the space leaves the day in
            // sa[0].
            String st[] = promotionInfo.getEndTime().split("-");
            String sa[] = st[st.length - 1].split(" ");
            // The expired marker shows when the year part is below the current year, or in the
            // same year when the month part is below the current month, or in the same month when
            // the day part is below today. A non-numeric part throws NumberFormatException.
            int endYear = Integer.parseInt(st[0]);
            // With the current month 7 and day 15, an end month 7 and day 14 shows the marker,
            // while day 15 hides it, so an entry counts as ended only after its last day.
            if (endYear < year || (endYear == year && Integer.parseInt(st[1]) < month)) {
                holder.tv_Couponfinish.setVisibility(View.VISIBLE);
            } else if (endYear == year && Integer.parseInt(st[1]) == month && Integer.parseInt(sa[0]) < day) {
                holder.tv_Couponfinish.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Couponfinish.setVisibility(View.GONE);
            }
            holder.tv_coupontitle.setText(promotionInfo.getTitle());
            holder.tv_coupontext.setText(promotionInfo.getMsg());
            holder.tv_coupontime.setText(promotionInfo.getShowTime());
            Log.e("tag", "promotionIndo.getKey():" + promotionInfo.getKey());
            // Both views carry their row position as a tag, refreshed on each bind because rows
            // are recycled.
            holder.tv_coupontext.setTag(Integer.valueOf(position));
            holder.tv_couponetail.setTag(Integer.valueOf(position));
            // A recycled row reuses its listener, so the position must be reset to the row now
            // shown.
            listener.setPosition(position);
            return convertView;
        }

        // 内部点击类
        class OnClick implements View.OnClickListener {
            int position;

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Index 0 of actionBarButtonCallBack refers to this back button.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View V, Event E) {
        switch (index) {
            case 0:
                // Reports cancel to any caller that started this screen for a result.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
