/*
 * Shows the charge standards in an expandable list, filled from the CMD_GET_CHARGE_STANDARD_LIST
 * reply after fastjson parses it and hands it to the adapter. The boolean "param_key" extra picks
 * the mode. In select mode, tapping a child returns it as "result_key" with RESULT_OK. Otherwise,
 * tapping a child opens a one-option popup that opens ChargeStandardModifyActivity for that child,
 * and an add button opens the same screen empty. Both launches use REQUEST_CODE, and a RESULT_OK
 * return reloads the list. mGroupIndex and mChildIndex carry the tapped child from the click to
 * the popup callback.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ChargeStandardListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ChargeStandardListData;
import com.fentetro.laio.dialog.OptionPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收费标准列表
 *
 */
public class ChargeStandardListActivity extends BaseTeaActivity implements OptionPopWindows.ItemClickCallback {
	/**
	 * Shared by the edit and add launches; onActivityResult reloads only when this code comes back
	 * with RESULT_OK.
	 */
	private final int REQUEST_CODE = 10;

	private LinearLayout mLLayoutParent;
	private ExpandableListView mList;

	private ChargeStandardListAdapter mAdapter;
	private List<String> items = new ArrayList<String>();
	private OptionPopWindows popWindow;
	/**
	 * Stays -1 until a child is tapped outside select mode, and the popup callback reads both
	 * indices.
	 */
	private int mGroupIndex = -1;
	private int mChildIndex = -1;
	private boolean isSelectMode = false; // 选择模式,用于选择已有项

	@Override
	public void messageBack(int type, String param) {
		switch (type) {
			case CommandCode.CMD_GET_CHARGE_STANDARD_LIST:// 收费标准列表
				parseResult(param);
				return;
			default:
				super.messageBack(type, param);
				return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_standard_list);

		isSelectMode = getIntent().getBooleanExtra("param_key", false);

		initView();
		getData();

	}

	public void initView() {
		// The add button, id 10, appears only outside select mode.
		if (!isSelectMode) {
			addRightButton(new ImageTextButton(this, 10, "添加", null));
		}

		mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
		mList = (ExpandableListView) findViewById(R.id.expand_list_charge_standard);
		mAdapter = new ChargeStandardListAdapter(ChargeStandardListActivity.this);
		mList.setAdapter(mAdapter);

		// The popup holds one entry, so position 0 is the only case onItemClickCallback handles.
		String[] cou = {"修改"};
		items.addAll(Arrays.asList(cou));
		popWindow = new OptionPopWindows(this, items);
		popWindow.setItemCallBack(this);

		mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				if (isSelectMode) {
					Intent intent = new Intent();
					intent.putExtra("result_key", mAdapter.getChild(groupPosition, childPosition));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					mGroupIndex = groupPosition;
					mChildIndex = childPosition;
					popWindow.showPopWindows(mLLayoutParent);
				}
				// Returns false, so the click is reported as not handled by this listener.
				return false;
			}
		});
	}

	// 获取收费标准列表
	public void getData() {
		showWaitDialog();
		// The request is sent with no parameters.
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_CHARGE_STANDARD_LIST, null, this);
	}

	public void parseResult(String param) {
		closeWaitDialog();
		// Parses the whole reply into ChargeStandardListData and gives its info list to the
		// adapter.
		ChargeStandardListData mChargeStandardData = JSON.parseObject(param, ChargeStandardListData.class);
		mAdapter.setmList(mChargeStandardData.getInfo());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			getData();
		}
	}

	@Override
	public void onItemClickCallback(PopupWindow pw, AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Intent intent = new Intent(ChargeStandardListActivity.this, ChargeStandardModifyActivity.class);
			intent.putExtra("param_key", mAdapter.getChild(mGroupIndex, mChildIndex));
			startActivityForResult(intent, REQUEST_CODE);
		}
		pw.dismiss();
	}

	@Override
	protected void setTitleFunc() {
		setTitle("收费标准");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int buttonId, View button, Event eventType) {
		switch (buttonId) {
			case 0: // 左上返回键
				// Returning RESULT_CANCELED lets a caller in select mode tell that nothing was
				// chosen.
				setResult(RESULT_CANCELED);
				finish();
				break;
			case 10: // 右上添加
				Intent intent = new Intent(ChargeStandardListActivity.this, ChargeStandardModifyActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				break;
		}
	}
}
