/*
 * Base adapter for a pull-to-refresh list whose rows come from a request sent through the
 * DataLoadTask singleton. initView links the pull gesture to doRefresh, which sends again the
 * request and command id that loadData last stored. requstData sends the request; its callback
 * passes the raw reply to the subclass's doReslut, or a failure to promptLoadError, and then ends
 * the refresh animation. Rows live in mList and are added through addListData. getView builds each
 * row with the subclass's createItemView, setItemHolder and setItemViewContent. initView must run,
 * directly or through the two-argument constructor, before any load, because loading and ending a
 * refresh both use mPullListView.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明：下拉刷新列表adapter基类 <br/>
 * 特性说明：<br/>
 * 1、初始变量<br/>
 * 2、初始化下拉刷新控件<br/>
 */
public abstract class AbsRefreshListViewAdapter<T, H> extends BaseAdapter {
	/**
	 * Command id of the most recent load, reused by doRefresh together with requst; it is 0 until
	 * loadData or loadDataFromString sets it.
	 */
	public short mCommandId;
	public int OffsetCount = 1;
	protected List<T> mList = new ArrayList<T>();
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ListView mListView;// 下拉刷新数据源
	protected PullToRefreshListView mPullListView;// listview的的下拉刷新控件对象
	protected TextView emptyTextView;
	/**
	 * Request body from the last loadData call, kept so a pull refresh sends the same body again;
	 * null means no body is passed on.
	 */
	protected JSONObject requst;
	MyLog mylog = new MyLog(this.getClass());

	/**
	 * 构造方法
	 */
	public AbsRefreshListViewAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AbsRefreshListViewAdapter(Context context,
			PullToRefreshListView mPullListView) {
		this(context);
		initView(mPullListView);
	}

	/**
	 * 初始化下拉刷新控件
	 *
	 * @param mPullListView
	 */
	public void initView(PullToRefreshListView mPullListView) {
		if (mPullListView == null) {
			throw new NullPointerException("Listview is null");
		}
		emptyTextView = new TextView(mContext);
		this.mPullListView = mPullListView;
		mListView = mPullListView.getRefreshableView();
		this.mPullListView.setPullToRefreshOverScrollEnabled(false);
		// Runs only after emptyTextView is created and mPullListView is assigned, since
		// setEmptyView styles the one and attaches it to the other.
		onSetEmptyView();
		// Only a pull down from the top of the list starts a refresh.
		this.mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the last-updated label with the current date and time in
						// abbreviated form before the reload starts.
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						doRefresh();
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ListView counts header rows in its positions, so they are subtracted to
				// index mList; with one header, tapping the first data row gives 1 - 1 = 0.
				onPullItemClick(parent, view, position - mListView.getHeaderViewsCount(), id);
			}
		});
		this.mPullListView.setAdapter(this);
	}

	protected void setEmptyView(String msgText) {
		emptyTextView.setGravity(Gravity.CENTER);
		emptyTextView.setTextSize(14);
		emptyTextView.setVisibility(View.GONE);
		emptyTextView.setText(msgText);
		mPullListView.setEmptyView(emptyTextView);
	}

	/**
	 * 当前页面没有数据时用于给列表设置空信息提示textview
	 *
	 * @return void
	 */
	public void onSetEmptyView() {
		// Subclasses may override this to show other text; by default it shows the no_data_tip
		// string.
		setEmptyView(mContext.getString(R.string.no_data_tip));
	}

	/**
	 * 刷新数据
	 */
	public void doRefresh() {
		if (mList != null) {
			mList.clear();
		}
		// Sends the stored request and command id again; before any loadData call, requst is null
		// and mCommandId is 0.
		loadData(requst, mCommandId);
	}

	public void loadData(JSONObject requst, short cmd) {
		// Stored so that a later pull refresh through doRefresh repeats this request.
		this.requst = requst;
		this.mCommandId = cmd;
		if (mList != null) {
			mList.clear();
		}
		mPullListView.demo();
		requstData();
	}

	public void loadDataFromString(String requst, short cmd) {
		this.mCommandId = cmd;

		try {
			// A null string loads with no body. Malformed JSON is only printed and no request is
			// made, although mCommandId has already been updated.
			if (requst != null) {
				loadData(new JSONObject(requst), cmd);
			} else {
				loadData(null, cmd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通过tcp协议异步获取数据
	 */
	public void requstData() {
		String re = null;
		// With no stored request, the body passed to DataLoadTask is null.
		if (requst != null) {
			re = requst.toString();
		}
		DataLoadTask.getInstance().loadData(
				Short.valueOf(mCommandId),
				re,
				new ResponseListener() {
					@Override
					public void messageBack(int flow, String jsonString) {

						// The reply reaches the subclass before onRefreshComplete, so rows are
						// filled while the refresh indicator is still showing.
						doReslut(flow, jsonString);
						mPullListView.onRefreshComplete();

					}

					@Override
					public void messageBackFailed(int errorCode, String error) {
						promptLoadError(errorCode, error);
						mPullListView.onRefreshComplete();
					}

					@Override
					public void messageBack(int informationType,
											int errorCode, int flowPackageCount) {

					}
				});

	}

	/**
	 * Tells the user why a load failed, or logs it.
	 */
	protected void promptLoadError(int errorCode, String error) {
		// Codes 1 and 1100000 always show the message, 10100 and 10102 show it only when it is
		// non-empty, 10200 only logs it, and any other code logs the adapter, the code and the
		// message. Showing a message requires mContext to be a BaseTeaActivity, otherwise the cast
		// throws.
		switch (errorCode) {
			case 1:
				((BaseTeaActivity) mContext).showPrompt(error);
				break;
			case 10100:
			case 10102:
				if (!TextUtils.isEmpty(error)) {
					((BaseTeaActivity) mContext).showPrompt(error);
				}
				break;
			case 10200:
				mylog.e(error);
				break;
			case 1100000:
				((BaseTeaActivity) mContext).showPrompt(error);
				break;
			default:
				mylog.e(this + ">>> errorCode= "
						+ errorCode + ", error= " + error);
		}
	}

	/**
	 * 异步返回结果回调方法
	 *
	 * @param cmd
	 * @param response
	 * @return void
	 */
	public abstract void doReslut(int cmd, String response);

	/**
	 * Appends to the current rows instead of replacing them, so a fresh load depends on loadData
	 * having cleared mList first; a null list is ignored.
	 */
	public void addListData(List<? extends T> list) {
		if (list == null) {
			return;
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int po) {
		return po;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		H holder = null;
		if (v == null) {
			v = createItemView();
			holder = setItemHolder(v);
			v.setTag(holder);
		} else {
			// The unchecked cast holds because every row view built in the branch above carries
			// the holder from setItemHolder as its tag.
			holder = (H) v.getTag();
		}
		setItemViewContent(holder, mList.get(position), position);
		return v;
	}

	public void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	};

	/**
	 * 创建view
	 *
	 * @return
	 */
	public abstract View createItemView();

	/**
	 * 新建holder关联view
	 *
	 * @param v
	 * @return
	 */
	public abstract H setItemHolder(View v);

	/**
	 * 绑定holder到view
	 *
	 * @param holder
	 * @param t
	 */
	public abstract void setItemViewContent(H holder, T t, int position);

	public void setItem(int index, T t) {
		// Indexes outside 0 to size-1 are ignored, and the list is not redrawn until
		// notifyDataSetChanged is called.
		if (index >= 0 && index <= mList.size() - 1) {
			mList.set(index, t);
		}
	}

	public void notifyChanged(List<T> list) {
		notifyDataSetChanged();
	}
}
