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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_CountView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//学员列表

public class SmsStudentActivity extends BaseTeaActivity {

	MyLog mylog = new MyLog(this.getClass());

	Widget_Image_Text_Btn sms_selectstudent_btnReturn;

	ListView sms_selectstudent_listview;

	MyAdapter adapter;

	private List<Map<String, Object>> mData;

	/**
	 * Lists one conversation per TagName, each with its unread count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_selectstudent);
		sms_selectstudent_listview = (ListView) findViewById(R.id.sms_selectstudent_listview);
		adapter = new MyAdapter(this);
		mData = new ArrayList<Map<String, Object>>();
		// 添加对应的刷新接收广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadCastNameManager.Recv_Message);
		this.registerReceiver(broadcastReceiver, intentFilter);

		// May start the chat screen and finish this one before the adapter is attached.
		getDataFromDB();

		sms_selectstudent_listview.setAdapter(adapter);

	}

	@Override
	protected void onRestart() {
		// Reloads on return so the unread counts reflect messages read in the chat screen.
		getDataFromDB();
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	// 接收消息广播
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadCastNameManager.Recv_Message.equals(intent.getAction())) {
				getDataFromDB();
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(broadcastReceiver);
	}

	private void getDataFromDB() {
		mData.removeAll(mData);
		// One row per TagName, covering conversations where the user sent type 6 or received type
		// 4. SQLite picks which row of each group supplies ShowName.
		Cursor cursor = MsgAdaper.getInstance(getApplicationContext()).rawQuery("select * from MsgList where (FromM=? and Type=?) or (ToM=? and Type=?) group by TagName", new String[] { ConfigallTea.UserUUID, "6", ConfigallTea.UserUUID, "4" });
		while (cursor.moveToNext()) {
			String fromM = cursor.getString(cursor.getColumnIndex("TagName"));
			String showName = cursor.getString(cursor.getColumnIndex("ShowName"));

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("FromM", fromM);
			map.put("ShowName", showName);
			map.put("count", getMsgCount(fromM));

			mData.add(map);
		}

		// 只有一个会话时直接进入聊天界面
		if (cursor.getCount() == 1) {
			// This also runs from onRestart and the broadcast receiver. Whenever exactly one
			// conversation exists, the chat opens again and this list closes.
			Intent intent = new Intent(getApplicationContext(), SmsContentActivity.class);
			intent.putExtra("FromM", (String) mData.get(0).get("FromM"));
			intent.putExtra("ShowName", (String) mData.get(0).get("ShowName"));
			// Sent as a short, so the receiving screen has to read it with a short getter.
			intent.putExtra("Type", (short) 4);
			startActivity(intent);
			finish();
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
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_sms_selectstudent_cell, null);

				holder.sms_selectstudent_cell_lay = (RelativeLayout) convertView.findViewById(R.id.sms_selectstudent_cell_lay);
				holder.sms_selectstudent_cell_txtShowName = (TextView) convertView.findViewById(R.id.sms_selectstudent_cell_txtShowName);
				holder.sms_selectstudent_cell_countShow = (Widget_CountView) convertView.findViewById(R.id.sms_selectstudent_cell_countShow);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			// Falls back to the TagName when ShowName is null or empty.
			if (null != mData.get(position).get("ShowName") && !((String) mData.get(position).get("ShowName")).equalsIgnoreCase("")) {
				holder.sms_selectstudent_cell_txtShowName.setText((String) mData.get(position).get("ShowName"));
			} else {
				holder.sms_selectstudent_cell_txtShowName.setText((String) mData.get(position).get("FromM"));
			}
			// getMsgCount stores count as a String.
			holder.sms_selectstudent_cell_countShow.SetCountText((String) (mData.get(position).get("count")));
			
			holder.sms_selectstudent_cell_lay.setOnTouchListener(Func.onTouchListener);
			// A new listener is made per bind and captures this row's final position.
			holder.sms_selectstudent_cell_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SmsStudentActivity.this, SmsContentActivity.class);
					intent.putExtra("FromM", (String) mData.get(position).get("FromM"));
					intent.putExtra("ShowName", (String) mData.get(position).get("ShowName"));
					intent.putExtra("Type", (short) 4);
					startActivity(intent);

				}
			});

			return convertView;
		}
	}

	public final class ViewHolder {
		public RelativeLayout sms_selectstudent_cell_lay;
		public TextView sms_selectstudent_cell_txtShowName;
		public Widget_CountView sms_selectstudent_cell_countShow;
	}

	@Override
	protected void setTitleFunc() {
		setTitle("学员消息");
	}

	/**
	 * Counts unread type 4 messages from TagName to the user, returned as the string SQLite gives.
	 * Returns "0" when no row comes back or the query throws.
	 */
	private String getMsgCount(String TagName) {
		try {
			Cursor cursor = MsgAdaper.getInstance(getApplicationContext()).rawQuery("select count(*) from MsgList where ToM=? and FromM=? and type=? and isRead=0", new String[] { ConfigallTea.UserUUID, TagName, "4" });
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(0);
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View V, Event E) {
		switch (index) {
		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
