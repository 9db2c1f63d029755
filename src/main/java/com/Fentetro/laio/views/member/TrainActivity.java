/*
 * Shows the user's saved training sites in a swipe list and returns the tapped site to the caller.
 * The list comes back asynchronously: train.load sends a request, and messageBack refills list and
 * trainMap from the reply, then refreshes the adapter. Each row's view type (default site or not)
 * decides which swipe menu the creator builds, and menuClick turns a menu tap into a train.edit
 * call whose reply triggers a reload. The static canLoad flag, also set by the site editor,
 * controls whether returning from a child screen reloads the list.
 */
package com.fentetro.laio.views.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.member.Train;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenu;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenuCreator;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenuItem;
import com.fentetro.sdk.widget.listview.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainActivity extends BaseTeaActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Filled in messageBack with each loaded site's id as both key and value, and cleared before
	 * every refill.
	 */
	public static Map<Integer, Integer>	trainMap	= new HashMap<Integer, Integer>();
	/**
	 * Gates the reload in onActivityResult; onCreate and a successful save in
	 * TrainSiteEditActivity both set it to true.
	 */
	public static boolean				canLoad		= true;
	private List<MemberProtos.TrainItem>				list		= new ArrayList<MemberProtos.TrainItem>();
	private TrainAdapter<MemberProtos.TrainItem>		adapter;
	private SwipeMenuListView			listview;
	private TextView					addBtn;
	/**
	 * Result code handed to setResult when a site is picked, so the caller receives the chosen id,
	 * name and addr extras under this value.
	 */
	public final static int				RESULT_OK	= 20001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_activity);
		train = new Train();
		addBtn = (TextView) findViewById(R.id.add_btn);
		addBtn.setOnClickListener(this);
		listview = (SwipeMenuListView) findViewById(R.id.listview);
		adapter = new TrainAdapter<MemberProtos.TrainItem>(this, list);
		listview.setOnItemClickListener(this);
		listview.setAdapter(adapter);
		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(menuClick);
		canLoad = true;
		train.load(this);
		Loading.show(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returning from any child screen, including the add-site flow started by onClick, reloads
		// the list only while canLoad is set.
		if (canLoad)
		{
			train.load(this);
			Loading.show(this);
		}
	}
	
	/**
	 * Holds a row's views so that getView can reuse a recycled row without calling findViewById
	 * again.
	 */
	class Handler
	{
		ImageView	defaultIv;
		TextView	trainTv, addrTv;
	}
	
	private class TrainAdapter<T> extends ArrayAdapter<T>
	{
		public TrainAdapter(Context context, List<T> list)
		{
			super(context, R.layout.train_item, list);
		}
		
		@Override
		public int getItemViewType(int position)
		{
			MemberProtos.TrainItem item = list.get(position);
			// Type 1 marks the default site and type 0 every other site; together with
			// getViewTypeCount returning 2, this value later reaches the menu creator as
			// menu.getViewType().
			if (item.getIsDefault() == 1)
				return 1;
			else
				return 0;
		}
		
		@Override
		public int getViewTypeCount()
		{
			return 2;
		}
		
		private int	mySid	= R.layout.train_item;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Guards against positions beyond the current list, which can be asked for while the
			// data is being replaced.
			if (position >= list.size())
				return convertView;
			MemberProtos.TrainItem item = list.get(position);
			Handler mHandler;
			if (convertView == null)
			{
				mHandler = new Handler();
				convertView = getLayoutInflater().inflate(mySid, null);
				mHandler.defaultIv = (ImageView) convertView.findViewById(R.id.default_iv);
				mHandler.trainTv = (TextView) convertView.findViewById(R.id.train_tv);
				mHandler.addrTv = (TextView) convertView.findViewById(R.id.addr_tv);
				convertView.setTag(mHandler);
			}
			else
				mHandler = (Handler) convertView.getTag();
			mHandler.trainTv.setText(item.getName());
			mHandler.addrTv.setText("地址：" + item.getAddr());
			if (item.getIsDefault() == 1)
			{
				mHandler.defaultIv.setVisibility(View.VISIBLE);
			}
			else
			{
				mHandler.defaultIv.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Rounds to the nearest pixel; at density 2.0, 60 dp gives 60 * 2.0 + 0.5 = 120.5, cast to
	 * 120.
	 */
	public int dp2px(float dp)
	{
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MemberProtos.TrainItem item = list.get(position);
		Intent intent = new Intent();
		intent.putExtra("id", item.getId());
		intent.putExtra("name", item.getName());
		intent.putExtra("addr", item.getAddr());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	SwipeMenuCreator	creator	= new SwipeMenuCreator()
								{
									@Override
									public void create(SwipeMenu menu)
									{
										// The default site gets only a delete entry, and every
										// other site gets "set as default" at index 0 followed by
										// delete at index 1.
										if (menu.getViewType() == 1)
										{
											SwipeMenuItem deleteItem = new SwipeMenuItem(TrainActivity.this);
											deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
											deleteItem.setWidth(dp2px(60)); // 设置宽度
											deleteItem.setTitle("删除");
											deleteItem.setTitleSize(18);
											deleteItem.setTitleColor(Color.WHITE);
											menu.addMenuItem(deleteItem);
										}
										else
										{
											SwipeMenuItem setItem = new SwipeMenuItem(TrainActivity.this);
											setItem.setBackground(new ColorDrawable(Color.rgb(0xC7, 0xC7, 0xCC)));
											setItem.setWidth(dp2px(60));
											setItem.setTitle("设为默认");
											setItem.setTitleSize(14);
											setItem.setTitleColor(Color.WHITE);
											menu.addMenuItem(setItem);
											SwipeMenuItem deleteItem = new SwipeMenuItem(TrainActivity.this);
											deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x30)));
											deleteItem.setWidth(dp2px(60)); // 设置宽度
											deleteItem.setTitle("删除");
											deleteItem.setTitleSize(18);
											deleteItem.setTitleColor(Color.WHITE);
											menu.addMenuItem(deleteItem);
										}
									}
								};
	Train		train;
	private SwipeMenuListView.OnMenuItemClickListener	menuClick	= new SwipeMenuListView.OnMenuItemClickListener()
												{
													@Override
													public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
													{
														MemberProtos.TrainItem item = list.get(position);
														// A default row's menu has delete at index 0, so the
														// index is forced to 1 to reach the delete case
														// instead of the set case.
														if (menu.getViewType() == 1)
														{
															index = 1;
														}
														switch (index)
														{
															case 0:
																// set
																train.edit(TrainActivity.this, item.getId(), 0);
																Loading.show(TrainActivity.this);
																break;
															case 1:
																// delete
																train.edit(TrainActivity.this, item.getId(), -1);
																Loading.show(TrainActivity.this);
																break;
														}
														// Returning false leaves the rest of the swipe-menu
														// handling to the list view.
														return false;
													}
												};
	
	@Override
	public void messageBack(int what, String message)
	{
		switch (what)
		{
			// Reply to train.load: replaces the whole list, rebuilds trainMap from it, and closes
			// the spinner that onCreate or onActivityResult opened.
			case 10345:
				Loading.close();
				MemberProtos.TrainListRes trainListRes = JSON.parseObject(message, MemberProtos.TrainListRes.class);
				list.clear();
				list.addAll(trainListRes.getTrainSiteList());
				trainMap.clear();
				for (MemberProtos.TrainItem item : list)
				{
					trainMap.put(item.getId(), item.getId());
				}
				adapter.notifyDataSetChanged();
				break;
			case 10344:
				MemberProtos.TrainEditRes TrainEditRes = JSON.parseObject(message, MemberProtos.TrainEditRes.class);
				Toast.makeText(this, TrainEditRes.getContent(), Toast.LENGTH_SHORT).show();
				// A successful edit keeps the spinner open and reloads, and the list reply closes
				// it; a failed edit closes it here, since no reload follows.
				if (TrainEditRes.getCode() == 1)
				{
					// 成功
					train.load(this);
				}
				else
				{
					// 失败
					Loading.close();
				}
				break;
			default:
				super.messageBack(what, message);
				break;
		}
	}
	
	@Override
	public void messageBackFailed(int what, String message)
	{
		super.messageBackFailed(what, message);
	}
	
	@Override
	protected void setTitleFunc()
	{
		setTitle("常用训练场");
	}
	
	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
	}
	
	@Override
	protected void actionBarButtonCallBack(int what, View button, Event e)
	{
		switch (what)
		{
			// Action-bar button 0 is the back button added in setActionBarButtonFunc.
			case 0:
				finish();
				break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.add_btn)
		{
			// On return, onActivityResult reloads the list if canLoad is still set.
			startActivityForResult(new Intent(this, TrainSiteListActivity.class), 10003);
		}
	}
}
