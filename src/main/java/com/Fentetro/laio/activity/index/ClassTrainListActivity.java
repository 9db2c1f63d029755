/*
 * Shows the training class list fetched from the server, in one of two modes chosen by a boolean
 * intent extra. In select mode a tapped row goes back to the caller under RESULT_KEY. Otherwise
 * the screen offers an add button and, for rows that are not system entries, a one-option popup
 * that opens ClassTrainModifyActivity for that row. Both add and modify start the editor with
 * REQUEST_CODE, and a RESULT_OK from it triggers a fresh fetch.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassTrainAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.dialog.OptionPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassTrainListActivity extends BaseTeaActivity implements OptionPopWindows.ItemClickCallback
{
	public static final String           RESULT_KEY        = "result_key";
	/**
	 * This value is both the add button's action bar id and the request code for the editor, so
	 * actionBarButtonCallBack and onActivityResult both key on it.
	 */
	private final int                    REQUEST_CODE      = 10;
	
	private ClassTrainAdapter mAdapter;
	private ListView                     mListClassTrain;
	private LinearLayout                  mLLayoutParent;
	private OptionPopWindows             popWindow;
	private List<String>                 items             = new ArrayList<String>();
	/**
	 * It is set when the option popup opens and read when an option is chosen, so it names the row
	 * the popup was opened for.
	 */
	private int                          mIndex            = -1;                                                         // 用于修改选择位置
	private boolean                      isSelectMode      = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_train_list);
		isSelectMode = getIntent().getBooleanExtra("param_key", false);
		initView();
		getClassTrain();
	}
	
	@Override
	public void messageBack(int type, String message)
	{
		// Replies of type 10053 carry the list; every other type goes to the base class.
		if (type == 10053)
		{
			parseResult(message);
		}
		else
		{
			super.messageBack(type, message);
		}
	}
	
	public void initView()
	{
		// Select mode leaves out the add button, because there the screen only picks a row.
		if (!isSelectMode)
		{
			ImageTextButton btnAdd = new ImageTextButton(this, REQUEST_CODE, "添加", null);
			addRightButton(btnAdd);
		}
		mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
		mListClassTrain = (ListView) findViewById(R.id.list_ClassTrain);
		mAdapter = new ClassTrainAdapter(this);
		mListClassTrain.setAdapter(mAdapter);

		String[] itemArray = {"修改" };
		items.addAll(Arrays.asList(itemArray));

		popWindow = new OptionPopWindows(this, items);
		popWindow.setItemCallBack(this);
		
		mListClassTrain.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (isSelectMode)
				{
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY, mAdapter.getItem(position));
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
				else
				{
					// Rows whose isSystem flag is 1 cannot be edited and get a toast instead of
					// the popup.
					if(mAdapter.getItem(position).getIsSystem() == 1)
					{
						showToastShortTime("系统内置项不能修改");
						return;
					}
					mIndex = position;
					popWindow.showPopWindows(mLLayoutParent);
				}
			}
		});
	}
	
	public void getClassTrain()
	{
		showWaitDialog();
		// The request carries no payload, and the wait dialog stays up until parseResult.
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_CLASS_TRAIN_LIST, null, this);
	}
	
	public void parseResult(String message)
	{
		closeWaitDialog();
		ClassTrainListData bean = JSON.parseObject(message, ClassTrainListData.class);
		if (bean == null)
		{
			return;
		}
		// A null parse result leaves the current list in place.
		mAdapter.setmList(bean.getInfo());
	}
	
	@Override
	protected void actionBarButtonCallBack(int id, View button, Event event)
	{
		switch (id)
		{
			case 0:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case REQUEST_CODE:
				Intent intent = new Intent(this, ClassTrainModifyActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				break;
		}
	}
	
	@Override
	protected void setTitleFunc()
	{
		setTitle("培训班次");
		
	}
	
	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			getClassTrain();
		}
	}
	
	@Override
	public void onItemClickCallback(PopupWindow popWindow, AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is the only option in items; the chosen row goes to the editor under
		// "param_key", and a present bean switches the editor to modify mode.
		switch (position)
		{
			case 0:
				Intent intent = new Intent(this, ClassTrainModifyActivity.class);
				intent.putExtra("param_key", mAdapter.getItem(mIndex));
				startActivityForResult(intent, REQUEST_CODE);
				break;
			default:
				break;
		}
		// The popup is dismissed for every position, including positions with no action.
		popWindow.dismiss();
	}
}
