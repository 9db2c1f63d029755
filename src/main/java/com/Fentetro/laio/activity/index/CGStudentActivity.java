/*
 * Lists the students of one booking batch, lets the coach book or cancel each one with a checkbox,
 * and supports paging, a booked-only filter and a name or ID search. The intent extras read in
 * onCreate fix the batch, and onCreate requests the first page. Every request goes through
 * DataLoadTask with a command code, and messageBack routes the replies: list pages go to getData,
 * and booking results go to the operation branch. A checkbox click flips the row's flag before the
 * server answers and records the row in mOperationMap, and a failed result flips the flag back.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.CGStudentData;
import com.fentetro.laio.data.index.CGStudentOperationData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CGStudentActivity extends BaseTeaActivity
{
	/**
	 * Read from the "OperateType" extra, defaulting to 0, and copied into mData before every list
	 * request.
	 */
	private int OperateType;
	private String BatchDate;
	private String Kemu;
	private String CarType;
	/**
	 * When true the whole list is requested; action-bar button 10 toggles it and reloads from the
	 * first page.
	 */
	private boolean ShowAll = true;
	/**
	 * Search text sent with every list request; it stays in effect until the search button is
	 * pressed again.
	 */
	private String Condition = "";

	TextView cgstudent_txtTopmsg;
	ListView cgstudent_listView;
	Widget_Input cgstudent_edtCondition;
	Widget_Button cgstudent_btnSearch;

	private MyAdapter adapter;
	private CGStudentData mData;

	/**
	 * Maps a student id to the list position of a booking request still waiting for its reply. The
	 * checkbox click adds the entry and the reply removes it, so a second click before the reply
	 * overwrites the position.
	 */
	Map<Integer, Integer> mOperationMap = new HashMap<Integer, Integer>();

	@Override
	public void messageBack(int type, String param)
	{
		switch (type)
		{
		case CommandCode.CMD_COACH_GETCGBESPEAKSTUDENTLIST: // student list
			getData(param);
			break;
		case CommandCode.CMD_COACH_CGBESPEAKOPERATE: // booking operation result
			closeWaitDialog();
			try
			{
				CGStudentOperationData result = CGStudentOperationData.initData(new JSONObject(param));
				if (result == null)
				{
					return;
				}
				// The bounds check covers a list that has shrunk since the click: with a stored
				// position of 5 and only 3 rows left, nothing is reverted and the entry stays in
				// the map.
				Integer IntegerIndex = mOperationMap.get(result.getStudentIdResult());
				if (IntegerIndex != null && mData.infoList.size() > IntegerIndex)
				{
					// The click already flipped the flag before sending. For example, a row that
					// was unchecked became true, so a failure sets it back to false and the redraw
					// unchecks the box.
					if (!result.isIsSuccess())
					{
						showPrompt("温馨提示", result.getFailMsg());
						// operation failed: revert the checkbox state
						boolean YuYue = mData.infoList.get(IntegerIndex).isYuYue();
						mData.infoList.get(IntegerIndex).setYuYue(!YuYue);
					}
					mOperationMap.remove(result.getStudentIdResult());
				}
				adapter.notifyDataSetChanged();
				if (result.getTopmsg() != null)
				{
					// "&nbsp;" is swapped for a full-width space before Html.fromHtml renders the
					// text.
					cgstudent_txtTopmsg.setText(Html.fromHtml(result.getTopmsg().replace("&nbsp;", "　")));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs even when parsing threw, so the list always redraws after a booking reply.
			adapter.notifyDataSetChanged();
			break;
		default:
			super.messageBack(type, param);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_student);
		Intent intent = getIntent();
		OperateType = intent.getIntExtra("OperateType", 0);
		BatchDate = intent.getStringExtra("BatchDate");
		Kemu = intent.getStringExtra("Kemu");
		CarType = intent.getStringExtra("CarType");

		cgstudent_listView = (ListView) findViewById(R.id.cgstudent_listView);
		cgstudent_txtTopmsg = (TextView) findViewById(R.id.cgstudent_txtTopmsg);
		cgstudent_edtCondition = (Widget_Input) findViewById(R.id.cgstudent_edtCondition);
		cgstudent_btnSearch = (Widget_Button) findViewById(R.id.cgstudent_btnSearch);
		cgstudent_btnSearch.setOnClickListener(clickListener);
		cgstudent_edtCondition.setOnClickListener(clickListener);
		adapter = new MyAdapter(this);
		mData = new CGStudentData();
		cgstudent_listView.setAdapter(adapter);
		CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(false);
	}

	/**
	 * Closes the wait dialog and passes the parsed page to mData.addDataInfoList, then redraws the
	 * header text and the list; a malformed reply is only logged.
	 */
	private void getData(String param)
	{
		closeWaitDialog();
		try
		{
			JSONObject re = new JSONObject(param);
			mData.addDataInfoList(re);
			cgstudent_txtTopmsg.setText(Html.fromHtml(mData.Topmsg.replace("&nbsp;", "　")));
			adapter.notifyDataSetChanged();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies the current filters into mData on every call. When isNextPage is true, it asks for
	 * the following page and keeps the shown rows. When false, it asks for the first page and
	 * clears the rows, so the reply replaces them instead of adding to them. If building the
	 * request fails, param stays null and nothing is sent.
	 */
	private void CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(boolean isNextPage)
	{
		if (mData == null)
			mData = new CGStudentData();
		mData.setOperateType(OperateType);
		mData.setBatchDate(BatchDate);
		mData.setCarType(CarType);
		mData.setShowAll(ShowAll);
		mData.setCondition(Condition);
		String param = null;
		try
		{
			if (isNextPage)
				param = mData.getNextDataInfoList();
			else
			{
				param = mData.getDataInfoList();

				if (mData.infoList != null && mData.infoList.size() > 0)
				{
					mData.infoList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (param == null)
			return;
		showWaitDialog();
		DataLoadTask
				.getInstance()
				.loadData(CommandCode.CMD_COACH_GETCGBESPEAKSTUDENTLIST,
						param, this);
	}

	/**
	 * Operation is 1 to book and 0 to cancel, as set by the checkbox listener; the student id
	 * travels as a string.
	 */
	private void CMD_COACH_CGBESPEAK_OPERATE(String BatchDate,
			String CarType, int StudentId, int Operation)
	{
		CGStudentOperationData datainfo = new CGStudentOperationData();
		datainfo.setBatchDate(BatchDate);
		datainfo.setCarType(CarType);
		datainfo.setStudentId(StudentId + "");
		datainfo.setOperation(Operation);
		String param = null;
		try
		{
			param = datainfo.getCGStudentOperationData();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (param == null)
			return;
		showWaitDialog();
		DataLoadTask.getInstance().loadData(
				CommandCode.CMD_COACH_CGBESPEAKOPERATE, param, this);
	}

	@Override
	protected void setTitleFunc()
	{
		setTitle("车管预约");
	}

	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
		// The id 10 ties this button to the case 10 branch of actionBarButtonCallBack.
		right = new ImageTextButton(this, 10, "已约", null);
		addRightButton(right);
	}

	@Override
	protected void actionBarButtonCallBack(int buttonId, View button,
			Event eventType)
	{
		switch (buttonId)
		{
		case 0:
			finish();
			break;
		case 10:
			// Switching to booked-only sets the button label to "全部", and switching back sets it
			// to "已约", so the label always names the other view.
			if (ShowAll)
			{
				ShowAll = false;
				right.setTitle("全部");
				setTitle("已约学员");
			} else
			{
				ShowAll = true;
				right.setTitle("已约");
				setTitle("全部学员");
			}
			CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(false);
			break;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.cgstudent_btnSearch:
				// An empty entry shows a prompt, and the list request follows in both cases.
				Condition = cgstudent_edtCondition.getText().toString();
				if (Condition == null || Condition.equals(""))
					showPrompt("提示", "请输入学员姓名或证件号");
				CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(false);
				break;
			case R.id.cgstudent_edtCondition:
				// Tapping the input clears its text and sets the text colour to black.
				cgstudent_edtCondition.setText("");
				cgstudent_edtCondition.setTextColor(Color.BLACK);
				break;
			}
		}
	};
	private ImageTextButton right;

	/**
	 * Shared field that each getView call reassigns; the load-more listener copies it into
	 * rowHolder so it keeps the row it was made for.
	 */
	ViewHolder holder = null;

	public final class ViewHolder
	{
		TextView cgstudent_cell_txtPhone;
		CheckBox cgstudent_cell_chkName;

		RelativeLayout cgstudent_cell_layLoading;
		RelativeLayout cgstudent_cell_layMore;
		Widget_Link cgstudent_cell_btnMore;
	}

	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyAdapter(Context c)
		{
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount()
		{
			return mData.infoList.size();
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
			// Inflates and caches the child views only for new rows; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_cg_student_cell, null);
				holder.cgstudent_cell_chkName = (CheckBox) convertView.findViewById(R.id.cgstudent_cell_chkName);
				holder.cgstudent_cell_txtPhone = (TextView) convertView.findViewById(R.id.cgstudent_cell_txtPhone);
				holder.cgstudent_cell_layLoading = (RelativeLayout) convertView.findViewById(R.id.myorder_cell_layLoading);
				holder.cgstudent_cell_layMore = (RelativeLayout) convertView.findViewById(R.id.myorder_cell_layMore);
				holder.cgstudent_cell_btnMore = (Widget_Link) convertView.findViewById(R.id.myorder_cell_btnMore);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final CGStudentData.Info info = mData.infoList.get(position);
			if (mData.infoList.size() > 0)
			{
				holder.cgstudent_cell_txtPhone.setText(Html.fromHtml(info.getPhone()));
				holder.cgstudent_cell_chkName.setText("      " + info.getName());
				holder.cgstudent_cell_chkName.setTag(info.getStudentId());
				if (info.isYuYue())
				{
					holder.cgstudent_cell_chkName.setChecked(true);
				} else
				{
					holder.cgstudent_cell_chkName.setChecked(false);
				}
				// A new listener is set on every bind, so a recycled row always acts on the info
				// and position it currently shows.
				holder.cgstudent_cell_chkName.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The value sent matches the flag's new state: 1 when the click books the
						// student, 0 when it cancels.
						int YuYue = 0;
						if (info.isYuYue())
						{
							info.setYuYue(false);
							YuYue = 0;
						} else
						{
							info.setYuYue(true);
							YuYue = 1;
						}
						mOperationMap.put(info.getStudentId(), position);
						CMD_COACH_CGBESPEAK_OPERATE(BatchDate, CarType,
								info.getStudentId(), YuYue);
					}
				});
			}

			// Only the last row, and only while mData reports more data, shows the "more" link.
			// Tapping it swaps the link for the loading view and requests the next page; every
			// other row hides both.
			if (position == mData.infoList.size() - 1 && mData.isMore())
			{
				holder.cgstudent_cell_layLoading.setVisibility(View.GONE);
				holder.cgstudent_cell_layMore.setVisibility(View.VISIBLE);
				final ViewHolder rowHolder = holder;
				holder.cgstudent_cell_btnMore.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								rowHolder.cgstudent_cell_layLoading.setVisibility(View.VISIBLE);
								rowHolder.cgstudent_cell_layMore.setVisibility(View.GONE);
								CMD_COACH_GET_CG_BESPEAK_STUDENT_LIST(true);
							}
						});
			} else
			{
				holder.cgstudent_cell_layLoading.setVisibility(View.GONE);
				holder.cgstudent_cell_layMore.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
