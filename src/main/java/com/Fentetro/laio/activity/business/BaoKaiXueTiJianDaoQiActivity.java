/*
 * Lists students due for an exam, split by two tabs and filtered by optional name or ID text, one
 * page at a time. onCreate binds the views and calls setButton(0), which highlights the first tab
 * and sends the first request. Each tab click or search calls CMD_BKXTJDQ_GETLIST, which copies
 * the tab type and text into mData and passes the request to DataLoadTask. The reply comes back
 * through messageBack to getData, which appends the rows and refreshes MyAdapter. The last row
 * offers a "more" link that loads the next page with the same filters.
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
import com.fentetro.laio.data.business.BaoKaiXueTiJianDaoQiData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoKaiXueTiJianDaoQiActivity extends BaseTeaActivity implements View.OnClickListener
{

	private EditText edtcondition;
	private Widget_Button search;
	/**
	 * The two tab buttons; setButton swaps their backgrounds to show which type is selected.
	 */
	Widget_Button myorder_btnUndeal;
	Widget_Button myorder_btnDeal;
	private ListView listView;

	private MyAdapter adapter;
	private BaoKaiXueTiJianDaoQiData mData;

	/**
	 * Sent through setStudentType with every request.
	 */
	private int StudentType = 0;//0--未处理; 1--已处理;
	/**
	 * Holds the raw search-box text, which is not trimmed.
	 */
	private String condition = "";

	@Override
	public void messageBack(int _cmdid, String _msg)
	{
		switch (_cmdid)
		{
			case CommandCode.CMD_BKXTJDQ_GETLIST:
				getData(_msg);
				break;
			default:
				super.messageBack(_cmdid, _msg);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_kai_xue_ti_jian_dao_qi);
		edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
		search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
		myorder_btnUndeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnUndeal);
		myorder_btnDeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnDeal);
		listView = (ListView) findViewById(R.id.bkxtjdq_listView);
		mData = new BaoKaiXueTiJianDaoQiData();
		myorder_btnUndeal.setOnClickListener(this);
		myorder_btnDeal.setOnClickListener(this);
		search.setOnClickListener(this);
		// Sends the first request before the adapter exists, which is why CMD_BKXTJDQ_GETLIST only
		// refreshes the adapter when it is non-null.
		setButton(0);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bkxtjdq__btnSearch://搜索
				condition = edtcondition.getText().toString();

				// The prompt does not stop the request; an empty box reloads the current tab
				// without a text filter.
				if (condition == null || condition.equals(""))
				{
					showPrompt("提示", "请输入学员姓名或证件号");
				}
				CMD_BKXTJDQ_GETLIST(false);
				break;

			case R.id.bkxtjdq_btnDeal://已处理
			{
				// setButton sets StudentType again and reloads, so every tab click starts over
				// from the first page.
				StudentType = 1;
				setButton(1);
			}
			break;
			case R.id.bkxtjdq_btnUndeal://未处理
			{
				StudentType = 0;
				setButton(0);
			}
			break;
		}
	}

	/**
	 * Uses the _1 drawable to mark the selected tab; any value other than 0 or 1 leaves both tabs
	 * plain. It then stores the type and sends a first-page request.
	 */
	private void setButton(int num)
	{
		switch (num)
		{
			case 0:
				myorder_btnUndeal.setBackgroundResource(R.drawable.mycoach_list_middle_1);
				myorder_btnDeal.setBackgroundResource(R.drawable.mycoach_list_middle);
				break;
			case 1:
				myorder_btnUndeal.setBackgroundResource(R.drawable.mycoach_list_middle);
				myorder_btnDeal.setBackgroundResource(R.drawable.mycoach_list_middle_1);
				break;
			default:
				myorder_btnUndeal.setBackgroundResource(R.drawable.mycoach_list_middle);
				myorder_btnDeal.setBackgroundResource(R.drawable.mycoach_list_middle);
				break;
		}
		StudentType = num;
		CMD_BKXTJDQ_GETLIST(false);
	}

	private void getData(String _msg)
	{
		// Closes the wait dialog, then appends the parsed page. A malformed reply is only logged
		// and leaves the list as it was.
		closeWaitDialog();
		JSONObject parent;
		try
		{
			parent = new JSONObject(_msg);
			mData.addDataInfoList(parent);
			adapter.notifyDataSetChanged();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void CMD_BKXTJDQ_GETLIST(boolean LoadMore)
	{
		// Filters are set again on each call, so a later getNextDataInfoList keeps the current tab
		// and text.
		mData.setStudentType(StudentType);
		mData.setCondition(condition);

		String content = null;
		try
		{
			if (LoadMore)
			{
				content = mData.getNextDataInfoList();
			}
			else
			{
				content = mData.getDataInfoList();
				// The list is cleared after the first-page request text is built, so the view
				// empties while the reply is pending.
				mData.infoList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// A null content means no request text was built; nothing is sent and no wait dialog
		// appears.
		if (content == null)
		{
			mylog.e("send JSON：" + content);
			return;
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_BKXTJDQ_GETLIST, content, this);
	}

	@Override
	protected void setTitleFunc()
	{
		setTitle("报开学体检到期学员");
	}

	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event event)
	{
		switch (id)
		{
			case 0:
				finish();
				break;
		}

	}

	class MyAdapter extends BaseAdapter
	{
		ViewHolder holder = null;

		@Override
		public int getCount()
		{
			// Returns 0 when mData is null; otherwise it counts the rows loaded so far.
			if (mData != null)
			{
				return mData.infoList.size();
			}
			else
			{
				return 0;
			}

		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(BaoKaiXueTiJianDaoQiActivity.this,
						R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item,
						null);
				holder.myAdapter_linearLayout = (Widget_Button) convertView.findViewById(R.id.myaddapter_linearLayout);
				holder.myAdapter_layMore = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layMore);
				holder.myAdapter_layLoading = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layLoading);
				holder.myAdapter_btnMore = (Widget_Link) convertView.findViewById(R.id.myaddapter_btnMore);

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final BaoKaiXueTiJianDaoQiData.Info info = mData.infoList.get(position);

			String name = info.getName();
			// The null check lets a missing name pass to setText; names over five characters are
			// cut to the first five.
			if (name != null && name.length() > 5)
			{
				holder.name.setText(name.substring(0, 5));
			}
			else
			{
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			// The view called time shows the due date.
			holder.time.setText(info.getDueDate());

			holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent i = new Intent(BaoKaiXueTiJianDaoQiActivity.this, FriendsDetailActivity.class);
					i.putExtra("id", info.getId());
					i.putExtra("stuDPId", info.getStudentId());
					startActivity(i);
				}
			});

			// Only the final row shows the "more" footer, and only while mData reports further
			// pages. The else branch hides both footer parts so recycled rows do not keep a stale
			// footer.
			if (position == mData.infoList.size() - 1 && mData.isMore())
			{
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				// the row this button belongs to, not the last bound one
				final ViewHolder moreHolder = holder;
				holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Shows the loading state until the next page arrives and the refresh
						// rebinds the rows.
						moreHolder.myAdapter_layLoading.setVisibility(View.VISIBLE);
						moreHolder.myAdapter_layMore.setVisibility(View.GONE);
						CMD_BKXTJDQ_GETLIST(true);

					}
				});
			}
			else
			{
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Views of one row, kept in the row's tag so recycled rows skip the lookups.
	 */
	class ViewHolder
	{
		RelativeLayout myAdapter_layMore, myAdapter_layLoading;
		Widget_Link myAdapter_btnMore;
		Widget_Button myAdapter_linearLayout;
		TextView name, phoneNumber, time;

	}
}
