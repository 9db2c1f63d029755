/*
 * Adds a new training class or renames an existing one, depending on whether a bean came in with
 * the intent. initView picks the mode, fills the name and the title, and stores the operation type
 * and the id. The done button then sends them with the trimmed name as JSON. messageBack routes
 * the reply to a prompt that closes the screen with RESULT_OK on success.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.data.parse.ClassTrainSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTrainModifyActivity extends BaseTeaActivity
{
	private TextView          mEdtName;
	private int OperateType;                        // 0 添加 1修改
	/**
	 * It stays 0 when adding; in modify mode it holds the edited class's id.
	 */
	private int TrainId;
	private ClassTrainListData.ClassTrainData mBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_train_modify);
		OperateType = 0;
		TrainId = 0;
		mBean = (ClassTrainListData.ClassTrainData) getIntent().getSerializableExtra("param_key");
		initView();
	}
	
	@Override
	public void messageBack(int type, String message)
	{
		// Replies of type 10054 are submit results; every other type goes to the base class.
		if (type == 10054)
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
		mEdtName = (TextView) findViewById(R.id.edtName);
		// No bean means add mode, so TrainId and OperateType both stay 0.
		if (mBean == null)
		{
			setTitle("添加班次");
			OperateType = 0;
		}
		else
		{
			setTitle("修改班次");
			mEdtName.setText(mBean.getTrainName());
			OperateType = 1;
			TrainId = mBean.getTrainId();
		}
	}
	
	public void submitClassTrain()
	{
		String name = mEdtName.getText().toString().trim();
		// The name is trimmed first, so a name of only spaces also gets the prompt.
		if (TextUtils.isEmpty(name))
		{
			showToastShortTime("请输入班次名称");
			return;
		}
		JSONObject jobj = new JSONObject();
		try
		{
			jobj.put("TrainId", TrainId);
			jobj.put("OperateType", OperateType);
			jobj.put("TrainName", name);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_CLASS_TRAIN, jobj.toString(), this);
	}
	
	public void parseResult(String message)
	{
		closeWaitDialog();
		final ClassTrainSubmitData bean = JSON.parseObject(message, ClassTrainSubmitData.class);
		if (bean != null)
		{
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Code 1 returns RESULT_OK, which makes ClassTrainListActivity fetch its list
					// again; any other code only dismisses the prompt.
					if (bean.getCode() == 1)
					{
						dialog.dismiss();
						ClassTrainModifyActivity.this.setResult(RESULT_OK);
						finish();
					}
					else
					{
						dialog.dismiss();
					}
					
				}
			});
		}
	}
	
	// The title is set in initView depending on the operation type
	@Override
	protected void setTitleFunc()
	{
		
	}
	
	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
		ImageTextButton btnAdd = new ImageTextButton(this, 10, "完成", null);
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
			// Id 10 matches the done button added in setActionBarButtonFunc.
			case 10:
				submitClassTrain();
				break;
		}
	}
}
