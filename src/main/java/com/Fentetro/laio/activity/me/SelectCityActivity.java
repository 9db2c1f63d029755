/*
 * Lists cities for selection, with an alphabet index and a live search, and returns the choice to
 * the caller. The list comes from the static cache on BasicInformationFragment when it is filled,
 * otherwise from the laio_city table through PublicDBManager, and is sorted before it reaches the
 * adapter. The "param_key" boolean decides what a tap does: false returns the city under
 * Result_Key, while true opens SelectDistrictActivity for that city and passes the returned
 * district back under "result_key". Typing in the search box swaps the full list for a filtered
 * result list.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.applypublist.BasicInformationFragment;
import com.fentetro.laio.adapter.CityListAdapter;
import com.fentetro.laio.adapter.SearchCityAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.city.LetterListView;
import com.fentetro.laio.widget.city.LetterView;
import com.fentetro.sdk.widget.base.Event;

import java.util.Collections;
import java.util.List;

public class SelectCityActivity extends BaseTeaActivity
{

	private LetterListView mCityListView;
	/**
	 * Once loaded, this is the same list object as the static cache, so sorting it here also
	 * reorders the cache.
	 */
	private List<CityData> mCityList;
    /*
	 * 搜索框输入的文字
	 */
	private String searchKeywords;
	private ImageButton clearSearchBtn;
	private InputMethodManager mInputMethodManager;
	private EditText searchEditText;
	private CityListAdapter cityAdapter;
	/*
	 * 显示所有城市的Layout
	 */
	private FrameLayout allCityLayoutContainer;
	private TextView title;

	/*
	 * 搜索城市适配器
	 */
	private SearchCityAdapter searchCityAdapter;
	/*
	 * 显示搜索城市结果的listview
	 */
	private ListView mSearchCityListView;
	private FrameLayout searchCityLayoutContainer;

	public static final String Result_Key="city_key";
	/**
	 * Request code that onActivityResult uses to recognise the district screen's reply.
	 */
	private final int Request_Code_District = 10;
	/**
	 * Read from the "param_key" extra, defaulting to false; true makes a city tap lead on to
	 * district selection instead of returning.
	 */
	private boolean isHasNext;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		isHasNext = getIntent().getBooleanExtra("param_key",false);
		setContentView(R.layout.activity_select_city);


		
		setupViews();
		initData();
	}

	private void initData() {
		// The dialog is closed at once when the cache is filled; otherwise it stays open until the
		// database callback closes it.
		showWaitDialog();
		mCityList=BasicInformationFragment.mCityList;
		if(BasicInformationFragment.mCityList!=null&&BasicInformationFragment.mCityList.size()!=0){
			closeWaitDialog();
			Collections.sort(mCityList);
			cityAdapter.setList(mCityList);
			mHandler.sendEmptyMessage(0);
		}else {
			// Loads every laio_city row whose Proid is not 1, then stores the result in the static
			// cache so later openings skip the query.
			PublicDBManager.getInstance(this).queryList(CityData.class, "laio_city", "Proid != 1", (String[])null, new DBCallBack<CityData>() {
				@Override
				public void onCallBackList(List<CityData> list) {
					closeWaitDialog();
					mCityList=list;
					BasicInformationFragment.mCityList =mCityList;
					Collections.sort(mCityList);
					cityAdapter.setList(mCityList);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}

    /**
     * The Handler is created on the activity's thread, so handleMessage runs there even if the
     * database callback arrives on another thread. It scrolls the full list to the fixed position
     * 42 once the data is set.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            mCityListView.setSelection(42);
        }
    };

	@SuppressWarnings("deprecation")
	private void setupViews()
	{
		final View searchContainer = findViewById(R.id.search_container);
		searchEditText = (EditText) searchContainer.findViewById(R.id.search_edit);
		clearSearchBtn = (ImageButton) searchContainer.findViewById(R.id.ib_clear_text);
		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each text change rebuilds the search adapter over mCityList. Empty text shows
				// the full list and hides the clear button; any other text shows only the filtered
				// results and applies the filter with that text.
				searchKeywords=s.toString();
				searchCityAdapter=new SearchCityAdapter(SelectCityActivity.this, mCityList);
				mSearchCityListView.setAdapter(searchCityAdapter);
				mSearchCityListView.setTextFilterEnabled(true);
				if (TextUtils.isEmpty(searchKeywords))
				{
					allCityLayoutContainer.setVisibility(View.VISIBLE);
					searchCityLayoutContainer.setVisibility(View.GONE);
					clearSearchBtn.setVisibility(View.GONE);
				}
				else
				{
					allCityLayoutContainer.setVisibility(View.GONE);
					searchCityLayoutContainer.setVisibility(View.VISIBLE);
					mSearchCityListView.setVisibility(View.VISIBLE);
					clearSearchBtn.setVisibility(View.VISIBLE);
					searchCityAdapter.getFilter().filter(searchKeywords);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				clearSearchBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
			}
		});
		clearSearchBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clearing the text fires onTextChanged with empty input, which restores the full
				// list; the keyboard is hidden as well.
				searchKeywords="";
				searchEditText.setText("");
				mInputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			}
		});
		
		
		
		// 获取所有城市容器listview
		mCityListView = (LetterListView) findViewById(R.id.citys_list);
		cityAdapter=new CityListAdapter(this);
		mCityListView.setAdapter(cityAdapter);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Both lists branch the same way on isHasNext. This one reads the item from
				// cityAdapter and the search list reads from searchCityAdapter, because a position
				// refers to the list that was tapped.
				if(isHasNext){
					Intent intent=new Intent(SelectCityActivity.this,SelectDistrictActivity.class);
					intent.putExtra("param_key",cityAdapter.getItem(position));
					startActivityForResult(intent,Request_Code_District);
				}else{
					Intent intent=new Intent();
					intent.putExtra(Result_Key,cityAdapter.getItem(position));
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
		findViewById(R.id.citys_list_empty).setVisibility(View.GONE);
		mCityListView.setVisibility(View.VISIBLE);
		// 设置listview右侧的字母表效果
		((LetterView) findViewById(R.id.citys_bladeview)).setOnItemClickListener(new LetterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(String s)
			{
				mylog.e("---------------->>>>>s = " + s);

				// Maps the first letter of the tapped index entry to a list position; a result of
				// -1 is ignored and the list does not move.
				int position = cityAdapter.getPositionForSection(s.charAt(0));
				if (position != -1)
				{
					mCityListView.setSelection(position);
				}
				mylog.e("---------------->>>>>position = " + position);

			}
		});
		mSearchCityListView = (ListView) findViewById(R.id.search_list);
		// 搜索城市内容
		mSearchCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(isHasNext){
					Intent intent=new Intent(SelectCityActivity.this,SelectDistrictActivity.class);
					intent.putExtra("param_key",searchCityAdapter.getItem(position));
					startActivityForResult(intent,Request_Code_District);
				}else{
					Intent intent=new Intent();
					intent.putExtra(Result_Key,searchCityAdapter.getItem(position));
					setResult(RESULT_OK,intent);
					finish();
				}
			}
			
		});
		// The containers are looked up last, but the text listener that uses them only fires once
		// the user types, after setupViews has returned.
		allCityLayoutContainer = (FrameLayout) findViewById(R.id.city_content_container);
		searchCityLayoutContainer = (FrameLayout) findViewById(R.id.search_content_container);

	}


    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply with data from the district screen is forwarded; a cancelled
		// district choice leaves this screen open on the city list. The district goes back under
		// "result_key", not Result_Key, so callers read a different key depending on isHasNext.
		if(requestCode==Request_Code_District&&data!=null&&resultCode==RESULT_OK){
			DistrictData districtData=(DistrictData) data.getSerializableExtra("result_key");
			Intent intent=new Intent();
			intent.putExtra("result_key",districtData);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard in case it is still shown for the search box when the screen is
		// destroyed.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

    @Override
    protected void setTitleFunc()
    {
        setTitle("城市列表");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int requestID, View v, Event e)
    {
        switch(requestID){
            case 0:
				// Request ID 0 ends the screen with an explicit RESULT_CANCELED.
				setResult(RESULT_CANCELED);
                finish();
                break;
            }
    }



}
