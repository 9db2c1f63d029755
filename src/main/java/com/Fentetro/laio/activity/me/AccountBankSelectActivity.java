/*
 * Lets the user pick a bank from a list the server returns and hands the choice back to the
 * caller. Request 9283 is sent on creation behind a wait dialog. Its reply is parsed into
 * BankList, and its InfoList feeds a BankInfoAdapter that shows each bank name using the
 * school-selection layouts. Tapping a row puts that BankInfoListItem under Result_Key, sets
 * RESULT_OK and finishes.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BankInfoListItem;
import com.fentetro.laio.data.me.BankList;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

public class AccountBankSelectActivity extends BaseTeaActivity {
	/**
	 * Extra key under which the chosen BankInfoListItem is returned, and AccountBindBankActivity
	 * reads the same constant.
	 */
	public static final String Result_Key = "bank_key";
	private ListView mlistView;
	private List<BankInfoListItem> mBankInfoList;

	private BankInfoAdapter mBankInfoListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_distict);
		// initView must run before initData, because the reply handler sets the adapter on
		// mlistView.
		initView();
		initData();
	}

	/**
	 * 要求网络获取 银行列表数据
	 */
	private void initData() {
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 9283, null, this);
	}

	@Override
	public void messageBack(int what, String param) {
		// The wait dialog closes for every reply code, including codes passed on to the base
		// class.
		closeWaitDialog();
		switch (what) {
		case 9283:
			BankList bankList = JSON.parseObject(param, BankList.class);
			// If InfoList is null, the adapter reports zero rows instead of failing.
			mBankInfoList = bankList.InfoList;
			mBankInfoListAdapter = new BankInfoAdapter(this, mBankInfoList);
			mlistView.setAdapter(mBankInfoListAdapter);
			break;
		default:
			super.messageBack(what, param);
			break;
		}
	}

	/**
	 * 长的很像选择学校，所以简单的用一下学校选择的布局文件
	 */
	private void initView() {

		mlistView = (ListView) findViewById(R.id.listView_School);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Intent intent = new Intent();
				// Rows map one to one onto list positions, so position i is exactly the item shown
				// in the tapped row.
				intent.putExtra(Result_Key, mBankInfoListAdapter.getItem(i));
				setResult(RESULT_OK, intent);
				finish();

			}
		});

	}

	@Override
	protected void setTitleFunc() {
		setTitle("选择银行");

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());

	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event event) {
		switch (id) {
		case 0:
			finish();
			break;

		default:
			break;
		}

	}

	class BankInfoAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		List<BankInfoListItem> bankItemInfoList;

		BankInfoAdapter(Context context, List<BankInfoListItem> bankcardInfoList) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bankItemInfoList = bankcardInfoList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView asks for no row views.
			if (bankItemInfoList == null) {
				return 0;
			}
			return bankItemInfoList.size();
		}

		@Override
		public BankInfoListItem getItem(int i) {
			if (bankItemInfoList != null) {
				return bankItemInfoList.get(i);
			}
			return null;

		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id, because rows have no separate key.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder vh;
			// Only a new view is inflated and given a ViewHolder, and recycled views reuse the
			// holder stored in their tag.
			if (view == null) {
				view = inflater.inflate(R.layout.activity_select_school_item, null);
				vh = new ViewHolder();
				vh.text = (TextView) view.findViewById(R.id.txt_school_item);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// Reads the list directly. This relies on getView being called only for positions
			// below getCount, which is zero for a null list.
			vh.text.setText(bankItemInfoList.get(i).BankName);
			return view;
		}

		class ViewHolder {
			TextView text;
		}
	}

}
