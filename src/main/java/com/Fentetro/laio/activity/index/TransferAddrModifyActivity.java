/*
 * Adds or edits one transfer address. When the intent carries a TransferAddrData under
 * "result_key", its text and AddrId prefill the form; otherwise AddrId stays 0. The "完成" action
 * button calls submitAddr, which geocodes the text through AddrParseUtils and sends the address
 * with its latitude and longitude as CMD_SUBMIT_TRANSFER_ADDRESS. messageBack hands the reply to
 * parseResult, which shows the server's message and closes with RESULT_OK only on code 1.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.AddrParseUtils;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.AddrParseData;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.data.me.TransferAddrSubData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferAddrModifyActivity extends BaseTeaActivity {
	private TextView mEdtName;
	private TransferAddrData mBean = null;
	/**
	 * Stays 0 when adding; when editing it holds the passed address's id, which is sent as AddrId.
	 */
	private int AddrId = 0;

	@Override
	public void messageBack(int what, String result) {
		switch (what) {
		case CommandCode.CMD_SUBMIT_TRANSFER_ADDRESS:
			parseResult(result);
			break;
		default:
			super.messageBack(what, result);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_address_modify);
		mBean = (TransferAddrData) getIntent().getSerializableExtra("result_key");
		initView();
	}

	public void initView() {
		mEdtName = (TextView) findViewById(R.id.edtName);
		// The title switches between add and edit mode depending on whether a bean was passed in.
		if (mBean == null) {
			setTitle("添加接送地址");
		} else {
			setTitle("修改接送地址");
			mEdtName.setText(mBean.getAddr());
			AddrId = mBean.getAddrId();
		}
	}

	public void submitAddr() {
		final String Addr = mEdtName.getText().toString().trim();
		if (TextUtils.isEmpty(Addr)) {
			showToastShortTime("请输入接送地址");
			return;
		}

		showWaitDialog();

		// The request is built inside the geocoder's callback, so it is sent only after a location
		// comes back. A null bean or a missing result shows the parse-error prompt and closes the
		// loading indicator without sending.
		AddrParseUtils.parseAddr(Addr, new AddrParseUtils.AddrResultListener() {
			@Override
			public void onAddrResultListener(AddrParseData bean) {
				if (bean == null || bean.result == null) {
					showPrompt(getString(R.string.address_parse_error_tip));
					Loading.close();
					return;
				}

				JSONObject object = new JSONObject();
				try {
					object.put("AddrId", AddrId);
					object.put("Addr", Addr);
					object.put("AddrLat", bean.result.location.lat);
					object.put("AddrLng", bean.result.location.lng);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_TRANSFER_ADDRESS,
						object.toString(), TransferAddrModifyActivity.this);
			}
		});
	}

	/**
	 * The reply's Content is shown whatever the code. Dismissing it on code 1 finishes with
	 * RESULT_OK; any other code keeps the screen open for edits.
	 */
	public void parseResult(String result) {
		closeWaitDialog();
		final TransferAddrSubData bean = JSON.parseObject(result, TransferAddrSubData.class);
		if (bean != null) {
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (bean.getCode() == 1) {
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
					} else {
						dialog.dismiss();
					}
				}
			});

		}
	}

	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
		// The button id 2 matches case 2 in actionBarButtonCallBack, which runs submitAddr.
		addRightButton(new ImageTextButton(this, 2, "完成", null));
	}

	protected void actionBarButtonCallBack(int position, View btn, Event event) {
		switch (position) {

		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case 2:
			submitAddr();
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
	}
}
