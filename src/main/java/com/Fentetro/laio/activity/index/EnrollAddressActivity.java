/*
 * Lists enrollment addresses fetched from the server, working in one of two modes set by the
 * boolean param_key extra. In select mode a tapped row is returned to the caller under RESULT_KEY
 * with RESULT_OK. Otherwise the row opens AddressAddorModifyActivity for editing. The action-bar
 * add button opens the same screen without a row. A RESULT_OK from either launch, matched by
 * REQUEST_CODE, reloads the list through getData, whose reply arrives in messageBack and fills the
 * adapter in parseResult.
 */
package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.EnrollAddressAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.EnrollAddressListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

public class EnrollAddressActivity extends BaseTeaActivity {
    /**
     * Extra key under which the chosen address is returned to the caller in select mode.
     */
    public static final String RESULT_KEY = "result_key";
    private ImageTextButton imageTextButton;
    /**
     * Request code shared by the add and edit launches, so onActivityResult handles both alike.
     */
    private final int REQUEST_CODE = 10;
    private EnrollAddressAdapter mAdapter;
    private LinearLayout mLLayoutParent;
    private ListView mList;
    private boolean isSelectMode = false;

    private int mIndex = -1;

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case CommandCode.CMD_GET_ENROLL_ADDRESS_LIST:
                parseResult(json);
                break;

            default:
                super.messageBack(what, json);
                break;
        }
    }

    @Override
    public void messageBackFailed(int what, String json) {
        super.messageBackFailed(what, json);
        // On failure the loading dialog is closed and the text passed in json is shown as a toast.
        Loading.close();
        Toast.makeText(this, json, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_address_list);
        // The mode must be read before initView, because the row click listener checks it on every
        // tap.
        isSelectMode = getIntent().getBooleanExtra("param_key", false);
        initView();
        // getData runs after initView so the adapter exists when the reply is parsed.
        getData();
    }

    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
        mList = (ListView) findViewById(R.id.list_EnrollAddress);
        mAdapter = new EnrollAddressAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelectMode) {
                    Intent result = new Intent();
                    result.putExtra(RESULT_KEY, mAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    // Returning skips the edit launch below, since this screen has already
                    // finished.
                    return;
                }
                Intent intent = new Intent(EnrollAddressActivity.this, AddressAddorModifyActivity.class);
                // Type 0 is passed for both add and edit; only the row under param_key tells the
                // edit case apart.
                intent.putExtra("Type", 0);
                intent.putExtra("param_key", mAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    public void getData() {
        showWaitDialog();
        // A null body is sent, since the list request takes no parameters.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_ADDRESS_LIST, null, this);
    }

    public void parseResult(String json) {
        closeWaitDialog();
        final EnrollAddressListData data = JSON.parseObject(json, EnrollAddressListData.class);
        if (data != null) {
            mAdapter.setmList(data.getInfo());
            // The add button is hidden when at least one address exists and shown when the list is
            // empty; imageTextButton is created in setActionBarButtonFunc and must exist when the
            // reply arrives.
            if (data.getInfo().size() > 0) {
                imageTextButton.setVisibility(View.GONE);
            } else {
                imageTextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add/edit screen reloads; a cancel leaves the list as it was.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生地址");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Id 10 is the value actionBarButtonCallBack matches to start adding an address.
        imageTextButton = new ImageTextButton(this, 10, "添加", null);
        addLeftButton(Config.abBack.clone());
        addRightButton(imageTextButton);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        switch (id) {
            case 0:
                // Back reports RESULT_CANCELED so a caller in select mode receives no chosen
                // address.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case 10:
                Intent intent = new Intent(this, AddressAddorModifyActivity.class);
                intent.putExtra("Type", 0);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }
}
