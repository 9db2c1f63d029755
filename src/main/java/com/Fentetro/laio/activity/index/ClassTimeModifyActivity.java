/*
 * Lets the user edit the begin and end time of one class period passed in through the intent, and
 * submit the change to the server. initView shows both times as text and parses them into two
 * Calendar fields that hold only hour and minute. Tapping either text opens a bottom TimePicker
 * popup that edits the matching Calendar and, on OK, writes a zero-padded HH:mm string back to the
 * text. The done button sends the texts, not the Calendars, as JSON with the period code, and
 * messageBack routes the reply to parseResult, which closes the screen with RESULT_OK on success.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.data.parse.ClassTimeSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTimeModifyActivity extends BaseTeaActivity implements View.OnClickListener
{
	private TextView                    mTxtStartTime, mTxtEndTime;
	private LinearLayout                 mLLayoutParent;
	/**
	 * These hold only the hour and minute of the day, with the date fields cleared, so after()
	 * compares times of day; they stay null until initView finds a bean.
	 */
	private Calendar                    mStartTime = null;
	private Calendar                    mEndTime = null;
	/**
	 * This is the period being edited; when it is null no click listeners are set, so the pickers
	 * cannot open and the Calendars stay null.
	 */
	private ClassTimeListData.ClassTimeData mBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_time_modify);
		mBean = (ClassTimeListData.ClassTimeData) getIntent().getSerializableExtra("param_key");
		
		initView();
	}
	
	@Override
	public void messageBack(int type, String message)
	{
		// Replies of type 10064 are this screen's submit results; every other type goes to the
		// base class.
		if (type == 10064)
		{
			parseResult(message);
		}
		else
		{
			super.messageBack(type, message);
		}
	}
	
	public void initView()
	{
		mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
		mTxtStartTime = (TextView) findViewById(R.id.txtStartTime);
		mTxtEndTime = (TextView) findViewById(R.id.txtEndTime);
		
		if (mBean != null)
		{
			mTxtStartTime.setOnClickListener(this);
			mTxtEndTime.setOnClickListener(this);
			mTxtStartTime.setText(mBean.getBeginTime());
			mTxtEndTime.setText(mBean.getEndTime());
			mStartTime = Calendar.getInstance(TimeZone.getDefault());
			mEndTime = Calendar.getInstance(TimeZone.getDefault());
			// clear() drops the current date, seconds and milliseconds, so the two Calendars
			// differ only in the hour and minute set next.
			mStartTime.clear();
			mEndTime.clear();
			// For "08:30" this sets hour 8 and minute 30 on a cleared date.
			mStartTime.set(0, 0, 0, getHourFromString(mBean.getBeginTime()), getMinuteFromString(mBean.getBeginTime()));
			mEndTime.set(0, 0, 0, getHourFromString(mBean.getEndTime()), getMinuteFromString(mBean.getEndTime()));
		}
	}
	
	public void submitClassTime()
	{
		String startTime = mTxtStartTime.getText().toString().trim();
		String endTime = mTxtEndTime.getText().toString().trim();
		// An empty time aborts silently, with no message and no request.
		if (TextUtils.isEmpty(startTime))
		{
			return;
		}
		if (TextUtils.isEmpty(endTime))
		{
			return;
		}
		JSONObject jobj = new JSONObject();
		try
		{
			jobj.put("TimeDM", mBean.getTimeDM());
			jobj.put("BeginTime", startTime);
			jobj.put("EndTime", endTime);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		
		// The wait dialog stays up until parseResult closes it when the reply arrives.
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_CLASS_TIME, jobj.toString(), this);
	}
	
	public void parseResult(String message)
	{
		closeWaitDialog();
		// A reply that parses to null closes the wait dialog and shows nothing.
		final ClassTimeSubmitData bean = JSON.parseObject(message, ClassTimeSubmitData.class);
		if (bean != null)
		{
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Code 1 means success: the caller gets RESULT_OK and this screen closes; any
					// other code only dismisses the prompt, so the user can edit and retry.
					if (bean.getCode() == 1)
					{
						dialog.dismiss();
						ClassTimeModifyActivity.this.setResult(RESULT_OK);
						finish();
					}
					else
					{
						dialog.dismiss();
					}
					
				}
			});
		}
	}
	
	/**
	 * Reads the hour before the first colon, so the text must contain a colon; "9:05" gives 9.
	 * Empty, null or non-numeric text gives 0, and a value over 24 is also returned as 0.
	 */
	public int getHourFromString(String dateText)
	{
		int hourOfDay = 0;
		if ((dateText == null) || (dateText.trim()).equals(""))
		{
			return hourOfDay;
		}
		dateText = dateText.trim();
		String result = dateText.substring(0, dateText.indexOf(":"));
		try
		{
			hourOfDay = Integer.valueOf(result);
		}
		catch (NumberFormatException localNumberFormatException)
		{
			return hourOfDay;
		}
		if (hourOfDay > 24)
		{
			return 0;
		}
		return hourOfDay;
	}
	
	/**
	 * Reads everything after the first colon as the minute: "9:05" gives "05", which is 5, while
	 * "08:30:00" gives "30:00", which fails to parse and gives 0. Values over 59 also give 0.
	 */
	public int getMinuteFromString(String dateText)
	{
		int minuteOfDay = 0;
		if ((dateText == null) || (dateText.trim()).equals(""))
		{
			return minuteOfDay;
		}
		dateText = dateText.trim();
		
		String minute = dateText.substring(dateText.indexOf(":") + 1, dateText.length());
		try
		{
			minuteOfDay = Integer.valueOf(minute);
		}
		catch (NumberFormatException localNumberFormatException)
		{
			return minuteOfDay;
		}
		if (minuteOfDay > 59)
		{
			return 0;
		}
		return minuteOfDay;
	}
	
	/**
	 * position 0 edits the start time and 1 the end time; any other value opens a picker that
	 * changes nothing.
	 */
	public void showPopWindins(final int position)
	{
		final View timePickerVIew = LayoutInflater.from(this).inflate(R.layout.layout_picker_time, null);
		final PopupWindow popWindow = new PopupWindow(timePickerVIew, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		TimePicker timePicker = (TimePicker) timePickerVIew.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		Button btnOk = (Button) timePickerVIew.findViewById(R.id.btn_Ok);
		Button btnCancle = (Button) timePickerVIew.findViewById(R.id.btn_Cancle);
		switch (position)
		{
			case 0:
				timePicker.setCurrentHour(mStartTime.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(mStartTime.get(Calendar.MINUTE));
				break;
			case 1:
				timePicker.setCurrentHour(mEndTime.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(mEndTime.get(Calendar.MINUTE));
				break;
			default:
				break;
		}
		
		// Each picker change is written straight into the shared Calendar before OK is pressed,
		// and the OK handler reads the value back from there.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
		{
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
			{
				switch (position)
				{
					case 0:
						// Seconds are set to 0, so a start and an end with the same hour and
						// minute compare equal.
						mStartTime.set(0, 0, 0, hourOfDay, minute, 0);
						break;
					case 1:
						mEndTime.set(0, 0, 0, hourOfDay, minute, 0);
						break;
					default:
						break;
				}
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				int hour, minute;
				String hourStr, minuteStr;
				switch (position)
				{
					case 0:
						hour = mStartTime.get(Calendar.HOUR_OF_DAY);
						minute = mStartTime.get(Calendar.MINUTE);
						// Single digits get a leading zero, so hour 7 and minute 5 become "07:05".
						hourStr = hour < 10 ? "0" + hour : "" + hour;
						minuteStr = minute < 10 ? "0" + minute : "" + minute;
						mTxtStartTime.setText(hourStr + ":" + minuteStr);
						
						break;
					case 1:
						// The end must be strictly later than the start; an equal or earlier end
						// shows a toast and returns before dismiss, which leaves the popup open.
						// The start time is not checked against the end.
						if (!mEndTime.after(mStartTime))
						{
							showToastShortTime("结束时间必须在开始时间之后");
							return;
						}
						hour = mEndTime.get(Calendar.HOUR_OF_DAY);
						minute = mEndTime.get(Calendar.MINUTE);
						hourStr = hour < 10 ? "0" + hour : "" + hour;
						minuteStr = minute < 10 ? "0" + minute : "" + minute;
						mTxtEndTime.setText(hourStr + ":" + minuteStr);
						break;
					default:
						break;
				}
				
				popWindow.dismiss();
			}
		});
		
		btnCancle.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				popWindow.dismiss();
			}
		});
		
		popWindow.setContentView(timePickerVIew);
		popWindow.setWidth(LayoutParams.FILL_PARENT);
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background drawable set, lets a tap
		// outside the popup close it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popWindow.showAtLocation(mLLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.txtStartTime:
				showPopWindins(0);
				break;
			case R.id.txtEndTime:
				showPopWindins(1);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void setTitleFunc()
	{
		setTitle("培训时段编辑");
		
	}
	
	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
		ImageTextButton btnAdd = new ImageTextButton(this, 10, "完成", null);
		addRightButton(btnAdd);
	}
	
	@Override
	protected void actionBarButtonCallBack(int id, View button, Event event)
	{
		// Id 10 matches the done button created in setActionBarButtonFunc.
		switch (id)
		{
			case 0:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case 10:
				submitClassTime();
				break;
		}
	}
}
