/*
 * Screen titled as the student mock-result statistics, with a back button. It only inflates its
 * layout and looks up the list view, and any press with id 0 finishes the screen.
 */
package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class LaioStudentMoniResultActivity extends BaseTeaActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_moni_result);
        // The list view is looked up and stored, but no adapter or data is attached in this class.
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员模拟成绩统计");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        if (id == 0) {
            finish();
        }
    }
}
