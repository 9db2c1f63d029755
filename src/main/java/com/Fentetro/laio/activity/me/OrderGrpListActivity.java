/*
 * Lists a coach's orders for one group through a pull-to-refresh adapter, filtered by order type
 * and product type taken from the launching intent. Tapping a row opens that order's details for a
 * result. If the details screen reports a change, this screen reloads from the first page and sets
 * its own result to RESULT_OK, so its caller can refresh too.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.OrderGrpListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组订单列表：10564 (CMD_ORDERLIST_COACH) {GroupDM = param_key, OrderType = param_key_two,
 * ProType = param_key_three}；点击订单打开订单详情 (param_key = OrdGrpDetailsData)，
 * 订单有变化时刷新并以 RESULT_OK 返回
 */
public class OrderGrpListActivity extends BaseTeaActivity {
	private static final int Request_Code_Order_Details = 10;
	private OrderGrpListAdapter mAdapter;
	/**
	 * These filters are copied from the intent once in onCreate; a missing group defaults to 0,
	 * and a missing order or product type defaults to -1.
	 */
	private int groupDM, orderType, proType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_grp_list);
		groupDM = getIntent().getIntExtra("param_key", 0);
		orderType = getIntent().getIntExtra("param_key_two", -1);
		proType = getIntent().getIntExtra("param_key_three", -1);
		CustomPullRefreshListView listView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
		mAdapter = new OrderGrpListAdapter(this, listView) {
			@Override
			public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions outside the loaded list, so the get below cannot go out of
				// range.
				if (position < 0 || position >= mList.size()) {
					return;
				}
				Intent intent = new Intent(OrderGrpListActivity.this, OrderDetailsActivity.class);
				intent.putExtra("param_key", mList.get(position));
				startActivityForResult(intent, Request_Code_Order_Details);
			}
		};
		loadData();
	}

	private void loadData() {
		JSONObject data = new JSONObject();
		try {
			data.put("GroupDM", groupDM);
			data.put("OrderType", orderType);
			data.put("ProType", proType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses the two-argument load, and this request has no PageNum, so no page size is sent
		// with any page.
		mAdapter.loadData(data, CommandCode.CMD_ORDERLIST_COACH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Request_Code_Order_Details && resultCode == RESULT_OK) {
			// Setting RESULT_OK here passes the change on to the caller even if the user leaves
			// without another change.
			setResult(RESULT_OK);
			loadData();
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("我的订单");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		if (id == 0) {
			finish();
		}
	}
}
