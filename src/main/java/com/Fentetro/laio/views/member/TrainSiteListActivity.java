/*
 * Lists training sites from the local "laio_train_site" table for one district and lets the user
 * add a site to their training set. The starting district comes from the cached authentication
 * state. The "select" action bar button loads the sibling districts once into diss and shows them
 * in a popup; picking one reloads the site list through setData. Each row's add button sends an
 * edit request through Train, and when the reply (message 10344) reports code 1 the site id goes
 * into TrainActivity.trainMap and TrainActivity.canLoad is set. The adapter reads trainMap to show
 * that row as already added.
 */
package com.fentetro.laio.views.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.member.Train;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tools;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.popupwindow.ListViewPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class TrainSiteListActivity extends BaseTeaActivity implements
		View.OnClickListener {
	/**
	 * District cache for the popup, filled by the first "select" tap and reused afterwards so
	 * later taps skip the query.
	 */
	private List<DistrictData> diss = new ArrayList<DistrictData>();
	private TextView addBtn;
	/**
	 * Hides Activity.RESULT_OK inside this class, so the back button reports 10003 rather than the
	 * platform value.
	 */
	public final static int RESULT_OK = 10003;
	private ListViewPopupwindow listViewpopwindow;
	private ListView listview;
	private TrainSiteAdapter adapter;
	private Train train;
	private List<TrainSiteData> tsList = new ArrayList<TrainSiteData>();
	/**
	 * Site whose add button was tapped last; messageBack uses it to mark the row once the server
	 * confirms.
	 */
	private TrainSiteData item;
	ApplyPulishAuthStateData plash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.train_site_activity);
		plash = ConfigallTea.authState;
		// Without cached auth state the method stops here, so no list, adapter, popup or query is
		// set up and the screen stays empty.
		if (null == plash) {
			Toast.makeText(TrainSiteListActivity.this, "未获取到认证信息，请重新登录",
					Toast.LENGTH_SHORT).show();
			return;
		}
		train = new Train();
		addBtn = (TextView) findViewById(R.id.addsite_btn);
		addBtn.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		// The adapter wraps tsList directly; setData refills that same list and calls
		// notifyDataSetChanged instead of replacing the adapter.
		adapter = new TrainSiteAdapter<TrainSiteData>(this, tsList);
		listview.setAdapter(adapter);
		listViewpopwindow = new ListViewPopupwindow<DistrictData>();
		initData();
	}

	private void initData() {
		setTitle(plash.getDistrictName());
		setData(plash.getDistrictDM(), plash.getDistrictName());
	}

	@Override
	protected void setTitleFunc() {
		setTitle("训练场");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
		addRightButton(new ImageTextButton(this, 10,
				"选择", null));
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event event) {
		// Case 0 is the back button; case 10 opens the district picker.
		switch (index) {
		case 0:
			setResult(RESULT_OK);
			finish();
			break;
		case 10:
			if (null == plash) {
				break;
			}
			// Districts are queried only while the cache is empty; an empty query result leaves it
			// empty, so the next tap queries again.
			if (diss.size() > 0) {
				showDis();
			} else {
				String a = plash.getDistrictDM();
				// The default filter keeps districts sharing the first four characters of the
				// current code; for a code that Tools.isProviceForCityNum accepts, only the first
				// two must match. E.g. "320506" gives the prefix "3205", or "32" in the second
				// case.
				String where = "IsDel = 0"
						+ " and substr(DM, 1, 4) = '" + a.substring(0, 4) + "'";
				// 是直辖市
				if (Tools.isProviceForCityNum(a)) {
					where = "IsDel = 0"
							+ " and substr(DM, 1, 2) = '" + a.substring(0, 2)
							+ "'";
				}
				Loading.show(this);
				PublicDBManager.getInstance(TrainSiteListActivity.this)
						.queryList(DistrictData.class, "laio_district",
								where, null, new DBCallBack<DistrictData>() {
									@Override
									public void onCallBackList(
											List<DistrictData> list) {
										// Rebuilds the cache from scratch, skipping any district
										// whose name starts with the "市辖" prefix.
										diss.clear();
										for (int i = 0, len = list.size(); i < len; i++) {
											DistrictData district = list.get(i);
											if (!district.getMC().startsWith(
													"市辖")) {
												diss.add(district);
											}
										}
										showDis();
										Loading.close();
									}
								});
			}
			break;
		default:
			break;
		}
	}

	private void showDis() {
		listViewpopwindow.show(TrainSiteListActivity.this, diss,
				new ListViewPopupwindow.Adapter() {
					@Override
					public View getView(View convertView, int position,
							Object item, ViewGroup parent) {
						// Reuses the recycled row when given one; a new TextView is styled only
						// when created, and only the text is set on every call.
						TextView tv = (TextView) convertView;
						if (tv == null) {
							int padding = getResources()
									.getDimensionPixelOffset(R.dimen.app_gap);
							tv = new TextView(TrainSiteListActivity.this);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							tv.setTextColor(getResources().getColor(
									R.color.tc_gray));
							tv.setPadding(padding, padding, padding, padding);
						}
						tv.setText(((DistrictData) item).getMC());
						return tv;
					}
				}, new ListViewPopupwindow.onChangeItemListener() {

					@Override
					public void onClick(View v, int pos, Object data) {
						// The popup closes first, so a null selection still dismisses it without
						// changing anything.
						listViewpopwindow.close();
						if (data == null) {
							return;
						}
						DistrictData dis = (DistrictData) data;
						setTitle(dis.getMC());
						setData(dis.getDM(), dis.getMC());

					}
				});

	}

	private void setData(String dm, String mc) {
		// A code not ending in "00", or shorter than six characters, matches AreaDM exactly. A
		// longer code ending in "00" widens to a prefix: "320500" matches every AreaDM starting
		// "3205", or "32" when Tools.isProvinceForCityName accepts the name.
		String where = "IsDel = 0" + " and AreaDM = '" + dm + "'";
		// 是第一级
		if (dm.endsWith("00") && dm.length() >= 6) {
			// 是直辖市
			if (Tools.isProvinceForCityName(mc)) {
				where = "IsDel = 0" + " and substr(AreaDM, 1, 2) = '"
						+ dm.substring(0, 2) + "'";
			} else {
				where = "IsDel = 0" + " and substr(AreaDM, 1, 4) = '"
						+ dm.substring(0, 4) + "'";
			}
		}
		Loading.show(this);
		PublicDBManager.getInstance(this).queryList(TrainSiteData.class,
				"laio_train_site", where, null,
				new DBCallBack<TrainSiteData>() {
					@Override
					public void onCallBackList(List<TrainSiteData> list) {
						// Clears and refills the list backing the adapter so the same adapter
						// instance shows the new rows.
						tsList.clear();
						tsList.addAll(list);
						adapter.notifyDataSetChanged();
						Loading.close();
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.addsite_btn:
			it = new Intent(this, TrainSiteEditActivity.class);
			startActivity(it);
			break;
		case R.id.add_btn:
			// Row buttons carry their list position as tag, set in the adapter's getView.
			int pos = Integer.parseInt(v.getTag().toString());
			item = tsList.get(pos);
			Loading.show(this);
			// The loading indicator stays open until messageBack receives the edit reply.
			train.edit(this, item.getId(), 1);
			break;
		}

	}

	@Override
	public void messageBack(int mid, String jsonData) {
		switch (mid) {
		case 10344:
			MemberProtos.TrainEditRes tres = JSON.parseObject(jsonData,
					MemberProtos.TrainEditRes.class);
			// Only a success code marks the site as added; the server message is toasted either
			// way.
			if (tres.getCode() == 1) {
				if (null != item) {
					// Any non-null value in trainMap makes the adapter show this row's button as
					// added and disabled.
					TrainActivity.trainMap.put(item.getId(), item.getId());
					adapter.notifyDataSetChanged();
				}
				TrainActivity.canLoad = true;
			}
			Toast.makeText(TrainSiteListActivity.this, tres.getContent(),
					Toast.LENGTH_SHORT).show();
			Loading.close();
			break;

		default:
			super.messageBack(mid, jsonData);
			break;
		}

	}

	/**
	 * View holder for one site row; the constructor wires the add button to the activity and
	 * stores itself as the row's tag for reuse.
	 */
	class SiteHandler {
		TextView siteName;
		TextView addr;
		TextView addBtn;

		public SiteHandler(View view) {
			siteName = (TextView) view.findViewById(R.id.site_name);
			addr = (TextView) view.findViewById(R.id.addr);
			addBtn = (TextView) view.findViewById(R.id.add_btn);
			addBtn.setOnClickListener(TrainSiteListActivity.this);
			view.setTag(this);
		}
	}

	private class TrainSiteAdapter<T> extends ArrayAdapter<T> {
		private int mySid = R.layout.train_site_item;

		public TrainSiteAdapter(Context context, List<T> list) {
			super(context, R.layout.train_site_item, list);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SiteHandler handler;
			TrainSiteData item = (TrainSiteData) getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(mySid, null);
				handler = new SiteHandler(convertView);
			} else {
				handler = (SiteHandler) convertView.getTag();
			}
			handler.siteName.setText(item.getMC());
			handler.addr.setText("地址：" + item.getAddr());

			// Button state is recomputed on each bind because a recycled row may still show the
			// state of another site.
			if (null == TrainActivity.trainMap.get(item.getId())) {
				handler.addBtn.setText("添加");
				handler.addBtn.setEnabled(true);
			} else {
				handler.addBtn.setText("已加");
				handler.addBtn.setEnabled(false);
			}
			// The position tag lets onClick find the TrainSiteData behind the tapped button.
			handler.addBtn.setTag(position);
			return convertView;
		}

	}
}
