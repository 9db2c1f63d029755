/*
 * Shows the user's pickup and drop-off addresses and lets them either return one to the calling
 * screen or open it in AddressAddorModifyActivity. onCreate reads the "param_key" flag into select
 * mode, builds the list and sends CMD_GET_TRANSFER_ADDRESS_LIST through DataLoadTask with this
 * activity as the callback. The reply comes back through messageBack into parseResult, which fills
 * the adapter. Whenever the editor or the add button returns RESULT_OK under REQUEST_CODE, the
 * list is fetched again.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.TransferAddressAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.TransferAddrListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 接送地址列表
 *
 */
public class TransferAddressActivity extends BaseTeaActivity {

    private LinearLayout mLLayoutParent;
    private ListView mList;
    private TransferAddressAdapter mAdapter;
    /**
     * The tap-to-edit path and the add button both use this request code, so a successful save
     * from either one triggers a reload.
     */
    private final int REQUEST_CODE = 10;
    private int mIndex = -1;
    /**
     * Key under which a chosen address is placed in the result Intent for a caller that opened
     * this screen in select mode.
     */
    public static final String RESULT_KEY = "result_key";
    /**
     * Stays false unless the caller sets the "param_key" extra. While false, a tap opens the
     * editor instead of returning the row.
     */
    private boolean isSelectMode = false;
    private ImageTextButton imageTextButton;

    @Override
    public void messageBack(int cmdId, String jsonStr) {
        // Only the address-list reply is handled here. Every other command id falls through to the
        // base class.
        switch (cmdId) {
            case CommandCode.CMD_GET_TRANSFER_ADDRESS_LIST:
                parseResult(jsonStr);
                break;
            default:
                super.messageBack(cmdId, jsonStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_address_list);
        isSelectMode = getIntent().getBooleanExtra("param_key", false);
        initView();
        getData();
    }

    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
        mList = (ListView) findViewById(R.id.list_TransferAddress);
        mAdapter = new TransferAddressAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long id) {
                // In select mode (param_key true) the tapped address goes back to the caller.
                if (isSelectMode) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_KEY, mAdapter.getItem(index));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // Outside select mode the row opens the editor with Type 1, and the tapped item is
                // passed under "param_key_two". The add button sends the same Type without an
                // item.
                Intent tIntent = new Intent(TransferAddressActivity.this,
                        AddressAddorModifyActivity.class);
                tIntent.putExtra("Type", 1);
                tIntent.putExtra("param_key_two", mAdapter.getItem(index));
                // Started for a result so that onActivityResult can reload the list after the
                // address is saved.
                startActivityForResult(tIntent, REQUEST_CODE);
            }
        });
    }

    public void getData() {
        // The wait dialog opened here is closed in parseResult once the reply arrives. The request
        // sends no body (null).
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_TRANSFER_ADDRESS_LIST, null,
                this);
    }

    public void parseResult(String json) {
        closeWaitDialog();
        TransferAddrListData list = JSON.parseObject(json,
                TransferAddrListData.class);
        // The adapter receives the reply's whole info list. The add button depends on its size:
        // zero addresses make the button visible, and three addresses hide it. This relies on
        // imageTextButton having already been created in setActionBarButtonFunc.
        mAdapter.setmList(list.getInfo());
        if (list.getInfo().size() > 0) {
            imageTextButton.setVisibility(View.GONE);
        } else {
            imageTextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other request code, leaves the current list untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("接送地址");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The id 2 given here is the one actionBarButtonCallBack matches to open the add screen.
        imageTextButton = new ImageTextButton(this, 2,
                "添加", null);
        addLeftButton(Config.abBack.clone());
        addRightButton(imageTextButton);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 is the back button. RESULT_CANCELED tells a caller in select mode that no
            // address was chosen.
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 2:
                Intent tIntent = new Intent(this,
                        AddressAddorModifyActivity.class);
                tIntent.putExtra("Type", 1);
                startActivityForResult(tIntent, REQUEST_CODE);
                break;
        }
    }

}
