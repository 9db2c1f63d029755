/*
 * Shows students matching a date range, subject and optional name or ID text, one page at a time.
 * onCreate reads the range and subject from the intent and sends the first request right away.
 * CMD_BCGSBXY_GETLIST copies every filter into mData, builds the request text and hands it to
 * DataLoadTask. The reply returns through messageBack to praseData, which appends the parsed rows
 * to mData.infoList and refreshes MyAdapter. The last row shows a "more" link whenever mData
 * reports further pages, and that link asks for the next page with the same filters.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.business.BaoCgFailedStudentSearchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoCgFailedStudentSearchActivity extends BaseTeaActivity implements View.OnClickListener {

	private EditText edtcondition;
	private Widget_Button search;
	private ListView listView;

	private MyAdapter adapter;
	private BaoCgFailedStudentSearchData mData;

	/**
	 * TestSub, BDate and EDate come from the intent once and are resent unchanged with every
	 * request.
	 */
	private int TestSub;
	/**
	 * Starts empty, so the first load applies no text filter.
	 */
	private String Condition = "";
	private String BDate;
	private String EDate;

	@Override
	public void messageBack(int msgId, String message) {
		switch (msgId) {
		case CommandCode.CMD_BCGSBXY_GETLIST:
			praseData(message);
			break;
		default:
			super.messageBack(msgId, message);
			break;
		}
	}

	private void praseData(String message) {
		// The wait dialog is closed before the null check, so a null reply still dismisses the
		// dialog shown when the request was sent.
		closeWaitDialog();
		if (message == null) {
			return;
		}
		try {
			JSONObject parent = new JSONObject(message);
			// addDataInfoList appends the parsed page to infoList. A fresh search has already
			// emptied the list, so only the new results show.
			mData.addDataInfoList(parent);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_cg_failed_student_search);
		Intent intent = getIntent();
		// A missing extra falls back to 1, the value the previous screen sends for its first
		// subject.
		TestSub = intent.getIntExtra("position", 1);
		BDate = intent.getStringExtra("qishiriqi");
		EDate = intent.getStringExtra("jieshuriqi");
		edtcondition = (EditText) findViewById(R.id.bcgsbxys_edtCondition);
		search = (Widget_Button) findViewById(R.id.bcgsbxys_btnSearch);
		listView = (ListView) findViewById(R.id.bcgsbxys_listview);
		search.setOnClickListener(this);
		mData = new BaoCgFailedStudentSearchData();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Runs after the adapter is attached, so the list can be refreshed when the reply comes
		// in.
		CMD_BCGSBXY_GETLIST(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bcgsbxys_btnSearch:
			Condition = edtcondition.getText().toString().trim();
			// The prompt does not stop the request: an empty box still reloads the whole range
			// without a text filter.
			if (Condition == null || Condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_BCGSBXY_GETLIST(false);
			break;
		default:
			break;
		}
	}

	/**
	 *
	 * @param isMore
	 *            是否是加载更多
	 */
	private void CMD_BCGSBXY_GETLIST(boolean isMore) {
		// All filters are set again before each request, so a later getNextDataInfoList continues
		// the same query.
		mData.setBDate(BDate);
		mData.setEDate(EDate);
		mData.setTestSub(TestSub);
		mData.setCondition(Condition);

		String content = null;
		try {
			if (isMore) {
				content = mData.getNextDataInfoList();
			} else {
				content = mData.getDataInfoList();
				// The list is cleared only after the first-page request text has been built, and
				// only when it holds rows, so the view empties while the new page loads.
				if (mData.infoList != null) {
					if (mData.infoList.size() > 0) {
						mData.infoList.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null content means no request text was built, for example after a JSONException; no
		// request is sent and no wait dialog appears.
		if (content == null) {
			mylog.e("this content :" + content);
			return;
		}
		showWaitDialog();
		// The reply is delivered to messageBack under the same command id.
		DataLoadTask.getInstance().loadData(CommandCode.CMD_BCGSBXY_GETLIST, content, this);
	}

	@Override
	protected void setTitleFunc() {
		setTitle("报开学失败学员");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event event) {
		switch (id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rows are read straight from mData.infoList; getItem and getItemId return fixed values.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * Reassigned on each getView call, so it is only valid for the row being bound; click
		 * listeners capture their own holder.
		 */
		ViewHolder holder = null;

		@Override
		public int getCount() {
			return mData.infoList.size();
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
			// A new row inflates its views once and caches them in its tag; recycled rows reuse
			// the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(BaoCgFailedStudentSearchActivity.this,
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
			final BaoCgFailedStudentSearchData.Info info = mData.infoList.get(position);
			String name = info.getName();
			// Names longer than five characters are cut; a seven-character name shows only its
			// first five.
			if (name.length() > 5) {
				holder.name.setText(name.substring(0, 5));
			} else {
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			// The view called time shows the failure reason.
			holder.time.setText(info.getFailReason());

			holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(BaoCgFailedStudentSearchActivity.this, FriendsDetailActivity.class);
					i.putExtra("id", info.getId());
					i.putExtra("stuDPId", info.getStudentId());
					startActivity(i);
				}
			});

			// The footer appears only on the final row, and only while more pages exist. With 20
			// rows loaded, index 19 shows it. The else branch hides both footer parts on recycled
			// rows.
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				// the row this button belongs to, not the last bound one
				final ViewHolder moreHolder = holder;
				holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the loading state before the request. The reply's refresh then
						// rebinds the rows and decides the footer again.
						moreHolder.myAdapter_layMore.setVisibility(View.GONE);
						moreHolder.myAdapter_layLoading.setVisibility(View.VISIBLE);
						CMD_BCGSBXY_GETLIST(true);

					}
				});
			} else {
				holder.myAdapter_layMore.setVisibility(View.GONE);
				holder.myAdapter_layLoading.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Views of one row, kept in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		RelativeLayout myAdapter_layMore, myAdapter_layLoading;
		Widget_Link myAdapter_btnMore;
		Widget_Button myAdapter_linearLayout;
		TextView name, phoneNumber, time;

	}
}
