/*
 * Lets the user pick a start date, an end date and a subject, then opens the search screen with
 * them. onCreate wires up the two date rows, the search button and a four-entry subject spinner.
 * It then fills both date labels from startCalendar and endCalendar, with the start moved one
 * month back. Each date row opens a DatePickerDialog seeded from its own calendar, and a picked
 * date is written into that calendar and its label. Search passes the label texts and the 1-based
 * subject number as Intent extras, but only when the start calendar is strictly before the end
 * calendar.
 */
package com.fentetro.laio.activity.business;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import java.util.Calendar;

public class CgRegistSuccessStudentActivity extends BaseTeaActivity implements
		OnClickListener {
	private LinearLayout qishiriqi;
	private LinearLayout jieshuriqi;
	private TextView qishiriqi_tv;  //开始日期
	private TextView jieshuriqi_tv; //结束日期
	private Widget_Button search;

	private LinearLayout kemu; //科目
	private Spinner kemusp; //科目
	/**
	 * Spinner position plus one, so the first entry gives 1 and the fourth gives 4; this is what
	 * the "position" extra carries.
	 */
	private int currentpostion;
	private String[] sp = { "科目一", "科目二", "科目三", "科目四" };

	private DatePickerDialog datePickerDialog;
	/**
	 * The calendars, not the label texts, drive the range check before search; each label is
	 * rewritten from its calendar after every change, so the two stay in step.
	 */
	private Calendar startCalendar = Calendar.getInstance();  //开始日历
	private Calendar endCalendar = Calendar.getInstance();  //结束日历

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_regist_success_student);
		qishiriqi = (LinearLayout) findViewById(R.id.cgzccg_qishiriqi);
		jieshuriqi = (LinearLayout) findViewById(R.id.cgzccg_jieshuriqi);
		qishiriqi_tv = (TextView) findViewById(R.id.cgzccg_qishiriqi_tv);
		jieshuriqi_tv = (TextView) findViewById(R.id.cgzccg_jieshuriqi_tv);
		search = (Widget_Button) findViewById(R.id.cgzccg_btnSearch);

		kemu = (LinearLayout) findViewById(R.id.cgzccg_Kemu);
		kemusp = (Spinner) findViewById(R.id.cgzccg_kemu_sp);

		qishiriqi.setOnClickListener(this);
		jieshuriqi.setOnClickListener(this);
		search.setOnClickListener(this);
		ArrayAdapter spAdapter = new ArrayAdapter(this,
				R.layout.lay_spinner_item, R.id.txt_spinner, sp);
		kemusp.setAdapter(spAdapter);
		kemusp.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				currentpostion = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		//默认一个月
		startCalendar.add(Calendar.MONTH, -1);
		// Calendar.add clamps the day of month, so a March 31 end date gives a start of February
		// 28 or 29 instead of rolling into March.
		qishiriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", startCalendar));
		jieshuriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", endCalendar));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cgzccg_qishiriqi:
			setDate(qishiriqi_tv);
			break;
		case R.id.cgzccg_jieshuriqi:
			setDate(jieshuriqi_tv);
			break;
		case R.id.cgzccg_btnSearch:
			// Equal instants fail this test, so the range must run forward; the extras carry the
			// formatted yyyy-MM-dd texts, not the calendars themselves.
			if (startCalendar.before(endCalendar)) {
				Intent intentSearch = new Intent(this,
						CgRegistSuccessStudentSearchActivity.class);
				intentSearch
						.putExtra("qishiriqi", qishiriqi_tv.getText().toString());
				intentSearch
						.putExtra("jieshuriqi", jieshuriqi_tv.getText().toString());
				intentSearch.putExtra("position", currentpostion);
				startActivity(intentSearch);
			} else {
				showPrompt("您的选择的开始日期晚于结束日期");
			}
			break;
		default:
			break;
		}
	}

	private void setDate(final TextView tv) {
		Calendar c = null;
		// The label's id picks which calendar seeds the dialog; both cases match the two labels
		// that onClick passes in.
		switch (tv.getId()) {
		case R.id.cgzccg_qishiriqi_tv:
			c = startCalendar;
			break;
		case R.id.cgzccg_jieshuriqi_tv:
			c = endCalendar;
			break;
		}
		// 获取日历中的日期信息
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
		// through unchanged; January is 0.
		int mouth = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The same id test routes the chosen date back to its calendar; set(year,
						// month, day) leaves the time-of-day fields as they were.
						switch (tv.getId()) {
						case R.id.cgzccg_qishiriqi_tv:
							startCalendar.set(year, monthOfYear, dayOfMonth);
							qishiriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", startCalendar));
							break;
						case R.id.cgzccg_jieshuriqi_tv:
							endCalendar.set(year, monthOfYear, dayOfMonth);
							jieshuriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", endCalendar));
							break;
						}
					}
				}, year, mouth, day);
		datePickerDialog.show();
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
	protected void actionBarButtonCallBack(int Id, View v, Event e) {
		// Id 0 is the back button added in setActionBarButtonFunc, the only button this screen
		// adds.
		switch (Id) {
		case 0:
			finish();
			break;

		}
	}
}
