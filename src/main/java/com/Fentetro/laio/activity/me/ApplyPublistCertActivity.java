/*
 * Hosts coach certification as two ViewPager pages, a fill-in form and an upload page, with a
 * Widget_TitleTab above them kept in step in both directions. A status bar under the tabs shows
 * the auth state held in ConfigallTea.authState, set once in initView and refreshed by loadView
 * after each auth-state reply. goNext lets other code move the tab selection to the next page.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_TitleTab;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 描 述：申请教练教练证--1填写资料界面，2，提交资料界面
 * 
 */
public class ApplyPublistCertActivity extends BaseTeaActivity implements Widget_TitleTab.TitleTabChangeListener,ViewPager.OnPageChangeListener {
	private Widget_TitleTab mTitleTab;
	private ViewPager mViewPager;

	private String[] titles;//标题条目
	private LinearLayout mLLayState;
	private TextView mTxtState;// 审核状态文本框

	/**
	 * Filled once in initTitlesAndFragment, with the form first and the upload page second,
	 * matching the order of titles.
	 */
	private List<Fragment> mfragmentList = new ArrayList<>();// fragment集合

	@Override
	public void messageBack(int cmdIndex, String mS) {
		switch (cmdIndex) {
		// Stores the new auth state through the base parser, then reloads the auth-state text.
		case CommandCode.CMD_GET_AUTH_STATE:
			parseApplyAuthState(mS);
			loadView();
			break;

		default:
			super.messageBack(cmdIndex, mS);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_publish_cert);
		initView();
	}

	// 初始化控件
	public void initView() {
		mTitleTab = (Widget_TitleTab) findViewById(R.id.appyly_TitleTab);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mLLayState = (LinearLayout) findViewById(R.id.lLay_State);
		mTxtState = (TextView) findViewById(R.id.txtState);

		// Must run after mTitleTab and mViewPager are found, because it wires both of them.
		initTitlesAndFragment();
		mLLayState.setVisibility(View.VISIBLE);
		// With no auth state or an empty status name, the state text keeps its layout default.
		if (ConfigallTea.authState != null
				&& !TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
			mTxtState.setText(ConfigallTea.authState.AuthStatusName);
		}
	}

	/**
	 * Status -2 shows AuthDetail and falls back to AuthStatusName when the detail is empty; any
	 * other status shows only a non-empty name, and an empty name leaves the previous text in
	 * place.
	 */
	public void loadView() {
		mLLayState.setVisibility(View.VISIBLE);
		if (ConfigallTea.authState != null
				&& ConfigallTea.authState.AuthStatus == -2) {
			if (!TextUtils.isEmpty(ConfigallTea.authState.AuthDetail)) {
				mTxtState.setText(ConfigallTea.authState.AuthDetail);
			} else {
				mTxtState.setText(ConfigallTea.authState.AuthStatusName);
			}
		} else {
			if (ConfigallTea.authState != null
					&& !TextUtils.isEmpty(ConfigallTea.authState.AuthStatusName)) {
				mTxtState.setText(ConfigallTea.authState.AuthStatusName);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 初始化标题，绑定数据
	public void initTitlesAndFragment() {
		mTitleTab.setTitleTabChangeListener(this);
		titles = new String[] { "填写信息", "上传证件" };
		mTitleTab.setTitle(titles);
		ApplyPublistFillInfoFragment fillInfoFragment = new ApplyPublistFillInfoFragment();
		ApplyPublistUploadFragment submitInfoFragment = new ApplyPublistUploadFragment();

		mfragmentList.add(fillInfoFragment);
		mfragmentList.add(submitInfoFragment);

		MyFragmentPagerAdapter myFra = new MyFragmentPagerAdapter(
				getSupportFragmentManager());
		// setList stores the list and calls notifyDataSetChanged before the adapter is attached,
		// so the pager sees both pages at once.
		myFra.setList(this.mfragmentList);

		mViewPager.setAdapter(myFra);
		mViewPager.setOnPageChangeListener(this);

		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes move the tab here; onTitleTabChangeListener handles the other direction, tab taps
		// moving the pager.
		mTitleTab.setSelection(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 点击按钮时状态对应跳转
	@Override
	public void onTitleTabChangeListener(int position) {
		mViewPager.setCurrentItem(position);
	}
	
	
	public void goNext() {
		mTitleTab.setSelectionNext();
	}

	// fragment的适配器
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Stays null until setList or the two-argument constructor sets it, and getCount would
		 * throw if the pager asked before then.
		 */
		private List<Fragment> fragmentsList;

		// 构造方法
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 构造方法
		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
			super(fm);
			this.fragmentsList = fragmentsList;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		// 得到item的下标
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public void setList(List<Fragment> list) {
			fragmentsList = list;
			this.notifyDataSetChanged();
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("教练认证");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}
	
	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Only id 0 closes the screen; other action bar ids are ignored.
		if (id == 0) {
			finish();
		}
	}
}
