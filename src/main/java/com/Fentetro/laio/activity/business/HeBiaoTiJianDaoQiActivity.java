/*
 * Lists students split by the two tabs into not yet due (StudentType 0) and already due (1),
 * filtered by an optional name or ID-number condition, one page at a time. The two tabs each take
 * half the screen width. Each tab press, and the first setButton(0) in onCreate, restyles the tabs
 * and sends a fresh query. CMD_HBTJDQ_GETLIST copies the type and condition into mData, asks it
 * for the request body and passes that to DataLoadTask. The reply returns through messageBack
 * under the same command code, and parseData appends it to mData.infoList for the adapter. The
 * last row offers a load-more footer while mData has more pages, and tapping it requests the next
 * page with the same filters.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.business.HeBiaoTiJianDaoQiData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HeBiaoTiJianDaoQiActivity
 * @Description: 合标体检到期
 * 
 */
public class HeBiaoTiJianDaoQiActivity extends BaseTeaActivity implements
		OnClickListener {
	private EditText edtcondition;
	private Widget_Button search;

	/**
	 * Tab buttons for StudentType 0 and 1; their backgrounds show which one was last pressed.
	 */
	Widget_Button myorder_btnUndeal, myorder_btnDeal;
	private ListView listView;
	private MyAdapter adapter;

	private HeBiaoTiJianDaoQiData mData;
	/**
	 * Sent to mData on every query; setButton also writes it, so whatever index setButton last
	 * received is the type the query reads.
	 */
	private int StudentType = 0; // 0=未到期1=已到期
	private String condition = "";

	@Override
	public void messageBack(int tag, String str) {
		switch (tag) {
		// 列表数据返回
		case CommandCode.CMD_HBTJDQ_GETLIST:
			parseData(str);
			break;
		default:
			super.messageBack(tag, str);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_kai_xue_ti_jian_dao_qi);

		edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
		search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
		myorder_btnUndeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnUndeal);
		myorder_btnDeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnDeal);
		listView = (ListView) findViewById(R.id.bkxtjdq_listView);

		myorder_btnUndeal.setOnClickListener(this);
		myorder_btnDeal.setOnClickListener(this);
		search.setOnClickListener(this);

		mData = new HeBiaoTiJianDaoQiData();
		// Sends the first query before the adapter is created below, which is why the clear step
		// in CMD_HBTJDQ_GETLIST checks adapter for null.
		setButton(0);
		// Integer half, with the remainder going to the second tab, so a 1081-pixel screen gives
		// 540 and 541 and the tabs fill the width exactly.
		int width = ConfigallTea.screenWidth / 2;
		myorder_btnUndeal.setWidth(width);
		myorder_btnDeal.setWidth(ConfigallTea.screenWidth - width);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bkxtjdq__btnSearch:
			// Taken as typed, without trimming, so a run of spaces counts as a condition; the
			// prompt for an empty condition does not stop the query.
			condition = edtcondition.getText().toString();
			if (condition == null || condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_HBTJDQ_GETLIST(false);
			break;
		case R.id.bkxtjdq_btnUndeal:// 未到期
			StudentType = 0;
			setButton(StudentType);
			break;
		case R.id.bkxtjdq_btnDeal:// 已到期
			StudentType = 1;
			setButton(StudentType);
			break;
		default:
			break;
		}
	}

	private void setButton(int index) {
		// The pressed tab always gets mycoach_list_middle_1: index 0 gives Undeal idsLeft[0] and
		// Deal idsLeft[2]; index 1 gives Undeal idsLeft[1] and Deal idsLeft[(1+2)%3], which is
		// idsLeft[0].
		int[] idsLeft = { R.drawable.mycoach_list_middle_1,
				R.drawable.mycoach_list_middle,
				R.drawable.mycoach_list_middle };

		myorder_btnUndeal.setBackgroundResource(idsLeft[index]);
		myorder_btnDeal.setBackgroundResource(idsLeft[(index + 2) % 3]);

		// Stores the index again, so a call from onCreate also sets the type; the list then
		// reloads from the first page.
		StudentType = index;
		CMD_HBTJDQ_GETLIST(false);
	}

	private void parseData(String str) {
		// Closes the wait dialog before parsing; a JSON failure leaves the list unchanged.
		// addDataInfoList appends, and clearing happens before a fresh request is sent.
		closeWaitDialog();
		try {
			JSONObject j = new JSONObject(str);
			mData.addDataInfoList(j);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void CMD_HBTJDQ_GETLIST(boolean isloadmore) {
		mData.setStudentType(StudentType);
		mData.setCondition(condition);
		String content = null;
		try {
			if (isloadmore)
				content = mData.getNextDataInfoList();
			else {
				content = mData.getDataInfoList();
				// A fresh query empties the list before the request so new results replace old
				// ones; load-more skips this and keeps the rows already shown.
				mData.infoList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Without a request body nothing is sent and no wait dialog is shown.
		if (content == null) {
			mylog.e("send JSON：" + content);
			return;
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_HBTJDQ_GETLIST,
				content, this);
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call, so the load-more listener captures rowHolder instead
		 * of reading this field.
		 */
		ViewHolder holder = null;

		@Override
		public int getCount() {
			if (mData != null) {
				return mData.infoList.size();
			} else {
				return 0;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(HeBiaoTiJianDaoQiActivity.this,
						R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item, null);
				holder.myAdapter_linearLayout = (Widget_Button) convertView.findViewById(R.id.myaddapter_linearLayout);
				holder.myAdapter_layMore = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layMore);
				holder.myAdapter_layLoading = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layLoading);
				holder.myAdapter_btnMore = (Widget_Link) convertView.findViewById(R.id.myaddapter_btnMore);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HeBiaoTiJianDaoQiData.Info info = mData.infoList.get(position);
			String name = info.getName();
			// Long names are cut to their first five characters; a seven-character name shows
			// characters 0 to 4.
			if (name.length() > 5) {
				holder.name.setText(name.substring(0, 5));
			} else {
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			// The third column holds the due date from getDueDate.
			holder.time.setText(info.getDueDate());
			holder.myAdapter_linearLayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent pIntent = new Intent(
									HeBiaoTiJianDaoQiActivity.this,
									FriendsDetailActivity.class);
							// The detail screen gets both the record id and the student id, under
							// the keys "id" and "stuDPId".
							pIntent.putExtra("id", info.getId());
							pIntent.putExtra("stuDPId", info.getStudentId());
							startActivity(pIntent);
						}
					});
			// 显示加载更多
			if (position == mData.infoList.size() - 1 && mData.isMore()) {// 此页为最后一项时，查询是否还有下页数据
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				final ViewHolder rowHolder = holder;
				holder.myAdapter_btnMore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Switches the footer to loading, then requests the next page with the
						// same type and condition; the notify in parseData redraws the footer.
						rowHolder.myAdapter_layLoading
								.setVisibility(View.VISIBLE);
						rowHolder.myAdapter_layMore.setVisibility(View.GONE);
						CMD_HBTJDQ_GETLIST(true);
					}
				});
			} else {// 非最后一项或无更多数据
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from mData.infoList by position, so getItem and getItemId return only
			// placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	class ViewHolder {
		TextView name, phoneNumber, time;
		// 显示布局和更多按钮布局
		RelativeLayout myAdapter_layMore, myAdapter_layLoading;
		Widget_Button myAdapter_linearLayout;
		Widget_Link myAdapter_btnMore;
	}

	@Override
	protected void setTitleFunc() {
		setTitle("合同体验到期");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Id 0 is the back button added in setActionBarButtonFunc.
		switch (id) {
		case 0:
			finish();
			break;
		}
	}
}
