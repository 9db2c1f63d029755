/*
 * Shows a message list read from the local MsgList table and, for Types 3 and 4, lets the user
 * send a message to the partner held in FromM. onCreate reads the launch extras, wires the views,
 * registers for Recv_Message broadcasts and fills mData through getDataFromDB. MyAdapter then
 * renders each row as a To or From bubble. Every refresh goes through getDataFromDB, which
 * rebuilds mData in place, recomputes time labels through showTime, marks the loaded messages read
 * and broadcasts Read_Message, so each caller follows it with notifyDataSetChanged and a scroll to
 * the last row. Sending stores a local row first, reloads, then hands the JSON to DataLoadTask,
 * whose reply arrives in messageBack.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsContentActivity extends BaseTeaActivity {

	MyLog			mylog			= new MyLog(getClass());
	// 组件
	ListView		sms_content_listview;
	Widget_Button	sms_conent_btnSend;
	EditText sms_content_edtMsg;
	RelativeLayout sms_content_laySend;
	// adapter
	MyAdapter		adapter;
	/**
	 * Partner identifier from the launch extras; it is the send target and the other side in the
	 * Types 3 and 4 queries.
	 */
	String			FromM			= "";
	String			ShowName;
	/**
	 * Prefilled draft text placed in the edit field at startup.
	 */
	String			Message			= "";
	/**
	 * Message category from the extras; it selects the query, the read update and whether the send
	 * bar is shown.
	 */
	int				Type;
	/**
	 * Time of the last row whose time label was shown; getDataFromDB resets it on every reload.
	 */
	Date showTime = Func.strToDate("0000-00-00 00:00");
	/**
	 * Rows shared with MyAdapter; the list object is kept and emptied in place, so the adapter
	 * always reads current data.
	 */
	private List<Map<String, Object>>	mData;
	MsgAdaper msgAdaper;
	private InputMethodManager imm;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sms_content_btnSend:
				// Only the exact empty string is refused; text made of spaces is still sent.
				if("".equals(sms_content_edtMsg.getText().toString())){
					showPrompt("温馨提示", "聊天信息不能为空值");
				}else
				Send_SendMsg();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void messageBack(int id, String result) {
		switch (id) {
		case CommandCode.CMD_CLIENT_SENDMSG:
			// code stays 0 when the reply cannot be parsed or has no Code, which routes to the
			// failure branch with content possibly empty.
			int code = 0;
			String content = "";
			try {
				JSONObject jo = new JSONObject(result);
				code = jo.getInt("Code");
				content = jo.getString("Content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(code == 1){
				mylog.i("发送消息成功");
				// Reload from the database and scroll to the newest row.
				getDataFromDB(2);
				adapter.notifyDataSetChanged();
				sms_content_listview.setSelection(mData.size() - 1);
			}else{
				mylog.e("发送消息失败");
				showPrompt(content);
			}
			break;

		default:
			super.messageBack(id, result);
			break;
		}
	}
	@Override
	protected void Send_GetUnreadSMSList() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_content);
		imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		FromM = intent.getStringExtra("FromM");
		ShowName = intent.getStringExtra("ShowName"); 
		Message = intent.getStringExtra("Msg"); 
		// A missing Type yields 0, which is only logged; the activity keeps running.
		Type = intent.getShortExtra("Type", (short)0); 
		if(Type == 0){
			mylog.e("Type[0] is incorrect!");
		}
		sms_content_listview = (ListView) findViewById(R.id.sms_content_listview);
		sms_conent_btnSend = (Widget_Button) findViewById(R.id.sms_content_btnSend);
		sms_conent_btnSend.setOnClickListener(clickListener);
		sms_content_edtMsg = (EditText) findViewById(R.id.sms_content_edtMsg);
		sms_content_edtMsg.setText(Message);
		sms_content_laySend = (RelativeLayout) findViewById(R.id.sms_content_laySend);
		sms_content_edtMsg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Reload and scroll only when the keyboard request is accepted, so the last
				// message comes into view; returning false lets the field still handle the touch
				// itself.
				if (imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
					getDataFromDB(0);  
	                adapter.notifyDataSetChanged(); 
					sms_content_listview.setSelection(mData.size() - 1);
				}
				return false;
			}
		});
		if(ShowName != null){
			setTitle(ShowName);
		}
		// The send bar stays only for Types 3 and 4; all other Types are view-only lists.
		if((Type != 3) && (Type != 4)){
			sms_content_laySend.setVisibility(View.GONE);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadCastNameManager.Recv_Message);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(broadcastReceiver, intentFilter);
		
		
		// mData must exist before getDataFromDB, which empties and fills it.
		adapter = new MyAdapter(this);
		mData = new ArrayList<Map<String, Object>>();
		getDataFromDB(0);  
        adapter.notifyDataSetChanged(); 
		sms_content_listview.setAdapter(adapter);
		sms_content_listview.setSelection(mData.size() - 1);
		sms_content_listview.setDivider(null);
		mylog.e("==================>>>>消息>>>FromM>>"+FromM);
		mylog.e("==================>>>>消息>>>Type>>"+Type);
		mylog.e("==================>>>>消息>>>myUUid>>"+ConfigallTea.UserUUID);
	}
	
	
	 /**
	  * On Recv_Message, reload the list and scroll to its end so a newly stored message appears.
	  */
	 private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (action.equalsIgnoreCase(BroadCastNameManager.Recv_Message))
				{
					getDataFromDB(0);  
	                adapter.notifyDataSetChanged(); 
					sms_content_listview.setSelection(mData.size() - 1);
				}
			}
		};
	
	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View view, Event event) {
		// Id 0 closes the screen; other ids do nothing.
		switch (id) {
		case 0:
			finish();
			break;
		}		
	};
	@Override
	protected void setTitleFunc() {
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	private void getDataFromDB(int state) {
		// Reset so time labels are recomputed from the start on every reload.
		showTime = Func.strToDate("0000-00-00 00:00");
		// Empties the same list the adapter reads instead of replacing it.
		mData.removeAll(mData);
		msgAdaper = MsgAdaper.getInstance(this.getApplicationContext());
		Cursor cursor = null;
		// Types 1, 2 and 11 list rows sent to this user with that Type. Types 3 and 4 load both
		// directions of one conversation: the partner's Type 4 rows to this user and this user's
		// Type 3 rows to the partner, in insertion order.
		switch (Type) {
		case 1:
		case 2:
			cursor = msgAdaper.rawQuery("select * from MsgList where ToM like ? and "
					+ "Type= ? order by _id asc",
					new String[] { ConfigallTea.UserUUID,String.valueOf(Type) });
			break;
		case 4:
		case 3:
			cursor = msgAdaper.rawQuery("Select * from MsgList where (FromM like ? and Type=4 and ToM like ?)"
					+ " or (FromM like ? and Type=3 and ToM like ?) order by _id asc",
					new String[] { FromM, ConfigallTea.UserUUID,ConfigallTea.UserUUID,FromM });
			break;
		case 11:
			cursor = msgAdaper.rawQuery("select * from MsgList where ToM like ? and "
					+ "Type= ? order by _id asc",
					new String[] { ConfigallTea.UserUUID,String.valueOf(Type) });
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
				// the time label is shown only when more than 5 minutes passed since the last shown one
				if(cursor.getInt(cursor.getColumnIndex("Type")) == 4 ){
					// Minutes come from integer division. Example: with a label shown at 10:00, a
					// row at 10:04 gives 4, which is not above 5, so it is hidden and showTime
					// stays 10:00. A row at 10:06 gives 6, so it is shown and showTime moves to
					// 10:06. A gap of 5 minutes 59 seconds gives 5 and stays hidden.
					if((Func.strToDate(cursor.getString(cursor.getColumnIndex("Time"))).getTime() - showTime.getTime())/1000/60 > 5){
						map.put("show", true);
						showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("Time")));
					}else{
						map.put("show", false);
					}
				}else if(cursor.getInt(cursor.getColumnIndex("Type")) == 6){
					// Type 6 rows are spaced by LocalTime instead of Time; all other Types always
					// show a label.
					if((Func.strToDate(cursor.getString(cursor.getColumnIndex("LocalTime"))).getTime() - showTime.getTime())/1000/60 > 5){
						map.put("show", true);
						showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("LocalTime")));
					}else{
						map.put("show", false);
					}
				}else{
					map.put("show", true);
				}
				mData.add(map);
			}
		} catch (Exception e) {
			// Any exception while reading stops the loop; rows already added stay in mData.
			e.printStackTrace();
		}
		if (cursor != null)
			cursor.close();

		// Types 3 and 4 mark only the partner's Type 4 messages as read. Any other Type marks every
		// row of that Type addressed to this user.
		if(Type == 4 || Type == 3){
			msgAdaper.exeSQL("update MsgList set isRead=1 where FromM like ? "
					+ "and ToM like ? and Type=?",
					new String[] {FromM,ConfigallTea.UserUUID,"4"});
		}else{
			msgAdaper.exeSQL("update MsgList set isRead=1 where ToM like ?"
					+ " and Type=?",
					new String[] {ConfigallTea.UserUUID,String.valueOf(Type)});
		}
		// Announced after the read update has run.
		Intent intent = new Intent(BroadCastNameManager.Read_Message);
		sendBroadcast(intent);
	}

	/**
	 * Renders mData rows; getItem and getItemId carry no data, so only the position matters.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (mData == null) {
				return 0;
			} else {
				return mData.size();
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflate and cache the cell's views once; recycled rows reuse the holder from the
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_sms_content_cell, null);
				holder.sms_content_cell_layTo = (LinearLayout) convertView.findViewById(R.id.sms_content_cell_layTo);
				holder.sms_content_cell_txtTimeTo = (TextView) convertView.findViewById(R.id.sms_content_cell_txtTimeTo);
				holder.sms_content_cell_txtMsgTo = (TextView) convertView.findViewById(R.id.sms_content_cell_txtMsgTo);
				holder.sms_content_cell_layFrom = (LinearLayout) convertView.findViewById(R.id.sms_content_cell_layFrom);
				holder.sms_content_cell_txtTimeFrom = (TextView) convertView.findViewById(R.id.sms_content_cell_txtTimeFrom);
				holder.sms_content_cell_txtMsgFrom = (TextView) convertView.findViewById(R.id.sms_content_cell_txtMsgFrom);
				holder.sms_content_cell_progressFrom = (ProgressBar) convertView.findViewById(R.id.sms_content_cell_progressFrom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getDataFromDB puts every key read here into each row, so these casts see non-null
			// values. Types 1, 2, 4 and 11 use the To half with Time; Types 3 and 6 use the From
			// half with LocalTime. Both halves' visibility is set each time because a recycled
			// view keeps its previous state.
			switch ((Integer)mData.get(position).get("Type")) {
			case 1:
			case 2:
			case 4:
			case 11:
				holder.sms_content_cell_layTo.setVisibility(View.VISIBLE);
				holder.sms_content_cell_layFrom.setVisibility(View.GONE);
				if ((Boolean)mData.get(position).get("show")) {
					holder.sms_content_cell_txtTimeTo.setVisibility(View.VISIBLE);
				}else{
					holder.sms_content_cell_txtTimeTo.setVisibility(View.GONE);
				}
				// The gap is computed against the current time at bind, so it changes whenever the
				// row is rebound.
				holder.sms_content_cell_txtTimeTo.setText(Func.getDateGap((String)mData.get(position).get("Time"), Func.formattime(new Date(), 1)));
				holder.sms_content_cell_txtMsgTo.setText((String)mData.get(position).get("Msg"));
				break;
			case 3:
			case 6:
				holder.sms_content_cell_layTo.setVisibility(View.GONE);
				holder.sms_content_cell_layFrom.setVisibility(View.VISIBLE);
				if ((Boolean)mData.get(position).get("show")) {
					holder.sms_content_cell_txtTimeFrom.setVisibility(View.VISIBLE);
				}else{
					holder.sms_content_cell_txtTimeFrom.setVisibility(View.GONE);
				}
				holder.sms_content_cell_txtTimeFrom.setText(Func.getDateGap((String)mData.get(position).get("LocalTime"), Func.formattime(new Date(), 1)));
				holder.sms_content_cell_txtMsgFrom.setText((String)mData.get(position).get("Msg"));
				// isSend 0 shows the spinner beside the message; any other value hides it.
				if ((Integer)mData.get(position).get("isSend")==0){
					holder.sms_content_cell_progressFrom.setVisibility(View.VISIBLE);
				}else{
					holder.sms_content_cell_progressFrom.setVisibility(View.GONE);
				}
				break;
			}
			return convertView;
		}
	}

	/**
	 * Holds the cell's child views so getView skips repeated lookups.
	 */
	public final class ViewHolder {
		public LinearLayout sms_content_cell_layTo;
		public TextView sms_content_cell_txtTimeTo;
		public TextView sms_content_cell_txtMsgTo;
		public LinearLayout sms_content_cell_layFrom;
		public TextView sms_content_cell_txtTimeFrom;
		public TextView sms_content_cell_txtMsgFrom;
		public ProgressBar sms_content_cell_progressFrom;
	}
	/**
	 * Builds the outgoing JSON, stores the message locally as Type 3 so it appears at once in the
	 * conversation query, reloads, then queues the network send.
	 */
	public void Send_SendMsg() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("To", FromM);
			jo.put("Msg", sms_content_edtMsg.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String outMsgJsonStr = jo.toString();
		// 写入未发送 数据库 
		long code = MsgAdaper.getInstance(this.getApplicationContext()).insert(
				0, ConfigallTea.UserUUID, sms_content_edtMsg.getText().toString(), Func.formattime(new Date(),1),
				3, "", ShowName, 1, FromM,Func. formattime(new Date(),1),
				1, FromM);
		// A failed insert is only logged; the send still proceeds.
		if (code <= 0) {
			mylog.e("消息入库失败!" + outMsgJsonStr);
		}
		getDataFromDB(1);  
        adapter.notifyDataSetChanged(); 
		sms_content_listview.setSelection(mData.size() - 1);
		
		// The insert result is passed as the request's third argument, narrowed to int; the reply
		// comes back through messageBack.
		DataLoadTask.getInstance().loadData(CommandCode.CMD_CLIENT_SENDMSG, outMsgJsonStr, Long.valueOf(code).intValue(), SmsContentActivity.this);

		// Cleared last, since the JSON and the insert both read the field's text.
		sms_content_edtMsg.setText("");
		mylog.i("-------发送消息------>>>>"+outMsgJsonStr);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no view consumes hides the keyboard on press; the event still goes to the
		// default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
