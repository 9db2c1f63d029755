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
 * 文件说明：下拉刷新、上拉分页加载列表adapter基类 <br/>
 * 特性说明：<br/>
 * 1、初始变量<br/>
 * 2、初始化下拉刷新控件(下拉刷新第一页，上拉加载下一页)<br/>
 * 3、分页：请求中的 Page 从 PAGE_START_NUM 开始，PageNum 为每页条数<br/>
 */
public abstract class AbsPullListViewAdapter<T, H> extends BaseAdapter {
	/** 第一页的页码 */
	public static final int PAGE_START_NUM = 1;
	/** 请求未带 PageNum 时的每页条数 */
	public static final int DEFAULT_PAGE_NUM = 10;

	public short mCommandId;
	/** 当前已请求的页码 */
	public int Page = PAGE_START_NUM;
	/** 每页条数，0 表示请求中不带每页条数 */
	public int PageNum = DEFAULT_PAGE_NUM;
	protected List<T> mList = new ArrayList<T>();
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ListView mListView;
	protected PullToRefreshListView mPullListView;
	protected TextView emptyTextView;
	protected JSONObject requst;
	private OnRefreshOrLoadListener mOnRefreshOrLoadListener;
	/** 上拉加载是由本类因"还有更多"打开的 */
	private boolean mModeBothBySelf = false;
	MyLog mylog = new MyLog(this.getClass());

	/**
	 * 构造方法
	 */
	public AbsPullListViewAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AbsPullListViewAdapter(Context context,
			PullToRefreshListView mPullListView) {
		this(context);
		initView(mPullListView);
	}

	/**
	 * 初始化下拉刷新控件
	 */
	public void initView(PullToRefreshListView mPullListView) {
		if (mPullListView == null) {
			throw new NullPointerException("Listview is null");
		}
		emptyTextView = new TextView(mContext);
		this.mPullListView = mPullListView;
		mListView = mPullListView.getRefreshableView();
		this.mPullListView.setPullToRefreshOverScrollEnabled(false);
		onSetEmptyView();
		this.mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						doRefresh();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						loadNextData();
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows are subtracted so the position is an index into mList.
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
	 */
	public void onSetEmptyView() {
		setEmptyView(mContext.getString(R.string.no_data_tip));
	}

	public void setOnRefreshOrLoadListener(OnRefreshOrLoadListener listener) {
		this.mOnRefreshOrLoadListener = listener;
	}

	/**
	 * 刷新数据：用上次的请求和命令重新加载第一页
	 */
	public void doRefresh() {
		loadData(requst, mCommandId, PageNum);
	}

	/**
	 * 用上次的请求从第一页重新加载，命令换为cmd
	 */
	public void loadData(short cmd) {
		loadData(requst, cmd, PageNum);
	}

	/**
	 * 加载第一页；每页条数取请求中的 PageNum，请求没有 PageNum 时不发送每页条数
	 */
	public void loadData(JSONObject requst, short cmd) {
		if (requst != null && requst.has("PageNum")) {
			loadData(requst, cmd, requst.optInt("PageNum", DEFAULT_PAGE_NUM));
		} else {
			loadData(requst, cmd, 0);
		}
	}

	/**
	 * 加载第一页，每页 pageNum 条(0 表示不发送每页条数)
	 */
	public void loadData(JSONObject requst, short cmd, int pageNum) {
		this.requst = requst == null ? new JSONObject() : requst;
		this.mCommandId = cmd;
		this.PageNum = pageNum;
		this.Page = PAGE_START_NUM;
		mList.clear();
		notifyDataSetChanged();
		if (mPullListView != null) {
			mPullListView.demo();
		}
		requstData();
	}

	/**
	 * 请求为json字符串；格式错误时不发请求
	 */
	public void loadData(String requst, short cmd) {
		this.mCommandId = cmd;
		try {
			loadData(TextUtils.isEmpty(requst) ? null : new JSONObject(requst), cmd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载下一页
	 */
	public void loadNextData() {
		if (requst == null) {
			if (mPullListView != null) {
				mPullListView.onRefreshComplete();
			}
			return;
		}
		Page++;
		requstData();
	}

	/**
	 * 通过tcp协议异步获取数据，请求中写入当前页码和每页条数
	 */
	public void requstData() {
		try {
			requst.put("Page", Page);
			if (PageNum > 0) {
				requst.put("PageNum", PageNum);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int page = Page;
		DataLoadTask.getInstance().loadData(
				Short.valueOf(mCommandId),
				requst.toString(),
				new ResponseListener() {
					@Override
					public void messageBack(int flow, String jsonString) {
						int before = mList.size();
						doReslut(flow, jsonString);
						if (mPullListView != null) {
							mPullListView.onRefreshComplete();
						}
						onLoadFinished(page, true, mList.size() - before);
					}

					@Override
					public void messageBackFailed(int errorCode, String error) {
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
								mylog.e(AbsPullListViewAdapter.this + ">>> errorCode= "
										+ errorCode + ", error= " + error);
						}
						// A failed next page is asked for again on the next pull-up.
						if (page > PAGE_START_NUM && Page == page) {
							Page--;
						}
						if (mPullListView != null) {
							mPullListView.onRefreshComplete();
						}
						onLoadFinished(page, false, 0);
					}

					@Override
					public void messageBack(int informationType,
											int errorCode, int flowPackageCount) {

					}
				});
	}

	private void onLoadFinished(int page, boolean success, int addedCount) {
		if (mOnRefreshOrLoadListener == null) {
			return;
		}
		if (page == PAGE_START_NUM) {
			mOnRefreshOrLoadListener.onRefresh(success);
		} else {
			mOnRefreshOrLoadListener.onLoadMore(success, addedCount);
		}
	}

	/**
	 * 异步返回结果回调方法
	 */
	public abstract void doReslut(int cmd, String response);

	/**
	 * 追加一页数据。hasMore 为 true 时打开上拉加载；为 false 时关闭本类打开的上拉加载
	 * (调用者自己设置的刷新方式不变)。
	 */
	public void addListData(List<? extends T> list, boolean hasMore) {
		if (list != null) {
			mList.addAll(list);
		}
		if (mPullListView != null) {
			if (hasMore) {
				if (mPullListView.getMode() != PullToRefreshBase.Mode.BOTH) {
					mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
					mModeBothBySelf = true;
				}
			} else if (mModeBothBySelf) {
				mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mModeBothBySelf = false;
			}
		}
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
			holder = (H) v.getTag();
		}
		setItemViewContent(holder, mList.get(position), position);
		return v;
	}

	public void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	/**
	 * 创建view
	 */
	public abstract View createItemView();

	/**
	 * 新建holder关联view
	 */
	public abstract H setItemHolder(View v);

	/**
	 * 绑定holder到view
	 */
	public abstract void setItemViewContent(H holder, T t, int position);

	/**
	 * 刷新、加载结果回调
	 */
	public static interface OnRefreshOrLoadListener {
		/** 第一页加载完成 */
		public void onRefresh(boolean success);

		/** 下一页加载完成，addedCount 为新增条数 */
		public void onLoadMore(boolean success, int addedCount);
	}
}
