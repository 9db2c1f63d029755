/*
 * Lists the class registrations stored in the local table laio_class_reg and returns the tapped
 * one to the caller under "result_key" with RESULT_OK. initView both wires the list and starts the
 * PublicDBManager query, whose callback fills the adapter once the rows arrive. The back button
 * returns RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassRegAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.ClassRegData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

public class ClassRegListActivity extends BaseTeaActivity {

    private ListView mListClassReg;
    private ClassRegAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_reg_list);
        initView();
    }

    public void initView() {
        mListClassReg = (ListView) findViewById(R.id.list_ClassReg);
        mAdapter = new ClassRegAdapter(this);
        mListClassReg.setAdapter(mAdapter);
        mListClassReg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped row goes back under the same "result_key" that the other pickers use.
                intent.putExtra("result_key", mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The query starts only after the adapter is attached, so the callback has an adapter to
        // fill.
        PublicDBManager.getInstance(this).queryList(ClassRegData.class, "laio_class_reg", new DBCallBack<ClassRegData>() {

            @Override
            public void onCallBackList(List<ClassRegData> list) {
                mAdapter.setmList(list);
            }
        });

    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        switch (buttonId) {
            case 0:
                // An explicit RESULT_CANCELED tells the caller that nothing was chosen.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训班次");
    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());// 左返回按钮

    }

}
