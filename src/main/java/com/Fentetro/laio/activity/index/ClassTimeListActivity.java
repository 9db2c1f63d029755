/*
 * Lists training time slots fetched from the server and works in two modes, set by the boolean
 * "param_key" extra. In select mode a tap returns the row under "result_key" and closes, as
 * ChargeStandardModifyActivity expects. Otherwise a tap remembers the row in mIndex and opens a
 * one-item menu whose entry opens ClassTimeModifyActivity for that row. getClassTime sends the
 * list request, messageBack routes the reply to parseResult, and a successful edit triggers a
 * reload through onActivityResult.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassTimeAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.dialog.OptionPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassTimeListActivity extends BaseTeaActivity implements OptionPopWindows.ItemClickCallback, IResponseListener {

    /**
     * Request code for the edit screen; only its RESULT_OK reply reloads the list.
     */
    private final int REQUEST_CODE = 10;

    private ClassTimeAdapter mAdapter;
    private ListView mListView;

    private OptionPopWindows popWindow;

    private LinearLayout mLLayoutParent;

    /**
     * Popup menu entries; the index of each entry is the position that onItemClickCallback
     * receives.
     */
    private List<String> items = new ArrayList<String>();

    /**
     * Row the popup acts on. It is -1 until a row is tapped, and it is set before the popup opens
     * so the callback reads the right row.
     */
    private int mIndex = -1;

    /**
     * True when the caller wants a row picked rather than edited.
     */
    private boolean isSelectMode = false;

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case CommandCode.CMD_GET_CLASS_TIME_LIST:
                this.parseResult(result);
                break;

            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_time_list);
        // Defaults to false, so launching without the extra opens edit mode.
        isSelectMode = getIntent().getBooleanExtra("param_key", false);
        initView();
        getClassTime();
    }

    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);

        mListView = (ListView) findViewById(R.id.list_ClassTime);
        mAdapter = new ClassTimeAdapter(this);
        mListView.setAdapter(mAdapter);

        String[] menu = { "修改" };
        // One entry, "修改" (modify), at position 0.
        items.addAll(Arrays.asList(menu));
        popWindow = new OptionPopWindows(this, items);
        popWindow.setItemCallBack(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("result_key", mAdapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    mIndex = position;
                    popWindow.showPopWindows(mLLayoutParent);
                }
            }
        });
    }

    public void getClassTime() {
        // The request has no payload; the wait dialog stays up until parseResult closes it.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_CLASS_TIME_LIST, null, this);
    }

    public void parseResult(String data) {
        closeWaitDialog();
        ClassTimeListData bean = JSON.parseObject(data, ClassTimeListData.class);
        // Hands the parsed rows to the adapter; this runs for the first load and for each reload
        // after an edit.
        mAdapter.setList(bean.getInfo());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getClassTime();
        }
    }

    @Override
    public void onItemClickCallback(PopupWindow window, AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the only menu entry; the row at mIndex is passed to the edit screen.
        if (position == 0) {
            Intent intent = new Intent(this, ClassTimeModifyActivity.class);
            intent.putExtra("param_key", mAdapter.getItem(mIndex));
            startActivityForResult(intent, REQUEST_CODE);
        }
        // The popup is dismissed whichever entry was chosen.
        window.dismiss();
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        switch (buttonId) {
            case 0:
                // Back returns RESULT_CANCELED, which ChargeStandardModifyActivity ignores.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训时段");
    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());// 左返回按钮
    }

}
