/*
 * Lists class types read from the local database and returns the ones selected in the adapter. The
 * query fills the adapter in its callback. The confirm button puts the adapter's selection list
 * into the result under "result_key" with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassTypeAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.io.Serializable;
import java.util.List;

public class ClassTypeListActivity extends BaseTeaActivity
{
	private ListView          mList;
	private ClassTypeAdapter mAdapter;
	private List<ClassTypeData> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_type_list);
		initView();
		getClassType();
	}
	
	public void initView()
	{
		mList = (ListView) findViewById(R.id.list_ClassType);
		mAdapter = new ClassTypeAdapter(this);
		mList.setAdapter(mAdapter);
	}
	
	public void getClassType()
	{
		// Rows of the table "laio_class_type" come back as ClassTypeData in the callback, and the
		// list shows only once the callback has run.
		PublicDBManager.getInstance(this).queryList(ClassTypeData.class, "laio_class_type", new DBCallBack<ClassTypeData>()
		{
			
			@Override
			public void onCallBackList(List<ClassTypeData> list)
			{
				mAdapter.setList(list);
			}});
	}
	
	public void doResult()
	{
		Intent intent = new Intent();
		// The cast to Serializable needs the list the adapter returns to implement it; otherwise
		// it fails at runtime.
		intent.putExtra("result_key", (Serializable) mAdapter.getSelectList());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void setTitleFunc()
	{
		setTitle("课程类型");
		
	}
	
	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
		ImageTextButton btnAdd = new ImageTextButton(this, 10, "确认", null);
		addRightButton(btnAdd);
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
			// Id 10 matches the confirm button added in setActionBarButtonFunc.
			case 10:
				doResult();
				break;
		}
	}
	
}
