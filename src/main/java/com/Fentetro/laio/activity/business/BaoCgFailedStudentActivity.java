/*
 * Lets the user choose a date range and one of four subjects, then opens
 * BaoCgFailedStudentSearchActivity with those choices. The two Calendar fields hold the chosen
 * dates. Each date row opens a DatePickerDialog through setDate, whose listener writes the picked
 * day back into the matching Calendar and redraws its label. The spinner callback keeps a 1-based
 * subject index. The search click checks that the start is before the end, then sends the two
 * label texts and that index as intent extras.
 */
package com.fentetro.laio.activity.business;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class BaoCgFailedStudentActivity extends BaseTeaActivity implements View.OnClickListener {
    private LinearLayout qishiriqi, jieshuriqi,kemu;
    private TextView qishiriqi_tv, jieshuriqi_tv;
    /**
     * Both calendars start at the current instant, and the labels are always formatted from them.
     * startCalendar is moved back one month in onCreate.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog;
    private  Widget_Button search;
    private Spinner kemusp;
    /**
     * Holds the spinner index plus one and is sent as the "position" extra. It stays 0 until
     * onItemSelected has run.
     */
    private int currentpostion;
    /**
     * Labels for the spinner, in display order; the item at index i maps to currentpostion i+1.
     */
    private String[] sp = {"科目一", "科目二", "科目三", "科目四"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_cg_failed_student);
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
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.lay_spinner_item, R.id.txt_spinner, sp);
        kemusp.setAdapter(adapter);
        kemusp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Shifts to 1-based, so picking the third label stores 3, which the search screen
                // reads as TestSub.
                currentpostion = i+1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Default range is the same day one month earlier up to today; Calendar.add also rolls the
        // year back when it steps from January to December.
        startCalendar.add(Calendar.MONTH, -1);

        qishiriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", startCalendar));
        jieshuriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", endCalendar));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cgzccg_btnSearch://搜索
                // Search goes ahead only when the start instant is strictly earlier than the end
                // instant; otherwise a prompt is shown and nothing is launched.
                if (!startCalendar.before(endCalendar)) {
                    showPrompt("您的选择的开始日期晚于结束日期");
                    return;
                }
                Intent searchIntent = new Intent(this, BaoCgFailedStudentSearchActivity.class);
                // The dates travel as the yyyy-MM-dd label texts, not as Calendar objects, so the
                // search screen receives plain strings.
                searchIntent.putExtra("qishiriqi", qishiriqi_tv.getText().toString());
                searchIntent.putExtra("jieshuriqi", jieshuriqi_tv.getText().toString());
                searchIntent.putExtra("position", currentpostion);
                startActivity(searchIntent);

                break;
            case R.id.cgzccg_qishiriqi://开始时间
                setDate(qishiriqi_tv);
                break;
            case R.id.cgzccg_jieshuriqi://结束时间
                setDate(jieshuriqi_tv);
                break;
            default:
                break;
        }
    }

    /**
     * Seeds the dialog from the calendar that matches the label's id, so it opens on the date
     * already chosen. The listener switches on the same id to update only that calendar and label.
     * Only the two date labels are passed in; any other id would leave calendar null.
     */
    private void setDate(final TextView tv) {
        Calendar calendar = null;
        switch (tv.getId()) {
            case R.id.cgzccg_jieshuriqi_tv://结束时间
                calendar = endCalendar;
                break;
            case R.id.cgzccg_qishiriqi_tv://开始时间
                calendar = startCalendar;
                break;
        }
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                switch (tv.getId()) {
                    case R.id.cgzccg_jieshuriqi_tv://结束时间
                        // DatePicker months are 0-based like Calendar.set, so the values pass
                        // straight through; the time-of-day fields keep their earlier values.
                        endCalendar.set(i, i1, i2);
                        jieshuriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", endCalendar));
                        break;
                    case R.id.cgzccg_qishiriqi_tv://开始时间
                        startCalendar.set(i, i1, i2);
                        qishiriqi_tv.setText(TimeUtil.FormatDate("yyyy-MM-dd", startCalendar));
                        break;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报开学失败学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The left button added here is what actionBarButtonCallBack receives as id 0.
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
}
