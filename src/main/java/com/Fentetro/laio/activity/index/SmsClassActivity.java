package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_CountView;
import com.fentetro.sdk.widget.base.Event;

/**
 * 消息中心：学员消息、订单消息、驾校通知、系统公告、业务消息，各显示未读数
 */
public class SmsClassActivity extends BaseTeaActivity {

	/** 全部未读数（MsgList 中发给自己的未读消息 + 驾校通知未读） */
	public static int UnReadCount_All = 0;
	/** 其中学员需求消息（类型12）的未读数 */
	public static int UnReadCount_Demand = 0;

	Widget_CountView countStudent, countOrder, countNotice, countSystem, countBusiness;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.sms_class_layStudent:
				startActivity(new Intent(SmsClassActivity.this, SmsStudentActivity.class));
				break;
			case R.id.sms_class_layOrder:
				intent = new Intent(SmsClassActivity.this, SmsOrderListActivity.class);
				intent.putExtra("Type", (short) 11);
				intent.putExtra("ShowName", "订单消息");
				startActivity(intent);
				break;
			case R.id.sms_class_layNotice:
				startActivity(new Intent(SmsClassActivity.this, SmsShcoolNoticeListActivity.class));
				break;
			case R.id.sms_class_laySystem:
				intent = new Intent(SmsClassActivity.this, SmsSystemListActivity.class);
				intent.putExtra("Type", (short) 2);
				intent.putExtra("ShowName", "系统公告");
				startActivity(intent);
				break;
			case R.id.sms_class_layBusiness:
				intent = new Intent(SmsClassActivity.this, SmsSystemListActivity.class);
				intent.putExtra("Type", (short) 1);
				intent.putExtra("ShowName", "业务消息");
				startActivity(intent);
				break;
			}
		}
	};

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCounts();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_class);
		countStudent = (Widget_CountView) findViewById(R.id.sms_class_countStudent);
		countOrder = (Widget_CountView) findViewById(R.id.sms_class_countOrder);
		countNotice = (Widget_CountView) findViewById(R.id.sms_class_countNotice);
		countSystem = (Widget_CountView) findViewById(R.id.sms_class_countSystem);
		countBusiness = (Widget_CountView) findViewById(R.id.sms_class_countBusiness);
		findViewById(R.id.sms_class_layStudent).setOnClickListener(clickListener);
		findViewById(R.id.sms_class_layOrder).setOnClickListener(clickListener);
		findViewById(R.id.sms_class_layNotice).setOnClickListener(clickListener);
		findViewById(R.id.sms_class_laySystem).setOnClickListener(clickListener);
		findViewById(R.id.sms_class_layBusiness).setOnClickListener(clickListener);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadCastNameManager.Recv_Message);
		intentFilter.addAction(BroadCastNameManager.Read_Message);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCounts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	private void showCounts() {
		getMsgCount(this);
		countStudent.SetCountText(String.valueOf(countUnread(this, "4")));
		countOrder.SetCountText(String.valueOf(countUnread(this, "11")));
		countNotice.SetCountText(String.valueOf(MsgJxtzAdapter.getInstance(getApplicationContext()).count()));
		countSystem.SetCountText(String.valueOf(countUnread(this, "2")));
		countBusiness.SetCountText(String.valueOf(countUnread(this, "1")));
	}

	/**
	 * 统计未读消息数，结果放在 UnReadCount_All 与 UnReadCount_Demand
	 */
	public static void getMsgCount(Activity activity) {
		UnReadCount_All = 0;
		UnReadCount_Demand = 0;
		if (ConfigallTea.UserUUID == null) {
			return;
		}
		Context context = activity.getApplicationContext();
		UnReadCount_All = countUnread(context, null) + MsgJxtzAdapter.getInstance(context).count();
		UnReadCount_Demand = countUnread(context, "12");
	}

	/** 发给自己的未读消息数，type 为 null 时不分类型 */
	private static int countUnread(Context context, String type) {
		int count = 0;
		Cursor cursor = null;
		try {
			if (type == null) {
				cursor = MsgAdaper.getInstance(context.getApplicationContext()).rawQuery(
						"select count(*) from MsgList where ToM=? and isRead=0", new String[] { ConfigallTea.UserUUID });
			} else {
				cursor = MsgAdaper.getInstance(context.getApplicationContext()).rawQuery(
						"select count(*) from MsgList where ToM=? and Type=? and isRead=0",
						new String[] { ConfigallTea.UserUUID, type });
			}
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	@Override
	protected void setTitleFunc() {
		setTitle("消息中心");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event e) {
		switch (index) {
		case 0:
			finish();
			break;
		}
	}
}
