/*
 * Shows the class dates stored in the local table laio_class_date and hands the tapped one back to
 * the caller. getClassType queries PublicDBManager and fills the adapter from its callback. A tap
 * puts the row under "result_key" with RESULT_OK and closes the screen, which is how
 * ChargeStandardModifyActivity receives the class date.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassDateAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

public class ClassDateListActivity extends BaseTeaActivity {

    private ListView mList;
    private ClassDateAdapter mAdapter;
    /**
     * Holds the last query result, the same list the adapter was given.
     */
    private List<ClassDateData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_date_list);
        this.initView();
        getClassType();
    }

    public void initView() {
        mList = (ListView) findViewById(R.id.list_ClassDate);
        mAdapter = new ClassDateAdapter(this);
        mList.setAdapter(mAdapter);
        // Returns the adapter's row at the tapped position under "result_key", the key the caller
        // reads.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result_key", mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void getClassType() {
        // Rows arrive in the callback, so the list stays empty until the query finishes; initView
        // must run first so that mAdapter exists by then.
        PublicDBManager.getInstance(this).queryList(ClassDateData.class, "laio_class_date", new DBCallBack<ClassDateData>() {

            @Override
            public void onCallBackList(List<ClassDateData> datas) {
                list = datas;
                mAdapter.setList(list);
            }
        });

    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        switch (buttonId) {
            case 0:
                // Finishing without setResult leaves the result as RESULT_CANCELED, which
                // ChargeStandardModifyActivity ignores.
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训时间");

    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());// 左返回按钮

    }

}
