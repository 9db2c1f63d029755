/*
 * Lists the messages of one Type addressed to the logged-in user from the local MsgList table,
 * newest first, and opens the tapped one in ListDetailsActivity. The caller supplies the Type and
 * the screen title through the Type and ShowName extras; SmsOrderListActivity reuses this class
 * unchanged. getDataFromDB reloads the shared mData list, refreshes MyAdapter and then marks that
 * Type as read. It runs once in onCreate and again on each Recv_Message broadcast, with the
 * receiver registered in onCreate and released in onDestroy.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.model.sys.Msg;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统公告 / 业务消息列表（Type 2 / 1），点击进入 ListDetailsActivity
 */
public class SmsSystemListActivity extends BaseTeaActivity {

	ListView sms_list_listview;
	TextView sms_list_txtEmpty;
	/**
	 * The list title taken from the ShowName extra. It is also the fallback row title and the
	 * Title extra passed to the details screen.
	 */
	String ShowName;
	int Type;
	MyAdapter adapter;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getDataFromDB();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		Intent intent = getIntent();
		ShowName = intent.getStringExtra("ShowName");
		// The Type extra must be put as a short. A missing extra, or one stored as an int, falls
		// back to 0, and the query then matches Type=0 rows.
		Type = intent.getShortExtra("Type", (short) 0);
		// setTitleFunc sets nothing in this class, so this extra is the only source of the title
		// here.
		if (ShowName != null) {
			setTitle(ShowName);
		}
		sms_list_listview = (ListView) findViewById(R.id.sms_list_listview);
		sms_list_txtEmpty = (TextView) findViewById(R.id.sms_list_txtEmpty);
		adapter = new MyAdapter(this);
		sms_list_listview.setAdapter(adapter);
		sms_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row map carries the strings the details screen expects. Key is never null
				// because getDataFromDB stores "" in its place, and Type is passed on as an int.
				Map<String, Object> map = mData.get(position);
				Intent intent = new Intent(SmsSystemListActivity.this, ListDetailsActivity.class);
				intent.putExtra("ShowName", (String) map.get("ShowName"));
				intent.putExtra("Msg", (String) map.get("Msg"));
				intent.putExtra("Time", (String) map.get("Time"));
				intent.putExtra("Key", (String) map.get("Key"));
				intent.putExtra("Title", ShowName);
				intent.putExtra("Detail", "查看详情");
				intent.putExtra("Type", Type);
				startActivity(intent);
			}
		});
		getDataFromDB();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadCastNameManager.Recv_Message);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/** 读出本类型发给自己的消息（新的在前），并全部标为已读 */
	private void getDataFromDB() {
		// Clears the list first so each call replaces it. If a read throws, the exception is
		// printed and the list keeps only the rows read before the failure.
		mData.clear();
		Cursor cursor = null;
		try {
			// ToM is compared with LIKE against the bound user UUID, and Type is bound as its
			// string form, so Type 2 binds "2". When the UUID contains no % or _, LIKE matches the
			// whole value and ignores ASCII letter case.
			cursor = MsgAdaper.getInstance(getApplicationContext()).rawQuery(
					"select * from MsgList where ToM like ? and Type=? order by _id desc",
					new String[] { ConfigallTea.UserUUID, String.valueOf(Type) });
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ShowName", cursor.getString(cursor.getColumnIndex("ShowName")));
				map.put("Msg", cursor.getString(cursor.getColumnIndex("Msg")));
				map.put("Time", cursor.getString(cursor.getColumnIndex("Time")));
				String key = cursor.getString(cursor.getColumnIndex("Key"));
				map.put("Key", key == null ? "" : key);
				// isRead is stored as an Integer, and getView unboxes it to decide whether to show
				// the unread badge.
				map.put("isRead", cursor.getInt(cursor.getColumnIndex("isRead")));
				mData.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		adapter.notifyDataSetChanged();
		sms_list_txtEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
		// Marking as read happens after the rows are loaded. This load therefore still shows the
		// unread badges from the database, and a later reload, such as after the next broadcast,
		// shows them cleared. The step is skipped when no user UUID is set.
		if (ConfigallTea.UserUUID != null) {
			Msg.setReadMsg(getApplicationContext(), Type);
		}
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_sms_list_item, null);
			}
			Map<String, Object> map = mData.get(position);
			// A row with a null or empty ShowName is titled with the list's own ShowName instead.
			String name = (String) map.get("ShowName");
			((TextView) convertView.findViewById(R.id.sms_list_item_txtTitle))
					.setText(name == null || name.length() == 0 ? ShowName : name);
			((TextView) convertView.findViewById(R.id.sms_list_item_txtTime)).setText((String) map.get("Time"));
			((TextView) convertView.findViewById(R.id.sms_list_item_txtMsg)).setText((String) map.get("Msg"));
			// The unread badge shows only when isRead is 0.
			convertView.findViewById(R.id.sms_list_item_txtUnread)
					.setVisibility(((Integer) map.get("isRead")) == 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * Left empty because onCreate sets the title from the ShowName extra.
	 */
	@Override
	protected void setTitleFunc() {
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event e) {
		// Index 0 is the back button; other indices are ignored.
		switch (index) {
		case 0:
			finish();
			break;
		}
	}
}
