/*
 * Manages the list of bound system accounts. The adapter loads the account list on creation, and
 * the add button opens SchoolAccountAddActivity. When that screen, or one started with request
 * code 11, returns, doResult reloads the list. After a successful return the auth state is fetched
 * again. messageBack chains that reply into the binding-status request and closes the wait dialog
 * only when that second reply arrives.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.SchoolAccountManagerAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

/*系统账号管理*/
public class SchoolAccountManagerActivity extends BaseTeaActivity {
    @Override
    protected void setTitleFunc() {
        setTitle("星途系统账号管理");
    }

    /**
     * Every case hands the reply to the base class first, and the two extra steps only decide what
     * follows it.
     */
    @Override
    public void messageBack(int cmd, String msg) {
        switch (cmd) {
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:
                super.messageBack(cmd, msg);
                closeWaitDialog();
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                super.messageBack(cmd, msg);
                getBindingSchoolState();
                break;
            default:
                super.messageBack(cmd, msg);
                break;
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 2, "添加", null));
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // Button 2 is the "添加" button created in setActionBarButtonFunc.
            case 2:
                Intent intent = new Intent(this, SchoolAccountAddActivity.class);
                startActivityForResult(intent, Request_Code_Add);
                break;
        }
    }

    private SchoolAccountManagerAdapter mAdapter;
    public static final int Request_Code_Add = 10;

    public static final int Request_Code_Opt = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_manager);
        initView();
    }

    public void initView() {
        CustomPullRefreshListView mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mAdapter = new SchoolAccountManagerAdapter(this, mListView);
        loadData();
    }

    public void loadData() {
        mAdapter.loadData(null, CommandCode.CMD_GET_ERP_ACCOUNT_LIST);
    }

    /**
     * Counts list reloads after returning screens, and it is only written to the log.
     */
    public int num = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Code_Add:
                doResult(resultCode);
                break;
            case Request_Code_Opt:
                doResult(resultCode);
                break;
        }
    }

    public void doResult(int resultCode) {
        switch (resultCode) {
            // RESULT_FIRST_USER is what SchoolAccountAddActivity sets when its add request fails
            // with code 10100, so only the list is reloaded. Cancelled returns match no case and
            // change nothing.
            case RESULT_FIRST_USER:
                loadData();
                num += 1;
                Log.e("tag", "RESULT_FIRST_USER----num:" + num);
                break;
            case RESULT_OK:
                loadData();
                num += 1;
                Log.e("tag", "RESULT_OK---num:" + num);
                reloadAccountInfo();
                break;
        }
    }

    /**
     * The wait dialog shown here stays open across getApplyAuthState and the binding-status
     * request that messageBack starts after it.
     */
    public void reloadAccountInfo() {
        showWaitDialog();
        getApplyAuthState();
    }
}
