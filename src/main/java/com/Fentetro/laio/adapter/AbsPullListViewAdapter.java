/*
 * Adds paging to a refreshable list adapter. Every first-page load goes through the four-argument
 * loadData, which stores the request and command, resets to the first page and clears the list.
 * Then requstData writes Page and PageNum into the shared request and sends it. Pull-down repeats
 * that, while pull-up bumps Page and sends the same request again. Subclasses parse replies in
 * doReslut and call addListData, whose hasMore flag turns pull-up on or off. An optional listener
 * hears whether each first or later page succeeded.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明：下拉刷新、上拉分页加载列表adapter基类 <br/>
 * 特性说明：<br/>
 * 1、初始变量<br/>
 * 2、初始化下拉刷新控件(下拉刷新第一页，上拉加载下一页)<br/>
 * 3、分页：请求中的 Page 从 PAGE_START_NUM 开始，PageNum 为每页条数<br/>
 * 列表、空提示和条目视图沿用 AbsRefreshListViewAdapter。
 */
public abstract class AbsPullListViewAdapter<T, H> extends AbsRefreshListViewAdapter<T, H> {
	/** 第一页的页码 */
	public static final int PAGE_START_NUM = 1;
	/** 请求未带 PageNum 时的每页条数 */
	public static final int DEFAULT_PAGE_NUM = 10;

	/** 当前已请求的页码 */
	public int Page = PAGE_START_NUM;
	/** 每页条数，0 表示请求中不带每页条数 */
	public int PageNum = DEFAULT_PAGE_NUM;
	private OnRefreshOrLoadListener mOnRefreshOrLoadListener;
	/** 上拉加载是由本类因"还有更多"打开的 */
	private boolean mModeBothBySelf = false;

	/**
	 * 构造方法
	 */
	public AbsPullListViewAdapter(Context context) {
		super(context);
	}

	public AbsPullListViewAdapter(Context context,
			PullToRefreshListView mPullListView) {
		super(context, mPullListView);
	}

	/**
	 * 初始化下拉刷新控件：下拉刷新第一页，上拉加载下一页
	 */
	@Override
	public void initView(PullToRefreshListView mPullListView) {
		super.initView(mPullListView);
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
	}

	public void setOnRefreshOrLoadListener(OnRefreshOrLoadListener listener) {
		this.mOnRefreshOrLoadListener = listener;
	}

	/**
	 * 刷新数据：用上次的请求和命令重新加载第一页
	 */
	public void doRefresh() {
		// Reuses the stored PageNum, so a request first loaded without a page size keeps sending
		// none.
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
			// For example, a request holding PageNum 20 is sent with 20 per page; one without
			// PageNum gets page size 0, which leaves PageNum out.
			loadData(requst, cmd, requst.optInt("PageNum", DEFAULT_PAGE_NUM));
		} else {
			loadData(requst, cmd, 0);
		}
	}

	/**
	 * 加载第一页，每页 pageNum 条(0 表示不发送每页条数)
	 */
	public void loadData(JSONObject requst, short cmd, int pageNum) {
		// A null request becomes an empty object, so requstData can always put Page into it.
		this.requst = requst == null ? new JSONObject() : requst;
		this.mCommandId = cmd;
		this.PageNum = pageNum;
		this.Page = PAGE_START_NUM;
		// The list is cleared before the request, so a failed first page leaves an empty list.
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
		// The command is stored even if the JSON fails to parse, in which case no request is sent.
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
		// With no stored request there is nothing to page, so only the pull indicator is stopped.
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
		// Captures the page this request is for, because Page may change before the reply arrives.
		final int page = Page;
		DataLoadTask.getInstance().loadData(
				Short.valueOf(mCommandId),
				requst.toString(),
				new ResponseListener() {
					@Override
					public void messageBack(int flow, String jsonString) {
						// The size before doReslut gives the added count: 10 rows before and 18
						// after give an addedCount of 8.
						int before = mList.size();
						doReslut(flow, jsonString);
						if (mPullListView != null) {
							mPullListView.onRefreshComplete();
						}
						onLoadFinished(page, true, mList.size() - before);
					}

					@Override
					public void messageBackFailed(int errorCode, String error) {
						promptLoadError(errorCode, error);
						// A failed next page is asked for again on the next pull-up.
						if (page > PAGE_START_NUM && Page == page) {
							// Steps back only for a later page when no newer load has moved Page
							// since; for example, a failed page 3 returns Page to 2, so the next
							// pull-up asks for 3 again.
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
		// Page 1 is reported as a refresh, and any later page as a load-more with its count.
		if (page == PAGE_START_NUM) {
			mOnRefreshOrLoadListener.onRefresh(success);
		} else {
			mOnRefreshOrLoadListener.onLoadMore(success, addedCount);
		}
	}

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
				// Ownership is recorded only when this class turns BOTH on, so a BOTH mode set by
				// the caller is left untouched when hasMore later turns false.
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
