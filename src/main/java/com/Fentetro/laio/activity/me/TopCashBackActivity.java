/*
 * Lists refund-application groups fetched from the server and opens OnlineApplyListActivity for a
 * tapped group, passing that group's Status. onCreate sets up the list, its empty view and the
 * click handling, then calls getTopCashBackList, which clears the adapter and sends command 10597
 * with no payload. messageBack parses the reply with fastjson into OnlineApplyClassifyData and
 * hands its GroupList to setList, which may empty the list so that the empty view shows.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.OnlineApplyListActivity;
import com.fentetro.laio.adapter.OnlineApplyClassifyAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.OnlineApplyClassifyData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 * 返款申请
 */
public class TopCashBackActivity extends BaseTeaActivity implements
		View.OnClickListener {
	private ListView mLvClassStu;
	private OnlineApplyClassifyAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState, boolean isAppCall) {
		// Overrides the base class's two-argument onCreate and passes true for isAppCall.
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.onlinapply);
		mLvClassStu = (ListView) findViewById(R.id.list_Student);

		LinearLayout ll = (LinearLayout) findViewById(R.id.llay_empty);
		mAdapter = new OnlineApplyClassifyAdapter(this);
		mLvClassStu.setAdapter(mAdapter);
		mLvClassStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(TopCashBackActivity.this,
						OnlineApplyListActivity.class);
				intent.putExtra("Status", mAdapter.getItem(position).Status);
				startActivity(intent);
			}
		});

		ImageView iv = (ImageView) ll.findViewById(R.id.img_Empty_data);
		TextView tv = (TextView) ll.findViewById(R.id.tv_Empty_data);
		iv.setImageResource(R.drawable.icon_add_stu_tip);
		tv.setText(R.string.no_one_can_topcashback);
		// The empty layout takes the list's place when the adapter has no rows, which setList
		// forces when no group has any entries.
		mLvClassStu.setEmptyView(ll);
		getTopCashBackList();
	}

	@Override
	public void onClick(View view) {

	}

	private void getTopCashBackList() {
		// Loading.close in messageBack for command 10597 ends this indicator, including when
		// parsing fails.
		Loading.show(this);
		mAdapter.clearList();
		DataLoadTask.getInstance().loadData(
				(short) 10597, null, this);
	}

	// 所有分组都没有可申请项时显示空列表
	private void setList(List<OnlineApplyClassifyData.Info> list) {
		// Counts the groups whose Total is below 1, and clears the list if that is every group.
		// Totals of 0, 0 and 2 give 2 of 3, so the list is kept; totals of 0, 0 and 0 give 3 of 3,
		// so it is emptied. A null list reaches the adapter unchanged.
		if (null != list) {
			int num = 0;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).Total < 1)
					num++;
			}
			if (num >= list.size())
				list.clear();
		}
		mAdapter.setList(list);
	}

	@Override
	public void messageBack(int cmd, String data) {
		switch (cmd) {
		// 返款申请条件返回
		case 10597: {
			Loading.close();
			// Any exception ends in the error toast, including a reply that parses to null and
			// then throws on GroupList. The loading indicator is closed before parsing, so it goes
			// away in every case.
			try {
				OnlineApplyClassifyData jbData = JSON.parseObject(data,
						OnlineApplyClassifyData.class);
				setList(jbData.GroupList);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			super.messageBack(cmd, data);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setTitleFunc() {
		setTitle("返款申请");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View view, Event event) {
		if (index == 0) {
			this.finish();
		}
	}
}
