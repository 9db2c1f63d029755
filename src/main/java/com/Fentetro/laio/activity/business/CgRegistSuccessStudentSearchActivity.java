/*
 * Queries and lists students matching a date range, a subject number and an optional name or
 * ID-number condition, one page at a time. onCreate reads the range and subject from the Intent
 * extras set by the date-picker screen, builds the list and sends the first query at once.
 * CMD_CGZCCG_GETLIST copies every filter into mData, asks it for the request body and hands that
 * to DataLoadTask. The reply comes back through messageBack under the same command code, and
 * parseData appends it to mData.infoList. The adapter shows a load-more footer on the last row
 * while mData reports more pages; tapping it requests the next page with the same filters.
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
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.business.CgRegistSuccessStuSearchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管注册成功
 * 
 * @ClassName: CgRegistSuccessStudentSearchActivity
 * 
 */
public class CgRegistSuccessStudentSearchActivity extends BaseTeaActivity
		implements OnClickListener {
	private EditText edtcondition;
	private Widget_Button search;
	private ListView listView;
	private MyAdapter adapter;

	private CgRegistSuccessStuSearchData mData;
	/**
	 * Subject number from the "position" extra, 1 when the extra is absent; the sender passes the
	 * spinner index plus one.
	 */
	private int TestSub;
	private String BDate;
	private String EDate;
	/**
	 * Starts empty, so the query sent on open carries no name or ID filter.
	 */
	private String condition = "";

	@Override
	public void messageBack(int tag, String str) {
		switch (tag) {
		// 列表数据返回
		case CommandCode.CMD_CGZCCG_GETLIST:
			parseData(str);
			break;
		default:
			super.messageBack(tag, str);
			break;
		}
	}

	private void parseData(String str) {
		// The wait dialog is closed first, so it is dismissed even for a null or malformed reply;
		// a parse failure leaves the list as it was.
		closeWaitDialog();
		if (str == null)
			return;
		try {
			JSONObject j = new JSONObject(str);
			// Appends rather than replaces; clearing for a fresh search happens in
			// CMD_CGZCCG_GETLIST before the request goes out.
			mData.addDataInfoList(j);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_regist_success_student_search);
		Intent getintent = getIntent();
		TestSub = getintent.getIntExtra("position", 1);
		BDate = getintent.getStringExtra("qishiriqi");
		EDate = getintent.getStringExtra("jieshuriqi");

		edtcondition = (EditText) findViewById(R.id.cgzccgs_edtCondition);
		search = (Widget_Button) findViewById(R.id.cgzccgs_btnSearch);
		listView = (ListView) findViewById(R.id.cgzccgs_listview);
		search.setOnClickListener(this);
		mData = new CgRegistSuccessStuSearchData();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		CMD_CGZCCG_GETLIST(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cgzccgs_btnSearch:
			condition = edtcondition.getText().toString().trim();
			// The prompt does not return, so the query below still runs with the empty condition.
			if (condition == null || condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_CGZCCG_GETLIST(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Filters are written into mData on every call, so a load-more request reuses the latest
	 * search text, range and subject. A fresh query (isloadmore false) first empties the shown
	 * list so old rows do not mix with new results. A null body ends the call before the wait
	 * dialog is shown, because no reply would arrive to close it.
	 */
	private void CMD_CGZCCG_GETLIST(boolean isloadmore) {
		mData.setBDate(BDate);
		mData.setEDate(EDate);
		mData.setTestSub(TestSub);
		mData.setCondition(condition);
		String content = null;
		try {
			if (isloadmore)
				content = mData.getNextDataInfoList();
			else {
				content = mData.getDataInfoList();
				if (mData.infoList != null && mData.infoList.size() > 0) {
					mData.infoList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content == null) {
			mylog.e("this content :" + content);
			return;
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(
				CommandCode.CMD_CGZCCG_GETLIST, content, this);
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Shared across getView calls and reassigned for every row, so a listener must not read it
		 * later; see rowHolder below.
		 */
		ViewHolder holder = null;

		@Override
		public int getCount() {
			if (mData != null && mData.infoList != null) {
				return mData.infoList.size();
			} else {
				return 0;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(CgRegistSuccessStudentSearchActivity.this,
						R.layout.activity_cg_regist_success_student_search_item, null);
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

			final CgRegistSuccessStuSearchData.Info info = mData.infoList
					.get(position);
			String name = info.getName();
			// Names longer than five characters are cut to their first five; a seven-character
			// name shows characters 0 to 4.
			if (name.length() > 5) {
				holder.name.setText(name.substring(0, 5));
			} else {
				holder.name.setText(name);
			}
			
			holder.phoneNumber.setText(info.getPhone());
			holder.time.setText(info.getRegDate());
			holder.myAdapter_linearLayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent pIntent = new Intent(
									CgRegistSuccessStudentSearchActivity.this,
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
				// Captures this row's holder, because the holder field will point at another row
				// by the time the button is tapped.
				final ViewHolder rowHolder = holder;
				holder.myAdapter_btnMore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Switches the footer to its loading state before the request; once
						// parseData notifies, getView rebuilds the footer from isMore().
						rowHolder.myAdapter_layLoading
								.setVisibility(View.VISIBLE);
						rowHolder.myAdapter_layMore.setVisibility(View.GONE);
						CMD_CGZCCG_GETLIST(true);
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
			// The rows are read straight from mData.infoList by position, so getItem and getItemId
			// return only placeholders.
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
		setTitle("车管注册成功学员");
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
