/*
 * Shows the school notices stored locally in the MsgJxtz table, newest first, and opens the tapped
 * one in SmsShcoolNoticeContentAcitivity. getDataFromDB rebuilds the shared mData list from the
 * database and tells MyAdapter to redraw. It runs on every onResume and on each Recv_Message
 * broadcast, so a notice marked read on the detail screen, or one just received, appears without
 * restarting the screen. The receiver is registered in onCreate and released in onDestroy, so
 * those two calls must stay paired.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.SchoolNoticeData;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校通知列表（本地 MsgJxtz 表），点击进入 SmsShcoolNoticeContentAcitivity
 */
public class SmsShcoolNoticeListActivity extends BaseTeaActivity {

	ListView sms_list_listview;
	TextView sms_list_txtEmpty;
	MyAdapter adapter;
	/**
	 * Holds one SchoolNoticeData per table row, in query order. The adapter and the click handler
	 * both index it by position, so every change is followed by notifyDataSetChanged in
	 * getDataFromDB.
	 */
	private List<SchoolNoticeData> mData = new ArrayList<SchoolNoticeData>();

	/**
	 * Rereads the whole table on each Recv_Message broadcast rather than inserting just the new
	 * notice.
	 */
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
		sms_list_listview = (ListView) findViewById(R.id.sms_list_listview);
		sms_list_txtEmpty = (TextView) findViewById(R.id.sms_list_txtEmpty);
		adapter = new MyAdapter(this);
		sms_list_listview.setAdapter(adapter);
		sms_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SmsShcoolNoticeListActivity.this, SmsShcoolNoticeContentAcitivity.class);
				// The clicked row's notice object goes to the detail screen under param_key. The
				// position indexes mData directly because the adapter shows rows in the same
				// order.
				intent.putExtra("param_key", mData.get(position));
				startActivity(intent);
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadCastNameManager.Recv_Message);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详情页读取后会把通知标为已读，返回时刷新
		getDataFromDB();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Clears mData before querying, so each call replaces the list instead of appending to it. If
	 * the query or a column read throws, the exception is printed and the list keeps only the rows
	 * read before it, possibly none. The cursor is closed in finally on both paths, and the empty
	 * hint shows exactly when mData ends up empty.
	 */
	private void getDataFromDB() {
		mData.clear();
		Cursor cursor = null;
		try {
			cursor = MsgAdaper.getInstance(getApplicationContext()).rawQuery(
					"select * from MsgJxtz order by _id desc", null);
			while (cursor.moveToNext()) {
				SchoolNoticeData data = new SchoolNoticeData();
				data._id = cursor.getInt(cursor.getColumnIndex("_id"));
				data.msgid = cursor.getInt(cursor.getColumnIndex("msgid"));
				data.title = cursor.getString(cursor.getColumnIndex("title"));
				data.msg = cursor.getString(cursor.getColumnIndex("msg"));
				data.puddate = cursor.getString(cursor.getColumnIndex("puddate"));
				data.isread = cursor.getInt(cursor.getColumnIndex("isread"));
				mData.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		adapter.notifyDataSetChanged();
		sms_list_txtEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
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
			// Reuses a recycled row when one is given. Every field below is set on each call, so a
			// recycled row never keeps the previous notice's text or badge.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_sms_list_item, null);
			}
			// Title and message are rendered as HTML through Html.fromHtml. A null value is shown
			// as an empty string and is never passed to fromHtml.
			SchoolNoticeData data = mData.get(position);
			((TextView) convertView.findViewById(R.id.sms_list_item_txtTitle))
					.setText(data.title == null ? "" : Html.fromHtml(data.title));
			((TextView) convertView.findViewById(R.id.sms_list_item_txtTime)).setText(data.puddate);
			((TextView) convertView.findViewById(R.id.sms_list_item_txtMsg))
					.setText(data.msg == null ? "" : Html.fromHtml(data.msg));
			// The unread badge shows only when isread is 0; any other value hides it.
			convertView.findViewById(R.id.sms_list_item_txtUnread)
					.setVisibility(data.isread == 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("驾校通知");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event e) {
		// Index 0 is the back button added in setActionBarButtonFunc; other indices do nothing.
		switch (index) {
		case 0:
			finish();
			break;
		}
	}
}
